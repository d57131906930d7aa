/*
 * Shows a row of quick-menu buttons in a RecyclerView and reports taps back to a caller by
 * position. Each row's label is the Turkish or English name, chosen by the stored language
 * preference, and its icon comes from mapping the item's id to a button enum. The login flag is
 * fixed at construction and drives two looks. With it, the icon is shown and the notch hidden.
 * Without it, the fast_view box is hidden, the notch is shown and the label is pushed down. Cell
 * size is set once per holder, from screen width on phones or from fixed pixels on tablets.
 */
package edu.torrilio.mobil.tetra.ui.util.recycleradapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.util.ButtonItem;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.List;

public class QuickMenuRecyclerAdapter
        extends RecyclerView.Adapter<QuickMenuRecyclerAdapter.MyViewHolder> {

    private List<ButtonItem> imageModelArrayList;
    private LayoutInflater inflater;
    private UserManager userManager;
    /**
     * Read both when a holder is built (label margin) and on every bind (visibility), so a layout
     * change for either state must touch both places.
     */
    private boolean login;
    private QuickMenuClickListener quickMenuClickListener;

    public QuickMenuRecyclerAdapter(Context ctx, List<ButtonItem> imageModelArrayList, boolean login,
                                    QuickMenuClickListener quickMenuClickListener) {
        inflater = LayoutInflater.from(ctx);
        this.imageModelArrayList = imageModelArrayList;
        userManager = new UserManager(ctx);
        this.login = login;
        this.quickMenuClickListener = quickMenuClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fast_menu_item_n, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the exact code "tr" selects the Turkish name; any other preference value shows the
        // English one.
        if (userManager.getLanguagePreference().equals("tr")) {
            holder.name.setText(imageModelArrayList.get(position).getTrName());
        } else {
            holder.name.setText(imageModelArrayList.get(position).getEnName());
        }
        // The item's id picks the enum constant, and that constant picks the icon resource.
        Enums.Button button = Enums.Button.fromCode(imageModelArrayList.get(position).getId());
        holder.img.setImageResource(Utils.getMenuIcon(button));
        if (login) {
            holder.img.setVisibility(View.VISIBLE);
            holder.notch.setVisibility(View.GONE);
        } else {
            holder.fastView.setVisibility(View.GONE);
            holder.notch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        View notch;
        View fastView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.fast_tv);
            img = (ImageView) itemView.findViewById(R.id.fast_ic);
            notch = itemView.findViewById(R.id.notch);
            fastView = itemView.findViewById(R.id.fast_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the holder's position at click time, which the listener uses as an
                    // index into the list given to the constructor.
                    quickMenuClickListener.onMenuClick(getPosition());
                }
            });

            // The cast requires fast_view to sit inside a LinearLayout, or a ClassCastException is
            // thrown when the holder is built.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fastView.getLayoutParams();
            if (!Preferences.isTablet) {
                // On a phone the cell is a square one seventh of the screen width, with side
                // margins of a quarter of that. For a 1080 px screen this gives 154 px sides and
                // 38 px left and right margins, using integer division.
                params.width = Preferences.getScreenWidth() / 7;
                params.height = params.width;
                params.setMargins(params.width / 4, 0, params.width / 4, 0);
            } else {
                // On a tablet the size ignores the screen: a 120 px square with 30 px side margins
                // and a 40 px top margin.
                params.width = 120;
                params.height = 120;
                params.setMargins(30, 40, 30, 0);
            }
            fastView.setLayoutParams(params);

            // Logged-out label top margin is one eleventh of screen width, e.g. 98 px on a 1080 px
            // screen, plus 10 px below.
            if (!login) {
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) name.getLayoutParams();
                textParams.setMargins(0, Preferences.getScreenWidth() / 11, 0, 10);
                name.setLayoutParams(textParams);
            }
        }
    }

    /**
     * Implemented by the adapter's owner to act on a tapped button given its list position.
     */
    public interface QuickMenuClickListener {
        void onMenuClick(int position);
    }
}
