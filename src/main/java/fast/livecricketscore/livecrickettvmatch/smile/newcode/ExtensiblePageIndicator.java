/*
 * Draws a row of dots for the pages of a ViewPager. The constructor fixes the dot radius and gap
 * from screen density and builds both paints. initViewPager stores the pager and registers a
 * listener that redraws on each page change. onMeasure sizes the height to one dot plus vertical
 * padding. onDraw asks the pager for its page count and current item on every pass, so a changed
 * adapter count shows on the next redraw.
 */
package fast.livecricketscore.livecrickettvmatch.smile.newcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import fast.livecricketscore.livecrickettvmatch.smile.R;

/**
 * One dot per page of a ViewPager, in a centred row. The current page's dot is drawn in the
 * primary colour, the others in gray.
 */
public class ExtensiblePageIndicator extends View {

    /**
     * Null until initViewPager runs; getPageCount then reports zero pages and onDraw draws
     * nothing.
     */
    private ViewPager mViewPager;
    private Paint mSelectedPaint, mUnselectedPaint;
    private float mRadius, mSpacing;

    public ExtensiblePageIndicator(Context context) {
        this(context, null);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels: at density 2 the radius is 8 px and the gap 16 px.
        mRadius = 4 * density;
        mSpacing = 8 * density;
        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnselectedPaint.setColor(getResources().getColor(R.color.gray));
    }

    /**
     * Follows the pager's pages from now on. Call it after the pager has its adapter.
     */
    public void initViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a redraw is needed, as onDraw reads getCurrentItem itself.
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot's diameter plus top and bottom padding; the width is whatever the
        // parent's spec allows, through getDefaultSize.
        int desiredHeight = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        // With 3 pages, radius 8 and gap 16 the row is 48 + 32 = 80 px wide; in a 400 px view the
        // first centre is (400 - 80) / 2 + 8 = 168, then 200 and 232.
        float rowWidth = count * 2 * mRadius + (count - 1) * mSpacing;
        float x = (getWidth() - rowWidth) / 2f + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == current ? mSelectedPaint : mUnselectedPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
