/*
 * Builds WeChat SDK share requests for text, images, music, video and webpages and sends each one
 * either to a chat or to the timeline. The constructor creates the API handle and registers the
 * app. share2WechatOrCircle reads a key-to-value map, sets the shared destination flag through
 * share2Where, then dispatches to one share method per type. Each share method wraps its content
 * in a WXMediaMessage, stamps an id from buildTransaction and picks the scene from that flag.
 * Input problems are reported through showDialog, which sends a broadcast rather than showing UI
 * itself.
 */
package com.rentedex.mobile.android.wxapi.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.HashMap;

/**
 * 分享至微信或微信朋友圈
 */
public class Share2Wechat {
	/**
	 * Map keys read by share2WechatOrCircle; the values under the share-type and destination keys
	 * must parse as integers.
	 */
	public static final String
			C_sShare2Wechat_Param_TextOrUrl = "textOrUrl", C_sShare2Wechat_Param_ShareType = "shareType",
			C_sShare2Wechat_Param_Webpage_Title = "webpage_title",
			C_sShare2Wechat_Param_ShareDes = "shareDes",
			C_sShare2Wechat_Param_Webpage_Des = "webpage_des";
	/**
	 * 分享到微信的内容类型 <br/>
	 */
	public static final int C_iShare2WechatType_Text = 2, C_iShare2WechatType_Img = 3,
			C_iShare2WechatType_Music = 4, C_iShare2WechatType_Video = 5, C_iShare2WechatType_Webpage = 6, 
			/**
			 * 应用信息 M01
			 */
	C_iShare2WechatType_AppInfo = 7, 
			/**
			 * 微信表情共享 M03
			 */
	C_iShare2WechatType_Emoj = 8;
	/**
	 * 分享的目标<br>
	 */
	public static final int C_iShare2Wechat_Wechat = 0,// 分享到微信
			C_iShare2Wechat_WechatCircle = 1;// 分享到微信朋友圈

	private BaseActivity baseActivity;
	/**
	 * IWXAPI 是第三方app和微信通信的openapi接口
	 */
	private IWXAPI api;
	/**
	 * 支持分享到朋友圈的最低微信版本
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * True targets a chat and false the timeline; the value persists across calls on the same
	 * instance until share2Where changes it.
	 */
	private boolean isShare2Wechat = true;
	
	public Share2Wechat(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		api = WXAPIFactory.createWXAPI(baseActivity.getApplicationContext(), null);
		// Registration happens only if WeChat is installed when this object is built, so an
		// instance made before installation stays unregistered.
		if(api.isWXAppInstalled()){
			api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		}
	}
	
	/**
	 * @return 是否已经安装微信
	 */
	public boolean isInstalledWexin(){
		return api.isWXAppInstalled();
	}
	/**
	 * 
	 * @return 是否能够打开微信
	 */
	public boolean isCanOpenWeixin(){
		// openWXApp launches WeChat, so when this check succeeds it also switches the user to
		// WeChat.
		return api.openWXApp();
	}

