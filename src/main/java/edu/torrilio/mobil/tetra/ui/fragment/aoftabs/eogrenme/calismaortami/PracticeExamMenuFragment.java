/*
 * Shows a course's or chapter's practice exams as one list with sticky headers: unsolved exams
 * first, then solved ones with their scores. On create and on each swipe-to-refresh,
 * refreshContent clears the combined list and asks the past-exam controller for solved exams. Its
 * callback stores them and then requests the unsolved exams, whether or not the past request
 * succeeded. The unsolved exams are put at the front of the combined list and the rows are rebuilt
 * on the UI thread. The floating buttons and the chapter button request a new exam, and a row
 * click opens the exam found at that position in allPracticeExamList, so that list must stay in
 * the same order as the rendered rows.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.crashlytics.android.Crashlytics;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResult;
import edu.torrilio.mobil.tetra.controller.aof.AofResultType;
import edu.torrilio.mobil.tetra.controller.elearning.NewPracticeExamController;
import edu.torrilio.mobil.tetra.controller.elearning.PastPracticeExamController;
import edu.torrilio.mobil.tetra.controller.elearning.SavePracticeExamController;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.core.model.VolleySingleton;
import edu.torrilio.mobil.tetra.listener.AnadoluAPIListener;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.ui.activity.SliderActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.StickyListHeaderItemRecyclerAdapter;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the row click listener for both recycler adapters, as the API failure listener, and as
 * the touch listener that dismisses the question-count picker.
 */
public class PracticeExamMenuFragment extends FragmentTemplate implements OnRecyclerViewItemClickListener, AnadoluAPIListener, View.OnTouchListener {

    /**
     * Returns the runtime class's simple name, so a subclass reports its own name and not this
     * one.
     */
    @Override
    public String getClassName() {
        return getClass().getSimpleName();
    }

    @BindView(R.id.rvProgressList) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    private PastPracticeExamController pastPracticeExamController;
    private SavePracticeExamController savePracticeExamController;
    private SimpleListItemRecyclerAdapter recyclerAdapter;

    private ArrayList<PracticeExam> pastPracticeExamList = new ArrayList<>();
    private ArrayList<PracticeExam> unsolvedPracticeExamList = new ArrayList<>();
    private ArrayList<PracticeExam> allPracticeExamList = new ArrayList<>();

    private NewPracticeExamController newPracticeExamController;
    private String chapterId, courseCode, courseName, chapterNumber;
    private boolean isChapterPracticeExam = false;
    /**
     * DENEME_SINAVI and CIKMIS_SORULAR are compared against examType, while ARA_SINAV and FINAL
     * are compared against an exam's getVizeFinal(), so the shared value 1 does not mix the two
     * meanings.
     */
    private final int DENEME_SINAVI = 0, CIKMIS_SORULAR = 1, ARA_SINAV = 1, FINAL = 2, UC_DERS = 3;
    private int examType = -1, vizeFinal = 2; //vize - 1, final - 2, practice - 0, Cikmis_soru - 1, Ders uzerinden kendi cozdugu sorular - 3
    /**
     * overlay is the sticky-header decoration currently built for the list; oldOverlay holds the
     * previous one, saved before a reload, so setRecyclerAdapter can remove it instead of stacking
     * decorations.
     */
    private StickyHeadersItemDecoration overlay, oldOverlay;

    /**
     * Reset to false when the count picker opens, so the first touch that reaches onTouch hides
     * the picker and later touches do nothing.
     */
    boolean touch;
    View chapterView, courseView, popupContent;
    ImageView vize_soru_ekle, final_soru_ekle;
    View selectCount, fabFinal, fabUcDers, fabVize;
    /**
     * Set together with id by showResultExam and read in the next past-exam callback, which looks
     * up that exam and shows its result popup.
     */
    boolean showResult = false;
    long id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null and carry these keys; a missing "sinavTuru" reads as 0,
        // which equals DENEME_SINAVI.
        Bundle arguments = this.getArguments();
        // Keeps the screen awake while this screen is shown.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        chapterId = arguments.getString("chapterId");
        courseName = arguments.getString("courseName");
        courseCode = arguments.getString("courseCode");
        examType = arguments.getInt("sinavTuru");
        // Accents are stripped once here, before any controller call uses courseCode.
        courseCode = StringUtils.stripAccents(courseCode);
        chapterNumber = arguments.getString("chapterNumber");
        isChapterPracticeExam = arguments.getBoolean("isChapterPracticeExam");

