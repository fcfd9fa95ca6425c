/*
 * Sends an MBizEntity command to the server as a form POST and reports the outcome through the
 * callback. The form fields are built on the calling thread and the request runs in an AsyncTask.
 * The background step returns either the response string or the caught M1Exception, and
 * onPostExecute tells these apart by type to call either callback or onError.
 */
package com.rentedex.mobile.android.model.cmp_new.component.biz;

import android.os.AsyncTask;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.cmp_new.component.entity.MBizEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 执行biz的命令
 */
public class MBizComponent extends IComponent{
    public MBizComponent(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
    }

    public void execuCmd(MBizEntity bizEntity,final IRequestCallBackInterface callback){
        // Built before the task starts, so the entity's values are read once on the calling thread
        // and the background step only reads the captured list.
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", bizEntity.getManagerName()));
        formParamList.add(new BasicNameValuePair("managerMethod", bizEntity.getMethodName()));
        formParamList.add(new BasicNameValuePair("arguments", bizEntity.getArgs()));

        AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                String url = null;
                Object result = null;
                M1ApplicationContext app = ((M1ApplicationContext)(componentInterfacace.getActivity()).getApplication());
                url = app.getBizUrl();
                IHttpSessionHandler sessionHandler = componentInterfacace.getHandlerSession();
                HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(url, sessionHandler);
                try {
                    result = httpRequestExecutor.execute(formParamList, new StringHttpResponseHandler());
                } catch (M1Exception e) {
                    CMPLog.e("执行服务器请求是发送错误："+e.toString());
                    // The exception itself becomes the result so the UI-thread step can route it
                    // to onError.
                    result = e;
                }
                return result;
            }
            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A null response string reaches neither callback nor onError.
                if (result != null) {
                    if(result instanceof M1Exception) {
                        // Errors on this path carry code 1 and the exception message, whereas
                        // MBizCmdComponent uses code 111 with the exception's toString.
                        ErrorObj error = new ErrorObj(((M1Exception)result).getMessage(), "1", "");
                       callback.onError(error);
                    }else if(result instanceof  String){
                        ResponseEntity returnValue = new ResponseEntity();
                        returnValue.setData(result.toString());
                        returnValue.setState(2);
                        callback.callback(returnValue);
                    }
                }
            }
        };
        asyncTask.execute();
    }
}
