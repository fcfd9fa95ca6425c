/*
 * Runs one contact screen in two roles, chosen by the host activity: an address book when the host
 * is not a SelectorActivity, and a picker when it is, with CUtils.getType supplying the selection
 * mode that most branches test. ContactLayout reports picks through OnAddDeleteNodeListener; the
 * fragment turns each pick into a NodeView in the horizontal strip and keeps the SendNodesBar
 * count and send state in step with that strip. On send, the chosen NodeEntity list is stored as
 * recent picks and then handed on by mode: to a group-creation screen, back as an activity result,
 * or through SelectorPersonTransportData. The title bar belongs to the host; initBar rebuilds it
 * on creation and whenever the fragment becomes visible again, and the search and back handlers
 * switch it between the normal and search layouts. onActivityResult handles QR vCard scans, unit
 * choices and pass-through finish codes.
 */
package com.rentedex.mobile.android.model.common.selector;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.scan.VCardScanDetailActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.db.LastestSelectorDataBase;
import com.rentedex.mobile.android.model.common.selector.offline.service.OffContactService;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.selector.utils.SelectorPersonTransportData;
import com.rentedex.mobile.android.model.common.selector.utils.TelInterceptUtils;
import com.rentedex.mobile.android.model.common.selector.view.NodeHorizontalScrollView;
import com.rentedex.mobile.android.model.common.selector.view.NodeView;
import com.rentedex.mobile.android.model.common.selector.view.SelectChildDepFragment;
import com.rentedex.mobile.android.model.common.selector.view.SendNodesBar;
import com.rentedex.mobile.android.model.common.selector.view.contact.ContactLayout;
import com.rentedex.mobile.android.model.common.selector.view.contact.OnAddDeleteNodeListener;
import com.rentedex.mobile.android.model.common.selector.view.popwindow.ShowPopWindow1;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.group.ui.UCAddGroupActivity;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;
import com.zxing.activity.CaptureActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.packet.Message;

/**
 * 选人 Fragment
 */
