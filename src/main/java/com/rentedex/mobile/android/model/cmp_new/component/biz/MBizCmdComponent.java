/*
 * Runs a biz command described by a nested map, either locally or on the server. execuCmd pulls
 * the manager name, method name and arguments out of the map and runs exc on a background task.
 * exc handles portal-column commands through MPortalComponent and offline-document commands
 * through MOfflineFileComponent, and sends anything else as a form POST to the application's biz
 * URL. Results come back as a ResponseEntity with state 2 for success, or state -1 with an
 * ErrorObj JSON. Branches that return null leave the reply to a broadcast or to the delegated
 * component.
 */
package com.rentedex.mobile.android.model.cmp_new.component.biz;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.aysnctask.AsyncTaskForCMP;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.cmp_new.component.offlinefile.MOfflineFileComponent;
import com.rentedex.mobile.android.model.cmp_new.component.portal.MPortalComponent;
import com.rentedex.mobile.android.model.cmp_new.component.portal.entity.MPortalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 执行biz的命令
 */
public class MBizCmdComponent extends IComponent {
    /**
     * Captured at construction so exc can send broadcasts from the background thread.
     */
    private Activity activity;
    public MBizCmdComponent(IComponentInterface componentInterfacace) {
        super(componentInterfacace);
        activity = componentInterfacace.getActivity();
    }

    /**
     * 异步执行biz命令，结果通过callback返回
     * @param objArgs
     */
    public void execuCmd(Object objArgs, final IRequestCallBackInterface callback) {
        // Non-map arguments are ignored: no task runs and the callback is never invoked.
        if(objArgs instanceof Map) {
            // Expected shape is serviceIdentifier holding managerMethod and managerName, plus an
            // optional args entry. serviceIdentifier and both of its keys must be present, or the
            // toString calls throw.
            final LinkedHashMap<String,Object> bizEntity = (LinkedHashMap<String, Object>) objArgs;
            LinkedHashMap<String,Object> serviceIdentifier = (LinkedHashMap<String, Object>) bizEntity.get("serviceIdentifier");
            final String methodName = serviceIdentifier.get("managerMethod").toString();
            final String managerName = serviceIdentifier.get("managerName").toString();
            final Object oargs = bizEntity.get("args");
            final String args;
            // A missing args entry stays null rather than becoming the text null, so null reaches
            // exc and the arguments form field.
            if(oargs == null) {
                args = null;
            } else {
                args = oargs.toString();
            }
            //执行服务器请求
            AsyncTaskForCMP<Void, Void, ResponseEntity> async = new AsyncTaskForCMP<Void, Void, ResponseEntity>("bizCmdComponent") {

                @Override
                protected ResponseEntity doInBackgroundCMP(Void... params) {
                    return exc(methodName, managerName, args,callback);
                }
                @Override
                protected void onPostExecute(ResponseEntity result) {
                    super.onPostExecute(result);

                    // exc returns null for commands that answer elsewhere, so the callback here
                    // fires only for entities that exc built itself.
                    if (result != null) {
                        callback.callback(result);
                    }
                }
            };
            async.execute();
        }
    }

