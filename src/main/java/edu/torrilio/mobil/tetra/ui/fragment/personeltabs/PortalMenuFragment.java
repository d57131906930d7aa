/*
 * Shows a fixed menu of seven personnel sections and opens the one the user picks. fillList builds
 * the items once, each with a label string and an id, and setRecyclerAdapter shows them. A click
 * passes that id and the label to the PORTAL_ITEM screen, where the id selects which data is
 * requested and how it is laid out.
 */
package edu.torrilio.mobil.tetra.ui.fragment.personeltabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;

public class PortalMenuFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener{

    @BindView(R.id.RecyclerViewSubMain) RecyclerView recyclerView;

    private ArrayList<RecyclerItemModel> recyclerItems;
    private View containerView;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the menu built only on the first call; later calls return the
        // cached view.
        if(containerView==null){
            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);
            ButterKnife.bind(this,containerView);

            fillList();
            sendClassName(this.getClass().getSimpleName());
        }

        return containerView;
    }

    /**
     * method is used to fill the list with menu items that work as buttons.
     */
    private void fillList() {

        // The order of the adds below is the position order seen by onRecyclerViewItemClick, so
        // adding or moving an item changes which id a position maps to.
        recyclerItems = new ArrayList<>();

        // Each id must match a key that PortalItemFragment handles: "gorevlendirme" and "ozluk"
        // get grouped lists, and the others show the fields of one record.
        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.personelbilgileri))
                .setWeightMainText(1).setId("sabitbilgi").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.iletisimbilgileri))
                .setWeightMainText(1).setId("iletisim").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.izinbilgileri))
                .setWeightMainText(1).setId("izin").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.kimlikbilgileri))
                .setWeightMainText(1).setId("kimlik").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.gorevlendirmebilgileri))
                .setWeightMainText(1).setId("gorevlendirme").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.ozlukbilgileri))
                .setWeightMainText(1).setId("ozluk").setImageRightResource(true));

        recyclerItems.add(RecyclerItemModel.createRecyclerItem(getString(R.string.ogrenimbilgisi))
                .setWeightMainText(1).setId("ogrenim").setImageRightResource(true));


        // as all menu items are added, set the adapter of the recyclerView
        setRecyclerAdapter(recyclerView);
    }

        /**
         * set recycler view
         * @param recyclerView
         */
        protected void setRecyclerAdapter(RecyclerView recyclerView) {
            super.setRecyclerAdapter(recyclerView);


            // recyclerView is null if binding found no view with that id; in that case no adapter
            // is set.
            if(recyclerView!=null) {
                recyclerView.setAdapter(
                        new SimpleListItemRecyclerAdapter(recyclerItems, this));
            }
        }


    @Override
    public void onRecyclerViewItemClick(int pos) {
        Bundle bundle = new Bundle();
        // The keys "id" and "title" are the ones PortalItemFragment reads from its arguments.
        bundle.putString("id", recyclerItems.get(pos).getId());
        bundle.putString("title", recyclerItems.get(pos).getTextMain());

        PortalItemFragment fragment = new PortalItemFragment();
        fragment.setArguments(bundle);

        // Navigation goes through switchFragment with the same bundle, and only while mActivity is
        // set.
        if(mActivity != null) {
            switchFragment(Enums.Button.PORTAL_ITEM, bundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued Volley requests tagged "Academic_Course" on the shared request queue when
        // the fragment stops.
        if(mActivity != null){
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Academic_Course");
        }
    }
}
