/*
 * Lets the user choose which next workflow nodes to send to, and who handles each, on a drawn flow
 * diagram, then returns the choice as JSON. onCreate reads the intent extras and asks
 * SelectNextNodeUtile.searchChooseType for the node conditions. handerRoleNode indexes them by
 * node ID, seeds the selected, selectable and chosen-member maps through initReView, then either
 * draws the diagram or validates at once. Diagram taps toggle nodes and open a person selector;
 * tempNodeID records the open node, so onActivityResult files the returned members under it. The
 * OK button runs goNextNode, which validates, builds listNextNode and either finishes through
 * callBack or queries again with the current choices.
 */
package com.rentedex.mobile.android.model.selectnextnode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.rentedex.mobile.android.model.common.view.TwoDScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.IFlowNodeHander;
import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;
import com.rentedex.mobile.android.model.selectnextnode.utile.SelectNextNodeUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能: 选择下一个流程节点 类似于流程图的选择
 */
public class SelectNextNodeActivityForNode_Recod extends ActionBarBaseActivity implements View.OnClickListener {


    // 传进数据
    public static final String C_sIntentKey_FromResult = "fromResult";
    /**
     * contextJson and fromResult are read in onCreate and handed unchanged to the
     * SelectNextNodeUtile constructor.
     */
    public static final String C_sIntentKey_ContextJson = "contextJson";
    /**
     * Defaults to 1 when absent. It is forwarded to SelectNextnodePersonActivity and used as the
     * first argument of the getFlowNode request.
     */
    public static final String C_sIntentKey_ModlueType = "modlueType";
    /**
     * Defaults to 3 when absent; it is used only as a getFlowNode request argument.
     */
    public static final String C_sIntentKey_From = "from";
    /**
     * summaryID and affairID default to -1 when the extra is missing, and both go into the
     * getFlowNode request.
     */
    public static final String C_sIntentKey_SummaryID = "summaryID";
    public static final String C_sIntentKey_AffairID = "affairID";
    /**
     * checkHandSelectOptionsNumber enforces the limit only when the value is above zero, so 0
     * behaves like -1. For example, with 2, a third selected node of condition type 1 blocks
     * submission.
     */
    public static final String C_sIntentKey_HandSelectOptionsNumber = "handSelectOptionsNumber";//最大可选择分支数目.-1:表示不限制数目
    // 返回结果
    public static final String C_sSelectNextNodeActivity_Result = "result";// 结果的数据key
    /**
     * callBack reports its result with result code C_iRecode_Select_node (1002), not with this
     * constant or RESULT_OK.
     */
    public static final int C_iSelectNextNodeActivity_REQUESTCODE = 900;// 请求后返回的包
    /**
     * Request
     */
    public final static int C_iRecode_Select = 1001;
    //异步请求节点是哪个处理人信息
    public final static int C_iRecode_Select_node = 1002;

    LayoutInflater inflater = null;
    /**
     * showFlowNodes empties this container, sets its layout size to the diagram's size and adds
     * the diagram as its only child.
     */
    LinearLayout llCenter = null;

    // 按钮
    private Button btnOk;
    /**
     * Both buttons are created in initM1Bar, and onClick tells them apart by reference.
     */
    private ImageView imgBack;


    /**
     * controller
     */
    SelectNextNodeUtile selectNextNodeUtile;

    /**
     * 页面间传值
     */
    private String fromResult = null;
    private String contextJson = null;
    private int modlueType = 1;
    private int from = 3;
    /**
     * Both stay -1 when the extras are absent and are passed as they are to the flow-node request.
     */
    private long summaryID, affairID;
    private int handSelectOptionsNumber = -1;
    //是否做过优化
    boolean isOptimization = true;

    /**
     * Cached after the first successful load. getFlowNode fetches only while this is null, so a
     * later round redraws from the cached diagram data.
     */
    private MFlowNode flowNode = null;

    /**
     * Message 1 is posted by showFlowNodes, so initCheckChoosePersonIsComplete runs from this
     * thread's queue after showFlowNodes has returned and nodeItem is set. Other message codes
     * fall through with no action.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initCheckChoosePersonIsComplete();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * ID of the node whose selector was last launched. showChooseDiloag sets it before
     * startActivityForResult, and onActivityResult uses it as the key for the returned members and
     * selection state.
     */
    String tempNodeID = "0";
    boolean isShowNode = false;
    /**
     * Rebuilt in handerRoleNode from each non-empty query result, and stays null until the first
     * one. It is also the set of nodes the diagram treats as interactive.
     */
    private Map<String, MSelectPeopleAndConditionDESC> mapChoosePerson = null;//以条件ID为Key的数据集合
    /**
     * Replaced by the diagram's own map in showFlowNodes. Every view-state helper looks its node
     * up here and does nothing when no view is found.
     */
    private Map<String, View> mapChoosePersonView = new HashMap<String, View>();//以条件ID为主键，为key的View集合
    /**
     * changDataMapToList appends to this list and nothing here clears it, so entries from earlier
     * query rounds stay. callBack serializes the whole list.
     */
    private List<MFlowNextNode> listNextNode = new ArrayList<MFlowNextNode>();//最终完成选择的数据集合
    /**
     * Cleared and rebuilt on each changDataMapToList call, so it holds only the current round.
     * goNextNode sends it to searchChooseType when a new query is needed.
     */
    private List<MFlowNextNode> listNextNodeItem = new ArrayList<MFlowNextNode>();//用于校验是否选择过的数据集合
    /**
     * Nodes currently counted as chosen, keyed by node ID. initReView seeds it, the diagram tap
     * handlers toggle it, and selector results with a returned type of 1 or not 1 add or remove
     * entries.
     */
    private Map<String, MSelectPeopleAndConditionDESC> mapSelectFz = null;//已经选中的分支对象集合
    /**
     * Branch-condition nodes whose forceType is not 1. goNextNode requires at least one of them to
     * be in mapSelectFz when the server reports no current selections.
     */
    private Map<String, MSelectPeopleAndConditionDESC> mapCanSelectFz = null;//可以选中的当前节点的所有分支
    /**
     * Chosen members per node ID. initReView fills it when a node has exactly one candidate, and
     * onActivityResult overwrites an entry when a selector returns a list.
     */
    private Map<String, List<MChooseMember>> mapNextNode = new HashMap<String, List<MChooseMember>>();//以条件ID为主键，为key的人员对象信息
    /**
     * Last non-null, submittable query result. The OK button hands it to goNextNode.
     */
    private MFlowNodeSelectConditionInfo currSelectCondition;
    private boolean isSuppHander = false;
    private DocumentNodeShowForA8 flowNodeView = null;
    /**
     * Diagram positions by node ID, taken from the diagram after drawing. The checks use the y
     * coordinate to find the topmost node to scroll to, and skip scrolling while this is null.
     */
    Map<String, NodeItemInformation> nodeItem = null;
    List<NodeItemInformation> nodeInfoList = null;

