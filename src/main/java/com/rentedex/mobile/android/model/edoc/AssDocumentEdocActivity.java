/*
 * Lets the user pick attached documents while sending an official document. The activity reads the
 * document state from the intent, and if it is missing it broadcasts a notice and closes;
 * otherwise it sets up the back and search bar buttons, loads the shared selection map from
 * AssDocumentUtils and hosts the list fragment with the state and that map. The fragment calls
 * notifaMainActivity back, passing an Integer to refresh the confirm button's count and enabled
 * state or a Boolean to show or hide it. Confirming returns result code 5000 only when the
 * selection is non-empty, and a search screen can trigger the same path by returning 5005.
 */
package com.rentedex.mobile.android.model.edoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.common.assdocument.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.edoc.fragment.EdocListForAssDocumentFragment;
import com.rentedex.mobile.android.model.edoc.search.EdocSearchActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowSearchForAssDocFragment;

import java.util.Map;

/**
 * 发公文模块选择附属公文相关的Activity
 */
public class AssDocumentEdocActivity extends ActionBarBaseActivity implements
		View.OnClickListener, BaseNotifaMainActivityInterface {
	/**
	 * Set as the result on confirm, so the caller that started this screen can tell a completed
	 * selection apart.
	 */
	public static final int C_iAssDocFlow_ResultCode = 5000;// 选择附属公文返回码
	private TextView tvSubmit;
	private ImageView ivReturn;
	private View ivSearch;

	FlowSearchForAssDocFragment frSearch = null;
	/**
	 * Document state taken from the "state" extra; -1 means it was absent. It is passed on both to
	 * the fragment and to the search screen as "edocType".
	 */
	int stata = -1;

	/**
	 * The same map reference is handed to the fragment and later checked in callBack, so the
	 * confirm check depends on whatever the fragment puts in it.
	 */
	private Map<Long, MEdocListItem> selectMap = null;
	private EdocListForAssDocumentFragment assdocFr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_assdocument);
		tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
		// Starts at "(0)" and is corrected below once the stored count is known.
		tvSubmit.setText(getString(R.string.common_sure) + "(0)");
		tvSubmit.setOnClickListener(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		FragmentTransaction ftransaction = getSupportFragmentManager()
				.beginTransaction();
		// Resolved before the state check; it is only used to build the fragment in the else
		// branch.
		ViewInfo viewInfo = MultiVersionController.getViewInfo(
				EdocListForAssDocumentFragment.class.getName(), null);

		Intent intent = getIntent();
		if (null != intent) {
			stata = intent.getIntExtra("state", -1);
		}
		// With no state the activity finishes right away, so the bar buttons and the fragment are
		// never set up.
		if (stata == -1) {
			sendNotifacationBroad("公文状态为空, 请重试");
			finish();
		} else {
			m1Bar.cleanAllView();
			m1Bar.showNavigation(false);
			ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
			ivSearch = m1Bar.getRightBarButton();
			ivSearch.setBackgroundResource(R.drawable.btn_search_selector);
			ivReturn.setOnClickListener(this);
			ivSearch.setOnClickListener(this);

			selectMap = AssDocumentUtils.getAssEdocListMap(this);

			// The label shows the stored count, for example 3 gives "(3)", and the button stays
			// disabled while nothing is selected.
			if (AssDocumentUtils.getAssDocuCount() < 1) {
				tvSubmit.setEnabled(false);
			} else {
				tvSubmit.setText(getString(R.string.common_sure) + "("
						+ AssDocumentUtils.getAssDocuCount() + ")");
				tvSubmit.setEnabled(true);
			}

			Bundle args = new Bundle();
			args.putInt("state", stata);
			// The fragment is built by viewGenerator from viewInfo, and the cast expects that view
			// to be this fragment class.
			assdocFr = (EdocListForAssDocumentFragment) viewGenerator
					.getView(viewInfo);
			assdocFr.setArguments(args);
			assdocFr.setSelectMap(selectMap);
			assdocFr.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, assdocFr);
			ftransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_assdoc_submit) {
			// Submit is matched by id, while the bar buttons are compared by reference because the
			// bar creates them at runtime.
			callBack();
		} else if (v == ivReturn) {
			finish();
		} else if (v == ivSearch) {
			Intent intent = new Intent();
			intent.setClass(this, EdocSearchActivity.class);
			// 附属公文,请求发公文列表的 默认传入2
			intent.putExtra("searchType", 2);
			// 公文类型 发文 收文
			intent.putExtra("edocType", stata);
			// Request code 1234 is matched in onActivityResult to refresh the count after a
			// search.
			startActivityForResult(intent, 1234);
		}
	}

	private void callBack() {
		// An empty or null selection only shows a tip and keeps the screen open.
		if (selectMap == null || selectMap.size() < 1) {
			sendNotifacationBroad(getString(R.string.coll_assDoc_tip_1));
		} else {
			setResult(C_iAssDocFlow_ResultCode);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1234) {
			// Any return from search refreshes the count, whatever the result code; the Integer's
			// value is ignored and only its type selects the branch.
			notifaMainActivity(1);
		}
		// Result 5005 confirms straight away, whichever request it answers.
		if (resultCode == 5005) {
			callBack();
		}
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		// Integer refreshes the label and enabled state from the stored count, Boolean toggles
		// visibility, and any other type is ignored.
		if (notifa instanceof Integer) {
			int count = AssDocumentUtils.getAssDocuCount();
			tvSubmit.setText(getString(R.string.common_sure) + "(" + count
					+ ")");
			if (count == 0) {
				tvSubmit.setEnabled(false);
			} else {
				tvSubmit.setEnabled(true);
			}
		} else if (notifa instanceof Boolean) {
			Boolean b = (Boolean) notifa;
			if (b) {
				tvSubmit.setVisibility(View.VISIBLE);
			} else {
				tvSubmit.setVisibility(View.GONE);
			}
		}
	}
}
