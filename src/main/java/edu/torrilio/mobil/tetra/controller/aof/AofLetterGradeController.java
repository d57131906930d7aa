/*
 * Fetches the letter-grade ranges for one course and year and returns them as a single in-memory
 * Course holding ten grades, AA through DD. These are not written to the database. The request is
 * sent only when connected, and the task checks that the response's course code matches the
 * requested one.
 */
package edu.torrilio.mobil.tetra.controller.aof;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.MAsyncTask;
import edu.torrilio.mobil.tetra.controller.Request;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AofLetterGradeController extends AofController {

	/**
	 * Kept so the background task can compare it with the DersKodu in the response.
	 */
	private String courseCode;

	public AofLetterGradeController(SupportFragmentActivity context) {
		super(context);
	}

	// Harf notlarini getir
	public void getAofLetterGradeInfo(String yil, String courseCode) {

		this.courseCode = courseCode;
		// Starts as the raw code, so if encoding fails the URL is built from the unencoded value.
		String courseCodeEncoded = courseCode;
		
		try
		{
			// URLEncoder uses form encoding, so a code such as "ABC 101" becomes "ABC+101".
			courseCodeEncoded = URLEncoder.encode(courseCodeEncoded, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			// Logs the exception to Crashlytics and reports a system error to the activity.
			Crashlytics.logException(ex);
			
			Crashlytics.setString("Exception", "AnadoluException");
			((SupportFragmentActivity)getContext()).onAPIFailure(ControllerResult.SERVER_ERROR, getContext().getString(R.string.system_error),false);
		}
		
		String url = aofBaseUrl + "harfnotuaraliklarinigetir/" + courseCodeEncoded + "/" + yil;
		
		if(Connectivity.isConnected(this.getContext())==true)
		{
			new Request(this.getContext(), Request.RequestType.STRING_REQUEST,url)
					  .setTask(new ParseLetterGradeInfoTask())
					  .start("Aof_Exam_Result"); 
		}
		
		// TODO Handle else cases!!!
	}



	/**
	 * Each constant's string equals its name, and it serves both as the JSON key read from the
	 * response and as the grade label.
	 */
	private enum LetterGrade {
		AA("AA"), AB("AB"), BA("BA"), BB("BB"), BC("BC"), CB("CB"), CC("CC"), CD(
				"CD"), DC("DC"), DD("DD");
		private String letterGrade;

		private LetterGrade(String letterGrade) {
			this.letterGrade = letterGrade;
		}

		public String getLetterGrade() {
			return this.letterGrade;
		}
	}

	private class ParseLetterGradeInfoTask extends MAsyncTask {

		ParseLetterGradeInfoTask() {
			super(AofLetterGradeController.this);
		}

		@Override
		protected AofResult doInBackground(Object... params) {
			
			String result = (String) params[0];
			
			// A null body skips parsing and returns aofResult as it stands.
			if (result != null) {
				aofCoursesList.clear();
				try {
					aofResult = new AofResult(ControllerResult.SUCCESS);
					try {
						JSONObject json = new JSONObject(result);
						// Compared with the raw course code, not the encoded one. A mismatch still
						// returns SUCCESS, but with an empty list.
						if (json.getString("DersKodu").equals(courseCode)) {
							Course course = new Course.CourseBuilder(Course.AOF_LETTER_GRADE,
									courseCode, "").build();
							// getString throws on a missing key, so one absent grade band makes
							// the whole result SERVER_ERROR.
							Grade letterGradeAA = new Grade.GradeBuilder(LetterGrade.AA.getLetterGrade(), json.getString( (LetterGrade.AA.getLetterGrade()) )).build(); 
							Grade letterGradeAB = new Grade.GradeBuilder(LetterGrade.AB.getLetterGrade(), json.getString( (LetterGrade.AB.getLetterGrade()) )).build();
							Grade letterGradeBA = new Grade.GradeBuilder(LetterGrade.BA.getLetterGrade(), json.getString( (LetterGrade.BA.getLetterGrade()) )).build();
							Grade letterGradeBB = new Grade.GradeBuilder(LetterGrade.BB.getLetterGrade(), json.getString( (LetterGrade.BB.getLetterGrade()) )).build();
							Grade letterGradeBC = new Grade.GradeBuilder(LetterGrade.BC.getLetterGrade(), json.getString( (LetterGrade.BC.getLetterGrade()) )).build();
							Grade letterGradeCB = new Grade.GradeBuilder(LetterGrade.CB.getLetterGrade(), json.getString( (LetterGrade.CB.getLetterGrade()) )).build();
							Grade letterGradeCC = new Grade.GradeBuilder(LetterGrade.CC.getLetterGrade(), json.getString( (LetterGrade.CC.getLetterGrade()) )).build();
							Grade letterGradeCD = new Grade.GradeBuilder(LetterGrade.CD.getLetterGrade(), json.getString( (LetterGrade.CD.getLetterGrade()) )).build();			
							Grade letterGradeDC = new Grade.GradeBuilder(LetterGrade.DC.getLetterGrade(), json.getString( (LetterGrade.DC.getLetterGrade()) )).build();
							Grade letterGradeDD = new Grade.GradeBuilder(LetterGrade.DD.getLetterGrade(), json.getString( (LetterGrade.DD.getLetterGrade()) )).build();	
							
							// Grades are added in order from AA to DD, which is the order callers
							// see them in the course.
							course.addGrade(letterGradeAA);
							course.addGrade(letterGradeAB);
							course.addGrade(letterGradeBA);
							course.addGrade(letterGradeBB);
							course.addGrade(letterGradeBC);
							course.addGrade(letterGradeCB);
							course.addGrade(letterGradeCC);
							course.addGrade(letterGradeCD);
							course.addGrade(letterGradeDC);
							course.addGrade(letterGradeDD);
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
			}
			return aofResult;
		}
	}

}