    /**
     * Reads the intent extras, builds the title bar and starts the first condition query; the OK
     * button stays disabled until that query answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nextnode);
        llCenter = (LinearLayout) this.findViewById(R.id.ll_flow);

        fromResult = getIntent().getStringExtra(C_sIntentKey_FromResult);
        contextJson = getIntent().getStringExtra(C_sIntentKey_ContextJson);
        modlueType = getIntent().getIntExtra(C_sIntentKey_ModlueType, 1);
        from = getIntent().getIntExtra(C_sIntentKey_From, 3);
        summaryID = getIntent().getLongExtra(C_sIntentKey_SummaryID, -1);
        affairID = getIntent().getLongExtra(C_sIntentKey_AffairID, -1);
        handSelectOptionsNumber = getIntent().getIntExtra(C_sIntentKey_HandSelectOptionsNumber, -1);
        // Must run before the btnOk check below, because it is what creates btnOk.
        initM1Bar();
        //处理按钮点击事件 加载条件前不允许点击
        if (btnOk != null) {
            btnOk.setEnabled(false);
        }

        // Built only after the extras are read, since it needs contextJson and fromResult.
        selectNextNodeUtile = new SelectNextNodeUtile(this, contextJson, fromResult);

        // First query, with no chosen nodes. On success OK is enabled and the result is handled
        // with isFrist true, which suppresses the follow-up messages of later rounds. On error the
        // message is broadcast and OK stays disabled.
        selectNextNodeUtile.searchChooseType(null, null, null, 1, new SelectNextNodeUtile.CallBackGetReloe() {

            @Override
            public void returnReloe(MFlowNodeSelectConditionInfo roleList) {
                if (btnOk != null) {
                    btnOk.setEnabled(true);
                }
                handerRoleNode(roleList, true);
            }

            @Override
            public void error(M1Exception e) {
                sendNotifacationBroad(e.getMessage());
            }
        });

    }


    /**
     * 说明: 设置标题栏
     */

