/*
 * Lists modules as a checklist. Each row has a check box labelled with the module number and name,
 * and beneath it one added check box for each of the module's materials whose link is empty. The
 * materials container is rebuilt on every bind, and materials that have a link get no check box.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.ArrayList;

public class ChapterCheckListItemRecyclerAdapter extends RecyclerView.Adapter<ChapterCheckListItemRecyclerAdapter.ListItemViewHolder> {

    private Context context;
    private ArrayList<Module> list;

    public ChapterCheckListItemRecyclerAdapter(Context context, ArrayList<Module> modules) {
        this.context = context;
        this.list = modules;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_checklist_item, parent, false);
        return new ListItemViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {

        Module module = list.get(position);

        // Only the resource prefix joined with the order number goes through correctSpelling; ": "
        // and the module name are appended unchanged.
        holder.chapterCheck.setText(Utils.correctSpelling(context.getString(R.string.module) + module.getOrderNumber()) + ": " + module.getName());
        holder.materialsViewGrup.removeAllViews();
        // getMaterialArrayList must not return null. An empty list adds nothing after the
        // container is cleared.
        if (module.getMaterialArrayList().size() > 0) {
            ArrayList<Material> materialArrayList = list.get(position).getMaterialArrayList();
            for (int i = 0; i < materialArrayList.size(); i++) {
                // Checkboxes are appended to the holder's container, which is emptied before each bind.
                // A recycled holder therefore shows only the checkboxes of its current row.
                if (materialArrayList.get(i).getLink().equals("")) {
                    // A check box is created only for a link equal to the empty string. The new
                    // boxes get text but no checked state and no listener.
                    CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(materialArrayList.get(i).getName());
                    holder.materialsViewGrup.addView(checkBox);
                }
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the module's hashCode. This adapter does not enable stable ids itself.
        return list.get(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chapter_check)
        CheckBox chapterCheck;

        @BindView(R.id.materials_view)
        LinearLayout materialsViewGrup;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
