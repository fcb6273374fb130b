/*
 * Draws a filled circle whose diameter equals the measured width. setColorResource supplies the
 * paint that onDraw uses, so it is called before the dot is drawn.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class DotView extends View
{
	private Context viewContext;
	private Point center;
	private float diameter;
	private Paint fillPaint;

	public DotView(Context context)
	{
		super(context);

		// Cache off for later
		viewContext = context;

		center = new Point();
	}

	public final void setColorResource(int colorResourceId)
	{
		int color = ContextCompat.getColor(getContext(), colorResourceId);
		// Each call builds a new fill paint, so a later call simply replaces the dot's color.
		Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setAntiAlias(true);
		outerPaint.setStyle(Paint.Style.FILL);
		outerPaint.setColor(color);

		fillPaint = outerPaint;
	}

	// The dot's size and center follow the measured width.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int size = View.MeasureSpec.getSize(widthMeasureSpec);

		// A width of 30 px gives a diameter of 30 and a center at (15, 15), so the circle fills a
		// square of that width.
		diameter = size;

		center.x = size / 2;
		center.y = size / 2;

		// Use the square value otherwise have to compensate for size of the rectangle.
		setMeasuredDimension(size, widthMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawCircle(center.x, center.y, diameter / 2, fillPaint);
	}
}
