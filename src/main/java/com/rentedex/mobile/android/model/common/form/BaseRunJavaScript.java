/*
 * Connects a form page in a WebView with native form logic. Java asks the page for data by loading
 * javascript: URLs, sends page data to FormAjaxBiz methods through ExecuteAsy, and pushes each
 * server answer back into the page with another javascript: call. sendForm chooses its path from
 * contentType, which must be set first, and records sentType, which is read again when a
 * pre-submit answer arrives. Answers that do not go to the page go to the comTodo or jsb
 * callbacks, so these must be set before the matching request ends. Script calls run on the
 * activity's main looper, and one handler on that looper drives the calculate progress dialog.
 */
package com.rentedex.mobile.android.model.common.form;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.form.FormAjaxBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.content.view.M1WebView;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.InitSingnatureContorl;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRunJavaScript {
    /**
     * Receives a finished send. sendForm passes two nulls for content types 1 and 2, and
     * pre-submit passes the server result as the second argument when sentType is 11.
     */
    public interface ComplieTodo {
        void todo(LinkedHashMap<String, Object> param, Object retult);
    }


    public interface ComplieOthersTodo {
        void todo(LinkedHashMap<String, Object> param);
    }

    /** 发送工作流表单验证 */
    public static final int C_iFormType_Send = 1;

    /** 保存工作流表单 */
    public static final int C_iFormType_Save = 2;

    /** 工作流模块标识 */
    public static int C_iModelType_flow = 0;


    /** 文档模块标识 */
    public static int C_iModelType_doc = 1;

    /** 是否多视图 */
    protected boolean isDuoshitu;

    /** 控制临时保存操作是否有返回 */
    protected boolean isGetResultForYu;

    /**
     * Send type of the last sendForm call. When a pre-submit answer arrives, the value 11 sends
     * the result to comTodo instead of the page.
     */
    protected int sentType = C_iFormType_Send;

    protected WebView webview;

    /**
     * Created by the handler on the first show message and reused for later calculations.
     */
    private ProgressDialog dialog;
    private Handler handler;
    private int contentType;
    private int modelType;

    /** 当前这张表单的moduleId */
    public long currentModelID;

    protected ComplieTodo comTodo = null;

    protected ComplieOthersTodo comOtherTodo = null;

    private JSCallBack jsb;

    /**
     * The WebView's context must be an ActionBarBaseActivity, because the handler is built here on
     * that activity's main looper.
     */
    public BaseRunJavaScript(final WebView webview) {
        this.webview = webview;
        handler = new Handler(getActivity().getMainLooper()){

            @Override
            public void dispatchMessage(Message msg) {
                // Messages that arrive once the activity is finishing are dropped, so no dialog is
                // shown or cancelled on it.
                if (getActivity().isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // 1 creates the dialog on first use and shows it; 2 cancels it. calculate
                    // sends 1 before the request and 2 when it ends, on success or failure.
                    case 1:
                        if (dialog == null) {
                            dialog = new ProgressDialog(getActivity());
                        }
                        dialog.show();
                        break;
                    case 2:
                        dialog.cancel();
                        break;
                    default:
                        break;
                }
            }};

    }

    public void setContentType(int type) {
        contentType = type;
    }
    public int getContentType() {
        return contentType;
    }

    //验证表单
    public void sendForm(int sendType, String templateID) {
        // Type 11 skips the contentType switch and asks the page for a re-submit result without
        // verification. Otherwise, 1 and 2 go straight to comTodo, 3 and 4 ask the page for its
        // form result, 5 runs document verification with the template id, and any other value does
        // nothing.
        this.sentType = sendType;
        if (sendType == 11) {
            getFormResultFromWebView(true,false);
            return;
        }
        switch (contentType) {

            // Case 1 has no break, so it falls through and behaves like case 2.
            case 1:
                //验证其他视图
            case 2:
                if(comTodo != null) {
                    comTodo.todo(null, null);
                }
                break;
            case 3:
                //验证表单
                getFormResultFromWebView(false);

                break;
            //验证链接
            case 4:
                //验证链接
                getFormResultFromWebView(false);
                break;
            case 5:
                //验证公文
                verifyFormmm(sendType, templateID);

                break;

            default:
                break;
        }
    }
    public void sendForm(int sendType) {
        // Passes the text undefined as the template id, which verifyFormmm then quotes, for
        // example {'type':'1','templateID':'undefined'}.
        sendForm(sendType, "undefined");
    }

    /**
     * 从webview中获得form表单的数据
     */
    protected void getFormResultFromWebView(boolean reSubmit) {
        // reSubmit only sets the flag; the script call always passes true to the page.
        isGetResultForYu = reSubmit;
        Handler handler = new Handler(getActivity()
                .getMainLooper());
        class VerifyRunnable implements Runnable {

            public void run() {
                if (webview != null) {
                    webview.loadUrl("javascript:getFormResultFromWebView(true)");
                }
            }

        }
        // The Thread object is used only as a Runnable. Its run executes on the main thread and no
        // new thread starts, so the WebView is called from the main thread.
        handler.post(new Thread(new VerifyRunnable()));
    }

    /**
     * 从webview中获得form表单的数据
     */
    protected void getFormResultFromWebView(boolean isReSubmit,boolean isVerify) {
        // Same as the one-argument form, but isVerify is written into the script call; for
        // example, false gives getFormResultFromWebView(false).
        isGetResultForYu = isReSubmit;
        Handler handler = new Handler(getActivity()
                .getMainLooper());
        class VerifyRunnable implements Runnable {

            public void run() {
                if (webview != null) {
                    webview.loadUrl("javascript:getFormResultFromWebView("+isVerify +")");
                }
            }

        }
        handler.post(new Thread(new VerifyRunnable()));
    }




    /**
     * 获得webview的验证返回结果
     */
    protected void getVerifyResult() {
        // Only starts the page function. loadUrl returns nothing, so no verification result comes
        // back to Java here.
        if (webview != null) {
            webview.loadUrl("javascript:getVerifyResult()");
        }
    }

    /**
     * 把签章列表返回感知页面
     *
     * @param temp
     */
    public void sendResult2WebView(String temp) {
        CMPLog.i("sendResult2WebView=" + temp);
        // temp is inserted unquoted as a script expression, so it must already be valid
        // JavaScript, such as a JSON text.
        if (webview != null) {
            webview.loadUrl("javascript:sendResult2WebView(" + temp + ")");
        }
    }

    /****
     * 验证表单数据
     */
    private void verifyFormmm(int type, String templateID) {
        if (webview != null) {
            CMPLog.i("web", webview.hashCode() + "");
            // Builds a single-quoted object literal; only templateID needs escaping, because type
            // is an int. For example, type 5 and template abc give
            // verifyForm({'type':'5','templateID':'abc'}).
            String param = "{'type':'" + type + "','templateID':'" + escapeJsString(templateID) + "'}";
            webview.loadUrl("javascript:verifyForm(" + param + ")");
        }
    }

    /**
     * 预提交数据（传给服务器验证数据正确性 ）
     *
     * @param params
     */
    protected void perSubmitData(Map<String, Object> params) {
        CMPLog.i("预提交");
        // Sends the page's form data to preSubmitFormData in the background. On success, sentType
        // 11 hands the MString to comTodo if one is set; any other type passes its value to the
        // page's verifyCallbck.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                FormAjaxBiz.class, "preSubmitFormData", null);
        Object[] loginParms = {getActivity(), params};
        ExecuteAsy.execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MString>(getActivity()) {

                    @Override
                    public void sucess(final MString result) {
                        if (sentType == 11) {
                            if (comTodo != null) {
                                comTodo.todo(null, result);
                            }
                        } else {
                            CMPLog.i("预提交获取结果");
                            verifyCallbck(result.getValue());
                        }
                    }
                });
    }

    private void verifyCallbck(String value) {
        CMPLog.i("verifyCallbck=" + value);
        // The server value is inserted as a raw script expression, so it must be valid JavaScript.
        if (webview != null) {
            webview.loadUrl("javascript:verifyCallbck(" + value + ")");
        }
    }

    /**
     * 请求加载签章列表数据
     *
     * @param o
     */
    protected void getSignatureList(final LinkedHashMap<String, Object> o) {
        // Hands this object to the signature control first. The cast requires the instance to also
        // be a RunJavaScript, or a ClassCastException is thrown.
        InitSingnatureContorl.getInstance().onFormContent(null, (RunJavaScript) this);

        // Without a cache, the map's value entry is sent as the request parameter. On success that
        // entry is replaced by the server value and the whole map goes back to the page as JSON.
        // With a cache, nothing more is done here.
        if (!InitSingnatureContorl.hasLoadCache) {
            // o must hold a non-null value entry, or toString throws a NullPointerException.
            String param = o.get("value").toString();
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                    FormAjaxBiz.class, "getSignatureList", null);
            Object[] loginParms = {getActivity(), param};
            ExecuteAsy.execute_asy(methodInfo, loginParms,
                    new BizExecuteListener<MString>(getActivity()) {

                        @Override
                        public void sucess(MString result) {
                            o.put("value", result.getValue());
                            try {
                                sendResult2WebView(JSONUtil
                                        .writeEntityToJSONString(o));
                            } catch (M1Exception e) {
                                // A JSON writing failure is only printed, and the page receives
                                // nothing.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 计算 页面回调
     *
     * @param params
     */
    protected void calculate(Map<String, Object> params) {
        // Going through the handler means the dialog is touched only on the main thread, whichever
        // thread calls calculate.
        handler.sendEmptyMessage(1);
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                FormAjaxBiz.class, "calculate", null);
        Object[] loginParms = {getActivity(), params};
        ExecuteAsy.execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MString>(getActivity()) {

                    @Override
                    public void sucess(final MString result) {
                        CMPLog.i("计算交获取结果");
                        calCallbck(result.getValue());
                    }

                    @Override
                    public void onPostExecute() {
                        handler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * 计算页面赋值js回调
     *
     * @param value
     */
    private void calCallbck(String value) {
        // value is spliced in unquoted, so the server must return valid JavaScript, such as JSON.
        if (webview != null) {
            webview.loadUrl("javascript:calCallbck(" + value + ")");
        }
    }

    /***
     * 验证是否通过
     */
    protected void verifyOK() {
        // The posted runnable runs on the main thread and sleeps 200 ms there before asking the
        // page for isVerifyOK.
        Handler handler = new Handler(getActivity()
                .getMainLooper());
        class VerifyRunnable implements Runnable {

            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (webview != null) {
                    webview.loadUrl("javascript:isVerifyOK()");
                }
            }

        }
        handler.post(new Thread(new VerifyRunnable()));
    }

    /**
     * 从webview中获得关联文档的数据
     */
    public void getRelationResult(long moduleId) {
        if (webview != null) {
            // moduleId is wrapped in double quotes, so the page receives it as a string; for
            // example, 42 gives getRelationResult("42").
            webview.loadUrl("javascript:getRelationResult(\"" + moduleId + "\")");
        }
    }

    /**
     * js 注入控件显示签章按钮
     *
     */
    public void showSignatureButton() {



        // compareTo compares character by character, so the block runs when the client version
        // sorts at or after 5.1.0; for example, 5.2.0 passes.
        if("5.1.0".compareTo(HttpConfigration.C_sClientversion)<=0){
            if (webview != null) {
                Map<String,Object> map = new HashMap<String,Object>();
                // The userId entry carries the org id of the current user taken from the login
                // result.
                map.put("userId",""+((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult().getCurrentUser().getOrgID());
                MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                        FormAjaxBiz.class, "getMemberIsignaturKey",
                        null);
                Object[] loginParms = {getActivity(),map};
                ExecuteAsy.execute_asy(methodInfo, loginParms,
                        new BizExecuteListener<MString>(getActivity()) {

                            @Override
                            public void sucess(MString result) {
                                // A null key only sends a notification. Otherwise the page gets
                                // the escaped key and the current module id as two quoted strings.
                                if(result.getValue() == null){
                                    getActivity().sendNotifacationBroad("无法签章");
                                }else {
                                    webview.loadUrl("javascript:showSignatureButton('"+escapeJsString(result.getValue())+"',"+"'"+getCurrentModelID()+"')");
                                }
                            }
                        });


            }
        }
    }

    public void showRemoveSignatureButton() {
        if (webview != null) {
            webview.loadUrl("javascript:showRemoveSignatureButton()");
        }
    }

    /**
     * 把录入的标记号返回页面
     */
    public void signMarkNumBack(String signMarkNum) {
        if (webview != null) {
            // The mark is escaped for the single-quoted literal; for example, A'1 becomes
            // signMarkNumBack('A\'1').
            webview.loadUrl("javascript:signMarkNumBack('" + escapeJsString(signMarkNum) + "')");
        }
    }

    public void dismissBuiltInZoomControls() {
        if (webview != null) {
            // Only an M1WebView has this call; other WebView types are left as they are.
            if (M1WebView.class.isInstance(webview)) {
                ((M1WebView)
                        webview).dismissBuiltInZoomControls();
            }
        }
    }

    public void setJavaScriptEnabled(boolean enabled) {
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(enabled);
        }
    }

    public void setWebViewHeight(int height, int dic) {
        if (webview != null) {

            // The new height is the current height plus height times dic, so 300 + 50 × -1 gives
            // 250. The width fills the parent, and the params are LinearLayout ones.
            webview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    webview.getHeight() + height * dic));
            webview.invalidate();
        }
    }

    public void setComTodo(ComplieTodo comTodo) {
        this.comTodo = comTodo;
    }

    public void setComOthersTodo(ComplieOthersTodo comTodo) {
        this.comOtherTodo = comTodo;

    }

    public ActionBarBaseActivity getActivity() {
        // Returns null when the WebView's context is not an ActionBarBaseActivity.
        Context context = webview.getContext();
        if(context instanceof ActionBarBaseActivity){
            context=(ActionBarBaseActivity)context;
        }else{
            context=null;
        }
        return (ActionBarBaseActivity)context;
    }

    public WebView getWebView() {
        return webview;
    }

    /**
     * 0工作流 1文档
     *
     * @param type
     */
    public void setModelType(int type) {
        modelType = type;
    }

    public int getModelType() {
        return modelType;
    }

    public long getCurrentModelID() {
        return currentModelID;
    }

    public void setCurrentModelID(long currentModelID) {
        this.currentModelID = currentModelID;
    }


    /**
     * 多视图验证表单
     */
    public void verifyFormDUOSHITU() {
        // Sets the multi-view flag and calls the page function with no argument, unlike the
        // single-view forms, which pass a boolean.
        isDuoshitu = true;
        Handler handler = new Handler(getActivity()
                .getMainLooper());
        class VerifyRunnable implements Runnable {

            public void run() {
                if (webview != null) {
                    webview.loadUrl("javascript:getFormResultFromWebView()");
                }
            }

        }
        handler.post(new Thread(new VerifyRunnable()));
    }


    /**
     * 预提交数据（传给服务器验证数据正确性 ）
     *
     * @param params
     */
    protected void perSubmitDataDUOSHITU(Map<String, Object> params) {
        CMPLog.i("预提交");
        // Sends the same request as perSubmitData, but the server value is not used. Success only
        // fires jsb, if one was set, whatever the sentType.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                FormAjaxBiz.class, "preSubmitFormData", null);
        Object[] loginParms = {getActivity(), params};
        ExecuteAsy.execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MString>(getActivity()) {

                    @Override
                    public void sucess(final MString result) {
                        CMPLog.i("预提交获取结果");

                        if(jsb != null) {
                            jsb.onSuccess();
                        }
                    }
                });
    }


    /**
     * Notified after a multi-view pre-submit succeeds; set it through setJSCallBack.
     */
    public interface JSCallBack{
        void onSuccess();
    }


    public void setJSCallBack(JSCallBack b) {
        this.jsb = b;
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '%': sb.append("\\u0025"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
}
