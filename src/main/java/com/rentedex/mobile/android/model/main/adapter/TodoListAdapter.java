/*
 * Binds pending to-do items to the rows of a list and turns a tap on a row into either a detail
 * screen or a tip broadcast, chosen by the item's module type. getView reuses rows through a
 * ViewNameHolder kept as the view tag, then fills the sender, time, remaining-time, number,
 * meeting and flag views. The title comes from setTitle, which joins a bracketed module label from
 * setTextView, a color string from getModelColor and exclamation marks for the importance level.
 * For some module types the click listener stores the tapped item in clickItem, which isItemInMap
 * later reads so the row stays shown as read when rebound. isUS, fixed in the constructor, decides
 * whether tip messages put spaces between words.
 */
package com.rentedex.mobile.android.model.main.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.impl.AttDocUtils;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.webview.WebviewActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * List adapter over MPendingListItem rows; rows come from mInflater and getItem, which this class
 * uses without declaring.
 */
public class TodoListAdapter extends ArrayListAdapter<MPendingListItem>{

	/**
	 * Used for both string and color lookups and for starting activities and sending notification
	 * broadcasts, so it must be a live BaseActivity.
	 */
	private BaseActivity context;

	/**
	 * Affair ID to item for rows the user has opened here; entries are only ever added, and a
	 * second tap on the same affair ID overwrites the earlier entry.
	 */
	private Map<Long, MPendingListItem> clickItem;
	
	/**
	 * Read only by the click path and buildTipStr to choose between spaced and unspaced tip text.
	 */
	private boolean isUS = false;
	
	/**
	 * Runs once per adapter, so a locale change while the adapter lives does not update isUS.
	 */
	public TodoListAdapter(BaseActivity context){
		super(context);
		this.context=context;
		this.clickItem = new HashMap<Long, MPendingListItem>();
		// Country codes "GB" and "US" switch tip messages to space-separated words; every other
		// locale joins the words with no spaces.
		String locale=context.getResources().getConfiguration().locale.getCountry();
		if(locale.equals("GB") || locale.equals("US"))
			isUS=true;
	}

	/**
	 * Holds the views looked up once when a row is inflated, so a recycled row skips findViewById
	 * on every bind.
	 */
	public static class ViewNameHolder {
		// 头布局控件
		public LinearLayout llPersonHeade;
		
		// 列表布局控件
		public View v;
		/**
		 * The click listener goes on this inner view, not on the row root v.
		 */
		public View itemv;
		public TextView tvName;
		public TextView tvCrteatTime;
		public ImageView ivRm;
		public TextView tvRm;
		public TextView tvWh;
		public TextView tvModule;
		public TextView tvTitle;
		public View ivMiddleLint;
		public ImageView ivHz;
	    public TextView tvHz;
	    public ImageView ivIsRead;
		public ImageView ivHasAtt;
		public AsyncImageView ivHandler;
		public ImageView ivLevle;
		public ImageView ivIsBack;
		public ImageView ivIsJion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View v;
		final ViewNameHolder hodler;
		// A fresh row is inflated without attaching to parent, since the list attaches it itself.
		if (convertView == null) {
		    v = mInflater.inflate(R.layout.view_todo_listitem, parent, false);
			hodler = new ViewNameHolder();
			hodler.v = v;
			hodler.itemv = v.findViewById(R.id.rl_todolist_item);
			hodler.tvName = (TextView) v.findViewById(R.id.tv_todolist_name);
			hodler.tvCrteatTime = (TextView) v.findViewById(R.id.tv_todolist_time);
			hodler.ivRm = (ImageView) v.findViewById(R.id.iv_todolist_rem);
			hodler.tvRm = (TextView) v.findViewById(R.id.tv_todolist_rem);
			hodler.tvWh = (TextView) v.findViewById(R.id.tv_todolist_wh);
			hodler.tvModule = (TextView) v.findViewById(R.id.tv_todolist_module);
			hodler.tvTitle = (TextView) v.findViewById(R.id.tv_todolist_title);
			hodler.ivHasAtt = (ImageView) v.findViewById(R.id.iv_todolist_att);
			hodler.ivHandler = (AsyncImageView) v.findViewById(R.id.iv_flowlist_hander);
			hodler.ivIsRead = (ImageView) v.findViewById(R.id.iv_todolist_read);
			hodler.ivLevle=(ImageView) v.findViewById(R.id.iv_todolist_lev);
			hodler.ivIsBack = (ImageView) v.findViewById(R.id.iv_todolist_isback);
			hodler.ivIsJion=(ImageView) v.findViewById(R.id.iv_todolist_isjion);
			hodler.tvHz = (TextView) v.findViewById(R.id.tv_todolist_hh);
			hodler.ivHz = (ImageView) v.findViewById(R.id.iv_todolist_hh);
			hodler.ivMiddleLint = v.findViewById(R.id.img_todolist_mdividing);
			v.setTag(hodler);
		} else {
			v = convertView;
			hodler = (ViewNameHolder) v.getTag();
			// A recycled view with no holder, or with a holder lacking its views, is returned as
			// is and keeps whatever it showed before.
			if (hodler == null) {
				return v;
			} else if (hodler.tvName == null) {
				return v;
			}
		}

