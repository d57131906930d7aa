/*
 * Reports a failed API request with its type, message and isRTS flag.
 */
package edu.torrilio.mobil.tetra.listener;

public interface AnadoluAPIListener {
    void onAPIFailure(int requestType, String errorMessage, boolean isRTS);
}
