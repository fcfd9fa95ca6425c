/*
 * Builds HTML pages for content records and loads them into WebViews inside a host activity. A
 * numeric content type picks the loader: plain HTML, attachment notice, document form page or form
 * page. Each page is a head of asset script tags and page variables followed by the record's own
 * markup. Callers first pick where the page goes: a cached WebView per index via configeWebView, a
 * fresh WebView in a given ViewGroup, or an edoc view. setWebViewSetting then adapts settings and
 * registers a RunJavaScript bridge before the type-specific loader runs. Script file names are
 * chosen once in the constructor from the server version and kept in mJSString.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MFormContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.view.M1WebView;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;
import com.rentedex.mobile.android.model.workflow.utils.WorkflowUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lint's NewApi check is silenced for the whole class; the only explicit SDK guard is the
 * LayoutTransition check in configeWebView.
 */
@SuppressLint("NewApi")
public class ShowWebContent {

    /**
     * The WebView that every loader and settings step writes to. It is reassigned by
     * addWebViewToListView, the ViewGroup-based showContent and showEdocContent, so whichever of
     * these ran last decides where the next load goes.
     */
    private M1WebView webView = null;

    /**
     * Bridge from the latest showContent call with non-null content; duoshitu uses it, and it
     * stays null until such a call.
     */
    private RunJavaScript javsScript;

    /**
     * Written into every generated page head as the summaryID variable, except attachment pages.
     * It is also stored with affairId in ModifyInfo preferences before modify mode opens. The
     * value is baked in when a head is built.
     */
    private long summeryID;

    /**
     * Used only by the modify button: passed to the workflow lock and saved to ModifyInfo
     * preferences.
     */
    private long affairId;

    private BaseActivity activity;

    /**
     * Only stored and returned by setWhichD/getWhichD here.
     */
    private int whichD; // 判断多视图时的辅助值

    private int duoshituHeight;

    /**
     * Modify button rebuilt on each attachment configuration in configeWebViewForAtt. It is placed
     * on the WebView only later, by addModifyButton, and is null until attachment-type content has
     * been configured.
     */
    private Button btn1;

    /**
     * Set by needAddModify from the lowercased attachment suffix and checked by addModifyButton;
     * an early return for a missing suffix leaves the previous value in place.
     */
    private boolean isHasAddModify; // 当前附件格式是否包含修正格式

    /**
     * True when addWebViewToListView reused a cached WebView, false when it created one.
     */
    private boolean isHasInit;

    /**
     * Root view from configeWebView; the cached WebViews' callbacks look up the web_pb progress
     * bar in it when a load finishes.
     */
    private View view;

    /**
     * Container that holds one WebView at a time, because addWebViewToListView clears it before
     * adding.
     */
    private LinearLayout ll;

    /**
     * Called only by WebViews created in the ViewGroup-based showContent; the cached WebViews from
     * addWebViewToListView never call it.
     */
    private WebViewLoadListener webViewLoadListener;

    /**
     * Given at construction and handed to each WebView that addWebViewToListView creates; the
     * ViewGroup and edoc WebViews do not receive these listeners.
     */
    private M1WebView.OnDropListener onDropListener = null;
    private M1WebView.FullScreenListener fullScreenListener;

    /**
     * WebViews keyed by view index, so switching back to an index reuses the same WebView and the
     * page it already holds instead of building a new one.
     */
    private Map<Integer, M1WebView> webMap = new HashMap<Integer, M1WebView>();

    /**
     * Told the resolved form style, phoneView and scan flags before each form page is built.
     */
    private LightFormStyleListener lightFormStyleListener;

    /**
     * 表单带红头正文时的特殊处理
     */
    private boolean isFormRedContent = false;

    /**
     * Same as the three-argument constructor, with no full-screen listener.
     */
    public ShowWebContent(BaseActivity activity, final M1WebView.OnDropListener onDropListener) {
        this(activity, onDropListener, null);
    }

