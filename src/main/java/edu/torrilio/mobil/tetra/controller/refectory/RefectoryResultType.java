/*
 * Five result kinds, read from RefectoryResult.resultType to pick which data to use.
 */
package edu.torrilio.mobil.tetra.controller.refectory;

public enum RefectoryResultType {
    DAILY_FOOD_LIST, REFECTORY_LIST, RESERVATIONS, RESERVATION_ADD, RESERVATION_DELETE
}
