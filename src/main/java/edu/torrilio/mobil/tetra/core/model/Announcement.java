/*
 * Maps an announcement to the announcement table through ORMLite and also carries a list of
 * attachments in memory. Files stored in the database arrive through the eager fileList
 * collection, while files added in code go to the separate files list; the two are never merged
 * here. Both addFile and getFiles create the in-memory list when it is missing, so instances built
 * by ORMLite through the no-argument constructor work too.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "announcement")
public class Announcement implements Serializable {
    /**
     * Values for itemType, which is stored under the column named by TYPE.
     */
    public static final int GENERAL = 0;
    public static final int AOF = 1;

    private static final String FILE = "file";
    public static final String TYPE = "itemType";

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String startDate;

    @DatabaseField
    private String info;

    @DatabaseField
    private String url;

    @DatabaseField(columnName = TYPE)
    private int itemType;

    @ForeignCollectionField(columnName = FILE, eager = true)
    private ForeignCollection<File> fileList;

    /**
     * Not annotated, so ORMLite neither saves nor loads it; it holds only what addFile put there.
     */
    private List<File> files;

    public void addFile(File file) {
        if (files == null)
            files = new ArrayList<File>();
        files.add(file);
    }

    public Announcement() {
    }

    /**
     * The file argument is stored as url and is not added to the files list.
     */
    public Announcement(int itemType, String title, String startDate, String info, String file) {
        this.itemType = itemType;
        this.title = title;
        this.startDate = startDate;
        this.info = info;
        this.url = file;
        this.files = new ArrayList<File>();
    }


    public ForeignCollection<File> getFileList() {
        return fileList;
    }

    public List<File> getFiles() {
        if (files == null)
            files = new ArrayList<File>();
        return files;
    }


    public String getTitle() {
        return title;
    }


    public String getStartDate() {
        return startDate;
    }


    public String getInfo() {
        return info;
    }


    public String getUrl() {
        return url;
    }


}
