/*
 * Decides on each launch whether to ask the user to rate the app, and builds that request as a
 * dialog in code. app_launched keeps a launch counter and a first-launch time in the apprater
 * preferences. Once both thresholds are met, it passes its still-uncommitted editor to
 * showRateDialog. The dialog's three buttons open the store page, simply close, or record
 * dontshowagain through that same editor, which stops all later prompts.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    /**
     * Used to build the store URI behind the rate button.
     */
    private static final String APP_PNAME = "edu.torrilio.mobil.tetra";
    private static final String APP_TITLE = "Anadolu Üniversitesi";

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    /**
     * Counts this launch and stores the first-launch time once, then shows the rate dialog once
     * the launch count reaches LAUNCHES_UNTIL_PROMPT and DAYS_UNTIL_PROMPT days have passed since
     * the first launch. It returns at once after "dontshowagain" has been set.
     */
    public static void app_launched(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // A stored 0 means no first launch has been saved yet, so the current time is taken once
        // and kept from then on.
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days and n launches before opening the dialog.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // With both thresholds at 3, the dialog first appears on the third launch, once 3 ×
            // 86,400,000 = 259,200,000 ms have passed since the first launch.
            showRateDialog(mContext, editor);
        }

        // Dialog.show does not block, so this commit runs right away and saves the counter and
        // first-launch time even while the dialog is open.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
                mContext.startActivity(rateIntent);
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null editor is accepted; then No, thanks only closes the dialog and nothing is
                // stored, so later launches can prompt again.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
