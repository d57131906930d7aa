/*
 * Shows one announcement, passed under "announcement", as a popup with its title, start date,
 * linkified URL and HTML body in a WebView, plus one tappable row per attached file. Tapping a row
 * stores that attachment in the shared file field and downloads it through Utils.downloadFile,
 * reporting to resultReceiver. On Android M and later, if write-storage permission is missing, it
 * is requested with code 1 and onRequestPermissionsResult later downloads whatever file holds.
 * Touching the popup's root view pops the back stack, at most once per instance.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.core.model.File;
import edu.torrilio.mobil.tetra.receiver.DownloadResultReceiver;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementPopupFragment extends FragmentTemplate implements View.OnTouchListener, DownloadResultReceiver.AppReceiver {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.info_web) WebView webView;
    @BindView(R.id.start_date) TextView startDate;
    @BindView(R.id.url) TextView url;
    @BindView(R.id.ek) LinearLayout ek;
    @BindView(R.id.textEk) TextView ekText;

    /**
     * Set on the first touch so that the stream of events from one gesture (down, move, up) pops
     * the back stack only once.
     */
    private boolean touch;
    private final String URL = "https://www.torrilio.edu.tr";
    /**
     * Built in onCreateView with a Handler on the thread that creates the view; every download
     * call passes it.
     */
    DownloadResultReceiver resultReceiver;
    /**
     * The attachment tapped most recently; it carries the choice across the permission dialog to
     * onRequestPermissionsResult.
     */
    File file;
    List<File> fileList;

    public AnnouncementPopupFragment() { }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.item_announcement_popup, container, false);
        ButterKnife.bind(this, rootView);
        // Touches on the root view close the popup through onTouch.
        rootView.setOnTouchListener(this);

        // Arguments must hold an Announcement under "announcement"; it is used on the following
        // lines before any null check.
        final Announcement announcement = (Announcement) getArguments().getSerializable("announcement");

        resultReceiver = new DownloadResultReceiver(new Handler(), this);
        title.setText(announcement.getTitle());
        startDate.setText(announcement.getStartDate());

        url.setText(announcement.getUrl());
        Linkify.addLinks(url, Linkify.ALL);

        // The CSS prefix scales every image down to the WebView width and keeps its aspect ratio
        // through the automatic height.
        String style = "<style>img{display: inline;height: auto !important;max-width: 100%!important;}</style>";
        webView.loadData(style + announcement.getInfo(), "text/html; charset=utf-8", "UTF-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        Utils.goneEmptyTextView(title, startDate, url);

        // When connected, the rows come from getFiles; when offline, from a copy of getFileList.
        fileList = announcement.getFiles();

        if (!Connectivity.isConnected(mActivity) && announcement != null)
            fileList = new ArrayList<>(announcement.getFileList());

        if (announcement != null && fileList != null && fileList.size() > 0) {
            ek.setVisibility(View.VISIBLE);
            // The rows are built from fileList, so the offline list also supplies the rows.
            for (int i = 0; i < fileList.size(); i++) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                ImageView imageView = new ImageView(getActivity());

                // Icon side is one fifth of Preferences.getSquareLength() using integer division,
                // so a square length of 512 gives a 102-pixel icon.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        Preferences.getSquareLength() / (5),
                        Preferences.getSquareLength() / (5));

                imageView.setLayoutParams(imageParams);

                Utils.setDrawableFromSVG(getActivity(),imageView, R.raw.doc_icon);

                file = fileList.get(i);
                // Each row keeps its own attachment; the shared field is updated on click
                final File rowFile = file;
                final TextViewLight tx = new TextViewLight(getActivity());
                tx.setPadding(10, 10, 10, 10);
                tx.setText(file.getFileName());
                tx.setTextColor(Color.BLACK);

                layout.addView(imageView);
                layout.addView(tx);

                ek.addView(layout);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View src) {
                        file = rowFile;
                        // Below Android M no runtime request is made and the download starts at
                        // once.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Code 1 matches the only case handled in
                                // onRequestPermissionsResult; the download waits for the user's
                                // answer.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                            }
                            else {
                                Utils.downloadFile(getActivity(), resultReceiver, file.getFileName(), URL + file.getFileUrl());
                            }
                        }
                        else{
                            Utils.downloadFile(getActivity(), resultReceiver, file.getFileName(), URL + file.getFileUrl());
                        }
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; for it, the download runs only if the first result is a
        // grant, and a denial does nothing.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Downloads the attachment from the field that the last row click set, not one
                    // passed with the request.
                    Utils.downloadFile(getActivity(), resultReceiver, file.getFileName(), URL + file.getFileUrl());
                }
                return;
            }

        }

    }

    private void setVisibility(TextViewLight textViewLight) {
        if (textViewLight.getText().toString().equals(""))
            textViewLight.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touch) {
            getFragmentManager().popBackStack();
            touch = true;
        }
        return true;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

}
