/*
 * Draws the text over two concentric circles, first the ring colour and then the fill colour,
 * after forcing the measured size to a square.
 */
package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn on a filled circle with a ring around it. The view is kept square, as wide as
 * its larger side. Colours are given as strings such as "#EA4335".
 */
public class CircularTextView extends TextView {

    /**
     * All three start at zero: width 0 lets the fill cover the ring fully, and colour 0 is
     * transparent, so the circles stay invisible until set.
     */
    private float strokeWidth;
    private int strokeColor, solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measures once for the natural size, then remeasures both sides EXACTLY at the larger one: a
     * 120×48 px text becomes 120×120.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int diameter = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int squareSpec = MeasureSpec.makeMeasureSpec(diameter, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(solidColor);

        // The smaller side keeps the circle inside the view if a parent forces a non-square size.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The fill drawn over the ring leaves a band strokeWidth wide: radius 60 with width 8 px
        // gives a fill of radius 52; super.onDraw runs last so the text lies on top.
        canvas.drawCircle(cx, cy, radius, strokePaint);
        canvas.drawCircle(cx, cy, radius - strokeWidth, circlePaint);
        super.onDraw(canvas);
    }

    /**
     * Sets the ring's width in dp.
     */
    public void setStrokeWidth(int dp) {
        // Converts dp to pixels by display density: 4 dp at density 2.0 gives 8 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * scale;
        invalidate();
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown string, before the field
        // changes.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
