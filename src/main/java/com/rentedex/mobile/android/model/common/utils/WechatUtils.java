/*
 * Hands a news item to a separate sharing app installed on the device, or offers to download that
 * app if it is missing. share2WxDajia asks getAppOpenIntentByPackageName for an explicit launch
 * intent for a fixed package name. When an intent comes back, fields of the MNews are copied into
 * extras under the key constants and the app is started. When none comes back, downloadDialog asks
 * the user to open a download link instead.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.app.AlertDialog;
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

import java.util.List;

public class WechatUtils {

	/**
	 * Intent extra keys; the receiving app must read the same strings, so renaming one silently
	 * drops that value on the other side.
	 */
	public static final String C_sShowShareActivity_From = "from";
	public static final int C_iShowShareActivity_From_UC = 0;
	public static final int C_iShowShareActivity_From_News = 1;		// 新闻
	public static final String C_sShowShareActivity_IsForwordToWeixin = "isForwordToWeixin";
	public static final String C_sShowShareActivity_IsForwordToWork = "isForwordToWork";
	public static final String C_sShare2Wechat_Param_TextOrUrl = "textOrUrl";
	public static final String C_sShare2Wechat_Param_ShareType = "shareType";
	public static final String C_sShare2Wechat_Param_ShareDes = "shareDes";
	
	/**
	 * Target and content-type codes share one numbering, 0–1 for targets and 2–8 for content
	 * kinds, so no two values collide.
	 */
	public static final int C_iShare2Wechat_Wechat = 0;		
	public static final int C_iShare2Wechat_WechatCircle = 1;
	public static final int C_iShare2WechatType_Text = 2;//文本内容
	public static final int C_iShare2WechatType_Img = 3;//图片内容
	public static final int C_iShare2WechatType_Music = 4;//音乐内容
	public static final int C_iShare2WechatType_Video = 5;//视频内容
	public static final int C_iShare2WechatType_Webpage = 6;//网页内容
	public static final int C_iShare2WechatType_AppInfo = 7;//基本类型
	public static final int C_iShare2WechatType_Emoj = 8;//表情类型
	public static final String C_sShare2Wechat_Param_Webpage_Title = "webpage_title";
	public static final String C_sShare2Wechat_Param_Webpage_Des = "webpage_des";

	/**
	 * 微信分享
	 */
	public static void share2WxDajia(BaseActivity act, MNews news) {

		// A null result means no activity of that package answered the main-action query, which is
		// treated as the app not being installed.
		android.content.Intent intent = getAppOpenIntentByPackageName(act, "com.android.rentedex2wechat");
		if (intent == null) {
			downloadDialog(act);
		}else{
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra(C_sShowShareActivity_From, news.getModuleType());
			intent.putExtra(C_sShowShareActivity_IsForwordToWeixin,news.isForwordToWeixin());
			intent.putExtra(C_sShowShareActivity_IsForwordToWork,news.isForwordToWork());

			intent.putExtra(C_sShare2Wechat_Param_TextOrUrl,news.getContextJson());
			intent.putExtra(C_sShare2Wechat_Param_ShareType,news.getImportLevel());

			intent.putExtra(C_sShare2Wechat_Param_Webpage_Title, news.getTitle());
			String des = news.getBrief();
			// An empty or missing brief falls back to the sender name, a line break, then the
			// creation time to the minute in "yyyy-MM-dd HH:mm" form.
			if(des==null||des.equals("")){
				des=news.getStartMemberName()+"\n"+ TransitionDate.DateToStr(news.getCreateDate(), "yyyy-MM-dd HH:mm");
			}
			intent.putExtra(C_sShare2Wechat_Param_Webpage_Des,des);
			act.startActivity(intent);
		}
	}

	// 查找指定包名的主Activity，未安装时返回null
	private static Intent getAppOpenIntentByPackageName(Context context, String pkgName){
	    String mainAct = null;
	    PackageManager pkgMag = context.getPackageManager();
	    // The flags set here stay on the returned intent, so the target is launched into its own
	    // task rather than this activity's.
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

	    // The first activity from the requested package wins; any later ones are ignored.
	    for(int i = 0; i < list.size(); i++) {
	      ResolveInfo info = list.get(i);
	      if(info.activityInfo.packageName.equals(pkgName)) {
	    	  mainAct = info.activityInfo.name;
	          break;
	      }
	    }
	    if(TextUtils.isEmpty(mainAct)) {
	      return null;
	    }
	    // Pinning the component makes the intent explicit, so the system opens that activity
	    // directly instead of showing a chooser.
	    intent.setComponent(new ComponentName(pkgName, mainAct));
	    return intent;
	  }

	private static void downloadDialog(final BaseActivity act) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(act.getString(R.string.common_tip)).setMessage(act.getString(R.string.publicinfo_share_tip))
				.setPositiveButton(act.getString(R.string.common_sure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						// The dialog is dismissed before the browser is opened, so it does not
						// remain behind when the user comes back.
						dialog.cancel();
						Uri uri = Uri.parse("https://apps.example/download/wechat-share.apk");
						Intent intent  = new Intent(Intent.ACTION_VIEW, uri);//创建Intent，使用ACTION_VIEW动作，并将网址路径作为Uri加入到intent中
						act.startActivity(intent); 
					}
				}).setNegativeButton(act.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; nothing is shared.
						dialog.cancel();
					}
				});
		AlertDialog ad = dialog.create();
		ad.show();
	}

}
