/*
 * Looks up the recycler_view view and stores it in ChapterListFragment's recyclerView field.
 * unbind nulls that field and the held target, so the fragment no longer points at views of a
 * destroyed layout. The constructor must run first, and unbind runs only once.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

/**
 * Binds ChapterListFragment's list to the RecyclerView of the inflated layout.
 */
public class ChapterListFragment_ViewBinding implements Unbinder {
  private ChapterListFragment target;

  @UiThread
  public ChapterListFragment_ViewBinding(ChapterListFragment target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the id is missing or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
