/*
 * RecyclerView asks getItemOffsets for the gap below each row and then calls onDraw, which paints
 * a bar into exactly that gap. Both use the same height, or the bar would overlap the rows.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given colour and height under each row of a vertical list, inset by the given
 * left and right margins.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int marginLeft;
    private final int marginRight;
    private final int height;

    /**
     * Margins and height are in pixels; colorRes is a colour resource read once here.
     */
    public DividerItemDecoration(Context context, int marginLeft, int marginRight, int colorRes, int height) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.height = height;
        paint.setColor(context.getResources().getColor(colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // E.g. a 1080-pixel-wide list without padding, with margins of 32, draws from x 32 to
        // 1048.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each bar starts at the child's bottom edge, inside the offset reserved above.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
