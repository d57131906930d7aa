/*
 * Fetches a student's exam grades from the web service, either for one year and term or for a
 * whole year, and stores the parsed courses and grades in the local ORMLite database. When the
 * device is offline, or the term data's cache time has not yet passed, it reads the stored courses
 * instead. Online responses go through a Request to one of two background tasks. Each task deletes
 * the stored rows for that year (and term), rebuilds them from the JSON and returns an AofResult.
 * The tasks read the shared year and term fields, so these must be set before a task runs.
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
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AofExamResultController extends AofController {

	/**
	 * Holds the list most recently read from the database on a fallback path; each fallback
	 * replaces it.
	 */
	private ArrayList<Course> courses;
	/**
	 * year and term are read later by the background tasks to filter database rows and rebuild the
	 * cache URL, so the public methods set them before starting a request.
	 */
	private String year;
	private String term;
	/**
	 * Parse cursors shared by both tasks and overwritten for every array element.
	 */
	private JSONObject aofTermJSonObj;
	private JSONArray aofTermJSonArray;

	public AofExamResultController(Context context) {
		super(context);
		courses = new ArrayList<Course>();
	}

	/**
	 * Results reach onResult either at once on the calling thread (offline or cache still valid)
	 * or later from ParseAofExamResultTask.
	 */
	public void getAofStudentCourses(final String yil, String donem) {
		this.year = yil;
		this.term = donem;
		// This URL is also the cache key. ParseAofExamResultTask rebuilds the same string from
		// year and term, so a format change must be made in both places.
		final String url = aofBaseUrl + "OgrenciNotGetir/" + this.getContext().getString(R.string.local) + "/" + yil + "/" + donem;
		// Kind 2 is the same value the task passes when deleting and re-adding this cache record.
		final ServiceCacheTime serviceCacheTime = getServiceCacheTimeFromDb(2, url);
		Date web_cache_date = null;
		
		if (serviceCacheTime != null)
			web_cache_date = serviceCacheTime.getCacheTime();
		
		// Example: cache time 10:00 and now 10:05 gives after() true, so the service is called. A
		// missing record also forces a call.
		Date current_date = Calendar.getInstance().getTime();
		
		// Only hit the service when online and the cached copy has expired
		if(Connectivity.isConnected(this.getContext())==true && (web_cache_date==null ||(current_date.after(web_cache_date))))
		{
			// Statuses 401, 204 and 404 become the "no exam found" message. Any other failure, or
			// a missing network response, keeps the generic load-error message.
			new Request(this.getContext(), Request.RequestType.STRING_REQUEST,url){
				
				@Override
				public void onError(VolleyError error, String ExceptionType) {
					String errorMessage=AofExamResultController.this.getContext().getString(R.string.noLoadExamInfo);
					if (error != null && error.networkResponse != null && (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 204 || error.networkResponse.statusCode == 404)) {
						errorMessage = AofExamResultController.this.getContext().getString(R.string.noExamFound);
					}
					AofExamResultController.this.onError(errorMessage,false);
				}
			}.setTask(new ParseAofExamResultTask()).setHeaderInfo(Request.Service.MOBILE).start("Aof_Exam_Result");			
		}
		else
		{
			// Offline or fresh cache: the stored AOF_GRADES courses for this year and term are
			// delivered as an AOF_COURSE_LIST result.
			courses=getCoursesFromDb(Course.AOF_GRADES, year, term);
			aofResult = new AofResult(ControllerResult.SUCCESS);
			aofResult.resultType = AofResultType.AOF_COURSE_LIST;
			aofResult.setAofCourseArrayList(courses);
			onResult(aofResult);
		}
	}
	
	/**
	 * Year-based variant: no cache check, so it requests whenever connected. The term is not used,
	 * and rows are stored with an empty term.
	 */
	public void getAofStudentCoursesByYearSystem(String yil) {
		this.year=yil;
		
		final String url= aofBaseUrl + "yilliknotgetir/" + this.getContext().getString(R.string.local) + "/" + year;

		if(Connectivity.isConnected(this.getContext())==true)
		{
			// The anonymous subclass overrides nothing, so Request's own error handling applies.
			new Request(this.getContext(), Request.RequestType.STRING_REQUEST,url){

			}.setTask(new ParseAofExamResultByYearSystemTask()).setHeaderInfo(Request.Service.MOBILE).start("Aof_Exam_Result");			
		}
		else
		{
			
			// Offline path reading the AOF_GRADES_YEAR_SYSTEM rows for the year, with the empty
			// term used when storing.
			courses=getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM,year,"");
			aofResult = new AofResult(ControllerResult.SUCCESS);
			aofResult.resultType = AofResultType.AOF_COURSE_LIST;
			aofResult.setAofCourseArrayList(courses);
			onResult(aofResult);
		}
	}

	/**
	 * Sets year and term without sending a request and returns this, so a caller can chain calls
	 * and prime the fields the tasks read.
	 */
	public AofExamResultController setYilDonem(String yil, String donem) {
		this.year = yil;
		this.term = donem;
		return this;
	}

	private class ParseAofExamResultByYearSystemTask extends MAsyncTask {

		private ParseAofExamResultByYearSystemTask() {
			super(AofExamResultController.this);
		}

		@Override
		protected AofResult doInBackground(Object... params) {
			// Clears the shared list so courses from an earlier parse are not carried into this
			// result.
			aofCoursesList.clear();
			String result = (String) params[0];
			
			// "500" means the request failed; fall back to the stored courses
			if(result.equals("500"))
			{
				courses=getCoursesFromDb(Course.AOF_GRADES_YEAR_SYSTEM, year,"");
				if(courses!=null && courses.size()!=0)
				{
					aofResult=new AofResult(ControllerResult.SUCCESS);
					aofResult.setAofCourseArrayList(courses);
				}

			}
			else
			{				
				try {
					// Stored rows for the year are deleted before parsing, so the result replaces
					// the year's data rather than merging with it. Database failures fall to the
					// outer catch as SERVER_ERROR, and JSON failures to the inner catch as
					// PARSE_ERROR.
					deleteCoursesOnDb(Course.AOF_GRADES_YEAR_SYSTEM, year, "");
					Dao<Course, Integer> couseDao = getDbHelper().getCourseObjectDao();
					aofResult = new AofResult(ControllerResult.SUCCESS);
					try {
						JSONObject json = new JSONObject(result);
						aofTermJSonArray = json.getJSONArray("YillikNotlar");
						// One empty foreign collection collects the grade rows of every course.
						// Adding to it inserts the row, so each grade gets its course set first to
						// store the foreign key.
						ForeignCollection<Grade> gradeForeignColllection=couseDao.getEmptyForeignCollection("grade");
						
						for (int i = 0; i < aofTermJSonArray.length(); i++) {
							aofTermJSonObj = aofTermJSonArray.getJSONObject(i);
							Course course=new Course.CourseBuilder(Course.AOF_GRADES_YEAR_SYSTEM, aofTermJSonObj.getString("DersKodu"), aofTermJSonObj.getString("DersAdi"))
									   .year(year).oldCourseCode(aofTermJSonObj.getString("EskiDersKodu")).oldCourseName(aofTermJSonObj.getString("EskiDersAdi")).build();
							// The course is inserted before its grades so the grade rows can
							// reference it.
							couseDao.createIfNotExists(course);
							
							// Each course gets Vize, Final, the success grade and Başarı Durumu,
							// plus Bütünleme when that field is non-empty. An entry with an empty
							// Butunleme yields four grades; otherwise it yields five.
							Grade vizeGrade=new Grade.GradeBuilder("Vize",aofTermJSonObj.getString("Vize")).build();
							vizeGrade.setCourse(course);
							course.addGrade(vizeGrade);
							gradeForeignColllection.add(vizeGrade);
							
							Grade finalGrade=new Grade.GradeBuilder("Final",aofTermJSonObj.getString("Final")).build();
							finalGrade.setCourse(course);
							course.addGrade(finalGrade);
							gradeForeignColllection.add(finalGrade);
							
							// getString throws if a key is absent, which turns the whole response
							// into PARSE_ERROR.
							if (!aofTermJSonObj.getString("Butunleme").equals("")) {
								Grade butunlemeGrade=new Grade.GradeBuilder("Bütünleme",aofTermJSonObj.getString("Butunleme")).build();
								butunlemeGrade.setCourse(course);
								course.addGrade(butunlemeGrade);	
								gradeForeignColllection.add(butunlemeGrade);
							}
							
							Grade successGrade=new Grade.GradeBuilder(getContext().getString(R.string.successgrade),aofTermJSonObj.getString("Basari")).build();
							successGrade.setCourse(course);
							course.addGrade(successGrade);
							gradeForeignColllection.add(successGrade);
							
							Grade successState=new Grade.GradeBuilder("Başarı Durumu",aofTermJSonObj.getString("BasariDurum")).build();
							successState.setCourse(course);
							course.addGrade(successState);
							gradeForeignColllection.add(successState);
							
							aofCoursesList.add(course);
						}
						
						
						aofResult.setAofCourseArrayList(aofCoursesList);
					} catch (Exception ex) {
						this.setError(ex);
						aofResult=new AofResult(ControllerResult.PARSE_ERROR);
					}
				} catch (Exception ex) {
					this.setError(ex);
					aofResult = new AofResult(ControllerResult.SERVER_ERROR);
				}
			}
			
			return aofResult;
		}
	}
	public class ParseAofExamResultTask extends MAsyncTask {
		public ParseAofExamResultTask() {
			super(AofExamResultController.this);
		}

		@Override
		protected AofResult doInBackground(Object... results) {
			// results[0] is the response body. An optional Integer in results[1] gives the cache
			// lifetime.
			String result = (String) results[0];
			
			if (result != null) {
				// Rebuilt from the year and term fields to match the key used in
				// getAofStudentCourses.
				String url = aofBaseUrl + "OgrenciNotGetir/" + getContext().getString(R.string.local) + "/" + year + "/" + term;
				// "500" means the request failed; fall back to the stored courses
				if(result.equals("500"))
				{
					courses=getCoursesFromDb(Course.AOF_GRADES,year,term);
					if(courses!=null && courses.size()!=0)
					{
						aofResult=new AofResult(ControllerResult.SUCCESS);
						aofResult.setAofCourseArrayList(courses);
					}

				}
				else
				{
					try {
						aofResult = new AofResult(ControllerResult.SUCCESS);
						try {
							JSONObject json = new JSONObject(result);
							// The Notlar array is read before anything is deleted, so a body
							// without it fails as PARSE_ERROR while the stored data is still
							// intact.
							aofTermJSonArray = json.getJSONArray("Notlar");
							deleteCoursesOnDb(Course.AOF_GRADES, year, term);
							aofCoursesList.clear();						
							// The old cache record is removed here. A new one is added only when a
							// lifetime is supplied.
							deleteServiceCacheTimeFromDb(2, url);
							Dao<Course, Integer> courseDao =getDbHelper().getCourseObjectDao();
							ForeignCollection<Grade> gradeForeignCollection=courseDao.getEmptyForeignCollection("grade");

							for (int i = 0; i < aofTermJSonArray.length(); i++) {
								aofTermJSonObj = aofTermJSonArray.getJSONObject(i);
								Course course = new Course.CourseBuilder(Course.AOF_GRADES,
										aofTermJSonObj.getString("DersKodu"), 
										aofTermJSonObj.getString("DersAdi"))
										.credit(aofTermJSonObj.getString("Kredi"))
										.term(term)
										.year(year)
										.successGrade(aofTermJSonObj.getString("BasariNotu"))
										.letterGrade(aofTermJSonObj.getString("HarfNotu")).build();
								
								course.setSuccessGrade(aofTermJSonObj.getString("BasariNotu"));
								course.setLetterGrade(aofTermJSonObj.getString("HarfNotu"));
								
								courseDao.createIfNotExists(course);								
								JSONArray gradesJSONArray=aofTermJSonObj.getJSONArray("NotDetaylar");
								// Each NotDetaylar entry becomes a grade named by SinavTuru and
								// valued by DegerlendirmeNotu.
								for(int j=0;j<gradesJSONArray.length();j++)
								{
									JSONObject gradeJSONObj=gradesJSONArray.getJSONObject(j);
									String assessmentLetterGrade=gradeJSONObj.getString("DegerlendirmeNotu");
									Grade grade=new Grade.GradeBuilder(gradeJSONObj.getString("SinavTuru"), assessmentLetterGrade)
											.build();
									grade.setCourse(course);
									course.addGrade(grade);
									gradeForeignCollection.add(grade);
								}
								
								Grade successGrade=new Grade.GradeBuilder(getContext().getString(R.string.successgrade), aofTermJSonObj.getString("BasariNotu")).build();
								successGrade.setCourse(course);

								Grade letterGrade=new Grade.GradeBuilder(getContext().getString(R.string.lettergrade), aofTermJSonObj.getString("HarfNotu")).build();
								letterGrade.setCourse(course);
								aofCoursesList.add(course);
							}
							
							// Optional second argument: cache lifetime in seconds
							if ( (results!=null) && (results.length>1) && (results[1]!=null) ) {
								Calendar calendar = Calendar.getInstance();
								// Example: results[1] = 3600 at 12:00 stores an expiry of 13:00,
								// so calls before 13:00 are served from the database. A
								// non-Integer value throws and becomes PARSE_ERROR.
								int seconds = ((Integer) results[1]).intValue();
								calendar.add(Calendar.SECOND, seconds);
								addServiceCahceTimeDb(2,url,calendar.getTime());
							}
							
							aofResult.setAofCourseArrayList(aofCoursesList);
							
						} catch (Exception ex) {
							this.setError(ex);
							aofResult = new AofResult(ControllerResult.PARSE_ERROR);
						}
					} catch (Exception ex) {
						this.setError(ex);
						aofResult = new AofResult(ControllerResult.SERVER_ERROR);
					}
				}
			}
			return aofResult;
		}
	}
}
