/*
 * Hosts the person/organization selector screen. onCreate copies the launching intent's extras
 * into fields, using defaults when an extra is absent, loads the preselected and branch nodes,
 * then installs an XbSelectorFragment in fl_activity_content. The getters expose those settings to
 * code holding the activity, and the count setters track how many nodes have been added. Every
 * getter, as well as isLbs and otherNodeFromTask, depends on onCreate having run, since the intent
 * and these fields are set only there. Activity results are passed on to the fragment.
 */
package com.rentedex.mobile.android.model.common.selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.FenZhiEntity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.selectnextnode.utile.OrgDataUtile;

/**
 *      人员选择器
 *
 */
public class XbSelectorActivity extends ActionBarBaseActivity {
    /** 个人 */
    public static final int C_iSelector_Person = 0;
    /** 部门 */
    public static final int C_iSelector_Department = 1;
    /** 组织 */
    public static final int C_iSelector_Company = 2;
    /** 岗位 */
    public static final int C_iSelector_Post = 3;
    /** 职务级别 */
    public static final int C_iSelector_duty = 4;
    /** 表单选人 */
    public static final int C_iSelector_personForform = 5;
    /** 分支（单表单用） */
    public static final int C_iSelector_branch = 6;
    /** 创建讨论组选择人 */
    public static final int C_iSelector_UC_creatSingle = 7;
    /** 创建讨论组选择个人或者群 */
    public static final int C_iSelector_UC_creatGroup = 8;
    /** 编辑群时候的添加人 */
    public static final int C_iSelector_UC_editGroup = 9;
    /** 离线通讯录选择器 */
    public static final int C_iSelector_OffContact = 10;
    /**Lbs选择器*/
    public static final int C_iSelector_Lbs=11;
    /**任务*/
    public static final int C_iSelector_Task=12;

    /**
     * 创建讨论组时，默认选项。目前一个人
     * */
    private int ucDefaultCount;

    /** 可选数量 */
    public static final String C_sSelectLimit_KEY = "limit_key";

    /** 已选节点 */
    public static final String C_sSelectNodes_KEY = "nodes_key";

    /** 已选Branch节点 */
    public static final String C_sBranchNodes_KEY = "branch_nodes";

    /** 不可选节点 */
    public static final String C_sSelector_Cannot = "cannotSelect";
    /** 是否可以选择单位 */
    public static final String C_sCanSelectCompany_KEY = "canselect_company";
    /**
     * 是否存在明明空但是必须有人的情况；<br>
     * 条件分支需要，因为分支部分在单位近也是可以进行点击节点进入，
     * 需要提示用户选择人。
     * */
    public static final String C_sIsSureForNull_Key = "isSureForNull";

    /**
     * 人员类型。
     * sendtype = 1 代表发送人
     * */
    public static final String C_sSelectSendType_KEY = "sendtype_key";

    /** 标题 */
    public static final String C_sSelectTitle_KEY = "title";

    /** 选择器类型 */
    public static final String C_sSelectorType_KEY = "type_key";
    /**
     * 分支模式
     * */
    public static final String C_sBranchMode_KEY = "branch_mode";
    /**
     * 选择结果返回
     *  0代表从表单进入
     * 1代表从协同进入
     * */
    public static final String C_sIsFromEdoc_Key = "isFromEdoc";





    private int selector_type; // 0 个人,1 部门,2 组织,3 岗位,4 职务级别,5
    // 表单选人,6 分支,7UC创建、附加单聊选择，8UC创建群聊选择9.UC群编辑添加人
    private int selector_limit; // 可选数量
    private int selector_sendtype; // 0 全部，1 发送者
    private String title; // 标题
    private MListNode mlNodes;
    private FenZhiEntity fenzhiEntity;
    private boolean canSelectCompany=true;//是否可以选单位
    private Intent intent;
    private boolean isSureForNull;
    private int isFromEdoc;

    /**
     * Written only through setCurrentNodeCount, so it always includes ucDefaultCount.
     */
    private int currentNodeCount;

