package com.rentedex.mobile.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.service.SAAttachmentContentService;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentAttachmentContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentPlainContent;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShowContent {
	/**
	 * These four constants are used only by formatToHtml: font size, background color, font color,
	 * and the pixels subtracted from the screen width.
	 */
	private static final int C_iFont_Size = 18;
	private static final String C_sBackground = "#ffffff";
	private static final String C_sFont_Color = "#000000";
	private static final int C_iRightTapping = 20;
	/**
	 * Intent action used when the page indicator is tapped to open the full attachment viewer.
	 */
	private String showAttContentActivity = "com.rentedex.mobile.android.common.activity.ShowAttContentActivity.RunACTION";
	/**
	 * Set from the attachment before getAttContent runs; read by the request and by the
	 * indicator's click handler.
	 */
	private long attID = 0;
	private WebView webView = null;
	/**
	 * Page number to request; it is only read in this class, so only this page is fetched here.
	 */
	private int startIndex = 1;
	/**
	 * Read only by dealReturnData; the first-open page-count handling runs while it is false.
	 */
	private boolean isOpenUpPage = false;
	/**
	 * The inflated layout that holds the WebView and hint views; showNoContent and dealReturnData
	 * look up children in it.
	 */
	private View view = null;
	private View pView = null;
	private SABaseActivity activity;
	CookieManager cookieManager;
	String sessionCookie;
	private String attType;

	public ShowContent(SABaseActivity activity) {
		this.activity = activity;
	}

	public RunJavaScript showDocFormContent(final RentedexContent content, int id, String assId) {
		LayoutInflater inflater = LayoutInflater.from(activity);

		// The id must name a LinearLayout. The inflated view is created without a parent and takes
		// over that container's layout params.
		LinearLayout ll = (LinearLayout) activity.findViewById(id);

		pView = ll;
		ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
		view = inflater.inflate(R.layout.common_show_attcontent, null);
		view.setLayoutParams(layoutParams);

		webView = (WebView) view.findViewById(R.id.wv_common_attcontent);
		webView.setVisibility(View.VISIBLE);
		WebSettings setting = webView.getSettings();
		setting.setDefaultFontSize(16);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Script is required so the page can call m1 and so onPageFinished can run
		// renderSignature.
		setting.setJavaScriptEnabled(true);
		
		RunJavaScript r = new RunJavaScript(true);
		r.setActivity(activity);

		r.setAssId(assId);

		webView.addJavascriptInterface(r, "m1");
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}

		});

		// 证书错误时取消加载
		webView.setWebViewClient(new WebViewClient() {
			// Any certificate error cancels the load instead of proceeding.
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
			        SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// using Android WebView native function to call JavaScript
				view.loadUrl("javascript:renderSignature()");
			}
		});

		String content_h = "";
		// Only the two document types supply form HTML. For any other type content_h stays "",
		// which leads to the no-content hint below.
		if (content.getType() == RentedexContent.C_iContentType_Document_Plain) {
			RentedexDocumentPlainContent plainContent = (RentedexDocumentPlainContent) content;
			content_h = plainContent.getDocFormHTML();

		} else if (content.getType() == RentedexContent.C_iContentType_Document_Att) {
			RentedexDocumentAttachmentContent attContent = (RentedexDocumentAttachmentContent) content;
			content_h = attContent.getDocFormHTML();
		}
		// Script src values are relative, so they resolve against the asset base URL set in
		// displayAttContent.
		String script = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
				+ "<script type='text/javascript' src='jquery.min.js'></script>"
				+ "<script type='text/javascript' src='clientfunc_doc.js'></script>"
				+ "<script type='text/javascript' src='json2.js'></script>" + "</head>";

		displayAttContent(script + content_h);

		String content_s = null;
		if (content_h != null) {
			// Strips tags and newlines to test for visible text. Example: "<br>" becomes "\n",
			// then "", so the hint is shown.
			content_s = Html.fromHtml(content_h).toString().replaceAll("\\n", "");
		}
		if (content_s == null || content_s.trim().equals("")) {
			showNoContent(activity.getStringFromResources(R.string.common_noMainContent));
		}

		// The bridge's WebView is set here, after the content has been loaded.
		r.setWebView(webView);
		// The view is appended after any children the container already has.
		ll.addView(view);
		return r;
	}

	public RunJavaScript showContent(RentedexContent content, int id) {

		// Defaults to not forcing read-only and an empty assId.
		return showContent(content, id, false, "");
	}

	/**
	 * JavaScript and the bridge are enabled only in the form branch below; other content types
	 * load with the WebView's default settings.
	 */
	public RunJavaScript showContent(final RentedexContent content, int id, boolean enforcingReadonly, String assId) {

		final RunJavaScript r = new RunJavaScript(false);
		r.setActivity(activity);
		r.setAssId(assId);

		LayoutInflater inflater = LayoutInflater.from(activity);

		LinearLayout ll = (LinearLayout) activity.findViewById(id);
		ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
		view = inflater.inflate(R.layout.common_show_attcontent, null);
		view.setLayoutParams(layoutParams);

		webView = (WebView) view.findViewById(R.id.wv_common_attcontent);
		webView.setVisibility(View.VISIBLE);
		WebSettings setting = webView.getSettings();
		setting.setDefaultFontSize(16);
		setting.setBuiltInZoomControls(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 证书错误时取消加载
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// using Android WebView native function to call JavaScript
				view.loadUrl("javascript:renderSignature()");
			}
		});

		// Both attachment kinds record id and suffix, then fetch asynchronously. The view is still
		// added to the container below, before any data arrives.
		if (content.getType() == RentedexContent.C_iContentType_Attachment) {
			RentedexAttachmentContent attContent = (RentedexAttachmentContent) content;

			attID = attContent.getId();
			attType = attContent.getSuffix();
			getAttContent(content);
		} else if (content.getType() == RentedexContent.C_iContentType_Document_Att) {
			RentedexDocumentAttachmentContent attContent = (RentedexDocumentAttachmentContent) content;

			attID = attContent.getId();
			attType = attContent.getSuffix();
			getAttContent(content);
		} else if (content.getType() == RentedexContent.C_iContentType_Plain) {

			RentedexPlainContent plainContent = (RentedexPlainContent) content;
			String content_h = plainContent.getContent();

			displayAttContent(content_h);

			String content_s = null;
			if (content_h != null) {
				content_s = Html.fromHtml(content_h).toString().replaceAll("\\n", "");
			}
			if (content_s == null || content_s.trim().equals("")) {
				showNoContent(activity.getStringFromResources(R.string.common_noMainContent));
			}

		} else if (content.getType() == RentedexContent.C_iContentType_Document_Plain) {
			RentedexDocumentPlainContent plainContent = (RentedexDocumentPlainContent) content;
			// Document-plain content shows its getText value here, whereas showDocFormContent uses
			// its form HTML.
			String content_h = plainContent.getText();
			displayAttContent(content_h);
			String content_s = null;
			if (content_h != null) {
				content_s = Html.fromHtml(content_h).toString().replaceAll("\\n", "");
			}
			if (content_s == null || content_s.trim().equals("")) {
				showNoContent(activity.getStringFromResources(R.string.common_noMainContent));
			}
		} else if (content.getType() == RentedexContent.C_iContentType_Form) {
			RentedexFormContent formContent = (RentedexFormContent) content;
			setting.setJavaScriptEnabled(true);
			webView.requestFocus(View.FOCUS_DOWN);
			webView.addJavascriptInterface(r, "m1");
			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
				}

			});

			// Placeholders in the form HTML are replaced with asset image URLs. getHtmlContent
			// must be non-null, since replace is called on it.
			String content_h = formContent.getHtmlContent()
					.replace("{[(delicon)]}", "file:///android_asset/delarrow.gif")
					.replace("{[(addicon)]}", "file:///android_asset/addarrow.gif")
					.replace("{[(copyicon)]}", "file:///android_asset/addcopyarrow.gif");

			String script = "<html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>"
					+ "<script type='text/javascript' src='jquery.min.js'></script>"
					+ "<script type='text/javascript' src='clientfunc.js'></script>"
					+ "<script type='text/javascript' src='json2.js'></script>"
					+ "<script type='text/javascript'>var actionURL='" + activity.getRUL() + "';</script>"
					+ "<script type='text/javascript'>var enforcingReadonly=" + enforcingReadonly + ";</script>"
					+ "</head>";

			displayAttContent(script + content_h);

			String content_s = Html.fromHtml(content_h).toString().replaceAll("\\n", "");
			if (content_s == null || content_s.trim().equals("")) {
				showNoContent(activity.getStringFromResources(R.string.common_noMainContent));
			}

			// Only the form branch gives the bridge a WebView; for the other types the returned
			// bridge's getWebView is null.
			r.setWebView(webView);

		}

		// Added whatever the content type, including types that match no branch and so leave the
		// page empty.
		ll.addView(view);

		return r;
	}

	private void getAttContent(final RentedexContent content) {
		// Shows a waiting dialog, then requests page startIndex for attID and attType. Only
		// onSuccess is overridden, and it closes the dialog before handling the reply.
		SAAttachmentContentService attAervice = SAAttachmentContentService.getInstance();
		activity.showWaitingDialog(activity.getStringFromResources(R.string.common_requesting),
		        activity.getStringFromResources(R.string.common_tip), 0);
		attAervice.viewAttchmentContentByTypeParameter(activity.getToken(), attID, startIndex, 2000, attType,
		        new AbsSADataProccessHandler<Void, Void, RentedexTextPager>(activity, activity.getBizURL(),
		                activity.getSessionHandler()) {
			        @Override
			        public void onSuccess(RentedexTextPager data) {
				        ShowContent.this.activity.closeWaitingDialog();
				        // 处理返回的数据
				        ShowContent.this.dealReturnData(data, content);
			        }
		        });
	}

	/**
	 * Null data changes nothing on screen. With 0 pages the hint is shown and the reply content is
	 * still loaded into the now-hidden WebView. With 1 page the indicator is hidden. With more
	 * pages the indicator reads, for example, "1/5" and opens the full viewer when tapped.
	 */
	private void dealReturnData(RentedexTextPager data, final RentedexContent content) {
		if (data != null) {
			if (!isOpenUpPage) {// 首次打开该页
				if (startIndex == 1) { // 第一页
					int total = data.getTotalPages();
					if (total == 0) {
						showNoContent(activity.getStringFromResources(R.string.common_noMainContent));
					} else if (total == 1){
						setViewHiddle(view, R.id.pageHiti, false);
					} else {
						setViewHiddle(view, R.id.pageHiti, true);
						TextView tv = (TextView) view.findViewById(R.id.pageHiti);
						tv.setText("1/" + total);
						tv.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(showAttContentActivity);
								intent.putExtra("title",
								        activity.getStringFromResources(R.string.common_menuContent));
								intent.putExtra("attid", attID);
								intent.putExtra("showType", 0);
								intent.putExtra("isHtmlFile", false);
								intent.putExtra("attType", attType);
								intent.putExtra("AttEntity", FitAllDownloadAtt.getAttContent(content));
								activity.startActivity(intent);
							}
						});
					}
				}
			}
			// Runs for every non-null reply, whatever the page count.
			displayAttContent(data.getContent());
		}
	}

	/**
	 * Null becomes "", so the log, the file write and the load never see null.
	 */
	private void displayAttContent(String attContent) {
		if (attContent == null)
			attContent = "";

		Log.i("tag", "content length: " + attContent.length());
		// Each call overwrites c.txt in the app's files directory. getBytes uses the default
		// charset, and a failed write is only printed, so loading still goes ahead.
		File f = new File(activity.getFilesDir(), "c.txt");

		FileOutputStream o = null;
		try {
			o = new FileOutputStream(f);
			o.write(attContent.getBytes());
			o.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (o != null) {
				try {
					o.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Clears the previous page before loading the new HTML. The MIME type and encoding come
		// from string resources.
		webView.clearView();
		webView.loadDataWithBaseURL("file:///android_asset/", attContent, activity.getString(R.string.html_text_type),
		        activity.getString(R.string.html_encoding), null);

	}

	/**
	 * Fills the html_tag format with font size, font color, background, screen width minus 20, and
	 * the table-styled content. The argument order has to match the format's placeholders.
	 * Example: a 720-pixel screen gives 700.
	 */
	private String formatToHtml(String attContent) {
		Object[] data = new Object[] { C_iFont_Size, C_sFont_Color, C_sBackground,
				getDisplayMetrics(activity) - C_iRightTapping, setTableStyle(attContent) };
		return String.format(activity.getString(R.string.html_tag), data);
	}

	/**
	 * replaceAll treats the table start tag as a regular expression, so every match receives the
	 * styled tag.
	 */
	private String setTableStyle(String attContent) {
		if (attContent.indexOf(activity.getString(R.string.table_startTag)) > -1)
			return attContent.replaceAll(activity.getString(R.string.table_startTag),
			        activity.getString(R.string.table_style));
		else
			return attContent;
	}

	/**
	 * Returns the screen width in pixels from the application's resources.
	 */
	private int getDisplayMetrics(Context cx) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * Hiding uses GONE, so the view also gives up its layout space.
	 */
	private void setViewHiddle(View v, int id, boolean isShow) {
		if (isShow) {
			v.findViewById(id).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(id).setVisibility(View.GONE);
		}
	}

	/**
	 * Requires view to be inflated already; the WebView is hidden and both the hint container and
	 * the hint text are made visible.
	 */
	private void showNoContent(String message) {
		//隐藏webView
		setViewHiddle(view, R.id.wv_common_attcontent, false);
		//显示无数据
		view.findViewById(R.id.nocontent_hint_content).setVisibility(View.VISIBLE);
		TextView contentHint = (TextView) view.findViewById(R.id.tv_nocontent_hint_content);
		contentHint.setVisibility(View.VISIBLE);
		contentHint.setText(message);
	}
}
