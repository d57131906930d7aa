/*
 * Shows one personnel portal section, chosen by the "id" argument, as a list of name and value
 * rows fetched from the server through PersonelController. onCreateView reads the id, then
 * inflates and binds the view once, and fillList starts the request. The controller's onResult
 * stores the single record and the record list, then calls setRecyclerAdapter to build the rows.
 * For "gorevlendirme" and "ozluk" the rows come from every record and are grouped under sticky
 * headers that hold each record's title; any other id lists the fields of the single record.
 * Pending "Personel" requests are cancelled in onStop.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.personel.PersonelController;
import edu.torrilio.mobil.tetra.controller.personel.PersonelResult;
import edu.torrilio.mobil.tetra.core.model.PersonelInfo;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.SessionItem;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;

import java.util.ArrayList;

public class PortalItemFragment extends FragmentTemplate {

    @BindView(R.id.RecyclerViewSubMain) RecyclerView recyclerView;
    /**
     * Section key from the arguments. It is read again on every onCreateView and compared in
     * setRecyclerAdapter to choose how the rows are built.
     */
    String id;
    PersonelInfo personelInfo;
    private View containerView;

    /**
     * Header items kept index-aligned with the rows: entry i holds the title of the record that
     * row i came from.
     */
    ArrayList<RecyclerItemModel> recyclerHeaderItems;
    SimpleListItemRecyclerAdapter adapter;

    private StickyHeadersItemDecoration overlay;


    /**
     * Starts empty so setRecyclerAdapter can loop over it before any server result arrives; each
     * result replaces it.
     */
    ArrayList<PersonelInfo> personelInfoList = new ArrayList<>();

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // id of the selected portal item
        id = this.getArguments().getString("id");

        // The inflated view is cached, so when the view is created again the same list comes back
        // without a new request.
        if (containerView == null) {
            // Inflate the layout for this fragment

            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
            ButterKnife.bind(this, containerView);

            fillList();
            // The "title" argument, set by the menu from its item label, is sent here instead of
            // the class name.
            sendClassName(this.getArguments().getString("title"));
            startTitleAnimation();
        }
        return containerView;
    }

    private void fillList() {

        PersonelController personelController = new PersonelController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                PersonelResult personelResult = (PersonelResult) result;

                // Results are applied only while mActivity is set; otherwise they are dropped.
                if(mActivity != null) {
                    personelInfo = personelResult.getPersonelInfo();
                    personelInfoList = personelResult.getPersonelInfoList();
                    setRecyclerAdapter(recyclerView);
                }
            }
        };

        // A request is sent only when the device is online; offline, no result arrives and the
        // list stays unfilled.
        if(mActivity != null && Connectivity.isConnected(mActivity))
            personelController.getirPersonelBilgisi(id);
    }

        /**
         * set recycler view
         * @param recyclerView
         */
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);

        if (recyclerView != null) {

            ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();
            recyclerHeaderItems = new ArrayList<>();

            // Example: record A with three session items and record B with two give five rows, and
            // headers A, A, A, B, B, one per row in the same order.
            if (id.equals("gorevlendirme")) {
                for (PersonelInfo personel : personelInfoList) {
                    for (SessionItem item : personel.getSessionItems()) {
                        // Removes every "null" and "YOK" substring from the value, so a value of
                        // "null" shows as an empty right-hand text.
                        String value = item.getValue().replace("null", "").replace("YOK", "");
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(item.getName()).setTextRightTop(value).
                                setHeight(1).setWeightMainText(3));
                        recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(personel.getTitle()).
                                setHeight(1).setWeightMainText(3));
                    }
                }

            } else if (id.equals("ozluk")) {
                // Builds the same rows and headers as the branch above; only the order of the two
                // adds inside the loop differs, and that changes neither list.
                for (PersonelInfo personel : personelInfoList) {
                    for (SessionItem item : personel.getSessionItems()) {
                        recyclerHeaderItems.add(RecyclerItemModel.createRecyclerItem(personel.getTitle()).
                                setHeight(1).setWeightMainText(3));
                        String value = item.getValue().replace("null", "").replace("YOK", "");
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(item.getName()).setTextRightTop(value).
                                setHeight(1).setWeightMainText(3));
                    }
                }
            } else {
                // Other sections use the single record; when it is null the list is left empty.
                if (personelInfo != null) {
                    for (SessionItem item : personelInfo.getSessionItems()) {
                        String value = item.getValue().replace("null", "").replace("YOK", "");
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(item.getName()).setTextRightTop(value).setHeight(1).setWeightMainText(3));
                    }
                }
            }


            adapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);

            // For the grouped sections, the builder pairs the row adapter with a header adapter
            // made from recyclerHeaderItems and attaches the result to the recycler view as an
            // item decoration.
            if (id.equals("ozluk") || id.equals("gorevlendirme")) {

                StickyListHeaderItemRecyclerAdapter stickyAdapter = new StickyListHeaderItemRecyclerAdapter(recyclerHeaderItems, this);
                overlay = new StickyHeadersBuilder()
                        .setAdapter(adapter)
                        .setRecyclerView(recyclerView)
                        .setStickyHeadersAdapter(stickyAdapter)
                        .build();
                recyclerView.addItemDecoration(overlay);
            }

            recyclerView.setAdapter(adapter);

            // The title animation started in onCreateView is stopped here, once the rows are set.
            stopTitleAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued Volley requests tagged "Personel" on the shared request queue when the
        // fragment stops.
        if(mActivity != null){
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Personel");
        }
    }
}
