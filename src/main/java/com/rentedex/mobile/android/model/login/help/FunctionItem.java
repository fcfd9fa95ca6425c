/*
 * Fragment showing one page of an introductory walkthrough. It inflates a fixed layout and reads a
 * drawable id and a page number from its arguments. It then sets the page-indicator image and a
 * tip line for that page. Page 5 works differently: it hides the tip and shows the image in a
 * second image view.
 */
package com.rentedex.mobile.android.model.login.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseFragment;

public class FunctionItem extends BaseFragment{
	
	/**
	 * Argument keys: callers put the drawable id and page number into the fragment's argument
	 * Bundle under these names before the view is created.
	 */
	public static final String C_iFunctionItem_ImageID ="imageID";

	public static final String C_iFunctionItem_Count ="count";
	
	/**
	 * A value of -1 means no image was supplied, so the layout's own image stays. The count
	 * defaults to page 1.
	 */
	private int imageId = -1;
	private int count = 1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.fragment_function_item,null);
		ImageView asyImg = (ImageView)v.findViewById(R.id.iv_flowlist_hander);
		ImageView imgCount = (ImageView)v.findViewById(R.id.img_iw_count);
		ImageView asyImg2 = (ImageView)v.findViewById(R.id.iv_flowlist_hander2);
		TextView tvTip = (TextView)v.findViewById(R.id.tv_iw_tip);
		
		asyImg.setVisibility(View.VISIBLE);
		asyImg2.setVisibility(View.GONE);
		
		// Arguments are read again on each view creation and overwrite the fields. Without a
		// Bundle, the values already in the fields are kept.
		Bundle bundle = getArguments();
		if (bundle != null){
			imageId = bundle.getInt(C_iFunctionItem_ImageID, -1);
			count = bundle.getInt(C_iFunctionItem_Count, 1);
		}
		
		if (imageId != -1){
			asyImg.setImageResource(imageId);
		}
		
		switch (count) {
		case 1:
			imgCount.setImageResource(R.drawable.ic_welpage_1);
			tvTip.setText("语音及时说，交流更便捷。");
			break;
		case 2:
			imgCount.setImageResource(R.drawable.ic_welpage_2);
			tvTip.setText("业务随身带，管理更轻松。");
			break;
		case 3:
			imgCount.setImageResource(R.drawable.ic_welpage_3);
			tvTip.setText("消息通知，即时到达。");
			break;
		case 4:
			imgCount.setImageResource(R.drawable.ic_welpage_4);
			tvTip.setText("快速审批，随时随地。");
			break;
		case 5:
			imgCount.setImageResource(R.drawable.ic_welpage_5);
			
			tvTip.setVisibility(View.GONE);
			if (imageId != -1){
				asyImg2.setImageResource(imageId);
			}
			asyImg2.setVisibility(View.VISIBLE);
			asyImg.setVisibility(View.GONE);
			break;
		// Any count outside 1 to 5, such as 0 or 6, falls back to page 1's indicator image and
		// tip.
		default:
			imgCount.setImageResource(R.drawable.ic_welpage_1);
			tvTip.setText("语音及时说，交流更便捷。");
			break;
		}
		return v;
	}
}
