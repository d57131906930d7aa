package edu.torrilio.mobil.tetra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The run command (README): starts the program as Android would, from the manifest's application
 * and launcher, with the stand-in server; prints the screen's texts and writes target/screen.png.
 * -Drun.user=aof|orgun|staff|demo signs that user in first; -Drun.activity=main starts the older
 * host MainActivity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // With no run.user, the launcher opens as a guest.
        String user = System.getProperty("run.user", "");
        Activity activity;
        if ("main".equals(System.getProperty("run.activity"))) {
            activity = AppTestSupport.launchMain().get();
        } else if (user.isEmpty()) {
            activity = AppTestSupport.launch().get();
        } else {
            // Any value other than aof, orgun or staff signs in the demo user.
            String[] login = user.equals("aof") ? AppTestSupport.AOF : user.equals("orgun") ? AppTestSupport.ORGUN
                    : user.equals("staff") ? AppTestSupport.STAFF : AppTestSupport.DEMO;
            activity = AppTestSupport.launchAs(login);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + (user.isEmpty() ? " (guest)" : " (" + user + ")") + ":");
        for (String text : AppTestSupport.texts(activity))
            System.out.println("  " + text);

        View root = activity.getWindow().getDecorView();
        // The class's NATIVE graphics mode is what makes draw() paint real pixels into this
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; if there is no target folder, the stream cannot be
        // opened.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
