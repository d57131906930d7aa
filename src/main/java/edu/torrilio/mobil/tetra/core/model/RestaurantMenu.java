/*
 * ORMLite entity for one day's menu of one type, stored in the restaurantmenu table with its
 * DailyFoods rows attached as an eagerly loaded foreign collection. The type column takes the
 * constants declared below. Reservation id, sold flag and refectory name have no @DatabaseField
 * annotation, so ORMLite does not store them; they live only in memory and change through the
 * setters.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "restaurantmenu")
public class RestaurantMenu implements Serializable {


    /**
     * Values for the type column, grouped by the place where the menu is served.
     */
    public static final int YEMEKHANE_OGLEMENU = 1;
    public static final int YEMEKHANE_KAHVALTI = 53935480;
    public static final int YEMEKHANE_AKSAMMENU = 14508100;
    public static final int YEMEKHANE_VEJETARYEN = 74257280;

    public static final int TASBINA = 2;
    public static final int AKADEMIKKULUP = 3;
    public static final int AKADEMIKKULUP_IKIEYLUL = 4;

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private String date;

    @DatabaseField
    private int type;

    /**
     * Column name for query builders that filter menus by type.
     */
    public static final String TYPE = "type";

    /**
     * Eager, so the foods are read together with the menu. ORMLite fills this field when the row
     * is read through a DAO; a menu built with the two-argument constructor has it null.
     */
    @ForeignCollectionField(columnName = "dailyfoods", eager = true)
    private ForeignCollection<DailyFoods> dailyfoods;

    /**
     * -1 means no reservation is linked to this menu.
     */
    private int reservationId = -1;
    private boolean isSold = false;

    private String refectoryName;


    public RestaurantMenu() {
        // ORMLite needs a no-arg constructor
    }

    public RestaurantMenu(String date, int type) {
        this.date = date;
        this.type = type;
    }

    public String getDate() {
        return date;
    }


    public ForeignCollection<DailyFoods> getDailyfoods() {
        return dailyfoods;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public boolean isSold() {
        return isSold;
    }

    public void setSold(boolean sold) {
        isSold = sold;
    }

    public String getRefectoryName() {
        return refectoryName;
    }

    public void setRefectoryName(String refectoryName) {
        this.refectoryName = refectoryName;
    }
}
