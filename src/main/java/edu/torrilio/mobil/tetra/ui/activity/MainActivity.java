/*
 * Runs the app's main screen. It keeps a sliding menu grid, a profile and content menu area, a
 * full-screen sub-screen container and a no-connection overlay, and swaps fragments into them as
 * the user logs in or out, picks menu items or loses the network. onCreate builds the shared
 * fragment instances, enables Crashlytics and starts an asynchronous Remote Config fetch. The
 * fetch callback runs the welcome-message, logout-version and new-version checks in that order.
 * Every resume registers the connectivity receiver, binds RadioService, and then either logs in
 * again with the stored token, calls logout(), or (offline) calls onUserIdentified directly to
 * rebuild the menus. Radio playback goes through the bound service, which calls back through
 * MetadataObserver.
 */
package edu.torrilio.mobil.tetra.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nvanbenschoten.motion.ParallaxImageView;

import edu.torrilio.mobil.tetra.AnadoluApplication;
import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.account.AccountController;
import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.core.model.RadioSong;
import edu.torrilio.mobil.tetra.core.model.RemoteConfigManager;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.listener.AccountActivityListener;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.listener.InternetConnectionListener;
import edu.torrilio.mobil.tetra.listener.MenuButtonClickListener;
import edu.torrilio.mobil.tetra.listener.MetadataObserver;
import edu.torrilio.mobil.tetra.listener.PopupEventListener;
import edu.torrilio.mobil.tetra.receiver.ConnectivityReceiver;
import edu.torrilio.mobil.tetra.service.RadioService;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.LoginScreenFragment;
import edu.torrilio.mobil.tetra.ui.fragment.NoConnectionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.SettingsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.WebFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamIntroFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements.AnnouncementTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links.LinksTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map.MapTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RestaurantsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.menu.ContentMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.menu.LoginContentFragment;
import edu.torrilio.mobil.tetra.ui.fragment.menu.MainMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.menu.ProfileMenuFragment;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import io.fabric.sdk.android.Fabric;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces because it passes itself as the callback target to the menu
 * fragments, AccountController, ConnectivityReceiver and, once bound, RadioService.
 */
public class MainActivity extends SupportFragmentActivity implements MenuButtonClickListener, PopupEventListener, InternetConnectionListener, AccountActivityListener, AnadoluAPIListener, MetadataObserver {
    /**
     * Remote Config keys read in the fetch callback. LOGOUT_VERSION_VALUE, the two *_KEY entries
     * and APP_VERSION_CODE hold integers stored as strings. The two *_MESSAGE_VALUE entries hold
     * popup text. An empty string for a key means the feature is switched off.
     */
    private static final String LOGOUT_VERSION_VALUE = "logout_version";

    private static final String WELCOME_MESSAGE_VALUE = "welcome_message";
    private static final String WELCOME_MESSAGE_KEY = "welcome_message_key";

    private static final String NEW_VERSION_MESSAGE_VALUE = "new_version_message";
    private static final String NEW_VERSION_MESSAGE_KEY = "new_version_message_key";

    private static final String APP_VERSION_CODE = "app_version_code";

    static public int selectedQuestionPos = -1;

    ParallaxImageView parallaxBackground;

    private ConnectivityReceiver connectivityReceiver;
    private MainMenuFragment mainMenuFragment;
    private ProfileMenuFragment profileMenuFragment;
    private LoginContentFragment loginContentFragment;
    private LoginScreenFragment loginScreenFragment;
    private ContentMenuFragment contentMenuFragment;
    private NoConnectionFragment noConnectionFragment;
    private RemoteConfigManager remoteConfigManager;


    /**
     * Container ids and tags shared by the fragment transactions below. loginScreenResource is the
     * single sub-screen container: login, password, settings and every main-menu page replace each
     * other there and go on the back stack.
     */
    private final int profileMenuContainerResource = R.id.menu_profile_container;
    private final int contentMenuContainerResource = R.id.menu_content_container;
    private final int loginScreenResource          = R.id.sub_screen_fragment;
    private final String tagProfileMenu            = "PROFILE_MENU";
    private final String tagContentMenu            = "CONTENT_MENU";
    private final String tagSlidingMenu            = "SLIDING_MENU";


    private RadioService radioService;
    private ServiceConnection radioConnection;
    /**
     * Set at the start of onDestroy so that a late onUserIdentified callback skips committing a
     * transaction on a destroyed activity.
     */
    private boolean mOnDestroyCalled = false;

