/*
 * Every screen lives in main_frame: switchContent and openLoginPage push fragments onto the back
 * stack, the no-connection fragment is added there without one, and popup() stacks fragments in a
 * separate container over it. showHome builds the side menu and home for the login state and
 * records that state in homeLoggedIn; onUserIdentified compares against it, so a re-validation
 * that changes nothing leaves the open screen alone. Resume and pause pair the connectivity
 * receiver's registration, and onInternetConnectionStatusChanged shows or removes the offline
 * screen. Fragments and controllers drive the header title, toolbar, badge and chat button through
 * the public methods.
 */
package edu.torrilio.mobil.tetra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.AnadoluApplication;
import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.account.AccountController;
import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekController;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekResult;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.InternetConnectionListener;
import edu.torrilio.mobil.tetra.receiver.ConnectivityReceiver;
import edu.torrilio.mobil.tetra.ui.activity.pdf.PdfFragment;
import edu.torrilio.mobil.tetra.ui.fragment.BulkDownloadFragment;
import edu.torrilio.mobil.tetra.ui.fragment.LoginScreenFragment;
import edu.torrilio.mobil.tetra.ui.fragment.NoConnectionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.NotificationListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.SettingsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.SlideMainFragment;
import edu.torrilio.mobil.tetra.ui.fragment.SlidingMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.WebFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.AOSDestekFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.AOSDestekTicketDetailFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.AOSDestekTicketsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.AofExamResultYearTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ExamSessionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ExamSessionInfoFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ExamUnitsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.IkinciUniversiteFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.ResponsibilityChaptersFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.CanliDersListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.EOgrenmeFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.CourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.MaterialFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.MaterialMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PEQuestionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamIntroFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements.AnnouncementItemFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements.AnnouncementPopupFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements.AnnouncementTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarItemFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.CalendarTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.calendar.YDCalendarMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links.LinksItemFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links.LinksTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map.MapTabFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RestaurantListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RestaurantsFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.AttendanceFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.ExamResultYearTabHostFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessageTypesFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessagesCourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.ScheduleListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.AcademicCourseListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.PortalItemFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.PortalMenuFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.StudentGradesFragment;
import edu.torrilio.mobil.tetra.ui.fragment.personeltabs.StudentListByCourseFragment;
import edu.torrilio.mobil.tetra.ui.util.AppRater;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;

/**
 * Main activity of the app: the side menu (SlidingMenuFragment) behind the content, the home screen
 * (SlideMainFragment) in main_frame, and switchContent, which opens every other screen over it.
 */
public class SliderActivity extends SupportFragmentActivity implements InternetConnectionListener {

    /**
     * Static, so the value outlives this activity instance and is shared by all code that reads
     * it; it starts at -1.
     */
    static public int selectedQuestionPos = -1;

    /**
     * Used both as the login page's fragment tag and as its back-stack name; onUserIdentified
     * finds the page by it and pops through it.
     */
    private static final String tagLoginScreen = "anadolu_login";

    View toolbar;
    View popup;
    TextView headerTitle;
    View badgeView;
    TextView badge;
    View notificationView;
    View logo;
    WebView chatView;
    View chat;

