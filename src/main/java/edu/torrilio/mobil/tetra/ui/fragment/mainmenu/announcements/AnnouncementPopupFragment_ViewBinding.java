/*
 * Connects the views of AnnouncementPopupFragment to its annotated fields through ButterKnife. The
 * constructor finds each view in the source layout by id, checks its type and assigns it. unbind
 * nulls the same fields and can run only once per binding.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.announcements;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class AnnouncementPopupFragment_ViewBinding implements Unbinder {
  private AnnouncementPopupFragment target;

  public AnnouncementPopupFragment_ViewBinding(AnnouncementPopupFragment target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field name labels the error raised when the layout lacks
    // that id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.info_web, "field 'webView'", WebView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", TextView.class);
    target.ek = Utils.findRequiredViewAsType(source, R.id.ek, "field 'ek'", LinearLayout.class);
    target.ekText = Utils.findRequiredViewAsType(source, R.id.textEk, "field 'ekText'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementPopupFragment target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    target.title = null;
    target.webView = null;
    target.startDate = null;
    target.url = null;
    target.ek = null;
    target.ekText = null;
  }
}
