/*
 * Draws one hint drawable per entry of the parallel content and pz arrays, each centred on that
 * entry's p2 point, and, when requested, a scroll-thumb image at the right edge of the screen.
 * Entries are drawn in array order, so later ones paint over earlier ones. Both arrays are read on
 * every draw and must be set, through a constructor or the setters, before the view is drawn.
 */
package com.rentedex.mobile.android.conference.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rentedex.mobile.android.R;

public class RoundView extends View{

	private PointZ[] pz;
	private String[] content;
	// 气泡图标的半宽和半高
	private int wSpan = (int)getResources().getDimension(R.dimen.round_width);
	private int hSpan = (int)getResources().getDimension(R.dimen.round_heigth);
	// 是否额外显示一张滚动条滑块的图片
	private boolean isShowBitmap;
	private Context ctx;
	
	public RoundView(Context context) {
		super(context);
	}
	
	public String[] getContent() {
		return content;
	}

	public void setContent(String[] content) {
		this.content = content;
	}

	public PointZ[] getPz() {
		return pz;
	}

	public void setPz(PointZ[] pz) {
		this.pz = pz;
	}


	public RoundView(Context context, String[] content,PointZ[] pz){
		this(context);
		ctx = context;
		this.content = content;
		this.pz = pz;
	}
	
	public RoundView(Context context, String[] content,PointZ[] pz, boolean isShow){
		this(context);
		ctx = context;
		this.content = content;
		this.pz = pz;
		isShowBitmap = isShow;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The loop is bounded by pz, so content must be at least as long as pz, or content[i]
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pz.length; i++) {
			drawChart(canvas,pz[i],content[i]);
			// 在屏幕右侧绘制滚动条滑块的图片
			if(i == 0 && isShowBitmap){
		       int mThumbW = getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_width);
		       int mThumbH = getResources().getDimensionPixelSize(R.dimen.fastscroll_thumb_height);
		       Drawable d = getResources().getDrawable(R.drawable.scrollbar_handle_accelerated_anim2);
		       int width = getResources().getDisplayMetrics().widthPixels;
		       // The thumb's right edge is the display width and its top is twice pop_span down;
		       // e.g. on a 480px screen with a 20px thumb it spans x 460 to 480.
		       d.setBounds(width - mThumbW, (int)getResources().getDimension(R.dimen.pop_span)*2, 
						 width, (int)getResources().getDimension(R.dimen.pop_span)*2 + mThumbH);
		       d.draw(canvas);
			
			}
		}
	}
	
	/**
	 * With p2 at (100,200), wSpan 30 and hSpan 20 the bounds become left 70, top 180, right 130,
	 * bottom 220.
	 */
	private void drawChart(Canvas canvas,PointZ pz,String content) {
		 Drawable drawable;
		 // The text is compared by equality with the two hint strings; any other text gets
		 // conference_hint3.
		 if(content.equals(ctx.getString(R.string.conference_hint1))){
			 drawable = getResources().getDrawable(R.drawable.conference_hint1);
		 }else if(content.equals(ctx.getString(R.string.conference_hint2))){
			 drawable = getResources().getDrawable(R.drawable.conference_hint2);
		 }else{
			 drawable = getResources().getDrawable(R.drawable.conference_hint3);
		 }
		// 以p2作为图标的中心位置
		drawable.setBounds(pz.getP2().x-wSpan,pz.getP2().y-hSpan,
				               pz.getP2().x+wSpan,pz.getP2().y+hSpan);
    	drawable.draw(canvas);
	}
	
}
