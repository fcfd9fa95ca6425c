/*
 * Shows, in a full-screen translucent dialog, the apps and authorizations carried by a
 * scanned-business entity, as an always-expanded two-level list. The entity's app list is shared
 * by reference between the dialog and its adapter, so a tapped child's group and child positions
 * index the same data the adapter rendered. The adapter rotates each app's authorization list in
 * place when it is built. Tapping an authorization hands the entity and that authorization to
 * BusinessLoadScanResultUtile.openBusinessDetailed, and the close icon dismisses the dialog.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessAppEntity;
import com.rentedex.mobile.android.model.business.entity.ScanBusinessEntity;
import com.rentedex.mobile.android.model.business.entity.TMNoFlowFormAuth;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadScanResultUtile;

import java.util.List;

/**
 * <p>Title: HanderScanBusinessDialog.java</p>
 * <p>Description:处理扫码业务权限对话框</p>
 */
public class HanderScanBusinessDialog extends DialogFragment {

	/**
	 * Set only by the one-argument constructor; when the framework recreates the fragment through
	 * the no-argument constructor, this and updateAuths stay null and the list shows no groups.
	 */
	private ScanBusinessEntity entity;
	/**
	 * Same list object as entity.getApps(), so the rotation done by the adapter changes the
	 * entity's data too.
	 */
	private List<ScanBusinessAppEntity> updateAuths;

	public HanderScanBusinessDialog() {
	}

	public HanderScanBusinessDialog(ScanBusinessEntity entity) {
		if (entity != null) {
			this.entity = entity;
			updateAuths = entity.getApps();
		}
	}

	public static HanderScanBusinessDialog newInstance(ScanBusinessEntity entity) {
		return new HanderScanBusinessDialog(entity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_handbus_dialog, container, false);

		ImageView imgClose = (ImageView) v.findViewById(R.id.iv_hander_bus_close);
		ExpandableListView expOperList = (ExpandableListView) v.findViewById(R.id.elv_handerscan_oper);

		// Removing the indicator and consuming group clicks below keeps every group expanded and
		// hides any collapse control.
		expOperList.setGroupIndicator(null);
		expOperList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		expOperList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The positions index the rotated lists the adapter displays, because the adapter
				// holds this same list reference.
				TMNoFlowFormAuth noFlowFormAuth = updateAuths.get(groupPosition).getUpdateAuthList().get(childPosition);
				BusinessLoadScanResultUtile.openBusinessDetailed(entity, noFlowFormAuth, (BaseActivity)getActivity());
				return true;
			}
		});
		OpExpandableListViewAdapter adapter = new OpExpandableListViewAdapter(getActivity(), updateAuths);
		expOperList.setAdapter(adapter);
		// Expanding every group at creation, together with the consumed group clicks, means all
		// authorizations are visible at once.
		if (updateAuths != null) {
			for (int i = 0; i < updateAuths.size(); i++) {
				expOperList.expandGroup(i);
			}
		}
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HanderScanBusinessDialog.this.dismiss();
			}
		});


		return v;
	}

	class GroupHolder {
		public TextView txt;
	}

	class ItemHolder {
		public TextView txt;
		/**
		 * Divider under the child row; getChildView toggles it per row.
		 */
		private View line;
	}

	/**
	 * Two-level adapter: each group is an app and its children are that app's authorization list;
	 * a null app list or null authorization list yields zero groups or children.
	 */
	class OpExpandableListViewAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<ScanBusinessAppEntity> updateAuths;

		public OpExpandableListViewAdapter(Context context, List<ScanBusinessAppEntity> updateAuths) {
			this.context = context;
			this.updateAuths = updateAuths;
			// 调换顺序
			if (updateAuths != null) {
				for (int i = 0; i < updateAuths.size(); i++) {
					if (updateAuths.get(i).getUpdateAuthList() == null || updateAuths.get(i).getUpdateAuthList().isEmpty()) {
						continue;
					}
					this.updateAuths.get(i).getUpdateAuthList().add(0, updateAuths.get(i).getUpdateAuthList().get(updateAuths.get(i).getUpdateAuthList().size() - 1));
					// The add at index 0 has already grown the list by one, so size() - 1 still
					// points at the original last element, now duplicated at the end.
					this.updateAuths.get(i).getUpdateAuthList().remove(updateAuths.get(i).getUpdateAuthList().size() - 1);
				}
			}
		}

		@Override
		public int getGroupCount() {
			return updateAuths == null ? 0 : updateAuths.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return (updateAuths == null || updateAuths.get(groupPosition).getUpdateAuthList() == null) ? 0 : updateAuths.get(groupPosition).getUpdateAuthList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return updateAuths == null ? null : updateAuths.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return (updateAuths == null || updateAuths.get(groupPosition).getUpdateAuthList() == null) ? null : updateAuths.get(groupPosition).getUpdateAuthList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which hasStableIds reports as stable.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			// Recycled rows reuse the holder stored in the tag, so inflation and findViewById run
			// only for new rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_hander_scan_oper_app, null);
				TextView tvName = (TextView) convertView.findViewById(R.id.tv_hander_scan_oper_app_name);
				groupHolder = new GroupHolder();
				groupHolder.txt = tvName;
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			groupHolder.txt.setText(updateAuths.get(groupPosition).getAppName());
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_hander_scan_oper_auth, null);
				TextView tvName = (TextView) convertView.findViewById(R.id.tv_hander_scan_oper_auth_name);
				View view = convertView.findViewById(R.id.view_hander_scan_oper_auth_name);
				itemHolder = new ItemHolder();
				itemHolder.txt = tvName;
				itemHolder.line = view;
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}

			// The last child of a group hides its divider only when there are two or more groups;
			// with a single group every row keeps its divider.
			if (isLastChild && getGroupCount() != 1) {
				itemHolder.line.setVisibility(View.GONE);
			} else {
				itemHolder.line.setVisibility(View.VISIBLE);
			}

			itemHolder.txt.setText(updateAuths.get(groupPosition).getUpdateAuthList().get(childPosition).getDisplayName());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
