/*
 * Shows the document search page in one of two modes, chosen by the searchType extra. When the
 * extra is absent, the common mode is used. In common mode it only places the search fragment. In
 * any other mode it places the attached-document fragment, hands it the current selection from
 * AssDocumentUtils and registers itself as that fragment's notifier, so the submit button follows
 * the selection. The submit button and its notifications exist only in that second mode. onRefresh
 * reloads the search results in both modes.
 */
package com.rentedex.mobile.android.model.edoc.search;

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

import java.util.Map;

/**
 * 公文搜索。"searchType" 为 1 时是普通搜索（事项状态和公文类型取自 intent）；
 * 为 2 时是选择附属公文的搜索，选好后以 5005 返回。
 */
public class EdocSearchActivity extends ActionBarBaseActivity implements View.OnClickListener,
		BaseNotifaMainActivityInterface {
	public static final int C_iEdocSearchActivity_ResultCode = 5005;
	public static final String C_sEdocSearchActivity_Type = "searchType";
	public static final int C_iEdocSearchActivity_Type_Comm = 1;
	public static final int C_iEdocSearchActivity_Type_Ass = 2;

	/**
	 * Holds whichever fragment was placed, so onRefresh can reach it in both modes. It stays null
	 * if onCreate closed the page early.
	 */
	private EdocSearchFragment searchFragment = null;
	/**
	 * Created only in the attached-document mode. In common mode it stays null, and
	 * notifaMainActivity relies on that to ignore notifications.
	 */
	private TextView tvSubmit;
	private ImageView ivReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a view generator no fragment can be built, so the page closes before any layout
		// is set.
		if (viewGenerator == null) {
			finish();
			return;
		}
		// Any value other than 1, not only 2, takes the attached-document branch.
		int searchType = getIntent().getIntExtra(C_sEdocSearchActivity_Type, C_iEdocSearchActivity_Type_Comm);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		if (searchType == C_iEdocSearchActivity_Type_Comm) {
			setContentView(R.layout.activity_common);
			ViewInfo vi = MultiVersionController.getViewInfo(EdocSearchFragment.class.getName(), null);
			searchFragment = (EdocSearchFragment) viewGenerator.getView(vi);
			ftransaction.replace(R.id.fl_activity_content, searchFragment);
		} else {
			setContentView(R.layout.activity_common_assdocument);
			// 解决列表键盘弹出挤压的问题
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			tvSubmit = (TextView) findViewById(R.id.tv_assdoc_submit);
			tvSubmit.setOnClickListener(this);
			// The button stays hidden until the fragment sends Boolean true through
			// notifaMainActivity. refreshSubmit still sets its label and enabled state now, so
			// both are right when it appears.
			tvSubmit.setVisibility(View.GONE);
			refreshSubmit();
			Map<Long, MEdocListItem> selectMap = AssDocumentUtils.getAssEdocListMap(this);
			ViewInfo vi = MultiVersionController.getViewInfo(EdocSearchForAssDocFragment.class.getName(), null);
			EdocSearchForAssDocFragment assFragment = (EdocSearchForAssDocFragment) viewGenerator.getView(vi);
			// The extras are passed on whole, so the fragment sees the same parameters as this
			// page. An empty bundle keeps the fragment's arguments non-null.
			assFragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
			assFragment.setSelectMap(selectMap);
			assFragment.setNotifaInterfacer(this);
			ftransaction.replace(R.id.fl_activity_content, assFragment);
			searchFragment = assFragment;
		}
		ftransaction.commit();
		M1ActionBar bar = getM1Bar();
		ivReturn = bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);
	}

	/**
	 * 确定按钮上显示已选数量，没有选择时不可用
	 */
	private void refreshSubmit() {
		int count = AssDocumentUtils.getAssDocuCount();
		tvSubmit.setText(getString(R.string.common_sure) + "(" + count + ")");
		tvSubmit.setEnabled(count > 0);
	}

	@Override
	public void onClick(View v) {
		// Leaving through the return icon sets no result, so the caller receives RESULT_CANCELED.
		if (v == ivReturn) {
			finish();
		} else if (v.getId() == R.id.tv_assdoc_submit) {
			// 选中的公文保存在 AssDocumentUtils 中，只返回结果码
			setResult(C_iEdocSearchActivity_ResultCode);
			finish();
		}
	}

	@Override
	public void notifaMainActivity(Object notifa) {
		if (tvSubmit == null) {
			return;
		}
		// An Integer means the selection count changed, so the label and enabled state are
		// recomputed from AssDocumentUtils; the Integer's own value is not read. A Boolean shows
		// or hides the button.
		if (notifa instanceof Integer) {
			refreshSubmit();
		} else if (notifa instanceof Boolean) {
			tvSubmit.setVisibility((Boolean) notifa ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// 从公文详细返回后刷新搜索结果
		if (searchFragment != null) {
			searchFragment.isBackFromInfo(true);
			refreshPrePage(true);
		}
	}
}
