/*
 * Builds one of two child views inside a LinearLayout, chosen by the view type passed to setData:
 * a pull-to-refresh list of document items, or a list of category rows gated by privilege checks.
 * setData stores the type, affair state and document type, then calls initView. initView inflates
 * the child, wires its adapter and fires the first asynchronous request through the hosting
 * BaseActivity's execute_asy. Category rows get their counts from getMEdocCount and open
 * EdocListActivity on tap. Document rows are drawn by setItem and open EdocShowActivity with the
 * item serialised to JSON. onRefresh, onGetMore and reLoadData re-enter the same request methods
 * according to the stored view type.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.edoc.vo.MEdocCount;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.edoc.EdocListActivity;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.entity.EdocTypeEntity;

import java.util.List;

/**
 * 公文分view 有两个子view 一个是公文列表 一个就是模板选择view
 */
public class EdocViewFlipper extends LinearLayout implements RefreshListView.OnRefreshListener, View.OnClickListener {
	/**
	 * 模板view的标志
	 */
	public final static int C_iEdocViewType_Modle = 2;
	/**
	 * 公文的view的标志
	 */
	public final static int C_iEdocViewType_Content = 1;

	/**
	 * 模板的list
	 */
	private ListView modelListView;
	/**
	 * 模板的list的adapter
	 */
	private TArrayListAdapter<EdocTypeEntity> modelAdapter;
	/**
	 * 公文view
	 */
	private RefreshListLayout contentListView;
	/**
	 * 公文list的adapter
	 */
	private TArrayListAdapter<MEdocListItem> edocContentAdapter;

	/**
	 * Hosting activity. The constructors cast the given Context to it, so building this view from
	 * any other Context throws ClassCastException. It inflates layouts, resolves strings, runs the
	 * async business calls and starts activities.
	 */
	private BaseActivity context;
	/**
	 * Set only by the three-argument setData. It is sent with every list request and decides the
	 * form value passed to EdocShowActivity; it stays 0 in the category view.
	 */
	private int affairState;
	/**
	 * Document type code. It selects the privilege group in the category view, where 19, 20 and 21
	 * are the only values checked, and it is sent with every request.
	 */
	private int edocType;
	/**
	 * Holds C_iEdocViewType_Content or C_iEdocViewType_Modle after setData. Before that it is 0,
	 * so initView adds nothing and the refresh methods do nothing.
	 */
	private int viewType;

