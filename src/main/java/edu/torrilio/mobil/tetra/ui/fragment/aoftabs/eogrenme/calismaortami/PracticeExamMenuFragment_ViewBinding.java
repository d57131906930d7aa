/*
 * Connects the views of a practice-exam menu layout to fields of a PracticeExamMenuFragment and
 * sends their clicks to its methods. The constructor finds each view by id inside the given root
 * view and stores it on the fragment. For clickable views it also keeps a private reference and
 * installs a debouncing click listener. unbind must run once, after the constructor, and reverses
 * both steps so the fragment and the listeners no longer hold the views.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class PracticeExamMenuFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PracticeExamMenuFragment target;

  /**
   * Each of the following view fields exists only so unbind can detach the listener it installed;
   * views bound without a listener, such as courseView, have no such field.
   */
  private View view2131361919;

  private View view2131362021;

  private View view2131362019;

  private View view2131362020;

  private View view2131361878;

  private View view2131361875;

  private View view2131361876;

  private View view2131361877;

  public PracticeExamMenuFragment_ViewBinding(final PracticeExamMenuFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the quoted field or method when the id
    // is absent from the layout; the AsType form also throws when the view is of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sub_activity_main_list_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.chapter_exam_view, "field 'chapterView' and method 'addChapterPracticeExam'");
    target.chapterView = view;
    view2131361919 = view;
    // The debouncing listener ignores a click on any debounced view until a message posted on the
    // first click re-enables clicks, so a rapid double tap calls addChapterPracticeExam only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addChapterPracticeExam(p0);
      }
    });
    target.courseView = Utils.findRequiredView(source, R.id.course_exam_view, "field 'courseView'");
    view = Utils.findRequiredView(source, R.id.fab_vize, "field 'fabVize' and method 'createPracticeExam'");
    target.fabVize = view;
    view2131362021 = view;
    // fabVize, fabFinal and fabUcDers all call createPracticeExam, so that method can tell them
    // apart only by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPracticeExam(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_final, "field 'fabFinal' and method 'createPracticeExam'");
    target.fabFinal = view;
    view2131362019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPracticeExam(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_uc_ders, "field 'fabUcDers' and method 'createPracticeExam'");
    target.fabUcDers = view;
    view2131362020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPracticeExam(p0);
      }
    });
    target.vize_soru_ekle = Utils.findRequiredViewAsType(source, R.id.soruEkle1, "field 'vize_soru_ekle'", ImageView.class);
    target.final_soru_ekle = Utils.findRequiredViewAsType(source, R.id.soruEkle2, "field 'final_soru_ekle'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.practice_exam_menu_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.popupContent = Utils.findRequiredView(source, R.id.popup_content, "field 'popupContent'");
    target.selectCount = Utils.findRequiredView(source, R.id.select_count, "field 'selectCount'");
    // The four buttons bind no field, only a handler; all call onButtonClick with the tapped view,
    // the only clue to which button was pressed.
    view = Utils.findRequiredView(source, R.id.button5, "method 'onButtonClick'");
    view2131361878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button10, "method 'onButtonClick'");
    view2131361875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button15, "method 'onButtonClick'");
    view2131361876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button20, "method 'onButtonClick'");
    view2131361877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PracticeExamMenuFragment target = this.target;
    // Because target is nulled on the first call, any later unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.chapterView = null;
    target.courseView = null;
    target.fabVize = null;
    target.fabFinal = null;
    target.fabUcDers = null;
    target.vize_soru_ekle = null;
    target.final_soru_ekle = null;
    target.mSwipeRefreshLayout = null;
    target.popupContent = null;
    target.selectCount = null;

    // Detaching listeners matters because each anonymous listener holds the fragment, so a view
    // outliving it would otherwise keep it reachable.
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
    view2131362021.setOnClickListener(null);
    view2131362021 = null;
    view2131362019.setOnClickListener(null);
    view2131362019 = null;
    view2131362020.setOnClickListener(null);
    view2131362020 = null;
    view2131361878.setOnClickListener(null);
    view2131361878 = null;
    view2131361875.setOnClickListener(null);
    view2131361875 = null;
    view2131361876.setOnClickListener(null);
    view2131361876 = null;
    view2131361877.setOnClickListener(null);
    view2131361877 = null;
  }
}
