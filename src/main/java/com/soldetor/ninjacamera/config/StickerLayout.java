package com.soldetor.ninjacamera.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the stickers, each at the top left corner: a match-parent child fills the layout and a
 * wrap-content child takes its own size. A child added without params gets StickerLayoutParams.
 */
public class StickerLayout extends ViewGroup {

    /**
     * The inflater builds views from layout files through this two-argument constructor.
     */
    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the parent's spec, so a match-parent child under an exact spec takes the
        // full size. Gone children are skipped.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The offered sizes are taken as they are, whatever the children measure.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is placed at 0,0. Moves, scales and turns live in each sticker's image
            // matrix, not in its position.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new StickerLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class StickerLayoutParams extends LayoutParams {

        public StickerLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
