/*
 * Draws a route on the map as dark-grey straight segments joining each stored point to the next,
 * in list order. On every redraw each pair of neighbouring points is projected from map
 * coordinates to screen pixels through the map view's current projection, so the line follows
 * panning and zooming. The point list is kept by reference and read on each draw.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.Overlay;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;

import java.util.List;

public class MyOverlay extends Overlay{
	//用来画一些简单形状
    private List<SaBaseGeoPoint> pointList;
    public MyOverlay(List<SaBaseGeoPoint> pointList) {
        this.pointList=pointList;
    }
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
        // The loop stops one short of the end because each pass uses i and i + 1, so a list with 0
        // or 1 points draws nothing and 4 points draw 3 segments.
        for(int i = 0;i < pointList.size() - 1; i++){
            // 相邻两点经过投影转换后在mapview上画线，两点为线的顶点
            Point screenPts0 = new Point();
            // Projection is redone on every draw because pixel positions change whenever the map
            // moves or zooms.
            mapView.getProjection().toPixels(pointList.get(i), screenPts0);
            Point screenPts1 = new Point();
            mapView.getProjection().toPixels(pointList.get(i + 1), screenPts1);
            Paint paintLine = new Paint();
            paintLine.setColor(Color.DKGRAY);// 深灰色
            paintLine.setStrokeWidth(3); // 设置线宽
            paintLine.setStrokeCap(Paint.Cap.ROUND); // 笔触工具设置
            paintLine.setStyle(Paint.Style.STROKE); // 绘图风格
            paintLine.setAntiAlias(true); // 抗锯齿
            canvas.drawLine(screenPts0.x, screenPts0.y, screenPts1.x, screenPts1.y, paintLine);
        }
    }
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
    	   return super.onTap(p, mapView);
    }
}
