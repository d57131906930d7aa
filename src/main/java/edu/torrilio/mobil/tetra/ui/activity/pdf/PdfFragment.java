/*
 * Shows a PDF in a PDFView, either from a File passed as the "file" argument or, when that is
 * absent, from a "url" argument downloaded on a background task. Arguments must be set, and with
 * neither key nothing is loaded. While the fragment is resumed the screen may rotate freely, and
 * it is locked back to portrait on pause.
 */
package edu.torrilio.mobil.tetra.ui.activity.pdf;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfFragment extends FragmentTemplate {

    PDFView pdfView;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        containerView = inflater.inflate(R.layout.pdf, container, false);
        // Binding must happen before pdfView is used below.
        ButterKnife.bind(this, containerView);

        // The file argument wins when both are present.
        if (getArguments().getSerializable("file") != null) {
            File file = (File) getArguments().getSerializable("file");
            pdfView.fromFile(file).load();
        } else if (getArguments().getString("url") != null) {
            String stringUrl = getArguments().getString("url");
            new RetrivePDFStream().execute(stringUrl);
        }

        return containerView;
    }

    @Override
    public void onResume() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onPause();
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    /**
     * Inner class so onPostExecute, which runs on the main thread, can hand the stream to pdfView.
     */
    class RetrivePDFStream extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;

            try {

                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Any status other than 200 leaves the stream null, so the view stays empty.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }

            } catch (IOException e) {
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // A failed download loads nothing and shows no message.
            if (inputStream == null) {
                return;
            }
            // The open stream goes straight to the viewer together with a fixed password string.
            pdfView.fromStream(inputStream).password("Your Password").load();
        }
    }
}
