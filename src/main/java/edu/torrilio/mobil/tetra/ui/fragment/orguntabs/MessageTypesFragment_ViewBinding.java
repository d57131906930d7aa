/*
 * Binds the fragment's view fields to views in an inflated layout and later clears them. The
 * constructor looks up each id with Utils.findRequiredViewAsType and assigns the view to the
 * matching fragment field. unbind sets the same seven fields and the kept target to null.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;

public class MessageTypesFragment_ViewBinding implements Unbinder {
  private MessageTypesFragment target;

  public MessageTypesFragment_ViewBinding(MessageTypesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has a
    // different type; the quoted field name appears in that error.
    target.spinner_message_type = Utils.findRequiredViewAsType(source, R.id.spinner_message_type, "field 'spinner_message_type'", Spinner.class);
    target.spinner_birimalicilari= Utils.findRequiredViewAsType(source, R.id.spinner_birimalicilari, "field 'spinner_birimalicilari'", Spinner.class);
    target.spinner_messagebyusertype = Utils.findRequiredViewAsType(source, R.id.spinner_message_userbytype, "field 'spinner_messagebyusertype'", MultiSpinner.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.sendMessageButton, "field 'send'", FloatingActionButton.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.messageEditText, "field 'messageEditText'", EditText.class);
    target.topicEditText = Utils.findRequiredViewAsType(source, R.id.topicEditText, "field 'topicEditText'", EditText.class);
    // The layout's generic checkBox id becomes the fragment's send-as-mail flag.
    target.sendAsMail= Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'sendAsMail'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MessageTypesFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner_message_type = null;
    target.spinner_birimalicilari = null;
    target.spinner_messagebyusertype = null;
    target.send = null;
    target.messageEditText = null;
    target.topicEditText = null;
    target.sendAsMail = null;
  }
}