    private XbSelectorFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_common"));
        intent = getIntent();
        // Without a limit extra, 10000 is used as the cap.
        selector_limit = intent.getIntExtra(C_sSelectLimit_KEY, 10000);
        // Must run before getSelectorType, which sets selector_sendtype to 1 for any non-zero
        // type; in the reverse order, the extra would overwrite that.
        selector_sendtype = intent.getIntExtra(C_sSelectSendType_KEY, 0);
        selector_type = getSelectorType();
        title = intent.getStringExtra(C_sSelectTitle_KEY);
        canSelectCompany = intent.getBooleanExtra(C_sCanSelectCompany_KEY, true);
        isSureForNull = intent.getBooleanExtra(C_sIsSureForNull_Key, false);
        isFromEdoc = intent.getIntExtra(C_sIsFromEdoc_Key, 0);
        // Branch selection takes its nodes from OrgDataUtile's static getters, so the intent's
        // node extras are ignored for type 6.
        if (C_iSelector_branch == selector_type) {

            this.mlNodes = OrgDataUtile.getMlNodes();
            this.fenzhiEntity = OrgDataUtile.getFenzhiEntity();

        }else{
            // A parse failure is swallowed and leaves the field null, which getInitNodes or
            // getBranchNodes then return.
            try {
                this.mlNodes = JSONUtil.parseJSONString(intent.getStringExtra(C_sSelectNodes_KEY), MListNode.class);
            } catch (M1Exception e) {
            }
            try{
                this.fenzhiEntity = JSONUtil.parseJSONString(intent.getStringExtra(C_sBranchNodes_KEY), FenZhiEntity.class);
            }catch (M1Exception e){
            }
        }
        FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is produced through MultiVersionController and the inherited viewGenerator;
        // the cast requires the generated view to be an XbSelectorFragment.
        ViewInfo vi = MultiVersionController.getViewInfo(XbSelectorFragment.class.getName(), null);
        fragment = (XbSelectorFragment) viewGenerator.getView(vi);
        ftransaction.replace(R.id.fl_activity_content, fragment);
        ftransaction.commit();
    }
    /**
     * 获取选择器类型
     * */
    private int getSelectorType() {
        // Trace: a type extra of 11 with a sendtype extra of 0 yields selector_type 0 and
        // selector_sendtype 1, while a missing type extra leaves both at their read values.
        int type = intent.getIntExtra(C_sSelectorType_KEY, 0);
        if (0 != type) {
            selector_sendtype = 1;
        }
        if(type == 11){
            type = C_iSelector_Person;
        }
        return type;
    }


    /**
     * Reads the raw extra because getSelectorType maps 11 to C_iSelector_Person, so selector_type
     * cannot tell the two apart; the -1 default never equals 11.
     */
    public boolean isLbs() {
        boolean  ispersonSelector= intent.hasExtra(C_sSelectorType_KEY)&&intent.getIntExtra(C_sSelectorType_KEY, -1)==C_iSelector_Lbs;
        return  ispersonSelector;
    }

    public int getSType() {
        return selector_type;
    }


    /**
     * 改变页面中已经添加的个数
     * */
    public void setCurrentNodeCount(int currentNodeCount) {
        // Stores the sum. For example, with a default of 1, passing 2 gives 3.
        this.currentNodeCount = ucDefaultCount+currentNodeCount;
    }


    /**
     * 设置默认的个数。默认这边是用于“创建讨论组”的时候的<br/>
     *
     * */
    public void setUcDefaultCount(int ucDefaultCount) {
        // The count is computed with the previous default before the new one is stored. On the
        // first call the previous default is 0, so setUcDefaultCount(1) sets both values to 1.
        setCurrentNodeCount(ucDefaultCount);
        this.ucDefaultCount = ucDefaultCount;
    }

    public int getCurrentNodeCount() {
        return currentNodeCount;
    }


    public int getSLimit() {
        return selector_limit;
    }

    public int getSSendType() {
        return selector_sendtype;
    }

    public MListNode getInitNodes() {
        return mlNodes;
    }

    public String getSTitle() {
        return title;
    }
    public boolean IsCanSelectCompant(){
        return canSelectCompany;
    }

    public FenZhiEntity getBranchNodes(){
        return fenzhiEntity;
    }

    /**
     * @return 存不存在明明空但是必须有人的情况
     * */
    public boolean isSureForNull(){
        return isSureForNull;
    }

    public int isFromEdoc(){
        return isFromEdoc;
    }

    /**
     * 标识是从哪里进入选择人页面,默认0,在遇到分支判断的时候为1时标识从协同进入
     * */
    public void setFromEdoc(int isFromEdoc){
        this.isFromEdoc = isFromEdoc;
    }

    /**
     * 从任务进入，需要获取附加信息，不能选中的节点
     * */
    public MListNode otherNodeFromTask(){
        // Returned as is, empty, when the extra is absent or parsing throws.
        MListNode listNode = new MListNode();
        if(intent.hasExtra(C_sSelector_Cannot)){
                String listStr = intent.getStringExtra(C_sSelector_Cannot);
                try {
                    listNode = JSONUtil.parseJSONString(listStr, MListNode.class);
                } catch (M1Exception e) {
                    e.printStackTrace();
                }
        }
        return listNode;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment created in onCreate, after the base class has
        // handled it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
