/*
 * Callbacks for a popup fragment opening or closing and for its cancel or confirm button, each
 * button passing the popup's content.
 */
package edu.torrilio.mobil.tetra.listener;

import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;

public interface PopupEventListener {
    void onPopupFragmentClosed();

    void onPopupFragmentOpened();

    void onPopupCancelButtonClicked(ErrorPopupContent content);

    void onPopupConfirmButtonClicked(ErrorPopupContent content);
}
