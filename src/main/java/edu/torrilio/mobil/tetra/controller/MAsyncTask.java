/*
 * Base AsyncTask for API calls that produce a ControllerResult. Subclasses do the work and may
 * store an exception or message through the setters beforehand. onPostExecute then, on the UI
 * thread, routes the result code. Success and parse errors go to the controller's onResult. Server
 * and specific errors are logged and sent to the Context when it implements the API listener.
 */
package edu.torrilio.mobil.tetra.controller;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;

/**
 * API taskları için temel sınıf. Sonuç koduna göre hatayı Crashlytics'e
 * bildirir, controller'a ya da AnadoluAPIListener olan context'e iletir.
 */
public abstract class MAsyncTask extends AsyncTask<Object, Void, ControllerResult> {
    private ControllerTemplate controller;
    /**
     * Shown to the listener only for SPECIFIC results.
     */
    private String errorMessage = "";
    /**
     * Passed to Crashlytics for each error code this task handles.
     */
    private Exception exception;

    public MAsyncTask(ControllerTemplate controller) {
        this.controller = controller;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public void setError(Exception e) {
        this.exception = e;
    }

    @Override
    protected void onPostExecute(ControllerResult result) {
        super.onPostExecute(result);

        int resultCode = result.getResultCode();
        // Codes with no case, such as NO_CONTENT or NOT_FOUND, fall through with nothing done.
        // Neither the controller nor the listener is told.
        switch (resultCode) {
            case ControllerResult.SUCCESS:
                controller.onResult(result);
                break;

            case ControllerResult.SERVER_ERROR:
                Crashlytics.logException(exception);
                Crashlytics.setString("Exception", "AnadoluException");
                Crashlytics.setString("Exception", "AnadoluException");
                // The controller's onResult is not called here. The listener gets a generic system
                // error text and true for toFinish.
                if (controller.getContext() instanceof AnadoluAPIListener) {
                    ((AnadoluAPIListener) controller.getContext()).onAPIFailure(ControllerResult.SERVER_ERROR, controller.getContext().getString(R.string.system_error), true);
                }
                break;

            case ControllerResult.PARSE_ERROR:
                Crashlytics.logException(exception);
                Crashlytics.setString("Exception", "AnadoluException");
                Crashlytics.setString("Exception", "AnadoluException");
                // Unlike SERVER_ERROR, a parse error still reaches the controller, which can
                // handle the result code itself.
                controller.onResult(result);
                break;


            case ControllerResult.SPECIFIC:
                Crashlytics.logException(exception);
                Crashlytics.setString("Exception", "AnadoluException");
                if (controller.getContext() instanceof AnadoluAPIListener) {
                    ((AnadoluAPIListener) controller.getContext()).onAPIFailure(ControllerResult.SPECIFIC, errorMessage, true);
                }
                break;

        }
    }
}
