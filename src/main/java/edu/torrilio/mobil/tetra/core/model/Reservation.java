/*
 * Holds one meal reservation: the reservation, refectory and meal ids, a sold flag, two date
 * strings and the refectory name, all set once by the constructor. Only the sold flag, date,
 * reservation id and refectory name have getters.
 */
package edu.torrilio.mobil.tetra.core.model;

public class Reservation {

    private int reservationId;
    private int refectoryId;
    private int mealId;
    private boolean sold;
    private String date;
    private String soldDate;
    private String refectoryName;

    public Reservation(int reservationId, int refectoryId, int mealId, boolean sold, String date, String soldDate, String refectoryName) {
        this.reservationId = reservationId;
        this.refectoryId = refectoryId;
        this.mealId = mealId;
        this.sold = sold;
        this.date = date;
        this.soldDate = soldDate;
        this.refectoryName = refectoryName;
    }

    public boolean isSold() {
        return sold;
    }

    public String getDate() {
        return date;
    }

    public int getReservationId() {
        return reservationId;
    }

    public String getRefectoryName() {
        return refectoryName;
    }
}
