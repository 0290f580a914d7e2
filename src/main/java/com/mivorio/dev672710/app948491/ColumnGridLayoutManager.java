/*
 * Grid layout manager that picks its column count from the attached RecyclerView's width. On
 * attach it keeps a weak reference to the view and runs calculateSpanCount. If the view has not
 * been measured yet, a one-shot global layout listener reruns the calculation after layout and
 * applies the result. When no view is attached, or ScreenUtils.useAdaptiveColumns says no, the
 * constructor's span count is used unchanged. Detaching clears the reference.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;

    /**
     * Holds null until onAttachedToWindow, so calculateSpanCount returns the default before attach
     * and after detach. Being weak, the reference alone does not keep the view alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Stored once, so calculateSpanCount always starts from the given count.
        this.spanCount = spanCount;
    }

    /**
     * Runs once: it unregisters itself on the first layout pass, then sets the span count again
     * now that the view has a width.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Below Jelly Bean only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(spanCount));
        }

    }

    protected final int calculateSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }

        // Width is 0 before the first layout pass. Return the default for now and let the listener
        // recompute once the width is known.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // The reference width split evenly among the default columns gives the target width of
            // one column, using integer division.
            int referenceColumnWidth = ScreenUtils.getReferenceWidth(context) / defaultSpanCount;

            // Pick the column count whose width is closest to the reference column width
            int columns = defaultSpanCount;
            int minDiff = Integer.MAX_VALUE;
            int lastDiff = Integer.MAX_VALUE;
            // Tries defaultSpanCount to defaultSpanCount+8 and stops once the difference rises.
            // Width 1080, referenceColumnWidth 300, default 2: diffs 240, 60, 30, 84, giving 4
            // columns.
            for (int i = 0; i < 9; i++) {
                int col = defaultSpanCount + i;
                int diff = Math.abs((width / col) - referenceColumnWidth);
                if (diff < minDiff) {
                    columns = col;
                    minDiff = diff;
                } else {
                    // A diff that is not a new minimum but has not risen since the last step keeps
                    // the search going; only a rise ends the loop early.
                    if (diff > lastDiff) {
                        break;
                    }
                }
                lastDiff = diff;
            }

            return columns;
        } else {
            return defaultSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        // Recompute now that the view is known; this may register the layout listener if the view
        // has no width yet.
        this.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }
}
