/*
 * Looks up ten views of a SliderActivity by id under a source view and stores them in its fields,
 * then nulls every one on unbind; a second unbind throws IllegalStateException because the target
 * reference is cleared first.
 */
package edu.torrilio.mobil.tetra.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class SliderActivity_ViewBinding implements Unbinder {
  private SliderActivity target;

  public SliderActivity_ViewBinding(SliderActivity target) {
    // The decor view covers the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SliderActivity_ViewBinding(SliderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.popup = Utils.findRequiredView(source, R.id.popup, "field 'popup'");
    target.transparentPopupBackground = Utils.findRequiredView(source, R.id.transparent_background_of_popup, "field 'transparentPopupBackground'");
    // The typed lookup casts the found view, so a layout whose header_text is not a TextView fails
    // here rather than later.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTitle'", TextView.class);
    target.badgeView = Utils.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
    target.notificationView = Utils.findRequiredView(source, R.id.notification_view, "field 'notificationView'");
    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
    target.chatView = Utils.findRequiredViewAsType(source, R.id.chatView, "field 'chatView'", WebView.class);
    target.chat = Utils.findRequiredView(source, R.id.chat, "field 'chat'");
  }

  @Override
  public void unbind() {
    SliderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated call hits the check above instead of
    // touching the activity again.
    this.target = null;

    target.toolbar = null;
    target.popup = null;
    target.transparentPopupBackground = null;
    target.headerTitle = null;
    target.badgeView = null;
    target.badge = null;
    target.notificationView = null;
    target.logo = null;
    target.chatView = null;
    target.chat = null;
  }
}
