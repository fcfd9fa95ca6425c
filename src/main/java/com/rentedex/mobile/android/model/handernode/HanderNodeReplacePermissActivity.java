/*
 * Parses the offered permissions and the current permission from JSON extras, then fills a
 * single-choice list with the current permission preselected. On confirm, the chosen
 * MNodePermission is serialised back to JSON. It is returned under RESULT_OK together with the
 * "useAll" flag received at start.
 */
package com.rentedex.mobile.android.model.handernode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改节点权限：从可选的节点权限中选一个，以 JSON 返回（"permiss"），"useAll" 原样带回。
 */
public class HanderNodeReplacePermissActivity extends ActionBarBaseActivity implements View.OnClickListener {

	private ListView lvPermiss;
	private List<MNodePermission> permissList = new ArrayList<MNodePermission>();
	/**
	 * Passed unchanged from the starting intent to the result; it is true when the extra is
	 * absent.
	 */
	private boolean isUseAll = true;
	private ImageView ivReturn;
	private View btnSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isUseAll = intent.getBooleanExtra("useAll", true);
		String sPermiss = intent.getStringExtra(HandlerNodeActivity.C_sHandlerNodeActivity_INIT_PERMISS);
		String sCurrPermiss = intent.getStringExtra(HandlerNodeActivity.C_sHandlerNodeActivity_INIT_CURRPERMISS);
		MNodePermission currPermiss = null;
		try {
			if (sPermiss != null && !"".equals(sPermiss)) {
				// The anonymous TypeReference passes the full generic type MList<MNodePermission>
				// to the parser.
				MList<MNodePermission> list = JSONUtil.parseJSONString(sPermiss, new TypeReference<MList<MNodePermission>>() {
				});
				if (list != null && list.getValue() != null) {
					permissList = list.getValue();
				}
			}
			if (sCurrPermiss != null && !"".equals(sCurrPermiss)) {
				currPermiss = JSONUtil.parseJSONString(sCurrPermiss, MNodePermission.class);
			}
		} catch (M1Exception e) {
			// The list is assigned before the current permission is parsed, so a failure in the
			// latter keeps the options and loses only the preselection. A failure on the list
			// leaves it empty.
			sendNotifacationBroad("权限数据解析出错");
		}

		M1ActionBar bar = getM1Bar();
		bar.cleanAllView();
		bar.showNavigation(false);
		bar.setHeadTextViewContent(getString(R.string.common_handernode_mPermiss));
		ivReturn = bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);
		btnSure = bar.addRightButton(getString(R.string.common_sure));
		btnSure.setOnClickListener(this);

		List<String> names = new ArrayList<String>();
		int checked = -1;
		for (int i = 0; i < permissList.size(); i++) {
			MNodePermission p = permissList.get(i);
			// Labels prefer the description and fall back to the name when the description is null
			// or empty.
			names.add(p.getDescription() != null && !"".equals(p.getDescription()) ? p.getDescription() : p.getName());
			// Matching is by name; if several entries share the name, the last one is checked.
			if (currPermiss != null && currPermiss.getName() != null && currPermiss.getName().equals(p.getName())) {
				checked = i;
			}
		}
		lvPermiss = new ListView(this);
		lvPermiss.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPermiss.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// With no match, no row is checked, so confirming without a tap closes with no result.
		if (checked >= 0) {
			lvPermiss.setItemChecked(checked, true);
		}
		setContentView(lvPermiss);
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			finish();
		} else if (v == btnSure) {
			int position = lvPermiss.getCheckedItemPosition();
			if (position == ListView.INVALID_POSITION) {
				finish();
				return;
			}
			try {
				Intent data = new Intent();
				data.putExtra("permiss", JSONUtil.writeEntityToJSONString(permissList.get(position)));
				data.putExtra("useAll", isUseAll);
				setResult(RESULT_OK, data);
				finish();
			} catch (M1Exception e) {
				// On a serialisation error the screen stays open after the notification, so the
				// user can pick again or go back.
				sendNotifacationBroad("权限数据转换出错");
			}
		}
	}
}
