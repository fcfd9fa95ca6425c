/*
 * Bridges JavaScript running in a WebView to native Android features. smRequest receives a numeric
 * command with twice-URL-encoded JSON parameters and dispatches to handlers for closing the page,
 * location, saving base64 images, camera or gallery picking, uploads, people and project
 * selectors, dialogs and a logout broadcast. Asynchronous results go back by loading a
 * javascript:smResponse(id, json) URL into the same WebView, with both arguments made into JS
 * string literals by jsString. Screens started for a result report to the host activity under the
 * REQUEST_CODE constants, and picPath, isCompress, json and CALLBACKID are static so code outside
 * this instance can read them afterwards.
 */
package com.rentedex.mobile.android.model.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.m1.utils.sdcard.SdcardUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItemForCMP;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadForHtmlUtile;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.form.entity.FormJsonSelectorEntity;
import com.rentedex.mobile.android.model.common.form.relatedform.RelatedFormActivity;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.menu.activity.HeaderImageSelectActivity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instantiate the interface and set the context
 */
public class WebAppInterface {
	
	private String TAG=WebAppInterface.class.getSimpleName();
    private Activity mContext;
    private WebView webView;
    /**
     * Replaced on every selectPeople call before the selector starts; because it is static it
     * holds the most recent request from any instance.
     */
    public static FormJsonSelectorEntity json;
    public static boolean isCustomeGoback=false;

    /**
     * The WebView passed here is the one that receives every smResponse callback, so it must be
     * the page that issued the requests.
     */
    WebAppInterface(Activity c,WebView webView) {
        this.mContext = c;
        this.webView=webView;
    }

    /**
     * Overwritten at the start of every smRequest call and shared by all instances; fileUpload
     * reads this field instead of a callbackId inside its params.
     */
    public static String CALLBACKID;

