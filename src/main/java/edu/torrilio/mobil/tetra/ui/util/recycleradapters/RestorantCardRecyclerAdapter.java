/*
 * Shows one card per day of a restaurant menu. Each card's date comes from menuList, and its
 * content is the prebuilt views from dailyFoodViewList at the same index, moved into the card's
 * layout. The two lists must be index-aligned, and the row count comes from dailyFoodViewList
 * alone.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.util.ArrayList;

/**
 * RecyclerAdapter for restaurant list view
 */

public class RestorantCardRecyclerAdapter extends RecyclerView.Adapter<RestorantCardRecyclerAdapter.RestorantViewHolder> {

    private ArrayList<RestaurantMenu> menuList;
    /**
     * One list of ready-made views per day, matched to menuList by index; the adapter never
     * creates food views itself.
     */
    private ArrayList<ArrayList<View>> dailyFoodViewList;
    private Context context;

    public RestorantCardRecyclerAdapter(Context context, ArrayList<RestaurantMenu> menuList, ArrayList<ArrayList<View>> dailyFoodViewList) {
        this.context = context;
        this.menuList = menuList;
        this.dailyFoodViewList = dailyFoodViewList;
    }

    @Override
    public RestorantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurant_meal_list, parent, false);
        return new RestorantViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RestorantViewHolder holder, int position) {
        try {
            holder.restorant_menu_date.setText(menuList.get(position).getDate());
            // Holders are recycled, so the previous day's views are removed before the new ones
            // are added, or they would pile up.
            holder.linearLayout.removeAllViews();
            for (View view : dailyFoodViewList.get(position))
                holder.linearLayout.addView(view);
        } catch (Exception e) {
            // Any failure while binding is logged to Crashlytics with a tag and printed, then
            // swallowed, leaving that card partly filled. Examples are menuList being shorter than
            // dailyFoodViewList, or addView refusing a view that still has a parent.
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts days from the view lists, not from menuList.
        return dailyFoodViewList.size();
    }

    public class RestorantViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.restorant_menu_date)
        TextViewLight restorant_menu_date;
        @BindView(R.id.restorant_menu_layout)
        LinearLayout linearLayout;

        public RestorantViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
