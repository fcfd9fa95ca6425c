/*
 * Lets the user browse an organisation tree and, in select mode, pick people or departments to
 * hand back to the caller. The tree runs from accessible companies to root departments to nested
 * departments and people, and people can also be searched by name. onCreate reads the intent
 * extras and loads a starting department. Each load clears one of four reusable adapters, refills
 * it, puts it on the list and re-binds the item click handler with a type code that tells
 * overyOnClick how to cast the tapped item. The return button's label and listener are rebuilt
 * from each parent-department lookup so it climbs one level per tap. onclickID (current
 * department), flagForSearchCompany (search scope), sName and startIndex (paging) and five
 * parallel selection lists are shared across these callbacks.
 */
package com.rentedex.mobile.android.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.contacts.entity.RentedexSelectPerson;
import com.rentedex.mobile.android.contacts.utils.SelectPersonUtils;
import com.rentedex.mobile.android.service.SAContactService;
import com.rentedex.mobile.android.service.SAOrganizationService;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;
import com.rentedex.oainterface.mobile.organization.entity.RentedexDeparamentPesonBrewing;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录a8界面
 * <ul>
 * <li>显示通讯录所有的一级部门或者选择框已有的一级部门</li>
 * <li>单点部门显示其下级部门或者显示人员</li>
 * <li>点击搜索按钮，可搜索人员</li>
 * </ul>
 *
 */
public class ShowContactListForA8 extends SABaseActivity {
    /**
     * Doubles as a list click type: setListOnClick(C_iSearchList) sends clicks to the
     * RentedexDepartment branch, the same value as rootDep. In setPage it selects the search pager
     * instead.
     */
    private final static int C_iSearchList = 2;
    /**
     * Doubles as a click type equal to company, so setListOnClick(C_iContactList) sends clicks to
     * the RentedexCompany branch.
     */
    private static final int C_iContactList = 1;
    /**
     * Passed to distinguishSelectpersonOrContact to configure the page's bottom bar; it shares the
     * value 2 with C_iSearchList but is only compared inside that method's switch.
     */
    private static final int C_iDistinguishForBottom = 2; // distinguish the bottom'style of this page 
    /**
     * Read from the "flagForDisModuel" extra with default 0. It controls the bottom bar, whether
     * row plus icons show, whether tapping a person opens the detail screen, and getLevel's
     * result.
     */
    private int flagForDisModuel ;  //flagForDisModuel=0为选人界面，flagForDisModuel=1为通讯录界面
    /**
     * Mode for distinguishSelectpersonOrContact that shows or hides one row's plus icon.
     */
    private static final int C_iDistinguishForImage = 1;
    //每页显示多少条数据.
    private int C_iPageCount;
    //得到组织service
    private SAOrganizationService organizationService = null;
    /**
     * Used for company-wide name searches, while organizationService handles tree loads and
     * in-department searches.
     */
    private SAContactService contactsService = null;
    /**
     * Intent extra key read in onCreate; when the extra is false, the row for the signed-in user
     * gets no plus icon.
     */
    public static String C_sSelect_CanSelelctMySelf = "canselectMySelf";
    /**
     * From the "selectCompany" extra, default true; when false, RentedexCompanyAdapter makes each
     * company row's plus icon invisible.
     */
    private boolean selectCompany = true;
    //列表点击类型，1:单位列表，2：根部门列表，3：部门列表，4：搜索列表
    private final static int company = 1;
    private final static int rootDep = 2;
    private final static int dept = 3;
    /**
     * Click type for company-wide search results, whose items are RentedexContactDetail_Use.
     */
    private final static int search = 4; //搜索界面
    /**
     * True only when getServerType() equals "A8". On any other server, searches are always
     * company-wide, and the top-level back step reloads department 0.
     */
    private boolean isA8 = true;
    /**
     * Set true by getRootDepartment and false by getDeparamentPesonBrew. It picks company-wide
     * search at the root-department level and in-department search elsewhere, for the first page
     * and for later pages.
     */
    private boolean flagForSearchCompany = false;
    /**
     * 可以返回多个人信息的值
     */
    public static final String C_sSelectPersonResultKey = "sp_key";  //传递选中的人员byte数组key
    /**
     * Created once in onCreate and reused. Each load calls clear() and addListData, then sets the
     * adapter on the list, so only one adapter is shown at a time.
     */
    private ContactDetail_UseAdapter contactDetail_UseAdapter;
    private DeparamentPesonBrewingAdapter deparamentPesonBrewingAdapter;
    private RentedexCompanyAdapter rentedexCompanyAdapter;
    private RentedexDepartmentAdapter rentedexDepartmentAdapter;
    private ListView listview;
    /**
     * Bound to lv_depart; setPage reconfigures it on every paged load with a fresh total and a
     * fresh open-page callback.
     */
    private Page pageUtils = null;
    /**
     * Written by the pager callback in setPage just before getCurrentDepInfoForPage or
     * searchPersonForPage reads it as the request offset.
     */
    private int startIndex;
    /**
     * Kept so that searchPersonForPage can repeat the last query for later pages.
     */
    private String sName; //搜索关键字
    /**
     * Id of the department now shown. In-department searches use it as their scope, and it is
     * compared with the parent id in getDeparamentPesonBrew and setFontButtonOnclick.
     */
    private long onclickID;
    private String token;
    /**
     * Its text and click listener are replaced as navigation moves; setFontButtonOnclick installs
     * the listener.
     */
    private Button btnReturn;
    /**
     * Maximum selection count kept as a string and parsed with Integer.valueOf on every plus tap,
     * so a non-numeric extra throws NumberFormatException there.
     */
    private String limit;
    /**
     * Starts as the session's company id and changes when a company row is tapped. It scopes
     * company-wide searches and the reload of root departments.
     */
    private long returnCompanyId;
    /**
     * Stays -1 when no "departmentIdForBranch" extra is given. Otherwise it is both the starting
     * department and the highest one the user may climb to: reaching it hides the return button.
     */
    private long departmentIdForBranch = -1;
    //判断部门是否可以选择,默认为true
    private boolean canselectDepartment = true;
    //判断是否能选择自己
    private boolean canselectMySelf = true;
    //存储选中的人员
    private ArrayList<String> pL = new ArrayList<String>();
    /**
     * pID, type, cname and cID are filled in step with pL, so index i in each list describes the
     * same pick. Parameters named type in several methods below shadow the type field.
     */
    private ArrayList<String> pID = new ArrayList<String>();
    private ArrayList<Integer> type = new ArrayList<Integer>();
    private ArrayList<String> cname = new ArrayList<String>();
    private ArrayList<String> cID = new ArrayList<String>();
    //存储选中的人员
    private ArrayList<RentedexSelectPerson> selectPersonList = new ArrayList<RentedexSelectPerson>();

