/*
 * Hosts the home portal in a WebView. On the first resume, or whenever the current member's
 * organization ID changes, it unpacks the bundled cmp_apps.zip on a background task and then loads
 * the portal's index.html from the unpacked folder. It skips the unpacking when the archive's MD5
 * matches the value saved in preferences and index.html is already on disk. Later resumes and
 * broadcast updates do not reload the page; they send requests to it through CMPMobileJS, which
 * page scripts also reach as the bridge. Navigation is limited to file URLs under the unpacked
 * folder and to pages on the base URL's host.
 */
package com.rentedex.mobile.android.model.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.CMPMobileJS;
import com.rentedex.cmp.entity.communications.RequestWebviewEntity;
import com.rentedex.cmp.utils.aysnctask.AsyncTaskForCMP;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.cmp.utils.zip.ZipUtils;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.cmp_new.component.portal.broad.UpdataPortalBroadReciever;
import com.rentedex.mobile.android.model.main.MainActivity2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * @ClassName:RentedexPortalFragment.java
 * @Description : 系统-首页
 */
public class RentedexPortalFragment extends BaseFragment implements UpdataPortalBroadReciever.UpdataPortalBroadLisener {

    /** 主view */
    private View mainView;

    /** 基类 */
    private ActionBarBaseActivity baseActivity;

    /**
     * Action bar of the host activity; setPortalActionBar fetches it again when it is still null.
     */
    private ActionBarBaseActivity.M1ActionBar actionBar;

    // Webview
    private WebView webView;

    // 首次进入判断,判断onresume支持调用方法
    private boolean isFrist = true;

    /**
     * Shared by the page, which calls it as cmp_android_bridge, and by onResume and updatePortal,
     * which push refresh requests through it.
     */
    private CMPMobileJS cmpMobilesJs;

    /**
     * Loading overlay: loadApp shows it and onPostExecute hides it once the unpack finishes.
     */
    private View loadView;

    // 广播接受者
    private UpdataPortalBroadReciever updataPortalBroadReciever = null;

    // 广播接受者过滤器
    private IntentFilter filter1 = null;

    /**
     * Organization ID the portal was last loaded for; when a member's ID is also 0 on the first
     * resume, isFrist alone forces the load.
     */
    private long unID = 0L;

    // 解压后的应用包目录
    private String appPath;


