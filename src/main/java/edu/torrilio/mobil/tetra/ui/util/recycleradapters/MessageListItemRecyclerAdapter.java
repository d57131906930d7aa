/*
 * Shows message details as rows with body, time and sender name. Each row gets an outgoing or
 * incoming bubble depending on whether the current user created the message. Each holder sets its
 * text sizes from stored preferences once, when it is created, and makes links in the body
 * clickable. onBindViewHolder then only changes the background and the texts.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.MessageDetail;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

import java.util.ArrayList;

public class MessageListItemRecyclerAdapter extends RecyclerView.Adapter<MessageListItemRecyclerAdapter.ListItemViewHolder> {
    private ArrayList<MessageDetail> list;

    private Context context;

    public MessageListItemRecyclerAdapter(Context context, ArrayList<MessageDetail> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new ListItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {


        // A new UserManager is built on every bind. When its user id equals the message's
        // getCreatorTcNo value, the row gets bubble_out, otherwise bubble_in. Both branches set a
        // background, so a recycled row never keeps the previous message's bubble.
        if (new UserManager(context).getUserId().equals(list.get(position).getCreatorTcNo())) {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bubble_out));
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bubble_in));
        }


        holder.messageContent.setText(list.get(position).getBody());
        holder.messageTime.setText(list.get(position).getCreationTime());
        // Name and surname are joined by one space, so "A" and "B" give "A B"; a null part appears
        // as the text "null".
        holder.messageTitle.setText(list.get(position).getCreatorName() + " " + list.get(position).getCreatorsurname());
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    /**
     * Static, so it holds no reference to the adapter; the context comes in through the
     * constructor.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;

        TextView messageContent;

        TextView messageTime;

        TextView messageTitle;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            messageContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Sizes are applied only here, so a recycled holder keeps the sizes that were read
            // when it was created.
            messageTitle.setTextSize(Preferences.getTextSize(context, Constant.XSMALL_TEXT_SIZE));
            messageContent.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
            messageTime.setTextSize(Preferences.getTextSize(context, Constant.XSMALL_TEXT_SIZE));

        }


    }


}