        View view = inflater.inflate(R.layout.fragment_sub_pull_to_refresh, container, false);
        ButterKnife.bind(this, view);

        selectCount.setOnTouchListener(this);
        // Consumes touches that land on the popup content, so they are not taken as a dismiss
        // touch.
        popupContent.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Chapter mode shows only the chapter control; course mode shows the course controls, and
        // which add buttons appear depends on the exam type.
        if (isChapterPracticeExam) {
            chapterView.setVisibility(View.VISIBLE);
            courseView.setVisibility(View.INVISIBLE);
        } else {
            chapterView.setVisibility(View.INVISIBLE);
            courseView.setVisibility(View.VISIBLE);
            // For past-question exams only the third floating button is shown, and a one-time info
            // popup appears.
            if (examType == CIKMIS_SORULAR) {
                SharedPreferences preferences = getActivity().getSharedPreferences("cikmis_sorular", Context.MODE_PRIVATE);
                if (!preferences.getBoolean("uyari", false)) {
                    showErrorPopup(getResources().getString(R.string.cikmis_sorular_info));
                    // The flag is written after the popup is shown, so the popup appears on the
                    // first visit only.
                    preferences.edit().putBoolean("uyari", true).apply();
                }
                fabUcDers.setVisibility(View.VISIBLE);
                vize_soru_ekle.setVisibility(View.GONE);
                final_soru_ekle.setVisibility(View.GONE);
            } else {
                fabUcDers.setVisibility(View.INVISIBLE);
                vize_soru_ekle.setVisibility(View.VISIBLE);
                final_soru_ekle.setVisibility(View.VISIBLE);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.bordeaux_menu_start, R.color.blue);

        savePracticeExamController = new SavePracticeExamController(mActivity);

        Tooltip.ClosePolicy closePolicy = Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME;
        Typeface installedFontRegular = Typeface.createFromAsset(mActivity.getAssets(), "Roboto-Regular.ttf");

        // Reacts only to a successful AOF_NEW_PRACTICE_EXAM result while the fragment still has an
        // activity.
        newPracticeExamController = new NewPracticeExamController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                AofResult aofResult = (AofResult) result;
                if (PracticeExamMenuFragment.this.mActivity != null && aofResult.getResultCode() == ControllerResult.SUCCESS) {
                    if (aofResult.resultType == AofResultType.AOF_NEW_PRACTICE_EXAM) {
                        // Makes the add controls clickable again; addChapterPracticeExam turned
                        // its view off before the request.
                        fabVize.setClickable(true);
                        fabFinal.setClickable(true);
                        chapterView.setClickable(true);
                        stopTitleAnimation();
                        unsolvedPracticeExamList = aofResult.getUnsolvedPracticeExamList();
                        // An empty unsolved list means the server could not build an exam, and the
                        // existing rows are left as they are.
                        if (unsolvedPracticeExamList.size() == 0) {
                            showErrorPopup(PracticeExamMenuFragment.this.mActivity.getString(R.string.yeterlisoruyok));
                        } else {
                            // The list is reversed in place. Because notifyListView walks this
                            // same list, the row order and allPracticeExamList stay aligned.
                            Collections.reverse(unsolvedPracticeExamList);
                            // The combined list is rebuilt as unsolved exams followed by past
                            // exams, which is the order notifyListView renders them in.
                            allPracticeExamList.clear();
                            allPracticeExamList.addAll(0, unsolvedPracticeExamList);
                            allPracticeExamList.addAll(pastPracticeExamList);
                            // Posted to the UI thread. isAdded is checked when the runnable runs,
                            // because the fragment may have been detached by then.
                            PracticeExamMenuFragment.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        notifyListView();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };

        // Handles the past-exam result first, then the unsolved-exam result that it triggers, on
        // the same controller.
        pastPracticeExamController = new PastPracticeExamController(mActivity) {
            @Override
            public void onResult(ControllerResult result) {
                final AofResult aofResult = (AofResult) result;

                // Even when the past request fails, the unsolved exams are still requested, so new
                // exams can still be listed.
                if (aofResult.getResultCode() != ControllerResult.SUCCESS) {
                    stopTitleAnimation();
                    if (aofResult.resultType == AofResultType.AOF_PAST_PRACTICE_EXAM) {
                        getUnsolvedPracticeExams(chapterId, isChapterPracticeExam, courseCode, examType);
                    }
                } else {
                    if (aofResult.getResultCode() == ControllerResult.SUCCESS) {
                        if (aofResult.resultType == AofResultType.AOF_PAST_PRACTICE_EXAM) {
                            // refreshContent cleared the combined list, so the past exams go in
                            // first. The unsolved exams are put in front of them later, at index
                            // 0.
                            pastPracticeExamList = aofResult.getPastPracticeExamList();
                            if (pastPracticeExamList.size() != 0) {
                                allPracticeExamList.addAll(pastPracticeExamList);
                            }
                            getUnsolvedPracticeExams(chapterId, isChapterPracticeExam, courseCode, examType);

                            // A solved exam not sent yet (just finished, or finished offline) is
                            // saved to the server now.
                            for (final PracticeExam pExam : pastPracticeExamList) {
                                // Connectivity is checked once for each exam. isSent is read when
                                // the runnable runs on the UI thread, and only exams not yet sent
                                // are saved.
                                if (PracticeExamMenuFragment.this.mActivity != null && Connectivity.isConnected(PracticeExamMenuFragment.this.mActivity.getApplicationContext())) {
                                    PracticeExamMenuFragment.this.mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!pExam.isSent())
                                                savePracticeExamController.savePracticeExam(pExam.getId());
                                        }
                                    });
                                }
                            }
                        } else if (aofResult.resultType == AofResultType.AOF_UNSOLVED_PRACTICE_EXAM) {
                            // Putting the unsolved exams at index 0 gives the order unsolved, then
                            // past, to match notifyListView.
                            unsolvedPracticeExamList = aofResult.getUnsolvedPracticeExamList();
                            if (unsolvedPracticeExamList.size() != 0) {
                                allPracticeExamList.addAll(0, unsolvedPracticeExamList);
                            }
                            // When both lists are empty, the rows are not rebuilt.
                            if (allPracticeExamList.size() != 0 && PracticeExamMenuFragment.this.mActivity != null) {
                                PracticeExamMenuFragment.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            notifyListView();
                                        }
                                    }
                                });
                            }
                            // The spinner stops only after the unsolved result, which ends the
                            // refresh chain; the bound view is null-checked.
                            stopTitleAnimation();
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
                // Runs after any callback from this controller. Title selection, for example: a
                // non-chapter exam with getVizeFinal() 2 gets the final title, and any value other
                // than 1 or 2 gets the uc_ders title.
                if (showResult) {
                    courseCode = StringUtils.stripAccents(courseCode);
                    PracticeExam practiceExam = pastPracticeExamController.getPracticeExam(chapterId, id, isChapterPracticeExam, courseCode);
                    String title;
                    if (practiceExam.isChapterExam()) {
                        title = PracticeExamMenuFragment.this.mActivity.getString(R.string.practiceexam);
                    } else if (practiceExam.getVizeFinal() == ARA_SINAV) {
                        title = PracticeExamMenuFragment.this.mActivity.getString(R.string.ara_sinav);
                    } else if (practiceExam.getVizeFinal() == FINAL) {
                        title = PracticeExamMenuFragment.this.mActivity.getString(R.string.final_sinav);
                    } else {
                        title = PracticeExamMenuFragment.this.mActivity.getString(R.string.uc_ders);
                    }
                    // The popup lists correct, wrong, empty, score and duration, separated by
                    // tabs, with a line break before the score.
                    new Popup(PracticeExamMenuFragment.this.mActivity).info(title,
                            getString(R.string.correct) + " " + practiceExam.getRightNumber() +
                                    "\t\t-\t\t" + getString(R.string.wrong) + " " + practiceExam.getWrongNumber() +
                                    "\t\t-\t\t" + getString(R.string.empty) + " " + practiceExam.getEmptyNumber() +
                                    "\n\t\t-\t\t" + getString(R.string.score) + " " + practiceExam.getSuccesPoint() +
                                    "\t\t-\t\t" + getString(R.string.duration) + " " + practiceExam.getDuration())
                            .contentGravity(GravityEnum.CENTER).show();
                }
                // The flag is cleared after every callback, so an armed result popup is tried only
                // once.
                showResult = false;
            }
        };

        // The first load starts here; the title animation runs until a callback stops it.
        refreshContent();
        startTitleAnimation();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Saves the current decoration so the rebuilt one replaces it.
                oldOverlay = overlay;
                refreshContent();
            }
        });

        return view;
    }

    /**
     * Only arms the result popup. The popup appears after the next past-exam callback, such as the
     * one from a refresh.
     */
    public void showResultExam(long id) {
        this.id = id;
        showResult = true;
    }

    /**
     * Maps the picker button to a question count (5, 10, 15 or 20, defaulting to 20). It then
     * hides the picker and requests an exam of the kind stored in vizeFinal by createPracticeExam.
     */
    @OnClick({R.id.button5, R.id.button10, R.id.button15, R.id.button20})
    void onButtonClick(View view) {
        int questionNo = 20;
        switch (view.getId()) {
            case R.id.button5:
                questionNo = 5;
                break;
            case R.id.button10:
                questionNo = 10;
                break;
            case R.id.button15:
                questionNo = 15;
                break;
            case R.id.button20:
                questionNo = 20;
                break;
        }
        selectCount.setVisibility(View.GONE);
        newPracticeExamController.getNewPracticeExamVizeFinal(courseCode, examType, vizeFinal, questionNo);
        startTitleAnimation();

    }

    /**
     * Stores the exam kind picked by the floating button in vizeFinal: 1 for midterm, 2 for final,
     * 3 for the uc_ders kind. The request goes ahead only when online and when fewer than 3
     * unsolved exams exist; with 3 already listed, the limit popup is shown.
     */
    @OnClick({R.id.fab_vize, R.id.fab_final, R.id.fab_uc_ders})
    void createPracticeExam(View view) {

        switch (view.getId()) {
            case R.id.fab_vize:
                vizeFinal = 1;
                break;
            case R.id.fab_final:
                vizeFinal = 2;
                break;
            case R.id.fab_uc_ders:
                vizeFinal = 3;
                break;
        }

        oldOverlay = overlay;

        if (Connectivity.isConnected(mActivity)) {
            if (unsolvedPracticeExamList.size() < 3) {
                // Past-question exams are requested with a fixed 20 questions. Other exam types
                // open the count picker, and onButtonClick sends the request.
                if (examType == CIKMIS_SORULAR) {
                    newPracticeExamController.getNewPracticeExamVizeFinal(courseCode, examType, vizeFinal, 20);
                } else {
                    selectCount.setVisibility(View.VISIBLE);
                    touch = false;
                }
            } else
                showErrorPopup(getString(R.string.addthreepexamerror));
        } else
            showErrorPopup(getString(R.string.noconnection));

    }

    /**
     * The clicked view stays unclickable until a successful new-exam callback makes chapterView
     * clickable again. The same online check and limit of 3 unsolved exams apply.
     */
    public void addChapterPracticeExam(View v) {
        v.setClickable(false);
        oldOverlay = overlay;

        if (Connectivity.isConnected(mActivity)) {
            if (unsolvedPracticeExamList.size() < 3) {
                newPracticeExamController.getNewPracticeExam(chapterId, courseCode, isChapterPracticeExam, chapterNumber);
                startTitleAnimation();
            } else
                showErrorPopup(getString(R.string.addthreepexamerror));
        } else
            showErrorPopup(getString(R.string.noconnection));
    }

    /**
     * Clears the combined list before the request, because the callbacks only append to it.
     */
    private void refreshContent() {
        allPracticeExamList.clear();
        pastPracticeExamController.getPastPracticeExam(chapterId, isChapterPracticeExam, examType, courseCode, chapterNumber);
    }


    /**
     * Builds new row and header lists from the unsolved and past lists. Each exam visited adds an
     * unsolved or solved label to headerModelList, and the sticky-header adapter uses these labels
     * to group the rows.
     */
    private void notifyListView() {
        ArrayList<RecyclerItemModel> headerModelList = new ArrayList<>();
        ArrayList<RecyclerItemModel> itemModelList = new ArrayList<>();
        try {
            int denemeSinavi = 0, ara_sinav = 0, finalSinav = 0, uc_ders = 0;
            // Unsolved exams are numbered separately for each kind. For example, final, final,
            // midterm gives "final 1", "final 2", "midterm 1".
            for (PracticeExam pExam : unsolvedPracticeExamList) {
                // getString needs the fragment to be attached, so the items are built only while
                // isAdded.
                if (isAdded()) {
                    String title = "";
                    if (!pExam.isChapterExam()) {
                        if (pExam.getVizeFinal() == 2) {
                            title = mActivity.getString(R.string.final_sinav);
                            itemModelList.add(RecyclerItemModel.createRecyclerItem(title + " " + (++finalSinav)).setHeight(1));
                        } else if (pExam.getVizeFinal() == 1) {
                            title = mActivity.getString(R.string.ara_sinav);
                            itemModelList.add(RecyclerItemModel.createRecyclerItem(title + " " + (++ara_sinav)).setHeight(1));
                        } else if (pExam.getVizeFinal() == 3) {
                            title = mActivity.getString(R.string.uc_ders);
                            itemModelList.add(RecyclerItemModel.createRecyclerItem(title + " " + (++uc_ders)).setHeight(1));
                        }
                    } else {
                        title = getString(R.string.practiceexam);
                        itemModelList.add(RecyclerItemModel.createRecyclerItem(title + " " + (++denemeSinavi)).setHeight(1));
                    }
                    headerModelList.add(RecyclerItemModel.createRecyclerItem(getString(R.string.unsolvedpexam)));
                }
            }
            for (PracticeExam pExam : pastPracticeExamList) {
                // The subtitle lists correct, wrong, empty, score and duration for a solved exam.
                String textSub = getString(R.string.correct) + pExam.getRightNumber() + ", " + getString(R.string.wrong) + pExam.getWrongNumber() + ", " + getString(R.string.empty) + pExam.getEmptyNumber() + " | " + getString(R.string.score) + pExam.getSuccesPoint() + " | " + getString(R.string.duration) + pExam.getDuration();
                String title = "";
                // A non-chapter exam whose value is not 1 or 2 falls through to the uc_ders title.
                if (pExam.isChapterExam()) {
                    title = mActivity.getString(R.string.practiceexam);
                } else if (pExam.getVizeFinal() == 1) {
                    title = mActivity.getString(R.string.ara_sinav);
                } else if (pExam.getVizeFinal() == 2) {
                    title = mActivity.getString(R.string.final_sinav);
                } else {
                    title = mActivity.getString(R.string.uc_ders);
                }

                itemModelList.add(RecyclerItemModel.createRecyclerItem(title).setTextMainBottom(textSub).setWeightMainText(1));
                headerModelList.add(RecyclerItemModel.createRecyclerItem(getString(R.string.solvedpexam)));
            }
            // A new adapter and decoration are built on every rebuild; setRecyclerAdapter swaps
            // them in.
            recyclerAdapter = new SimpleListItemRecyclerAdapter(itemModelList, this);
            overlay = new StickyHeadersBuilder().setAdapter(recyclerAdapter).setRecyclerView(recyclerView).setStickyHeadersAdapter(new StickyListHeaderItemRecyclerAdapter(headerModelList, this)).build();

            setRecyclerAdapter(recyclerView);

        } catch (NullPointerException ex) {
            Crashlytics.logException(ex);
            Crashlytics.setString("Exception", "AnadoluException");
            ex.printStackTrace();
            showErrorPopup(mActivity.getString(R.string.system_error));
        }
    }

    /**
     * The first call does the base setup and attaches the adapter and decoration. Later calls
     * replace the adapter and swap oldOverlay for overlay, so oldOverlay must be saved before each
     * rebuild.
     */
    @Override
    protected void setRecyclerAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() == null) {
                super.setRecyclerAdapter(recyclerView);
                recyclerView.setAdapter(recyclerAdapter);
                recyclerView.addItemDecoration(overlay);
            } else {
                recyclerView.setAdapter(recyclerAdapter);
                recyclerView.removeItemDecoration(oldOverlay);
                recyclerView.addItemDecoration(overlay);
            }
        }
    }

    /**
     * Builds a relative-age label from the exam's start time. For example, diff 5,400,000 ms gives
     * days 0, hh "01", mm "30" and ss "00", so the result is "1 hour ago". A diff of 0 or less
     * gives "now", 1 day gives "yesterday", and more than 1 day gives "N days ago".
     */
    private String getTextMain(PracticeExam pExam) {
        String textMain = "";
        try {
            if (mActivity != null && isAdded()) {
                long diff;
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
                diff = date.getTime() - Math.abs(format.parse(pExam.getStartTime()).getTime());

                // 86,400,000 ms per day; integer division truncates, so 36 hours gives 1 day.
                long days = Math.abs(diff / (24 * 60 * 60 * 1000));
                if (diff <= 0)
                    textMain = mActivity.getString(R.string.practiceexam) + " (" + mActivity.getString(R.string.now) + ")";
                else if (days > 1)
                    textMain = mActivity.getString(R.string.practiceexam) + " (" + days + " " + mActivity.getString(R.string.daysago) + ")";
                else if (days < 1) {
                    String hh = String.format("%02d", TimeUnit.MILLISECONDS.toHours(diff));
                    String mm = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
                    String ss = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));
                    String result = "-";
                    if (!hh.contains("00"))
                        result = hh.replace("0", "") + " " + mActivity.getString(R.string.hour);
                    else if (hh.contains("00") && !mm.contains("00"))
                        result = mm.replace("0", "") + " " + mActivity.getString(R.string.minute);
                    else if (hh.contains("00") && mm.contains("00") && !ss.contains("00"))
                        result = ss.replace("0", "") + " " + mActivity.getString(R.string.second);
                    textMain = mActivity.getString(R.string.practiceexam) + " (" + result + " " + mActivity.getString(R.string.ago) + ")";
                } else if (days == 1) {
                    textMain = mActivity.getString(R.string.practiceexam) + " (" + mActivity.getString(R.string.yesterday) + ")";
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Crashlytics.setString("Exception", "AnadoluException");
            ex.printStackTrace();
        }
        if (mActivity != null)
            return textMain.equals("") ? mActivity.getString(R.string.practiceexam) : textMain;
        else
            return textMain;
    }

    /**
     * Cancels the past, new and save requests by their tags; Volley delivers no response for a
     * cancelled request, so no callback arrives while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_Past_Practice_Exam");
        VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_New_Practice_Exam");
        VolleySingleton.getInstance(mActivity.getApplicationContext()).getRequestQueue().cancelAll("Aof_Save_Practice_Exam");

    }

    /**
     * The clicked position indexes allPracticeExamList, and positions past its end are ignored.
     * The intro screen gets the menu id passed on from this fragment's arguments, the exam, and
     * the course data. SliderActivity's static selectedQuestionPos is reset to -1.
     */
    @Override
    public void onRecyclerViewItemClick(int clickedItemPosition) {
        if (allPracticeExamList != null && clickedItemPosition < allPracticeExamList.size()) {
            PracticeExam pExam = allPracticeExamList.get(clickedItemPosition);
            Bundle arguments = new Bundle();
            arguments.putSerializable("ClickedMenuID", getArguments().getSerializable("ClickedMenuID"));
            arguments.putSerializable("practiceExam", pExam);
            arguments.putString("courseName", courseName);
            arguments.putString("courseCode", courseCode);
            arguments.putBoolean("isChapterPracticeExam", isChapterPracticeExam);
            switchFragment(Enums.Button.PRACTICE_EXAM_INTRO, arguments);
            if (this.getActivity() instanceof SliderActivity) {
                SliderActivity.selectedQuestionPos = -1;
            }
        }
    }

    /**
     * The message is shown whatever the value of showToUser.
     */
    @Override
    public void onAPIFailure(int resultCode, String resultMessage, boolean showToUser) {
        showErrorPopup(resultMessage);
    }

    /**
     * The first touch after the picker opens hides it. The event is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touch) {
            selectCount.setVisibility(View.GONE);
            touch = true;
        }
        return true;
    }
}
