/*
 * Carries the result code given to ControllerResult along with the announcements that the
 * controller sets afterwards.
 */
package edu.torrilio.mobil.tetra.controller.announcements;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.Announcement;

import java.util.ArrayList;

/**
 * Result of the announcements controller: the announcements of the asked type.
 */
public class AnnouncementsResult extends ControllerResult {

    /**
     * Stays null until setAnnouncements is called; the getter returns this same list, not a copy.
     */
    private ArrayList<Announcement> announcements;

    public AnnouncementsResult(int result) {
        super(result);
    }

    public ArrayList<Announcement> getAnnouncements() {
        return announcements;
    }

    public void setAnnouncements(ArrayList<Announcement> announcements) {
        this.announcements = announcements;
    }
}
