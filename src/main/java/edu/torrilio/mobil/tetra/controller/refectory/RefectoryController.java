/*
 * Fetches refectory lists and meal menus from the server, parses them on background tasks, and
 * caches menus in the local ORMLite database for offline use. getRefectory sends its reply to
 * ParseRefectoryTask. getRefectoryMenu asks for a 30-day menu window and passes a non-empty reply
 * to ParseMenuTask, which replaces the cached menus of that meal id and returns the new ones
 * sorted by date. When offline, getRefectoryMenu serves cached menus instead. Failures go to the
 * activity as AnadoluAPIListener. The mealId and refectoryResult fields are shared between a call
 * and the task it starts, so mealId must stay unchanged until that task has run.
 */
package edu.torrilio.mobil.tetra.controller.refectory;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.DailyFoods;
import edu.torrilio.mobil.tetra.core.model.Refectory;
import edu.torrilio.mobil.tetra.core.model.Reservation;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefectoryController extends ControllerTemplate {
    /**
     * Both URLs are built once, when the class loads. The menu URL ends in a slash so the date
     * range and meal id can be appended.
     */
    private static final String refectoryUrl = getBaseUrl() + "yemekhane/availableForCustomer";
    private static final String refectoryMenuUrl = getBaseUrl() + "yemekhane/menu/";
    private ArrayList<Refectory> refectoryList = new ArrayList<>();
    ArrayList<RestaurantMenu> restaurantMenus = new ArrayList<>();
    ArrayList<Reservation> reservations = new ArrayList<>();
    /**
     * Menu dates are stored in this day-month-year text form, and the sort comparators parse them
     * back with the same instance, so the two must keep the same pattern.
     */
    private SimpleDateFormat ft = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Set by getRefectoryMenu and read later by ParseMenuTask, both for the cache delete and for
     * tagging each new RestaurantMenu.
     */
    int mealId;
    /**
     * Read once, when the controller is built. ReservationController sends it as the customer
     * number.
     */
    String userId;
    /**
     * Holds the latest result being built. Tasks, callbacks and error handlers all overwrite it,
     * so it reflects only the most recent step.
     */
    RefectoryResult refectoryResult;
    private UserManager userManager;
    private AnadoluAPIListener anadoluAPIListener;

    public RefectoryController(final SupportFragmentActivity activity) {
        super(activity);

        // The activity doubles as the listener, so server and cache failures from this controller
        // are reported straight to that screen.
        anadoluAPIListener = activity;
        userManager = new UserManager(getContext());
        userId = userManager.getUserId();
    }

    /**
     * Online, the request is made and ParseMenuTask runs on the reply. Offline, the cache is read
     * synchronously and the result or failure is delivered at once.
     */
    public void getRefectoryMenu(final int mealId) {
        this.mealId = mealId;
        if (Connectivity.isConnected(getContext())) {
            // The server expects year-month-day in the URL, unlike the day-month-year form used
            // for stored menu dates.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date startDate = new Date();

            Calendar endCalendar = new GregorianCalendar();
            // Adding 30 days rolls over month and year as needed, so the window always runs from
            // today to 30 days ahead.
            endCalendar.add(Calendar.DAY_OF_MONTH, 30);
            Date endDate = endCalendar.getTime();

            // The URL is built as refectoryMenuUrl + start + "/" + end + "/" + mealId. For
            // example, meal 3 ends in ".../yemekhane/menu/<start>/<end>/3".
            String requestUrl = refectoryMenuUrl +
                    dateFormat.format(startDate) + "/" +
                    dateFormat.format(endDate) + "/" + mealId;
            new Request(getContext(), Request.RequestType.STRING_REQUEST, requestUrl) {
                @Override
                public void onSuccess(Object response) {
                    // Only the exact text "[]" counts as "no menus" and is reported as status 500
                    // with the meal-info message. Any other reply goes to the parser.
                    if (response.equals("[]")) {
                        anadoluAPIListener.onAPIFailure(
                                500, getContext().getString(R.string.mealInfoError), true);
                    } else
                        new ParseMenuTask().execute(response);
                }

                @Override
                public void onError(VolleyError error, String message) {
                    // The server's message is replaced with the app's own meal-info error text.
                    super.onError(error, getContext().getString(R.string.mealInfoError));
                }
            }.setHeaderInfo(Request.Service.REFECTORY).start("Refectory_Menu");
        } else {
            // This can return null on a database error or an empty list when nothing is cached.
            // Both lead to the failure branch below.
            ArrayList<RestaurantMenu> restaurantMenuList = getRestaurantMenuFromDb(mealId);
            if (restaurantMenuList != null && restaurantMenuList.size() != 0) {
                refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
                refectoryResult.resultType = RefectoryResultType.DAILY_FOOD_LIST;
                refectoryResult.setDailyFoods(restaurantMenuList);
                onResult(refectoryResult);
            } else
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.mealInfoError), true);
        }
    }

    /**
     * The reply body is handed to ParseRefectoryTask, which is attached to the request as its
     * task.
     */
    public void getRefectory() {
        String requestUrl = refectoryUrl;
        new Request(getContext(),
                Request.RequestType.STRING_REQUEST, requestUrl) {
            @Override
            public void onError(VolleyError error, String message) {
                super.onError(error, getContext().getString(R.string.refectoryListError));
            }
        }.setTask(new ParseRefectoryTask()).setHeaderInfo(Request.Service.REFECTORY).start("Refectories");
    }

    private class ParseRefectoryTask extends MAsyncTask {
        ParseRefectoryTask() {
            super(RefectoryController.this);
        }

        @Override
        protected RefectoryResult doInBackground(Object... objects) {
            // The first argument is the raw reply body, expected to be a JSON array.
            String result = (String) objects[0];

            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
            try {
                JSONArray json = new JSONArray(result);
                // The list is reused across calls, so it is cleared first. The result holds this
                // same list object, so a later call also empties the list an earlier result holds.
                refectoryList.clear();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonOb = json.getJSONObject(i);
                    // Each element needs an int "id" and a string "name". A missing or mistyped
                    // key throws, which lands in the catch below.
                    Refectory ref = new Refectory(jsonOb.getInt("id"), jsonOb.getString("name"));
                    refectoryList.add(ref);
                }
                refectoryResult.setRefectories(refectoryList);
            } catch (Exception e) {
                // On any failure the partly built list is dropped and a SPECIFIC result carries
                // the refectory-list error text.
                setError(e);
                setErrorMessage(getContext().getString(R.string.refectoryListError));
                refectoryResult = new RefectoryResult(ControllerResult.SPECIFIC);
            }
            // This is set after the try block, so success and failure results are both tagged
            // REFECTORY_LIST.
            refectoryResult.resultType = RefectoryResultType.REFECTORY_LIST;
            return refectoryResult;
        }
    }

    private class ParseMenuTask extends MAsyncTask {
        ParseMenuTask() {
            super(RefectoryController.this);
        }

        @Override
        protected RefectoryResult doInBackground(Object... objects) {
            String result = (String) objects[0];
            // Cached menus for this meal are deleted before parsing starts. If parsing then fails,
            // the cache for this meal is left empty.
            deleteRestaurantMenuOnDb(mealId);
            restaurantMenus = new ArrayList<>();
            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
            try {
                Dao<RestaurantMenu, Integer> restaurantMenuDao = getDbHelper().getRestaurantMenuObjectDao();
                JSONArray json = new JSONArray(result);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonOb = json.getJSONObject(i);

                    JSONArray jsonSubArray = jsonOb.getJSONArray("foods");
                    // Days whose "foods" array is empty are neither stored nor returned.
                    if (jsonSubArray.length() > 0) {
                        // "day" is read as epoch milliseconds and then stored as day-month-year
                        // text through ft.
                        Date date = new Date(jsonOb.getLong("day"));
                        Log.v("AnadoluTAG", date.toString());
                        RestaurantMenu restaurantMenu = new RestaurantMenu(ft.format(date), mealId);
                        // The menu row is written before its foods so each food row can refer to
                        // it.
                        restaurantMenuDao.createIfNotExists(restaurantMenu);
                        // Adding to this foreign collection inserts each DailyFoods row into the
                        // database as it is added.
                        ForeignCollection<DailyFoods> dailyFodos = restaurantMenuDao.getEmptyForeignCollection("dailyfoods");
                        for (int j = 0; j < jsonSubArray.length(); j++) {
                            DailyFoods df = new DailyFoods();
                            JSONObject jsonSubOb = jsonSubArray.getJSONObject(j);
                            df.setDescription(jsonSubOb.getString("description"));
                            df.setCalory(jsonSubOb.getString("calory"));
                            df.setRestaurantMenu(restaurantMenu);
                            dailyFodos.add(df);
                        }
                        // Reloads the menu from the database so its foreign collection includes
                        // the foods just inserted.
                        restaurantMenuDao.refresh(restaurantMenu);
                        // restaurantMenus is replaced at the start of each parse, so it holds only
                        // this call's menus.
                        restaurantMenus.add(restaurantMenu);
                    }
                }
                // Menus are sorted by parsed date, oldest first. Comparing the day-month-year text
                // directly would order by day number first, placing day 31 of one month after day
                // 1 of the next.
                Collections.sort(restaurantMenus, new Comparator<RestaurantMenu>() {
                    @Override
                    public int compare(RestaurantMenu lhs, RestaurantMenu rhs) {
                        // A null date, or a date that fails to parse, makes the pair compare as
                        // equal. A parse failure also marks the result SPECIFIC, but sorting
                        // continues and the list is still returned.
                        if (lhs.getDate() != null && rhs.getDate() != null) {
                            try {
                                return ft.parse(lhs.getDate()).compareTo(ft.parse(rhs.getDate()));
                            } catch (ParseException e) {
                                setError(e);
                                setErrorMessage(RefectoryController.this.getContext().getString(R.string.mealInfoError));
                                refectoryResult = new RefectoryResult(ControllerResult.SPECIFIC);
                            }
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                // Any parse or database failure yields a SPECIFIC result with the meal-info error
                // text.
                setError(e);
                setErrorMessage(getContext().getString(R.string.mealInfoError));
                refectoryResult = new RefectoryResult(ControllerResult.SPECIFIC);
            }
            // Attached even after a failure, so the caller gets whatever menus were stored before
            // the error.
            refectoryResult.setDailyFoods(restaurantMenus);
            refectoryResult.resultType = RefectoryResultType.DAILY_FOOD_LIST;
            return refectoryResult;
        }
    }

    /**
     * Returns the cached menus whose "type" column equals menuId. Returns null on a database error
     * and an empty list when nothing matches. The cast assumes the DAO query returns an ArrayList.
     */
    public ArrayList<RestaurantMenu> getRestaurantMenuFromDb(int menuId) {
        try {
            Dao<RestaurantMenu, Integer> restaurantMenuDao = getDbHelper().getRestaurantMenuObjectDao();
            QueryBuilder<RestaurantMenu, Integer> queryBuilder = restaurantMenuDao.queryBuilder();
            queryBuilder.where().eq("type", menuId);
            ArrayList<RestaurantMenu> restaurantsMenu = (ArrayList<RestaurantMenu>) restaurantMenuDao.query(queryBuilder.prepare());

            // Only these two ids are sorted by date here. Menus for any other id keep the query's
            // order.
            if (menuId == 1 || menuId == 14508100) {
                Collections.sort(restaurantsMenu, new Comparator<RestaurantMenu>() {
                    @Override
                    public int compare(RestaurantMenu lhs, RestaurantMenu rhs) {
                        if (lhs.getDate() != null && rhs.getDate() != null) {
                            try {
                                return ft.parse(lhs.getDate()).compareTo(ft.parse(rhs.getDate()));
                            } catch (ParseException e) {
                                // An unparseable date is logged, and the pair compares as equal.
                                Crashlytics.logException(e);
                                Crashlytics.setString("Exception", "AnadoluException");
                                refectoryResult = new RefectoryResult(ControllerResult.SERVER_ERROR);
                            }
                        }
                        return 0;
                    }
                });
            }
            return restaurantsMenu;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            refectoryResult = new RefectoryResult(ControllerResult.SERVER_ERROR);
        }
        return null;
    }

    /**
     * Deletes the food rows first, then the menus. The food filter looks up the menu rows, so they
     * must still exist when it runs.
     */
    void deleteRestaurantMenuOnDb(int menuId) {
        try {
            Dao<RestaurantMenu, Integer> restaurantMenuDao = getDbHelper().getRestaurantMenuObjectDao();
            Dao<DailyFoods, Integer> dailyFoodsDao = getDbHelper().getDailyFoodsObjectDao();
            QueryBuilder<RestaurantMenu, Integer> queryBuilder = restaurantMenuDao.queryBuilder();
            queryBuilder.where().eq("type", menuId);
            PreparedQuery<RestaurantMenu> restaurantMenuPreparedQuery = queryBuilder.prepare();
            DeleteBuilder<DailyFoods, Integer> deleteBuilder = dailyFoodsDao.deleteBuilder();
            // Matches foods whose "restaurantmenu" column points at any menu of this meal id.
            deleteBuilder.where().in("restaurantmenu", restaurantMenuDao.query(restaurantMenuPreparedQuery));
            deleteBuilder.delete();
            DeleteBuilder<RestaurantMenu, Integer> rm = restaurantMenuDao.deleteBuilder();
            rm.where().eq("type", menuId);
            rm.delete();
        } catch (SQLException e) {
            // Failures are only logged, so ParseMenuTask goes on to parse and store the new menus
            // anyway.
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            refectoryResult = new RefectoryResult(ControllerResult.SERVER_ERROR);
        }
    }
}
