/*
 * Converts a dp gap to pixels once, then gives every cell the same inset on all four sides.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells by the given dp: half of it on each side of each cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // Two neighbouring cells add their halves together, so 8dp at density 2 is 16 pixels, or 8
        // per side. The cast truncates, so 3dp at density 1.5 gives 2 per side.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
