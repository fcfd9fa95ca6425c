/*
 * Drives the choice of a workflow's next nodes. It sends the form data and the chosen nodes to
 * WorkflowManager's getSelectConditionsAndNodesInfo through an asynchronous call, then sorts the
 * server's reply into outcomes delivered through CallBackGetNextNode. In the checking path,
 * isNeedPerson resets its maps, files each returned node by branch match and member count, and
 * turns them into MFlowNextNode lists; when the server asks, it repeats the round with those
 * nodes. The node and circle-back pickers are opened for result with request codes 900 and 910,
 * and onActivityResult on the same instance hands their answers to the stored callback.
 */
package com.rentedex.mobile.android.model.selectnextnode.utile;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.rentedex.apps.m1.common.parameters.workflow.MSelectConditionInfoParameter;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeSelectConditionInfo;
import com.rentedex.apps.m1.common.vo.workflow.MNodeMember;
import com.rentedex.apps.m1.common.vo.workflow.MSelectPeopleAndConditionDESC;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.selectnextnode.SelectCircleNodeActivity;
import com.rentedex.mobile.android.model.selectnextnode.SelectNextNodeActivityForNode_Recod2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 选择下一节点帮助类.
 * <ul>
 * <li>1. 直接调用 searchChooseType  实现获取下节点类型的目的及与服务端交互</li>
 * <li>2. 直接调用 isNeedPerson 完成获取下一节点相关，即下节点的显示，用户的选择，与服务端交互的流程。</li>
 * </ul>
 */

public class SelectNextNodeUtile {

    private BaseActivity activity;
    /**
     * Default value for the "from" extra in nextNodeChoose; only the replay constructor overrides
     * it.
     */
    private int from = 3;
    /**
     * Last reply stored by a successful searchChooseType; each success overwrites it.
     */
    private MFlowNodeSelectConditionInfo mResult;
    private int modlueType = 1;
    private long summaryID;
    private long affairID;
    /**
     * Only the first constructor sets this. When it is null, isNeedPerson skips the
     * document-number checks.
     */
    private MEdocSummary collaboration;// 协同数据

    // 下一节点相关
    private Map<String,MSelectPeopleAndConditionDESC> mapChoosePerson=null;//存放 选择的下一节点信息
    private Map<String,View> mapChoosePersonView=new HashMap<String, View>();//存放 选择的人的控件
    /**
     * changDataMapToList appends to this list and nothing in this class clears it, so nodes from
     * every round on one instance pile up here.
     */
    private List<MFlowNextNode> listNextNode=new ArrayList<MFlowNextNode>();//最终待提交的下一节点列表
    /**
     * Cleared at the start of each changDataMapToList, so it holds only the latest round; it is
     * the list resent when the server asks for another round.
     */
    private List<MFlowNextNode> listNextNodeItem=new ArrayList<MFlowNextNode>();//最终待提交的下一节点Item列表，循环发回接口时使用
    /**
     * Filled by initReView with every non-branch node and with only those branch nodes whose
     * condition matched.
     */
    private Map<String,MSelectPeopleAndConditionDESC> mapSelectFz=null;//选中的分支
    /**
     * Branch nodes with forceType 2, added whether or not their condition matched.
     */
    private Map<String,MSelectPeopleAndConditionDESC> mapUNFz=null;//必选分支
    /**
     * Only nodes with performMode 0 or 1, memberNum 1 and exactly one returned member get an
     * entry, keyed by node id.
     */
    private Map<String,List<MChooseMember>> mapNextNode=new HashMap<String, List<MChooseMember>>();//需要自动处理人的节点信息数据
    /**
     * Set only by the checking path of isNeedPerson; onActivityResult delivers picker results
     * through it, and it stays null if that path never ran.
     */
    private CallBackGetNextNode callBackNextNode;

    /**
     * Passed unchanged as an extra when the node picker opens.
     */
    private int handSelectOptionsNumber;
    private String contextJson;
    private String fromResult;
    /**
     * One parameter object per instance, reused by every searchChooseType call, which overwrites
     * its verify type, result JSON, node list and ignored-decision JSON.
     */
    private MSelectConditionInfoParameter selectConditionInfoParameter;

