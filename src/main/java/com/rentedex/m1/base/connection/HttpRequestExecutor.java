/*
 * Sends the app's HTTP POST requests through one Apache HttpClient connection pool, which the
 * static block builds once and every instance shares. Each instance wraps a single HttpPost made
 * in a constructor. The execute variants fill that request in different ways: form fields, one
 * "param" field, caller params, a multipart file upload, or nothing. Each then runs the request
 * and hands the response to the caller's handler, and most variants first store any Set-Cookie
 * values through the session handler. Failures surface as M1Exception, and every 20th request
 * overall trims the shared pool.
 */
package com.rentedex.m1.base.connection;

import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.entity.EventConstants;
import com.rentedex.m1.base.connection.utile.CustomMultipartEntity;
import com.rentedex.m1.base.connection.utile.M1Cookie;
import com.rentedex.m1.base.connection.utile.RequestUtileEntity;
import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.FilePart;
import com.rentedex.mobile.android.common.utils.httpclient.multipart.Part;
import com.rentedex.mobile.android.model.gesture.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpRequestExecutor implements IDataRequestExecutor {

    /**
     * The one request that every execute call on this instance sends. Each call overwrites its
     * entity or params, and canncel aborts it.
     */
    private HttpPost post;

    /**
     * Shared client settings from the static block that all instances read. The redirect-following
     * execute works on a copy, so the shared value keeps redirects off.
     */
    private static HttpParams params;

    /**
     * Pooled connection manager shared by all instances. close() shuts it down, and nothing here
     * creates a new one.
     */
    private static ClientConnectionManager manager;

    /**
     * When null, no cookies are sent or saved and no request timing is recorded.
     */
    private IHttpSessionHandler sessionHandler;

    /**
     * Byte length of the current multipart upload. The progress listener reads it to turn bytes
     * sent into a percentage, and it is reset to 0 at the start of each upload.
     */
    long totalSize = 0;

    /**
     * Counts finished requests across all instances, whether they succeed or fail, so that every
     * 20th one prunes the shared pool.
     */
    private static AtomicInteger reqCount = new AtomicInteger(0);

    static {
        // Timeouts are in milliseconds: 30 s to connect and 30 s of socket inactivity. The 5 s
        // below is how long a request waits for a free pooled connection. The pool allows 50
        // connections in total and 50 per host, so one host can use the whole pool.
        params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpProtocolParams.setUserAgent(params, "M1/1.1");

        HttpConnectionParams.setStaleCheckingEnabled(params, true); // 是否测试服务连接状态
        HttpConnectionParams.setConnectionTimeout(params, 30000); // 连接超时
        HttpConnectionParams.setSoTimeout(params, 30000); // 设置套接字超时
        HttpConnectionParams.setSocketBufferSize(params, 8192); // 连接缓存
        HttpClientParams.setRedirecting(params, false); // 是否转向

        ConnManagerParams.setTimeout(params, 5000);
        ConnManagerParams.setMaxTotalConnections(params, 50);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(50));

        SchemeRegistry sRegistry = new SchemeRegistry();
        sRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // If the https scheme cannot be registered, the error is only logged, and requests to
        // https URLs then fail for lack of a registered scheme.
        try {
            sRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        } catch (Exception e) {
            CMPLog.v("error", e.toString());
        }
        manager = new ThreadSafeClientConnManager(params, sRegistry);
    }

    public HttpRequestExecutor(String url) {
		if(url.contains("?"))
		{
			post = new HttpPost(url + "&mobileurl=" + App.getInstance().getBaseUrl());
		}
		else{
			post = new HttpPost(url + "?mobileurl=" + App.getInstance().getBaseUrl());
		}
        post = new HttpPost(url);
    }

    public HttpRequestExecutor(String url, IHttpSessionHandler sessionHandler) {
		if(url.contains("?"))
		{
			post = new HttpPost(url + "&mobileurl=" + App.getInstance().getBaseUrl());
		}
		else{
			post = new HttpPost(url + "?mobileurl=" + App.getInstance().getBaseUrl());
		}
        // Copies each stored cookie value into its own Cookie header, so the session map's values
        // are expected in name=value form, as saveSession stores them.
        if (url != null && sessionHandler != null) {
            Map<String, String> cookies = sessionHandler.getSession();
            if (cookies != null) {
                for (String item : cookies.values()) {
                    post.addHeader("Cookie", item);
                }
            }
        }
        this.sessionHandler = sessionHandler;
    }

    public <Result> Result execute(List<NameValuePair> formParamList,
            IHttpResponseHandler<Result> responseHandler) throws M1Exception {

    	// Reads indexes 0 and 1 as a class name and a method name, so the list needs at least two
    	// fields.
    	CMPLog.i("tag", formParamList.get(0).getValue() + "  " + formParamList.get(1).getValue());
			String methodName = formParamList.get(1).getValue();

		long startRequestTime = System.currentTimeMillis();
        HttpClient client = new DefaultHttpClient(manager, params);
        
        //请求
        try {
            if (null != formParamList) {
                post.setEntity(new UrlEncodedFormEntity(formParamList, "utf-8"));
                // transLogin 登录请求不携带已有的 Cookie
                for(NameValuePair item :formParamList){
                	  // A field named managerMethod with the value transLogin removes every Cookie
                	  // header, so the login request carries none of the stored session cookies.
                	  if("managerMethod".equals(item.getName())){
                		  String tempName = item.getValue();
                		  if("transLogin".equals(tempName))
                		  {
                			  post.removeHeaders("Cookie");
                		  }
                	  }
                }
            }
            HttpResponse response = client.execute(post);
            //cookie的问题
            saveSession(response);
            Result result = responseHandler.handle(response);
            
            //结束请求后
            long endRequestTime = System.currentTimeMillis();
            CMPLog.v("con_time", "提交请求到返回所用的时间为：" + (endRequestTime - startRequestTime));
            
            //记录请求
            if(sessionHandler != null) {
            	// Records start time, end time, duration and response size under the class and
            	// method names from the first two fields, but only when a session handler exists.
            	RequestUtileEntity requestR = new RequestUtileEntity();
                requestR.setsTime(startRequestTime);
                requestR.seteTime(endRequestTime);
                requestR.setTime(endRequestTime - startRequestTime);
                requestR.setClassName(formParamList.get(0).getValue());
                requestR.setMonthName(formParamList.get(1).getValue());
                requestR.setSize(response.getEntity().getContentLength());
            	sessionHandler.putRequestDataToMap(requestR);
            }
            return result;
        } catch (Exception e) {
        	if(formParamList != null) {
        		 CMPLog.e("error","类："+formParamList.get(0).getValue() + " 方法： "+ formParamList.get(1).getValue() + " 原因： " + e.toString());
        	}
           
            // An M1Exception thrown by the response handler passes through unchanged. Any other
            // exception is wrapped with the local HTTP request error code.
            if (e instanceof M1Exception) {
                throw (M1Exception) e;
            }
            throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", e.toString());
        }finally{
            // With the counter at 20, 40, 60 and so on, connections idle for over 30 s and expired
            // ones are closed in the shared pool.
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	 client.getConnectionManager().closeIdleConnections(30, TimeUnit.SECONDS);
            	 client.getConnectionManager().closeExpiredConnections();
            }
        }

    }

    /**
     * Sends the given string as a single form field named param, URL-encoded as UTF-8.
     */
    public <Result> Result execute(String date, IHttpResponseHandler<Result> responseHandler) throws M1Exception {
        //创建
        HttpClient client = new DefaultHttpClient(manager, params);
        try {

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("param", date));
            this.post.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
            //请求
            HttpResponse response = client.execute(post);
            //cookie的问题
            saveSession(response);
            return responseHandler.handle(response);

        } catch (Exception e) {
            if (e instanceof M1Exception) {
                throw (M1Exception) e;
            }
            throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", e.toString());
        }finally{
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	 manager.closeIdleConnections(30, TimeUnit.SECONDS);
            	 manager.closeExpiredConnections();
            }
        }
    }

    public <Result> Result execute(HttpParams params, IHttpResponseHandler<Result> responseHandler) throws M1Exception {
        //创建
        HttpClient client = new DefaultHttpClient(manager, params);
        try {

            // The passed params shadow the static field. They configure both this call's client
            // and the request, so the shared timeouts, charset and user agent are not applied
            // here.
            this.post.setParams(params);
            //请求
            HttpResponse response = client.execute(post);
            //cookie的问题
            saveSession(response);
            return responseHandler.handle(response);

        } catch (Exception e) {
            if (e instanceof M1Exception) {
                throw (M1Exception) e;
            }
            throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", e.toString());
        }finally{
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	 manager.closeIdleConnections(30, TimeUnit.SECONDS);
            	 manager.closeExpiredConnections();
            }
        }
    }
    
    /**
     * Sends the request with whatever body it already has and does not call saveSession, so
     * cookies in this response are not stored.
     */
    public <Result> Result execute_validateVersion(IHttpResponseHandler<Result> responseHandler)
    		throws M1Exception {
        //创建
        HttpClient client = new DefaultHttpClient(manager, params);
        try {

            //请求
            HttpResponse response = client.execute(post);
            
            return responseHandler.handle(response);

        } catch (Exception e) {
            if (e instanceof M1Exception) {
                throw (M1Exception) e;
            }
            throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", e.toString());
        }finally{
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	manager.closeIdleConnections(30, TimeUnit.SECONDS);
            	manager.closeExpiredConnections();
            }
        }
	}

    public <Result> Result execute(IHttpResponseHandler<Result> responseHandler) throws M1Exception {
        // Redirects are turned on for this client only, on a copy of the shared params.
        HttpParams redirectParams = params.copy();
        HttpClientParams.setRedirecting(redirectParams, true); // 是否转向
        HttpClient client = new DefaultHttpClient(manager, redirectParams);
        try {
            //请求
            HttpResponse response = client.execute(post);
            //cookie的问题
            saveSession(response);

            // 3xx 时手动跟随 location 再请求一次
            if (300 <= response.getStatusLine().getStatusCode() && 400 > response.getStatusLine().getStatusCode()) {
                // Takes the first location header. If there is none, the array access throws and
                // the catch turns it into an M1Exception. The first entity is consumed so its
                // pooled connection is released before the second request. That request is a
                // bodyless POST without the original request's headers, and its cookies are not
                // saved.
                String url = response.getHeaders("location")[0].getValue();
                HttpEntity firstEntity = response.getEntity();
                if (firstEntity != null) {
                    firstEntity.consumeContent();
                }
                response = client.execute(new HttpPost(url));
                return responseHandler.handle(response);
            }
            return responseHandler.handle(response);

        } catch (Exception e) {
            if (e instanceof M1Exception) {
                throw (M1Exception) e;
            }
            throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_HttpRequestError, "HTTP Request Error", e.toString());
        }finally{
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	manager.closeIdleConnections(30, TimeUnit.SECONDS);
            	manager.closeExpiredConnections();
            }
        }
    }

    public <Result> Result execute(IHttpResponseHandler<Result> responseHandler, final Handler handler, String... paths)
            throws M1Exception {
        HttpClient client = new DefaultHttpClient(manager, params);
        HttpContext httpContext = new BasicHttpContext();
        // Reset before the entity is built so that progress from an earlier upload cannot leak
        // into this one.
        totalSize = 0;
        try {
            //取出文件
            if (null != paths) {
                // 文件上传
                Part[] parts = new Part[paths.length];
                int index = 0;
                for (String path : paths) {
                    File f = new File(path);
                    String fileName = f.getName();
                    // The text after the last dot becomes the extension, e.g. "photo.jpg" gives
                    // "jpg". A name without a dot passes the whole name, because lastIndexOf
                    // returns -1 and +1 makes the start 0.
                    String conType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1));
                    parts[index++] = new FilePart(fileName, f, conType, "utf-8");
                }

                HttpEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        if (handler != null) {
                            Message message = new Message();
                            message.what = EventConstants.EVT_UPLOAD_ON_PROGRESS;
                            // Percentage of bytes written so far, e.g. 512 of 2048 bytes gives
                            // (512 / 2048) * 100 = 25. This relies on totalSize being set below
                            // before sending starts.
                            message.arg1 = (int) ((num / (float) totalSize) * 100);
                            handler.sendMessage(message);
                        }
                    }
                }, parts);

                //post实体中的文件数据（二进制流格式的)
                totalSize = entity.getContentLength();
                this.post.setEntity(entity);
                if (handler != null) {
                    handler.sendEmptyMessage(EventConstants.EVT_UPLOAD_ON_START);
                }
                //发送数据
                HttpResponse response = client.execute(post, httpContext);
                //cookie的问题
                saveSession(response);

                return responseHandler.handle(response);
            }
            // A null path array sends nothing and yields null, though the finally block still
            // counts it as a request.
            return null;

        } catch (FileNotFoundException ex) {
            // Only I/O failures are caught here, both with code -1001. An M1Exception from the
            // response handler and any unchecked exception leave the method unwrapped.
            throw new M1Exception(-1001, "文件不存在", ex.toString());
        } catch (IOException e) {
            throw new M1Exception(-1001, "HTTP Request Error", e.toString());
        }finally{
            int tmpReqCount = reqCount.incrementAndGet();
            if(tmpReqCount%20==0){
            	 manager.closeIdleConnections(30, TimeUnit.SECONDS);
            	 manager.closeExpiredConnections();
            }
        }
    }

    /**
     * Aborts the shared request. A thread blocked in an execute method then gets an I/O failure,
     * which those methods report as an M1Exception.
     */
    @Override
    public void canncel() {
        if (null != post) {
            post.abort();
        }
    }

    /**
     * Shuts down the pool that every instance uses. The static field is assigned only in the
     * static block, so requests made afterwards by any instance go to the shut-down manager.
     */
    public static void close() {
        if (manager != null) {
            manager.shutdown();
        }
    }

    /**
     * 保存响应中的 Cookie 到会话
     * @param response
     */
    @SuppressWarnings("unused")
    private void saveSession(HttpResponse response) {
        if (response != null && sessionHandler != null) {

            // Only a 200 response updates the session. Set-Cookie headers on redirects or error
            // statuses are ignored.
            if (response.getStatusLine().getStatusCode() == 200) {
                Header sets = response.getFirstHeader("Set-Cookie");
                Header[] arySets = response.getHeaders("Set-Cookie");
                if (null != arySets && arySets.length > 0) {

                    Map<String, String> mapCookie = null;
                    if (null != sessionHandler) {
                        mapCookie = sessionHandler.getSession();
                        if (null == mapCookie) {
                            mapCookie = new HashMap<String, String>();
                        }
                    } else {
                        mapCookie = new HashMap<String, String>();
                    }

                    // Each Set-Cookie value is cut at the first semicolon to drop its attributes.
                    // For example, "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc" under
                    // the key M1Cookie.parseName returns. A later header with the same key
                    // replaces an earlier one.
                    for (Header hs : arySets) {
                        String sessionID = hs.getValue();
                        String keyName = M1Cookie.parseName(sessionID);
                        int end = sessionID.indexOf(";");
                        if (end >= 0) {
                            sessionID = sessionID.substring(0, end);
                        }
                        mapCookie.put(keyName, sessionID); // Session对应的KEY名字

                    }

                    if (sessionHandler != null) {
                        // Cookies already in the map but absent from this response are kept, since
                        // the whole map is handed back.
                        sessionHandler.saveSession(mapCookie);
                    }
                }
            }
        }
    }

}
