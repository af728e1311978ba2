/*
 * Paints a gray rule one pixel high below each child the RecyclerView has attached at draw time,
 * so rows that are not laid out get no line. Drawing happens in onDrawOver, so the rule lies over
 * the rows rather than under them. The Paint is built once in the constructor and reused for every
 * frame.
 */
package fast.livecricketscore.livecrickettvmatch.smile.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fast.livecricketscore.livecrickettvmatch.smile.R;

/**
 * Draws a one-pixel line under every row of a RecyclerView, across the list's padded width.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;

    public SimpleDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.gray));
        mPaint.setStrokeWidth(1);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the padded inner width; for example, a width of 1080 with 16 of right
        // padding ends the line at 1064.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's bottom margin; for example, bottom 200 with
            // bottomMargin 8 gives a rect from y 208 to 209.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + 1, mPaint);
        }
    }
}