    /**
     * All eight script tags must be filled here because every page builder concatenates the
     * getters, and each branch below sets all eight.
     */
    public ShowWebContent(BaseActivity activity, final M1WebView.OnDropListener onDropListener, M1WebView.FullScreenListener l) {
        this.activity = activity;
        this.onDropListener = onDropListener;
        this.fullScreenListener = l;
        mJSString = new JSString();
        // The chain tests 5.0.3 first, then 5.1.0, and takes the first branch whose compareVersion
        // result is positive: the _501 files, then the _504 files, otherwise the unsuffixed files.
        if (HttpConfigration.compareVersion("5.0.3", HttpConfigration.getC_sServerversion()) > 0) {
            // <5.0.3
            mJSString
                    .setM1CommonDebug("<script type='text/javascript' src='m1-common-debug_501.js'></script>");
            mJSString
                    .setM1ContentDebug("<script type='text/javascript' src='m1-content-debug_501.js'></script>");
            mJSString
                    .setM1FormDebug("<script type='text/javascript' src='m1-form-debug_501.js'></script>");
            mJSString
                    .setM1GlobalDebug("<script type='text/javascript' src='m1-global-debug_501.js'></script>");
            mJSString
                    .setM1HtmlcompDebug("<script type='text/javascript' src='m1-htmlcomp-debug_501.js'></script>");
            mJSString
                    .setSeeyonuicheckformDebug("<script type='text/javascript' src='rentedex.ui.checkform-debug_501.js'></script>");
            mJSString
                    .setV3xDebug("<script type='text/javascript' src='v3x-debug_501.js'></script>");
            mJSString
                    .setJquerycompdebug("<script type='text/javascript' src='jquery.comp-debug_501.js'></script>");
        } else if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) > 0) {
            // 5.0.3 至 5.1.0 之前
            mJSString
                    .setM1CommonDebug("<script type='text/javascript' src='m1-common-debug_504.js'></script>");
            mJSString
                    .setM1ContentDebug("<script type='text/javascript' src='m1-content-debug_504.js'></script>");
            mJSString
                    .setM1FormDebug("<script type='text/javascript' src='m1-form-debug_504.js'></script>");
            mJSString
                    .setM1GlobalDebug("<script type='text/javascript' src='m1-global-debug_504.js'></script>");
            mJSString
                    .setM1HtmlcompDebug("<script type='text/javascript' src='m1-htmlcomp-debug_504.js'></script>");
            mJSString
                    .setSeeyonuicheckformDebug("<script type='text/javascript' src='rentedex.ui.checkform-debug_504.js'></script>");
            mJSString
                    .setV3xDebug("<script type='text/javascript' src='v3x-debug_504.js'></script>");
            mJSString
                    .setJquerycompdebug("<script type='text/javascript' src='jquery.comp-debug_504.js'></script>");
        } else {
            // 5.1.0及以上
            mJSString
                    .setM1CommonDebug("<script type='text/javascript' src='m1-common-debug.js'></script>");
            mJSString
                    .setM1ContentDebug("<script type='text/javascript' src='m1-content-debug.js'></script>");
            mJSString
                    .setM1FormDebug("<script type='text/javascript' src='m1-form-debug.js'></script>");
            mJSString
                    .setM1GlobalDebug("<script type='text/javascript' src='m1-global-debug.js'></script>");
            mJSString
                    .setM1HtmlcompDebug("<script type='text/javascript' src='m1-htmlcomp-debug.js'></script>");
            mJSString
                    .setSeeyonuicheckformDebug("<script type='text/javascript' src='rentedex.ui.checkform-debug.js'></script>");
            mJSString
                    .setV3xDebug("<script type='text/javascript' src='v3x-debug.js'></script>");
            mJSString
                    .setJquerycompdebug("<script type='text/javascript' src='jquery.comp-debug.js'></script>");
        }
    }

    /**
     * Holder for the eight version-dependent script tags. Each value is a complete script element
     * ready to splice into a page head, filled once by the constructor.
     */
    class JSString {
        private String m1CommonDebug;
        private String m1ContentDebug;
        private String m1FormDebug;
        private String m1GlobalDebug;
        private String m1HtmlcompDebug;
        private String seeyonuicheckformDebug;
        private String v3xDebug;
        /**
         * 按服务器版本切换的 jquerycompdebug
         */
        private String jquerycompdebug;

        public String getM1CommonDebug() {
            return m1CommonDebug;
        }

        public void setM1CommonDebug(String m1CommonDebug) {
            this.m1CommonDebug = m1CommonDebug;
        }

        public String getM1ContentDebug() {
            return m1ContentDebug;
        }

        public void setM1ContentDebug(String m1ContentDebug) {
            this.m1ContentDebug = m1ContentDebug;
        }

        public String getM1FormDebug() {
            return m1FormDebug;
        }

        public void setM1FormDebug(String m1FormDebug) {
            this.m1FormDebug = m1FormDebug;
        }

        public String getM1GlobalDebug() {
            return m1GlobalDebug;
        }

        public void setM1GlobalDebug(String m1GlobalDebug) {
            this.m1GlobalDebug = m1GlobalDebug;
        }

        public String getM1HtmlcompDebug() {
            return m1HtmlcompDebug;
        }

        public void setM1HtmlcompDebug(String m1HtmlcompDebug) {
            this.m1HtmlcompDebug = m1HtmlcompDebug;
        }

        public String getSeeyonuicheckformDebug() {
            return seeyonuicheckformDebug;
        }

        public void setSeeyonuicheckformDebug(String seeyonuicheckformDebug) {
            this.seeyonuicheckformDebug = seeyonuicheckformDebug;
        }

        public String getV3xDebug() {
            return v3xDebug;
        }

        public void setV3xDebug(String v3xDebug) {
            this.v3xDebug = v3xDebug;
        }

        public String getJquerycompdebug() {
            return jquerycompdebug;
        }

        public void setJquerycompdebug(String jquerycompdebug) {
            this.jquerycompdebug = jquerycompdebug;
        }
    }

    /**
     * Created in the constructor and read by showEdocWenDan, showHtmlContent and the form builder.
     */
    private JSString mJSString;

    /**
     * Places the index-0 cached WebView inside v's ll_content_webviews container, then loads
     * content by type. With null content it only wraps the WebView in a new bridge: no settings
     * change, no JavaScript interface, no load, and javsScript keeps its old value.
     */
    public RunJavaScript showContent(MContent content, View v,
                                     boolean isHasList) {

        configeWebView(v, isHasList);
        RunJavaScript javscipt = null;
        if (content == null) {
            javscipt = new RunJavaScript(webView);
        } else {

            javscipt = setWebViewSetting(content);
            // Remembered so duoshitu can later run its form check against this page; settings come
            // before the load so JavaScript and the m1 bridge exist when the page's scripts run.
            javsScript = javscipt;
            showContent(content);

        }
        return javscipt;
    }

    /**
     * Same flow as the overload above, but relationInitParam reaches the form builder for type 5,
     * where it becomes a page variable when non-null.
     */
    public RunJavaScript showContent(MContent content, View v,
                                     boolean isHasList, String relationInitParam) {

        configeWebView(v, isHasList);
        RunJavaScript javscipt = null;
        if (content == null) {
            javscipt = new RunJavaScript(webView);
        } else {

            javscipt = setWebViewSetting(content);
            javsScript = javscipt;
            showContent(content, relationInitParam);

        }
        return javscipt;
    }

    /*
     * 多视图按钮调用
     */
    public void duoshitu(BaseRunJavaScript.JSCallBack comTodo) {
        // Does nothing until a showContent call with non-null content has set javsScript. The
        // callback is attached before the check is started, so it is in place when the result
        // arrives.
        if (javsScript != null) {
            javsScript.setJSCallBack(comTodo);
            javsScript.verifyFormDUOSHITU();
        }
    }

    /**
     * Builds a new, uncached WebView on every call and makes it the only child of v.
     * webViewLoadListener gets onStart at progress 0 and at page start, and onFinished at progress
     * 100 and at page finish, so a listener may see each event twice per load. The web_pb bar
     * inside v is hidden at either finish signal.
     */
    public RunJavaScript showContent(MContent content, final ViewGroup v, String relationInitParam) {
        webView = new M1WebView(activity);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (webViewLoadListener != null  && newProgress == 0) {
                    webViewLoadListener.onStart();
                }
                if (newProgress == 100) {
                    if (v.findViewById(R.id.web_pb) != null) {
                        v.findViewById(R.id.web_pb).setVisibility(View.GONE);
                    }
                    if (webViewLoadListener != null) {
                        webViewLoadListener.onFinished();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels that load, so such a page is not displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CMPLog.i("url=" + url);
                // Returning true keeps the WebView on its current page for every link; the URL is
                // only logged.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(webViewLoadListener != null){
                    webViewLoadListener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (v.findViewById(R.id.web_pb) != null) {
                    v.findViewById(R.id.web_pb).setVisibility(View.GONE);
                }
                if (webViewLoadListener != null) {
                    webViewLoadListener.onFinished();
                }
            }
        });
        // Clearing v first leaves this WebView as its only child.
        v.removeAllViews();

        v.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RunJavaScript javscipt = null;
        if (content == null) {
            javscipt = new RunJavaScript(webView);
        } else {
            javscipt = setWebViewSetting(content);
            javsScript = javscipt;
            showContent(content, relationInitParam);
        }
        return javscipt;
    }

    /**
     * Shows content in the WebView cached for index, creating one if needed. For index 0 no
     * settings are applied here, so it keeps what an earlier setWebViewSetting gave it. The bridge
     * returned for other indexes is dropped and javsScript is not updated, so duoshitu still
     * targets the earlier page.
     */
    public void switchContent(MContent content, int index) {
        addWebViewToListView(index);
        if (index != 0) {
            setWebViewSetting(content);
        }
        showContent(content);
    }

    /**
     * Adds a new WebView to v without clearing v and configures it in edoc mode. In edoc mode
     * configeWebViewForAtt turns types 4 and 5 into an attachment notice and rewrites 5 to 3. So
     * type 4 and former type 5 show the notice, while type 3 shows its own HTML. This WebView is
     * not cached in webMap.
     */
    public WebView showEdocContent(MContent content, ViewGroup v) {
        webView = new M1WebView(activity);
        v.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setWebViewSetting(content, true);

        switch (content.getType()) {
            case 3:
            case 4:
                showHtmlContent(content.getHtmlContent());
                break;
            default:
                break;
        }
        return webView;
    }

    /**
     * Dispatch: 1 plain HTML, 2 attachment notice, 3 and 4 document form page, 5 form page; any
     * other type loads nothing. For type 2, setWebViewSetting has already replaced the HTML with
     * the notice.
     */
    private void showContent(MContent content) {

        switch (content.getType()) {
            case 1:
                showHtmlContent(content.getHtmlContent());
                break;
            case 2:
                showAttContent(content.getHtmlContent());
                break;
            case 3:
                showEdocWenDan(content.getFormContent());
                break;
            case 4:
                showEdocWenDan(content.getFormContent());
                break;
            case 5:
                Map<String, Object> extrasAttrs = content.getExtrasAttrs();
                showFromContent(content.getFormContent(), extrasAttrs);
                break;
        }

    }

    /**
     * Same dispatch as above, except type 5 also passes relationInitParam to the form builder.
     */
    private void showContent(MContent content, String relationInitParam) {

        switch (content.getType()) {
            case 1:
                showHtmlContent(content.getHtmlContent());
                break;
            case 2:
                showAttContent(content.getHtmlContent());
                break;
            case 3:
                showEdocWenDan(content.getFormContent());
                break;
            case 4:
                showEdocWenDan(content.getFormContent());
                break;
            case 5:
                Map<String, Object> extrasAttrs = content.getExtrasAttrs();
                showFromContent(content.getFormContent(), relationInitParam,
                        extrasAttrs);
                break;
        }

    }

    /**
     * Builds the head from the base scripts, signature scripts and the version-selected global
     * script. It then adds page variables version, _locale, summaryID, proxyServerAddr and
     * m_documentType 2. The record's markup is appended straight after the closing head tag, with
     * no body tag added.
     */
    private void showEdocWenDan(MFormContent formContent) {
        String str = formContent.getFormContent();

        String setting = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
                + "<link rel=stylesheet type='text/css' href='signaturePhone/dialog/skins/blue.css'><script type='text/javascript' src='jquery-debug.js'></script>"
                + "<script type='text/javascript' src='signaturePhone/base64.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.template.hd.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.plugin.js'></script>"
                + "<script type='text/javascript' src='jquery.json-debug.js'></script>"
                + "<script type='text/javascript' src='clientfunc_doc.js'></script>"
                + mJSString.getM1GlobalDebug()
                + "<script type='text/javascript'>var version='"
                + HttpConfigration.C_sServerversion
                + "';</script>"
                + "<script type='text/javascript'>_locale='"
                + getLanguage()
                + "';</script>"
                + "<script type='text/javascript'>var summaryID='"
                + summeryID
                + "';</script>"
                + "<script type='text/javascript'> proxyServerAddr = '"
                + getProxyServerAddr()
                + "';</script>"
                + "<script type='text/javascript'>var m_documentType='2';</script>";
        // When compareVersion ranks 5.0.4 above the server version, the whole head above is
        // discarded for a shorter one. It uses clientfunc_doc1.js and the unsuffixed global
        // script, and sets neither _locale nor proxyServerAddr.
        if (HttpConfigration.compareVersion("5.0.4", HttpConfigration.getC_sServerversion()) > 0) {
            // <5.0.4
            setting = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
                    + "<script type='text/javascript' src='jquery-debug.js'></script>"
                    + "<script type='text/javascript' src='jquery.json-debug.js'></script>"
                    + "<script type='text/javascript' src='clientfunc_doc1.js'></script>"
                    + "<script type='text/javascript' src='m1-global-debug.js'></script>"
                    + "<script type='text/javascript'>var version='"
                    + HttpConfigration.C_sServerversion
                    + "';</script>"
                    + "<script type='text/javascript'>var summaryID='"
                    + summeryID + "';</script>";
        }
        // The login result is dereferenced directly, so it must exist here. memberIsignaturKey is
        // appended only when signaturKey is present with a non-null value.
        MLoginResult result = M1ApplicationContext.getInstance()
                .getLoginResult();
        Map<String, Object> map = result.getExtAttrs();
        String id = null;
        if (map != null) {
            if (map.containsKey("signaturKey")) {
                if (map.get("signaturKey") != null) {
                    id = map.get("signaturKey").toString();
                }
                if (id != null) {
                    setting = setting
                            + "<script type='text/javascript'>var memberIsignaturKey='"
                            + id + "';</script>";
                }
            }
        }
        setting += "</head>";
        String content_s = null;
        // Blank-content test: the markup is reduced to plain text and newlines are removed. For
        // example "<br/>" becomes "\n", then "", so nothing is loaded and the WebView keeps its
        // previous page.
        if (str != null) {
            content_s = Html.fromHtml(str).toString();
            if (content_s != null) {
                content_s = content_s.replaceAll("\\n", "");
            }
        }
        if (content_s != null && !content_s.trim().equals("")) {
            WebViewUtile.setWebviewSecurity(webView);
            webView.loadUrl("about:blank");

            webView.loadDataWithBaseURL("file:///android_asset/", setting + str,
                    activity.getString(R.string.html_text_type),
                    activity.getString(R.string.html_encoding), null);
        }
    }

    /**
     * Loads plain HTML content with the fullest script set: the version-selected tags, the locale
     * file from getjsLanguageEnv, clientType, canSignatuer, version and m_documentType 3.
     * proxyServerAddr is assigned only after the common and form scripts are included.
     */
    private void showHtmlContent(MHTMLContent content) {
        String str = content.getHtmlText();
        String setting = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
                + "<link rel=stylesheet type='text/css' href='m1-common.css'/><link rel=stylesheet type='text/css' href='signaturePhone/dialog/skins/blue.css'><script type='text/javascript' src='jquery-debug.js'></script>"
                + "<script type='text/javascript' src=' signaturePhone/base64.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.template.hd.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.plugin.js'></script>"
                + mJSString.getM1GlobalDebug()
                + "<script type='text/javascript' src='jquery.json-debug.js'></script>"
                + "<script type='text/javascript' src='Moo-debug.js'></script>"
                + "<script type='text/javascript' src='jsonGateway-debug.js'></script>"
                + mJSString.getV3xDebug()
                + mJSString.getJquerycompdebug()
                + "<script type='text/javascript' src='jquery.jsonsubmit-debug.js'></script>"
                + "<script type='text/javascript' src='common-debug.js'></script>"
                + "<script type='text/javascript' src='jquery.code-debug.js'></script>"
                + "<script type='text/javascript' src='jquery.fillform-debug.js'></script>"
                + "<script type='text/javascript' src='rentedex.ui.calendar-debug.js'></script>"
                + mJSString.getSeeyonuicheckformDebug()
                + mJSString.getM1ContentDebug()
                + mJSString.getM1CommonDebug()
                + mJSString.getM1FormDebug()
                + getjsLanguageEnv()
                + mJSString.getM1HtmlcompDebug()
                +

                "<script type='text/javascript'>var clientType='androidphone';</script>"
                + "<script type='text/javascript'> proxyServerAddr = '"
                + getProxyServerAddr()
                + "';</script>"
                + "<script type='text/javascript'>var summaryID='"
                + summeryID
                + "';</script>"
                + "<script type='text/javascript'> canSignatuer=true;</script>"
                + "<script type='text/javascript'>var version='"
                + HttpConfigration.C_sServerversion
                + "';</script>"
                + "<script type='text/javascript'>var m_documentType='3';</script>";

        // Same signature-key rule as in showEdocWenDan: appended only for a present, non-null
        // signaturKey.
        MLoginResult result = M1ApplicationContext.getInstance()
                .getLoginResult();
        Map<String, Object> map = result.getExtAttrs();
        String id = null;
        if (map != null) {
            if (map.containsKey("signaturKey")) {
                if (map.get("signaturKey") != null) {
                    id = map.get("signaturKey").toString();
                }
                if (id != null) {
                    setting = setting
                            + "<script type='text/javascript'>var memberIsignaturKey='"
                            + id + "';</script>";
                }
            }
        }
        setting += "</head>";

        // Same blank test as in showEdocWenDan; a blank body leaves the previous page in place.
        String content_s = null;
        if (str != null) {
            content_s = Html.fromHtml(str).toString();
            if (content_s != null) {
                content_s = content_s.replaceAll("\\n", "");
            }
        }
        if (content_s != null && !content_s.trim().equals("")) {
            WebViewUtile.setWebviewSecurity(webView);
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL("file:///android_asset/", setting + str,
                    activity.getString(R.string.html_text_type),
                    activity.getString(R.string.html_encoding), null);
        }
    }

    /**
     * Unlike the other loaders, this loads whatever HTML it is given, with an empty base URL, so
     * relative asset paths do not resolve to the assets folder. On the showContent paths this HTML
     * is the grey notice or error text set by configeWebViewForAtt.
     */
    private void showAttContent(MHTMLContent content) {

        String content_h = content.getHtmlText();

        String content_s = null;
        if (content_h != null) {
            content_s = Html.fromHtml(content_h).toString();
        }
        if (content_s != null) {
            content_s = content_s.replaceAll("\\n", "");
        }
        if (content_s != null && content_s.trim().equals("")) {

        }
        WebViewUtile.setWebviewSecurity(webView);
        webView.loadUrl("about:blank");

        // 附件无scheme，自己渲染
        webView.loadDataWithBaseURL("", content_h,
                activity.getString(R.string.html_text_type),
                activity.getString(R.string.html_encoding), null);
    }

    /**
     * Form loader without a relation parameter; the relationInitParam variable is left out of the
     * page.
     */
    private void showFromContent(MFormContent content,
                                 Map<String, Object> extrasAttrs) {

        showFromContent(content, null, extrasAttrs);

    }

    /**
     * Returns the bare language for English and language_country otherwise. For example Locale
     * zh/TW gives "zh_TW", and en/US gives "en". It reads the JVM default locale, while
     * configeWebViewForAtt reads the activity configuration's locale.
     */
    private String getLanguage() {

        String languange = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (!"en".equals(languange)) {
            languange = languange + "_" + country;
        }
        return languange;
    }

    /**
     * Maps to one of three i18n files: "en", "zh_TW", and everything else falls back to zh_CN. For
     * example "fr_FR" loads i18n_zh_CN.js with _locale 'zh_CN'. The template uses %1$s for the
     * file and %2$s for the _locale value.
     */
    private String getjsLanguageEnv() {
        String languange = getLanguage();
        String result = "<script type='text/javascript' src='%1$s'></script>"
                + " <script type='text/javascript'>_locale='%2$s';</script>";

        if ("en".equals(languange)) {
            result = String.format(result, "i18n_en.js", "en");
        } else if ("zh_TW".equals(languange)) {
            result = String.format(result, "i18n_zh_TW.js", "zh_TW");
        } else {
            result = String.format(result, "i18n_zh_CN.js", "zh_CN");
        }
        return result;
    }

    /**
     * Written into the page heads as the proxyServerAddr variable.
     */
    private String getProxyServerAddr() {

        return M1ApplicationContext.getInstance().getBaseUrl();
    }

    public long getSummeryID() {
        return summeryID;
    }

    /**
     * Set before showing content; a page already loaded keeps the value that was in its head.
     */
    public void setSummeryID(long summeryID) {
        this.summeryID = summeryID;
    }

    /**
     * Read only by the modify button's workflow lock and its ModifyInfo preferences.
     */
    public void setAffairId(long affairId) {
        this.affairId = affairId;
    }

    /**
     * Reads style (default "1"), phoneView and scanCodeInput from the extras and reports them to
     * lightFormStyleListener. It then builds a head with m_documentType 1 and the style variable,
     * and loads the form markup after it. Style "4" adds a light-form block of meta tags and
     * stylesheets ahead of the new-style calendar and scroll assets, which every style gets.
     */
    private void showFromContent(MFormContent content, String relationInitParam,
                                 Map<String, Object> extrasAttrs) {
        // 判断移动表单的类型
        String style = "1";
        boolean phoneView = false;
        String cssHandle = "";
        boolean isShowScan = false;
        // Any non-null value is taken through toString, so an Integer 4 becomes "4" and selects
        // the light-form head.
        if (extrasAttrs != null
                && extrasAttrs.containsKey("style")
                && extrasAttrs.get("style") != null)
            style = extrasAttrs.get("style")
                    .toString();
        // Boolean.valueOf gives true only for the text "true", ignoring case; "1" or "yes" give
        // false.
        if (extrasAttrs != null
                && extrasAttrs.containsKey("phoneView")
                && extrasAttrs.get("phoneView") != null)
            phoneView = Boolean.valueOf(extrasAttrs.get(
                    "phoneView").toString())
                    .booleanValue();
        // Only the exact text "1" turns scanning on; a missing key or null value leaves it off.
        if (extrasAttrs != null
                && extrasAttrs.containsKey("scanCodeInput")
                && extrasAttrs.get("scanCodeInput") != null) {
            String scanCodeInput = extrasAttrs
                    .get("scanCodeInput")
                    .toString();
            if ("1".equals(scanCodeInput)) {
                isShowScan = true;
            } else {
                isShowScan = false;
            }
        }
        // The listener is told before the page is built, even if the content later proves blank
        // and nothing loads.
        if (lightFormStyleListener != null) {
            lightFormStyleListener.lightFormStyle(style, phoneView, isShowScan);
        }
        if (style.equals("4")) {
            cssHandle = "<meta charset='UTF-8'/>"
                    + "<meta http-equiv='X-UA-Compatible' content='IE=edge,chrome=1'>"
                    + "<meta name='apple-touch-fullscreen' content='yes'/>"
                    + "<meta name='apple-mobile-web-app-capable' content='yes'/>"
                    + "<meta name='viewport' content='width=device-width,initial-scale=1,user-scalable=no,minimum-scale=1.0, maximum-scale=1.0'/>"
                    + "<link rel=stylesheet type='text/css' href='mui.css'/>"
                    + "<link href='dev/css/mobiscroll.core-2.5.2.css' rel='stylesheet' type='text/css' />"
                    + "<link href='dev/css/mobiscroll.animation-2.5.2.css' rel='stylesheet' type='text/css' />"
                    + "<link href='dev/css/mobiscroll.android-ics-2.5.2.css' rel='stylesheet' type='text/css' />"
                    + "<link rel=stylesheet type='text/css' href='css/light-form.css'/>";
        }

        // These calendar, form-style, iScroll and icon-font assets are appended for every style,
        // after the light-form block when there is one.
        cssHandle = cssHandle
                + "<link rel=stylesheet type='text/css' href='dev/new_style/m1-newCalendar.css'/>"
                + "<script type='text/javascript' src='dev/new_style/m1-form-style.js' ></script>"
                + "<script type='text/javascript' src='dev/new_style/m1-newCalendar.js' ></script>"
                + "<script type='text/javascript' src='dev/new_style/iScroll.js' ></script>"
                + "<link rel=stylesheet type='text/css' href='css/font/iconfont.css'/>";
        String content_h = content.getFormContent();
        // Unlike showHtmlContent, this head starts with a DOCTYPE, and proxyServerAddr is assigned
        // before the common and form scripts are included.
        String setting ="<!DOCTYPE html><html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
                + "<link rel=stylesheet type='text/css' href='m1-common.css'/><link rel=stylesheet type='text/css' href='signaturePhone/dialog/skins/blue.css'><script type='text/javascript' src='jquery-debug.js'></script>"
                + cssHandle
                + "<script type='text/javascript' src=' signaturePhone/base64.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.js'></script><script type='text/javascript' src='signaturePhone/iSignaturePhone.template.hd.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.js'></script><script type='text/javascript' src='signaturePhone/dialog/dialog.plugin.js'></script>"
                + mJSString.getM1GlobalDebug()
                + "<script type='text/javascript' src='jquery.json-debug.js'></script>"
                + "<script type='text/javascript' src='Moo-debug.js'></script>"
                + "<script type='text/javascript' src='jsonGateway-debug.js'></script>"
                + mJSString.getV3xDebug()
                + mJSString.getJquerycompdebug()
                + "<script type='text/javascript' src='jquery.jsonsubmit-debug.js'></script>"
                + "<script type='text/javascript' src='common-debug.js'></script>"
                + "<script type='text/javascript' src='jquery.code-debug.js'></script>"
                + "<script type='text/javascript' src='jquery.fillform-debug.js'></script>"
                + "<script type='text/javascript' src='rentedex.ui.calendar-debug.js'></script>"
                + mJSString.getSeeyonuicheckformDebug()
                + mJSString.getM1ContentDebug()
                + "<script type='text/javascript'> proxyServerAddr = '"
                + getProxyServerAddr()
                + "';</script>"
                + mJSString.getM1CommonDebug()
                + mJSString.getM1FormDebug()
                + getjsLanguageEnv()
                + "<script type='text/javascript'>var clientType='androidphone';</script>"
                + "<script type='text/javascript'> canSignatuer=true;</script>"
                + "<script type='text/javascript'>var version='"
                + HttpConfigration.C_sServerversion
                + "';</script>"
                + "<script type='text/javascript'>var summaryID='"
                + summeryID
                + "';</script>"
                + "<script type='text/javascript'>var m_documentType='1';</script>"
                + "<script type='text/javascript'>var style='"
                + style
                + "';</script>";
        // Added only when supplied; the value is placed between single quotes as given.
        if (relationInitParam != null) {
            setting += "<script type='text/javascript'>var relationInitParam='"
                    + relationInitParam + "';</script>";
        }
        // Same signature-key rule as the other loaders.
        MLoginResult result = M1ApplicationContext.getInstance()
                .getLoginResult();
        Map<String, Object> map = result.getExtAttrs();
        String id = null;
        if (map != null) {
            if (map.containsKey("signaturKey")) {
                if (map.get("signaturKey") != null) {
                    id = map.get("signaturKey").toString();
                }
                if (id != null) {
                    setting = setting
                            + "<script type='text/javascript'>var memberIsignaturKey='"
                            + id + "';</script>";
                }
            }
        }
        setting += "</head>";

        // A body that is blank after tag stripping and newline removal loads nothing, leaving the
        // previous page.
        String content_s = null;
        if (content_h != null) {
            content_s = Html.fromHtml(content_h).toString();
            if (content_s != null) {
                content_s = content_s.replaceAll("\\n", "");
            }
        }
        if (content_s != null && !content_s.trim().equals("")) {
            CMPLog.i("加载表单正文===");
            WebViewUtile.setWebviewSecurity(webView);
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL("file:///android_asset/", setting
                            + content_h, activity.getString(R.string.html_text_type),
                    activity.getString(R.string.html_encoding), null);
        }
    }

    /**
     * v must contain views with ids rl_wel and ll_content_webviews, since both lookups are used
     * without null checks. v is remembered for progress-bar lookups. Layout changes in the
     * container animate on API 11 and later. The index-0 WebView is then placed in the container.
     */
    private void configeWebView(View v, boolean isHasList) {
        view = v;
        v.findViewById(R.id.rl_wel).setVisibility(View.VISIBLE);
        ll = (LinearLayout) v.findViewById(R.id.ll_content_webviews);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LayoutTransition layoutTransition = new LayoutTransition();
            ll.setLayoutTransition(layoutTransition);
        }
        ll.setOrientation(LinearLayout.VERTICAL);
        addWebViewToListView(0);
    }

    /**
     * 将Webview加入List 中，并缓存
     *
     * @param index
     */
    private void addWebViewToListView(int index) {
        // A cached WebView is reused as is, with its page and clients. A new one gets the drop and
        // full-screen listeners and is cached before its clients are attached. Its clients only
        // hide web_pb and never call webViewLoadListener.
        if (webMap.get(index) != null) {
            isHasInit = true;
            webView = webMap.get(index);
        } else {
            isHasInit = false;
            webView = new M1WebView(activity);
            webView.setOnDropListener(onDropListener);
            webView.setFullScreenListener(fullScreenListener);
            webMap.put(index, webView);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView v, int newProgress) {
                    super.onProgressChanged(v, newProgress);
                    CMPLog.i("wujie", "newProgress" + newProgress);
                    if (newProgress == 100) {
                        View progressBar = null;
                        // view can still be null when this WebView was created by switchContent
                        // before any configeWebView call.
                        if (view != null) {
                            progressBar = view.findViewById(R.id.web_pb);
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Certificate errors cancel the load here too.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    CMPLog.i("url=" + url);
                    // Every link stays in place; the URL is only logged.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    View progressBar = null;
                    if (ShowWebContent.this.view != null) {
                        progressBar = ShowWebContent.this.view
                                .findViewById(R.id.web_pb);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        // ll is null until configeWebView has run, and then the WebView is cached but not put on
        // screen.
        if (ll != null) {
            ll.removeAllViews();
            ll.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Returns null when no WebView exists yet. Attachment handling runs first and may rewrite the
     * content's type and HTML. The bridge is then given the rewritten type; for example edoc type
     * 5 becomes 3, so JavaScript is on and the bridge is exposed to page scripts as "m1".
     * JavaScript is only switched on here, never off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private RunJavaScript setWebViewSetting(MContent content, boolean isEdoc) {
        RunJavaScript javscipt = null;
        if (webView != null) {
            WebSettings setting = webView.getSettings();
            configeWebViewForAtt(content, setting, isEdoc);
            javscipt = new RunJavaScript(webView);
            javscipt.setContentType(content.getType());
            if (content.getType() != 2) {

                setting.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(javscipt, "m1");
            }

        }
        return javscipt;
    }

    /**
     * Non-edoc variant: types 4 and 5 are treated as normal pages rather than attachments.
     */
    private RunJavaScript setWebViewSetting(MContent content) {
        return setWebViewSetting(content, false);
    }

    /**
     * Attachment branch for type 2 always, and for types 4 and 5 only in edoc mode. It replaces
     * the content's HTML with a notice naming the file suffix, places an open button over the
     * WebView, and rebuilds the modify button. Other content only gets viewport, font-size and
     * zoom settings.
     */
    private void configeWebViewForAtt(final MContent content, WebSettings setting,
                                      boolean isEdoc) {
        if (content.getType() == 2
                || (content.getType() == 4 && isEdoc)
                || (content.getType() == 5 && isEdoc)) {
            MMHTMLContent htmlContent = new MMHTMLContent();
            String suffix;
            // Type 5 takes its suffix from the red-header attachment and is rewritten to type 3.
            // This changes the caller's MContent, so a second call with the same object no longer
            // sees type 5.
            if (content.getType() == 5) {
                this.isFormRedContent = true;
                suffix = content.getHasRedAttContent().getSuffix().toLowerCase();
                content.setType(3);
            } else {
                this.isFormRedContent = false;
                // A missing attachment or blank suffix sets an error notice and returns early. No
                // button is added, and isHasAddModify and btn1 keep their previous values.
                if (content.getAttContent() == null
                        || content.getAttContent().getSuffix() == null
                        || "".equals(content.getAttContent().getSuffix())) {
                    htmlContent.setHtmlText("服务器返回正文格式错误");
                    content.setHtmlContent(htmlContent);
                    return;
                }
                suffix = content.getAttContent().getSuffix().toLowerCase();

            }
            // The suffix is already lowercased, which matches needAddModify's lowercase
            // comparisons.
            needAddModify(suffix);
            String content_s = "";

            // English-region countries UK, GB and US get spaces around the suffix; others join the
            // parts directly. For example "docx" under US gives content_is + " docx " +
            // content_useOthersApp.
            String country = activity.getResources().getConfiguration().locale
                    .getCountry();
            if (country.equals("UK") || country.equals("GB") || country.equals("US")) {
                content_s = activity
                        .getString(R.string.content_is)
                        + " "
                        + suffix
                        + " "
                        + activity
                        .getString(R.string.content_useOthersApp);
            } else {
                content_s = activity
                        .getString(R.string.content_is)
                        + suffix
                        + activity
                        .getString(R.string.content_useOthersApp);
            }
            htmlContent.setHtmlText(content_s);
            content.setHtmlContent(htmlContent);
            // Final copy for the click handler, so it uses the flag value from this call even if a
            // later call changes the field.
            final boolean formRed = this.isFormRedContent;
            Button btn = new Button(activity);
            btn.setBackgroundResource(R.drawable.btn_all_default_blue);
            btn.setText(R.string.content_content);
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(16);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Red-header forms open their red attachment; others open the regular
                    // attachment, both in mode "-1".
                    if (formRed) {
                        AttDocInterface attDoc = AttDocManager
                                .getManager(content.getHasRedAttContent());
                        attDoc.showContent(activity, "-1",
                                content.getHasRedAttContent());
                    } else {
                        AttDocInterface attDoc = AttDocManager
                                .getManager(content.getAttContent());
                        attDoc.showContent(activity, "-1",
                                content.getAttContent());
                    }
                }

            });

            // Rebuilt on each attachment configuration so it acts on the latest content;
            // addModifyButton decides whether it is shown.
            this.btn1 = new Button(activity);
            btn1.setBackgroundResource(R.drawable.btn_all_default_blue);
            btn1.setText(R.string.tv_flownew_standard_modify);
            btn1.setTextColor(Color.WHITE);
            btn1.setTextSize(16);
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When compareVersion ranks the server version below 5.1.3, the attachment
                    // opens directly in mode "1010". Otherwise the workflow is locked with code 15
                    // for summeryID and affairId first.
                    if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1.3") < 0) {
                        AttDocInterface attDoc = AttDocManager
                                .getManager(content.getAttContent());
                        attDoc.showContent(activity, "1010",
                                content.getAttContent());
                    } else {
                        WorkflowUtils.lockWorkflowProcess(summeryID, affairId,
                                15, activity, new WorkflowUtils.IWorkflowLock() {

                                    @Override
                                    public void lockResult(MResultMessage result) {
                                        // On a successful lock, ModifyInfo is cleared and the two
                                        // ids are written with a synchronous commit before the
                                        // editor opens. On failure the message is broadcast and
                                        // the activity is closed.
                                        if (result.isSuccess()) {
                                            SharedPreferences mPrefs = activity
                                                    .getSharedPreferences(
                                                            "ModifyInfo",
                                                            Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = mPrefs
                                                    .edit();
                                            editor.clear();
                                            editor.putLong("ModifyInfo_summeryID",
                                                    summeryID)
                                                    .putLong("ModifyInfo_affairId",
                                                            affairId).commit();
                                            AttDocInterface attDoc = AttDocManager
                                                    .getManager(content.getAttContent());
                                            attDoc.showContent(activity, "1010",
                                                    content.getAttContent());
                                        } else {
                                            activity.sendNotifacationBroad(result
                                                    .getMessage());
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void lockError() {
                                    }

                                });
                    }
                }
            });

            // Centers the button horizontally and places it at 1.5 button heights from the top.
            // For example a 1080 px screen and 300 px button give x = 540 - 150 = 390. The height
            // is cast to int before multiplying, so a 45 px height gives y = 135 / 2 = 67.
            WindowManager wm = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int btnWidth = (int) activity.getResources().getDimension(
                    R.dimen.content_width);
            width = width / 2 - btnWidth / 2;
            AbsoluteLayout.LayoutParams lap = new AbsoluteLayout.LayoutParams(
                    btnWidth, (int) activity.getResources().getDimension(
                    R.dimen.content_height), width, (int) activity
                    .getResources().getDimension(R.dimen.content_height) * 3 / 2);

            // The tag lets a later configuration of the same WebView replace the open button
            // instead of stacking a second one.
            View oldBtn = webView.findViewWithTag("attOpenBtn");
            if (oldBtn != null) {
                webView.removeView(oldBtn);
            }
            btn.setTag("attOpenBtn");
            webView.addView(btn, lap);
        } else {
            // Non-attachment content: types other than 1 also get a wide viewport and overview
            // mode; every type gets default font size 16 and pinch zoom.
            if (content.getType() != 1) {
                setting.setUseWideViewPort(true);
                setting.setLoadWithOverviewMode(true);
            }
            setting.setDefaultFontSize(16);
            setting.setBuiltInZoomControls(true);
            setting.setSupportZoom(true);
        }
    }

    /**
     * Adds btn1 under the open button, centered, at 2.5 button heights from the top (a 48 px
     * height gives y = 120). Call it after configeWebViewForAtt has built btn1 for the current
     * attachment.
     */
    public void addModifyButton() {
        Log.i("WU", "设置修改正文按钮" + btn1);
        // Four conditions must all hold: btn1 exists, compareVersion ranks 5.1.0 at or below the
        // server version, the login reports the office plugin, and the suffix is editable. The
        // cast requires the activity's application object to be an M1ApplicationContext.
        if (this.btn1 != null
                && HttpConfigration.compareVersion("5.1.0", HttpConfigration.C_sServerversion) <= 0
                && ((M1ApplicationContext) activity
                .getApplicationContext()).getLoginResult()
                .isHasOfficePlugin() && isHasAddModify) {
            WindowManager wm = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int btnWidth = (int) activity.getResources().getDimension(
                    R.dimen.content_width);
            width = width / 2 - btnWidth / 2;
            AbsoluteLayout.LayoutParams lap1 = new AbsoluteLayout.LayoutParams(
                    btnWidth, (int) activity.getResources().getDimension(
                    R.dimen.content_height), width, (int) activity
                    .getResources().getDimension(R.dimen.content_height) * 5 / 2);
            webView.addView(btn1, lap1);
        }
    }

    /**
     * Exact, case-sensitive match against six suffixes; the caller lowercases first, so "DOCX"
     * arrives as "docx" and gives true, while "pdf" gives false.
     */
    private void needAddModify(String suffix) {
        // 判断当前附件格式是否包含修正格式
        if (suffix.equals("doc") || suffix.equals("docx")
                || suffix.equals("xls") || suffix.equals("xlsx")
                || suffix.equals("et") || suffix.equals("wps")) {
            isHasAddModify = true;
        } else {
            isHasAddModify = false;
        }
    }

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    public void setWhichD(int which) {
        whichD = which;
    }

    public int getWhichD() {
        return whichD;
    }

    public WebViewLoadListener getWebViewLoadListener() {
        return webViewLoadListener;
    }

    /**
     * The anonymous clients read this field at callback time, so a listener set after the WebView
     * is created still receives later events.
     */
    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener;
    }

    /**
     * 表单样式监听
     */
    public LightFormStyleListener getLightFormStyleListener() {
        return lightFormStyleListener;
    }

    /**
     * Set before a form page is shown; showFromContent reads it once per build.
     */
    public void setLightFormStyleListener(LightFormStyleListener lightFormStyleListener) {
        this.lightFormStyleListener = lightFormStyleListener;
    }

    /**
     * Receives the resolved style text (default "1"), the phoneView flag and whether scan-code
     * input is on.
     */
    public interface LightFormStyleListener {
        public void lightFormStyle(String style, boolean phoneview, boolean isShowScan);
    }

    /**
     * Callbacks from the ViewGroup-based WebView; each can fire more than once per load, from
     * progress and page events.
     */
    public interface WebViewLoadListener {
        public void onStart();

        public void onFinished();
    }

    /**
     * Wraps any text set on it in a grey size-4 font tag. For example setHtmlText("x") stores
     * "<font size='4' color='#9d9d9d'>x</font>". It is used for the attachment notice and the
     * error text.
     */
    class MMHTMLContent extends MHTMLContent {
        @Override
        public void setHtmlText(String text) {
            super.setHtmlText("<font size='4' color='#9d9d9d'>" + text
                    + "</font>");
        }
    }

}
