/*
 * Shows the login content with a login button and a password button. Each button sends a screen
 * name through sendClassName and then hands the click to a MenuButtonClickListener. The listener
 * is set by newInstance or, if that left it null, taken from the host in onAttach. The views and
 * click handlers are wired through ButterKnife in onCreateView.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.listener.MenuButtonClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

public class LoginContentFragment extends FragmentTemplate {
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    private MenuButtonClickListener menuButtonClickListener;

    @BindView(R.id.login_button)
    Button loginButton;

    public static LoginContentFragment newInstance(MenuButtonClickListener menuButtonClickListener) {
        LoginContentFragment fragment = new LoginContentFragment();
        // The listener lives only in a field, not in the arguments. An instance re-created by the
        // system after process death takes it from its host activity in onAttach.
        fragment.menuButtonClickListener = menuButtonClickListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to newInstance wins. The host is used only when it implements the
        // interface; otherwise the field stays null.
        if (menuButtonClickListener == null && context instanceof MenuButtonClickListener) {
            menuButtonClickListener = (MenuButtonClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_content_login, container, false);
        ButterKnife.bind(this, v);

        // The font is read from the app's assets on every view creation and is applied only to the
        // login button.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
        loginButton.setTypeface(typeface);

        return v;
    }

    @OnClick(R.id.login_button)
    public void loginButton() {
        // The screen name goes out before the listener runs, so it is sent even if the listener
        // switches screens.
        sendClassName(getString(R.string.loginText));
        menuButtonClickListener.onLoginButtonClicked();
    }

    @OnClick(R.id.pass_button)
    public void passButton() {
        sendClassName(getString(R.string.password));
        menuButtonClickListener.onPassWordButtonClicked();
    }
}
