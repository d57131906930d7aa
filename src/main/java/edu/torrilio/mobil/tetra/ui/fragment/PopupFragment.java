/*
 * A dismissible popup that, for the refectory page, lists refectory names in one always-expanded
 * group and passes the tapped name's position back to the refectory screen. The caller fills the
 * names with setRefectoryList and supplies pageID, menuItemID and mealId as arguments before the
 * view is created. onCreateView reads those, caps the popup height at five squares and makes the
 * close icon pop the back stack. A child tap picks the meal tab from mealId and, depending on the
 * user's role, hands the position to a tab of RefectoryTabHostFragment or to a standalone
 * RefectoryListFragment, then closes. The listener hears open and close from onStart, onPause and
 * onHiddenChanged.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.PopupEventListener;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryListFragment;
import edu.torrilio.mobil.tetra.ui.fragment.mainmenu.refectory.RefectoryTabHostFragment;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.ResizableImageView;
import edu.torrilio.mobil.tetra.ui.view.TextViewLightWithHalfHeight;

import java.util.ArrayList;

public class PopupFragment extends FragmentTemplate {

    /**
     * Told when the popup opens and closes; set by newInstance, or taken from the host activity in
     * onAttach when that left it null.
     */
    private PopupEventListener popupEventListener;

    @BindView(R.id.popup_list) ExpandableListView popupList;

    private SubMenuItems menuItemID;
    private MenuItems pageID;
    /**
     * Starts empty so the adapter has zero groups if setRefectoryList is never called; each
     * setRefectoryList call replaces it.
     */
    private ArrayList<Refectory> refectories = new ArrayList<>();

    /**
     * Decides which meal tab receives the selection in the child click handler; a missing argument
     * reads as 0.
     */
    int mealId;

    @BindView(R.id.cancelImage) ResizableImageView cancelImage;
    @BindView(R.id.applyImage) ResizableImageView applyImage;

    UserManager userManager;

    public static PopupFragment newInstance(PopupEventListener popupEventListener) {
        PopupFragment popupFragment = new PopupFragment();
        popupFragment.popupEventListener = popupEventListener;

        return popupFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (popupEventListener == null && context instanceof PopupEventListener) {
            popupEventListener = (PopupEventListener) context;
        }
    }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments holding pageID are required: a null bundle, or switching on a null pageID,
        // throws NullPointerException.
        Bundle bundle = getArguments();
        pageID = (MenuItems) bundle.getSerializable("pageID");
        menuItemID = (SubMenuItems) bundle.getSerializable("menuItemID");
        mealId = bundle.getInt("mealId");

        final View rootView = inflater.inflate(R.layout.fragment_popup, container, false);
        ButterKnife.bind(this, rootView);

        userManager = getUserManager();

        Utils.setDrawableFromSVG(getActivity(), cancelImage, R.raw.icons_close);
        Utils.setDrawableFromSVG(getActivity(), applyImage, R.raw.icons_checked);
        // INVISIBLE rather than GONE keeps the apply icon's space in the layout.
        applyImage.setVisibility(View.INVISIBLE);

        // Posted so it runs after layout, when getHeight has a measured value; during onCreateView
        // the height is still 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // E.g. a square length of 120 px gives a cap of 600; a 750 px root is set to 600,
                // while a 500 px root is left as it is.
                int maxHeight = 5 * Preferences.getSquareLength();
                if (rootView.getHeight() > maxHeight) {
                    // The cast needs the parent to give the root MarginLayoutParams, otherwise it
                    // throws ClassCastException.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    params.height = maxHeight;
                    rootView.setLayoutParams(params);
                }
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the popup means popping the back stack, which returns to the screen
                // below.
                getFragmentManager().popBackStack();
            }
        });

        // Only REFECTORY is handled; if setRefectoryList was not called before this view is created,
        // refectories is empty and the empty view is shown.
        switch (pageID) {
            case REFECTORY:

                RefectoryAdapter adapter = new RefectoryAdapter();
                popupList.setAdapter(adapter);
                // Shown when the adapter has no groups, i.e. when setRefectoryList was not called
                // first.
                View emptyView = inflater.inflate(R.layout.layout_popup_empty, popupList, false);
                popupList.setEmptyView(emptyView);

                // Expands each group present now; after setRefectoryList that is the single group
                // at index 0.
                for (int i = 0; i < refectories.size(); i++) {
                    popupList.expandGroup(i);
                }
                popupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                        // Returning true consumes group clicks, so the group can never be
                        // collapsed.
                        return true;
                    }
                });

                break;
        }

        popupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                int position = 0;

                switch (pageID) {
                    case REFECTORY:

                        // öğün sekmesini seç
                        position = mealId == 1 ? 1 : mealId == 74257280 ? 2 : 0;



                        // Demo users and the two roles checked here use the tabbed refectory
                        // screen; everyone else uses the single list found by tag
                        // "FragmentRefectory".
                        if (userManager.isDemo() || hasRole(userManager.orgunOgrenci()) || hasRole(userManager.ogrenciIsci())) {
                            RefectoryTabHostFragment hostFragment = (RefectoryTabHostFragment) getActivity()
                                    .getSupportFragmentManager()
                                    .findFragmentByTag("FragmentRefectoryTab");

                            // The popup closes only when the target fragment is found; otherwise
                            // the tap is ignored and the popup stays open.
                            if (hostFragment != null && hostFragment.getFragments() != null && hostFragment.getFragments().get(position) != null) {
                                ((RefectoryListFragment) hostFragment.getFragments().get(position)).setRefectoryId(childPosition);
                                getFragmentManager().popBackStack();
                            }
                        } else {
                            RefectoryListFragment refectoryListFragment = (RefectoryListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("FragmentRefectory");
                            if (refectoryListFragment != null) {
                                refectoryListFragment.setRefectoryId(childPosition);
                                getFragmentManager().popBackStack();
                            }
                        }
                        break;
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden reports closed and shown reports opened, mirroring onPause and onStart for
        // hide/show transactions.
        if (hidden) {
            popupEventListener.onPopupFragmentClosed();
        } else {
            popupEventListener.onPopupFragmentOpened();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also reported here so the listener hears about the first showing, not only later
        // hide/show changes.
        popupEventListener.onPopupFragmentOpened();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing is reported when paused, not when stopped, so the listener hears it as soon as
        // the popup leaves the foreground.
        popupEventListener.onPopupFragmentClosed();
    }


    /**
     * Call before the view is created: onCreateView expands only the groups present then, and the
     * adapter is not notified of later changes. With a null activity the list ends up empty.
     */
    public void setRefectoryList(ArrayList<String> list, Activity activity) {
        refectories = new ArrayList<>();
        if (activity != null) {
            Refectory refectory = new Refectory(activity.getString(R.string.pleasechooserefectory));
            // addAll copies the names into the group's own list, so later changes to the passed
            // list are not seen.
            refectory.addRefectory(list);
            refectories.add(refectory);
        }
    }

    /**
     * Reads refectories directly on every call, uses plain positions as group and child ids, and
     * inflates a fresh view on each call without reusing convertView.
     */
    public class RefectoryAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return refectories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for a null list, although the Refectory constructor always creates one.
            if (refectories.get(groupPosition).getRefectories() != null)
                return refectories.get(groupPosition).getRefectories().size();
            else
                return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return refectories.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (refectories.get(groupPosition).getRefectories() != null)
                return refectories.get(groupPosition).getRefectories().get(childPosition);
            else
                return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // False because the ids are positions, which change when the data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_popup_refectory_list, parent, false);

            TextViewLightWithHalfHeight textViewLightWithHalfHeight = ButterKnife.findById(view, R.id.item_name);
            textViewLightWithHalfHeight.setText(refectories.get(groupPosition).getName());

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_popup_refectory, viewGroup, false);
            view.setBackgroundResource(R.color.color_ff);
            TextViewLightWithHalfHeight popupTermName = ButterKnife.findById(view, R.id.popup_term_name);
            RelativeLayout appliedPopup = ButterKnife.findById(view, R.id.rl_right_popup);
            // The right-hand applied marker is always hidden in this popup.
            appliedPopup.setVisibility(View.GONE);

            String name = (String) getChild(groupPosition, childPosition);
            // A null child leaves the layout's default text in place.
            if (name != null)
                popupTermName.setText(name);

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true, or the child click listener set in onCreateView would never fire.
            return true;
        }
    }

    /**
     * A named group of refectory names; its list is created empty in the constructor and only
     * grows through addRefectory.
     */
    public class Refectory {
        String name;
        ArrayList<String> refectoryList;

        Refectory(String name) {
            this.name = name;
            this.refectoryList = new ArrayList<>();
        }

        public void addRefectory(ArrayList<String> termnames) {
            this.refectoryList.addAll(termnames);
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getRefectories() {
            return refectoryList;
        }

    }
}
