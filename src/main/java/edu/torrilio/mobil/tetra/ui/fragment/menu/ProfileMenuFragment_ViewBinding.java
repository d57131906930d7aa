/*
 * Binds ProfileMenuFragment's photo, name and department views, and wires its logout and settings
 * buttons to logoutButton and settingsButton. The two button views are kept in fields so unbind
 * can remove their click listeners before clearing every reference. A second unbind throws.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.TextViewLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewRegular;

public class ProfileMenuFragment_ViewBinding implements Unbinder {
  private ProfileMenuFragment target;

  /**
   * Holds the logout button so unbind can detach its listener; view2131361889 does the same for
   * the settings button.
   */
  private View view2131361887;

  private View view2131361889;

  public ProfileMenuFragment_ViewBinding(final ProfileMenuFragment target, View source) {
    this.target = target;

    View view;
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userNameView'", TextViewRegular.class);
    target.userDepartmentView = Utils.findRequiredViewAsType(source, R.id.userDepartment, "field 'userDepartmentView'", TextViewLight.class);
    // Required view: a layout without this button fails the bind, and the quoted text names the
    // method in the error.
    view = Utils.findRequiredView(source, R.id.button_logout, "method 'logoutButton'");
    view2131361887 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls logoutButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logoutButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_settings, "method 'settingsButton'");
    view2131361889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.settingsButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userPhoto = null;
    target.userNameView = null;
    target.userDepartmentView = null;

    // Removing the listeners drops the buttons' references to the anonymous listeners, which hold
    // target.
    view2131361887.setOnClickListener(null);
    view2131361887 = null;
    view2131361889.setOnClickListener(null);
    view2131361889 = null;

    this.target = null;
  }
}