    /**
     * Debounce flag for the radio button, cleared for 400 ms after each accepted click.
     */
    private boolean isRadioButtonActive = true;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    boolean versionLogout = false;

    Tracker tracker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screen sizes are recorded before super.onCreate, so they are already set when the layout
        // and fragments are created below.
        Preferences preferences = new Preferences();
        preferences.setScreenSizes(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBehindContentView(R.layout.navigate_view);
        // The side menu view starts hidden.
        findViewById(R.id.side_menu_view).setVisibility(View.GONE);
        AnadoluApplication.setmContext(this);
        ButterKnife.bind(this);

        // Crashlytics is switched on before the notification parsing and Remote Config fetch
        // below, whose error paths log to it.
        Fabric.with(this, new  Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        AnadoluApplication application = ((AnadoluApplication) getApplication());

        /* Get Firebase Remote Config instance */
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Reads only the launch intent, so it does not depend on the Remote Config set up around
        // it.
        fetchNotification();

        // These defaults back every getString call in the fetch callback, including after a failed
        // fetch, so the checks still get a value.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        fetchRemoteConfigMessage();

        tracker = application.getDefaultTracker();

        // onServiceConnected casts the binder to RadioService.LocalBinder, which works only for a
        // service running in this process. It then stores the service and registers this activity
        // for metadata updates. Until this runs, radioService stays null and radioButtonClicked
        // ignores clicks. A disconnect leaves the field unchanged.
        radioConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                RadioService.LocalBinder binder = (RadioService.LocalBinder) service;
                radioService = binder.getService();
                radioService.registerMetadataObserver(MainActivity.this);
            }
        };
        // userManager must exist before the profile menu is created, because that menu is built
        // with the stored name and email. AccountController receives this activity for all three
        // of its listener roles.
        userManager = new UserManager(this);
        remoteConfigManager = new RemoteConfigManager(this);
        accountController = new AccountController(this, this,  this);
        setLanguage();

        noConnectionFragment = NoConnectionFragment.newInstance(this);
        mainMenuFragment = MainMenuFragment.newInstance(this);
        profileMenuFragment = ProfileMenuFragment.newInstance(this, userManager.getUserFullName(), userManager.getUserEmail());
        contentMenuFragment = ContentMenuFragment.newInstance(this);
        loginContentFragment = LoginContentFragment.newInstance(this);

        // Looked up after ButterKnife.bind. setBackground needs this view.
        parallaxBackground = ButterKnife.findById(this, R.id.background);
        setBackground();

        // Created once here. onResumeFragments registers it and onPause unregisters it, so the two
        // calls stay paired across each resume/pause cycle.
        connectivityReceiver = new ConnectivityReceiver(this);

        // The menu grid goes into the sliding menu (the behind view). A logged-in user gets the
        // profile menu plus the content menu, and anyone else gets the login content;
        // commitAllowingStateLoss lets this run even after the state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_menu_container, mainMenuFragment, tagSlidingMenu);
        FragmentTemplate initialContentFragment = loginContentFragment;
        if(userManager.isLoggedIn()) {
            transaction.replace(profileMenuContainerResource, profileMenuFragment, tagProfileMenu);
            initialContentFragment = contentMenuFragment;
        }

        transaction.replace(contentMenuContainerResource, initialContentFragment, tagContentMenu);
        transaction.commitAllowingStateLoss();

