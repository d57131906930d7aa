/*
 * Package-private pair of a demo type and a demo ID, both set only by the constructor.
 */
package edu.torrilio.mobil.tetra.core.model;

class TestUser {
    private String demoType;
    private String demoID;

    public TestUser(String demoType, String demoID) {
        this.demoType = demoType;
        this.demoID = demoID;
    }

    public String getDemoType() {
        return demoType;
    }

    public String getDemoID() {
        return demoID;
    }

}
