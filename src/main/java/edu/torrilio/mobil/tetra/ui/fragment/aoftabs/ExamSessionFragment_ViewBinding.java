/*
 * Binds the exam session list fragment's recycler view from its layout root, and clears it again
 * on unbind.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Sınav Giriş belgesini listeleyen fragment için view bağlantıları
 *
 * @see ExamSessionFragment
 */
public class ExamSessionFragment_ViewBinding implements Unbinder {
    private ExamSessionFragment target;

    public ExamSessionFragment_ViewBinding(ExamSessionFragment target, View source) {
        this.target = target;

        // The lookup throws if sub_activity_main_list_view is missing or is not a RecyclerView.
        target.mainRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_activity_main_list_view, "field 'mainRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExamSessionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so that a second unbind call throws at the null check.
        this.target = null;

        target.mainRecyclerView = null;
    }
}
