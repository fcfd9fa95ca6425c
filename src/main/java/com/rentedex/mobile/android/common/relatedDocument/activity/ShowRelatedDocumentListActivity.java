/*
 * Lets the user pick flows and archive items to attach as associated documents, then returns the
 * selection to the caller as a serialized PropertyList. A ViewFlipper switches between the
 * flow-type menu, a flow list, the archive library list, folder contents and a no-content view.
 * visableLayout records which logical screen is current so backButtonEvent can step back one
 * screen at a time. Flow lists and archive folders are fetched through SAFlowService and
 * SAArchiveService with async handlers, and Page objects request further chunks through openPage
 * callbacks. Selections live in associateDocumentList plus parallel ID lists that the adapters
 * read when redrawing checkboxes, while folder navigation keeps a page stack and a folder-ID stack
 * in step.
 */
package com.rentedex.mobile.android.common.relatedDocument.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.archive.adapter.ArchiveListAdapter;
import com.rentedex.mobile.android.archive.utils.ArchiveUtil;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.PopWindowForPhoto;
import com.rentedex.mobile.android.common.attachment.third.FitAllDownloadAtt;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.relatedDocument.adapter.ArchiveListContentAdatper;
import com.rentedex.mobile.android.common.relatedDocument.adapter.FlowListAdapter;
import com.rentedex.mobile.android.common.relatedDocument.entity.ArchiveEntity;
import com.rentedex.mobile.android.common.relatedDocument.entity.FlowEntity;
import com.rentedex.mobile.android.common.relatedDocument.utlis.EntityToAssDoc;
import com.rentedex.mobile.android.common.relatedDocument.utlis.RelatedDocUtlis;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.service.SAArchiveService;
import com.rentedex.mobile.android.service.SAFlowService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * 
 * 关联文档list
 * 
 */
public class ShowRelatedDocumentListActivity extends SABaseActivity {
    
	/**
	 * Search bar. It is hidden on the menus and on empty lists, and is made visible once a fetched
	 * list reports a nonzero total.
	 */
	private LinearLayout llSearch;
	/**
	 * Service singletons obtained in onCreate; every network fetch in this class goes through one
	 * of these two.
	 */
	private SAFlowService  flowService;
    private SAArchiveService  archiveService;
    /**
     * Holds the screens. setDisplayedChild takes the child index constants (C_iFlowTypeLayout,
     * C_iArchiveList, C_iFlowlist, C_iArchiveContentList, C_iNoContent), which are numbered
     * separately from the state codes kept in visableLayout.
     */
    private ViewFlipper viewFlipper;
    
	private ListView  flowList;
	/**
	 * Shows the archive libraries, while flowList shows flows and archiveContentList shows the
	 * contents of the open folder or archive search results.
	 */
	private ListView  archiveList;
	private ListView  archiveContentList;// 文件夹的列表
	
	/**
	 * Each adapter is created once in onCreate and reused. Paging callbacks add rows without
	 * clearing, so every fresh list load clears its adapter first.
	 */
	private FlowListAdapter flowListAdapter;
    private ArchiveListAdapter archiveAdapter;
    private ArchiveListContentAdatper archiveListContentAdapter;
    
    /**
     * flowPage and flowSearchPage are both bound to the flow ListView: the first pages a browsed
     * flow list and the second pages flow search results. ArchivePage serves both folder browsing
     * and archive search.
     */
    private Page flowPage;
    private Page flowSearchPage;
    private Page ArchivePage;

    /**
     * The selection handed back by submitEvent. initAssociateDocument seeds it from the caller,
     * and the checkbox handlers add and remove entries as rows are toggled.
     */
    private List<RentedexAssociateDocument>  associateDocumentList;

    private TextView tvSure;
    /**
     * flowIDList and flowMenberID are filled in step, one entry each per selected flow. The flow
     * adapter reads them to restore checkbox state whenever a row is redrawn.
     */
    private ArrayList<Long> flowIDList;
    /**
     * Source IDs of selected archive items. The archive-content adapter reads them the same way to
     * restore checkbox state.
     */
    private ArrayList<Long> archiveIDList;
    private ArrayList<Long> flowMenberID;
	
    /**
     * Read from the "right" intent extra; it holds one of C_iBothRight, C_iFlowRight or
     * C_iArchiveRight.
     */
    private int relatedDocRight = 0;// 关联文档显示的权限
    /**
     * Set by whichever flow list last loaded. It is passed on to EntityToAssDoc,
     * RelatedDocUtlis.getFlow, searchFlowList and the search screen.
     */
    private int flowState;// 流程状态: 2：已发 3：待办 4：已办
    /**
     * Holds one of the state codes below rather than a ViewFlipper index; backButtonEvent branches
     * on it.
     */
    private int visableLayout = 0; // 记录当前时时哪一个layout
    /**
     * The Page callbacks overwrite these start indexes before each next-chunk request. The
     * first-load methods reset flowStartIndex to 0.
     */
    private int flowStartIndex = 0;// 流程的分页起始index
    private int archiveStartIndex = 0;// 文档的分页起始index
    private int flowSearchStartIndex = 0;// 流程的分页搜索起始index
    private int archiveSearchStartIndex = 0;// 文档的分页搜索起始index
    /**
     * Number of checked entries, including the preselected ones counted by initAssociateDocument.
     * It is shown in the submit label, and a count of zero blocks submitEvent.
     */
    private int selectedCount = 0;

    /**
     * Title sent to the search screen. It is set to match whichever list was opened.
     */
    private String searchTitle;
    private String token;
    
	/**
	 * Intent extra keys. Only C_sAssociateDocumentKey is read and written in this class, both for
	 * the incoming preselection and for the outgoing result.
	 */
	public static final String C_sFlowKey = "flowList";
    public static final String C_sArchiveKey = "archiveList";
    public static final String C_sAssociateDocumentKey = "associateDocumentList";

    public static final String action = "com.rentedex.mobile.android.common.activity.ShowRelatedDocumentListActivity.RunACTION";

    /**
     * C_iRequestCode tags the search request. The search screen replies with
     * C_iFlowSearchResultCode or C_iArchiveSearchResultCode to say which kind of list it returns.
     * C_iSelectResultCode is the code this activity sets when it returns a selection.
     */
    public static final int C_iRequestCode = 100;
    public static final int C_iFlowSearchResultCode = 100;
    public static final int C_iArchiveSearchResultCode = 200;
    public static final int C_iSelectResultCode = 101;

    // 关联文档权限：流程和文档
    public static final int C_iBothRight = 0;
    public static final int C_iFlowRight = 1;
    public static final int C_iArchiveRight = 2;

