/*
 * Hosts one WebView page that is set up from the launching Intent. onCreate reads the isLocal, url
 * and titleText extras and sets the action bar title and an optional back button. It then enables
 * JavaScript and storage, registers the RentedexMobileJS bridge under the name "rentedexMobile",
 * and calls loadUrl, which turns the extras into either a bundled asset path or an address on the
 * application's base URL. Each resume calls the page's webViewResume() function, and the hardware
 * back key closes the activity rather than stepping back through web history.
 */
package com.rentedex.mobile.android.model.cmp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebChromeClient;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebView;
import com.rentedex.mobile.android.model.cmp.changeview.M1WebViewClient;
import com.rentedex.mobile.android.model.cmp.common.RentedexMobileJS;
import com.rentedex.mobile.android.model.common.utils.StringUtils;
import com.rentedex.mobile.android.model.common.utils.WebViewUtile;

@SuppressLint("SetJavaScriptEnabled")
public class CmpBaseActivity extends ActionBarBaseActivity {
  protected M1WebView wv;
  private boolean isLocal = true;
  private String url = "";
  private String titleText = "";
  private static final String HTML_PREFIX = "file:///android_asset/";
  private static final String HTML_SUFFIX = ".html";
  private Activity context = null;
  private ImageView btn_view;

  /**
   * Shared by the optional title-bar back button; it closes this activity.
   */
  private View.OnClickListener back_onclickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      context.finish();
    }
  };

  private RentedexMobileJS rentedexJS;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.activity_cmp);
    wv = (M1WebView) findViewById(R.id.cmp_wv_mainview);

    m1Bar = getM1Bar();
    // Clears the views the inherited action bar already holds, before this page adds its own title
    // and button.
    m1Bar.cleanAllView();

    // If an extra is missing, isLocal falls back to false and url and titleText to null.
    isLocal = getIntent().getBooleanExtra("isLocal", Boolean.FALSE);
    url = getIntent().getStringExtra("url");
    titleText = getIntent().getStringExtra("titleText");

    if (!StringUtils.isEmpty(titleText)) {
      m1Bar.setHeadTextViewContent(titleText);
    }

    wv.getSettings().setJavaScriptEnabled(true);
    wv.getSettings().setDomStorageEnabled(true);
    wv.getSettings().setDatabaseEnabled(true);// 设置是否启用了数据库。
    wv.setWebChromeClient(new M1WebChromeClient());
    wv.getSettings().setUseWideViewPort(true);
    wv.requestFocusFromTouch();
    wv.setWebViewClient(new M1WebViewClient((ActionBarBaseActivity) context));
    wv.getSettings().setAllowFileAccess(true);

    // The bridge is created after the WebView settings above, and page JavaScript reaches its
    // public methods as window.rentedexMobile.
    rentedexJS = new RentedexMobileJS(wv, this);
    wv.addJavascriptInterface(rentedexJS, "rentedexMobile");
    // The back button appears only when the url text contains "backBtn=1", e.g.
    // "order/list?backBtn=1"; a null url skips it.
    if (url != null && url.contains("backBtn=1")) {
      btn_view = getM1Bar().addLaftIconButton(R.drawable.ic_banner_return);
      btn_view.setOnClickListener(back_onclickListener);
    }

    wv.setVerticalScrollBarEnabled(false);
    WebViewUtile.setWebviewSecurity(wv);

    loadUrl(isLocal, url);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first one right after onCreate's load, and no result is
    // read back.
    wv.loadUrl("javascript:webViewResume();");
  }

  protected void loadUrl(boolean isLocal, String url) {
    if (url == null) {
      url = "";
    }
    if (isLocal) {
      wv.loadUrl(HTML_PREFIX + url + HTML_SUFFIX);
    } else {
      wv.loadUrl(M1ApplicationContext.getInstance().getBaseUrl() + url);
      CMPLog.i("CMPActivity跳转地址", M1ApplicationContext.getInstance().getBaseUrl() + url);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first key-down of a back press finishes the activity; repeats from a held key fall
    // through to super.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      context.finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
