/*
 * Shows a list of announcement cards for one category, chosen by the "type" argument. onCreateView
 * inflates the layout, picks a grid or a linear layout, maps the sub-menu item to a numeric type
 * and asks an AnnouncementsController for that list. The controller's onResult callback stores the
 * list in the announcements field and attaches a card adapter, or shows an error popup when
 * nothing arrives. The request is sent only when both mActivity and the RecyclerView are present;
 * otherwise the empty layout is returned.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.announcements.AnnouncementsController;
import edu.torrilio.mobil.tetra.controller.announcements.AnnouncementsResult;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.AnnouncementCardRecyclerAdapter;

import java.util.List;

public class AnnouncementItemFragment extends FragmentTemplate {

    /**
     * Looked up by id in onCreateView instead of through a binding annotation, so it stays null
     * until that lookup runs.
     */
    RecyclerView recyclerView;

    /**
     * Replaced by each controller result and handed straight to the adapter.
     */
    private List<Announcement> announcements;

    public AnnouncementItemFragment() {
    }

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Request code for getAnnouncements: 1 for AOF_ANNOUNCEMENT and 0 for every other item, so
        // a tab built with SubMenuItems.ANNOUNCEMENT asks for type 0.
        int type = 0;

        // Arguments must be set and hold a SubMenuItems under "type"; AnnouncementTabFragment puts
        // it there.
        final SubMenuItems subMenuItem = (SubMenuItems) getArguments().getSerializable("type");
        // Must run after recyclerView is assigned on the line above, because setLayoutManager
        // dereferences it.
        setLayoutManager();

        if (subMenuItem == SubMenuItems.AOF_ANNOUNCEMENT)
            type = 1;

        sendClassName(this.getClass().getSimpleName());

        if (mActivity != null && this.recyclerView != null) {
            new AnnouncementsController(this) {
                @Override
                public void onResult(final ControllerResult result) {
                    final AnnouncementsResult announcementsResult = (AnnouncementsResult) result;
                    announcements = announcementsResult.getAnnouncements();
                    // A null list and an empty list are treated alike: both show the loading-error
                    // popup and attach no adapter.
                    if (announcements != null && announcements.size() > 0) {
                        final AnnouncementCardRecyclerAdapter recyclerAdapter = new AnnouncementCardRecyclerAdapter(AnnouncementItemFragment.this, announcements);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(recyclerAdapter);
                        }
                    } else {
                        showErrorPopup(getString(R.string.announcementloadingerror), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
                    }
                }
            }.getAnnouncements(type);
        }
        return rootView;
    }

    /**
     * Tablets get a vertical staggered grid with two columns; other devices get a single-column
     * linear list that uses the activity as its context.
     */
    private void setLayoutManager() {
        if (Preferences.isTablet)
            this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        else
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
