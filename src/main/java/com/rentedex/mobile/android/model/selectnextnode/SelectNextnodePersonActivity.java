/*
 * Builds its whole screen in code from the intent. The DESC JSON, parsed into
 * MSelectPeopleAndConditionDESC, supplies the node name, branch and performer data, and fzdesc
 * gives an optional description. The person list starts from the choice OrgDataUtile last stored,
 * otherwise from the node's own members. With isSelectPerson the user picks performers in
 * SelectorActivity, whose result replaces the list. Confirm returns the branch flag and person
 * list to the caller, and a DESC that cannot be parsed closes the screen at once.
 */
package com.rentedex.mobile.android.model.selectnextnode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.workflow.MSelectPeopleAndConditionDESC;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;

import java.util.ArrayList;
import java.util.List;

/**
 * 下一节点的分支与人员确认：显示节点名称、分支条件和执行人。强制分支可勾选是否走该分支；
 * "isSelectPerson" 为 true 时需要另选执行人。结果以 MListNode 的 JSON 放在 "personlist" 中返回。
 */
public class SelectNextnodePersonActivity extends ActionBarBaseActivity implements View.OnClickListener {

	/**
	 * onActivityResult matches this code before it reads a returned person list.
	 */
	private static final int C_iRequestCode_SelectPerson = 100;

	private MSelectPeopleAndConditionDESC rep;
	private boolean isSelectPerson;
	/**
	 * Defaults to 1. The value 4 makes the selector open with the Edoc source key.
	 */
	private int modlueType;
	/** 是否是需要确认的强制分支 **/
	private boolean isForceBranch;
	/**
	 * Performers shown in tvPerson and returned on confirm. A selector result replaces this list
	 * wholesale rather than merging into it.
	 */
	private List<NodeEntity> personList = new ArrayList<NodeEntity>();

	private ImageView ivReturn;
	private Button btnSure;
	private CheckBox cbBranch;
	private TextView tvPerson;
	private Button btnSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isSelectPerson = intent.getBooleanExtra("isSelectPerson", false);
		modlueType = intent.getIntExtra("modlueType", 1);
		String fzdesc = intent.getStringExtra("fzdesc");
		try {
			// A parse exception and a null parse result both end as rep == null, handled by the
			// single check below.
			rep = JSONUtil.parseJSONString(intent.getStringExtra("DESC"), MSelectPeopleAndConditionDESC.class);
		} catch (M1Exception e) {
			rep = null;
		}
		if (rep == null) {
			sendNotifacationBroad("解析数据发生异常");
			finish();
			return;
		}
		// A force branch needs both a branch condition and force type 2. For example, a branch
		// condition with force type 1 hides the checkbox, and confirm then treats the branch as
		// taken.
		isForceBranch = rep.isBranchCondition() && rep.getForceType() == 2;

