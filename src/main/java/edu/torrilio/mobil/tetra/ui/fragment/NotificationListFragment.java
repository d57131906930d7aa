/*
 * Lists notifications and, on a tap, shows one in a popup and marks it as opened. onCreateView
 * asks a GCMController for notifications. When the result arrives, the callback stores them in
 * list and builds an adapter that reports taps back to this fragment. onRecyclerViewItemClick uses
 * the list and adapter set by that callback. It updates the tapped item locally and then sends its
 * new state through a second GCMController.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.account.GCMController;
import edu.torrilio.mobil.tetra.controller.account.GCMResult;
import edu.torrilio.mobil.tetra.core.model.NotificationDetail;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.NotificationItemRecyclerAdapter;

import java.util.ArrayList;

public class NotificationListFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    ArrayList<NotificationDetail> list;
    NotificationItemRecyclerAdapter adapter;
    @Override
    public String getClassName() {
        // Returns the fully qualified class name, where the other fragments here return the simple
        // name.
        return this.getClass().getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.canli_ders_list, container, false);
        ButterKnife.bind(this, rootView);
        GCMController gcmController = new GCMController(getContext()) {
            @Override
            public void onResult(ControllerResult result) {
                // The base handling runs first, then the result is read as a GCMResult.
                super.onResult(result);
                GCMResult gcmResult = (GCMResult) result;
                list = gcmResult.getNotifications();
                // Passing this fragment as the click listener routes row taps to
                // onRecyclerViewItemClick.
                adapter = new NotificationItemRecyclerAdapter(getActivity(), list, NotificationListFragment.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(layoutManager);
                }
                recyclerView.setAdapter(adapter);
            }
        };
        gcmController.getNotifications(0);
        return rootView;
    }

    @Override
    public void onRecyclerViewItemClick(int position) {
        // list stays null until the first result arrives, so earlier taps are ignored.
        if (list != null) {
            Popup popup = new Popup(getActivity());
            NotificationDetail selected = list.get(position);
            NotificationDetail.Data data = selected.getAndroidStandart().getData();
            String img = data.getImage();
            NotificationDetail.Notification notification = selected.getAndroidStandart().getNotification();

            // Web content takes precedence: a non-empty value opens the web popup, otherwise the
            // title, body and image are shown.
            if (data.getWebContent() != null && !data.getWebContent().equals("")) {
                popup.infoWeb(notification.getTitle(), data.getWebContent()).show();
            } else {
                popup.info( notification.getTitle(), notification.getBody(), img).show();
            }
            // The item is changed in place and the adapter redrawn, so the row shows the new state
            // at once.
            list.get(position).getBildirimDurum().setGoruntuleme("UYGULAMADAN_ACILDI");
            adapter.notifyDataSetChanged();
            GCMController gcmController = new GCMController(getActivity());
            // Sends the message id with two state strings; the row was already changed above,
            // before this request.
            gcmController.setNotificationState(data.getMessage_id(), "CIHAZDA_GORULDU", "UYGULAMADAN_ACILDI");
        }
    }
}
