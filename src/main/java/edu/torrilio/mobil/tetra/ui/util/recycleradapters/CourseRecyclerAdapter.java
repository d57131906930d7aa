/*
 * Shows courses as cards, each with an image that Glide loads from a URL built from the course
 * code, plus the code and name as text. Each card is sized once, in the holder's constructor, from
 * Preferences.getScreenWidth(): the image is half the screen wide and 60% of that tall, and the
 * whole item gets the same size with a left margin. A tap on a card passes the holder's position
 * to the listener given to the constructor.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.util.Preferences;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CourseRecyclerAdapter extends RecyclerView.Adapter<CourseRecyclerAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly.
     */
    private ArrayList<Course> imageModelArrayList;
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public CourseRecyclerAdapter(Context context, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener,
                                 ArrayList<Course> imageModelArrayList) {

        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false the parent supplies layout params without adding the view, so
        // getLayoutParams() in the holder usually returns a non-null value.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.course_recycler_item, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        new RelativeLayout.LayoutParams(Preferences.getScreenWidth() / 2 + 5, Preferences.getScreenWidth() / 3 + 5);


        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Accents are stripped from the code only for the file name in the URL, and the memory
        // cache is skipped; the signature keyed on the course code keeps cached images apart per
        // code.
        Glide.with(context).load("https://lmsassets.school.example/lms-course-images/" + StringUtils.stripAccents(imageModelArrayList.get(position).getCourseCode()) + ".jpg")
                .skipMemoryCache(true)
                .signature(new StringSignature(imageModelArrayList.get(position).getCourseCode()))
                .into(holder.iv);

        holder.tvCode.setText(imageModelArrayList.get(position).getCourseCode());
        holder.tvName.setText(imageModelArrayList.get(position).getCourseName());
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCode, tvName;
        ImageView iv;
        View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            tvCode = (TextView) view.findViewById(R.id.tvCode);
            tvName = (TextView) view.findViewById(R.id.tvName);
            iv = (ImageView) view.findViewById(R.id.iv);

            // The position is read when the tap happens, not when the row was bound, so the
            // listener gets the row's current place.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(getPosition());
                }
            });

            // The cast assumes the image sits in a RelativeLayout in course_recycler_item.
            // Example: a screen 1080 wide gives an image of 540 × 324 (540 * 6 / 10).
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = Preferences.getScreenWidth() / 2;
            layoutParams.height = (layoutParams.width * 6) / 10;
            iv.setLayoutParams(layoutParams);


            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The null branch builds params with the same size as the else branch, e.g. 540 × 324
            // for a width of 1080.
            if (params == null) {
                params = new RecyclerView.LayoutParams(Preferences.getScreenWidth() / 2, Preferences.getScreenWidth() / 2 * 6 / 10);
            } else {
                params.width = Preferences.getScreenWidth() / 2;
                params.height = (params.width * 6) / 10;
            }

            // Only the left margin is set, at 40 px; top, right and bottom are zero.
            params.setMargins(40, 0, 0, 0);
            view.setLayoutParams(params);

            // The name is limited to the image width with wrapped height, so a long name takes
            // more lines instead of widening the card; the cast assumes tvName's parent is a
            // LinearLayout.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(layoutParams.width, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvName.setLayoutParams(params2);
        }
    }
}
