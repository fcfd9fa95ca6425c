/*
 * Builds the list adapters that draw attachments, associated documents, supplementary notes,
 * workflow opinions with their nested comments, meeting replies and calendar replies on a
 * fragment's screens. Every getter creates a TArrayListAdapter, binds it to a layout, loads the
 * list data and installs a draw callback that fills one row at a time; the opinion and meeting
 * rows are filled by shared private helpers, which inflate separate attachment,
 * associated-document and comment views into the row's containers. Several fields are shared
 * across calls: getReplyAdapter stores the ID, flow state, collaboration and extended attributes
 * that its row callbacks and the praise handler read later, so it must run before those rows are
 * drawn. Clicks open popups, document viewers or activities, and praise taps go through an
 * asynchronous biz call whose success updates the row in place.
 */
package com.rentedex.mobile.android.model.common.content.adapter.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.archive.ArchiveBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.adapter.ContentAdapterManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.AttUeUtils;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.HtmlTextView.HtmlTextView;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowReopinionActivity;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.meeting.MeetingReopinionActivity;
import com.rentedex.mobile.android.model.meeting.MeetingReplyActivity;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentAdapterManagerImpl implements ContentAdapterManager {
	/**
	 * Host fragment; its activity supplies the context, strings, window display and notification
	 * broadcast, so every method here needs the fragment to be attached to an activity.
	 */
	private BaseFragment fragment;
	/**
	 * Set by getReplyAdapter to the collaboration summary ID or edoc ID as text, and sent as
	 * "subject" in the praise request; the meeting reply helpers overwrite it with a meeting ID
	 * whenever a reply or reply comment has associated documents.
	 */
	private String baseObjectID;
	/**
	 * Set by getReplyAdapter (the collaboration's flow state, or 0 for an edoc) and read by the
	 * opinion and calendar row callbacks each time a row draws, not when the adapter is built.
	 */
	private int flowState;
	/**
	 * Assigned only when getReplyAdapter receives an MCollaboration; the reply button check and
	 * click handler read it.
	 */
	private MCollaboration collaboration;
	/**
	 * Org ID of the logged-in member, or 0 when the application context has no current member at
	 * construction time.
	 */
	private long currentUserID;
	/**
	 * Overwritten with the type text that matchAssoIcon writes into its MString each time an
	 * associated-document row or view is built, so it holds the value from the most recently built
	 * one.
	 */
	private String assoType = "";
	/**
	 * Source code handed to attachment popups and document viewers; it defaults to 0 until setFrom
	 * is called.
	 */
	int from;
	/**
	 * Extended attributes of the last collaboration passed to getReplyAdapter; its "canPraise"
	 * entry decides praise visibility on newer servers.
	 */
	Map<String,String> extAttr ;
	public ContentAdapterManagerImpl(BaseFragment pFragment){
		this.fragment = pFragment;
		// When no member is logged in the getter returns null, so the ID stays at its default of
		// 0.
		if(((M1ApplicationContext) fragment.getActivity().getApplicationContext()).getCurrMember() != null){
			currentUserID = ((M1ApplicationContext) fragment.getActivity()
		    		.getApplicationContext()).getCurrMember().getOrgID();			
		}
	}
	
	/**
	 * Click handlers read the field when the click happens, so calling this after an adapter is
	 * built still changes what rows that already exist pass on.
	 */
	@Override
	public void setFrom(int pFrom) {
		from = pFrom;
	}
	
	/**
	 * Draws one row per attachment in pattList using the common attachment layout; the ID and
	 * count parameters do not affect the rows.
	 */
	@Override
	public ArrayListAdapter<MAttachment> getAttAdapter(String pBaseObjectID, List<MAttachment> pattList, int assCount) {
		TArrayListAdapter<MAttachment> attAdapter = new TArrayListAdapter<MAttachment>(fragment.getActivity());
		attAdapter.setLayout(R.layout.view_common_attc);
		attAdapter.addListData(pattList);
		attAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttachment>(){
			@Override
			public void OnDrawViewEx(Context aContext, final MAttachment templateItem, ViewGropMap view, int aIndex) {
				// The top spacer is shown only above the first row (index 0) and hidden on every
				// other row, because row views can be drawn again for a different position.
				View vTranstop = view.getView(R.id.v_tanstop);
				if(aIndex == 0){
					vTranstop.setVisibility(View.VISIBLE);
				}else{
					vTranstop.setVisibility(View.GONE);
				}
				
				ImageView icon = (ImageView)view.getView(R.id.iv_commonatt_icon);
				// The icon is picked from the suffix alone; the suffix is also appended to the
				// name for the title, for example "report" and "pdf" give "report.pdf".
				icon.setImageResource(ArchiveUtils.matchAttIcon(templateItem.getSuffix()));
				TextView name = (TextView)view.getView(R.id.tv_commonatt_title);
				name.setText(templateItem.getName()+"."+templateItem.getSuffix());
				TextView size =  (TextView)view.getView(R.id.tv_commonatt_size);
				size.setText(AssDocumentUtils.handleAttSize(templateItem.getSize()));
				ImageView download =  (ImageView)view.getView(R.id.iv_commonatt_download);
				// A reference of -1 hides the download marker; any other value shows it.
				if(templateItem.getReference() == -1){
					download.setVisibility(View.GONE);
				}else{
					download.setVisibility(View.VISIBLE);
				}	
				
				View linear = view.getView(R.id.ll_common_att);
				// The whole row opens the attachment popup, passing the value of the from field at
				// click time.
				linear.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						AttUeUtils.popWindow4Att((BaseActivity)fragment.getActivity(), v, templateItem, from);
					}});
			}});
		return attAdapter;
	}
	/**
	 * Draws one row per associated document; attCount only controls the top spacer, and
	 * refColSummaryID is passed on when a row is opened.
	 */
	@Override
	public ArrayListAdapter<MAssociateDocument> getAssoAdapter(String refColSummaryID,final List<MAssociateDocument> assoList, int attCount) {
		TArrayListAdapter<MAssociateDocument> assoAdapter = new TArrayListAdapter<MAssociateDocument>(fragment.getActivity());
		assoAdapter.setLayout(R.layout.view_common_assc);
		assoAdapter.addListData(assoList);
		assoAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAssociateDocument>(){
			@Override
			public void OnDrawViewEx(Context aContext, final MAssociateDocument templateItem, ViewGropMap view, int aIndex) {
				ImageView icon = (ImageView)view.getView(R.id.iv_commonassc_icon);
				View vTranstop = view.getView(R.id.v_tanstop);
				// The spacer depends on the attachment count, not the row index: with no
				// attachments it shows on every row, otherwise it is hidden on all of them.
				if(attCount == 0){
					vTranstop.setVisibility(View.VISIBLE);
				}else{
					vTranstop.setVisibility(View.GONE);
				}
				// MString works as an out-parameter: matchAssoIcon returns the icon resource and
				// writes a type text into it, which is then copied to assoType.
				MString mass = new MString();
				icon.setImageResource(AssDocumentUtils.matchAssoIcon(templateItem,fragment.getActivity(),mass));
				assoType = mass.getValue();
				TextView name = (TextView)view.getView(R.id.tv_commonassc_title);
				name.setText(templateItem.getName());
				View linear = view.getView(R.id.ll_common_assc);
				linear.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// AttDocManager picks a handler for the document and that handler shows
						// it, using refColSummaryID as the owning object ID.
						AttDocInterface att = AttDocManager.getManager(templateItem);
						att.showContent(fragment.getActivity(), refColSummaryID, templateItem, from);					
					}});
			}});	
		return assoAdapter;
	}
	
	/**
	 * Loads the archive record for a document's ID asynchronously and reports the outcome through
	 * the callback: a permission value of 1 or 2 calls haveNoPermission and any other value calls
	 * havePermission, for example 0 leads to havePermission.
	 */
	private void checkFileDownload(MAssociateDocument assoDoc, final IArchivePermission checkPermission){
		ActionBarBaseActivity baseActivity = (ActionBarBaseActivity)fragment.getActivity();
		// The biz method is found by name through the multi-version controller, so the parameter
		// array must match getArchiveByID in order: document ID first, then the activity.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ArchiveBiz.class,"getArchiveByID", null);
		Object[] params = {assoDoc.getDocID(),baseActivity};
    	baseActivity.execute_asy(methodInfo,params, new BizExecuteListener<MArchive>(baseActivity){
			@Override
			public void sucess(MArchive result) {
				int permission = result.getPermission();
				if((permission == 2) || (permission == 1)){
					checkPermission.haveNoPermission();
				}else{
					checkPermission.havePermission();
				}
			}				
    	});
	}
	
	/**
	 * Shows a confirm dialog and, only on the positive button, opens the given object through its
	 * AttDocManager handler with the fixed owning ID "100"; any other button just closes the
	 * dialog.
	 */
	private void saveQuery(final Object obj){
		ShowDifferentTypeDialog.createDialogByType((BaseActivity) fragment.getActivity(), ShowDifferentTypeDialog.C_iDialogType_Confirm, "", fragment.getString(R.string.offline_att_save_query), new ShowDifferentTypeDialog.DialogCallBack(){
			@Override
			public void dialogToDo(int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						AttDocInterface att = AttDocManager.getManager(obj);
						att.showContent(fragment.getActivity(), "100", obj, from);	
						break;
					default:
						break;
				}
		    }
		});
	}
	/**
	 * Draws supplementary notes, each with a relative date, optional creator prefix, optional
	 * source line, and nested attachment and associated-document views.
	 */
	@Override
	public ArrayListAdapter<MSupplementInfo> getSuppAdapter(final String pBaseObjectID,List<MSupplementInfo> supplementList) {
		TArrayListAdapter<MSupplementInfo> supplementAdapter = new TArrayListAdapter<MSupplementInfo>(fragment.getActivity());
		final Context context = fragment.getActivity();
		supplementAdapter.setLayout(R.layout.view_flow_supp);
		supplementAdapter.addListData(supplementList);
		supplementAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MSupplementInfo>(){
			@Override
			public void OnDrawViewEx(Context aContext, MSupplementInfo templateItem, ViewGropMap view, int aIndex) {
				TextView datetime= (TextView) view.getView(R.id.tv_flowsupp_datetime);
				// The creation date is turned into a text relative to now by TransitionDate, using
				// the activity as context.
				datetime.setText(TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(),context));
				TextView content= (TextView) view.getView(R.id.tv_flowsupp_content);
				String createName = templateItem.getCreaterName();
				// With a creator name the content reads "name content" with one space; without one
				// only the content shows.
				if(createName == null){
					content.setText(templateItem.getContent());
				} else {
					content.setText(templateItem.getCreaterName() + " " + templateItem.getContent());
				}
				TextView fromClient= (TextView) view.getView(R.id.tv_flowsupp_fromclient);	
				String s = templateItem.getFromInfo();
				// The source text is rendered as HTML and shown only when non-null and non-empty;
				// otherwise the view is hidden.
				if(s != null && !s.equals("")){
					fromClient.setVisibility(View.VISIBLE);
					fromClient.setText(Html.fromHtml(s));
				}else{
					fromClient.setVisibility(View.GONE);
				}
				LinearLayout attView= (LinearLayout)view.getView(R.id.ll_flowsupp_att);
				// Clearing both containers first keeps a redrawn row from appending the same
				// attachments and documents a second time.
				attView.removeAllViews();
				LinearLayout assView= (LinearLayout)view.getView(R.id.ll_flowsupp_ass);
				assView.removeAllViews();	
				List<MAttachment> attachments = templateItem.getAttachmentList();
				List<MAssociateDocument> associateDocs = templateItem.getAssociateDocumentList();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 10 px bottom margin goes on every item except the last, which is added with
				// default parameters; with three attachments the first two get the margin and the
				// third does not.
				params.bottomMargin = 10;
				if(attachments != null && attachments.size() > 0){
					attView.setVisibility(View.VISIBLE);
					for (int i = 0; i < attachments.size(); i++) {
						if(i == attachments.size()-1){
							attView.addView(setAttView(attachments.get(i)));
						}else{
							attView.addView(setAttView(attachments.get(i)),params);
						}
					}
				}else{
					attView.setVisibility(View.GONE);
				}
				if(associateDocs != null && associateDocs.size() > 0){
					assView.setVisibility(View.VISIBLE);
					for (int i = 0; i < associateDocs.size(); i++) {
						if(i == associateDocs.size()-1){
							assView.addView(setAssoView(pBaseObjectID,associateDocs.get(i)));
						}else{
							assView.addView(setAssoView(pBaseObjectID,associateDocs.get(i)),params);
						}
					}
				}else{
					assView.setVisibility(View.GONE);
				}
			}
		});	
		return supplementAdapter;
	}
	
	
	
	/**
	 * Accepts an MCollaboration or an MEdocSummary, loads its opinion list and records the shared
	 * ID, flow state and attributes that the row callback and praise handler read; any other
	 * object type leaves the list empty and the earlier shared values in place.
	 */
	@Override
	public ArrayListAdapter<MOpinion> getReplyAdapter(Object object,final BaseActivity baseActivity) {
		TArrayListAdapter<MOpinion> opinionAdapter = new TArrayListAdapter<MOpinion>(fragment.getActivity());
		opinionAdapter.setLayout(R.layout.view_flow_opinion);
		// The attribute map is replaced before the type check, so only a collaboration brings its
		// own attributes and every other case keeps an empty map.
		extAttr=new HashMap<String, String>();
		if(object instanceof MCollaboration){
			collaboration = (MCollaboration) object;		
			opinionAdapter.addListData(collaboration.getOpinionList().getDataList());
			// The numeric summary ID is stored as text, the same form used for the praise
			// "subject" and associated-document views.
			baseObjectID = collaboration.getSummaryID() + "";
			flowState = collaboration.getFlowState();
			extAttr=collaboration.getExtAttr();
		}else if(object instanceof MEdocSummary){
			MEdocSummary edocSummary = (MEdocSummary)object;		
			opinionAdapter.addListData(edocSummary.getOpinionList().getDataList());
			baseObjectID = edocSummary.getEdocID() + "";
			// An edoc always gets flow state 0, which hides the reply button and makes the praise
			// icon show a notice instead of sending a request.
			flowState = 0;
		}
	
		opinionAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MOpinion>(){
			@Override
			public void OnDrawViewEx(final Context aContext, final MOpinion templateItem,  final ViewGropMap view, int aIndex) {
				ImageView ivPraise = (ImageView) view.getView(R.id.iv_flowopin_praise);
				// Opinions flagged with isPraiseSummary get the praise marker; all others hide it.
				if(templateItem.isPraiseSummary()){
					ivPraise.setVisibility(View.VISIBLE);
				}else{
					ivPraise.setVisibility(View.GONE);
				}
				
				Button reply = (Button) view.getView(R.id.btn_flowopin_reply);
				ImageView iv_praise = (ImageView) view.getView(R.id.iv_praise_reply );
				TextView tv_num = (TextView) view.getView(R.id.tv_num_praise);
				
				// setOpinionView fills the row and already sets praise visibility from the server
				// version alone; the block below then overrides that visibility for this adapter.
				setOpinionView(aContext, baseObjectID, templateItem, view, flowState);
				// 专门处理点赞的显示
				if(object instanceof MEdocSummary){
					// Edoc opinions never show the praise icon or count.
					iv_praise.setVisibility(View.GONE);
					tv_num.setVisibility(View.GONE);
				}else{
					// Server versions are compared part by part as numbers. "6.1.0" ranks
					// above "6.0.1", and "5.6.1" falls between the two thresholds, so it takes the
					// last branch below.
					if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.1") > 0){
						if(extAttr.size() == 0){// 没有扩展属性时，显示点赞和点赞数
							iv_praise.setVisibility(View.VISIBLE);
							tv_num.setVisibility(View.VISIBLE);
						}else{
							// "1" shows and "0" hides the praise views; a missing key or any other
							// value leaves the visibility set by setOpinionView.
							String value = extAttr.get("canPraise");
							if("1".equals(value)){
								iv_praise.setVisibility(View.VISIBLE);
								tv_num.setVisibility(View.VISIBLE);
							}else if("0".equals(value)){
								iv_praise.setVisibility(View.GONE);
								tv_num.setVisibility(View.GONE);
							}
						}
					}else if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") <= 0){ // 低版本服务器没有点赞功能
						iv_praise.setVisibility(View.GONE);
						tv_num.setVisibility(View.GONE);
					}else{
						iv_praise.setVisibility(View.VISIBLE);
						tv_num.setVisibility(View.VISIBLE);
					}
				}
				
				
				// This default is always overwritten by the chain below.
				reply.setVisibility(View.VISIBLE);
				
				// Reply shows only when the flow state is 2 and the collaboration supports
				// handling; the short-circuit keeps the collaboration from being read in other
				// states, such as edoc rows with state 0.
				if(flowState == 2 && collaboration.isSupportHandle()){
					reply.setVisibility(View.VISIBLE);
				}else if(flowState == 0){
					reply.setVisibility(View.GONE);
				}else{
					reply.setVisibility(View.GONE);
				}
				
				// The click listener is attached only while the button is fully opaque.
				if(reply.getAlpha() == 1.0f){  
				reply.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						 intent.setClass(aContext, FlowReopinionActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putLong("affairID", collaboration.getAffairID());
						 bundle.putLong("opinionID", templateItem.getOpinionID());
						 bundle.putLong("moduleID", templateItem.getModuleID());
						 bundle.putInt("moduleType", templateItem.getModuleType());
						 bundle.putInt("opinionLevel", templateItem.getOpinionLevel());
						 bundle.putString("path", templateItem.getPath());
						 // The proxy name is added only when the collaboration belongs to a user
						 // other than the current member.
						 if(!collaboration.getBelongUserID().equals(currentUserID)){
							 bundle.putString("proxyName", collaboration.getBelongUserName()); 
						 }
						 bundle.putString("startMemberName", templateItem.getStartMemberName());
						 List<MComment> comments = templateItem.getCommentList();
						 // A null comment list is sent as a count of 0.
						 if(comments != null){
							 bundle.putInt("commentNo",templateItem.getCommentList().size()); 
						 }else{
							 bundle.putInt("commentNo",0); 
						 }
						 
						 intent.putExtra("data", bundle);
						 // Request code 10001 identifies this reply screen's result to the calling
						 // activity.
						 baseActivity.startActivityForResult(intent,10001);
					}});}
			}});	
		return opinionAdapter;
	}
	
	/**
	 * Draws opinions with the caller's ID and flow state instead of the shared fields; praise taps
	 * only show a notice and the reply button is always hidden.
	 */
	@Override
	public ArrayListAdapter<MOpinion> getRedirectAdapter(final String  pBaseObjectID,List<MOpinion> opinionList, final int pFlowState) {
		TArrayListAdapter<MOpinion> opinionAdapter = new TArrayListAdapter<MOpinion>(fragment.getActivity());
		opinionAdapter.setLayout(R.layout.view_flow_opinion);
		opinionAdapter.addListData(opinionList);
		opinionAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MOpinion>() {
					@Override
					public void OnDrawViewEx(final Context aContext,
							final MOpinion templateItem, ViewGropMap view,
							int aIndex) {

						setOpinionView(aContext, pBaseObjectID, templateItem,
								view, pFlowState);
						
						// This replaces the praise listener that setOpinionView just attached, so
						// it must stay after that call; here a tap never sends a praise request,
						// whatever the flow state.
						view.getView(R.id.iv_praise_reply).setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								fragment.sendNotifacationBroad("此处不能点赞");
								
							}
						});
						
						ImageView ivPraise = (ImageView) view.getView(R.id.iv_flowopin_praise);
						if(templateItem.isPraiseSummary()){
							ivPraise.setVisibility(View.VISIBLE);
						}else{
							ivPraise.setVisibility(View.GONE);
						}
						Button reply = (Button) view.getView(R.id.btn_flowopin_reply);
						reply.setVisibility(View.GONE);
					}
				});
		return opinionAdapter;
	}
	
	/**
	 * Fills one opinion row: clears the nested containers, sets praise, header, name width,
	 * avatar, date and content (plain or HTML, with the hidden style), then rebuilds nested
	 * comments, attachments and associated documents.
	 */
	private void setOpinionView(final Context aContext, final String baseObjectID,final MOpinion templateItem, ViewGropMap view, final int flowState){
		LinearLayout attView = (LinearLayout) view.getView(R.id.ll_flowipin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) view.getView(R.id.ll_flowipin_ass);
		assView.removeAllViews();
		
		LinearLayout commentView = (LinearLayout) view.getView(R.id.ll_flowopin_zd);
		commentView.removeAllViews();
		
		final ImageView iv_praise = (ImageView) view.getView(R.id.iv_praise_reply );
		final TextView tv_num = (TextView) view.getView(R.id.tv_num_praise);
		
		// Servers at or below 5.6.0 hide praise; callers may override this visibility after the
		// method returns.
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") <= 0){
			iv_praise.setVisibility(View.GONE);
			tv_num.setVisibility(View.GONE);
		}else{
			iv_praise.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
		}
		
		// The count and icon come from the opinion object, so they show the values as last updated
		// by a successful toggle.
		int praiseNum = templateItem.getPraiseNumber();
		final boolean isClick = templateItem.isPraiseStatus();
		tv_num.setText(praiseNum+"");
		if(isClick == true){
			iv_praise.setImageResource(R.drawable.ic_praise_yes);
		}else{
			iv_praise.setImageResource(R.drawable.ic_praise_no);
		}
		
		iv_praise.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only flow state 2 sends a praise request; every other state shows a notice and
				// changes nothing.
				if(flowState != 2){
					fragment.sendNotifacationBroad("此处不能点赞");
				}else{
				// The biz method is found by name, and its arguments are the parameter map
				// followed by the activity.
				MethodInvokeInfo methodInfo = MultiVersionController.
			    		getMethodInvokeInfo(FlowBiz.class, "handlePraiseHandleByStatus", null);
					 Object[] loginParms = new Object[2];
					 Map<String, Object> params = new HashMap<String, Object>();
					 params.put("moduleID", templateItem.getOpinionID());
					 params.put("praiseMemberId", currentUserID);
					 // The subject comes from the shared field set by getReplyAdapter or the
					 // meeting helpers, not from this method's baseObjectID parameter.
					 params.put("subject", ContentAdapterManagerImpl.this.baseObjectID);
					 // The request asks for the opposite of the current status, so a praised
					 // opinion is un-praised and the other way round.
					 params.put("praiseStatus", !templateItem.isPraiseStatus());  // 点赞状态的切换取反
					 loginParms[0]=params;
					 loginParms[1]=fragment.getActivity();
				   ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(fragment.getActivity()) {
						@Override
						public void sucess(MResultMessage result) {
							// The row is updated only after the server succeeds: with a count of 4
							// and no praise, the icon turns on and 5 shows; a second tap goes back
							// to 4 with the icon off.
							if(!templateItem.isPraiseStatus()){  // 点赞状态的切换取反
								iv_praise.setImageResource(R.drawable.ic_praise_yes);
								tv_num.setText((templateItem.getPraiseNumber()+1)+"");
								templateItem.setPraiseNumber(templateItem.getPraiseNumber()+1);
							}else{
								iv_praise.setImageResource(R.drawable.ic_praise_no);
								tv_num.setText((templateItem.getPraiseNumber()-1)+"");
								templateItem.setPraiseNumber(templateItem.getPraiseNumber()-1);
							}
								// The stored status is flipped last, because both branches above
								// test the value from before the toggle.
								templateItem.setPraiseStatus(!templateItem.isPraiseStatus());// 点赞状态的切换取反
							
					}
					@Override
					public void error(M1Exception mv) {
						// On failure the base listener handles the error and the icon, count and
						// stored status stay as they were.
						super.error(mv);
					}
				});}
			}
		});
	
		/** 意见头 */
		String skipInfo = templateItem.getSkipInfo();
		// The header is the attitude label, followed by one space and the skip text when that text
		// is non-empty.
		String text = matchAttitude(templateItem);
		if(skipInfo != null && !"".equals(skipInfo)){
			text += " " +skipInfo;
		}
		TextView attitude = (TextView) view.getView(R.id.tv_flowopin_attitude);
		attitude.setVisibility(View.VISIBLE);
		attitude.setText(text);
		
		// Only the attitude label is measured, not the appended skip text, so the name width below
		// reserves room for the label alone.
		int attitudeLen = (int)(attitude.getPaint().measureText(matchAttitude(templateItem)));
		
		TextView name = (TextView) view.getView(R.id.tv_flowopin_name);
		String startMember = templateItem.getStartMemberName();
		name.setText(startMember);
		
		Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
		// The name is limited to three quarters of the display width less 20, minus the label
		// width and 250 px; on a 1080 px display, (1080 - 20) * 3 / 4 = 795, and with a 120 px
		// label the name gets at most 425 px.
		int width3Qu = ((display.getWidth() - 20)) * 3 / 4;
		name.setMaxWidth(width3Qu - attitudeLen - 250);
		
		// From server 5.6.3, a start member name containing the marker text moves the header to
		// the second attitude view and hides the first; otherwise the second is emptied and
		// hidden.
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0){
			TextView attitude2 = (TextView) view.getView(R.id.tv_flowopin_attitude2);
			if(startMember.contains("代处理")){
				attitude2.setVisibility(View.VISIBLE);
				attitude.setVisibility(View.GONE);
				attitude2.setText(text);
			}else{
				attitude2.setText("");
				attitude2.setVisibility(View.GONE);
				attitude.setVisibility(View.VISIBLE);
			}
		}
		
		AsyncImageView imgHandler = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
		// The avatar is keyed by the start member's ID as text together with the opinion's icon
		// data.
		imgHandler.setHandlerInfo(templateItem.getStartMemberID() + "", templateItem.getIcon());
		//用于listView的Focus效果
		imgHandler.setFocusable(true);
		
		TextView datetime = (TextView) view.getView(R.id.tv_flowopin_datetime);
		// The stored date text is parsed and shown relative to now; text that fails to parse is
		// shown unchanged.
		datetime.setText(convertDate(templateItem.getCreateDate(), aContext));
		
		HtmlTextView content = (HtmlTextView) view.getView(R.id.tv_flowopin_content);
		content.setVisibility(View.VISIBLE);
		TextView contentHide = (TextView) view.getView(R.id.tv_flowopin_content_hide);
		contentHide.setVisibility(View.GONE);
		
		boolean isHide = templateItem.isHidden();
		boolean isShowHide = templateItem.isShowHiddenStyle();
		String opinionContent = templateItem.getContent();
		boolean isRichText = false;
		if(opinionContent != null && !opinionContent.equals("")){
			// Color spans become font tags that the HTML view renders: <span
			// style="color:#aabbcc;">ok</span> becomes <font color="#aabbcc">ok</font>. The lazy
			// group takes the nearest closing tag, and "." does not cross line breaks.
			if(opinionContent.contains("<span style=")){
				opinionContent = opinionContent.replaceAll("<span style=\"color:(#[a-fA-F\\d]{6})?;\">(.*?)</span>", "<font color=\"$1\">$2</font>");
				isRichText = true;
			}
			
			// A paragraph tag also switches rendering to HTML, even when there are no color spans.
			if(opinionContent.contains("<p>")){
				isRichText = true;
			}
		}else{
			opinionContent = "";
		}
		// With the hidden style, a hidden opinion shows only the bracketed label in the plain
		// view; a visible one shows the label in front of its content through the HTML view,
		// whether or not the content is rich text.
		if(isShowHide){
			contentHide.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			if(isHide){
				contentHide.setText("["+fragment.getString(R.string.common_hide)+"]");
			}else{
				contentHide.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				content.setHtmlFromString("[" + fragment.getString(R.string.common_hide) + "]" + opinionContent,
						new HtmlTextView.LocalImageGetter());
			}
		}else if(opinionContent != null && !opinionContent.equals("")){
			// Plain content goes through setText so its markup characters appear as they are; rich
			// content goes through the HTML renderer with local images.
			if(!isRichText){
				content.setText(opinionContent);
			}else{
				content.setHtmlFromString(opinionContent,
						new HtmlTextView.LocalImageGetter());
			}
		}else{
			content.setVisibility(View.GONE);
		}
			
		
		TextView fromClient = (TextView) view.getView(R.id.tv_flowopin_fromclient);
		// Flow state 0 hides the source line; other states leave its visibility as it was.
		if(flowState == 0){
			fromClient.setVisibility(View.GONE);
		}
        ContactRequestToView.showContatCard(imgHandler,templateItem.getStartMemberID());

        String s = templateItem.getFromInfo();
        // A null source text leaves the view's current text untouched.
        if(s != null){
        	fromClient.setText(Html.fromHtml(s));
        }
		
		List<MComment> comments = templateItem.getCommentList();
		List<MAttachment> attachments = templateItem.getAttachmentList();
		List<MAssociateDocument> associates = templateItem.getAssociateDocumentList();
		
		// Each comment becomes its own inflated view; only the last one is flagged so that its
		// separator is hidden.
		if(comments != null && comments.size() > 0){
			commentView.setVisibility(View.VISIBLE);
			for (int i = 0; i < comments.size(); i++) {
				MComment comment = comments.get(i);
				if(i == comments.size()-1){
					commentView.addView(setCommentView(aContext, baseObjectID, comment, true));
				}else{
					commentView.addView(setCommentView(aContext, baseObjectID, comment, false));
				}
			}
		}else{
			commentView.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Here too the bottom margin goes on every attachment and associated-document view except
		// the last one.
		params.bottomMargin = 10;
		if(attachments == null || attachments.size() <= 0){
			attView.setVisibility(View.GONE);
		}else{
			attView.setVisibility(View.VISIBLE);
			for (int i = 0; i < attachments.size(); i++) {
				if(i == attachments.size()-1){
					attView.addView(setAttView(attachments.get(i)));
				}else{
					attView.addView(setAttView(attachments.get(i)),params);
				}
			}
		}
		// A hidden opinion under the hidden style hides its attachments after they were added, so
		// the views exist but are not shown.
		if(isShowHide && isHide){
			attView.setVisibility(View.GONE);
		}
		if(associates == null || associates.size() <= 0){
			assView.setVisibility(View.GONE);
		}else{
			assView.setVisibility(View.VISIBLE);
			for (int i = 0; i < associates.size(); i++) {
				if(i == associates.size()-1){
					assView.addView(setAssoView(baseObjectID,associates.get(i)));
				}else{
					assView.addView(setAssoView(baseObjectID,associates.get(i)),params);
				}
			}
		}
		if(isShowHide && isHide){
			assView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflates one standalone attachment view with icon, title, size, download marker and popup
	 * click; setSuppAdapter, setOpinionView and the comment and meeting helpers all use it.
	 */
	private View setAttView(final MAttachment attachment){
		View commAttView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_common_attre, null);
		String suffix = attachment.getSuffix();
		String name = attachment.getName();
		// Without a suffix it is taken from the name after the last dot and lowercased, so
		// "Plan.DOCX" gives "docx"; a name with no dot gives lastIndexOf -1, and the whole name
		// lowercased becomes the suffix.
		if(suffix == null){
			suffix = name.substring(name.lastIndexOf(".")+1).toLowerCase();
		}else{
			suffix = suffix.toLowerCase();
		}
		ImageView icon = (ImageView)commAttView.findViewById(R.id.iv_commonatt_icon);
		icon.setImageResource(ArchiveUtils.matchAttIcon(suffix));
		TextView title = (TextView)commAttView.findViewById(R.id.tv_commonatt_title);
		if(suffix == null){
			title.setText(name);
		}else if(name.contains(suffix)){
			title.setText(name);
		}else{
			title.setText(name+"."+suffix);
		}
		TextView size =  (TextView)commAttView.findViewById(R.id.tv_commonatt_size);
		size.setText(AssDocumentUtils.handleAttSize(attachment.getSize()));
		ImageView download =  (ImageView)commAttView.findViewById(R.id.iv_commonatt_download);
		if(attachment.getReference() == -1){
			download.setVisibility(View.GONE);
		}else{
			download.setVisibility(View.VISIBLE);
		}	
		// The whole inflated view opens the popup, using the from field as it is at click time.
		commAttView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AttUeUtils.popWindow4Att((BaseActivity)fragment.getActivity(), v, attachment, from);
			}});
		return commAttView;
	}
	/**
	 * Inflates one associated-document view whose click opens the document through its
	 * AttDocManager handler with the given owning ID.
	 */
	private View setAssoView(final String baseObjectID,final MAssociateDocument assoDoc){
		View commAssoView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_common_assre, null);			
		ImageView icon = (ImageView)commAssoView.findViewById(R.id.iv_commonassre_icon);
		MString mass = new MString();
		icon.setImageResource(AssDocumentUtils.matchAssoIcon(assoDoc,fragment.getActivity(),mass));
		// Each built view overwrites the shared type field with its own icon-matching result.
		assoType = mass.getValue();
		TextView title = (TextView)commAssoView.findViewById(R.id.tv_commonassre_title);
		title.setText(assoDoc.getName());
		commAssoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AttDocInterface att = AttDocManager.getManager(assoDoc);
				// The source code passed here is the fixed value 6, not the from field.
				att.showContent(fragment.getActivity(), baseObjectID, assoDoc, 6);
			}});
		return commAssoView;
	}
	/**
	 * Inflates one nested opinion comment with its author, avatar, relative date, plain-text
	 * content, source line, attachments and associated documents, and hides the separator on the
	 * last comment.
	 */
	@SuppressWarnings("deprecation")
	private View setCommentView(final Context context, final String baseObjectID,final MComment comment, boolean isLast){
		View commentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_flow_zdopinion, null);
		
		LinearLayout attView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_ass);
		assView.removeAllViews();
		TextView writer = (TextView) commentView.findViewById(R.id.tv_flowzdopin_name);
		writer.setText(comment.getStartMemberName());
		
		AsyncImageView imgHandler = (AsyncImageView) commentView.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo(comment.getStartMemberID() + "", comment.getIcon());
        ContactRequestToView.showContatCard(imgHandler,comment.getStartMemberID());
        
		TextView datetime = (TextView) commentView.findViewById(R.id.tv_flowzdopin_datetime);
		datetime.setText(convertDate(comment.getCreateDate(), context));
		
		TextView content = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content);
		content.setVisibility(View.VISIBLE);
		TextView contentHide = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content_hide);
		contentHide.setVisibility(View.GONE);
		String strContent = comment.getContent();
		boolean isHide = comment.isHidden();
		boolean isShowHide = comment.isShowHiddenStyle();
		// Under the hidden style, both cases use the plain hide view: a hidden comment shows only
		// the bracketed label, and a visible one shows the label followed by its content.
		if(isShowHide){
			content.setVisibility(View.GONE);
			contentHide.setVisibility(View.VISIBLE);
			if(isHide){
				contentHide.setText("["+fragment.getString(R.string.common_hide)+"]");
			}else{
				contentHide.setText("["+fragment.getString(R.string.common_hide)+"]"+strContent);
			}
		}else{
			content.setText(strContent);
		}
		TextView fromClient = (TextView) commentView.findViewById(R.id.tv_flowzdopin_fromclient);
		
		String s = comment.getFromInfo();
        if(s != null){
        	fromClient.setText(Html.fromHtml(s));
        }
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 10;
		List<MAttachment> atts = comment.getAttachmentList();
		if(atts == null || atts.size() <= 0){
			attView.setVisibility(View.GONE);
		}else{
			attView.setVisibility(View.VISIBLE);
			for (int i = 0; i < atts.size(); i++) {
				// Unlike the opinion rows, every attachment and associated-document view here gets
				// the bottom margin, including the last one.
				attView.addView(setAttView(atts.get(i)),params);
			}
		}
		if(isShowHide && isHide){
			attView.setVisibility(View.GONE);
		}
		List<MAssociateDocument> assDocs = comment.getAssociateDocumentList();
		if(assDocs == null || assDocs.size() <= 0){
			assView.setVisibility(View.GONE);
		}else{
			assView.setVisibility(View.VISIBLE);
			for (int i = 0; i < assDocs.size(); i++) {
				assView.addView(setAssoView(baseObjectID,assDocs.get(i)),params);
			}
		}
		if(isShowHide && isHide){
			assView.setVisibility(View.GONE);
		}
		ImageView ivSeparator = (ImageView) commentView.findViewById(R.id.iv_flowzdopin_sep);
		// The separator line between comments is hidden only under the last comment.
		if(isLast){
			ivSeparator.setVisibility(View.GONE);
		}else{
			ivSeparator.setVisibility(View.VISIBLE);
		}
		return commentView;
	}
	
	/**
	 * Maps attitude codes 0 to 7 to their string resources; any other code returns an empty
	 * string, which leaves the header empty apart from any skip text.
	 */
	private String matchAttitude(final MOpinion opinion){
		String attitude = "";
		switch(opinion.getAttitude()){
			case 0://支持
				attitude = fragment.getString(R.string.coll_attitude_agree);
				break;
			case 1://反对
				attitude = fragment.getString(R.string.coll_attitude_disagree);
				break;
			case 2://撤消
				attitude = fragment.getString(R.string.coll_attitude_revoke_flow);
				break;
			case 3://阅读
				attitude = fragment.getString(R.string.coll_attitude_read);
				break;
			case 4://回退
				attitude = fragment.getString(R.string.coll_attitude_ht);
				break;
			case 5://暂存待办
				attitude = fragment.getString(R.string.coll_attitude__zcdb);
				break;
			case 6:
				attitude = fragment.getString(R.string.coll_attitude_zz);
				break;
			case 7://超期跳过
				attitude = fragment.getString(R.string.coll_attitude_overTime_skip);
				break;
		}
		return attitude;
	}
	private String convertDate(String strDate,Context aContext){
		// A new formatter is created on every call, and text must match "yyyy-MM-dd HH:mm" exactly
		// to be turned into a relative date.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			strDate =  TransitionDate.getDaysBeforeNow(format.parse(strDate), aContext);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}
	
	/**
	 * Callback for checkFileDownload; exactly one of the two methods runs after the archive lookup
	 * succeeds.
	 */
	private interface IArchivePermission{
		void havePermission();
		void haveNoPermission();
	}
	
	
	//以下是会议意见列表
	@Override
	public ArrayListAdapter<MeetingAttendeeInfo> getAttendeeInfoAdapter(final List<MeetingAttendeeInfo> attendeeInfoList, final List<MMeetingReplySate>  replyList, final int from) {
		// Draws meeting detail rows; the from parameter hides the field of the same name, so the
		// label and intent extras use the caller's value.
		final Context context = fragment.getActivity();
		TArrayListAdapter<MeetingAttendeeInfo> attendeeAdapter = new TArrayListAdapter<MeetingAttendeeInfo>(
				context);
		attendeeAdapter.setLayout(R.layout.view_meeting_detail_info);
		attendeeAdapter.addListData(attendeeInfoList);
		attendeeAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MeetingAttendeeInfo>() {
			@Override
			public void OnDrawViewEx(final Context aContext, final MeetingAttendeeInfo templateItem, ViewGropMap view,
					int aIndex) {
				TextView time = (TextView) view.getView(R.id.tv_meeting_detail_info_time);
				time.setText(templateItem.getMeetingDate());
				
				TextView attendeeLabel = (TextView) view.getView(R.id.tv_meeting_detail_info_attendeeLabel);
				// Only from 2 replaces the attendee label; all other values keep the layout's
				// text.
				if(from == 2){
					attendeeLabel.setText(context.getString(R.string.conference_real_conferenceAttendersWithColon));
				}
				TextView attendee = (TextView) view.getView(R.id.tv_meeting_detail_info_attendee);
				attendee.setText(templateItem.getMeetingAttendee());
				attendee.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, MeetingReplyActivity.class);
							String replyListStr = null;
							try {
								 // The reply states are serialized to JSON for the next screen; a
								 // serialization failure is ignored and a null "member" extra is
								 // sent.
								 replyListStr = JSONUtil.writeEntityToJSONString(replyList);
							} catch (M1Exception ex) {}
							intent.putExtra("member", replyListStr);
							intent.putExtra("type", 1);
							// "attendeeFrom" is added only for from 1 or 2; other values send no
							// such extra.
							switch(from){
								case 1:
									intent.putExtra("attendeeFrom",1);
									break;
								case 2:
									intent.putExtra("attendeeFrom",2);
									break;
								default:
									break;
							}
							context.startActivity(intent);
					}
				});
				TextView room = (TextView) view.getView(R.id.tv_meeting_detail_info_room);
				room.setText(templateItem.getMeetingRoom());
				
				TextView host = (TextView) view.getView(R.id.tv_meeting_detail_info_host);
				host.setText(templateItem.getMeetingHost());
				
				TextView recorder = (TextView) view.getView(R.id.tv_meeting_detail_info_recorder);
				recorder.setText(templateItem.getMeetingRecorder());
			}
		});
		return attendeeAdapter;
	}
	
	
	/**
	 * Draws meeting replies with the shared opinion layout, hides the reply button in closed or
	 * read-only contexts, and opens the re-opinion screen with proxy details when a proxy is set.
	 */
	@Override
	public ArrayListAdapter<MMeetingReply> getMeetingReplyAdapter(final MMeetingDetail meetingDetail, final int meetingFrom,final BaseActivity baseActivity) {
		TArrayListAdapter<MMeetingReply> meetingOpinionAdapter = new TArrayListAdapter<MMeetingReply>(fragment.getActivity());
		meetingOpinionAdapter.setLayout(R.layout.view_flow_opinion);
		meetingOpinionAdapter.addListData(meetingDetail.getmMeetingReplys().getDataList());	
		meetingOpinionAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MMeetingReply>(){
			@Override
			public void OnDrawViewEx(final Context aContext, final MMeetingReply templateItem,  final ViewGropMap view, int aIndex) {
				
				setMeetingReplyView(aContext, templateItem, view);
				 
				Button reply = (Button) view.getView(R.id.btn_flowopin_reply);
				reply.setVisibility(View.VISIBLE);
				// Meeting state 30, or a source of 5, 6, 8, 9 or 10, makes the button INVISIBLE,
				// so it keeps its space in the layout; every other case shows it.
				if(meetingDetail.getMeetingState() == 30 
							||meetingFrom == 6
							|| meetingFrom == 5
							|| meetingFrom == 9
							|| meetingFrom == 8
							|| meetingFrom == 10){
					reply.setVisibility(View.INVISIBLE);
				}else{
					reply.setVisibility(View.VISIBLE);
				}
				
				reply.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						 intent.setClass(aContext, MeetingReopinionActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putLong("meetingId", templateItem.getMeetingId());
						 bundle.putLong("replyId", templateItem.getReplyId());
						 bundle.putLong("replyUserId", templateItem.getReplyUserId());
						 // Proxy name, ID and icon are added only when the proxy ID is not -1; the
						 // icon is serialized to JSON, and an empty string is sent if that fails.
						 if(meetingDetail.getProxyId() != -1L){
							 bundle.putString("proxyName", meetingDetail.getProxyName()); 
							 bundle.putLong("proxyId", meetingDetail.getProxyId());
							String proxyIconObj = "";
							try {
								proxyIconObj = JSONUtil.writeEntityToJSONString(meetingDetail.getProxyUserIcon());
							} catch (M1Exception e) {
								e.printStackTrace();
							}
							bundle.putString("proxyIcon", proxyIconObj); 
						 }
						 bundle.putInt("from", meetingFrom);  
						 intent.putExtra("data", bundle);
						 // Request code 10005 identifies this screen's result to the calling
						 // activity.
						 baseActivity.startActivityForResult(intent,10005);
					}});
			}});	
		return meetingOpinionAdapter;
	}

	
	/**
	 * Fills one meeting reply row: feedback label, width-limited name, avatar, relative look time,
	 * content, source line, nested reply comments, attachments and associated documents; praise
	 * views are always hidden.
	 */
	private void setMeetingReplyView(final Context aContext, final MMeetingReply meetingReply,final ViewGropMap view ){
		LinearLayout attView = (LinearLayout) view.getView(R.id.ll_flowipin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) view.getView(R.id.ll_flowipin_ass);
		assView.removeAllViews();
		LinearLayout commentView = (LinearLayout) view.getView(R.id.ll_flowopin_zd);
		commentView.removeAllViews();
		
		/** 意见头 */
		TextView attitude = (TextView) view.getView(R.id.tv_flowopin_attitude);
		// An empty feedback label, from an unknown flag, hides the header view entirely.
		String attitudeStr = getMeetingFeedbackState(meetingReply.getFeedbackFlag());
		attitude.setText(attitudeStr);
		if(attitudeStr.length() == 0){
			attitude.setVisibility(View.GONE);
		}else{
			attitude.setVisibility(View.VISIBLE);
		}
		int attitudeLen = (int)(attitude.getPaint().measureText(attitudeStr));
		
		TextView name = (TextView) view.getView(R.id.tv_flowopin_name);
		name.postInvalidate();
		String replyName = meetingReply.getReplyName();
		name.setText(replyName);
		
		Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
		int width3Qu = ((display.getWidth() - 20)) * 3 / 4;
		// The name keeps a 60 px allowance here instead of 250; on a 1080 px display with an 80 px
		// label the limit is 795 - 80 - 60 = 655 px.
		name.setMaxWidth(width3Qu - attitudeLen - 60);
		
		view.getView(R.id.iv_praise_reply).setVisibility(View.GONE);
		view.getView(R.id.tv_num_praise).setVisibility(View.GONE);
		
		AsyncImageView imgHandler = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo(meetingReply.getReplyUserId() + "", meetingReply.getIcon());
		 ContactRequestToView.showContatCard(imgHandler,meetingReply.getReplyUserId());
		
		TextView datetime = (TextView) view.getView(R.id.tv_flowopin_datetime);
		// The look time is parsed and shown relative to now through convertDate; text that fails
		// to parse is shown as is.
		datetime.setText(convertDate(meetingReply.getLookTime(), aContext));
		
		TextView content = (TextView) view.getView(R.id.tv_flowopin_content);
		content.setVisibility(View.VISIBLE);
		String contentStr = meetingReply.getContent();
		if(contentStr != null && !contentStr.equals("")){
			content.setText(contentStr);
		}else{
			content.setVisibility(View.GONE);
		}
			
		TextView contentHide = (TextView) view.getView(R.id.tv_flowopin_content_hide);
		contentHide.setVisibility(View.GONE);
			
		TextView fromClient = (TextView) view.getView(R.id.tv_flowopin_fromclient);
		// A source of "pc" clears the source line; any other source shows the send-from label.
		if(meetingReply.getSource().equals("pc")){
			fromClient.setText("");
		}else{
			fromClient.setText(fragment.getString(R.string.common_sendFrom));
		}
        
		List<MMeetingReplyComment> comments = meetingReply.getmMeetingReplyCommentList();
		List<MAttachment> attachments = meetingReply.getAttachmentList();
		List<MAssociateDocument> associates = meetingReply.getAssociateDocumentList();
		
		if(comments != null && comments.size() > 0){
			commentView.setVisibility(View.VISIBLE);
			int size = comments.size();
			for (int i = 0; i < size; i++) {
				MMeetingReplyComment comment = comments.get(i);
				if(i == size-1){
					commentView.addView(setMeetingReplyCommentView(aContext, comment, true));
				}else{
					commentView.addView(setMeetingReplyCommentView(aContext, comment, false));
				}
			}
		}else{
			commentView.setVisibility(View.GONE);
		}
		
		// Attachments here are added without margins, and the container is made visible inside the
		// loop.
		if(attachments != null && attachments.size() > 0){
				for (MAttachment attachment : attachments) {
					attView.setVisibility(View.VISIBLE);
					attView.addView(setAttView(attachment));
				}
		}else{
			attView.setVisibility(View.GONE);
		}
		if(associates != null && associates.size() > 0){
			assView.setVisibility(View.VISIBLE);
			// This writes the shared baseObjectID field, which the praise request in
			// setOpinionView also reads, so drawing a meeting reply changes the subject sent by a
			// later praise tap.
			baseObjectID = meetingReply.getMeetingId() + "";
			for (MAssociateDocument assoDoc : associates) {
				assView.addView(setAssoView(baseObjectID, assoDoc));
			}
		}else{
			assView.setVisibility(View.GONE);
		}
	
	}
	
	
	/**
	 * Maps feedback flags -1, 0 and 1 to their labels; any other flag returns an empty string.
	 */
	private String getMeetingFeedbackState(int feedbackFlag){
		String string = "";
		switch (feedbackFlag) {
			case -1:
				string = fragment.getString(R.string.conference_undete);
				break;
			case 0:
				string = fragment.getString(R.string.conference_unjoin);
				break;
			case 1:
				string = fragment.getString(R.string.conference_join);
				break;
			default:
				break;
		}
		return string;
	}

	
	/**
	 * Inflates one nested meeting reply comment; it mirrors setCommentView but reads its hidden
	 * flags and source from the meeting comment object.
	 */
	private View setMeetingReplyCommentView(final Context context,final MMeetingReplyComment comment, boolean isLast){
		View commentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_flow_zdopinion, null);
		
		LinearLayout attView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_ass);
		assView.removeAllViews();
		TextView writer = (TextView) commentView.findViewById(R.id.tv_flowzdopin_name);
		writer.setText(comment.getReplyName());
		
		AsyncImageView imgHandler = (AsyncImageView) commentView.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo(comment.getCreateUserId() + "", comment.getIcon());
        ContactRequestToView.showContatCard(imgHandler,comment.getCreateUserId());
		
        
		TextView datetime = (TextView) commentView.findViewById(R.id.tv_flowzdopin_datetime);
		datetime.setText(convertDate(comment.getCreateDate(), context));
		
		TextView content = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content);
		content.setVisibility(View.VISIBLE);
		TextView contentHide = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content_hide);
		contentHide.setVisibility(View.GONE);
		String strContent = comment.getContent();
		// isHiddenFlag chooses the hidden style and getPersonHiddenFlag chooses whether the
		// content is left out under it.
		boolean isShowHide = comment.isHiddenFlag();
		boolean isHide = comment.getPersonHiddenFlag();
		if(isShowHide){
			content.setVisibility(View.GONE);
			contentHide.setVisibility(View.VISIBLE);
			if(isHide){
				contentHide.setText("["+fragment.getString(R.string.common_hide)+"]");
			}else{
				contentHide.setText("["+fragment.getString(R.string.common_hide)+"]"+strContent);
			}
		}else{
			content.setText(strContent);
		}
		
		TextView fromClient = (TextView) commentView.findViewById(R.id.tv_flowzdopin_fromclient);
		// A source of "pc" leaves the line empty; any other source shows the send-from label.
		if(comment.getSource().equals("pc")){
			fromClient.setText("");
		}else{
			fromClient.setText(fragment.getString(R.string.common_sendFrom));
		}
		
		List<MAttachment> atts = comment.getAttachmentList();
		if(atts == null || atts.size() <= 0){
			attView.setVisibility(View.GONE);
		}else{
			attView.setVisibility(View.VISIBLE);
			for (MAttachment attachment : atts) {
				attView.addView(setAttView(attachment));
			}
		}
		if(isShowHide && isHide){
			attView.setVisibility(View.GONE);
		}
		List<MAssociateDocument> assDocs = comment.getAssociateDocumentList();
		if(assDocs == null || assDocs.size() <= 0){
			assView.setVisibility(View.GONE);
		}else{
			assView.setVisibility(View.VISIBLE);
			// Like the reply helper, this overwrites the shared baseObjectID field with the
			// comment's meeting ID.
			baseObjectID = comment.getMeetingId() + "";
			for (MAssociateDocument assDoc : assDocs) {
				assView.addView(setAssoView(baseObjectID,assDoc));
			}
		}
		if(isShowHide && isHide){
			assView.setVisibility(View.GONE);
		}
		ImageView ivSep = (ImageView) commentView.findViewById(R.id.iv_flowzdopin_sep);
		if(isLast){
			ivSep.setVisibility(View.GONE);
		}else{
			ivSep.setVisibility(View.VISIBLE);
		}
		return commentView;
	}
	
	
	
	
	/**日程列表*/
	@Override
	public ArrayListAdapter<MCalReply> getReplyAdapterForCal(Object object,final BaseActivity baseActivity) {
		// Casts the object to MCalEvent and draws its calendar replies; reply visibility comes
		// from the shared flow state, which this method does not set, and no click handler is
		// attached.
		TArrayListAdapter<MCalReply> opinionAdapter = new TArrayListAdapter<MCalReply>(fragment.getActivity());
		opinionAdapter.setLayout(R.layout.view_flow_opinion);
		MCalEvent edocSummary = (MCalEvent)object;		
			opinionAdapter.addListData(edocSummary.getCalReplies().getDataList());
		opinionAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MCalReply>(){
			@Override
			public void OnDrawViewEx(final Context aContext, final MCalReply templateItem,  final ViewGropMap view, int aIndex) {
				
				setOpinionViewForCal(aContext, templateItem, view);
				Button reply = (Button) view.getView(R.id.btn_flowopin_reply);
				reply.setVisibility(View.VISIBLE);
				// Only a shared flow state of 2 left by an earlier getReplyAdapter call shows the
				// button; the default 0 and all other values hide it.
				if(flowState == 2){
					reply.setVisibility(View.VISIBLE);
				}else if(flowState == 0){
					reply.setVisibility(View.GONE);
				}else{
					reply.setVisibility(View.GONE);
				}
			}});	
		return opinionAdapter;
	}
	
	/**
	 * Fills one calendar reply row with the replier's name and avatar, an absolute date, and
	 * content as plain text; the attitude, source line and all praise views are hidden.
	 */
	private void setOpinionViewForCal(final Context aContext, final MCalReply templateItem,final ViewGropMap view){
		LinearLayout attView = (LinearLayout) view.getView(R.id.ll_flowipin_att);
		attView.removeAllViews();
		LinearLayout assView = (LinearLayout) view.getView(R.id.ll_flowipin_ass);
		assView.removeAllViews();
		
		LinearLayout commentView = (LinearLayout) view.getView(R.id.ll_flowopin_zd);
		commentView.removeAllViews();
	
		/** 意见头 */  
		TextView name = (TextView) view.getView(R.id.tv_flowopin_name);
		name.setText(templateItem.getReplier().getMemberName());
		TextView fromClient = (TextView) view.getView(R.id.tv_flowopin_fromclient);
	
			// Both branches hide the source line, so calendar rows never show it.
			if(flowState == 0){
				fromClient.setVisibility(View.GONE);
			}else{
					fromClient.setVisibility(View.GONE);
			}
		
		AsyncImageView imgHandler = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo(templateItem.getReplier().getMemberId() + "", templateItem.getReplier().getIcon());

		TextView datetime = (TextView) view.getView(R.id.tv_flowopin_datetime);
		// Unlike the opinion rows, the reply date is shown in absolute "yyyy-MM-dd HH:mm" form,
		// not relative to now.
		datetime.setText(TransitionDate.DateToStr(templateItem.getReplyDate(), "yyyy-MM-dd HH:mm"));
		
		TextView attitude = (TextView) view.getView(R.id.tv_flowopin_attitude);
		attitude.setVisibility(View.GONE);
		
		TextView content = (TextView) view.getView(R.id.tv_flowopin_content);
		content.setVisibility(View.VISIBLE);
		TextView contentHide = (TextView) view.getView(R.id.tv_flowopin_content_hide);
		contentHide.setVisibility(View.GONE);
		
		ImageView praise = (ImageView) view.getView(R.id.iv_flowopin_praise);
		praise.setVisibility(View.GONE);
		TextView praiseNum = (TextView) view.getView(R.id.tv_num_praise);
		praiseNum.setVisibility(View.GONE);
		ImageView ivPraise  = (ImageView) view.getView(R.id.iv_praise_reply);
		ivPraise.setVisibility(View.GONE);
		
		String opinionContent = templateItem.getContent();
		content.setText(opinionContent);
	}

	/**
	 * Produces an adapter with at most one row, the event's source link; an event without a source
	 * gets an empty adapter and no row is drawn.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public ArrayListAdapter<MCalEvent> getAssContentAdapterForCal(final MCalEvent cal,final BaseActivity baseActivity) {
		TArrayListAdapter<MCalEvent> attAdapter = new TArrayListAdapter<MCalEvent>(fragment.getActivity());
		attAdapter.setLayout(R.layout.view_common_att);
		// 有关联来源时才显示
		if(cal.getSourceID() != 0 && cal.getSourceDesc() != null){
			// The row is added only when the source ID is non-zero and the source description is
			// present.
			attAdapter.add(cal);
		}
		attAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MCalEvent>(){
			@Override
			public void OnDrawViewEx(Context aContext, final MCalEvent templateItem, ViewGropMap view, int aIndex) {
				
				ImageView icon = (ImageView)view.getView(R.id.iv_commonatt_icon);
				// Source types 1, 2, 3 and 19 have icons; for any other type the resource stays 0.
				int drawableID =0;
				switch (templateItem.getSourceType()) {
					case 1:// 标识协同
						drawableID = R.drawable.ic_col_48;
						break;
					case 2://标识计划
						drawableID = R.drawable.ic_plan_48;
						break;
					case 3://日程
						drawableID = R.drawable.ic_schedule_48;
						break;
					case 19://公文
						drawableID = R.drawable.ic_off_doc_48;
						break;
				}
				icon.setImageResource(drawableID);
				
				TextView name = (TextView)view.getView(R.id.tv_commonatt_title);
				TextView size =  (TextView)view.getView(R.id.tv_commonatt_size);
				// The type text is built, but the size view that receives it is then hidden.
				String text = fragment.getString(R.string.Schedule_Association_Content);
				if(templateItem.getSourceType() == 1){
					text = text + "     " + fragment.getString(R.string.Menu_Collaboration);
				}else if(templateItem.getSourceType() == 3){
					text = text + "     " + fragment.getString(R.string.Schedule_Event_Self);
				}else if(templateItem.getSourceType() == 2){
					text = text + "     " + fragment.getString(R.string.Schedule_Plan);
				}else if(templateItem.getSourceType() == 19){
					text = text + "     " + fragment.getString(R.string.Menu_EDoc);
				}
				size.setText(text);
				size.setVisibility(View.GONE);
				
				String title = templateItem.getSourceDesc();
				name.setText(title);
				LinearLayout linear = (LinearLayout)view.getView(R.id.ll_common_att);
				linear.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// View types 1 and 2 make the click do nothing; for other types the click
						// opens the source by type, and unknown types also do nothing.
						if(templateItem.getCanNotViewType() == 1 ||	templateItem.getCanNotViewType() == 2){
				    		return;
				    	}
						switch (templateItem.getSourceType()) {
						case 1://协同
							Intent intent = new Intent();
							intent.setClass(fragment.getActivity(),
									FlowShowActivity.class);
							Bundle bundle = new Bundle();
							// A collaboration source opens the flow screen with the event ID as
							// the base object ID, the source ID as the affair ID, -1 as the
							// summary ID, and source code 14.
							bundle.putString(FlowShowFragment.C_iFlow_BaseObjectID, templateItem.getCalEventId()+"");
							bundle.putLong(FlowShowFragment.C_iFlow_AffairID, templateItem.getSourceID());
							bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1);
							bundle.putString(FlowShowFragment.C_iFlow_Title, templateItem.getSourceDesc());
							bundle.putInt(FlowShowFragment.C_iFlow_From, 14);
							intent.putExtra("data", bundle);
							fragment.getActivity().startActivity(intent);
							break;
						// Plan sources cannot be opened here and only show a notice.
						case 2://计划
							((ActionBarBaseActivity) fragment.getActivity())
								.sendNotifacationBroad(fragment
										.getString(R.string.Schedule_Plan_Can_Not_Be_Show));
							break;
						case 3://日程
							// Calendar sources open the event screen with the source ID and the
							// event subject as its title.
							Intent in=new Intent();
							in.setClass(fragment.getActivity(), ShowCalendarActivity.class);
							in.putExtra("id", templateItem.getSourceID());
							in.putExtra("title",templateItem.getSubject());
							fragment.getActivity().startActivity(in);
							break;
						case 19://公文
							// Edoc sources open the edoc screen with the source ID as the affair
							// ID, -1 for the edoc ID and "-1" for the archive ID, and source code
							// 5.
							Intent intentDoc = new Intent();
							intentDoc.setClass(fragment.getActivity(),EdocShowActivity.class);
							Bundle bundleDoc = new Bundle();
							bundleDoc.putInt(EdocShowFragment.C_iEdoc_From, 5);
							bundleDoc.putLong(EdocShowFragment.C_iEdoc_AffairID, templateItem.getSourceID());
							bundleDoc.putLong(EdocShowFragment.C_iEdoc_EdocID, -1);
							bundleDoc.putString(EdocShowFragment.C_iEdoc_ArchiveID, "-1");
							intentDoc.putExtra("data", bundleDoc);
							fragment.getActivity().startActivity(intentDoc);
							break;
						}
					}});
			}});
		return attAdapter;	
	}
	
	/**
	 * Vibrates the device for 100 ms when the vibrator service is available; when getSystemService
	 * returns null, nothing happens.
	 */
	private void setVibrator(){
		Vibrator vibrator = (Vibrator)fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);  
    	if(vibrator != null){
    		vibrator.vibrate(100);  
    	}
		
 	}
	
}
