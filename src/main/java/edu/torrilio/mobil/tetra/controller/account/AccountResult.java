package edu.torrilio.mobil.tetra.controller.account;

import edu.torrilio.mobil.tetra.controller.ControllerResult;

/**
 * Result of identifying the user; resultType tells what kind of success it was.
 */
public class AccountResult extends ControllerResult {

    /**
     * Package-private, so only classes in this package can set it.
     */
    AccountResultType resultType;
    private String id;

    public AccountResult(int result) {
        super(result);
    }

    public void setId(String id) {
        this.id = id;
    }
}
