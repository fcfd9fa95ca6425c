/*
 * Static helpers shared by activities of the app. They cover a logout dialog that can finish the
 * calling activity, the jump to the main screen, and short date labels for lists. They also show
 * or hide the "no content" hint, draw list rows and build contact display names. One static
 * counter is shared by every call that draws a row, so row shading depends on how many rows were
 * drawn before in the whole process.
 */
package com.rentedex.mobile.android.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.HomeActivity;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexMainActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.utils.ContentUtils;
import com.rentedex.mobile.android.service.SAAuthorizationService;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentListItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonMethodActivity {

	/**
	 * Row counter shared across all lists and never reset, so the first row of a new list
	 * continues the parity of the previous one.
	 */
	private static int itimState = 1;
	
	// 会议通知攻击类 判断是否有附件
	private static final String C_sPropertyKey_Conference_HasAttachments = "hasAttachments";
	// 会议通知攻击类 获取内容类型
	private static final String C_sPropertyKey_Conference_ContentType = "contentType";
	
	/**
	 * 跳转至登陆页面
	 */
	public static void jumpToLoginActivity(final SABaseActivity activity){
		// The dialog opens with the strings from R.array.arryItems; the index of the picked item
		// decides what happens next.
		String[] arryItems = activity.getResources().getStringArray(R.array.arryItems);
		String pleaseSelect = activity.getResources().getString(R.string.dialog_select);
		creatSingleDloig(activity,pleaseSelect, arryItems, 0);
    }    
    
    /**
     * 创建单选dialog
     */
    private static Dialog creatSingleDloig(final SABaseActivity activity,String title, String[] items, int choiceItem){
    	// Picking a list item passes its index to jumpToLoginActivityByWhichButton, and the
    	// negative button only dismisses the dialog.
    	String cancel = activity.getResources().getString(R.string.common_cancel);
    	Dialog d = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						jumpToLoginActivityByWhichButton(activity,dialog, whichButton);
					}})
			    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	dialog.dismiss();
			        }
			    })
				.create();
    	d.show();
    	return d;
    }
    
    private static void jumpToLoginActivityByWhichButton(final SABaseActivity activity,DialogInterface dialog, int whichButton){
    	// The update flag is set only when the logout item is picked.
		SAAuthorizationService authorizationManager = SAAuthorizationService.getInstance();
		// Any index other than 0 or 1 skips logout but still reaches finish below.
		switch(whichButton) 
		{
			case 0://退出应用
			{
				HomeActivity.isUpdata = true;
				// The logout request is asynchronous and its result is ignored. The activity is
				// finished right after the request is issued, without waiting for the reply.
				authorizationManager.logout(
							   activity.getToken(),
								new AbsSADataProccessHandler<Void, Void, Boolean>(activity,activity.getBizURL(),activity.getSessionHandler()){
	
						public void onSuccess(Boolean data) {
						}
				});
				dialog.cancel();
				break;
			}
			case 1://取消操作
			{
				dialog.cancel();
				return;
			}
		}
		// Picking "cancel" from the list returns before this, so the activity stays open.
		activity.finish();
    }
    
    /**
     * 跳转至主页面
     */
    public static void jumpToMainActivity(final SABaseActivity activity){
    	// Starts the main activity and closes the current one, so the back key does not return to
    	// it.
    	Intent in = new Intent();
    	in.setClass(activity, RentedexMainActivity.class);
		activity.startActivity(in);
		activity.finish();
    }
    
	/**
     * 设置标记时间，判断是否是当天
     */
    public static String setListTime(String pDate){
    	Date date = new Date();
    	// Uses the default time zone, so "today" follows the device clock.
    	SimpleDateFormat dataFore = new SimpleDateFormat("yyyy-MM-dd");
    	String today = dataFore.format(date.getTime());
    	// pDate must hold a date in the form yyyy-MM-dd in its first ten characters, and a null or
    	// shorter string throws. For a value shaped like "yyyy-MM-dd HH:mm:ss" that falls on
    	// today, characters 10 to 15 give " HH:mm", with the leading space. Any other day gives
    	// the ten-character date. On today's date a string shorter than 16 characters throws.
    	String listDate = pDate.substring(0, 10);
    	String nowDate=null;
    	if(today.equals(listDate)){
    		 nowDate=pDate.substring(10, 16);
    	}else{
    		 nowDate=pDate.substring(0, 10);
    	}
    	
    	return nowDate;
    }
    
    /** 
     * 当查询内容为没有返回时设置自定义提示
     */
    public static void setNoContentHint(SABaseActivity activity , RentedexPageObject<RentedexDocumentListItem> data,String hintContext,int id){
    	TextView contentHint = (TextView)activity.findViewById(R.id.tv_nocontent_hint);
    	// An empty page shows the hint with the given text and hides the view with the given id.
    	// Otherwise the hint is hidden, the view is shown and the hint text is reset to the
    	// default no-content string.
    	if(data.getTotal() == 0){
    		contentHint.setText(hintContext);
    		activity.findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
    		activity.findViewById(id).setVisibility(View.GONE);
    	}else{
    		activity.findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
    		activity.findViewById(id).setVisibility(View.VISIBLE);
    		contentHint.setText(activity.getResources().getString(R.string.common_noContent));
    	}
    }
    /** 
     * 当查询内容为没有返回时设置自定义提示
     */
    public static void setNoContentHint(SABaseActivity activity , boolean isContent,String context,int id){
    	TextView contentHint = (TextView)activity.findViewById(R.id.tv_nocontent_hint);
    	// A true flag shows the hint and hides the view. A false flag hides the hint and restores
    	// the default text.
    	if(isContent){
    		contentHint.setText(context);
    		activity.findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
    		activity.findViewById(id).setVisibility(View.GONE);
    	}else{
    		activity.findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
    		activity.findViewById(id).setVisibility(View.VISIBLE);
    		contentHint.setText(activity.getResources().getString(R.string.common_noContent));
    	}
    }
    /** 
     * 当查询内容为没有返回时设置自定义提示
     */
    public static void setNoContentHint(SABaseActivity activity , boolean isContent,int id){
    	// Same as the boolean overload, with the default no-content string as the hint text.
    	setNoContentHint(activity , isContent,activity.getString(R.string.common_noContent), id);
    }
    
    /**
     * 分页无条目时
     */
    public static void setNoContentHint(SABaseActivity activity , String hintContext,int id){
    	// Always shows the hint and hides the view, with no check on the data.
    	TextView contentHint = (TextView)activity.findViewById(R.id.tv_nocontent_hint);
    	contentHint.setText(hintContext);
		activity.findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
		activity.findViewById(id).setVisibility(View.GONE);
    }

    /**
     * 消息列表ListView的条目绘画
     * @param context
     * @param hasAttachments 是否有附件 
     * @param contentTypeValue 类型值
     * @param v
     */
    public static void ondrowListItem(Context context ,boolean hasAttachments,int contentTypeValue,View v){
    	//设置条目单双行背景色不同
		if(itimState % 2 ==0){//设置背景色为蓝色和白色交错
    		v.setBackgroundResource(R.drawable.list_bluecolor_selector);
    		v.getBackground().setAlpha(70);
    	}else{
    		v.setBackgroundResource(R.drawable.list_whitecolor_select);
    		v.getBackground().setAlpha(70);
    	}
		itimState++;

    	//设置有无附件
    	ImageView img = (ImageView)v.findViewById(R.id.flow_content_image);
    	ImageView imgHasAtt =  (ImageView)v.findViewById(R.id.att_imageview);
    	boolean hasAtt = hasAttachments;
    	int contentType =contentTypeValue;

    	// INVISIBLE keeps the attachment icon's space, so rows with and without attachments keep
    	// the same layout.
    	if(hasAtt){
    		imgHasAtt.setVisibility(View.VISIBLE);
    	}else{
    		imgHasAtt.setVisibility(View.INVISIBLE);
    	}
    	img.setVisibility(View.VISIBLE);
    	// ContentUtils picks the drawable for the content type value.
    	img.setBackgroundDrawable(context.getResources().getDrawable(ContentUtils.getContentImage(contentType)));
    }
    
    /**
     * 是否为最新消息置顶消息（如公告，通告，新闻，调查）是否为最新显示不同的图标
     */
    public static void setPublicinfoListNewAndTop(boolean isNews,boolean isTop,View v){
    	// Each icon is shown when its flag is true and set to GONE otherwise.
    	ImageView ivNew = (ImageView)v.findViewById(R.id.iv_new);
    	ImageView ivTop = (ImageView)v.findViewById(R.id.iv_top);
    	
    	if(Boolean.valueOf(isNews) != null){
    		if(isNews){
    			ivNew.setVisibility(View.VISIBLE);
    		}else{
    			ivNew.setVisibility(View.GONE);
    		}
    	}else{
    		ivNew.setVisibility(View.GONE);
    	}
    	
    	if(Boolean.valueOf(isTop) != null){
    		if(isTop){
    			ivTop.setVisibility(View.VISIBLE);
    		}else{
    			ivTop.setVisibility(View.GONE);
    		}
    	}else{
    		ivTop.setVisibility(View.GONE);
    	}
    }
    
    /**
     * @param activity
     * @param id 控件id
     *  当点击ListView中的某记录时，可以先调出一个“加载”的图标提示，图标逐帧动画。
     */
    public static ImageView setImageViewAnimotion(SABaseActivity activity ,int id) {
    	//加载用于首页的动画
    	final ImageView rocketImage = (ImageView) activity.findViewById(id);
    	// The frame animation comes back from getBackground as an AnimationDrawable.
    	rocketImage.setBackgroundResource(R.anim.loading_sroll);
    	// Get the background, which has been compiled to an AnimationDrawable object.
    	final AnimationDrawable rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
    	// 在绘制前才启动动画
		rocketImage.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					// The listener removes itself, so the animation starts once, on the first
					// draw. Returning true lets that draw go ahead.
					public boolean onPreDraw() {		                	
						rocketImage.getViewTreeObserver().removeOnPreDrawListener(this);
						rocketAnimation.start();
						return true;
					}
				}
		);
    	
    	return rocketImage;
    }
    
    /**
     * 通讯录列表及弹出框显示最多，不同单位元素名称
     * @param activity
     * @param person
     */
    public static String getCompanyNameForDifferent(SABaseActivity activity ,RentedexPerson person){
    	// Outside server type "A6", a person whose company id differs from the current one gets
    	// the company short name appended in parentheses. For name X and short name Y the result
    	// is "X(Y)". A null server type throws here.
    	long curuuentCompanyID = activity.getCompanyID();
    	String name = person.getName();
    	//通讯录列表及弹出框显示最多，不同单位元素名称
    	if(!activity.getServerType().equals("A6")){
    		if(null != person.getBelongCompany()){
    			RentedexCompany company = person.getBelongCompany();
    			long companyID =company.getId();
    			if(curuuentCompanyID != companyID){
    				  name = name+"("+
    					company.getShortName()+")"; 	 
    			}
    		}	
    	}
    	
    	return name;
    }
}
