/*
 * Binds MessagesFragment's four view fields to views found by id in an inflated layout, and clears
 * them again in unbind.
 */
package edu.torrilio.mobil.tetra.ui.fragment.orguntabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.EditTextLight;
import edu.torrilio.mobil.tetra.ui.view.TextViewMedium;

public class MessagesFragment_ViewBinding implements Unbinder {
    private MessagesFragment target;

    public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
        this.target = target;

        // Each lookup is by resource id with a required type; findRequiredViewAsType throws an
        // exception naming the field if the view is missing, so every one of these ids must exist
        // in the source layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sub_activity_main_list_view, "field 'recyclerView'", RecyclerView.class);
        target.message_title = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'message_title'", TextViewMedium.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.messageEditText , "field 'messageText'", EditTextLight.class);
        target.replyButton = Utils.findRequiredViewAsType(source, R.id.sendMessageButton, "field 'replyButton'", ImageButton.class);


    }

    @Override
    public void unbind() {
        // target is cleared before the fields are set to null, so a second call to unbind throws
        // instead of running again.
        MessagesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.message_title = null;
        target.messageText = null;
        target.replyButton = null;


    }
}
