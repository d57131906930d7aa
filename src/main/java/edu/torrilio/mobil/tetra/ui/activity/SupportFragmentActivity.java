/*
 * Abstract base activity with a sliding menu that holds the shared screen behaviour: account
 * callbacks, confirmation and error popups, analytics events, back navigation and practice exam
 * handling. In the account flow an empty validated token logs out, while a real one leads either
 * to fetching user info, which is handed to the account controller, or, for a user already signed
 * in, straight to onUserIdentified. Subclasses must set userManager and accountController, and the
 * popup background view must be bound, before these callbacks arrive. Practice exam screens are
 * found on the support fragment manager by tag.
 */
package edu.torrilio.mobil.tetra.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import edu.torrilio.mobil.tetra.AnadoluApplication;
import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.account.AccountController;
import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.listener.AccountActivityListener;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.listener.PopupEventListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PEQuestionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamIntroFragment;
import edu.torrilio.mobil.tetra.ui.util.CommonUtilities;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.Locale;

public abstract class SupportFragmentActivity extends SlidingFragmentActivity implements AnadoluAPIListener, AccountActivityListener, PopupEventListener {

    /**
     * Assigned by subclasses; sendEvent creates one if it is still null, but setLanguage and
     * logout dereference it directly.
     */
    protected UserManager userManager;
    protected AccountController accountController;

    /**
     * Package-private so the view bindings in this package can assign it; the popup-fragment
     * callbacks switch it between visible and gone to dim the screen.
     */
    View transparentPopupBackground;

