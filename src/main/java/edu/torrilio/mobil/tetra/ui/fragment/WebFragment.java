/*
 * Loads the page from the fragment's "url" argument into a web view with JavaScript enabled;
 * getClassName returns "WebFragment".
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import edu.torrilio.mobil.tetra.R;

/**
 * Shows the web page of the "url" argument inside the app; links stay in the same view.
 */
public class WebFragment extends FragmentTemplate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_notification_web, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view load followed links itself instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        webView.loadUrl(getArguments().getString("url"));
        return view;
    }

    @Override
    public String getClassName() {
        return "WebFragment";
    }
}
