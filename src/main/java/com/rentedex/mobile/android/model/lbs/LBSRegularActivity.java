/*
 * Lets the user pick a common phrase as a sign-in remark. onCreate builds the back button and a
 * white ListView over an initially empty adapter, then loadCommonPhrase fetches the phrases
 * asynchronously through FlowBiz.getMCommonPhraseList and refills the adapter on success. Tapping
 * a row returns that row's text to the caller and closes the activity.
 */
package com.rentedex.mobile.android.model.lbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.lbs.fragment.LBSSignInFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常用语作为签到备注：列出服务器上的常用语，点选后以结果码
 * LBSSignInFragment.C_iLBS_SingnResultKey 返回，文字放在 textKEY 中
 */
public class LBSRegularActivity extends ActionBarBaseActivity {

	public static final String C_sLBSRegularTextKey = "textKEY";

	/**
	 * Shared by the click listener and the async callback; onCreate creates it before
	 * loadCommonPhrase runs, so the callback never finds it null.
	 */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		M1ActionBar m1Bar = getM1Bar();
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(getString(R.string.coll_replyopin_regular));
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The text is read from the adapter at the tapped position, so it matches what the
				// list shows after the latest reload.
				data.putExtra(C_sLBSRegularTextKey, adapter.getItem(position));
				setResult(LBSSignInFragment.C_iLBS_SingnResultKey, data);
				finish();
			}
		});
		setContentView(listView);
		loadCommonPhrase();
	}

	/**
	 * 获取常用语
	 */
	private void loadCommonPhrase() {
		Object[] params = new Object[] { this };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getMCommonPhraseList", null);
		execute_asy(info, params, new BizExecuteListener<MList<MCommonPhrase>>(this) {

			@Override
			public void sucess(MList<MCommonPhrase> result) {
				List<String> phrases = new ArrayList<String>();
				// A null result or a null value list leaves phrases empty instead of throwing.
				if (result != null && result.getValue() != null) {
					for (MCommonPhrase item : result.getValue()) {
						phrases.add(item.getContent());
					}
				}
				// An empty list, including a null result, sends the common-error notification, but
				// the adapter is still cleared below so earlier rows do not remain.
				if (phrases.isEmpty()) {
					sendNotifacationBroad(getString(R.string.document_handle_common_error));
				}
				adapter.clear();
				for (String phrase : phrases) {
					adapter.add(phrase);
				}
				// Redraws the list once after the clear-and-add sequence.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
