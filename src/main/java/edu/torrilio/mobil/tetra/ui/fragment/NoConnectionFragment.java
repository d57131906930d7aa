/*
 * Shows a no-connection image and a button whose presses are passed to an
 * InternetConnectionListener. The listener comes from newInstance, or from the host activity in
 * onAttach when that left it null. The button's text size follows the saved preference, with
 * Constant.DEFAULT_TEXT_SIZE as the fallback.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.listener.InternetConnectionListener;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;

public class NoConnectionFragment extends FragmentTemplate implements View.OnClickListener {

    @BindView(R.id.switchoff_btn) ImageView no_connection_image;
    @BindView(R.id.no_connection_button) Button no_connection_button;

    private InternetConnectionListener internetConnectionListener;

    @Override
    public String getClassName() {

        return this.getClass().getSimpleName();
    }

    /**
     * The listener lives only in a field, so after the system recreates the fragment, it is taken
     * from the host activity in onAttach.
     */
    public static NoConnectionFragment newInstance(InternetConnectionListener internetConnectionListener) {
        NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
        noConnectionFragment.internetConnectionListener = internetConnectionListener;
        return noConnectionFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the field only when newInstance did not, so an explicitly passed listener takes
        // precedence over the host activity.
        if (internetConnectionListener == null && context instanceof InternetConnectionListener) {
            internetConnectionListener = (InternetConnectionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_noconnection, container, false);
        ButterKnife.bind(this, rootView);

        Utils.setDrawableFromSVG(getActivity(), no_connection_image, R.raw.icons_no_internet_connection);

        // Setting any click listener makes the image clickable, so taps on it are consumed and do
        // nothing.
        no_connection_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The fragment itself handles clicks, and onClick below serves only this button.
        no_connection_button.setOnClickListener(this);
        no_connection_button.setTextSize(Preferences.getTextSize(getActivity(), Constant.DEFAULT_TEXT_SIZE));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Without a listener a press does nothing.
        if (internetConnectionListener != null) {
            internetConnectionListener.onNoInternetConnectionButtonClicked();
        }
    }
}
