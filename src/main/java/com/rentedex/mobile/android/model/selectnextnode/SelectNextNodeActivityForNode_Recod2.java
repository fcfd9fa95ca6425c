/*
 * Runs the screen where the user chooses which following workflow nodes and branches to take and
 * who executes each one, then returns the choice as JSON. onCreate takes the saved context from
 * OrgDataUtile and asks SelectNextNodeUtile for the node conditions. handerRoleNode fills the
 * per-round maps keyed by node ID, then either moves on at once or draws one row per node through
 * showBranchDescription. A row's checkbox or executor text opens a picker through
 * showChooseDiloag; onActivityResult stores the picked members for the node saved in tempNodeID.
 * OK runs goNextNode, which checks the choices, turns them into MFlowNextNode lists and either
 * finishes or sends them back for another round.
 */
package com.rentedex.mobile.android.model.selectnextnode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.workflow.MBranchCondition;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MSelectPeopleAndConditionDESC;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each server round replaces the per-round maps, but listNextNode keeps growing across rounds, so
 * the returned result covers every round the user went through.
 */
public class SelectNextNodeActivityForNode_Recod2 extends ActionBarBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; missing extras fall back to modlueType 1, from 3,
     * summaryID and affairID -1, and handSelectOptionsNumber -1.
     */
    public static final String C_sIntentKey_From        = "from";
    public static final String C_sIntentKey_ModlueType  = "modlueType";
    public static final String C_sIntentKey_HandSelectOptionsNumber  = "handSelectOptionsNumber";
    public static final String C_sIntentKey_SummaryID   = "summaryID";
    public static final String C_sIntentKey_AffairID = "affairID";
    public static final String C_sIntentKey_FromResult  = "fromResult";
    public static final String C_sIntentKey_ContextJson = "contextJson";

    /**
     * Extra key under which callBack puts the JSON of listNextNode.
     */
    public static final String C_sSelectNextNodeActivity_Result = "result";
    public static final int    C_iSelectNextNodeActivity_REQUESTCODE = 900;

    /**
     * Request codes for the two pickers: 1001 for SelectNextnodePersonActivity and 1002 for
     * SelectorActivity. callBack also uses 1002 as this activity's own result code.
     */
    public static final int C_iRecode_Select_node = 1002;
    public static final int C_iRecode_Select      = 1001;

    private ImageView imgBack;
    private Button    btnOk;
    LayoutInflater    inflater        = null;
    LinearLayout      llCenter        = null;
    LinearLayout      llCenterHidle   = null;
    TextView          tvHidle         = null;

    private ActionBarBaseActivity    baseActivity;
    private String                   fromResult                = null;
    private String                   contextJson               = null;

    private int                      modlueType                = 1;
    private int                      from                      = 3;
    /**
     * Upper limit on chosen manual branches (conditionType 1); any value of zero or below turns
     * the check in checkHandSelectOptionsNumber off.
     */
    private int handSelectOptionsNumber = -1;
    private long summaryID;
    private long affairID;
    /**
     * 无需选人时是否直接进入下一步
     * */
    boolean isOptimization = true;

    /**
     * 记录上一次选择分支人员时的nodeid
     */
    String tempNodeID = "0";
    boolean isShowNode = false;
    /**
     * True only while onActivityResult ticks a checkbox in code, so the checkbox listener does not
     * launch the picker a second time.
     */
    private boolean isCheckFromResult = false;
    
    /**
     * Description of every node in the current round, keyed by node ID; handerRoleNode clears and
     * refills it on each response.
     */
    private Map<String, MSelectPeopleAndConditionDESC>        mapChoosePerson      = null;
    /**
     * Row view holders keyed by node ID; showBranchDescription fills it, and the state methods and
     * onActivityResult look rows up in it.
     */
    private Map<String, ViewSelectItemHander>                 mapChoosePersonView  = new HashMap<String, ViewSelectItemHander>();
    /**
     * All MFlowNextNode entries built so far, across rounds; changDataMapToList appends to it and
     * it only shrinks in the error callback of goNextNode.
     */
    private List<MFlowNextNode>                               listNextNode         = new ArrayList<MFlowNextNode>();
    /**
     * Only the entries built by the latest changDataMapToList call; this is what is sent to the
     * server for the next round.
     */
    private List<MFlowNextNode>                               listNextNodeItem     = new ArrayList<MFlowNextNode>();
    /**
     * Nodes currently chosen: non-branch nodes always, branches when their condition matched or
     * the user ticked them.
     */
    private Map<String, MSelectPeopleAndConditionDESC>        mapSelectFz          = null;
    /**
     * Branches whose forceType is not 1, that is, branches the user may tick or untick; goNextNode
     * needs at least one of them chosen when the server lists no selected nodes.
     */
    private Map<String, MSelectPeopleAndConditionDESC>        mapCanSelectFz       = null;
    /**
     * Picked executors per node ID; initReView presets single-member nodes and onActivityResult
     * stores the picker's answer.
     */
    private Map<String, List<MChooseMember>>                  mapNextNode          = new HashMap<String, List<MChooseMember>>();

    private boolean                                           isSuppHander         = false;
    /**
     * Latest condition info from the server. The checkbox listener edits its current-node lists,
     * and the OK button passes it to goNextNode.
     */
    private MFlowNodeSelectConditionInfo                      currSelectCondition;
    //已经选择的通知节点 nodeid,以逗号分隔
    private String currentSelectInformNodes;

    /**
     * Wait dialog shown while a follow-up round is being requested.
     */
    private WaitDialog wd                  = null;
    SelectNextNodeUtile selectNextNodeUtile;

    /**
     * Reads the saved selection context, sets up the bar and asks for the first round of node
     * conditions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nextnode2);
        llCenter = (LinearLayout) this.findViewById(R.id.ll_sel_node_content_match);
        llCenterHidle = (LinearLayout) this.findViewById(R.id.ll_sel_node_mismatch);
        tvHidle = (TextView) this.findViewById(R.id.tv_sel_node_hid);
        // Both values are read before clearSelectNextNodeContext runs; reading them after the
        // clear would hand SelectNextNodeUtile the cleared context.
        fromResult = OrgDataUtile.getFromResult();
        contextJson = OrgDataUtile.getContextJson();
        OrgDataUtile.clearSelectNextNodeContext();
        baseActivity = (ActionBarBaseActivity) getActivity();
        modlueType = getIntent().getIntExtra(C_sIntentKey_ModlueType, 1);
        from = getIntent().getIntExtra(C_sIntentKey_From, 3);
        summaryID = getIntent().getLongExtra(C_sIntentKey_SummaryID, -1);
        affairID = getIntent().getLongExtra(C_sIntentKey_AffairID, -1);
        handSelectOptionsNumber = getIntent().getIntExtra(C_sIntentKey_HandSelectOptionsNumber, -1);
        initM1Bar();
        // OK stays disabled until the first response lists at least one node, so goNextNode cannot
        // run on a null currSelectCondition.
        if (btnOk != null) {
            btnOk.setEnabled(false);
        }
        selectNextNodeUtile = new SelectNextNodeUtile(SelectNextNodeActivityForNode_Recod2.this, contextJson, fromResult);
        // First request: no earlier nodes or JSON are passed, and the answer goes to
        // handerRoleNode with isFrist true, so an empty answer shows the "no next node" tip
        // instead of finishing.
        selectNextNodeUtile.searchChooseType(null, null, null, 1,
                                             new SelectNextNodeUtile.CallBackGetReloe() {
                                                 @Override
                                                 public void returnReloe(MFlowNodeSelectConditionInfo roleList) {
                                                     if (btnOk != null && roleList != null && roleList.getListMSelectPeopleAndConditionDESC() != null && roleList.getListMSelectPeopleAndConditionDESC().size() > 0) {
                                                         btnOk.setEnabled(true);
                                                     }
                                                     handerRoleNode(roleList, true);

                                                 }

                                                 // On error nothing is shown and OK stays disabled.
                                                 @Override
                                                 public void error(M1Exception e) {
                                                 }
                                             });

    }

    /**
     * Builds the action bar; back finishes with no result set, and OK goes through onClick to
     * goNextNode.
     */
    private void initM1Bar() {
        m1Bar.cleanAllView();
        imgBack = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        m1Bar.showNavigation(false);
        m1Bar.setHeadTextViewContent(getString(R.string.common_ChooseExecutor));
        btnOk = m1Bar.addRightButton(getString(R.string.common_finshed));
        imgBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Entry point used by the row listeners to open the picker for one node.
     */
    public void setViewOnClick(String nodeID) {
        showChooseDiloag(nodeID);
    }

    /**
     * Opens the right picker for a node and records it in tempNodeID, which onActivityResult
     * relies on. The shared OrgDataUtile values are reset first so a picker does not get the
     * candidate or preselected lists of the node opened before.
     */
    private void showChooseDiloag(String nodeID) {
        OrgDataUtile.setFenzhiEntity(null);
        OrgDataUtile.setMlNodes(null);
        MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(nodeID);
        tempNodeID = nodeID;
        /*
    * 弹出分支条件选人界面
    * */
        Intent in = new Intent();
        // The condition text is always empty here; it travels as the fzdesc extra and as the
        // FenZhiEntity message.
        String sConditionDesc = "";
        in.putExtra("fzdesc", sConditionDesc);
        // Nodes that need no executor choice (see isChoosePerson) get the single-node screen with
        // the node description as JSON.
        if (!isChoosePerson(rep)) {
            in.setClass(SelectNextNodeActivityForNode_Recod2.this, SelectNextnodePersonActivity.class);
            String sRep;
            try {
                sRep = JSONUtil.writeEntityToJSONString(rep);
            } catch (M1Exception e) {
                sendNotifacationBroad("转化分支条件出错");
                return;
            }
            boolean isSelectPerson = false;
            if (rep.getMemberNum() == 0 && rep.getNodeType() != -1 && rep.getNodeType() != 0 && rep.getNodeType() != -5) {
                isSelectPerson = true;
            }
            in.putExtra("modlueType", modlueType);
            in.putExtra("isSelectPerson", isSelectPerson);
            in.putExtra("DESC", sRep);
            startActivityForResult(in, C_iRecode_Select);
        } else {
            // Earlier picks for this node become NodeEntity items of type 5 and are handed over
            // through OrgDataUtile.setMlNodes; with no earlier picks, null is stored.
            List<MChooseMember> selecedPerson = mapNextNode.get(nodeID);
            MListNode mlNodes = null;
            if (selecedPerson != null) {
                mlNodes = new MListNode();
                List<NodeEntity> nodeList = new ArrayList<NodeEntity>();
                for (MChooseMember item : selecedPerson) {
                    NodeEntity entity = new NodeEntity();
                    entity.setId(item.getMemberID());
                    entity.setName(item.getName());
                    entity.setType(5);
                    entity.setPostName(item.getPostName());
                    entity.setIcon(item.getIcon());
                    nodeList.add(entity);
                }
                mlNodes.setNodeList(nodeList);
                mlNodes.setFenZhiType(1);
            }
            OrgDataUtile.setMlNodes(mlNodes);
            long memberNum = rep.getMemberNum();
            // A node with a fixed member list: one member goes to the single-node screen with
            // isSelectPerson false. Several members go to SelectorActivity; for example memberNum
            // 3 with performMode 0 opens it with limit 1 and the choose-an-executor title.
            if (memberNum > 0 && rep.getNodeItems() != null && rep.getNodeItems().size() > 0) {
                if (memberNum == 1) {
                    in.setClass(SelectNextNodeActivityForNode_Recod2.this, SelectNextnodePersonActivity.class);
                    in.putExtra("modlueType", modlueType);
                    String sRep;
                    try {
                        sRep = JSONUtil.writeEntityToJSONString(rep);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("转化分支条件出错");
                        return;
                    }
                    in.putExtra("isSelectPerson", false);
                    in.putExtra("DESC", sRep);
                    startActivityForResult(in, C_iRecode_Select);
                } else {
                    //接下来的逻辑为选人界面的获取和赋值.
                    //有可以选择的人员，判断选人类型.
                    String title = "";
                    switch (rep.getPerformMode()) {
                        case 0:
                            if (memberNum == 1) {
                                title = getString(R.string.common_Executor);
                            } else title = getString(R.string.common_ChooseAnExecutor);
                            break;
                        case 1:
                            title = getString(R.string.common_ChooseMultipleExecutor);
                            break;
                        case 2:
                            String s = getString(R.string.Common_NodeAllDeal);
                            title = getString(R.string.common_AllPerform);
                            break;
                        case 3:
                            String x = getString(R.string.Common_OneDeal);
                            title = getString(R.string.Common_CompetitionPerform);
                            break;
                    }
                    in.putExtra("title", title);
                    // 根据是否是单人选择,进行界面显示修改
                    int limit = (rep.getPerformMode() == 0) ? 1 : 10000;//单人选择 限制输一个人.
                    in.putExtra("limit_key", limit);
                    in.putExtra("sendtype_key", 0); // 选人方式
                    in.putExtra("selectCompany", false);//将选单位关掉
                    in.setClass(SelectNextNodeActivityForNode_Recod2.this, SelectorActivity.class);
                    in.putExtra("type_key", 6);
                    FenZhiEntity fenzhiEntity = new FenZhiEntity();
                    // fenZhiType 1 marks a branch the user may toggle (forceType 2);
                    // onActivityResult reads fenZhiType 1 back from the picker as "branch chosen".
                    if (rep.isBranchCondition() && rep.getForceType() == 2) {
                        fenzhiEntity.setFenZhiType(1);
                    } else {
                        fenzhiEntity.setFenZhiType(0);
                    }
                    fenzhiEntity.setFenzhiMessage(sConditionDesc);
                    List<MChooseMember> orgBranchNodes = rep.getNodeItems();
                    if (orgBranchNodes != null) {
                        // Each member is wrapped as an MChooseOrg of type 5; SelectorActivity only
                        // gets this list through OrgDataUtile, so setFenzhiEntity must run before
                        // the activity is started.
                        List<MChooseOrg> branchNodes = new ArrayList<MChooseOrg>();
                        for (MChooseMember orgItem : orgBranchNodes) {
                            MChooseOrg item = new MChooseOrg();
                            item.setPersonInfo(orgItem);
                            item.setType(5);
                            branchNodes.add(item);
                        }
                        fenzhiEntity.setOrgList(branchNodes);
                        OrgDataUtile.setFenzhiEntity(fenzhiEntity);
                        startActivityForResult(in, C_iRecode_Select_node);
                    } else {
                        sendNotifacationBroad("可选择的人员为空");
                    }
                }
            } else {
                // No fixed members: the single-node screen is told to let the user search for
                // people when memberNum is 0 and the node type is not -1, 0 or -5.
                in.setClass(SelectNextNodeActivityForNode_Recod2.this, SelectNextnodePersonActivity.class);
                in.putExtra("modlueType", modlueType);
                String sRep;
                try {
                    sRep = JSONUtil.writeEntityToJSONString(rep);
                } catch (M1Exception e) {
                    sendNotifacationBroad("转化分支条件出错");
                    return;
                }
                boolean isSelectPerson = false;
                if (memberNum == 0 && rep.getNodeType() != -1 && rep.getNodeType() != 0 && rep.getNodeType() != -5) {
                    isSelectPerson = true;
                }
                in.putExtra("isSelectPerson", isSelectPerson);
                in.putExtra("DESC", sRep);
                startActivityForResult(in, C_iRecode_Select);
            }

        }
    }

    /**
     * Both request codes are handled alike: the picker's answer can tick or untick a toggleable
     * branch and replaces the node's picks. A null intent, as on cancel, only repaints the rows
     * through the completeness check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            checkChoosePersonIsComplete(false);
        } else {
            // Clears the OrgDataUtile data that was handed to the picker, now that its answer has
            // arrived.
            OrgDataUtile.clear();
            switch (requestCode) {
                case C_iRecode_Select: {
                    String result = data.getStringExtra("personlist");
                    MListNode listNode;
                    try {
                        listNode = JSONUtil.parseJSONString(result, MListNode.class);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("解析数据发生异常");
                        return;
                    }
                    // tempNodeID was set in showChooseDiloag just before the picker opened, so the
                    // answer goes to that node.
                    MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(tempNodeID);
                    // Only branches the user may toggle (forceType 2) take their chosen state from
                    // the picker; for other nodes only the member list below is used.
                    if (rep.isBranchCondition() && rep.getForceType() == 2) {
                        if (listNode.getFenZhiType() == 1) {//分支被选中
                            mapSelectFz.put(tempNodeID, mapChoosePerson.get(tempNodeID));
                            ViewSelectItemHander v = mapChoosePersonView.get(tempNodeID);
                            // setChecked fires the row's change listener when the state actually
                            // changes. That listener also updates mapSelectFz, setNodeState and
                            // currSelectCondition's node lists; isCheckFromResult keeps it from
                            // calling setViewOnClick again.
                            isCheckFromResult = true;
                            v.cbSelector.setChecked(true);
                            isCheckFromResult = false;
                            setNodeState(tempNodeID);
                        } else {//分支被取消
                            mapSelectFz.remove(tempNodeID);
                            ViewSelectItemHander v = mapChoosePersonView.get(tempNodeID);
                            // Unticking runs the listener's remove path, which drops the node from
                            // the current-node lists and hides its executor group; that path never
                            // opens the picker, so no guard flag is needed.
                            v.cbSelector.setChecked(false);
                            setNodeUnState(tempNodeID);
                        }
                    }
                    List<NodeEntity> selectperson = listNode.getNodeList();
                    List<MChooseMember> selectMember = new ArrayList<MChooseMember>();
                    // A returned empty list replaces earlier picks with nothing, while a null list
                    // leaves the earlier picks as they were.
                    if (selectperson != null) {
                        for (NodeEntity item : selectperson) {
                            MChooseMember memberItem = new MChooseMember();
                            memberItem.setMemberID(item.getId());
                            memberItem.setName(item.getName());
                            memberItem.setIcon(item.getIcon());
                            memberItem.setPostName(item.getPostName());
                            selectMember.add(memberItem);
                        }
                        mapNextNode.put(tempNodeID, selectMember);
                    }
                }
                break;
                // Same handling as 1001; if mapChoosePerson has not been built yet, the answer is
                // dropped and the rows are not repainted.
                case C_iRecode_Select_node: {
                    String resultt = data.getStringExtra("personlist");
                    MListNode listNodee;
                    try {
                        listNodee = JSONUtil.parseJSONString(resultt, MListNode.class);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("解析数据发生异常");
                        return;
                    }
                    if (mapChoosePerson != null) {
                        MSelectPeopleAndConditionDESC repp = mapChoosePerson.get(tempNodeID);
                        if (repp.isBranchCondition() && repp.getForceType() == 2) {
                            if (listNodee.getFenZhiType() == 1) {
                                //分支被选中
                                mapSelectFz.put(tempNodeID, mapChoosePerson.get(tempNodeID));
                                ViewSelectItemHander v = mapChoosePersonView.get(tempNodeID);
                                isCheckFromResult = true;
                                v.cbSelector.setChecked(true);
                                isCheckFromResult = false;
                                setNodeState(tempNodeID);
                            } else {//分支被取消
                                mapSelectFz.remove(tempNodeID);
                                ViewSelectItemHander v = mapChoosePersonView.get(tempNodeID);
                                v.cbSelector.setChecked(false);
                                setNodeUnState(tempNodeID);
                            }
                        }
                        List<NodeEntity> selectpersonn = listNodee.getNodeList();
                        List<MChooseMember> selectMemberr = new ArrayList<MChooseMember>();
                        if (selectpersonn != null) {
                            for (NodeEntity item : selectpersonn) {
                                MChooseMember memberItem = new MChooseMember();
                                memberItem.setMemberID(item.getId());
                                memberItem.setName(item.getName());
                                memberItem.setIcon(item.getIcon());
                                memberItem.setPostName(item.getPostName());
                                selectMemberr.add(memberItem);
                            }
                            mapNextNode.put(tempNodeID, selectMemberr);
                        }
                    } else {
                        return;
                    }
                }
                default: {
                }
            }
            // Repaints the row texts and recomputes completeness without a message.
            checkChoosePersonIsComplete(false);
        }
    }


    /**
     * Handles one server answer. A null answer shows a tip. A non-submittable answer hides OK and
     * shows the server's reason. An empty node list on a later round finishes with the choices
     * gathered so far; on the first round it shows a tip. Otherwise it rebuilds the round's maps
     * and either goes on at once or draws the rows.
     */
    private void handerRoleNode(MFlowNodeSelectConditionInfo data, boolean isFrist) {
        if (data == null) {
            sendNotifacationBroad(getString(R.string.common_selectNextnode_tip_null));
            return;
        }
        if (!data.isCanSubmit()) {
            btnOk.setVisibility(View.GONE);
            sendNotifacationBroad(data.getCannotSubMessage());
            return;
        }
        // Stored before the node list is checked, so OK and the checkbox listener work on this
        // answer from now on.
        currSelectCondition = data;
        // 没有可处理的人员.(分支没有选择)
        if (data.getListMSelectPeopleAndConditionDESC() == null || data.getListMSelectPeopleAndConditionDESC().size() == 0) {
            if (listNextNode != null && listNextNode.size() > 0 && !isFrist) {
                callBack();
            } else {
                sendNotifacationBroad(getString(R.string.common_selectNextnode_tip_null));
            }
            return;
        }// 数据为空.
        if (mapChoosePerson == null) {
            mapChoosePerson = new HashMap();
        } else {
            mapChoosePerson.clear();
        }
        isShowNode = false;
        // Reset each round, then rebuilt from each node's extAttr entry and joined with commas,
        // for example "a" then "b" gives "a,b"; goNextNode sends it with the next request.
        currentSelectInformNodes = "";
        for (MSelectPeopleAndConditionDESC p : data.getListMSelectPeopleAndConditionDESC()) {
            mapChoosePerson.put(p.getNodeID(), p);
            if (p.getExtAttr() != null && p.getExtAttr().get("currentSelectInformNodes") != null && !"".equals(p.getExtAttr().get("currentSelectInformNodes"))) {
                if (currentSelectInformNodes != null) {
                    if (currentSelectInformNodes.length() == 0) {
                        currentSelectInformNodes = p.getExtAttr().get("currentSelectInformNodes");
                    } else {
                        currentSelectInformNodes += "," + p.getExtAttr().get("currentSelectInformNodes");
                    }
                }
            }
            initReView(p);
        }
        // When the server needs no person selection and isOptimization is on, the rows are never
        // drawn and goNextNode runs at once, so mapChoosePersonView stays empty for this round.
        if (!data.isSelectPeople() && isOptimization) {
            goNextNode(data);
        } else {
            showBranchDescription(data.getListMSelectPeopleAndConditionDESC());
            if (!isFrist) {
                // After a later round, the user is told to choose executors for the nodes of the
                // new round.
                sendNotifacationBroad(getString(R.string.common_ChooseFlowPerson));//选择流程后,将有可能需要再次弹出选人界面.
            }
        }
    }

    /**
     * Sorts one node into the shared maps: chosen nodes, toggleable branches and preset executors.
     * Neither map is cleared here; initMapData clears them between rounds.
     */
    private void initReView(MSelectPeopleAndConditionDESC p) {
        if (mapSelectFz == null) {
            mapSelectFz = new HashMap();
        }
        if (mapCanSelectFz == null) {
            mapCanSelectFz = new HashMap();
        }
        int performMode = p.getPerformMode();
        int forceType = p.getForceType();
        boolean matchState = p.isMatchState();
        boolean isBranchCondition = p.isBranchCondition();
        // 此处判断是否是分支,如果不是分支,需要将节点放到已选中的节点集合中.如果是分支,只有在分支通过的前提下,才会将节点放到选中集合中
        if (isBranchCondition) {
            if (matchState) {
                mapSelectFz.put(p.getNodeID(), p);
            }
        } else {
            mapSelectFz.put(p.getNodeID(), p);
        }
        // 如果是分支,并且forceType不为1,那么节点需要缓存到可选择分支的集合中.
        if (isBranchCondition && forceType != 1) {
            mapCanSelectFz.put(p.getNodeID(), p);
        }
        // 判断执行人.
        if (performMode == 0 || performMode == 1) {
            List<MChooseMember> listMember = p.getNodeItems();
            if (p.getMemberNum() == 1 && listMember != null && listMember.size() == 1) {
                mapNextNode.put(p.getNodeID(), listMember);
            }
        }
    }

    /**
     * Clears every per-round map before a new answer is handled; listNextNode and listNextNodeItem
     * are left alone, so earlier rounds' entries are kept.
     */
    private void initMapData() {
        if (mapChoosePerson == null) {
            mapChoosePerson = new HashMap();
        } else {
            mapChoosePerson.clear();
        }
        if (mapChoosePersonView == null) {
            mapChoosePersonView = new HashMap();
        } else {
            mapChoosePersonView.clear();
        }
        if (mapSelectFz == null) {
            mapSelectFz = new HashMap();
        } else {
            mapSelectFz.clear();
        }
        if (mapCanSelectFz == null) {
            mapCanSelectFz = new HashMap();
        } else {
            mapCanSelectFz.clear();
        }
        if (mapNextNode == null) {
            mapNextNode = new HashMap();
        } else {
            mapNextNode.clear();
        }
    }

    /**
     * Checks the choices and either finishes or asks the server for the next round. It goes on
     * only when every chosen node has executors or the server needs no person selection; otherwise
     * checkChoosePersonIsComplete(true) has already told the user which node is missing.
     */
    private void goNextNode(final MFlowNodeSelectConditionInfo data) {
        if (checkChoosePersonIsComplete(true) || !data.isSelectPeople()) {
            List<String> setSelectNodes = data.getCurrentSelectNodes();
            List<String> setSelectInfoNodes = data.getCurrentSelectInformNodes();
            // Toggleable branches the user left unchosen are removed from the server's
            // current-node lists; those lists belong to data and are changed in place.
            for (MSelectPeopleAndConditionDESC itemDESC : data.getListMSelectPeopleAndConditionDESC()) {
                if (itemDESC.isBranchCondition() && itemDESC.getForceType() == 2) {
                    if (mapSelectFz != null) {
                        if (!mapSelectFz.containsKey(itemDESC.getNodeID())) {
                            if (setSelectNodes != null) {
                                setSelectNodes.remove(itemDESC.getNodeID());
                            }
                            if (setSelectInfoNodes != null) {
                                setSelectInfoNodes.remove(itemDESC.getNodeID());
                            }
                        }
                    }
                }
            }
            // With no current nodes left at all, at least one chosen node must also be a
            // toggleable branch. For example, a chosen non-branch node plus an unchosen toggleable
            // branch B gives isOk false, and the user is asked to pick a node.
            if ((setSelectNodes == null || setSelectNodes.size() == 0) && (setSelectInfoNodes == null || setSelectInfoNodes.size() == 0)) {
                if (mapSelectFz == null || mapSelectFz.size() == 0) {
                    if(mapCanSelectFz != null && mapCanSelectFz.size()>0){
                        sendNotifacationBroad(getString(R.string.common_NeedNode));
                        setSelectNode(mapCanSelectFz);
                    }else{
                        sendNotifacationBroad(getString(R.string.common_NoNodeAndEnd));
                    }
                    return;
                }
                boolean isOk = false;
                for (MSelectPeopleAndConditionDESC selectItem : mapSelectFz.values()) {
                    if (mapCanSelectFz.containsKey(selectItem.getNodeID())) {
                        isOk = true;
                    }
                }
                if (!isOk) {
                    if(mapCanSelectFz != null && mapCanSelectFz.size()>0){
                        sendNotifacationBroad(getString(R.string.common_NeedNode));
                        setSelectNode(mapCanSelectFz);
                    }else{
                        sendNotifacationBroad(getString(R.string.common_NoNodeAndEnd));
                    }
                    return;
                }
            }
            // Blocks sending while a chosen node has type -5.
            if (checkIsChooseDisablePerson()) {
                return;
            }
            if (!checkHandSelectOptionsNumber()) {
                return;
            }
            // Appends this round's entries to listNextNode and rebuilds listNextNodeItem.
            changDataMapToList(mapNextNode);
            // Finishes now unless the server asks for another round or a chosen toggleable branch
            // is an inform node; in those cases this round's entries go back to the server.
            if (!data.isSendAgain() && !isSelectNullPoint()) {
                callBack();
            } else {
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }
                // The wait dialog is dismissed and OK is re-enabled in both callbacks.
                wd = new WaitDialog(this).setContext(getString(R.string.document_handle_sending));
                wd.show();
                // The answer is handled with isFrist false, so an empty node list finishes with
                // everything gathered so far.
                selectNextNodeUtile.searchChooseType(listNextNodeItem, data.getResultJson(), data.getInvalidateActivityJson(), 1, currentSelectInformNodes, new SelectNextNodeUtile.CallBackGetReloe() {

                    @Override
                    public void returnReloe(MFlowNodeSelectConditionInfo roleList) {
                        if (btnOk != null) {
                            btnOk.setEnabled(true);
                        }
                        if (wd != null && wd.isShowing()) {
                            wd.dismiss();
                        }
                        initMapData();
                        handerRoleNode(roleList, false);
                    }

                    @Override
                    public void error(M1Exception e) {
                        if (wd != null && wd.isShowing()) {
                            wd.dismiss();
                        }
                        // Takes this round's entries back out of listNextNode, so pressing OK
                        // again does not add them a second time.
                        listNextNode.removeAll(listNextNodeItem);
                        if (btnOk != null) {
                            btnOk.setEnabled(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 检测是否有被禁用的节点被选中
     */
    private boolean checkIsChooseDisablePerson() {
        // Returns true, after naming the first such node in a message, when any chosen node has
        // type -5.
        if (mapSelectFz != null && mapSelectFz.size() != 0) {
            for (MSelectPeopleAndConditionDESC itemDESC : mapSelectFz.values()) {
                if (itemDESC.getNodeType() == -5) {
                    sendNotifacationBroad(getString(R.string.common_NodeUnavailable, itemDESC.getNodeName()));
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * 检测选中的手动分支数量是否超过了设定值
     */
    private boolean checkHandSelectOptionsNumber() {
        // Counts chosen manual branches (conditionType 1). With a limit of 2 and three chosen,
        // count 3 exceeds 2, so a message is shown and false returned. With a positive limit and
        // nothing chosen, false is returned without a message.
        if (handSelectOptionsNumber > 0) {
            if (mapSelectFz != null && mapSelectFz.size() != 0) {
                int count = 0;
                for (MSelectPeopleAndConditionDESC itemDESC : mapSelectFz.values()) {
                    if (itemDESC.getConditionType() == 1) {
                        setNodeToRed(itemDESC.getNodeID());
                        count++;
                    }
                }
                if (handSelectOptionsNumber < count) {
                    sendNotifacationBroad(getString(R.string.common_BranchMax, handSelectOptionsNumber));
                    return false;
                }

            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测 选人是否完整
     * 
     * @param isNeedMessage 是否提示未选择执行人的节点
     */
    private boolean checkChoosePersonIsComplete(boolean isNeedMessage) {
        // Decides whether every chosen node that needs an executor has one. Filled rows show their
        // names; an empty one marks the result false, and the topmost such row, by view top, is
        // kept.
        clearNodeViewState();
        ViewSelectItemHander noif = null;
        boolean isSelectAll = true;
        for (String keyItem : mapSelectFz.keySet()) {
            MSelectPeopleAndConditionDESC p = mapSelectFz.get(keyItem);
            ViewSelectItemHander v = mapChoosePersonView.get(keyItem);
            if (isChoosePerson(p)) {
                List<MChooseMember> listChooseMember = mapNextNode.get(keyItem);
                if (listChooseMember == null || listChooseMember.size() == 0) {
                    setUnChooseNodeViewState(keyItem);
                    isSelectAll = false;
                    if (noif == null) {
                        noif = v;
                    } else {
                        if (noif.view.getTop() > v.view.getTop()) {
                            noif = v;
                        }
                    }
                } else {
                    setChoosedNodeViewState(keyItem);
                }
            }
        }
        // Rules for the topmost row that is missing executors: it is named in a message when asked
        // for. A lone chosen node passes when a toggleable inform branch is chosen. With
        // skipOrSelect 2 the outcome depends only on whether that node's extAttr lists selected
        // inform nodes.
        if (noif != null) {
            MSelectPeopleAndConditionDESC p = mapSelectFz.get(noif.nodeID);
            if (p != null && isNeedMessage) {
                sendNotifacationBroad(p.getNodeName() + "执行人为空,请选择!");
                CMPLog.i("nodeTag1", "选择为空");
                isSelectAll = false;
            }
            if (isSelectNullPoint()) {
                if (mapSelectFz.size() == 1) {
                    isSelectAll = true;
                }
            }
            scollTOView(noif);
            // SkipOrSelect 为 2 时,只有存在已选择的通知节点才可以跳过选人
            if (p != null && p.getSkipOrSelect() == 2) {
                String s = p.getExtAttr() == null ? null : p.getExtAttr().get("currentSelectInformNodes");
                if (s == null || "".equals(s)) {
                    CMPLog.i("nodeTag1", "不可以跳过");
                    isSelectAll = false;
                } else {
                    CMPLog.i("nodeTag1", "可以跳过");
                    isSelectAll = true;
                }
            }
        }

        return isSelectAll;
    }

    private void setSelectNode(Map<String, MSelectPeopleAndConditionDESC> canSelectBranches) {
    }

    private void clearNodeViewState() {
        if (mapChoosePersonView == null) {
        }
    }

    private void initSetUnChooseNodeViewState(String nodeID) {
        ViewSelectItemHander hander = mapChoosePersonView.get(nodeID);
    }

    private void setUnChooseNodeViewState(String nodeID) {
        ViewSelectItemHander hander = mapChoosePersonView.get(nodeID);
    }

    private void setNodeToRed(String nodeID) {
        ViewSelectItemHander hander = mapChoosePersonView.get(nodeID);
    }

    /**
     * Joins the picked names with a full-width comma, for example A and B give "A，B"; callers only
     * call it with a non-empty list.
     */
    private void setChoosedNodeViewState(String nodeID) {
        ViewSelectItemHander v = mapChoosePersonView.get(nodeID);
        List<MChooseMember> listChooseMember = mapNextNode.get(nodeID);
        String s = "";
        int i = 1;
        for (MChooseMember mItem : listChooseMember) {
            if (i == listChooseMember.size()) {
                s += mItem.getName();
            } else {
                s += mItem.getName() + "，";
            }
            i++;
        }
        if (v != null) {
            v.tvSelectPerson.setText(s);
        }
    }

    private void setNodeUnState(String nodeID) {
        ViewSelectItemHander hander = mapChoosePersonView.get(nodeID);
    }

    private void setNodeState(String nodeID) {
        ViewSelectItemHander hander = mapChoosePersonView.get(nodeID);
    }

    /**
     * Turns the chosen nodes into MFlowNextNode entries marked as chosen. Nodes that need
     * executors carry their picked members, or an empty list. Every node of the round that is not
     * chosen is added as a branch marked not chosen. Each entry goes to both lists; only
     * listNextNodeItem is cleared first.
     */
    public void changDataMapToList(Map<String, List<MChooseMember>> tMapNextNode) {
        if (mapSelectFz != null) {
            if (listNextNode == null) {
                listNextNode = new ArrayList<MFlowNextNode>();
            }
            if (listNextNodeItem == null) {
                listNextNodeItem = new ArrayList<MFlowNextNode>();
            } else {
                listNextNodeItem.clear();

            }
            for (String id : mapSelectFz.keySet()) {
                MSelectPeopleAndConditionDESC pp = null;
                MFlowNextNode nextNodeItem = new MFlowNextNode();
                pp = mapSelectFz.get(id);
                nextNodeItem.setNodeType(pp.getNodeType());
                nextNodeItem.setPermissionName(pp.getPermissionName());
                boolean isBranchCondition = pp.isBranchCondition();
                if (isBranchCondition) {
                    nextNodeItem.setBranch(true);
                } else {
                    nextNodeItem.setBranch(false);
                }
                if (isChoosePerson(pp)) {
                    List<MChooseMember> pro = tMapNextNode.get(id);
                    nextNodeItem.setChoosed(true);
                    nextNodeItem.setNodeID("" + id);
                    List<MNodeMember> nodeMembers = new ArrayList<MNodeMember>();
                    if (pro != null) {
                        for (MChooseMember p : pro) {
                            MNodeMember personHander = new MNodeMember();
                            personHander.setMemberID(p.getMemberID());
                            personHander.setName(p.getName());
                            personHander.setPostName(p.getPostName());
                            personHander.setIcon(p.getIcon());
                            nodeMembers.add(personHander);
                        }
                    }
                    nextNodeItem.setNodeMembers(nodeMembers);
                    listNextNode.add(nextNodeItem);
                    listNextNodeItem.add(nextNodeItem);
                } else {
                    nextNodeItem.setChoosed(true);
                    nextNodeItem.setNodeID("" + id);
                    listNextNode.add(nextNodeItem);
                    listNextNodeItem.add(nextNodeItem);
                }
            }
            //未选择的分支也要记录下来.
            for (String id : mapChoosePerson.keySet()) {
                if (!mapSelectFz.containsKey(id)) {
                    MFlowNextNode nextNodeItem = new MFlowNextNode();
                    nextNodeItem.setBranch(true);
                    nextNodeItem.setChoosed(false);
                    nextNodeItem.setNodeID("" + id);
                    listNextNode.add(nextNodeItem);
                    listNextNodeItem.add(nextNodeItem);
                }
            }

        }
    }

    /**
     * Tells whether a node needs the user to pick executors. Types -1, 0 and -5 never do.
     * All-execute (2) and competitive (3) nodes do only when they have no fixed members; for
     * example mode 2 with memberNum 3 gives false, while mode 2 with memberNum 0 gives true.
     * Single and multiple modes always do.
     */
    private boolean isChoosePerson(MSelectPeopleAndConditionDESC p) {
        if (p != null) {
            int type = p.getNodeType();
            if (type == -1 || type == 0 ||  type == -5) {
                return false;
            }
            int performMode = p.getPerformMode();
            // 执行方式：单人（0），多人（1）， 所有人（2），竞争执行（3）
            if (performMode == 3 || performMode == 2) {
                if (p.getMemberNum() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isShowDialog(MSelectPeopleAndConditionDESC p, MBranchCondition branchCondition) {
        if (p == null) {
            return false;
        } else {

            int type = p.getNodeType();
            if (type == -1 || type == 0) {
                // 当为 forceType 2 的分支时也显示对话框
                if (!(p.isBranchCondition() && p.getForceType() == 2)) {
                    return false;
                }
            }
            if (p.getMemberNum() <= 0) {
                return true;
            }
            boolean isBranch = p.isBranchCondition();
            if (isBranch) {
                int forceType = p.getForceType();
                if (forceType == 2) {
                    return true;
                } else if (forceType == 1) {
                    if (p.getMemberNum() == 1) {
                        return false;  //有一个人的  分支直接跳过.
                    } else {
                        int performMode = p.getPerformMode();
                        switch (performMode) {
                        case 0:
                        case 1:
                            return true;
                        case 2:
                        case 3:
                            return false;
                        }
                        return false;
                    }
                }
            } else {
                if (p.getMemberNum() == 1) {
                    return false; //非分支的节点,如果节点有且只有一个人.直接跳过选人
                }
                int performMode = p.getPerformMode();
                switch (performMode) {
                case 0:
                case 1:
                    return true;
                case 2:
                case 3:
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Shows a one-button alert; the button's listener is empty, so pressing it only closes the
     * dialog.
     */
    public void showConfirmDialog(String message, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title).setMessage(message);
        String content_button_ok = getString(R.string.common_sure);
        dialog.setPositiveButton(content_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).show();
    }

    /**
     * Builds one row per node and registers its holder in mapChoosePersonView before any listener
     * can look it up. Rule branches (conditionType 2) that did not match go into the collapsible
     * hidden container; all other rows go into the visible one.
     */
    private void showBranchDescription(List<MSelectPeopleAndConditionDESC> listDESC) {
        llCenterHidle.removeAllViews();
        llCenter.removeAllViews();
        boolean isShowHide = false;
        for (MSelectPeopleAndConditionDESC descItem : listDESC) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_select_nextnode_item, null);
            TextView tvFZMS = (TextView) view.findViewById(R.id.tv_sel_node__fzms);
            TextView tvMode = (TextView) view.findViewById(R.id.tv_sel_node__mode);
            TextView tvCondition = (TextView) view.findViewById(R.id.tv_sel_node_isConform);
            TextView tvSelectPerson = (TextView) view.findViewById(R.id.tv_sel_node_select_p);
            CheckBox cbSelector = (CheckBox) view.findViewById(R.id.cb_sel_node_selector);
            LinearLayout llSelector = (LinearLayout) view.findViewById(R.id.ll_sel_node_select_p);
            View vDiv1 = view.findViewById(R.id.v_sel_node_div_1);
            String nodeID = descItem.getNodeID();
            cbSelector.setTag(nodeID);
            tvSelectPerson.setTag(nodeID);
            ViewSelectItemHander itemHander = new ViewSelectItemHander();
            itemHander.nodeID = descItem.getNodeID();
            itemHander.cbSelector = cbSelector;
            itemHander.tvCondition = tvCondition;
            itemHander.tvFZMS = tvFZMS;
            itemHander.tvMode = tvMode;
            itemHander.tvSelectPerson = tvSelectPerson;
            itemHander.vDiv1 = vDiv1;
            mapChoosePersonView.put(descItem.getNodeID(), itemHander);
            String title = "";
            switch (descItem.getPerformMode()) {
            case 0:
                title = getString(R.string.common_OnePerform);
                break;
            case 1:
                title = getString(R.string.common_MultiPerform);
                break;
            case 2:
                title = getString(R.string.common_AllPerform);
                break;
            case 3:
                title = getString(R.string.Common_CompetitionPerform);
                break;
            }
            String sConditionMatch = "";
            boolean isBranchCondition = descItem.isBranchCondition();
            if (isBranchCondition) {// 是否是分支
                boolean matchState = descItem.isMatchState();
                int forceType = descItem.getForceType();
                // forceType 1 branches keep the state the server computed; forceType 2 branches
                // can be ticked by hand.
                if (forceType == 1) {
                    cbSelector.setEnabled(false);// 此类分支不允许手动选中和取消
                }
                if (forceType == 2) {
                    cbSelector.setEnabled(true);
                }
                int conditionType = descItem.getConditionType();
                if (conditionType == 1) {
                    sConditionMatch = getString(R.string.common_selectNextnode_manually);
                }// 1：手动
                if (!matchState) {
                    if (conditionType == 2) {
                        sConditionMatch = getString(R.string.common_selectNextnode_nopass);
                    }
                    // These setChecked calls run before the change listener is attached further
                    // down, so the initial state does not touch mapSelectFz or the current-node
                    // lists.
                    cbSelector.setChecked(false);
                    llSelector.setVisibility(View.GONE);// 不可选中状态,将选人控件组隐藏.
                    vDiv1.setVisibility(View.GONE);
                }
                if (matchState) {
                    if (conditionType == 2) {
                        sConditionMatch = getString(R.string.common_selectNextnode_pass);
                    }
                    cbSelector.setChecked(true);
                }
                if (conditionType == 2 && !matchState) {
                    llCenterHidle.addView(view);
                    isShowHide = true;
                } else {
                    llCenter.addView(view);
                }

            } else {
                // Non-branch nodes are always chosen, so their checkbox is hidden but keeps its
                // space in the row.
                cbSelector.setVisibility(View.INVISIBLE);
                llCenter.addView(view);
            }
            String sSelectMember = "";
            // Names are listed here only for more than one pick; with one pick or none the generic
            // prompt is shown. The completeness check at the end then writes the names of every
            // chosen node that has picks.
            List<MChooseMember> lsChooseList = mapNextNode.get(descItem.getNodeID());
            if (lsChooseList != null && lsChooseList.size() > 1) {
                int i = 1;
                for (MChooseMember mItem : lsChooseList) {
                    if (i == lsChooseList.size()) {
                        sSelectMember += mItem.getName();
                    } else {
                        sSelectMember += mItem.getName() + "，";
                    }
                    i++;
                }
            } else {
                sSelectMember = getString(R.string.flow_node_select);
            }

            itemHander.tvMode.setText(title);
            itemHander.tvCondition.setText(sConditionMatch);
            /**
             * 6.0.0 及以上版本在节点名后追加节点权限描述
             */
            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
                // The plain name is set first, so the row has text while the permission request is
                // still running.
                itemHander.tvFZMS.setText(descItem.getNodeName());
                getNodePermissionDes(itemHander.tvFZMS, descItem);
            } else {
                itemHander.tvFZMS.setText(descItem.getNodeName());
            }
            itemHander.tvSelectPerson.setText(sSelectMember);
            itemHander.llSelector = llSelector;
            itemHander.view = view;
            // Ticking adds the node to mapSelectFz and, without duplicates, to both current-node
            // lists of currSelectCondition. For nodes needing executors it opens the picker,
            // unless the tick came from onActivityResult, and shows the executor group. Unticking
            // reverses those steps.
            cbSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String nodeID = buttonView.getTag().toString();
                    boolean isSelect = isChecked;
                    if (isSelect) {
                        mapSelectFz.put(nodeID, mapChoosePerson.get(nodeID));
                        setNodeState(nodeID);
                        if (currSelectCondition.getCurrentSelectNodes() != null && !currSelectCondition.getCurrentSelectNodes().contains(nodeID)) {
                            currSelectCondition.getCurrentSelectNodes().add(nodeID);
                        }
                        if (currSelectCondition.getCurrentSelectInformNodes() != null && !currSelectCondition.getCurrentSelectInformNodes().contains(nodeID)) {
                            currSelectCondition.getCurrentSelectInformNodes().add(nodeID);
                        }
                        MSelectPeopleAndConditionDESC item = mapChoosePerson.get(nodeID);
                        if (isChoosePerson(item)) {
                            if (!isCheckFromResult) {
                                setViewOnClick(nodeID);
                            }
                            llSelector.setVisibility(View.VISIBLE);// 选中状态,将需要选人的节点显示.
                            vDiv1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mapSelectFz.remove(nodeID);
                        if (currSelectCondition.getCurrentSelectNodes() != null) {
                            currSelectCondition.getCurrentSelectNodes().remove(nodeID);
                        }
                        if (currSelectCondition.getCurrentSelectInformNodes() != null) {
                            currSelectCondition.getCurrentSelectInformNodes().remove(nodeID);
                        }
                        setNodeUnState(nodeID);
                        llSelector.setVisibility(View.GONE);// 不可选中状态,将选人控件组隐藏.
                        vDiv1.setVisibility(View.GONE);
                    }
                }
            });

            // Tapping the executor text of a node not yet chosen first adds it to mapSelectFz,
            // without ticking its checkbox, and then opens the picker.
            if (isChoosePerson(descItem)) {
                tvSelectPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String nodeID = v.getTag().toString();
                        if (mapChoosePerson.containsKey(nodeID)) {
                            boolean isSelect = mapSelectFz.containsKey(nodeID);
                            if (isSelect) {
                                setViewOnClick(nodeID);
                            } else {
                                mapSelectFz.put(nodeID, mapChoosePerson.get(nodeID));
                                setNodeState(nodeID);
                                setViewOnClick(nodeID);
                            }
                        }
                    }
                });

            } else {
                // Nodes with nothing to pick have their executor group hidden.
                llSelector.setVisibility(View.GONE);// 不可选中状态,将选人控件组隐藏.
                vDiv1.setVisibility(View.GONE);
                switch (descItem.getPerformMode()) {
                case 2:
                    String of = getString(R.string.common_AllPerform);
                    if (descItem.getMemberNum() > 0) {
                        of = getString(R.string.Common_NodeAllDeal);
                    }

                    break;
                case 3:
                    String of1 = getString(R.string.Common_CompetitionPerform);
                    if (descItem.getMemberNum() > 0) {
                        of1 = getString(R.string.Common_OneDeal);
                    }
                    break;
                }
            }
        }
        // The hidden container starts collapsed; the toggle text is shown only when at least one
        // unmatched rule branch was placed there.
        llCenterHidle.setVisibility(View.GONE);
        tvHidle.setVisibility(View.GONE);
        // 当有未通过的规则分支时,显示展开/收起的提示.
        if (isShowHide) {
            tvHidle.setVisibility(View.VISIBLE);
            tvHidle.setText("[" + getString(R.string.common_selectNextnode_showbranch) + "]");
            tvHidle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llCenterHidle.getVisibility() == View.GONE) {
                        llCenterHidle.setVisibility(View.VISIBLE);
                        tvHidle.setText("[" + getString(R.string.common_selectNextnode_hidebranch) + "]");
                    } else {
                        llCenterHidle.setVisibility(View.GONE);
                        tvHidle.setText("[" + getString(R.string.common_selectNextnode_showbranch) + "]");
                    }
                }
            });
        }
        // Fills in the names of preset or earlier picks and works out completeness without a
        // message.
        checkChoosePersonIsComplete(false);
    }


    /**
     * Returns every entry gathered across rounds as JSON under the result key. The result code is
     * C_iRecode_Select_node (1002), not RESULT_OK.
     */
    private void callBack() {
        if (listNextNode != null) {
            Intent result = new Intent();
            try {
                String s = JSONUtil.writeEntityToJSONString(listNextNode);
                result.putExtra(C_sSelectNextNodeActivity_Result, s);
            } catch (M1Exception e) {
                sendNotifacationBroad("转化数据错误");
                return;
            }
            setResult(C_iRecode_Select_node, result);
            finish();
        } else {
            sendNotifacationBroad(getString(R.string.common_NoBranchData));
        }
    }

    /**
     * Views of one node row plus its node ID, stored in mapChoosePersonView.
     */
    private class ViewSelectItemHander {
        public CheckBox         cbSelector;
        public TextView         tvFZMS;
        public TextView         tvMode;
        public TextView         tvSelectPerson;
        public TextView         tvCondition;
        public LinearLayout     llSelector;
        public View             view;
        public View             vDiv1;
        public String           nodeID;
    }

    private void scollTOView(final ViewSelectItemHander v) {

    }

    /**
     * Back closes the screen with no result. OK reruns the checks on the latest condition info.
     */
    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        } else if (v == btnOk) {
            goNextNode(currSelectCondition);
        }

    }

    /**
     * 判断是否选中了可选分支中的通知节点
     */
    private boolean isSelectNullPoint() {
        // True when any chosen node is an inform node that is also a toggleable branch; goNextNode
        // then asks the server for another round instead of finishing.
        if (mapSelectFz != null) {
            if (mapSelectFz.size() != 0) {
                for (MSelectPeopleAndConditionDESC item : mapSelectFz.values()) {
                    if (mapCanSelectFz != null && item.isInfrom() && mapCanSelectFz.containsKey(item.getNodeID())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showWaitDilog(String message) {
        if (wd == null) {
            wd = new WaitDialog(this).setContext(message);
        }
        if (!wd.isShowing()) {
            wd.show();
        }
    }

    /**
     * 获取流程节点,并在节点名后显示该节点的权限描述
     */
    private void getNodePermissionDes(final TextView tvFZMS, final MSelectPeopleAndConditionDESC descItem) {
        Object[] loginParms = new Object[] {modlueType, summaryID, affairID, from, "-1", "-1", "-1", baseActivity};
        MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getFlowNode", null);
        baseActivity.execute_asy(info, loginParms, new BizExecuteListener<MFlowNode>(getActivity()) {
            @Override
            public void sucess(MFlowNode result) {
                if (result != null) {
                    for (int i = 0; i < result.getNodes().size(); i++) {
                        if ((descItem.getNodeID().equals(result.getNodes().get(i).getNodeID())) && (result.getNodes().get(i).getNodePermission() != null)) {
                            tvFZMS.setText(descItem.getNodeName() + "(" + result.getNodes().get(i).getNodePermission().getDescription() + ")");
                        }
                    }

                }
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
            }
        });
    }

}
