/*
 * Hosts one full-screen WebView that loads one of several server H5 pages, chosen by an integer
 * type in the launching Intent, with the HTTP session id added to most URLs. onCreate reads the
 * type and its extras, sets up JavaScript, storage, the clients and the bridge object, builds the
 * URL from the application's base URL and loads it. Picker results come back through
 * onActivityResult. It turns photos or selected people into JSON and passes them to the page
 * through smResponse, using the callback id in WebAppInterface's static CALLBACKID field.
 * Multi-image picks run on a worker thread, which uses the handler field to show and hide the
 * loading dialog and posts the final script back to the WebView.
 */
package com.rentedex.mobile.android.model.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.menu.activity.FileUtils;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.utils.ImageCompressUtil;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;
import com.rentedex.mobile.android.model.lbs.utils.ExifPhotoUitl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back icon that the background-report mode adds to the
 * action bar, and any click finishes the activity.
 */
public class WebviewActivity extends ActionBarBaseActivity implements View.OnClickListener {
    /**
     * Values of the TYPE_KEY extra. Each one decides both which extras onCreate reads and how it
     * builds the URL, and a missing extra falls back to LOAD_TYPE_SHOW.
     */
    public static final int LOAD_TYPE_SHOW = 1000;
	public static final int LOAD_TYPE_FOOTPRINT = 1001;
	public static final int LOAD_TYPE_SALARY = 1002;
	public static final int LOAD_TYPE_INQUIRY_DETAIL = 1003;
	public static final int LOAD_TYPE_BUSINESS = 1004;
	public static final int LOAD_DEBUG_TEST = 1005;
	public static final int LOAD_TYPE_REPORT = 1006;
	public static final int LOAD_TYPE_BG_REPORT = 1007;	//后台配置的报表地址
	/**
	 * Portal mode: the URL extra holds a path, and onCreate appends it to the base URL.
	 */
	public static final int LOAD_TYPE_PORTAL = 2001;
	public static final int LOAD_TYPE_MESSAGE_SHOW = 1010;//消息秀的
	
    /**
     * Extra keys read in onCreate. Which ones are read depends on the type value.
     */
    public static final String TYPE_KEY = "type";
    public static final String INQUREY_KEY = "inquiryId";
    public static final String AFFAIR_KEY = "affairId";
    public static final String C_sLoadParmter_MenuID = "menuID";
    public static final String DEBUG_URL_KEY = "url";
    public static final String C_sLoadParmter_PoratalUrl = "poratalurl";//门户 应用地址
    public static final String C_sLoadParmter_PoratalTitle = "poratalTitle";//门户 应用标题
    
    private WebView webview;
    /**
     * 是否是大秀打开的
     */
    private boolean isDaXiu = false;
    private int type;
    private long inquiryId;
    private long affairId;
    private String menuID = "";
    /**
     * Starts empty, so a type that no URL branch handles loads an empty URL.
     */
    private String url = "";
    private static final String TAG = WebviewActivity.class.getSimpleName();
    /**
     * 加载loading
     */
    private Handler handler;
    
    /**
     * 顶部的actionbar
     */
    private M1ActionBar actionBar;
    private ImageView barLeft;
    
    /**
     * 门户 的title
     */
    private String title;
    @TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is set, so this comes before
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The header and menu stay hidden unless background-report mode gets a non-empty title.
        getHead().setVisibility(View.GONE);
        getMenuH().setVisibility(View.GONE);
        // The WebView is built in code and used as the whole content view, so no layout file is
        // involved.
        webview = new WebView(this);
        
