/*
 * Builds the side menu: a narrow grid of menu entries with a radio button below it, all sized from
 * the screen dimensions in Preferences. onCreateView binds and sizes the views, then calls
 * fillMenuItemList, which reads buttons from ButtonManager and hands the entries to
 * CustomMenuGridView. Taps on a grid entry or on the radio button go to the
 * MenuButtonClickListener. That listener comes from newInstance or, failing that, from the
 * attaching context. setImageDrawable starts or stops a spin on the radio icon.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.core.model.ButtonManager;
import edu.torrilio.mobil.tetra.core.model.MenuItemObject;
import edu.torrilio.mobil.tetra.listener.MenuButtonClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;

import java.util.ArrayList;

public class MainMenuFragment extends FragmentTemplate implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * The ButterKnife binding does not set this field; onCreateView looks it up by id after
     * binding.
     */
    GridView grid;

    /**
     * radioButton, radioLayout and radioName are filled by MainMenuFragment_ViewBinding during
     * ButterKnife.bind in onCreateView.
     */
    ImageView radioButton;

    LinearLayout radioLayout;

    TextViewLight radioName;

    private CustomMenuGridView adapter;
    /**
     * This is the same list the adapter shows, so a grid position indexes it directly in
     * onItemClick. Index 0 is the logo entry.
     */
    private ArrayList<MenuItemObject> menuItems;
    private MenuButtonClickListener menuButtonClickListener;

    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * The listener is kept only in a field, not in the arguments Bundle. If it is null at attach
     * time, onAttach falls back to the context.
     */
    public static MainMenuFragment newInstance(MenuButtonClickListener menuButtonClickListener) {
        MainMenuFragment fragment = new MainMenuFragment();
        fragment.menuButtonClickListener = menuButtonClickListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to newInstance wins. The hosting context is used only when none was
        // given, and only if it implements the interface.
        if (menuButtonClickListener == null && context instanceof MenuButtonClickListener) {
            menuButtonClickListener = (MenuButtonClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        ButterKnife.bind(this, view);
        grid = ButterKnife.findById(view, R.id.menu_container);
        // The grid is a fifth of the screen wide, and its height leaves room for the radio block
        // below. For a 1080x1920 screen: width 216, radio block 1080/6 = 180, grid height 1920 -
        // 180 = 1740.
        grid.setLayoutParams(new LinearLayout.LayoutParams(Preferences.getScreenWidth()/5, Preferences.getScreenHeight()-Preferences.getScreenWidth()/6));
        radioLayout.setLayoutParams(new LinearLayout.LayoutParams(Preferences.getScreenWidth()/5, Preferences.getScreenWidth()/6));
        // The button is shorter than its block: 1080/8 = 135 against 180 on a 1080-wide screen.
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(Preferences.getScreenWidth()/5, Preferences.getScreenWidth()/8));
        radioName.setTextSize(10);
        // Tablets get padding and a larger label. The padding values are raw pixels, not dp.
        if (Preferences.isTablet){
            radioButton.setPadding(24,24,24,24);
            radioName.setTextSize(16);
        }
        radioButton.setOnClickListener(this);
        Utils.setDrawableFromSVG(getActivity(), radioButton, R.raw.icons_radio);
        fillMenuItemList();
        grid.setOnItemClickListener(this);
        return view;
    }

    /**
     * Rebuilds menuItems from scratch on every call. When ButtonManager returns no buttons, the
     * grid gets no adapter and menuItems stays empty.
     */
    private void fillMenuItemList() {
        menuItems = new ArrayList<>();
        ButtonManager buttonManager = new ButtonManager(getActivity());
        ArrayList<Button> buttonObjectArrayList = buttonManager.getButtons();
        if (buttonObjectArrayList.size()!=0) {
            menuItems.clear();
            // The logo entry uses -1 as its name resource id. onItemClick and getView read -1 as
            // "no label" and "ignore taps".
            menuItems.add(new MenuItemObject(MenuItems.LOGO, -1,R.raw.icons_anadolu_logo));
            for ( Button button : buttonObjectArrayList ) {
                // Only buttons whose side flag equals "YES" exactly (case-sensitive) get an entry.
                if (button.getIsSide().equals("YES")){
                    MenuItemObject menuItemObject = buttonManager.getSectionResourceInfo(button.getButtonId());
                    menuItems.add(menuItemObject);
                }
            }
            adapter = new CustomMenuGridView(menuItems);
            grid.setAdapter(adapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Entries with name id -1 (the logo at position 0) ignore taps. Other entries pass
            // their id, name and image to the listener.
            if(menuItems.get(position).getItemNameResourceId()!=-1){
                menuButtonClickListener.onMainMenuButtonClicked(menuItems.get(position).getItemId(),menuItems.get(position).getItemNameResourceId(),menuItems.get(position).getItemImageResource());
            }


        }catch (NullPointerException e){
            // A NullPointerException from a null listener or a null entry ends up here. It is
            // reported to Crashlytics and the click is dropped.
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        menuButtonClickListener.radioButtonClicked();
    }

    /**
     * Adapter over the menu entries; an item's id is just its position.
     */
    public class CustomMenuGridView extends BaseAdapter {
        private final ArrayList<MenuItemObject> menu_items;

        CustomMenuGridView(ArrayList<MenuItemObject> menu_items) {
            this.menu_items = menu_items;
        }

        @Override
        public int getCount() {
            return menu_items.size();
        }

        @Override
        public Object getItem(int i) {
            return menu_items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view passed in, so every row
            // gets a new GridViewHolder.
            View rowView = LayoutInflater.from(mActivity).inflate(R.layout.main_menu_item, viewGroup, false);

            GridViewHolder gridViewHolder = new GridViewHolder(rowView);
            // Each row is an eighth of the screen height, e.g. 240 px on a 1920 px screen.
            gridViewHolder.menu_item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Preferences.getScreenHeight() / 8));
            gridViewHolder.item_name.setTextSize(10);
            // A marquee only scrolls while the view is selected and single-line, hence the two
            // calls after this one.
            gridViewHolder.item_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            gridViewHolder.item_name.setSelected(true);
            gridViewHolder.item_name.setSingleLine(true);
            // A null entry gets neither an icon nor a label.
            if (menu_items.get(i)!=null){
                Utils.setDrawableFromSVG(getActivity(), gridViewHolder.item_icon, menu_items.get(i).getItemImageResource());
            }
            // Position 0 is the logo entry; it gets 12 dp of padding, converted to pixels.
            if (i == 0) {
                int padding = Utils.convertDipToPixel(getActivity().getApplicationContext(), 12);
                gridViewHolder.item_icon.setPadding(padding, padding, padding, padding);
            }
            if (menu_items.get(i) != null && menu_items.get(i).getItemNameResourceId() != -1)
                gridViewHolder.item_name.setText(menu_items.get(i).getItemNameResourceId());

            // On tablets this 80 px padding replaces the earlier value on every row, including the
            // logo's 12 dp.
            if (Preferences.isTablet){
                gridViewHolder.item_icon.setPadding(80,80,80,80);
                gridViewHolder.item_name.setTextSize(16);
            }

            return rowView;
        }
    }

    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills them through
     * MainMenuFragment$GridViewHolder_ViewBinding.
     */
    static class GridViewHolder {

        RelativeLayout menu_item;

        ImageView item_icon;

        TextViewLight item_name;

        GridViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * true starts an endless, linear 700 ms rotation of the radio icon around its own centre;
     * false drops the view's current animation.
     */
    public void setImageDrawable(boolean mSyncing) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnim=new AlphaAnimation(0.2f,0.8f);
        if (mSyncing) { //if syncing
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setDuration(700);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setRepeatCount(3);
            alphaAnim.setRepeatMode(Animation.REVERSE);
            radioButton.startAnimation(rotateAnim);
        } else { //stop animation
            radioButton.setAnimation(null);
        }
    }
}