	/**
	 * Two numberings are mixed here. C_iFlowTypeLayout, C_iFlowListLayout, C_iArchiveLayout,
	 * C_iArchiveContentLayout, C_iFlowSearchListLayout and C_iArchiveSearchLayout are state codes
	 * stored in visableLayout. C_iFlowlist, C_iArchiveList, C_iArchiveContentList and C_iNoContent
	 * are flipper child indexes. Some share values: C_iArchiveContentLayout and
	 * C_iArchiveContentList are both 3, so backButtonEvent's test against the list constant
	 * matches the state set when a library is opened.
	 */
	private static final int C_iFlowTypeLayout = 0;
    private static final int C_iFlowListLayout = 1;
    private static final int C_iFlowlist = 2;
    private static final int C_iArchiveLayout = 2;
    private static final int C_iArchiveList = 1;
    private static final int C_iArchiveContentLayout = 3;
    private static final int C_iArchiveContentList = 3;
    private static final int C_iFlowSearchListLayout = 4;
    private static final int C_iArchiveSearchLayout = 5;
    private static final int C_iNoContent = 4;

    // 流程列表的类型（流程状态）
    private static final int C_iSendPage = 2; 
    private static final int C_iWaitDoPage = 3;
    private static final int C_iDoPage = 4;

    private static final int C_iFlowType = 0; // 流程类型
    /**
     * Intent action used to open an official-document item from the folder contents.
     */
    private static final String C_sForward_ShowDocument = "com.rentedex.mobile.android.ShowOfficialDocActivity.RunACTION";

    // 文档夹后缀名显示
    private static final String C_sArchiveType_Suffix_Txt = "TXT";
    /**
     * Suffix strings passed to ArchiveUtil.displayAtt for the matching archive item types.
     */
    private static final String C_sArchiveType_Suffix_Html = "HTML";
    private static final String C_sArchiveType_Suffix_Doc = "DOC";
    private static final String C_sArchiveType_Suffix_Excel = "XLS";
    private static final String C_sArchiveType_Suffix_Wps = "WPS";
    private static final String C_sArchiveType_Suffix_ET = "ET";

	/**
	 * creatorID, type and lendType are copied from the library last tapped. getArchiveListType
	 * appends them to every folder key it builds, including the keys for nested folders.
	 */
	private long creatorID;
	private int type;
	private int lendType;
	/**
	 * folderStack holds one loaded page object per opened folder level, and folderID holds the
	 * matching folder IDs. folderID is pushed on tap before the request, while folderStack is
	 * pushed only in onSuccess; popFolderStack pops both.
	 */
	private Stack<RentedexPageObject<RentedexArchiveListItem>> folderStack = new Stack<RentedexPageObject<RentedexArchiveListItem>>();
    private Stack<Long>  folderID = new Stack<Long>();
    /**
     * Level number used in folder keys. A library tap sets it to 2 or 1, each
     * getArchiveContentList call raises it by one, and popFolderStack lowers it by one. Example: a
     * level-2 library makes it 3 once its contents are requested, and a subfolder opened from
     * there is requested with level 3.
     */
    private int getFolderLevelForBack;
    /**
     * Level of the last tapped library. When it is 2, getListTypeBySavedata adds one to the stack
     * depth.
     */
    private int level;

    /**
     * The last full flow list and the last loaded folder contents. backButtonEvent restores them
     * when leaving search results, without fetching again.
     */
    private RentedexPageObject<RentedexFlowListItem> saveFlowData;
    private RentedexPageObject<RentedexArchiveListItem> saveArchivedata;

    /**
     * setContentView must come first, because the adapter helpers look up views. The list, ID and
     * view fields must be set before initAssociateDocument and initAvtivityByRight run, since
     * those write to them and may start an archive fetch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relateddoc_list_activity);
        flowService = SAFlowService.getInstance();
        archiveService = SAArchiveService.getInstance();
        bandingData();
        setArchiveListAdapter();
        setArchiveListContentAdapter();

        // Both flow pages attach to the same ListView. Which one drives paging depends on whether
        // a browsed list or search results are showing.
        flowPage = new Page(this, R.id.flow_listView);
        ArchivePage = new Page(this, R.id.docContent_listView);
        flowSearchPage = new Page(this, R.id.flow_listView);

        token = getToken();
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_Main);
        flowList = (ListView) findViewById(R.id.flow_listView);
        archiveList = (ListView) findViewById(R.id.doc_listView);
        archiveContentList = (ListView) findViewById(R.id.docContent_listView);
        llSearch = (LinearLayout) findViewById(R.id.ll_related_search);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        associateDocumentList = new ArrayList<RentedexAssociateDocument>();
        flowIDList = new ArrayList<Long>();
        archiveIDList = new ArrayList<Long>();
        flowMenberID = new ArrayList<Long>();
        
        // Every tab, menu entry and toolbar button registered here is routed through
        // defaultViewOnClickEvent.
        int[] temp = new int[]{R.id.ll_flow, R.id.ll_relateddoc, R.id.ll_flow_send,
                R.id.ll_flow_waitdo, R.id.ll_flow_do, R.id.ll_back,
                R.id.ll_related_search, R.id.ll_related_sure};
        for(int id: temp) {
            this.setLinearLayoutOnClick(id, this.getDefaultViewOnClickListenter());
        }

        // 初始化关联文档
        initAssociateDocument();

        // 初始化关联文档（检查其权限）
        initAvtivityByRight();
    }

    /**
     * 
     *  初始化关联文档（检查其权限）
     */
    private void initAvtivityByRight() {
        // Falls back to C_iBothRight when the caller passes no "right" extra.
        relatedDocRight = getIntent().getIntExtra("right", C_iBothRight);

        // 根据权限显示不同界面
        switch (relatedDocRight) {
        case C_iBothRight:// 两者都有的界面不用修改
            break;
        case C_iFlowRight:// 流程权限
            // 不显示还权限区域
            this.findViewById(R.id.dLst_lLayout_flag).setVisibility(
                    View.GONE);
            // 显示关联流程按钮区域
            this.findViewById(R.id.ll_publicinfo_childtab).setVisibility(
                    View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_publicinfo_bar))
                    .setText(R.string.related_flow);
            break;
        case C_iArchiveRight:// 文档权限
            // 不显示还权限区域
            this.findViewById(R.id.dLst_lLayout_flag).setVisibility(
                    View.GONE);

            // 显示关联文档按钮区域
            this.findViewById(R.id.ll_publicinfo_childtab).setVisibility(
                    View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_publicinfo_bar))
                    .setText(R.string.related_archive);

