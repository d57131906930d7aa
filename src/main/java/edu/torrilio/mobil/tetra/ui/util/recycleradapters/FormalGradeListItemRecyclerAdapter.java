/*
 * Lists the grades of one course as rows of name, confirmation and value. Tapping any row except
 * the letter-grade row opens a centred popup with the class average and the exam percentage. The
 * holder installs its own item click handler once and forwards each tap to an OnClickListener that
 * onBindViewHolder supplies per row, so the adapter decides for each position what a tap does. A
 * note equal to the string "null" is treated as absent and shown as blank or "-".
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.view.TextViewLightWithHalfHeight;

import java.util.ArrayList;

public class FormalGradeListItemRecyclerAdapter extends RecyclerView.Adapter<FormalGradeListItemRecyclerAdapter.ListItemViewHolder> {

    private ArrayList<Grade> list;
    private Activity activity;
    public FormalGradeListItemRecyclerAdapter(Activity activity, ArrayList<Grade> list) {
        this.list = list;
        this.activity = activity;
        // RecyclerView then takes row identity from getItemId, which is each grade's hashCode, so
        // grades with equal hash codes share one id.
        setHasStableIds(true);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formal_grade_list, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, final int position) {
        holder.gradeName.setText(list.get(position).getName());
        // When the note is the string "null", both confirmation and value are blank; otherwise
        // confirmation shows getConfirmed() and value shows the note.
        holder.gradeConfirmation.setText(list.get(position).getNote().equals("null") ? "" : list.get(position).getConfirmed());
        holder.gradeValue.setText(!list.get(position).getNote().equals("null") ? list.get(position).getNote() : "");

        // Only rows whose name differs from the lettergrade string resource get a listener.
        if (!list.get(position).getName().equals(activity.getString(R.string.lettergrade))) {

            holder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onClick() {
                    // The name is tested again when the tap happens, using the position captured
                    // at bind time.
                    if (!list.get(position).getName().equals(activity.getString(R.string.lettergrade))) {
                        showExamInfoPopup(position);
                    }
                }
            });
        }
    }

    /**
     * Builds the two popup lines. Example: average "null", percentage 40, note "75" gives "Sınıf
     * Ortalaması:  " with a blank average and "Sınav yüzdesi:  %40". For a grade named "Bütünleme
     * Sınavı" the percentage becomes "-", and a note of "null" turns the average into "-".
     */
    private void showExamInfoPopup(int position) {
        String[] string = new String[2];
        String average = list.get(position).getAverageGradeOfClass();
        average = average.equals("null") ? "" : average;
        string[0] = "Sınıf Ortalaması:  " + average;
        string[1] = "Sınav yüzdesi:  %" + list.get(position).getExamPercentage();

        if (list.get(position).getName().equals("Bütünleme Sınavı"))
            string[1] = "Sınav yüzdesi:  -";

        if (list.get(position).getNote().equals("null"))
            string[0] = "Sınıf Ortalaması:  -";

        new Popup(activity)
                .items(string)
                .title(list.get(position).getName())
                .titleGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .autoDismiss(false)
                .positiveText(activity.getString(R.string.okay))
                .callback(new MaterialDialog.ButtonCallback() {
                    // autoDismiss is set to false, so this callback dismisses the dialog itself
                    // when the positive button is pressed.
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .forceStacking(true)
                .btnStackedGravity(GravityEnum.CENTER)
                .show();
    }

    @Override
    public long getItemId(int position) {
        Grade data = list.get(position);
        return data.hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grade_name)
        TextViewLightWithHalfHeight gradeName;

        @BindView(R.id.grade_confirmation)
        TextViewLightWithHalfHeight gradeConfirmation;

        @BindView(R.id.grade_value)
        TextViewLightWithHalfHeight gradeValue;

        /**
         * Null until a bind sets it, and taps do nothing while it is null; a later bind that sets
         * one replaces the earlier listener.
         */
        private OnClickListener clickListener;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
            });
        }

        private void setOnItemClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Takes no arguments, so the listener must capture the row position when it is created.
     */
    public interface OnClickListener {
        void onClick();
    }
}
