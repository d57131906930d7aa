/*
 * Binds AOSDestekTicketsFragment's list and floating button by id and routes button clicks to
 * askNewQuestion; unbind clears both fields and removes the click listener.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.torrilio.mobil.tetra.R;

public class AOSDestekTicketsFragment_ViewBinding implements Unbinder {
    private AOSDestekTicketsFragment target;

    /**
     * Kept so that unbind can still remove the listener after the fragment's fab field has been
     * nulled.
     */
    private View fabView;

    public AOSDestekTicketsFragment_ViewBinding(final AOSDestekTicketsFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'askNewQuestion'");
        target.fab = view;
        fabView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // opens one form.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.askNewQuestion(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AOSDestekTicketsFragment target = this.target;
        // target is cleared on the first unbind, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.listView = null;
        target.fab = null;

        // Removing the listener releases the anonymous class's reference to the fragment.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
