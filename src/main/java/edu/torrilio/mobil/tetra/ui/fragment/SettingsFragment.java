/*
 * Shows the settings rows in a RecyclerView: language, notification switch, text size,
 * notifications page and logout. It reacts to taps and switch changes on those rows. onCreateView
 * binds the views, creates the UserManager that stores the preferences, and fills the shared
 * adapter through addItemAtAdapter. Each change writes the new value to UserManager and rebuilds
 * the rows from it. Language, text size and logout then restart the host activity, and both popup
 * button callbacks just pop the fragment back stack.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserSettingsListItemModel;
import edu.torrilio.mobil.tetra.listener.OnSettingsItemCheckListener;
import edu.torrilio.mobil.tetra.listener.OnSettingsItemClickListener;
import edu.torrilio.mobil.tetra.listener.PopupEventListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.SettingItemType;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SettingsRecyclerAdapter;

import java.util.Arrays;
import java.util.Locale;

/**
 * Ayarlar ekranı
 */
public class SettingsFragment extends FragmentTemplate implements OnSettingsItemClickListener, OnSettingsItemCheckListener, PopupEventListener {

    /**
     * Filled by ButterKnife.bind in onCreateView, so it is null before that call.
     */
    @BindView(R.id.activity_setting_recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in onCreateView. Every handler below reads or writes preferences through it.
     */
    private UserManager userManager;

    /**
     * Taken from SettingsRecyclerAdapter.getInstance rather than constructed here. Its rows are
     * replaced wholesale by addItemAtAdapter.
     */
    private SettingsRecyclerAdapter adapter;

    private boolean mOnDestroyCalled;

    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_profile, container, false);

        // Must run before recyclerView is touched below, or the field is still null.
        ButterKnife.bind(this, rootView);
        // Must exist before addItemAtAdapter, which reads every preference from it.
        userManager = new UserManager(getActivity());

        sendClassName(getClass().getSimpleName());

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Both listeners are attached before any row is added, so taps on the first rows already
        // reach this fragment.
        adapter = SettingsRecyclerAdapter.getInstance(this);
        adapter.setOnSettingsItemClickListener(this);
        adapter.setOnSettingsItemCheckListener(this);
        recyclerView.setAdapter(adapter);

        addItemAtAdapter();


