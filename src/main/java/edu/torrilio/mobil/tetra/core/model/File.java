/*
 * Stores a file attached to an announcement as a row in the file table, holding its name and URL.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.io.Serializable;

@DatabaseTable(tableName = "file")
public class File implements Serializable {
    public static final String ANNOUNCEMENT = "announcement";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String fileUrl;

    /**
     * Non-null link to the announcement: setAnnouncement must be called before insert, and
     * deleting the announcement deletes its files.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = ANNOUNCEMENT, columnDefinition = "integer references announcement(id) on delete cascade")
    private Announcement announcement;

    public File() {
    }

    /**
     * Passes the URL through Utils.encodeUrl before storing it, so getFileUrl returns the encoded
     * form rather than the text given.
     */
    public File(String fileName, String url) {
        this.fileName = fileName;
        this.fileUrl = Utils.encodeUrl(url);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }
}
