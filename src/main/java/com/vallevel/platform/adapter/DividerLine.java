/*
 * Draws a one-pixel line under each RecyclerView row: getItemOffsets reserves one pixel below
 * every child, and onDraw fills that strip between the list's side paddings in light grey or in a
 * parsed colour.
 */
package com.vallevel.platform.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A 1px light-grey line under each row. */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    private DividerLine() {
        paint.setColor(0xFFEEEEEE);
    }

    public static RecyclerView.ItemDecoration getDefaultLine() {
        return new DividerLine();
    }

    /** A 1px line in the given colour, such as "#ffeeeeee". */
    public static RecyclerView.ItemDecoration getDefaultColorLine(String color) {
        DividerLine line = new DividerLine();
        // Color.parseColor throws IllegalArgumentException on a string it can't read, so a bad
        // colour fails when the decoration is created.
        line.paint.setColor(Color.parseColor(color));
        return line;
    }

    @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only attached children get a line, drawn at the child's layout bottom, which ignores
            // any translationY.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
