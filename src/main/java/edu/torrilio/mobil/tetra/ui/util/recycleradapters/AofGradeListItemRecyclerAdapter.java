/*
 * Shows a course's grades in a staggered grid, where the two summary grades matched by name get
 * half-width cells and every other grade gets a full-width row. getItemViewType picks the type
 * from the grade name. onCreateViewHolder fixes the cell's span once through a pre-draw listener
 * keyed to that type, and onBindViewHolder shows exactly one of three sections in the row layout
 * and fills it. Span handling only acts when the RecyclerView uses a StaggeredGridLayoutManager;
 * with any other layout manager, rows keep their inflated size.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;

import java.util.ArrayList;

public class AofGradeListItemRecyclerAdapter extends RecyclerView.Adapter<AofGradeListItemRecyclerAdapter.ListItemViewHolder>{

    private static final int TYPE_FULL = 0;
    private static final int TYPE_HALF = 1;
    private static final int TYPE_QUARTER = 2;
    private static final int TYPE_THREE_QUARTER = 3;

    private ArrayList<Grade> list;

    FragmentTemplate fragment;

    public AofGradeListItemRecyclerAdapter(ArrayList<Grade> list, FragmentTemplate fragment){
        this.list = list;
        this.fragment = fragment;
        // Stable ids come from getItemId, which uses the hashCode of the Grade at each position.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {

        boolean isBasariNotu = false;
        // Names are trimmed and upper-cased before comparing, so " Harf Notu " becomes "HARF NOTU"
        // and yields TYPE_HALF, while any other name, such as an exam name, yields TYPE_FULL.
        if(list.get(position).getName().trim().toUpperCase().equals("BAŞARI NOTU") || list.get(position).getName().trim().toUpperCase().equals("HARF NOTU")){
            isBasariNotu = true;
        }else{
            isBasariNotu = false;
        }

        return isBasariNotu ? TYPE_HALF : TYPE_FULL;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aof_exam_grade_item, parent, false);
        // The span is set in a pre-draw listener rather than right away, because getWidth() only
        // returns the real width once the view has been measured and laid out, which has happened
        // by the time the pre-draw pass runs.
        itemView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // viewType is the value captured at creation; RecyclerView only reuses a
                        // holder for rows of the same type, so the span chosen here stays right
                        // for every row later bound to this view.
                        switch (viewType) {
                            case TYPE_FULL:
                                // span the whole width
                                ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
                                if (itemParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                                    StaggeredGridLayoutManager.LayoutParams param =
                                            (StaggeredGridLayoutManager.LayoutParams) itemParams;
                                    // A full-span item stretches across all columns of the grid.
                                    param.setFullSpan(true);
                                    itemView.setLayoutParams(param);
                                }
                                break;
                            case TYPE_HALF:
                                // span half width

                                ViewGroup.LayoutParams iparams = itemView.getLayoutParams();
                                if (iparams instanceof StaggeredGridLayoutManager.LayoutParams) {
                                    StaggeredGridLayoutManager.LayoutParams param =
                                            (StaggeredGridLayoutManager.LayoutParams) iparams;
                                    param.setFullSpan(false);
                                    // The width is halved from the laid-out width, so a cell drawn
                                    // 1080 px wide becomes 540 px; setFullSpan(false) keeps it to
                                    // a single column.
                                    param.width = itemView.getWidth() / 2;
                                    itemView.setLayoutParams(param);
                                }
                                break;
                            case TYPE_QUARTER:
                                // span half width and height

                                ViewGroup.LayoutParams qiparams = itemView.getLayoutParams();
                                if (qiparams instanceof StaggeredGridLayoutManager.LayoutParams) {
                                    StaggeredGridLayoutManager.LayoutParams param =
                                            (StaggeredGridLayoutManager.LayoutParams) qiparams;
                                    param.setFullSpan(false);
                                    param.width = itemView.getWidth() / 2;
                                    param.height = itemView.getHeight() / 2;
                                    itemView.setLayoutParams(param);
                                }
                                break;
                            case TYPE_THREE_QUARTER:
                                // span a third of the width
                                ViewGroup.LayoutParams tqiparams = itemView.getLayoutParams();
                                if (tqiparams instanceof StaggeredGridLayoutManager.LayoutParams) {
                                    StaggeredGridLayoutManager.LayoutParams param =
                                            (StaggeredGridLayoutManager.LayoutParams) tqiparams;
                                    param.setFullSpan(false);
                                    param.width = itemView.getWidth() / 3;
                                    itemView.setLayoutParams(param);
                                }
                                break;
                        }

                        // invalidate span
                        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager)
                                    ((RecyclerView) parent).getLayoutManager();
                            lm.invalidateSpanAssignments();
                        }

                        // Remove Observer
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {

        // Each branch makes one section visible and hides the other two as INVISIBLE, which keeps
        // their space, so a recycled row never shows leftovers from a grade of another kind.
        if (list.get(position).getName().trim().toUpperCase().equals("BAŞARI NOTU")) {
            holder.basariNotuView.setVisibility(View.VISIBLE);
            holder.harfNotuView.setVisibility(View.INVISIBLE);
            holder.examGradeView.setVisibility(View.INVISIBLE);

            // A note equal to the text "null" is shown as an empty string.
            holder.basariNotu.setText(list.get(position).getNote().equals("null") ? "" : list.get(position).getNote());
        } else if (list.get(position).getName().trim().toUpperCase().equals("HARF NOTU")) {
            holder.basariNotuView.setVisibility(View.INVISIBLE);
            holder.harfNotuView.setVisibility(View.VISIBLE);
            holder.examGradeView.setVisibility(View.INVISIBLE);

            holder.harfNotu.setText(list.get(position).getNote().equals("null") ? "" : list.get(position).getNote());
        } else {
            holder.basariNotuView.setVisibility(View.INVISIBLE);
            holder.harfNotuView.setVisibility(View.INVISIBLE);
            holder.examGradeView.setVisibility(View.VISIBLE);

            // Ordinary grades show their name trimmed and upper-cased, so " midterm " shows as
            // "MIDTERM".
            holder.gradeName.setText(list.get(position).getName().trim().toUpperCase());
            holder.gradeValue.setText(list.get(position).getNote().equals("null") ? "" : list.get(position).getNote());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the Grade's hashCode widened to long.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grade_name)
        TextView gradeName;

        @BindView(R.id.grade_value)
        TextView gradeValue;

        @BindView(R.id.basari_notu)
        TextView basariNotu;

        @BindView(R.id.harf_notu)
        TextView harfNotu;

        @BindView(R.id.exam_grade_view)
        View examGradeView;

        @BindView(R.id.basari_notu_view)
        View basariNotuView;

        @BindView(R.id.harf_notu_view)
        View harfNotuView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
