/*
 * Lists messages as rows with sender name, time and topic, and opens a MessagesFragment for a
 * message when its row is tapped. The adapter keeps a SupportFragmentActivity instead of a plain
 * Context because the inner holder needs its support fragment manager for that transaction. The
 * holder also reads the adapter's list to find the tapped message.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.orguntabs.MessagesFragment;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

import java.util.ArrayList;

public class MessageListRecyclerAdapter extends RecyclerView.Adapter<MessageListRecyclerAdapter.ListItemViewHolder> {
    private ArrayList<Message> list;

    SupportFragmentActivity context;

    public MessageListRecyclerAdapter(SupportFragmentActivity context, ArrayList<Message> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messagelist_layout, parent, false);
        return new ListItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // There is no null or bounds check here, which is fine because getItemCount returns 0 for
        // a null list and RecyclerView asks only for positions below the count.
        holder.messageTime.setText(list.get(position).getCreationTime());
        holder.messageUser.setText(list.get(position).getSenderName() + " " + list.get(position).getSenderSurname());
        // If R.string.topic resolves to "Topic" and the message topic is "Exam", the title reads
        // "Topic Exam".
        holder.messageTitle.setText(context.getString(R.string.topic) + " " + list.get(position).getTopic());

    }

    @Override
    public long getItemId(int position) {
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView messageTitle;

        TextView messageTime;

        TextView messageUser;


        public ListItemViewHolder(SupportFragmentActivity context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sizes are read through the application context and set once per holder, so only
            // holders created later pick up a changed size.
            messageUser.setTextSize(Preferences.getTextSize(context.getApplicationContext(), Constant.LIST_ITEM_MAIN_TEXT_SIZE));
            messageTime.setTextSize(Preferences.getTextSize(context.getApplicationContext(), Constant.SMALL_TEXT_SIZE));
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.i("Clicked_Message ", "worked");

            MessagesFragment fragment = null;
            // getLayoutPosition maps the tapped row back to its Message in the adapter's list.
            Message item = list.get(getLayoutPosition());
            fragment = MessagesFragment.newInstance(item);
            // The fragment replaces whatever is in the activity's android.R.id.content view. The
            // back-stack entry named "MessagesFragment" lets the back button return to the list.
            context.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack("MessagesFragment").commit();
        }


    }


}
