/*
 * Binds the login fragment's WebView and logo fields to their views by id, and clears both fields
 * on unbind.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class LoginScreenFragment_ViewBinding implements Unbinder {
  private LoginScreenFragment target;

  public LoginScreenFragment_ViewBinding(LoginScreenFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.login_web_view, "field 'webView'", WebView.class);
    target.loginLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loginLoadingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginScreenFragment target = this.target;
    // Unbinding works once; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loginLoadingImage = null;
  }
}
