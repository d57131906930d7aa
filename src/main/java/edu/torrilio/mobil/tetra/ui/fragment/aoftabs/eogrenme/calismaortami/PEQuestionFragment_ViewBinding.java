/*
 * Connects the question screen's views to a PEQuestionFragment and sends their clicks to its
 * handler methods. The constructor looks up each view by id in the source view, stores it in the
 * matching fragment field, and attaches a debounced click listener where the fragment has a
 * handler. Each clickable view is also kept in a field of this class so that unbind can remove its
 * listener. The constructor must run before unbind, and unbind may run only once. After unbind,
 * the fragment's view fields are null and no bound view calls back into it.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raodevs.touchdraw.TouchDrawView;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.util.CircularProgressBar;

public class PEQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it back to null; a null here means the bindings
   * are already cleared.
   */
  private PEQuestionFragment target;

  /**
   * This and the nine fields below hold the views that received click listeners. Only unbind reads
   * them, to detach each listener.
   */
  private View view2131361854;

  private View view2131362036;

  private View view2131362272;

  private View view2131361843;

  private View view2131362292;

  private View view2131362002;

  private View view2131362403;

  private View view2131362404;

  private View view2131362405;

  private View view2131362483;

  public PEQuestionFragment_ViewBinding(final PEQuestionFragment target, View source) {
    this.target = target;

    View view;
    // If the id is not found in source, Utils raises an error, and the quoted text names the field
    // in that error.
    target.questionNo = Utils.findRequiredViewAsType(source, R.id.questionNo, "field 'questionNo'", TextView.class);
    // The view is looked up once and then cast, because the same view both fills a field and gets
    // a listener.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backButton' and method 'goBack'");
    target.backButton = Utils.castView(view, R.id.backBtn, "field 'backButton'", ImageView.class);
    view2131361854 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.forwardBtn, "field 'forwardButton' and method 'goForward'");
    target.forwardButton = Utils.castView(view, R.id.forwardBtn, "field 'forwardButton'", ImageView.class);
    view2131362036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForward();
      }
    });
    target.questionNoText = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'questionNoText'", TextView.class);
    target.questionText = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'questionText'", WebView.class);
    target.progresTimer = Utils.findRequiredViewAsType(source, R.id.progress_timer, "field 'progresTimer'", CircularProgressBar.class);
    target.progresPercent = Utils.findRequiredViewAsType(source, R.id.progress_percent, "field 'progresPercent'", CircularProgressBar.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question_info, "field 'questionInfo' and method 'showQustionInfo'");
    // questionInfo, answer and reportError are stored as plain View with no cast, so any view type
    // with that id will bind.
    target.questionInfo = view;
    view2131362272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQustionInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'showAnswer'");
    target.answer = view;
    view2131361843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_error, "field 'reportError' and method 'reportError'");
    target.reportError = view;
    view2131362292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportError();
      }
    });
    target.optionListView = Utils.findRequiredViewAsType(source, R.id.optionlistview, "field 'optionListView'", ListView.class);
    target.canvas = Utils.findRequiredViewAsType(source, R.id.canvas, "field 'canvas'", TouchDrawView.class);
    // drawView has no handler, so it is only stored in the fragment and is not kept for unbind.
    target.drawView = Utils.findRequiredView(source, R.id.draw_view, "field 'drawView'");
    view = Utils.findRequiredView(source, R.id.draw_button, "field 'drawButton' and method 'openDrawButton'");
    target.drawButton = view;
    view2131362002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The drawing handlers receive the clicked view. The navigation and info handlers above
        // take no arguments.
        target.openDrawButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tahta_cancel, "field 'cancelDrawing' and method 'cancelDraw'");
    target.cancelDrawing = Utils.castView(view, R.id.tahta_cancel, "field 'cancelDrawing'", ImageView.class);
    view2131362403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDraw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tahta_geri_al, "field 'undoDraw' and method 'undoDraw'");
    target.undoDraw = view;
    view2131362404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.undoDraw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tahta_temizle, "field 'clesnDraw' and method 'cleanDraw'");
    target.clesnDraw = view;
    view2131362405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanDraw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom, "field 'zoom' and method 'zoomQuestion'");
    target.zoom = Utils.castView(view, R.id.zoom, "field 'zoom'", ImageView.class);
    view2131362483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared first, so that a second unbind finds null and
    // fails below instead of clearing again.
    PEQuestionFragment target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer refers to its views once unbind
    // returns.
    target.questionNo = null;
    target.backButton = null;
    target.forwardButton = null;
    target.questionNoText = null;
    target.questionText = null;
    target.progresTimer = null;
    target.progresPercent = null;
    target.timer = null;
    target.percent = null;
    target.questionInfo = null;
    target.answer = null;
    target.reportError = null;
    target.optionListView = null;
    target.canvas = null;
    target.drawView = null;
    target.drawButton = null;
    target.cancelDrawing = null;
    target.undoDraw = null;
    target.clesnDraw = null;
    target.zoom = null;

    // Each listener holds the final target parameter, so clearing it removes the path from these
    // views back to the fragment.
    view2131361854.setOnClickListener(null);
    view2131361854 = null;
    view2131362036.setOnClickListener(null);
    view2131362036 = null;
    view2131362272.setOnClickListener(null);
    view2131362272 = null;
    view2131361843.setOnClickListener(null);
    view2131361843 = null;
    view2131362292.setOnClickListener(null);
    view2131362292 = null;
    view2131362002.setOnClickListener(null);
    view2131362002 = null;
    view2131362403.setOnClickListener(null);
    view2131362403 = null;
    view2131362404.setOnClickListener(null);
    view2131362404 = null;
    view2131362405.setOnClickListener(null);
    view2131362405 = null;
    view2131362483.setOnClickListener(null);
    view2131362483 = null;
  }
}