	/**
	 * 检测是否支持分享到朋友圈
	 */
	public boolean isSupportCircle() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Compares the API level reported by the installed WeChat with the minimum needed for
		// timeline sharing; a lower value returns false.
		return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
	}

	/**
	 * 分享至微信或者微信朋友圈
	 */
	public void share2WechatOrCircle(HashMap<String, Object> wechatParam) {
		// A missing value makes toString throw NullPointerException and a non-numeric one throws
		// NumberFormatException; neither is caught here.
		int iType = Integer.parseInt(wechatParam.get(C_sShare2Wechat_Param_ShareType).toString());
		String sTextOrUrl = wechatParam.get(C_sShare2Wechat_Param_TextOrUrl).toString();
		int shareDes = Integer
				.parseInt(wechatParam.get(Share2Wechat.C_sShare2Wechat_Param_ShareDes).toString());
		// The destination is set before dispatch because every share method reads the flag when it
		// builds its request.
		this.share2Where(shareDes);
		String sTitle = "", sBody = "";
		// Title and description are read only for these three types, so maps for text and image
		// shares may leave them out.
		if (iType == Share2Wechat.C_iShare2WechatType_Music || iType == Share2Wechat.C_iShare2WechatType_Video
				|| iType == Share2Wechat.C_iShare2WechatType_Webpage) {
			sTitle = wechatParam.get(Share2Wechat.C_sShare2Wechat_Param_Webpage_Title)
					.toString();
			sBody = wechatParam.get(Share2Wechat.C_sShare2Wechat_Param_Webpage_Des).toString();
		}
		// Types 7 and 8, and any other unknown code, fall through to default and send nothing.
		switch (iType) {
		case Share2Wechat.C_iShare2WechatType_Text://文本
			this.shareText(sTextOrUrl);
			break;
		case Share2Wechat.C_iShare2WechatType_Img://图片
			this.shareImg(sTextOrUrl);
			break;
		case Share2Wechat.C_iShare2WechatType_Webpage://网页
			this.shareWebpage(sTextOrUrl, sTitle, sBody);
			break;
		case Share2Wechat.C_iShare2WechatType_Music://音乐
			this.shareMusic(sTextOrUrl, sTitle, sBody);
			break;
		case Share2Wechat.C_iShare2WechatType_Video://视频
			this.shareVideo(sTextOrUrl, sTitle, sBody);
			break;
		default:
			break;
		}
	}

	/**
	 * Codes other than 0 and 1 leave the flag as the previous call set it.
	 */
	private void share2Where(int des) {
		if (des == C_iShare2Wechat_Wechat) {
			isShare2Wechat = true;
		} else if (des == C_iShare2Wechat_WechatCircle) {
			isShare2Wechat = false;
		}
	}

	/**
	 * 分享文本
	 * @param sTextOrUrl 分享的文本内容
	 */
	private void shareText(String sTextOrUrl) {
		// 初始化一个 WXTextObject 对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = sTextOrUrl;

		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title 字段不起作用
		msg.description = sTextOrUrl;

		// 构造一个 Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("text"); // transaction 字段用于唯一标识一个请求
		req.message = msg;
		// The request goes to a chat session when isShare2Wechat is true and to the timeline
		// otherwise; the other share methods choose the scene the same way.
		req.scene = isShare2Wechat ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;

		// 调用 api 接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * 分享图片<br/>
	 * 参数格式为 "图片路径" 或 "图片路径:缩略图路径"
	 */
	private void shareImg(String sParam) {
		String sLocalPicUrl = "", sThumbPicUrl = "";
		// Splits at the first colon after the host of any "http://" address, so "a/p.jpg:a/t.jpg"
		// gives image "a/p.jpg" and thumbnail "a/t.jpg".
		int iSep = sParam.indexOf(":", sParam.startsWith("http://") ? sParam.indexOf("/", "http://".length()) + 1 : 0);
		// With no separator the whole parameter names the image, and the thumbnail is then decoded
		// from the image path itself.
		if (iSep >= 0) {
			sThumbPicUrl = sParam.substring(iSep + 1, sParam.length());
			sLocalPicUrl = sParam.substring(0, iSep);
		} else {
			sLocalPicUrl = sParam;
		}
		boolean isLocalImg = true;
		if (sLocalPicUrl.startsWith("http://")) {
			isLocalImg = false;
		}
		if (isLocalImg) {
			File file = new File(sLocalPicUrl);
			if (!file.exists()) {
				this.showDialog(baseActivity.getString(R.string.uc_picture_not_found));
				return;
			}
		}
		WXImageObject imgObj = new WXImageObject();
		if (isLocalImg) {
			imgObj.setImagePath(sLocalPicUrl);
		} else {
			imgObj.imageUrl = sLocalPicUrl;
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// 设置缩略图
		Bitmap bmp = null;
		// The thumbnail source is always decoded as a file path. For a remote image with no
		// thumbnail path, decoding gives null and the message is sent without thumbData.
		if (sThumbPicUrl.equals("")) {
			bmp = BitmapFactory.decodeFile(sLocalPicUrl);
		} else {
			bmp = BitmapFactory.decodeFile(sThumbPicUrl);
		}
		// The thumbnail is always 150x150, whatever the aspect ratio. The source is recycled only
		// when scaling has produced a separate copy. A thumbnail that cannot be decoded is omitted.
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			if (thumbBmp != bmp) {
				bmp.recycle();
			}
			msg.thumbData = M1WechatUtil.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransaction("img");
		req.message = msg;
		req.scene = isShare2Wechat ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 分享音频
	 * @param sUrl 音频的地址
	 * @param title 标题
	 * @param dest 描述
	 */
	private void shareMusic(String sUrl, String title, String dest) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = sUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = title;
		msg.description = dest;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = isShare2Wechat ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
	/**
	 * 分享视频
	 * @param sUrl 视频的地址
	 * @param title 标题
	 * @param dest 描述
	 */
	private void shareVideo(String sUrl, String title, String dest) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = sUrl;

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = dest;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = msg;
		req.scene = isShare2Wechat ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 分享网页
	 * @param sUrl 网址
	 * @param title 标题
	 * @param dest 描述
	 */
	private void shareWebpage(String sUrl, String title, String dest) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = sUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// A title over 512 characters or a description over 1000 is reported and nothing is sent.
		// The title is checked first, so only one message appears.
		if(title.length()>512){
			this.showDialog(baseActivity.getString(R.string.publicinfo_share_error_title));
		}else if(dest.length()>1000){
			this.showDialog(baseActivity.getString(R.string.publicinfo_share_error_des));
		}else{
			msg.title = title;
			msg.description = dest;
			
			// Every webpage share uses the app logo resource as its thumbnail, whatever the page.
			Bitmap thumb = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.logo);
			msg.thumbData = M1WechatUtil.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = isShare2Wechat ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}

	/**
	 * The id is the type name followed by the current millisecond count, for example "webpage"
	 * then the digits; a null type gives the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	/**
	 * 新建Intent，显示NotifacationDialog,提示错误
	 * @param message
	 */
	public void showDialog(String message){
		// The message goes out as an extra on a broadcast with this custom action; whatever
		// receiver handles that action decides how it is shown.
		Intent intent = new Intent();
		intent.setAction("com.rentedex.mobile.notifacation");
		intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, message);
		this.baseActivity.sendBroadcast(intent);
	}

}
