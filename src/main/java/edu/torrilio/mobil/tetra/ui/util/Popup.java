/*
 * Builds Material-styled dialogs with the app's colour, a light theme and its fonts. It offers
 * preset message, confirm, web and image dialogs, plus drag and pinch-zoom handling for an image
 * view. Every dialog built is stored in one static field shared by all instances, and constructing
 * a new Popup dismisses the previous dialog if it is still showing. The preset methods set
 * content, buttons and callbacks on the builder and return it for chaining. The web and image
 * variants also call build() themselves so they can widen the dialog window. onTouch keeps its
 * drag and zoom state in instance fields from one event to the next.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.afollestad.materialdialogs.Theme;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

public class Popup extends Builder implements View.OnTouchListener{
    private static final float MAX_ZOOM = 1f;
    private static final String TAG = "Touch";
    private static final float MIN_ZOOM = 1f;
    /**
     * Colour resource the constructor applies to widgets, both buttons and the title.
     */
    int color = R.color.color_main_blue;
    private Activity context;
    /**
     * Shared by all instances: it holds the most recently built dialog, which the constructor
     * closes and the web and image methods resize.
     */
    private static MaterialDialog dialog;
    private Pattern httpPattern = Pattern.compile("[a-z]+:\\/\\/[^ \\n]*");

    /**
     * matrix is the current image transform, and savedMatrix is the copy taken when a gesture
     * starts; each move rebuilds matrix from savedMatrix so changes do not compound.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    /**
     * Gesture modes stored in mode: DRAG after one finger goes down, ZOOM after a second finger
     * goes down far enough from the first.
     */
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing when the second finger went down, used as the base of the zoom ratio.
     */
    float oldDist = 1f;

    public Popup(Activity context) {
        super(context);
        this.context = context;
        // Closes a dialog still showing from an earlier Popup; a dialog that is already closed
        // stays in the field until the next build replaces it.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
        }
        widgetColorRes(color);
        positiveColorRes(color);
        negativeColorRes(color);
        titleColorRes(color);
        theme(Theme.LIGHT);
        // Medium and regular font names for the dialog library's text.
        typeface("Raleway-Medium.ttf", "Raleway-Regular.ttf");
    }

    @Override
    public MaterialDialog build() {
        // Every dialog built through this builder, including by the preset methods, is recorded in
        // the shared field.
        dialog = super.build();
        return dialog;
    }

    /**
     * Callback for the single OK button, also run when the dialog is cancelled.
     */
    public abstract static class Ok {
        public abstract void okClick();
    }

    public abstract static class YesNo {
        public abstract void yesClick();

        /**
         * Optional: it does nothing unless overridden.
         */
        public void noClick() {
        }
    }

    public Popup ok(String info, final Ok okCallback) {
        // The HTML is parsed first and the result made spannable, so the pattern can add URL spans
        // on top; the empty prefix keeps each match as its own link target.
        Spanned text = Html.fromHtml(info);
        SpannableString richText = new SpannableString(text);
        Linkify.addLinks(richText, httpPattern, "");
        content(richText);
        positiveText(context.getString(R.string.okay));
        callback(new ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                okCallback.okClick();
            }
        }).cancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling with back or a tap outside also runs okClick, so the callback runs
                // whether the user taps OK or cancels.
                dialog.dismiss();
                okCallback.okClick();
            }
        });
        return this;
    }

    public Popup cancel(String info, String operation, final YesNo yesNo) {
        // Goes through info(String), which sets the content, an OK button and a cancel listener
        // with an empty callback. The button text and callback are replaced here, but that cancel
        // listener stays, so cancelling runs neither yesClick nor noClick.
        info(info);
        positiveText(operation);
        negativeText(context.getString(R.string.cancel));
        callback(new ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                yesNo.yesClick();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                yesNo.noClick();
            }
        });
        return this;
    }

    public Popup yesNo(String info, final YesNo yesNo) {
        // Same setup as cancel but with fixed yes and no labels, so cancelling this dialog also
        // calls neither callback.
        info(info);
        positiveText(context.getString(R.string.yes));
        negativeText(context.getString(R.string.no));
        callback(new ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                yesNo.yesClick();
            }
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                yesNo.noClick();
            }
        });
        return this;
    }

    /**
     * A blocking download that decodes the response body into a bitmap, so it must be called off
     * the main thread. It returns null on an I/O failure, and decodeStream also returns null for
     * data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection;
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Popup infoWeb(String title, String url) {
        title(title);
        LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.popup_notification_web, null);
        WebView webview = (WebView) v.findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
        // url is appended as a path to a fixed base address, so it should begin with "/".
        String besUrl = "https://mobil.app.example" + url;
        webview.loadUrl(besUrl);
        // true wraps the custom view in a scroll view.
        customView(v, true);
        positiveText(android.R.string.ok);
        // The dialog is built here so its window exists; the window is then stretched to full
        // width, with its height fitted to the content.
        build();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }


    public Popup infoWeb(String body) {
        LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.popup_notification_web, null);
        WebView webview = (WebView) v.findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
        // A small style block is put before body so that h2 headings render at normal text size.
        webview.loadData("<style> h2 {  font-size: 1em;} </style>" + body, "text/html; charset=utf-8", "UTF-8");
        customView(v, true);
        positiveText(android.R.string.ok);
        build();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public Popup info(final String title, String head, String txtImg) {
        title(title);

        LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.popup_notification, null);
        TextView text = (TextView) v.findViewById(R.id.text);
        text.setText(head);

        // Link movement makes spans tappable, and Linkify.ALL turns web, email, phone and map
        // addresses in head into links.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(text, Linkify.ALL);
        AssetManager am = this.getContext().getAssets();
        // Loads the font from assets/fonts/Raleway-Light.ttf.
        Typeface type = Typeface.createFromAsset(am, "fonts/" + "Raleway-Light" + ".ttf");
        text.setTypeface(type);
        // Image gösterim
        final ImageView imageView = (ImageView) v.findViewById(R.id.image);
        final String imageUrl = txtImg;
        // A null or empty txtImg hides the image view entirely.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            // The image is downloaded off the UI thread and set on it. A failure is only logged
            // and leaves the image empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(imageUrl);
                        URLConnection con = url.openConnection();
                        final Bitmap bitmap = BitmapFactory.decodeStream(con.getInputStream());
                        // Views may only be changed on the UI thread, so the bitmap is handed back
                        // through runOnUiThread; a null bitmap from undecodable data just leaves
                        // the view without an image.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }).start();
        } else {

            imageView.setVisibility(View.GONE);
        }

        customView(v, true);
        positiveText(android.R.string.ok);
        build();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public Popup info(int icon, String title, String message) {
        // Sets the icon, then passes on to info(title, message).
        setIcon(icon);
        info(title, message);
        return this;
    }

    public Popup info(String title, String message) {
        setTitle(title);
        info(message);
        return this;
    }

    public Popup setIcon(int iconLogo) {
        iconRes(iconLogo);
        return this;
    }

    public Popup setTitle(String title) {
        title(title);
        return this;
    }

    /**
     * A plain message with an OK button whose callback does nothing.
     */
    public Popup info(String message) {
        ok(message, new Ok() {
            @Override
            public void okClick() {
            }
        });
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener must be attached to an ImageView; it switches the view to matrix scaling so
        // the transform below takes effect.
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;

        dumpEvent(event);
        // Handle touch events here...

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // DOWN saves the current transform and finger position, and later moves are measured
            // as offsets from here.
            case MotionEvent.ACTION_DOWN:   // first finger down only
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG" ); // write to LogCat
                mode = DRAG;
                break;

            case MotionEvent.ACTION_UP: // first finger lifted

            // ACTION_UP falls through to here, so lifting any finger ends the gesture; the finger
            // left down does not resume dragging until a new DOWN.
            case MotionEvent.ACTION_POINTER_UP: // second finger lifted

                mode = NONE;
                Log.d(TAG, "mode=NONE" );
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down

                oldDist = spacing(event);
                Log.d(TAG, "oldDist=" + oldDist);
                // Zoom starts only when the fingers are more than 5 px apart; at a spacing of 3,
                // for example, the previous mode stays.
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    Log.d(TAG, "mode=ZOOM" );
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) { //movement of first finger
                    matrix.set(savedMatrix);
                    // Offset from the down point, applied to the saved transform: a finger down at
                    // (100,200) and now at (130,180) moves the image by (30,-20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                else if (mode == ZOOM) { //pinch zooming
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // Ratio of the spacings, applied around the midpoint: fingers 100 px apart
                        // at the start and 150 now give a scale of 1.5, while 50 gives 0.5.
                        scale = newDist / oldDist; //setting the scaling of the
                        matrix.postScale(scale, scale, mid.x, mid.y); //matrix...
                    }
                }
                break;
        }

        // Applied on every event, including events that left the matrix unchanged.
        view.setImageMatrix(matrix); //display the transformation on screen

        // Returning true consumes DOWN, which is needed to keep receiving the gesture's MOVE and
        // UP events.
        return true; //indicate event was handled
    }

    /*
     * --------------------------------------------------------------------------
     * Method: spacing Parameters: MotionEvent Returns: float Description:
     * checks the spacing between the two fingers on touch
     * ----------------------------------------------------------------------
     */

    private float spacing(MotionEvent event) {
        // Distance between pointers 0 and 1, so at least two pointers are needed; for example,
        // (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /*
     * --------------------------------------------------------------------------
     * Method: midPoint Parameters: PointF object, MotionEvent Returns: void
     * Description: calculates the midpoint between the two fingers
     * ------------------------------------------------------------------------
     */

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Average of the two pointers: (0,0) and (30,40) give (15,20).
        point.set(x / 2, y / 2);
    }

    /** Show an event in the LogCat view, for debugging */
    private void dumpEvent(MotionEvent event) {
        // Indexed by the masked action code, with codes 7 to 9 printed as placeholders.
        String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
                "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_" ).append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // The bits above the pointer id shift give the index of the pointer that went up or
            // down.
            sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")" );
        }
        sb.append("[" );
        // Example output: event ACTION_POINTER_DOWN(pid 1)[#0(pid 0)=120,300;#1(pid 1)=200,340].
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#" ).append(i);
            sb.append("(pid " ).append(event.getPointerId(i));
            sb.append(")=" ).append((int) event.getX(i));
            sb.append("," ).append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";" );
        }
        sb.append("]" );
        Log.d( "Touch Events ---------" , sb.toString());
    }
}
