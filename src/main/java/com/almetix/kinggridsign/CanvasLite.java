/*
 * Drawing target with a small set of Canvas-like operations: bitmaps, rectangles, circles and a
 * point-style drawTo onto a given Canvas.
 */
package com.almetix.kinggridsign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public interface CanvasLite {
	void drawTo(Canvas canvas, float x , float y , Paint paint , boolean aboutCircle);
	void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint);
	void drawRect(float left, float top, float right, float bottom, Paint paint) ;
	void drawCircle(float cx, float cy, float radius, Paint paint);
}