public class SelectorFragment extends BaseFragment implements Observer,
		View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; every later findViewById and the initial-node loaders
	 * depend on it, so nothing here may run before onCreateView.
	 */
	private View v;
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	/**
	 * 是否通讯录 否则为选人页面
	 */
	private boolean isContact;
	/**
	 * Stops the UC forward-confirm dialog from opening again after the user confirms;
	 * jumpToUcChatActivity sets it back to true on every path that does not leave the screen.
	 */
	private boolean isClick = true;
	/**
	 * 来自快接之完
	 */
	private boolean isFromKuaijie = false;
	/**
	 * Strip of chosen nodes; its node list is the single source for the send bar count and the
	 * list that is sent.
	 */
	private NodeHorizontalScrollView n = null;
	private SendNodesBar bar = null;
	/**
	 * Organisation ID of the current account. onResume compares it with the live member to detect
	 * a unit switch, and the offline-contact checks are keyed on it.
	 */
	private long accountID = 0;
	private View switchButton;//组织结构单位切换按钮
	private ShowPopWindow1 pop1;
	/**
	 * Current user's organisation ID, used only as the suffix of the "initLayout" preference key,
	 * so each user keeps a separate online/offline choice.
	 */
	private long userIDs;
	private ContactLayout contact;
	/**
	 * Static, so the last online (0) or offline (10) unit choice is shared by every instance;
	 * onCreateView and the unit popup set it, and the popup is built with it.
	 */
	public static int C_iOffContact_unit_type;//标识离线切换单位
	private SharedPreferences share;
	/**
	 * Request code for the QR camera; onActivityResult matches it together with a non-null result
	 * Intent.
	 */
	private static final int QR_REQUEST_CODE = 3;
	/**
	 * Used as both the request code for the vCard detail screen and the result code expected back
	 * from it, which opens the private contact list.
	 */
	public final static int PRIVATE_CONTACT_CODE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value under "from" is never read; only the key's presence marks a launch from
        // Kuaijie, which later keeps the return icon visible and the navigation hidden.
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey("from")){
            isFromKuaijie = true;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	

        // Preferences that hold the per-user online/offline layout choice; onClick writes to the
        // same file and key.
        share = getActivity().getSharedPreferences(OffContactService.C_sOffContact_Share_Version,
                Context.MODE_PRIVATE);
        v = inflater.inflate(R.layout.fragment_selector, null);
        contact = (ContactLayout) v.findViewById(R.id.cl_contact);
        n = (NodeHorizontalScrollView) v.findViewById(R.id.nhs);
        bar = (SendNodesBar) v.findViewById(R.id.snb_sendbar);
        // Address-book mode is any host context that is not a SelectorActivity; the picker only
        // runs inside SelectorActivity.
        isContact = SelectorActivity.class.isInstance(v.getContext()) ? false : true;
        userIDs = ((M1ApplicationContext) getActivity().getApplicationContext())
                .getLoginResult().getCurrentUser().getOrgID();
        accountID = ((M1ApplicationContext) getActivity().getApplicationContext()).getLoginResult().getCurrentUser().getAccount().getOrgID();
        //5.6版本之后加入的离线通讯录，这里做一个判断，只有5.6以后的版本才能看到
        //是通讯录，不是选人的界面
        if (isContact && HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0) {
            int offType = share.getInt("initLayout" + userIDs, 0);
            C_iOffContact_unit_type = offType;
            if (offType == 0) {
                contact.setOffState(0);
                contact.initLayout(0);//0：在线切换初始化第一个
            } else {
                contact.setOffState(1);
                contact.initLayout(10);//10：从离线切换初始化第一个
            }
        } else {
            contact.initLayout(CUtils.getType(getActivity()));
        }

        // The fragment registers with the strip only inside this loop, once per contact observer,
        // so it is notified only when the contact layout has at least one observer.
        for (Observer o : contact.getObservers()) {
            n.addObserver(o);
            n.addObserver(this);
        }
        // Order matters: initBar needs contact and n already set, and initNodesLayout may add
        // nodes that call setSendBarState, which needs the send bar view.
        initBar();//设置底部栏,标题栏，及其点击事件
        setAllListener(contact, n, bar);//设置添加删除节点，发送监听
        initNodesLayout(n);//加载初始节点
	
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// initBar is rerun on each return to visibility because the title bar belongs to the host;
		// the m1Bar check skips the call until onCreateView has run once and set the fields
		// initBar reads.
		if (isVisibleToUser) {
			if (null != m1Bar) {
				initBar();
            }
        }

    }
    /**
     * 标题栏初始化
     */
	private void initBar() {
        // Requires the host to be an ActionBarBaseActivity. Both sides of the bar are cleared
        // first so rebuilding on every visibility change does not stack buttons.
        m1Bar = ((ActionBarBaseActivity) getActivity()).getM1Bar();
		m1Bar.cleanRight();
		m1Bar.cleanLeftView();
        m1Bar.getRightBarMessageButton().setVisibility(View.GONE);
		final ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		// Address-book mode: the send bar is hidden, the return icon hidden, the navigation shown,
		// and the unit switch button and scan button are set up.
		if (isContact) {
			m1Bar.getMainLeftView().setVisibility(View.VISIBLE);
			setIsContact();
			m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook));
			ivReturn.setVisibility(View.GONE);
            // 5.6版本之后加入的通讯录切换，这里做一个判断，只有5.6以后的版本才能看到
			// 标题栏设计
            if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0 ) {
                // The unit popup is created once, using the unit type current at that moment, and
                // reused on later rebuilds.
                if (pop1 == null) {
                    pop1 = new ShowPopWindow1(v, getActivity(),
                            C_iOffContact_unit_type);
                }
                switchButton = m1Bar.getCenterBarView();
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setOnClickListener(this);
            } else {
                if (switchButton != null) {
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setOnClickListener(this);
                }
            }
			// The small indicator inside the switch button is hidden when the account does not use
			// the offline contact list; onClick also ignores taps in that case.
			if (!OffContactUtile.getIsUseOff(accountID) && switchButton != null) {
				View view = switchButton.findViewById(R.id.iv_head_dis);
				view.setVisibility(View.GONE);
			}
			
			//摄像扫一扫
			if (TelInterceptUtils.isShowInterceptButton()) {
				scanButton=v.findViewById(R.id.iv_contact_qrrr);
				// The scan button is hidden for server versions at or above "6.0.0".
				// It is created only when TelInterceptUtils allows it.
				if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>=0){
					scanButton.setVisibility(View.GONE);
				}else{
					scanButton.setVisibility(View.VISIBLE);
				}
				scanButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent openCameraIntent = new Intent(getActivity(),
								CaptureActivity2.class);
						// The result comes back in onActivityResult under QR_REQUEST_CODE.
						startActivityForResult(openCameraIntent, QR_REQUEST_CODE);	
					}
				});
			}
			m1Bar.showNavigation(true);
		} else {
			// Mode 7 is a single pick that opens a chat straight away (see onAddNode), so the send
			// bar is hidden like in the address book.
			if (CUtils.getType(getActivity()) == 7) {
				setIsContact();
			}
			setHeadTextViewContent();
			m1Bar.showNavigation(false);
		}
		// A Kuaijie launch needs a way back, so the return icon and hidden navigation override the
		// address-book setup above.
		if (isFromKuaijie) {
		    ivReturn.setVisibility(View.VISIBLE);
            m1Bar.showNavigation(false);
        }
		ImageView search = (ImageView) m1Bar.getRightBarButton();
		// Search is offered only in modes 0, 5, 7, 8, 9, 11 and 12; INVISIBLE keeps the button's
		// space so the bar layout does not shift.
		if (CUtils.getType(getActivity()) != 0 && CUtils.getType(getActivity()) != 5 && CUtils.getType(getActivity()) != 8 && CUtils.getType(getActivity()) != 7 && CUtils.getType(getActivity()) != 9 && CUtils.getType(getActivity()) != 11 && CUtils.getType(getActivity()) != 12) {
			search.setVisibility(View.INVISIBLE);
		}

		//加事件
		setSearchAndBackEvent(search, ivReturn, contact, n, bar);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        //切换单位时可能本人单位和客户切换单位
        M1ApplicationContext app = (M1ApplicationContext) baseActivity.getApplication();
        MOrgMember  member= app.getCurrMember();
		if(null != member){
			MOrgAccount m = member.getAccount();
			if(null != m){ 
				long tUnID = m.getOrgID();
				if (tUnID!=accountID) {
					accountID=tUnID;
					//如果不是一个单位切换为选中啊当前部门
					MOrgMember orgMember = app.getCurrMember();
					if (orgMember!=null) {
						// Builds a type-1 org entry that wraps the account as a unit with its
						// name, member total and accessibility, in the shape setSelectCompany
						// expects.
						MChooseOrg org = new MChooseOrg();
						MChooseUnit unit = new MChooseUnit();
						unit.setUnitID(orgMember.getAccount().getOrgID());
						unit.setName(orgMember.getAccount().getOrgName());
						unit.setAmount(orgMember.getAccount().getTotal());
						unit.setAccessable(orgMember.getAccount().isAccessable());
						
						org.setAccountID(orgMember.getAccount().getOrgID());
						org.setAccountShortName(orgMember.getAccount().getAccountShortname());
						org.setType(1);
						org.setOrgUnit(unit);
						contact.setSelectCompany(org);
					}
				}
			}
		 }
    }
    /**
     * 创建时初始化
     */
	private void initNodesLayout(final NodeHorizontalScrollView n) {
        // UC选人增加默认选中人员
        if (CUtils.getType(getActivity()) == 9) {
            ContactLayout contact = (ContactLayout) v.findViewById(R.id.cl_contact);
            MListNode nodes = CUtils.getInitNodes(v.getContext());
            List<NodeEntity> list = nodes.getNodeList();

            ((SelectorActivity) getActivity()).setUcDefaultCount(list.size());
            for (NodeEntity e : list) {
                e.setType(5);
                contact.addCannotEditNode(e);
            }
        } else if (CUtils.getType(getActivity()) == 12) {
            //传递不可编辑的默认人员
            ContactLayout contact = (ContactLayout) v.findViewById(R.id.cl_contact);
            MListNode nodes ;
            nodes = CUtils.getOtherList4Task(v.getContext());

            List<NodeEntity> list = nodes.getNodeList();
            for (NodeEntity e : list) {
                e.setType(5);
                // 10101L is the marker value written for non-editable nodes, here and for mode 8
                // below.
                e.setCanEdit(10101L);
                contact.addCannotEditNode(e);
            }

            // Adding nodes is deferred to the strip's layout callback. An empty or null initial
            // list adds nothing, and the send bar then keeps its default state.
            n.setOnLayoutedListener(new NodeHorizontalScrollView.OnLayoutedListener() {
                @Override
                public void onlayout() {
                    MListNode nodes = CUtils.getInitNodes(v.getContext());
                    List<NodeEntity> list = nodes.getNodeList();
                    if (list == null || list.size() == 0)return;
                    for (NodeEntity e : list) {
                        // Inside mode 12 this check never matches; it matters only in the default
                        // branch, where mode 8 (UC group creation) marks its preset members as
                        // non-editable.
                        if (CUtils.getType(getActivity()) == 8) {
                            e.setType(5);
                            e.setCanEdit(10101L);
                        }
                        NodeView node = new NodeView(getActivity());
                        node.setNodeContent(e);
                        n.addNode(node);
                        // Updated after each node, so the bar count ends equal to the strip size
                        // once the loop finishes.
                        setSendBarState(n);
                    }
                }
            });
        }else {
            n.setOnLayoutedListener(new NodeHorizontalScrollView.OnLayoutedListener() {
                @Override
                public void onlayout() {
                    MListNode nodes = CUtils.getInitNodes(v.getContext());
                    List<NodeEntity> list = nodes.getNodeList();
                    if (list == null || list.size() == 0)return;
                    for (NodeEntity e : list) {
                        if (CUtils.getType(getActivity()) == 8) {
                            e.setType(5);
                            e.setCanEdit(10101L);
                        }
                        NodeView node = new NodeView(getActivity());
                        node.setNodeContent(e);
                        n.addNode(node);
                        setSendBarState(n);
                    }
                }
            });
        }
	}
	/**
	 * 设置节点监听
	 * @param contact
	 * @param n
	 * @param bar
	 */
	private void setAllListener(final ContactLayout contact,
			final NodeHorizontalScrollView n, final SendNodesBar bar) {
		final M1ApplicationContext app = (M1ApplicationContext) getActivity()
                .getApplicationContext();
		// Captured once, when the listeners are installed; every node built later uses this
		// company ID, even if onResume changes the account afterwards.
		final long loginCompanyID = app.getCurrMember().getAccount().getOrgID();
		
		contact.setOnAddDeleteNodeListener(new OnAddDeleteNodeListener() {
			@Override
			public void onDeleteNode(MChooseOrg org) {
				NodeView node = new NodeView(getActivity());
				// Deletion passes a new NodeView built from the org, not the view that was added,
				// so the strip has to find the node by its content.
				node.setNodeContent(NodeEntity.getNodeEntity(org, loginCompanyID));
				n.deleteNode(node);
				setSendBarState(n);
			}
			
			@Override
			public void onAddNode(final MChooseOrg org) {
				// Mode 7 never adds a node: a pick opens a chat straight away, with a confirm step
				// first when the launch intent carries a forwarded card or text.
				if (CUtils.getType(getActivity()) == 7) {
					CMPLog.i("UC单选");
					MChooseMember data = org.getPersonInfo();
					String name = "";
					if (data != null) {
						name = data.getName();
					}
					//是否带有转发的名片或文本信息
					Bundle date = getActivity().getIntent().getExtras();
					String cardInfo = date.getString("cardInfo");
					if (!TextUtils.isEmpty(cardInfo)) {
						if (isClick) {
							int cardOrText = date.getInt("Card_Or_Text");
							ShowDifferentTypeDialog.createDialogByType(
									baseActivity, ShowDifferentTypeDialog.C_iDialogType_Confirm,
									"",
									baseActivity.getString(cardOrText == 1?R.string.uc_is_send_vcard_to_other:R.string.uc_is_send_text_to_other, name), new ShowDifferentTypeDialog.DialogCallBack() {
										
										@Override
										public void dialogToDo(int whichButton) {
											switch(whichButton){
											case DialogInterface.BUTTON_POSITIVE:
												isClick=false;
												jumpToUcChatActivity(org);
												break;
											default:
												break;
											}
										}
									});
						}
					} else {
						jumpToUcChatActivity(org);
					}
				} else {
					NodeView node = new NodeView(getActivity());
					node.setNodeContent(NodeEntity.getNodeEntity(org, loginCompanyID));
					n.addNode(node);
					setSendBarState(n);
				}
			}
		});
		//发送监听
		bar.setOnSendNodesListener(new SendNodesBar.OnSendNodesListener() {
			@Override
            public void onSend(int type) {
                // When isNeedJudge shows its duplicate dialog this send is dropped; after the user
                // confirms, another tap on send is needed.
                if (!isNeedJudge(n)) {
                    MListNode nodes = new MListNode();
                    nodes.setSendType(type);
                    List<NodeEntity> list = getNodes(n.getNodeViewList());
                    // Every send that gets past the check stores the chosen list as recent picks
                    // before it is dispatched, including sends that later do nothing because the
                    // list is empty.
                    LastestSelectorDataBase database = new LastestSelectorDataBase(getActivity());
                    database.open();
                    database.insert(list);
                    database.close();
                    nodes.setNodeList(list);
                    // Mode 6 copies the branch marker from the incoming branch nodes so the caller
                    // gets it back; the send then goes through the default path.
                    if (CUtils.getType(getActivity()) == 6) {//分支在发送时保持角标
                        nodes.setFenZhiType(CUtils.getBranchNodes(getActivity()).getFenZhiType());
                    }
                    if (CUtils.getType(getActivity()) == 8) {//UC创建讨论组
                        // An empty list in mode 8 opens nothing; otherwise the nodes go as JSON
                        // under "list", with type 1 and the caller's UC_JID, to the group screen.
                        // A JSON error is only printed.
                        if (list.size() > 0) {//判断列表是否有内容
                            try {
                                String result = JSONUtil.writeEntityToJSONString(nodes);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), UCAddGroupActivity.class);
                                intent.putExtra("type", 1);
                                String myJid = getActivity().getIntent().getStringExtra("UC_JID");
                                intent.putExtra("UC_JID", myJid);
                                intent.putExtra("list", result);
                                int requestCode = 9527;
                                startActivityForResult(intent, requestCode);
                            } catch (M1Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (CUtils.getType(getActivity()) == 9) {
                        Intent intent = getActivity().getIntent();
                        Bundle b = intent.getExtras();
                        ArrayList<String> addList = new ArrayList<String>();
                        for (NodeEntity entity : list) {
                            addList.add(String.valueOf(entity.getId()));
                        }
                        b.putStringArrayList("addList", addList);
                        intent.putExtras(b);
                        getActivity().setResult(151, intent);
                        getActivity().finish();
                    } else {
                        SelectorPersonTransportData.setResult(nodes, getActivity());
                    }
                }
            }
        });
	}
	/**
	 * 跳转到消息发送页面
	 * @param org
	 */
	private void jumpToUcChatActivity(MChooseOrg org) {
		// Reads the forwarded payload from the host's launch extras. The chat is refused without a
		// JID, person data or a current member, or on a fast double tap.
		Bundle b = getActivity().getIntent().getExtras();
		String myJid = b.getString("UC_JID");
		String cardInfo = b.getString("cardInfo");
        int cardOrText = b.getInt("Card_Or_Text");
		AppContext app = (AppContext) getActivity().getApplication();
		MChooseMember data = org.getPersonInfo();
		MOrgMember currentMember = app.getCurrMember();
		UCJumpUtils ucJumpUtils = UCJumpUtils.getInstance();
		boolean illegal = (TextUtils.isEmpty(myJid) || data == null || currentMember == null);
		if (!illegal && !ucJumpUtils.isFastDoubleClick()) {
			final long memberId = data.getMemberID();
			long currentId = app.getCurrMember().getOrgID();
			// Chatting with oneself is refused; isClick is reset so another pick can show the
			// confirm dialog again.
			if (currentId == memberId) {
				isClick = true;
				sendNotifacationBroad(getString(R.string.uc_canot_talk_to_yourself));
				return;
			}
			String myName = currentMember.getOrgName();
			String toName = data.getName();
			// The permission check reports back through a callback, so the host may already be
			// gone; getActivity is checked again before the chat is opened.
			ucJumpUtils.isChatAuthority(currentMember.getOrgID(), memberId, (BaseActivity) getActivity(), new UCJumpUtils.MyChatAuthorityListener() {
				
				@Override
				public void success(boolean hasPermission) {
					if (hasPermission) {
						// The chat peer's address is the member ID with "@localhost", and the type
						// string comes from the Smack chat message type.
						String chatTo = memberId + "@localhost";
						Activity activity = getActivity();
						if (activity != null) {
							Intent intent = new Intent(getActivity(), UCChatActivity.class);
							Bundle bundle = new Bundle();
							String groupName = "";
							String chatType = Message.Type.chat.name();
							bundle.putParcelable("UC_CHAT", new UcChatParam(myJid, chatTo, myName, toName,
									groupName, chatType, String.valueOf(memberId)));
							
							if(!TextUtils.isEmpty(cardInfo)){
								bundle.putString("cardInfo", 
										cardInfo);
							}
                            // Forwarded together with cardInfo so the chat screen can tell a vCard
                            // from text; it is passed even when cardInfo is empty.
                            bundle.putInt("Card_Or_Text",
                                    cardOrText);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							AnimCommon.set(R.anim.push_left_in,
									R.anim.push_left_out);
							// The chat is started for a result and the host is then finished, so
							// the selector is not left in the back stack under the chat.
							startActivityForResult(intent , 33);
							activity.finish();
						}
					} else {
						isClick = true;
						sendNotifacationBroad(getString(R.string.uc_not_chat_permission));
					}
				}
			});
		} else {
			// Invalid input or a double tap leaves the screen where it is, so the confirm dialog
			// is allowed again.
			isClick = true;
		}
	}

	/**
	 * 判断是否需要处理
	 * @param n
	 * @return
	 */
	private boolean isNeedJudge(final NodeHorizontalScrollView n) {
		// This check only applies to selection type 2 with more than one node. The last node of
		// type 3 is taken as the group. Every other node is listed, and these are the ones removed
		// when the user confirms the dialog.
		if(CUtils.getType(getActivity()) == 2
				&& n.getNodeViewList().size() > 1){

			// Holds the position of the last type-3 node; -1 means none, and then the send goes
			// ahead without a prompt.
			int index = -1;
			StringBuffer buffer = new StringBuffer();
			List<NodeView> nodeviewlist = new ArrayList<NodeView>();
			for(int i = 0 ; i < n.getNodeViewList().size() ; i ++){
				if(n.getNodeViewList().get(i).getNodeContent().getType() == 3){
					index = i ;
				}else{
					buffer.append("#包含" + n.getNodeViewList().get(i).getNodeContent().getName() + "\n");
					nodeviewlist.add(n.getNodeViewList().get(i));
				}
			} 
			if(index != -1){
				String group = n.getNodeViewList().get(index).getNodeContent().getName();
				// Every '#' placeholder becomes the group name. With nodes [Sales (type 3), Tom,
				// Ann] the text reads "Sales包含Tom" and "Sales包含Ann" on two lines, and confirming
				// deletes the Tom and Ann nodes.
				String tishi = buffer.toString().replaceAll("#", group);
				ShowDifferentTypeDialog.createDialogByType(baseActivity,ShowDifferentTypeDialog.C_iDialogType_Confirm,
						"是否将重复项删除",tishi,new ShowDifferentTypeDialog.DialogCallBack() {
					
					@Override
					public void dialogToDo(int whichButton) {
						if (whichButton != DialogInterface.BUTTON_POSITIVE) {
							return;
						}
						for(int i = 0 ; i < nodeviewlist.size() ; i ++){
							n.deleteNode(nodeviewlist.get(i));
						}
					}
				});
				// Returning true stops the send whether or not the dialog is later confirmed.
				return true;
			}
		}
		return false;
	}
	/**
	 * Remembers that the search layout is open, so a rebuild of the bar by initBar restores the
	 * search-style title bar instead of the normal one.
	 */
	private boolean isSearchPage = false;
	private View scanButton;
	/**
	 * 搜索和返回事件
	 * @param search
	 * @param ivReturn
	 * @param contact
	 * @param n
	 * @param bar
	 */
	private void setSearchAndBackEvent(final ImageView search,
			final ImageView ivReturn, final ContactLayout contact,
			final NodeHorizontalScrollView n, final SendNodesBar bar) {
		// Only true when initBar runs again while search is open, for example after the fragment
		// becomes visible again; the bar is then put back into its search look.
		if (isSearchPage) {
			m1Bar.getRightContent().setVisibility(View.GONE);
			if (null != scanButton) {
				scanButton.setVisibility(View.GONE);
			}
			ivReturn.setVisibility(View.VISIBLE);
			ivReturn.setImageResource(R.drawable.ic_banner_close);
			search.setVisibility(View.INVISIBLE);
			m1Bar.getMainLeftView().setVisibility(View.GONE);
			
			if (!isContact) {
				m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook_Selector_Search));
			} else {
				m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook_Search));
				m1Bar.showNavigation(false);
			}
		}
		//搜索
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                isSearchPage = true;
				n.setVisibility(View.GONE);
				bar.setVisibility(View.GONE);
				m1Bar.getRightContent().setVisibility(View.GONE);
				if (null != scanButton) {
					scanButton.setVisibility(View.GONE);
				}
				if (null != switchButton) {
					View view = switchButton.findViewById(R.id.iv_head_dis);
					view.setVisibility(View.GONE);
				}
				ivReturn.setVisibility(View.VISIBLE);
				ivReturn.setImageResource(R.drawable.ic_banner_close);
				search.setVisibility(View.INVISIBLE);
				m1Bar.getMainLeftView().setVisibility(View.GONE);
				// When the search ends, the strip comes back only if it holds nodes, and the send
				// bar comes back only in picker mode and not in mode 7.
				contact.setSearchLayout(new ContactLayout.OnSearchListener() {

					@Override
					public void onSearch() {
						if (n.getNodeViewList().size() != 0) {
							n.setVisibility(View.VISIBLE);
						}
						if (!isContact && CUtils.getType(getActivity()) != 7) {
							bar.setVisibility(View.VISIBLE);
						}
					}
				});
                contact.setEditTextHint(getResources().getString(R.string.AddressBook_Search_All_Unit));
                if (!isContact) {
                    m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook_Selector_Search));
                } else {
                    m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook_Search));
                    m1Bar.showNavigation(false);
                }
            }
        });

        // Leaving search resets the flag first so that a later initBar draws the normal bar; the
        // steps after that depend on the screen mode.
        ivReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSearchPage = false;
                // Mode 6 keeps the strip hidden even when it holds nodes.
                if (n.getNodeViewList().size() != 0
                        && (CUtils.getType(getActivity()) != 6)) {
                    n.setVisibility(View.VISIBLE);
                }
                if (isContact) {
                    if (!isFromKuaijie) {
                        ivReturn.setVisibility(View.GONE);
                        m1Bar.showNavigation(true);
                    } else {
                        ivReturn.setVisibility(View.VISIBLE);
                        m1Bar.showNavigation(false);
                    }
                    if (scanButton != null) {
                        if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0")>=0){
                            scanButton.setVisibility(View.GONE);
                        }else{
                            scanButton.setVisibility(View.VISIBLE);
                        }
                    }
                    m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook));
                    if (switchButton != null) {
                        //v5.6离线通讯录判断是否显示切换
                        if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0 && OffContactUtile.getIsUseOff(accountID)) {
                            View view = switchButton.findViewById(R.id.iv_head_dis);
                            view.setVisibility(View.VISIBLE);
                            switchButton.setOnClickListener(SelectorFragment.this);
                        } else {
                            View view = switchButton.findViewById(R.id.iv_head_dis);
                            view.setVisibility(View.GONE);
                            switchButton.setOnClickListener(null);
                        }
                    }
                    search.setVisibility(View.VISIBLE);
                    m1Bar.getMainLeftView().setVisibility(View.VISIBLE);
                    m1Bar.getRightContent().setVisibility(View.VISIBLE);
                } else if (CUtils.getType(getActivity()) == 0
                        || CUtils.getType(getActivity()) == 5
                        || CUtils.getType(getActivity()) == 7
                        || CUtils.getType(getActivity()) == 8
                        || CUtils.getType(getActivity()) == 9
                        || CUtils.getType(getActivity()) == 11
                        || CUtils.getType(getActivity()) == 12) {
                    bar.setVisibility(View.VISIBLE);
                    m1Bar.setHeadTextViewContent(getResources().getString(R.string.AddressBook_SelectPerson));
                    if (switchButton != null) {
                        if(HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion())<=0 && OffContactUtile.getIsUseOff(accountID))
                        {
                            View view=switchButton.findViewById(R.id.iv_head_dis);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    m1Bar.getRightContent().setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                }
                ivReturn.setImageResource(R.drawable.ic_banner_return);
                int size = n.getNodeViewList().size();
                // Modes 7, 8 and 9 report a count of 0 to the contact layout however many nodes
                // are in the strip.
                if (CUtils.getType(getActivity()) == 7
                        || CUtils.getType(getActivity()) == 8
                        || CUtils.getType(getActivity()) == 9) {
                    size = 0;
                }
                contact.setBackEvent(size);
            }
        });
	}
	/**
	 * 设置底部栏人数
	 * @param n
	 */
	private void setSendBarState(NodeHorizontalScrollView n) {
		// The count always equals the strip size; at zero sending is disabled, and any other count
		// enables it.
		SendNodesBar bar = (SendNodesBar) v.findViewById(R.id.snb_sendbar);
		
		// The bar count equals the number of nodes; at zero the bar allows sending only where the
		// caller allows an empty choice.
		bar.setBarCount(n.getNodeViewList().size());
		if(n.getNodeViewList().size() == 0) {
			bar.setIsCanSend(false);
			return;
		}
		bar.setIsCanSend(true);
	}
	/**
	 * 选择人员后返回值
	 * @param list
	 * @return
	 */
	private List<NodeEntity> getNodes(List<NodeView> list) {
		// Keeps the strip's order, so the sent and stored list follows the order in which nodes
		// were added.
		List<NodeEntity> nodes = new ArrayList<NodeEntity>();
		for(NodeView n : list){
			nodes.add(n.getNodeContent());
		}
		return nodes;
	}
	/**
	 * 设置标题栏标题
	 */
	private void setHeadTextViewContent() {
		// A non-empty custom title from the launch always wins; otherwise the mode and a limit of
		// 1 (single pick) choose the title. Mode 6, 10 and any mode without a case keep the
		// existing title.
		String title = CUtils.getSTitle(getActivity());
		if (!title.equals("")) {
			m1Bar.setHeadTextViewContent(title);
		} else {
			switch (CUtils.getType(getActivity())) {
			case 0:
				if (CUtils.getSLimit(getActivity()) == 1) {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectOnePerson));
				} else {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectPerson));
				}
				break;
			case 1:
				if (CUtils.getSLimit(getActivity()) == 1) {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectOneDepartment));
				} else {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectDepartments));
				}
				break;
			case 2:
				if (CUtils.getSLimit(getActivity()) == 1) {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectOneCompany));
				} else {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectCompanys));
				}
				break;
			case 3:

				if (CUtils.getSLimit(getActivity()) == 1) {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectOnePost));
				} else {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectPosts));
				}
				break;
			case 4:

				if (CUtils.getSLimit(getActivity()) == 1) {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectOneLevel));
				} else {
					m1Bar.setHeadTextViewContent(getResources().getString(
							R.string.AddressBook_SelectLevels));
				}
				break;
			case 5:
			case 11:
			case 12:

                if (CUtils.getSLimit(getActivity()) == 1) {
                    m1Bar.setHeadTextViewContent(getResources().getString(
                            R.string.AddressBook_SelectPersonForm));
                } else {
                    m1Bar.setHeadTextViewContent(getResources().getString(
                            R.string.AddressBook_SelectPersons));
                }
				break;
			case 7:
			case 8:
			case 9:

				m1Bar.setHeadTextViewContent(getResources().getString(
						R.string.AddressBook_SelectPerson));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The data is cast to Integer, so it must be a non-null Integer; only value 2 refreshes
		// the send bar from the strip.
		if((Integer)data == 2){
			NodeHorizontalScrollView n = (NodeHorizontalScrollView) v.findViewById(R.id.nhs);
			setSendBarState(n);
		}
	}

	/**
	 * 获取选人页面的节点滚动视图
	 * 
	 * @return
	 */
	public View getSelectorView() {
		return v.findViewById(R.id.nhs);
	}

	/**
	 * 隐藏底部发送栏
	 */
	public void setIsContact() {
		// Hides the bottom send bar; used for address-book mode and for mode 7.
		View v1 = v.findViewById(R.id.snb_sendbar);
		v1.setVisibility(View.GONE);
	}

	/*
	 * 处理返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 149 is checked before any request code: it is passed up to the host, which then
		// finishes.
		if (resultCode == 149) {
			getActivity().setResult(149);
			getActivity().finish();
		}else if(QR_REQUEST_CODE == requestCode&&null!=data){
			String result = data.getExtras().getString("result");
			// Wraps the scanned text as a QR result so the ZXing parser can classify it; anything
			// that is not an address-book (vCard or MeCard) result is rejected with a prompt.
			Result barcodeResult = new Result(result, null, null, BarcodeFormat.QR_CODE);
			ParsedResult rawResult = ResultParser.parseResult(barcodeResult);
			if (rawResult == null || !(rawResult instanceof AddressBookParsedResult)) {
				//不能识别该名片
				ShowDifferentTypeDialog.createDialogByType((BaseActivity) getActivity(),ShowDifferentTypeDialog.C_iDialogType_Prompt,getString(R.string.AddressBook_Ti),getString( R.string.vcard_cannot_recognize),null);
				CMPLog.i("TAG", "不能识别该名片");
				return;
			}
			AddressBookParsedResult result2 = (AddressBookParsedResult) rawResult;
			Intent intent = new Intent();
			intent.setClass(getActivity(),
					VCardScanDetailActivity.class);
			// Each parsed vCard field is passed as its own extra to the detail screen, which is
			// started with PRIVATE_CONTACT_CODE.
			intent.putExtra("names", result2.getNames());
			intent.putExtra("nicknames", result2.getNicknames());
			intent.putExtra("pronunciation", result2.getPronunciation());
			intent.putExtra("phoneNumbers", result2.getPhoneNumbers());
			intent.putExtra("phoneTypes", result2.getPhoneTypes());
			intent.putExtra("emails", result2.getEmails());
			intent.putExtra("emailTypes", result2.getEmailTypes());
			intent.putExtra("instantMessenger",
					result2.getInstantMessenger());
			intent.putExtra("addresses", result2.getAddresses());
			intent.putExtra("addressTypes", result2.getAddressTypes());
			intent.putExtra("note", result2.getNote());
			intent.putExtra("org", result2.getOrg());
			intent.putExtra("birthday", result2.getBirthday());
			intent.putExtra("title", result2.getTitle());
			intent.putExtra("urls", result2.getURLs());
			intent.putExtra("geo", result2.getGeo());
			startActivityForResult(intent, PRIVATE_CONTACT_CODE);
		}else if(PRIVATE_CONTACT_CODE==requestCode&&PRIVATE_CONTACT_CODE==resultCode){
			contact.jumpToPrivateContact();
		}else if(resultCode == 100&&null!=data){
			MChooseOrg org;
			String orgStr = data.getStringExtra("result");
            try {
                org = JSONUtil.parseJSONString(orgStr, MChooseOrg.class);
				contact.setSelectCompany(org);
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == SelectChildDepFragment.C_iSelectChildDepFragment_PrivateCode) {
            contact.jumpToPrivateContact();
        }
    }

	 @Override
	 public void onDestroy() {
	    super.onDestroy();
	 }

	@Override
	public void onClick(View v) {
		// Taps are ignored unless the account uses offline contacts; the unit listener is
		// installed again on every tap.
		if (v == switchButton && OffContactUtile.getIsUseOff(accountID)) {
			final SharedPreferences.Editor editor = share.edit();
			pop1.setPopWindow();
			pop1.setOnSelectUnitListener(new ShowDifferentTypeDialog.DialogCallBack() {
				@Override
				public void dialogToDo(int whichButton) {
					// Choice 0 switches to the online layout, and any other choice to offline
					// (10). The choice is saved under the key onCreateView reads, with a
					// synchronous commit.
					if (whichButton == 0) {
						C_iOffContact_unit_type = 0;
						contact.setOffState(0);
						contact.initLayout(0);
						editor.putInt("initLayout" + userIDs, 0);
					} else {
						C_iOffContact_unit_type = 10;
						contact.setOffState(1);
						contact.initLayout(10);
						editor.putInt("initLayout" + userIDs, 10);
					}
					editor.commit();
				}
			});
		}
	}
}
