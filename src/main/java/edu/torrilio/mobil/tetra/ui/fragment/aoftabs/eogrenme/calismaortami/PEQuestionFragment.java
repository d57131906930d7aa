/*
 * Shows one question of a practice exam at a time with its five options, lets the user pick or
 * clear an answer, and moves between questions. onCreateView reads the exam and start index from
 * the arguments, then shiftQuestion reloads the current question from the database through
 * ELearningController, fills optionList and builds a new ListAdapter, whose rows color themselves
 * from the selected index and the question's stored answers. On an unsolved exam, an item click
 * writes the answer, refreshes the question and exam records, re-reads the question, updates the
 * answered count and percent, and asks the intro fragment to refresh. The intro fragment,
 * registered as counter source, drives onTick for the countdown, while solved exams hide the
 * timers and drawing tools and reveal correct answers.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.raodevs.touchdraw.TouchDrawView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.elearning.ELearningController;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.CircularProgressBar;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Preferences;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Implements CounterListener so the intro fragment's countdown can call onTick; the listener is
 * only registered in onCreateView for unsolved exams.
 */
public class PEQuestionFragment extends FragmentTemplate implements AnadoluAPIListener, PracticeExamIntroFragment.CounterListener {

  @BindView(R.id.question_count)
  TextView questionNo;
  @BindView(R.id.questiontext)
  WebView questionText;
  @BindView(R.id.question_no)
  TextView questionNoText;
  @BindView(R.id.option_listview)
  ListView optionListView;
  @BindView(R.id.cancel_draw)
  ImageView cancelDrawing;
  @BindView(R.id.session_indicator)
  TextView timer;
  @BindView(R.id.left_section)
  CircularProgressBar progresTimer;
  @BindView(R.id.right_section)
  CircularProgressBar progresPercent;
  @BindView(R.id.back)
  ImageView backButton;
  @BindView(R.id.forward)
  ImageView forwardButton;
  @BindView(R.id.percent)
  TextView percent;
  @BindView(R.id.drawview)
  TouchDrawView canvas;
  @BindView(R.id.question_info)
  View questionInfo;
  @BindView(R.id.open_draw)
  View drawButton;
  @BindView(R.id.answer)
  View answer;
  @BindView(R.id.clean_draw)
  View clesnDraw;
  @BindView(R.id.zoom)
  ImageView zoom;
  @BindView(R.id.undo)
  View undoDraw;
  @BindView(R.id.report_error)
  View reportError;
  @BindView(R.id.drawlayout)
  View drawView;

  boolean isCounterContinue;

  /**
   * Holds the current question's five option HTML strings in A to E order; shiftQuestion clears
   * and refills it and ListAdapter renders rows from it.
   */
  ArrayList<String> optionList = new ArrayList<>();
  /**
   * Maps a list position to the answer letter stored as the user answer, so position 2 corresponds
   * to "C".
   */
  String alphabets[] = new String[]{"A", "B", "C", "D", "E"};

  private ArrayList<PEQuestion> questionList;
  private ListAdapter listAdapter;
  private int questionNumber;
  private boolean isLarge;
  private int orientation;
  private PracticeExam practiceExam;
  /**
   * Number of questions with a non-empty user answer; recomputed in onCreateView and adjusted by
   * item clicks, and static so it is shared by every instance.
   */
  public static int count;
  /**
   * Row position of the current user answer, or -1 when the question is unanswered.
   */
  private int selected = -1;
  /**
   * Current question; replaced by a fresh database copy after each write so the adapter sees the
   * stored answer.
   */
  private static PEQuestion peQuestion;
  /**
   * Exam type codes compared with getExamType; CIKMIS_SORULAR adds the year and term to the label
   * and hides error reporting.
   */
  private final int DENEME_SINAVI = 0, CIKMIS_SORULAR = 1;
  ELearningController eLearningController;
  boolean isContinue;
  /**
   * Total countdown length in milliseconds, used as the denominator of the timer progress.
   */
  long duration;
  long remainTime;

  @Override
  public String getClassName() {
    return this.getClass().getSimpleName();
  }

