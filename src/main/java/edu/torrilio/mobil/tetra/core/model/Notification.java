/*
 * ORMLite maps each field marked DatabaseField to a column of the notification table, and the
 * database fills id when a row is inserted.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push notification kept on the device: its title and message.
 */
@DatabaseTable(tableName = "notification")
public class Notification {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String message;

    /**
     * ORMLite builds the rows it reads back through this no-argument constructor.
     */
    public Notification() {
    }

    public Notification(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
