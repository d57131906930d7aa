/*
 * Shows one practice exam as two question lists and, while the exam is unsolved, runs a countdown.
 * When the user finishes, it scores the answers and writes the results through the controller.
 * onCreateView reads the exam from the arguments and then takes one of two paths. For an unsolved
 * exam it starts the timer and fills both lists from that exam. For a solved exam it asks the
 * detail controller for the questions and fills the lists in that controller's onResult. Tapping a
 * row opens the question either in the side pane (wide layout) or through switchFragment.
 * isSolved, remainTime, remainTimeLong and listener are static, so every instance and any class
 * reading them share them.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.controller.elearning.PastPracticeExamDetailController;
import edu.torrilio.mobil.tetra.controller.elearning.SavePracticeExamController;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.activity.SupportFragmentActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.CircularProgressBar;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.Shimmer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnClickListener only for the finish-exam view, whose click always asks for
 * confirmation through a popup.
 */
public class PracticeExamIntroFragment extends FragmentTemplate implements View.OnClickListener {
    /**
     * Static, so all instances share it. It is copied from the exam in onCreateView and set to
     * true in applyFinishPExam. Ticks, stop/start of the timer and back-press handling all check
     * it.
     */
    public static boolean isSolved;
    /**
     * The last tick's remaining milliseconds as text, or "0" after the timer ends.
     * applyFinishPExam parses it to get time spent, and updateDurationToDb stores it as the exam's
     * duration.
     */
    private static String remainTime;
    /**
     * The same remaining time as a long. Each row tap passes it to the question screen under
     * "remain".
     */
    private static long remainTimeLong;
    /**
     * Static, so a listener set through any instance receives ticks from whichever timer is
     * running. applyFinishPExam clears it.
     */
    static CounterListener listener;
    /**
     * Built by countDownTimer(long), and nulled by stopCountDownTimer.
     */
    public CountDownTimer countDownTimer;
    String courseCode;
    boolean isChapterPracticeExam;
    @BindView(R.id.finishExam)
    View finishExamText;
    @BindView(R.id.examInfoView)
    View examInfoView;
    @BindView(R.id.progresBar)
    CircularProgressBar progresBar;
    @BindView(R.id.questionListView1)
    ListView questionListView1;
    @BindView(R.id.questionListView2)
    ListView questionListView2;
    private View questionFragment;
    private SavePracticeExamController savePracticeExamController;
    private PastPracticeExamDetailController pastPracticeExamDetailController;
    private PracticeExam practiceExam;
    /**
     * Becomes true on the first tick and false on finish or stop. onCreateView and
     * startCountDownTimer check it so they do not start a second timer while one is counting.
     */
    private boolean isCounterContinue = false;
    private ListAdapter1 listAdapter1;
    private ListAdapter2 listAdapter2;
    private String errorMessage;
    /**
     * questionList1 holds the first floor(n/2) questions and questionList2 holds the rest; for
     * example, 7 questions split 3 and 4. The adapters read these fields directly, so each must be
     * filled before its adapter is attached.
     */
    private ArrayList<PEQuestion> questionList1;
    private ArrayList<PEQuestion> questionList2;
    /**
     * Timer için tanımlıyım.
     */
    private long millisInFuture;
    @BindView(R.id.timer)
    TextView timer;
    private int startTime;
    /**
     * True when the inflated layout contains the frag_question pane, meaning the question is shown
     * beside the lists instead of on its own screen.
     */
    private boolean isLarge;
    private Shimmer shimmer;


    /**
     * Class ismi return
     */
    @Override
    public String getClassName() {
        return this.getClass().getSimpleName();
    }