		M1ActionBar bar = getM1Bar();
		// The bar is cleared before the back icon and confirm button are added, so no earlier bar
		// content stays beside them.
		bar.cleanAllView();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(rep.getNodeName());
		ivReturn = bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);
		btnSure = bar.addRightButton(getString(R.string.common_sure));
		btnSure.setOnClickListener(this);

		// 10dp in pixels. It is used for the content padding and for the gap above the executor
		// label.
		int padding = PxToDipUtile.dip2px(this, 10);
		LinearLayout llContent = new LinearLayout(this);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setPadding(padding, padding, padding, padding);
		if (fzdesc != null && !"".equals(fzdesc)) {
			TextView tvDesc = new TextView(this);
			tvDesc.setText(fzdesc);
			llContent.addView(tvDesc);
		}
		// 上次在本节点的选择
		MListNode lastNodes = OrgDataUtile.getMlNodes();
		cbBranch = new CheckBox(this);
		cbBranch.setText("选择此分支");
		// With no stored choice the box starts checked. Otherwise it is checked only when the
		// stored branch type is 1; a stored 0 leaves it unchecked.
		cbBranch.setChecked(lastNodes == null || lastNodes.getFenZhiType() == 1);
		cbBranch.setVisibility(isForceBranch ? View.VISIBLE : View.GONE);
		llContent.addView(cbBranch);

		// A stored choice wins over the node's default members. Defaults are copied only when the
		// user does not pick performers, so with isSelectPerson and no stored choice the list
		// starts empty.
		if (lastNodes != null && lastNodes.getNodeList() != null) {
			personList.addAll(lastNodes.getNodeList());
		} else if (!isSelectPerson && rep.getNodeItems() != null) {
			for (MChooseMember item : rep.getNodeItems()) {
				NodeEntity entity = new NodeEntity();
				entity.setId(item.getMemberID());
				entity.setName(item.getName());
				entity.setType(5);
				entity.setPostName(item.getPostName());
				entity.setIcon(item.getIcon());
				personList.add(entity);
			}
		}
		TextView tvLabel = new TextView(this);
		tvLabel.setText(getString(R.string.common_Executor));
		tvLabel.setPadding(0, padding, 0, 0);
		llContent.addView(tvLabel);
		tvPerson = new TextView(this);
		llContent.addView(tvPerson);
		if (isSelectPerson) {
			btnSelect = new Button(this);
			btnSelect.setText(getString(R.string.common_ChooseExecutor));
			btnSelect.setOnClickListener(this);
			llContent.addView(btnSelect);
		}
		// Must run after tvPerson is created, because it writes the names from personList into it.
		showPerson();
		setContentView(llContent);
	}

	/**
	 * Joins performer names with 、: names A and B give "A、B", and an empty list clears the text.
	 */
	private void showPerson() {
		StringBuilder sb = new StringBuilder();
		for (NodeEntity item : personList) {
			if (sb.length() > 0) {
				sb.append("、");
			}
			sb.append(item.getName());
		}
		tvPerson.setText(sb.toString());
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			finish();
		} else if (v == btnSelect) {
			Intent in = new Intent();
			in.setClass(this, SelectorActivity.class);
			// 单人执行只能选一人
			in.putExtra(SelectorActivity.C_sSelectLimit_KEY, rep.getPerformMode() == 0 ? 1 : 10000);
			// 执行人由节点的执行方式办理，选人页不问串发/并发
			in.putExtra(SelectorActivity.C_sSelectSendType_KEY, 1);
			in.putExtra(SelectorActivity.C_sSelectTitle_KEY, getString(R.string.common_ChooseExecutor));
			// Only module type 4 adds the Edoc source key; other types open the selector without
			// it.
			if (modlueType == 4) {
				in.putExtra(SelectorActivity.C_sIsFromEdoc_Key, MConstant.C_iselectMemfrom_Edoc);
			}
			// Current performers are sent as preselected nodes. If serialization throws, the extra
			// is left out and the selector opens with nothing preselected.
			if (!personList.isEmpty()) {
				MListNode nodes = new MListNode();
				nodes.setNodeList(personList);
				try {
					in.putExtra(SelectorActivity.C_sSelectNodes_KEY, JSONUtil.writeEntityToJSONString(nodes));
				} catch (M1Exception e) {
				}
			}
			startActivityForResult(in, C_iRequestCode_SelectPerson);
		} else if (v == btnSure) {
			// The branch counts as taken unless it is a force branch whose box is unchecked.
			boolean takeBranch = !isForceBranch || cbBranch.isChecked();
			// An empty performer list blocks confirm only when performers must be picked and the
			// branch is taken. Declining a force branch can confirm with an empty list.
			if (isSelectPerson && takeBranch && personList.isEmpty()) {
				sendNotifacationBroad(getString(R.string.common_ChooseExecutor));
				return;
			}
			MListNode result = new MListNode();
			// 1 for taken and 0 for declined, the same values the checkbox reads from the stored
			// choice at startup.
			result.setFenZhiType(takeBranch ? 1 : 0);
			result.setNodeList(personList);
			try {
				Intent data = new Intent();
				data.putExtra("personlist", JSONUtil.writeEntityToJSONString(result));
				setResult(RESULT_OK, data);
				finish();
			} catch (M1Exception e) {
				sendNotifacationBroad("转化数据出错");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not read. Any returned data with a node list replaces personList; null
		// data, a null node list or a parse failure keeps the current list.
		if (requestCode == C_iRequestCode_SelectPerson && data != null) {
			try {
				MListNode nodes = JSONUtil.parseJSONString(data.getStringExtra("personlist"), MListNode.class);
				if (nodes != null && nodes.getNodeList() != null) {
					// The node list is copied into a new ArrayList, so later changes to personList
					// leave the parsed object's list untouched.
					personList = new ArrayList<NodeEntity>(nodes.getNodeList());
					showPerson();
				}
			} catch (M1Exception e) {
				sendNotifacationBroad("解析数据发生异常");
			}
		}
	}
}
