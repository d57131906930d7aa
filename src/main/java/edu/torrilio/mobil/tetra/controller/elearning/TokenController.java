/*
 * Sends the user's stored SSO token to the v2 endpoint and saves the token from the reply through
 * userManager. tokenControl starts the request only when the device is connected, using
 * Request.Service.AOF header info and no retry. The task then parses the reply's token field and
 * stores it.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenController extends ELearningController{
    public TokenController(SupportFragmentActivity context) {
        super(context);
    }


    public void tokenControl(){
        String servisUrl = aofApiBaseUrlV2 + "v2ssoanadolu?account=" + userManager.getKeySsotoken();

        // When there is no connection, the method returns without sending a request.
        if (Connectivity.isConnected(getContext())) {
            new Request(getContext(), Request.RequestType.STRING_REQUEST, servisUrl) {

                @Override
                public void onError(VolleyError error, String message) {
                    super.onError(error, TokenController.this.getContext().getString(R.string.error));
                }
            }.setTask(new AofSSOTokenTask())
                    .setHeaderInfo(Request.Service.AOF)
                    .setRetry(false)
                    .start("Aof_SSO_Token");
        }

    }

    public class AofSSOTokenTask extends MAsyncTask {
        AofSSOTokenTask() {
            super(TokenController.this);
        }

        @Override
        protected ControllerResult doInBackground(Object... req) {
            String jsonStr;

            try {

                jsonStr = req[0].toString();

                aofResult = new AofResult(ControllerResult.SUCCESS);

                // A reply without a token key throws a JSONException, which is only printed. The
                // stored token stays unchanged, and the SUCCESS result set above is still
                // returned.
                JSONObject jsonObj = new JSONObject(jsonStr);
                String token = jsonObj.getString("token");
                userManager.setAofKeySsotoken(token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return aofResult;
        }
    }
}
