/*
 * Bridges a WebView page and native request handling. The page calls reqeustNative with a JSON
 * request, which an optional interceptor handles whole, or which is parsed and passed to a lazily
 * built RequestInterfaceImp. Synchronous requests return their JSON string at once, while other
 * requests return null and answer later through RequestCallBack, which posts messages to
 * InternalHandler. The handler then runs JavaScript in the WebView: it hands responses to
 * nativeWebBridge.responseFromNative, shows errors in a dialog and calls page methods that native
 * code names. Because WebView calls must run on the UI thread, this object has to be constructed
 * on that thread.
 */
package com.rentedex.cmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.cmp.entity.communications.RequestWebviewEntity;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.utils.json.JSONUtil;

public final class CMPMobileJS {
	/**
	 * Holds the most recently parsed request; each reqeustNative call clears it and then replaces
	 * it.
	 */
	private RequestEntity requestEntity = null;
	private WebView 					wv;
	private Activity 					activity;
	/**
	 * Built on first use by any of the request helpers and reused afterwards, so the component
	 * cache inside it lasts as long as this bridge.
	 */
	private IRequestInterface 			requestInterface; //实现请求的类

	/**
	 * A Handler made without arguments binds to the Looper of the thread running the constructor,
	 * and callbacks from any thread reach the WebView through it.
	 */
	private final InternalHandler sHandler = new InternalHandler();

	private IComponentInterface componentInterface;
	private RequestInterceptedInterface requestIntercepte;

	private static final int C_iMessageWhat_RequestWebview = 4;

	private static final int C_iMessageWhat_RequestWebview2 = 5;

	public CMPMobileJS(WebView wv,IComponentInterface componentInterface) {
		this.componentInterface = componentInterface;
		this.wv = wv;
		activity = componentInterface.getActivity();
	}

	/**
	 * With an interceptor set, every page request goes to it, and no parsing or dispatch happens
	 * here.
	 */
	public  CMPMobileJS(WebView wv,IComponentInterface componentInterface,
			RequestInterceptedInterface requestIntercepte) {
		this.componentInterface = componentInterface;
		this.wv = wv;
		this.requestIntercepte = requestIntercepte;
		activity = componentInterface.getActivity();
	}

	/**
	 * 本应用作为H5应用的宿主，不可以对H5应用的请求进行过多解释，H5应用和本应用建立一个模型，不可对请求文本和返回数据进行转化解释
	 * @param reqObjStr:一个RequestEntity对象的json对象
	 * @return 返回响应的json对象
	 */
	@JavascriptInterface
	public String reqeustNative(String reqObjStr) {
		// Runs on the WebView's JavaScript bridge thread rather than the UI thread. The page's
		// call receives the interceptor's string, the synchronous result, or null for asynchronous
		// requests and parse failures.
		String result = null;
		CMPLog.v("请求"+reqObjStr);

		//设置了拦截器时由拦截器处理请求
		if (null != this.requestIntercepte) {
			result = this.requestIntercepte.interceptedRequest(reqObjStr);
			return result;
		}

		// Cleared first so that a failed parse leaves no request from an earlier call.
		this.requestEntity = null;
		try {
			this.requestEntity = JSONUtil.parseJSONString(reqObjStr, RequestEntity.class);
		} catch (Exception e) {
			CMPLog.v("转化请求参数出错："+e.toString());
			Toast.makeText(componentInterface.getActivity(), "转化请求参数出错", Toast.LENGTH_SHORT).show();
			return result;
		}

		// The callback carries the request ID so that the later response can be matched by the
		// page; only the asynchronous path uses it.
		RequestCallBack callBack = new RequestCallBack(requestEntity.getRequestID(), sHandler);
		// Only C_iRequestType_Sync gets an inline answer; every other type takes the asynchronous
		// path, and the page receives null for now.
		if(RequestEntity.C_iRequestType_Sync == requestEntity.getRequestType()) {
			//本地请求
			//本地请求都是同步的
			result = localRequest(requestEntity);
			CMPLog.v(result);
		} else {
			//网络请求
			remoteRequest(requestEntity, callBack);
		} 

		return result;
	}

	public void reqeustWebview(RequestWebviewEntity requestEntity) {
		// Posted rather than run directly, so the JavaScript call happens on the handler's thread
		// whichever thread calls this method.
		Message m = sHandler.obtainMessage(C_iMessageWhat_RequestWebview, requestEntity);  
		m.sendToTarget();  
	}

	/**
	 * 远程请求
	 * @param requestEntity
	 * @param callback
	 */
	private void remoteRequest(RequestEntity requestEntity, IRequestCallBackInterface callback) {
		if(requestInterface == null) {
			requestInterface = new RequestInterfaceImp(componentInterface);
		} 

		requestInterface.request(requestEntity, callback);
	}

