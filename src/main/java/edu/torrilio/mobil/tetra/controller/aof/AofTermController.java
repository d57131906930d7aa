/*
 * Loads the student's academic years with their terms, either from the local database or from the
 * mobile service, and delivers them as an AofResult. getTermsOfAofStudent picks the source. When
 * offline, or while the stored expiry in service cache entry 1 is still ahead, it answers at once
 * from the database. Otherwise it starts a string request whose body TermsInfoOfAofStudentTask
 * parses in the background. That task rewrites the stored years and terms, stores a new expiry and
 * returns the result through MAsyncTask to this controller. yearList and the inherited aofResult
 * are shared by both paths.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import android.content.Context;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.Year;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AofTermController extends AofController {
    private ArrayList<Year> yearList;

    public AofTermController(Context context) {
        super(context);
        yearList = new ArrayList<>();
    }

    public void getTermsOfAofStudent() {
        // The path ends with the string resource local resolved for the current configuration.
        final String url = aofBaseUrl + "yildonembilgigetir/" + getContext().getString(R.string.local);

        // Entry 1 is the same key the task deletes and rewrites, so this read sees the expiry
        // saved by the last successful download.
        ServiceCacheTime serviceCacheTime = getServiceCacheTimeFromDb(1);
        Date cacheTime = null;

        if (serviceCacheTime != null) {
            cacheTime = serviceCacheTime.getCacheTime();
        }

        Date nowTime = Calendar.getInstance().getTime();

        // Example: with a stored expiry of 10:00 and a current time of 09:30, nowTime.after is
        // false and the database is used; at 10:01 a new request goes out. With no stored expiry,
        // a request is made whenever the device is online.
        if (!Connectivity.isConnected(getContext()) || (cacheTime != null && !nowTime.after(cacheTime))) {
            yearList = getYearsFromDb();
            aofResult = new AofResult(ControllerResult.SUCCESS);
            aofResult.resultType = AofResultType.AOF_YEAR_LIST;
            aofResult.setTermsListArray(yearList);
            onResult(aofResult);
        } else {
            Request.RequestType requestType = Request.RequestType.STRING_REQUEST;
            new Request(getContext(), requestType, url) {
                @Override
                public void onError(VolleyError volleyError, String message) {
                    final String errorMessage = AofTermController.this.getContext().getString(R.string.noLoadExamInfo);
                    // The user gets the noLoadExamInfo text whatever the Volley failure was, and
                    // false is passed as onError's second argument.
                    AofTermController.this.onError(errorMessage, false);
                }
            }.setTask(new TermsInfoOfAofStudentTask())
                    .setHeaderInfo(Request.Service.MOBILE)
                    .start("Aof_Term");
        }
    }

    public class TermsInfoOfAofStudentTask extends MAsyncTask {

        public TermsInfoOfAofStudentTask() {
            super(AofTermController.this);
        }

        @Override
        protected AofResult doInBackground(Object... objects) {
            // objects[0] is compared to the strings 204 and 500 before any JSON parsing. A null
            // value skips every branch and returns aofResult unchanged.
            String ayba = (String) objects[0];
            if (ayba != null) {
                if (ayba.equals("204")) {
                    aofResult = new AofResult(ControllerResult.NO_CONTENT);
                } else if (ayba.equals("500")) {
                    // On "500" the stored years are returned; if none are stored, the result
                    // carries code 500 and no years.
                    aofResult = new AofResult(ControllerResult.SERVER_ERROR);
                    yearList = getYearsFromDb();
                    if(yearList != null && yearList.size() != 0){
                        aofResult = new AofResult(ControllerResult.SUCCESS);
                        aofResult.setTermsListArray(yearList);
                    }
                } else {
                    try {
                        Dao<Year, Integer> yearDao;
                        yearDao = getDbHelper().getYearObjectDao();
                        aofResult = new AofResult(ControllerResult.SUCCESS);

                        JSONObject jsonObject = new JSONObject(ayba);
                        JSONArray yearsArray = jsonObject.getJSONArray("YilDonem");
                        // The old expiry and years are deleted only after the body has parsed and
                        // yielded a YilDonem array, so a body that is not JSON, or lacks that
                        // array, leaves the stored data in place.
                        deleteServiceCacheTimeFromDb(1);
                        deleteYearOnDb();
                        Year year;
                        // One empty foreign collection on the term field serves every year. Each
                        // term is tied to its year with setYear before add, and add stores it
                        // through ORMLite.
                        ForeignCollection<Term> termsCollection = yearDao.getEmptyForeignCollection("term");
                        for (int i = 0; i < yearsArray.length(); i++) {
                            jsonObject = yearsArray.getJSONObject(i);

                            year = new Year(2, jsonObject.getString("Yil"));
                            yearDao.createIfNotExists(year);

                            JSONArray termsArray = jsonObject.getJSONArray("Donemler");

                            for (int j = 0; j < termsArray.length(); j++) {
                                JSONObject termObject = termsArray.getJSONObject(j);

                                Term term = new Term(termObject.getString("Ad"), termObject.getString("Kod"),
                                        termObject.getString("DonemOrtalama"), termObject.getString("GenelOrtalama"));

                                term.setYear(year);
                                year.addTerm(term);
                                termsCollection.add(term);
                            }

                            // Years with no terms are still written to the database but are left
                            // out of the returned list.
                            if(year.getTerms().size() != 0){
                                termsListArray.add(year);
                            }
                        }

                        // objects[1], when present, is a number of seconds; for example, 3600 sets
                        // the new expiry one hour from now, and calls within that hour are served
                        // from the database. Without it no expiry is stored, because the old one
                        // is already deleted, so the next call downloads again.
                        if (objects.length > 1 && objects[1] != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.SECOND, (int) objects[1]);
                            addServiceCahceTimeDb(1, calendar.getTime());
                        }

                        aofResult.setTermsListArray(termsListArray);

                    } catch (Exception e) {
                        // Any JSON, database or cast failure ends here with PARSE_ERROR and no
                        // years attached.
                        setError(e);
                        aofResult = new AofResult(ControllerResult.PARSE_ERROR);
                    }
                }
            }
            return aofResult;
        }
    }

}
