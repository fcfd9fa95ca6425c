/*
 * Shows one attachment's content in a WebView, taking the attachment id, type, title and view mode
 * from the launching intent. initData picks one of three paths. HTML or text attachments are
 * downloaded to a local file when external storage exists, then loaded from disk. Types that
 * ThirdUtlis reports as unparseable show a hint and the "open" button for an outside app. All
 * others are fetched page by page from SAAttachmentContentService. The first page response fixes
 * totalPage and builds the pager through setPage, whose callback sets startIndex and calls
 * getAttContent again.
 */
package com.rentedex.mobile.android.common.attachment;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.common.attachment.third.ShowAttByThirdPartySoftware;
import com.rentedex.mobile.android.common.attachment.third.ThirdUtlis;
import com.rentedex.mobile.android.common.pager.PageUtils_Att;
import com.rentedex.mobile.android.common.updownload.utils.DownloadHandler;
import com.rentedex.mobile.android.common.utils.FileUtile;
import com.rentedex.mobile.android.common.utils.SaveFileToSDCard;
import com.rentedex.mobile.android.service.SAAttachmentContentService;
import com.rentedex.mobile.android.service.SADownloadService;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;

import java.io.File;

/**
 *         查看附件内容
 *         html、txt 文件先下载再显示，不支持解析的格式可用第三方程序打开
 */
public class ShowAttContentActivity extends SABaseActivity {


	/**
	 * Values of the "showType" extra: 0 routes getAttContent to the viewAttchmentContent calls, 1
	 * to the viewTextAttachment calls.
	 */
	public static final int C_iShowType_Online = 0;// 在线查看附件

	public static final int C_iShowType_Loade = 1;// 已下载查看附件

	public static final String C_sArchiveType_Word = "DOC";

	public static final String C_sArchiveType_Excel = "XLS";

	public static final String C_sArchiveType_Wps = "WPS";

	public static final String C_sArchiveType_Html = "HTM";

	public static final String C_sArchiveType_Et = "ET";

	/**
	 * Intent extra key for the attachment type; getAttContent upper-cases the value before sending
	 * it, so "doc" goes out as "DOC".
	 */
	public static final String C_sAttType = "attType";

	private SAAttachmentContentService attachmentService;

	private TextView conference;// 专门显示标题的TextView

	private PageUtils_Att pageUtils;

	/**
	 * Stays -1 when the intent carries no "attid"; initData then skips all loading and webView
	 * stays null.
	 */
	private long attId = -1;

	private String creatData;

	/**
	 * Written only from the first page response, then handed to the pager.
	 */
	private int totalPage = 1; // 分页

	private WebView webView = null;

	private AttEntity att;

	/**
	 * Page index sent to the service, starting at 1 and replaced by whatever page the pager opens.
	 */
	private int startIndex = 1;

	/**
	 * Makes the pager set up only once, on the first response, so later page loads do not rebuild
	 * it.
	 */
	private boolean isFrist = true;

	private int showType = C_iShowType_Online; // 查看附件方式

	private boolean isHtmlFile = false;

	private String attType = "";
	