	/**
	 * 异步本地请求
	 * @param requestEntity
	 * @param callBackInterface
	 */
	private void localRequest_asy(RequestEntity requestEntity, IRequestCallBackInterface callBackInterface) {
		if(requestInterface == null) {
			requestInterface = new RequestInterfaceImp(componentInterface);
		}   
		requestInterface.request(requestEntity, callBackInterface);
	}

	/**
	 * 同步本地请求
	 * @param requestEntity
	 */
	private String localRequest(RequestEntity requestEntity) {
		if(requestInterface == null) {
			requestInterface = new RequestInterfaceImp(componentInterface);
		} 
		return requestInterface.request(requestEntity);
	}
	
	/**
	 * Lets the host take raw request strings before any JSON parsing happens.
	 */
	public interface RequestInterceptedInterface{
		public String interceptedRequest(String reqObjStr);
	}

	public class RequestCallBack implements IRequestCallBackInterface {

		private String 			requestID;
		private InternalHandler handler;
		public RequestCallBack(String requestID, InternalHandler handler) {
			this.requestID = requestID;
			this.handler = handler;
		}

		@Override
		public void callback(ResponseEntity returnValue) {
			// Stamps the original request ID onto the response so the page can tell which pending
			// call it answers.
			returnValue.setRequestID(this.requestID);

			Message m = handler.obtainMessage(C_iMessageWhat_SetResult, returnValue);  
			m.sendToTarget();  

		}

		@Override
		public void updateProgress(String returnValue) {
		}

		@Override
		public void onError(ErrorObj errObj) {
			// On error the page gets no responseFromNative call for this request, only the native
			// dialog.
			Message m = handler.obtainMessage(C_iMessageWhat_ShowErrorDiloag, errObj);  
			m.sendToTarget();  
		}

		@Override
		public void excwebviewMethod(String cmd) {
			// cmd is JavaScript text without the javascript: prefix, which the handler adds.
			Message m = handler.obtainMessage(C_iMessageWhat_RequestWebview2, cmd);  
			m.sendToTarget();  
		}
	}



	private final static int C_iMessageWhat_SetResult = 1;

	private final static int C_iMessageWhat_ShowErrorDiloag = 2;

	/**
	 * Handled by calling onExecCmdBefore on the component interface.
	 */
	private final static int C_iMessageWhat_ShowWaitDiloag = 3;

	private class InternalHandler extends Handler{  

		@Override
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case C_iMessageWhat_SetResult:
				ResponseEntity responseEntity = (ResponseEntity)msg.obj;  
				// The JSON text is spliced into the URL as a JavaScript argument, so it is
				// evaluated as an object literal rather than passed as a string.
				String s = responseEntity.toJson();
				CMPLog.v("设置结果"+s);
				wv.loadUrl("javascript:nativeWebBridge.responseFromNative("+s+")"); 

				if(CMPMobileJS.this.componentInterface != null) {
					CMPMobileJS.this.componentInterface.onExecCmdAfterward();
				} 
				break;  
			case C_iMessageWhat_ShowErrorDiloag:
				if(CMPMobileJS.this.componentInterface != null) {
					ErrorObj errorObj = (ErrorObj)msg.obj; 
					new AlertDialog.Builder(activity)                   
					.setTitle("错误")                     
					.setMessage(errorObj.getErrormsg())           
					.setPositiveButton("是", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();                    
						}
					}).show();
					if(CMPMobileJS.this.componentInterface != null) {
						CMPMobileJS.this.componentInterface.onExecCmdAfterward();
					} 
				}         
				break;
			case C_iMessageWhat_ShowWaitDiloag:
				if(CMPMobileJS.this.componentInterface != null) {
					CMPMobileJS.this.componentInterface.onExecCmdBefore();
				} 
				break;

			case C_iMessageWhat_RequestWebview:

				RequestWebviewEntity requestEntity = (RequestWebviewEntity)msg.obj;
				// For example, manager ui, method close and args 1 give javascript:ui.close(1),
				// and null args give ui.close(); args are inserted raw, so string arguments must
				// arrive already quoted.
				String excS = "javascript:"+requestEntity.getManagerName()+"."+requestEntity.getManagerMethod()+"("+ (requestEntity.getArgs()==null ? "" :requestEntity.getArgs()) +")";

				CMPLog.v("执行webviewJs方法 :"+excS);
				wv.loadUrl(excS);

				break;
			case C_iMessageWhat_RequestWebview2:

				// excS was declared in the previous case, and all case labels share one block
				// scope, so it can be reassigned here.
				excS = msg.obj.toString();
				excS = "javascript:"+excS;

				CMPLog.v("执行webviewJs方法 :"+excS);

				wv.loadUrl(excS);
				break;	
			default:  
				break;  
			}  
		}  

	}  

}
