package edu.torrilio.mobil.tetra.controller.announcements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Supplies Html.fromHtml with placeholder drawables that are filled in asynchronously once each
 * image downloads.
 */
public class UrlImageParser implements  Html.ImageGetter{

    private View container;

    public UrlImageParser(View container, Context context) {
        this.container = container;
    }

    /**
     * Downloads one image off the main thread and swaps it into its placeholder when done.
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        UrlDrawable urlDrawable;

        public ImageGetterAsyncTask(UrlDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return fetchDrawable(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                // set the correct bound according to the result from HTTP call
                urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth() * 2, result.getIntrinsicHeight() * 2);

                // change the reference of the current drawable to the result
                // from the HTTP call
                urlDrawable.drawable = result;
            }

            // redraw the image by invalidating the container
            container.invalidate();

            // re-calculate the height by use the new
            // image height
            if(result != null)
            {
                try {
                    // The container is only resized when it is a TextView; any other view throws
                    // ClassCastException, which is logged and ignored.
                    TextView t = (TextView) container;
                    // The height grows by each image's doubled height, so every loaded image adds
                    // to the previous height.
                    t.setHeight(container.getHeight() + result.getIntrinsicHeight() * 2);
                }
                catch (Exception ex)
                {
                    Crashlytics.logException(ex);
                    Crashlytics.setString("Exception", "AnadoluException");
                }
            }
        }

        /***
         * Get the Drawable from URL
         */
        public Drawable fetchDrawable(String urlString) {

            try {
                // Any failure, including a null drawable from an undecodable stream, is logged and
                // yields null, leaving the placeholder empty.
                Drawable drawable = Drawable.createFromStream(
                        this.fetch(urlString), "src");

                // set the correct bound according to the result from HTTP call
                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth() * 2,
                        drawable.getIntrinsicHeight() * 2);

                return drawable;
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.setString("Exception", "AnadoluException");
                return null;
            }
        }

        private InputStream fetch(String urlString) throws Exception {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(urlString);
            HttpResponse response = httpClient.execute(request);

            return response.getEntity().getContent();
        }
    }

    /**
     * Placeholder returned to Html immediately; it draws nothing until drawable is set after
     * loading.
     */
    public class UrlDrawable extends BitmapDrawable {
        // the drawable that is drawn once it has been loaded
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable = new UrlDrawable();

        // get the actual source
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(urlDrawable);

        // The src is passed through Utils.correctUrl before being fetched.
        asyncTask.execute(Utils.correctUrl(source));
        // return reference to URLDrawable where I will change with actual image from
        // the src tag
        return urlDrawable;
    }
}
