/*
 * Shows one group's member list and opens a one-to-one chat with a tapped member. On creation it
 * registers as an observer on the application's shared packet listener and asks the XMPP
 * connection for the group's contacts. IQ replies reach update(), which routes them by packet ID
 * into numbered messages for listViewHandler. Because that handler is created in onCreate, the UI
 * work runs on the main thread. Message 1 replaces the list, message 2 chains a member-ID request
 * for received JIDs, and message 3 opens a member's details; the observer is removed in onDestroy.
 */
package com.rentedex.mobile.android.model.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.adapter.GroupContactsAdapter;
import com.rentedex.mobile.android.model.uc.bean.RecentContacts;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.common.TimeUtil;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.rentedex.mobile.android.model.uc.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class UCGroupActivity extends ActionBarBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, Observer{

	public static final String TAG = UCGroupActivity.class.getSimpleName();
	public XMPPConnection connection;
	private String chatTo;
	private String myName;
	private String myJid;
	private ImageView group_back;
	private View iv_refresh;
	private XListView listView;
	private MyPacketListener packetListener;
	/**
	 * Shared with every GroupContactsAdapter built here, so clearing and refilling it changes what
	 * the adapter shows.
	 */
	public List<RecentContacts> contacts = new ArrayList<RecentContacts>();	
	private GroupContactsAdapter adapter;
	private Handler handler;  
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore.
	 */
	private int pageNumber = 1;//默认为第一页  
	private TextView tv_title;
	/**
	 * True for the initial load so no "refresh succeeded" notice appears; only the title-bar
	 * refresh button clears it.
	 */
	private boolean isFirst;
	
	/** 获取用户的MEMBERID */
	public static final int GROUP_MEMBER_DETAIL = 0x03;
	/**
	 * Reply IQs are matched against these strings by packet ID in update() to decide which handler
	 * message to send.
	 */
	public static final String GROUP_MEMBER_DETAIL_MSG_FLAG = "group_member_detail";
	/** 查询群的最新成员ID list**/
	public static final String GROUP_MEMBERIDS_MSG_FLAG = "group_memberIds";
	/** 查询群成员JID */
	public static final String GROUP_JIDS_MSG_FLAG = "group_jids";
	
	private AppContext application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_group);
		application = (AppContext)getApplication();
		
		Intent intent = getIntent();
		chatTo = intent.getStringExtra("chatTo");
		myJid = intent.getStringExtra("UC_JID");
		myName = intent.getStringExtra("myName");
		// If the application has no listener, this activity is never notified and the list stays
		// empty.
		packetListener = application.packetListener;
		if(packetListener!=null){
			packetListener.addObserver(this); 
		}		
		
		// Created before the first request is sent, so a reply always has a handler to post to.
		handler = new listViewHandler();
		setupView();
		// Runs after setupView and reassigns group_back and iv_refresh to the action-bar buttons,
		// so the bar's listeners are the ones that take effect.
		showM1Bar(getString(R.string.uc_group_list));
		isFirst = true;
		initGroupContactList();
		
	}
	
	@Override    
	protected void onResume() {
		application.setModuleUITag(UCGroupActivity.class.getSimpleName());
		super.onResume();
	}
	
	public void setupView(){
		listView = (XListView) findViewById(R.id.lv_all_user);
		// Pull-to-load only redraws the current list; every member arrives in a single reply.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);		
		
		group_back = (ImageView)findViewById(R.id.group_back);
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		group_back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				UCGroupActivity.this.finish();
			}
		});
		iv_refresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initGroupContactList();
				
			}			
		});
		
	}
	
	private void showM1Bar(String title) {
		m1Bar = getM1Bar();
		m1Bar.cleanRight();
		m1Bar.cleanLeftView();
		m1Bar.setHeadTextViewContent(title);
		m1Bar.showNavigation(false);
		group_back = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		group_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		iv_refresh = m1Bar.getRightBarButton();
		iv_refresh.setBackgroundResource(R.drawable.uc_ic_banner_refresh);
		iv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isFirst = false;
				initGroupContactList();
			}
		});
	}
	
	/**
	 * Reads the connection again on each call; if it is null, nothing is sent and the shown list
	 * is unchanged.
	 */
	public void initGroupContactList(){
		connection = application.connection();
		if(connection!=null){
			SendPacket.getGroupContactList(connection, chatTo);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Position 0 is ignored and positions are shifted by one when indexing contacts, so
		// position 3 reads contacts.get(2).
		if (arg2 != 0) {
			AppContext app = (AppContext) getApplication();
			final RecentContacts contact = contacts.get(arg2 - 1);
			final String accessMemberId = contact.getMemberid();//当前被跳转人
			Long currentMemberId = app.getCurrMember().getOrgID();//当前要跳转人
			final UCJumpUtils jumpUtils = UCJumpUtils.getInstance();
			// A member whose bare JID appears within the user's own JID is treated as the user,
			// and no chat opens.
			if(AppContext.JID.contains(contact.getBare())){
				sendNotifacationBroad(getString(R.string.uc_canot_talk_to_yourself));
				return;
			}
			
			// 判断与某人是否有聊天权限
    		if (!StringUtils.isEmpty(accessMemberId)) {
    			// The chat opens only if the asynchronous permission check reports true; otherwise
    			// a notice is broadcast.
    			jumpUtils.isChatAuthority(currentMemberId,Long.parseLong(accessMemberId),UCGroupActivity.this,new UCJumpUtils.MyChatAuthorityListener(){
				@Override
				public void success(boolean hasAuthority) {
					if (hasAuthority) {
						Intent intent = new Intent(UCGroupActivity.this,UCChatActivity.class);
						String chatTo = contact.getBare();
						String toName = contact.getName();
						String groupName = "";
						String chatType = Message.Type.chat.name();
						Bundle bd = new Bundle();
						bd.putParcelable("UC_CHAT", new UcChatParam(myJid, chatTo, myName, toName, groupName, chatType, accessMemberId));
						intent.putExtras(bd);
						// CLEAR_TOP removes activities above an existing chat screen rather than
						// stacking a second one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The transition animation is set just before the activity starts so that
						// this launch uses it.
						AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
						startActivityForResult(intent, 0x21);
					} else {
						sendNotifacationBroad(getString(R.string.uc_not_chat_permission));
					}
	
				}
				});
    		} else {
    			sendNotifacationBroad(getString(R.string.uc_get_memberinfo_fail));
    		}
		}

	}
	
	/**
	 * Stops both pull indicators and stamps the current time as the last refresh.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(TimeUtil.getNowTime());
	}

	@Override
	public void onRefresh() {
		// After a one-second delay, rebuilds the adapter from the contacts already held; no new
		// request goes to the server.
		handler.postDelayed(new Runnable() {
			@Override  
			public void run() {
				pageNumber = 1;
				adapter = new GroupContactsAdapter(UCGroupActivity.this,contacts);
				listView.setAdapter(adapter);
				onLoad();  
			}  
		}, 1000);  		
	}
	
	@Override
	public void onLoadMore() {		
		// After a one-second delay, only redraws the existing adapter, if one exists.
		handler.postDelayed(new Runnable() {
			@Override  
			public void run() {
				pageNumber++;
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				onLoad();
			}
			
		}, 1000);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching from the shared listener stops later packets from reaching this destroyed
		// activity.
		if(packetListener != null){
			packetListener.deleteObserver(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Packets that are not IQs, or that carry an unknown packet ID, are ignored. Each known
		// reply is copied into a Bundle and sent to the handler instead of touching views here.
		if(data instanceof IQ){
			IQ iq = (IQ) data;
			String packetId = iq.getPacketID();
			if(GROUP_JIDS_MSG_FLAG.equals(packetId)){
				String jids = DomXMLReader.readNewGroupMember(iq);
				android.os.Message msg = handler.obtainMessage();
				Bundle bundle = msg.getData();
				bundle.putString("jids",jids);
				msg.setData(bundle);
				msg.what = 2;
				handler.sendMessage(msg);
			}else if(GROUP_MEMBERIDS_MSG_FLAG.equals(packetId)){
				// This local list shadows the contacts field; the field is replaced only on the
				// handler side.
				ArrayList<RecentContacts> contacts = DomXMLReader.readNewGroupMembers(iq);
				android.os.Message msg = handler.obtainMessage();
				Bundle bundle = msg.getData();
				bundle.putParcelableArrayList("contacts", contacts);
				msg.what = 1;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}else if(GROUP_MEMBER_DETAIL_MSG_FLAG.equals(packetId)){
				// The first element is used as the JID and the second as the member ID.
				String[] ids = DomXMLReader.getNewMemberid(iq);
				android.os.Message msg = handler.obtainMessage();
				Bundle bundle = msg.getData();
				bundle.putString("jid",ids[0]);
				bundle.putString("memberid", ids[1]);
				msg.setData(bundle);
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	class listViewHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				ArrayList<RecentContacts> newRecentContacts = data.getParcelableArrayList("contacts");
				// A null or empty reply keeps the previous members, but the title, adapter and
				// total are still refreshed.
				if (newRecentContacts == null || newRecentContacts.size() <= 0) {//联系人不应该为0？
				} else {
					contacts.clear();
					contacts.addAll(newRecentContacts);
				}
				// With 5 members, the title becomes the group-list label followed by "(5)"; it is
				// set on both the layout title and the action bar.
				tv_title.setText(getString(R.string.uc_group_list)+"("+contacts.size()+")");
				m1Bar.setHeadTextViewContent(getString(R.string.uc_group_list)+"("+contacts.size()+")");
				adapter = new GroupContactsAdapter(UCGroupActivity.this, contacts);
	 			listView.setAdapter(adapter);
	 			listView.setTotalNumber(String.valueOf(contacts.size()));
	 			// The footer is removed because the reply holds the whole member list, leaving
	 			// nothing more to load.
	 			listView.removeFooter();
	 			
	 			// The success notice appears only for refreshes started from the title-bar button,
	 			// after isFirst has been cleared.
	 			if(!isFirst){
	 				sendNotifacationBroad(getString(R.string.uc_member_list_refresh_success));
	 			}
				break;
			case 2:
				String jids = msg.getData().getString("jids");
				// Uses the connection stored by the last initGroupContactList call to request
				// member IDs for the received JIDs.
				SendPacket.getMemberidsByJid(connection, jids);
				break;
			case 3:
				Bundle bundle = msg.getData();
				String userJid = bundle.getString("jid");
				String memberid = bundle.getString("memberid");
				
				UCJumpUtils ucJumpUtils = UCJumpUtils.getInstance();
				
				// A non-empty member ID loads full member info; without one, details are shown
				// from the JID alone.
				if(!StringUtils.isEmpty(memberid)){
					ucJumpUtils.getMemberInfo(Long.parseLong(memberid), userJid, UCGroupActivity.this,"");
				}else{
					ucJumpUtils.showContactDetailInfo(null, userJid, UCGroupActivity.this, "");
				}
				
				break;
			default:
				break;
			}
		}
	}
}