        setContentView(webview);
        // Bound to the main looper so HandlerBitmapThread can toggle the progress dialog from its
        // worker thread. Message 1 shows the dialog, 2 hides it, and any other value is ignored.
        handler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                	ShowHTML5ProgressDialog();
                } else if (msg.what == 2) {
                	HideHTML5ProgressDialog();
                }
            }

        };
        type = this.getIntent().getIntExtra(TYPE_KEY, LOAD_TYPE_SHOW);
        // When the ids are absent they default to 0, and that 0 goes into the inquiry URL as is.
        if (type==LOAD_TYPE_INQUIRY_DETAIL) {
            inquiryId = this.getIntent().getLongExtra(INQUREY_KEY, 0);
            affairId = this.getIntent().getLongExtra(AFFAIR_KEY, 0);
        } else if (type==LOAD_TYPE_BUSINESS) {
            menuID = this.getIntent().getStringExtra(C_sLoadParmter_MenuID);
        }else if(type==LOAD_DEBUG_TEST){
        	url = this.getIntent().getStringExtra(DEBUG_URL_KEY);
        }else if(type==LOAD_TYPE_PORTAL){
        	url = this.getIntent().getStringExtra(C_sLoadParmter_PoratalUrl);
        }else if(type==LOAD_TYPE_BG_REPORT){
        	url = this.getIntent().getStringExtra(C_sLoadParmter_PoratalUrl);
        	title = this.getIntent().getStringExtra(C_sLoadParmter_PoratalTitle);
        	actionBar = this.getM1Bar();
        	actionBar.cleanLeftView();
        	barLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        	barLeft.setOnClickListener(this);
    		actionBar.setHeadTextViewContent("");
    		// With no title the back icon sits in a bar that stays hidden.
    		if(title!=null && !title.equals("")){
    			actionBar.setHeadTextViewContent(title);
    			getHead().setVisibility(View.VISIBLE);
    			getMenuH().setVisibility(View.VISIBLE);
    		}
        }
        
        
        // Script, DOM storage and the database API are turned on so the H5 pages can run code,
        // call the bridge registered below and keep local data.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Before KitKat the database location must be set by hand. From KitKat on, the platform
        // ignores setDatabasePath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setDatabasePath("/data/data/" + webview.getContext().getPackageName() + "/databases/");
        }
        webview.setWebChromeClient(new WebChromeClient() {

            // Sends page console output to logcat, and returning true marks each message as
            // handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("ShowActivity", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // WebAppInterface's static fields that onActivityResult reads are the state shared between
        // this bridge and the activity: picPath, isCompress, CALLBACKID and json.
        webview.addJavascriptInterface(new WebAppInterface(this,webview), "rentedexMobile");
        final Activity activity = this;
        webview.setWebViewClient(new WebViewClient() {

            // Any load failure shows a short toast with the WebView's own description.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, "加载页面出错，错误原因: " + description, Toast.LENGTH_SHORT).show();
            }
        	// Cancelling stops loading any page whose certificate check fails.
        	public void onReceivedSslError(WebView view,
        			SslErrorHandler handler, SslError error) {
        		handler.cancel();
        	}

            // Returning false keeps every link inside this WebView rather than handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                     return false;
             }
        });
        // The cast requires the application class to be M1ApplicationContext, which supplies the
        // base URL and the session id.
        M1ApplicationContext app = (M1ApplicationContext) getApplicationContext();
        String baseUrl = app.getBaseUrl();
        String sessionId = app.getHttpSessionHandler().getSessionID();
        
        // Only the two show types set this flag, which changes how onKeyDown treats the back key.
        isDaXiu = false;
		if (type == LOAD_TYPE_SHOW) {
			isDaXiu = true;
			// The session id follows the literal prefix jsessionid=JSESSIONID=, so the query value
			// itself begins with JSESSIONID=.
			url = baseUrl + "/rentedex/rest/open/H5/apps/show/html/showIndex.html?jsessionid=JSESSIONID=" + sessionId;
		} else if(type==LOAD_TYPE_MESSAGE_SHOW){
			String showbarid = this.getIntent().getStringExtra("showbarid");
			url = baseUrl + "/rentedex/rest/open/H5/apps/show/html/showbarDetail.html?id="+showbarid+"&jsessionid=JSESSIONID="+sessionId;
			isDaXiu = true;
		} else if (type == LOAD_TYPE_FOOTPRINT) {
			url = baseUrl + "/rentedex/rest/open/H5/apps/footprint/html/footPrintIndex.html?jsessionid=JSESSIONID=" + sessionId;
		} else if (type == LOAD_TYPE_SALARY) {
			url = baseUrl + "/rentedex/rest/open/H5/apps/hr/html/hrSalary.html?jsessionid=JSESSIONID=" + sessionId;
		} else if (type == LOAD_TYPE_INQUIRY_DETAIL) {
			url = baseUrl + "/rentedex/rest/open/H5/apps/inquiry/html/inquiryDetails.html?jsessionid=JSESSIONID=" + sessionId + "&inquiryId=" + inquiryId+"&affairId="+affairId;
		} else if (type == LOAD_TYPE_BUSINESS) {
			// Only the business and report URLs strip double quotes from the session id.
			url = baseUrl + "/rentedex/cmp/apps/business/phone/index.html?menuID=" + menuID + "&jsessionid=JSESSIONID=" + sessionId.replace("\"", "");
		}else if(type == LOAD_DEBUG_TEST){
			if(!url.startsWith("http://")){
				if(url.startsWith("www")){
					url = "http://"+url;
				}
			}
		}else if(type == LOAD_TYPE_PORTAL){
			// Both branches prepend the base URL, so the result is always baseUrl plus the path,
			// with or without a query.
			if(url.contains("?")){
				url = baseUrl + url;
			}else{
				url = baseUrl + url;
			}
		}else if(type == LOAD_TYPE_REPORT){
			url = baseUrl + "/rentedex/cmp/apps/m1mobileform/phone/index.html?jsessionid=JSESSIONID=" + sessionId.replace("\"", "");
		}else if(type == LOAD_TYPE_BG_REPORT){
		}
		CMPLog.i(TAG, "url="+url);
		WebViewUtile.setWebviewSecurity(webview);
		webview.clearCache(true);//暂时 不要加载缓存
        webview.loadUrl(url);
    }

    
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onResume() {
    	super.onResume();
    };
    /**
     * Handles results by request code. Code 1000 reads one path from WebAppInterface.picPath, 1001
     * gets one image path or a list from the Intent, 1003 gets a person list, and 1004 gets one
     * name/id pair. Each reply runs javascript:smResponse("callbackId",'json') in the page.
     */
    @Override
    protected void onActivityResult(int requestCode,
    								int resultCode,
    								Intent data) {
    	JSONObject result=new JSONObject();
    	switch(requestCode){
    		case 1000:
    				// -1 is Activity.RESULT_OK. Any other result still answers the page, with
    				// success false.
    				if(-1==resultCode){
						if(WebAppInterface.picPath==null){
        					Toast.makeText(this, "照片出现问题，请重试", Toast.LENGTH_SHORT).show();
        					// The method returns before smResponse, so the page never gets an
        					// answer for this request.
        					return;
        				}
						String path = WebAppInterface.picPath;
						try {
							// The list has one element, so the loop builds exactly one entry with
							// filepath, fileSize in bytes, type and base64.
							List<String> paths = new ArrayList<String>();
	        				paths.add(path);
	        				JSONArray array = new JSONArray();
	        				for(int i=0;i<paths.size();i++){
	        					JSONObject json=new JSONObject();
	        					json.put("filepath",paths.get(i));
	        					json.put("fileSize",new File(paths.get(i)).length());//单位字节
	        					// The type is the text after the last dot, so "/x/img_1.jpg" gives
	        					// "jpg". A path with no dot gives the whole path, because
	        					// lastIndexOf returns -1 and substring starts at 0.
	        					final int dotposition = paths.get(i).lastIndexOf(".");
	        					String format = paths.get(i).substring(dotposition + 1, paths.get(i).length());
	        					json.put("type",format);
	        					// With compression on, base64 comes from the compressed copy. If
	        					// compressPicture returns null, the entry simply has no base64
	        					// key.
	        					if(WebAppInterface.isCompress){
		        					String newPath = compressPicture(path);
		        					if(newPath!=null){
		        						String base64Data = getBase64Data(newPath);
		        						json.put("base64", base64Data);
		        					}
	        					}else{
	        						String base64Data = getBase64Data(path);
	        						json.put("base64", base64Data);
	        					}
	        					array.put(json);
	        				}
	        				result.put("success", true);
							result.put("files", (Object)array);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						try {
							result.put("success", false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
    				// The JSON is placed inside single quotes in the script, and this runs for
    				// both success and failure.
    				webview.loadUrl("javascript:smResponse(\""+WebAppInterface.CALLBACKID+"\",'"+result.toString()+"')");
    				break;
    		case 1001:
    			if(-1==resultCode){
    				// With no data the method returns without answering the page.
    				if(null==data){
    					return;
    				}
    				//获得图片路径
    				String imgPath=data.getStringExtra("path");
    				List<String> paths = new ArrayList<String>();
    				// The resampled, rotated bitmap is saved under this name in the FileUtils
    				// storage directory. filepath, fileSize and type describe that saved copy,
    				// while base64 comes from imgPath or its compressed copy.
    				String fileName=imgPath.substring(imgPath.lastIndexOf("/")+1);
    				/* Bitmap图片压缩 */    
					int degrees=ExifPhotoUitl.readPictureDegree(imgPath);
					Bitmap bitmap=ImageCompressUtil.getimage(imgPath);
					bitmap=ExifPhotoUitl.rotateBitmap(bitmap,degrees);
					FileUtils fileUtils = new FileUtils(this);
					try {
						fileUtils.savaBitmap(fileName, bitmap);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
    				String path=fileUtils.getStorageDirectory() + File.separator + fileName;
    				paths.add(path);
    				try {
    					JSONArray array = new JSONArray();
    					for(int i=0;i<paths.size();i++){
    						JSONObject json=new JSONObject();
                        	json.put("filepath", paths.get(i));
                        	json.put("fileSize",new File(paths.get(i)).length());//单位字节
                        	final int dotposition = paths.get(i).lastIndexOf(".");
                        	String format = paths.get(i).substring(dotposition + 1, paths.get(i).length());
                        	json.put("type", format);
                        	if(WebAppInterface.isCompress){
    	                       	String newPath = compressPicture(imgPath);
    	                       	if(newPath!=null){
    	                       		String base64Data = getBase64Data(newPath);
    	                       		json.put("base64", base64Data);
    	                       	}
                        	}else{
                        		String base64Data = getBase64Data(imgPath);
	                       		json.put("base64", base64Data);
                        	}
    						array.put(json);
    					}
    					
    					result.put("success", true);
						result.put("files", (Object)array);
						webview.loadUrl("javascript:smResponse(\""+WebAppInterface.CALLBACKID+"\",'"+result.toString()+"')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}else if(resultCode==300){
    				//多选相册里面 点击完成的时候  返回
    				if(null==data){
    					return;
    				}
    				ArrayList<String> mSelectedList = data.getStringArrayListExtra("image");
    				//压缩图片
    				HandlerBitmapThread handlerBitmap = new HandlerBitmapThread(mSelectedList, this);
    				new Thread(handlerBitmap).start();
    			}
    			break;
    		case 1003:
    			// 11 is the success code used by both 1003 and 1004. Other codes leave the page
    			// unanswered.
    			if (resultCode == 11) {
    				String personList = data.getStringExtra("personlist");
    				try {
						// The parsed node is handed to WebAppInterface.json before the reply is
						// built. Each NodeEntity becomes a map with orgID, name and type, all
						// converted through String.valueOf.
						MListNode json = JSONUtil.parseJSONString(personList, MListNode.class);
						WebAppInterface.json.parsValue(json);
						List<NodeEntity> nodeList = json.getNodeList();
						
						List<Map<String,String>> list  = new ArrayList<Map<String,String>>();
						for (NodeEntity nodeEntity : nodeList) {
							Map<String,String> peoples = new HashMap<String, String>();
							peoples.put("orgID",String.valueOf(nodeEntity.getId()));
							peoples.put("name", String.valueOf(nodeEntity.getName()));
							peoples.put("type", String.valueOf(nodeEntity.getType()));
							list.add(peoples);
						}
						JSONObject resultJson = new JSONObject();
						resultJson.put("success",true);
						// A JSONArray built from a list of maps holds one JSON object per map.
						JSONArray array = new JSONArray(list);
						resultJson.put("value", (Object)array);
						webview.loadUrl("javascript:smResponse(\""+WebAppInterface.CALLBACKID+"\",'"+resultJson.toString()+"')");
					} catch (M1Exception e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} 
    			}
    			break;
    		case 1004:
    			// Replies with a one-element array holding the returned name and value as id.
    			if(resultCode == 11){//成功
    				String value=data.getStringExtra("value");
    				String name=data.getStringExtra("name");
    				
    				try {
    					JSONObject resultJson = new JSONObject();
						resultJson.put("success",true);
						List<Map<String,String>> list  = new ArrayList<Map<String,String>>();
						Map<String,String> peoples = new HashMap<String, String>();
						peoples.put("name", name);
						peoples.put("id", value);
						list.add(peoples);
						JSONArray array = new JSONArray(list);
						resultJson.put("value", (Object)array);
						webview.loadUrl("javascript:smResponse(\""+WebAppInterface.CALLBACKID+"\",'"+resultJson.toString()+"')");
					} catch (JSONException e) {
						CMPLog.e("error", e.toString());
					}
    				
    				
    			}
    			break;
    	}
    	// Reached only when no branch returned early. The returns for a null picPath or null data
    	// skip it.
    	super.onActivityResult(requestCode, resultCode, data);
    }
// -----------------------选择照片部分-----------------------
    

    /**
     * 保存bitmap到系统相册
     *
     * @param inContext
     * @param inImage
     * @return
     */
    public String getImagePath(Context inContext, Bitmap inImage) {
        String path = null;
        fixMediaDir();
        path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "cacheImage", null);
        return path;
    }

    /**
     * Creates the camera folder under external storage when it is missing, and ignores the result
     * of mkdirs.
     */
    void fixMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        if (sdcard != null) {
            File mediaDir = new File(sdcard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }


    /**
     * Reads the DATA column of the first row. This needs a query that returns a non-null cursor
     * with at least one row.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }
    /**
     * In the two show modes every back press runs the page's triggerBackBtn and is consumed.
     * Otherwise back walks the WebView history, and once there is no history the default handling
     * closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode,
    						 KeyEvent event) {//重写手机回退事件
    	if(isDaXiu){
    		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    			webview.loadUrl("javascript:triggerBackBtn()");
    			CMPLog.i("webView", "点击了返回");
    			return true;
    		}
    	}else{
	    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webview.canGoBack())) {
	    		this.webview.goBack();
	    		CMPLog.i("webView", "点击了返回，并且可以返回");
	    		return true;
	    	} 
    	}
    	return super.onKeyDown(keyCode, event);
    }
    /**
     * The buffer is sized from file.length() and filled by readFully. Read exceptions are
     * swallowed, and the buffer is encoded as it stands.
     */
    private String getBase64Data(String filePath){
    	File file = new File(filePath);  
    	byte[] fileData = new byte[(int) file.length()];  
    	DataInputStream dis;  
    	try {  
    		//读取文件  
    		dis = new DataInputStream(new FileInputStream(file));   
    		dis.readFully(fileData);  
    		dis.close();  
    	} catch (FileNotFoundException e) {  
    	} catch (IOException e) {  
    	}  
    	return Base64.encodeToString(fileData, Base64.DEFAULT);
    }
    /** originPath表示原图路径**/
	private String compressPicture(String originPath){
    	String originName = originPath.substring(originPath.lastIndexOf("/") + 1, originPath.length());
    	
    	/** 把图片读取到Bitmap对象中  并压缩保存到SDcard缓存目录下**/
    	File compress = new File(getExternalCacheDir(), "compress");
    	if(!compress.exists()){ 
    		compress.mkdirs(); 
    	}
    	File file = new File(compress,originName);
    	String newPath=file.getAbsolutePath();
    	File temp = new File(compress,"temp.jpg");
    	String tempPath = temp.getAbsolutePath();
    	if(file.exists()){
    		newPath = file.getAbsolutePath();
    	}else{
    		/**安卓拍照保存路径 和解锁路径不一样  此处作处理 */
        	if(originPath.startsWith("file")){
    			originPath = originPath.substring(7, originPath.length());
    		}
        	try {
	        	Bitmap original=BitmapCompress.decodeSampledBitmapFromResource(originPath,100,100);
	        	FileOutputStream fileOutputStreamTemp = new FileOutputStream(temp);
	    		original.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStreamTemp);
	    		/** 父类已经回收的bitmap，子类如果再次使用就会报异常**/
	    		if (original != null && !original.isRecycled()) {  
	    			original.recycle();
	    			original = null;  
	    		} 
	    		/** 按角度旋转临时图片**/
	        	original = RotateBitmap.rotateBitmap(tempPath);
	        	if(original!=null){
		        	FileOutputStream fileOutputStream = new FileOutputStream(file);
		    		original.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		    		original.recycle();
		    		newPath = file.getAbsolutePath();
	        	}else{
	        		newPath = originPath;
	        	}
        	} catch (FileNotFoundException e) {
    			e.printStackTrace();
    			newPath = null;
    		} 
    	}
        return newPath;
    }

	/**
	 * Registered only on the back icon in background-report mode.
	 */
	@Override
	public void onClick(View v) {
		this.finish();
	}
	
	/**
	 *  子线程 处理图片转化和压缩图片
	 *
	 */
	private class HandlerBitmapThread implements Runnable{
		/**
		 * Paths and activity handed over from onActivityResult. The activity is used only to build
		 * FileUtils.
		 */
		private ArrayList<String> mSelectedList;
		private Activity activity;
		public HandlerBitmapThread(
				ArrayList<String> mSelectedList, Activity activity) {
			this.mSelectedList = mSelectedList;
			this.activity = activity;
		}

		@Override
		public void run() {
			// A null list does nothing at all, and no reply is sent.
			if(mSelectedList!=null){
		    	if(handler!=null){
		    		// run executes off the main thread, so the dialog is shown through the
		    		// handler.
		    		handler.sendEmptyMessage(1);//显示loading
		    	}
		    	
		    	// Ends up showing only the last processed image: a successful entry sets it true,
		    	// a JSONException sets it false, and skipped files leave it unchanged. If every
		    	// file is missing, success is false and files is empty.
		    	boolean isSucess=false;
				// total counts every selected path, including ones skipped below.
				int total = mSelectedList.size();
				JSONObject result=new JSONObject();
				JSONArray array = new JSONArray();
				for(int i=0;i<total;i++) {
	        			
	        			// Used only for logging. The value is cast to int before dividing, and it
	        			// is in MB here but in KB at the end of each pass.
	        			long freeMemory1 = (int) Runtime.getRuntime().freeMemory() / 1024  / 1024;
	    				CMPLog.i("============处理图片："+i+"   "+System.currentTimeMillis()+" 可用内存："+ freeMemory1);
	        			String imgPathSigle = mSelectedList.get(i);// 获得图片路径
	        			String fileName=imgPathSigle.substring(imgPathSigle.lastIndexOf("/")+1);
	        			int degrees=ExifPhotoUitl.readPictureDegree(imgPathSigle);//获取图片 角度 ，然后进行矫正
	        			File tf= new File(imgPathSigle);
	        			// A missing or non-regular path is skipped and gets no entry in files.
	        			if(!tf.exists()||!tf.isFile()){
	        				continue;
	        			}
	        			
	        			Bitmap bitmap=ExifPhotoUitl.rotateBitmap(ImageCompressUtil.getimage(imgPathSigle),degrees);
	        			FileUtils fileUtils = new FileUtils(activity);//保存文件工具类
	        			//写文件
	        			try {
							fileUtils.savaBitmap(fileName, bitmap);
							// The bitmap is freed before the next image is decoded. If saving
							// throws, this step is skipped.
							if(!bitmap.isRecycled()){
								bitmap.recycle();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						String path=fileUtils.getStorageDirectory() + File.separator + fileName;
						try {
							JSONObject json=new JSONObject();
							json.put("filepath", path);
							json.put("fileSize",new File(path).length());//单位字节
							String format = path.substring(path.lastIndexOf(".") + 1, path.length());
							json.put("type", format);
							if(WebAppInterface.isCompress){
								// As in request 1001, base64 comes from the originally selected
								// path, not the saved copy.
								String newPath = compressPicture(mSelectedList.get(i));
								if(newPath!=null){
									String base64Data = getBase64Data(newPath);
									json.put("base64", base64Data);
								}
							}else{
								String base64Data = getBase64Data(mSelectedList.get(i));
								json.put("base64", base64Data);
							}
							isSucess=true;
							array.put(json);
						} catch (JSONException e) {
							e.printStackTrace();
							isSucess=false;
						}
						
						long freeMemory = (int) Runtime.getRuntime().freeMemory() / 1024;
						CMPLog.i("============处理图片："+i+" 结束："+System.currentTimeMillis()+" 可用内存："+ freeMemory);
	        	}
	    				
				try {
					result.put("files", array);
					result.put("total", total);
					result.put("success", isSucess);
				} catch (JSONException e) {
					CMPLog.e("选择图片 转化json出问题："+e.toString());
					e.printStackTrace();
				}
				String s = result.toString();
				StringBuffer sb = new StringBuffer();
				sb = sb.append("javascript:smResponse(\"");
				sb = sb.append(WebAppInterface.CALLBACKID+"\",'");
				sb = sb.append(s);
				sb = sb.append("')");
				// The loading dialog is hidden before the reply script is posted.
				if(handler!=null){
		    		handler.sendEmptyMessage(2);//不显示loading
		    	}
		    	if(webview!=null){
		    		final String js = sb.toString();
		    		// loadUrl must run on the WebView's thread, so the script is posted rather
		    		// than called from this worker thread.
		    		webview.post(new Runnable() {
		    			@Override
		    			public void run() {
		    				webview.loadUrl(js);
		    			}
		    		});
					// A garbage-collection hint after the large bitmaps have been freed.
					System.gc();
		    	}
				
			}
		
		
		}
		
	}
}
