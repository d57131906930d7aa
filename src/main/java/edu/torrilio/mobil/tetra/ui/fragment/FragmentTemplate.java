/*
 * Base class for the app's fragments: it records the host activity on attach and offers helpers
 * that pass header, navigation and popup requests on to the host. Most helpers act only when the
 * host is a SliderActivity and otherwise do nothing; the popup helpers use mActivity, which is set
 * only for a SupportFragmentActivity host. onStart shows the fragment's tag as the header title,
 * and sendClassName with sendEvent logs a select-content event to Firebase Analytics, tagging the
 * signed-in user. Subclasses must supply getClassName.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.listener.PopupEventListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.Shimmer;

import java.util.ArrayList;

public abstract class FragmentTemplate extends Fragment {

	/**
	 * Set in onAttach only when the host is a SupportFragmentActivity; otherwise it stays null.
	 */
	public SupportFragmentActivity mActivity;

	private boolean isTitleAnimating;
	private ProgressBar progressBar;
	private Shimmer shimmer;

	/**
	 * Returns a new UserManager on each call, or null when no SupportFragmentActivity is attached.
	 */
	protected UserManager getUserManager() {

		if (mActivity != null)
			return new UserManager(mActivity);
		return null;
	}

	protected boolean hasRole(UserRole role) {
		return role != null;
	}

	/**
	 * Returns false by default; a subclass may override it to handle the back press itself.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void switchFragment(Enums.Button menuId) {
		switchFragment(menuId, null);
	}

	/**
	 * Passes the request on to SliderActivity.switchContent; arguments may be null, which is what
	 * the one-argument overload passes.
	 */
	public void switchFragment(Enums.Button menuId, Bundle arguments) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof SliderActivity)
			((SliderActivity) getActivity()).switchContent(menuId, arguments);
	}

	public void popup(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof SliderActivity)
			((SliderActivity) getActivity()).popup(fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		// FragmentPagerAdapter gives its pages automatic tags that start with "android:switcher",
		// so such pages do not overwrite the header.
		if (getTag() != null && getTag() != "" && !getTag().startsWith("android:switcher")) {
			setHeaderTitle(getTag());
			Log.i("FRAGMENT TAG: ", getTag());
		}
	}

	public abstract String getClassName();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Any other host leaves mActivity unchanged, which is null on the first attach.
		if (context instanceof SupportFragmentActivity) {
			mActivity = (SupportFragmentActivity) context;
		}
	}

	/**
	 * Hide header title if a fragment activation is under slider activity
	 */
	protected void hideHeaderTitle() {
		if (getActivity() != null && getActivity() instanceof SliderActivity) {
			((SliderActivity) getActivity()).hideHeaderTitle();
		}
	}

	/**
	 * Hide header view if a fragment activation is under slider activity
	 */
	protected void hideHeaderView() {
		if (getActivity() != null && getActivity() instanceof SliderActivity) {
			((SliderActivity) getActivity()).hideHeaderView();
		}
	}

	/**
	 * Show header view if a fragment activation is under slider activity
	 */
	protected void showHeaderView() {
		if (getActivity() != null && getActivity() instanceof SliderActivity) {
			((SliderActivity) getActivity()).showHeaderView();
		}
	}

	protected void setHeaderTitle(String title) {
		if (getActivity() != null && getActivity() instanceof SliderActivity) {
			((SliderActivity) getActivity()).setHeaderTitle(title);
		}
	}

	/**
	 * Sets only a LinearLayoutManager, vertical by default, on the given view; a null view is
	 * ignored.
	 */
	protected void setRecyclerAdapter(RecyclerView recyclerView) {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

		if (recyclerView != null) {
			recyclerView.setLayoutManager(linearLayoutManager);
		}
	}

	/**
	 * The title animation hooks do nothing in this class, and the shimmer variant returns null.
	 */
	protected void startTitleAnimation() {
	}

	protected Shimmer startTitleAnimationWithGetShimmer() {
		return null;
	}

	protected void stopTitleAnimation(Shimmer sShimmer) {
	}

	protected void stopTitleAnimation() {
	}

	/**
	 * Does anything only if the host implements PopupEventListener: it passes the page, sub-item,
	 * icon and meal ids as arguments, hands the list to a new PopupFragment and adds it over
	 * main_frame, sliding from the top in both directions. The same tag names the fragment and its
	 * back-stack entry, so a back press removes it. commitAllowingStateLoss lets this run after
	 * state has been saved, but the popup may then be lost when the activity is restored.
	 */
	protected void showPopup(MenuItems menu, int iconId, SubMenuItems subItem, ArrayList arrayList, int mealID) {

		if (mActivity instanceof PopupEventListener) {
			Bundle args = new Bundle();
			args.putSerializable("pageID", menu);
			args.putSerializable("menuItemID", subItem);
			args.putInt("iconId", iconId);
			args.putInt("mealId", mealID);
			PopupFragment fragment = PopupFragment.newInstance((PopupEventListener) mActivity);
			fragment.setRefectoryList(arrayList, getActivity());
			fragment.setArguments(args);

			if (mActivity != null) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top,
						R.anim.slide_in_top, R.anim.slide_out_top);
				ft.add(R.id.main_frame, fragment, "anadolu_popup")
						.addToBackStack("anadolu_popup").commitAllowingStateLoss();
			}
		}
	}

	public void showErrorPopup(String contentMessage) {

		showErrorPopup(contentMessage, ErrorPopupContent.ALERT_POPUP);
	}

	public void showErrorPopup(String contentMessage, ErrorPopupContent errorPopupContent) {
		// Does nothing while no SupportFragmentActivity is attached.
		if (mActivity != null
				&& mActivity instanceof SupportFragmentActivity) {

			mActivity.showPopup(contentMessage, errorPopupContent);
		}
	}

	/**
	 * Forwards an event to the hosting SliderActivity.
	 */
	public void sendEvent(String event, String valueKey) {

		if (getActivity() instanceof SliderActivity) {

			((SliderActivity) getActivity()).sendEvent(event, valueKey);
		}
	}

	protected boolean isTitleAnimating() {
		return isTitleAnimating;
	}

	private void setTitleAnimating(boolean titleAnimating) {
		isTitleAnimating = titleAnimating;
	}

	/**
	 * Logs a SELECT_CONTENT event. When a user is logged in, their email becomes the Analytics
	 * user id and also the name of a user property whose value is the role status.
	 */
	public void sendEvent(Bundle itemBundle) {
		if (getContext() != null && itemBundle != null) {
			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
			if (getUserManager().isLoggedIn()) {
				firebaseAnalytics.setUserId(getUserManager().getUserEmail());
				firebaseAnalytics.setUserProperty(getUserManager().getUserEmail(), getUserManager().getRoleStatus());
			}
			firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, itemBundle);
		}
	}

	/**
	 * A null className falls back to the fragment tag and then to an empty string; the same value
	 * fills the item name, item id, value and a custom select_content key.
	 */
	public void sendClassName(String className) {
		Bundle bundle = new Bundle();
		if (className == null) {
			if (getTag() != null) {
				className = getTag();
			} else {
				className = "";
			}
		}

		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, className);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, className);
		bundle.putString(FirebaseAnalytics.Param.VALUE, className);
		bundle.putString("select_content", className);
		sendEvent(bundle);
	}
}
