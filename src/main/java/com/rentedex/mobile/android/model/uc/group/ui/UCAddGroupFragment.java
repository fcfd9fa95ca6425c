/*
 * Lets the user name a new group chat and create it over the XMPP connection from the members
 * picked on the previous screen. onCreateView reads the picked-member JSON and the user's own JID
 * from the host activity's intent. onActivityCreated then sets up the action bar, the 30-character
 * name limit, the member JID list and the save button, and registers the fragment with the shared
 * packet listener. Replies come in through update(), which passes them by packet ID to the
 * handler. A successful create opens the group chat and finishes the activity with
 * ADD_GROUP_INFO_RESULT_CODE. The observer is removed again in onDestroy.
 */
package com.rentedex.mobile.android.model.uc.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class UCAddGroupFragment extends BaseFragment implements Observer{
	
	/** 传递创建的新建群讨论组的返回码 */
	public static final int ADD_GROUP_INFO_RESULT_CODE = 149;
	private View v;
	private EditText etGroupName;
	/**
	 * Members picked on the previous screen, parsed from the "list" extra. It stays null if
	 * parsing fails, and then the JID list holds only the user's own JID when saving.
	 */
	private MListNode nodes;
	private AppContext app;
	private Handler handler;
	/**
	 * JIDs sent with the create request. The list is built from nodes, is replaced as a whole by a
	 * "get_jid_list_flag" reply, and gets myJid appended on save.
	 */
	private ArrayList<String> jidList;
	private MOrgMember currentMember;
	private UCAddGroupActivity myActivity;
	private MyPacketListener listener;
	private String myJid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.uc_fragment_add_group, null);
		etGroupName = (EditText) v.findViewById(R.id.et_group_name);
		myActivity = (UCAddGroupActivity) getActivity();
		app = (AppContext) myActivity.getApplication();
		currentMember=app.getCurrMember();
        Bundle bundle = myActivity.getIntent().getExtras();
        String result = bundle.getString("list");
        myJid = bundle.getString("UC_JID");
        try {
			// A parse failure is only logged, which leaves nodes null rather than stopping the
			// screen.
			nodes = JSONUtil.parseJSONString(result, MListNode.class);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBarBaseActivity activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
		m1Bar.setHeadTextViewContent(getResources().getString(R.string.uc_group_name));
		m1Bar.showNavigation(false);
		m1Bar.cleanAllView();
		View vReturn=m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		final Button btnSave=m1Bar.addRightButton(getResources().getString(R.string.uc_save));
		//限制群名称长度
		cannotMoreThanWords();
		final XMPPConnection conn = app.connection();
		listener = app.packetListener;
		// update() posts here so that the toasts and the jump run on the thread that created the
		// handler, which is the main thread during onActivityCreated.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The fragment may be detached by the time a message arrives, and getString and
				// the jump both need an attached activity.
				if(getActivity()==null){
					return;
				}
				switch (msg.what) {
				case 1:
					Bundle data1 = msg.getData();
					// This replaces the list built from the picked nodes, so any JIDs added
					// earlier are dropped.
					jidList = data1.getStringArrayList("jidList");
					break;
				case 2:
					Bundle data2 = msg.getData();
					Boolean isSuccess = data2.getBoolean("first");
					GroupInfo groupInfo = data2.getParcelable("second");
					// A successful reply still counts as a failure without currentMember, because
					// the chat screen needs the member's name and org ID.
					if(isSuccess&&currentMember!=null){
						Toast.makeText(myActivity, getString(R.string.uc_save_success), Toast.LENGTH_SHORT).show();
						//跳至群组聊天页面
						jumpToGroupChatActivity(UCAddGroupFragment.this,currentMember,groupInfo);
					}else{
						Toast.makeText(myActivity, getString(R.string.uc_save_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		// Registration comes after the handler exists because update() posts straight to it.
		if(listener!=null){
			listener.addObserver(this);
		}
		//获取节点传递的群成员id集合
		List<String> memberIdList=new ArrayList<String>();
		if(nodes!=null){
			List<NodeEntity> entitys = nodes.getNodeList();
			for(NodeEntity entity:entitys){
				// Each picked node id becomes a JID by appending "@localhost", so id 1024 becomes
				// "1024@localhost".
				memberIdList.add(entity.getId()+"@localhost");
			}
		}
		jidList=new ArrayList<String>();
		jidList.addAll(memberIdList);
		vReturn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String groupName=etGroupName.getText().toString();
				//非空判断
				if(!TextUtils.isEmpty(groupName)&&!TextUtils.isEmpty(groupName.trim())){
					// If there is no connection, nothing is sent and no message is shown.
					if(conn!=null&&jidList!=null){
						//把自己的jid加入群中
						if(myJid!=null&&!jidList.contains(myJid)){
							jidList.add(myJid);
						}
						// The outcome arrives later through update() as a "create_group_flag"
						// reply.
						SendPacket.createGroupInfo(conn, myJid, jidList, groupName);
					}
				}else{
					sendNotifacationBroad(getResources().getString(R.string.uc_group_name_cannot_null));
				}
			}
		});
	}
	
	/**
	 * 设置输入的群名字不能超过30个字
	 */
	private void cannotMoreThanWords() {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// The limit tests the result of the edit. When it would exceed 30 chars, the new
				// input is cut to what still fits (or replaced by ""), and a toast is sent.
				int keep = 30 - (dest.length() - (dend - dstart));
				if(keep < end - start){
					sendNotifacationBroad(getString(R.string.uc_can_not_more_than_words));
					source = keep > 0 ? source.subSequence(start, start + keep) : "";
				}
				return source;
			}
		};
		InputFilter[] filters={filter};
		etGroupName.setFilters(filters);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared listener from calling into this destroyed fragment.
		if(listener!=null){
			listener.deleteObserver(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data instanceof IQ){
			IQ iq = (IQ) data;
			// Replies are told apart only by packet ID, and IQs with any other ID are ignored.
			if("get_jid_list_flag".equals(iq.getPacketID())){
				ArrayList<String> jids = DomXMLReader.getJidList(iq);
				Message msg = handler.obtainMessage(1);
				msg.getData().putStringArrayList("jidList", jids);
				handler.sendMessage(msg);
			}else if("create_group_flag".equals(iq.getPacketID())){
				// first says whether the group was created and second carries its info. Both go to
				// the handler as message 2.
				Pair<Boolean, GroupInfo> pair = DomXMLReader.isSuccessCreateGroup(iq);
				Message msg = handler.obtainMessage(2);
				Bundle bundle=msg.getData();
				bundle.putBoolean("first", pair.first);
				bundle.putParcelable("second", pair.second);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 
	 * @param context  开始跳转activity的fragment
	 * @param mOrgMember 当前用户
	 * @param groupInfo 新建成功后群组的信息封装实体对象
	 */
	private void jumpToGroupChatActivity(Fragment context,MOrgMember mOrgMember,GroupInfo groupInfo){
		Intent intent = new Intent(getActivity(),UCChatActivity.class);
		Bundle bundle = new Bundle();
		// The numeric org ID is turned into a string by concatenating it with "".
		String memberId = mOrgMember.getOrgID()+"";
		//如果是群昵称存为登录账号的名称
		String myName = mOrgMember.getOrgName();
		String chatType="groupchat";
		String chatTo=groupInfo.getGroupJid();
		// Left empty because a group chat has no single peer name.
		String toName="";
		String groupName=groupInfo.getGroupName();
		bundle.putParcelable("UC_CHAT", new UcChatParam(myJid, chatTo, myName,toName,groupName, chatType, memberId));
		intent.putExtras(bundle);
		AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
		UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(getActivity(), chatTo);
		// Request code 33 is started from the given fragment, and the activity then finishes right
		// away.
		context.startActivityForResult(intent,33);
		//将创建成功后的群返回前一界面，若点击聊天信息，可跳至chatfragment
		getActivity().setResult(ADD_GROUP_INFO_RESULT_CODE);
		getActivity().finish();
	}

}
