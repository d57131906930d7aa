package edu.torrilio.mobil.tetra.controller.aosdestek;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.AOSDestekCategory;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicket;
import edu.torrilio.mobil.tetra.core.model.AOSDestekTicketDetail;
import edu.torrilio.mobil.tetra.core.model.ChatStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the AOS support controllers: the user record (AOSDestekUserInfoController), the
 * categories, tickets, ticket detail, chat status, or the save message. It is Serializable because
 * the user record travels to the new-question form in a Bundle ("userInfo").
 */
public class AOSDestekResult extends ControllerResult implements Serializable {
    /**
     * Each of these fields must also be copied by SerializedForm and set back in readResolve. A
     * field that is left out there is lost when the result passes through a Bundle.
     */
    private int userId;
    private String tcId;
    private String email;
    private String firstName;
    private String lastName;
    private String phone;

    private String message;
    private AOSDestekTicketDetail ticketDetail;
    private ChatStatus chatStatus;

    /**
     * Lists start empty rather than null, so a receiver can use them without a null check.
     */
    private List<AOSDestekCategory> categories = new ArrayList<>();
    /**
     * AOSDestekTicket is not Serializable, so tickets are not carried through serialization.
     */
    private transient List<AOSDestekTicket> tickets = new ArrayList<>();

    public AOSDestekResult(int resultCode) {
        super(resultCode);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTcId() {
        return tcId;
    }

    public void setTcId(String tcId) {
        this.tcId = tcId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<AOSDestekCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<AOSDestekCategory> categories) {
        this.categories = categories;
    }

    public List<AOSDestekTicket> getTickets() {
        return tickets;
    }

    public void setTickets(List<AOSDestekTicket> tickets) {
        this.tickets = tickets;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AOSDestekTicketDetail getTicketDetail() {
        return ticketDetail;
    }

    public void setTicketDetail(AOSDestekTicketDetail ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(ChatStatus chatStatus) {
        this.chatStatus = chatStatus;
    }

    /**
     * ControllerResult is not Serializable and has no no-arg constructor, so this class cannot be
     * read back directly; it is written as a SerializedForm, which rebuilds it with its result code.
     */
    private Object writeReplace() {
        return new SerializedForm(this);
    }

    /**
     * Every field that must survive serialization is listed here, and the constructor and
     * readResolve must cover it too. Tickets are not listed, so a read-back result has an empty
     * ticket list.
     */
    private static class SerializedForm implements Serializable {
        private final int resultCode;
        private final int userId;
        private final String tcId;
        private final String email;
        private final String firstName;
        private final String lastName;
        private final String phone;
        private final String message;
        private final AOSDestekTicketDetail ticketDetail;
        private final ChatStatus chatStatus;
        private final ArrayList<AOSDestekCategory> categories;

        SerializedForm(AOSDestekResult result) {
            resultCode = result.getResultCode();
            userId = result.userId;
            tcId = result.tcId;
            email = result.email;
            firstName = result.firstName;
            lastName = result.lastName;
            phone = result.phone;
            message = result.message;
            ticketDetail = result.ticketDetail;
            chatStatus = result.chatStatus;
            // The categories are copied into an ArrayList, so changes to the live list after this
            // point do not alter what is written. A null list stays null.
            categories = result.categories == null ? null : new ArrayList<>(result.categories);
        }

        private Object readResolve() {
            // Built through the public constructor, so the result code goes back through
            // ControllerResult and tickets starts as a new empty list rather than null.
            AOSDestekResult result = new AOSDestekResult(resultCode);
            result.userId = userId;
            result.tcId = tcId;
            result.email = email;
            result.firstName = firstName;
            result.lastName = lastName;
            result.phone = phone;
            result.message = message;
            result.ticketDetail = ticketDetail;
            result.chatStatus = chatStatus;
            result.categories = categories;
            return result;
        }
    }
}
