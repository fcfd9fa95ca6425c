/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mapabc.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: draws its overlays over a plain background, pans with the finger and places
 * child views (popups) at map points through MapView.LayoutParams.
 */
public class MapView extends ViewGroup {

    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 18;

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController(this);
    private final Projection mProjection = new Projection(this);
    private GeoPoint mCenter = new GeoPoint(39909230, 116397428);
    private int mZoom = 12;
    private boolean mGestureRotate = true;
    private GestureDetector mGestureDetector;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        // Only this flat colour lies under the overlays. The stub draws no map tiles, while the
        // SDK's MapView renders the base map beneath its overlays.
        setBackgroundColor(Color.rgb(0xee, 0xeb, 0xe4));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                double e6PerPixel = e6PerPixel(mZoom);
                mCenter = new GeoPoint((int) (mCenter.getLatitudeE6() - dy * e6PerPixel),
                        (int) (mCenter.getLongitudeE6() + dx * e6PerPixel));
                requestLayout();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                GeoPoint p = mProjection.fromPixels((int) e.getX(), (int) e.getY());
                for (int i = mOverlays.size() - 1; i >= 0; i--) {
                    if (mOverlays.get(i).onTap(p, MapView.this)) {
                        invalidate();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GeoPoint p = mProjection.fromPixels((int) e.getX(), (int) e.getY());
                for (int i = mOverlays.size() - 1; i >= 0; i--) {
                    if (mOverlays.get(i).onLongPress(p, e, MapView.this)) {
                        return;
                    }
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoomLevel(mZoom + 1);
                return true;
            }
        });
    }

    /**
     * The scale is the same at every latitude, so this stub's projection is linear. The SDK's
     * tiled map uses a Mercator projection, where the vertical scale grows towards the poles. At
     * the default zoom 12 this gives 360E6 / (256 × 4096) ≈ 343 micro-degrees per pixel, both
     * across and down.
     */
    static double e6PerPixel(int zoom) {
        // 256-pixel tiles cover 360 degrees at zoom 0
        return 360E6 / (256.0 * (1 << zoom));
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public MapController getController() {
        return mController;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    public int getZoomLevel() {
        return mZoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setMapGestureRotate(boolean rotate) {
        mGestureRotate = rotate;
    }

    public boolean isMapGestureRotate() {
        return mGestureRotate;
    }

    void setCenterPoint(GeoPoint center) {
        mCenter = center;
        requestLayout();
        invalidate();
    }

    int setZoomLevel(int zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        requestLayout();
        invalidate();
        return mZoom;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point point = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            int alignment = LayoutParams.TOP_LEFT;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams mlp = (LayoutParams) lp;
                if (mlp.point != null) {
                    mProjection.toPixels(mlp.point, point);
                    x = point.x;
                    y = point.y;
                }
                x += mlp.x;
                y += mlp.y;
                alignment = mlp.alignment;
            }
            if ((alignment & LayoutParams.CENTER_HORIZONTAL) == LayoutParams.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if ((alignment & LayoutParams.RIGHT) == LayoutParams.RIGHT) {
                x -= w;
            }
            if ((alignment & LayoutParams.BOTTOM) == LayoutParams.BOTTOM) {
                y -= h;
            } else if ((alignment & LayoutParams.CENTER_VERTICAL) == LayoutParams.CENTER_VERTICAL) {
                y -= h / 2;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0,
                LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, LayoutParams.TOP_LEFT);
    }

    /**
     * Places a child at a map point, shifted by x/y pixels and aligned by the Gravity-like flags.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public static final int LEFT = 3;
        public static final int RIGHT = 5;
        public static final int TOP = 48;
        public static final int BOTTOM = 80;
        public static final int CENTER_HORIZONTAL = 1;
        public static final int CENTER_VERTICAL = 16;
        public static final int CENTER = 17;
        public static final int TOP_LEFT = 51;
        public static final int BOTTOM_CENTER = 81;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