    public SelectNextNodeUtile(BaseActivity activity, MEdocSummary collaboration,
                               String contextJson, String fromResult, int modlueType,
                               long summaryID, long affairID,int handSelectOptionsNumber) {
        this.activity = activity;
        this.collaboration = collaboration;
        this.fromResult = fromResult;
        this.contextJson = contextJson;
        this.modlueType = modlueType;
        this.summaryID = summaryID;
        this.affairID = affairID;
        this.handSelectOptionsNumber=handSelectOptionsNumber;
        selectConditionInfoParameter=new MSelectConditionInfoParameter();
        if(fromResult!=null&&!"".equals(fromResult)){
        }
        // The context JSON is set only here, so every later request from this instance carries the
        // same context.
        selectConditionInfoParameter.setContextJson(contextJson);

    }

    /**
     * （选择下一节点）提交时可以调用
     * @param activity
     * @param contextJson
     * @param fromResult
     */
    public SelectNextNodeUtile(BaseActivity activity, String contextJson, String fromResult) {
        // Leaves the defaults in place: modlueType 1, from 3, both IDs 0 and no collaboration. So
        // nextNodeChoose sends zero IDs and the document-number checks are skipped.
        this.activity = activity;
        this.fromResult = fromResult;
        this.contextJson = contextJson;
        selectConditionInfoParameter=new MSelectConditionInfoParameter();
        if(fromResult!=null&&!"".equals(fromResult)){
        }
        selectConditionInfoParameter.setContextJson(contextJson);
    }
    /**
     * 再次发送时调用
     * @param activity
     * @param contextJson
     * @param fromResult
     * @param modlueType
     * @param summaryID
     * @param affairID
     * @param form
     * @param handSelectOptionsNumber
     */
    public SelectNextNodeUtile(BaseActivity activity, String contextJson, String fromResult,
                               int modlueType, long summaryID, long affairID, int form,
                               int handSelectOptionsNumber) {
        this.activity = activity;
        this.fromResult = fromResult;
        this.contextJson = contextJson;
        this.modlueType = modlueType;
        this.summaryID = summaryID;
        this.affairID = affairID;
        // The form argument becomes the value sent as the "from" extra.
        this.from = form;
        this.handSelectOptionsNumber=handSelectOptionsNumber;
        selectConditionInfoParameter=new MSelectConditionInfoParameter();
        if(fromResult!=null&&!"".equals(fromResult)){
        }
        selectConditionInfoParameter.setContextJson(contextJson);
    }