  public PEQuestionFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The arguments must carry practiceExam, questionNumber, duration, remain and isLarge; a
    // missing exam fails at getQuestions below.
    Bundle b = getArguments();
    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    practiceExam = (PracticeExam) b.getSerializable("practiceExam");
    questionNumber = b.getInt("questionNumber");
    duration = b.getLong("duration");
    remainTime = b.getLong("remain");
    View rootView = inflater.inflate(R.layout.practice_exam_question, container, false);
    ButterKnife.bind(PEQuestionFragment.this, rootView);
    isLarge = b.getBoolean("isLarge");
    orientation = this.getActivity().getResources().getConfiguration().orientation;
    // questionNumber must be a valid index into this copy of the exam's questions.
    questionList = new ArrayList<>(practiceExam.getQuestions());

    peQuestion = questionList.get(questionNumber);
    questionNoText.setText(getString(R.string.question) + " " + (questionNumber + 1) + ":");
    progresTimer.setColor(this.getResources().getColor(R.color.yesilprogres));
    progresTimer.setBackColor(this.getResources().getColor(R.color.f1f1f2));
    progresPercent.setColor(this.getResources().getColor(R.color.maviprogres));
    progresPercent.setBackColor(this.getResources().getColor(R.color.f1f1f2));
    eLearningController = new ELearningController(mActivity);

