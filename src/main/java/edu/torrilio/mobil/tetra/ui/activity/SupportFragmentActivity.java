package edu.torrilio.mobil.tetra.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamIntroFragment;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Utils;

/**
 * Base activity that maps error popup kinds to actions and routes back presses through the current
 * fragment first.
 */
public abstract class SupportFragmentActivity extends SlidingFragmentActivity implements AnadoluAPIListener {


    public abstract void showPopup();

    /**
     * A content value with no matching case still shows a popup, just with no text or buttons set
     * here.
     */
    public void showPopup(String message, ErrorPopupContent content) {
        Popup popup = new Popup(this);

        switch (content) {

            case ALERT_POPUP_UPDATE_APP:
                popup.cancel(message, getString(R.string.guncelle), new Popup.YesNo() {
                    @Override
                    public void yesClick() {
                        String appPackageName = getPackageName();  // package name of the app
                        // Tries the store app first; if no app handles the market scheme, falls
                        // back to the store web page.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
                break;

            case EXAM_SESSION_INFO:
            case ALERT_POPUP_EMPTY_CONTENT:
            case ALERT_POPUP:
                popup.info(message);
                break;

            case PRACTICE_EXAM_QUESTION_IMAGE_ERROR:
                popup.ok(message, new Popup.Ok() {

                    @Override
                    public void okClick() {
                        getSupportFragmentManager().popBackStack();
                    }
                });
                break;

            case PRACTICE_EXAM_TIME_ALERT:

                popup.ok(message, new Popup.Ok() {
                    @Override
                    public void okClick() {
                        // The intro fragment may already be gone when the button is pressed, hence
                        // the null check before finishing.
                        PracticeExamIntroFragment fragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
                        if (fragment != null)
                            fragment.applyFinishPExam();
                    }
                });
                break;

            case PRACTICE_EXAM_FINISH_CONFIRMATION:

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

        // show can fail if the activity is finishing; the error is printed and the popup is
        // dropped.
        try {
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the back stack from the top, popping each entry until one whose fragment has the same
     * simple class name is found. Classes in different packages with equal simple names match too.
     * Returns null once nothing matches, by which point every entry has been popped.
     */
    public FragmentTemplate backFragment(Class fragmentClass) {

        for (int i = getSupportFragmentManager().getBackStackEntryCount() - 1; i >= 0; i--) {

            // popBackStack is asynchronous, so entries below stay readable by index during the
            // loop.
            if (getFragmentOnStack(i).getClass().getSimpleName().equals(fragmentClass.getSimpleName()))
                return getFragmentOnStack(i);

            getSupportFragmentManager().popBackStack();
        }

        return null;
    }

    @Override
    public void onBackPressed() {

        // Looked up before the back press is handled, since handling it may remove the fragment.
        PracticeExamIntroFragment fragment = (PracticeExamIntroFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));

        try {
            FragmentTemplate fragmentTemplate = Utils.getCurrentFragment(this);
            // A fragment returning true from onBackPressed consumes the event and the default back
            // action is skipped.
            if (fragmentTemplate == null || !fragmentTemplate.onBackPressed())
                super.onBackPressed();

            // Plays the reverse slide animation only when the back stack is empty.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            if ((fragment != null && fragment.isVisible()) && !PracticeExamIntroFragment.isSolved)
                fragment.refreshDb();

        } catch (Exception e) {
            Crashlytics.setString("Exception","AnadoluException");
            Crashlytics.logException(e);
        }

    }

    private FragmentTemplate getFragmentOnStack(int number) {

        // Assumes entries were added with a name equal to the fragment's tag; otherwise the lookup
        // yields null.
        String tag = getSupportFragmentManager().getBackStackEntryAt(number).getName();
        return (FragmentTemplate) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onAPIFailure(int requestCode, final String message, final boolean back) {
        // No popup is shown when the window lacks focus, so such failures pass without notice.
        if (hasWindowFocus())
            new Popup(this).ok(message, new Popup.Ok() {
                @Override
                public void okClick() {
                    // back decides whether the user is also returned to the previous fragment
                    // after acknowledging.
                    if (back)
                        getSupportFragmentManager().popBackStack();
                }
            }).show();
    }
}
