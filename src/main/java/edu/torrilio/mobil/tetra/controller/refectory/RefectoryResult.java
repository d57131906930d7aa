/*
 * Carries the result of a refectory or reservation call. It holds a status code passed to
 * ControllerResult, a resultType saying which kind of data was filled, and that data. The lists
 * start empty, so getters return null only if a setter was given null. The constructor and setters
 * are package-private, so only controllers in this package build and fill it.
 */
package edu.torrilio.mobil.tetra.controller.refectory;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.Refectory;
import edu.torrilio.mobil.tetra.core.model.Reservation;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;

import java.util.ArrayList;

public class RefectoryResult extends ControllerResult {
    /**
     * Despite its name, this holds one RestaurantMenu per day, filled for DAILY_FOOD_LIST. Setters
     * keep the passed list itself, so a controller that reuses its list shares it with this
     * result.
     */
    private ArrayList<RestaurantMenu> dailyFoods = new ArrayList<>();
    private ArrayList<Refectory> refectories = new ArrayList<>();
    private ArrayList<RestaurantMenu> restaurantMenus = new ArrayList<>();
    private ArrayList<Reservation> reservations = new ArrayList<>();
    private int reservationId;
    private String refectoryName;
    /**
     * Controllers set this after construction. It stays null until then, and callers switch on it
     * to know which data to read.
     */
    public RefectoryResultType resultType;

    RefectoryResult(int statusCode) {
        super(statusCode);
    }

    public int getReservationId() {
        return reservationId;
    }

    void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public ArrayList<Reservation> getReservations() {
        return reservations;
    }

    void setReservations(ArrayList<Reservation> reservations) {
        this.reservations = reservations;
    }

    public String getRefectoryName() {
        return refectoryName;
    }

    void setRefectoryName(String refectoryName) {
        this.refectoryName = refectoryName;
    }

    public ArrayList<RestaurantMenu> getRestaurantMenus() {
        return restaurantMenus;
    }

    void setRestaurantMenus(ArrayList<RestaurantMenu> restaurantMenus) {
        this.restaurantMenus = restaurantMenus;
    }

    public ArrayList<Refectory> getRefectories() {
        return refectories;
    }

    void setRefectories(ArrayList<Refectory> refectories) {
        this.refectories = refectories;
    }

    public ArrayList<RestaurantMenu> getDailyFoods() {
        return dailyFoods;
    }

    void setDailyFoods(ArrayList<RestaurantMenu> dailyFoods) {
        this.dailyFoods = dailyFoods;
    }
}
