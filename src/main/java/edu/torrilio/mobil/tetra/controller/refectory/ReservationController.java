/*
 * Adds reservation calls to RefectoryController: making, deleting and listing a customer's
 * reservations. It reuses the inherited userId, mealId, refectoryResult and reservations fields.
 * Making a reservation sends a JSON body and has ParseReservationResultTask read the returned id
 * and name. Listing has ParseReservationsTask build Reservation objects tagged with the meal id
 * stored when the call was made. Deleting builds its result directly in the success callback and
 * passes it to onResult. Each result is tagged RESERVATION_ADD, RESERVATIONS or
 * RESERVATION_DELETE.
 */
package edu.torrilio.mobil.tetra.controller.refectory;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Reservation;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationController extends RefectoryController {
    private static final String addReservationUrl = getBaseUrl() + "yemekhane/rezervasyon-yap/";
    private static final String deleteReservationUrl = getBaseUrl() + "yemekhane/rezervasyon-sil";
    private static final String getReservationsUrl = getBaseUrl() + "yemekhane/rezervasyon-getir/";

    public ReservationController(SupportFragmentActivity activity) {
        super(activity);
    }

    public void addReservation(final String refectoryId, final String reservationDate, final int mealId) {
        String requestUrl = addReservationUrl;

        this.mealId = mealId;
        // The request body takes the shape {"customerNo": userId, "reservation": {"mealId",
        // "refectoryId", "date"}}.
        final JSONObject reservationCredentials = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mealId", mealId);
            jsonObject.put("refectoryId", refectoryId);
            jsonObject.put("date", reservationDate);

            reservationCredentials.put("customerNo", userId);
            reservationCredentials.put("reservation", jsonObject);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            refectoryResult = new RefectoryResult(ControllerResult.SERVER_ERROR);
        }
        // Sent as a POST with the JSON body. The parsed reply object goes to
        // ParseReservationResultTask.
        new Request(getContext(), Request.RequestType.JSON_OBJECT_REQUEST, requestUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, getContext().getString(R.string.addreservationInfoError));
            }
        }.setMethodType(Request.MethodType.POST).setJsonRequest(reservationCredentials).setTask(new ParseReservationResultTask()).setHeaderInfo(Request.Service.REFECTORY).start("Reservation_Add");
    }

    /**
     * Sent with the DELETE method. The reply body is ignored, and any success becomes a
     * RESERVATION_DELETE result with no parse task.
     */
    public void deleteReservation(int reservationId) {
        String requestUrl = deleteReservationUrl + reservationId;
        new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl) {
            @Override
            public void onSuccess(Object response) {
                refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
                refectoryResult.resultType = RefectoryResultType.RESERVATION_DELETE;
                // Qualified so that the controller's onResult is the one called from inside the
                // anonymous Request.
                ReservationController.this.onResult(refectoryResult);
            }

            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, getContext().getString(R.string.deletereservationInfoError));
            }
        }.setMethodType(Request.MethodType.DELETE).setHeaderInfo(Request.Service.REFECTORY).start("Reservation_Delete");
    }

    /**
     * The URL carries the refectory id, date and meal id, in that order, after the reservations
     * path.
     */
    public void getReservations(final String refectoryId, final String reservationDate, final int mealId) {
        String requestUrl = getReservationsUrl + "/" + refectoryId + "/" + reservationDate + "/" + mealId;

        // The reply items carry no meal id, so ParseReservationsTask uses this stored value for
        // every Reservation it builds.
        this.mealId = mealId;
        new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, getContext().getString(R.string.reservationInfoError));
            }
        }.setTask(new ParseReservationsTask()).setHeaderInfo(Request.Service.REFECTORY).start("Reservations");
    }

    private class ParseReservationsTask extends MAsyncTask {
        ParseReservationsTask() {
            super(ReservationController.this);
        }

        @Override
        protected RefectoryResult doInBackground(Object... objects) {
            String result = (String) objects[0];

            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
            try {
                JSONArray json = new JSONArray(result);
                // The inherited list is cleared and reused, and the result receives this same list
                // object.
                reservations.clear();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonOb = json.getJSONObject(i);
                    // Each element needs "id", "refectoryId", "sold", "date", "soldDate" and
                    // "refectoryName". A missing or mistyped key throws into the catch below.
                    Reservation reservation = new Reservation(jsonOb.getInt("id"),
                            jsonOb.getInt("refectoryId"),
                            mealId,
                            jsonOb.getBoolean("sold"),
                            jsonOb.getString("date"),
                            jsonOb.getString("soldDate"),
                            jsonOb.getString("refectoryName")
                    );
                    reservations.add(reservation);
                }
                refectoryResult.setReservations(reservations);
            } catch (Exception e) {
                // Any failure discards the partial list and yields a SPECIFIC result carrying the
                // meal-info error text.
                setError(e);
                setErrorMessage(getContext().getString(R.string.mealInfoError));
                refectoryResult = new RefectoryResult(ControllerResult.SPECIFIC);
            }
            refectoryResult.resultType = RefectoryResultType.RESERVATIONS;
            return refectoryResult;
        }
    }

    private class ParseReservationResultTask extends MAsyncTask {
        ParseReservationResultTask() {
            super(ReservationController.this);
        }

        @Override
        protected RefectoryResult doInBackground(Object... objects) {
            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
            try {
                // The request is a JSON object request, so the reply arrives here as a JSONObject
                // rather than text.
                JSONObject json = (JSONObject) objects[0];
                refectoryResult.setReservationId(json.getInt("id"));
                refectoryResult.setRefectoryName(json.getString("refectoryName"));
            } catch (JSONException jsonException) {
                setError(jsonException);
                setErrorMessage(getContext().getString(R.string.addreservationInfoError));
                refectoryResult = new RefectoryResult(ControllerResult.SPECIFIC);
            }
            // This is set after the try block, so a failed add is still tagged RESERVATION_ADD.
            refectoryResult.resultType = RefectoryResultType.RESERVATION_ADD;
            return refectoryResult;
        }
    }
}
