package edu.torrilio.mobil.tetra.controller.link;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.Link;

import java.util.ArrayList;

/**
 * Carries the status code together with the links of the three groups: social networks,
 * on-campus (örgün) links and AOF links.
 */
public class LinkResult extends ControllerResult {
    /**
     * The lists start empty, never null: a group absent from the answer, or a failed parse, leaves
     * its list empty.
     */
    private ArrayList<Link> sociallinkList = new ArrayList<>();
    private ArrayList<Link> orgunlinkList = new ArrayList<>();
    private ArrayList<Link> aoflinkList = new ArrayList<>();

    /**
     * Only LinkController creates results; 200 means success and 500 failure.
     */
    LinkResult(int resultCode) {
        super(resultCode);
    }

    public ArrayList<Link> getSociallinkList() {
        return sociallinkList;
    }

    /**
     * Package-private, so only code in this package fills the result; the list passed is kept
     * itself, not copied.
     */
    void setSociallinkList(ArrayList<Link> sociallinkList) {
        this.sociallinkList = sociallinkList;
    }

    public ArrayList<Link> getOrgunlinkList() {
        return orgunlinkList;
    }

    void setOrgunlinkList(ArrayList<Link> orgunlinkList) {
        this.orgunlinkList = orgunlinkList;
    }

    public ArrayList<Link> getAoflinkList() {
        return aoflinkList;
    }

    void setAoflinkList(ArrayList<Link> aoflinkList) {
        this.aoflinkList = aoflinkList;
    }
}