	private boolean isTxTFile = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_att_content);
		// These extras must be read before initData, which uses attType to choose a loading path.
		showType = getIntent().getIntExtra("showType", C_iShowType_Online);
		attType = getIntent().getStringExtra(C_sAttType);
		// 在标题上显示文件真实名字
		displayConference();

		initData();

		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		setButtonOnClick(R.id.open, getDefaultViewOnClickListenter());
		// The service is assigned only after initData may already have called getAttContent, which
		// is why getAttContent fetches the instance itself when this field is still null.
		attachmentService = SAAttachmentContentService.getInstance();

		// 当文字太长的时候用toast显示
		TextView tv_conference_atttitle = (TextView) findViewById(R.id.tv_conference_atttitle);
		tv_conference_atttitle
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setToast();
					}

				});

	}

	private void displayConference() {
		getConferenceTextview();
		String contentTitle = getIntent().getStringExtra("title");
		conference.setText(contentTitle);
	}

	private void getConferenceTextview() {
		conference = (TextView) this.findViewById(R.id.tv_conference_atttitle);
	}

	private void initData() {
		attId = this.getIntent().getLongExtra("attid", -1);
		creatData = this.getIntent().getStringExtra("creatData");

		isHtmlFile = this.getIntent().getBooleanExtra("isHtmlFile", false);
		 isTxTFile = this.getIntent().getBooleanExtra("isTxTFile", false);
		
		att = (AttEntity) getIntent().getSerializableExtra("AttEntity");

		// The WebView is looked up only in this branch, so methods that touch webView outside it
		// guard against null.
		if (attId != -1) {
			webView = (WebView) findViewById(R.id.wv_common_attcontent);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Any SSL error cancels the load rather than proceeding with the page.
					handler.cancel();
				}
			});

			/** htm html 文件先下载到本地再显示 */
			if (isHtmlFile && FileUtile.judgeIsExistSdCard()) {
				Log.i("tag", "下载html");
				// 下载附件
				String path = FileUtile.getPath("file") + attId + ".HTML";
				downloadFileForAtt(path);
			}
			// txt文件先下载下来，再显示
			else if(isTxTFile&&FileUtile.judgeIsExistSdCard()){
				Log.i("tag", "下载txt");
				String path = FileUtile.getPath("file") + attId + ".TXT";
				Log.i("tag", "path="+path);
				downloadFileForAtt(path);
			}
			else {

				// The "open" button is shown for both remaining cases, not only for unparseable
				// types.
				findViewById(R.id.open).setVisibility(View.VISIBLE);
				
				if (ThirdUtlis.isCantParse(attType)) {// 不支持解析的格式，提示用第三方程序打开

					if (webView != null) {
						webView.clearView();
						webView.loadDataWithBaseURL(null,
								"文档不支持解析，点击“打开方式”选择第三方程序打开文档",
								getString(R.string.html_text_type),
								getString(R.string.html_encoding), null);
						webView.scrollTo(0, 0);
					}

				} else {// 其它直接在此界面显示
					getAttContent();
				}
			}
		}
	}

	/** 把附件内容写到本地 */
	private void downloadFileForAtt(String path) {
		// A file already on disk is reused; above 1024 * 800 = 819200 bytes it is not rendered, so
		// a 900 KB file (921600 bytes) gets the outside-app hint instead.
		if (SaveFileToSDCard.checkFileExists(path)) {
            File file = new File(path);
            if(file.length()>1024 * 800){//当文件的大小大于800k的时候，认为太大了另外一种方式打开。
                findViewById(R.id.open).setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.clearView();
                    webView.loadDataWithBaseURL(null,
                            "文档不支持解析，点击“打开方式”选择第三方程序打开文档",
                            getString(R.string.html_text_type),
                            getString(R.string.html_encoding), null);
                    webView.scrollTo(0, 0);
                }
            }else{

                // The encoding is set before loadUrl so the local file is decoded as GBK.
                webView.getSettings().setDefaultTextEncodingName("GBK");// 设置字符编码
                webView.loadUrl("file:///" + path);
            }
			// Returning here skips the network download when the file is cached.
			return;
		}
		
		// GBK is also set on the download path, because the callback below loads the downloaded
		// file into the same WebView.
		webView.getSettings().setDefaultTextEncodingName("GBK");// 设置字符编码
		SADownloadService servive = SADownloadService.getInstance();
		servive.downlaodAtt(ShowAttContentActivity.this.getApplicationContext(),
				attId, creatData, path, 0,
				new DownloadHandler(getApplicationContext()) {

					@Override
					public void getPath(String path) {
						webView.loadUrl(path);

					}
				});

	}

	private void setPage() {
		pageUtils = new PageUtils_Att(this);
		// The pager reports through its return value whether the page bar is needed; 1 hides
		// ll_aa, any other value shows it.
		int isHiden = pageUtils.setPageAttribute_Content(totalPage,
				new PageUtils_Att.IOpenPage() {

					@Override
					public void openPage(int tmpStartIndex, int tmpPageIndex) {
						// Only the page index from the callback is used; the start index argument
						// is ignored.
						startIndex = tmpPageIndex;
						getAttContent();

					}
				});
		if (isHiden == 1)
			findViewById(R.id.ll_aa).setVisibility(View.GONE);
		else
			findViewById(R.id.ll_aa).setVisibility(View.VISIBLE);
	}

	// 跟据附件ID获取附件内容，1.通过主键2.通过类型+其他参数，分别调用不同接口
	private void getAttContent() {
		if (attachmentService == null) attachmentService = SAAttachmentContentService.getInstance();
		// A non-empty attType selects the ByTypeParameter calls, which also send the type; a null
		// or empty type uses the plain calls.
		if (attType != null && !"".equals(attType)) {
			attType = attType.toUpperCase();// 类型转换为大写格式
			// A showType other than 0 or 1 sends no request, so the view stays blank.
			switch (showType) {
			case C_iShowType_Online:
				// Page size comes from the user's characters-per-page preference, so the total
				// page count depends on that setting.
				attachmentService.viewAttchmentContentByTypeParameter(
						this.getToken(), attId, startIndex, this
								.getPreferceService().getCharCountOfPage(),attType,
								new AbsSADataProccessHandler<Void, Void, RentedexTextPager>(
										ctx, getBizURL(),
										getSessionHandler()) {

									@Override
									public void onSuccess(
											RentedexTextPager data) {
										dealReturnData(data);
									}

								});
				break;
			case C_iShowType_Loade:
				attachmentService.viewTextAttachmentByTypeParameter(
						this.getToken(), attId, startIndex, this
								.getPreferceService().getCharCountOfPage(),attType,
								new AbsSADataProccessHandler<Void, Void, RentedexTextPager>(
										ctx, getBizURL(),
										getSessionHandler()) {

									@Override
									public void onSuccess(
											RentedexTextPager data) {
										dealReturnData(data);
									}

								});
				break;
			default:
				break;
			}

		}else {
			switch (showType) {
			case C_iShowType_Online:
				attachmentService.viewAttchmentContent(this.getToken(), attId,
						startIndex, this.getPreferceService()
								.getCharCountOfPage(),
						new AbsSADataProccessHandler<Void, Void, RentedexTextPager>(
								ctx, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(RentedexTextPager data) {
								dealReturnData(data);
							}
						});
				break;
			case C_iShowType_Loade:
				attachmentService.viewTextAttachment(this.getToken(), attId,
						startIndex, this.getPreferceService()
								.getCharCountOfPage(),
						new AbsSADataProccessHandler<Void, Void, RentedexTextPager>(
								ctx, getBizURL(), getSessionHandler()) {

							@Override
							public void onSuccess(RentedexTextPager textPager) {
								dealReturnData(textPager);
							}

						});

				break;
			default:
				break;
			}
			
		}
	}

	/**
	 * Only the first response sets totalPage; later responses just replace the displayed text.
	 */
	private void dealReturnData(RentedexTextPager data) {
		if (isFrist) {
			totalPage = data.getTotalPages();
			setPage();
			isFrist = false;
		}
		displayAttContent(data.getContent());
	}

	/**
	 * 显示内容
	 * 
	 * @param attContent
	 */
	private void displayAttContent(String attContent) {
		// A null body hides the WebView and shows the no-content hint instead.
		if (attContent == null) {
			showNoContent(this
					.getStringFromResources(R.string.common_noAttContent));
			return;
		}

		if (webView != null) {
			// clearView runs before each load, and scrollTo(0, 0) after it, so every new page
			// opens at the top.
			webView.clearView();
			webView.loadDataWithBaseURL(null, attContent,
					getString(R.string.html_text_type),
					getString(R.string.html_encoding), null);
			webView.scrollTo(0, 0);
		}
	}

	// 显示没有附件内容提示
	private void showNoContent(String aMsg) {
		View vgNoContent = this.findViewById(R.id.nocontent_hint_content);

		// Reached only from displayAttContent, which runs only after a request made in the attId
		// branch, so webView is set by then.
		webView.setVisibility(View.GONE);
		vgNoContent.findViewById(R.id.nocontent_hint_content).setVisibility(View.VISIBLE);
		TextView msg = (TextView) vgNoContent
				.findViewById(R.id.tv_nocontent_hint_content);
		msg.setVisibility(View.VISIBLE);
		msg.setText(aMsg);
	}

	// 处理所有事件
	@Override
	public void defaultViewOnClickEvent(int aViewID, View aCurrentView,
			View.OnClickListener aOnClickListener) {
		switch (aViewID) {
		// 处理用第三方程序打开文件的点击事件
		case R.id.open: {
			// Opens the attachment in an outside app using the AttEntity from the "AttEntity"
			// extra.
			ShowAttByThirdPartySoftware third = new ShowAttByThirdPartySoftware();
			third.ShowAtt(ShowAttContentActivity.this, 3,
					att);
			break;
		}
		case R.id.ll_back: {
			finish();
			break;
		}
		// 点击标题显示完整标题
		case R.id.tv_conference_atttitle:
			// Same toast as the listener set in onCreate, for when this click is routed through
			// the default handler.
			setToast();
			break;

		default:
		}
	}

	// 设置点击标题展现toast
	private void setToast() {
		Toast.makeText(getApplicationContext(),
				getIntent().getStringExtra("title"), Toast.LENGTH_LONG).show();
	}

	public int getLevel() {
		return 100;
	}

}
