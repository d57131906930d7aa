/*
 * Lists the Oturum entries of one ExamDetail, one row per entry, with hour, weekday, day, month,
 * kitapcik code, building, salon and seat data. The merkez name is read from the detail itself, so
 * every row shows the same value. The row views come from ButterKnife, and onBindViewHolder reads
 * all other values from the entry at the given position. The courses taken in an entry are added
 * in code as CustomTextView children of coursesView, one per course, instead of coming from the
 * layout.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.ExamDetail;
import edu.torrilio.mobil.tetra.core.model.Oturum;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.CustomTextView;

public class ExamDetailItemRecyclerAdapter extends RecyclerView.Adapter<ExamDetailItemRecyclerAdapter.ListItemViewHolder> {

    private Context context;

    /**
     * May be null or return a null getOturumlar(); getItemCount then reports zero rows, so no bind
     * reads it.
     */
    private ExamDetail detail;

    public ExamDetailItemRecyclerAdapter(Context context, ExamDetail detail) {
        this.context = context;
        this.detail = detail;
    }


    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_detail_item, parent, false);
        return new ListItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        Oturum oturum = detail.getOturumlar().get(position);
        holder.hour.setText(oturum.getTarih().getSaat());
        // Weekday and month are upper-cased; day and month are both derived from the same tarih
        // value through Utils.
        holder.weekDay.setText(oturum.getTarih().getGun().toUpperCase());
        holder.day.setText(Utils.getDay(oturum.getTarih().getTarih()));
        holder.month.setText(Utils.getMonth(oturum.getTarih().getTarih()).toUpperCase());

        // Course rows from an earlier bind are cleared first, so a recycled holder shows only the
        // courses of this session.
        holder.coursesView.removeAllViews();
        // Each course becomes one line "code - name", e.g. "ABC101 - Algebra", in black with 10 px
        // padding above and below.
        for (Oturum.AldigiDersler aldigiDers : oturum.getKitapcik().getAldigiDersler()) {
            CustomTextView customTextView = new CustomTextView(context);
            String courseCode = aldigiDers.getDersGosterimKodu();
            String courseName = aldigiDers.getDersAd();
            String courseToDisplay = courseCode + " - " + courseName;
            customTextView.setText(courseToDisplay);

            // The typeface is read from the assets anew for every course line on every bind;
            // createFromAsset throws if Roboto-Regular.ttf is not among the assets.
            Typeface roboto = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            customTextView.setPadding(0, 10, 0, 10);
            customTextView.setTextColor(Color.BLACK);
            customTextView.setTypeface(roboto);

            holder.coursesView.addView(customTextView);
        }

        holder.kitapcik.setText(oturum.getKitapcik().getKitapcikKodu());
        holder.sinavMerkezi.setText(detail.getKimlik().getMerkez().getAd());
        holder.binaAdi.setText(oturum.getAtandigiBina().getAd());
        holder.salonAdi.setText(oturum.getAtandigiSalon().getSalonAd());
        holder.salonNo.setText(oturum.getAtandigiSalon().getSalonKod());
        // If the seat number is an int, setText(int) would treat it as a string resource id;
        // concatenating with "" passes a String instead.
        holder.siraNo.setText(oturum.getSalonSiraNo() + "");
        holder.adres.setText(oturum.getAtandigiBina().getAdres());
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's hashCode, so entries with equal hash codes share an id.
        Oturum data = detail.getOturumlar().get(position);
        return data.hashCode();
    }

    @Override
    public int getItemCount() {
        // Null-guarded, because the detail and its list are used unchecked in binding and would
        // fail there.
        return detail != null && detail.getOturumlar() != null ? detail.getOturumlar().size() : 0;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hour)
        TextView hour;
        @BindView(R.id.week_day)
        TextView weekDay;
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.kitapcik)
        TextView kitapcik;
        @BindView(R.id.sinav_merkezi)
        TextView sinavMerkezi;
        @BindView(R.id.bina_ad)
        TextView binaAdi;
        @BindView(R.id.salon_ad)
        TextView salonAdi;
        @BindView(R.id.salon_no)
        TextView salonNo;
        @BindView(R.id.sira_no)
        TextView siraNo;
        @BindView(R.id.adres)
        TextView adres;
        @BindView(R.id.courses_view)
        LinearLayout coursesView;

        public ListItemViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
