/*
 * Shows one news item whose id arrives as a string intent extra, then fetches the full record from
 * SANewsService. intiData first fills the header from the optional date, name and title extras;
 * when all three are present it clears headerFlag, so the later server result leaves those texts
 * alone. When the callback returns a non-null item, displayBulletin refreshes the header and
 * avatar, renders the content and fills the attachment list. The ViewFlipper switches between the
 * content child and the attachment child through the two tab layouts.
 */
package com.rentedex.mobile.android.publicinfo.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.ShowContent;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.view.SaBaseExpandableListView;
import com.rentedex.mobile.android.service.SANewsService;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;

/**
 * 新闻展示界面 类(ShowNewsActivity)
 */
public class ShowNewsActivity extends SABaseActivity {
	/**
	 * 首页title 静态变量
	 */
	private static final int C_iBulletin_Home = 7;
	/**
	 * 退出title 静态变量
	 */
	private static final int C_iBulletin_Exit = 8;
	/**
	 * 内容brn 静态变量
	 */
	private static final int C_iContent = 0;
	/**
	 * 附件btn 静态变量
	 */
	private static final int C_iAtt = 1;
	/**
	 * 切换流程Viewflipper对象
	 */
	private ViewFlipper viewFlipper;
	/**
	 * 父类适配器
	 */
	private SaBaseExpandableListAdapter elAdapter;
	/**
	 * 父类 ListView
	 */
	private SaBaseExpandableListView elListview;
	/**
	 * SANewsService对象
	 */
	private SANewsService service;
	/**
	 * LoadContent 对象
	 */
	LoadContent loadContent = null;
	/**
	 * 头徽标识
	 */
	private boolean headerFlag = true;
	/**
	 * 头像加载控件
	 */
	private AsyncImageView ivPhonoe = null;

	/*
	 * 页面初始化动作
	 * 
	 * @see
	 * com.rentedex.mobile.android.SABaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 为页面设置Layout文件
		setContentView(R.layout.news_show_activity);
		service = SANewsService.getInstance();
		elAdapter = new SaBaseExpandableListAdapter(this);
		loadContent = new LoadContent(this);
		elListview = (SaBaseExpandableListView) findViewById(R.id.el_listview);
		viewFlipper = (ViewFlipper) findViewById(R.id.vf_news_content);
		// 设置附件显示布局
		if (getServerType().equals("A8")) {
			TextView tv_attbar = (TextView) findViewById(R.id.tv_attbar);
			tv_attbar.setText(R.string.publicinfo_attAss);
		}
		onClickEvent();
		intiData();
	}

	/**
	 * intiData初始化信息并同步信息
	 */
	private void intiData() {
		// This must run before the request, because setHeaderContent reads the headerFlag value it
		// decides.
		setInitHeaderContent();
		// 加载传递过来的News ID
		long id = Long.valueOf(getIntent().getStringExtra("id"));
		Log.i("tag", "id=" + id);
		// A null result is ignored, so the screen keeps whatever header the intent extras
		// supplied.
		service.getNews(getToken(), id, -1,
				new AbsSADataProccessHandler<Void, Void, RentedexNews>(ctx,
						getBizURL(), getSessionHandler()) {
					@Override
					public void onSuccess(RentedexNews data) {
						if (data != null) {
							displayBulletin(data);
						}
					}
				});
	}

	/**
	 * onClickEvent 界面初始化点击动作
	 */
	private void onClickEvent() {
		// 返回
		this.setLinearLayoutOnClick(R.id.ll_back, this
				.getDefaultViewOnClickListenter());
		// 内容单击事件
		this.setLinearLayoutOnClick(R.id.ll_context, this
				.getDefaultViewOnClickListenter());
		// 附件事件
		this.setLinearLayoutOnClick(R.id.ll_setting, this
				.getDefaultViewOnClickListenter());

	}

