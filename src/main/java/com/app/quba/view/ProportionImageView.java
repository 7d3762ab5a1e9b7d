/*
 * Reads a height-to-width ratio from the layout attributes and, after the normal measure, replaces
 * only the height.
 */
package com.app.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.quba.R;

/**
 * 按固定宽高比显示的图片：高度 = 宽度 * ratio (布局属性 app:ratio，高/宽)。
 */
public class ProportionImageView extends ImageView {
    private float ratio;

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView);
        ratio = a.getFloat(R.styleable.ProportionImageView_ratio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            // Width 300 with ratio 0.5 gives height 150. A missing or non-positive ratio keeps the
            // measured size. The cast truncates, so 101 × 0.75 = 75.75 becomes 75.
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
