/*
 * Shows the detail of one news item. onCreateView reads "id" and "module" from the activity
 * intent, and initData requests the news asynchronously through NewsBiz "getNewsStandard". On
 * success the body goes to setNewsContent and setContent builds the header with title, time,
 * author, attachments and source. On error a notice is broadcast and the activity is finished. On
 * servers at "5.1" or later, getShareUrl makes a second asynchronous call for a share URL, and
 * setShareBtn turns that URL into an action-bar forward button that shares through WechatUtils.
 * redirect2Third and getAppOpenIntentByPackageName build a launcher intent for a separate
 * installed package.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.news.NewsBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.utils.WechatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentFragment extends ContentFragment {
	// 数据
	private long id;
	/**
	 * Defaults to 8 when the intent has no "module" extra; it is sent to the server as "from".
	 */
	private int module;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrom(16);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass call sets up v, which is returned below.
		super.onCreateView(inflater, container, savedInstanceState);
		setContentNavigationVisiable(View.GONE);

		Intent intent = getActivity().getIntent();
		id = intent.getLongExtra("id", 0L);
		module = intent.getIntExtra("module", 8);
		CMPLog.i(id + "##" + module);
		initData(id, module);
		return v;
	}

	private void initData(final long id, final int module) {
		final BaseActivity activity = (BaseActivity) getActivity();
		// The method is looked up by name. The argument array holds the request map (from, newsID)
		// first and the activity second.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(NewsBiz.class, "getNewsStandard", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("from", module);
		map.put("newsID", id);
		loginParms[0] = map;
		loginParms[1] = activity;
		activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MNews>(activity) {
			@Override
			public void error(M1Exception e) {
				// A failed load broadcasts the error message and closes the host activity, so no
				// empty detail screen is left open.
				sendNotifacationBroad(e.getMessage());
				NewsContentFragment.this.baseActivity.finish();
			}

			@Override
			public void sucess(final MNews result) {
				setNewsContent(result);
				setContent(result);
				// 新闻详情右上角显示转发分享图标
				if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.1") >= 0) {
					getShareUrl(result, id, module);
				}
			}
		});

	}

	private void setContent(MNews news) {

		View view = setContentTitleLayout(R.layout.view_publicinfo_title);
		view.setBackgroundColor(Color.WHITE);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_publicinfo_title);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_publicinfo_time);
		TextView name = (TextView) view.findViewById(R.id.tv_publicinfo_name);
		ImageView att = (ImageView) view.findViewById(R.id.iv_publicinfo_att);
		TextView att_count = (TextView) view.findViewById(R.id.publicinfo_att_count);
		TextView tv_from = (TextView) view.findViewById(R.id.tv_publicinfo_from);
		// The source line is hidden when the server version is below "5.6.0", but its
		// text is still set further down.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
			tv_from.setVisibility(View.GONE);
		}
		tvTitle.setText(news.getTitle());
		tvTime.setText(TransitionDate.getDaysBeforeNow(news.getCreateDate(), getActivity()));
		name.setText(news.getStartMemberName());
		// The badge is associated documents plus attachments, with a null list counted as zero.
		// For example, 2 documents and a null attachment list show "2".
		if (news.isHasAttsFlag()) {
			List<MAssociateDocument> assList = news.getNewsAssociateDocument();
			List<MAttachment> attList = news.getNewsAttachment();
			int count = 0;
			if (assList != null) {
				count += assList.size();
			}
			if (attList != null) {
				count += attList.size();
			}
			att_count.setText(count + "");
			att_count.setVisibility(View.VISIBLE);
			att.setVisibility(View.VISIBLE);
			// Reacts only to ACTION_DOWN and returns false, so the touch is not consumed and
			// further handling of the event still happens.
			att.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setM1ContentClick(event);
					}
					return false;
				}

			});
		} else {
			// INVISIBLE keeps the icon's space in the layout; att_count keeps whatever visibility
			// the layout gave it.
			att.setVisibility(View.INVISIBLE);
		}
		tv_from.setText(getString(R.string.publicinfo_from) + news.getTypeName());

	}

	/**
	 * 在分享到工作或分享到微信的情况下，显示分享转发按钮
	 * 
	 * @param news
	 */
	private void getShareUrl(final MNews news, final long id, final int module) {
		final boolean isForwordToWeixin = news.isForwordToWeixin();
		final boolean isForwordToWork = news.isForwordToWork();
		// When neither forward flag is set, no request is made and no share button appears.
		if (isForwordToWeixin || isForwordToWork) {
			final BaseActivity activity = (BaseActivity) getActivity();
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(NewsBiz.class, "getNewsShareURL", null);
			Object[] loginParms = new Object[2];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("from", module);
			map.put("newsID", id);
			loginParms[0] = map;
			loginParms[1] = activity;
			activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MString>(activity) {
				@Override
				public void sucess(final MString result) {
					if (result != null) {
						final String shareUrl = result.getValue();
						setShareBtn(news, shareUrl);
					}
				}

			});
		}
	}

	private void setShareBtn(final MNews news, final String shareUrl) {
		// Only absolute http or https URLs produce a button; any other value is dropped without
		// notice.
		if (shareUrl.startsWith("http://") || shareUrl.startsWith("https://")) {
			final ActionBarBaseActivity baseActivity = (ActionBarBaseActivity) getActivity();
			ActionBarBaseActivity.M1ActionBar actionBar = baseActivity.getM1Bar();
			// Existing right-side buttons are removed first, so a repeated call does not stack
			// forward buttons.
			actionBar.cleanRight();
			ImageView share = actionBar.addRightButton(R.drawable.ic_forward);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// These setters change the shared MNews object itself before it is handed to
					// WechatUtils: module type 1, the URL as context JSON, and import level 6.
					news.setModuleType(1);
					news.setContextJson(shareUrl);
					news.setImportLevel(6);
					WechatUtils.share2WxDajia(baseActivity, news);
				}
			});
		}
	}

	/**
	 * Launches the named package's launcher activity with extras describing a web page. If that
	 * package has no launcher activity, a notice is broadcast instead.
	 */
	private void redirect2Third(final MNews news, final String shareUrl) {
		Intent intent = getAppOpenIntentByPackageName(baseActivity,
				"com.android.rentedex2wechat");
		if (intent == null) {
			sendNotifacationBroad("没有安装微信插件");
		} else {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra("from", 1);
			intent.putExtra("isForwordToWeixin", news.isForwordToWeixin());
			intent.putExtra("isForwordToWork", news.isForwordToWork());
			intent.putExtra("textOrUrl", shareUrl);
			intent.putExtra("shareType", 6);
			intent.putExtra("webpage_title", news.getTitle());
			String brief = news.getBrief();
			// An empty or null brief falls back to the author name and the creation time in
			// "yyyy-MM-dd HH:mm" on a second line.
			if (brief == null || brief.equals("")) {
				intent.putExtra("webpage_des", news.getStartMemberName() + "\n" + TransitionDate.DateToStr(news.getCreateDate(), "yyyy-MM-dd HH:mm"));
			} else {
				intent.putExtra("webpage_des", brief);
			}

			baseActivity.startActivity(intent);
		}
	}

	/**
	 * Queries every launcher activity on the device and takes the first whose package matches. The
	 * returned intent keeps the NEW_TASK and RESET_TASK_IF_NEEDED flags set before the query.
	 */
	private Intent getAppOpenIntentByPackageName(Context context, String packageName) {
		String mainAct = null;
		PackageManager pkgMag = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List<ResolveInfo> list = pkgMag.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		for (int i = 0; i < list.size(); i++) {
			ResolveInfo info = list.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				mainAct = info.activityInfo.name;
				break;
			}
		}
		// isEmpty also covers null, which is the value when no activity matched, so the caller
		// gets null and reports the missing app.
		if (TextUtils.isEmpty(mainAct)) {
			return null;
		}
		intent.setComponent(new ComponentName(packageName, mainAct));
		return intent;
	}
}
