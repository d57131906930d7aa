/*
 * Builds the content menu tabs from the user's roles. The base MenuTabFragment hands in an item
 * list through setItems, and fillUserMenu appends one tab per matching role group, so a user gets
 * between zero and three tabs. Tab titles come from getTabName, which leaves them blank when the
 * user has only one role.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.util.Log;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.listener.MenuButtonClickListener;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.fragment.contentmenu.AOFFragment;
import edu.torrilio.mobil.tetra.ui.fragment.contentmenu.OrgunFragment;
import edu.torrilio.mobil.tetra.ui.fragment.contentmenu.PersonelFragment;

import java.util.List;

public class ContentMenuFragment extends MenuTabFragment {
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    private List<Item> items;
    private MenuButtonClickListener menuButtonClickListener;

    public static ContentMenuFragment newInstance(MenuButtonClickListener menuButtonClickListener) {
        ContentMenuFragment fragment = new ContentMenuFragment();
        // Kept only in a field, so it is not restored when the system re-creates the fragment.
        fragment.menuButtonClickListener = menuButtonClickListener;

        return fragment;
    }

    @Override
    protected void setItems(List<Item> items) {
        // The list is kept and appended to in place, so the new tabs follow any items the caller
        // already put in it.
        this.items = items;
        fillUserMenu();
    }

    private void addItem(FragmentTemplate fragment, String title) {
        items.add(new Item(fragment, title));
    }

    private void fillUserMenu() {
        UserManager userManager = getUserManager();

        if (userManager.hasRole(userManager.orgunOgrenci())) {
            addItem(new OrgunFragment(), getTabName(userManager, UserRole.ORGUN));
        }
        if (userManager.hasRole(userManager.aofOgrenci())) {
            addItem(new AOFFragment(), getTabName(userManager, UserRole.AOF));
        }
        // Both personnel roles share one tab, created with AKADEMIKPERSONEL; getTabName gives
        // either role the same title.
        if (userManager.hasRole(userManager.akademikPersonel()) || userManager.hasRole(userManager.idariPersonel())) {
            addItem(new PersonelFragment(), getTabName(userManager, UserRole.AKADEMIKPERSONEL));
        }
    }

    private String getTabName(UserManager userManager, int role) {
        Log.i("ROLE_COUNT: ", "" + userManager.getRoleCount());
        // A single role gives a single tab, so its title is left empty. For example, a user with
        // role count 2 holding orgunOgrenci and aofOgrenci gets two tabs titled from
        // R.string.orgun and R.string.aof.
        if (userManager.getRoleCount() == 1)
            return "";
        if (role == UserRole.ORGUN) {
            return getString(R.string.orgun);
        } else if (role == UserRole.AOF) {
            return getString(R.string.aof);
        } else if (role == UserRole.AKADEMIKPERSONEL || role == UserRole.IDARIPERSONEL) {
            return getString(R.string.personel);
        } else {
            return "";
        }
    }
}
