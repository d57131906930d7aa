/*
 * Supplies sticky section headers for a list of RecyclerItemModel. Each header row is inflated
 * from menu_row_category, and the item's main text is written into its single TextView. The header
 * id is the hash of that main text, so neighbouring items with equal main text get the same id.
 * For example, items with main texts A, A, B give ids hash(A), hash(A), hash(B).
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;

import java.util.ArrayList;

public class SliderMenuHeaderAdapter implements StickyHeadersAdapter<SliderMenuHeaderAdapter.ListItemViewHolder> {

    private Context context;
    ArrayList<RecyclerItemModel> list;

    public SliderMenuHeaderAdapter(ArrayList<RecyclerItemModel> arrayList, Context c){
        this.list = arrayList;
        this.context = c;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_row_category,parent,false);
        return new ListItemViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // The header for a position shows that item's own main text.
        holder.textView.setText(list.get(position).getTextMain());
    }

    @Override
    public long getHeaderId(int position) {
        return list.get(position).getTextMain().hashCode();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder{

        public ListItemViewHolder(Context context, View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Set by ButterKnife.bind in the constructor through the matching _ViewBinding class,
         * which is why it is package-private.
         */
        TextView textView;
    }
}
