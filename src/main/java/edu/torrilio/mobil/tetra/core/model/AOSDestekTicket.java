/*
 * Plain mutable holder for one support ticket: an integer id plus title, description, ticket
 * number, two separate status strings and an update time. All values are kept exactly as set, with
 * no parsing or validation, and are read back through the getters.
 */
package edu.torrilio.mobil.tetra.core.model;

public class AOSDestekTicket {
    private int id;
    /**
     * Kept as plain text; any date formatting or comparison is left to the caller.
     */
    private String updatedAt;
    private String flowStatus;
    private String status;
    private String title;
    private String description;
    private String ticketNumber;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDescription() {
        return description;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
