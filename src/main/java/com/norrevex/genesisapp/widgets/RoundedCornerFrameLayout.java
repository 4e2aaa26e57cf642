package com.norrevex.genesisapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with rounded corners. The corners are painted over the children in the corner
 * colour, which should be the colour behind this view (callers use the page background), so the
 * children look clipped. setEnabled(false) turns the rounding off, e.g. for full-width items.
 */
public class RoundedCornerFrameLayout extends FrameLayout {
    private static final float CORNER_RADIUS_DP = 8f;

    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cornerPath = new Path();
    private final float radiusPx;

    public RoundedCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radiusPx = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        cornerPaint.setColor(Color.WHITE);
        cornerPath.setFillType(Path.FillType.EVEN_ODD);
    }

    public int getCornerColor() {
        return cornerPaint.getColor();
    }

    public void setCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * The corner path is the view's rectangle minus its rounded rectangle, so only the four
     * corner pieces get painted.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerPath.reset();
        cornerPath.addRect(0, 0, w, h, Path.Direction.CW);
        cornerPath.addRoundRect(0, 0, w, h, radiusPx, radiusPx, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isEnabled()) {
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }
}
