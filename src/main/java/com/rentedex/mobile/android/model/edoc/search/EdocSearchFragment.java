/*
 * Searches documents for one affair state and document type, both read from the launching intent,
 * and shows the results in a paged list. A new term or search method comes in through
 * searchContent, which clears the adapter and calls requestToView for the first page of 20 rows.
 * onGetMore asks requestToView for the next page, and each async result is merged into the list by
 * RefreshListViewUtils. Each row is filled by setItem and given a click handler by
 * setContentItemOnclick, which opens the detail screen for that item. setListViewAdapter must run
 * before any search, because searches and resumes use edocContentAdapter.
 */
package com.rentedex.mobile.android.model.edoc.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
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
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;

import java.util.Iterator;
import java.util.List;

public class EdocSearchFragment extends MySearchFragment implements RefreshListView.OnRefreshListener {
	/***初始化数据****/
	private int edocType;
	private int affairState;
	/**条件，当前搜索方式***/
	private String condition ="";
	private int searchMethod;
	/**内容集合***/
	protected TArrayListAdapter<MEdocListItem> edocContentAdapter;
	/**刷新列表**/
	protected RefreshListLayout listRefresh;
	/***是否从详情界面返回的***/
	private boolean isFromInfo =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**从上一界面获取edoc的辨别参数**/
		Intent intent=getActivity().getIntent();
		edocType = intent.getIntExtra("edocType",0);
		affairState = intent.getIntExtra("affairState",0);
		initSearch(getString(R.string.document_search),affairState);
	}

	@Override
	public void setListViewAdapter() {
		listRefresh =getRefreListView();
		listRefresh.setOnRefreshListener(this);
		listRefresh.setIsHasRefresh(false);
		edocContentAdapter = new TArrayListAdapter<MEdocListItem>(getActivity());
		edocContentAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MEdocListItem>() {

			@Override
			public void OnDrawViewEx(Context context, MEdocListItem templateItem, ViewGropMap view, int index) {
				// Filling a row and binding its click listener happen together, so the listener
				// always captures the item being drawn into that row.
				setItem(templateItem, view);
				setContentItemOnclick(view, templateItem);
			}
		});
		edocContentAdapter.setLayout(R.layout.view_edoc_listitem);
		listRefresh.setAdapter(edocContentAdapter);
	}

	@Override
	public void searchContent(int Tag,String content) {
		// A new query is sent only when the text or the method differs from the last search. For
		// example, searching "report" with tag 1 twice in a row sends one request.
		if(!condition.equals(content)||this.searchMethod!=Tag){
			this.searchMethod =Tag;
			condition =content;
			// Clearing first drops the rows from the previous condition before the new first page
			// arrives.
			edocContentAdapter.clear();
			requestToView(false);
		}
	}
	/***搜索请求***/
	private void requestToView(final boolean isGetMore){
		// Any '#' in the typed text is sent as ':'.
		String searchCondition=condition.replace("#", ":");
		MethodInvokeInfo methodInfo=MultiVersionController.getMethodInvokeInfo(EdocBiz.class,"searchMEdocList", null);
		// The order must match searchMEdocList: state, type, method, condition, start index, page
		// size 20, then context. A new search starts at index 0, while get-more takes its start
		// index from the list view.
		Object[] params=new Object[] {affairState,edocType,searchMethod,searchCondition,
						isGetMore?getRefreListView().getStartIndex():0, 20,getActivity()};
		((BaseActivity)getActivity()).execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MEdocListItem>>(getActivity()) {

			@Override
			public void sucess(MPageData<MEdocListItem> result) {
				RefreshListViewUtils.getMoreListView(result,listRefresh,edocContentAdapter);
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	/***get more**/
	@Override
	public void onGetMore() {
		requestToView(true);
	}
	/***是否是从详情界面返回的**/
	public void isBackFromInfo(boolean isFromInfo){
		this.isFromInfo =isFromInfo;
	}
	@Override
	public void onResume() {
		super.onResume();
		/**如果是从详情上来的，进行刷新数据**/
		if(isFromInfo){
			// Returning from the detail screen reloads from index 0, so changes made there, such
			// as the read flag, show up in the list.
			edocContentAdapter.clear();
			requestToView(false);
		}
	}
	/**list item**/
	private void setItem(MEdocListItem templateItem, ViewGropMap view) {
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
		imgHander.setHandlerInfo(templateItem.getStartMemberID() + "", templateItem.getIcon());

		tvName.setText(templateItem.getStartMemberName());
		tvTime.setText(TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(),getActivity()));

		TextView tvHh = (TextView) view.getView(R.id.tv_edocList_hh);
		ImageView ivHh = (ImageView) view.getView(R.id.iv_edocList_hh);

		// The count label is built from the display values. Each recognised display kind formats
		// its value into its own string resource. A later matching entry overwrites an earlier
		// one, so a replies entry followed by a vote entry leaves only the vote text.
		List<MListItemDisplayValue> listDisplayValue = templateItem.getDisplayValueList();
		if (listDisplayValue != null && listDisplayValue.size() > 0) {

			String s = "";
			Iterator<MListItemDisplayValue> plds = listDisplayValue.iterator();
			while (plds.hasNext()) {

				MListItemDisplayValue itemV = plds.next();
				if (MListItemDisplayValue.display_replies.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Reply), itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_edoc_opinions.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Reply),itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_meeting_reply_yes.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Attend),itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_meeting_reply_no.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Unattend),itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_meeting_reply_hold.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Standby),itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_inquiry_vote_count.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Vote),itemV.getValue());
					continue;
				}
				if (MListItemDisplayValue.display_inquiry_no_vote_count.equals(itemV.getDisplay())) {
					s =String.format(baseActivity.getString(R.string.Main_Todo_Unvote),itemV.getValue());
					continue;
				}

			}
			// The label and its icon are hidden when no kind matched or when the affair is waiting
			// to be sent.
			if (s == null || s.equals("") || templateItem.getAffairState() == MConstant.C_iAffairState_WaitSend) {
				tvHh.setVisibility(View.GONE);
				ivHh.setVisibility(View.GONE);
			} else {
				tvHh.setVisibility(View.VISIBLE);
				tvHh.setText(s);
				ivHh.setVisibility(View.VISIBLE);
			}
		} else {
			tvHh.setVisibility(View.GONE);
			ivHh.setVisibility(View.GONE);
		}
		String sl = "";
		// The title gets a bracketed secrecy prefix for the three listed secret levels. Any other
		// level gets no prefix.
		switch (templateItem.getSecretLevel()) {
			case MConstant.C_iSecretLevel_Secret:
				sl = "[秘密]";
				break;
			case MConstant.C_iSecretLevel_MostSecret:
				sl = "[机密]";
				break;
			case MConstant.C_iSecretLevel_TopSecret:
				sl = "[绝密]";
				break;
		}

		tvTitle.setText(sl + templateItem.getTitle());

		// Items of type 20 show their internal number and all others show the document number. In
		// both cases the view is hidden when the number is null or empty.
		if (templateItem.getEdocType() == 20) {

			if (templateItem.getDocInternalNumber() == null || "".equals(templateItem.getDocInternalNumber())) {
				tvWh.setVisibility(View.GONE);
			} else {

				tvWh.setText(templateItem.getDocInternalNumber());
				tvWh.setVisibility(View.VISIBLE);
			}
		} else {
			if (templateItem.getDocNumber() == null || "".equals(templateItem.getDocNumber())) {
				tvWh.setVisibility(View.GONE);
			} else {

				tvWh.setText(templateItem.getDocNumber());
				tvWh.setVisibility(View.VISIBLE);
			}
		}

		//剩余时间
		String remainingTime = templateItem.getRemainingTime();
		if (remainingTime == null || "".equals(remainingTime)) {
			imgRem.setVisibility(View.GONE);
			tvRem.setVisibility(View.GONE);
		} else {
			imgRem.setVisibility(View.VISIBLE);
			tvRem.setVisibility(View.VISIBLE);
			// A remaining time equal to the Main_Todo_Term string gets the overdue icon; any other
			// non-empty value gets the normal time icon.
			if (remainingTime.equals(getActivity().getString(R.string.Main_Todo_Term))) {
				imgRem.setImageResource(R.drawable.ic_process_time_overdue);
			}else {
				imgRem.setImageResource(R.drawable.ic_process_time);
			}
			tvRem.setText(remainingTime);
		}
		if (templateItem.isHasAttsFlag()) {
			imgAtt.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the attachment icon's space, so the row layout does
			// not shift.
			imgAtt.setVisibility(View.INVISIBLE);
		}

		// The unread marker shows only for pending affairs that are not yet read.
		if (templateItem.getAffairState() == MConstant.C_iAffairState_Pending) {
			if (templateItem.isReadFlag()) {
				imgread.setVisibility(View.INVISIBLE);
			} else {
				imgread.setVisibility(View.VISIBLE);
			}
		} else {
			imgread.setVisibility(View.INVISIBLE);
		}
		int level = templateItem.getImportLevel();
		// Level 1 hides the icon and levels 2 to 5 each choose their own icon. Any other value
		// leaves the icon's visibility and image unchanged.
		switch (level) {
			case 1: // 普通
				imglev.setVisibility(View.GONE);
				break;
			case 2: // 重要
				imglev.setVisibility(View.VISIBLE);
				imglev.setImageResource(R.drawable.list_imp);
				break;
			case 3: // 非常重要
				imglev.setVisibility(View.VISIBLE);
				imglev.setImageResource(R.drawable.list_veryimp);
				break;
			case 4:// 特急
				imglev.setVisibility(View.VISIBLE);
				imglev.setImageResource(R.drawable.list_extraurgent);
				break;
			case 5:// 急件
				imglev.setVisibility(View.VISIBLE);
				imglev.setImageResource(R.drawable.list_finalurgent);
				break;
		}

	}

	/**
	 * 点击事件
	 */
	private void setContentItemOnclick(ViewGropMap view,final MEdocListItem templateItem) {
		view.getView(R.id.ll_edoc_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items that cannot be viewed only show a notice and do not open the detail
				// screen.
				if (!templateItem.isSupportView()) {
					((BaseActivity)getActivity()).sendNotifacationBroad(getActivity().getResources().getString(R.string.document_jointDispatch_noSupportRead));
					return;
				}
				// The item is marked read before it is serialized, so the JSON passed on carries
				// the read flag. The same object backs the list row, so the unread marker is also
				// cleared on the next redraw.
				templateItem.setReadFlag(true);
				String sItem = "";
				try {
					// If serialization fails, a notice is shown and nothing opens.
					sItem =JSONUtil.writeEntityToJSONString(templateItem);
				} catch (M1Exception e) {
					((BaseActivity)getActivity()).sendNotifacationBroad(getActivity().getResources().getString(R.string.document_show_parse_param_error));
					return;
				}
				Intent intent = new Intent();
				intent.setClass(getActivity(), EdocShowActivity.class);
				// 参数存储
				intent.putExtra(EdocShowFragment.C_iEdoc_AffairID, templateItem.getAffairID());
				Bundle params = new Bundle();
				int form =3;
				// States 1, 2 and 4 pass through unchanged. States 3 and 5, and any other value,
				// are sent as 3.
				switch(affairState){
					case 1:
						form = 1;
						break;
					case 2:
						form = 2;
						break;
					case 3:
					case 5:
						form = 3;
						break;
					case 4:
						form = 4;
						break;
				}
				params.putInt(EdocShowFragment.C_iEdoc_From,form );
				params.putString(EdocShowFragment.C_iEdoc_EdocItem, sItem);
				intent.putExtra("data", params);
				// The detail screen is started from the activity with request code 100. Any result
				// therefore goes to the activity, not to this fragment.
				getActivity().startActivityForResult(intent, 100);
			}
		});

	}

}
