/*
 * Fetches the support service's record of the current user and returns it as an AOSDestekResult.
 * The numeric id is also kept in a static field. AOSDestekController subclasses this controller
 * anonymously and overrides onResult to chain the ticket detail request on it.
 */
package edu.torrilio.mobil.tetra.controller.aosdestek;

import android.content.Context;

import com.android.volley.VolleyError;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.UserManager;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import org.json.JSONObject;

public class AOSDestekUserInfoController extends ControllerTemplate {
    static final String aosUrl =getBaseUrl() + "aosdestek/";
    AOSDestekResult aosDestekResult;
    /**
     * Static, so the last fetched id is shared by all instances and outlives the controller that
     * set it.
     */
    static int userAOSId;
    UserManager userManager;
    String userId;

    /**
     * Protected, so only same-package code or subclasses create it. For a demo user, the demo id
     * replaces the regular user id.
     */
    protected AOSDestekUserInfoController(Context context) {
        super(context);
        userManager = new UserManager(getContext());
        userId =  userManager.getUserId();
        if(userManager.isDemo())
            userId = userManager.aofOgrenci().getDemoId();
    }

    /**
     * Offline, nothing is sent and onResult never runs, so a caller waiting on it, such as
     * getTicketDetail, stops there.
     */
    public void getUserInfo() {
        String url = aosUrl + "kullanici";

        if(Connectivity.isConnected(getContext()))  {
            new Request(getContext(), Request.RequestType.STRING_REQUEST, url) {
                @Override
                public void onError(VolleyError error, String msg) {
                    super.onError(error, msg);
                }
            }.setTask(new AOSUserInfoTask()).start("AOSDestek_UserInfo");
        }
    }

    class AOSUserInfoTask extends MAsyncTask {
        private AOSUserInfoTask() {
            super(AOSDestekUserInfoController.this);
        }

        @Override
        protected AOSDestekResult doInBackground(Object... params) {
            String aosUserInfoResponse = (String)params[0];

            // For a null response the field is returned unset; on a fresh instance that is null.
            if(aosUserInfoResponse != null) {
                if (aosUserInfoResponse.equals("500")) {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SERVER_ERROR);
                } else {
                    aosDestekResult = new AOSDestekResult(ControllerResult.SUCCESS);

                    // Exceptions below are swallowed, so a bad body still returns SUCCESS with
                    // only the fields read before the failing key.
                    try {
                        JSONObject responseObj = new JSONObject(aosUserInfoResponse);
                        JSONObject jsonObject = responseObj.getJSONObject("data");

                        // The static id is written before the result fields, so it is set even if
                        // a later key is missing.
                        userAOSId = jsonObject.getInt("id");
                        aosDestekResult.setUserId(jsonObject.getInt("id"));
                        aosDestekResult.setTcId(jsonObject.getString("tcId"));
                        aosDestekResult.setEmail(jsonObject.getString("email"));
                        aosDestekResult.setFirstName(jsonObject.getString("firstName"));
                        aosDestekResult.setLastName(jsonObject.getString("lastName"));
                        aosDestekResult.setPhone(jsonObject.getString("phone"));

                    } catch (Exception e) {

                    }
                }
            }
            return aosDestekResult;
        }
    }

}