    /**
     * 公共请求接口，按 command 分发处理
     * @param command 见 COMMAND_* 常量
     * @param params 经过两次 URL 编码的 JSON 参数
     * @param callbackId 回调 id
     * @return 处理结果
     */
	// 在javascript中调用这个原java中的public方法，@JavascriptInterface一定要加上标注。
    @JavascriptInterface
	public JSONObject smRequest(int command,String params,String callbackId) {

        // Stored before dispatch so that fileUpload, which takes no id argument, sees the id of
        // the current call.
        CALLBACKID=callbackId;
        JSONObject result=new JSONObject();
		try {
			// Params arrive URL-encoded twice, so they are decoded twice; for example "%257B"
			// becomes "%7B" and then "{". A JSONException from the validity check below skips
			// every command and returns the empty result.
			String para = URLDecoder.decode(URLDecoder.decode(params, "utf-8"), "utf-8");
			CMPLog.i(para);
			// 校验参数是否为合法 JSON
			new JSONObject(para);
			// The handled codes match the COMMAND_* constants, some written here as literals. Any
			// other command, including COMMAND_FILE, matches no branch and returns an empty
			// object.
			if (command == 1002) {
	            mContext.finish();
	            Log.i(TAG, "command = 1002，关闭webview");
	        }else if(command == 2005) {
	        	// The returned object is empty at first; the location callback fills in this same
	        	// instance later and also pushes it to the page through smResponse.
	        	result=getAddress(para);
	        	Log.i(TAG, "command = 2005，获取定位坐标信息");
	        	}
			else if(command == 2004) {
	        	result=localSave(para);
	        	Log.i(TAG, "command = 2004，base64 本地保存");
	        	}
			else if(command == 2007) {
				showFileChooser(para);

	        	}
			else if(command == 2009) {
				fileUpload(para);

	        	}
			else if(command == COMMAND_OTHER) {
				BusinessLoadForHtmlUtile.loadBusinessDate(para,mContext);
				// These two business commands return null to the page rather than a JSON object.
				return null;
	        	}
			else if(command == COMMAND_STATIS_VIEW) {
				BusinessLoadForHtmlUtile.loadBusinessDateFromStatistics(para,mContext);
				return null;
				}
			else if(command == COMMAND_SELECT) {
				selectPeople(para);

			}else if(command==COMMAND_ALERT){
				showDialog(para);

			}else if(command == COMMAND_STATIS_BGStatistics) {
				// Unlike the two business branches above, this one falls through and returns the
				// empty result object.
				BusinessLoadForHtmlUtile.loadStatisticsFromBusinessDate(para,mContext);

			}else if(command==COMMAND_SELECT_PROJECT){
				Intent intent=new Intent();
				intent.setClass(mContext, RelatedFormActivity.class);
				// The chosen project comes back to the host activity's onActivityResult under
				// REQUEST_CODE_PROJECT, not through smResponse.
				mContext.startActivityForResult(intent,REQUEST_CODE_PROJECT);
			}else if(command==COMMAND_BACKTOLOGIN){
				backToLogin(para);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  result;
	}

	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * Only the three listed locales are rewritten; any other locale string, such as fr_FR or
	 * en_AU, is returned unchanged in Locale.toString form.
	 */
	public  String getLocalLanguage(){
		 String lan= Locale.getDefault().toString();
		if(lan.equals("en_GB")||lan.equals("en_US")){
			lan="en";
		}else if(lan.equals("zh_CN")){
			lan="zh-CN";
		}else if(lan.equals("zh_TW"))
		{
			lan="zh-TW";
		}
		return lan;
	}

    /**
     * 获取客户端地址
     */
    private JSONObject getAddress(String params){
        JSONObject result=new JSONObject();
		try {
			JSONObject json = new JSONObject(params);
			// Here the callback id comes from the params JSON, not from CALLBACKID.
			final String callbackId=json.optString("callbackId");
			AmapUtilImpl amapUtilImpl = new AmapUtilImpl();
			// Alias of result for use inside the anonymous callback; the caller receives this same
			// object before the callback has run.
			final JSONObject callbackResult = result;
			amapUtilImpl.location(mContext, new LocationCallback() {
				@Override
				public void onSuccess(AMapLocationInfo aMapLocationInfo) {
					// The values from the ME6 getters are put into the JSON as returned, with no
					// scaling.
					double latitude = aMapLocationInfo.getLatitudeME6();
					double longitude = aMapLocationInfo.getLongitudeME6();
					try {
						JSONObject cor = new JSONObject();
						cor.put("latitude", latitude);
						cor.put("longitude", longitude);
						callbackResult.put("coordinate", cor);
						callbackResult.put("success", true);
						Log.i(TAG, "定位结果：" + callbackResult);
						// The serialized result is URL-decoded twice before sending; plain numeric
						// JSON like this passes through unchanged.
						String para=URLDecoder.decode(URLDecoder.decode(callbackResult.toString(),"utf-8"),"utf-8");
						webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(para) + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail() {
					try {
						callbackResult.put("success", false);
						callbackResult.put("msg", "定位失败，请检测网络或GPS设置");
						Log.i(TAG, "定位结果：" + callbackResult);
						String para= URLDecoder.decode(URLDecoder.decode(callbackResult.toString(), "utf-8"), "utf-8");
						webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(para) + ")");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			Log.i(TAG, "定位结果：" + result);
			e.printStackTrace();
			// On unparsable params the page gets null back and no smResponse is sent.
			result = null;
		}
		return  result;
	}

	/**
	 * 将base64文件保存在本地（png/jpg）并把文件路径返回
	 * @param params
	 * @return
	 */
	private JSONObject localSave(String params){
		JSONObject result=new JSONObject();
		try {
			JSONObject json = new JSONObject(params);
			String callbackId=json.optString("callbackId");
			String data = json.optString("data");
			File file=mContext.getExternalCacheDir();
			//文件名
			long filenamne=System.currentTimeMillis();
			// Keeps the text after the first comma, so "data:image/png;base64,AAAA" gives "AAAA";
			// with no comma indexOf returns -1 and the whole string is decoded.
			String base64=data.substring(data.indexOf(",")+1);
			// Only data containing the png or jpg prefix is written; any other data leaves result
			// empty and "{}" is sent to the page.
			if(data.contains("data:image/png")){

				String filename=filenamne+".png";
				//创建文件
				File temp=new File(file, filename);
				DataOutputStream dos = null;
				try {
					dos = new DataOutputStream(new FileOutputStream(temp));
					dos.write(Base64.decode(base64, Base64.DEFAULT));
					dos.flush();
					dos.close();
					result.put("filePath",temp.getAbsolutePath() );
					result.put("success",true );
				} catch (IOException e) {
					result.put("success",false );
					result.put("msg",e.getMessage() );
					e.printStackTrace();
				} finally {
					// Closes the stream again for the case where writing threw before the close
					// inside the try.
					if (dos != null) {
						try {
							dos.close();
						} catch (IOException ignored) {
						}
					}
				}


			}
			if (data.contains("data:image/jpg")){

				String filename=filenamne+".jpg";
				//创建文件
				File temp=new File(file, filename);
				DataOutputStream dos = null;
				try {
					dos = new DataOutputStream(new FileOutputStream(temp));
					dos.write(Base64.decode(base64, Base64.DEFAULT));
					dos.flush();
					dos.close();
					result.put("filePath",temp.getAbsolutePath() );
					result.put("success",true );
				} catch (IOException e) {
					result.put("success",false );
					result.put("msg",e.getMessage() );
					e.printStackTrace();
				} finally {
					if (dos != null) {
						try {
							dos.close();
						} catch (IOException ignored) {
						}
					}
				}
			}

			Log.i(TAG,"文件保存结果："+result);
			try {
				URLDecoder.decode(URLDecoder.decode(result.toString(), "utf-8"), "utf-8");
				// The JSON sent is result as built above, with no URL decoding applied.
				webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(result.toString()) + ")");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  result;
	}
	/**
	 * Request codes under which the host activity receives results from the screens started here.
	 */
	public static final int REQUEST_CODE_CAMERA=1000;
	public static final int FILE_SELECT_CODE=1001;
	public static final int REQUEST_CODE_SELECT=1003;
	/**
	 * Set when the camera is launched so the captured photo can be found once the camera returns.
	 */
	public static String picPath;
	/**
	 * Copied from the request's compress flag on each file-chooser call.
	 */
	public static boolean isCompress;
	/**
	 * 打开文件选择器
	 * @param params
	 */
	private void showFileChooser(String params){
		try {
			JSONObject json = new JSONObject(params);
			String data = json.optString("data");
			JSONObject dataJson=new JSONObject(data);
			// optInt gives 0 when sourceType is missing, so such requests take the gallery branch;
			// values other than 0 and 1 start nothing.
			int sourceType=dataJson.optInt("sourceType");
			isCompress=dataJson.optBoolean("compress");
			if(sourceType==1){
				//类型：照相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				long filenamne=System.currentTimeMillis();
				// Target file is <millis>temp.jpg in the external cache directory, a location
				// isUploadable accepts.
				File f = new File(mContext.getExternalCacheDir(), filenamne+"temp.jpg");
				picPath=f.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				mContext.startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}else if(sourceType==0){
				//类型：文件库

				if(SdcardUtils.isExistSdCard()){
					// Gallery picking needs external storage; without it a notification is sent
					// instead. The cast requires the host to be a BaseActivity.
					Intent intent=new Intent(mContext, HeaderImageSelectActivity.class);
					intent.putExtra("source", 2);
					intent.putExtra("isDaXiu",true);
					mContext.startActivityForResult(intent, FILE_SELECT_CODE);
				}else{
					((BaseActivity)mContext).sendNotifacationBroad(mContext.getString(R.string.common_selectfile_tip_4));
				}
			}
		} catch (ActivityNotFoundException ex) {
			// Shown when no activity can handle the camera or gallery intent.
			Toast.makeText(mContext, "没找到浏览文件的程序，请下载", Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件上传
	 * @param params
	 */

	private  void fileUpload(String params){
		// Captured once, so every callback in this batch keeps the id even if a later smRequest
		// replaces CALLBACKID.
		final String callbackId=CALLBACKID;
		try {
			JSONObject json = new JSONObject(params);
			String data = json.optString("data");
			JSONObject dataJson=new JSONObject(data);
			String url =dataJson.optString("uploadUrl");
			String imageIndex=dataJson.optString("imageIndex");
			JSONArray filePathArray=dataJson.optJSONArray("filePath");
			int  index=0;
			for ( index=0;index<filePathArray.length();index++) {
				String filePath = filePathArray.optString(index);
				// Each rejected file gets its own {"success":false} response under the shared
				// callback id, and the loop moves on, so the page may get one response per file.
				if (!isUploadable(filePath, url)) {
					webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString("{\"success\":false}") + ")");
					continue;
				}
				//拼接上传地址
				String uploadUrl=url+"&"+imageIndex+"="+index;
				AttachmentUpLoadItemForCMP attachmentUpLoadItem=new AttachmentUpLoadItemForCMP(M1ApplicationContext.getInstance(),filePath,uploadUrl);
				attachmentUpLoadItem.setUpLoadListener(new IUpLoadListener() {
					// One result object per listener, used by both the abort and error callbacks.
					JSONObject result=new JSONObject();
					@Override
					public void onStart() {

					}
					@Override
					public void onProgress(int progress) {

					}
					@Override
					public void onFinished(String attID) {
						try {
							// The attachment id from the server is decoded twice and sent to the
							// page as the whole response payload.
							String para = URLDecoder.decode(URLDecoder.decode(attID, "utf-8"), "utf-8");
							webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(para) + ")");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onAbort() {
						try {
							result.put("success",false);
							webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(result.toString()) + ")");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void OnError(M1Exception e) {
						try {
							result.put("success",false);
							webView.loadUrl("javascript:smResponse(" + jsString(callbackId) + "," + jsString(result.toString()) + ")");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
				attachmentUpLoadItem.startUpLoad();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 只上传拍照、相册选取或本地保存的文件（应用缓存目录、图片目录下），且只传给所配置的办公服务器
	 */
	private boolean isUploadable(String filePath, String url) {
		// Upload is allowed only when the target host equals the configured base URL's host,
		// ignoring case; a null base URL or an unparsable host refuses it.
		String baseUrl = M1ApplicationContext.getInstance().getBaseUrl();
		String host = Uri.parse(url).getHost();
		if (baseUrl == null || host == null || !host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and symbolic links before the prefix test. The
			// separator is appended so that with cache /a/cache the path /a/cache2/f fails, while
			// /a/cache/f passes; any IOException refuses the upload.
			String path = new File(filePath).getCanonicalPath();
			File cache = mContext.getExternalCacheDir();
			return (cache != null && path.startsWith(cache.getCanonicalPath() + File.separator))
					|| path.startsWith(new File(new FileUtils(mContext).getStorageDirectory()).getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public  static  final  int COMMAND_OPEN_FILECHOOSER=2007;
	public  static  final  int COMMAND_FILE_UPLOAD=2009;
	public  static  final  int COMMAND_GET_LOCATION=2005;
	public  static  final  int COMMAND_LOCALE_SAVE=2004;
	public  static  final  int COMMAND_OTHER=6001;
	public  static  final  int COMMAND_STATIS_VIEW=6003;
	public  static  final  int COMMAND_STATIS_BGStatistics=6007;
	public  static  final  int COMMAND_CLOSE_WEBVIEW=1002;
	public  static  final  int COMMAND_FILE=2010;
	public  static  final  int COMMAND_SELECT=6002;
	public  static  final int COMMAND_ALERT=2012;
	public  static  final int COMMAND_SELECT_PROJECT=6008;
	public  final  static  int COMMAND_BACKTOLOGIN=6021;

	public static final int REQUEST_CODE_PROJECT=1004;

	/**
	 * 打开选人控件
	 * @param params
	 */
	private  void selectPeople(String params){
		try {
			JSONObject paramJson = new JSONObject(params);
			String data = paramJson.optString("data");
			JSONObject dataJson = new JSONObject(data);
			String selectType = dataJson.optString("selectType");
			boolean isMulti = dataJson.optBoolean("isMulti");
			int maxSize = dataJson.optInt("maxSize");
			String value = dataJson.optString("value");
			// An empty value gives an empty array, so optJSONObject(0) returns null and the block
			// below is skipped.
			JSONArray array = value.length() == 0 ? new JSONArray() : new JSONArray(value);
			JSONObject selectValue=array.optJSONObject(0);
			if(selectValue!=null) {
				String type = selectValue.optString("type");
				String name = selectValue.optString("name");
				String ids = selectValue.optString("orgID");
			}
			json=new FormJsonSelectorEntity();
			json.setIsMulti(isMulti);
			json.setSelectType(selectType);

			// -1 means up to 1000 people; a missing maxSize reads as 0 and is passed through as 0.
			if (maxSize == -1) {
				json.setMaxSize(1000);
			} else {
				json.setMaxSize(maxSize);
			}

			sendToSelector(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void sendToSelector(FormJsonSelectorEntity json) {

		// Maps the JS selector type name to the integer the selector screen expects.
		int type = getSelectorType(json.getSelectType());


		Intent intent = new Intent();
		intent.setClass(mContext, SelectorActivity.class);

		intent.putExtra("type_key", type);
		intent.putExtra("sendtype_key", 1);
		intent.putExtra("isSureForNull", true);
		intent.putExtra("limit_key", json.getMaxSize());
		if (!json.getIsMulti()) {
			// For single selection this second put overrides the limit set above with 1.
			intent.putExtra("limit_key", 1);
		}
		try {
			// If serialization fails the extra is left out and the selector still starts.
			intent.putExtra("nodes_key", JSONUtil.writeEntityToJSONString(json.transform()));
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		mContext.startActivityForResult(intent, REQUEST_CODE_SELECT);
	}

	private int getSelectorType(String string) {
		// Matching is case-sensitive; Member and any unrecognized or empty name give 5, so
		// "member" also gives 5.
		int type = 5;
		if ("Member".equals(string)) {
			type = 5;
		} else if ("Account".equals(string)) {
			type = 2;
		} else if ("Department".equals(string)) {
			type = 1;
		} else if ("Post".equals(string)) {
			type = 3;
		} else if ("Level".equals(string)) {
			type = 4;
		}
		return type;
	}
	private void backToLogin(String params){
		try {
			JSONObject json = new JSONObject(params);
			String data = json.optString("data");
			JSONObject dataJson = new JSONObject(data);
			String title = dataJson.optString("title");
			String content = dataJson.optString("content");
			Intent intent = new Intent();
			// Sent as an implicit broadcast by action only; it reaches whatever receivers are
			// registered for this action, carrying content and type 2.
			intent.setAction("com.rentedex.mobile.android.model.base.broad.CanceledBroadReciever");
			intent.putExtra("content", content);
			intent.putExtra("type", 2);
			mContext.sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private  void showDialog(String params){
		try {
			JSONObject json = new JSONObject(params);
			String data = json.optString("data");
		// The raw data string becomes the dialog message, with its title taken from a string
		// resource; the host activity must be a BaseActivity for the cast to succeed.
		ShowDifferentTypeDialog.createDialogByType((BaseActivity)mContext,ShowDifferentTypeDialog.C_iDialogType_Prompt,mContext.getString(R.string.AddressBook_Ti),data,null);

	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
