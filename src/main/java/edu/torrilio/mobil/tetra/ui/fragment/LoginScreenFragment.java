/*
 * Shows a login page in a WebView and watches each finished page's URL to report a login result to
 * the host activity. onCreateView turns on JavaScript, starts a blinking logo while loading, and
 * installs a WebViewClient that reacts to the URL. A URL containing "aspx" hides the logo. One
 * containing "account=" yields a token for onLoginSucceeded, and one containing "iscancelled="
 * calls onLoginCancelled. The listener comes from newInstance, or from the host activity in
 * onAttach when that left it null. The back key walks the WebView history first, and onPause stops
 * any load in progress.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.listener.AccountActivityListener;
import edu.torrilio.mobil.tetra.ui.util.Utils;

public class LoginScreenFragment extends FragmentTemplate {

    //Activity ile haberleşmek için yarattığımız interface
    private AccountActivityListener accountActivityListener;
    /**
     * Loaded once per onCreateView and reused both while loading and after a login result, so the
     * logo keeps blinking until the host moves on.
     */
    private Animation blinkAnimation;

    @BindView(R.id.login_web_view) WebView webView;
    @BindView(R.id.loading_image) ImageView loginLoadingImage;

    /**
     * The listener is kept in a plain field, not in arguments, so a fragment recreated by the
     * system takes it from its host activity in onAttach when the activity implements it.
     */
    public static LoginScreenFragment newInstance(AccountActivityListener accountActivityListener) {
        LoginScreenFragment loginScreenFragment = new LoginScreenFragment();
        //Interface Activity ile Fragment arasındaki iletişimi sağlamak için gerekli
        loginScreenFragment.accountActivityListener = accountActivityListener;
        return loginScreenFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills the field only when newInstance did not, so a listener passed in explicitly takes
        // precedence over the host activity.
        if (accountActivityListener == null && context instanceof AccountActivityListener) {
            accountActivityListener = (AccountActivityListener) context;
        }
    }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_screen, container, false);
        ButterKnife.bind(this, rootView);
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Utils.setDrawableFromSVG(getActivity(), loginLoadingImage, R.raw.icons_anadolu_logo_bordeaux);

        sendClassName(getClass().getSimpleName());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page callbacks can arrive after the fragment is detached or its views are
                // unbound; both checks keep the handler from touching them then.
                if (getFragmentManager() != null && loginLoadingImage != null) {
                    // The checks run in order and only the first match acts, so a URL containing
                    // both "aspx" and "account=" only hides the logo.
                    if (url.contains("aspx")) {
                        loginLoadingImage.clearAnimation();
                        loginLoadingImage.setVisibility(View.GONE);
                    } else if (url.contains("account=")) {
                        // The token is everything after the first '=' in the whole URL, e.g.
                        // "...done?account=abc123" gives "abc123".
                        String token = url.substring(url.indexOf('=') + 1);
                        if (accountActivityListener != null) {
                            //Interface ile Activity sınıfında bu metodu override edebilmek mümkün.
                            accountActivityListener.onLoginSucceeded(token);
                            // After the token is handed over, the logo blinks again as a busy
                            // indicator while the host acts on it.
                            loginLoadingImage.setVisibility(View.VISIBLE);
                            loginLoadingImage.startAnimation(blinkAnimation);
                        }
                    }
                    else if (url.contains("iscancelled=")) {
                        if (accountActivityListener != null) {
                            loginLoadingImage.setVisibility(View.VISIBLE);
                            loginLoadingImage.startAnimation(blinkAnimation);
                            accountActivityListener.onLoginCancelled();
                        }
                    }

                    //Klavyeyi gizle
                    if (mActivity != null){
                        // Runs after every finished page; any view in the window supplies a usable
                        // token for hiding the keyboard.
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(loginLoadingImage.getWindowToken(), 0);
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // The logo blinks from the start until the first page whose URL contains "aspx" finishes.
        loginLoadingImage.setVisibility(View.VISIBLE);
        loginLoadingImage.startAnimation(blinkAnimation);
        // The query asks for the mobile flow and for a token valid for 30 days.
        webView.loadUrl("https://login.university.example/?url=https://mobile.university.example/health-check&ismobile=yes&CreateToken=true&TokenValidDays=30");

        //HW back key: web sayfamiz üzerindeyken geri donsun.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press goes back one page and key-up falls
                // through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // With no history the event is returned as unhandled (false), so the
                            // back key reaches the activity.
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The load is not restarted on resume; the page is only loaded again when the view is
        // recreated.
        webView.stopLoading();
    }
}
