/*
 * Loads announcements of one category and hands an AnnouncementsResult to onResult. When the
 * device is online, a Request fetches a JSON array and passes it to AnnouncementsTask. That task
 * clears the stored rows of the category, then parses each item into an Announcement with its
 * attached files and saves them. When offline, the stored rows of the same category are read back
 * instead. getAnnouncements keeps the category in the type field so the background task uses the
 * same value, and the online path, the offline path and the catch handlers all share the result
 * and announcements fields.
 */
package edu.torrilio.mobil.tetra.controller.announcements;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.ControllerTemplate;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.core.model.File;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementsController extends ControllerTemplate {
    /**
     * Both endpoints are built from getBaseUrl() when the controller is created; getAnnouncements
     * chooses between them by type.
     */
    private final String GENERAL_URL = getBaseUrl() + "web/duyurular";
    private final String AOF_URL = getBaseUrl() + "web/aof-duyurular";
    /**
     * Set by the offline path, the background task and the SQL catch blocks; whichever of them
     * runs last decides what this field holds.
     */
    private AnnouncementsResult result;
    private ArrayList<Announcement> announcements = new ArrayList<Announcement>();
    /**
     * Stored by getAnnouncements because AnnouncementsTask reads this field instead of taking the
     * category as a parameter.
     */
    private int type;

    public AnnouncementsController(FragmentTemplate fragment) {
        // Only the fragment's activity is kept, as the context; the fragment itself is not stored.
        super(fragment.getActivity());
    }

    public void getAnnouncements(int type) {
        this.type = type;
        String serviceUrl = GENERAL_URL;
        // Type 1 selects the aof endpoint; every other value, such as 0 or 2, keeps the general
        // endpoint.
        if (type == 1) {
            serviceUrl = AOF_URL;
        }
        if (Connectivity.isConnected(getContext())) {
            Request request = new Request(getContext(), Request.RequestType.JSON_ARRAY_REQUEST, serviceUrl) {
                @Override
                public void onError(VolleyError volleyError, String errorMessage) {
                    // Any network or server failure becomes a SERVER_ERROR result, and no cached
                    // rows are loaded in that case.
                    AnnouncementsController.this.onResult(new AnnouncementsResult(ControllerResult.SERVER_ERROR));
                }
            };
            // The attached task receives the response as params[0] in doInBackground, where it is
            // cast to JSONArray.
            Request announcementsRequest = request.setTask(new AnnouncementsTask());
            announcementsRequest.start("Announcements");
        } else {
            // With no connection, whatever was saved for this type by an earlier online fetch is
            // returned, and the result is reported as SUCCESS.
            announcements = getAnnouncementsFromDb(type);
            result = new AnnouncementsResult(ControllerResult.SUCCESS);
            result.setAnnouncements(announcements);
            onResult(result);
        }
    }

    // Removes the stored announcements of the given type together with their files
    private void deleteAnnouncemetsObjectOnDb(int type) {
        try {
            Dao<File, Integer> filesDao = getDbHelper().getFileObject();
            Dao<Announcement, Integer> announcementsDao = getDbHelper().getAnnouncementObjectDao();
            QueryBuilder<Announcement, Integer> announcementsBuilder = announcementsDao.queryBuilder();
            announcementsBuilder.where().eq("itemType", type);
            PreparedQuery<Announcement> announcementsQuery = announcementsBuilder.prepare();
            DeleteBuilder<File, Integer> deleteFiles = filesDao.deleteBuilder();
            // Files are matched against the announcements that still exist, so they must be
            // deleted before the announcements; in the other order the IN list would be empty and
            // the file rows would be left behind.
            deleteFiles.where().in("announcement", announcementsDao.query(announcementsQuery));
            deleteFiles.delete();
            DeleteBuilder<Announcement, Integer> deleteAnnouncements = announcementsDao.deleteBuilder();
            deleteAnnouncements.where().eq("itemType", type);
            deleteAnnouncements.delete();
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            result = new AnnouncementsResult(ControllerResult.SERVER_ERROR);
        }
    }

    private ArrayList<Announcement> getAnnouncementsFromDb(int type) {
        try {
            Dao<Announcement, Integer> announcementsDao = getDbHelper().getAnnouncementObjectDao();
            QueryBuilder<Announcement, Integer> builder = announcementsDao.queryBuilder();
            builder.where().eq("itemType", type);
            // Reassigns the shared announcements field as well as returning the list; on
            // SQLException the method returns null and sets result to SERVER_ERROR.
            announcements = (ArrayList<Announcement>) announcementsDao.query(builder.prepare());
            return announcements;
        } catch (SQLException e) {
            Crashlytics.logException(e);
            Crashlytics.setString("Exception", "AnadoluException");
            result = new AnnouncementsResult(ControllerResult.SERVER_ERROR);
            return null;
        }
    }

    private class AnnouncementsTask extends MAsyncTask {

        private AnnouncementsTask() {
            super(AnnouncementsController.this);
        }

        @Override
        protected AnnouncementsResult doInBackground(Object... params) {
            try {
                // Stored rows are removed before any parsing. Items are saved one at a time, so a
                // failure part-way leaves only the items that were saved before it.
                deleteAnnouncemetsObjectOnDb(type);
                Dao<Announcement, Integer> announcementsDao = getDbHelper().getAnnouncementObjectDao();
                ForeignCollection<File> filesCollection = announcementsDao.getEmptyForeignCollection("file");
                JSONArray data = (JSONArray) params[0];
                result = new AnnouncementsResult(ControllerResult.SUCCESS);
                announcements = new ArrayList<Announcement>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject announcement = data.getJSONObject(i);
                    Announcement model = new Announcement(type, announcement.getString("title"), Utils.getDate(AnnouncementsController.this.getContext(), announcement.getString("startDate")), Utils.correctHtml(announcement.getString("aciklama")), Utils.correctUrl(announcement.getString("url")));
                    // createIfNotExists inserts the row unless one with the same id is already
                    // present.
                    announcementsDao.createIfNotExists(model);
                    // Files are read only when "dosya" holds an array; any other value is skipped.
                    // A missing key makes get throw, which the catch below turns into
                    // SERVER_ERROR.
                    if (announcement.get("dosya") instanceof JSONArray) {
                        JSONArray fileList = announcement.getJSONArray("dosya");
                        for (int j = 0; j < fileList.length(); j++) {
                            JSONObject cur = fileList.getJSONObject(j);
                            String name = cur.getString("dosya_adi");
                            String path = cur.getString("dosya_url");
                            if (!name.contains(".")) {
                                // Copies the extension from the URL when the name has none, e.g.
                                // name "Form" with path ".../form.pdf" becomes "Form.pdf". A path
                                // with no dot gives lastIndexOf -1, substring throws, and the
                                // whole call ends as SERVER_ERROR.
                                name += path.substring(path.lastIndexOf("."), path.length());
                            }
                            File file = new File(name, path);
                            // The back reference is set before the file is added, so the file
                            // carries its announcement when it goes into filesCollection.
                            file.setAnnouncement(model);
                            model.addFile(file);
                            filesCollection.add(file);
                        }
                    }
                    // Parsed items are appended to the list started for this call, so earlier
                    // items are not kept.
                    announcements.add(model);
                }
                result.setAnnouncements(announcements);
            } catch (Exception e) {
                // Any failure, whether from JSON, SQL or string handling, replaces the SUCCESS
                // result created above with SERVER_ERROR.
                setError(e);
                result = new AnnouncementsResult(ControllerResult.SERVER_ERROR);
            }
            return result;
        }
    }


}
