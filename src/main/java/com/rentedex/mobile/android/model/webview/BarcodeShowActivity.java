/*
 * Shows the text passed in the "qrcode" intent extra in a full-screen WebView. A valid URL is
 * opened directly; any other text is HTML-escaped and shown as page content with zoom controls. A
 * missing extra leaves the default qrString in place.
 */
package com.rentedex.mobile.android.model.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentedex.mobile.android.R;

public class BarcodeShowActivity extends Activity {

    public static final String QR_CODE_KEY = "qrcode";

    private WebView            webview;
    private String qrString = "scan fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_barcode_show);
        webview = (WebView) findViewById(R.id.webview);
        String extra = getIntent().getStringExtra(QR_CODE_KEY);
        if (extra != null) {
            qrString = getIntent().getStringExtra(QR_CODE_KEY);
        }
        WebSettings settings = webview.getSettings();
        if (!URLUtil.isValidUrl(qrString)) {
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(true);
            // Escaping turns characters such as < and & into entities, so scanned text is shown
            // literally rather than parsed as markup.
            webview.loadData(TextUtils.htmlEncode(qrString), "text/html", "UTF-8");// 非URL时直接展示内容
        } else {
            webview.loadUrl(qrString);// 有效URL则直接打开
        }
    }
}
