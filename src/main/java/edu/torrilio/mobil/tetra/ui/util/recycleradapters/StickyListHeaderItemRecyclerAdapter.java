/*
 * Supplies the sticky header views for a RecyclerView from a list of RecyclerItemModel through the
 * StickyHeadersAdapter interface. getHeaderId gives each position an id from the hash of its main
 * text, and the library uses that id to decide which header a row belongs to. onCreateViewHolder
 * inflates the sub-header layout and sizes it by the first item's height code. onBindViewHolder
 * then styles the header for one model: its background, text row height, the weight split between
 * the main and right text columns, the texts, the image and the divider. The list is kept by
 * reference and read on every call, so the owner's later changes show on the next bind.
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

import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Constant;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.ArrayList;

/**
 * Sticky Headers yapısını oluşturan gizli header için adapter sınıfı.
 */

public class StickyListHeaderItemRecyclerAdapter implements StickyHeadersAdapter<StickyListHeaderItemRecyclerAdapter.ListItemViewHolder> {

    /**
     * The caller's own list, not a copy.
     */
    private ArrayList<RecyclerItemModel> list;
    private Context context;

    public StickyListHeaderItemRecyclerAdapter(ArrayList<RecyclerItemModel> modelArrayList, FragmentTemplate fragmentTemplate) {

        this.list = modelArrayList;
        this.context = fragmentTemplate.getActivity();
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_header, parent, false);
        // Every holder is sized by the first item's height code, so an empty list throws here.
        // Later binds change the inner text row height per item, but the header view's own height
        // stays as set at creation.
        ListItemViewHolder viewHolder = new ListItemViewHolder(view, list.get(0).getHeight());

        return viewHolder;
    }

    private void setTextSizes(ListItemViewHolder listItemHolder) {

        listItemHolder.text.setTextSize(Preferences.getTextSize(context, Constant.LIST_ITEM_MAIN_TEXT_SIZE));
        listItemHolder.textMainBottom.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
        listItemHolder.textRightTop.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
        listItemHolder.textRightBottom.setTextSize(Preferences.getTextSize(context, Constant.MEDIUM_TEXT_SIZE));
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder headerViewHolder, int position) {

        // A position past the end of the list leaves the holder showing whatever it was last bound
        // to.
        if (list != null && list.size() > position) {

            RecyclerItemModel model = list.get(position);

            // A model without its own color gets the shared default background, so a recycled
            // header does not keep another item's color.
            if (model.isBackgroundColorSpecified()) {
                headerViewHolder.itemView.setBackgroundResource(model.getBackgroundColorResource());
            } else {
                headerViewHolder.itemView.setBackgroundResource(R.color.f1f1f2);
            }

            ((LinearLayout) headerViewHolder.textLayout).setWeightSum(Preferences.getSquareRate());

            // Height code 1 makes the text row a eighth of the screen width and code 2 a
            // sixteenth, with integer division, so a width of 1080 gives 135 and 67. Any other
            // code keeps the row's previous layout params.
            switch (model.getHeight()) {

                case 1: {

                    headerViewHolder.textLayout.setLayoutParams(
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    Preferences.getScreenWidth() / 8));

                }
                break;

                case 2: {

                    headerViewHolder.textLayout.setLayoutParams(
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    Preferences.getScreenWidth() / 16));

                }break;
            }

            // Both columns get zero width and share the weight sum set on textLayout just above.
            // With a square rate of 4, code 1 gives main 4 and right 0, code 2 gives 3 and 1, code
            // 3 gives 2 and 2, and code 4 gives 1 and 3. Other codes keep the previous split.
            switch (model.getWeightMainText()) {

                case 1: {

                    headerViewHolder.textMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate()));

                    headerViewHolder.textRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

                }
                break;

                case 2: {

                    headerViewHolder.textMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() - 1.0f));

                    headerViewHolder.textRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                }
                break;

                case 3: {

                    headerViewHolder.textMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() / 2.0f));

                    headerViewHolder.textRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() / 2.0f));

                }break;

                case 4: {

                    headerViewHolder.textMainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                    headerViewHolder.textRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, Preferences.getSquareRate() - 1.0f));

                }break;

            }

            // The shown text comes from the model's toString, while getHeaderId hashes
            // getTextMain.
            headerViewHolder.text.setText(list.get(position).toString());

            // Views are made visible first and then hidden where the item lacks them, so a
            // recycled header shows what each later item has.
            headerViewHolder.imageRight.setVisibility(View.VISIBLE);
            headerViewHolder.textMainBottom.setVisibility(View.VISIBLE);
            headerViewHolder.textRightTop.setVisibility(View.VISIBLE);
            headerViewHolder.textRightBottom.setVisibility(View.VISIBLE);
            headerViewHolder.divider.setVisibility(View.VISIBLE);
            if (model.isImageRightAvailable()) {

                ((LinearLayout) headerViewHolder.imageRight.getParent()).setWeightSum(Preferences.getSquareRate());
                // The right image is drawn from the model's SVG resource. It only takes space when
                // the model has one.
                Utils.setDrawableFromSVG(context, headerViewHolder.imageRight, model.getImageRightResource());

            } else headerViewHolder.imageRight.setVisibility(View.GONE);

            if (model.isTextMainBottomAvailable()) headerViewHolder.textMainBottom.setText(model.getTextMainBottom());
            else headerViewHolder.textMainBottom.setVisibility(View.GONE);

            if (model.isTextRightTopAvailable())headerViewHolder.textRightTop.setText(model.getTextRightTop());
            else headerViewHolder.textRightTop.setVisibility(View.GONE);

            if (model.isTextRightBottomAvailable())headerViewHolder.textRightBottom.setText(model.getTextRightBottom());
            else headerViewHolder.textRightBottom.setVisibility(View.GONE);

            // The divider is hidden only when both right-hand texts are missing.
            if(!model.isTextRightTopAvailable() && !model.isTextRightBottomAvailable()){
                headerViewHolder.divider.setVisibility(View.GONE);
            }

            // A shown divider is 1 wide and a quarter of the square length high, so a length of
            // 200 gives 50.
            if (headerViewHolder.divider.getVisibility() == View.VISIBLE) {
                headerViewHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(1, Preferences.getSquareLength() / 4));
            }

        }

    }

    @Override
    public long getHeaderId(int position) {

        // Positions past the end all share id 0.
        if (list.size()<=position) return 0;
        // Rows whose main texts have equal hash codes get the same id, and so they count as one
        // header.
        return list.get(position).getTextMain().hashCode();
    }

    /**
     * Fields are package-private so the generated binding class in this package can assign them.
     * The own itemView field hides the base class's field of the same name and is set to the same
     * view.
     */
    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        TextView textMainBottom;

        TextView textRightTop;

        TextView textRightBottom;

        View textLayout;

        View textMainLayout;

        View textRightLayout;

        ImageView imageRight;

        View divider;

        View itemView;


        public ListItemViewHolder(View itemView, int height) {
            super(itemView);
            this.itemView = itemView;
            // Binding runs after super and before sizing, so every bound field is filled before
            // the holder is returned.
            ButterKnife.bind(this, itemView);

            // Height code 1 makes the header a eighth of the screen width and code 2 a sixteenth.
            // Other codes keep the params the inflated layout already has.
            switch (height) {

                case 1:
                    itemView.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Preferences.getScreenWidth() / 8));
                    break;

                case 2:
                    itemView.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Preferences.getScreenWidth() / 16));
                    break;

            }

        }

    }
}
