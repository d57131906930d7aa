package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;

/**
 * One ticket as aosdestek/soru/{id} returns it. Dates are already formatted for display
 * (dd.MM.yyyy hh:mm:ss); owner and assignee are "first last". Assignee, content and replyDate stay
 * null while nobody has answered.
 */
public class AOSDestekTicketDetail implements Serializable {
    /**
     * Every field is a plain display string; nothing here parses or checks it, and any field the
     * setters never receive stays null.
     */
    private String title;
    /**
     * The status' parameterValue.
     */
    private String state;
    private String description;
    private String owner;
    /**
     * The ticket's updatedAt.
     */
    private String askDate;
    private String assignee;
    /**
     * Content and date of the first conversation entry.
     */
    private String content;
    private String replyDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAskDate() {
        return askDate;
    }

    public void setAskDate(String askDate) {
        this.askDate = askDate;
    }

    /**
     * Null on an unanswered ticket; a screen showing it needs a fallback text.
     */
    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    /**
     * Null together with the assignee until someone answers; the same holds for replyDate.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }
}
