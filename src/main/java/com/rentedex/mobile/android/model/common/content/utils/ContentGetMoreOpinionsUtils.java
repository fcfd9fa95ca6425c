/*
 * Loads the next page of opinions or replies for a content screen. Each path builds arguments from
 * OpinionParameter, the list view's start index and a page size of 20. It finds a business method
 * by class and name through MultiVersionController and runs it with ExecuteAsy. When a page
 * arrives, the callback appends it to the item adapter, refreshes that adapter and then the outer
 * expandable adapter, and gives the server total to the list view's get-more handling. The list
 * view's context is cast to BaseActivity, so it must be one.
 */
package com.rentedex.mobile.android.model.common.content.utils;

import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.common.content.entity.OpinionParameter;
import com.rentedex.mobile.android.model.common.content.view.M1ContentExpandableListView;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingShowFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容界面意见、回复的分页加载
 *
 */
public class ContentGetMoreOpinionsUtils {

	public static void getMore(final BaseFragment fragment,OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MOpinion> opAdapter){
		
		// A null parameter ends the call with no request and no callback.
		if(paremeter!=null){
			// Flow screens load collaboration opinions; any other fragment, null included, falls
			// through to document opinions.
			if(fragment instanceof FlowShowFragment){
				flowOpinionsGetMore(paremeter,contentListView,contentAdapter,opAdapter);
			}else{
				docOpinionsGetMore(paremeter,contentListView,contentAdapter,opAdapter);
			}
		}
		
			
	}
	
	
	private static void flowOpinionsGetMore(OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MOpinion> opAdapter){
		// The target method receives these arguments by position: first ID, second ID, page size,
		// start index, then the activity, so their order must not change.
		Object[] param = {
				paremeter.getId_a(),
				paremeter.getId_b(),
				20,
				contentListView.getStartIndex(),
				(BaseActivity) contentListView.getContext() };
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(
						FlowBiz.class,
						"getCollaborationOpinions",
						null);
		// sucess appends rather than replaces, so the start index read above must cover the rows
		// already shown, or the same page is added twice.
		ExecuteAsy.execute_asy(methodInfo, param,new BizExecuteListener<MPageData<MOpinion>>(contentListView.getContext()){
			
			@Override
			public void sucess(MPageData<MOpinion> list){
				opAdapter.addListData(list.getDataList());
				opAdapter.notifyDataSetChanged();
				contentAdapter.NotifyDataChange();
				// The total is the server's full count, not the size of this page.
				contentListView.onGetMoreViewAfterRequest(list.getTotal());
			}
		});

	}
	
	private static void docOpinionsGetMore(OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MOpinion> opAdapter){
		Object[] param = {
				paremeter.getId_a(),
				paremeter.getId_b(),
				20,
				contentListView.getStartIndex(),
				(BaseActivity) contentListView.getContext() };
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(
						EdocBiz.class,
						"getEdocOpinions",
						null);

		ExecuteAsy.execute_asy(methodInfo, param,new BizExecuteListener<MPageData<MOpinion>>(contentListView.getContext()){
			@Override
			public void sucess(MPageData<MOpinion> list){
				opAdapter.addListData(list.getDataList());
				opAdapter.notifyDataSetChanged();
				contentAdapter.NotifyDataChange();
				contentListView.onGetMoreViewAfterRequest(list.getTotal());
			}
		});
	}
	
	public static void getMoreMeeting(final BaseFragment fragment,OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MMeetingReply> meetingReplyAdapter){

		// Only a meeting screen with a non-null parameter starts a request; any other combination
		// is ignored without notice.
		if(paremeter!=null&&fragment instanceof MeetingShowFragment){
			meetingReplyGetMore(paremeter,contentListView,contentAdapter,meetingReplyAdapter);
		}
		
		
	}
	
	private static void  meetingReplyGetMore(OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MMeetingReply> meetingReplyAdapter){
		
		// The meeting call takes one named map plus the activity instead of positional values, and
		// id_b is never sent.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("meetingId",
				paremeter.getId_a());
		paramMap.put("startIndex",
				contentListView.getStartIndex());
		paramMap.put("size",
				20);
		Object[] paramObj = new Object[] {paramMap,
				(BaseActivity) contentListView.getContext() };

		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(
						MeetingBiz.class,
						"getMMeetingOpinions",
						null);

		ExecuteAsy.execute_asy(methodInfo, paramObj,new BizExecuteListener<MPageData<MMeetingReply>>(contentListView.getContext()){
			@Override
			public void sucess(MPageData<MMeetingReply> result){

				// Mirrors the opinion callbacks: append the replies, refresh the reply adapter,
				// refresh the outer adapter, then report the total.
				meetingReplyAdapter.addListData(result.getDataList());
				meetingReplyAdapter.notifyDataSetChanged();
				contentAdapter.NotifyDataChange();
				contentListView.onGetMoreViewAfterRequest(result.getTotal());
			}
		});
	}
	
	
	
	public static void getMoreForCalendar(final BaseFragment fragment,OpinionParameter paremeter,final M1ContentExpandableListView contentListView,final SaBaseExpandableListAdapter contentAdapter
			,final ArrayListAdapter<MCalReply> opAdapter){
		
		// Here paremeter must be non-null because it is read right away, and the fragment argument
		// is never consulted.
		Map<String, Object> map = new HashMap<String, Object>();
		// The event ID comes from id_a; the keys eventId, startIndex and size must match what
		// getCalReplyPageDataByEventId reads.
		map.put("eventId",
				paremeter.getId_a());
		map.put("startIndex",
				contentListView.getStartIndex());
		map.put("size",
				20);
		Object[] param = new Object[] { map,
				(BaseActivity) contentListView.getContext() };
		MethodInvokeInfo methodInfo = MultiVersionController
				.getMethodInvokeInfo(CalendarBiz.class,
						"getCalReplyPageDataByEventId", null);
		ExecuteAsy.execute_asy(methodInfo, param,new BizExecuteListener<MPageData<MCalReply>>(contentListView.getContext()){
			
			@Override
			public void sucess(MPageData<MCalReply> list){

				opAdapter.addListData(list.getDataList());
				opAdapter.notifyDataSetChanged();
				contentAdapter.NotifyDataChange();
				contentListView.onGetMoreViewAfterRequest(list.getTotal());
			}
		});
	
	}
	
}
