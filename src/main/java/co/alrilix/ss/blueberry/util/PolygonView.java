/*
 * Custom View that fills and outlines a Region's multiPoints rings, point lists held in the [y, x]
 * canvas order that MapMethods produces. Region and Color come only through the three-argument
 * constructor. The attribute-set constructors leave them null, so onDraw uses the grey defaults
 * and adds no rings. Every ring is added to one Path, which is filled translucent and then stroked
 * opaque in the same colour.
 */
package co.alrilix.ss.blueberry.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import co.alrilix.ss.blueberry.model.Color;
import co.alrilix.ss.blueberry.model.Region;

import java.util.ArrayList;

public class PolygonView extends View {

    private Paint fillPaint;
    private Paint strokePaint;

    private Path path;
    private Context mContext;
    private Region mRegion;
    Color mColor;

    AppDelegate appDelegate = AppDelegate.getInstance();

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Requires API Level 21 or higher.
     */
    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public PolygonView(Context context, Region region, Color color) {
        super(context);
        mContext = context;
        mRegion = region;
        mColor = color;
        init(null);
    }

    private void init(AttributeSet attrs) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill opacity is 76 of 255; the region whose id matches AppDelegate's Florida region
        // drops to 38, half as opaque.
        int alpha = 76;
        int r;
        int g;
        int b;
        if(mRegion != null && mRegion.getId().equals(appDelegate.getFloridaRegion().getId())) {
            alpha = 38;
        }

        // Fill and stroke share the region colour; without a colour the fill falls back to 250
        // grey and the stroke to a darker 220 grey.
        r = mColor != null ? mColor.getR().intValue() : 250;
        g = mColor != null ? mColor.getG().intValue() : 250;
        b = mColor != null ? mColor.getB().intValue() : 250;
        fillPaint.setColor(android.graphics.Color.argb(alpha,r, g, b));


        r = mColor != null ? mColor.getR().intValue() : 220;
        g = mColor != null ? mColor.getG().intValue() : 220;
        b = mColor != null ? mColor.getB().intValue() : 220;
        strokePaint.setColor(android.graphics.Color.rgb(r, g, b));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        float density = getContext().getResources().getDisplayMetrics().density;
        // One density-independent pixel, so the outline is equally thin on any screen density.
        strokePaint.setStrokeWidth(1.f * density);

        if(mRegion != null && mRegion.getMultiPoints() != null && mRegion.getMultiPoints().size() > 0) {
            for (int a = 0; a < mRegion.getMultiPoints().size(); a++) {
                ArrayList<ArrayList<Double>> nextPolygon = mRegion.getMultiPoints().get(a);
                for (int c = 0; c < nextPolygon.size(); c++) {
                    ArrayList<Double> nextPoint = nextPolygon.get(c);
                    if (c == 0) {
                        // Index 1 is the horizontal and index 0 the vertical coordinate. moveTo at
                        // each ring's first point starts a separate subpath, and close() joins its
                        // last point back to the first.
                        path.moveTo(nextPoint.get(1).floatValue(), nextPoint.get(0).floatValue());
                    } else {
                        path.lineTo(nextPoint.get(1).floatValue(), nextPoint.get(0).floatValue());
                    }
                }
                path.close();
            }
        }




        // Path
        canvas.drawPath(path, fillPaint);
        // Stroking after filling keeps the outline on top of the fill's edge.
        canvas.drawPath(path, strokePaint);

    }
}
