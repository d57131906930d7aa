/*
 * Fetches the staff restaurant menu for one restaurant and returns it as a RefectoryResult. When
 * the device is online, getRestaurantMenu builds the page address from the type code and starts a
 * string request. ParseRestaurantTask parses the response body as a JSON array and replaces the
 * stored menus of that type with the new ones. When offline, the menus last stored for that type
 * are returned at once through onResult. The restaurantType field carries the chosen type from the
 * call to the background task, so the task always uses whichever type was set most recently.
 */
package edu.torrilio.mobil.tetra.controller.refectory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.DailyFoods;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Akademik Personel Yemekhanesi servisini çağıran modeldir.
 *
 */
public class RestaurantController extends RefectoryController {
    /**
     * The slug chosen in getRestaurantMenu is appended directly, with no separator added, so this
     * base must keep its trailing slash.
     */
    private static final String restaurantBaseUrl = "https://www.torrilio.edu.tr/personel-yemek/";
    /**
     * Written by getRestaurantMenu and read later by ParseRestaurantTask on its background thread,
     * to choose which stored menus to delete and how to tag the new ones.
     */
    private int restaurantType;

    /**
     * Activity çağırısı için gerekli yapıcı metot. AsyncTask görevinin çağırılmasını ve cevabın dönmesini bekleyecek Activity.
     *
     * @param activityContext Activity
     */
    public RestaurantController(SupportFragmentActivity activityContext) {
        super(activityContext);
    }

    /**
     * @param RestaurantType Yunusemre için 3, 2 Eylül için 4, Taşbina için 2
     */
    public void getRestaurantMenu(int RestaurantType) {
        this.restaurantType = RestaurantType;
        String restaurantToParse = "";
        // Maps the type code to a page slug; for example, type 4 makes the request go to the base
        // address followed by the iki-eylul slug.
        switch (RestaurantType) {
            case 2:
                restaurantToParse = "tasbina-yemek-menusu";
                break;
            case 3:
                restaurantToParse = "akademik-kulup-yemek-menusu-yunusemre";
                break;
            case 4:
                restaurantToParse = "akademik-kulup-yemek-menusu-iki-eylul";
                break;
        }

        // Online path: the string response becomes params[0] of
        // ParseRestaurantTask.doInBackground.
        if (Connectivity.isConnected(getContext()))
            new Request(getContext(), Request.RequestType.STRING_REQUEST, restaurantBaseUrl + restaurantToParse).setTask(new ParseRestaurantTask()).start("Academic_Menu");
        else {
            // Offline path: SUCCESS is reported with whatever list getRestaurantMenuFromDb returns
            // for this type.
            ArrayList<RestaurantMenu> menus = getRestaurantMenuFromDb(RestaurantType);
            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);
            refectoryResult.setRestaurantMenus(menus);
            onResult(refectoryResult);
        }

    }

    /**
     * Non-static so it can read restaurantType and write refectoryResult on the enclosing
     * controller.
     */
    private class ParseRestaurantTask extends MAsyncTask {

        ParseRestaurantTask() {
            super(RestaurantController.this);
        }

        @Override
        protected RefectoryResult doInBackground(Object... params) {
            String htmlString = (String) params[0];
            // Delete stored menus of this restaurant type before parsing the new ones
            deleteRestaurantMenuOnDb(restaurantType);
            // Starts as SUCCESS and is replaced by SERVER_ERROR if any step below throws.
            refectoryResult = new RefectoryResult(ControllerResult.SUCCESS);

            try {
                Dao<RestaurantMenu, Integer> daoHelper = getDbHelper().getRestaurantMenuObjectDao();
                JSONArray jsonArray = new JSONArray(htmlString);

                if (jsonArray.length() > 0)
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject obj = jsonArray.getJSONObject(x);
                        // org.json treats a missing key and a JSON null the same here, and either
                        // one ends the whole loop, so later entries are skipped even if they have
                        // a title.
                        if (obj.isNull("baslik"))
                            break;
                        JSONArray menuArray = obj.getJSONArray("yemek");
                        // Each entry becomes one menu titled by baslik and tagged with the current
                        // restaurantType, and its yemek array holds the dishes.
                        RestaurantMenu restaurantMenu = new RestaurantMenu(obj.getString("baslik"), restaurantType);
                        // The menu is saved before its dishes so that each dish can refer to a
                        // stored menu row.
                        daoHelper.createIfNotExists(restaurantMenu);
                        ForeignCollection<DailyFoods> foodsForeignCollection = daoHelper.getEmptyForeignCollection("dailyfoods");
                        for (int i = 0; i < menuArray.length(); i++) {
                            DailyFoods dailyFoods = new DailyFoods();
                            JSONObject menu = menuArray.getJSONObject(i);
                            // The price is stored as text with " TL" appended, for example fiyat
                            // 12.5 becomes "12.5 TL".
                            dailyFoods.setPrice(menu.getString("fiyat") + " TL");
                            dailyFoods.setDescription(menu.getString("yemek"));
                            dailyFoods.setRestaurantMenu(restaurantMenu);
                            foodsForeignCollection.add(dailyFoods);
                        }
                        // Only menus with at least one dish are returned, but a menu with an empty
                        // yemek array still stays stored.
                        if (foodsForeignCollection.size() != 0)
                            restaurantMenus.add(restaurantMenu);
                        // Reloads the menu from the database so its own dish collection reflects
                        // the dishes added above.
                        daoHelper.refresh(restaurantMenu);
                    }
                // Also runs when the array is empty, which gives SUCCESS with whatever
                // restaurantMenus holds.
                refectoryResult.setRestaurantMenus(restaurantMenus);

            } catch (Exception e) {
                // Any JSON or database failure is recorded through setError, and the result
                // becomes a bare SERVER_ERROR without the menus gathered so far.
                setError(e);
                refectoryResult = new RefectoryResult(ControllerResult.SERVER_ERROR);
            }
            return refectoryResult;
        }
    }
}