		// Only the meeting case below sets this badge, so it is hidden first; otherwise a recycled
		// row could keep a previous meeting's badge.
		hodler.ivIsJion.setVisibility(View.GONE);
		final MPendingListItem listItem = getItem(position);

		// 设置待办事项的发起者名字
		hodler.tvName.setText(listItem.getStartMemberName());
		int moudelType = listItem.getModuleType();
		String moudelTypeName = setTextView(moudelType);
		String moudelTypeColor = getModelColor(moudelType);
		// The remaining-time text drives both the clock icon and the text beside it in the
		// collaboration and document cases.
		String str = listItem.getRemainingTime();
		hodler.tvModule.setText(moudelTypeName);
        // Every branch sets the visibility of tvWh, ivRm and tvRm because a recycled row carries
        // the previous item's state.
        switch (moudelType) {
        /**
         * 协同
         */
        case 1:
        	if(str != null && !"".equals(str)){
    			hodler.ivRm.setVisibility(View.VISIBLE);
    			hodler.tvRm.setVisibility(View.VISIBLE);
    			// Only text exactly equal to the Main_Todo_Term resource gets the overdue icon;
    			// any other non-empty text gets the plain clock icon.
    			if(!str.equals(context.getString(R.string.Main_Todo_Term))){
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time);
    			}else{
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time_overdue);
    			}
    			hodler.tvRm.setText(str);
    		}else{
    			hodler.ivRm.setVisibility(View.GONE);
    			hodler.tvRm.setVisibility(View.GONE);
    		}
        	hodler.tvWh.setVisibility(View.GONE);
        	
