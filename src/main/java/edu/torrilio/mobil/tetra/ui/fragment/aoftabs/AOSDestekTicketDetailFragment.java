package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekController;
import edu.torrilio.mobil.tetra.controller.aosdestek.AOSDestekResult;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicketDetail;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

/**
 * Shows one support question, opened from the ticket list with its "ticketId": the question as
 * AOSDestekController.getTicketDetail returns it and, once the desk has replied, the reply.
 */
public class AOSDestekTicketDetailFragment extends FragmentTemplate {

    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because show() fills it later, from the controller callback.
        containerView = inflater.inflate(R.layout.aos_destek_ticket_detail, container, false);

        // The fragment must sit in a SupportFragmentActivity, or this cast throws.
        new AOSDestekController((SupportFragmentActivity) getActivity()) {
            @Override
            public void onResult(ControllerResult result) {
                // The base handling runs before the detail is read.
                super.onResult(result);
                // The result is assumed to be an AOSDestekResult; any other type throws here.
                AOSDestekTicketDetail detail = ((AOSDestekResult) result).getTicketDetail();

                // A reply that comes after the fragment has left its activity, or that could not be
                // read, leaves the screen as it is.
                if (AOSDestekTicketDetailFragment.this.getActivity() != null && detail != null) {
                    show(detail);
                }
            }
        }.getTicketDetail(getArguments().getInt("ticketId"));

        // Returned at once, with empty fields until the detail arrives.
        return containerView;
    }

    private void show(AOSDestekTicketDetail detail) {
        text(R.id.title, detail.getTitle());
        text(R.id.state, detail.getState());
        text(R.id.owner, detail.getOwner());
        text(R.id.ask_date, detail.getAskDate());
        text(R.id.description, detail.getDescription());

        // The reply part stays hidden until the desk has answered.
        if (detail.getContent() != null) {
            text(R.id.assignee, detail.getAssignee());
            text(R.id.reply_date, detail.getReplyDate());
            text(R.id.content, detail.getContent());
            containerView.findViewById(R.id.reply).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every id passed in must be a TextView in the inflated layout.
     */
    private void text(int id, String text) {
        ((TextView) containerView.findViewById(id)).setText(text);
    }

    @Override
    public String getClassName() {
        // The full class name, package included.
        return getClass().getName();
    }
}
