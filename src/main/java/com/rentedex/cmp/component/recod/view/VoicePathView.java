/*
 * Draws a scrolling voice-level trace into an off-screen 480x800 bitmap, which onDraw copies onto
 * the view. Each drawVoice(int) call draws one vertical line centred on the view's mid-height,
 * moves x on by 3 pixels and wipes the bitmap once x reaches the width. The no-argument drawVoice
 * starts a Handler loop that feeds random levels every 50 ms until stop() or cancle() sets the
 * stop flag.
 */
package com.rentedex.cmp.component.recod.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;

import java.util.Random;

/**
 * 录音时绘制声音轨迹的视图
 */

public class VoicePathView extends View {
	
	private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private int height;
    private int width;
    private int startX =0; 
    private int startY =0; 
    private int time =1;
    /**
     * The fixed seed makes the level sequence repeat on each process start, and because the field
     * is static, all instances share one sequence.
     */
    private static final Random random = new Random(10);
    private boolean stop ;//控制暂停
    private Handler handler = new Handler();
    public VoicePathView(Context context) {
    	this(context,null);
    }
    
    
    public VoicePathView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// The bitmap size is fixed and does not follow the view's laid-out size.
    	bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_4444);
    	canvas = new Canvas(bitmap);
    	paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setStrokeWidth(3f);
    	paint.setStrokeCap(Paint.Cap.ROUND);
    	paint.setColor(getResources().getColor(R.color.voicepath));
    }
    
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom){
    	super.onLayout(changed, left, top, right, bottom);
    	height =  bottom-top;
    	width =  right-left;
    	startY =  height/2; 
    	 
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	canvas.drawBitmap(bitmap, 0, 0, null);
    }
    
    public void drawVoice(int avg){
    	CMPLog.i("录音+"+avg);
    	// The line spans 2*avg pixels around the middle; for example, avg 10 on a 200-pixel-high
    	// view runs from y 90 to y 110.
    	canvas.drawLine(startX, getHeight()/2-avg, startX, getHeight()/2+avg, paint);
    	// x is derived from the call count, so successive lines land at 0, 3, 6 and so on.
    	startX = time*3;
    	startY = avg;
    	time++;
    	// Before onLayout runs, width is 0, so every call wipes the trace at once; on a
    	// 300-pixel-wide view, the wipe happens when time reaches 100.
    	if(startX >= width){
    		//clear
    		time=1;
    		startX=0; 
    		startY=0; 
    		bitmap.eraseColor(Color.TRANSPARENT);
    	}
    	invalidate();
    }
    
    //每 50 毫秒画一条随机长度的线，直到 stop
    public void drawVoice(){
    	// Dropping pending runnables keeps repeated calls from stacking several 50 ms loops.
    	handler.removeCallbacksAndMessages(null);
    	if(stop){
    		time=1;
    		startX=0; 
    		startY=0; 
    		bitmap.eraseColor(Color.TRANSPARENT);
    	}
    	stop = false;
    	handler.post(new VoicePathRun());
    	
    }
    
    
    class VoicePathRun implements Runnable{
		@Override
		public void run() {
			double nextDouble = random.nextDouble();
			// Squaring a value in [0,1) skews levels toward small ones: 0.5 gives 0.25*30 = 7.5,
			// which truncates to 7, and levels stay between 0 and 29.
			drawVoice((int)(Math.pow(nextDouble, 2)*30));
			if(!stop){
				handler.postDelayed(this, 50);
			}else{
				// After stop, this last tick still draws one line and then resets and clears the
				// trace.
				time=1;
	    		startX=0; 
	    		startY=0; 
	    		bitmap.eraseColor(Color.TRANSPARENT);
	    		invalidate();
			}
		}
    }
    
    public void stop(){
    	stop= true;
    }
    
    //取消并清空画布
    public void cancle(){
    	stop= true;
    	bitmap.eraseColor(Color.TRANSPARENT);
    	invalidate();
    }

	/**
	 * @param paint
	 *            the paint to set
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