    /**
     * 执行http请求
     * @param methodName    ：方法名
     * @param managerName   ： bean
     * @param args  : 参数
     * @return
     */
    private ResponseEntity exc(final String methodName,final String managerName, String args,final IRequestCallBackInterface callback) {

        ResponseEntity returnValue = new ResponseEntity();

        // The manager name decides the route. A portal method that matches none of the branches
        // below falls through to the server request at the end.
        if("mPortalManager".equals(managerName)) {
            //栏目指令处理
            CMPLog.d("方法：   "+methodName+"   参数：  "+args);
            MPortalComponent portalComponent = new MPortalComponent(componentInterfacace);
            if("getAddedColumns".equals(methodName)) {
                List<MPortalItem> listItems = portalComponent.getAddedPortalColumns();
                try{
                    String sData = JSONUtil.writeEntityToJSONStringCMP(listItems);
                    returnValue.setData(sData);
                    returnValue.setState(2);
                }catch(M1Exception e){
                    CMPLog.e(e.toString());
                    //返回错误对象
                    ErrorObj error = new ErrorObj(e.toString(), "111", "");
                    String sError = error.toJson();
                    returnValue.setData(sError);
                    returnValue.setState(-1);
                }
                return returnValue;
            } else if("delColumn".equals(methodName)) {
                //这里的 args是栏目id呀
                String columnID = args;
                // args holds the raw column ID at this point and is then replaced by the broadcast
                // payload.
                portalComponent.deletePortalColumn(columnID);
                String [] delArray = new String[1];
                delArray[0] = columnID;
                // For column ID 42, the payload becomes a JSON object whose delArray array holds
                // only 42.
                Map<String,Object> chao = new HashMap<String, Object>();
                chao.put("delArray", delArray);
                try {
                    args = JSONUtil.writeEntityToJSONStringCMP(chao);
                }catch (M1Exception e){
                    CMPLog.e("栏目转化出错："+e.toString());
                    // On this path the column is already deleted locally, no broadcast is sent,
                    // and the null return means the caller gets no callback.
                    return null;
                }

                Intent intent = new Intent();
                intent.setAction("com.rentedex.mobile.android.model.cmp_new.component.portal.broad.UpdataPortalBroadReciever");
                intent.putExtra("managerName", "MPortalEngine");
                intent.putExtra("managerMethod", "mgrColumns");
                intent.putExtra("args",args);
                // Notifies the portal-update receiver with an MPortalEngine mgrColumns command. No
                // ResponseEntity is returned, so the caller's callback is not invoked.
                activity.sendBroadcast(intent);
                return null;
            } else if("addColumn".equals(methodName)) {
                //添加栏目
                portalComponent.savePortalColumn(args);
                //通知刷新
                Intent intent = new Intent();
                intent.setAction("com.rentedex.mobile.android.model.cmp_new.component.portal.broad.UpdataPortalBroadReciever");
                intent.putExtra("managerName", "MPortalEngine");
                intent.putExtra("managerMethod", "addColumn");
                intent.putExtra("args",args);
                // Unlike delColumn, this branch forwards the original args unchanged under the
                // addColumn method.
                activity.sendBroadcast(intent);
                return null;
            } else if("stickColumn".equals(methodName)) {
                //置顶栏目
                boolean result =  portalComponent.stickColumn(args);
                if(result == false){
                    String sError = new ErrorObj("置顶失败","111","").toJson();
                    returnValue.setData(sError);
                    returnValue.setState(-1);
                    return returnValue;
                }
                // On success, the column data passed in is echoed back as the response data.
                returnValue.setData(args);
                returnValue.setState(2);
                return  returnValue;
            } else if("updateColumn".equals(methodName)){
                //更新栏目
                boolean result = portalComponent.updatePortalColumn(args);
                if(result){
                    returnValue.setData(args);
                    returnValue.setState(2);
                    return  returnValue;
                }else{
                    String sError = new ErrorObj("更新失败","111","").toJson();
                    returnValue.setData(sError);
                    returnValue.setState(-1);
                    return returnValue;
                }
            } else if("portalColumnsMgr".equals(methodName)){
                // The portal component receives the callback and answers itself, hence the null
                // return.
                portalComponent.portalColumnsMgr(callback);
                return null;
            }else if("addDesktop".equals(methodName)){
                portalComponent.addDesktop(args);
                return null;
            }
        } else if("mOfflineDocManager".equals(managerName)) {
            MOfflineFileComponent offlineFileComponent = new MOfflineFileComponent(componentInterfacace);
            if("getOfflineDocList".equals(methodName)){
                // Only getOfflineDocList does anything here. Any other method of this manager
                // returns null without touching the callback.
                offlineFileComponent.getOfflineDocList(callback,args);
            }
            return null;
        }

        String url = null;
        List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
        formParamList.add(new BasicNameValuePair("managerName", managerName));
        formParamList.add(new BasicNameValuePair("managerMethod", methodName));
        // The server request sends exactly three form fields: managerName, managerMethod and
        // arguments. The URL comes from the application and the session from the component
        // interface.
        formParamList.add(new BasicNameValuePair("arguments", args));
        //执行请求服务器
        url = ((M1ApplicationContext) componentInterfacace.getActivity().getApplication()).getBizUrl();
        IHttpSessionHandler sessionHandler = componentInterfacace.getHandlerSession();
        HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(url, sessionHandler);
        try {
            // This is a blocking call, which is why exc runs on the background task. The response
            // body is returned verbatim as data.
            String  result = httpRequestExecutor.execute(formParamList, new StringHttpResponseHandler());
            returnValue.setData(result);
            returnValue.setState(2);
        } catch (M1Exception e) {
            CMPLog.e(e.toString());
            //返回错误对象
            ErrorObj error = new ErrorObj(e.toString(), "111", "");
            String sError = error.toJson();
            returnValue.setData(sError);
            returnValue.setState(-1);
        }
        return returnValue;
    }

}
