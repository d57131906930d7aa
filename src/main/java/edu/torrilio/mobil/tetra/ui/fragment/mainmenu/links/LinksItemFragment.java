/*
 * Shows one group of links as a list and opens the link the user taps; the group is picked by the
 * "type" argument. onCreateView creates a LinkController and starts the request, but only when
 * mActivity is non-null. Its onResult picks the result list for the group and keeps only links
 * that have a value under the current language key. It then builds one row per kept link and
 * installs the adapter. The kept list and the rows stay in the same order, so a tapped position
 * maps back to its Link, and the tap handler opens social links in an external viewer and all
 * others in the in-app web view.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.links;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.link.LinkController;
import edu.torrilio.mobil.tetra.controller.link.LinkResult;
import edu.torrilio.mobil.tetra.core.model.Link;
import edu.torrilio.mobil.tetra.core.model.LinkDilDeger;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.SubMenuItems;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LinksItemFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {

    LinkController linkController;

    RecyclerView recyclerView;

    /**
     * Holds the links of the selected group that have a value for the current language, in row
     * order.
     */
    ArrayList<Link> list;
    /**
     * Read from the "type" argument in onCreateView; it chooses both which result list is shown
     * and how a tap opens a link.
     */
    SubMenuItems subMenuItemID;

    /**
     * Created only in a successful onResult, so it stays null until the first result arrives.
     */
    private SimpleListItemRecyclerAdapter adapter;


    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sub_main, container, false);
        ButterKnife.bind(this, view);
        recyclerView = (RecyclerView) view.findViewById(R.id.sub_activity_main_list_view);

        // The arguments are expected to hold a SubMenuItems under "type", as LinksTabFragment
        // sets. A value other than the three link groups leaves the list empty.
        subMenuItemID = (SubMenuItems) getArguments().getSerializable("type");
        sendClassName(getClass().getSimpleName());

        linkController = new LinkController(mActivity) {
            @Override public void onResult(final ControllerResult controllerResult) {
                final LinkResult linkResult = (LinkResult) controllerResult;

                // Failed results, and results that arrive after the fragment lost its activity,
                // are dropped without showing anything.
                if (mActivity != null && linkResult.getResultCode() == ControllerResult.SUCCESS) {
                    // Stays this empty list when the type matches none of the three groups, so no
                    // rows are built.
                    list = new ArrayList<>();
                    if (subMenuItemID == SubMenuItems.SOCIAL_NETWORKS) {
                        list = linkResult.getSociallinkList();

                    } else if (subMenuItemID == SubMenuItems.FORMAL_LINKS) {
                        list = linkResult.getOrgunlinkList();

                    } else if (subMenuItemID == SubMenuItems.AOF_LINKS) {
                        list = linkResult.getAoflinkList();
                    }

                    ArrayList<RecyclerItemModel> recyclerItems = new ArrayList<>();
                    ArrayList<Link> listedLinks = new ArrayList<>();

                    for (Link link : list) {

                        // The key is the string resource R.string.local, so the language of the
                        // loaded resources decides which name and URL are used.
                        LinkDilDeger ld = link.getLinkDilDegerMap().get(mActivity.getResources().getString(R.string.local));

                        // links without a value for the current language are not listed
                        if (ld != null) {
                            listedLinks.add(link);
                            recyclerItems.add(RecyclerItemModel.createRecyclerItem(ld.getLinkIsim())
                                                               .setHeight(1)
                                                               .setImageRightResource(true));
                        }

                    }
                    // The list is swapped for only the listed links so that list index i matches
                    // row i. For example, with links A, B, C where B has no value, rows are built
                    // for A and C, and a tap on row 1 resolves to C.
                    list = listedLinks;
                    adapter = new SimpleListItemRecyclerAdapter(recyclerItems, LinksItemFragment.this);
                    // Runs again on every successful result, re-attaching the newly built adapter.
                    setRecyclerAdapter(recyclerView);
                }
            }
        };

        if (mActivity != null) {
            linkController.getLinks();
        }

        return view;
    }

    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRecyclerViewItemClick(int position) {

        // The position indexes the filtered list built in onResult.
        HashMap<String, LinkDilDeger> map = list.get(position).getLinkDilDegerMap();

        // With no connection an error popup is shown and nothing opens; when mActivity is null the
        // tap is ignored.
        if (mActivity != null && !Connectivity.isConnected(mActivity)) {
            showErrorPopup(mActivity.getString(R.string.noconnection));
        } else if (mActivity != null) {
            if (subMenuItemID == SubMenuItems.SOCIAL_NETWORKS) {
                if (isAdded()) {
                    // This uses the same language key as the listing step, so it reads the entry
                    // that made this row appear.
                    String url = map.get(mActivity.getResources().getString(R.string.local)).getLinkDeger();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            } else {
                Bundle bundle = new Bundle();
                if (isAdded()) {
                    bundle.putString("url", map.get(mActivity.getResources().getString(R.string.local)).getLinkDeger());
                    bundle.putString("title", map.get(mActivity.getResources().getString(R.string.local)).getLinkIsim());
                }

                bundle.putInt("iconId", R.raw.icons_anadolu_logo);
                bundle.putBoolean("isWebPage", true);
                // Every group other than social networks opens inside the app: the web view gets
                // the url, the title, an icon resource and isWebPage set to true.
                switchFragment(Enums.Button.WEB_VIEW, bundle);
            }
        }
    }
}