	/**
	 * Layout-inflation constructor. No child view is created here, so nothing shows until setData
	 * is called.
	 */
	public EdocViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
	}

	public EdocViewFlipper(Context context) {
		// Delegates to the two-argument constructor with no attributes.
		this(context, null);
		this.context = (BaseActivity) context;
	}

	/**
	 * 模板子view数据 模板是不需要affairState
	 * 
	 * @param edocType
	 */
	public void setData(int edocType) {
		// The category view needs no affair state, so affairState keeps whatever value it already
		// had.
		this.viewType = C_iEdocViewType_Modle;
		this.edocType = edocType;
		this.initView();
	}

	/**
	 * 公文view数据
	 * 
	 * @param viewType
	 * @param affairState
	 * @param edocType
	 */
	public void setData(int viewType, int affairState, int edocType) {
		this.viewType = viewType;
		this.affairState = affairState;
		this.edocType = edocType;
		// initView adds a new child without removing earlier ones, so calling setData a second
		// time stacks another child under the first.
		this.initView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		// Any view type other than the two constants falls through without adding a child.
		if (viewType == 0) {

		} else if (viewType == C_iEdocViewType_Content) {
			// Inflated with a null parent; addView below supplies the layout params.
			contentListView = (RefreshListLayout) LayoutInflater.from(context).inflate(R.layout.view_refresh_layout,
					null);
			contentListView.getListView().setDivider(null);
			edocContentAdapter = new TArrayListAdapter<MEdocListItem>(context);
			// Pull-down and get-more events from the list come back to onRefresh and onGetMore.
			contentListView.setOnRefreshListener(this);

			this.addView(contentListView, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// The adapter must be attached before getMEdocList(true), whose success handler fills
			// it through RefreshListViewUtils.refreshListView.
			this.setEdocContentAdapter();
			getMEdocList(true);
		} else if (viewType == C_iEdocViewType_Modle) {
			// Stays null when edocType is not 19, 20 or 21, which leads to the generic
			// no-permission message below.
			MPrivilegeResource privile = null;//权限保护
			if (this.edocType == 19) {
				privile = PrivilegeUtile.checkHasOper(context, 2, 105);
			}
			if (this.edocType == 20) {
				privile = PrivilegeUtile.checkHasOper(context, 2, 106);
			}
			if (this.edocType == 21) {
				privile = PrivilegeUtile.checkHasOper(context, 2, 107);
			}
			// The list is built only when the privilege is granted. Otherwise modelAdapter stays
			// null, and both getMEdocCount and notifyDataSetChanged check for that.
			if (privile != null && privile.isHasPermissions()) {
				modelListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_common_list, null);
				modelAdapter = new TArrayListAdapter<EdocTypeEntity>(context);

				this.addView(modelListView, LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				this.setModelAdapter();
			} else {
				// Placeholder view. It shows the privilege's own message when one was returned, or
				// the document_show_noperm_check string when no check ran.
				View v = LayoutInflater.from(context).inflate(R.layout.view_listview_loadandnocontent, null);
				TextView tv = (TextView) v.findViewById(R.id.tv_loadContent);
				if (privile != null) {
					tv.setText(privile.getNoPermissionsMessage());
				} else {
					tv.setText(context.getResources().getString(R.string.document_show_noperm_check));
				}
				this.addView(v, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			}

		}
	}

	/**
	 * 设置list的adapter
	 */
	private void setModelAdapter() {
		// Each row shows the type name, its count and an optional tip, and gets a click handler
		// that opens the list for that type.
		modelAdapter.setLayout(R.layout.view_common_modleitem);
		modelAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<EdocTypeEntity>() {
			@Override
			public void OnDrawViewEx(Context aContext, final EdocTypeEntity templateItem, ViewGropMap view, int aIndex) {
				TextView tvTip = (TextView) view.getView(R.id.tv_common_modle_tip);
				TextView tvName = (TextView) view.getView(R.id.tv_common_modle_typename);
				TextView tvCount = (TextView) view.getView(R.id.tv_common_modle_typecount);
				tvName.setText(templateItem.getEdocTypeName());
				// A count of -1 means not loaded yet. getMEdocCount sets it before its request,
				// and in that case the count text is left as it was.
				if (templateItem.getCount() != -1)
					tvCount.setText(templateItem.getCount() + "");
				// 有提示语时显示提示
				if (templateItem.getEdoctypeTip() != null && !"".equals(templateItem.getEdoctypeTip())) {
					tvTip.setText(templateItem.getEdoctypeTip());
					tvTip.setVisibility(View.VISIBLE);
				} else {
					tvTip.setVisibility(View.GONE);
				}
				// The listener is reset on every draw, so it always captures the entity currently
				// bound to this row.
				setModelItemOnclick(aContext, templateItem, view, aIndex);
			}
		});
		modelListView.setAdapter(modelAdapter);
		// Rows are appended in a fixed order: entity types 3, 5, 4, 2, then 1. Each is added only
		// if its own operation code passes under this edocType's group code (105, 106 or 107).
		// Only type 1 carries a tip, the document_mobileDevice_canNotSend_doc string. For an
		// edocType outside 19 to 21 the list stays empty.
		MPrivilegeResource privile;
		if (this.edocType == 19) {//有对应的权限添加相对应的list项 没有对应的权限就不添加
			privile = PrivilegeUtile.checkHasOper(context, 2, 105, 1002);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(3, context.getResources()
						.getString(R.string.coll_toDo), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 105, 1004);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(5, context.getResources()
						.getString(R.string.document_doing), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 105, 1003);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(4, context.getResources()
						.getString(R.string.coll_done), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 105, 1001);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(2, context.getResources()
						.getString(R.string.coll_sent), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 105, 1000);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(1, context.getResources()
						.getString(R.string.coll_unsent), context.getResources().getString(
						R.string.document_mobileDevice_canNotSend_doc)));
		}
		if (this.edocType == 20) {
			privile = PrivilegeUtile.checkHasOper(context, 2, 106, 1007);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(3, context.getResources()
						.getString(R.string.coll_toDo), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 106, 1009);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(5, context.getResources()
						.getString(R.string.document_doing), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 106, 1008);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(4, context.getResources()
						.getString(R.string.coll_done), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 106, 1006);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(2, context.getResources()
						.getString(R.string.coll_sent), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 106, 1005);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(1, context.getResources()
						.getString(R.string.coll_unsent), context.getResources().getString(
						R.string.document_mobileDevice_canNotSend_doc)));
		}
		if (this.edocType == 21) {
			privile = PrivilegeUtile.checkHasOper(context, 2, 107, 1012);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(3, context.getResources()
						.getString(R.string.coll_toDo), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 107, 1014);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(5, context.getResources()
						.getString(R.string.document_doing), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 107, 1013);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(4, context.getResources()
						.getString(R.string.coll_done), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 107, 1011);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(2, context.getResources()
						.getString(R.string.coll_sent), ""));
			privile = PrivilegeUtile.checkHasOper(context, 2, 107, 1010);
			if (privile != null && privile.isHasPermissions())
				modelAdapter.add(new EdocTypeEntity(1, context.getResources()
						.getString(R.string.coll_unsent), context.getResources().getString(
						R.string.document_mobileDevice_canNotSend_doc)));
		}
		// After the rows are added, getMEdocCount resets their counts to -1 and loads the real
		// values asynchronously.
		modelAdapter.notifyDataSetChanged();
		getMEdocCount();
	}

	/**
	 * Lets the host redraw whichever adapter exists. Only one of the two is created per instance,
	 * so the other is null.
	 */
	public void notifyDataSetChanged(){
		if(modelAdapter!=null){
			modelAdapter.notifyDataSetChanged();
		}
		if(edocContentAdapter!=null){
			edocContentAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 设置公文list的adapter
	 */
	private void setEdocContentAdapter() {
		// Row drawing is split: setItem fills the content, and setContentItemOnclick attaches the
		// tap handler.
		edocContentAdapter.setLayout(R.layout.view_edoc_listitem);
		edocContentAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MEdocListItem>() {
			@Override
			public void OnDrawViewEx(Context aContext, MEdocListItem templateItem, ViewGropMap view, int aIndex) {
				setItem(templateItem, view);
				setContentItemOnclick(view, templateItem);
			}
		});
		contentListView.setAdapter(edocContentAdapter);
	}

	/**
	 * list的数据显示
	 * 
	 * @param templateItem
	 * @param view
	 */
	private void setItem(MEdocListItem templateItem, ViewGropMap view) {
		// Fills one document row from its MEdocListItem: author avatar and name, relative time,
		// title with a secrecy prefix, document number, remaining time, and the reply, attachment,
		// read-state and importance markers.
		TextView tvWh = (TextView) view.getView(R.id.tv_edocList_wh);
		TextView tvName = (TextView) view.getView(R.id.tv_edoclist_name);
		TextView tvTitle = (TextView) view.getView(R.id.tv_edocList_title);
		TextView tvTime = (TextView) view.getView(R.id.tv_edoclist_time);
		ImageView imgAtt = (ImageView) view.getView(R.id.iv_edoclist_att);
		ImageView imglev = (ImageView) view.getView(R.id.iv_edoclist_lev);
		ImageView imgread = (ImageView) view.getView(R.id.iv_edoclist_read);
		ImageView imgRem = (ImageView) view.getView(R.id.iv_edoclist_rem);
		TextView tvRem = (TextView) view.getView(R.id.tv_edoclist_rem);
		AsyncImageView imgHander = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
		imgHander.setDefaultImageResource(R.drawable.ic_head_img);
		// The avatar is keyed by the start member ID as a string plus the item's icon. The default
		// head image shows until it loads.
		imgHander.setHandlerInfo("" + templateItem.getStartMemberID(), templateItem.getIcon());
		LinearLayout llHh = (LinearLayout) view.getView(R.id.ll_edocList_hh);
		TextView tvHh = (TextView) view.getView(R.id.tv_edocList_hh);
		ImageView ivHh = (ImageView) view.getView(R.id.iv_edocList_hh);
		List<MListItemDisplayValue> listDisplayValue = templateItem.getDisplayValueList();
		// 展示的回 和等文字
		if (listDisplayValue != null && listDisplayValue.size() > 0) {
			// Display values overwrite s in list order, so the last recognised entry wins. For
			// example, entries [replies=3, meeting_reply_yes=5] leave s formatted from
			// Main_Todo_Attend with 5. Replies and edoc opinions share the Main_Todo_Reply format,
			// and unrecognised display keys are ignored.
			String s = "";
			for (MListItemDisplayValue itemV : listDisplayValue) {
				if (MListItemDisplayValue.display_replies.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Reply), itemV.getValue());
				} else if (MListItemDisplayValue.display_edoc_opinions.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Reply), itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_yes.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Attend), itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_no.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Unattend), itemV.getValue());
				} else if (MListItemDisplayValue.display_meeting_reply_hold.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Standby), itemV.getValue());
				} else if (MListItemDisplayValue.display_inquiry_vote_count.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Vote), itemV.getValue());
				} else if (MListItemDisplayValue.display_inquiry_no_vote_count.equals(itemV.getDisplay())) {
					s = String.format(context.getString(R.string.Main_Todo_Unvote), itemV.getValue());
				}
			}
			// Items waiting to be sent never show this row, even when a value was found.
			if (s == null || s.equals("") || templateItem.getAffairState() == MConstant.C_iAffairState_WaitSend) {
				tvHh.setVisibility(View.GONE);
				ivHh.setVisibility(View.GONE);
				llHh.setVisibility(View.GONE);
			} else {
				tvHh.setVisibility(View.VISIBLE);
				tvHh.setText(s);
				ivHh.setVisibility(View.VISIBLE);
				llHh.setVisibility(View.VISIBLE);
			}
		} else {
			tvHh.setVisibility(View.GONE);
			ivHh.setVisibility(View.GONE);
			llHh.setVisibility(View.GONE);
		}

		tvName.setText(templateItem.getStartMemberName());
		tvTime.setText(TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(), context));
		// sl is a bracketed prefix picked by secret level. The common level and any unlisted level
		// leave it empty, so the title appears unchanged.
		String sl = "";
		switch (templateItem.getSecretLevel()) {
		case MConstant.C_iSecretLevel_Secret:
			sl = "[\u79d8\u5bc6]";
			break;
		case MConstant.C_iSecretLevel_MostSecret:
			sl = "[\u673a\u5bc6]";
			break;
		case MConstant.C_iSecretLevel_TopSecret:
			sl = "[\u7edd\u5bc6]";
			break;
		case MConstant.C_iSecretLevel_Common:
			break;
		}
		if (sl.equals("")) {
			tvTitle.setText(templateItem.getTitle());
		} else {
			tvTitle.setText(sl + templateItem.getTitle());
		}
		tvTitle.setText(sl + templateItem.getTitle());
		// Type 20 items show the internal number, and every other type shows the document number.
		// Either one is hidden when null or empty.
		if (templateItem.getEdocType() == 20) {
			if (templateItem.getDocInternalNumber() != null && !"".equals(templateItem.getDocInternalNumber())) {
				tvWh.setText(templateItem.getDocInternalNumber());
				tvWh.setVisibility(View.VISIBLE);
			} else {
				tvWh.setVisibility(View.GONE);
			}
		} else {
			if (templateItem.getDocNumber() != null && !"".equals(templateItem.getDocNumber())) {
				tvWh.setText(templateItem.getDocNumber());
				tvWh.setVisibility(View.VISIBLE);
			} else {
				tvWh.setVisibility(View.GONE);
			}
		}
		String remainingTime = templateItem.getRemainingTime();
		if (remainingTime != null && !"".equals(remainingTime)) {
			imgRem.setVisibility(View.VISIBLE);
			tvRem.setVisibility(View.VISIBLE);
			// The overdue icon is chosen only when the text exactly equals the Main_Todo_Term
			// string. Any other non-empty text gets the normal clock icon.
			if (remainingTime.equals(context.getString(R.string.Main_Todo_Term))) {
				imgRem.setImageResource(R.drawable.ic_process_time_overdue);
			} else {
				imgRem.setImageResource(R.drawable.ic_process_time);
			}
			tvRem.setText(remainingTime);
		} else {
			imgRem.setVisibility(View.GONE);
			tvRem.setVisibility(View.GONE);
		}

		// INVISIBLE rather than GONE keeps the icon's space, so neighbouring views keep the same
		// position from row to row.
		if (templateItem.isHasAttsFlag()) {
			imgAtt.setVisibility(View.VISIBLE);
		} else {
			imgAtt.setVisibility(View.INVISIBLE);
		}

		// For pending items, the unread marker shows only when the item is not read, and sub-state
		// 13 then replaces it with ic_flowlist_zc regardless of the read flag. Other states ignore
		// the read flag: 13 shows ic_flowlist_zc, 15 shows ic_flow_finish, and anything else hides
		// the marker.
		if (templateItem.getAffairState() == MConstant.C_iAffairState_Pending) {
			if (templateItem.isReadFlag()) {
				imgread.setVisibility(View.INVISIBLE);
			} else {
				imgread.setVisibility(View.VISIBLE);
				imgread.setImageResource(R.drawable.ic_unread);
			}
			if (templateItem.getAffairSubState() == 13) {
				imgread.setVisibility(View.VISIBLE);
				imgread.setImageResource(R.drawable.ic_flowlist_zc);
			}
		} else {
			int subState = templateItem.getAffairSubState();
			// 暂存待办在客户端需要特殊处理
			if (subState == 13) {
				imgread.setVisibility(View.VISIBLE);
				imgread.setImageResource(R.drawable.ic_flowlist_zc);
			} else if (subState == 15) {
				imgread.setVisibility(View.VISIBLE);
				imgread.setImageResource(R.drawable.ic_flow_finish);
			} else {
				imgread.setVisibility(View.INVISIBLE);
			}
		}
		// Levels 2 to 5 each map to their own icon. Level 1 and any other value remove the icon
		// from the layout.
		int level = templateItem.getImportLevel();
		switch (level) {
		case 5:
			imglev.setVisibility(View.VISIBLE);
			imglev.setImageResource(R.drawable.list_finalurgent);
			break;
		case 4:
			imglev.setVisibility(View.VISIBLE);
			imglev.setImageResource(R.drawable.list_extraurgent);
			break;
		case 3:
			imglev.setVisibility(View.VISIBLE);
			imglev.setImageResource(R.drawable.list_veryimp);
			break;
		case 2:
			imglev.setVisibility(View.VISIBLE);
			imglev.setImageResource(R.drawable.list_imp);
			break;
		case 1:
			imglev.setVisibility(View.GONE);
			break;
		default:
			imglev.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 模板子view的点击事件
	 * 
	 * @param aContext
	 * @param templateItem
	 * @param view
	 * @param aIndex
	 */
	private void setModelItemOnclick(Context aContext, final EdocTypeEntity templateItem, ViewGropMap view, int aIndex) {
		// Opens EdocListActivity with a Bundle sent as the data extra. The Bundle holds the row's
		// entity type under the affairState key and this view's edocType under the edocType key.
		view.getView(R.id.rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, EdocListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("affairState", templateItem.getEdocType());
				bundle.putInt("edocType", edocType);
				intent.putExtra("data", bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 设置公文list项的的点击事件
	 * 
	 * @param view
	 * @param templateItem
	 */
	private void setContentItemOnclick(ViewGropMap view, final MEdocListItem templateItem) {
		view.getView(R.id.ll_edoc_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items that report no view support only trigger a notification broadcast, and
				// nothing opens.
				if (!templateItem.isSupportView()) {
					context.sendNotifacationBroad(context.getResources().getString(R.string.document_jointDispatch_noSupportRead));
				} else {
					// The read flag is set on the adapter's own item before serialising. Both the
					// JSON passed on and the row's next redraw therefore see it as read.
					templateItem.setReadFlag(true);
					String sItem = "";
					try {
						sItem = JSONUtil.writeEntityToJSONString(templateItem);
					} catch (M1Exception e) {
						context.sendNotifacationBroad(context.getResources().getString(R.string.document_show_parse_param_error));
						return;
					}
					Intent intent = new Intent();
					intent.setClass(context, EdocShowActivity.class);
					intent.putExtra(EdocShowFragment.C_iEdoc_AffairID, templateItem.getAffairID());
					Bundle args = new Bundle();
					// The form value follows this view's affairState, not the item's.
					// Waiting-to-send gives 1 and sent gives 2. ZCDB falls through to pending and
					// gives 3. Done gives 4, and any other state keeps the default 3.
					int form = 3;
					switch (affairState) {
					case MConstant.C_iAffairState_WaitSend:
						form = 1;
						break;

					case MConstant.C_iAffairState_Sent:
						form = 2;
						break;

					case MConstant.C_iAffairState_ZCDB:

					case MConstant.C_iAffairState_Pending:
						form = 3;
						break;

					case MConstant.C_iAffairState_Done:
						form = 4;
						break;
					}
					args.putInt(EdocShowFragment.C_iEdoc_From, form);// 表示在文单处理中使用
					args.putString(EdocShowFragment.C_iEdoc_EdocItem, sItem);// 传入的EdocItem
					intent.putExtra("data", args);
					// Started for a result with request code 100, so the hosting activity receives
					// the outcome.
					context.startActivityForResult(intent, 100);
				}
			}
		});
	}

	/**
	 * Same dispatch as onRefresh, for the host to call: the content view reloads from the start,
	 * and the category view reloads its counts.
	 */
	public void reLoadData() {
		if (viewType == C_iEdocViewType_Content) {
			this.refreshMEdocList();
		} else if (viewType == C_iEdocViewType_Modle) {
			this.getMEdocCount();
		}
	}

	@Override
	public void onRefresh() {
		if (viewType == C_iEdocViewType_Content) {
			this.refreshMEdocList();
		} else if (viewType == C_iEdocViewType_Modle) {
			this.getMEdocCount();
		}
	}

	@Override
	public void onGetMore() {
		getMEdocList(false);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 公文类型的template view的数据更新
	 */
	private void getMEdocCount() {
		// Every row with a known type is reset to -1 before the request. The request still runs
		// when modelAdapter is null, and the success handler checks it again.
		if (modelAdapter != null) {
			List<EdocTypeEntity> listEntity = modelAdapter.getListData();
			for (EdocTypeEntity entity : listEntity) {
				switch (entity.getEdocType()) {
				case 3:
					entity.setCount(-1);
					break;
				case 5:
					entity.setCount(-1);
					break;
				case 1:
					entity.setCount(-1);
					break;
				case 4:
					entity.setCount(-1);
					break;
				case 2:
					entity.setCount(-1);
					break;
				}
			}
			modelAdapter.notifyDataSetChanged();
		}
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class,
				"getMEdocCount", null);
		Object[] params = new Object[] { edocType, context };
		// On success each row takes its count from MEdocCount by type: 3 pending, 5 doing, 1
		// waiting-send, 4 done, 2 sent. A null result leaves all counts at -1.
		context.execute_asy(methodInvokeInfo, params, new BizExecuteListener<MEdocCount>(context) {
			@Override
			public void sucess(MEdocCount result) {
				if (result != null && modelAdapter != null) {
					List<EdocTypeEntity> listEntity = modelAdapter.getListData();
					for (EdocTypeEntity entity : listEntity) {
						switch (entity.getEdocType()) {
						case 3:
							entity.setCount(result.getPendingCount());
							break;
						case 5:
							entity.setCount(result.getDoingCount());
							break;
						case 1:
							entity.setCount(result.getWaitSendCount());
							break;
						case 4:
							entity.setCount(result.getDoneCount());
							break;
						case 2:
							entity.setCount(result.getSendCount());
							break;
						}
					}
					modelAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 刷新公文数据
	 */
	private void refreshMEdocList() {
		// Reloads from the start with start index -1 and up to 20 items; the result replaces the
		// list content.
		int maxCount = 20;
		int startCount = -1;
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class,
				"refreshMEdocList", null);
		Object[] params = new Object[] { affairState, edocType, maxCount, startCount, context };
		context.execute_asy(methodInvokeInfo, params, new BizExecuteListener<MPageData<MEdocListItem>>(context) {
			@Override
			public void sucess(MPageData<MEdocListItem> result) {
				RefreshListViewUtils.refreshListView(result, contentListView, edocContentAdapter);
			}

			@Override
			public void error(M1Exception e) {
				// On failure, the list's get-more state is updated with 0 and the exception
				// message is shown as the load text.
				super.error(e);
				contentListView.onGetMoreViewAfterRequest(0);
				contentListView.setLoadContent(e.getMessage());
			}
		});
	}

	/**
	 * 动态加载数据
	 * 
	 * @param isRefresh
	 */
	private void getMEdocList(final boolean isRefresh) {
		// 20 sits in the argument position that refreshMEdocList fills with maxCount. The start
		// index comes from the list itself rather than from a field here.
		int startCount = 20;
		MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "getMEdocList",
				null);
		Object[] params = new Object[] { affairState, edocType, contentListView.getStartIndex(), startCount, context };
		context.execute_asy(methodInvokeInfo, params, new BizExecuteListener<MPageData<MEdocListItem>>(context) {
			@Override
			public void sucess(MPageData<MEdocListItem> result) {
				// When isRefresh is true, as on the first load, the page replaces the list. When
				// it is false, as for get-more, the page is appended.
				if (isRefresh)
					RefreshListViewUtils.refreshListView(result, contentListView, edocContentAdapter);
				else
					RefreshListViewUtils.getMoreListView(result, contentListView, edocContentAdapter);
			}

			@Override
			public void onPostExecute() {
				// The get-more state is restored here as well as in the success or error handling.
				super.onPostExecute();
				RefreshListViewUtils.recoverGetMoreState(contentListView);
			}

			@Override
			public void error(M1Exception e) {
				super.error(e);
				contentListView.onGetMoreViewAfterRequest(0);
				contentListView.setLoadContent(e.getMessage());

			}
		});
	}

	/**
	 * Read-only access to the values last given to setData.
	 */
	public int getAffairState() {
		return affairState;
	}

	public int getEdocType() {
		return edocType;
	}

	public int getViewType() {
		return viewType;
	}

}
