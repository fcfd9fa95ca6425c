/*
 * Builds a list header that renders one piece of content in a WebView, with a no-content hint laid
 * over it and, for attachments, a second row that shows a page count. showContent chooses the path
 * by content type. Plain and document text load directly. Form HTML loads with scripts and a
 * JavaScript bridge. Attachments are fetched asynchronously through getAttContent and then handled
 * by dealReturnData. All loading goes through displayAttContent on the webView field, which each
 * showContent call replaces, and attID and attType must be set before the attachment request is
 * sent.
 */
package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.view.WebViewExpandableListView;
import com.rentedex.mobile.android.service.SAAttachmentContentService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentAttachmentContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentPlainContent;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormContent;

public class ShowWebContent {
	
	/**
	 * Pixels subtracted from the screen width in formatToHtml; on a 720-pixel-wide screen the
	 * width passed to the template is 700.
	 */
	private static final int C_iRightTapping = 20;
	/**
	 * Base font size: the WebView default is set two below it (16), while formatToHtml passes the
	 * full 18 to its template.
	 */
	private static final int C_iFont_Size = 18;
	private static final String C_sFont_Color = "#000000";
	private static final String C_sBackground = "#ffffff";
		
	/**
	 * Intent action of the full attachment viewer opened when the page-count row is tapped.
	 */
	private String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";

	CookieManager cookieManager;
	String sessionCookie;
	/**
	 * attID and attType are filled from the attachment content in showContent, then read by the
	 * request and by the page-row click handler.
	 */
	private long attID = 0;
	private SABaseActivity activity;
	private WebView webView = null;
	/**
	 * Page number sent with the attachment request; dealReturnData sets up the page row only while
	 * it is 1.
	 */
	private int startIndex = 1;
	/**
	 * While false, dealReturnData may set up the page row; when true it only displays the returned
	 * content.
	 */
	private boolean isOpenUpPage = false;
	private String attType;
	private View pView = null;
	
	
	public ShowWebContent(SABaseActivity activity){
		this.activity = activity;
	}