            // Repeats the steps of tapping the archive tab, so an archive-only caller opens
            // directly on the library list.
            searchTitle = getString(R.string.related_archivesearch);
            setButtonHighlight(R.id.ll_relateddoc);
            llSearch.setVisibility(View.INVISIBLE);
            this.viewFlipper.setDisplayedChild(C_iArchiveList);
            archiveAdapter.clear();
            visableLayout = C_iArchiveLayout;
            cleanStack();
            getArchiveLibraries();
            break;
        }

    }

    /**
     * Dispatches clicks for the ids registered in onCreate after the base class handler has run.
     */
    @Override
    public void defaultViewOnClickEvent(int id, View v, View.OnClickListener aListener) {
        super.defaultViewOnClickEvent(id,v,aListener);
        switch(id){
        case R.id.ll_back:
			backButtonEvent();
        	break;
        case R.id.ll_flow:
            // The flow tab only returns to the flow-type menu; nothing is fetched until a flow
            // state is chosen.
            setButtonHighlight(R.id.ll_flow);
            llSearch.setVisibility(View.INVISIBLE);
            viewFlipper.setDisplayedChild(C_iFlowTypeLayout);
            visableLayout = C_iFlowTypeLayout;
            cleanStack();
            break;
        case R.id.ll_relateddoc:
            searchTitle = getString(R.string.related_archivesearch);
            setButtonHighlight(R.id.ll_relateddoc);
            llSearch.setVisibility(View.INVISIBLE);
            viewFlipper.setDisplayedChild(C_iArchiveList);
            // Clearing before getArchiveLibraries keeps the library list from doubling, because
            // the fetch adds its results to the adapter.
            archiveAdapter.clear();
            visableLayout = C_iArchiveLayout;
            cleanStack();
			getArchiveLibraries();
            break;
        case R.id.ll_flow_send:
			// All three flow-state entries follow the same shape: show the flow list, clear the
			// adapter and the paging footer, then fetch the first chunk.
			searchTitle = getString(R.string.related_flowsendsearch);
			viewFlipper.setDisplayedChild(C_iFlowlist);
			visableLayout = C_iFlowListLayout;
			flowListAdapter.clear();
			flowPage.closeFootView();
			getFlowSendList();
        	break;
        case R.id.ll_flow_waitdo:
			searchTitle = getString(R.string.related_flowwaitdosearch);
			viewFlipper.setDisplayedChild(C_iFlowlist);
			visableLayout = C_iFlowListLayout;
			flowListAdapter.clear();
			flowPage.closeFootView();
			getFlowWaitDoList();
        	break;
        case R.id.ll_flow_do:
			searchTitle = getString(R.string.related_flowdosearch);
			viewFlipper.setDisplayedChild(C_iFlowlist);
			visableLayout = C_iFlowListLayout;
			flowListAdapter.clear();
			flowPage.closeFootView();
			getFlowDoList();
        	break;
        case R.id.ll_related_search:
			searchEvent();
        	break;
        case R.id.ll_related_sure:
			submitEvent();
        	break;

        default:
        	break;
        }
    }

    /**
     * Loads the first chunk of sent flows after resetting the start index. On success it shows the
     * no-content view for a total of 0 or the search bar otherwise. It then caches the page for
     * backButtonEvent, records flowState and sets up paging with the reported total.
     */
    private void getFlowSendList() {
        flowStartIndex = 0;
        flowService.getAlreadySentFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                // A null result leaves the screen as the click handler set it,
                                // with an empty adapter.
                                if (data != null) {
                                    if (data.getTotal() == 0) {
                                        viewFlipper.setDisplayedChild(C_iNoContent);
                                    } else {
                                        llSearch.setVisibility(View.VISIBLE);
                                    }
                                    saveFlowData = data;
                                    flowListAdapter.addListData(data.getList());
                                    flowState = C_iSendPage;
                                    setFlowPage(C_iSendPage, data.getTotal());
                                    flowList.setAdapter(flowListAdapter);
                                }
                            }
                        });
    }

    /**
     * Same steps as getFlowSendList for the wait-to-do list, tagging flowState and paging with
     * C_iWaitDoPage.
     */
    private void getFlowWaitDoList() {
        flowStartIndex = 0;
        flowService.getWaitToDoFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                if (data != null) {
                                    if (data.getTotal() == 0) {
                                        viewFlipper.setDisplayedChild(C_iNoContent);
                                    } else {
                                        llSearch.setVisibility(View.VISIBLE);
                                    }
                                    saveFlowData = data;
                                    flowListAdapter.addListData(data.getList());
                                    flowState = C_iWaitDoPage;
                                    setFlowPage(C_iWaitDoPage, data.getTotal());
                                    flowList.setAdapter(flowListAdapter);
                                }
                            }
                        });
    }

    /**
     * Same steps as getFlowSendList for the done list, tagging flowState and paging with
     * C_iDoPage.
     */
    private void getFlowDoList() {
        flowStartIndex = 0;
        flowService.getDoneFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                if (data != null) {
                                    if (data.getTotal() == 0) {
                                        viewFlipper.setDisplayedChild(C_iNoContent);
                                    } else {
                                        llSearch.setVisibility(View.VISIBLE);
                                    }
                                    saveFlowData = data;
                                    flowListAdapter.addListData(data.getList());
                                    flowState = C_iDoPage;
                                    setFlowPage(C_iDoPage, data.getTotal());
                                    flowList.setAdapter(flowListAdapter);
                                }
                            }
                        });
    }


    /**
     * Next-chunk fetch for sent flows. flowStartIndex has already been set by the setFlowPage
     * callback, and the results are added after the rows already shown.
     */
    private void getFlowSendListPage() {
        flowService.getAlreadySentFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                 
                                if (data != null) {
                                    flowPage.closeWaitPress();
                                    flowListAdapter.addListData(data.getList());
                                }
                            }
                        });
    }

    /**
     * Next-chunk fetch for the wait-to-do list; it works the same way as getFlowSendListPage.
     */
    private void getFlowWaitDoListPage() {
        flowService.getWaitToDoFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                if (data != null) {
                                    flowPage.closeWaitPress();
                                    flowListAdapter.addListData(data.getList());
                                }
                            }
                        });
    }

    /**
     * Next-chunk fetch for the done list; it works the same way as getFlowSendListPage.
     */
    private void getFlowDoListPage() {
        flowService.getDoneFlowList(this.token, flowStartIndex,
                getPreferceService().getRowCountOfPage(1000), new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                            public void onSuccess(RentedexPageObject<RentedexFlowListItem> data) {
                                if (data != null) {
                                     
                                    flowPage.closeWaitPress();
                                    flowListAdapter.addListData(data.getList());
                                }
                            }
                        });
    }

    /**
     * Configures flowPage with the list total and the row count from the preferences. When the
     * Page calls openPage, the start index is stored and the fetch matching type is made. type is
     * captured at setup, so paging keeps requesting that state even if flowState changes later.
     */
    private void setFlowPage(final int type, int totalNum) {
        flowPage.setPageAttribute_List(totalNum,
                this.getPreferceService().getRowCountOfPage(1000),
                new Page.IOpenPage() {
                    public void openPage(int startIndex, int pageIndex) {
                        flowStartIndex = startIndex;
                        Log.i("tag", "flowStartIndex" + flowStartIndex);
                        switch (type) {
                        case C_iSendPage:
                            getFlowSendListPage();
                            break;
                        case C_iWaitDoPage:
                            getFlowWaitDoListPage();
                            break;
                        case C_iDoPage:
                            getFlowDoListPage();
                            break;
                        }
                    }
                });
    }

    /**
     * 
     * 绑定数据
     */
    private void bandingData() {
        // Creates the flow adapter with a per-row draw hook and sets the flow list's item-click
        // handler. Tapping a row opens the flow, while tapping the checkbox area toggles its
        // selection.
        flowListAdapter = new FlowListAdapter(this);
        flowListAdapter
                .setDrawViewEx(new FlowListAdapter.IOnDrawViewEx() {
                    public void OnDrawViewEx(Context aContext,
                            final RentedexFlowListItem flowItem,
                            final FlowListAdapter.ViewNameHolder viewHolder,
                            int aIndex) {

                    	// RelatedDocUtlis fills the row fields, then setListColor styles the row
                    	// by its index.
                    	RelatedDocUtlis.setFlowListItem(aContext, flowItem, aIndex, viewHolder);
                        setListColor(viewHolder.v, aIndex);
                        
                        // Tapping the creator's avatar area opens a photo popup for the creator,
                        // anchored inside the main flipper.
                        final LinearLayout iv = viewHolder.llPersonHeade;
                        final ViewFlipper llmain = (ViewFlipper) findViewById(R.id.vf_Main);
                        iv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View vv) {
                            	new PopWindowForPhoto(ShowRelatedDocumentListActivity.this).setPhotoPopwindow(flowItem.getCreator().getId(), R.id.ll_offIist_prent,llmain, viewHolder.v, iv);
                            }
                        });
                        
                        // 根据流程ID去判断当前ID集合里面是否存在此流程ID
                        if(flowIDList.contains(flowItem.getId()) && flowMenberID.contains(flowItem.getCurrentMemberID())){
							viewHolder.check.setChecked(true);
						}else if("A8".equals(getServerType())&&flowMenberID.contains(flowItem.getCurrentMemberID())){
						    // A8中仅根据当前成员ID判断是否选中
						    viewHolder.check.setChecked(true);
                        }else{
                        	// Rows are recycled, so the checkbox is cleared explicitly; otherwise
                        	// a previous row's checked state would show.
                        	viewHolder.check.setChecked(false);
                        }
                        
                        // 每条listView item设置点击事件
                        setListCheckEvent(viewHolder,flowItem);

                    }
                });
        // Item clicks are bounds-checked against the adapter count before the flow is opened with
        // the current flowState.
        setListViewItemClick(R.id.flow_listView,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v,
                            int arg2, long id) {
                        if ((flowListAdapter != null)
                                && (arg2 < flowListAdapter.getCount())
                                && (arg2 >= 0)) {
                            RentedexFlowListItem item = flowListAdapter
                                    .getItem(arg2);
                            RelatedDocUtlis.getFlow(ShowRelatedDocumentListActivity.this, item, flowState);
                        }
                    }
                });
        
    }
 
    /**
     * 
     * 设置listView item 点击事件
     */
    
    private void setListCheckEvent(final FlowListAdapter.ViewNameHolder viewHolder,final RentedexFlowListItem flowItem) {
    	// Runs for every drawn row and replaces the listener on the row's checkbox area, so each
    	// tap acts on the flowItem currently shown.
    	final	CheckBox ck = viewHolder.check;
    	final FlowEntity flow = new FlowEntity();
		viewHolder.llck.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A disabled checkbox ignores taps. Checking adds the converted flow to
				// associateDocumentList and its ID and member ID to the parallel lists. Unchecking
				// first tries an exact ID-and-member match, then a member-only match when the
				// server type is "A8", and otherwise removes an equal converted object.
				if(ck.isEnabled()){
					if(!ck.isChecked()){//点击之前未选中，点击后选中
						ck.setChecked(true);
						selectedCount++;
						tvSure.setText(getString(R.string.related_submit)+"("+selectedCount+")");
						flow.setId(flowItem.getId());
						flow.setMenberID(flowItem.getCurrentMemberID());
						flow.setName(flowItem.getTitle());
						
						// 添加当前选中的流程对象
						associateDocumentList.add(EntityToAssDoc.flowListItemChangeToAss(flowItem, flowState));
						flowIDList.add(flowItem.getId());
						flowMenberID.add(flowItem.getCurrentMemberID());

					}else{//点击之前被选中，点击后不选中
						ck.setChecked(false);
						selectedCount--;
						tvSure.setText(getString(R.string.related_submit)+"("+selectedCount+")");
						// 如果流程ID和成员ID都存在，则说明此流程之前被选中
						if(flowIDList.contains(flowItem.getId())&&flowMenberID.contains(flowItem.getCurrentMemberID())){
							removeFlow(flowItem);
						}else if("A8".equals(getServerType())&&flowMenberID.contains(flowItem.getCurrentMemberID())){
						    // A8中仅根据当前成员ID判断是否选中
						    removeFlowForA8(flowItem);
                        }else{
							associateDocumentList.remove(EntityToAssDoc.flowListItemChangeToAss(flowItem, flowState));
						}
						// Whichever branch removed the document, one matching occurrence is
						// dropped from each ID list here.
						flowIDList.remove(flowItem.getId());
						flowMenberID.remove(flowItem.getCurrentMemberID());
					}
				}
			}
		});
		
	}


	/**
	 * Fetches the company's archive libraries and adds them to archiveAdapter. Unless the stored
	 * productVersion equals one of the two listed values, the libraries matched by
	 * clearDocumentFolderFromArchive are dropped first.
	 */
	private void getArchiveLibraries() {
        archiveService.getArchiveLibraries(token, this.getCompanyID(), new AbsSADataProccessHandler<Void, Void, List<RentedexArchiveLibrary>>(
                ctx, getBizURL(), getSessionHandler()) {
            public void onSuccess(List<RentedexArchiveLibrary> data) {
                if (data != null) {
                    // The preference file name and key are read as stored. Only an exact match on
                    // the version string skips the filtering.
                    SharedPreferences pref = ctx.getSharedPreferences("M1",
                            Activity.MODE_PRIVATE);
                    String productVersion = pref
                            .getString("productVersion", "");
                    if (!productVersion.equals("V3.50SP1") && !productVersion.equals("V5.72SP1")) {
                        // 文档夹列表中去除“公文文档”文档夹
                        data = clearDocumentFolderFromArchive(data);
                    }

                    archiveAdapter.addListData(data);
                    archiveList.setAdapter(archiveAdapter);
                }
            }
        });
    }

    /**
     * Fetches the first chunk of a folder for the key built by getArchiveListType. The level
     * counter is raised before the request, so the next subfolder click uses a level one deeper.
     * On success the page is cached and pushed on folderStack, paging is set up and the rows are
     * added. A total of 0 shows the no-content view and hides search.
     */
    private void getArchiveContentList(String libraryType) {
        getFolderLevelForBack++;
        Log.i("tag", "libraryType=" + libraryType);
        
        // The 2 and the start index 0 are passed as they stand. The row count comes from
        // getRowCountOfPage(9000), the same call that paging and archive search use.
        archiveService.getArchiveList(token, libraryType, 2, 0,
                getPreferceService().getRowCountOfPage(9000),
                new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                    public void onSuccess(
                            RentedexPageObject<RentedexArchiveListItem> data) {
                        if (data != null) {
                            saveArchivedata = data;
                            if (data.getTotal() == 0) {
                                viewFlipper.setDisplayedChild(C_iNoContent);
                                llSearch.setVisibility(View.INVISIBLE);

                            } else {
                                viewFlipper.setDisplayedChild(C_iArchiveContentList);
                                llSearch.setVisibility(View.VISIBLE);

                            }
                            addFolderStack(data);
                            setArchivePage(data);
                            archiveListContentAdapter.addListData(data.getList());
                            archiveContentList.setAdapter(archiveListContentAdapter);
                        }
                    }
                });
    }

    /**
     * Each library row shows only its name. Tapping a library records its type, creator, lend type
     * and level for later keys, seeds folderID and the level counter, and loads the library's
     * contents.
     */
    private void setArchiveListAdapter() {
        archiveAdapter = new ArchiveListAdapter(this);
        archiveAdapter
                .setDrawViewEx(new ArchiveListAdapter.IOnDrawViewEx() {
                    public void OnDrawViewEx(Context aContext,RentedexArchiveLibrary archiveItem,
                            ArchiveListAdapter.ViewNameHolder viewHolder,
                            int aIndex) {
                       viewHolder.tvName.setText(archiveItem.getName());
                      
                       
                    }
                });
        ListView lv = (ListView) findViewById(R.id.doc_listView);
        lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        viewFlipper.setDisplayedChild(C_iArchiveContentList);
                        visableLayout = C_iArchiveContentLayout;
                        // Clearing the adapter and closing the footer before the fetch keeps the
                        // previous folder's rows and paging from showing under the new one.
                        archiveListContentAdapter.clear();
                        ArchivePage.closeFootView();
                        RentedexArchiveLibrary archiveItem = (RentedexArchiveLibrary)parent.getItemAtPosition(position);
                        if (archiveItem != null) {
                        	type = archiveItem.getType();
                        	creatorID = archiveItem.getCreatorID();
                        	lendType =  archiveItem.getLendType();
                        	level = archiveItem.getLevel();
                        	// The library ID becomes the bottom entry of folderID. backButtonEvent
                        	// returns to the library list once popFolderStack has emptied
                        	// folderStack.
                        	folderID.push(archiveItem.getId());
                        	// Example: a level-2 library starts the counter at 2 and any other
                        	// level starts it at 1; getArchiveContentList then raises it to 3 or
                        	// 2. The library's own contents are still requested with its stored
                        	// level.
                        	if(level==2 ){
                        		getFolderLevelForBack=2;
                        	}else{
                        		getFolderLevelForBack=1;
                        	}
                            getArchiveContentList(getArchiveListType(archiveItem.getId(), archiveItem.getLevel()));
                        }
                    }
                });
    }

    /**
     * 拼接文档夹ID和level
     */
    public String getArchiveListType(long arcId,int folderLevel){
        // Builds the folder key as ID@level$type!creatorID^lendType, using the fields from the
        // last tapped library. Example: arcId 15, folderLevel 3, type 4, creatorID 7 and lendType
        // 0 give "15@3$4!7^0".
        return arcId + "@" + folderLevel + "$"
        + type
        + "!" + creatorID
        + "^" + lendType;
    }
    
    /**
     * Builds the folder-content adapter and the click handler for its rows.
     */
    private void setArchiveListContentAdapter() {
        archiveListContentAdapter = new ArchiveListContentAdatper(this);
        archiveListContentAdapter
                .setDrawViewEx(new ArchiveListContentAdatper.IOnDrawViewEx() {
                    public void OnDrawViewEx(
                            Context aContext,RentedexArchiveListItem archiveItem,
                            ArchiveListContentAdatper.ViewNameHolder viewHolder,int aIndex) {

                    	// ArchiveUtil draws the common row fields first and RelatedDocUtlis adds
                    	// the related-document parts; the checkbox is then set from archiveIDList.
                    	ArchiveUtil.ondrowListItem(ShowRelatedDocumentListActivity.this, aContext, archiveItem, viewHolder, aIndex);
                        RelatedDocUtlis.setArchiveListItem(aContext, archiveItem, viewHolder, aIndex);
                        
                        
                        //当前archiveItem的id在ID集合里面是否存在，如果存在说明被选中
                        if(archiveIDList.contains(archiveItem.getId())){
							viewHolder.check.setChecked(true);
                        }else{
                        	viewHolder.check.setChecked(false);
                        }
                        
                        // 每条listView item设置点击事件
                        setArchiveListCheckEvent(archiveItem,viewHolder);

                    }

                });
        // Taps on content rows go to setListOnclickEveryEvent unless the item's permission value
        // is 1, in which case only a toast is shown.
        ListView lv = (ListView) findViewById(R.id.docContent_listView);
        lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        RentedexArchiveListItem listItem = (RentedexArchiveListItem) parent
                                .getItemAtPosition(position);
                        if (listItem != null) {
                            // 1: 无权限
                            if(listItem.getPermission() == 1 ){
                                Toast.makeText(ShowRelatedDocumentListActivity.this, getString(R.string.error_nopower),
                                        Toast.LENGTH_SHORT).show();
                            }else{
	                            setListOnclickEveryEvent(listItem);
                            }
                        }
                        
                    }
                });
        
    }
    
    /**
     * Uses the same toggle scheme as the flow rows, keyed only by the archive item ID. Every
     * toggle updates the counter and the submit label.
     */
    private void setArchiveListCheckEvent(final RentedexArchiveListItem archiveItem,final ArchiveListContentAdatper.ViewNameHolder viewHolder) {
    final CheckBox ck = viewHolder.check;
	final ArchiveEntity archive = new ArchiveEntity();
		viewHolder.llck.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			    if(ck.isEnabled()){
					if(!ck.isChecked()){//点击之前未选中，点击后选中
						ck.setChecked(true);
						selectedCount++;
						tvSure.setText(getString(R.string.related_submit)+"("+selectedCount+")");
						archive.setId(archiveItem.getId());
						archive.setName(archiveItem.getTitle());
						associateDocumentList.add(EntityToAssDoc.archiveListItemChangeToAss(archiveItem));
						archiveIDList.add(archive.getId());
					}else{//点击之前被选中，点击后不选中
						ck.setChecked(false);
						selectedCount--;
						tvSure.setText(getString(R.string.related_submit)+"("+selectedCount+")");
						//如果archiveItem的ID于ID集合中存在，说明此文档之前被选中
						if(archiveIDList.contains(archiveItem.getId())){
							removeArchive(archiveItem);
						}else{
							associateDocumentList.remove(EntityToAssDoc.archiveListItemChangeToAss(archiveItem));
						}
						archiveIDList.remove(archiveItem.getId());
					}
				}
				
			}
		});
		
	}


	/**
     * 
     * 事件监听根据类型进入不同的View界面
     */
    private void setListOnclickEveryEvent(RentedexArchiveListItem listItem) {
    	// This local type shadows the field of the same name. The folder branch's
    	// getArchiveListType call therefore still uses the type of the tapped library, not of this
    	// item.
    	int type = listItem.getType();
    	String title = listItem.getTitle();
    	String s = listItem.getSourceID();
		// A null or empty source ID leaves sourceId at 0, and a non-numeric one makes parseLong
		// throw NumberFormatException.
		long sourceId = 0;
		if (s != null && s.length() > 0) {
			sourceId = Long.parseLong(s);
		}
		long memberID = listItem.getMemberID();
		
		// 通过统一方法进入附件查看页
		FitAllDownloadAtt fit = new FitAllDownloadAtt();
	    // transform gets the first chance to open the item; the type switch runs only when it
	    // returns false.
	    boolean bResult = fit.transform(this, listItem);
	    if (bResult) {
	    	return;
	    }
    	
		String suffix;
		// Item types that match no case leave the switch without doing anything.
		switch (type) {
		// Opening a subfolder pushes its ID and requests it at the current counter level;
		// getArchiveContentList then raises the counter for the next level down.
		case RentedexArchiveListItem.C_iArchiveType_Folder:
		    folderID.push(listItem.getId());
			archiveListContentAdapter.clear();
			ArchivePage.closeFootView();
			getArchiveContentList(getArchiveListType(listItem.getId(),getFolderLevelForBack));
			break;
		case RentedexArchiveListItem.C_iArchiveType_File:
			RelatedDocUtlis.showSameAtt(this, listItem, title, sourceId);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Flow:
			// 查看流程
			RelatedDocUtlis.showFlowArchive(this, sourceId, memberID, listItem);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Document:
			Intent in = new Intent(C_sForward_ShowDocument);
			in.putExtra("id", sourceId);
			in.putExtra("currentMemberID", listItem.getMemberID());
			in.putExtra("from", 2000);
			in.putExtra("archiveID", listItem.getId());
			startActivity(in);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Bulletin:
			RelatedDocUtlis.showBulletinArchive(this, sourceId);
			break;
		case RentedexArchiveListItem.C_iArchiveType_News:
			RelatedDocUtlis.showNewsArchive(this, sourceId);

			break;
		// Link items and system-template items are not opened; both only show the
		// unsupported-content toast.
		case RentedexArchiveListItem.C_iArchiveType_Link:
			showNOSupport();
			break;
		// The office-type cases all call ArchiveUtil.displayAtt and differ only in the suffix
		// string they pass.
		case RentedexArchiveListItem.C_iArchiveType_Html:
			suffix = C_sArchiveType_Suffix_Html;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Word:
			suffix = C_sArchiveType_Suffix_Doc;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Excel:
			suffix = C_sArchiveType_Suffix_Excel;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Wps:
			suffix = C_sArchiveType_Suffix_Wps;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case RentedexArchiveListItem.C_iArchiveType_Et:
			suffix = C_sArchiveType_Suffix_ET;
			ArchiveUtil.displayAtt(listItem, title, suffix, sourceId, this);
			break;
		case RentedexArchiveListItem.C_iArchiveType_SystemTemplate:
			showNOSupport();
			break;
		}
    }

    /**
     * Configures ArchivePage for a folder. The callback captures listItem, but
     * getListTypeBySavedata rebuilds the next-chunk key from the current stacks rather than from
     * that page.
     */
    private void setArchivePage(final RentedexPageObject<RentedexArchiveListItem> listItem) {
        int totalNum = listItem.getTotal();
        ArchivePage.setPageAttribute_List(totalNum, this
                .getPreferceService().getRowCountOfPage(9000),
                new Page.IOpenPage() {
                    public void openPage(int tmpStartIndex, int tmpPageIndex) {
                        archiveStartIndex = tmpStartIndex;
                        ArchiveListForPage(listItem);
                    }
                });
    }

    /**
     * Requests the chunk at archiveStartIndex for the folder on top of folderID and adds its rows
     * to the content adapter.
     */
    private void ArchiveListForPage(
            final RentedexPageObject<RentedexArchiveListItem> listItem) {
        Log.i("tag", getListTypeBySavedata(listItem));
        archiveService.getArchiveList(this.getToken(),
                getListTypeBySavedata(listItem), 2, archiveStartIndex,
                getPreferceService().getRowCountOfPage(9000),
                new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(
                        ctx, getBizURL(), getSessionHandler()) {
                    public void onSuccess(
                            RentedexPageObject<RentedexArchiveListItem> data) {
                         
                        if (data != null) {
                            ArchivePage.closeWaitPress();
                            archiveListContentAdapter.addListData(data
                                    .getList());
                        }
                    }
                });
    }

	/**
	 * Rebuilds the key for the folder on top of folderID, so a folder must be open. The local
	 * getFolderLevelForBack shadows the field: it is the stack depth, plus one when the tapped
	 * library is level 2, and 0 is used instead when the server type is "A8". Example: a level-2
	 * library with one stacked page gives level 2.
	 */
	private String getListTypeBySavedata(RentedexPageObject<RentedexArchiveListItem> listItem) {
		long fileId = folderID.peek();
		int getFolderLevelForBack;
		if(this.level ==2){
			getFolderLevelForBack = this.folderStack.size()+1;
		}else{
			getFolderLevelForBack = this.folderStack.size() ;
		}
		int backFloderLevel;
		if(getServerType().equals("A8")){
			backFloderLevel = 0;
		}else{
			backFloderLevel = getFolderLevelForBack;
		}
		return getArchiveListType(fileId, backFloderLevel);
	}

    /**
     * 档案列表入文件夹栈
     */
    private void addFolderStack(RentedexPageObject<RentedexArchiveListItem> folder){
    	// Called only from the success path of getArchiveContentList, so the stack depth counts
    	// the folder levels whose first chunk has loaded.
    	folderStack.push(folder);
    }
    
    /**
     * 档案列表出文件夹栈
     */
    private void popFolderStack(){
        // Undoes one level: the counter, the cached page and the folder ID. It is called only from
        // backButtonEvent, and Stack.pop throws EmptyStackException if a stack is empty.
        getFolderLevelForBack--;
    	folderStack.pop();
    	folderID.pop();
    }
    
    /**
     * 文件夹最上层文件夹
     */
    private RentedexPageObject<RentedexArchiveListItem> getTopFolderStack(){
    	// Page object for the folder now on top, which backButtonEvent uses to redraw that folder
    	// without fetching again.
    	return folderStack.peek();
    }
    
    /**
     * 栈是否为空
     */
    private boolean isEmptyFolderStack(){
    	return folderStack.isEmpty();
    }

    private void showNOSupport() {
        String tipMsg = getString(R.string.archivie_tip_content);
        Toast.makeText(this, tipMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the search screen's reply. Cancelled and first-user results are ignored. Otherwise
     * the keyword, search type and serialized results are read, and the result code decides
     * between flow and archive display. Further pages of those results are then fetched through
     * flowSearchPage or ArchivePage with the keyword and search type captured.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("tag", "requestCode" + requestCode + "resultCode" + resultCode);
        if (resultCode != Activity.RESULT_CANCELED
                && resultCode != Activity.RESULT_FIRST_USER) {
            if (requestCode == C_iRequestCode) {
                // searchType falls back to -1 when absent and is handed unchanged to the search
                // paging calls.
                int searchType = data.getIntExtra("searchType", -1);
                String keyword = data.getStringExtra("keyword");
                byte b[] = data.getByteArrayExtra("dataByte");
                PropertyList p = PropertyListUtils.byteToPropertyList(b);
                
                // When byteToPropertyList returns null, the current screen is left as it was.
                if (p != null) {
                    switch (resultCode) {
                    case C_iFlowSearchResultCode:
                        RentedexPageObject<RentedexFlowListItem> item = new RentedexPageObject<RentedexFlowListItem>(
                                RentedexFlowListItem.class);
                        try {
                            viewFlipper.setDisplayedChild(C_iFlowlist);
                            // The search state code makes backButtonEvent restore saveFlowData
                            // instead of going back to the flow menu.
                            visableLayout = C_iFlowSearchListLayout;
                            item.loadFromPropertyList(p);
                            // noContentHint runs after the list child was selected, so a total of
                            // 0 ends on the empty view.
                            noContentHint(item.getTotal());
                            flowListAdapter.clear();
                            flowPage.closeFootView();
                            setFlowSearchPage(searchType, item.getTotal(),
                                    keyword);
                            flowListAdapter.addListData(item.getList());
                            flowList.setAdapter(flowListAdapter);
                        } catch (OAInterfaceException e) {
                            e.printStackTrace();
                        }
                        break;
                    case C_iArchiveSearchResultCode:
                        RentedexPageObject<RentedexArchiveListItem> aItem = new RentedexPageObject<RentedexArchiveListItem>(
                                RentedexArchiveListItem.class);
                        try {
                            viewFlipper
                                    .setDisplayedChild(C_iArchiveContentList);
                            visableLayout = C_iArchiveSearchLayout;
                            aItem.loadFromPropertyList(p);
                            noContentHint(aItem.getTotal());
                            archiveListContentAdapter.clear();
                            ArchivePage.closeFootView();
                            setArchiveSearchPage(searchType, aItem.getTotal(),
                                    keyword);
                            archiveListContentAdapter.addListData(aItem.getList());
                            archiveContentList
                                    .setAdapter(archiveListContentAdapter);
                        } catch (OAInterfaceException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }

            }
        }
    }

    private void setFlowSearchPage(final int publicinfoType, int total,
            final String keyword) {
        flowSearchPage.setPageAttribute_List(total, this
                .getPreferceService().getRowCountOfPage(1000),
                new Page.IOpenPage() {
                    public void openPage(int startIndex, int pageIndex) {
                        flowSearchStartIndex = startIndex;
                        searchFlowList(publicinfoType, keyword);
                    }
                });
    }

    /**
     * Uses flowState from the list where the search started, together with flowSearchStartIndex as
     * set by the paging callback.
     */
    private void searchFlowList(int publicinfoType, final String keyword) {
        flowService.searchFlowList(this.getToken(), flowState,
                publicinfoType, keyword, flowSearchStartIndex, getPreferceService().getRowCountOfPage(1000),
                new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>>(ctx, getBizURL(), getSessionHandler()) {
                    public void onSuccess(
                            RentedexPageObject<RentedexFlowListItem> data) {
                        if (data != null) {
                            flowSearchPage.closeWaitPress();
                            flowListAdapter.addListData(data.getList());
                        }
                    }
                });
    }

    private void setArchiveSearchPage(final int publicinfoType, int total,
            final String keyword) {
        ArchivePage.setPageAttribute_List(total, this
                .getPreferceService().getRowCountOfPage(9000),
                new Page.IOpenPage() {
                    public void openPage(int startIndex, int pageIndex) {
                        archiveSearchStartIndex = startIndex;
                        searchArchiveList(publicinfoType, keyword);
                    }
                });
    }

    /**
     * Scopes the search to the folder on top of folderID, passed as a decimal string, and adds the
     * results to the content adapter.
     */
    private void searchArchiveList(int publicinfoType, final String keyword) {
        Log.i("tag", "keyWord=" + keyword + "publicinfoType=" + publicinfoType
                + "floderID=" + folderID.peek());
        archiveService.searchArchive(getToken(),
                new String[] { keyword }, publicinfoType,
                "" + folderID.peek(), archiveSearchStartIndex,
                getPreferceService().getRowCountOfPage(9000),
                new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(ctx, getBizURL(), getSessionHandler()) {
                    public void onSuccess(
                            RentedexPageObject<RentedexArchiveListItem> data) {
                        if (data != null) {
                            ArchivePage.closeWaitPress();
                            archiveListContentAdapter
                                    .addListData(data.getList());
                        }
                    }
                });
    }
 

    // 返回键事件
    private void backButtonEvent() {
        // Steps back one logical screen. From a top menu (flow types or libraries) it finishes the
        // activity, and from a flow list it returns to the flow menu. From folder contents it goes
        // up one folder or back to the library list, and from search results it returns to the
        // cached list.
        if (visableLayout == C_iFlowTypeLayout
                || visableLayout == C_iArchiveLayout) {
            ShowRelatedDocumentListActivity.this.finish();
        } else if (visableLayout == C_iFlowListLayout) {
            viewFlipper.setDisplayedChild(C_iFlowTypeLayout);
            llSearch.setVisibility(View.INVISIBLE);
            visableLayout = C_iFlowTypeLayout;
        }else if(visableLayout == C_iArchiveContentList){
        	// Pops the folder being left. If folders remain, the parent is redrawn from its cached
        	// page and paging is reset for it.
        	popFolderStack();
        	if(this.isEmptyFolderStack()){
	        	viewFlipper.setDisplayedChild(C_iArchiveList);
	            llSearch.setVisibility(View.INVISIBLE);
	            visableLayout = C_iArchiveLayout;
        	}else{
        		llSearch.setVisibility(View.VISIBLE);
        		viewFlipper.setDisplayedChild(C_iArchiveContentList);
        		setArchivePage(getTopFolderStack());
        		archiveListContentAdapter.clear();
        		archiveListContentAdapter.addListData(getTopFolderStack().getList());
        		archiveContentList.setAdapter(archiveListContentAdapter);
        	}
        } else if (visableLayout == C_iArchiveSearchLayout) {
            // Search results return to saveArchivedata, the last folder loaded, rather than to the
            // top of the stack.
            visableLayout = C_iArchiveContentList;
            archiveListContentAdapter.clear();
            ArchivePage.closeFootView();
            if (saveArchivedata.getTotal() == 0) {
                viewFlipper.setDisplayedChild(C_iNoContent);
            } else {
                viewFlipper.setDisplayedChild(C_iArchiveContentList);
            }
            setArchivePage(saveArchivedata);
            archiveListContentAdapter.addListData(saveArchivedata.getList());
            archiveContentList.setAdapter(archiveListContentAdapter);
        } else if (visableLayout == C_iFlowSearchListLayout) {
            visableLayout = C_iFlowListLayout;
            flowListAdapter.clear();
            flowSearchPage.closeFootView();
            if (saveFlowData.getTotal() == 0) {
                viewFlipper.setDisplayedChild(C_iNoContent);
            } else {
                viewFlipper.setDisplayedChild(C_iFlowlist);
            }
            flowListAdapter.addListData(saveFlowData.getList());
            // setFlowPage takes flowState, the state of the list that was searched, so paging
            // continues that same flow list.
            setFlowPage(flowState, saveFlowData.getTotal());
            flowList.setAdapter(flowListAdapter);
        }
    }

    /**
     * Opens the search screen with the flow state, title and current state code. When a folder is
     * open its ID is added: for server type "A6" as a composite key at one level below the counter
     * (counter 3 gives level 2), otherwise as the raw Long.
     */
    private void searchEvent() {
        Intent intent = new Intent(
                "com.rentedex.mobile.android.common.activity.SearchRelatedDocumentActivity.RunACTION");
        intent.putExtra("flowState", flowState);
        intent.putExtra("title", searchTitle);
        intent.putExtra("visableLayout", visableLayout);
        if(folderID!=null&&!folderID.isEmpty()){
	        if(getServerType().equals("A6")){
	             intent.putExtra("floderID", getArchiveListType(folderID.peek(),getFolderLevelForBack-1));
	        }else{
	             intent.putExtra("floderID", folderID.peek());
	        }
        }
        startActivityForResult(intent, C_iRequestCode);
    }

    /**
     * Requires at least one selection. It saves associateDocumentList under "list" in a
     * PropertyList, sends its bytes under C_sAssociateDocumentKey with C_iSelectResultCode and
     * finishes. A save error is only printed, and the bytes of p are still sent.
     */
    private void submitEvent() {
        if(selectedCount == 0){
            Toast.makeText(this, getString(R.string.related_toast), Toast.LENGTH_SHORT).show();
        }else{
            Intent in = new Intent();
            PropertyList p = new PropertyList("data", -1);
            try {
                com.rentedex.oainterface.mobile.common.util.PropertyListUtils.saveListToPropertyList("list",
                        associateDocumentList, p);
            } catch (OAInterfaceException e) {
                e.printStackTrace();
            }
            byte b[] = PropertyListUtils.propertyListToByte(p);
            in.putExtra(C_sAssociateDocumentKey, b);
            this.setResult(C_iSelectResultCode, in);
            finish();
        }
    }

    /**
     * Resets the backgrounds of both tabs, then marks the chosen one, so exactly one tab appears
     * selected.
     */
    private void setButtonHighlight(int buttonID) {
        int []temp = new int[]{R.id.ll_flow,R.id.ll_relateddoc};
        for(int i: temp){
            LinearLayout tv = (LinearLayout) findViewById(i);
            tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_selector));
        }
        LinearLayout tv = (LinearLayout) findViewById(buttonID);
        tv.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_button_blue));
    }
   
    /**
     * Only switches to the empty view; a nonzero total leaves the chosen child showing.
     */
    private void noContentHint(int total){
        if(total == 0){
            viewFlipper.setDisplayedChild(C_iNoContent);
        }
    }
    
    
    /**
     *  
     * 将档案中的"公文文档"文档夹去除
     */
    private List<RentedexArchiveLibrary> clearDocumentFolderFromArchive(
            List<RentedexArchiveLibrary> data) {
        // Looks for libraries with type 37 or the name "公文文档". item is overwritten on each match,
        // so with several matches only the last is removed, and with no match item stays null when
        // it is passed to remove.
        RentedexArchiveLibrary item = null;
        for (Iterator<RentedexArchiveLibrary> iter = data.iterator(); iter
                .hasNext();) {
            RentedexArchiveLibrary folder = iter.next();
            if (folder.getType() == 37
                    || "公文文档".equals(folder.getName())) {
                item = folder;
                continue;
            }
        }

        data.remove(item);
        return data;
    }

    /**
     * 当之前被选中的流程取消选中的时候调用，用来移除关联文档集合里面的被移除的对象
     */
    private void removeFlow(RentedexFlowListItem flowItem) {
        // Keeps the last entry whose source detail ID and related member ID both equal the flow's
        // values; with no match, Associate stays null when it is passed to remove.
        RentedexAssociateDocument Associate = null;
        for (RentedexAssociateDocument AssociateDocument : associateDocumentList) {
            if(((AssociateDocument.getSourceDetailID()==flowItem.getId()))
                    &&(AssociateDocument.getRelMemberID() == flowItem.getCurrentMemberID())){
                Associate = AssociateDocument;
            }
        }
        associateDocumentList.remove(Associate);
    }

    /**
     * A8中仅根据当前成员ID移除关联文档集合里面的对象
     */
    private void removeFlowForA8(RentedexFlowListItem flowItem){
        // Matches on the related member ID alone and removes the last entry that matches.
        RentedexAssociateDocument Associate = null;
        for (RentedexAssociateDocument AssociateDocument : associateDocumentList) {
            if(AssociateDocument.getRelMemberID() == flowItem.getCurrentMemberID()){
                Associate = AssociateDocument;
            }
        }
        associateDocumentList.remove(Associate);
    }
    
    /**
     * 当之前被选中的文档取消选中的时候调用，用来移除关联文档集合里面的被移除的对象
     */
    private void removeArchive(RentedexArchiveListItem archive) {
        // Compares the archive item ID with getSourceID, the same field that initAssociateDocument
        // puts in archiveIDList.
        RentedexAssociateDocument Associate = null;
        for (RentedexAssociateDocument AssociateDocument : associateDocumentList) {
            if(AssociateDocument.getSourceID() == archive.getId()){
                Associate = AssociateDocument;
            }
        }
        associateDocumentList.remove(Associate);
    }

    
    /**
     *  
     * 
     * 进入列表界面传递过来的  已选中的关联文档
     */
    private void initAssociateDocument() {
        // Seeds the selection from the caller's serialized list. Every entry goes into
        // associateDocumentList and raises selectedCount. States 101 to 103 register flow detail
        // and member IDs, and any other state registers the source ID as an archive. Example: two
        // flow entries and one archive entry give a label count of 3.
        byte b[] = getIntent().getByteArrayExtra(C_sAssociateDocumentKey);
        PropertyList p = PropertyListUtils.byteToPropertyList(b);
        List<RentedexAssociateDocument> ass = null;
        if (p != null) {
            try {
                ass = com.rentedex.oainterface.mobile.common.util.PropertyListUtils.loadListFromPropertyList("list",
                        RentedexAssociateDocument.class, p);
            } catch (OAInterfaceException e) {
                e.printStackTrace();
            }
            
            if (ass != null) {
                Log.i("tag", "InitAsscioteDocumentListSize=" + ass.size());
                for (RentedexAssociateDocument assDoc : ass) {
                    // 101、102、103 为流程类的关联文档
                    if (assDoc.getState() == 101
                            || assDoc.getState() == 103
                            || assDoc.getState() == 102) {
                        flowIDList.add(assDoc.getSourceDetailID());
                        flowMenberID.add(assDoc.getRelMemberID());
                        selectedCount++;
                    } else {
                        archiveIDList.add(assDoc.getSourceID());
                        selectedCount++;
                    }

                    associateDocumentList.add(assDoc);
                }

                tvSure.setText(getString(R.string.related_submit) + "("
                        + selectedCount + ")");
            }
        }
    }

    /**
     * Empties both folder stacks when switching tabs. getFolderLevelForBack is left as it is, and
     * the next library tap resets it.
     */
    private void cleanStack() {
    	folderID.clear();
    	folderStack.clear();
	}


}