    // Needs eLearningController, so the controller has to be created before this call.
    shiftQuestion(questionNumber);
    if (!practiceExam.isSolved()) {
      reportError.setVisibility(View.GONE);
      drawButton.setVisibility(View.VISIBLE);
      count = 0;
      // Example: with 3 of 20 questions answered, count is 3, the bar gets 15.0 and the text
      // "%15"; the text uses integer division, so 1 of 3 shows "%33".
      for (int i = 0; i < questionList.size(); i++) {
        if (!questionList.get(i).getUserAnswer().equals("")) {
          count++;
        }
      }
      progresPercent.setProgress((float) (count * 100) / questionList.size());
      percent.setText("%" + count * 100 / questionList.size());
      optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Clicks are ignored once the answer for this question has been revealed with
          // showAnswer.
          if (mActivity != null && !peQuestion.getAnswerViewed()) {
            // Tapping the option already chosen clears it: count drops by one and an empty answer
            // is stored.
            if (peQuestion.getUserAnswer().equals(alphabets[position])) {
              count--;
              view.setBackgroundResource(R.color.f1f1f2);
              eLearningController.updateFieldOnPEQuestionDb(peQuestion.getId(), "");
              eLearningController.refreshPEQuestionOnDb(peQuestion);
              eLearningController.refreshPExamOnDb(practiceExam);
              // Re-reading keeps peQuestion in step with the stored answer that later clicks and
              // getView compare against.
              peQuestion = eLearningController.selectFieldOnPEQuestionDb(peQuestion.getId());
              selected = -1;
            } else {
              // Only a first answer raises count; changing from B to D leaves it unchanged.
              if (peQuestion.getUserAnswer().equals("")) {
                count++;
              }
              view.setBackgroundResource(R.drawable.option_selected);
              selected = position;
              // Redraws every row so the previously selected option loses its highlight.
              listAdapter.notifyDataSetChanged();
              eLearningController.updateFieldOnPEQuestionDb(peQuestion.getId(), alphabets[position]);
              eLearningController.refreshPEQuestionOnDb(peQuestion);
              eLearningController.refreshPExamOnDb(practiceExam);
              peQuestion = eLearningController.selectFieldOnPEQuestionDb(peQuestion.getId());
            }
            progresPercent.setProgress((float) (count * 100) / questionList.size());
            percent.setText("%" + count * 100 / questionList.size());
            refreshExamIntro();
          }
        }
      });
      progresTimer.setVisibility(View.VISIBLE);
      progresPercent.setVisibility(View.VISIBLE);

      try {
        // The intro fragment is expected two entries below the top of the back stack; any failure
        // is only printed and leaves onTick without a caller.
        FragmentTemplate fragmentTemplate = Utils.getFragmentOnStack(getActivity(), getFragmentManager().getBackStackEntryCount() - 2);
        if (fragmentTemplate instanceof PracticeExamIntroFragment) {
          ((PracticeExamIntroFragment) fragmentTemplate).setListener(this);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } else {
      progresTimer.setVisibility(View.INVISIBLE);
      progresPercent.setVisibility(View.INVISIBLE);
      drawButton.setVisibility(View.GONE);
      // Past-question exams never offer error reporting.
      if (practiceExam.getExamType() == CIKMIS_SORULAR) {
        reportError.setVisibility(View.GONE);
      } else {
        reportError.setVisibility(View.VISIBLE);
      }
      // The explanation button appears only when the solved question has non-empty explanation
      // text.
      if (peQuestion.getAnswerExplanation() != null && !peQuestion.getAnswerExplanation().equals("")) {
        questionInfo.setVisibility(View.VISIBLE);
      }
    }
    return rootView;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setUpUI();
    orientation = newConfig.orientation;
  }

  private void setUpUI() {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Preferences.getSquareLength());
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (!practiceExam.isSolved()) {
      if (isLarge) {
      }
    }
  }

  /**
   * Passes getQuestionId, while database updates in this fragment use getId.
   */
  public void reportError() {
    Bundle b = new Bundle();
    b.putInt("questionId", peQuestion.getQuestionId());
    SoruBildirFragment soruBildirFragment = new SoruBildirFragment();
    soruBildirFragment.setArguments(b);
    popup(soruBildirFragment);
  }

  /**
   * Html.fromHtml reduces the explanation to plain text, so its markup is dropped in the popup.
   */
  public void showQustionInfo() {
    new Popup(mActivity).info(android.text.Html.fromHtml(peQuestion.getAnswerExplanation()).toString())
      .show();
  }

  public void zoomQuestion() {
    new Popup(mActivity).infoWeb(peQuestion.getQuestionText())
      .show();

  }

  /**
   * Marks the answer as viewed, reloads the question and sets a new adapter so the correct option
   * turns green; after this, item clicks are ignored for the question.
   */
  public void showAnswer() {
    eLearningController.updateAnswerViewedOnPEQuestionDb(peQuestion.getId(), true);
    eLearningController.refreshPEQuestionOnDb(peQuestion);
    eLearningController.refreshPExamOnDb(practiceExam);
    peQuestion = eLearningController.selectFieldOnPEQuestionDb(peQuestion.getId());
    listAdapter = new ListAdapter();
    optionListView.setAdapter(listAdapter);
    answer.setVisibility(View.GONE);
  }

  /**
   * Only visibility changes here and in cancelDraw, so the drawing stays on the canvas when the
   * option list returns.
   */
  public void openDrawButton(View view) {
    optionListView.setVisibility(View.GONE);
    drawView.setVisibility(View.VISIBLE);
    drawButton.setVisibility(View.GONE);
  }

  public void cancelDraw(View view) {
    optionListView.setVisibility(View.VISIBLE);
    drawView.setVisibility(View.GONE);
    drawButton.setVisibility(View.VISIBLE);
  }

  public void cleanDraw(View view) {
    canvas.clear();
  }

  public void undoDraw(View view) {
    canvas.undo();
  }

  /**
   * Forces portrait when leaving; any failure is logged to Crashlytics instead of being thrown.
   */
  @Override
  public void onStop() {
    try {
      isCounterContinue = false;
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (Exception ex) {
      Crashlytics.logException(ex);
      Crashlytics.setString("Exception", "AnadoluException");
    }
    super.onStop();
  }

  @Override
  public void onResume() {
    // Only large screens are allowed to rotate freely while the question is visible.
    if (isLarge) {
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    setUpUI();
    super.onResume();
  }

  class ListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return optionList.size();
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses convertView when given, but reloads the option HTML on every call; the consumed long
     * click keeps the WebView from starting text selection.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.practice_exam_option_item, parent, false);
      }
      TextView optionName = (TextView) convertView.findViewById(R.id.option_name);
      WebView optionText = (WebView) convertView.findViewById(R.id.option_text);
      optionText.loadData("<style> h2 {  font-size: 1em;} </style>" + optionList.get(position), "text/html; charset=utf-8", "UTF-8");
      optionText.setBackgroundColor(getResources().getColor(R.color.color_transparent));
      optionText.setVisibility(View.VISIBLE);
      optionText.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
      optionText.setLongClickable(false);

      switch (position) {
        case 0:
          optionName.setText("A");
          break;
        case 1:
          optionName.setText("B");
          break;
        case 2:
          optionName.setText("C");
          break;
        case 3:
          optionName.setText("D");
          break;
        case 4:
          optionName.setText("E");
          break;
      }

      // Example: user chose B, correct answer C, exam solved: row B gets option_false, row C
      // option_true, the others the plain color; before solving or viewing, only the selected row
      // is highlighted.
      if (selected == position) {
        convertView.setBackgroundResource(R.drawable.option_selected);
        if (peQuestion.getCorrectAnswer().equals(alphabets[position]) && (practiceExam.isSolved() || peQuestion.getAnswerViewed())) {
          convertView.setBackgroundResource(R.drawable.option_true);
        } else if (peQuestion.getUserAnswer().equals(alphabets[position]) && peQuestion.getUserAnswer() != peQuestion.getCorrectAnswer() && (practiceExam.isSolved() || peQuestion.getAnswerViewed())) {
          convertView.setBackgroundResource(R.drawable.option_false);
        }
      } else {
        if (peQuestion.getCorrectAnswer().equals(alphabets[position]) && (practiceExam.isSolved() || peQuestion.getAnswerViewed())) {
          convertView.setBackgroundResource(R.drawable.option_true);
        } else {
          convertView.setBackgroundResource(R.color.f1f1f2);
        }
      }
      // The WebView would swallow row taps, so its touches are forwarded as list item clicks.
      optionText.setOnTouchListener(new WebViewClickListener(optionText, parent, position));
      return convertView;
    }

  }

  class WebViewClickListener implements View.OnTouchListener {
    private WebView webView;
    private ViewGroup viewGroup;
    private int position;

    public WebViewClickListener(WebView webView, ViewGroup viewGroup, int position) {
      this.webView = webView;
      this.viewGroup = viewGroup;
      this.position = position;
    }

    /**
     * ACTION_UP becomes a click on the row holding the WebView; CANCEL is consumed, and other
     * actions return false so the WebView still gets them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_CANCEL:
          return true;
        case MotionEvent.ACTION_UP:
          sendClick();
          return true;
      }
      return false;
    }

    public void sendClick() {
      ((ListView) viewGroup).performItemClick((View) webView.getParent(), position, 0);
    }
  }

  /**
   * Does nothing on the first question; otherwise shows the previous one and records its index in
   * SliderActivity.
   */
  public void goBack() {
    if (this.questionNumber != 0) {
      shiftQuestion(questionNumber - 1);
      if (getActivity() instanceof SliderActivity) {
        SliderActivity.selectedQuestionPos = this.questionNumber;
      }
      refreshExamIntro();
    }
  }

  /**
   * On the last question of an unsolved exam this asks for confirmation to finish instead of
   * moving; on a solved exam the last question does nothing.
   */
  public void goForward() {
    if (questionNumber == questionList.size() - 1 && !practiceExam.isSolved()) {
      showErrorPopup(getString(R.string.finishexampopuptext), ErrorPopupContent.PRACTICE_EXAM_FINISH_CONFIRMATION);
    }
    if (this.questionNumber != questionList.size() - 1) {
      shiftQuestion(questionNumber + 1);
      if (getActivity() instanceof SliderActivity) {
        SliderActivity.selectedQuestionPos = this.questionNumber;
      }
      SliderActivity.selectedQuestionPos = this.questionNumber;
      refreshExamIntro();
    }
  }

  /**
   * The parameter shadows the field, which is only updated near the end, so questionNumber still
   * holds the old index until then.
   */
  private void shiftQuestion(int questionNumber) {
    optionList.clear();
    this.questionNo.setText(String.valueOf((questionNumber + 1)) + "/" + String.valueOf(questionList.size()));
    peQuestion = questionList.get(questionNumber);
    // Reading from the database picks up answers saved while other questions were shown.
    peQuestion = eLearningController.selectFieldOnPEQuestionDb(peQuestion.getId());
    questionNoText.setText(String.valueOf(getString(R.string.question) + " " + (questionNumber + 1) + ":" + (practiceExam.getExamType() == CIKMIS_SORULAR ? " (" + peQuestion.getYilDonem() + ")" : "")));
    questionText.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });
    questionText.setLongClickable(false);
    questionText.loadData("<style> h2 {  font-size: 1em;} </style>" + peQuestion.getQuestionText(), "text/html; charset=utf-8", "UTF-8");
    // Shows the zoom button only while the question text can scroll up or down.
    questionText.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
      @Override
      public void onDraw() {
        if (questionText.canScrollVertically(1) || questionText.canScrollVertically(-1)) {
          zoom.setVisibility(View.VISIBLE);
        } else {
          zoom.setVisibility(View.GONE);
        }
      }
    });
    questionText.setBackgroundColor(getResources().getColor(R.color.color_transparent));
    optionList.add(peQuestion.getaOption());
    optionList.add(peQuestion.getbOption());
    optionList.add(peQuestion.getcOption());
    optionList.add(peQuestion.getdOption());
    optionList.add(peQuestion.geteOption());

    // Example: a stored answer "D" gives selected 3.
    if (!peQuestion.getUserAnswer().equals("")) {
      selected = Arrays.asList(alphabets).indexOf(peQuestion.getUserAnswer());
    } else {
      selected = -1;
    }

    listAdapter = new ListAdapter();

    if (practiceExam.isSolved() && peQuestion.getAnswerExplanation() != null && !peQuestion.getAnswerExplanation().equals("")) {
      questionInfo.setVisibility(View.VISIBLE);
    } else {
      questionInfo.setVisibility(View.GONE);
    }

    // The reveal button is offered only before solving and before the answer has been viewed.
    if (!practiceExam.isSolved() && !peQuestion.getAnswerViewed()) {
      answer.setVisibility(View.VISIBLE);
    } else {
      answer.setVisibility(View.GONE);
    }

    this.questionNumber = questionNumber;
    optionListView.setAdapter(listAdapter);
  }

  /**
   * Finds the intro fragment by its tag and has it reload from the database so its view of the
   * exam stays current.
   */
  private void refreshExamIntro() {
    PracticeExamIntroFragment practiceExamIntroFragment = (PracticeExamIntroFragment) getFragmentManager().findFragmentByTag(getString(R.string.practiceexamintro));
    practiceExamIntroFragment.refreshDb();
  }

  /**
   * Any API failure is shown to the user as a question image error popup.
   */
  @Override
  public void onAPIFailure(int errorResult, String errorMessage, boolean mayCancel) {
    showErrorPopup(errorMessage, ErrorPopupContent.PRACTICE_EXAM_QUESTION_IMAGE_ERROR);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    if (!practiceExam.isSolved()) {
      String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
      if (mActivity != null && timer != null) {
        timer.setText(hms);
        float progress = (float) (millisUntilFinished * 100) / duration;
        progresTimer.setProgress(progress);
      }
    }
  }

  /**
   * Example: portrait height 1920, square length 150, toolbar visible, small screen and unsolved
   * exam give 3 rows, so (1920 - 450) / 7 = 210, then clamped between 40dp and 100dp; at density 3
   * that range is 120 to 300, keeping 210.
   */
  private int getItemHeight() {
    int padding = 0;
    int h = Preferences.getScreenHeight();
    int spaceRowCount = 1;
    if (mActivity.findViewById(R.id.toolbar).getVisibility() == View.VISIBLE) {
      spaceRowCount += 1;
    }
    if (!isLarge) {
      if (!practiceExam.isSolved()) {
        spaceRowCount += 1;
      }
    }
    // In landscape the screen width stands in for the height, so the rows share the shorter side.
    h = orientation == Configuration.ORIENTATION_LANDSCAPE ? Preferences.getScreenWidth() : h;
    h = h - (spaceRowCount * Preferences.getSquareLength());
    h = isLarge ? h - Utils.convertDipToPixel(getActivity(), 20) : h;
    h = h / 7;

    int maxHeight = Utils.convertDipToPixel(getActivity(), 100);
    int minHeight = Utils.convertDipToPixel(getActivity(), 40);

    int result = 0;

    if (h < minHeight) {
      result = minHeight;
    } else if (h > maxHeight) {
      result = maxHeight;
    } else {
      result = h;
    }
    return result - padding;
  }

}