        return rootView;
    }

    /**
     * Rebuilds all five rows in a fixed order from the current preferences. It clears the adapter
     * first, so repeated calls replace the rows instead of appending duplicates.
     */
    private void addItemAtAdapter() {
        // The two arrays are index-aligned: the name at position i belongs to the code at position
        // i. For example, a stored "en" gives indexOf 1, so the row shows "English".
        String[] languages = {"Türkçe", "English"};
        String[] langValues = {"tr", "en"};

        adapter.clearAdapter();

        adapter.addItem(UserSettingsListItemModel.getInstance(SettingItemType.LANGUAGE,
                getString(R.string.language),
                getString(R.string.settings_detail_text_tap_to_change),
                languages[(Arrays.asList(langValues).indexOf(userManager.getLanguagePreference()))], 0));

        // Only the label is formatted into the detail text; the switch itself gets the boolean
        // through addSwitch.
        String switchState = userManager.isGNotificationEnabled() ? getString(R.string.open) : getString(R.string.close);
        adapter.addItem(UserSettingsListItemModel.getInstance(
                SettingItemType.NOTIFICATION, getString(R.string.notifications),
                String.format(getString(R.string.notification_setting_detail_text), switchState), 0
        ).addSwitch(userManager.isGNotificationEnabled()));

        // The stored font size is used directly as an index into the font_sizes array. It must
        // stay below that array's length.
        adapter.addItem(UserSettingsListItemModel.getInstance(
                SettingItemType.TEXT_SIZE, getString(R.string.settings_font_size),
                getString(R.string.settings_detail_text_tap_to_change),
                getResources().getStringArray(R.array.font_sizes)[userManager.getFontSize()], 0
        ));

        // The NOTIFICATIONS and LOGOUT rows carry an empty value text.
        adapter.addItem(UserSettingsListItemModel.getInstance(
                SettingItemType.NOTIFICATIONS,
                getString(R.string.my_notifications),
                getString(R.string.my_notifications),
                "", 0
        ));

        adapter.addItem(UserSettingsListItemModel.getInstance(
                SettingItemType.LOGOUT,
                getString(R.string.logout),
                getString(R.string.settings_detail_text_tap_to_logout),
                "", 0
        ));
    }

    /**
     * Bildirim Switch switchi dokunma işleminde tetiklenen method
     *
     * @param isChecked
     */
    @Override
    public void onSettingsItemCheck(boolean isChecked) {
        // Saves the switch state, then rebuilds the rows so the detail text shows the matching
        // open or close label.
        userManager.setGNotificationsEnabled(isChecked);
        adapter.clearAdapter();
        addItemAtAdapter();
    }

    /**
     * PopupFragment'ın İptal butonuna tıklanınca bu onPopupCancelButtonClicked tetiklenir.
     *
     * @param popupContent
     */
    @Override
    public void onPopupCancelButtonClicked(ErrorPopupContent popupContent) {
        // Both popup buttons do the same thing: they remove the top back stack entry.
        getFragmentManager().popBackStack();
    }

    /**
     * PopupFragment'ın onayla butonuna tıklanınca bu onPopupConfirmButtonClicked tetiklenir.
     *
     * @param popupContent
     */
    @Override
    public void onPopupConfirmButtonClicked(ErrorPopupContent popupContent) {
        getFragmentManager().popBackStack();
    }

    /**
     * Ayar değiştiğinde aktiviteyi yeniden başlatmak için
     */
    private void restartActivity() {
        // Reuses the intent that started the activity and adds a boolean "settings" extra. It then
        // finishes the activity and starts that intent again from this fragment.
        Intent intent = getActivity().getIntent();
        intent.putExtra("settings", true);
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Ayarlardaki her bir item'ın tıklandığı zaman nasıl davranması gerektiği belirleniyor
     *
     * @param item Tıklanılan item
     */
    @Override
    public void onSettingsItemClick(SettingItemType item) {
        // Each case maps to one row type that addItemAtAdapter creates.
        switch (item) {
            case LANGUAGE:
                final String[] languagesTmp = {"Türkçe", "English"};
                final String[] langValuesTmp = {"tr", "en"};

                // Preselects the stored language in the dialog. If the stored code matches neither
                // entry, it stays at index 0.
                int checkedItemTmp = 0;
                String curLangTmp = userManager.getLanguagePreference();
                for(int i = 0; i < langValuesTmp.length; i++) {
                    if(langValuesTmp[i].equals(curLangTmp)) {
                        checkedItemTmp = i;
                        break;
                    }
                }

                new Popup(getActivity()).title(getString(R.string.language_picker_title))
                        .items(languagesTmp)
                        .itemsCallbackSingleChoice(checkedItemTmp, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog,
                                                       View itemView,
                                                       int which,
                                                       CharSequence text) {
                                // which is the chosen dialog row, mapped through the aligned code
                                // array. For example, which 1 stores "en".
                                userManager.setLanguagePreference(langValuesTmp[which]);
                                sendEvent(getClass().getSimpleName(), langValuesTmp[which]);
                                // Must follow the save above, because setLanguage reads the
                                // language code back from UserManager.
                                setLanguage();
                                adapter.clearAdapter();
                                addItemAtAdapter();
                                adapter.notifyDataSetChanged();
                                // Runs last, after the preference, the locale and the rows are all
                                // updated.
                                restartActivity();
                                return true;
                            }
                        }).show();
                break;
            case NOTIFICATION:
                // Tapping the row flips the stored flag, just as the switch does. For example,
                // true becomes false, and after the rebuild the detail text shows the close label.
                userManager.setGNotificationsEnabled(!userManager.isGNotificationEnabled());
                adapter.clearAdapter();
                addItemAtAdapter();
                adapter.notifyDataSetChanged();
                break;
            case TEXT_SIZE:
                // The stored font size index preselects the matching entry, and the chosen index
                // which is saved unchanged as the new size.
                new Popup(getActivity()).title(getString(R.string.settings_font_size))
                        .items(getResources().getStringArray(R.array.font_sizes))
                        .itemsCallbackSingleChoice(userManager.getFontSize(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog,
                                                       View itemView,
                                                       int which,
                                                       CharSequence text) {
                                userManager.setFontSize(which);
                                adapter.clearAdapter();
                                addItemAtAdapter();
                                adapter.notifyDataSetChanged();
                                restartActivity();
                                return true;
                            }
                        }).show();
                break;
            case LOGOUT:
                // Logout is only offered when the host is a SliderActivity, since logout() is
                // called on that activity. Under any other host the tap does nothing.
                if (getActivity() instanceof SliderActivity) {
                    Popup popup = new Popup(getActivity());
                    // The dialog text comes from the application context. yesClick logs out, sends
                    // the event and then restarts the activity, in that order.
                    popup.yesNo(getActivity().getApplicationContext().getString(R.string.logout_detail_text), new Popup.YesNo() {
                        @Override
                        public void yesClick() {
                            ((SliderActivity) getActivity()).logout();
                            sendEvent(getClass().getSimpleName(),getString(R.string.logout));
                            restartActivity();
                        }
                    });
                    // Any exception from showing the dialog is printed and swallowed, leaving the
                    // screen unchanged.
                    try {
                        popup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case NOTIFICATIONS:
                // Hands navigation to switchFragment with the NOTIFICATIONS button value.
                switchFragment(Enums.Button.NOTIFICATIONS);
                break;
            default:
                break;
        }
    }

    /**
     * Puts a Locale built from the stored code into the resources configuration, for example "tr"
     * gives new Locale("tr"). updateConfiguration then applies it using the current display
     * metrics.
     */
    private void setLanguage() {
        // Dil ayarını yapıyoruz
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();

        conf.locale = new Locale(userManager.getLanguagePreference());
        res.updateConfiguration(conf, dm);
    }

    /**
     * The popup open and close notifications need no action here, so both bodies are empty.
     */
    @Override
    public void onPopupFragmentOpened() {
    }

    @Override
    public void onPopupFragmentClosed() {
    }
}