	/**
	 * 添加动作处理
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		// The constants 7 and 8 are compared against the same id as the view ids.
		switch (id) {
		// 返回
		case R.id.ll_back:
			finish();
			break;
		// 内容
		case R.id.ll_context:
			// Indexes 0 and 1 are child positions inside vf_news_content: the content page and the
			// attachment page.
			viewFlipper.setDisplayedChild(C_iContent);
			break;
		// 附件
		case R.id.ll_setting:
			viewFlipper.setDisplayedChild(C_iAtt);
			break;
		case C_iBulletin_Home:
			CommonMethodActivity.jumpToMainActivity(this);
			break;
		case C_iBulletin_Exit:
			CommonMethodActivity.jumpToLoginActivity(this);
			break;

		}
	}

	/**
	 * setVisible 设置页面布局，根据布局布局每一个内容隐藏显示
	 * 
	 * @param id
	 */
	private void setVisible(int id) {
		// All three panels are hidden before the requested view is shown, so passing one of them
		// leaves only that panel visible.
		this.findViewById(R.id.ll_nocontent_hint).setVisibility(View.GONE);
		this.findViewById(R.id.ll_content).setVisibility(View.GONE);
		this.findViewById(R.id.ll_att).setVisibility(View.GONE);
		findViewById(id).setVisibility(View.VISIBLE);
	}

	/**
	 * displayBulletin 主功能实现类
	 * 
	 * @param bulletin
	 */
	private void displayBulletin(final RentedexNews bulletin) {
		setHeaderContent(bulletin);

		// Either list merely being non-null, even if empty, reveals both the content and
		// attachment tabs.
		if (bulletin.getAttachments() != null
				|| bulletin.getAssociateDocuments() != null) {
			((LinearLayout) this.findViewById(R.id.ll_setting))
					.setVisibility(View.VISIBLE);
			((LinearLayout) this.findViewById(R.id.ll_context))
					.setVisibility(View.VISIBLE);
		}

		// 根据传入的content对象增加 布局，并在布局布完后显示
		final FitAllDownloadAtt fit = new FitAllDownloadAtt();
		// The open button appears only for content types that FitAllDownloadAtt reports as
		// attachment content, and its click hands that same content to transform.
		if (fit.isAttCotent(bulletin.getContent().getType())) {
			final Button btnOpen = (Button) findViewById(R.id.open);
			btnOpen.setVisibility(View.VISIBLE);
			btnOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fit.transform(ShowNewsActivity.this, bulletin.getContent());
				}
			});
		}
		ShowContent showC = new ShowContent(this);
		showC.showContent(bulletin.getContent(), R.id.ll_content);
		// 增加附件到附件列表
		loadContent.addAttList(bulletin.getAttachments(), elAdapter);
		// 通知适配器
		elListview.setAdapter(elAdapter);
		// 展开所有分组
		elListview.ExpAllGrop();

	}

	/**
	 * setHeaderContent 设置头部信息动态加载信息
	 * 
	 * @param bulletin
	 */
	private void setHeaderContent(RentedexNews bulletin) {
		// 获取 图像内容面板id
		ivPhonoe = (AsyncImageView) findViewById(R.id.iv_phone);
		// 如果头部内容为空的情况下，在进行设值
		if (headerFlag) {
			setTextViewText(R.id.bulletin_title, bulletin.getTitle());
			setTextViewText(R.id.bulletin_issueDate, bulletin.getIssueDate());
			setTextViewText(R.id.bulletin_issuer_name, CommonMethodActivity
					.getCompanyNameForDifferent(this, bulletin.getIssuer()));
			// 根据是否存在附件，显示或隐藏头部附件图片
			if (bulletin.isHasAttachments()) {
				((ImageView) findViewById(R.id.iv_att)).setVisibility(View
						.VISIBLE);
			}
		}
		// The avatar URL is set every time, to the issuer id as decimal text; for example, id 42
		// gives "42".
		ivPhonoe
				.setUrl(new StringBuilder(String.valueOf(bulletin.getIssuer()
						.getId())).toString());
	}

	/**
	 * setInitHeaderContent 设置头部信息
	 */
	private void setInitHeaderContent() {
		Intent intent = this.getIntent();
		String date = intent.getStringExtra("date");
		String name = intent.getStringExtra("name");
		String title = intent.getStringExtra("title");
		boolean isAtt = intent.getBooleanExtra("isAtt", false);
		// All three extras must be non-null. The date keeps its first 16 characters, so a shorter
		// string makes substring throw StringIndexOutOfBoundsException.
		if (date != null && name != null && title != null) {
			// 设置头部信息
			setTextViewText(R.id.bulletin_title, title);
			setTextViewText(R.id.bulletin_issueDate, date.substring(0, 16));
			setTextViewText(R.id.bulletin_issuer_name, name);
			// 根据是否存在附件，显示或隐藏头部附件图片
			if (isAtt) {
				((ImageView) findViewById(R.id.iv_att))
						.setVisibility(View.VISIBLE);
			}
			headerFlag = false;
		}
	}

	public int getLevel() {
		return 5;
	}

}
