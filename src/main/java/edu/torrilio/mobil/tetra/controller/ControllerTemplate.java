/*
 * Shared base for controllers. It keeps the Context, and if that Context implements the API
 * listener it uses it to report errors. Subclasses override onResult to receive MAsyncTask
 * outcomes. The class also lazily gets a DatabaseHelper and reads, deletes and adds
 * ServiceCacheTime rows. These rows are matched by service type alone or by type plus a "url" key.
 * Database errors are logged to Crashlytics and never thrown to callers.
 */
package edu.torrilio.mobil.tetra.controller;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;

import java.sql.SQLException;
import java.util.Date;

/**
 * Temel Controller işlmelerinin bulunduğu sınıf.
 */
public abstract class ControllerTemplate {

    private final static String baseUrlStaging = "https://mobil-staging.university.example/api/";
    private final static String baseUrl = "https://mobil.university.example/api/";
    private Context context;
    private AnadoluAPIListener anadoluAPIListener;
    private DatabaseHelper dbHelper;


    protected ControllerTemplate(Context context) {
        this.context = context;

        // The listener is only set when the Context implements the interface. Otherwise failures
        // sent through onError are dropped without a call.
        if (context instanceof AnadoluAPIListener) {
            this.anadoluAPIListener = (AnadoluAPIListener) context;
        } else {
            this.anadoluAPIListener = null;
        }
    }

    /**
     * A null or empty message is ignored. Any message sent on is reported with the SERVER_ERROR
     * code, whatever its cause.
     */
    public void onError(String message, boolean toFinish) {
        if (message != null && !message.isEmpty()) {
            if (anadoluAPIListener != null)
                anadoluAPIListener.onAPIFailure(ControllerResult.SERVER_ERROR, message, toFinish);
        }
    }

    /**
     * This does nothing by default. MAsyncTask calls it for SUCCESS and PARSE_ERROR, so subclasses
     * override it to act on the result.
     */
    public void onResult(ControllerResult result) {
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fetched once and then cached on this instance, so later database calls reuse the same
     * helper.
     */
    protected DatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DatabaseHelper.getHelper(getContext());
        }
        return dbHelper;
    }

    /**
     * Returns the first row whose "type" equals serviceType. It returns null when there is no row
     * or the query throws.
     */
    public ServiceCacheTime getServiceCacheTimeFromDb(int serviceType) {

        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();

            QueryBuilder<ServiceCacheTime, Integer> qb = cacheTimeDao.queryBuilder();

            qb.where().eq("type", serviceType);
            PreparedQuery<ServiceCacheTime> pq = qb.prepare();
            if (cacheTimeDao.query(pq).size() > 0) {
                return cacheTimeDao.query(pq).get(0);
            }
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }

        return null;
    }

    /**
     * Like the single-argument version, but uniqueKey must also equal the "url" column. This lets
     * one service type hold a separate entry per key.
     */
    public ServiceCacheTime getServiceCacheTimeFromDb(int serviceType, String uniqueKey) {

        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();

            QueryBuilder<ServiceCacheTime, Integer> qb = cacheTimeDao.queryBuilder();

            qb.where().eq("type", serviceType).and().eq("url", uniqueKey);
            PreparedQuery<ServiceCacheTime> pq = qb.prepare();
            if (cacheTimeDao.query(pq).size() > 0) {
                return cacheTimeDao.query(pq).get(0);
            }
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }

        return null;
    }

    /**
     * Removes every row of this type, including rows that have a url key.
     */
    public void deleteServiceCacheTimeFromDb(int serviceType) {
        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();
            DeleteBuilder<ServiceCacheTime, Integer> qb = cacheTimeDao.deleteBuilder();
            qb.where().eq("type", serviceType);
            qb.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
    }

    /**
     * Removes only the rows matching both the type and the url key.
     */
    public void deleteServiceCacheTimeFromDb(int serviceType, String uniqueKey) {
        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();
            DeleteBuilder<ServiceCacheTime, Integer> qb = cacheTimeDao.deleteBuilder();
            qb.where().eq("type", serviceType).and().eq("url", uniqueKey);
            qb.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
    }

    /**
     * Always inserts a new row and leaves existing rows of the same type alone. If several exist,
     * a later lookup returns only the first.
     */
    public void addServiceCahceTimeDb(int serviceType, Date lastUpdateDate) {
        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();
            ServiceCacheTime serviceCacheTime = new ServiceCacheTime(serviceType, lastUpdateDate);
            cacheTimeDao.create(serviceCacheTime);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
    }

    public void addServiceCahceTimeDb(int type, String uniqueKey, Date lastUpdateDate) {
        try {
            Dao<ServiceCacheTime, Integer> cacheTimeDao = getDbHelper().getCacheTimeObjectDao();
            ServiceCacheTime serviceCacheTime = new ServiceCacheTime(type, uniqueKey, lastUpdateDate);
            cacheTimeDao.create(serviceCacheTime);
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
        }
    }

    /**
     * Static, so the production base address is available without a controller instance.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }
}
