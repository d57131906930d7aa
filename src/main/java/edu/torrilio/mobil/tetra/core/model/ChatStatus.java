package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

/**
 * Reply of destek/chat-status, read by Gson: {"active": true} while the live support chat is
 * open. A missing key reads as false.
 */
public class ChatStatus implements Serializable {
    /**
     * Filled by Gson through reflection; there is no setter.
     */
    private boolean active;

    public boolean isActive() {
        return active;
    }
}
