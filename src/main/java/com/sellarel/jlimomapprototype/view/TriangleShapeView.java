/*
 * Draws a solid triangle in the company primary color, pointing down to the bottom center, whose
 * top edge sags in a shallow curve. Every point is recomputed from the view's current width and
 * height on each draw.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

public class TriangleShapeView extends View {

    public TriangleShapeView(Context context) {
        super(context);
        init();
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing when there is no context, because the fill color is looked up from
        // resources through it.
        if (getContext() != null) {

            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            //Start upper left corner
            path.moveTo(0, 0);
            //This is triangle point, bottom center
            path.lineTo(getWidth() / 2, getHeight());
            //Upper right corner
            path.lineTo(getWidth(), 0);
            //Curved top edge back towards the left
            path.lineTo((int)(getWidth() - getWidth() * .05),
                    (int)(getWidth() * .06));
            // The y offsets along the top edge are fractions of the width, not the height, so a
            // wider view sags deeper whatever its height.
            path.lineTo((int)(getWidth() - getWidth() * .2),
                    (int)(getWidth() * .07));
            path.lineTo((int)(getWidth() - getWidth() * .3),
                    (int)(getWidth() * .09));
            path.lineTo((int)(getWidth() - getWidth() * .4),
                    (int)(getWidth() * .1));
            // This is the deepest point, at the horizontal center. For a width of 200, the top
            // points run (190,12), (160,14), (140,18), (120,20), (100,22), then mirror back to
            // (10,12).
            path.lineTo((int)(getWidth() - getWidth() * .5),
                    (int)(getWidth() * .11));
            path.lineTo((int)(getWidth() - getWidth() * .6),
                    (int)(getWidth() * .10));
            path.lineTo((int)(getWidth() - getWidth() * .7),
                    (int)(getWidth() * .09));
            path.lineTo((int)(getWidth() - getWidth() * .8),
                   (int)(getWidth() * .07));
            path.lineTo((int)(getWidth() - getWidth() * .95),
                    (int)(getWidth() * .06));

            // Closing adds the final segment from the last top point back to (0,0), which
            // completes the curved top edge.
            path.close();

            Paint paint = new Paint();
            //Solid color
            paint.setColor(ContextCompat.getColor(getContext(), R.color.company_primary));

            //Drawing object based on path
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }


}
