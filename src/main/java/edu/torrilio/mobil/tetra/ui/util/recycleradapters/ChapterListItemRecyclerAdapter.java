/*
 * Lists modules as rows that show a module label and a title, both passed through
 * Utils.correctSpelling. Rows are clickable only when the fragment given to the constructor
 * implements OnRecyclerViewItemClickListener. A click reports the row position to that fragment.
 * When sendEvent is set and the fragment's activity is a SliderActivity, the click also sends an
 * event with the fragment's class name and the row title. Stable ids derived from each module's
 * hashCode are turned on in the constructor.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.ArrayList;

/**
 * Adapter class used in Lectures List
 */

public class ChapterListItemRecyclerAdapter extends RecyclerView.Adapter<ChapterListItemRecyclerAdapter.ListItemViewHolder> {

    private ArrayList<Module> list;
    private boolean isCorrectSpelling = true;
    /**
     * Read when each holder is created, so a later change affects only holders created after it.
     */
    public boolean sendEvent = true;
    private boolean isClickable;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public FragmentTemplate fragment;
    private Context context;

    public ChapterListItemRecyclerAdapter(ArrayList<Module> list, FragmentTemplate fragment) {
        this.list = list;
        this.fragment = fragment;
        this.context = fragment.getActivity();

        // The cast decides clickability. If the fragment does not implement the listener, the cast
        // throws, which leaves isClickable false and the listener null.
        try {
            this.onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) fragment;
            this.isClickable = true;
        } catch (final ClassCastException e) {
            this.isClickable = false;
        }

        // With stable ids, RecyclerView matches rows across data changes through getItemId.
        setHasStableIds(true);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item, parent, false);
        return new ListItemViewHolder(fragment, itemView, onRecyclerViewItemClickListener, isClickable, sendEvent);
    }

    //setHasStableIds için kararlı id, modülün hashCode değerinden üretilir
    @Override
    public long getItemId(int i) {
        return list.get(i).hashCode();
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {
        Module module = list.get(position);
        holder.textChapter.setText(Utils.correctSpelling(fragment.getString(R.string.module) + module.getOrderNumber()));
        holder.textTitle.setText(Utils.correctSpelling(module.getName()));
    }

    @Override
    public int getItemCount() {
        // Unlike getItemCount in the other adapters, there is no null check here, so a null list
        // throws.
        return list.size();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_chapter)
        TextView textChapter;
        @BindView(R.id.text_title)
        TextView textTitle;
        boolean sendEvent;

        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
        FragmentTemplate fragment;
        View itemView;

        /**
         * itemView gets this holder as its click listener only when isClickable is true, so
         * onClick never runs with a null listener.
         */
        public ListItemViewHolder(FragmentTemplate fragment, View itemView, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, final boolean isClickable, boolean sendEvent) {
            super(itemView);

            this.fragment = fragment;
            this.sendEvent = sendEvent;
            this.itemView = itemView;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
            ButterKnife.bind(this, itemView);

            if (isClickable) {
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // getPosition gives the holder's position at click time, which is then reported to the
            // fragment.
            onRecyclerViewItemClickListener.onRecyclerViewItemClick(getPosition());
            // textTitle holds the corrected module name set in onBindViewHolder, so the event
            // carries the title as displayed.
            if (sendEvent && fragment.getActivity() instanceof SliderActivity) {
                ((SliderActivity) fragment.getActivity()).sendEvent(fragment.getClassName(), textTitle.getText().toString());
            }
        }

    }

}
