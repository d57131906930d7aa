/*
 * Reports a user's use of one learning material to a remote endpoint as an authorised POST. The
 * course code, material type, module order, material order and material id come from the material
 * and its module. On the first error in this controller's life, it refreshes the token and sends
 * the same material again. After that, errors are only logged.
 */
package edu.torrilio.mobil.tetra.controller.elearning;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class MaterialUsageController extends ELearningController {

    static String materialUsageUrl = "https://otagws.university.example/v2/materialfeedback/postfavoriteordownload";
    /**
     * Set after the first error and never cleared, so each instance retries only once in total,
     * not once per send.
     */
    boolean once;
    SupportFragmentActivity activity;

    public MaterialUsageController(SupportFragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }


    public void sendMaterialUsage(final Material material) {
        Map<String, String> parameters = new HashMap<>();
        // The material's module must be set. Otherwise this line throws before any request is
        // made.
        parameters.put("course_code", material.getModule().getCourseCode());
        parameters.put("material_type", material.getType());
        parameters.put("type", "1");
        parameters.put("order", "" + material.getModule().getOrderNumber());
        parameters.put("material_order", "" + material.getOrder());
        parameters.put("material_id", "" + material.getMaterialId());
        Request request = new Request(getContext(), Request.RequestType.STRING_REQUEST, materialUsageUrl) {

            @Override
            public void onError(VolleyError error, String errorMessage) {
                // On the first failure, refresh the token once and retry
                if (!once) {
                    // Sends again whatever result the token refresh gives.
                    TokenController tokenController = new TokenController(activity) {
                        @Override
                        public void onResult(final ControllerResult result) {
                            sendMaterialUsage(material);
                        }
                    };
                    tokenController.tokenControl();
                    once = true;
                } else
                    Crashlytics.logException(error);
            }
        };
        // The authorization header is read each time a send is built, so the retry reads it again.
        request.setMethodType(Request.MethodType.POST)
                .addHeaderParameter("Authorization", userManager.getAofKeySsotoken())
                .setParams(parameters);
        request.start("Aof_Save_Practice_Exam");
    }
}
