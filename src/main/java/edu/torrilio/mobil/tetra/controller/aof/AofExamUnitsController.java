/*
 * Fetches the exam units for the student's current courses and stores each course with two Exam
 * entries, whose labels come from the assu and fssu string resources and whose values come from
 * the ASSU and FSSU fields. When offline, it returns the stored AOF_EXAM_UNIT courses instead. The
 * network path goes through a retrying Request into ParseAofExamUnitsTask, which replaces the
 * stored rows before inserting the new ones.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import com.android.volley.VolleyError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AofExamUnitsController extends AofController {
	private String aofExamUnitURL;
	private AofResult aofResult;
	private AnadoluAPIListener anadoluAPIListener;

	/**
	 * Takes a SupportFragmentActivity so that the same object can be kept as the listener.
	 */
	public AofExamUnitsController(SupportFragmentActivity context){
		super(context);
		// The URL is fixed at construction and always asks for the current period.
		this.aofExamUnitURL = aofBaseUrl + "derssorumlulukunitelerinigetir/" + this.getContext().getString(R.string.local) + "/current/current";
		anadoluAPIListener = context;
	}

	/**
	 * Function that brings AOF course exam units.
	 */
	public void getExamUnits() {
		if(Connectivity.isConnected(this.getContext())==true)
		{
			new Request(this.getContext(),Request.RequestType.STRING_REQUEST,aofExamUnitURL){
				@Override
				public void onError(VolleyError error,String urlString) {
					// Status -1, status 500 or no network response map to system_error. Other
					// statuses keep the course-info message, which is then passed on to Request's
					// default handling.
					String message = AofExamUnitsController.this.getContext().getString(R.string.courseinfoerror);
					if (error != null && error.networkResponse != null){
						if(error.networkResponse.statusCode == -1)
							message = AofExamUnitsController.this.getContext().getString(R.string.system_error);
						else if(error.networkResponse.statusCode == 500)
							message = AofExamUnitsController.this.getContext().getString(R.string.system_error);
					} else {
						message = AofExamUnitsController.this.getContext().getString(R.string.system_error);
					}
					super.onError(error,message);
				}
			}.setTask(new ParseAofExamUnitsTask()).setRetry(true).start("Aof_Exam_Units");
		} else {
			// Offline path: stored exam-unit courses, filtered by empty year and term, returned as
			// an AOF_EXAM_UNITS result.
			aofResult = new AofResult(ControllerResult.SUCCESS);
			aofResult.setAofCourseArrayList(getCoursesFromDb(Course.AOF_EXAM_UNIT, "", ""));
			aofResult.resultType = AofResultType.AOF_EXAM_UNITS;
			this.onResult(aofResult);
		}
	}
	
	/**
	 * Task that parses AOF course exam units and stores them in the database.
	 */
	private class ParseAofExamUnitsTask extends MAsyncTask {
		
		ParseAofExamUnitsTask() {
			super(AofExamUnitsController.this);
		}

		@Override
		protected AofResult doInBackground(Object... params) {
			String examUnitResult = (String)params[0];
			
			try {
				// Previous exam-unit rows are deleted before parsing, and any failure in either
				// block yields SERVER_ERROR.
				deleteCoursesOnDb(Course.AOF_EXAM_UNIT,"","");	
				aofResult = new AofResult(ControllerResult.SUCCESS);
				try {
					Dao<Course, Integer> couseDao = getDbHelper()
							.getCourseObjectDao();
					ForeignCollection<Exam> examForeignColllection=couseDao.getEmptyForeignCollection("exam");
					// The body is a top-level JSON array with one object per course.
					JSONArray jsonArray = new JSONArray(examUnitResult);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Course course= new Course.CourseBuilder(Course.AOF_EXAM_UNIT, jsonObject.getString("DersKodu"), jsonObject.getString("DersAdi")).build();
						// The course is inserted first so the exam rows added to the foreign
						// collection can reference it.
						couseDao.createIfNotExists(course);
						
						Exam examUnitASSU=new Exam(getContext().getResources().getString(R.string.assu), jsonObject.getString("ASSU"));
						examUnitASSU.setCourse(course);
						examForeignColllection.add(examUnitASSU);
						course.addExam(examUnitASSU);
						
						Exam examUnitFSSU=new Exam(getContext().getResources().getString(R.string.fssu), jsonObject.getString("FSSU"));
						examUnitFSSU.setCourse(course);
						examForeignColllection.add(examUnitFSSU);
						course.addExam(examUnitFSSU);					
						
						aofCoursesList.add(course);
					}
					aofResult.setAofCourseArrayList(aofCoursesList);
				} catch (Exception ex) {
					this.setError(ex);
					aofResult = new AofResult(ControllerResult.SERVER_ERROR);
				}
				
			} catch (Exception ex) {
				this.setError(ex);
				aofResult = new AofResult(ControllerResult.SERVER_ERROR);
			}
			return aofResult;
		}
	}
}
