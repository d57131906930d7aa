package edu.torrilio.mobil.tetra.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures every item of its list, so a list with a wrapping size
 * (for example a list inside a row of another list) is as tall as all its items together and
 * shows them all without scrolling.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private final Rect decorInsets = new Rect();

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The measuring below replaces RecyclerView's own automatic measuring.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean vertical = getOrientation() == VERTICAL;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Items get the list's width (vertical list) or height (horizontal list) and are free in
        // the scrolling direction, so each one takes its natural length.
        int itemWidthSpec = vertical ? widthSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemHeightSpec = vertical ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : heightSpec;

        int width = 0;
        int height = 0;
        int[] itemSize = new int[2];
        // Every item is created and measured on each measure pass, so the cost grows with the
        // number of items.
        for (int i = 0; i < state.getItemCount(); i++) {
            measureItem(recycler, i, itemWidthSpec, itemHeightSpec, itemSize);
            if (vertical) {
                // A vertical list adds the heights and is as wide as its widest item.
                height += itemSize[1];
                width = Math.max(width, itemSize[0]);
            } else {
                width += itemSize[0];
                height = Math.max(height, itemSize[1]);
            }
        }
        // The list's padding is added once, after the items are summed.
        width += horizontalPadding;
        height += verticalPadding;

        // A size the layout fixes wins; an upper bound cuts the list, which then scrolls.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        // With no items the list is only as large as its padding, unless the layout fixes the
        // size.
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the item at the position with its margins and decorations, and gives the view
     * back to the recycler, which hands it out again for the layout.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Decoration insets count as part of the item, like margins, so dividers add to the total.
        calculateItemDecorationsForChild(view, decorInsets);

        int widthUsed = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                + decorInsets.left + decorInsets.right;
        int heightUsed = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                + decorInsets.top + decorInsets.bottom;
        // The spec combines the list's spec, the space taken by padding, margins and insets, and
        // the item's own layout size. In the free direction the item gets an unspecified spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, lp.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, lp.height);
        view.measure(childWidthSpec, childHeightSpec);

        // Sizes include margins and insets. A 40 px item with 8 px margins above and below and a 1
        // px divider counts as 57 px.
        measuredSize[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                + decorInsets.left + decorInsets.right;
        measuredSize[1] = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                + decorInsets.top + decorInsets.bottom;
        recycler.recycleView(view);
    }
}
