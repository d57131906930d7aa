/*
 * ORMLite table mapping for a message header: topic, type, sender and timestamps, with its detail
 * rows loaded alongside. The database assigns id on insert, while messageId is a separate value
 * supplied through the constructors. MessageDetail rows point back to a message, and this class
 * reaches them through a foreign collection that ORMLite fills, not the constructors.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "message")
public class Message implements Serializable {

    /**
     * Generated by the database on insert. The constructors never set it, so it stays 0 until the
     * row is stored.
     */
    @DatabaseField(generatedId = true)
    int id;

    /**
     * Eager, so ORMLite loads the detail rows whenever a message is read from the table. It is
     * null on instances built with the constructors.
     */
    @ForeignCollectionField(columnName = MESSAGEDETAIL, eager = true)
    private ForeignCollection<MessageDetail> messageDetails;
    /**
     * Stored under the column named by the public MESSAGEDETAILID, which other code can use when
     * building queries.
     */
    @DatabaseField(columnName = MESSAGEDETAILID)
    private int messageId;
    @DatabaseField
    private int creatorId;
    @DatabaseField
    private String topic;
    @DatabaseField
    private int typeId;
    /**
     * Timestamps are kept as plain strings, and no format is checked or parsed here.
     */
    @DatabaseField
    private String creationTime;
    @DatabaseField
    private String updatedTime;
    @DatabaseField
    private String senderName;
    @DatabaseField
    private String senderSurname;
    @DatabaseField
    private String messageType;

    private static final String MESSAGEDETAIL = "messagedetail";
    public static final String MESSAGEDETAILID = "messagedetailid";

    /**
     * ORMLite needs this no-arg constructor to create instances when reading rows.
     */
    public Message() {
    }

    public Message(int messageId) {
        this.messageId = messageId;
    }

    public Message(int messageId, int creatorId, String topic, int typeId, String creationTime, String updatedTime, String senderName, String senderSurname, String messageType) {
        this.messageId = messageId;
        this.creatorId = creatorId;
        this.topic = topic;
        this.typeId = typeId;
        this.creationTime = creationTime;
        this.updatedTime = updatedTime;
        this.senderName = senderName;
        this.senderSurname = senderSurname;
        this.messageType = messageType;
    }

    public ForeignCollection<MessageDetail> getMessageDetails() {
        return messageDetails;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getTopic() {
        return topic;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderSurname() {
        return senderSurname;
    }

    public String getMessageType() {
        return messageType;
    }

}
