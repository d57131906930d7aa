/*
 * Turns a list of RecyclerItemModel into item_sub_complete rows. Each row has HTML main text,
 * optional bottom and right texts, and an optional arrow. Column widths come from layout weights
 * based on Preferences.getSquareRate and on the item's weight type. If the fragment implements
 * OnRecyclerViewItemClickListener, it also receives clicks by position. Holders can then send an
 * event with the fragment's class name and the row's main text to a host SliderActivity. Item ids
 * are stable and come from each model's hashCode.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

import java.util.ArrayList;

public class SimpleListItemRecyclerAdapter extends RecyclerView.Adapter<SimpleListItemRecyclerAdapter.ListItemViewHolder>{

    public FragmentTemplate fragment;
    private ArrayList<RecyclerItemModel> list;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private Context context;
    private boolean isClickable;
    /**
     * When true, onBindViewHolder passes the main text back through the model's setTextMain before
     * reading it.
     */
    private boolean isCorrectSpelling = true;
    /**
     * Read only when a holder is created, so changing it later does not affect holders that
     * already exist.
     */
    public boolean sendEvent = true;

    public SimpleListItemRecyclerAdapter(ArrayList<RecyclerItemModel> arrayList, FragmentTemplate fragment){
        this.list = arrayList;
        this.fragment = fragment;
        this.context = fragment.getActivity();

        // If the cast fails, the listener stays null and isClickable is false, so holders never
        // attach a click handler and onClick never uses the null listener.
        try{
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) fragment;
            isClickable = true;
        }catch(ClassCastException e){
            isClickable = false;
        }

        // With stable ids on, the RecyclerView relies on getItemId to match items to views across
        // updates.
        setHasStableIds(true);
    }

    public void setSendEvent(boolean sendEvent) {
        this.sendEvent = sendEvent;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_complete,parent,false);
        // list.get(0) is safe here because the RecyclerView creates holders only while
        // getItemCount is positive. The current sendEvent value is copied into the new holder.
        return new ListItemViewHolder(fragment, v, onRecyclerViewItemClickListener, isClickable, list.get(0).getHeight(), sendEvent);
    }

    private void setTextSizes(RecyclerItemModel item, ListItemViewHolder holder){
        holder.textMain.setTextSize(Preferences.getTextSize(context, Constant.LIST_ITEM_MAIN_TEXT_SIZE));
        holder.textMainBottom.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
        holder.textRightBottom.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
        holder.textRightTop.setTextSize(Preferences.getTextSize(context, item.getRightTextSize()));
        holder.textRightTop.setTextColor(item.getRightTextColor());
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, final int position) {

        RecyclerItemModel item = list.get(position);
        // textLayout must be a LinearLayout in item_sub_complete, or this cast throws. Its weight
        // sum is set to the square rate so that the child weights below divide it.
        LinearLayout linearLayout = (LinearLayout) holder.textLayout;
        linearLayout.setWeightSum(Preferences.getSquareRate());
        holder.textMain.setEllipsize(TextUtils.TruncateAt.END);
        holder.textMain.setSingleLine(false);
        holder.textMain.setLines(2);

        // Sets the weights of the main and right text layouts according to the item's weight type
        switch (item.getWeightMainText()){
            // Example with a square rate of 4: case 1 gives main 4, right 0 and arrow 1; case 2
            // gives 3 and 1; case 3 gives 2 and 2; case 4 gives 1 and 3. Only case 1 replaces the
            // arrow's params. Any other value leaves the params from the last item this holder
            // showed.
            case 1:
                holder.textMainLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate()));

                holder.textRightLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,  0f));

                holder.click_arrow.setLayoutParams(
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                break;

            // Cases 2 and 4 mirror each other: one side always gets weight 1 and the other gets
            // the rest of the square rate.
            case 2:
                holder.textMainLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate()-1f));

                holder.textRightLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                break;

            case 3:
                holder.textMainLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() / 2f));

                holder.textRightLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() / 2f));
                break;

            case 4:
                holder.textMainLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                holder.textRightLayout.setLayoutParams (
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() - 1f));
                break;
        }

        if(isCorrectSpelling) item.setTextMain(item.getTextMain());
        String mainText = item.getTextMain();

        if(item.isImageRightAvailable()){
            // The arrow's parent must also be a LinearLayout, and it gets the same square-rate
            // weight sum as the text layout.
            LinearLayout arrowParent = (LinearLayout) holder.click_arrow.getParent();
            arrowParent.setWeightSum(Preferences.getSquareRate());
            // A recycled holder may have hidden these views for an earlier item.
            holder.click_arrow.setVisibility(View.VISIBLE);
        }else{
            holder.click_arrow.setVisibility(View.GONE);
        }

        // Html.fromHtml renders markup in the main text, so tags in the model text become styled
        // text rather than literal characters.
        holder.textMain.setText(Html.fromHtml(mainText));
        // Each optional text is shown or hidden on every bind, so a recycled holder does not keep
        // text left from an earlier item.
        if(item.isTextMainBottomAvailable()){
            holder.textMainBottom.setText(item.getTextMainBottom());
            holder.textMainBottom.setVisibility(View.VISIBLE);
        }else
            holder.textMainBottom.setVisibility(View.GONE);

        if(item.isTextRightTopAvailable()){
            holder.textRightTop.setText(item.getTextRightTop());
            holder.textRightTop.setVisibility(View.VISIBLE);
        }else
            holder.textRightTop.setVisibility(View.GONE);

        if(item.isTextRightBottomAvailable()){
            holder.textRightBottom.setText(item.getTextRightBottom());
            holder.textRightBottom.setVisibility(View.VISIBLE);
        }else{
            holder.textRightBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids depend on the model's hashCode, which must not change while the item is on screen
        // for stable ids to hold.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCorrectSpelling(boolean correctSpelling) {
        isCorrectSpelling = correctSpelling;
    }

    /**
     * The view fields are package-private so that the matching _ViewBinding class can set them and
     * later set them back to null.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView textMain;

        TextView textMainBottom;

        TextView textRightTop;

        TextView textRightBottom;

        View textLayout;

        View textMainLayout;

        View textRightLayout;

        ImageView click_arrow;


        OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
        View itemView;
        FragmentTemplate fragment;
        boolean sendEvent;

        public ListItemViewHolder(FragmentTemplate fragment, View itemView, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, boolean isClickable, int height, boolean sendEvent) {
            super(itemView);

            this.fragment = fragment;
            this.sendEvent = sendEvent;
            this.itemView = itemView;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
            // Fills the eight view fields from itemView through the matching binding class. This
            // throws if the layout lacks any of them.
            ButterKnife.bind(this, itemView);

            if(isClickable)
                itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition is the holder's current adapter position, and it is passed to the
            // fragment's listener.
            onRecyclerViewItemClickListener.onRecyclerViewItemClick(getPosition());
            // An event is sent only if sendEvent was true when the holder was created and the host
            // activity is a SliderActivity. It carries the fragment's class name and the plain
            // string of the displayed main text.
            if(sendEvent)
                if(fragment.getActivity() instanceof SliderActivity)
                    ((SliderActivity) fragment.getActivity()).sendEvent(fragment.getClassName(), textMain.getText().toString());
        }
    }
}