    /**
     * Order matters: the adapters, pageUtils and btnReturn must exist before initDate, because
     * initDate sets btnReturn's visibility and starts a load whose callbacks use the adapters and
     * pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_contact_a8);
        //得到每页取得的行数.
        C_iPageCount = getPreferceService().getRowCountOfPage(12000);
        // Both services are obtained once with getInstance and kept in fields for every request
        // this screen makes.
        organizationService = SAOrganizationService.getInstance();
        contactsService = SAContactService.getInstance();

        // The same ListView shows companies, departments, people and search results; only its
        // adapter and click type change.
        listview = (ListView) findViewById(R.id.lv_depart);
        // 根据人员获取取得Adapter
        contactDetail_UseAdapter = new ContactDetail_UseAdapter(this);
        // 根据部门获取到Adapter
        deparamentPesonBrewingAdapter = new DeparamentPesonBrewingAdapter(this);
        // 根据单位获取到Adapter
        rentedexCompanyAdapter = new RentedexCompanyAdapter(this);
        //根据部门获取到Adapter
        rentedexDepartmentAdapter = new RentedexDepartmentAdapter(this);
        // The pager is attached to the same list id.
        pageUtils = new Page(this, R.id.lv_depart);
        token = this.getToken();

        // Compared exactly, so any other server type string, including a differently cased "A8",
        // counts as non-A8.
        isA8 = this.getServerType().equals("A8");
        // Initial scope for company search and for the root-department step of the return button.
        returnCompanyId = this.getSession().getCompanyID();
        // btnReturn is looked up here because initDate may hide it and the getDeparamentPesonBrew
        // callbacks set its label and listener.
        btnReturn = (Button) this.findViewById(R.id.btn_return);
        //能否选部门
        canselectDepartment = getIntent().getBooleanExtra("canselectDepartment", true);
        //能否选自己
        canselectMySelf = getIntent().getBooleanExtra(C_sSelect_CanSelelctMySelf, true);
        // Must run before initDate, which reads departmentIdForBranch and flagForDisModuel set
        // here.
        getRelatedDate();
        initDate();

    }

    /**
     * Wires the search button, sets the bottom bar for the current mode, picks the starting
     * department and loads it. With no branch extra the session department is used; with one, the
     * return button starts hidden because the user is already at the top allowed level.
     */
    private void initDate() {
        this.setButtonOnClick(R.id.btn_search, getDefaultViewOnClickListenter());
        distinguishSelectpersonOrContact(null, C_iDistinguishForBottom);  // 根据返回的标识区分是哪个一级界面发出这个页面
        // 根据部门Id获取部门下级人员
        long departmentID;
        //如果没有设置departmentID,则获取当前的id
        if (departmentIdForBranch == -1) {
            // Fallback when no starting branch was passed.
            departmentID = this.getSession().getDepartmentID();
        } else {
            //如果设置了,则是设置Id
            departmentID = departmentIdForBranch;
            //隐藏返回按钮
            btnReturn.setVisibility(View.INVISIBLE);
        }
        // Set before the load so that the parent-lookup callback compares the returned parent id
        // against this department.
        onclickID = departmentID;
        getDeparamentPesonBrew(onclickID);
    }


