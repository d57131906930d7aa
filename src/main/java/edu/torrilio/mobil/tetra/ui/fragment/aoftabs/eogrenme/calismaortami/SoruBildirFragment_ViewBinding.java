/*
 * Binds the report screen's text field and its cancel and send buttons to a SoruBildirFragment,
 * and sends the two buttons' clicks to the fragment's cancel and send methods; unbind undoes both,
 * once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class SoruBildirFragment_ViewBinding implements Unbinder {
  private SoruBildirFragment target;

  private View view2131361895;

  private View view2131362345;

  public SoruBildirFragment_ViewBinding(final SoruBildirFragment target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    // castView checks that the view already found is a Button and throws IllegalStateException
    // naming the field otherwise, so one view serves both the field and the click listener.
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view2131361895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    view2131362345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    SoruBildirFragment target = this.target;
    // Throws on a second call because target is nulled on the first; listeners are detached
    // afterwards so the buttons no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.cancel = null;
    target.send = null;

    view2131361895.setOnClickListener(null);
    view2131361895 = null;
    view2131362345.setOnClickListener(null);
    view2131362345 = null;
  }
}
