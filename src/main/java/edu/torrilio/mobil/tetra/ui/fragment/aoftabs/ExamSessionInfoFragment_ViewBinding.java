/*
 * Binds the exam session detail fragment's recycler view and main layout from its layout root, and
 * clears both on unbind.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Sınav Giriş belgesi detaylarını gösteren fragment için view bağlantıları
 *
 * @see ExamSessionInfoFragment
 */
public class ExamSessionInfoFragment_ViewBinding implements Unbinder {
    private ExamSessionInfoFragment target;

    public ExamSessionInfoFragment_ViewBinding(ExamSessionInfoFragment target, View source) {
        this.target = target;

        // Both lookups are required: butterknife's Utils throws if an id is missing, or if
        // recycler_view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.mainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    }

    @Override
    public void unbind() {
        ExamSessionInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a repeated unbind throw instead of running
        // twice.
        this.target = null;

        target.recyclerView = null;
        target.mainLayout = null;
    }
}
