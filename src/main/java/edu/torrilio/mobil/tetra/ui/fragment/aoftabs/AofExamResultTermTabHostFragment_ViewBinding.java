/*
 * Binds the term tab host fragment's title container, title text, pager and tab strip from its
 * layout root into the fragment's fields, and clears them again on unbind. The constructor looks
 * up all four views by id. unbind nulls the same four fields and drops the target, so unbind works
 * once per binding.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Aof sinav sonuclari donemlerin listesini gosteren fragment icin view baglantilari
 *
 * @see AofExamResultTermTabHostFragment
 */
public class AofExamResultTermTabHostFragment_ViewBinding implements Unbinder {
    private AofExamResultTermTabHostFragment target;

    /**
     * Each lookup is required: butterknife's Utils throws if the id is missing from source, or if
     * the view found is not of the given type; the quoted field name is used in that error
     * message.
     */
    public AofExamResultTermTabHostFragment_ViewBinding(AofExamResultTermTabHostFragment target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.pagerTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'pagerTabStrip'", PagerTabStrip.class);
    }

    @Override
    public void unbind() {
        AofExamResultTermTabHostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a second unbind hits the null check
        // above and throws instead of silently running again.
        this.target = null;

        target.titleView = null;
        target.tvTitle = null;
        target.pager = null;
        target.pagerTabStrip = null;
    }
}
