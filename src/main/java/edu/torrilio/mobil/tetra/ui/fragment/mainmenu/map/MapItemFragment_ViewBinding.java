/*
 * Connects MapItemFragment's search views to its fields. The constructor looks up five views in
 * the inflated layout by id and assigns each to the matching field of the target. unbind sets
 * those fields back to null and drops the target, so a binding can be cleared only once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.mainmenu.map;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.ui.view.EditTextLight;
import edu.torrilio.mobil.tetra.ui.view.ResizableImageView;
import edu.torrilio.mobil.tetra.ui.view.shimmerLoadingView.ShimmerTextView;

public class MapItemFragment_ViewBinding implements Unbinder {
  private MapItemFragment target;

  @UiThread
  public MapItemFragment_ViewBinding(MapItemFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when no view of that id and type exists, and the
    // quoted field name goes into its message. Whichever layout MapItemFragment inflates must
    // therefore contain all five ids.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.tm_41_search, "field 'searchText'", EditTextLight.class);
    target.searchTextLoading = Utils.findRequiredViewAsType(source, R.id.tm_41_search_loading_textview, "field 'searchTextLoading'", ShimmerTextView.class);
    target.imageViewRightIcon = Utils.findRequiredViewAsType(source, R.id.search, "field 'imageViewRightIcon'", ResizableImageView.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", LinearLayout.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.searchListView, "field 'searchListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapItemFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.searchTextLoading = null;
    target.imageViewRightIcon = null;
    target.layoutSearch = null;
    target.searchListView = null;
  }
}
