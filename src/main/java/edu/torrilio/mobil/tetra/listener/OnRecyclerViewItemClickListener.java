/*
 * Callback receiving the adapter position of a clicked list item.
 */
package edu.torrilio.mobil.tetra.listener;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(int position);
}