    /**
     * Limit defaults to "10000" when the "limit" extra is absent. departmentIdForBranch keeps -1
     * when its extra is missing, which initDate treats as no branch.
     */
    private void getRelatedDate() {
        limit = getIntent().getStringExtra("limit"); // 获取限制的选人范围
        selectCompany = getIntent().getBooleanExtra("selectCompany", true);
        if (limit == null)
            limit = "10000";
        flagForDisModuel = getIntent().getIntExtra("flagForDisModuel", 0); // 根据返回的标识区分是哪个一级界面发出这个页面
        departmentIdForBranch = getIntent().getLongExtra("departmentIdForBranch", -1);
    }


    /**
     * Only view ids registered with getDefaultViewOnClickListenter arrive here: the search button
     * in initDate, the select-mode back button or contact-mode ll_back in
     * distinguishSelectpersonOrContact, and the OK button in sendProperList.
     */
    @Override
    public void defaultViewOnClickEvent(int id, View v, android.view.View.OnClickListener aListener) {
        super.defaultViewOnClickEvent(id, v, aListener);
        switch (id) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_search:
                searchPersonOnclick(); // 点击搜索时切换键盘并搜索
                break;
            case R.id.btn_selectperson_back:
                // Leaves with RESULT_OK and no data Intent, so the caller receives no selection
                // lists.
                setResult(RESULT_OK, null);
                finish();
                break;
            case R.id.btn_selectperson_ok:
                sendPersonOnclick();
                break;
        }
    }

    /**
     * 搜索人员
     */
    private void searchPersonOnclick() {
        // Toggles the soft keyboard before reading the query.
        setInputMethodManager();
        String name = ((EditText) findViewById(R.id.et_search)).getText().toString();
        // An empty field becomes two spaces, which trim back to empty, so blank or whitespace-only
        // input returns below without a request.
        if (name.equals("")) {
            name = "  ";
        }
        sName = name;
        if (sName.trim().equals(""))
            return; //如果为空，则不搜索
        // Company-wide search runs at the root-department level (flag set by getRootDepartment) or
        // on any non-A8 server; otherwise the search covers only department onclickID. For
        // example, after tapping a department on an A8 server the flag is false and the
        // in-department branch runs.
        if (flagForSearchCompany || !isA8) {
            contactsService.searchContactsByUsername(getToken(), name, returnCompanyId, 0, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(ctx, this.getBizURL(), this.getSessionHandler()) {
                @Override
                public void onSuccess(RentedexPageObject<RentedexContactDetail_Use> data) {
                    if (data != null) {
                        closeWaitingDialog();
                        // A total of 0 turns on the list's no-content hint; otherwise the hint is
                        // cleared.
                        boolean flag = data.getTotal() == 0 ? true : false;
                        CommonMethodActivity.setNoContentHint(ShowContactListForA8.this, flag, R.id.lv_depart);
                        //这里这样做主要是为了区别搜索出来的人员还是部门.注意,一定不能为Object
                        contactDetail_UseAdapter.clear();
                        // departID 0 is passed because search paging ignores it; C_iSearchList
                        // makes later pages call searchPersonForPage.
                        setPage(data.getTotal(), 0, C_iSearchList);
                        contactDetail_UseAdapter.addListData(data.getList());
                        listview.setAdapter(contactDetail_UseAdapter);
                        // Company search returns RentedexContactDetail_Use items, which the search
                        // branch casts. In-department search below returns
                        // RentedexDeparamentPesonBrewing items and uses dept.
                        setListOnClick(search);

                    }

                }

            });

        } else {
            Log.i("tag", "" + flagForSearchCompany + onclickID + name);
            // Scoped to the department currently shown.
            organizationService.searchPersonByNameInDepartmenet(this.getToken(), onclickID, name, 0, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(ctx, this.getBizURL(), this.getSessionHandler()) {

                @Override
                public void onSuccess(RentedexPageObject<RentedexDeparamentPesonBrewing> data) {
                    if (data != null) {
                        closeWaitingDialog();
                        boolean flag = data.getTotal() == 0 ? true : false;
                        CommonMethodActivity.setNoContentHint(ShowContactListForA8.this, flag, R.id.lv_depart);
                        //根据部门获取到Adapter
                        deparamentPesonBrewingAdapter.clear();
                        // Later pages also route through searchPersonForPage, which chooses the
                        // same branch by the same flags.
                        setPage(data.getTotal(), 0, C_iSearchList);
                        deparamentPesonBrewingAdapter.addListData(data.getList());
                        listview.setAdapter(deparamentPesonBrewingAdapter);
                        setListOnClick(dept);

                    }
                }

            });

        }
    }

    /**
     * 获取有权限的单位
     */
    private void getAccessCompany() {
        // Top of the tree: loads the companies the user may access after the return button was
        // tapped with no parent department.
        showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);
        this.organizationService.getAccessableCompanyList(token, new AbsSADataProccessHandler<Void, Void, List<RentedexCompany>>(ctx, this.getBizURL(), this.getSessionHandler()) {

            @Override
            public void onSuccess(List<RentedexCompany> data) {
                if (data != null) {
                    closeWaitingDialog();
                    boolean flag = data.size() == 0 ? true : false;
                    CommonMethodActivity.setNoContentHint(ShowContactListForA8.this, flag, R.id.lv_depart);
                    // At company level there is nothing above and no search scope, so both the
                    // return button and the search bar are hidden; tapping a company shows the
                    // search bar again.
                    btnReturn.setVisibility(View.INVISIBLE);
                    findViewById(R.id.ll_search).setVisibility(View.GONE);
                    rentedexCompanyAdapter.clear();
                    rentedexCompanyAdapter.addListData(data);
                    listview.setAdapter(rentedexCompanyAdapter);
                    // The value 1 equals company, so clicks are read as RentedexCompany.
                    setListOnClick(C_iContactList);

                }
            }

        });


    }

    /**
     * 根据单位ID 获取根部门
     *
     * @param companyID 单位ID
     */
    private void getRootDepartment(long companyID) {
        // Set before the request so that searches at this level run company-wide.
        flagForSearchCompany = true;
        showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);

        this.organizationService.getRootDepartmentByCompanyID(token, companyID, 0, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>>(ctx, this.getBizURL(), this.getSessionHandler()) {

            @Override
            public void onSuccess(RentedexPageObject<RentedexDepartment> data) {
                if (data != null) {
                    closeWaitingDialog();
                    boolean flag = data.getTotal() == 0 ? true : false;
                    CommonMethodActivity.setNoContentHint(ShowContactListForA8.this, flag, R.id.lv_depart);
                    btnReturn.setText(R.string.contacts_companyList);
                    rentedexDepartmentAdapter.clear();
                    rentedexDepartmentAdapter.addListData(data.getList());
                    listview.setAdapter(rentedexDepartmentAdapter);
                    // A null parent makes the next return-button tap go back to the company list.
                    setFontButtonOnclick(null);
                    // Clicks on root departments are read as RentedexDepartment.
                    setListOnClick(C_iSearchList);
                }
            }

        });

    }

    /**
     * 根据人员部门ID 获取当前部门信息和部门下信息
     *
     * @param departID 部门的Id
     */
    private void getDeparamentPesonBrew(final long departID) {
        // Sends two independent requests, one for the department's children and one for its
        // parent. Each callback updates a different part of the screen, so they do not depend on
        // each other's order.
        Log.i("tag", "***********" + departID);
        // Any department view searches inside onclickID rather than company-wide.
        flagForSearchCompany = false;
        showWaitingDialog(getString(R.string.waiting), getString(R.string.common_tip), C_iDefaultDialogType);

        this.organizationService.getDeparamentPesonBrewingByDepID(token, departID, 0, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(ctx, this.getBizURL(), this.getSessionHandler()) {

            @Override
            public void onSuccess(RentedexPageObject<RentedexDeparamentPesonBrewing> data) {
                if (data != null) {
                    closeWaitingDialog();
                    boolean flag = data.getTotal() == 0 ? true : false;
                    CommonMethodActivity.setNoContentHint(ShowContactListForA8.this, flag, R.id.lv_depart);

                    deparamentPesonBrewingAdapter.clear();
                    // Passing departID lets later pages keep fetching this department even after
                    // the local variable goes out of scope.
                    setPage(data.getTotal(), departID, C_iContactList);
                    deparamentPesonBrewingAdapter.addListData(data.getList());
                    listview.setAdapter(deparamentPesonBrewingAdapter);
                    // Children may be people (type 0) or departments, both handled by the dept
                    // click branch.
                    setListOnClick(dept);
                }

            }

        });

        // The parent lookup drives the return button: its label and the target of its next tap.
        this.organizationService.getParentDepartment(token, departID, new AbsSADataProccessHandler<Void, Void, RentedexDepartment>(ctx, this.getBizURL(), this.getSessionHandler()) {

            @Override
            public void onSuccess(RentedexDepartment data) {
                if (data != null) {
                    Log.i("tag", "id=" + data.getId());
                    // The default label is the parent's name; the check below replaces it with the
                    // generic department-list label.
                    btnReturn.setText(data.getName());
                    //id = 0表示是直接通过根部门找其下分支,应该直接提示, 或者departID等于返回的父级ID,返回出来的也是部门列表而不一定是人员,所以也要这样设置
                    if (data.getId() == 0
                            || onclickID == data.getId()) {
                        btnReturn.setText(R.string.contacts_departList);
                    }
                    //设置点击事件方法之前都预先数据
                    setFontButtonOnclick(data);
                }
            }

        });

    }

    /**
     * Builds the return button's listener around the parent it was given. A null parent goes to
     * the company list. Id 0 goes to the root departments of returnCompanyId. Any other parent
     * loads that department, except on a non-A8 server when the parent equals the current
     * department, where department 0 is loaded and the button is hidden.
     */
    private void setFontButtonOnclick(final RentedexDepartment pinfo) {
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //如果没有上级部门
                if (pinfo == null) {
                    getAccessCompany();
                    ((TextView) ShowContactListForA8.this.findViewById(R.id.tv_personHead)).setText(R.string.contacts_companyList);
                } else if (pinfo.getId() == 0) {
                    ((TextView) ShowContactListForA8.this.findViewById(R.id.tv_personHead)).setText(R.string.contacts_departList);
                    getRootDepartment(returnCompanyId);
                } else {
                    //如果是G6并且选择
                    if (!isA8 && onclickID == pinfo.getId()) {
                        btnReturn.setVisibility(View.INVISIBLE);
                        //如果要求不是A8, 并且要查找的ID等于标题TextView中的ID则是旧的ID,要查找新的ID
                        ((TextView) ShowContactListForA8.this.findViewById(R.id.tv_personHead)).setText(R.string.contacts_departList);
                        getDeparamentPesonBrew(0);
                    } else {
                        getDeparamentPesonBrew(pinfo.getId());
                        ((TextView) ShowContactListForA8.this.findViewById(R.id.tv_personHead)).setText(pinfo.getName());
                    }
                    // From here on, searches and the next parent comparison use the parent's id.
                    onclickID = pinfo.getId();
                    //到达返回的部门ID
                    if (pinfo.getId() == departmentIdForBranch) {
                        btnReturn.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 设置每个ListView中图标隐藏或显示及对应类型图标的设置
     *
     * @param type         0是人，1是部门，5是单位
     * @param perAllTotal  如果部门级别，部门总人数
     * @param personTotal  部门内的人数
     * @param name         人员或部门姓名
     * @param v            可找到Item的ListView的View
     * @param id
     */
    private void setListPhotoCountVisible(int type, int perAllTotal, int personTotal, String name, View v, long id) {
        // Decorates one row by item type (0 person, 1 department, 5 company). Departments and
        // companies hide the photo and show "(total)". Their plus icon appears only when the total
        // is non-zero, departments may be selected, and the server is not A6 with an empty
        // personTotal. For example, a department with perAllTotal 0 shows "(0)" and no plus icon.
        ImageView iv = (ImageView) v.findViewById(R.id.iv_PersonAdd);
        TextView tv = (TextView) v.findViewById(R.id.tv_PersonCount);
        TextView tvName = (TextView) v.findViewById(R.id.tv_PersonName);
        RelativeLayout llitemi = (RelativeLayout) v.findViewById(R.id.rl_node_bg);
        AsyncImageView ivPhone = (AsyncImageView) v.findViewById(R.id.iv_personPhone);
        // 设置姓名内容
        tvName.setText(name);
        //无论什么情况,先显示图标
        ivPhone.setVisibility(View.VISIBLE);
        // Reset first, because adapters reuse convertView and the row may still carry the previous
        // item's background or hidden photo.
        llitemi.setBackgroundResource(R.drawable.flownode_p_bg);
        // Departments and companies share count handling; only their background drawable differs.
        if (type == 1 || type == 5) {
            ivPhone.setVisibility(View.GONE);
            if (type == 1 && type != 0) {
                ivPhone.setBackgroundResource(R.drawable.person_depart);
                llitemi.setBackgroundResource(R.drawable.person_depart);
            } else if (type == 5) {
                ivPhone.setBackgroundResource(R.drawable.flownode_typ_gs);
                llitemi.setBackgroundResource(R.drawable.flownode_typ_gs);
            }
            // perAllTotal is shown for departments and companies alike.
            tv.setText("(" + perAllTotal + ")");
            if (perAllTotal == 0) {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
            } else if (perAllTotal != 0) {
                if (!canselectDepartment
                        || (getServerType().equals("A6") && personTotal == 0))
                    iv.setVisibility(View.GONE);
                else
                    distinguishSelectpersonOrContact(v, C_iDistinguishForImage);
                // The count stays visible whether or not the plus icon is shown.
                tv.setVisibility(View.VISIBLE);

            }

        } else if (type == 0) {
            // For people the plus icon first follows the mode; the check below may hide it again.
            distinguishSelectpersonOrContact(v, C_iDistinguishForImage);
            ivPhone.setBackgroundResource(R.drawable.person_person);
            // The person id is passed to setUrl as a string for the photo. Below, && binds tighter
            // than ||, so the plus icon hides for the user's own row when self-selection is off,
            // or for every person in contact mode.
            ivPhone.setUrl(id + "");
            //新增判断是否显示自己.
            if (!canselectMySelf && id == this.getUserID() || flagForDisModuel == 1)
                iv.setVisibility(View.GONE);
            else {
                iv.setVisibility(View.VISIBLE);

            }
            // Counts do not apply to people; INVISIBLE keeps the row layout stable.
            tv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Every load that swaps the adapter calls this, so the captured type matches the class of the
     * items now in the list.
     */
    private void setListOnClick(final int type) {
        setListViewItemClick(R.id.lv_depart, new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                overyOnClick(type, arg0, arg2);
            }
        });
    }

    /**
     * The type decides the cast. Company rows load root departments, root-department rows load
     * that department, and department-list or company-search rows load the tapped department. A
     * person row in either list opens details only in contact mode. A type that does not match the
     * list's item class would throw ClassCastException.
     */
    private void overyOnClick(int type, AdapterView<?> arg0, int arg2) {
        // Without a starting branch the return button is shown on every click. Only the company
        // list hides it again.
        if (departmentIdForBranch == -1)
            btnReturn.setVisibility(View.VISIBLE);
        switch (type) {
            case C_iContactList:
                RentedexCompany company = (RentedexCompany) arg0.getItemAtPosition(arg2);
                if (company != null) {
                    ((TextView) findViewById(R.id.tv_personHead)).setText(R.string.contacts_departList);
                    LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
                    // Later company-wide searches and the root-department step of the return
                    // button now use this company.
                    returnCompanyId = company.getId();
                    // Re-shows the search bar that getAccessCompany hid.
                    setSearchAnimation(llSearch, R.anim.contact_search);
                    getRootDepartment(company.getId());
                }
                break;
            case C_iSearchList:
                RentedexDepartment root = (RentedexDepartment) arg0.getItemAtPosition(arg2);
                if (root != null) {
                    // With a starting branch the check at the top is skipped, so the button is
                    // shown here once the user goes below the branch.
                    if (departmentIdForBranch != -1) {
                        btnReturn.setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.tv_personHead)).setText(root.getName());
                    // Updated before the load so the parent callback and later searches use the
                    // tapped department.
                    onclickID = root.getId();
                    getDeparamentPesonBrew(root.getId());
                }
                break;
            case dept:
                // Person items (type 0) stop here; in select mode a tap on a person does nothing,
                // because picking goes through the row's plus icon.
                RentedexDeparamentPesonBrewing dep = (RentedexDeparamentPesonBrewing) arg0.getItemAtPosition(arg2);
                if (dep != null) {
                    //如果是人员类型.连接到通讯录详细信息
                    if (dep.getType() == 0) {
                        //判断是否为通讯录,通过类型flagForDisModuel区分
                        if (flagForDisModuel == 1)
                            getContactPersonDetail(dep.getId());
                        // Leaves the switch without navigating.
                        break;
                    }
                    if (departmentIdForBranch != -1) {
                        btnReturn.setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.tv_personHead)).setText(dep.getName());
                    onclickID = dep.getId();
                    getDeparamentPesonBrew(dep.getId());
                }
                break;
            case search:
                // Same handling as the dept branch, but for company-wide search results.
                RentedexContactDetail_Use use = (RentedexContactDetail_Use) arg0.getItemAtPosition(arg2);
                if (use != null) {
                    if (use.getType() == 0) {
                        if (flagForDisModuel == 1)
                            getContactPersonDetail(use.getId());
                        break;
                    }
                    if (departmentIdForBranch != -1) {
                        btnReturn.setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.tv_personHead)).setText(use.getName());
                    onclickID = use.getId();
                    getDeparamentPesonBrew(use.getId());
                }
                break;
        }

    }

    /**
     * 打开人员详细信息界面
     *
     * @param id 人员id
     */
    private void getContactPersonDetail(long id) {
        // Opens the detail screen through an implicit action string, with the id passed as a
        // String extra named "id".
        Intent intent = new Intent("com.rentedex.mobile.android.contacts.ShowContactsDetailContent.RunACTION");
        intent.putExtra("id", id + "");
        startActivity(intent);

    }

    /**
     * 设置选人加号的点击事件
     *
     * @param typei      类型
     * @param id         id号
     * @param name       名字
     * @param company    公司
     * @param vv         View
     */
    private void sendProperList(final int typei, final long id, final String name, final RentedexCompany company, final View vv) {
        // Called from each getView, so the plus icon's listener is replaced with the values of the
        // item currently bound to the recycled row.
        final ImageView iv = (ImageView) vv.findViewById(R.id.iv_PersonAdd);
        if (iv != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                //动画选中某人时

                public void onClick(View v) {

                    // The cap counts current picks: with limit "3", a fourth tap shows the
                    // only-select toast instead of adding.
                    if (pL.size() < Integer.valueOf(limit))
                        addPersonToArrayList(typei, id, name, company, vv);
                    else
                        Toast.makeText(ShowContactListForA8.this, getString(R.string.contacts_onlyselect) + limit + getString(R.string.contacts_onePerson), Toast.LENGTH_SHORT).show();
                }
            });
            // Registers the OK button each time a row with a plus icon is bound; the same default
            // listener is set each time.
            this.setButtonOnClick(R.id.btn_selectperson_ok, getDefaultViewOnClickListenter());
        }
    }

    /**
     * 添加一个人，记录到List里面
     *
     *
     * @param typei
     * @param id
     * @param name
     * @param company
     * @param vv
     */
    private void addPersonToArrayList(int typei, final long id, final String name, RentedexCompany company, View vv) {
        //判断是否重复添加
        if (!pID.contains(id + "")) {//不存在
            // Duplicates are detected by id string across all types. Only a new id plays the pick
            // animation and is added.
            Animation ani = AnimationUtils.loadAnimation(ShowContactListForA8.this, R.anim.person_select_ani);
            vv.findViewById(R.id.tv_PersonName).startAnimation(ani);
            RentedexSelectPerson selectPerson = new RentedexSelectPerson();
            selectPerson.setId(id);
            selectPerson.setBelongCompany(company);
            selectPerson.setName(name);
            selectPerson.setType(typei);
            // Each pick is stored both as a RentedexSelectPerson, later serialized, and in the
            // five parallel lists.
            selectPersonList.add(selectPerson);
            pL.add(name);
            pID.add(id + "");
            type.add(typei);
            // company must be non-null here, since its short name and id are read.
            cname.add(company.getShortName());
            cID.add(company.getId() + "");
            Log.i("tag", typei + "");
        } else {
            Toast.makeText(ShowContactListForA8.this, name + getString(R.string.contacts_selectRepeat),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends selection and returns RESULT_OK with the picks: a byte array built from
     * selectPersonList plus the parallel lists as separate extras.
     */
    private void sendPersonOnclick() {
        // With no picks, one placeholder entry is appended to each list, so the caller gets lists
        // of size one, a null "cID" extra, and a byte array built from the still-empty
        // selectPersonList.
        if (pL.size() == 0) {
            pL.add("");
            pID.add("");
            type.add(1);
            cname.add("");
            cID.add("1");
            Intent in = new Intent();
            // 构造包含所有联系人的byte数组
            byte[] b = SelectPersonUtils.saveListToByteArray(selectPersonList);
            in.putExtra(C_sSelectPersonResultKey, b);
            in.putStringArrayListExtra("nameList", pL);
            in.putStringArrayListExtra("idList", pID);
            in.putIntegerArrayListExtra("type", type);
            in.putStringArrayListExtra("cname", cname);
            // In this branch "cID" is set to null rather than to the list holding the placeholder.
            in.putStringArrayListExtra("cID", null);
            setResult(RESULT_OK, in);
            finish();
        } else {
            Intent in = new Intent();
            // 构造包含所有联系人的byte数组
            byte[] b = SelectPersonUtils.saveListToByteArray(selectPersonList);
            in.putExtra(C_sSelectPersonResultKey, b);
            in.putStringArrayListExtra("nameList", pL);
            in.putStringArrayListExtra("idList", pID);
            in.putIntegerArrayListExtra("type", type);
            in.putStringArrayListExtra("cname", cname);
            // With picks, all five lists go back with matching sizes.
            in.putStringArrayListExtra("cID", cID);
            setResult(RESULT_OK, in);
            finish();
        }
    }

    /**
     * 设置分页,滑动到底部加载下一页
     *
     * @param total    总条数
     * @param departID 部门id
     * @param type     C_iContactList 部门列表, C_iSearchList 搜索列表
     */
    private void setPage(int total, final long departID, final int type) {
        // The pager calls openPage with the offset of the next page. That offset is stored in
        // startIndex, then the type picks the fetch: C_iContactList reloads departID,
        // C_iSearchList repeats the last search. Any other type fetches nothing.
        int totalNum = total;
        pageUtils.setPageAttribute_List(totalNum, C_iPageCount, new Page.IOpenPage() {
            public void openPage(int tmpStartIndex, int tmpPageIndex) {
                // Must be stored before the fetch, which reads startIndex rather than a parameter.
                startIndex = tmpStartIndex;
                Log.d("tag", "startIndex=" + startIndex);

                switch (type) {
                case C_iContactList:
                    getCurrentDepInfoForPage(departID);
                    break;
                case C_iSearchList:
                    searchPersonForPage();
                    break;

                }
            }
        });

    }

    private void getCurrentDepInfoForPage(long departID) {
        // Appends the next page to the adapter without clearing it, then closes the pager's
        // progress indicator.
        organizationService.getDeparamentPesonBrewingByDepID(getToken(), departID, startIndex, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(ctx, this.getBizURL(), this.getSessionHandler()) {

            @Override
            public void onSuccess(RentedexPageObject<RentedexDeparamentPesonBrewing> data) {
                if (data != null) {
                    pageUtils.closeWaitPress();
                    deparamentPesonBrewingAdapter.addListData(data.getList());
                }
            }

        });

    }

    private void searchPersonForPage() {
        // The search text is reused from sName, and the scope follows the same rule as the first
        // page.
        if (flagForSearchCompany || !isA8)
            contactsService.searchContactsByUsername(getToken(), sName, returnCompanyId, startIndex, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexContactDetail_Use>>(ctx, this.getBizURL(), this.getSessionHandler()) {
                @Override
                public void onSuccess(RentedexPageObject<RentedexContactDetail_Use> data) {
                    if (data != null) {
                        pageUtils.closeWaitPress();
                        contactDetail_UseAdapter.addListData(data.getList());
                    }

                }

            });
        else {
            // Uses the current onclickID as scope.
            organizationService.searchPersonByNameInDepartmenet(getToken(), onclickID, sName, startIndex, C_iPageCount, new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(ctx, this.getBizURL(), this.getSessionHandler()) {

                @Override
                public void onSuccess(RentedexPageObject<RentedexDeparamentPesonBrewing> data) {
                    if (data != null) {
                        pageUtils.closeWaitPress();
                        deparamentPesonBrewingAdapter.addListData(data.getList());
                    }

                }

            });

        }

    }

    private void setInputMethodManager() {
        // toggleSoftInput toggles rather than hides, so it hides a shown keyboard and may show a
        // hidden one, and only when isActive() reports true.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) // 如果键盘在界面中存在则切换
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 显示搜索栏
     */
    private void setSearchAnimation(LinearLayout llSearch, int anim) {
        // Only makes the bar visible; the animation resource passed in is not applied.
        llSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 设置列表中后面是否有Iamge
     *
     * @param type C_iDistinguishForImage 设置ImageView,C_iDistinguishForBottom
     *             设置当前页面的底部Linearlayout
     */
    private void distinguishSelectpersonOrContact(View v, int type) {
        // v is read only in image mode; initDate calls bottom mode with a null view.
        switch (type) {
        case C_iDistinguishForImage:
            //进行判断,判断是选人还是通讯录
            if (flagForDisModuel == 1) {
                ((ImageView) v.findViewById(R.id.iv_PersonAdd)).setVisibility(View.GONE);
                // endif for Image,判断为显示或隐藏加号
            } else {
                ((ImageView) v.findViewById(R.id.iv_PersonAdd)).setVisibility(View.VISIBLE);
            }
            break;
        case C_iDistinguishForBottom:
            //不是通讯录,则是选人
            if (flagForDisModuel == 0) {
                //设置底部为隐藏
                ((LinearLayout) findViewById(R.id.ll_publicinfo_bottom)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_bottom_a)).setVisibility(View.VISIBLE);
                //取代原来父类的方法
                this.setButtonOnClick(R.id.btn_selectperson_back, this.getDefaultViewOnClickListenter());
            } else {
                //通讯录隐藏选人底部
                ((LinearLayout) findViewById(R.id.ll_bottom_a)).setVisibility(View.GONE);
                // In contact mode the ll_back layout finishes the screen through
                // defaultViewOnClickEvent.
                this.setLinearLayoutOnClick(R.id.ll_back, this.getDefaultViewOnClickListenter());
            }
            break;
        }


    }

    /**
     * Returns 3 in contact mode (flagForDisModuel 1) and 7 for any other flag value.
     */
    public int getLevel() {
        if (flagForDisModuel == 1) {
            return 3;
        } else {
            return 7;
        }

    }

    /**
     * The four adapters inflate the same row layout and call sendProperList, setListColor and
     * setListPhotoCountVisible in that order.
     */
    class DeparamentPesonBrewingAdapter extends ArrayListAdapter<RentedexDeparamentPesonBrewing> {
        public DeparamentPesonBrewingAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflated with a null parent, so layout params from the row root are not applied
                // against the list.
                LayoutInflater inflater = LayoutInflater.from(ShowContactListForA8.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.person_selectitem_a8, null);
            }
            RentedexDeparamentPesonBrewing p = this.getItem(position);
            // Wires the plus icon before the visibility pass decides whether it is shown.
            sendProperList(p.getType(), p.getId(), p.getName(), p.getBelongCompany(), convertView);
            setListColor(convertView, position);
            setListPhotoCountVisible(p.getType(), p.getPerAllTotal(), p.getPerTotal(), p.getName(), convertView, p.getId());

            return convertView;
        }

    }

    /**
     * 取得联系人明细的Adapter
     */
    class ContactDetail_UseAdapter extends ArrayListAdapter<RentedexContactDetail_Use> {

        public ContactDetail_UseAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(ShowContactListForA8.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.person_selectitem_a8, null);
            }
            RentedexContactDetail_Use p = this.getItem(position);
            sendProperList(p.getType(), p.getId(), p.getName(), p.getBelongCompany(), convertView);
            setListColor(convertView, position);
            // Search results carry no counts, so 0 is passed; a department-type result (type 1)
            // therefore shows "(0)" and no plus icon.
            setListPhotoCountVisible(p.getType(), 0, 0, p.getName(), convertView, p.getId());
            return convertView;
        }


    }

    /**
     * 取得公司的Adapter
     */
    class RentedexCompanyAdapter extends ArrayListAdapter<RentedexCompany> {

        public RentedexCompanyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(ShowContactListForA8.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.person_selectitem_a8, null);
            }
            RentedexCompany p = this.getItem(position);
            sendProperList(p.getType(), p.getId(), p.getName(), p.getBelongCompany(), convertView);
            setListColor(convertView, position);
            // The company's total is cast to int to fit the shared row method.
            setListPhotoCountVisible(p.getType(), (int) p.getPerAllTotal(), 0, p.getName(), convertView, p.getId());
            // Runs after setListPhotoCountVisible, so it overrides that method's plus-icon
            // visibility for every company row.
            if (!selectCompany) {
                ImageView iv = (ImageView) convertView.findViewById(R.id.iv_PersonAdd);
                iv.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    /**
     * 取得部门的Adapter
     */
    class RentedexDepartmentAdapter extends ArrayListAdapter<RentedexDepartment> {

        public RentedexDepartmentAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(ShowContactListForA8.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.person_selectitem_a8, null);
            }
            RentedexDepartment p = this.getItem(position);
            sendProperList(p.getType(), p.getId(), p.getName(), p.getBelongCompany(), convertView);
            setListColor(convertView, position);
            // Root departments report personAllTotal, used as the row count and for the plus-icon
            // rule.
            setListPhotoCountVisible(p.getType(), p.getPersonAllTotal(), 0, p.getName(), convertView, p.getId());
            return convertView;
        }

    }




}
