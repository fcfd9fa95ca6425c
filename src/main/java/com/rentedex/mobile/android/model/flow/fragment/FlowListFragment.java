/*
 * Shows a collaboration list as four tabs in a view pager: pending-send (1), sent (2), to-do (3)
 * and done (4). onCreateView reads the launch arguments, sets up the action bar, builds one
 * refreshable list page per state, then posts loadList. loadList maps the shared currentList value
 * to a pager page and a privilege operation ID. If the user has that privilege, it requests data
 * asynchronously through MultiVersionController, and results reach the page's adapter via
 * loadFlowListAdapter. In BG mode (modleType 2) every request goes to MBGBiz with templateID
 * instead of FlowBiz.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.common.menu.view.HoverMenu;
import com.rentedex.mobile.android.model.common.utils.CommonUtil;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.flow.FlowListViewFlipper;
import com.rentedex.mobile.android.model.flow.FlowSearchActivity;
import com.rentedex.mobile.android.model.flow.adapter.FlowListAdapter;
import com.rentedex.mobile.android.model.publicinfo.view.PublicinfoViewPager;
import com.rentedex.mobile.android.model.template.TemplateShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 协同列表 Fragment
 */
public class FlowListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; all tab labels, the pager and the hover menu are looked
     * up from it.
     */
    private View allView;

    /**
     * Fragment arguments; when present, onClick forwards them whole to the search activity under
     * the key "data".
     */
    private Bundle bundle;
    /**
     * Host activity; the BG request methods pass it as the first request parameter.
     */
    private ActionBarBaseActivity activity;

    private TextView tvFlowWaitTodo;
    private TextView tvFlowDone;
    private TextView tvFlowSend;
    private TextView tvFlowWaitSend;
    private PublicinfoViewPager vpContent;
    private TabLayout tbNa;
    /**
     * The four pages in fixed order: to-do, done, sent, pending-send. loadList indexes into this
     * list, so for example currentList 1 selects index 3.
     */
    private List<FlowListViewFlipper> listViewFlipper;

    /**
     * Host action bar; its right side is cleared before the search button is fetched from it.
     */
    private ActionBarBaseActivity.M1ActionBar m1Bar;
    
    /**
     * 隐藏右侧快捷操作按钮栏
     */
    private HoverMenu hMenu;
    /**
     * 隐藏快捷操作栏背景
     */
    private View hoverBg;
    /**
     * 当前列表<br>
     * 待发 1<br>
     * 已发 2<br>
     * 待办 3<br>
     * 已办 4<br>
     */
    private int currentList = 3;
    /**
     * 新建的activity请求码
     */
    public static final int C_iFlowListFragment_New_RequestCode = 112;
    
    /**
     * Values for the modleType argument; only BG (2) changes behaviour in this class, by routing
     * requests to MBGBiz and using the argument title.
     */
    public static final int C_iFlowListFragment_ModleType_Flow = 1;
    public static final int C_iFlowListFragment_ModleType_BG = 2;
    public static final int C_iFlowListFragment_ModleType_From = 3;
    public static final String C_sFlowListFragment_ModleType = "modleType";
    public static final String C_sFlowListFragment_TemplateID = "templateID";
    public static final String C_sFlowListFragment_Title = "title";
    public static final String C_sFlowListFragment_HasNew = "hasNew";
    /**
     * Key read first from the activity intent and then from the arguments, giving the initial tab
     * number 1–4.
     */
    public static final String C_sFlowListFragment_InitLoadList = "initLoadList";
    private int modleType = C_iFlowListFragment_ModleType_Flow;
    /**
     * Starts from the hasNew argument but is forced to false when privilege 104 is missing; it
     * decides whether the hover menu is shown.
     */
    private boolean hasNew = true;
    private ImageView ivNew; 
    /**
     * Right action-bar button; loadList shows or hides it according to the current tab's read
     * privilege.
     */
    private View ivSearch;
    private ImageView ivReturn;
    /**
     * Read from the arguments with getLong and no default, so it is 0 when absent; sent to the BG
     * business methods and to TemplateShowActivity.
     */
    private long templateID;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as currentList and modleType across
        // configuration changes, while onCreateView still rebuilds every view.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the selection back to the to-do tab (3).
        currentList = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Activity 值获取
        activity = (ActionBarBaseActivity) getActivity();
        // view 初始化
        allView = inflater.inflate(R.layout.fragment_flow_list, null);
        // data 初始化
        // 取出Activity传入的初始化参数
        bundle = this.getArguments();
        // The intent value is used only when there are no arguments. If arguments exist but lack
        // the key, the default 3 overwrites it: intent 2 with such a bundle ends at 3.
        currentList = this.getActivity().getIntent()
                .getIntExtra(C_sFlowListFragment_InitLoadList, 3);
        if (bundle != null) {
            modleType = bundle.getInt(C_sFlowListFragment_ModleType, C_iFlowListFragment_ModleType_Flow);
            templateID = bundle.getLong(C_sFlowListFragment_TemplateID);
            title = bundle.getString(C_sFlowListFragment_Title);
            hasNew = bundle.getBoolean(C_sFlowListFragment_HasNew, true);
            currentList = bundle.getInt(C_sFlowListFragment_InitLoadList, 3);
        }
        
        m1Bar = activity.getM1Bar();
        // Non-BG mode uses the fixed collaboration title. BG mode uses the argument title and adds
        // a return button that onClick handles by finishing the activity.
        m1Bar.cleanRight();
        if(modleType != C_iFlowListFragment_ModleType_BG){
            m1Bar.setHeadTextViewContent(getResources().getString(R.string.Menu_Collaboration));
        }else{
            m1Bar.setHeadTextViewContent(title);
            this.ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
            ivReturn.setOnClickListener(this);
        }

        // 权限判断 是否有新建权限
        MPrivilegeResource pa = PrivilegeUtile.checkHasOper(baseActivity, 1, 104);
        // A null resource or a missing permission for operation 104 disables creation, whatever
        // the hasNew argument said.
        if(pa != null && pa.isHasPermissions()){
            
        }else{
            hasNew =false;
        }
        ivSearch = m1Bar.getRightBarButton();
        ivSearch.setOnClickListener(this);
        
        tvFlowDone = (TextView) allView.findViewById(R.id.tv_flowlist_done);
        tvFlowSend = (TextView) allView.findViewById(R.id.tv_flowlist_send);
        tvFlowWaitSend = (TextView) allView
                .findViewById(R.id.tv_flowlist_waitsend);
        tvFlowWaitTodo = (TextView) allView
                .findViewById(R.id.tv_flowlist_waittodo);

        vpContent = (PublicinfoViewPager) allView.findViewById(R.id.wp_flowlist_content);
        tbNa = (TabLayout) allView.findViewById(R.id.tl);

        tvFlowDone.setOnClickListener(this);
        tvFlowSend.setOnClickListener(this);
        tvFlowWaitSend.setOnClickListener(this);
        tvFlowWaitTodo.setOnClickListener(this);

        // Pages must exist before getListView, which attaches their adapters and refresh listeners
        // and supplies the pager views.
        listViewFlipper = getListViewFlipper();

        List<View> contentListView = this.getListView(listViewFlipper);
        ViewPageAdapter adapter = new ViewPageAdapter(contentListView);
        vpContent.setAdapter(adapter);

        // Posting defers the first loadList until after onCreateView returns, once the pager
        // adapter and search button are set.
        handler.post(run);
        // 初始化Tab按钮
        setDefautPress();
        
        hMenu = (HoverMenu) allView.findViewById(R.id.hoverMenu);
        hoverBg = allView.findViewById(R.id.view_menu_bg);
        // A touch on the dimmed background folds the hover menu and consumes the event only while
        // the menu is unfolded; otherwise the touch passes through.
        hoverBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(hMenu!=null&&hMenu.getMenuUnfold()){
                    hMenu.menuReset(true);
                }else{
                    return false;
                }
                return true;
            }
        });
        // The hover menu is visible only when creation is allowed; in BG mode it is additionally
        // configured with setHoverEnable(false, templateID).
        if(!hasNew){
            hMenu.setVisibility(View.GONE);
        }else{
            hMenu.setVisibility(View.VISIBLE);
            if(modleType == FlowListFragment.C_iFlowListFragment_ModleType_BG){
                hMenu.setHoverEnable(false,templateID);
            }
            
        }
      
        return allView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all four pages from their current adapter data without a new request;
        // listViewFlipper must already have been built by onCreateView.
        for (FlowListViewFlipper item : listViewFlipper) {
            item.listAdapter.notifyDataSetChanged();
        }
        CMPLog.i("FlowListFragment onResume()");
    };

    private void setDefautPress() {
        // Maps currentList to the matching tab label; values outside 1–4 leave the tab highlight
        // unchanged.
        switch (currentList) {
        case 1:
            tbNa.setDefautPress(R.id.tv_flowlist_waitsend);
            break;
        case 2:
            tbNa.setDefautPress(R.id.tv_flowlist_send);
            break;
        case 3:
            tbNa.setDefautPress(R.id.tv_flowlist_waittodo);
            break;
        case 4:
            tbNa.setDefautPress(R.id.tv_flowlist_done);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab labels set currentList and reload at once. The steps after this switch run for every
        // click, tab clicks included.
        switch (v.getId()) {
        case R.id.tv_flowlist_waittodo:
            currentList = 3;
            loadList();
            break;
        case R.id.tv_flowlist_done:
            currentList = 4;
            loadList();
            break;
        case R.id.tv_flowlist_send:
            currentList = 2;
            loadList();
            break;
        case R.id.tv_flowlist_waitsend:
            currentList = 1;
            loadList();
            break;
        }

        // 初始化Tab按钮
        setDefautPress();
        
        // The double-click guard covers only the new, search and return actions, not the tab loads
        // above.
        if (!CommonUtil.isFastDoubleClick()) {
            if(v == ivNew){
                // This condition holds only in BG mode, which opens TemplateShowActivity with
                // affairID -1 and modleType 2.
                if(modleType != C_iFlowListFragment_ModleType_Flow && modleType == C_iFlowListFragment_ModleType_BG){
                    // 从表单进入流程
                    Intent intent = new Intent();
                    intent.setClass(baseActivity,
                            TemplateShowActivity.class);
                    intent.putExtra("templateID", templateID);
                    intent.putExtra("affairID", -1);
                    intent.putExtra("listItem", "");
                    intent.putExtra("modleType", 2);
                    baseActivity.startActivity(intent);
                }
            }else if(v == ivSearch){
                // 模糊搜索
                Intent intent = new Intent();
                intent.setClass(getActivity(), FlowSearchActivity.class);
                // The current tab number travels as the search state, so the search covers the tab
                // being viewed.
                intent.putExtra(SearchFragment.C_sFlowSearch_FlowState, currentList);
                if(bundle != null){
                    intent.putExtra("modleType", 2);
                    intent.putExtra("data", bundle);
                }
                startActivity(intent);
            }else{
                // Return finishes the host activity. Every click reaching this branch, tab labels
                // included, also folds the hover menu.
                if(v==ivReturn){
                    this.baseActivity.finish();
                }
                CMPLog.i(" 协同 导航点击");
                if(hMenu != null){
                    hMenu.menuReset(true);
                }
            }
        }
    }

    /**
     * 附加任务，数据刷新
     */
    @Override
    public void resultRefesh(int requestCode) {
        // Rebuilding the pager adapter goes through getListView, which clears each existing page
        // adapter, so all tabs are empty until reloaded.
        super.resultRefesh(requestCode);

        List<View> contentListView = this.getListView(listViewFlipper);
        ViewPageAdapter adapter = new ViewPageAdapter(contentListView);
        vpContent.setAdapter(adapter);

        if (requestCode == C_iFlowListFragment_New_RequestCode) {
            // 获取新建选 表单类型
            M1ApplicationContext mac = (M1ApplicationContext) getActivity()
                    .getApplication();
            // The application-wide refresh index chooses the tab after a create request. A value
            // of 5 selects pending-send (1) and resets the index to 0; any other value selects
            // sent (2) and leaves the index as is.
            int type = mac.getRefreshIndex();

            if (type == 5) {
                // 转到待发
                currentList = 1;
                mac.setRefreshIndex(0);
            } else {
                // 转到已发
                currentList = 2;
            }
            // 初始化Tab按钮
            setDefautPress();
        }

        // 刷新本地数据 ，初始化数据请求校验
        loadList();
    }

    /**
     * 发起数据请求
     */
    private void loadList() {
        // The defaults apply only when currentList is outside 1–4.
        int operId = 102;
        // 进入到Tab页
        FlowListViewFlipper vf = null;
        int textId = R.string.coll_toDo;
        boolean isTabClick = false;

        // currentList 1 maps to page 3 and operation 100; 2 to page 2 and 101; 3 to page 0 and
        // 102; 4 to page 1 and 103. setCurrentItem with false jumps without animation.
        switch (currentList) {
        case 1:
            isTabClick = true;
            vf = listViewFlipper.get(3);
            vpContent.setCurrentItem(3, false);
            operId = 100;
            textId = R.string.coll_noPermissions_canNotRead_unsen;
            break;
        case 2:
            isTabClick = true;
            vf = listViewFlipper.get(2);
            vpContent.setCurrentItem(2, false);
            operId = 101;
            textId = R.string.coll_noPermissions_canNotRead_sent;
            break;
        case 3:
            isTabClick = true;
            vf = listViewFlipper.get(0);
            vpContent.setCurrentItem(0, false);
            operId = 102;
            textId = R.string.coll_noPermissions_canNotRead_done;
            break;
        case 4:
            isTabClick = true;
            vf = listViewFlipper.get(1);
            vpContent.setCurrentItem(1, false);
            operId = 103;
            textId = R.string.coll_noPermissions_canNotRead_toDo;
            break;
        }

        // The privilege check uses the pair {1, operId}; its result controls both search
        // visibility and whether any request is made.
        int []a = new int[]{1, operId};
        MPrivilegeResource pa = PrivilegeUtile.checkHasOper(baseActivity,
                a  );
        
        if(pa != null && pa.isHasPermissions()){ 
            ivSearch.setVisibility(View.VISIBLE);
        }else{
            ivSearch.setVisibility(View.GONE);
        }

        // Each case above sets isTabClick, so a permitted load here always refreshes from the
        // start; load-more requests come from the list's onGetMore listener instead.
        if (vf.listAdapter == null || vf.listAdapter.getCount() < 1
                || isTabClick) {
             if(pa != null && pa.isHasPermissions()){
                 if (isTabClick) {
                     getFlowListRefresh(vf);
                 } else {
                     getFlowListLoadMore(vf);
                 }
             }else{
                 // Without permission, pull-to-refresh is disabled and the loading footer is ended
                 // with 0. The server message is shown if a resource came back, otherwise the
                 // local string.
                 vf.listFlow.setIsHasRefresh(Boolean.FALSE);
                 vf.listFlow.onGetMoreViewAfterRequest(0);
                 if(pa != null){
                     vf.listFlow.setLoadContent(pa.getNoPermissionsMessage());
                 }else{
                     vf.listFlow.setLoadContent(getString(textId));
                 }
            }
        }
    }

    /**
     * 加载更多
     */
    private void getFlowListLoadMore(final FlowListViewFlipper vf) {
        // BG mode uses its own request, with template ID and a different parameter order.
        if(modleType == C_iFlowListFragment_ModleType_BG){
            this.getFlowListLoadMoreForBG(vf);
            return;
        }
        // Parameters are flow state, latest item ID, the list's current start index, page size 20
        // and the activity.
        Object[] params = new Object[] { vf.flowstate, vf.lastestID,
                vf.listFlow.getStartIndex(), 20,
                getActivity() };
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(
                FlowBiz.class, "loadMoreColList", null);
        // The request runs asynchronously. Success passes the page to the adapter as a load-more;
        // failure ends the loading footer and shows the exception message in the list.
        baseActivity.execute_asy(invokeInfo, params,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(
                        getActivity()) {
                    @Override
                    public void sucess(
                            MPageData<MCollaborationListItem> messages) {
                        loadFlowListAdapter(messages, vf, false);
                    }

                    @Override
                    public void error(M1Exception msg) {
                        super.error(msg);
                        vf.listFlow.onGetMoreViewAfterRequest(0);
                        vf.listFlow.setLoadContent(msg.getMessage());
                    }
                });

    }
    
    /**
     * 加载更多 6bg
     */
    private void getFlowListLoadMoreForBG(final FlowListViewFlipper vf) {
        // BG load-more parameters are activity, template ID, flow state, latest ID, start index
        // and page size 20.
        Object[] params = new Object[] { activity, templateID, 
                vf.flowstate, vf.lastestID,
                vf.listFlow.getStartIndex(), 20};
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(
                MBGBiz.class, "loadMoreColListForBG", null);
        ((BaseActivity) getActivity()).execute_asy(invokeInfo, params,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(
                        getActivity()) {
                    @Override
                    public void sucess(
                            MPageData<MCollaborationListItem> messages) {
                        loadFlowListAdapter(messages, vf, false);
                    }

                    @Override
                    public void error(M1Exception msg) {
                        super.error(msg);
                        vf.listFlow.onGetMoreViewAfterRequest(0);
                        vf.listFlow.setLoadContent(msg.getMessage());
                    }
                });

    }
    
    /**
     * 刷新 6bg
     */
    private void getFlorListRefreshForBG(final FlowListViewFlipper vf) {
        // BG refresh parameters are activity, template ID, flow state, page size 20 and latest ID;
        // the size comes before the ID here, unlike the BG load-more.
        Object[] params = new Object[] { activity, templateID, 
                vf.flowstate, 20,
                vf.lastestID };
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(
                MBGBiz.class, "refreshCollaborationListForBG", null);

        ((BaseActivity) getActivity()).execute_asy(invokeInfo, params,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(
                        getActivity()) {
                    @Override
                    public void sucess(
                            MPageData<MCollaborationListItem> messages) {
                        loadFlowListAdapter(messages, vf, true);
                    }

                    @Override
                    public void error(M1Exception msg) {
                        super.error(msg);
                        vf.listFlow.onGetMoreViewAfterRequest(0);
                        vf.listFlow.setLoadContent(msg.getMessage());
                    }
                });

    }

    /**
     * 刷新
     */
    private void getFlowListRefresh(final FlowListViewFlipper vf) {
        // Refresh requests also branch by mode; BG mode goes to the MBGBiz refresh.
        if(modleType == C_iFlowListFragment_ModleType_BG){
            this.getFlorListRefreshForBG(vf);
            return;
        }
        // Parameters are flow state, start index, page size 20, latest ID and the activity, in
        // this order.
        Object[] params = new Object[] { vf.flowstate,
                vf.listFlow.getStartIndex(), 20,
                vf.lastestID, getActivity() };
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(
                FlowBiz.class, "refreshCollaborationList", null);
        // The request is skipped when the fragment has no activity, since the listener and the
        // cast both need it.
        if (this.getActivity() != null) {
            ((BaseActivity) getActivity()).execute_asy(invokeInfo, params,
                    new BizExecuteListener<MPageData<MCollaborationListItem>>(
                            getActivity()) {
                        @Override
                        public void sucess(
                                MPageData<MCollaborationListItem> messages) {
                            loadFlowListAdapter(messages, vf, true);
                        }

                        @Override
                        public void error(M1Exception msg) {
                            super.error(msg);
                            vf.listFlow.onGetMoreViewAfterRequest(0);
                            vf.listFlow.setLoadContent(msg.getMessage());
                        }
                    });
        }
    }

    /**
     * isRefresh selects RefreshListViewUtils.refreshListView; otherwise getMoreListView is used.
     * Both work on the page's own list and adapter.
     */
    private void loadFlowListAdapter(MPageData<MCollaborationListItem> result,
            FlowListViewFlipper vf, boolean isRefresh) {
        FlowListAdapter adapter = vf.listAdapter;
        if (isRefresh) {
            // 刷新
            RefreshListViewUtils.refreshListView(result, vf.listFlow,
                    adapter);
        } else {
            // 加载更多
            RefreshListViewUtils.getMoreListView(result, vf.listFlow, adapter);
        }
    }

    /**
     * 向ViewPage添加内容 和 数据邦定的ListView初始化
     */
    private List<FlowListViewFlipper> getListViewFlipper() {
        // Each page is created with the flow state number matching the currentList values. The add
        // order below fixes the pager indices used by loadList.
        List<FlowListViewFlipper> listView = new ArrayList<FlowListViewFlipper>();

        FlowListViewFlipper fvWaitToDo = new FlowListViewFlipper(
                (BaseActivity) getActivity(),
                3);
        FlowListViewFlipper fvDone = new FlowListViewFlipper(
                (BaseActivity) getActivity(), 4);
        FlowListViewFlipper fvSend = new FlowListViewFlipper(
                (BaseActivity) getActivity(), 2);
        FlowListViewFlipper fvWaitSend = new FlowListViewFlipper(
                (BaseActivity) getActivity(),
                1);
        // One shared scroll listener folds the hover menu whenever any list is scrolled.
        fvWaitToDo.listFlow.setOnScrollListener(scrollListener);// 滑动listview隐藏导航
        fvDone.listFlow.setOnScrollListener(scrollListener);
        fvSend.listFlow.setOnScrollListener(scrollListener);
        fvWaitSend.listFlow.setOnScrollListener(scrollListener);

        listView.add(fvWaitToDo);
        listView.add(fvDone);
        listView.add(fvSend);
        listView.add(fvWaitSend);

        return listView;
    }

    /**
     * 抓取ViewPage内容
     */
    private List<View> getListView(List<FlowListViewFlipper> aListViewFlipper) {
        // A null list yields a null view list.
        if (aListViewFlipper == null) {
            return null;
        }

        List<View> viewList = new ArrayList<View>();

        // Each page's list becomes one pager page. An existing adapter is cleared and reused; a
        // missing one is created and attached once.
        for (final FlowListViewFlipper f : aListViewFlipper) {
            viewList.add(f.listFlow);
            // 如果adapter 不为空 则清空 如果空则新建
            // 如果是tab页切换  状态是已经加载过就清掉数据在添加，如果是全新打开的看则新建
            if (f.listAdapter != null) {
                f.listAdapter.clear();
            } else {
                f.listAdapter = new FlowListAdapter(baseActivity);
                f.listFlow.setAdapter(f.listAdapter);
            }
            f.listFlow.getListView().setDivider(null);
            // Pull-to-refresh and load-more on a page call back with that same page, captured as
            // f.
            f.listFlow.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getFlowListRefresh(f);
                }

                @Override
                public void onGetMore() {
                    getFlowListLoadMore(f);
                }

            });
        }

        return viewList;
    }

    /**
     * Created at field initialisation; run is posted to it from onCreateView.
     */
    private Handler handler = new Handler();

    /**
     * Loads whatever tab currentList names when it runs.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            loadList();
        };
    };
    
    /**
     * Touch scrolling or flinging any list folds the hover menu; idle does nothing. hMenu is set
     * in onCreateView, before any list can scroll.
     */
    private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener(){

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch(scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:{
                    
                    break;
                }
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:{
                    
                    hMenu.menuReset(true);
                    break;
                }
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:{
                    hMenu.menuReset(true);
                    break;
                }
            }
            
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            
        }
        
    };
    
}
