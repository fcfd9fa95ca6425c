/*
 * Shows the full text of one bulletin. onCreateView hides the content navigation and starts an
 * asynchronous lookup of the bulletin named by the activity's "id" extra, sending the "module"
 * extra as its origin. On success the inherited content area is filled through setBulletinContent,
 * and then the title block through setContent. The title block shows the title, the relative
 * creation time, the author, the bulletin's type as its source when the server version allows it,
 * and an attachment icon with a count. Touches on that icon are forwarded to the inherited
 * attachment handling.
 */
package com.rentedex.mobile.android.model.publicinfo.bulletin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bulletin.BulletinBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulletinContentFragment extends ContentFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFrom(15);//详情从哪调取的
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentNavigationVisiable(View.GONE);
		// Without extras the id falls back to 0 and the module to 7; both values go into the
		// request map.
		initData(getActivity().getIntent().getLongExtra("id", 0), getActivity().getIntent().getIntExtra("module", 7));
		return v;
	}

	private void initData(long id, int module) {
		BaseActivity activity = ((BaseActivity) getActivity());
		// The business method is looked up by name on BulletinBiz. Its parameters are the map of
		// origin and bulletin ID, followed by the activity.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(BulletinBiz.class, "getBulletinStandard", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("from", module);
		map.put("bulletinID", id);
		loginParms[0] = map;
		loginParms[1] = activity;
		activity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MBulletin>(activity) {

			@Override
			public void error(M1Exception e) {
				sendNotifacationBroad(e.getMessage());
				BulletinContentFragment.this.baseActivity.finish();
			}

			@Override
			public void sucess(MBulletin result) {
				// The inherited body is filled first, then the title block is built from the same
				// result.
				setBulletinContent(result);
				setContent(result);
			}
		});
	}

	private void setContent(MBulletin bulletin) {
		// The returned view is the inflated title layout placed above the content; every widget
		// below is looked up inside it.
		View view = setContentTitleLayout(R.layout.view_publicinfo_title);
		view.setBackgroundColor(Color.WHITE);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_publicinfo_title);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_publicinfo_time);
		TextView name = (TextView) view.findViewById(R.id.tv_publicinfo_name);
		ImageView att = (ImageView) view.findViewById(R.id.iv_publicinfo_att);
		TextView att_count = (TextView) view.findViewById(R.id.publicinfo_att_count);
		TextView tv_from = (TextView) view.findViewById(R.id.tv_publicinfo_from);

		// The server version is compared part by part as numbers against "5.6.0". Below
		// it the "from" line is hidden.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
			tv_from.setVisibility(View.GONE);
		}
		
		tvTitle.setText(bulletin.getTitle());
		tvTime.setText(TransitionDate.getDaysBeforeNow(bulletin.getCreateDate(), getActivity()));
		name.setText(bulletin.getStartMemberName());
		
		// This second check either writes the source text or hides the line again, so the line is
		// shown only from "5.6.0" up. For example, "5.5.9" hides it and "5.6.0" shows it.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
			tv_from.setText(getString(R.string.publicinfo_from) + bulletin.getTypeName());
		}else{
			tv_from.setVisibility(View.GONE);
		}

		// The count adds associated documents and attachments, and a null list counts as zero. Two
		// documents and three attachments show "5".
		if (bulletin.isHasAttsFlag()) {
			List<MAssociateDocument> assList = bulletin.getBulletinAssociateDocument();
			List<MAttachment> attList = bulletin.getBulletinAttachment();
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
			att.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setM1ContentClick(event);// 将点击事件传到下载附件状态
					}
					// Returning false leaves the touch unconsumed, so the icon's other handlers
					// still receive it; only ACTION_DOWN is forwarded.
					return false;
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the title layout does not
			// shift.
			att.setVisibility(View.INVISIBLE);
		}
	}
}
