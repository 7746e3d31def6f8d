// Stand-in for the StepsView widget: draws the step labels and marks the current step; see README.
package com.woyun.android.stepsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of steps: a dot per step joined by a bar, with its label below. Steps up to the current one are drawn in
 * the progress colour, the current one with a larger dot, the rest in the bar colour. The setters return the view,
 * and a() redraws it.
 */
public class StepsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private String[] labels = new String[0];
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    private int labelColor = Color.DKGRAY;
    private int current = -1;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(radius / 2);
    }

    public StepsView a(String[] labels) {
        this.labels = labels;
        return this;
    }

    public StepsView c(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public StepsView a(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public StepsView b(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public StepsView d(int currentStep) {
        this.current = currentStep;
        return this;
    }

    public void a() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + 4 * radius + paint.getFontSpacing() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.length == 0) {
            return;
        }
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) labels.length;
        float cy = getPaddingTop() + 1.5f * radius;
        for (int i = 0; i < labels.length; i++) {
            float cx = getPaddingLeft() + slot * (i + 0.5f);
            paint.setColor(i <= current ? progressColor : barColor);
            if (i > 0) {
                canvas.drawLine(cx - slot + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, i == current ? 1.5f * radius : radius, paint);
            paint.setColor(labelColor);
            canvas.drawText(labels[i], cx, cy + 2.5f * radius - paint.ascent(), paint);
        }
    }
}