    /**
     * 与服务端交互  （第1级 交互，下节点信息）
     * @param nextNode
     * @param resultJson
     * @param invalidateActivityJson 需要忽略的决策节点，可以为空
     * @param verifyType
     * @param currentSelectInformNodes 点击发送时选择的告知节点id（格式为：nodeId1,nodeId2,nodeId3）
     * @param callBack
     */
    public void searchChooseType(List<MFlowNextNode> nextNode, String resultJson, String invalidateActivityJson,
                                 int verifyType, String currentSelectInformNodes,final CallBackGetReloe callBack) {
        //全局变量赋值
        selectConditionInfoParameter.setVerifyType(verifyType);
        // These fields are overwritten on every call because the parameter object is shared across
        // requests.
        selectConditionInfoParameter.setResultJson(resultJson);
        selectConditionInfoParameter.setNextNodeList(nextNode);
        selectConditionInfoParameter.setInvalidateActivityJson(invalidateActivityJson);
        // The inform-node ids are added only when given; nothing in this class removes them, so
        // later calls on the same instance still carry them.
        if(currentSelectInformNodes!=null){
            selectConditionInfoParameter.addExtAttr("currentSelectInformNodes",currentSelectInformNodes);
        }

        // 拼对象 并发起请求，获取节点信息
        String strMethodName = "getSelectConditionsAndNodesInfo";
        // Argument list for the resolved method, in this order: the shared parameter, then the
        // activity.
        Object[] loginParms = {selectConditionInfoParameter,activity};
        // Looks up getSelectConditionsAndNodesInfo on WorkflowManager by name through the version
        // controller, with no extra version info.
        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(
                        WorkflowManager.class,
                        strMethodName,null);
        // The call runs asynchronously, so this method returns at once and the result arrives
        // later in the listener.
        activity.execute_asy(methodInfo,loginParms,new BizExecuteListener<MFlowNodeSelectConditionInfo>(activity) {
            @Override
            public void sucess(MFlowNodeSelectConditionInfo result) {
                // The success path calls callBack without a null check, so callers must pass one;
                // the error path below tolerates null.
                mResult=result;
                callBack.returnReloe(result);
            }

            @Override
            public void error(M1Exception e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        });
    }

    /**
     * 与服务端交互 （第1级 交互，下节点信息） 重载
     * @param nextNode
     * @param resultJson
     * @param invalidateActivityJson 需要忽略的决策节点，可以为空
     * @param verifyType
     * @param callBack
     */
    public void searchChooseType(List<MFlowNextNode> nextNode, String resultJson, String invalidateActivityJson,
                                 int verifyType, final CallBackGetReloe callBack) {
        //全局变量赋值
        selectConditionInfoParameter.setVerifyType(verifyType);
        // Same request as the overload above, but it adds no inform-node attribute; one added by
        // an earlier call on this instance is still present.
        selectConditionInfoParameter.setResultJson(resultJson);
        selectConditionInfoParameter.setNextNodeList(nextNode);
        selectConditionInfoParameter.setInvalidateActivityJson(invalidateActivityJson);

        // 拼对象 并发起请求，获取节点信息
        String strMethodName = "getSelectConditionsAndNodesInfo";
        Object[] loginParms = {selectConditionInfoParameter,activity};
        MethodInvokeInfo methodInfo = MultiVersionController
                .getMethodInvokeInfo(
                        WorkflowManager.class,
                        strMethodName,null);
        activity.execute_asy(methodInfo,loginParms,new BizExecuteListener<MFlowNodeSelectConditionInfo>(activity) {

            @Override
            public void sucess(MFlowNodeSelectConditionInfo result) {

                mResult=result;
                callBack.returnReloe(result);
            }

            @Override
            public void error(M1Exception e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        });
    }

    /**--------------------------------对外提供的接口---------------------------**/

    /**
     * 判断是否需要选人，不忽略决策节点，verifyType 为 0
     */
    public void isNeedPerson(boolean isCheckSelectNext,List<MFlowNextNode> nextNode, String resultJson,
                             CallBackGetNextNode callBackNextNode) {
        // Shorthand with no ignored decision nodes and verifyType 0.
        isNeedPerson(isCheckSelectNext, nextNode, resultJson, null, 0, callBackNextNode);
    }

    /**
     * 判断是否需要选人，不忽略决策节点
     */
    public void isNeedPerson(boolean isCheckSelectNext,List<MFlowNextNode> nextNode, String resultJson,
                             int verifyType, CallBackGetNextNode callBackNextNode) {
        // Shorthand with no ignored decision nodes.
        isNeedPerson(isCheckSelectNext, nextNode, resultJson, null, verifyType, callBackNextNode);
    }

    /**
     * 与服务端交互 ，判断是否需要选人 （内部会调用searchChooseType（获取节点信息）这个接口））
     * @param isCheckSelectNext false，则走我们自己的方式获取下一节点信息，并把确定提交按钮发过来的下节点信息（如果有精灵节点）选上。true则使用服务端获取的下一精灵节点信息进行自动分支选择
     * @param nextNode 用户选择的下一节点
     * @param resultJson 综合所有提交的表单数据的json字符串
     * @param invalidateActivityJson  需要忽略的决策节点，可以为空
     * @param verifyType  校验类型
     * @param callBackNextNode 回调，返回 下一个节点以及需要传递到服务端的数据等等（包括选人节点为多人的处理事件）
     */
    public void isNeedPerson(boolean isCheckSelectNext,List<MFlowNextNode> nextNode, String resultJson, String invalidateActivityJson,
                             final int verifyType,final CallBackGetNextNode callBackNextNode) {
        // This path neither resets the maps nor stores the callback, so it reports listNextNode as
        // it stands (empty on a fresh instance), and onActivityResult cannot reach this callback.
        if (!isCheckSelectNext) {
            searchChooseType(nextNode, resultJson, invalidateActivityJson, verifyType, new CallBackGetReloe() {
                @Override
                public void returnReloe(
                        MFlowNodeSelectConditionInfo roleList) {
                    // A null reply gives the one-argument form; any other reply is passed through
                    // without being checked.
                    if(roleList==null){
                        callBackNextNode.returnReloe(listNextNode);
                    }
                    else {
                        callBackNextNode.returnReloe(listNextNode, roleList);
                    }
                }

                @Override
                public void error(M1Exception e) {
                    callBackNextNode.cancel(e.getMessage());
                }
            });
        } else {

            // Stored so the answers of the 900 and 910 pickers can be delivered later from
            // onActivityResult.
            this.callBackNextNode = callBackNextNode;
            // Runs before the request so that nodes from an earlier round do not mix into this
            // one; listNextNode is left as it is.
            initMapData();

            searchChooseType(nextNode, resultJson, invalidateActivityJson, verifyType, new CallBackGetReloe() {
                @Override
                public void returnReloe(
                        final MFlowNodeSelectConditionInfo roleList) {
                    // Checks run in order: null reply, cannot submit, circle-back nodes, no node
                    // list, verifyType 2, people-only, then per-node processing. For example, a
                    // submittable reply with no circle nodes, three conditions, verifyType 0,
                    // isSelectPeople false, sendAgain false and no collaboration reaches the final
                    // returnReloe with the built list.
                    if (roleList == null) {// 如果为null 则直接向后台发送后台默认的节点信息
                        callBackNextNode.returnReloe(listNextNode);
                    } else if(!roleList.isCanSubmit()){//本节点不可提交
                        String error=roleList.getCannotSubMessage();
                        if(error!=null&&!"".equals(error)){
                            // The server text may hold HTML, so Html.fromHtml converts it to plain
                            // text before it is shown.
                            error=Html.fromHtml(error).toString();
                        }
                        else{
                            // An empty or missing server message falls back to the localized
                            // default text.
                            error=activity.getString(R.string.common_selectNextnode_personLeave);
                        }
                        callBackNextNode.cancel(error);
                    }
                    else {
                        List<MCircleBackNode> listCircle=roleList.getCircleNodes();
                        // Opens the circle-back picker and returns without calling the callback;
                        // the choice comes back through onActivityResult as returnCircleBackNode.
                        if(listCircle!=null&&listCircle.size()>0){//循环回退
                            goSelectCircleNodes(listCircle);
                        }
                        else if (roleList.getListMSelectPeopleAndConditionDESC() == null || roleList.getListMSelectPeopleAndConditionDESC().size() == 0) {//无选人节点
                            // 服务器返回0个，则直接向后台发送后台默认的节点信息
                            if (!roleList.isSendAgain()&&collaboration!=null&&roleList.isLastNode()&&
                                    (collaboration.isDocMarkOccupied()||collaboration.isNullDocMark())) {
                                // 文号已被占用或文号为空
                                callBackNextNode
                                        .cancel(collaboration
                                                .getCannotSubmitMessage());
                            } else {
                                // Reached when sendAgain is set, when there is no collaboration,
                                // when this is not the last node, or when the document number is
                                // usable. No nodes were added in this round, so listNextNode holds
                                // whatever earlier rounds left.
                                callBackNextNode
                                        .returnReloe(listNextNode, roleList);
                            }
                        } else if (verifyType == 2) { // 服务器返回N个，直接向后台发送后台默认的节点信息
                            // With verifyType 2 the nodes are not filed or converted, and the
                            // reply goes back with listNextNode as it stands.
                            callBackNextNode.returnReloe(listNextNode,
                                    roleList);
                        } else {// 服器返回N个
                            if (roleList.isSelectPeople()) {// 如果只有选择人，则直接调转到选取人员页面
                                // The maps stay empty because initMapData cleared them and no node
                                // is filed.
                                callBackNextNode.gotoSelectPerson();
                            } else {// 缓存节点信息并生成下一节点列表
                                for (MSelectPeopleAndConditionDESC p : roleList
                                        .getListMSelectPeopleAndConditionDESC()) {
                                    // Keyed by node id, so a repeated id keeps the last entry.
                                    mapChoosePerson.put(p.getNodeID(), p);
                                    initReView(p);
                                }
                                // Builds both lists from the filed maps. If the server sets
                                // sendAgain, the method calls itself with listNextNodeItem and the
                                // server's new result and ignored-decision JSON; that call resets
                                // the maps again but keeps appending to listNextNode.
                                changDataMapToList(mapNextNode);
                                //需要再次向服务器提交数据
                                if (roleList.isSendAgain()) {
                                    //再次提交
                                    isNeedPerson(true,listNextNodeItem,
                                            roleList.getResultJson(), roleList.getInvalidateActivityJson(), verifyType, callBackNextNode);
                                } else {
                                    // 判断文号
                                    if (collaboration!=null&&roleList.isLastNode()&&
                                            (collaboration.isDocMarkOccupied()||collaboration.isNullDocMark())) {
                                        // 文号已被占用或文号为空
                                        callBackNextNode
                                                .cancel(collaboration
                                                        .getCannotSubmitMessage());
                                    }
                                    else{
                                        // The sendAgain flag needs no check here, because this
                                        // branch runs only when it is false.
                                        callBackNextNode
                                                .returnReloe(listNextNode,
                                                        roleList);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void error(M1Exception e) {
                   // Only the exception message reaches the caller.
                   callBackNextNode.cancel(e.getMessage());
                }
            });
        }
    }


    /**
     * SelectNextNodeActivity 的onActivityResult()方法被调用后，应该调用此方法，进行处理返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Without data nothing happens, whatever the request code.
        if(data!=null){
        	boolean isSuppHander = true;
            switch (requestCode) {// 跳转过来的请求
                // Must stay equal to the request code used in nextNodeChoose.
                case 900:// 选择下一节点页面
                	if(isSuppHander) {// 执行成功之后的信息回传
                        String sResult = data.getStringExtra("result");
                        List<MFlowNextNode> nextNodes;
                        try {
                            // The "result" extra is read as a JSON array of MFlowNextNode.
                            nextNodes=JSONUtil.parseJSONString(sResult,new TypeReference<List<MFlowNextNode>>(){});
                        } catch (M1Exception e) {
                            // A parse failure broadcasts a notice and returns without calling the
                            // callback, so the caller gets no outcome for this round.
                            activity.sendNotifacationBroad("解析数据出错");
                            return;
                        }
                        // Null when this instance never ran the checking path of isNeedPerson.
                        if(callBackNextNode!=null){
                            callBackNextNode.returnReloe(nextNodes);
                        }
                    	return;
                    }
                    break;
                // Must stay equal to the request code used in goSelectCircleNodes.
                case 910:// 循环回退选人
                    String sResult = data.getStringExtra("data");
                    MCircleBackNode backNode;
                    try {
                        // Here the "data" extra holds a single JSON object, not a list.
                        backNode=JSONUtil.parseJSONString(sResult, MCircleBackNode.class);
                    } catch (M1Exception e) {
                        activity.sendNotifacationBroad("解析数据出错");
                        return;
                    }

                    if(callBackNextNode!=null){
                        callBackNextNode.returnCircleBackNode(backNode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 进入自动分支
     *   当需要自动分支处理时，调用  此方法
     */
    public void nextNodeChoose() {
        // The IDs, module type, from value and option count travel as extras, while the context
        // JSON and result string go through the static holder, set before the picker starts.
        Intent intent = new Intent();
        intent.setClass(activity,SelectNextNodeActivityForNode_Recod2.class);
        intent.putExtra("summaryID", summaryID);
        intent.putExtra("affairID", affairID);
        intent.putExtra("modlueType", modlueType);
        OrgDataUtile.setContextJson(contextJson);
        OrgDataUtile.setFromResult(fromResult);
        intent.putExtra("from", from);
        intent.putExtra("handSelectOptionsNumber", handSelectOptionsNumber);
        activity.startActivityForResult(intent, 900);
    }
    /**
     * The circle-back list goes through the static holder rather than the intent, and the picker
     * is opened with request code 900's sibling, 910.
     */
    public void goSelectCircleNodes(List<MCircleBackNode> listCircle) {
        Intent intent = new Intent();
        intent.setClass(activity,
                SelectCircleNodeActivity.class);
        OrgDataUtile.setListCircle(listCircle);
        activity.startActivityForResult(intent, 910);
    }
    /**
     * 初始化选择人数据
     * @param p
     */
    private void initReView(MSelectPeopleAndConditionDESC p) {
        // These guards only matter if the maps were never created; initMapData has already created
        // them on the checking path.
        if (mapSelectFz==null) {
            mapSelectFz=new HashMap<String, MSelectPeopleAndConditionDESC>();
        }
        if (mapUNFz==null) {
            mapUNFz=new HashMap<String,MSelectPeopleAndConditionDESC>();
        }
        int performMode=p.getPerformMode();
        int forceType=p.getForceType();//分支条件是强制  1，可选     2，必选
        boolean matchState=p.isMatchState();// 分支条件是否匹配

        boolean isBranchCondition=p.isBranchCondition();
        // A branch node is selected only when its condition matched; a non-branch node is always
        // selected. For example, a branch node with matchState false is left out here and later
        // appears as an unchosen branch.
        if(isBranchCondition){//分支
            if(matchState){
                mapSelectFz.put(p.getNodeID(), p);
            }
        }
        else{
            mapSelectFz.put(p.getNodeID(), p);
        }
        //如果是分支  并且是必选分支  则添加到必选分支列表上
        if(isBranchCondition&&forceType==2){
            // A mandatory branch is recorded even when its condition did not match, so it can be
            // in this map but not in mapSelectFz.
            mapUNFz.put(p.getNodeID(), p);
        }

        //如果选人数是1，并且返回唯一的人 ，需要自动把人加入节点id上
        if(performMode==0||performMode==1){
            List<MChooseMember> chooseMember=p.getNodeItems();
            // Example: performMode 1, memberNum 1 and a one-item member list give an entry; a
            // two-item list or memberNum 2 gives none.
            if (p.getMemberNum() == 1 && chooseMember != null && chooseMember.size() == 1) {
                mapNextNode.put(p.getNodeID(),chooseMember);
            }
        }
    }
    /**
     * 初始化数据
     */
    private void initMapData() {
        // Each map is created if null and otherwise emptied; neither list is touched here.
        if (mapChoosePerson==null) {
            mapChoosePerson=new HashMap<String, MSelectPeopleAndConditionDESC>();
        }
        else{
            mapChoosePerson.clear();
        }
        if (mapChoosePersonView==null) {
            mapChoosePersonView=new HashMap<String, View>();
        }
        else{
            mapChoosePersonView.clear();
        }
        if (mapSelectFz==null) {
            mapSelectFz=new HashMap<String,MSelectPeopleAndConditionDESC>();
        }
        else{
            mapSelectFz.clear();
        }
        if (mapUNFz==null) {
            mapUNFz=new HashMap<String, MSelectPeopleAndConditionDESC>();
        }
        else{
            mapUNFz.clear();
        }
        if (mapNextNode==null) {
            mapNextNode=new HashMap<String,List<MChooseMember>>();
        }else{
            mapNextNode.clear();
        }
    }
    /**
     * Does nothing until mapSelectFz exists, that is, before the checking path of isNeedPerson has
     * run.
     */
    public void changDataMapToList(Map<String,List<MChooseMember>> tMapNextNode){
        if(mapSelectFz!=null){
            // Created only if missing and never cleared, so new nodes are appended after those of
            // earlier rounds.
            if (listNextNode==null) {
                listNextNode=new ArrayList<MFlowNextNode>();
            }
            if (listNextNodeItem==null) {
                listNextNodeItem=new ArrayList<MFlowNextNode>();
            }
            else{
                // Emptied on each call, so it reflects only the nodes built now.
                listNextNodeItem.clear();
            }
            // HashMap key order is unspecified, so the order of nodes in both lists is not
            // guaranteed.
            for(String id:mapSelectFz.keySet()){
                // 选中的分支,当前是否为分支不确定，详见合并到isChoosePerson（）中的判断
                MFlowNextNode nextNodeItem=new MFlowNextNode();
                MSelectPeopleAndConditionDESC pp=mapSelectFz.get(id);
                // Type, permission and branch flag are copied from the server entry for every
                // selected node.
                nextNodeItem.setNodeType(pp.getNodeType());
                nextNodeItem.setPermissionName(pp.getPermissionName());
                boolean isBranchCondition=pp.isBranchCondition();
                if (isBranchCondition) {
                    nextNodeItem.setBranch(true);
                } else {
                    nextNodeItem.setBranch(false);
                }
                // Example: performMode 0, nodeType 1, one auto member gives a chosen node carrying
                // that member. With nodeType 0 the else branch gives a chosen node with no member
                // list set.
                if (isChoosePerson(pp)) {// 如果是多个人
                    List<MChooseMember> pro = tMapNextNode.get(id);
                    nextNodeItem.setChoosed(true);
                    nextNodeItem.setNodeID(""+id);
                    List<MNodeMember> nodeMembers=new ArrayList<MNodeMember>();
                    // With no auto-assigned member the node still gets an empty member list.
                    if(pro!=null){
                        for (MChooseMember p:pro) {
                            MNodeMember personHander=new MNodeMember();
                            personHander.setMemberID(p.getMemberID());
                            personHander.setName(p.getName());
                            personHander.setPostName(p.getPostName());
                            nodeMembers.add(personHander);
                        }
                    }
                    nextNodeItem.setNodeMembers(nodeMembers);
                    listNextNode.add(nextNodeItem);
                    listNextNodeItem.add(nextNodeItem);
                }
                else {
                    nextNodeItem.setChoosed(true);
                    nextNodeItem.setNodeID(""+id);
                    listNextNode.add(nextNodeItem);
                    listNextNodeItem.add(nextNodeItem);
                }
            }
            //选择的节点中，除了选中的分支外，默认的其他分支（走不到的分支），不选
            for (String id : mapChoosePerson.keySet()) {
                // Selected nodes were written by the first loop and are skipped here.
                if(mapSelectFz.containsKey(id)){
                    continue;
                }
                MFlowNextNode nextNodeItem=new MFlowNextNode();
                // Every returned node that was not selected is written as an unchosen branch,
                // whatever its own branch flag says.
                nextNodeItem.setBranch(true);
                nextNodeItem.setChoosed(false);
                nextNodeItem.setNodeID(""+id);
                listNextNode.add(nextNodeItem);
                listNextNodeItem.add(nextNodeItem);
            }
        }
    }


    /**
     * 判断下一节点是不是多人
     * @param p
     * @return 多人（未选人）返回true，单人返回false
     */
    private boolean isChoosePerson(MSelectPeopleAndConditionDESC p) {
        // A null entry gives false.
        boolean isChoose = false;// 默认为false意思为已选人了或者不需要选人
        if (p != null) {
            int performMode=p.getPerformMode();
            //如果是3 或者是2 可以是自由节点（此时人数可能是0，表示没有特定选人，要自己选）
            if(performMode==3||performMode==2){
                // With performMode 2 or 3 the result is true only when memberNum is 0; for
                // example, memberNum 2 gives false.
                if (p.getMemberNum() == 0) {// 如果是自由节点，则需要选择
                    isChoose = true;
                }
            }
            else{
                int type = p.getNodeType();
                // For other modes the node type decides: -1 or 0 gives false, and any other type,
                // such as 1, gives true.
                if (type != -1 && type != 0) {// 有人没选
                    isChoose = true;
                }
            }
        }
        return isChoose;
    }

    /**
     *未选人节点
     */
    public interface CallBackGetNextNode {

        /**
         * 选择的节点不是 或者没有选人的节点
         * 例如：有多个分支，没有选，某个分支节点上没有人存在
         */
        public void returnReloe(List<MFlowNextNode> listNextNode);

        /**
         * 只能选择人
         */
        void gotoSelectPerson();

        /**
         * 选择的节点 是分支，并且必须 选择人
         */
        void returnReloe(List<MFlowNextNode> listNextNode,
                         MFlowNodeSelectConditionInfo roleList);

        /**
         * The message can be server text with HTML removed, the localized default, the
         * collaboration's cannot-submit text, or an exception message.
         */
        void cancel(String message);

        /**
         * 返回循环节点的上节点数据
         * @param backNode
         */
        public void returnCircleBackNode(MCircleBackNode backNode);

    }

    /**
     * Receives the raw server reply from searchChooseType, which may be null; isNeedPerson handles
     * that case.
     */
    public interface CallBackGetReloe {
        /**
         * 成功返回
         * @param result
         */
        public void returnReloe(MFlowNodeSelectConditionInfo result);

        public void error(M1Exception e);
    }

}