    private void initM1Bar() {
        // The bar is cleared first so that only the back icon and the finish button are on it
        // before the listeners are attached.
        m1Bar.cleanAllView();
        imgBack = this.m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
        this.m1Bar.showNavigation(false);
        m1Bar.setHeadTextViewContent(getString(R.string.common_ChooseExecutor));
        btnOk = this.m1Bar.addRightButton(getString(R.string.common_finshed));

        imgBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    // 选择人员
    public void setViewOnClick(final NodeItemInformation node, View view, int dialogType) {
        showChooseDiloag(node, view);
    }

    /**
     * 说明: 显示选人对话框
     */
    private void showChooseDiloag(NodeItemInformation node, View view) {
        // Clears the shared OrgDataUtile slots, so values left from an earlier node are not
        // carried into this launch. One of them is set again below only in the branches that need
        // it.
        OrgDataUtile.setFenzhiEntity(null);
        OrgDataUtile.setMlNodes(null);
        // rep is null for a node missing from the current conditions; isShowDialog then returns
        // false and nothing opens.
        MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(node.item.getNodeID());
        String nodeID = node.item.getNodeID();
        MBranchCondition conditon = node.item.getCondition();

        // tempNodeID is updated only when a selector is going to open, and before any launch, so
        // the result is filed under this node. A JSON failure below returns after this update.
        if (isShowDialog(rep, conditon)) {
            tempNodeID = nodeID;
//			分支条件的描述信息
            Intent in = new Intent();
            String sConditionDesc = "";
            if (conditon != null) {
                sConditionDesc = conditon.getConditionShowStr();
            }
            in.putExtra("fzdesc", sConditionDesc);
            // Nodes that isChoosePerson rejects, such as types -1, 0 and -5, or modes 2 and 3 with
            // preset members, open SelectnextnodePersonActivity with isSelectPerson false and the
            // condition as JSON.
            if (!isChoosePerson(rep)) {
                in.setClass(SelectNextNodeActivityForNode_Recod.this, SelectNextnodePersonActivity.class);
                String sRep;
                try {
                    sRep = JSONUtil.writeEntityToJSONString(rep);
                } catch (M1Exception e) {
                    sendNotifacationBroad("转化分支条件出错");
                    return;
                }
                in.putExtra("modlueType", modlueType);
                in.putExtra("isSelectPerson", false);
                in.putExtra("DESC", sRep);
                startActivityForResult(in, C_iRecode_Select);

            } else {
                // Members already chosen for this node become NodeEntity items of type 5 in an
                // MListNode, which is placed in OrgDataUtile so the selector can show them.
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
                // Three launches follow. Preset members with one member open the person activity
                // without selection. Preset members with more than one open SelectorActivity
                // limited to the candidates. No members or no candidates open the person activity
                // with isSelectPerson true.
                long memberNum = rep.getMemberNum();
                if (memberNum > 0 && rep.getNodeItems() != null && rep.getNodeItems().size() > 0) {
                    if (memberNum == 1) {
                        in.setClass(SelectNextNodeActivityForNode_Recod.this, SelectNextnodePersonActivity.class);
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
                        String title = "";
                        // The title follows performMode; any mode outside 0 to 3 leaves the title
                        // empty.
                        switch (rep.getPerformMode()) {
                            case 0:
                                if (memberNum == 1) {
                                    title = getString(R.string.common_Executor);
                                } else {
                                    title = getString(R.string.common_ChooseAnExecutor);
                                }
                                break;
                            case 1:
                                title = getString(R.string.common_ChooseMultipleExecutor);
                                break;
                            case 2:
                                String node2 = getString(R.string.Common_NodeAllDeal);
                                title = getString(R.string.common_AllPerform);
                                break;
                            case 3:
                                String node3 = getString(R.string.Common_OneDeal);
                                title = getString(R.string.Common_CompetitionPerform);
                                break;
                        }
                        in.putExtra("title", title);
                        int limit;
                        // Mode 0 allows a single pick; every other mode raises the cap to 10000.
                        if (rep.getPerformMode() == 0) {
                            limit = 1;
                        } else {
                            limit = 10000;
                        }
                        in.putExtra("limit_key", limit);
                        in.putExtra("sendtype_key", 0);
                        in.putExtra("selectCompany", false);
                        in.setClass(this, SelectorActivity.class);
                        in.putExtra("type_key", 6);
                        FenZhiEntity fenzhiEntity = new FenZhiEntity();
                        // Type 1 is set only for a branch condition with forceType 2. That is the
                        // same case in which onActivityResult reads the returned type to keep or
                        // drop the node.
                        if (rep.isBranchCondition() && rep.getForceType() == 2) {
                            fenzhiEntity.setFenZhiType(1);
                        } else {
                            fenzhiEntity.setFenZhiType(0);
                        }

                        fenzhiEntity.setFenzhiMessage(sConditionDesc);
                        // Each candidate is wrapped as an MChooseOrg of type 5 and passed through
                        // OrgDataUtile. The result comes back under C_iRecode_Select_node.
                        List<MChooseMember> orgBranchNodes = rep.getNodeItems();
                        if (orgBranchNodes != null) {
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
                    // Reached when memberNum is 0 or below, or when there are no candidates; here
                    // the person activity is opened in selection mode.
                    in.setClass(SelectNextNodeActivityForNode_Recod.this, SelectNextnodePersonActivity.class);
                    in.putExtra("modlueType", modlueType);
                    String sRep;
                    try {
                        sRep = JSONUtil.writeEntityToJSONString(rep);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("转化分支条件出错");
                        return;
                    }
                    in.putExtra("isSelectPerson", true);
                    in.putExtra("DESC", sRep);
                    startActivityForResult(in, C_iRecode_Select);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            checkChoosePersonIsComplete();
        } else {
            OrgDataUtile.clear();
            String result;
            switch (requestCode) {
                // Both request codes are handled the same way; only the activity that produced the
                // result differs.
                case C_iRecode_Select:
                    result = data.getStringExtra("personlist");
                    MListNode listNode;
                    try {
                        listNode = JSONUtil.parseJSONString(result, MListNode.class);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("解析数据发生异常");
                        return;
                    }
                    // For a branch with forceType 2, a returned type of 1 selects the node: it
                    // goes into mapSelectFz, the icon is checked, the tag read by the diagram tap
                    // handlers becomes true and the dimming is removed. Any other type undoes all
                    // of these.
                    MSelectPeopleAndConditionDESC rep = mapChoosePerson.get(tempNodeID);
                    if (rep.isBranchCondition() && rep.getForceType() == 2) {

                        if (listNode.getFenZhiType() == 1) {
                            mapSelectFz.put(tempNodeID, mapChoosePerson.get(tempNodeID));
                            ImageView imgFZ = (ImageView) mapChoosePersonView.get(tempNodeID).findViewById(R.id.img_nodeFZ);
                            imgFZ.setImageResource(R.drawable.ic_check_node);
                            imgFZ.setTag(true);
                            setNodeState(tempNodeID);
                        } else {
                            mapSelectFz.remove(tempNodeID);
                            ImageView imgFZ = (ImageView) mapChoosePersonView.get(tempNodeID).findViewById(R.id.img_nodeFZ);
                            imgFZ.setImageResource(R.drawable.ic_fork_node);
                            imgFZ.setTag(false);
                            setNodeUnState(tempNodeID);
                        }
                    }
                    // The members are stored under tempNodeID. A null list leaves the earlier
                    // entry in place, while an empty list stores an empty entry, which the
                    // completeness check treats as not chosen.
                    List<NodeEntity> selectperson = listNode.getNodeList();
                    List<MChooseMember> selectMember = new ArrayList<MChooseMember>();
                    if (selectperson != null) {
                        for (NodeEntity item : selectperson) {
                            MChooseMember memberItem = new MChooseMember();
                            memberItem.setMemberID(item.getId());
                            memberItem.setName(item.getName());
                            memberItem.setIcon(item.getIcon());
                            memberItem.setPostName(item.getPostName());
                            selectMember.add(memberItem);
                        }
                        mapNextNode.put(tempNodeID, selectMember);//选择人员后置进集合
                    }
                    break;
                // Same handling as the case above, for results from SelectorActivity.
                case C_iRecode_Select_node:
                    result = data.getStringExtra("personlist");
                    MListNode listNodee;
                    try {
                        listNodee = JSONUtil.parseJSONString(result, MListNode.class);
                    } catch (M1Exception e) {
                        sendNotifacationBroad("解析数据发生异常");
                        return;
                    }
                    MSelectPeopleAndConditionDESC repp = mapChoosePerson.get(tempNodeID);
                    if (repp.isBranchCondition() && repp.getForceType() == 2) {

                        if (listNodee.getFenZhiType() == 1) {
                            mapSelectFz.put(tempNodeID, mapChoosePerson.get(tempNodeID));
                            ImageView imgFZ = (ImageView) mapChoosePersonView.get(tempNodeID).findViewById(R.id.img_nodeFZ);
                            imgFZ.setImageResource(R.drawable.ic_check_node);
                            imgFZ.setTag(true);
                            setNodeState(tempNodeID);
                        } else {
                            mapSelectFz.remove(tempNodeID);
                            ImageView imgFZ = (ImageView) mapChoosePersonView.get(tempNodeID).findViewById(R.id.img_nodeFZ);
                            imgFZ.setImageResource(R.drawable.ic_fork_node);
                            imgFZ.setTag(false);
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
                        mapNextNode.put(tempNodeID, selectMemberr);//选择人员后置进集合
                    }
                    break;
            }
            // Re-checks after every result, so the highlighting and scroll position reflect the
            // new choice.
            checkChoosePersonIsComplete();
        }
    }

    /**
     * 说明: 流程节点判断
     */
    private void handerRoleNode(MFlowNodeSelectConditionInfo data, boolean isFrist) {
        if (data == null) {
            sendNotifacationBroad(getString(R.string.common_selectNextnode_tip_null));
        } else if (!data.isCanSubmit()) {
            btnOk.setVisibility(View.GONE);
            sendNotifacationBroad(data.getCannotSubMessage());
        } else {
            currSelectCondition = data;
            // An empty condition list on a later round means nothing more needs choosing, so the
            // accumulated listNextNode is returned. On the first round, or with nothing collected,
            // only a message is shown.
            if (data.getListMSelectPeopleAndConditionDESC() == null || data.getListMSelectPeopleAndConditionDESC().size() == 0) {
                if (listNextNode != null && listNextNode.size() > 0 && !isFrist) {
                    callBack();
                } else {
                    sendNotifacationBroad(getString(R.string.common_selectNextnode_tip_null));
                }
            } else {
                // Only mapChoosePerson is rebuilt here. The other maps are cleared by initMapData
                // before a later round, and on the first round they start empty.
                if (mapChoosePerson == null) {
                    mapChoosePerson = new HashMap<String, MSelectPeopleAndConditionDESC>();
                } else {
                    mapChoosePerson.clear();
                }
                isShowNode = false;
                for (MSelectPeopleAndConditionDESC p : data.getListMSelectPeopleAndConditionDESC()) {
                    mapChoosePerson.put(p.getNodeID(), p);
                    initReView(p);
                }
                // When the server asks for people to be picked, or isOptimization is false, the
                // diagram is shown. Otherwise goNextNode runs at once and can finish the screen
                // without the diagram appearing.
                if (data.isSelectPeople() || !isOptimization) {
                    getFlowNode();
                    if (!isFrist) {
                        sendNotifacationBroad(getString(R.string.common_ChooseFlowPerson));
                    }
                } else {
                    goNextNode(data);
                }
            }
        }
    }

    /**
     * 说明: 初始化 数据状态
     *
     * @param p
     */
    private void initReView(MSelectPeopleAndConditionDESC p) {
        // Seeds the state for one condition. A non-branch node is always selected. A branch is
        // selected only if matchState is true, and is selectable unless forceType is 1. For
        // example, a branch with matchState false and forceType 2 starts unselected but
        // selectable.
        if (mapSelectFz == null) {
            mapSelectFz = new HashMap<String, MSelectPeopleAndConditionDESC>();
        }
        if (mapCanSelectFz == null) {
            mapCanSelectFz = new HashMap<String, MSelectPeopleAndConditionDESC>();
        }
        int performMode = p.getPerformMode();
        int forceType = p.getForceType();
        boolean matchState = p.isMatchState();
        boolean isBranchCondition = p.isBranchCondition();

        if (isBranchCondition) {
            if (matchState) {
                mapSelectFz.put(p.getNodeID(), p);
            }
        } else {
            mapSelectFz.put(p.getNodeID(), p);
        }

        if (isBranchCondition && forceType != 1) {
            mapCanSelectFz.put(p.getNodeID(), p);
        }

        // For single or multiple performers, a node with exactly one candidate and memberNum 1
        // gets that candidate as its chosen member, so the user need not pick it.
        if (performMode == 0 || performMode == 1) {

            List<MChooseMember> listMember = p.getNodeItems();
            if (p.getMemberNum() == 1 && listMember != null && listMember.size() == 1)
                mapNextNode.put(p.getNodeID(), listMember);
        }
    }

    /**
     * 说明:数据集合的初始化
     */
    private void initMapData() {
        // Called before a later-round result is handled, so the maps describe only that round. The
        // view map is cleared here and replaced again when the diagram is redrawn.
        if (mapChoosePerson == null) {
            mapChoosePerson = new HashMap<String, MSelectPeopleAndConditionDESC>();
        } else {
            mapChoosePerson.clear();
        }

        if (mapChoosePersonView == null) {
            mapChoosePersonView = new HashMap<String, View>();
        } else {
            mapChoosePersonView.clear();
        }

        if (mapSelectFz == null) {
            mapSelectFz = new HashMap<String, MSelectPeopleAndConditionDESC>();
        } else {
            mapSelectFz.clear();
        }

        if (mapCanSelectFz == null) {
            mapCanSelectFz = new HashMap<String, MSelectPeopleAndConditionDESC>();

        } else {
            mapCanSelectFz.clear();
        }

        if (mapNextNode == null) {
            mapNextNode = new HashMap<String, List<MChooseMember>>();
        } else {
            mapNextNode.clear();
        }
    }

    /**
     * 说明: 判断流程节点提交条件是否完成
     */
    private void goNextNode(MFlowNodeSelectConditionInfo data) {
        // Runs the checks in order: members chosen, branch selection, disabled nodes, branch
        // limit. Only if all pass does it build the lists and either return them or query again.
        if (checkChoosePersonIsComplete()) {
            List<String> setSelectNodes = data.getCurrentSelectNodes();
            List<String> setSelectInfoNodes = data.getCurrentSelectInformNodes();
            // A branch choice is enforced only when the server reports neither current selected
            // nodes nor current inform nodes.
            if ((setSelectNodes == null || setSelectNodes.size() == 0) && (setSelectInfoNodes == null || setSelectInfoNodes.size() == 0)) {
                if (mapSelectFz == null || mapSelectFz.size() == 0) {
                    if (mapCanSelectFz != null && mapCanSelectFz.size() > 0) {
                        sendNotifacationBroad(getString(R.string.common_NeedNode));
                        setSelectNode(mapCanSelectFz);
                    } else {
                        sendNotifacationBroad(getString(R.string.common_NoNodeAndEnd));
                    }
                    return;
                }
                // Passes if at least one selected node is also in mapCanSelectFz. Selecting only
                // non-branch nodes therefore still fails when selectable branches exist.
                boolean isOk = false;
                for (MSelectPeopleAndConditionDESC selectItem : mapSelectFz.values()) {
                    if (mapCanSelectFz.containsKey(selectItem.getNodeID())) {
                        isOk = true;
                    }
                }

                if (!isOk) {
                    if (mapCanSelectFz != null && mapCanSelectFz.size() > 0) {
                        sendNotifacationBroad(getString(R.string.common_NeedNode));
                        setSelectNode(mapCanSelectFz);
                    } else {
                        sendNotifacationBroad(getString(R.string.common_NoNodeAndEnd));
                    }
                    return;
                }
            }
            // Stops on a selected node of type -5, or when the branch limit is exceeded; each
            // check shows its own message.
            if (checkIsChooseDisablePerson() || !checkHandSelectOptionsNumber()) {
                return;
            }

            changDataMapToList(mapNextNode);
            // Returns immediately unless the server asks for another round or a selected,
            // selectable node is marked for informing. In those cases OK is disabled while the
            // current round's choices are sent back for new conditions.
            if ((!data.isSendAgain() && !isSelectNullPoint())) {
                callBack();
            } else {
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }
                selectNextNodeUtile.searchChooseType(listNextNodeItem, data.getResultJson(), data.getInvalidateActivityJson(), 1, new SelectNextNodeUtile.CallBackGetReloe() {

                    @Override
                    public void returnReloe(MFlowNodeSelectConditionInfo roleList) {
                        if (btnOk != null) {
                            btnOk.setEnabled(true);
                        }
                        // The maps are reset before handling the new result so that the previous
                        // round's selections do not survive into it.
                        initMapData();
                        handerRoleNode(roleList, false);
                    }

                    @Override
                    public void error(M1Exception e) {
                        if (btnOk != null) {
                            btnOk.setEnabled(true);
                        }
                        sendNotifacationBroad(e.getMessage());
                    }
                });
            }
        } else {
            // Shown when some selected node still needs a person; the check has already
            // highlighted it and scrolled to it.
            sendNotifacationBroad(getString(R.string.common_PressQuestionMark));
        }
    }

    /**
     * 说明: 检测是不是选择了禁用的节点
     */
    private boolean checkIsChooseDisablePerson() {
        // Returns true at the first selected node of type -5, after naming it in the message.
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
     * 说明: 检测手动选择的最大分支数量是否超过最大值
     */
    private boolean checkHandSelectOptionsNumber() {
        // Counts selected nodes of condition type 1 and paints each red while counting. With a
        // limit of 2 and three such nodes, 2 < 3, so it reports the maximum and returns false.
        // With a positive limit and nothing selected it returns false without a message.
        if (handSelectOptionsNumber > 0) {
            if (mapSelectFz == null || mapSelectFz.size() == 0) {
                return false;
            } else {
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
                return true;
            }
        }
        return true;
    }

    /**
     * 说明: 检测是否所有分支或节点都选择相关的人
     *
     * @return
     */
    private boolean checkChoosePersonIsComplete() {
        // Resets all node visuals, then marks each selected node that needs a person but has no
        // members. It keeps the marked node with the smallest y and scrolls to it, and returns
        // false if any node was marked.
        clearNodeViewState();
        boolean isSelectAll = true;
        NodeItemInformation noif = null;
        for (String keyItem : mapSelectFz.keySet()) {
            MSelectPeopleAndConditionDESC p = mapSelectFz.get(keyItem);
            NodeItemInformation tNoif = null;
            if (nodeItem != null) {
                tNoif = nodeItem.get(keyItem);
            }
            if (isChoosePerson(p)) {
                if (mapNextNode.get(keyItem) == null || mapNextNode.get(keyItem).size() == 0) {
                    setUnChooseNodeViewState(keyItem);
                    isSelectAll = false;
                    if (noif == null) {
                        noif = tNoif;
                    } else if (noif.y > tNoif.y) {
                        noif = tNoif;
                    }
                } else {
                    setChoosedNodeViewState(keyItem);
                }
            }
        }

        if (noif != null) {
            scollTOView(noif);
        }
        return isSelectAll;
    }


    /**
     * 说明: 对应页面出现
     *
     * @param canSelectBranches
     */
    private void setSelectNode(Map<String, MSelectPeopleAndConditionDESC> canSelectBranches) {
        // Among the selectable branches that have a known diagram position, picks the topmost one,
        // shows its reminder text and scrolls to it. Branches without a position are skipped.
        NodeItemInformation noif = null;

        for (String keyItem : canSelectBranches.keySet()) {
            NodeItemInformation tNoif = nodeItem != null ? nodeItem.get(keyItem) : null;
            if (tNoif == null) {
                continue;
            }
            if (noif == null) {
                noif = tNoif;
            } else if (noif.y > tNoif.y) {
                noif = tNoif;
            }
        }
        if (noif != null) {
            View v = mapChoosePersonView.get(noif.getNodeID());
            if (v != null) {
                v.findViewById(R.id.tv_select_remind).setVisibility(View.VISIBLE);
            }
            scollTOView(noif);
        }
    }

    /**
     * 说明: 检测是否所有分支或节点都选择相关的人
     *
     * @return
     */
    private boolean initCheckChoosePersonIsComplete() {
        // Same walk as checkChoosePersonIsComplete, but incomplete nodes are marked through
        // initSetUnChooseNodeViewState. It runs from the handler right after the diagram is drawn.
        clearNodeViewState();
        boolean isSelectAll = true;
        NodeItemInformation noif = null;
        for (String keyItem : mapSelectFz.keySet()) {
            MSelectPeopleAndConditionDESC p = mapSelectFz.get(keyItem);
            NodeItemInformation tNoif = null;
            if (nodeItem != null) {
                tNoif = nodeItem.get(keyItem);
            }
            if (isChoosePerson(p)) {
                if (mapNextNode.get(keyItem) == null || mapNextNode.get(keyItem).size() == 0) {
                    initSetUnChooseNodeViewState(keyItem);
                    isSelectAll = false;
                    if (noif == null) {
                        noif = tNoif;
                    } else if (noif.y > tNoif.y) {
                        noif = tNoif;
                    }
                } else {
                    setChoosedNodeViewState(keyItem);
                }
            }
        }

        if (noif != null) {
            scollTOView(noif);
        }
        return isSelectAll;
    }

    /**
     * 说明: 清空节点状态
     */
    private void clearNodeViewState() {
        // Resets every node view to a neutral look: the node image and background layout visible,
        // and the background resource removed.
        if (mapChoosePersonView != null) {
            for (String key : mapChoosePersonView.keySet()) {
                View v = mapChoosePersonView.get(key);
                if (v != null) {
                    ImageView img = (ImageView) v.findViewById(R.id.img_node);
                    RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
                    rl.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                    rl.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * 说明:初始化——设置 当前未选择时 页面显示效果
     *
     * @param nodeID
     */

    private void initSetUnChooseNodeViewState(String nodeID) {
        // Marks a node as still needing a person: reminder text and person icon shown,
        // current-node background set.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ImageView img = (ImageView) v.findViewById(R.id.img_node_select_person);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
            v.findViewById(R.id.tv_select_remind).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            rl.setBackgroundResource(R.drawable.ic_current_node);
            rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 说明: 设置 当前未选择时 页面显示效果
     *
     * @param nodeID
     */

    private void setUnChooseNodeViewState(String nodeID) {
        // Applies the same marking as the initial variant, and is used by the regular completeness
        // check.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ImageView img = (ImageView) v.findViewById(R.id.img_node_select_person);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
            v.findViewById(R.id.tv_select_remind).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            rl.setBackgroundResource(R.drawable.ic_current_node);
            rl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 说明: 设置节点到红色，代表这个节点必须操作
     */
    private void setNodeToRed(String nodeID) {
        // Uses the current-node background but hides the person icon and leaves the reminder text
        // as it is.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ImageView img = (ImageView) v.findViewById(R.id.img_node_select_person);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
            rl.setBackgroundResource(R.drawable.ic_current_node);
            img.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 说明: 设置 当前已选择时 页面显示效果
     *
     * @param nodeID
     */
    private void setChoosedNodeViewState(String nodeID) {
        // INVISIBLE rather than GONE keeps the reminder's space, so the node layout does not shift
        // when it is hidden.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ImageView img = (ImageView) v.findViewById(R.id.img_node_select_person);
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
            v.findViewById(R.id.tv_select_remind).setVisibility(View.INVISIBLE);
            img.setVisibility(View.GONE);
            rl.setBackgroundDrawable(null);
        }
    }

    /**
     * 说明: 设置节点 对应分支未选中时背景 image
     *
     * @param nodeID
     */
    private void setNodeUnState(String nodeID) {
        // Dims the node's background image for a deselected branch, then clears the need-a-person
        // markers so a deselected node is not shown as incomplete.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ((ImageView) v.findViewById(R.id.img_bg)).setImageResource(R.drawable.bg_flow_node_un);
            setChoosedNodeViewState(nodeID);
        }
    }


    /**
     * 说明: 设置节点 对应分支选中时背景 image
     *
     * @param nodeID
     */
    private void setNodeState(String nodeID) {
        // Removes the dimming image so that a selected branch is shown normally.
        View v = mapChoosePersonView.get(nodeID);
        if (v != null) {
            ((ImageView) v.findViewById(R.id.img_bg)).setImageDrawable(null);
        }
    }

    /**
     * 说明: 把MAP的数据 改造成确定节点和人员的数据集合
     *
     */
    public void changDataMapToList(Map<String, List<MChooseMember>> tMapNextNode) {
        // Builds one entry per selected node, with branch flag and permission name. Nodes that
        // need a person also carry their members. For example, with conditions A, B and C, A
        // selected with member m1 and B selected needing no person, it yields A chosen with m1, B
        // chosen with no members, and C unchosen.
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
                MFlowNextNode nextNodeItem = new MFlowNextNode();
                MSelectPeopleAndConditionDESC pp = mapSelectFz.get(id);
                nextNodeItem.setNodeType(pp.getNodeType());
                nextNodeItem.setPermissionName(pp.getPermissionName());
                boolean isBranchCondition = pp.isBranchCondition();
                if (isBranchCondition) {
                    nextNodeItem.setBranch(true);
                } else {
                    nextNodeItem.setBranch(false);
                }

                // Selected nodes that need a person must have a non-null member list here.
                // goNextNode runs the completeness check first, and that check requires it.
                if (isChoosePerson(pp)) {
                    List<MChooseMember> pro = tMapNextNode.get(id);
                    nextNodeItem.setChoosed(true);
                    nextNodeItem.setNodeID("" + id);
                    List<MNodeMember> nodeMembers = new ArrayList<MNodeMember>();
                    for (MChooseMember p : pro) {
                        MNodeMember personHander = new MNodeMember();
                        personHander.setMemberID(p.getMemberID());
                        personHander.setName(p.getName());
                        personHander.setPostName(p.getPostName());
                        personHander.setIcon(p.getIcon());
                        nodeMembers.add(personHander);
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

            // Every condition not selected is added as an unchosen entry with the branch flag
            // true, whatever its actual condition type.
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
     * 说明: 检测是不是需要选择人员
     *
     * @return
     */
    private boolean isChoosePerson(MSelectPeopleAndConditionDESC p) {

        // Node types -1, 0 and -5 never need a person. Modes 2 and 3 need one only when memberNum
        // is 0, and every other mode needs one. For example, type 3 in mode 2 with memberNum 4
        // returns false, while the same node in mode 0 returns true.
        if (p != null) {
            int type = p.getNodeType();
            if (type == -1 || type == 0 || type == -5) {
                return false;
            } else {
                int performMode = p.getPerformMode();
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
        }
        return false;
    }

    /**
     * 说明: 验证选人对话框是否显示
     */
    private boolean isShowDialog(MSelectPeopleAndConditionDESC p, MBranchCondition branchCondition) {
        // Types -1 and 0 can open only as a branch with forceType 2. memberNum 0 or below always
        // opens. A branch with forceType 2 opens, and a forceType 1 branch or a non-branch opens
        // only for modes 0 and 1 when memberNum is not 1. Other forceTypes fall to true.
        if (p == null) {
            return false;
        } else {
            int type = p.getNodeType();
            if (type == -1 || type == 0) {
                if (p.isBranchCondition() && p.getForceType() == 2) {

                } else {
                    return false;
                }
            }

            if (p.getMemberNum() <= 0) {
                return true;
            } else {
                boolean isBranch = p.isBranchCondition();
                if (isBranch) {
                    int forceType = p.getForceType();
                    if (forceType == 2) {//必须弹出选择框
                        return true;
                    } else if (forceType == 1) {
                        if (p.getMemberNum() == 1) {
                            return false;
                        } else {
                            switch (p.getPerformMode()) {
                                case 0:// 单人
                                    return true;
                                case 1:// 多人
                                    return true;
                                case 2:// 全部
                                    return false;
                                case 3:// 竞争
                                    return false;
                            }
                            return false;
                        }

                    }
                } else {
                    if (p.getMemberNum() == 1)
                        return false;
                    else {
                        switch (p.getPerformMode()) {
                            case 0:// 单人
                                return true;
                            case 1:// 多人
                                return true;
                            case 2:// 全部
                                return false;
                            case 3:// 竞争
                                return false;
                        }
                    }
                }
                return true;
            }
        }
    }

    /**
     * Shows an alert with the given title and message; its only button just closes it.
     */
    public void showConfirmDialog(String message, String title, final boolean isClose) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title).setMessage(message);
        dialog.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
                .show();
    }

    private void showFlowNodes() {
        // Without cached flow data only a message is shown. Otherwise the diagram is rebuilt from
        // scratch on every call.
        if (flowNode == null) {
            sendNotifacationBroad("流程节点为空");

        } else {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            final TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.tsc_flow);
            llCenter.removeAllViews();
            // The screen width is kept as the minimum width, so a narrow diagram still fills the
            // screen.
            int screenWidth = dm.widthPixels;
            int temp = PxToDipUtile.dip2px(this, 100.0F);
            // mapChoosePerson is passed in, so the nodes of the current conditions are the ones
            // drawn as choosable.
            flowNodeView = new DocumentNodeShowForA8(this, flowNode, flowNode.getCurrentNodeID(), mapChoosePerson, true, 0l, 0);
            // Must be taken from the new diagram, since all the view-state helpers look nodes up
            // in this map.
            mapChoosePersonView = flowNodeView.getMapChoosePersonView();//对应节点  选人或who图标 点击处理
            // Acts only on nodes that are in the current conditions. An unselected node is first
            // selected (icon, tag, dimming) and then, like an already selected node, opens the
            // person selector.
            flowNodeView.setFlowNodeHander(new IFlowNodeHander() {

                @Override
                public void handerNode(View v, NodeItemInformation node) {
                    String tNodeID = node.item.getNodeID();
                    if (mapChoosePerson.containsKey(tNodeID)) {
                        ImageView imgFZ = (ImageView) v.findViewById(R.id.img_nodeFZ);
                        // The tag on img_nodeFZ mirrors whether the node is in mapSelectFz; these
                        // handlers and onActivityResult update both together.
                        boolean isSelect = (Boolean) imgFZ.getTag();
                        if (isSelect) {
                            setViewOnClick(node, v, 1);
                        } else {
                            mapSelectFz.put(node.item.getNodeID(), mapChoosePerson.get(node.item.getNodeID()));

                            imgFZ.setImageResource(R.drawable.ic_check_node);
                            imgFZ.setTag(true);
                            setNodeState(node.item.getNodeID());
                            setViewOnClick(node, v, 1);
                            // 选择分支
                        }
                    }
                }
            });
            // Toggles the selection. Selecting also darkens the labels and opens the selector,
            // while deselecting greys the labels and dims the node without touching its chosen
            // members.
            flowNodeView.setFlowNodeXRChoose(new IFlowNodeHander() {

                @Override
                public void handerNode(View v, NodeItemInformation node) {
                    ImageView imgFZ = (ImageView) v.findViewById(R.id.img_nodeFZ);
                    TextView tvNodeName = (TextView) v.findViewById(R.id.tv_nodeName);
                    TextView tvPermisee = (TextView) v.findViewById(R.id.tv_permissName);
                    boolean isSelect = (Boolean) imgFZ.getTag();
                    if (!isSelect) {
                        mapSelectFz.put(node.item.getNodeID(), mapChoosePerson.get(node.item.getNodeID()));
                        imgFZ.setImageResource(R.drawable.ic_check_node);
                        tvNodeName.setTextColor(getResources().getColor(R.color.black));
                        tvPermisee.setTextColor(getResources().getColor(R.color.black));
                        imgFZ.setTag(true);
                        setNodeState(node.item.getNodeID());
                        setViewOnClick(node, v, 1);
                        // 选择分支
                    } else {
                        mapSelectFz.remove(node.item.getNodeID());
                        imgFZ.setImageResource(R.drawable.ic_fork_node);
                        imgFZ.setTag(false);
                        tvNodeName.setTextColor(getResources().getColor(R.color.list_data));
                        tvPermisee.setTextColor(getResources().getColor(R.color.list_data));

                        setNodeUnState(node.item.getNodeID());
                    }
                }
            });
            // The diagram's width is used when it is wider than the screen, so the scroll view can
            // reach its whole width.
            if (flowNodeView.getCurrentViewWeith() > screenWidth) {
                screenWidth = flowNodeView.getCurrentViewWeith();
            }
            flowNodeView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, flowNodeView.getCurrentViewHight()));
            llCenter.getLayoutParams().height = flowNodeView.getCurrentViewHight();
            llCenter.getLayoutParams().width = screenWidth;

            llCenter.addView(flowNodeView);
            // The start position centres the diagram, padded by 100dip. For example, at a density
            // of 2, temp is 200 px; with a diagram 1000 px high and a scroll view 800 px high, the
            // scroll goes to x 100, y 1000/2 - 400 = 100.
            twoS.smoothScrollTo(temp / 2, flowNodeView.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
            // nodeItem must be set before the message below is handled, because the initial check
            // reads node positions from it.
            nodeItem = flowNodeView.getFlowNodeMap();
            // The initial completeness check is posted rather than called, so it runs after this
            // method returns.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 说明: 获取流程节点
     */
    private void getFlowNode() {
        // Fetches the flow once and shows a wait dialog while it loads. The arguments go
        // positionally to FlowBiz's getFlowNode, located through MultiVersionController. A result
        // with no nodes is ignored and nothing is drawn.
        if (flowNode == null) {
            showWaitDilog(getString(R.string.common_loadFlow));
            Object[] loginParms = new Object[]{modlueType, summaryID, affairID, from, "-1", "-1", "-1", this};
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getFlowNode", null);
            execute_asy(methodInfo, loginParms, new BizExecuteListener<MFlowNode>(this) {

                @Override
                public void sucess(MFlowNode result) {
                    if (result != null && result.getNodes() != null && result.getNodes().size() >= 1) {
                        flowNode = result;
                        showFlowNodes();
                    }
                }

                @Override
                public void onPostExecute() {
                    // The wait dialog is cancelled when the request completes, whether or not a
                    // diagram was drawn.
                    super.onPostExecute();
                    if (wd != null && wd.isShowing()) {
                        wd.cancel();
                    }
                }
            });
        } else {
            showFlowNodes();
        }
    }

    /**
     * 说明: 返回数据
     */
    private void callBack() {
        // Serializes listNextNode, including entries from earlier rounds, and closes the screen. A
        // serialization failure leaves the screen open with a message.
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
     * 说明: 页面滚动动画
     *
     * @param noif
     */
    private void scollTOView(NodeItemInformation noif) {
        // Offsets the target so the node sits 90 px in from the left and 100 px down from the top.
        // For example, a node at (300, 500) scrolls to (210, 400).
        TwoDScrollView twoS = (TwoDScrollView) findViewById(R.id.tsc_flow);
        if (noif != null) {
            twoS.smoothScrollTo(noif.x - 90, noif.y - 100);
            CMPLog.i("tag", noif.x - 90 + "     " + (noif.y - 100));
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without setting a result. OK re-runs the full validation on the
        // last accepted conditions.
        if (v == imgBack) {
            finish();
        } else if (v == btnOk) {
            goNextNode(currSelectCondition);
        }
    }

    /**
     * 说明：检测已选分支中是否有可选且需知会的节点
     *
     * @return
     */
    private boolean isSelectNullPoint() {
        // Returns true when a selected node is marked for informing and is also selectable.
        // goNextNode then queries again instead of finishing.
        if (mapSelectFz != null && mapSelectFz.size() != 0) {
            for (MSelectPeopleAndConditionDESC item : mapSelectFz.values()) {
                if (mapCanSelectFz != null && item.isInfrom() && mapCanSelectFz.containsKey(item.getNodeID())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Created once and reused; only getFlowNode shows it, and its request's completion cancels it.
     */
    private WaitDialog wd = null;

    private void showWaitDilog(String message) {
        // Shows the dialog only if it is not already visible. The message is set only when the
        // dialog is first created.
        if (wd == null) {
            wd = new WaitDialog(this).setContext(message);
        }
        if (!wd.isShowing()) {
            wd.show();
        }
    }
}