    private SlidingMenuFragment slidingMenuFragment;
    private SlideMainFragment slideMainFragment;
    private NoConnectionFragment noConnectionFragment;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Login state the current menu and home were built for; onUserIdentified rebuilds when the
     * state now differs.
     */
    private boolean homeLoggedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, which recreates any saved fragments, so the sizes are in
        // place before those fragments start.
        new Preferences().setScreenSizes(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        // The side menu's layout goes behind the content; showHome puts SlidingMenuFragment into
        // its menu_frame.
        setBehindContentView(R.layout.menu_frame);
        AnadoluApplication.setmContext(this);
        ButterKnife.bind(this);

        // userManager and accountController are inherited fields; they must be set before showHome
        // and onResumeFragments read them.
        userManager = new UserManager(this);
        accountController = new AccountController(this, this, this);
        setLanguage();
        // One instance for the activity's life; onInternetConnectionStatusChanged adds or removes
        // it, checking isAdded first.
        noConnectionFragment = NoConnectionFragment.newInstance(this);
        // Given this activity as its InternetConnectionListener; onResumeFragments registers it
        // and onPause unregisters it.
        connectivityReceiver = new ConnectivityReceiver(this);

        // The bell opens the notification list through the same switchContent path as the menu
        // buttons.
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchContent(Enums.Button.NOTIFICATIONS, null);
            }
        });
        // Runs after every back-stack change, including popups from popup(), so the popup
        // container and the header follow pops made with the back key.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A popup closed by back leaves its container empty (its fragment is still found
                // while it slides out, then removing); the home screen has no title.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.popup);
                if (shown == null || shown.isRemoving()) {
                    popup.setVisibility(View.GONE);
                    transparentPopupBackground.setVisibility(View.GONE);
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                    hideHeaderTitle();
            }
        });

        // The login buttons of the home screen and the side menu open the login page.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The false argument passed below limits these callbacks to this manager's own
            // fragments, not their child fragments.
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // The two fragments name their button differently, so the id is picked by type
                // first; a view of any other fragment is searched too, but the instanceof test
                // then skips it.
                View login = v.findViewById(f instanceof SlideMainFragment ? R.id.login_btn : R.id.login_button);
                if (login != null && (f instanceof SlideMainFragment || f instanceof SlidingMenuFragment))
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openLoginPage();
                        }
                    });
            }
        }, false);

        // Home is built before the notification and settings screens are opened, so their
        // transactions queue after it and sit on top.
        showHome();
        AppRater.app_launched(this);
        openNotification(getIntent());
        // A settings extra in the launch intent opens the settings screen over home.
        if (getIntent().getBooleanExtra("settings", false))
            switchContent(Enums.Button.SETTINGS, null);
    }

    /**
     * Puts a new side menu and home screen in place, built for the current login state. A screen
     * open over the home (a push notification's, or one left open when the app went to the
     * background and is validated again on resume) stays on top.
     */
    private void showHome() {
        // Recorded first, so onUserIdentified can compare later login states with the one this
        // build used.
        homeLoggedIn = userManager.isLoggedIn();
        // Fresh instances each time, so both are built for the login state as it is now.
        slidingMenuFragment = new SlidingMenuFragment();
        slideMainFragment = new SlideMainFragment();
        FragmentTransaction home = getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, slidingMenuFragment);
        // While a stacked screen shows in main_frame, replacing main_frame would swap it out, so
        // only the menu is renewed then.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            home.replace(R.id.main_frame, slideMainFragment);
        // commitAllowingStateLoss, used for every transaction here, lets the change go through
        // after onSaveInstanceState; it may then be lost if the activity is recreated.
        home.commitAllowingStateLoss();
    }

    /**
     * A push notification tapped by the user: shows it, tells the server it was opened from the app
     * and opens the screen it redirects to.
     */
    private void openNotification(Intent intent) {
        // Only a launch from a tapped notification carries this title; any other intent stops
        // here.
        String title = intent.getStringExtra("notification_title");
        if (title == null)
            return;
        String webContent = intent.getStringExtra("notification_web_content");
        // A non-empty web content opens the web popup; otherwise the message and the optional
        // bitmap extra are shown.
        Popup notificationPopup = new Popup(this);
        (webContent != null && !webContent.equals("")
                ? notificationPopup.infoWeb(title, webContent)
                : notificationPopup.info(title, intent.getStringExtra("notification_message"), intent.getStringExtra("notification_bitmap"))).show();

        new GCMController(this).setNotificationState(intent.getStringExtra("notification_messageId"), "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");

        // A button without a case in switchContent opens nothing.
        Enums.Button redirect = (Enums.Button) intent.getSerializableExtra("notification_redirect");
        if (redirect != null)
            switchContent(redirect, null);
    }

    private void openLoginPage() {
        sendEvent(getClass().getSimpleName(), getString(R.string.login_page));
        // Brings the content over the side menu, in case the menu is open, before the page is
        // pushed.
        showContent();
        // Pushed under tagLoginScreen, which onUserIdentified later uses to find and pop it.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.main_frame, LoginScreenFragment.newInstance(this), tagLoginScreen)
                .addToBackStack(tagLoginScreen)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the screen of a menu button over the home screen. The fragment's tag, which is also its
     * back-stack name and its header title, is the "title" argument or the button's own title.
     */
    public void switchContent(Enums.Button button, Bundle args) {
        // A null button opens nothing; null args become an empty Bundle, which the cases below
        // fill.
        if (button == null)
            return;
        if (args == null)
            args = new Bundle();
        // Example: args with title "Exams" give the tag "Exams"; with no title the tag is the
        // button's definition string, and a few cases below replace it with a fixed tag.
        String tag = args.getString("title") != null ? args.getString("title") : getString(button.getDefinition());
        Fragment fragment = null;

        switch (button) {
            case EXAM_RESULT:
                // putSerializable overwrites any id the caller passed in args.
                args.putSerializable("id", "Course_List_Student");
                fragment = new AofExamResultYearTabHostFragment();
                break;
            case E_OGRENME:
                fragment = new EOgrenmeFragment();
                break;
            case ABOUT_EXAM:
                fragment = new ExamUnitsFragment();
                break;
            case AOF_ACADEMIC_CALENDAR:
                fragment = new YDCalendarMenuFragment();
                break;
            case SINAV_GIRIS_BELGELERI:
                fragment = new ExamSessionFragment();
                break;
            case SINAV_SORUMLULUK_UNITELERI:
                fragment = new ResponsibilityChaptersFragment();
                break;
            case ONCAMPUS_MESSAGES:
            case AKADEMIKMESAJLAR:
                fragment = new MessagesCourseListFragment();
                break;
            case ONCAMPUS_EXAM_RESULT:
                args.putSerializable("id", "Oncampus_Course");
                fragment = new ExamResultYearTabHostFragment();
                break;
            case ONCAMPUS_SCHEDULE:
                fragment = new ScheduleListFragment();
                break;
            case ONCAMPUS_ANNOUNCEMENTS:
                // Both announcement buttons open AnnouncementItemFragment and only the type
                // argument differs; the two links cases below work the same way.
                args.putSerializable("type", SubMenuItems.ANNOUNCEMENT);
                fragment = new AnnouncementItemFragment();
                break;
            case ANNOUNCEMENTS:
                args.putSerializable("type", SubMenuItems.AOF_ANNOUNCEMENT);
                fragment = new AnnouncementItemFragment();
                break;
            case ONCAMPUS_ATTENDANCE:
                fragment = new AttendanceFragment();
                break;
            case ORGUN_LINKS:
                args.putSerializable("type", SubMenuItems.FORMAL_LINKS);
                fragment = new LinksItemFragment();
                break;
            case AOF_LINKS:
                args.putSerializable("type", SubMenuItems.AOF_LINKS);
                fragment = new LinksItemFragment();
                break;
            case AOSDESTEK_TICKETS:
                fragment = new AOSDestekTicketsFragment();
                break;
            case AOSDESTEK_TICKETDETAIL:
                fragment = new AOSDestekTicketDetailFragment();
                break;
            case AOSDESTEK_NEWTICKET:
                fragment = new AOSDestekFragment();
                break;
            case COURSE_LIST:
                fragment = new CourseListFragment();
                break;
            case WEB_VIEW:
                fragment = new WebFragment();
                break;
            case EXAM_SESSION_INFO:
                fragment = new ExamSessionInfoFragment();
                break;
            case MATERIAL_MENU:
                fragment = new MaterialMenuFragment();
                break;
            case PRACTICE_EXAM:
                fragment = new PracticeExamMenuFragment();
                break;
            case CHAPTER_LIST:
                fragment = new MaterialFragment();
                break;
            case YOUTUBE:
                // No fragment here: the playlist or video id from args is appended to the matching
                // URL and opened with ACTION_VIEW, and the return skips the analytics event.
                String video = args.getBoolean("isPlaylist") ? "https://www.youtube.com/playlist?list=" : "https://www.youtube.com/watch?v=";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video + args.getString("id"))));
                return;
            case PEQUESTIOM:
                // Fixed tag and back-stack name, whatever title args carry.
                tag = "pEQuestionFragment";
                fragment = new PEQuestionFragment();
                break;
            case ANNOUNCEMENT_POPUP:
                fragment = new AnnouncementPopupFragment();
                break;
            case PRACTICE_EXAM_INTRO:
                fragment = new PracticeExamIntroFragment();
                break;
            case ONCAMPUS_EVENT:
            case CALENDAR_ITEM:
                fragment = new CalendarItemFragment();
                break;
            case ONCAMPUS_ACADEMIC_CALENDAR:
                fragment = new CalendarTabFragment();
                break;
            case SETTINGS:
                fragment = new SettingsFragment();
                break;
            case PDF:
                fragment = new PdfFragment();
                break;
            case LINKS:
                fragment = new LinksTabFragment();
                break;
            case CALENDAR:
                fragment = new CalendarMenuFragment();
                break;
            case ANNOUNCEMENT:
                fragment = new AnnouncementTabFragment();
                break;
            case MAP:
                // The map opens once a location permission is granted; request code 2 comes back
                // in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are asked for at once; the answer comes back in
                    // onRequestPermissionsResult under request code 2.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                    return;
                }
                fragment = new MapTabFragment();
                break;
            case REFECTORY:
                // Staff, demo and guest users see the restaurants, the two student roles the tab
                // host, everyone else the list with type 1.
                if (userManager.hasRole(userManager.idariPersonel()) || userManager.hasRole(userManager.akademikPersonel()) || userManager.hasRole(userManager.sirketPersoneli()) || userManager.isDemo() || !userManager.isLoggedIn()) {
                    fragment = new RestaurantsFragment();
                } else if (userManager.hasRole(userManager.orgunOgrenci()) || userManager.hasRole(userManager.ogrenciIsci())) {
                    // Fixed tags replace the title here; ONCAMPUS_REFECTORY and REFECTORY_LIST
                    // reuse "FragmentRefectoryTab" and "FragmentRefectory".
                    tag = "FragmentRefectoryTab";
                    fragment = new RefectoryTabHostFragment();
                } else {
                    tag = "FragmentRefectory";
                    // The type argument 1 is set only on this path; REFECTORY_LIST opens the same
                    // list with whatever type args carry.
                    args.putInt("type", 1);
                    fragment = new RefectoryListFragment();
                }
                break;
            case PORTAL:
                fragment = new PortalMenuFragment();
                break;
            case ONCAMPUS_REFECTORY:
                tag = "FragmentRefectoryTab";
                fragment = new RefectoryTabHostFragment();
                break;
            case AKADEMIKDERSLER:
                fragment = new AcademicCourseListFragment();
                break;
            case STUDENT_GRADES:
                fragment = new StudentGradesFragment();
                break;
            case REFECTORY_LIST:
                tag = "FragmentRefectory";
                fragment = new RefectoryListFragment();
                break;
            case RESTAURANT_LIST:
                fragment = new RestaurantListFragment();
                break;
            case MESSAGE_TYPES:
                fragment = new MessageTypesFragment();
                break;
            case STUDENT_LIST_BY_COURSE:
                fragment = new StudentListByCourseFragment();
                break;
            case PORTAL_ITEM:
                fragment = new PortalItemFragment();
                break;
            case BULK_DOWNLOAD:
                fragment = new BulkDownloadFragment();
                break;
            case CANLI_DERS_LIST:
                fragment = new CanliDersListFragment();
                break;
            case NOTIFICATIONS:
                fragment = new NotificationListFragment();
                break;
            case IKINCI_UNIVERSITE:
                fragment = new IkinciUniversiteFragment();
                break;
            // Buttons without a case here open nothing.
            default:
                return;
        }

        // The event name is the final tag, so a fixed tag is reported instead of the title.
        sendEvent(getClass().getSimpleName(), tag);
        fragment.setArguments(args);
        showContent();
        // replace plus addToBackStack lets back restore the previous screen of main_frame; the
        // same slide animations run on push and pop.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.main_frame, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first permission asked for is coarse, so grantResults[0] is its answer; on a grant
        // switchContent runs again and now passes the check.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            switchContent(Enums.Button.MAP, null);
    }

    /**
     * Shows a fragment over the screen in the popup container, with the dimmed background; it
     * closes with back.
     */
    public void popup(Fragment fragment) {
        // The class name serves as tag and back-stack name, so two popups of one class share a
        // tag.
        String tag = fragment.getClass().getSimpleName();
        // Made visible before the commit; the back-stack listener hides both once the popup is
        // gone.
        popup.setVisibility(View.VISIBLE);
        transparentPopupBackground.setVisibility(View.VISIBLE);
        // add rather than replace, so an earlier popup in the container stays under a new one.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_top)
                .add(R.id.popup, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * hideHeaderTitle and setHeaderTitle swap title and logo, so exactly one of the two is visible
     * after either call.
     */
    public void hideHeaderTitle() {
        headerTitle.setVisibility(View.GONE);
        logo.setVisibility(View.VISIBLE);
    }

    public void hideHeaderView() {
        toolbar.setVisibility(View.GONE);
    }

    public void showHeaderView() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
        headerTitle.setVisibility(View.VISIBLE);
        logo.setVisibility(View.GONE);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * The badge shows the number of unread notifications and hides at zero.
     */
    public void setNotificationsCount(String count) {
        // Text that is not a number counts as zero: it is still written to the badge, but the
        // badge hides. Example: "3" shows it, "0" and "" hide it.
        int unread = 0;
        try {
            unread = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        badge.setText(count);
        badgeView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * When online, a logged-in user is re-validated with the stored token; otherwise the local
     * session is cleared, and a practice exam left running is asked to be finished. Offline, the
     * screens are rebuilt from what is stored. Pausing saves a running exam's remaining time.
     */
    @Override
    protected void onResumeFragments() {
        // Registered on each resume; onPause unregisters it, and unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two calls stay paired.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (Connectivity.isConnected(this)) {
            if (userManager.isLoggedIn())
                accountController.login(userManager.getKeySsotoken());
            else logout();

            // Asked only when online, after the login check has been started.
            resumePracticeExam();
        } else {
            // Offline, the no-connection screen is placed over main_frame and the session is left
            // as stored.
            onInternetConnectionStatusChanged(false);
        }
        super.onResumeFragments();
    }

    @Override
    protected void onPause() {
        savePracticeExamDuration();
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onInternetConnectionStatusChanged(boolean isConnected) {
        // The isAdded checks make repeated reports of the same state do nothing.
        if (isConnected) {
            if (noConnectionFragment.isAdded())
                getSupportFragmentManager().beginTransaction().remove(noConnectionFragment).commitAllowingStateLoss();
        } else if (!noConnectionFragment.isAdded()) {
            // add, not replace, and no back stack: the offline screen lies over whatever
            // main_frame shows, and removing it uncovers that screen again.
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, noConnectionFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNoInternetConnectionButtonClicked() {
        // Re-checks the connection; if still offline nothing changes, since the screen is already
        // added.
        onInternetConnectionStatusChanged(Connectivity.isConnected(this));
    }

    /**
     * Closes the login screen when it is open and rebuilds the side menu and home screen for the
     * identified (or logged-out) user. A re-validation on resume that leaves the user as he was
     * keeps the screen that is open (e.g. the one a push notification redirected to). An AOF
     * student is shown the chat button while the AOS Destek chat is active.
     */
    @Override
    public void onUserIdentified() {
        // No transactions on an activity that is finishing.
        if (isFinishing())
            return;
        boolean loginScreen = getSupportFragmentManager().findFragmentByTag(tagLoginScreen) != null;
        // popBackStackImmediate removes the login page and everything above it at once, so the
        // back-stack count showHome reads is already current.
        if (loginScreen)
            getSupportFragmentManager().popBackStackImmediate(tagLoginScreen, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Example: home was built logged out and the user is now logged in, so homeLoggedIn false
        // differs from true and the screens are rebuilt; with both equal and no login page, the
        // open screen stays.
        if (loginScreen || homeLoggedIn != userManager.isLoggedIn())
            showHome();
        // Asked for on each logged-in identification, even when nothing was rebuilt.
        if (userManager.isLoggedIn())
            accountController.getUserPhoto(userManager.getUserId());
        // Only AOF students ask for the chat status; for anyone else the chat button is left as it
        // is.
        if (userManager.hasRole(userManager.aofOgrenci()))
            new AOSDestekController(this) {
                @Override
                public void onResult(ControllerResult result) {
                    AOSDestekResult chatResult = (AOSDestekResult) result;
                    // && short-circuits, so a failed request hides the button without reading
                    // getChatStatus.
                    boolean active = chatResult.getResultCode() == ControllerResult.SUCCESS && chatResult.getChatStatus().isActive();
                    chat.setVisibility(active ? View.VISIBLE : View.GONE);
                }
            }.getChatStatus();
    }

    @Override
    public void onUserPhotoFetched() {
        // The menu fragment may not be added yet, e.g. just after showHome's asynchronous commit,
        // so the image is pushed only to an added one.
        if (slidingMenuFragment.isAdded())
            slidingMenuFragment.notifyImage();
    }
}