    /**
     * ViewCreate olduğunda yapılması gerekenler
     * <p>
     * - Viewin alınır
     * - Controller Init edilir
     * - ListAdapterlar oluşturulur
     * - Customize edilir
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Bundle args = super.getArguments();
        // Keeps the screen awake while the exam is on screen.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The exam, course code and chapter flag all come from the arguments under these keys.
        practiceExam = (PracticeExam) args.getSerializable("practiceExam");
        courseCode = args.getString("courseCode");
        isChapterPracticeExam = args.getBoolean("isChapterPracticeExam");

        // With no exam, only a popup is shown and no view is returned, so none of the listeners
        // below are installed.
        if (practiceExam == null) {
            showErrorPopup(getString(R.string.no_practice_exam_found), ErrorPopupContent.ALERT_POPUP_EMPTY_CONTENT);
            return null;
        }

        isSolved = practiceExam.isSolved();

        pastPracticeExamDetailController = new PastPracticeExamDetailController(mActivity);
        View v = inflater.inflate(R.layout.practice_exam_question_list, container, false);
        // Looked up before binding because its presence alone decides isLarge.
        questionFragment = v.findViewById(R.id.frag_question);
        // Fills the @BindView fields; progresBar and the list views are used right after, so this
        // must come first.
        ButterKnife.bind(this, v);

        isLarge = questionFragment != null;
        progresBar.setColor(getResources().getColor(R.color.yesilprogres));
        progresBar.setBackColor(getResources().getColor(R.color.f1f1f2));
        // The time-over text is read once here and later shown by the timer's onFinish.
        errorMessage = mActivity.getString(R.string.timeover);
        listAdapter1 = new ListAdapter1();
        listAdapter2 = new ListAdapter2();


        /**
         * Controller kurulumu için gerekli yapılandırmayı gerçekleştiririz.
         */
        savePracticeExamController = new SavePracticeExamController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                AofResult aofResult = (AofResult) result;
                if (mActivity != null) {
                    if (result.getResultCode() == ControllerResult.SUCCESS && aofResult.resultType == AofResultType.AOF_SAVE_EXAM) {
                        listAdapter1.notifyDataSetChanged();
                        listAdapter2.notifyDataSetChanged();
                    }
                }
            }
        };
        // Handles the detail download for a solved exam. On success it clears the slider's
        // selected position and re-reads the exam by id. It then splits the questions into the two
        // halves and attaches both adapters.
        pastPracticeExamDetailController = new PastPracticeExamDetailController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                AofResult aofResult = (AofResult) result;
                if (mActivity != null && aofResult.getResultCode() == ControllerResult.SUCCESS && aofResult.resultType == AofResultType.AOF_PAST_PRACTICE_EXAM_DETAIL) {
                    if (getActivity() instanceof SliderActivity) {
                        // -1 marks that no question is selected in SliderActivity.
                        SliderActivity.selectedQuestionPos = -1;
                    }
                    practiceExam = selectFieldOnPExamDb(practiceExam.getId());
                    List<PEQuestion> list = new ArrayList<>(practiceExam.getQuestions());
                    if (practiceExam != null && questionListView1 != null && listAdapter1 != null) {
                        questionList1 = new ArrayList<>();
                        questionList1.addAll(list.subList(0, list.size() / 2));
                        questionListView1.setAdapter(listAdapter1);
                        // The first row is auto-selected only after list 1 has its adapter, since
                        // selectFirstItem clicks that list's row 0.
                        selectFirstItem();
                    }
                    if (practiceExam != null && questionListView2 != null && listAdapter2 != null) {
                        questionList2 = new ArrayList<>();
                        questionList2.addAll(list.subList(list.size() / 2, list.size()));
                        questionListView2.setAdapter(listAdapter2);
                    }

                }
                // The shimmer started by startTitleAnimation is cancelled for every result,
                // success or failure.
                stopTitleAnimation();
            }
        };


        if (mActivity != null) { // null değilse başlangıcı yapacağız soru için
            if (!isSolved) {
                stopTitleAnimation();
                /**
                 * Süre yoksa bölüm denemesi için 10dk, diğerlerinde soru başına 1dk olacak
                 */
                if (practiceExam.getDuration() == null) {
                    if (isChapterPracticeExam) {//bölüm deneme sınavları
                        setMillisInFuture(600000);//10dk
                    } else {
                        setMillisInFuture(practiceExam.getQuestions().size() * 60000);//soru başına 1dk
                    }
                } else {
                    setMillisInFuture(Long.parseLong(practiceExam.getDuration()));
                }

                // A fresh instance has isCounterContinue false, so any earlier timer is cancelled
                // and a new one is built and started from the limit just set.
                if (!isCounterContinue) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // countDownTimer(long) only builds the timer, so start() is still needed.
                    countDownTimer(getMillisInFuture());
                    countDownTimer.start();
                }

                // The exam info strip (timer and progress) is shown only while the exam is being
                // solved.
                examInfoView.setVisibility(View.VISIBLE);

                List<PEQuestion> list = new ArrayList<>(practiceExam.getQuestions());
                questionList1 = new ArrayList<>();
                questionList2 = new ArrayList<>();

                questionList1.addAll(list.subList(0, list.size() / 2));
                questionList2.addAll(list.subList(list.size() / 2, list.size()));
                questionListView1.setAdapter(listAdapter1);
                questionListView2.setAdapter(listAdapter2);
                selectFirstItem();//geniş ekranda ilk item seçilir
            } else {//isSolved lara buradan gidecek

                // For a solved exam, a list that has not been loaded yet is fetched when online,
                // and a popup is shown when offline. A list already loaded just gets its adapter
                // re-attached.
                if (questionList1 == null) {
                    if (Connectivity.isConnected(mActivity)) {
                        courseCode = StringUtils.stripAccents(courseCode);//türkçe karakter dönüşümü sağlanıyor
                        pastPracticeExamDetailController.getPastPracticeExamDetail(practiceExam.getChapterId(), isChapterPracticeExam, courseCode, practiceExam.getExamType());
                        startTitleAnimation();
                    } else {
                        showErrorPopup(mActivity.getString(R.string.notloadingquestions), ErrorPopupContent.ALERT_POPUP);
                    }
                } else {
                    questionListView1.setAdapter(listAdapter1);
                }

                if (questionList2 == null) {
                    if (Connectivity.isConnected(mActivity)) {
                        courseCode = StringUtils.stripAccents(courseCode);//türkçe karakter dönüşümü sağlanıyor
                        pastPracticeExamDetailController.getPastPracticeExamDetail(practiceExam.getChapterId(), isChapterPracticeExam, courseCode, practiceExam.getExamType());
                        startTitleAnimation();
                    } else {
                        showErrorPopup(mActivity.getString(R.string.notloadingquestions), ErrorPopupContent.ALERT_POPUP);
                    }
                } else {
                    questionListView2.setAdapter(listAdapter2);
                }

                // A solved exam has no running timer, so the info strip is hidden.
                examInfoView.setVisibility(View.GONE);
            }
        }
        finishExamText.setOnClickListener(this);


        // Rows of list 1 map straight to question indexes, so the tapped position is the question
        // number. The exam in the bundle is re-read by id, so the question screen gets the stored
        // copy rather than the in-memory one.
        questionListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                FragmentManager fm = mActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();

                //heavy data Sent to Bundle
                bundle.putSerializable("practiceExam", pastPracticeExamDetailController.selectFieldOnPExamDb(practiceExam.getId()));
                bundle.putInt("questionNumber", position);

                if (getActivity() instanceof SliderActivity) {
                    SliderActivity.selectedQuestionPos = position;//seçilen soru set ediliyor
                }
                listAdapter1.notifyDataSetChanged();
                PEQuestionFragment pEQuestionFragment = new PEQuestionFragment();
                if (mActivity != null) {

                    int containerId = R.id.frag_question;
                    // Narrow layouts hand the bundle to switchFragment with
                    // Enums.Button.PEQUESTIOM. Wide layouts replace the frag_question pane in
                    // place.
                    if (!isLarge) {
                        containerId = R.id.frag_question_container;
                        ft.addToBackStack("pEQuestionFragment");
                    }
                    bundle.putBoolean("isLarge", isLarge);
                    // The question screen receives the last remaining milliseconds and the full
                    // time limit.
                    bundle.putLong("remain", remainTimeLong);
                    bundle.putLong("duration", getMillisInFuture());

                    if (!isLarge) {
                        switchFragment(Enums.Button.PEQUESTIOM, bundle);
                    } else {
                        pEQuestionFragment.setArguments(bundle);
                        ft.replace(containerId, pEQuestionFragment, "pEQuestionFragment");
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity's state was saved, at the cost of the change possibly not being
                        // restored.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });

        questionListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                FragmentManager fm = mActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();

                //heavy data Sent to Bundle
                bundle.putSerializable("practiceExam", pastPracticeExamDetailController.selectFieldOnPExamDb(practiceExam.getId()));
                // Rows of list 2 start after list 1, so the question index is offset by its size.
                // With 7 questions list 1 holds 3, so tapping row 1 opens index 4, labelled
                // question 5.
                bundle.putInt("questionNumber", questionList1.size() + position);
                if (getActivity() instanceof SliderActivity) {
                    SliderActivity.selectedQuestionPos = questionList1.size() + position;//seçilen soru set ediliyor
                }
                listAdapter2.notifyDataSetChanged();
                PEQuestionFragment pEQuestionFragment = new PEQuestionFragment();
                if (mActivity != null) {

                    int containerId = R.id.frag_question;
                    if (!isLarge) {
                        containerId = R.id.frag_question_container;
                        ft.addToBackStack("pEQuestionFragment");
                    }
                    bundle.putBoolean("isLarge", isLarge);
                    bundle.putLong("remain", remainTimeLong);
                    bundle.putLong("duration", getMillisInFuture());
                    if (!isLarge) {
                        switchFragment(Enums.Button.PEQUESTIOM, bundle);
                    } else {
                        pEQuestionFragment.setArguments(bundle);
                        ft.replace(containerId, pEQuestionFragment, "pEQuestionFragment");
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });

        return v;
    }

    /**
     * Posted to the Handler so the click runs after the ListView has laid out its children; before
     * layout, getChildAt(0) has no row. On narrow layouts nothing is selected.
     */
    private void selectFirstItem() {
        if (isLarge) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    questionListView1.performItemClick(questionListView1.getChildAt(0), 0, questionListView1.getAdapter().getItemId(0));
                }
            });
        }
    }


    /**
     * Writes the static field, so the listener replaces any set through another instance.
     */
    public void setListener(CounterListener listener) {
        this.listener = listener;
    }

    /**
     * Ticks every 1000 ms. Ticks are ignored once isSolved is true. The label shows minutes within
     * the hour and seconds within the minute. For example, 125000 ms gives 2 minutes and 125 − 120
     * = 5 seconds, shown as "02:05"; 3,725,000 ms (1 h 2 min 5 s) also shows "02:05", because
     * whole hours are dropped.
     */
    private void countDownTimer(long millisInFuture) {
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {

                if (!isSolved) {
                    remainTime = String.valueOf(millisUntilFinished);
                    remainTimeLong = millisUntilFinished;


                    String val = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    if (mActivity != null && timer != null) {
                        timer.setText(val);

                        // Uses the millisInFuture parameter, not the field. For example, 300000
                        // left of 600000 gives 50.0. A timer restarted by startCountDownTimer
                        // takes the saved remainder as its total, so its bar starts again at 100.
                        float per = (float) (millisUntilFinished * 100) / millisInFuture;
                        progresBar.setProgress(per);
                    }

                    // Marks that a timer is live so start paths do not create another.
                    isCounterContinue = true;
                    if (listener != null) {
                        listener.onTick(millisUntilFinished);
                    }
                }
            }

            // Only resets the remaining values and shows the time-over popup; it does not finish
            // the exam itself.
            public void onFinish() {
                remainTime = "0";
                remainTimeLong = 0;
                isCounterContinue = false;
                showErrorPopup(errorMessage, ErrorPopupContent.PRACTICE_EXAM_TIME_ALERT);
            }
        };
    }

    /**
     * Steps are ordered on purpose. The listener is detached and the timer stopped before isSolved
     * is set to true, because stopCountDownTimer does nothing once isSolved is true.
     */
    public void applyFinishPExam() {
        this.listener = null;

        PEQuestionFragment.count = 0;

        stopCountDownTimer();
        isSolved = true;
        // If no tick ever arrived, remainTime is null and the time spent stays 0, stored as "0 dk,
        // 0 sn".
        Long duration = 0L;
        if (remainTime != null) {
            if (isChapterPracticeExam) {//Chapter Practice dk 10,Exam soru başına 1dk
                // Time spent is the exam's time limit minus the last remaining value from the
                // timer: 10 minutes for chapter practice exams and 1 minute a question for the
                // others, as the timer counts. 600000 minus a remaining 240000 gives 360000 ms,
                // stored as "6 dk, 0 sn".
                duration = 600000 - Long.parseLong(remainTime);
            } else {
                // For example, 20 questions with 300000 ms remaining gives 1,200,000 − 300000 =
                // 900000 ms, stored as "15 dk, 0 sn".
                duration = practiceExam.getQuestions().size() * 60000 - Long.parseLong(remainTime);
            }
        }
        String time = String.format("%d dk, %d sn",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));


        // An empty-string answer counts as blank. Any other answer counts as right only when it
        // equals the correct answer exactly, and as wrong otherwise. Every question must have a
        // non-null user answer.
        int emptyCount = 0;
        int rightCount = 0;
        int wrongCount = 0;

        List<PEQuestion> list = new ArrayList<>(practiceExam.getQuestions());
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getUserAnswer().equals("")) {
                emptyCount++;
            } else {
                if (list.get(k).getUserAnswer().equals(list.get(k).getCorrectAnswer())) {
                    rightCount++;
                } else {
                    wrongCount++;
                }
            }
        }
        // Each result is written as a text field on the stored exam, keyed by the exam id.
        // "issent" is set to "false" alongside the other results.
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "duration", time);
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "issent", "false");
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "issolved", "true");
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "emptyNumber", "" + emptyCount);
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "rightNumber", "" + rightCount);
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "wrongNumber", "" + wrongCount);


        double point = 0;

        double successPoint;
        // Chapter exams score 10 per right answer minus 2.5 per wrong one, and others score 5
        // minus 1.25, so four wrong answers cancel one right answer. For example, 12 right and 4
        // wrong on a chapter exam gives 120 − 10 = 110. Blank answers cost nothing.
        if (isChapterPracticeExam) {//practice 5 exam 5 chapter practice 10 göre

            point = rightCount * 10 - ((double) wrongCount) * 2.5;
        } else {
            point = rightCount * 5 - ((double) wrongCount) * 1.25;
        }
        // Negative scores are clamped to zero; for example, 1 right and 8 wrong on a chapter exam
        // gives 10 − 20 = −10, which is stored as 0.
        if (point < 0) {
            successPoint = 0;
        } else {
            successPoint = point;
        }
        pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "successpoint", "" + successPoint);

        // Pushes the in-memory exam, with its answers, to storage after the field updates.
        pastPracticeExamDetailController.refreshPExamOnDb(practiceExam);

        if (mActivity != null) { //null değilse
            if (Connectivity.isConnected(mActivity)) {
                // The exam is re-read from storage only when online; offline, the in-memory copy's
                // id is used for the result screen.
                practiceExam = pastPracticeExamDetailController.selectFieldOnPExamDb(practiceExam.getId());
            }
        }
        ((PracticeExamMenuFragment) ((SupportFragmentActivity) getActivity()).backFragment(PracticeExamMenuFragment.class)).showResultExam(practiceExam.getId());
    }

    private long getMillisInFuture() {
        return millisInFuture;
    }

    private void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    /**
     * Stores the remaining milliseconds as "duration". startCountDownTimer parses that same field,
     * so a resumed timer continues from here. applyFinishPExam writes the "dk/sn" text only after
     * isSolved is true, so that text is never parsed as milliseconds.
     */
    public void updateDurationToDb() {
        if (!isSolved) {
            pastPracticeExamDetailController.updateFieldOnPExamDb(practiceExam.getId(), "duration", remainTime);
        }
    }

    /**
     * Expects a timer to exist while the exam is unsolved; it cancels and drops that timer so a
     * later start builds a new one.
     */
    public void stopCountDownTimer() {
        if (!isSolved) {
            countDownTimer.cancel();
            countDownTimer = null;
            isCounterContinue = false;
        }
    }

    /**
     * Re-reads the exam and, if no timer is counting, starts one from the stored duration. That
     * duration must be plain milliseconds, as written by updateDurationToDb.
     */
    public void startCountDownTimer() {
        if (!isSolved) {

            practiceExam = pastPracticeExamDetailController.selectFieldOnPExamDb(practiceExam.getId());

            if (!isCounterContinue) {
                if (practiceExam != null) {
                    countDownTimer(Long.parseLong(practiceExam.getDuration()));
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * Saves the in-memory exam, re-reads it, and rebuilds both halves and adapters. Both lists are
     * then scrolled to SliderActivity.selectedQuestionPos, which is a question index across the
     * whole exam.
     */
    public void refreshDb() {
        pastPracticeExamDetailController.refreshPExamOnDb(practiceExam);
        practiceExam = pastPracticeExamDetailController.selectFieldOnPExamDb(practiceExam.getId());

        if (practiceExam != null) {
            List<PEQuestion> list = new ArrayList<>(practiceExam.getQuestions());
            questionList1 = new ArrayList<>();
            questionList1.addAll(list.subList(0, list.size() / 2));
            if (questionListView1 != null) {
                questionListView1.setAdapter(listAdapter1);
                questionListView1.setSmoothScrollbarEnabled(true);
                if (getActivity() instanceof SliderActivity) {
                    questionListView1.smoothScrollToPosition(SliderActivity.selectedQuestionPos);//indexSelect
                    questionListView1.setSelection(SliderActivity.selectedQuestionPos);
                }
            }

            questionList2 = new ArrayList<>();
            questionList2.addAll(list.subList(list.size() / 2, list.size()));
            if (questionListView2 != null) {
                questionListView2.setAdapter(listAdapter2);
                questionListView2.setSmoothScrollbarEnabled(true);
                if (getActivity() instanceof SliderActivity) {
                    questionListView2.smoothScrollToPosition(SliderActivity.selectedQuestionPos);//indexSelect
                    questionListView2.setSelection(SliderActivity.selectedQuestionPos);
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        showErrorPopup(getString(R.string.finishexampopuptext), ErrorPopupContent.PRACTICE_EXAM_FINISH_CONFIRMATION);
    }

    /**
     * Only creates a Shimmer. stopTitleAnimation cancels whichever one was created last.
     */
    @Override
    protected void startTitleAnimation() {
        shimmer = new Shimmer();
    }

    @Override
    protected void stopTitleAnimation() {
        if (shimmer != null) {
            shimmer.cancel();
        }
    }


    @Override
    public void onStop() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onStop();
        if (mActivity != null) { //null değilse
            VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_Past_Practice_Exam_Detail");
        }
        //listlerde cancel oluyoruz
        VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_Save_Practice_Exam");
    }


    @Override
    public boolean onBackPressed() {
        if (!isSolved) {
            showErrorPopup(getString(R.string.finishexampopuptext), ErrorPopupContent.PRACTICE_EXAM_FINISH_CONFIRMATION);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the remaining milliseconds on each tick of an unsolved exam.
     */
    public interface CounterListener {
        void onTick(long remain);

    }

    /**
     * Built fresh on each getView call, not kept on the row, so the rows' views are looked up
     * every time.
     */
    static class ViewHolder {
        TextView questionText, questionAnswer;
        View itemView;
    }

    /**
     * Draws the second half of the questions. Labels continue numbering from the end of list 1.
     */
    private class ListAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return questionList2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not a question; getItemId does the same, which
            // selectFirstItem relies on.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Inflates a row only when there is no recycled view to reuse.
            if (view == null) {
                view = LayoutInflater.from(mActivity.getBaseContext()).inflate(
                        R.layout.item_practiceexam, viewGroup,
                        false);
            }
            ViewHolder holder = new ViewHolder();
            holder.itemView = ButterKnife.findById(view, R.id.item_view);
            holder.questionText = ButterKnife.findById(view, R.id.questionText);
            holder.questionAnswer = ButterKnife.findById(view, R.id.questionAnswer);
            // With list 1 holding 3 questions, row 0 here is labelled question 4.
            holder.questionText.setText(mActivity.getString(R.string.question) + " " + (questionList1.size() + position + 1));

            // Rows alternate white and f1f1f2. The alternation is reversed on the wide layout
            // compared with the narrow one.
            if (isLarge) {
                if (position % 2 == 1) {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.f1f1f2));
                }
            } else {
                if (position % 2 == 1) {
                    view.setBackgroundColor(getResources().getColor(R.color.f1f1f2));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            // For a solved exam the badge is always shown. A blank question shows the correct
            // option in the selected color. An answered one shows the user's choice, in the true
            // color if right and the false color if wrong.
            if (practiceExam.isSolved()) {
                holder.questionAnswer.setVisibility(View.VISIBLE);
                if (questionList2.get(position).getUserAnswer().equals("")) {
                    holder.questionAnswer.setText(questionList2.get(position).getCorrectAnswer());
                } else {
                    holder.questionAnswer.setText(questionList2.get(position).getUserAnswer());
                }
                int backgroundColor = getResources().getColor(R.color.color_transparent);
                int strokeColor;


                if (questionList2.get(position).getUserAnswer().equals("")) {//soru Bosşsa Dogru sıkkı renklendir purple
                    holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                    strokeColor = getResources().getColor(R.color.color_option_selected);
                } else {
                    if (!questionList2.get(position).getUserAnswer().equals("")) {
                        if (questionList2.get(position).getUserAnswer().equals(questionList2.get(position).getCorrectAnswer())) {//Dogru ise yeşil ile renklendir
                            holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_true));
                            strokeColor = getResources().getColor(R.color.color_option_true);
                        } else {//yanlıs ise kırmızı renklendir
                            holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_false));
                            strokeColor = getResources().getColor(R.color.color_option_false);
                        }
                    } else {
                        holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                        strokeColor = getResources().getColor(R.color.color_option_selected);
                    }
                }

                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.circle_wrong_option);
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.MULTIPLY);
                drawable.setColorFilter(porterDuffColorFilter);
                // The badge background must be a GradientDrawable (a shape) for this cast to work.
                // Its stroke is set to 3 px in the chosen color.
                GradientDrawable gd = (GradientDrawable) holder.questionAnswer.getBackground();
                gd.setStroke(3, strokeColor);
            } else {
                if (!questionList2.get(position).getUserAnswer().equals("")) {
                    holder.questionAnswer.setText(questionList2.get(position).getUserAnswer());
                    holder.questionAnswer.setVisibility(View.VISIBLE);

                    holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                    int strokeColor = getResources().getColor(R.color.color_option_selected);

                    GradientDrawable gd = (GradientDrawable) holder.questionAnswer.getBackground();
                    gd.setStroke(3, strokeColor);
                } else {
                    holder.questionAnswer.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Draws the first half of the questions. Its label is position + 1, and its shading does not
     * depend on the layout width.
     */
    private class ListAdapter1 extends BaseAdapter {
        @Override
        public int getCount() {
            return questionList1.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = LayoutInflater.from(mActivity.getBaseContext()).inflate(
                        R.layout.item_practiceexam, viewGroup,
                        false);
            }
            ViewHolder holder = new ViewHolder();

            holder.questionText = ButterKnife.findById(view, R.id.questionText);
            holder.questionAnswer = ButterKnife.findById(view, R.id.questionAnswer);
            // Row 0 is labelled question 1, since list 1 starts at the exam's first question.
            holder.questionText.setText(mActivity.getString(R.string.question) + " " + (position + 1));

            if (position % 2 == 1) {
                view.setBackgroundColor(getResources().getColor(R.color.f1f1f2));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // Badge text and colors follow the same rules as list 2, applied to questionList1.
            if (practiceExam.isSolved()) {
                holder.questionAnswer.setVisibility(View.VISIBLE);
                if (questionList1.get(position).getUserAnswer().equals("")) {
                    holder.questionAnswer.setText(questionList1.get(position).getCorrectAnswer());
                } else {
                    holder.questionAnswer.setText(questionList1.get(position).getUserAnswer());
                }
                int backgroundColor = getResources().getColor(R.color.color_transparent);
                int strokeColor;


                if (questionList1.get(position).getUserAnswer().equals("")) {//soru Bosşsa Dogru sıkkı renklendir purple
                    holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                    strokeColor = getResources().getColor(R.color.color_option_selected);
                } else {
                    if (!questionList1.get(position).getUserAnswer().equals("")) {
                        if (questionList1.get(position).getUserAnswer().equals(questionList1.get(position).getCorrectAnswer())) {//Dogru ise yeşil ile renklendir
                            holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_true));
                            strokeColor = getResources().getColor(R.color.color_option_true);
                        } else {//yanlıs ise kırmızı renklendir
                            holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_false));
                            strokeColor = getResources().getColor(R.color.color_option_false);
                        }
                    } else {
                        holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                        strokeColor = getResources().getColor(R.color.color_option_selected);
                    }
                }

                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.circle_wrong_option);

                GradientDrawable gd = (GradientDrawable) holder.questionAnswer.getBackground();
                gd.setStroke(3, strokeColor);
            } else {
                // While solving, the badge appears only for questions that already have an answer.
                if (!questionList1.get(position).getUserAnswer().equals("")) {
                    holder.questionAnswer.setText(questionList1.get(position).getUserAnswer());
                    holder.questionAnswer.setVisibility(View.VISIBLE);

                    holder.questionAnswer.setTextColor(getResources().getColor(R.color.color_option_selected));
                    int strokeColor = getResources().getColor(R.color.color_option_selected);

                    GradientDrawable gd = (GradientDrawable) holder.questionAnswer.getBackground();
                    gd.setStroke(3, strokeColor);
                } else {
                    holder.questionAnswer.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
