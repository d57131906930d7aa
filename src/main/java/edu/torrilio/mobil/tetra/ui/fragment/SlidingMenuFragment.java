/*
 * Builds the side navigation drawer: a header with the signed-in user's name, email and round
 * photo, above a list of menu buttons grouped under sticky section headers. onCreateView fills the
 * header from a UserManager. onActivityCreated then calls refreshMenu, which reads the side
 * buttons from a ButtonController, builds an index-aligned list of header models, and attaches the
 * adapter and sticky-header decoration to the list. Taps on list items arrive in
 * onRecyclerViewItemClick and taps on the header go to switchFragment; both hand a button to the
 * hosting SliderActivity. notifyImage reloads the photo after the saved file changes.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ButtonController;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.ButtonItem;
import edu.torrilio.mobil.tetra.ui.util.CircleTransform;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.SideButton;
import edu.torrilio.mobil.tetra.ui.util.SliderMenuAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SliderMenuHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRecyclerViewItemClickListener so the menu adapter built in refreshMenu can report
 * taps back to this fragment.
 */
public class SlidingMenuFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener {
    /**
     * Menu buttons in display order. refreshMenu rebuilds this list, and entry i always belongs
     * under header i of recyclerHeaderItems.
     */
    List<ButtonItem> items;
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_mail)
    TextView userMail;
    @BindView(R.id.menu_list)
    RecyclerView menuList;
    @BindView(R.id.login_button)
    View login;
    @BindView(R.id.user_info)
    View userInfo;
    @BindView(R.id.userNameInfo)
    View userNameInfo;
    @BindView(R.id.header_view)
    View headerView;
    @BindView(R.id.setting_img)
    View settingsView;
    private SliderMenuAdapter recyclerAdapter;
    SliderMenuAdapter mAdapter;
    ButtonController buttonController;
    /**
     * Taken from the host SliderActivity when possible, so the drawer reads the same user state as
     * its host.
     */
    private UserManager userManager;
    private int mActivePosition = 0;
    /**
     * Holds one header model per button, not one per group, so a group with three buttons adds the
     * same header text three times.
     */
    ArrayList<RecyclerItemModel> recyclerHeaderItems = new ArrayList<>();
    ArrayList<ButtonItem> recyclerItems = new ArrayList<>();
    /**
     * Sticky-header decoration built in refreshMenu and added to menuList in setRecyclerAdapter,
     * so it must exist before that call.
     */
    private StickyHeadersItemDecoration overlay;

    /**
     * Menü üzerindeki genel fonksiyonlardan imaj ve kullanıcı bilgilerinin
     * yüklenmesini sağlar
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.navigate_view,
                container, false);
        ButterKnife.bind(this, rootView);
        // A SliderActivity host shares its UserManager; any other host gets a new instance built
        // on that activity.
        if (getActivity() instanceof SliderActivity) {
            userManager = ((SliderActivity) getActivity()).getUserManager();
        } else {
            userManager = new UserManager(getActivity());
        }

        //metinlerin yüklenmesi önce
        if (userManager.isLoggedIn()) { // eğer giriş yapılmış
            // Name and surname are joined with a single space.
            userName.setText(userManager.getUserName() + " " + userManager.getUserSurName());
            userMail.setText(userManager.getUserEmail());

            // getFileStreamPath returns a File object whether or not the file exists, so this
            // branch checks whether the photo is actually on disk.
            if (!getActivity().getFileStreamPath("userPhoto.png").exists()) {
                userPhoto.setImageResource(R.drawable.user_empty);
                Log.d("profileimage", "entered if __ getActivity().getFileStreamPath(userPhoto.png):" + getActivity().getFileStreamPath("userPhoto.png") + " __ getActivity().getFileStreamPath(\"userPhoto.png\").length() : " + getActivity().getFileStreamPath("userPhoto.png").length());
            } else {
                Log.d("profileimage", "entered else");
                // Glide loads the saved file without its memory cache and keys its cache by the
                // current user id, so cached results for one user are not reused for another. The
                // image is center-cropped to a square of Preferences.getSquareLength() pixels per
                // side and then made round by CircleTransform.
                Glide.with(getActivity()).
                        load(getActivity().getFileStreamPath("userPhoto.png")).
                        skipMemoryCache(true).
                        signature(new StringSignature(new UserManager(getActivity()).getUserId())).
                        centerCrop().
                        override(Preferences.getSquareLength(), Preferences.getSquareLength()).
                        transform(new CircleTransform(getActivity())).
                        into(userPhoto);
            }
            // Signed-in users can tap the whole header to open the settings screen through
            // switchFragment.
            headerView.setClickable(true);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchFragment(Enums.Button.SETTINGS);
                }
            });
            // Shows the settings icon and the name block, and hides the guest info and login
            // button.
            settingsView.setVisibility(View.VISIBLE);
            userNameInfo.setVisibility(View.VISIBLE);
            userInfo.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
        } else { //eğer giriş yapılmamışsa

            // Guest state: the header ignores taps, the avatar shows the placeholder, and the
            // login button and guest info replace the name block.
            headerView.setClickable(false);
            Log.d("profileimage", "entered if __ getActivity().getFileStreamPath(userPhoto.png):" + getActivity().getFileStreamPath("userPhoto.png") + " __ getActivity().getFileStreamPath(\"userPhoto.png\").length() : " + getActivity().getFileStreamPath("userPhoto.png").length());
            userPhoto.setImageResource(R.drawable.user_empty);
            userName.setText("");
            userName.setText("");
            // INVISIBLE, unlike GONE, keeps the settings icon's space in the layout.
            settingsView.setVisibility(View.INVISIBLE);
            userNameInfo.setVisibility(View.GONE);
            userInfo.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Menünün düzleneği için
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The menu is built here, after onCreateView has bound menuList, because refreshMenu hands
        // menuList to the sticky-header builder and to the adapter attachment.
        refreshMenu();
    }

    /**
     * buton listesi için adaptör
     */
    @Override
    protected void setRecyclerAdapter(RecyclerView rv) {
        super.setRecyclerAdapter(rv);
        // Attaches only when both the argument and the bound list exist; the adapter always goes
        // on menuList, whatever view rv is.
        if (rv != null && menuList != null) {
            // Relies on refreshMenu having already built recyclerAdapter and overlay.
            menuList.setAdapter(recyclerAdapter);
            menuList.addItemDecoration(overlay);
        }
    }


    /**
     * Menü üzerindeki bir buton her tıklandığında istenilen event'in
     * yollanması için kullanılan fonksiyon
     */
    @Override
    public void switchFragment(Enums.Button menuButton) {
        // Returns quietly when the fragment has no activity; hosts other than SliderActivity also
        // ignore the request.
        if (getActivity() == null) return;

        if (getActivity() instanceof SliderActivity) {
            SliderActivity sliderActivity = (SliderActivity) getActivity();
            // Passes null as the second argument of switchContent.
            sliderActivity.switchContent(menuButton, null);
        }
    }


    /**
     * menünün kullanıcı imajının düzenlenmesi için
     */
    @SuppressWarnings("unused")
    private static Bitmap addBorder(Bitmap original_img, Context ctx) {
        final int b = 8;
        int original_w = original_img.getWidth();
        int original_h = original_img.getHeight();
        int target_h = original_h / 2;
        int target_w = original_w / 2;
        // radius is half of the smaller side of the original image
        int radius = Math.min(target_h, target_w);

        Bitmap dst;

        // the new image, create a transparent bitmap
        dst = Bitmap.createBitmap(original_w + b, original_h + b,
                Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true); // we want the output to look pretty

        Canvas c = new Canvas(dst);
        c.drawARGB(0, 0, 0, 0); // fill the canvas with transparent color
        p.setStyle(Paint.Style.FILL);
        c.drawCircle(target_w + b, target_h + b, radius,
                p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // SRC_IN = A ∩ B
        c.drawBitmap(original_img, b, b, p);

        // now draw a stroke around the circle
        p.setXfermode(null);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(ContextCompat.getColor(ctx, R.color.color_ff));
        p.setStrokeWidth(b);
        c.drawCircle(target_w + b, target_h + b, radius,
                p);
        return dst;
    }

    @Override
    public void onRecyclerViewItemClick(int menuButtonId) {
        // Menu items report a numeric id, which Enums.Button.fromCode turns back into the button
        // that switchFragment passes on.
        switchFragment(Enums.Button.fromCode(menuButtonId));
    }

    /**
     * Rebuilds the whole menu on each call, replacing items, the header list, recyclerAdapter and
     * overlay, then attaches the new adapter and decoration to menuList.
     */
    public void refreshMenu() {
        buttonController = new ButtonController(getActivity());
        items = new ArrayList<>();

        List<SideButton> sideMenuButtons = buttonController.getButtons().getSide();

        recyclerHeaderItems = new ArrayList<>();
        recyclerItems = new ArrayList<>();
        //setting the header items
        for (int i = 0; i < sideMenuButtons.size(); i++) {
            SideButton sideButton = sideMenuButtons.get(i);
            for (int j = 0; j < sideButton.getItems().size(); j++) {
                // The cast requires every element of getItems() to be a ButtonItem.
                ButtonItem buttonItem_ = (ButtonItem) sideButton.getItems().get(j);
                items.add(buttonItem_);
                // Uses the Turkish header when the language preference equals "tr" and the English
                // header for any other value. The preference must not be null, because equals is
                // called on it.
                RecyclerItemModel header = RecyclerItemModel.createRecyclerItem(userManager.getLanguagePreference().equals("tr") ? sideButton.getTrHeader() : sideButton.getEnHeader()).setHeight(1).setWeightMainText(1);
                recyclerHeaderItems.add(header);
            }
        }
        // Passing the fragment as the listener routes item taps to onRecyclerViewItemClick.
        recyclerAdapter = new SliderMenuAdapter(getActivity(), items, this);

        SliderMenuHeaderAdapter headerAdapter = new SliderMenuHeaderAdapter(recyclerHeaderItems, getActivity());
        // The decoration pairs the item adapter with the header adapter on menuList; both adapters
        // read the index-aligned lists built above.
        overlay = new StickyHeadersBuilder()
                .setAdapter(recyclerAdapter)
                .setRecyclerView(menuList)
                .setStickyHeadersAdapter(headerAdapter)
                .build();
        setRecyclerAdapter(menuList);

    }

    /**
     * Applies the same photo rules as onCreateView: the placeholder when userPhoto.png is absent,
     * otherwise a round Glide image. It calls getActivity() without a null check, so the fragment
     * must be attached.
     */
    public void notifyImage() {
        if (!getActivity().getFileStreamPath("userPhoto.png").exists()) {
            userPhoto.setImageResource(R.drawable.user_empty);
            Log.d("profileimage", "entered if __ getActivity().getFileStreamPath(userPhoto.png):" + getActivity().getFileStreamPath("userPhoto.png") + " __ getActivity().getFileStreamPath(\"userPhoto.png\").length() : " + getActivity().getFileStreamPath("userPhoto.png").length());
        } else {
            Log.d("profileimage", "entered else");
            Glide.with(getActivity()).
                    load(getActivity().getFileStreamPath("userPhoto.png")).
                    skipMemoryCache(true).
                    signature(new StringSignature(new UserManager(getActivity()).getUserId())).
                    centerCrop().
                    override(Preferences.getSquareLength(), Preferences.getSquareLength()).
                    transform(new CircleTransform(getActivity())).
                    into(userPhoto);
        }
    }

    @Override
    public String getClassName() {
        // Returns a fixed name, whereas TabFragment reports its runtime simple class name.
        return "SliderMenu";
    }
}
