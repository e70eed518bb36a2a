/*
 * Custom ViewGroup that shows a list of strings as padded, grey-backed labels flowing in wrapped
 * rows. setTags rebuilds the children. onMeasure and onLayout both run the same row walk in
 * placeRows: the first only totals the height, and the second also positions each label. So the
 * measured height and the laid-out rows always break at the same places.
 */
package com.renroria.bbparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbparent.R;

import java.util.List;

/**
 * One label a tag, laid out left to right in rows that wrap.
 */
public class TagCloudView extends ViewGroup {
    /**
     * Gap in pixels between labels in a row and between rows, fixed at 8dp when the view is
     * created.
     */
    private final int spacing;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtils.dp2px(context, 8);
    }

    /**
     * Removes earlier labels first, so calling it again replaces the tags rather than appending.
     * An empty list leaves no children and a height of just the padding.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        int padding = DensityUtils.dp2px(getContext(), 4);
        for (String tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setBackgroundResource(R.color.divider_gray);
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with an unspecified width, so each label takes its full one-line
        // text width.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken as offered. The height is what the rows need, clamped by resolveSize
        // to the parent's limit.
        setMeasuredDimension(width, resolveSize(placeRows(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeRows(r - l, true);
    }

    /** Goes through the labels row by row, laying them out when asked; returns the height used. */
    private int placeRows(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Starts a new row when the label would cross the right padding, but never for the
            // first label of a row. So a label wider than the view sits alone on its own row.
            // Example with no padding, width 300 and spacing 16: labels of width 120 go at x 0 and
            // 136, and the third would end at 392, so it moves down a row.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }
}
