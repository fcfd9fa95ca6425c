/*
 * A WebView that reports edge drags and pinch gestures to listeners. overScrollBy adds each deltaY
 * into dexY and counts consecutive calls at the bottom edge (countB) or the top edge (countT).
 * ACTION_DOWN clears these counters, and on ACTION_UP or ACTION_CANCEL they decide whether the
 * drop listener's button or top callback fires. Every touch event also goes to a
 * ScaleGestureDetector whose onScale calls the full-screen listener. dismissBuiltInZoomControls
 * calls a hidden WebView method through reflection.
 */
package com.rentedex.mobile.android.model.common.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.content.view.drag.MotionEventCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class M1WebView extends WebView implements ScaleGestureDetector.OnScaleGestureListener{

	public interface OnDropListener {
		void button();
		void top();
	}
	
	public interface FullScreenListener {
		void fullScreen();

		void origScreen();
	}

	private OnDropListener onDropListener;
	private FullScreenListener fullScreenListener;
	/**
	 * Consecutive overscroll calls at the top edge in the current gesture.
	 */
	private int countT = 0;
	/**
	 * Consecutive overscroll calls at the bottom edge in the current gesture.
	 */
	private int countB = 0;
	/**
	 * Sum of every deltaY passed to overScrollBy since the last ACTION_DOWN, not only deltas at an
	 * edge.
	 */
	private int dexY = 0;
	private boolean isCanScale = true;
	private ScaleGestureDetector mScaleGestureDetector = null;

	public M1WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public M1WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public M1WebView(Context context) {
		super(context);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The detector sees every event first so that it can track all pointers; normal WebView
		// handling still runs for every event.
		mScaleGestureDetector.onTouchEvent(ev);

		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action){
			case MotionEvent.ACTION_DOWN:
				countT = 0;
				countB = 0;
				dexY = 0;
				break;
		}

		switch (action){
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				CMPLog.i("taggg","  countB  "+countB+" countT  "+countT+ "  dexY "+dexY);
				if (onDropListener!=null) {
					// It needs at least 4 consecutive bottom-edge calls and more than 60 px of
					// summed scroll. For top, the sum must be below 60, which includes negative
					// sums from pulling down at the top. For example, countB 5 with dexY 80 fires
					// button, and countT 5 with dexY -40 fires top.
					if (countB>3 && dexY>60) {
						onDropListener.button();
					} else if (countT>3 && dexY<60) {
						onDropListener.top();
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY,
								   int scrollX, int scrollY,
								   int scrollRangeX, int scrollRangeY,
								   int maxOverScrollX, int maxOverScrollY,
								   boolean isTouchEvent) {

		dexY=dexY+deltaY;

		// The bottom test comes first, so when content fits (scrollRangeY is 0) a scrollY of 0
		// counts as bottom and the top counter never grows.
		if (scrollY==scrollRangeY) {
			 countB++;
			 countT = 0;
		} else if (scrollY==0) {
			countB = 0;
			countT++;
		} else {
			countB = 0;
			countT = 0;
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}
	
	/**
	 * 隐藏webview上面的扩大缩小按钮
	 */
	public void dismissBuiltInZoomControls(){
		// The method is looked up on the direct superclass of the runtime class, which is WebView
		// for a plain M1WebView instance. Each failure, including NoSuchMethodException when the
		// platform lacks the method, is printed and not thrown.
		Class<? extends M1WebView> clazz = getClass();  
		Class<?> superclass = clazz.getSuperclass();  
		try {  
		    Method method = superclass.getDeclaredMethod("dismissZoomControl");  
		    method.setAccessible(true);  
		    method.invoke(this);  
		} catch (NoSuchMethodException e) {  
		    e.printStackTrace();  
		} catch (IllegalArgumentException e) {  
		    e.printStackTrace();  
		} catch (IllegalAccessException e) {  
		    e.printStackTrace();  
		} catch (InvocationTargetException e) {  
		    e.printStackTrace();  
		}  
	}

	public OnDropListener getOnDropListener() {
		return onDropListener;
	}

	public void setOnDropListener(OnDropListener onDropListener) {
		this.onDropListener = onDropListener;
	}

	public FullScreenListener getFullScreenListener() {
		return fullScreenListener;
	}

	public void setFullScreenListener(FullScreenListener fullScreenListener) {
		this.fullScreenListener = fullScreenListener;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// count tracks consecutive onScale calls in which the page scale did not change, such as a
		// pinch made at the zoom limit.
		float tempScale = getScale();
		if (oldScale==tempScale){
			count++;
		} else {
			count = 0;
			oldScale = tempScale;
		}
		boolean isCanFull = false;
		float scaleFactor = detector.getScaleFactor();

		CMPLog.i("taggggggggg",getScale()+" onScale +++++++++++++++++++++++++++++++   "+ scaleFactor+"    "+count+"    ");
		// A spread past 1.2 fires fullScreen at once. A pinch below 0.8 fires origScreen only
		// after more than 4 unchanged-scale calls. Returning true tells the detector the event was
		// handled, so it restarts its scale factor from 1; returning false lets the factor keep
		// growing.
		if (scaleFactor > 1.2f) {
			if (fullScreenListener != null) {
				fullScreenListener.fullScreen();
			}
			isCanFull = true;
		} else if (scaleFactor <0.8f && count>4) {
			if (fullScreenListener!= null) {
				fullScreenListener.origScreen();
			}
			isCanFull = true;
		}
		return isCanFull;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		CMPLog.i("taggggggggg"," onScaleBegin +++++++++++++++++++++++++++++++   "+ scaleFactor);
		// Returning true is required for the detector to deliver onScale and onScaleEnd for this
		// gesture.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		CMPLog.i("taggggggggg","onScaleEnd +++++++++++++++++++++++++++++++   "+ scaleFactor);

	}

	/**
	 * Page scale seen on the previous onScale call, compared to detect a stalled zoom.
	 */
	float oldScale = 0.0f;
	/**
	 * Number of consecutive onScale calls with an unchanged page scale.
	 */
	int count = 0;
}
