/*
 * Stand-in for HappyBubble (not served by any registry here): a frame drawn as a rounded bubble
 * with a pointer ("look") on its top or bottom edge and a soft shadow.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Points only up or down and has no XML constructor in this stub, unlike HappyBubble, whose bubble
 * may also point left or right.
 */
public class BubbleLayout extends FrameLayout {
    /**
     * The shadow size is fixed here, while HappyBubble lets its radius and offsets be set.
     */
    private static final int SHADOW = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int bubbleColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private int lookLength = 16;
    private int lookWidth = 16;
    private int bubbleRadius = 8;
    private boolean lookUp = true;
    private int lookX = -1;

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setLookLength(int length) {
        lookLength = length;
        updatePadding();
    }

    public void setLookWidth(int width) {
        lookWidth = width;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        updatePadding();
    }

    /** Puts the look on the top edge (up) or the bottom edge, centred on x (-1: the middle). */
    void setLook(boolean up, int x) {
        lookUp = up;
        lookX = x;
        updatePadding();
    }

    private void updatePadding() {
        int side = SHADOW + bubbleRadius / 2;
        setPadding(side, side + (lookUp ? lookLength : 0), side, side + (lookUp ? 0 : lookLength));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float top = SHADOW + (lookUp ? lookLength : 0);
        float bottom = h - SHADOW - (lookUp ? 0 : lookLength);
        float x = lookX < 0 ? w / 2f : Math.max(SHADOW + bubbleRadius + lookWidth / 2f,
                Math.min(lookX, w - SHADOW - bubbleRadius - lookWidth / 2f));
        path.reset();
        path.addRoundRect(new RectF(SHADOW, top, w - SHADOW, bottom), bubbleRadius, bubbleRadius, Path.Direction.CW);
        float edge = lookUp ? top : bottom;
        path.moveTo(x - lookWidth / 2f, edge);
        path.lineTo(x, lookUp ? edge - lookLength : edge + lookLength);
        path.lineTo(x + lookWidth / 2f, edge);
        path.close();
        paint.setColor(bubbleColor);
        paint.setShadowLayer(SHADOW, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