        	break;
        /**
         * 公文
         */
    	case 4:
    	// These document types show getDocNumber in tvWh and hide it when the number is null or
    	// empty.
    	case 19:
    	case 21:
    	case 22:
    	case 23:
    	case 24:
    		String num = listItem.getDocNumber();
    		if(num != null && !"".equals(num)){
    			hodler.tvWh.setVisibility(View.VISIBLE);
        		hodler.tvWh.setText(num);
    		}else{
    			hodler.tvWh.setVisibility(View.GONE);
    		}
    		if(str != null && !"".equals(str)){
    			hodler.ivRm.setVisibility(View.VISIBLE);
    			hodler.tvRm.setVisibility(View.VISIBLE);
    			if(!str.equals(context.getString(R.string.Main_Todo_Term))){
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time);
    			}else{
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time_overdue);
    			}
    			hodler.tvRm.setText(str);
    		}else{
    			hodler.ivRm.setVisibility(View.GONE);
    			hodler.tvRm.setVisibility(View.GONE);
    		}
    		
        	break;
    	// Type 20 shows the internal document number instead of getDocNumber.
    	case 20:
    		num = listItem.getDocInternalNumber();
    		if(num != null && !"".equals(num)){
    			hodler.tvWh.setVisibility(View.VISIBLE);
        		hodler.tvWh.setText(num);
    		}else{
    			hodler.tvWh.setVisibility(View.GONE);
    		}
    		if(str != null && !"".equals(str)){
    			hodler.ivRm.setVisibility(View.VISIBLE);
    			hodler.tvRm.setVisibility(View.VISIBLE);
    			if(!str.equals(context.getString(R.string.Main_Todo_Term))){
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time);
    			}else{
    				hodler.ivRm.setImageResource(R.drawable.ic_process_time_overdue);
    			}
    			hodler.tvRm.setText(str);
    		}else{
    			hodler.ivRm.setVisibility(View.GONE);
    			hodler.tvRm.setVisibility(View.GONE);
    		}
    	    break;
    	//会议
    	case 6:
    		// -1 shows one meeting icon, 1 shows the other, and 0, -100 or any other value hides
    		// the badge.
    		int join = listItem.getJoinMeetingState();
    		if(join==0||join==-100){
    			hodler.ivIsJion.setVisibility(View.GONE);
    		}else if(join==-1){
    			hodler.ivIsJion.setVisibility(View.VISIBLE);
    			hodler.ivIsJion.setImageResource(R.drawable.ic_meeting_dd);
    		}else if(join==1){
    			hodler.ivIsJion.setVisibility(View.VISIBLE);
    			hodler.ivIsJion.setImageResource(R.drawable.ic_meeting_cj);
    		}else{
    			hodler.ivIsJion.setVisibility(View.GONE); 
    		}
    		hodler.tvWh.setVisibility(View.GONE);
    		hodler.ivRm.setVisibility(View.GONE);
    		hodler.tvRm.setVisibility(View.GONE);
    		break;
        default:
        	hodler.tvWh.setVisibility(View.GONE);
        	hodler.ivRm.setVisibility(View.GONE);
        	hodler.tvRm.setVisibility(View.GONE);
            break;
        }
        
		//设置创建时间
		hodler.tvCrteatTime.setText(TransitionDate
				.getDaysBeforeNow(listItem.getCreateDate(), context));
		
		// 不同模块的级别data 分别设置
		if(!(moudelType==4||moudelType==19||moudelType==21||moudelType==22||moudelType==23||moudelType==24)){
			// Level maps to the red prefix: 2 gives "!", 3 "!!", 4 "!!!", 5 "!!!!", while 1 and
			// anything else give none; the level image itself stays hidden in every case.
			switch (listItem.getImportLevel()) {
			case 1:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 2:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 3:
				hodler.ivLevle.setVisibility(View.GONE);
				CMPLog.i("todoListAdapter", "加急执行了222");
				setTitle("!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 4:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 5:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!!!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			default:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			}
		}else{
			// The document types take this branch and log their level before the same
			// level-to-prefix mapping.
			int flag = listItem.getImportLevel();
			CMPLog.i("todoListAdapter", "每一个level是"+flag);
			switch (flag) {
			case 1:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 2:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 3:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				CMPLog.i("todoListAdapter", "加急执行了");
				break;
			case 4:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			case 5:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("!!!!", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			default:
				hodler.ivLevle.setVisibility(View.GONE);
				setTitle("", listItem.getName(), moudelTypeName, moudelTypeColor, hodler.tvTitle);
				break;
			}
		}

		//设置回退标识
		if(listItem.isBeBack()){
			hodler.ivIsBack.setVisibility(View.VISIBLE);
		}else{
			hodler.ivIsBack.setVisibility(View.GONE);
		}
		//设置时候有附件
		if(listItem.isHasAttsFlag()){
			// The unread image is set here too, but its visibility is decided by the read check
			// below.
			hodler.ivHasAtt.setVisibility(View.VISIBLE);
			hodler.ivIsRead.setImageResource(R.drawable.ic_unread);
		}else{
			hodler.ivHasAtt.setVisibility(View.GONE);
		}
		//设置是否已读
		if(listItem.isReadFlag()||isItemInMap(listItem)){
			hodler.ivIsRead.setVisibility(View.INVISIBLE);
		}else{
			hodler.ivIsRead.setVisibility(View.VISIBLE);
	        hodler.ivIsRead.setImageResource(R.drawable.ic_unread);
		}
		//事项子状态为13时显示对应标识
		int isFinish = listItem.getAffairSubState();
		// Sub-state 13 shows its own icon in the read-icon slot and wins over the read check,
		// since it runs after it.
		if(isFinish!=0){
			if(isFinish == 13){
				hodler.ivIsRead.setVisibility(View.VISIBLE);
				hodler.ivIsRead.setImageResource(R.drawable.ic_flowlist_zc);
			}
		}
		// A null display list hides the summary; otherwise each entry adds formatted text by its
		// display kind and unknown kinds are skipped.
		List<MListItemDisplayValue> list = listItem.getDisplayValueList();
		if(list != null){
			hodler.ivMiddleLint.setVisibility(View.VISIBLE);
			String replyText = "";
			Iterator<MListItemDisplayValue> it = list.iterator();
			// Entries are joined in list order; for example a reply entry followed by a vote entry
			// gives the reply text, two spaces, then the vote text.
			while (it.hasNext()) {
				MListItemDisplayValue listValue = it
						.next();
				if(MListItemDisplayValue.display_replies.equals(listValue.getDisplay())){
					replyText += String.format(context.getString(R.string.Main_Todo_Reply), listValue.getValue());
				}else if(MListItemDisplayValue.display_edoc_opinions.equals(listValue.getDisplay())){
					replyText += String.format(context.getString(R.string.Main_Todo_Reply), listValue.getValue());
				}else if(MListItemDisplayValue.display_meeting_reply_yes.equals(listValue.getDisplay())){
					replyText += String.format(context.getString(R.string.Main_Todo_Attend), listValue.getValue());
				}else if(MListItemDisplayValue.display_meeting_reply_no.equals(listValue.getDisplay())){
					replyText += "  "+String.format(context.getString(R.string.Main_Todo_Unattend), listValue.getValue());
				}else if(MListItemDisplayValue.display_meeting_reply_hold.equals(listValue.getDisplay())){
					replyText += "  "+String.format(context.getString(R.string.Main_Todo_Standby), listValue.getValue());
				}else if(MListItemDisplayValue.display_inquiry_vote_count.equals(listValue.getDisplay())){
					replyText += "  "+String.format(context.getString(R.string.Main_Todo_Vote), listValue.getValue());
				}else if(MListItemDisplayValue.display_inquiry_no_vote_count.equals(listValue.getDisplay())){
					replyText +=  "  "+String.format(context.getString(R.string.Main_Todo_Unvote), listValue.getValue());
				}
			}
			// replyText starts as "" and is only appended to, so this is true exactly when no
			// entry matched a known kind.
			if(replyText == null || "".equals(replyText)){
				hodler.tvHz.setVisibility(View.GONE);
				hodler.ivHz.setVisibility(View.GONE);
			}else{
				hodler.ivHz.setVisibility(View.VISIBLE);
				hodler.tvHz.setVisibility(View.VISIBLE);
				hodler.tvHz.setText(replyText);
			}
		}else{
			hodler.tvHz.setVisibility(View.GONE);
	        hodler.ivHz.setVisibility(View.GONE); 
	        // INVISIBLE rather than GONE keeps the divider's space when there is no display list.
	        hodler.ivMiddleLint.setVisibility(View.INVISIBLE);
		}
		
		// The avatar is keyed by the sender ID as a string together with the item's icon value.
		hodler.ivHandler.setHandlerInfo(listItem.getStartMemberID() + "", listItem.getIcon());
		ContactRequestToView.showContatCard(hodler.ivHandler, listItem.getStartMemberID());
		// A new listener is set on each bind so it captures the item now in this row, not the one
		// the recycled row showed before.
		hodler.itemv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marking the item read changes only the item object; the row shows it as read on
				// its next bind.
				listItem.setReadFlag(true);
				long affairID = listItem.getAffairID();
				long refId = listItem.getMmoduleID();

				int moduleType = listItem.getModuleType();
				Intent intent = null;
				Bundle bundle = null;
				switch (moduleType) {
				// Collaboration opens the flow screen with source 3 and the item's title, level,
				// attachment flag and sender in a bundle under "data".
				case 1:
					clickItem.put(listItem.getAffairID(), listItem);
					intent = new Intent();
					intent.setClass(context, FlowShowActivity.class);
					bundle = new Bundle();
					bundle.putInt(FlowShowFragment.C_iFlow_From, 3);
					bundle.putLong(FlowShowFragment.C_iFlow_AffairID, affairID);
					bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, refId);
					bundle.putString(FlowShowFragment.C_iFlow_CreatDate, TransitionDate.getDaysBeforeNow(listItem.getCreateDate(),context));
					bundle.putString(FlowShowFragment.C_iFlow_Title, listItem.getName());
					bundle.putInt(FlowShowFragment.C_iFlow_Level, listItem.getImportLevel());
					bundle.putBoolean(FlowShowFragment.C_iFlow_HasAtt, listItem.isHasAttsFlag());
					bundle.putString(FlowShowFragment.C_iFlow_CreatName,listItem.getStartMemberName());
					bundle.putLong(FlowShowFragment.C_iFlow_CreatID,listItem.getStartMemberID());
					intent.putExtra("data", bundle);
					context.startActivity(intent);
					break;
				case 4:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
					// Cannot-view types 8, 9 and 10 send Edoc tips 1, 3 and 2 in that order; other
					// values go on to the isSupportView check.
					int viewCopyType = listItem.getCanNotViewType();
					if(viewCopyType == 8){
						context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip1));
					}else if(viewCopyType == 9){
						context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip3));
					}else if(viewCopyType == 10){
						context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip2));
					}else{
						if(!listItem.isSupportView()){
			                context.sendNotifacationBroad(context.getResources().getString(R.string.document_jointDispatch_noSupportRead));
						}else{
							// Only a document that actually opens is recorded in clickItem; the
							// tip paths leave it unread on the next bind.
							clickItem.put(listItem.getAffairID(), listItem);
							intent = new Intent();
							intent.setClass(context, EdocShowActivity.class);
							bundle = new Bundle();
							bundle.putLong(EdocShowFragment.C_iEdoc_AffairID, affairID);
							bundle.putLong(EdocShowFragment.C_iEdoc_EdocID, refId);
							bundle.putBoolean(EdocShowFragment.C_sEdoc_isOnlyShowContent, false); // 是否只显示正文
							bundle.putInt(EdocShowFragment.C_iEdoc_From, 3);
							// The archive ID is passed as the string "-1", not as a long.
							bundle.putString(EdocShowFragment.C_iEdoc_ArchiveID, "-1");
							intent.putExtra("data", bundle);
							context.startActivity(intent);
						}
					}
					break;
				case 8:
					context.sendNotifacationBroad(buildTipStr(8));
					break;
				case 7:
					context.sendNotifacationBroad(buildTipStr(7));
					break;
				case 10:
					// Versions are compared part by part as numbers: "6.1"
					// passes and "5.9.9" does not.
					if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>=0){
					    if(!listItem.isSupportView()){
					    	context.sendNotifacationBroad(context.getString(R.string.Main_Todo_Tip5));
					    }else{
						    // The inquiry ID comes from the module ID and the affair ID from the
						    // affair; both go to the web view as long extras.
						    long surveyid = listItem.getMmoduleID();
							long activeid = listItem.getAffairID();
							
							Intent inquiryIntent = new Intent(context, WebviewActivity.class);
							inquiryIntent.putExtra("type", 1003);
							inquiryIntent.putExtra("inquiryId", surveyid);
							inquiryIntent.putExtra("affairId",activeid);
							context.startActivity(inquiryIntent);
					    }
					}else
						context.sendNotifacationBroad(context.getString(R.string.Main_Todo_Tip5));
					break;
				case 11:
					clickItem.put(listItem.getAffairID(), listItem);
					// The survey is opened by affair ID, unlike the meeting case, which passes the
					// module ID.
					AttDocUtils.showSurvey(context, affairID);
					break;
				case 6:
					clickItem.put(listItem.getAffairID(), listItem);
					// Meetings are opened by module ID, and the item counts as read from then on.
					AttDocUtils.showConference(context, refId, 1L);
					break;
				case 34:
					context.sendNotifacationBroad(context.getResources().getString(R.string.Menu_Todo_Edoc_Tip4));
					break;
				default:
					// The label from setTextView is always bracketed, so this keeps the text
					// between the first "[" and the last "]"; "[X]" becomes "X".
					String moudelName=setTextView(moduleType);
					moudelName=moudelName.substring(moudelName.indexOf("[")+1,moudelName.lastIndexOf("]"));
					// With isUS the tip is Tip1, a space, the name, then NotSupport with no space
					// added before NotSupport; otherwise the three parts are joined directly.
					if(isUS)
                        context.sendNotifacationBroad(context.getString(R.string.Main_Todo_Tip1)+" "+moudelName+context.getString(R.string.Main_Todo_NotSupport));
					else
						context.sendNotifacationBroad(context.getString(R.string.Main_Todo_Tip1)+moudelName+context.getString(R.string.Main_Todo_NotSupport));
					break;
				}
			}
		});
		return v;
	}
    /**
     * Builds the not-supported tip for types 7 and 8 from Tip1, the module menu name, common_audit
     * and NotSupport; any other value returns "".
     */
    private String buildTipStr(int i){
    	String tipStr = "";
    	switch (i) {
		case 7:
			if(isUS)
				tipStr = context.getString(R.string.Main_Todo_Tip1)+" "+context.getString(R.string.Menu_Bulletin)+" "+context.getString(R.string.common_audit)+context.getString(R.string.Main_Todo_NotSupport);
			else
				tipStr = context.getString(R.string.Main_Todo_Tip1)+context.getString(R.string.Menu_Bulletin)+context.getString(R.string.common_audit)+context.getString(R.string.Main_Todo_NotSupport);
			break;
		case 8:
			if(isUS)
				tipStr = context.getString(R.string.Main_Todo_Tip1)+" "+context.getString(R.string.Menu_News)+" "+context.getString(R.string.common_audit)+context.getString(R.string.Main_Todo_NotSupport);
			else
				tipStr = context.getString(R.string.Main_Todo_Tip1)+context.getString(R.string.Menu_News)+context.getString(R.string.common_audit)+context.getString(R.string.Main_Todo_NotSupport);
			break;
		default:
			break;
		}
    	return tipStr;
    }
	
	/**
	 * Groups types into the same four color families as getModelColor, but takes the colors from
	 * resources and applies them to the given TextView.
	 */
	private void setColorByType(int type,TextView tv){
		switch (type) {
		case 1:
			tv.setTextColor(context.getResources().getColor(R.color.main_todo_coll));
			break;
		case 4:
		case 16:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 34:
			tv.setTextColor(context.getResources().getColor(R.color.main_todo_edoc));
			break;
		case 32:
			tv.setTextColor(context.getResources().getColor(R.color.main_todo_info));
			break;
		default:
			tv.setTextColor(context.getResources().getColor(R.color.main_todo_other));
			break;
		}
	}
	//返回显示的moudelType
	private String setTextView(int moudelType){
		// Unknown is the starting label and the default label, so any type not listed here shows
		// as Unknown.
		String modelName="["+context.getString(R.string.Main_Todo_Unknown)+"]";
		// The document group 4, 16, 19 to 24 and 34 matches the one in getModelColor, so label and
		// color agree for these types.
		switch (moudelType) {
		case 0:
			modelName="["+context.getString(R.string.Main_Todo_Global)+"]";
			break;
		case 1:
			modelName="["+context.getString(R.string.Menu_Collaboration)+"]";
			break;
		case 3:
			modelName="["+context.getString(R.string.Menu_Doc)+"]";
			break;
		case 4:
		case 16:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 34:
			modelName="["+context.getString(R.string.Menu_EDoc)+"]";
			break;
		case 5:
			modelName="["+context.getString(R.string.Main_Todo_Plan)+"]";
			break;
		case 6:
			modelName="["+context.getString(R.string.Menu_Meeting)+"]";
			break;
		case 7:
			modelName="["+context.getString(R.string.Menu_Bulletin_Sp)+"]";
			break;
		case 8:
			modelName="["+context.getString(R.string.Menu_News_Sp)+"]";
			break;
		case 9:
			modelName = "["+context.getString(R.string.Main_Todo_BBS)+"]";
			break;
		case 10:
			modelName="["+context.getString(R.string.Main_Todo_Inquiry)+"]";
			break;
		case 11:
			modelName="["+context.getString(R.string.Menu_Schedule)+"]";
			break;
		case 12:
			modelName="["+context.getString(R.string.Main_Todo_Mail)+"]";
			break;
		case 13:
			modelName="["+context.getString(R.string.Main_Todo_Orgniaztion)+"]";
			break;
		case 14:
			modelName="["+context.getString(R.string.Main_Todo_Project)+"]";
			break;
		case 15:
			modelName="["+context.getString(R.string.Main_Todo_RelateMember)+"]";
			break;
		case 17:
			modelName="["+context.getString(R.string.Main_Todo_HR)+"]";
			break;
		case 18:
			modelName="["+context.getString(R.string.Main_Todo_Blog)+"]";
			break;
		case 25:
			modelName="["+context.getString(R.string.Menu_UC)+"]";
			break;
		case 26:
			modelName="["+context.getString(R.string.Main_Todo_Office)+"]";
			break;
		case 27:
			modelName="["+context.getString(R.string.Main_Todo_Agent)+"]";
			break;
		case 28:
			modelName="["+context.getString(R.string.Main_Todo_ModifyPassword)+"]";
			break;
		case 29:
			modelName="["+context.getString(R.string.Main_Todo_MeetingRoom)+"]";
			break;
		case 30:
			modelName="["+context.getString(R.string.Main_Todo_TaskManager)+"]";
			break;
		case 31:
			modelName="["+context.getString(R.string.Main_Todo_Guest)+"]";
			break;
		case 32:
			modelName="["+context.getString(R.string.Main_Todo_Info)+"]";
			break;
		case 33:
			modelName="["+context.getString(R.string.Main_Todo_InfoStat)+"]";
			break;
		case 36:
			modelName="["+context.getString(R.string.Main_Todo_Attendance)+"]";
			break;
		case 2121212121:
			modelName="["+context.getString(R.string.Main_Todo_AttachmentMgr)+"]";
			break;
		default:
			modelName="["+context.getString(R.string.Main_Todo_Unknown)+"]";
			break;
		}
		return modelName;
	}
	
	
	/**
	 * Membership is by affair ID alone, so any item sharing an affair ID with a tapped one also
	 * counts as read.
	 */
	private boolean isItemInMap(MPendingListItem item){
		return this.clickItem.containsKey(item.getAffairID());
	}
	
	/**
	 * Returns "#rrggbb" strings for Color.parseColor in setTitle: one for type 1, one for the
	 * document group, one for 32, and a default for all others.
	 */
	private String getModelColor(int moudelType){
		String modelColor="";
		switch (moudelType) {
		case 1:
			modelColor="#229aef";
			break;
		case 4:
		case 16:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 34:
			modelColor="#ef8c22";
			break;
		case 32:
			modelColor="#ffd202";
			break;
		default:
			modelColor="#12bf63";
			break;
		}
		return modelColor;
	}
	
	/**
	 * Builds label + prefix + title; the label is colored across its whole length, the prefix gets
	 * its own color and size, and the title keeps the TextView's own style.
	 */
	private void setTitle(String blank,String title,String modelName,String modelColor,TextView title_label){
		// AbsoluteSizeSpan with an int and no dip flag reads this as pixels, so the prefix's size
		// does not scale with screen density.
		final float size=36;
		SpannableStringBuilder ssbTitle=new SpannableStringBuilder();
		SpannableString ssTitle1=new SpannableString(modelName);
		// The span covers the label from 0 to its length; for "[X]" that is 0 to 3.
		ssTitle1.setSpan(new ForegroundColorSpan(Color.parseColor(modelColor)), 0, modelName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString ssTitle2=new SpannableString(blank);
		ssTitle2.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssTitle2.setSpan(new AbsoluteSizeSpan((int)size), 0, blank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The appended order sets the text; for label "[X]", prefix "!!" and title "T" the result
		// is "[X]!!T".
		ssbTitle.append(ssTitle1);
		ssbTitle.append(ssTitle2);
		ssbTitle.append(title);
		title_label.setText(ssbTitle);
	}
}
