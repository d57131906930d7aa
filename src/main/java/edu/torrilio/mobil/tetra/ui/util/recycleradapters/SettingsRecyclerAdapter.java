/*
 * Shows a list of settings rows, each with a title and a description, plus right-hand text, an
 * icon and a switch that are shown only when the item asks for them. One of the two getInstance
 * factories builds the adapter with an empty list, and chained addItem calls fill it. The
 * listeners must be set before the first row is created, because each ViewHolder decides in its
 * constructor whether to take clicks. A row click passes the item's type to clickListener and, for
 * switch rows, flips the switch. That change then reaches checkListener through onCheckedChanged.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserSettingsListItemModel;
import edu.torrilio.mobil.tetra.listener.OnSettingsItemCheckListener;
import edu.torrilio.mobil.tetra.listener.OnSettingsItemClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.ArrayList;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<SettingsRecyclerAdapter.ViewHolder> {

    private OnSettingsItemClickListener clickListener;
    private OnSettingsItemCheckListener checkListener;
    private Context context;
    private ArrayList<UserSettingsListItemModel> list;
    FragmentTemplate fragment;

    /**
     * Private so that instances come only from the factories, which set the context and create the
     * list that onBindViewHolder and getItemCount read.
     */
    private SettingsRecyclerAdapter(){
    }

    public static SettingsRecyclerAdapter getInstance(Context c){
        SettingsRecyclerAdapter adapter = new SettingsRecyclerAdapter();
        adapter.context = c;
        adapter.list = new ArrayList<>();
        return adapter;
    }

    /**
     * The context comes from fragment.getActivity(), so the fragment must be attached when this is
     * called; otherwise getActivity returns null and the stored context is null.
     */
    public static SettingsRecyclerAdapter getInstance(FragmentTemplate fragment){
        SettingsRecyclerAdapter adapter = new SettingsRecyclerAdapter();
        adapter.fragment = fragment;
        adapter.context = fragment.getActivity();
        adapter.list = new ArrayList<>();
        return adapter;
    }

    /**
     * This only has effect for holders created afterwards, because the ViewHolder constructor
     * checks clickListener once and never again.
     */
    public void setOnSettingsItemClickListener(OnSettingsItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setOnSettingsItemCheckListener(OnSettingsItemCheckListener checkListener){
        this.checkListener = checkListener;
    }

    /**
     * Returns this so that several items can be added in one chain. No notify call is made, so the
     * RecyclerView sees the new items only when it is next told that the data set changed, or when
     * the adapter is first attached.
     */
    public SettingsRecyclerAdapter addItem(UserSettingsListItemModel item){
        this.list.add(item);
        return this;
    }

    public void clearAdapter(){
        this.list.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, but the holder gets the adapter's own
        // context.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_settings,parent,false);
        return new ViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        UserSettingsListItemModel itemModel = list.get(position);

        // The tag records the position at bind time. It is not refreshed if rows move later
        // without being rebound.
        holder.itemView.setTag(position);

        holder.text.setText(itemModel.getTitle());
        holder.descText.setText(itemModel.getDescription());

        // Every optional view is set to VISIBLE or GONE on every bind, because a recycled holder
        // still has the visibility left from the item it showed before.
        if(itemModel.hasRightText()){
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(itemModel.getRightText());
        }else{
            holder.rightText.setVisibility(View.GONE);
        }

        // A resource id of 0 marks an item with no icon, since Android never hands out 0 as a
        // valid resource id.
        if(itemModel.getIconResource() != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            Utils.setDrawableFromSVG(context, holder.icon, itemModel.getIconResource());
        } else
            holder.icon.setVisibility(View.GONE);

        // Views hidden here are set back to VISIBLE when a recycled holder is bound to an item
        // that has a switch or icon.
        if(itemModel.isSwitchEnabled()){
            holder.settingsSwitch.setVisibility(View.VISIBLE);
            holder.settingsSwitch.setChecked(itemModel.isChecked());
        }else{
            holder.settingsSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only one view type is used, so any recycled holder can show any item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
        public View itemView;
        public ImageView icon;
        public TextView text;
        public TextView descText;
        public TextView rightText;
        public Switch settingsSwitch;
        Context context;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            this.icon = (ImageView) itemView.findViewById(R.id.item_icon);
            this.text = (TextView) itemView.findViewById(R.id.item_main_menu_text);
            this.descText = (TextView) itemView.findViewById(R.id.item_main_menu_text_detail);
            this.rightText = (TextView) itemView.findViewById(R.id.item_main_menu_right_text);
            this.settingsSwitch = (Switch) itemView.findViewById(R.id.settings_switch);

            // Without a click listener the row view gets no click handler at all, so onClick
            // cannot run for this holder.
            if(clickListener != null)
                itemView.setOnClickListener(this);

            settingsSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if(clickListener != null && list != null){

                // getPosition gives the holder's current place in the list, and that place is used
                // to look up the model whose type is reported.
                clickListener.onSettingsItemClick(list.get(getPosition()).getItemType());

                if(list.get(getPosition()).isSwitchEnabled()){
                    // setChecked fires onCheckedChanged, which notifies checkListener.
                    this.settingsSwitch.setChecked(!settingsSwitch.isChecked());
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This runs on every change of the switch state, whether it comes from a tap, from
            // onClick flipping it, or from setChecked during binding. Only the new state is
            // passed, not which row changed.
            checkListener.onSettingsItemCheck(isChecked);
        }
    }
}
