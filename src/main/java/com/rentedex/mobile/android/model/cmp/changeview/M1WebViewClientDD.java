/*
 * Tracks navigation inside a WebView and keeps the action bar's return button in step with it.
 * Each finished page load is pushed onto viewStack and urlStack. onPageFinished then points the
 * return button at WebView.goBack or at finishing the activity, depending on whether history
 * exists and whether the page is callCar.html or phone.html. onKeyBack reads the top of both
 * stacks to make the same choice for the hardware back key, popping one entry when it goes back.
 * Page starts show the activity's HTML5 progress dialog, and only a url containing index.html
 * hides it.
 */
package com.rentedex.mobile.android.model.cmp.changeview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

import java.util.Stack;

/**
 * 设计大致逻辑：使用Stack栈，去存储webView跳转页面信息。点击back按钮，则还原上个页面。
 * 
 * @Description : 根据不同html页面，设置返回按钮点击功能，支持返回上个页面功能。
 */
public class M1WebViewClientDD extends WebViewClient {

  private ActionBarBaseActivity baseActivity;// 跳转之前的父类activity
  private ImageView ivReturn;// 返回按钮
  private ActionBarBaseActivity.M1ActionBar actionBar;// 父类actionBar
  /**
   * True means the current page counts as an entry page, where return closes the activity.
   */
  private boolean isFirst = true;
  /**
   * Both stacks grow on every finished load and are popped together in onKeyBack, so their sizes
   * stay equal.
   */
  private Stack<WebView> viewStack = new Stack<WebView>();

  private Stack<String> urlStack = new Stack<String>();

  public M1WebViewClientDD(ActionBarBaseActivity baseActivity) {
    this.baseActivity = baseActivity;
    this.actionBar = baseActivity.getM1Bar();
    // The return button is added once here; later loads only replace its click listener.
    ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
  }


  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Any SSL error aborts the load instead of proceeding.
    handler.cancel();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    CMPLog.i("WebViewChromClient", url);
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    // tel: links start a direct call and all other urls load in the same WebView. Returning true
    // stops the system's default handling in both cases.
    if ("tel".equalsIgnoreCase(scheme)) {
      Intent intent = new Intent(Intent.ACTION_CALL, uri);
      view.getContext().startActivity(intent);
    } else {
      view.requestFocus();
      view.loadUrl(url);
    }

    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    CMPLog.i("WebViewChromClient", url);
    baseActivity.ShowHTML5ProgressDialog();
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(final WebView view, String url) {
    viewStack.push(view);
    urlStack.push(url);
    // A null or empty url keeps the previous isFirst value.
    if (url != null && !url.equals("")) {
      url.substring(url.lastIndexOf("#/") + 2, url.length());
      if (url.contains("callCar.html") || url.contains("phone.html"))
        isFirst = true;
      else
        isFirst = false;
    }
    // Example: after moving from a list page to a detail page, canGoBack is true and the detail
    // url is not an entry page, so return steps back in history.
    if (view.canGoBack() && !isFirst) {

      ivReturn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          view.goBack();
        }
      });

      if (actionBar.isShowMenu()) {
        actionBar.showRightMenu();
      }

      actionBar.setHeadTextViewContent("企业用车");
    }

    else {

      ivReturn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          baseActivity.finish();
        }
      });
      actionBar.setHeadTextViewContent("企业用车");

    }

    if (url.contains("index.html")) {
      baseActivity.HideHTML5ProgressDialog();
    }

    super.onPageFinished(view, url);
  }

  public void onKeyBack() {
    // Does nothing when no page has finished loading yet.
    if (!viewStack.isEmpty() && !urlStack.isEmpty()) {
      // This local flag shadows the field, so key handling does not change the state that
      // onPageFinished uses.
      boolean isFirst = false;
      WebView view = viewStack.peek();
      String url = urlStack.peek();
      if (url != null && !url.equals("")) {
        url.substring(url.lastIndexOf("#/") + 2, url.length());
        if (url.contains("callCar.html") || url.contains("phone.html"))
          isFirst = true;
        else
          isFirst = false;
      }
      if (view != null && view.canGoBack() && !isFirst) {
        view.goBack();
        viewStack.pop();
        urlStack.pop();
        if (actionBar.isShowMenu()) {
          actionBar.showRightMenu();

          actionBar.setHeadTextViewContent("企业用车");
        }
      }

      else
        baseActivity.finish();
    }
  }



}
