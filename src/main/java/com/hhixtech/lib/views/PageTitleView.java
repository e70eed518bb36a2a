/*
 * Builds a horizontal bar in code with back, title and more. BaseActivity puts one above every
 * screen's content and exposes it as mPageTitle.
 */
package com.hhixtech.lib.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.utils.DensityUtils;

/**
 * The title bar: a back button that closes the activity, the title, and a "more" button.
 */
public class PageTitleView extends LinearLayout {
    /** A tap on the title. */
    public interface IClick {
        void onClick();
    }

    private final TextView titleText;
    private final TextView moreButton;

    /**
     * context must be an Activity, since the back button casts it in order to finish.
     */
    public PageTitleView(final Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp on every side, converted to pixels for this screen's density.
        int padding = DensityUtils.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);
        TextView backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        moreButton = new TextView(context);
        moreButton.setText("更多");
        addView(backButton);
        // Width 0 with weight 1 lets the title fill the space between the two buttons, with its
        // text centred there.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(moreButton);
    }

    public void setTitleName(int resId) {
        titleText.setText(resId);
    }

    public void hideMoreBtn() {
        // GONE rather than INVISIBLE, so the weighted title widens into the freed space.
        moreButton.setVisibility(GONE);
    }

    /** Shows the text with the drawable on its right. */
    public void setTitleDrawRight(int drawableRes, String text) {
        titleText.setText(text);
        // A drawableRes of 0 shows no drawable.
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setTitleListener(final IClick click) {
        // Replaces any earlier title listener.
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick();
            }
        });
    }
}
