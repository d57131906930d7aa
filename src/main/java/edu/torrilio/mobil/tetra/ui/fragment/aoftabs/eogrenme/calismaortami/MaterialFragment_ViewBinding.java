/*
 * Connects MaterialFragment's view fields to the views of its inflated layout; ButterKnife.bind in
 * MaterialFragment uses this class. The constructor finds each required view by id and assigns it,
 * and unbind clears those fields again.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class MaterialFragment_ViewBinding implements Unbinder {
    private MaterialFragment target;

    @UiThread
    public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
        this.target = target;

        // Utils.findRequiredView throws if the id is missing from the layout, so aof_tab must
        // contain all five views.
        target.titleView = Utils.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.download = Utils.findRequiredView(source, R.id.download_button, "field 'download'");
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MaterialFragment target = this.target;
        // unbind works once; a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tvTitle = null;
        target.viewPager = null;
        target.download = null;
        target.tabs = null;
    }
}