    /**
     * Builds the WebView and bridge but does not open the portal page; that only happens after
     * onResume calls loadApp, so a recreated view sets isFrist to load again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFrist = true;
        mainView = inflater.inflate(R.layout.fragment_portal, null);
        // The cast requires the host to be MainActivity2; any other activity throws
        // ClassCastException here.
        baseActivity = (MainActivity2) getActivity();
        actionBar = baseActivity.getM1Bar();

        loadView = mainView.findViewById(R.id.rl_portal_load);
        // 初始化js支持
        webView = (WebView) mainView.findViewById(R.id.web_portal);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        // 处理SSL错误，并在当前webview中打开链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the unpacked app pages and the office server's pages load here, beside the bridge.
                Uri uri = Uri.parse(url);
                String baseUrl = M1ApplicationContext.getInstance().getBaseUrl();
                if ("file".equalsIgnoreCase(uri.getScheme()) ? appPath != null && String.valueOf(uri.getPath()).startsWith(appPath + "/")
                        : baseUrl != null && uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
                    view.loadUrl(url);
                }
                // Returning true in every case keeps the WebView from navigating on its own, so
                // rejected URLs are dropped silently.
                return true;
            }
        });
        cmpMobilesJs = new CMPMobileJS(webView, baseActivity);
        webView.addJavascriptInterface(cmpMobilesJs, "cmp_android_bridge");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        /** 加载html文件重新在WebView中加载 */
        webView.loadDataWithBaseURL("file:///android_asset/WebContent/", "", "text/html", "utf-8",
                "");
        CMPLog.i("栏目首页 fragment  onCreateView");
        // 初始化广播接收器
        updataPortalBroadReciever = new UpdataPortalBroadReciever(this);
        // The receiver and filter are only created here; onResume registers them and onDestroy
        // unregisters them.
        filter1 = new IntentFilter("com.rentedex.mobile.android.model.cmp_new.component.portal.broad.UpdataPortalBroadReciever");

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the default long-press handling in place.
                return false;
            }
        });

        setPortalActionBar();

        return mainView;
    }

    // fragment过度调用的方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The action bar belongs to the activity, so the portal's title and buttons are reapplied
        // each time this page becomes visible.
        if (isVisibleToUser) {
            // 重新设置主页actionBar
            setPortalActionBar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // With no member or account it returns before isFrist is cleared, so the next resume still
        // performs the first load.
        M1ApplicationContext application = (M1ApplicationContext) baseActivity.getApplication();
        MOrgMember currMember = application.getCurrMember();
        if (null == currMember)
            return;
        MOrgAccount currMemberAccount = currMember.getAccount();
        if (null == currMemberAccount)
            return;
        long tUnID = currMemberAccount.getOrgID();
        // Example: the first resume with org 5 loads the app; a later resume with org 5 only sends
        // refreshOnResume; switching to org 7 unpacks or reuses the folder, reloads and registers
        // the receiver again.
        if (isFrist || tUnID != unID) {
            unID = tUnID;
            loadApp();
            // 注册消息监听者响应者
            getActivity().registerReceiver(updataPortalBroadReciever, filter1);
        } else {
          if (cmpMobilesJs != null) {
                // 调用后台刷新manager
                RequestWebviewEntity requestEntity = new RequestWebviewEntity();
                requestEntity.setManagerMethod("refreshOnResume");
                requestEntity.setManagerName("MPortalEngine");
                cmpMobilesJs.reqeustWebview(requestEntity);
            }
        }
        isFrist = false;
        CMPLog.i("栏目首页 fragment  onResume");
    }

    @Override
    public void onDestroy() {
        // Resetting the flag means a new view for this fragment starts with a full load.
        isFrist = true;
        super.onDestroy();

        CMPLog.i("栏目首页 fragment  onDestroy");
        // 注销消息监听者响应者
        if (null != updataPortalBroadReciever) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so failures are only printed.
            try {
                getActivity().unregisterReceiver(updataPortalBroadReciever);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CMPLog.i("栏目首页 fragment  onDestroy====取消消息监听");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CMPLog.i("栏目首页 fragment  onStop");
    }

    /**
     * 设置基类activity
     */
    public void setActivity(ActionBarBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 设置首页ActionBar
     */
    public void setPortalActionBar() {

        // Does nothing until baseActivity is set, either by onCreateView or by setActivity.
        if (baseActivity != null) {
            if (actionBar == null) {
                actionBar = baseActivity.getM1Bar();
            }
            actionBar.cleanLeftView();
            actionBar.setHeadTextViewContent(baseActivity.getString(R.string.Menu_Portal));
            actionBar.cleanRight();
            actionBar.getMainLeftView().setVisibility(View.VISIBLE);
            actionBar.getRightContent().setVisibility(View.VISIBLE);
            actionBar.getRightBarMessageButton().setVisibility(View.GONE);

        }

    }


    /**
     * Shows the overlay and unpacks off the main thread; the task's result is the unpacked folder
     * path, or null on any failure or when the activity is gone.
     */
    private void loadApp() {
        CMPLog.i("加入加载应用包task");
        loadView.setVisibility(View.VISIBLE);
        AsyncTaskForCMP<Void, Void, String> async = new AsyncTaskForCMP<Void, Void, String>("load app") {

            @SuppressLint("NewApi")
            @Override
            protected String doInBackgroundCMP(Void... params) {
                String path = null;
                CMPLog.i("开始加载html5应用包！");
                if (getActivity() != null) {
                    // Prefers the app-specific external files folder "app" and falls back to an
                    // "app" subfolder of the external cache when that is unavailable or not
                    // writable.
                    File fileApp = getActivity().getExternalFilesDir("app");
                    // 如果路径不可以用
                    if (fileApp == null || !fileApp.canWrite()) {
                        // 使用cache的路径
                        fileApp = getActivity().getExternalCacheDir();
                        fileApp = new File(fileApp, "app");
                        if (!fileApp.exists()) {
                            fileApp.mkdirs();
                        }
                    }
                    SharedPreferences sharedata = getActivity().getSharedPreferences("M1", Context.MODE_PRIVATE);
                    String md5 = null;
                    try {

                        // Reuse needs a stored MD5 equal to the asset's and an existing
                        // index.html; an IOException while opening the asset aborts with null.
                        md5 = getFileMD5(getResources().getAssets().open("cmp_apps.zip"));
                        String orgMd5 = sharedata.getString("com_app_md5", "");

                        // 如果已经存在,而且当前apk已经解压过,就不需要再解压
                        if (orgMd5 != null && !"".equals(orgMd5) && orgMd5.equals(md5)) {
                            File fileIndex = new File(fileApp, "/plugins/portal/phone/index.html");
                            if (fileIndex.isFile() && fileIndex.exists()) {
                                return fileApp.getAbsolutePath();
                            }

                        }
                    } catch (IOException e1) {
                        CMPLog.e("读取应用包失败：" + e1.toString());
                        return path;
                    }
                    // 获得临时压缩文件名
                    File fileZip = new File(fileApp, "t_cmp_apps.zip");
                    // 创建临时文件
                    try {
                        // 不存在就创建
                        if (!fileZip.exists()) {
                            // The temporary archive is created once and reused; if creation fails
                            // the task returns null.
                            fileZip.createNewFile();
                            fileZip.setWritable(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        return path;
                    }

                    // 复制assets文件夹中的压缩包到临时压缩文件
                    try {
                        InputStream cmpAppInputStream = getResources().getAssets().open("cmp_apps.zip");
                        // The asset is copied to the temporary file and then unzipped into the
                        // same folder that holds it.
                        ZipUtils.copyFile(cmpAppInputStream, fileZip);
                    } catch (IOException e1) {
                        CMPLog.e("解压应用包失败：" + e1.toString());
                        return path;
                    }

                    // 解压这个压缩文件
                    try {
                        // The MD5 is saved only after a successful unzip, so an interrupted unpack
                        // is repeated on the next load.
                        ZipUtils.unZipFiles(fileZip, fileApp.getAbsolutePath());
                        // 存入标记
                        sharedata.edit().putString("com_app_md5", md5).commit();
                        // 返回最终解压文件夹路径
                        path = fileApp.getAbsolutePath();
                    } catch (IOException e) {
                        CMPLog.e("解压应用包失败：" + e.toString());
                        return path;
                    }

                }

                // Still null here only when the fragment had no activity at start.
                return path;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                CMPLog.i("html5应用包加载完成！");
                // Skipped when the fragment is detached; appPath is set only on success, which is
                // what lets the URL filter accept file links beneath it.
                if (getActivity() != null) {
                    loadView.setVisibility(View.GONE);
                    if (result == null) {
                        Toast.makeText(getActivity(), "初始化首页失败", Toast.LENGTH_SHORT).show();
                    } else {
                        appPath = result;
                        webView.loadUrl("file://" + result + "/plugins/portal/phone/index.html");
                    }
                }
            }

        };

        async.execute();
    }

    /**
     * Description:获取文件的md5值
     */

    public static String getFileMD5(InputStream inputStream) {
        // Feeds the stream in 1024-byte chunks to an MD5 digest, closes it and renders the digest
        // as lowercase hex through BigInteger; a null stream or any exception yields null.
        String md5 = null;
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 1024;
        // buffer大小
        byte[] buffer = new byte[bufferSize];
        // 相关变量准备
        MessageDigest digest;
        int read = 0;
        try {
            if (inputStream != null) {
                digest = MessageDigest.getInstance("MD5");
                while ((read = inputStream.read(buffer, 0, bufferSize)) != -1) {
                    digest.update(buffer, 0, read);
                }
                inputStream.close();
                md5 = new BigInteger(1, digest.digest()).toString(16);
            }
        } catch (Exception e) {
            CMPLog.e("获取文件md5值错误：" + e.toString());
        }

        return md5;
    }


    @Override
    public void updatePortal(RequestWebviewEntity requestWebview) {
        CMPLog.d("更新首页栏目");
        // Broadcast requests are forwarded to the page unchanged through the same bridge used by
        // onResume.
        cmpMobilesJs.reqeustWebview(requestWebview);
    }

}
