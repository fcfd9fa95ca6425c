/*
 * Shows a group chat's details and opens that group's chat from the "communicate" row. The details
 * are its name, a member grid with the count in the title, and, for groups of type "4", the
 * owner's name and picture. Loading is a chain of requests. onActivityCreated calls
 * getGroupContactList. update() recognises replies by packet ID and posts them to the handler.
 * Handler case 1 passes the JIDs from a "group_jids" reply to getMemberidsByJid. Case 2 fills the
 * grid from a "group_memberIds" reply and then calls querySingleGroupInfo. Case 3 fills the owner
 * section from the "single_group_info" reply. The fragment observes the shared packet listener
 * from onActivityCreated until onDestroy.
 */
package com.rentedex.mobile.android.model.uc.group.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.RecentContacts;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.group.adapter.UCGroupMembersAdapter;
import com.rentedex.mobile.android.model.uc.task.ContactHeadImageTask;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class UCGroupDetailFragment extends BaseFragment implements Observer,View.OnClickListener {


	private View v;
	private TextView tvGroupName;
	private String groupJid;
	private Handler handler;
	private MyPacketListener listener;
	private XMPPConnection conn;
	private UCGroupMembersAdapter adapter;
	private GridView gvGroupMembers;
	private TextView tvGroupMasterName;
	private String myJid;
	private RelativeLayout rlCommunicate;
	private LinearLayout llGroupInfo;
	private ImageView ivMasterImage;
	/**
	 * Both the handler and update() use this member list. The handler refills it in place, and
	 * update() searches it for the group owner.
	 */
	private List<RecentContacts> contacts = new ArrayList<RecentContacts>();
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	/**
	 * The group name from the intent extras. The title shows it with the member count appended.
	 */
	private String groupName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.uc_fragment_group_detail, null);
		tvGroupName = (TextView) v.findViewById(R.id.tv_group_name);
		gvGroupMembers = (GridView) v.findViewById(R.id.gv_group_members);
		tvGroupMasterName = (TextView) v.findViewById(R.id.tv_group_master_name);
		ivMasterImage = (ImageView) v.findViewById(R.id.iv_master_pic);
		rlCommunicate = (RelativeLayout) v.findViewById(R.id.rl_communicate);
		llGroupInfo = (LinearLayout) v.findViewById(R.id.ll_group_info);
		rlCommunicate.setOnClickListener(this);
		// The action bar is set up here so that m1Bar exists before onActivityCreated writes the
		// title into it.
		showM1Bar();
		return v;
	}
	private void showM1Bar() {
		ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
		m1Bar = activity.getM1Bar();
		m1Bar.showNavigation(false);
		m1Bar.cleanAllView();
		View  vReturn=m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		vReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        groupJid = bundle.getString("groupJid");
        myJid = bundle.getString("UC_JID");
        groupName=bundle.getString("groupName");
        tvGroupName.setText(groupName);
        m1Bar.setHeadTextViewContent(groupName);
        AppContext app = (AppContext) getActivity().getApplication();
        listener = app.packetListener;
        conn = app.connection();
        if(listener!=null){
        	listener.addObserver(this);
        }
        handler = new Handler(){
        	// Held on the handler itself and overwritten by each case 3 message.
        	private String groupType;

			@Override
        	public void handleMessage(Message msg) {
        		if(getActivity()==null){
        			return;
        		}
        		switch (msg.what) {
				case 1:
					// The JID string read from a "group_jids" reply, passed on unchanged.
					String jids = msg.getData().getString("jids");
					if(conn!=null){
						SendPacket.getMemberidsByJid(conn, jids);
					}
					break;
				case 2:
					Bundle data = msg.getData();
					ArrayList<RecentContacts> newRecentContacts = data.getParcelableArrayList("contacts");
					//设置title标题中成员数量
					StringBuilder size=new StringBuilder();
					// A missing or empty reply leaves the earlier contacts in place, so the grid
					// and count are not cleared. A reply with 5 contacts for group "Team" gives
					// the title "Team(5)".
					if(newRecentContacts!=null&&newRecentContacts.size()>0){
						contacts.clear();
						contacts.addAll(newRecentContacts);
					}
					size.append("(").append(contacts.size()).append(")");
					m1Bar.setHeadTextViewContent(groupName+size.toString());
					// A new adapter is built over the same list each time message 2 arrives.
					adapter = new UCGroupMembersAdapter((BaseActivity) getActivity(),contacts);
					gvGroupMembers.setAdapter(adapter);
					// The owner lookup in update() searches contacts, so group info is requested
					// only after the list has been filled.
					if(conn!=null){
						SendPacket.querySingleGroupInfo(conn, myJid, groupJid);
					}
					break;
				case 3:
					Bundle bundle = msg.getData();
					final String groupMasterJid = bundle.getString("groupMasterJid");
					String groupName = bundle.getString("groupName");
					groupType = bundle.getString("groupType");
					// Only type "4" shows the owner section. Every other type hides it, including
					// "", which update() sends when no group info was read.
					if(!"4".equals(groupType)){
						llGroupInfo.setVisibility(View.GONE);
					}else{
						tvGroupName.setText(groupName);
						final RecentContacts groupMaster=bundle.getParcelable("groupMaster");
						if(groupMaster!=null){
							tvGroupMasterName.setText(groupMaster.getName());
						}
						final AppContext app = (AppContext) getActivity().getApplication();
						LruCache<String, Bitmap> imageCache = app.getUCImageCache();
						// The image cache is keyed by the owner's JID, and a hit avoids any
						// download.
						if(imageCache!=null&&imageCache.get(groupMasterJid)!=null){
							ivMasterImage.setImageBitmap(imageCache.get(groupMasterJid));
						}else{
							// If no contact matched the owner, no image load starts and the view
							// keeps whatever the layout sets.
							if(groupMaster!=null){
								String imageUrl = groupMaster.filePath;
								ContactHeadImageTask headTask = new ContactHeadImageTask((BaseActivity) getActivity(), new ContactHeadImageTask.LoadImageCallBack() {
									
									@Override
									public void beforeImageLoad() {
										return;
									}
									
									@Override
									public void afterImageLoad(Bitmap result) {
										// A downloaded picture is cached under the owner's JID so
										// the next visit takes the cache path.
										if(result!=null){
											ivMasterImage.setImageBitmap(result);
											app.getUCImageCache().put(groupMasterJid, result);
										}else{
											// When the load fails, the placeholder depends on
											// memberid: an empty one shows ic_staff_leave, and any
											// other value shows ic_head_img.
											if(StringUtils.isEmpty(groupMaster.getMemberid())){
												ivMasterImage.setImageResource(R.drawable.ic_staff_leave);
											}else{
												ivMasterImage.setImageResource(R.drawable.ic_head_img);
											}
										}
									}
								});
								headTask.execute(imageUrl);
							}
						}
					}
					break;
				// Message 4, from a "get_group_members_flag" reply, changes nothing on screen.
				case 4:
					break;
				}
        	}
        };
        //初始化群成员
        if(conn!=null){
        	// Starts the request chain that case 1, case 2 and case 3 continue.
        	SendPacket.getGroupContactList(conn, groupJid);
        }
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof IQ){
			IQ iq = (IQ) data;
			if("single_group_info".equals(iq.getPacketID())){
				GroupInfo groupInfo = DomXMLReader.getSingleGroupInfo(iq);
				Message msg = handler.obtainMessage(3);
				Bundle bundle = msg.getData();
				RecentContacts groupMaster=null;
				// The owner is the first contact whose bare JID equals the group's owner JID. It
				// stays null if the list is empty or no contact matches.
				if(groupInfo!=null&&contacts!=null&&contacts.size()>0){
					for(RecentContacts contact:contacts){
						if(contact.getBare().equals(groupInfo.getGroupMasterJid())){
							groupMaster=contact;
							break;
						}
					}
				}
				// Null group info becomes empty strings, so case 3 hides the owner section.
				bundle.putString("groupMasterJid", groupInfo==null?"":groupInfo.getGroupMasterJid());
				bundle.putString("groupName", groupInfo==null?"":groupInfo.getGroupName());
				bundle.putParcelable("groupMaster", groupMaster);
				bundle.putString("groupType", groupInfo==null||groupInfo.getGroupType()==null?"":groupInfo.getGroupType());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}else if("get_group_members_flag".equals(iq.getPacketID())){
				// The parsed result is not kept, so only an empty message 4 is posted.
				DomXMLReader.getGroupMembers(iq);
				Message msg = handler.obtainMessage(4);
				Bundle bundle = msg.getData();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}else if("group_jids".equals(iq.getPacketID())){
				String jids = DomXMLReader.readNewGroupMember(iq);
				Message msg = handler.obtainMessage(1);
				Bundle bundle = msg.getData();
				bundle.putString("jids", jids);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}else if("group_memberIds".equals(iq.getPacketID())){
				ArrayList<RecentContacts> contacts =DomXMLReader.readNewGroupMembers(iq);
				Message msg = handler.obtainMessage(2);
				Bundle bundle = msg.getData();
				bundle.putParcelableArrayList("contacts", contacts);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(listener!=null){
			// Unregistering stops the shared listener from calling into this destroyed fragment.
			listener.deleteObserver(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_communicate:
			// The chat target comes from the "group" extra of the intent, not from the details
			// loaded on this screen.
			RecentContacts contact = (RecentContacts) getActivity().getIntent().getExtras().getParcelable("group");
			AppContext app = (AppContext) getActivity().getApplication();
			Intent intent = new Intent(getActivity(),UCChatActivity.class);
			String chatTo = contact.getBare();
			String groupName = contact.getGroupname();
			String chatType = contact.getType();
			// The member ID is looked up in the static AppContext.memberidMap, using the group JID
			// as the key.
			String memberId=AppContext.memberidMap.get(chatTo);
			//如果是群昵称存为登录账号的名称
			String myName = app.getCurrMember().getOrgName();
			Bundle bundle = new Bundle();
			bundle.putParcelable("UC_CHAT", new UcChatParam(myJid, chatTo, myName,"",groupName,chatType,memberId));
			intent.putExtras(bundle);
			// The group's unread count is cleared before the chat opens, and this screen finishes
			// right after starting it with request code 33.
			UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(getActivity(), chatTo);
			startActivityForResult(intent,33);
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}
