/*
 * Opens a separate companion sharing app with the fields of one news item or, when that app is not
 * installed, offers to download it. share2WxDajia asks getAppOpenIntentByPackageName for an
 * explicit launch intent. A null result sends control to downloadDialog; otherwise the news fields
 * are copied into extras under this class's key constants and the activity is started. The integer
 * constants list the share types, destinations and sources that go with those keys, and the class
 * keeps no state.
 */
package com.rentedex.mobile.android.model.uc.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.List;

/**
 * 微信相关工具类
 */
public class WechatUtils {
	
	/**
	 * 微信接口所需要的参数<br>
	 *
	 */
	public static final String C_sShare2Wechat_Param_TextOrUrl = "textOrUrl",
		C_sShare2Wechat_Param_ShareType = "shareType",
		C_sShare2Wechat_Param_Webpage_Title = "webpage_title",
		C_sShare2Wechat_Param_Webpage_Des = "webpage_des";
	/**
	 * 分享到微信的内容类型 <br/>
	 * <li>  C_iShare2WechatType_AppInfo =7 应用信息 M01
	 * <li>  C_iShare2WechatType_Emoj = 8 微信表情共享 M03
	 */
	public static final int C_iShare2WechatType_AppInfo = 7,C_iShare2WechatType_Emoj = 8;
	/**
	 * Content-type codes 2 to 6 are text, image, music, video and webpage; together with 7 and 8
	 * above they are the values meant for the share-type key.
	 */
	public static final int C_iShare2WechatType_Text = 2, 
			C_iShare2WechatType_Img = 3,
			C_iShare2WechatType_Music = 4,
			C_iShare2WechatType_Video = 5, 
			C_iShare2WechatType_Webpage = 6;
	
	/**
	 * 微信接口所需要的参数<br>
	 *
	 */
	public static final String //分享到微信 或者 微信朋友圈
				C_sShare2Wechat_Param_ShareDes = "shareDes",
			// 显示成ShareActivity时的参数名
			C_sShowShareActivity_IsForwordToWeixin = "isForwordToWeixin",
			C_sShowShareActivity_IsForwordToWork = "isForwordToWork",
			C_sShowShareActivity_From = "from";
	/**
	 * 调用分享至微信的来源<br>
	 */
	public static final int C_iShare2Wechat_Wechat = 0,//分享到微信
			C_iShare2Wechat_WechatCircle = 1;//分享到微信朋友圈
	
	/**
	 * Source codes for the from key are 0 for the personal centre and 1 for messages, but
	 * share2WxDajia itself puts the news module type under that key.
	 */
	public static final int C_iShowShareActivity_From_UC = 0,//个人中心
			C_iShowShareActivity_From_News = 1;//消息
	
	/** 分享到微信大家 */
	public static void share2WxDajia(BaseActivity baseActivity,MNews news){
		// A null intent means no activity of the named package answered the main-action query, so
		// the user is offered the download instead of a launch.
		Intent intent = getAppOpenIntentByPackageName(baseActivity, "com.android.rentedex2wechat");
		if(intent == null){
			downloadDialog(baseActivity);
		}else{
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra(WechatUtils.C_sShowShareActivity_From, news.getModuleType());
			intent.putExtra(WechatUtils.C_sShowShareActivity_IsForwordToWeixin, news.isForwordToWeixin());
			intent.putExtra(WechatUtils.C_sShowShareActivity_IsForwordToWork, news.isForwordToWork());
			intent.putExtra(WechatUtils.C_sShare2Wechat_Param_TextOrUrl, news.getContextJson());
			// The value under the share-type key comes from the news import level, not from the
			// type constants above.
			intent.putExtra(WechatUtils.C_sShare2Wechat_Param_ShareType, news.getImportLevel());
			intent.putExtra(WechatUtils.C_sShare2Wechat_Param_Webpage_Title, news.getTitle());
			String body = news.getBrief();
			// A brief that is null or empty makes the description two lines: the starting member's
			// name, then the creation time formatted as yyyy-MM-dd HH:mm.
			if(body == null || body.equals("")){
				intent.putExtra(WechatUtils.C_sShare2Wechat_Param_Webpage_Des, news.getStartMemberName() + "\n" + TransitionDate.DateToStr(news.getCreateDate(), "yyyy-MM-dd HH:mm"));
			}else{
				intent.putExtra(WechatUtils.C_sShare2Wechat_Param_Webpage_Des, body);
			}
			baseActivity.startActivity(intent);
		}
	}
	
	/**
	 * Scans every activity that answers ACTION_MAIN with the default category and keeps the first
	 * one whose package matches. The returned intent is made explicit with that package and
	 * activity name, and it is null when nothing matched. The new-task flag lets it be started
	 * outside an existing task.
	 */
	private static Intent getAppOpenIntentByPackageName(Context context,String packageName){  
		String mainAct = null;  
		PackageManager pkgMag = context.getPackageManager();  
		Intent intent = new Intent(Intent.ACTION_MAIN);  
		intent.addCategory(Intent.CATEGORY_DEFAULT);  
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);            
		List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);  
		for (int i = 0; i < list.size(); i++) {  
			 ResolveInfo info = list.get(i);  
			 if (info.activityInfo.packageName.equals(packageName)) {  
				mainAct = info.activityInfo.name;  
				break;  
			 }  
		   }  
		// TextUtils.isEmpty catches both a search with no match and a match whose activity name is
		// empty.
		if (TextUtils.isEmpty(mainAct)) {  
			intent = null;
		}else {  
			intent.setComponent(new ComponentName(packageName, mainAct));  
		}  
		
		return intent;  
	}
	
	/**
	 * Asks the user whether to fetch the companion app. Confirming closes the dialog and hands the
	 * download address to whatever app handles ACTION_VIEW; cancelling only closes the dialog.
	 */
	private static void downloadDialog(BaseActivity baseActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(baseActivity.getString(R.string.common_tip))
				.setMessage(baseActivity.getString(R.string.publicinfo_share_tip))
				.setPositiveButton(
						baseActivity.getString(R.string.common_sure),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.cancel();
								Uri uri = Uri
										.parse("https://apps.example/share/wechat-helper.apk");
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								baseActivity.startActivity(intent);
							}
						}).setNegativeButton(
						baseActivity.getString(R.string.common_cancel),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
