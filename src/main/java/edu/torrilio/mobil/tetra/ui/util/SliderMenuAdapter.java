/*
 * A RecyclerView adapter for the side menu rows. Each row binds a ButtonItem's icon and its
 * Turkish or English name, chosen by the UserManager language preference at bind time. Tapping a
 * row sends the item's id to the OnRecyclerViewItemClickListener. Item ids equal positions, and
 * setHasStableIds is on.
 */
package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Rows of the side menu: a button's icon and name in the user's language. A tap passes the
 * button's code to the listener. Ids are stable, as the sticky headers require.
 */
public class SliderMenuAdapter extends RecyclerView.Adapter<SliderMenuAdapter.ViewHolder> {

    /**
     * The list passed in is kept as is, so later changes to it by the caller reach the adapter.
     */
    private List<ButtonItem> items;
    private LayoutInflater inflater;
    private UserManager userManager;
    private OnRecyclerViewItemClickListener listener;

    public SliderMenuAdapter(Context context, List<ButtonItem> items, OnRecyclerViewItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Each adapter builds its own UserManager, and bind reads the preference from it every
        // time.
        userManager = new UserManager(context);
        // Must be called before the adapter is attached to a RecyclerView. It promises that
        // getItemId stays fixed for an item.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.menu_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ButtonItem item = items.get(position);
        // Only exactly "tr" selects the Turkish name, and any other value shows the English one. A
        // null preference would throw here.
        holder.name.setText(userManager.getLanguagePreference().equals("tr") ? item.getTrName() : item.getEnName());
        // The item's id is read as a button code. Enums.Button.fromCode maps it, and this
        // package's Utils.getMenuIcon gives the drawable.
        holder.icon.setImageResource(Utils.getMenuIcon(Enums.Button.fromCode(item.getId())));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.menu_item_icon);
            name = (TextView) itemView.findViewById(R.id.menu_item_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets the button code from getId, not the row position.
                    listener.onRecyclerViewItemClick(items.get(getAdapterPosition()).getId());
                }
            });
        }
    }
}
