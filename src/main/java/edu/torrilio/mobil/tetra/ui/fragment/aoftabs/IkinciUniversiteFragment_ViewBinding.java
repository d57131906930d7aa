/*
 * Connects IkinciUniversiteFragment's seven view fields to their views in the inflated layout by
 * id, and sets them back to null on unbind. The constructor and unbind must be called as a pair,
 * and a second unbind fails.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.MultiSpinner;

public class IkinciUniversiteFragment_ViewBinding implements Unbinder
{
    private IkinciUniversiteFragment target;

    @UiThread
    public IkinciUniversiteFragment_ViewBinding(IkinciUniversiteFragment target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found in the source view or the view has
        // another type, so a layout without one of these ids fails at binding time.
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", Spinner.class);
        target.departments = Utils.findRequiredViewAsType(source, R.id.departments, "field 'departments'", MultiSpinner.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendButton'", Button.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextInputEditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", TextInputEditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextInputEditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextInputEditText.class);
    }

    @Override
    public void unbind()
    {
        IkinciUniversiteFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the fragment's references to the old views once they are
        // gone.
        target.status = null;
        target.departments = null;
        target.sendButton = null;
        target.name = null;
        target.lastName = null;
        target.email = null;
        target.phone = null;
    }
}
