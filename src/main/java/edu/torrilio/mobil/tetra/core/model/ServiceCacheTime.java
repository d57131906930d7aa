/*
 * ORMLite entity in the cachetime table that records when a service response of a given type was
 * cached, optionally for one URL. TYPE and URL hold the column names so query builders can filter
 * on them.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "cachetime")
public class ServiceCacheTime implements Serializable {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField(columnName = "type")
    private int cacheType;

    @DatabaseField(canBeNull = true, columnName = "url")
    private String url;

    /**
     * Stored as a Date column, giving the moment the cached data was saved.
     */
    @DatabaseField
    private Date cacheTime;

    public static final String TYPE = "type";


    public static final String URL = "url";


    public ServiceCacheTime() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * For entries that cover a whole type; the URL is stored as null, which the url column allows.
     */
    public ServiceCacheTime(int type, Date cacheTime) {
        this.cacheType = type;
        this.cacheTime = cacheTime;
        url = null;
    }

    public ServiceCacheTime(int type, String url, Date cacheTime) {
        this.cacheType = type;
        this.cacheTime = cacheTime;
        this.url = url;
    }

    public Date getCacheTime() {
        return cacheTime;
    }

    public int getCacheType() {
        return cacheType;
    }

    public String getUrl() {
        return url;
    }

}
