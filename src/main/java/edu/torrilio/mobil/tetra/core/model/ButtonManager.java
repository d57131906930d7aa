/*
 * Loads all stored buttons sorted by ascending sortId, and maps section ids to menu descriptors.
 * The database helper is taken from the activity given to the constructor on first use and kept
 * for later calls. The two section lookups overlap on ids 2, 5, 6 and 7 but return different
 * things for 2 and 5, and each returns null for any id it does not list.
 */
package edu.torrilio.mobil.tetra.core.model;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.util.MenuItems;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Ana sayfada listelenen bölümlerin isim id'lerini dönmek için kullanılan classtır.
 *
 */
public class ButtonManager implements Serializable {



    /**
     * Stays null until the first call to getDbHelper, and is reused after that.
     */
    private DatabaseHelper dbHelper;
    private Activity _context;

    public ButtonManager(Activity context)
    {
        _context=context;
    }

    /**
     * Returns null rather than an empty list when the query throws SQLException, after sending the
     * exception to Crashlytics.
     */
    public ArrayList<Button> getButtons(){
        Dao<Button, Integer> daoHelper;
        ArrayList<Button> buttons;

        try {

            daoHelper = getDbHelper().getButtonObjectDao();
            PreparedQuery<Button> preparedButtonQuery = daoHelper.queryBuilder().prepare();
            buttons = (ArrayList<Button>) daoHelper.query(preparedButtonQuery);

        } catch (SQLException ex) {
            Crashlytics.logException(ex);
            // The same tag text as Constant.ANADOLU_EXCEPTION.
            Crashlytics.setString("Exception", "AnadoluException");
            return null;
        }

        // Sorts in place by ascending sortId, so sort ids 5, 1, 3 come back as 1, 3, 5; buttons
        // with equal ids keep their query order because Collections.sort is stable.
        Collections.sort(buttons,new Comparator<Button>() {
            @Override
            public int compare(Button first, Button second) {
                int res = 0;
                try {

                    if (first.getSortId()< second.getSortId()) {
                        res=-1;
                    }
                    else
                    if(first.getSortId()== second.getSortId()) {
                        res=0;
                    }

                    else{
                        res=1;
                    }



                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                    Crashlytics.setString("Exception", "AnadoluException");
                    return 0;
                }
                return res;
            }
        });


          return buttons;
    }

    private DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getHelper(_context);
        }

        return dbHelper;
    }


    /**
     * LeftMenu'ye bilgilerin gruplanması aşamasında en üst seviyedeki Menuleri oluşturmak için
     * kullanılan metodtur.
     *
     * @param sectionId Bölüm ID'si
     * @return Sayfayı açmak için gerekli olan bilgileri döner
     */
    public MenuItemObject getSectionResourceInfo(int sectionId) {
        // Gives a full descriptor with menu item, title string and raw icon for ids 1, 2, 5, 6 and
        // 7.
        switch (sectionId) {
            case 1:
                return new MenuItemObject(MenuItems.REFECTORY, R.string.refectory, R.raw.yemekhane);
            case 2:
                return new MenuItemObject(MenuItems.ANNOUNCEMENT, R.string.announcements, R.raw.duyurular);
            case 5:
                return new MenuItemObject(MenuItems.LINKS, R.string.links, R.raw.chain_links);
            case 6:
                return new MenuItemObject(MenuItems.CALENDAR, R.string.calendar, R.raw.takvim);
            case 7:
                return new MenuItemObject(MenuItems.MAP, R.string.map, R.raw.harita);
            default:
                return null;
        }
    }


    /**
     * Unlike getSectionResourceInfo, ids 2 and 25 give a title-only MenuItemObject, id 5 uses a
     * different link icon, and id 1 gives null.
     */
    public MenuItemObject getSectionResourceNameId(int sectionId) {
        switch (sectionId) {
            case 2:
                return new MenuItemObject(R.string.announcements);
            case 5:
                return new MenuItemObject(MenuItems.LINKS, R.string.links, R.raw.icons_links);
            case 6:
                return new MenuItemObject(MenuItems.CALENDAR, R.string.calendar, R.raw.takvim);
            case 7:
                return new MenuItemObject(MenuItems.MAP, R.string.map, R.raw.harita);
            case 25:
                return new MenuItemObject(R.string.exams);
            default:
                return null;
        }
    }
}