	/**
	 * Creates the header layout, adds it to the list, configures the WebView and dispatches on the
	 * content type; content of any other type leaves an empty WebView in the returned layout.
	 */
	public View showContent(RentedexContent content, WebViewExpandableListView listview) {

		// Bridge object for page scripts; it is exposed to the page only in the form branch, and
		// gets its WebView at the end of that branch.
		final RunJavaScript r = new RunJavaScript(false);
		r.setActivity(activity);
		
		RelativeLayout ll = new RelativeLayout(activity);
		ll.setId(WebViewExpandableListView.C_iWebViewID);
		webView = new WebView(activity);
		
		RelativeLayout hintView = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.nocontent_hint_content, null);
		LinearLayout llmore = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.common_show_more, null);
		
		// The hint fills the whole header, so when shown it covers the same area as the WebView.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 70);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.LayoutParams.FILL_PARENT);
		
		hintView.setLayoutParams(layoutParams);
		
		// The hint is added after the WebView, so in the RelativeLayout it is drawn on top of it.
		ll.addView(webView);
		ll.addView(hintView);
		
		// This header goes in first, so the page row added later is the second header;
		// dealReturnData relies on that count.
		listview.addHeaderView(ll);
		
		// AbsListView.LayoutParams sizes are in pixels, so the page row is 70 pixels high.
		llmore.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 70));
		
		WebSettings setting = webView.getSettings();
		setting.setDefaultFontSize(C_iFont_Size-2);
		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(true);
		// NARROW_COLUMNS lets the WebView narrow text columns to fit the screen width.
		WebSettings.LayoutAlgorithm localLayoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
		setting.setLayoutAlgorithm(localLayoutAlgorithm);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不加载该资源
				handler.cancel();
		    }
			
			  // Runs after every finished load, including each displayAttContent call, and calls
			  // the page's renderSignature function.
			  @Override
			  public void onPageFinished(WebView view, String url) {
			    super.onPageFinished(view, url);
			    view.loadUrl("javascript:renderSignature()");
			  }
			
		});
		// Attachment and document-attachment content share one path: add the page row, record id
		// and suffix, then request the content.
		if(content.getType() == RentedexContent.C_iContentType_Attachment){
			//附件文件、图片...
			listview.addHeaderView(llmore);

			RentedexAttachmentContent attContent = (RentedexAttachmentContent) content;
			attID = attContent.getId();
			attType = attContent.getSuffix();
		
			getAttContent(ll,llmore,listview);
		}else if(content.getType() == RentedexContent.C_iContentType_Document_Att){
			//文档
			listview.addHeaderView(llmore);
			RentedexDocumentAttachmentContent attContent = (RentedexDocumentAttachmentContent) content;
			attID = attContent.getId();
			attType = attContent.getSuffix();
			getAttContent(ll,llmore,listview);
		}else if(content.getType() == RentedexContent.C_iContentType_Plain){
			//普通正文
			String content_h = ((RentedexPlainContent)content).getContent();
			// The HTML is loaded before the emptiness check, so a blank page is loaded and then
			// hidden behind the hint.
			displayAttContent(content_h);
			String content_s = null;
			// Html.fromHtml drops the tags; with newlines also removed, HTML made only of tags and
			// line breaks, such as two br tags, yields an empty string and shows the hint.
			if(content_h != null){
				content_s = Html.fromHtml(content_h).toString();
				content_s = content_s.replaceAll("\\n", ""); // 去除换行，否则会错误判定为有正文。
				
			}
			if(content_s == null || content_s.trim().equals("")){
				showNoContent(ll, activity.getStringFromResources(R.string.common_noMainContent));
			}			
		}else if(content.getType() == RentedexContent.C_iContentType_Document_Plain){
			//文档
			String content_h = ((RentedexDocumentPlainContent)content).getText();
			displayAttContent(content_h);
			String content_s = null;
			if(content_h != null){
				content_s = Html.fromHtml(content_h).toString();
				content_s = content_s.replaceAll("\\n", ""); // 去除换行，否则会错误判定为有正文。
				
			}
			if(content_s == null || content_s.trim().equals("")){
				showNoContent(ll, activity.getStringFromResources(R.string.common_noMainContent));
			}			
		}else if(content.getType() == RentedexContent.C_iContentType_Form){

			//协同表单
			RentedexFormContent formContent = (RentedexFormContent) content;
			// JavaScript is switched on only for forms; text and attachment pages render without
			// scripts.
			setting.setJavaScriptEnabled(true);
			
			webView.requestFocus(View.FOCUS_DOWN);
			// Page scripts reach the bridge object under the name m1.
			webView.addJavascriptInterface(r, "m1");
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress) {
				}
				
			});
			
			String content_h = formContent.getHtmlContent();
			//替换正文中的{[(delicon)]}等为正确的本地url
			content_h = content_h.replace("{[(delicon)]}", "file:///android_asset/delarrow.gif");
			content_h = content_h.replace("{[(addicon)]}", "file:///android_asset/addarrow.gif");
			content_h = content_h.replace("{[(copyicon)]}", "file:///android_asset/addcopyarrow.gif");
			
			// Scripts are referenced by relative src, which resolves against the asset base URL
			// set in displayAttContent; the globals actionURL and enforcingReadonly are defined
			// before the form HTML.
			String script = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"+
	 		"<script type='text/javascript' src='jquery.min.js'></script>" +
	 		"<script type='text/javascript' src='clientfunc.js'></script>" +
	 		"<script type='text/javascript' src='json2.js'></script>" +
	 		"<script type='text/javascript'>var actionURL='';</script>" +
        	"<script type='text/javascript'>var enforcingReadonly=false;</script>"+"</head>";
			displayAttContent(script + content_h);
			// The emptiness check uses the form HTML without the script header, so only the form's
			// own text decides whether the hint appears.
			String content_s = Html.fromHtml(content_h).toString();
			content_s = content_s.replaceAll("\\n", ""); // 去除换行，否则会错误判定为有正文。
			if(content_s == null || content_s.trim().equals("")){
				showNoContent(ll, activity.getStringFromResources(R.string.common_noMainContent));
			}
			
			
			
			r.setWebView(webView);
		}
		return ll;
	}
	
	/**
	 * Shows a waiting dialog and requests the attachment page asynchronously; only the success
	 * callback is overridden here, and it closes the dialog before passing the page on.
	 */
	private void getAttContent(final RelativeLayout ll,final LinearLayout llmore,
			final WebViewExpandableListView listview) {
		SAAttachmentContentService attAervice = SAAttachmentContentService.getInstance();
		activity.showWaitingDialog(activity.getStringFromResources(R.string.common_requesting), activity.getStringFromResources(R.string.common_tip), 0);
		// Sends the session token, attachment id, page number startIndex, the fixed argument 2000
		// and the file suffix.
		attAervice.viewAttchmentContentByTypeParameter(activity.getToken(), attID, startIndex, 2000, attType, new AbsSADataProccessHandler<Void,Void, RentedexTextPager>(activity,activity.getBizURL(),activity.getSessionHandler()){
			
			@Override
			public void onSuccess(RentedexTextPager data) {
				activity.closeWaitingDialog();
				dealReturnData(ll,llmore,listview,data);
			}
			
		});
		
	}

	/**
	 * A null result changes nothing. Otherwise the first page decides the page row, and the
	 * returned text is always displayed, even when the total is 0.
	 */
	private void dealReturnData(RelativeLayout ll, LinearLayout llmore,
			WebViewExpandableListView listview, RentedexTextPager data) {
		if(data != null){
			if(!isOpenUpPage){
				if(startIndex == 1){
					int total = data.getTotalPages();

					if(total == 0){
						// More than one header means the page row is still attached behind the
						// content header, so it is removed only then.
						if(listview.getHeaderViewsCount() > 1){
							listview.removeHeaderView((View)llmore);
						}
						showNoContent(ll, activity.getStringFromResources(R.string.common_noMainContent));
					}else if(total ==1){
						if(listview.getHeaderViewsCount() > 1){
							listview.removeHeaderView((View)llmore);
						}
						//此处界面没有更多页面
						
					}else{
						// With several pages, for example a total of 5, the row reads "1/5" and
						// tapping it opens the full viewer for the same attachment.
						llmore.setVisibility(View.VISIBLE);
						TextView tv = (TextView)llmore.findViewById(R.id.pageHiti);
						tv.setText("1/"+total);

						llmore.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								//这里跳转另外一个页面
								Intent intent = new Intent(showAttContentActivity);
								intent.putExtra("title",activity.getStringFromResources(R.string.common_menuContent));
								intent.putExtra("attid", attID);
								intent.putExtra("showType" , 0);
								intent.putExtra("isHtmlFile", false);
								intent.putExtra("attType", attType);
								activity.startActivity(intent);								
							}
						});	
					}
				}
			}
			displayAttContent(data.getContent());
		}		
		
	}
	
	/**
	 * Every load uses the asset folder as base URL, so relative references such as the form
	 * scripts resolve to bundled assets; MIME type and encoding come from string resources.
	 */
	private void displayAttContent(String attContent){
		//写入前先清除旧内容
		webView.clearView();
		
		webView.loadDataWithBaseURL("file:///android_asset/", attContent, activity.getString(R.string.html_text_type), activity.getString(R.string.html_encoding), null);
	}
	
	/**
	 * Fills the html_tag resource template with, in order, font size 18, text color, background
	 * color, screen width minus 20 and the table-styled content.
	 */
	private String formatToHtml(String attContent){
		attContent = setTableStyle(attContent);
		String tagFormat = activity.getString(R.string.html_tag);
		Object[] data = {C_iFont_Size,C_sFont_Color,C_sBackground,getDisplayMetrics(activity) - C_iRightTapping,attContent};
		return String.format(tagFormat, data);
	}
	
	//设置带有table标签的样式，重新赋予表格样式
	private String setTableStyle(String attContent){
		// replaceAll treats the table_startTag resource as a regular expression and replaces every
		// match with the table_style resource.
		if(attContent.indexOf(activity.getString(R.string.table_startTag)) > -1){
			attContent = attContent.replaceAll(activity.getString(R.string.table_startTag), activity.getString(R.string.table_style));
		}
		return attContent;
	}
	
	/**
	 * Returns the width in pixels from the application's display metrics; the newly built
	 * DisplayMetrics object is replaced by the resources' own instance.
	 */
	private int getDisplayMetrics(Context cx){
        DisplayMetrics dm = new DisplayMetrics();
        dm = cx.getApplicationContext().getResources().getDisplayMetrics();

        return dm.widthPixels;
	}
	
	
	/**
	 * Shows the child with the given id, or sets it to GONE so it takes no layout space; the id
	 * must exist under v.
	 */
	private void setViewHiddle(View v,int id,boolean isShow){
		if(isShow){
			v.findViewById(id).setVisibility(View.VISIBLE);
		}else{
			v.findViewById(id).setVisibility(View.GONE);
		}
	}
	
    //显示暂无内容
    private void showNoContent(RelativeLayout view,String message) {
    	// Looks up the hint views under the given layout, so it must be a layout that contains the
    	// inflated hint, as the header built in showContent does.
    	webView.setVisibility(View.GONE);
        view.findViewById(R.id.nocontent_hint_content).setVisibility(View.VISIBLE);
        TextView contentHint = (TextView)view.findViewById(R.id.tv_nocontent_hint_content);
        contentHint.setVisibility(View.VISIBLE);
        contentHint.setText(message);
    }	
}
