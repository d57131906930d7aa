/*
 * Shows the user's messages in a RecyclerView loaded from the server once the view is created.
 * onCreateView keeps the list view in a field and starts fetchMessages. The controller callback
 * stores the returned list in messages and then calls setRecyclerAdapter. A missing, empty or
 * failed result shows an error popup instead and leaves the list without an adapter. onStop
 * cancels the requests tagged for this screen.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.oncampus.MessageController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusResult;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.MessageListRecyclerAdapter;

import java.util.ArrayList;

/**
 * Lists the user's messages. A click on the new-message button switches to the message-type
 * screen.
 */
public class MessagesCourseListFragment extends FragmentTemplate implements AnadoluAPIListener,View.OnClickListener {

    RecyclerView recyclerView;
    /**
     * Set only by the fetch callback and read by setRecyclerAdapter, so it is null until a
     * successful fetch.
     */
    private ArrayList<Message> messages;


    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // The callback calls setRecyclerAdapter with the recyclerView field, assigned here.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.fab).setOnClickListener(this);
        fetchMessages();
        sendClassName(getClass().getSimpleName());
        return view;
    }

    private void fetchMessages() {
        new MessageController(mActivity) {
            @Override
            public void onResult(final ControllerResult result) {
                // A non-success code and an empty list both end in the same popup.
                if (result.getResultCode() == ControllerResult.SUCCESS) {
                    messages = ((OnCampusResult) result).getMessageListArray();
                    if (messages == null || messages.size() == 0) {
                        showErrorPopup(mActivity.getString(R.string.no_message_error));
                    } else {
                        setRecyclerAdapter(recyclerView);
                    }
                } else {
                    showErrorPopup(mActivity.getString(R.string.no_message_error));
                }
            }
        }.getMessages();
    }

    /**
     * Runs the parent's setup first, then attaches a new adapter built on messages; a null view is
     * skipped.
     */
    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null)
            recyclerView.setAdapter(new MessageListRecyclerAdapter(mActivity, messages));
    }

    @Override
    public void onAPIFailure(int tag, String message, boolean isMoreMessage) {
        // Any API failure reported to this listener shows the generic fetch-error popup.
        showErrorPopup(getString(R.string.course_list_fetch_error_message));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActivity != null)
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Oncampus_Message");
    }

    @Override
    public void onClick(View v) {
        new MessageTypesFragment();
        // Logs a click event with this class name and the messages label before the screen
        // changes.
        sendEvent(getClass().getSimpleName(), getString(R.string.messages));
        switchFragment(Enums.Button.MESSAGE_TYPES);
    }

}
