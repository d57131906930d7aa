/*
 * ORMLite table mapping for one entry of a message: body, creator identity, creation time and a
 * read flag. Each row carries a foreign key to the message table, so detail rows are tied to a
 * Message and are removed with it on delete.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "messagedetail")
public class MessageDetail implements Serializable {

    @DatabaseField(generatedId = true)
    int id;


    /**
     * The foreign key cannot be null, so setMessage has to be called before the row is created.
     * foreignAutoRefresh loads the full Message on read, and the column definition deletes this
     * row when its message row is deleted.
     */
    @DatabaseField(columnDefinition = "integer references message(id) on delete cascade", foreign = true
            , foreignAutoRefresh = true, columnName = MESSAGE, canBeNull = false)
    private Message message;
    /**
     * Plain integer message number, kept in its own column apart from the foreign key above.
     */
    @DatabaseField(columnName = MESSAGEID)
    private int messageId;

    @DatabaseField
    private String body;

    @DatabaseField
    private int creatorId;

    @DatabaseField
    private String creatorTcNo;

    @DatabaseField
    private String creatorName;

    @DatabaseField
    private String creatorsurname;

    @DatabaseField
    private String creationTime;

    /**
     * Read state as stored. Nothing here changes it after construction.
     */
    @DatabaseField
    private boolean read;

    public static final String MESSAGEID = "messageid";
    public static final String MESSAGE = "message";


    public MessageDetail() {
    }

    /**
     * Leaves message unset, so callers must pair it with setMessage before persisting.
     */
    public MessageDetail(int messageId, String body, int creatorId, String creatorTcNo, String creatorName, String creatorsurname, String creationTime, boolean read) {
        this.messageId = messageId;
        this.body = body;
        this.creatorId = creatorId;
        this.creatorTcNo = creatorTcNo;
        this.creatorName = creatorName;
        this.creatorsurname = creatorsurname;
        this.creationTime = creationTime;
        this.read = read;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getBody() {
        return body;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorTcNo() {
        return creatorTcNo;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorsurname() {
        return creatorsurname;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public boolean isRead() {
        return read;
    }

}
