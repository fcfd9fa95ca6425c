/*
 * Shows a server-hosted report page in a WebView inside an ActionBarBaseActivity, picking the page
 * path by comparing the server version with 5.1.0. onCreateView builds the URL from the
 * application's base URL and hands it to initView. initView turns on JavaScript, registers the
 * "m1" bridge, installs clients that clear cache, form data and history and hide the progress bar,
 * copies the session cookie, then loads the page. onResume hides the activity's two header views
 * fetched in onCreateView. The bridge parses JSON messages from the page and, for command "2001",
 * posts a task that fires the action bar's center click.
 */
package com.rentedex.mobile.android.model.statistical.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

import java.util.LinkedHashMap;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 统计的h5界面
 */
@SuppressLint("SetJavaScriptEnabled") public class StatisticalListFragment extends BaseFragment
{

    /** 界面view */
    private View view;

    /** jackson的mpper类 */
    private ObjectMapper mapper = new ObjectMapper();

    /** 头部 */
    private View rl_head;

    /** 头部 */
    private View menuHeader;

    /**
     * Bound to the looper of the thread that creates the fragment; the JavaScript bridge uses it
     * to hand work over from the WebView's bridge thread.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_statistical_list, null);
        // The host must be an ActionBarBaseActivity or these casts throw. The two headers kept
        // here are hidden on every onResume, which runs after onCreateView, so they are set by
        // then.
        menuHeader = ((ActionBarBaseActivity) getActivity()).getMenuH();
        rl_head = ((ActionBarBaseActivity) getActivity()).getHead();
        String url = ((M1ApplicationContext)((ActionBarBaseActivity) getActivity()).getApplicationContext()).getBaseUrl();
        // Versions are compared part by part as numbers. "5.0.9" is below
        // "5.1.0", so it gets the old report page; "5.1.0" and later get the form report
        // app.
        if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.C_sServerversion) > 0)
        	initView(url + "/rentedex/report/index.html");
        else
        	initView(url + "/rentedex/cmp/apps/formReport/index.html");
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        menuHeader.setVisibility(View.GONE);
        rl_head.setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    private void initView(String url)
    {
        // Final so the anonymous clients below can clear and reuse this same WebView.
        final WebView web = (WebView) view.findViewById(R.id.web_statistical);
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        // Pages reach the bridge as the global object m1, for example
        // m1.runOnAndroidJavaScript('{"command":"2001"}').
        web.addJavascriptInterface(new RunJavaScript(), "m1");
        web.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // 100 means the load has finished. Here view is the WebView parameter, so the
                // progress bar lookup searches only the WebView's own hierarchy, while
                // onPageFinished searches the fragment's root view.
                if (newProgress == 100)
                {
                    web.clearCache(true);
                    web.clearFormData();
                    web.clearHistory();

                    if (view.findViewById(R.id.web_pb) != null)
                        view.findViewById(R.id.web_pb).setVisibility(View.GONE);
                }
            }
        });
        web.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler sslHandler, SslError error)
            {
                // 证书校验失败时不继续加载
                sslHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Clearing again at page start means each new navigation begins without cached
                // content, form data or back history.
                web.clearCache(true);
                web.clearFormData();
                web.clearHistory();
            }

            @Override
            public void onPageFinished(WebView webView, String url)
            {
                super.onPageFinished(webView, url);
                web.clearCache(true);
                web.clearFormData();
                web.clearHistory();
                if (StatisticalListFragment.this.view.findViewById(R.id.web_pb) != null)
                    StatisticalListFragment.this.view.findViewById(R.id.web_pb).setVisibility(
                            View.GONE);
            }
        });
        // Runs before loadUrl so the first request already carries the session cookie.
        synCookies(baseActivity, url);
        
        try {
        	WebViewUtile.setWebviewSecurity(web);
        	web.loadUrl(url);
        }catch (Exception e){
        	
        }
        
    }

    /**
     * Drops existing session cookies and sets the current session ID for url. setCookie takes a
     * Set-Cookie style string, so the ID is given in name=value form. The session is always
     * read from baseActivity, whatever context is passed.
     */
    public void synCookies(Context context, String url)
    {
        String session  = ((M1ApplicationContext)baseActivity.getApplicationContext()).getHttpSessionHandler().getSessionID();
        // createInstance has to run before the CookieSyncManager.getInstance call below, which
        // otherwise has no instance to return.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new one is set; in the other order the fresh
        // JSESSIONID, itself a session cookie with no expiry, would be removed too.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "JSESSIONID=" + session);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Inner class so it can use the fragment's mapper and handler and reach its host activity.
     */
    public class RunJavaScript
    {
        /**
         * Posted through handler rather than run directly, because rlCenterOnclickEvent works on
         * the action bar's views while bridge calls arrive on a WebView background thread.
         */
        private Runnable run = new Runnable()
        {
            @SuppressWarnings("deprecation") @Override
            public void run()
            {
                ((ActionBarBaseActivity) getActivity()).getM1Bar()
                        .rlCenterOnclickEvent();
            }
        };

        /**
         * Always returns null. Any failure, including bad JSON or a message without "command"
         * (null has no toString), is caught and only logged.
         */
        @JavascriptInterface
        public String runOnAndroidJavaScript(
                String jsonStr)
        {
            try
            {
                @SuppressWarnings("unchecked") LinkedHashMap<String, Object> map = mapper.readValue(
                        jsonStr, LinkedHashMap.class);

                CMPLog.i("javascript+++" + map.toString());

                // The value is compared as text, so both {"command":"2001"} and {"command":2001}
                // match, since the parsed Integer prints as "2001". Other commands are only
                // logged.
                if (map.get("command").toString().equals("2001"))
                {
                    handler.post(run);
                }
            } catch (Exception e)
            {
                CMPLog.i("statitiscal");
            }
            return null;
        }
    }
}
