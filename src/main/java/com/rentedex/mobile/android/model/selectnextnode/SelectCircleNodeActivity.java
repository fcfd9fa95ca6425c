/*
 * Shows a list of loop-back workflow nodes handed over through OrgDataUtile and lets the user pick
 * one node and, where the node offers them, one of two submit styles. The adapter tracks the
 * picked node in selectItem and each node's checked style in nodeStyles, and getResult reads both
 * when OK is pressed. chaeckCircleBackNode compares that choice with the node's enable style and
 * then returns at once, asks for confirmation, or only shows the node's message. A returned node
 * carries a single style and goes back to the caller as JSON under result code 12.
 */
package com.rentedex.mobile.android.model.selectnextnode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCircleNodeActivity extends ActionBarBaseActivity implements View.OnClickListener {

	 /** 提交方式_恢复*/
	public final static String C_sSubmitStyle_Re = "0";
	/** 提交方式_提交*/
	public final static String C_sSubmitStyle_Me = "1";
	/** 提交方式_不显示*/
	public final static String C_sSubmitStyle_NotSelect = "-1";


	/**
	 * Extra key under which setNodesubmitStyle puts the JSON of the chosen node, sent together
	 * with the result code below.
	 */
	public final static String C_sSelectCircleNode_ResultKey = "data";
	public final static int C_sSelectCircleNode_ResultCode = 12;



	private ListView lvCircle;
	private ImageView barLeft;
	private Button btnOk;
	private List<MCircleBackNode> listCircleBackNode;

	/**
	 * Node IDs whose default submit style has already been applied, so rebinding a recycled row
	 * restores the stored choice from nodeStyles instead of resetting it.
	 */
	private  List<String> compIntiData;

	/**
	 * Row view showing the expanded selection and the node it belongs to; both are null when
	 * nothing is picked.
	 */
	private View selectView = null;
	private MCircleBackNode selectItem = null;
	/** 每个节点当前选择的提交方式 */
	private Map<String, String> nodeStyles = new HashMap<String, String>();
	/**
	 * Keeps the first row preselected on every bind until the user clicks any row.
	 */
	private boolean isFristOp = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is taken from a static holder and cleared at once, so it is consumed once; a
		// missing or empty list closes the screen before any layout is set.
		listCircleBackNode = OrgDataUtile.getListCircle();
		OrgDataUtile.setListCircle(null);
		if (listCircleBackNode == null || listCircleBackNode.size() == 0) {
			finish();
			return;
		}

		setContentView(R.layout.activity_selectcirclenode);

		compIntiData  = new ArrayList<String>();

		M1ActionBar actionBar = getM1Bar();
		actionBar.setHeadTextViewContent(getString(R.string.common_chooseCircle_title));
		actionBar.cleanLeftView();
		barLeft = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		barLeft.setOnClickListener(this);
		actionBar.cleanRight();
		btnOk = actionBar.addRightButton(getString(R.string.common_sure));
		btnOk.setOnClickListener(this);

		lvCircle = (ListView) findViewById(R.id.lv_selectcit_list);
		CircleBackNodeListAdapter adapter = new CircleBackNodeListAdapter(this);
		lvCircle.setAdapter(adapter);
		adapter.addListData(listCircleBackNode);
	}

	@Override
	public void onClick(View v) {
		if (v == barLeft) {
			finish();
		} else if (v == btnOk) {
			getResult();
		}
	}

	/** 初始化提交方式*/
	private String initSubmitStyle(String[] arrayStyle) {
		// Re outranks Me: "1,0" yields "0", "1" yields "1", and a list with neither, such as "2",
		// yields null, which leaves no box checked.
		boolean hasRe = false, hasMe = false;
		for (String items : arrayStyle) {
			if (C_sSubmitStyle_Re.equals(items)) {
				hasRe = true;
			} else if (C_sSubmitStyle_Me.equals(items)) {
				hasMe = true;
			}
		}

		if (hasRe) {
			return C_sSubmitStyle_Re;
		} else if (hasMe) {
			return C_sSubmitStyle_Me;
		}

		return null;
	}

	/** 校验选中节点的提交方式*/
	private void getResult() {
		if (selectItem == null) {
			sendNotifacationBroad("请选择一个提交方式");
		} else {
			MCircleBackNode selectNode = selectItem;
			if (selectNode.getSubmitStyle() == null || "".equals(selectNode.getSubmitStyle())) {
				sendNotifacationBroad("数据错误，没可用的提交方式");
			} else {
				// nodeStyles holds the style checked for the node; none when no style box is shown.
				String style = nodeStyles.get(selectNode.getNodeID());
				// A null style comes from a node whose list had neither "0" nor "1", because
				// initSubmitStyle then returned null and that null was stored.
				if (style == null) {
					sendNotifacationBroad("没有可见的选择提交方式");
				} else {
					chaeckCircleBackNode(selectNode, style);
				}
			}
		}
	}

	/** 验证 循环回跳 是否符合提交方式 */
	private void chaeckCircleBackNode(MCircleBackNode node, String submitStyle) {
			// Empty enable style only shows the message and returns nothing; "submit" asks for
			// confirmation and returns "-1"; if the node's style list or the user's choice equals
			// the enable style, the choice is returned at once; otherwise confirming returns the
			// enable style instead. Example: list "0,1", enable "1", choice "0": "0,1" differs
			// from "1" and "0" differs from "1", so continuing returns "1".
			String enableStyle = node.getEnableStyle();
 			if (enableStyle == null || "".equals(enableStyle)) {
				exitConfirm(node, node.getMessage(), 2, submitStyle);
			} else {
				if (enableStyle.equals("submit")) {
					exitConfirm(node, node.getMessage(), 3, C_sSubmitStyle_NotSelect);
				} else {
					if (node.getSubmitStyle().equals(enableStyle) == true) {
						exitConfirm(node, node.getMessage(), 1, submitStyle);
					} else if(!enableStyle.equals(submitStyle)){
						exitConfirm(node, node.getMessage(), 3, node.getEnableStyle());
					} else {
						exitConfirm(node, node.getMessage(), 1, submitStyle);
					}
				}
			}

	}

	/** 确认框*/
	private void exitConfirm(final MCircleBackNode node, String  message, int dialogStyle, final String submitStyle) {
		// Type 1 needs no dialog and finishes the screen immediately with the given style.
		if (dialogStyle == 1) {
			setNodesubmitStyle(node, submitStyle);
			return ;
		}

		String m_sGoToAcitonStr = getString(R.string.common_goOn);
		String m_sCancelActiontStr = getString(R.string.common_cancel);
		String m_sCheckActiontStr = getString(R.string.common_sure);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.common_tip)).setMessage(message);

		// Type 3 finishes only when the user presses continue; type 2 has a single dismiss button,
		// so the screen stays open; any other type shows nothing.
		switch (dialogStyle) {
			case 3:
				builder.setPositiveButton(m_sGoToAcitonStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setNodesubmitStyle(node, submitStyle);
						dialog.dismiss();
					}
				})
				.setNegativeButton(m_sCancelActiontStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
			case 2:
				builder.setNegativeButton(m_sCheckActiontStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
			default:
				return;
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/** 设置初始化提交方式 */
	private void setNodesubmitStyle(MCircleBackNode node, String submitStyle) {
		// The node's comma-separated style list is replaced by the one chosen value before
		// serialization, so the caller receives a single style or "-1".
		node.setSubmitStyle(submitStyle);

		Intent intent = new Intent();
		String result = null;

		try {
			result = JSONUtil.writeEntityToJSONString(node);
		} catch (M1Exception e) {
			e.printStackTrace();
			// The screen stays open and no result is set when serialization throws.
			sendNotifacationBroad("转化数据格式错误");
			return ;
		}

		intent.putExtra(C_sSelectCircleNode_ResultKey, result);
		SelectCircleNodeActivity.this.setResult(C_sSelectCircleNode_ResultCode, intent);
		SelectCircleNodeActivity.this.finish();
	}

	/**
	 * Binds one row per node, keeping the single-selection state and per-node style choices in the
	 * activity's fields so they survive row recycling.
	 */
	public class CircleBackNodeListAdapter extends ArrayListAdapter<MCircleBackNode> {
		public CircleBackNodeListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = mInflater.inflate(R.layout.view_selectcirclenode_item, parent, false);
			}

			final CheckBox pCbSelect = (CheckBox) row.findViewById(R.id.cb_selectcit_select);
			final CheckBox pCbRe = (CheckBox) row.findViewById(R.id.cb_selectcit_re);
			final CheckBox pCbSumiteme = (CheckBox) row.findViewById(R.id.cb_selectcit_submit_me);
			TextView tvName = (TextView) row.findViewById(R.id.tv_selectcit_name);
			TextView tvDes = (TextView) row.findViewById(R.id.tv_selectcit_des);
			final LinearLayout llSubmitStyle = (LinearLayout) row.findViewById(R.id.ll_selectcit_substyle);
			final MCircleBackNode listItem = getItem(position);

			// The two style boxes stay mutually exclusive and never both unchecked: checking one
			// clears the other, and clearing one rechecks the other. After each change the node's
			// entry becomes Re if the re box is checked, otherwise Me.
			pCbRe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					boolean subIsCheck = pCbSumiteme.isChecked();
					if (isChecked && subIsCheck) {
						pCbSumiteme.setChecked(false);
					} else if (isChecked == false && subIsCheck == false) {
							pCbSumiteme.setChecked(true);
					}
					nodeStyles.put(listItem.getNodeID(), pCbRe.isChecked() ? C_sSubmitStyle_Re : C_sSubmitStyle_Me);
				}
			});

			pCbSumiteme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					boolean reIsCheck = pCbRe.isChecked();
					if (isChecked && reIsCheck) {
						pCbRe.setChecked(false);
					} else if (isChecked == false && reIsCheck == false) {
						pCbRe.setChecked(true);
					}
					nodeStyles.put(listItem.getNodeID(), pCbRe.isChecked() ? C_sSubmitStyle_Re : C_sSubmitStyle_Me);
				}
			});

			// Both boxes are hidden on each bind and shown further down only for styles the node
			// lists, because a recycled row may still show a previous node's boxes.
			pCbRe.setVisibility(View.GONE);
			pCbSumiteme.setVisibility(View.GONE);

	 		// Until the first click, position 0 is forced to be the selection on every bind.
	 		if (isFristOp && position == 0) {
				llSubmitStyle.setVisibility(View.VISIBLE);
				pCbSelect.setChecked(true);
				selectView = row;
				selectItem = listItem;
			}

			tvName.setText(listItem.getNodeName());
			tvDes.setText(listItem.getConditionDesc());

			// A recycled row that used to hold the selection is released here, so the expanded
			// layout follows the node rather than the view.
			if (selectItem == listItem) {
				selectView = row;
			} else if (selectView == row) {
				selectView = null;
			}

			if (selectView == row) {
				llSubmitStyle.setVisibility(View.VISIBLE);
				pCbSelect.setChecked(true);
			} else {
				llSubmitStyle.setVisibility(View.GONE);
				pCbSelect.setChecked(false);
			}

			String submitStyle = listItem.getSubmitStyle();
			if (submitStyle != null && !"".equals(submitStyle)) {
				String[] arrayStyle = submitStyle.split(",");
				// 每个节点只初始化一次默认提交方式
				String nodeID = listItem.getNodeID();
				// First bind of a node applies the default and records it; later binds replay the
				// stored choice. The setChecked calls also fire the listeners set above, which
				// write a matching value into nodeStyles.
				if (compIntiData.contains(nodeID) == false) {
					String defStyle = initSubmitStyle(arrayStyle);
					if (C_sSubmitStyle_Re.equals(defStyle)) {
						pCbRe.setChecked(true);
						pCbSumiteme.setChecked(false);
					} else if (C_sSubmitStyle_Me.equals(defStyle)) {
						pCbSumiteme.setChecked(true);
						pCbRe.setChecked(false);
					}
					nodeStyles.put(nodeID, defStyle);
					compIntiData.add(nodeID);
				} else {
					String chosenStyle = nodeStyles.get(nodeID);
					if (C_sSubmitStyle_Re.equals(chosenStyle)) {
						pCbRe.setChecked(true);
						pCbSumiteme.setChecked(false);
					} else if (C_sSubmitStyle_Me.equals(chosenStyle)) {
						pCbSumiteme.setChecked(true);
						pCbRe.setChecked(false);
					}
				}

				// Only "0" and "1" make a box visible; other entries are ignored.
				for (String items : arrayStyle) {
					if (C_sSubmitStyle_Re.equals(items)) {
						pCbRe.setVisibility(View.VISIBLE);
					} else if (C_sSubmitStyle_Me.equals(items)) {
						pCbSumiteme.setVisibility(View.VISIBLE);
					}
				}

			}

			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isSelect = pCbSelect.isChecked();
					// Any click ends the forced preselection of the first row.
					isFristOp = false;

					// Clicking the selected row deselects it; clicking another row makes it the
					// only selection.
					if (isSelect) {
						// 隐藏
						llSubmitStyle.setVisibility(View.GONE);
						pCbSelect.setChecked(false);
						selectView = null;
						selectItem = null;
					} else {
						// 显示
						llSubmitStyle.setVisibility(View.VISIBLE);
						pCbSelect.setChecked(true);
						selectView = v;
						selectItem = listItem;
					}

					// Rebinding every row collapses the previously selected one, since its node no
					// longer equals selectItem.
					CircleBackNodeListAdapter.this.notifyDataSetChanged();
				}
			});

			row.setTag(listItem);
			return row;
		}
	}
}
