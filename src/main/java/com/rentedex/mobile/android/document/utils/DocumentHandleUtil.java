/*
 * Turns a list of handle-operation elements into bottom-menu codes for a document screen. It also
 * shows views on the activity and sets three public static flags (mustOpinion, hasAtuo, att) as
 * side effects. setDocOperator resets those flags first, then looks at each element's numeric id:
 * some ids append a menu constant, others reveal layout views or preselect one of three audit
 * radio buttons. Which radio button ends up checked depends on the order the elements arrive in
 * and on which buttons are already visible. creatSingleDloig shows a pick list of common-use words
 * and hands the chosen text to a CallBack.
 */
package com.rentedex.mobile.android.document.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.oainterface.mobile.common.entity.RentedexCommonUseWords;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;

import java.util.ArrayList;
import java.util.List;

public class DocumentHandleUtil {
	/**
	 * 我会签
	 */
	public static final int C_iCountersignature = 1;
	/**
	 * 我传阅
	 */
	public static final int C_iCirculation = 2;
	/**
	 * 我知道了
	 */
	public static final int C_iInformed = 3;
	/**
	 * 我呈批
	 */
	public static final int C_iEndorsement = 4;
	/**
	 * 我撤销
	 */
	public static final int C_iCancel = 5;
	/**
	 * 我退回
	 */
	public static final int C_iRollback = 6;
	
	/**
	 * Menu code appended for operation id 12; like the codes above, it is a value placed in the
	 * returned list, not an index.
	 */
	public static final int C_iFinish = 7;
	
	/**
	 * Reset on every setDocOperator call and set true only when an element with id 124 is present;
	 * being static, it holds the last call's result for every reader.
	 */
	public static boolean mustOpinion = false;
	
	/**
	 * True after setDocOperator when any element has id 131, 132 or 133.
	 */
	public static boolean hasAtuo=false;
	
	/**
	 * Records which audit radio button setDocOperator preselected: -1 for none, 1 for agree, 2 for
	 * unagree, 0 for the rad button.
	 */
	public static int att=-1;
	

	/**
	 * FUNCTION: 初始化底部数据
	 * 
	 * @param activity
	 * @param data
	 */
	public static List<Integer> setDocOperator(SABaseActivity activity,
	        List<RentedexHandleOperationElement> data) {
		mustOpinion = false;
		att=-1;
		hasAtuo=false;
		// Codes are appended in input order and duplicates are kept, so two elements with id 2 put
		// C_iCancel in the list twice.
		List<Integer> gjMenuList = new ArrayList<Integer>();
		for (RentedexHandleOperationElement operation : data) {
			// The id is narrowed to int before matching, and ids without a case are skipped.
			switch ((int) operation.getId()) {
			case 2:
				gjMenuList.add(DocumentHandleUtil.C_iCancel);
				break;
			case 3:
				gjMenuList.add(DocumentHandleUtil.C_iInformed);
				break;
			case 4:
				gjMenuList.add(DocumentHandleUtil.C_iEndorsement);
				break;
			case 7:
				showView(activity,R.id.edt_processDoc_content, true);
				showView(activity,R.id.tv_count, true);
				break;
			case 11:
				gjMenuList.add(DocumentHandleUtil.C_iRollback);
				break;
			case 12:
				gjMenuList.add(DocumentHandleUtil.C_iFinish);
				break;
			case 14:
				activity.findViewById(R.id.ll_docPross_zcdb).setVisibility(
				        View.VISIBLE);
				break;
			case 18:
				gjMenuList.add(DocumentHandleUtil.C_iCountersignature);
				break;
			case 19:
				showView(activity,R.id.tv_docPross_useWord, true);
				break;
			case 131:
				showView(activity, R.id.rdb_processDoc_adu_agree, true);
				// Agree is checked only while the rad button is hidden, but a later id 133 still
				// checks rad and sets att to 0; for ids 131 then 133 the result is att 0.
				if (!isVisible(activity, R.id.rdb_processDoc_adu_rad)) {
					RadioButton rd = (RadioButton) activity
					        .findViewById(R.id.rdb_processDoc_adu_agree);
					rd.setChecked(true);
					att = 1;
				}
				hasAtuo=true;
				break;
			case 132:
				showView(activity, R.id.rdb_processDoc_adu_unagree, true);
				if (!isVisible(activity, R.id.rdb_processDoc_adu_rad)
				        && !isVisible(activity, R.id.rdb_processDoc_adu_agree)) {
					RadioButton rd = (RadioButton) activity
					        .findViewById(R.id.rdb_processDoc_adu_unagree);
					rd.setChecked(true);
					att = 2;
				}
				hasAtuo=true;
				break;
			case 133:
				showView(activity, R.id.rdb_processDoc_adu_rad, true);
				RadioButton rdd = (RadioButton) activity
				        .findViewById(R.id.rdb_processDoc_adu_rad);
				rdd.setChecked(true);
				hasAtuo=true;
				att = 0;
				break;
			case 124:
				mustOpinion = true;
				break;
			case 108:
				gjMenuList.add(DocumentHandleUtil.C_iCirculation);
				break;
			default:
				break;
			}
		}
		return gjMenuList;
	}

	/**
	 * setDocOperator only ever passes true here, so a view shown by an earlier call stays visible
	 * and can block a later preselection in the isVisible checks.
	 */
	private static void showView(Activity activity,int id,boolean isShow) {
		if (isShow) {
			activity.findViewById(id).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(id).setVisibility(View.GONE);
		}
	}

	private static boolean isVisible(Activity activity, int id) {
		boolean visible = true;
		// GONE and INVISIBLE count as hidden, and any value not matched by a case leaves the
		// result true.
		switch (activity.findViewById(id).getVisibility()) {
		case View.VISIBLE:
			break;
		case View.GONE:
			visible = false;
			break;
		case View.INVISIBLE:
			visible = false;
			break;
		}
		return visible;
	}

	/**
	 * Returns null and shows nothing when data is null; otherwise the dialog is already showing
	 * when it is returned.
	 */
	public static Dialog creatSingleDloig(final SABaseActivity activity,
	        List<RentedexCommonUseWords> data, final CallBack call) {
		if (data != null) {
			final String[] arryItems = new String[data.size()];
			for (int i = 0; i < data.size(); i++) {
				// Carriage returns are stripped from each entry, and this stripped text is what
				// the callback later receives.
				arryItems[i] = data.get(i).getContent().replaceAll("\\\r", "");
			}
			Dialog d = new AlertDialog.Builder(activity)
			        .setTitle(activity.getString(R.string.dialog_select))
			        .setItems(arryItems, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog,
				                int whichButton) {
					        // The pick is passed on before the dialog is cancelled; the negative
					        // button only dismisses and never calls back.
					        call.doit(arryItems[whichButton]);
					        dialog.cancel();}

			        }).setNegativeButton(activity.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog,
				                int whichButton) {
					        dialog.dismiss();
				        }
			        })
			        .create();
			d.show();
			return d;
		}
		return null;
	}

	public interface CallBack {
		void doit(String content);
	}
}
