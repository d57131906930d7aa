/*
 * Drives the AOF student's practice exams for İktisada Giriş from start to end. Each test signs
 * in, clears the server's ISSUED, RESULTS and REPORTS tables and opens the exam menu from the
 * course materials. A listener on the Volley queue keeps the set of requests not yet finished, and
 * answered() waits for that set to empty between main-looper settles, so every step that talks to
 * the server completes before the next check. Exams are read back both from the app's database
 * through exam() and questions() and from the rows the server stored, while the main looper's
 * clock is advanced by hand to test the countdown.
 */
package edu.torrilio.mobil.tetra;

import static edu.torrilio.mobil.tetra.ELearningTest.find;
import static edu.torrilio.mobil.tetra.ELearningTest.newPopup;
import static edu.torrilio.mobil.tetra.ELearningTest.popups;
import static edu.torrilio.mobil.tetra.ELearningTest.until;
import static edu.torrilio.mobil.tetra.AppTestSupport.settle;
import static edu.torrilio.mobil.tetra.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.core.repository.DatabaseHelper;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PEQuestionFragment;
import edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami.PracticeExamIntroFragment;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import stubserver.Call;
import stubserver.Data;
import stubserver.PracticeExamArea;

/**
 * Practice exams of the AOF student, from a course's materials: create, take, finish, review and
 * report a question, through the stand-in server (stubserver.PracticeExamArea).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PracticeExamTest {

    /**
     * Identity number of the signed-in AOF student; server rows are keyed by it and checked
     * against it.
     */
    private static final String AYSE = "10203040550";
    /**
     * Kept so tests can pause and resume the activity to test leaving an exam.
     */
    private ActivityController<SliderActivity> controller;
    private SliderActivity activity;
    /**
     * A concurrent set, because Volley may report request events from threads other than the
     * test's.
     */
    private final Set<Object> pending = ConcurrentHashMap.newKeySet();

    @Before
    public void signIn() {
        controller = AppTestSupport.launch();
        activity = controller.windowFocusChanged(true).get();
        AppTestSupport.login(activity, AppTestSupport.AOF);
        // Every test starts online; network(-1) later removes the connection where a test needs
        // that.
        network(ConnectivityManager.TYPE_WIFI);
        for (String table : new String[]{PracticeExamArea.ISSUED, PracticeExamArea.RESULTS, PracticeExamArea.REPORTS})
            Data.table(table).clear();
        // A request counts as pending from when it is queued until it finishes; answered() waits
        // on this set, so any request still in flight keeps the wait going.
        VolleySingleton.getInstance(activity).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED)
                pending.add(request);
            else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED)
                pending.remove(request);
        });
    }

    @After
    public void closeDialogs() {
        // Closes any dialog still showing when a test ends.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                d.dismiss();
    }

    @Test
    public void aMidtermIsCreatedAnsweredFinishedSavedAndListedAsSolved() throws Exception {
        Fragment menu = newMidterm();
        // 1 minute a question.
        assertTrue(text(intro(), R.id.timer), text(intro(), R.id.timer).matches("0(5:00|4:5\\d)"));
        // The intro lists the questions, the last of them labelled with number 5.
        assertTrue(texts(intro().getView()).contains(s(R.string.question) + " 5"));

        // Right, wrong, empty, right, wrong; forward on the last question asks to finish.
        PEQuestionFragment question = question(0);
        List<PEQuestion> questions = questions();
        // other() gives a letter different from the correct one, so answers 2 and 5 are wrong, and
        // "" leaves question 3 empty.
        String[] given = {questions.get(0).getCorrectAnswer(), other(questions.get(1)), "", questions.get(3).getCorrectAnswer(), other(questions.get(4))};
        for (String answer : given) {
            // An empty answer taps no option, so the question stays unanswered.
            if (!answer.isEmpty())
                choose(question, answer);
            click(question.getView().findViewById(R.id.forwardBtn));
        }
        // 4 of the 5 questions have an answer, so the percent shows %80.
        assertEquals("%80", ((TextView) question.getView().findViewById(R.id.percent)).getText().toString());
        // The forward click on the last question raised the finish popup; its positive button
        // finishes the exam.
        newPopup(s(R.string.finishexampopuptext), 0).getActionButton(DialogAction.POSITIVE).performClick();
        answered();

        // Course exams score 5 a right answer less 1.25 a wrong one; the result reaches the server.
        JsonObject saved = Data.rows(PracticeExamArea.RESULTS).get(0);
        PracticeExam exam = exam();
        // The score is 2 right × 5 − 2 wrong × 1.25 = 7.5; the row also has hepsi as its chapters,
        // 5 questions, 1 empty, VizeFinal 1 and ExamType 0.
        assertEquals(AYSE + " hepsi 5 2 2 1 7.5 1 0", Data.str(saved, "tcNo") + " " + Data.str(saved, "Chapters") + " " + Data.str(saved, "TotalQuestionCount") + " "
                + Data.str(saved, "RightCount") + " " + Data.str(saved, "WrongCount") + " " + Data.str(saved, "EmptyCount") + " "
                + Data.str(saved, "Score") + " " + Data.str(saved, "VizeFinal") + " " + Data.str(saved, "ExamType"));
        // Answers are saved in question order, with the empty one as "".
        assertEquals(String.join(",", given), answers(saved));
        assertTrue(exam.isSolved() && exam.isSent());
        // The duration is text in minutes and seconds, and the exam took under a minute of looper
        // time.
        assertTrue(exam.getDuration(), exam.getDuration().matches("0 dk, \\d+ sn"));
        // The menu row shows counts, score and duration in exactly this format.
        String row = s(R.string.correct) + "2, " + s(R.string.wrong) + "2, " + s(R.string.empty) + "1 | " + s(R.string.score) + "7.5 | " + s(R.string.duration) + exam.getDuration();
        assertTrue(texts(menu.getView()).toString(), texts(menu.getView()).containsAll(Arrays.asList(s(R.string.ara_sinav), row)));
        // The popup titled with the exam's name shows its score of 7.5.
        assertTrue(texts(newPopup(s(R.string.ara_sinav), 0).getWindow().getDecorView()).toString().contains(s(R.string.score) + " 7.5"));
    }

    @Test
    public void answersAreKeptMovingBackAndForthShowingTheAnswerLocksItAndThePadDraws() throws Exception {
        Fragment menu = courseExams(R.string.coursepracticeexam);
        // The count button asks for a ten-question final, which the 2/10 below confirms.
        create(R.id.fab_final, R.id.button10);
        tap(menu.getView(), s(R.string.final_sinav) + " 1");
        PEQuestionFragment question = question(0);
        choose(question, "C");
        click(question.getView().findViewById(R.id.forwardBtn));
        assertEquals("2/10", text(question, R.id.questionNo));
        click(question.getView().findViewById(R.id.backBtn));
        assertEquals("1/10", text(question, R.id.questionNo));
        assertEquals("C", questions().get(0).getUserAnswer());
        choose(question, "C");
        assertEquals("tapping the chosen letter again clears it", "", questions().get(0).getUserAnswer());
        choose(question, "D");

        // Shown answer: the button goes and the answer can no longer change.
        click(question.getView().findViewById(R.id.forwardBtn));
        // The answer of question 2 is shown before anything is chosen, which locks it empty: the
        // later E is ignored and answerViewed is set.
        click(question.getView().findViewById(R.id.answer));
        assertEquals(View.GONE, question.getView().findViewById(R.id.answer).getVisibility());
        choose(question, "E");
        assertEquals("", questions().get(1).getUserAnswer());
        assertTrue(questions().get(1).getAnswerViewed());

        // The drawing pad replaces the options until it is closed.
        click(question.getView().findViewById(R.id.draw_button));
        View pad = question.getView().findViewById(R.id.canvas);
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.draw_view).getVisibility());
        assertEquals(View.GONE, question.getView().findViewById(R.id.optionlistview).getVisibility());
        // ACTION_DOWN, ACTION_UP and ACTION_MOVE are 0, 1 and 2, so the touches land at x 10, 30
        // and 50; the pad must consume each of them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            assertTrue(pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10, 0)));
        // Undo, clear and close the pad in turn, after which the options return.
        click(question.getView().findViewById(R.id.tahta_geri_al));
        click(question.getView().findViewById(R.id.tahta_temizle));
        click(question.getView().findViewById(R.id.tahta_cancel));
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.optionlistview).getVisibility());

        // Back on the list the answered question shows its letter.
        activity.onBackPressed();
        answered();
        ListView left = (ListView) intro().getView().findViewById(R.id.listView1);
        assertEquals("D", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.questionAnswer)).getText().toString());
    }

    @Test
    public void leavingAndComingBackKeepsTheRemainingTimeAndAsksToFinish() throws Exception {
        newMidterm();
        question(0);
        // One minute of main-looper time passes on the question screen before the activity is
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.pause();
        // While paused, the exam's duration holds the remaining milliseconds rather than the
        // finished text: 5 minutes less 1 gives 240000, with margin below for time already spent.
        long remaining = Long.parseLong(exam().getDuration());
        assertTrue(remaining + " ms left", remaining > 200000 && remaining < 240000);

        controller.resume();
        answered();
        // Resuming closes the question screen back to the intro and asks whether to finish.
        assertTrue("the question screen is closed", current() instanceof PracticeExamIntroFragment);
        // Declining keeps the exam running and unsolved.
        newPopup(s(R.string.finishexampopuptext), 0).getActionButton(DialogAction.NEGATIVE).performClick();
        answered();
        // The exam goes on from where it was.
        String timer = text(intro(), R.id.timer);
        // The timer goes on from below the four minutes that were left at the pause.
        assertTrue(timer, timer.matches("03:[2-5]\\d"));
        assertTrue(!exam().isSolved());
    }

    @Test
    public void anExamFinishedAfterComingBackIsScoredWithEveryAnswer() throws Exception {
        newMidterm();
        PEQuestionFragment question = question(0);
        List<PEQuestion> questions = questions();
        choose(question, questions.get(0).getCorrectAnswer());
        click(question.getView().findViewById(R.id.forwardBtn));
        choose(question, questions.get(1).getCorrectAnswer());
        // Question 2's answer is chosen just before the pause and must still count after the
        // resume.
        controller.pause();
        controller.resume();
        answered();
        newPopup(s(R.string.finishexampopuptext), 0).getActionButton(DialogAction.POSITIVE).performClick();
        answered();
        JsonObject saved = Data.rows(PracticeExamArea.RESULTS).get(0);
        // 2 right, 0 wrong and 3 empty give a score of 10 = 2 × 5.
        assertEquals("2 0 3 10", Data.str(saved, "RightCount") + " " + Data.str(saved, "WrongCount") + " "
                + Data.str(saved, "EmptyCount") + " " + Data.str(saved, "Score"));
    }

    @Test
    public void timeOverFinishesAChapterExamScoredTenARightAnswer() throws Exception {
        Fragment materials = courseMaterials();
        tap(materials.getView(), "İktisadın Temel Kavramları");
        tap(activity.getSupportFragmentManager().findFragmentByTag("İktisadın Temel Kavramları").getView(), s(R.string.practicequestions));
        Fragment menu = current();
        // A chapter exam is created straight from this view, with no question count to pick.
        click(menu.getView().findViewById(R.id.chapter_exam_view));
        answered();
        tap(menu.getView(), s(R.string.practiceexam) + " 1");
        // A chapter exam has ten questions.
        assertEquals(10, questions().size());
        PEQuestionFragment question = question(0);
        choose(question, questions().get(0).getCorrectAnswer());
        activity.onBackPressed();
        answered();
        // 09:5 shows the ten-minute timer has started counting down.
        assertEquals("10:00 is the time of a chapter exam", "09:5", text(intro(), R.id.timer).substring(0, 4));

        // Ten minutes of looper time run the timer out and raise the time-over popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        newPopup(s(R.string.timeover), 0).getActionButton(DialogAction.POSITIVE).performClick();
        answered();
        PracticeExam exam = exam();
        // A chapter exam scores 10 for each right answer: 1 right, 0 wrong and 9 empty give 10.0,
        // and the duration is the full ten minutes.
        assertEquals("10 dk, 0 sn 10.0 1 0 9", exam.getDuration() + " " + exam.getSuccesPoint() + " " + exam.getRightNumber() + " " + exam.getWrongNumber() + " " + exam.getEmptyNumber());
        JsonObject saved = Data.rows(PracticeExamArea.RESULTS).get(0);
        // The server row has chapter 1 and VizeFinal 0, where the midterms above have hepsi and 1.
        assertEquals("1 0 10", Data.str(saved, "Chapters") + " " + Data.str(saved, "VizeFinal") + " " + Data.str(saved, "Score"));
    }

    @Test
    public void aPastExamIsReviewedWithTheGivenAnswersAfterASwipeToRefresh() throws Exception {
        Fragment menu = courseExams(R.string.coursepracticeexam);
        View list = menu.getView().findViewById(R.id.sub_activity_main_list_view);
        // The menu starts empty, with no exam stored in the app or on the server.
        assertEquals(new ArrayList<String>(), texts(list));
        // A result saved on another device shows in the menu only once a swipe refresh fetches it.
        savedElsewhere(900, "A", "C", "");
        refresh(menu);
        tap(list, s(R.string.ara_sinav));

        // Right (A), wrong (C), empty: the list shows each given answer, the correct one when empty.
        ListView left = (ListView) intro().getView().findViewById(R.id.listView1);
        ListView right = (ListView) intro().getView().findViewById(R.id.listView2);
        // The exam info view is hidden while a solved exam is reviewed.
        assertEquals(View.GONE, intro().getView().findViewById(R.id.exam_info_view).getVisibility());
        // With three questions the left list holds question 1 (A) and the right list holds
        // questions 2 and 3: the given C, and the correct C shown for the empty one.
        assertEquals("A C C", answerShown(left, 0) + " " + answerShown(right, 0) + " " + answerShown(right, 1));
        PEQuestionFragment question = question(1);
        // In review the question offers error reporting, and the show-answer button is hidden.
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.report_error).getVisibility());
        assertEquals(View.GONE, question.getView().findViewById(R.id.answer).getVisibility());
        // The info button opens a popup with the question's explanation.
        click(question.getView().findViewById(R.id.question_info));
        newPopup("Bir seçimin bedeli vazgeçilen en iyi seçenektir.", 0);
    }

    @Test
    public void aWrongQuestionIsReportedToTheServer() throws Exception {
        // One saved answer, B, to question 1201, the question that is reported below.
        savedElsewhere(901, "B");
        tap(courseExams(R.string.coursepracticeexam).getView(), s(R.string.ara_sinav));
        PEQuestionFragment question = question(0);
        // Report error shows the report popup with a text box and a send button.
        click(question.getView().findViewById(R.id.report_error));
        settle();
        View popup = activity.findViewById(R.id.popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        ((EditText) popup.findViewById(R.id.text)).setText("Seçenek B de doğru.");
        click(popup.findViewById(R.id.send));
        answered();
        newPopup("Hata bildirimi yapılmıştır.", 0);
        JsonObject report = Data.rows(PracticeExamArea.REPORTS).get(0);
        // The report carries the student's number, the question id 1201 and the typed text.
        assertEquals(AYSE + " 1201 Seçenek B de doğru.", Data.str(report, "tcNo") + " " + Data.str(report, "question_id") + " " + Data.str(report, "feedback_text"));
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void anExamFinishedOfflineReachesTheServerWhenTheListIsLoadedOnline() throws Exception {
        Fragment menu = newMidterm();
        network(-1);
        // Finishing at once from the intro leaves all five questions empty.
        click(intro().getView().findViewById(R.id.finish_exam));
        newPopup(s(R.string.finishexampopuptext), 0).getActionButton(DialogAction.POSITIVE).performClick();
        answered();
        // The exam is solved in the app but not sent, so the server still has no result.
        assertTrue(exam().isSolved() && !exam().isSent());
        assertEquals(0, Data.rows(PracticeExamArea.RESULTS).size());

        network(ConnectivityManager.TYPE_WIFI);
        // A refresh while online uploads the unsent result: 0 right, 0 wrong, 5 empty, score 0.
        refresh(menu);
        JsonObject saved = Data.rows(PracticeExamArea.RESULTS).get(0);
        assertEquals("0 0 5 0", Data.str(saved, "RightCount") + " " + Data.str(saved, "WrongCount") + " " + Data.str(saved, "EmptyCount") + " " + Data.str(saved, "Score"));
        assertTrue(exam().isSent());
    }

    @Test
    public void atMostThreeUnsolvedExamsAndTooFewQuestionsAreRefused() throws Exception {
        Fragment menu = courseExams(R.string.coursepracticeexam);
        // Three unsolved five-question midterms are created, the most allowed.
        for (int i = 0; i < 3; i++)
            create(R.id.fab_vize, R.id.button5);
        assertTrue(texts(menu.getView()).toString(), texts(menu.getView()).contains(s(R.string.ara_sinav) + " 3"));
        // A fourth exam is refused with the three-exam limit, and the server still lists three
        // issued exams.
        create(R.id.fab_final, 0);
        newPopup(s(R.string.addthreepexamerror), 0);
        assertEquals(3, Data.rows(PracticeExamArea.ISSUED).size());

        // Genel İşletme has no questions in the bank yet.
        Bundle args = new Bundle();
        // hepsi is the same chapter value the whole-course exams above store as Chapters.
        args.putString("chapterId", "hepsi");
        args.putString("courseName", "Genel İşletme");
        args.putString("courseCode", "ISL103U");
        // The practice-exam menu is opened directly for another course.
        activity.switchContent(Enums.Button.PRACTICE_EXAM, args);
        answered();
        create(R.id.fab_vize, R.id.button5);
        newPopup(s(R.string.yeterlisoruyok), 0);
        // Offline, even the button that starts creating an exam is refused with the no-connection
        // popup.
        network(-1);
        create(R.id.fab_vize, 0);
        newPopup(s(R.string.noconnection), 0);
    }

    @Test
    public void aPastQuestionsExamHasTwentyQuestionsOfPastExams() throws Exception {
        Fragment menu = courseExams(R.string.cikmis_sorular);
        // The past-questions tab first shows an info popup.
        newPopup(s(R.string.cikmis_sorular_info), 0);
        // A past-questions exam needs no count button.
        create(R.id.fab_uc_ders, 0);
        tap(menu.getView(), s(R.string.uc_ders) + " 1");
        assertEquals(20, questions().size());
        // Each question's label also shows the exam term it came from.
        assertEquals(s(R.string.question) + " 1: (2016 Güz)", text(question(0), R.id.question_number));
    }

    // ---- helpers ----

    /** The result of a midterm the student saved on another device: these answers to questions 1201, 1202, ... */
    private static void savedElsewhere(long id, String... answers) {
        JsonObject row = new JsonObject();
        JsonArray questions = new JsonArray();
        int right = 0, empty = 0;
        for (int i = 0; i < answers.length; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("QuestionId", 1201 + i);
            q.addProperty("Answer", answers[i]);
            questions.add(q);
            // The correct answers are taken as A, B, C by position, so at most three answers can
            // be given.
            right += answers[i].equals("ABC".substring(i, i + 1)) ? 1 : 0;
            empty += answers[i].isEmpty() ? 1 : 0;
        }
        // WrongCount is whatever is neither right nor empty, and Score is 5 per right answer: A, C
        // and "" give 1 right, 1 wrong, 1 empty and 5.0.
        for (Object[] kv : new Object[][]{{"tcNo", AYSE}, {"CourseCode", "IKT101U"}, {"Chapters", "hepsi"}, {"ExamId", id}, {"Duration", "2 dk, 5 sn"},
                {"TotalQuestionCount", answers.length}, {"RightCount", right}, {"WrongCount", answers.length - right - empty}, {"EmptyCount", empty},
                {"Score", right * 5.0}, {"VizeFinal", 1}, {"ExamType", 0}})
            row.add((String) kv[0], Call.GSON.toJsonTree(kv[1]));
        row.add("Questions", questions);
        // The row key joins student number, course code and exam id with '|'.
        Data.put(PracticeExamArea.RESULTS, AYSE + "|IKT101U|" + id, row);
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private Fragment courseMaterials() {
        Bundle args = new Bundle();
        args.putString("title", "İktisada Giriş");
        args.putString("courseName", "İktisada Giriş");
        args.putString("courseCode", "IKT101U");
        // CHAPTER_LIST with these arguments opens the materials of İktisada Giriş.
        activity.switchContent(Enums.Button.CHAPTER_LIST, args);
        answered();
        return current();
    }

    /** The practice-exam menu of İktisada Giriş opened from this row of its course-wide tab. */
    private Fragment courseExams(int row) {
        // The course-wide tab is whichever child fragment's view shows the row's text, and tapping
        // that text opens the menu.
        for (Fragment f : courseMaterials().getChildFragmentManager().getFragments())
            if (f.getView() != null && find(f.getView(), s(row)) != null)
                tap(f.getView(), s(row));
        return current();
    }

    /** A new 5-question midterm of İktisada Giriş, opened from its menu (returned). */
    private Fragment newMidterm() {
        Fragment menu = courseExams(R.string.coursepracticeexam);
        create(R.id.fab_vize, R.id.button5);
        tap(menu.getView(), s(R.string.ara_sinav) + " 1");
        return menu;
    }

    /** Swipe to refresh. */
    private void refresh(Fragment menu) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(menu.getView().findViewById(R.id.practice_exam_menu_swipe_refresh_layout))).onRefresh();
        answered();
    }

    private Fragment current() {
        // The fragment in main_frame is the screen now shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String answerShown(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.questionAnswer)).getText().toString();
    }

    private static String answers(JsonObject saved) {
        List<String> out = new ArrayList<>();
        for (JsonElement q : saved.getAsJsonArray("Questions"))
            out.add(Data.str(q.getAsJsonObject(), "Answer"));
        return String.join(",", out);
    }

    /** The newest exam in the app's database. */
    private PracticeExam exam() throws Exception {
        // Ordering by id descending puts the newest exam first.
        return DatabaseHelper.getHelper(activity).getPExamDao().queryBuilder().orderBy("id", false).query().get(0);
    }

    private PracticeExamIntroFragment intro() {
        // The intro is found by its title string, used as its tag.
        return (PracticeExamIntroFragment) activity.getSupportFragmentManager().findFragmentByTag(s(R.string.practiceexamintro));
    }

    /** Opens the question (0-based) from the intro's lists. */
    private PEQuestionFragment question(int number) {
        PracticeExamIntroFragment intro = intro();
        ListView left = (ListView) intro.getView().findViewById(R.id.listView1);
        // The questions are split across two lists, and a number past the left list's count
        // indexes the right one: with 3 rows on the left, question 4 is row 1 on the right.
        ListView list = number < left.getCount() ? left : (ListView) intro.getView().findViewById(R.id.listView2);
        int row = number < left.getCount() ? number : number - left.getCount();
        // The row view is built from the adapter, so the click does not depend on the row being
        // laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        answered();
        return (PEQuestionFragment) AppTestSupport.fragment(activity, "pEQuestionFragment");
    }

    private static void choose(PEQuestionFragment question, String letter) {
        ListView options = (ListView) question.getView().findViewById(R.id.optionlistview);
        // The letter gives the option position, A as 0 through E as 4.
        int i = "ABCDE".indexOf(letter);
        options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
        // 100 ms of looper time lets any delayed handling of the choice run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String other(PEQuestion q) {
        // Any letter but the correct one: B when the correct answer is A, otherwise A.
        return q.getCorrectAnswer().equals("A") ? "B" : "A";
    }

    /** The questions of the newest exam, in order. */
    private List<PEQuestion> questions() throws Exception {
        // Copied into a list so the questions can be read by index.
        return new ArrayList<>(exam().getQuestions());
    }

    private void create(int kind, int count) {
        click(activity.findViewById(kind));
        // A count of 0 clicks only the kind button.
        if (count != 0)
            click(activity.findViewById(count));
        answered();
    }

    /** A click; ButterKnife's listeners take the next one only after the next frame. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void answered() {
        // The main looper settles, the pending Volley requests are waited for, then it settles
        // again so the handling of their responses also runs.
        settle();
        until(pending::isEmpty);
        settle();
    }

    private void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text + " in " + texts(root), view != null);
        // The text found may sit in a view without a listener, so the walk climbs to the nearest
        // ancestor that handles clicks.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        answered();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all; any other type is a connected network of
        // that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
