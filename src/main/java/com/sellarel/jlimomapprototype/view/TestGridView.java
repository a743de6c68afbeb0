/*
 * A GridView whose measured height fits every row of its adapter at 50 dp per row, with one row as
 * the minimum, even when the adapter is empty or missing.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

public class TestGridView extends GridView {
    public static final String TAG = "com.sellarel.jlimomapprototype.view.TestGridView";


    public TestGridView(Context context) {
        super(context);
    }

    public TestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final ListAdapter adapter = getAdapter();
        int n = 0;
        if (adapter == null) {
            n = 0;
        } else {
            n = getAdapter().getCount();
        }
        final int columns = getNumColumns();

        // every row is 50dp high, at least one row is shown
        int totalHeight = 0;
        if (n > 0 && columns > 0) {
            // Rounds the row count up. Example: 7 items in 3 columns leaves a remainder of 1,
            // giving one row plus (7 - 1) / 3 = 2, so 3 rows and 150 dp.
            int rows = n % columns > 0 ? 1 : 0;
            rows += (n - n % columns) / columns;
            totalHeight = (int) DisplayUtils.dp2pixel(getContext(), 50) * rows;
        }

        // The one-row minimum also covers the case where the columns > 0 guard skipped the
        // division.
        totalHeight = totalHeight > DisplayUtils.dp2pixel(getContext(), 50) ? totalHeight : (int) DisplayUtils.dp2pixel(getContext(), 50);

        final int expandSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthMeasureSpec, expandSpec);


    }
}
