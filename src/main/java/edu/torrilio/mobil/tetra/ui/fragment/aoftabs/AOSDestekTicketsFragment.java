/*
 * Lists the user's support tickets in a RecyclerView, which is filled when the ticket request
 * answers. Tapping a row opens the ticket detail with that ticket's id and userId. The floating
 * button, wired in AOSDestekTicketsFragment_ViewBinding, opens the new-question form and passes
 * userResult as "userInfo".
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekController;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekResult;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicket;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.AOSDestekTicketRecyclerAdapter;

import java.util.List;

public class AOSDestekTicketsFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {


    RecyclerView listView;

    View fab;

    /**
     * Passed on to the detail and new-question screens; AOSDestekFragment fetches the user info
     * itself when "userInfo" is null.
     */
    int userId;
    AOSDestekResult userResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aos_destek_tickets, container, false);
        ButterKnife.bind(this, view);

        new AOSDestekController((SupportFragmentActivity) getActivity()) {
            @Override
            public void onResult(ControllerResult result) {
                super.onResult(result);
                AOSDestekResult res = (AOSDestekResult) result;
                // list is the same ticket list the adapter shows, so a click position indexes the
                // row that was tapped.
                list = res.getTickets();
                listView.setLayoutManager(new LinearLayoutManager(AOSDestekTicketsFragment.this.getActivity()));
                listView.setAdapter(new AOSDestekTicketRecyclerAdapter(AOSDestekTicketsFragment.this.getActivity(), res.getTickets(),
                        AOSDestekTicketsFragment.this));
            }
        }.getTickets();


        return view;
    }

    List<AOSDestekTicket> list;

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onRecyclerViewItemClick(int position) {
        // Until the tickets arrive list is null, so clicks are ignored.
        if (list != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ticketId", list.get(position).getId());
            bundle.putInt("userId", userId);
            switchFragment(Enums.Button.AOSDESTEK_TICKETDETAIL, bundle);
        }

    }

    public void askNewQuestion(View v) {
        Bundle bundle = new Bundle();
        // Read by AOSDestekFragment under the same "userInfo" key.
        bundle.putSerializable("userInfo", userResult);
        switchFragment(Enums.Button.AOSDESTEK_NEWTICKET, bundle);
    }

}
