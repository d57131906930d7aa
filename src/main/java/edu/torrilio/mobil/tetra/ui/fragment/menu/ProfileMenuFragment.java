/*
 * Shows the profile header of the menu: a round user photo, the user's name and department, and
 * logout and settings buttons. Name and department arrive through newInstance or setUserInfo and
 * are written into the views once those exist. The photo is loaded with Glide from a file in app
 * storage, or an SVG icon is shown when that file is absent. ProfileMenuFragment_ViewBinding wires
 * the button clicks, and they are forwarded to the MenuButtonClickListener.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.MenuButtonClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.CircleTransform;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewRegular;

public class ProfileMenuFragment extends FragmentTemplate {

    ImageView userPhoto;
    TextViewRegular userNameView;
    TextViewLight userDepartmentView;

    private MenuButtonClickListener menuButtonClickListener;
    /**
     * Both default to empty, so onCreateView always has text to set.
     */
    String userName = "", userDepartment="";

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Listener and user details are kept in fields only, not in fragment arguments.
     */
    public static ProfileMenuFragment newInstance(MenuButtonClickListener menuButtonClickListener, String userName, String userDepartment) {
        ProfileMenuFragment fragment = new ProfileMenuFragment();
        fragment.menuButtonClickListener = menuButtonClickListener;
        fragment.userName = userName;
        fragment.userDepartment = userDepartment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_menu_image, container, false);
        ButterKnife.bind(this, view);
        // notifyImage calls getActivity, so this needs the fragment to be attached.
        notifyImage();
        userNameView.setText(userName);
        userDepartmentView.setText(userDepartment);
        return view;
    }

    /**
     * getFileStreamPath returns a File object even when no file exists, so the file's existence is
     * checked.
     */
    public void notifyImage() //changes profile photo
    {
        Log.i("photo loading: ",""+getActivity().getFileStreamPath("userPhoto.png" ));
        // getFileStreamPath only builds a path; exists() decides between the stored photo and the
        // icon.
        if (getActivity().getFileStreamPath("userPhoto.png" ).exists()) {
            Log.d("profileimage", "entered else");
            // The memory cache is skipped so a replaced file is read again, and the signature ties
            // cache entries to the current user id. The image is cropped to a square of
            // Preferences.getSquareLength() pixels and made round by CircleTransform.
            Glide.with(getActivity())
                    .load(getActivity().getFileStreamPath("userPhoto.png"))
                    .skipMemoryCache(true)
                    .signature(new StringSignature(new UserManager(getActivity()).getUserId()))
                    .centerCrop()
                    .override(Preferences.getSquareLength(), Preferences.getSquareLength())
                    .transform(new CircleTransform(getActivity()))
                    .into(userPhoto);
        } else{
            // Fallback icon used when no photo file is stored.
            Utils.setDrawableFromSVG(getActivity(), userPhoto, R.raw.icons_key);
            Log.d("profileimage", "entered if" + " __ getActivity().getFileStreamPath(userPhoto.png):"+getActivity().getFileStreamPath("userPhoto.png" ) +" __ getActivity().getFileStreamPath(\"userPhoto.png\").length() : "+getActivity().getFileStreamPath("userPhoto.png").length());
        }
    }

    public void logoutButton() {
        // Reports the logout label through sendClassName before handing off to the listener.
        sendClassName(getString(R.string.logout));
        menuButtonClickListener.onLogoutButtonClicked();
    }

    public void settingsButton() {
        menuButtonClickListener.onSettingsButtonClicked();
    }


    public void setUserInfo(String userName, String userDepartment)
    {
        this.userName = userName;
        this.userDepartment = userDepartment;
        // Before onCreateView binds the views, the values are only stored; onCreateView applies
        // them later.
        if (userNameView != null && userDepartmentView != null) {
            userNameView.setText(this.userName);
            userDepartmentView.setText(this.userDepartment);
        }
    }
}
