/*
 * Shows one message thread as a list and sends replies to it. newInstance stores the Message in
 * the arguments. onCreateView reads it back, binds the views and starts fetchMessageDetails. That
 * fetch's callback fills messageDetails, reverses it and passes it to setRecyclerAdapter. onClick
 * sends a reply to the last entry of messageDetails and, once it succeeds, fetches the thread
 * again, so messageDetails is the state the fetch writes and the reply reads.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.oncampus.MessageController;
import edu.torrilio.mobil.tetra.controller.oncampus.OnCampusResult;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.core.model.MessageDetail;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.MessageListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.view.EditTextLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewMedium;

import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;

public class MessagesFragment extends FragmentTemplate implements View.OnClickListener {
    private Message message;
    MessageController messageController;
    /**
     * Thread entries from the last successful fetch, reversed so the newest is last; null until a
     * fetch has returned a list.
     */
    ArrayList<MessageDetail> messageDetails;
    private LinearLayoutManager mLinearLayoutManager;

    RecyclerView recyclerView;
    TextViewMedium message_title;
    EditTextLight messageText;
    ImageButton replyButton;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * The message is kept in the arguments Bundle as well, so a fragment recreated by the system
     * shows the same thread.
     */
    public static MessagesFragment newInstance( Message message) {
        MessagesFragment fragment = new MessagesFragment();
        fragment.message = message;
        Bundle arguments = new Bundle();
        arguments.putSerializable("message", message);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, view);
        // This must run before fetchMessageDetails, which reads the message id from this field.
        message = (Message) getArguments().getSerializable("message");
        fetchMessageDetails();
        this.sendClassName(this.getClass().getSimpleName());

        messageController = new MessageController(mActivity);
        replyButton.setOnClickListener(this);

        return view;
    }
    /**
     * Loads the thread for the current message id; the result arrives in onResult of an anonymous
     * controller. A non-200 code, a null list or an empty list each show the same error popup, and
     * the title animation is stopped in every case.
     */
    private void fetchMessageDetails(){
        new MessageController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                if (result.getResultCode() == HttpsURLConnection.HTTP_OK) {
                    OnCampusResult onCampusResult = (OnCampusResult) result;
                    messageDetails =  onCampusResult.getMessageDetailArrayList();
                    if (messageDetails == null || messageDetails.size() == 0) {
                        showErrorPopup(mActivity.getString(R.string.no_message_error));

                    } else {
                        // Show the messages oldest first
                        Collections.reverse(messageDetails);
                        setRecyclerAdapter(recyclerView);
                    }

                }else{
                    showErrorPopup(mActivity.getString(R.string.no_message_error));
                }
                stopTitleAnimation();
            }
        }.getMessageDetails(message.getMessageId());
    }


    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        super.setRecyclerAdapter(recyclerView);
        if (recyclerView != null) {

            recyclerView.setAdapter(new MessageListItemRecyclerAdapter(getActivity(), messageDetails));

            mLinearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager( mLinearLayoutManager);

            mLinearLayoutManager.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);

        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, connectivity first and then non-empty text; a failed check only
        // shows a popup and sends nothing.
        if (Connectivity.isConnected(getActivity())){
            if( messageText.getText().length() > 0 ) {
                MessageController replyController = new MessageController(mActivity) {
                    @Override
                    public void onResult(ControllerResult result) {
                        if (result.getResultCode() == HttpsURLConnection.HTTP_OK) {
                            // Clearing the text, showing the sent popup and reloading belong to the sent reply.
                            messageText.setText("");
                            Popup popup = new Popup(MessagesFragment.this.getActivity());
                            popup.info(mActivity.getString(R.string.messagesent));
                            popup.show();
                            // After a reply is sent, a new controller is made and the whole thread
                            // is loaded again, so the list is rebuilt from the server's answer.
                            messageController = new MessageController(mActivity);
                            fetchMessageDetails();
                        }else{
                            showErrorPopup(mActivity.getString(R.string.no_message_error));
                        }
                        stopTitleAnimation();
                    }
                };
                // The reply goes to the id of the last entry, which after the reversal in
                // fetchMessageDetails is the newest message in the thread.
                replyController.replyMessage(messageDetails.get(messageDetails.size()-1).getMessageId(), messageText.getText().toString(), false);
                // This runs at once on the current messageDetails, before the reply has returned.
                setRecyclerAdapter(recyclerView);
            } else{
                showErrorPopup(getString(R.string.emptymessage));
            }
        } else {
            showErrorPopup(getString(R.string.noconnection));
        }
    }
}
