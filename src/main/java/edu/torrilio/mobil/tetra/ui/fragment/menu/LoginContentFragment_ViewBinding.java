/*
 * Connects LoginContentFragment to its layout. The constructor looks up both buttons, stores the
 * login button in the fragment's field, and routes clicks on each button to the matching fragment
 * method through debouncing listeners. unbind undoes all of this; it may run only once, and
 * afterwards the fragment's button field and both click handlers are cleared.
 */
package edu.torrilio.mobil.tetra.ui.fragment.menu;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class LoginContentFragment_ViewBinding implements Unbinder {
  private LoginContentFragment target;

  /**
   * Kept so that unbind can detach the click listeners. The password button has no fragment field,
   * so passButtonView is the only reference to it.
   */
  private View loginButtonView;

  private View passButtonView;

  public LoginContentFragment_ViewBinding(final LoginContentFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used for both the field and the click handler. A missing view
    // fails here with the given description.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginButton'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls loginButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.pass_button, "method 'passButton'");
    passButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passButton();
      }
    });
  }

  @Override
  public void unbind() {
    LoginContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;

    // Clearing the listeners stops the views from calling into a fragment whose bindings are gone.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    passButtonView.setOnClickListener(null);
    passButtonView = null;
  }
}
