/*
 * Connects AOSDestekFragment's ten view fields to views of its inflated layout by id, and clears
 * them again on unbind. ButterKnife.bind in the fragment creates this object, and unbind may be
 * called only once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class AOSDestekFragment_ViewBinding implements Unbinder {
    private AOSDestekFragment target;

    public AOSDestekFragment_ViewBinding(AOSDestekFragment target, View source) {
        this.target = target;

        // Each lookup throws, quoting the field name, if the id is missing or the view has a
        // different type, so a layout mismatch fails at bind time rather than at first use.
        target.textTc = Utils.findRequiredViewAsType(source, R.id.tc, "field 'textTc'", TextInputEditText.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextInputEditText.class);
        target.textLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'textLastName'", TextInputEditText.class);
        target.textEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'textEmail'", TextInputEditText.class);
        target.textSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'textSubject'", TextInputEditText.class);
        target.textQuestion = Utils.findRequiredViewAsType(source, R.id.question, "field 'textQuestion'", TextInputEditText.class);
        target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", Spinner.class);
        target.subCategories = Utils.findRequiredViewAsType(source, R.id.sub_categories, "field 'subCategories'", Spinner.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
        target.buttonSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'buttonSend'", Button.class);
    }

    @Override
    public void unbind() {
        AOSDestekFragment target = this.target;
        // target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the fragment's references to the old views, so that layout can
        // be collected while the fragment object lives on.
        target.textTc = null;
        target.textName = null;
        target.textLastName = null;
        target.textEmail = null;
        target.textSubject = null;
        target.textQuestion = null;
        target.categories = null;
        target.subCategories = null;
        target.check = null;
        target.buttonSend = null;
    }
}