    /**
     * Asks for logout confirmation; on yes the session is ended, the event is tracked and the
     * activity is relaunched, in that order.
     */
    public void showPopup() {

        Popup popup = new Popup(this);
        popup.yesNo(getApplicationContext().getString(R.string.logout_detail_text), new Popup.YesNo() {
            @Override
            public void yesClick() {

                logout();
                sendEvent(getClass().getSimpleName(), getString(R.string.logout));
                restartActivity();
            }
        });
        try {
            popup.show();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void restartActivity() {
        // The same intent is reused, so the relaunched activity gets the original extras; the
        // animation override applies to this finish-and-start pair.
        Intent i = getIntent();
        finish();
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_bottom);
    }

    protected void setLanguage() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Only a signed-in user's preference is applied; otherwise the current configuration is
        // left as it is. A preference such as "en" becomes new Locale("en").
        if(userManager.isLoggedIn()){
            conf.locale = new Locale(userManager.getLanguagePreference());
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * Local tables are cleared first. When a signed-in user is logged out, the pending account
     * requests are cancelled, so no late answer signs the user in again; with nobody signed in
     * (as on every resume) a pending sign-in goes on. A push unregister is sent only when a
     * registration id exists, and the session is then dropped and reported as logged out to the
     * controller.
     */
    public void logout(){
        // Runs before the sign-in check, so local data is wiped even when nobody is signed in.
        DatabaseHelper.getHelper(getApplicationContext()).clearAllTables();
        if(userManager.isLoggedIn()) {
            RequestQueue requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
            requestQueue.cancelAll(CommonUtilities.ACCOUNT_TOKEN);
            requestQueue.cancelAll(CommonUtilities.ACCOUNT_API);
        }

        GCMController gcmController = new GCMController(this);
        if(accountController.getRegistrationId() != null && !accountController.getRegistrationId().isEmpty()){
            gcmController.logoutUser(accountController.getRegistrationId());
        }
        userManager.logoutUser();
        accountController.identifylogoutUser();
    }

    @Override
    public void onLoginSucceeded(String token) {
        accountController.login(token);
    }

    @Override
    public void onLoginCancelled() {
        // popBackStack is asynchronous, so the entry is removed only after this method returns.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        getSupportFragmentManager().popBackStack();
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        transaction.commit();
    }

    @Override
    public void onTokenValidated(String token, String userRole) {
        // token must be non-null; an empty string marks an invalid session and triggers a full
        // logout, while a non-empty token fetches user info only when nobody is signed in yet.
        if(token.equals("")) {
            logout();
        } else {
            if(!userManager.isLoggedIn())
                accountController.fetchUserInfo(token, userRole);
            else onUserIdentified();
        }
    }

    @Override
    public void onUserInfoFetched(String jsonUser) {
        accountController.identifyUser(jsonUser);
    }

    @Override
    public void onPopupFragmentOpened() {
        // Requires transparentPopupBackground to be bound, otherwise this throws
        // NullPointerException.
        transparentPopupBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPopupFragmentClosed() {
        transparentPopupBackground.setVisibility(View.GONE);
    }

    @Override
    public void onPopupCancelButtonClicked(ErrorPopupContent content) {
        // The first pop closes the popup fragment; an empty-content alert pops a second entry so
        // the screen behind it closes too, e.g. stack [list, detail, popup] ends as [list].
        getSupportFragmentManager().popBackStack();

        switch (content) {
            case ALERT_POPUP_EMPTY_CONTENT:
                getSupportFragmentManager().popBackStack();
                break;
            case PRACTICE_EXAM_TIME_ALERT:
                // The intro may already be gone, so a missing fragment just skips finishing the
                // exam.
                PracticeExamIntroFragment introFragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
                if (introFragment != null)
                    introFragment.applyFinishPExam();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPopupConfirmButtonClicked(ErrorPopupContent content) {
        // For a finish confirmation three support back-stack entries are popped in all, counting
        // the popup, before the intro fragment finishes the exam; other contents only close the
        // popup.
        getSupportFragmentManager().popBackStack();
        switch (content) {
            case PRACTICE_EXAM_FINISH_CONFIRMATION:
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().popBackStack();
                ((PracticeExamIntroFragment)getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro))).applyFinishPExam();
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    public void sendEvent(String categoryId, String actionId) {
        // May run before a subclass sets userManager, so one is created on demand.
        if(userManager == null)
            userManager =  new UserManager(this);
        // Events are only sent for a user with an id; the hit uses the role status as category and
        // the user id as label, and the screen name set on the tracker stays for its later hits.
        if(userManager.getUserId() != null) {
            Tracker t = ((AnadoluApplication) getApplication()).getDefaultTracker();
            t.setScreenName(categoryId);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory(userManager.getRoleStatus())
                    .setAction(actionId)
                    .setLabel(userManager.getUserId())
                    .build());
        }
    }

    public void showPopup(String message, ErrorPopupContent content) {
        // One Popup is shared by all cases; only the matching branch configures it before the
        // single show call below.
        Popup popup = new Popup(this);

        switch (content) {

            case ALERT_POPUP_UPDATE_APP:
                // The update button opens the app's store page by package name; when no app
                // handles the market scheme, the web page is opened instead.
                popup.cancel(message, getString(R.string.guncelle), new Popup.YesNo() {
                    @Override
                    public void yesClick() {
                        String appPackageName = getPackageName();  // package name of the app
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                break;

            // These three contents share a plain informational popup with no button callback.
            case EXAM_SESSION_INFO:
            case ALERT_POPUP_EMPTY_CONTENT:
            case ALERT_POPUP:
                popup.info(message);
                break;

            case PRACTICE_EXAM_QUESTION_IMAGE_ERROR:
                // Pressing OK pops the top support back-stack entry.
                popup.ok(message, new Popup.Ok() {

                    @Override
                    public void okClick() {
                        getSupportFragmentManager().popBackStack();
                    }
                });
                break;

            case PRACTICE_EXAM_TIME_ALERT:

                // The intro is looked up when OK is pressed, not now, since it may have been
                // removed meanwhile.
                popup.ok(message, new Popup.Ok() {
                    @Override
                    public void okClick() {
                        PracticeExamIntroFragment fragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
                        if (fragment != null)
                            fragment.applyFinishPExam();
                    }
                });
                break;

            case PRACTICE_EXAM_FINISH_CONFIRMATION:

                // Same lookup as the time alert, but behind a yes/no choice; no leaves the exam
                // running.
                popup.yesNo(message, new Popup.YesNo() {
                    @Override
                    public void yesClick() {
                        PracticeExamIntroFragment fragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
                        if (fragment != null)
                            fragment.applyFinishPExam();
                    }
                });
                break;

        }

        try {
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the back stack from the top entry down and returns the first fragment whose class has
     * the same simple name, requesting one pop for every entry passed over. Pops are asynchronous,
     * so the loop still reads the unchanged stack by index. Example: stack [A, B, C] with target A
     * queues pops for C and B, then returns A. With no match every entry is popped and null is
     * returned.
     */
    public FragmentTemplate backFragment(Class fragmentClass) {

        for (int i = getSupportFragmentManager().getBackStackEntryCount() - 1; i >= 0; i--) {

            if (getFragmentOnStack(i).getClass().getSimpleName().equals(fragmentClass.getSimpleName()))
                return getFragmentOnStack(i);

            getSupportFragmentManager().popBackStack();
        }

        return null;
    }

    @Override
    public void onBackPressed() {

        // Taken before the back press is handled, so the later visibility check sees the state
        // after it.
        PracticeExamIntroFragment fragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));

        try {
            FragmentTemplate fragmentTemplate = Utils.getCurrentFragment(this);
            // The current fragment gets the first chance; returning true consumes the press and
            // skips the activity's default handling.
            if (fragmentTemplate == null || !fragmentTemplate.onBackPressed())
                super.onBackPressed();

            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            // Answers are reloaded only while the intro is visible and the exam is unsolved.
            if ((fragment != null && fragment.isVisible()) && !PracticeExamIntroFragment.isSolved)
                fragment.refreshDb();

        } catch (Exception e) {
            // Any failure is reported to Crashlytics with a fixed key and swallowed, so a back
            // press never crashes the activity.
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(e);
        }

    }

    /**
     * A practice exam still running when the activity comes back is closed: the question screen is
     * popped at once, the intro (whose view is made again from its arguments) reloads the questions
     * with every answer given, and the finish confirmation is shown, but only when the question
     * fragment is added, one of the two screens is visible and the exam is not yet solved.
     */
    protected void resumePracticeExam() {
        PracticeExamIntroFragment pEIntroFragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
        // The question screen uses a literal tag, unlike the intro's string-resource tag; both
        // must match the tags used when they were added.
        PEQuestionFragment pEQuestionFragment = (PEQuestionFragment) getSupportFragmentManager().findFragmentByTag("pEQuestionFragment");

        if (pEIntroFragment != null) {
            if ((pEIntroFragment.isVisible() || (pEQuestionFragment != null && pEQuestionFragment.isVisible())) && (pEQuestionFragment != null && pEQuestionFragment.isAdded()) && (!PracticeExamIntroFragment.isSolved)) {
                // The immediate pop runs synchronously, so the intro is on top again before it
                // reloads and shows the confirmation.
                pEQuestionFragment.getFragmentManager().popBackStackImmediate();
                pEIntroFragment.refreshDb();
                pEIntroFragment.showErrorPopup(getString(R.string.finishexampopuptext), ErrorPopupContent.PRACTICE_EXAM_FINISH_CONFIRMATION);
            }
        }
    }

    /**
     * The remaining exam duration is saved while either exam screen is visible.
     */
    protected void savePracticeExamDuration() {
        PracticeExamIntroFragment pEIntroFragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
        PEQuestionFragment pEQuestionFragment = (PEQuestionFragment) getSupportFragmentManager().findFragmentByTag("pEQuestionFragment");

        if (pEIntroFragment != null) {
            // Unlike resumePracticeExam, this does not check isSolved, so a solved exam's duration
            // is saved too.
            if ((pEIntroFragment.isVisible() || (pEQuestionFragment != null && pEQuestionFragment.isVisible()))) {
                pEIntroFragment.updateDurationToDb();
            }
        }
    }

    /**
     * Treats the back-stack entry name as the fragment tag, so fragments must be pushed with a
     * name equal to their tag; index 0 is the bottom entry, and a tag with no fragment gives null.
     */
    private FragmentTemplate getFragmentOnStack(int number) {

        String tag = getSupportFragmentManager().getBackStackEntryAt(number).getName();
        return (FragmentTemplate) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onAPIFailure(int requestCode, final String message, final boolean back) {
        // The popup is shown only while the window has focus; requestCode is not used. When back
        // is true, OK pops the top support back-stack entry.
        if (hasWindowFocus())
            new Popup(this).ok(message, new Popup.Ok() {
                @Override
                public void okClick() {
                    if (back)
                        getSupportFragmentManager().popBackStack();
                }
            }).show();
    }
}