        // Compares the installed versionCode with the one RemoteConfigManager has stored. When the
        // installed code is higher and versionLogout is set, it calls logout() and stores the new
        // code, so the same upgrade does not trigger it again.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            if ((versionCode > remoteConfigManager.getAppVersionCode()) & versionLogout) {
                logout();
                remoteConfigManager.setAppVersionCode(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the "notification" extra to be a JSON object with a "body" string. For example,
     * {"body":"Exam tomorrow"} shows an alert popup reading "Exam tomorrow". Malformed JSON or a
     * missing "body" key throws JSONException. That exception is reported to Crashlytics and no
     * popup appears. If the extra is absent, nothing happens.
     */
    private void fetchNotification() {

        String notification = getIntent().getStringExtra("notification");
        if (notification != null) {
            try {
                JSONObject obj = new JSONObject(notification);
                showPopup(  obj.getString("body"), ErrorPopupContent.ALERT_POPUP);
            } catch (JSONException ex) {
                Crashlytics.setString("Exception","AnadoluException");
                Crashlytics.logException(ex);

            }
        }
    }

    private void fetchRemoteConfigMessage() {

        // cacheExpirationSeconds is set to cacheExpiration here, indicating the next fetch request
        // will use fetch data from the Remote Config service, rather than cached parameter values,
        // if cached parameter values are more than cacheExpiration seconds old.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {

                            // Fetched values reach getString only after activation. Without this
                            // call, the checks below would still see the old values.
                            mFirebaseRemoteConfig.activateFetched();
                        } else {
                            Crashlytics.setString("Exception","AnadoluException");
                            Crashlytics.log(1, "Error message: ", "Remote Config task is failed!");
                        }
                        displayWelcomeMessage();
                        checkLogoutVersion();
                        displayNewVersionMessage();
                    }
                });

    }

    /**
     * Returns true only when a remote app_version_code exists and is not above the installed
     * versionCode. Examples with installed version 40: remote "40" or "39" returns true; remote
     * "42" shows the update alert and returns false; remote "" returns false with no popup; remote
     * "abc" throws NumberFormatException, which is reported to Crashlytics, and the method returns
     * false.
     */
    private boolean checkAppVersionCode() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            if(!mFirebaseRemoteConfig.getString(APP_VERSION_CODE).equals("")) {
                int remoteAppVersion = Integer.parseInt(mFirebaseRemoteConfig.getString(APP_VERSION_CODE));
                Log.i("App_version_code",remoteAppVersion + "");
                if (remoteAppVersion > versionCode) {
                    showPopup("Uygulamanız güncel değil lütfen güncelleyiniz.", ErrorPopupContent.ALERT_POPUP_UPDATE_APP);
                } else return true;
            }

        } catch (PackageManager.NameNotFoundException|NumberFormatException e) {
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(e);

        }
        return false;
    }

    /**
     * Shows the welcome message at most once per remote version number. The method does nothing
     * when the key is empty, when isWelcomeMessageReceived returns false for that version, or when
     * the version is -1. Otherwise it shows the text (if the text is non-empty) and then stores
     * the version even when the text was empty. Example: key "3", manager returns true, text "Hi"
     * gives a popup "Hi" and stores 3. A non-numeric key is reported to Crashlytics.
     */
    private void displayWelcomeMessage() {
        try {
            if(mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY).equals("")) return;

            int remoteConfigWelcomeMessageVersion = Integer.parseInt(mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY));
            if (!remoteConfigManager.isWelcomeMessageReceived(remoteConfigWelcomeMessageVersion))
                return;
            if (remoteConfigWelcomeMessageVersion == -1) return;
            String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_VALUE);
            if(!welcomeMessage.equals("")) {
               showPopup(welcomeMessage, ErrorPopupContent.ALERT_POPUP);
            }
            remoteConfigManager.setWelcomeMessageVersion(remoteConfigWelcomeMessageVersion);


        } catch (NumberFormatException ex) {
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(ex);
        }
    }

    /**
     * Follows the same flow as displayWelcomeMessage, with one extra gate: checkAppVersionCode is
     * evaluated first. So when the remote app version is newer, the update popup appears and the
     * new-version message is skipped. Because of short-circuiting, isNewVersionMessageReceived is
     * consulted only when the installed version is current.
     */
    private void displayNewVersionMessage() {
        try {
            if(mFirebaseRemoteConfig.getString(NEW_VERSION_MESSAGE_KEY).equals("")) return;

            int remoteConfigNewVersionMessageVersion = Integer.parseInt(mFirebaseRemoteConfig.getString(NEW_VERSION_MESSAGE_KEY));
            if(!checkAppVersionCode() || !remoteConfigManager.isNewVersionMessageReceived(remoteConfigNewVersionMessageVersion))
                return;

            if (remoteConfigNewVersionMessageVersion == -1) return;

            String newVersionMessage = mFirebaseRemoteConfig.getString(NEW_VERSION_MESSAGE_VALUE);
            if(!newVersionMessage.equals("")) {
                showPopup(newVersionMessage, ErrorPopupContent.ALERT_POPUP);
            }
            remoteConfigManager.setNewVersionMessageVersion(remoteConfigNewVersionMessageVersion);


        } catch (NumberFormatException ex) {
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(ex);
        }
    }

    /**
     * When isLogout accepts the remote number, the number is stored first and logout() is called
     * after it. An empty value or a non-numeric value leaves the session untouched; the
     * non-numeric case is also reported to Crashlytics.
     */
    private void checkLogoutVersion() {
        try {

            if(mFirebaseRemoteConfig.getString(LOGOUT_VERSION_VALUE).equals("")) return;

           int remoteLogoutVersion = Integer.parseInt(mFirebaseRemoteConfig.getString(LOGOUT_VERSION_VALUE));
            if(remoteConfigManager.isLogout(remoteLogoutVersion)) {
                remoteConfigManager.setLogoutVersion(remoteLogoutVersion);
                logout();
            }
        }catch (NumberFormatException ex) {
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(ex);
        }
    }

    /**
     * Losing the connection shows the no-connection screen over everything; its return removes
     * it.
     */
    @Override
    public void onInternetConnectionStatusChanged(boolean isConnected) {
        // The isAdded check keeps repeated disconnect broadcasts from adding the overlay twice.
        // Removal happens only while the overlay is visible.
        if(isConnected) {
            if(noConnectionFragment.isVisible()){
                getSupportFragmentManager().beginTransaction().remove(noConnectionFragment).commitAllowingStateLoss();
            }
        } else if(!noConnectionFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, noConnectionFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNoInternetConnectionButtonClicked() {

        if(noConnectionFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().remove(noConnectionFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {

        // The practice-exam intro is looked up before the back press is handled, so it can be
        // checked once the page above it has been popped.
        PracticeExamIntroFragment pEIntroFragment = (PracticeExamIntroFragment)getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
        FragmentTemplate currentFragment = Utils.getCurrentFragment(this);
        // The current fragment gets the first chance to consume Back. Default handling runs only
        // if there is no current fragment or the fragment returns false.
        if(currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }

        // Once the back stack is empty, the screen leaves with the slide-right animation.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }

        // When Back has returned the user to a visible intro screen for an unsolved exam, its data
        // is reloaded.
        if(pEIntroFragment != null) {
            if( pEIntroFragment.isVisible() && (!PracticeExamIntroFragment.isSolved)) {
                pEIntroFragment.refreshDb();
            }
        }

    }

    @Override
    protected void onResumeFragments() {
        Log.d("MainActivity", "onResumeFragments");
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent intent = new Intent(getApplicationContext(), RadioService.class);
        bindService(intent, radioConnection, Context.BIND_AUTO_CREATE);

        if(Connectivity.isConnected(this)) {
            if(userManager.isLoggedIn())
                accountController.login(userManager.getKeySsotoken());
            else logout();

            resumePracticeExam();

        } else onUserIdentified();
        super.onResumeFragments();
    }


    /**
     * The tilt-driven parallax is enabled only when Utils.hasKitKat() is true; otherwise the
     * background stays static. Both onCreate and onUserIdentified call it.
     */
    private void setBackground() {
        if (Utils.hasKitKat()) {
            parallaxBackground.registerSensorManager();
            parallaxBackground.setTiltSensitivity(2.8f);
        }
    }

    @Override
    protected void onPause() {

        // The practice-exam duration is saved before anything else so that pausing keeps the
        // elapsed time.
        savePracticeExamDuration();

        // Must pair with the registration in onResumeFragments. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // The flag is set before teardown so that account callbacks arriving afterwards skip their
        // fragment commit in onUserIdentified.
        mOnDestroyCalled = true;
        super.onDestroy();
        unbindService(radioConnection);
    }


    @Override
    public void onUserIdentified() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // loginScreenFragment is non-null only after openLoginPage has run. isAdded tells whether
        // that screen is still on the back stack.
        if(loginScreenFragment != null && loginScreenFragment.isAdded()){
            getSupportFragmentManager().popBackStack();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);

            transaction.replace(profileMenuContainerResource, profileMenuFragment);
            transaction.replace(contentMenuContainerResource, contentMenuFragment);
        }else{
            // The grid is rebuilt from the buttons just stored for this user.
            if (mainMenuFragment.isAdded()){
                transaction.detach(mainMenuFragment).attach(mainMenuFragment);
            }

        }
        if(!userManager.isLoggedIn() && profileMenuFragment != null){
            transaction.remove(profileMenuFragment);
            transaction.remove(contentMenuFragment);
            // A removed tab menu cannot be added again (it retains its instance, whose pages'
            // fragment manager is gone), so the next login gets a new one.
            contentMenuFragment = ContentMenuFragment.newInstance(this);
            transaction.replace(contentMenuContainerResource, loginContentFragment);

        }

        // The commit is skipped once onDestroy has started. commitAllowingStateLoss also lets it
        // run after the state has been saved.
        if(!mOnDestroyCalled) {
            transaction.commitAllowingStateLoss();
        }
        if(userManager.isLoggedIn())
            profileMenuFragment.setUserInfo(userManager.getUserFullName(), userManager.getUserEmail());
        setBackground();
        if(userManager.isLoggedIn())
            accountController.getUserPhoto(userManager.getUserId());
    }

    @Override
    public void onUserPhotoFetched() {
        // The profile menu may have been removed by a logout before the photo arrives, so the
        // image is refreshed only while that menu is added.
        if (profileMenuFragment.isAdded()) {
            profileMenuFragment.notifyImage();
        }
    }



    /**
     * Creates a new login screen each time and keeps it in a field, so onUserIdentified and
     * onAPIFailure can check isAdded and pop it. The back-stack entry is what popBackStack later
     * removes.
     */
    private void openLoginPage() {
            loginScreenFragment = LoginScreenFragment.newInstance(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.replace(loginScreenResource, loginScreenFragment, "anadolu_login");
            transaction.addToBackStack("login_screen");
            transaction.commitAllowingStateLoss();
       }

    /**
     * Opens the password page as a WebFragment in the sub-screen container. The arguments give it
     * an empty title, web-page mode, the FAQ icon and the page address.
     */
    private void openPasswordSettingPage() {
        WebFragment webFragment = new WebFragment();
        Bundle data = new Bundle();
        data.putString("title", "");
        data.putBoolean("isWebPage", true);
        data.putInt("iconId", R.raw.icon_faq);
        data.putString("url", "https://www.campus.example/e-posta/sifre-islemleri/sifre-hatirlatma");
        webFragment.setArguments(data);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, webFragment, "anadolu_password").addToBackStack("pass_screen").commitAllowingStateLoss();
    }


    @Override
    public void onAPIFailure(int requestCode, String message, boolean back) {
        message = message.equals("null") || message.length() > 250 ? MainActivity.this.getString(R.string.system_error) : message;
        showPopup(message, ErrorPopupContent.ALERT_POPUP);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(loginScreenFragment != null && loginScreenFragment.isAdded()) {
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void onLoginButtonClicked() {
        // Each button sends an analytics event made of this class's simple name and the localized
        // title of the page being opened.
        sendEvent(getClass().getSimpleName(), getString(R.string.login_page));
        openLoginPage();
    }

    @Override
    public void onPassWordButtonClicked() {
        sendEvent(getClass().getSimpleName(), getString(R.string.password));
        openPasswordSettingPage();
    }

    @Override
    public void onLogoutButtonClicked() {
        // The logout button only opens the no-argument popup. The logout itself is not performed
        // here.
        showPopup();
    }

    @Override
    public void onSettingsButtonClicked() {
        sendEvent(getClass().getSimpleName(), getString(R.string.settings));
        SettingsFragment settingsFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, settingsFragment, "anadolu_settings").addToBackStack("anadolu_settings").commitAllowingStateLoss();
    }

    @Override
    public void onLogoutDialogClicked() {

    }

    @Override
    public void onMainMenuButtonClicked(MenuItems menuId, int menuTitle, int menuImageResourceId) {
        Bundle data = new Bundle();
        data.putSerializable("ClickedMenuID", menuId);
        data.putString("title", getString(menuTitle));
        data.putInt("ClickedMenuImageResourceID", menuImageResourceId);

        sendEvent(getClass().getSimpleName(), getString(menuTitle));

        if(menuId != null) {
            switch (menuId) {
                case ANNOUNCEMENT:
                    AnnouncementTabFragment announcementTabFragment = new AnnouncementTabFragment();
                    data.putBoolean("isHeaderShown", true);
                    announcementTabFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, announcementTabFragment, "duyurular").addToBackStack("duyurular").commitAllowingStateLoss();
                    break;
                case LINKS:
                    LinksTabFragment linksTabFragment = new LinksTabFragment();
                    data.putBoolean("isHeaderShown", true);
                    linksTabFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, linksTabFragment, "bağlantılar").addToBackStack("bağlantılar").commitAllowingStateLoss();
                    break;
                case CALENDAR:
                    CalendarMenuFragment calendarMenuFragment = new CalendarMenuFragment();
                    calendarMenuFragment.setArguments(data);
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, calendarMenuFragment, "takvim").addToBackStack("takvim").commitAllowingStateLoss();
                    break;
                case MAP:
                    // From Android M, permission is requested only when both coarse and fine
                    // location are denied; if either one is granted, the map opens straight away.
                    // Request code 2 must match onRequestPermissionsResult. Below M, permissions
                    // are granted at install time, so the map opens directly.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION},
                                    2);
                        } else {
                            startMapFragment(data);
                        }
                    } else startMapFragment(data);
                    break;
                case REFECTORY:
                    // The page is chosen by role. The idariPersonel, akademikPersonel or
                    // sirketPersoneli roles, demo users and logged-out users get
                    // RestaurantsFragment. The orgunOgrenci or ogrenciIsci roles get the tabbed
                    // host. Anyone else gets the refectory list with type 1. The checks run in
                    // this order, so a user with both a staff and a student role gets
                    // RestaurantsFragment.
                    if(userManager.hasRole(userManager.idariPersonel()) || userManager.hasRole(userManager.akademikPersonel()) || userManager.hasRole(userManager.sirketPersoneli()) || userManager.isDemo() || !userManager.isLoggedIn()) {
                        RestaurantsFragment restaurantsFragment = new RestaurantsFragment();
                        restaurantsFragment.setArguments(data);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, restaurantsFragment, "yemekhane").addToBackStack("yemekhane").commitAllowingStateLoss();
                    } else if(userManager.hasRole(userManager.orgunOgrenci()) || userManager.hasRole(userManager.ogrenciIsci())) {
                        RefectoryTabHostFragment refectoryTabHostFragment = new RefectoryTabHostFragment();
                        data.putBoolean("isHeaderShown", true);
                        refectoryTabHostFragment.setArguments(data);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, refectoryTabHostFragment, "FragmentRefectoryTab").addToBackStack("FragmentRefectoryTab").commitAllowingStateLoss();
                    } else {
                        RefectoryListFragment refectoryListFragment = new RefectoryListFragment();
                        data.putInt("type", 1);
                        refectoryListFragment.setArguments(data);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, refectoryListFragment, "FragmentRefectory").addToBackStack("FragmentRefectory").commitAllowingStateLoss();
                    }
                    break;
            }
        }
    }
    /**
     * Adds isHeaderShown to the bundle it receives, so the caller's bundle changes too.
     */
    private void startMapFragment(Bundle data){
        MapTabFragment mapFragment = new MapTabFragment();
        data.putBoolean("isHeaderShown", true);
        mapFragment.setArguments(data);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom).replace(loginScreenResource, mapFragment, "map").addToBackStack("map").commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Bundle data = new Bundle();
                    data.putString("title", getString(R.string.map));
                    startMapFragment(data);
                }
                return;
            }
        }
    }

    @Override
    public void radioButtonClicked() {
        sendEvent(getClass().getSimpleName(), getString(R.string.play_radio));
        if (isRadioButtonActive) {
            isRadioButtonActive = false;
            // Re-enables the radio button shortly after a click
            new CountDownTimer(400, 5) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    isRadioButtonActive = true;
                }
            }.start();
            if(radioService!=null)
                mainMenuFragment.setImageDrawable(radioService.isPlaying());
            // Before the service binds in onResumeFragments there is nothing to start or stop,
            // so the click is ignored.
            if (radioService == null) return;
            if (!radioService.isPlaying()) {
                radioService.getStartMediaPlayer();
                this.updatePlayPause(true);
            } else {
                radioService.stopMediaPlayer();
                this.updatePlayPause(false);
            }
        }
    }

    @Override
    protected void onStop() {
        // Reports the stop to Google Analytics before the default handling.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }


    @Override
        public void updateMetadata(final RadioSong newRadioSong) {
            if (newRadioSong != null) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }

        @Override
        public void updatePlayPause(boolean playing) {
            mainMenuFragment.setImageDrawable(radioService.isPlaying());
        }

}
