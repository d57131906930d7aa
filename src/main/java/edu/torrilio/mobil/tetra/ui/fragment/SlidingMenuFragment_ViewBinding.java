/*
 * Connects SlidingMenuFragment's nine view fields to the views of an inflated layout and later
 * releases them, as used through ButterKnife.bind. The constructor looks up each id inside source
 * and stores the view in the matching field. A required lookup fails if the id is missing or, for
 * the typed fields, if the view has the wrong class. unbind clears the same fields and the target
 * reference, so it may run only once.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class SlidingMenuFragment_ViewBinding implements Unbinder {
  private SlidingMenuFragment target;

  @UiThread
  public SlidingMenuFragment_ViewBinding(SlidingMenuFragment target, View source) {
    this.target = target;

    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userMail = Utils.findRequiredViewAsType(source, R.id.user_mail, "field 'userMail'", TextView.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'menuList'", RecyclerView.class);
    // Plain View fields need no cast, so only the view's presence is checked.
    target.login = Utils.findRequiredView(source, R.id.login_button, "field 'login'");
    target.userInfo = Utils.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userNameInfo = Utils.findRequiredView(source, R.id.userNameInfo, "field 'userNameInfo'");
    target.headerView = Utils.findRequiredView(source, R.id.header_view, "field 'headerView'");
    target.settingsView = Utils.findRequiredView(source, R.id.setting_img, "field 'settingsView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail the check above.
    this.target = null;

    target.userPhoto = null;
    target.userName = null;
    target.userMail = null;
    target.menuList = null;
    target.login = null;
    target.userInfo = null;
    target.userNameInfo = null;
    target.headerView = null;
    target.settingsView = null;
  }
}
