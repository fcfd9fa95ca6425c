/*
 * A search panel for documents. It shows up to three category buttons, each only if the user has
 * the matching privilege. It builds the search-type, doc-mark and year choosers. Each search sends
 * the category, search type, keyword, start index and a page size of 20 to EdocBiz through the
 * host activity's asynchronous executor. Results fill a refreshable list, and tapping a row opens
 * a viewer activity with a bundle built from the row. The category (edocType), search mode
 * (searchTypeInt), date range and active date button are shared by the click handlers, the keyword
 * builders and the queries. setData must be called first, because it calls initView, which creates
 * every view the other methods use.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.flow.FlowQueryShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.Calendar;
import java.util.List;

/**
 * 公文查询切屏
 */
public class EdocQueryFlipper extends LinearLayout implements RefreshListView.OnRefreshListener, View.OnClickListener, DateAndTimePicker.IReturnDate {

    /**
     * The date button the picker result goes to. selectDate compares it by identity with
     * btnSearchStartTime to decide whether startTime or endTime is updated.
     */
    private Button currDataBtn;
    /**
     * The search-type chooser built by initDialog. While it is null, tapping the search-type label
     * does nothing.
     */
    private AlertDialog mPopup;
    /**
     * Built only after getMarks has returned a non-empty list, so until then the mark button does
     * nothing.
     */
    private AlertDialog mPopupMark;//公文文号
    /**
     * Built by initYraer each time the mark search type is chosen.
     */
    private AlertDialog mPopupYear;//公文文号年份
    /**
     * Label strings loaded by getSearchtype. initDialog's chooser compares the picked option
     * against them to decide the search mode.
     */
    private String searchTitleLabel;
    private String searchSendLabel;
    private String searchTimeLabel;
    private String searchLibTimeLabel;
    private String searchMarkLabel;
    /**
     * Date bounds, set to today by initData and changed by selectDate. For search types 3 and 5
     * they are joined as "start:end" to form the keyword.
     */
    private String startTime;
    private String endTime;
    /**
     * Category codes. They are sent as the second query parameter, choose which doc number setItem
     * shows, and choose the option list in getSearchtype.
     */
    public static final int EDOC_TYPE_SEND = 0;
    public static final int EDOC_TYPE_RECEIVE = 1;
    public static final int EDOC_TYPE_LIB = 2;
    private Button btnSearchStartTime;
    private Button btnSearchEndTime;
    private TextView tvSearchType;
    private LinearLayout llSearchTime;
    private LinearLayout ll_edoc_query_mark;
    private EditText etSearchTitle;
    private EditText et_edocquery_kywd;
    private ImageButton imbtnSearch;
    private RefreshListLayout contentListView;
    Button sSendButton;
    Button sReciveButton;
    Button sLibButton;
    private Button btn_edocquery_mark;
    private Button btn_edocquery_year;
    /**
     * Choices for the doc-mark dialog, with an empty first entry added by getMarks. It stays null
     * until that call returns a non-empty list.
     */
    private String[] docMarks;
    /**
     * The host activity. It runs the asynchronous queries, shows notification messages and starts
     * the viewer activities.
     */
    private BaseActivity context;
    private View view;
    private TArrayListAdapter<MEdocListItem> edocContentAdapter;
    private int edocType = EDOC_TYPE_SEND;
    /**
     * The current search mode: 1 title, 2 the send label, 3 time, 4 doc mark, 5 library time.
     * initDialog resets it to 1 whenever the category changes.
     */
    private int searchTypeInt = 1;
    /**
     * Passed to the viewer under IS_FROM_EDOC_SEARCH.
     */
    public static final int EDOC = 1;
    private InputMethodManager imm = null;
    /**
     * Keyword of the last query, rebuilt from the controls at the start of every search.
     */
    private String keyWord = "";
    boolean onlyShowContent = false;
    boolean sendAndRevSearch = true;
    /**
     * Set by setData. When a row is opened, it decides the "from" value passed to the viewer.
     */
    private int affairState;

    /**
     * Used for layout inflation. The cast means the host context must be a BaseActivity, or a
     * ClassCastException is thrown here.
     */
    public EdocQueryFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (BaseActivity) context;
    }

    public EdocQueryFlipper(Context context) {
        this(context, null);
        this.context = (BaseActivity) context;
    }

    /**
     * Entry point. Each call runs initView, which inflates the layout and adds it as another child
     * of this panel.
     */
    public void setData(int affairState) {
        this.affairState = affairState;
        initView();
    }

    public void initView() {
        // Inflated with no parent, then added below with full width and height, so it fills this
        // LinearLayout.
        view = LayoutInflater.from(context).inflate(R.layout.view_refresh_layout_query, null);
        contentListView = (RefreshListLayout) view.findViewById(R.id.refreshListLayout);
        contentListView.getListView().setDivider(null);

        // The adapter must exist before setEdocContentAdapter, which configures it and attaches it
        // to the list.
        edocContentAdapter = new TArrayListAdapter<MEdocListItem>(context);
        contentListView.setOnRefreshListener(this);
        addView(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        this.setEdocContentAdapter();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sSendButton = (Button) view.findViewById(R.id.doc_searchType_send);
        // Each category button and its separator show only when the privilege check for that
        // category passes. The library button has no separator.
        if (checkIsEdocStatistics(0)) {
            sSendButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.doc_searchType_send_line).setVisibility(View.VISIBLE);
        } else {
            sSendButton.setVisibility(View.GONE);
            view.findViewById(R.id.doc_searchType_send_line).setVisibility(View.GONE);
        }
        sReciveButton = (Button) view.findViewById(R.id.doc_searchType_recive);
        if (checkIsEdocStatistics(1)) {
            sReciveButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.doc_searchType_recive_line).setVisibility(View.VISIBLE);
        } else {
            sReciveButton.setVisibility(View.GONE);
            view.findViewById(R.id.doc_searchType_recive_line).setVisibility(View.GONE);
        }
        sLibButton = (Button) view.findViewById(R.id.doc_searchType_lib);
        if (checkIsEdocStatistics(2)) {
            sLibButton.setVisibility(View.VISIBLE);
        } else {
            sLibButton.setVisibility(View.GONE);
        }
        // The next three blocks cover the cases where exactly one category is permitted. They hide
        // both separators, show the search bar, highlight the one button, set edocType and run the
        // first query. The title field is not yet bound here; the query still works because
        // getSearchFlowKeyWord reads the text straight from the inflated layout.
        if (checkIsEdocStatistics(0) && !checkIsEdocStatistics(1) && !checkIsEdocStatistics(2)) {
            view.findViewById(R.id.doc_searchType_recive_line).setVisibility(View.GONE);
            view.findViewById(R.id.doc_searchType_send_line).setVisibility(View.GONE);
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sSendButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sReciveButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_SEND;
            this.searchLibDoc(true);
        }
        if (!checkIsEdocStatistics(0) && checkIsEdocStatistics(1) && !checkIsEdocStatistics(2)) {
            view.findViewById(R.id.doc_searchType_recive_line).setVisibility(View.GONE);
            view.findViewById(R.id.doc_searchType_send_line).setVisibility(View.GONE);
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sReciveButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sSendButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_RECEIVE;
            this.searchLibDoc(true);
        }
        if (!checkIsEdocStatistics(0) && !checkIsEdocStatistics(1) && checkIsEdocStatistics(2)) {
            view.findViewById(R.id.doc_searchType_recive_line).setVisibility(View.GONE);
            view.findViewById(R.id.doc_searchType_send_line).setVisibility(View.GONE);
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sLibButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sReciveButton.setBackgroundResource(0);
            sSendButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_LIB;
            this.searchLibDoc(true);
        }
        // Cases with two or three permitted categories keep the separators. The default category
        // goes to send when it is permitted, otherwise to receive. For example, with receive and
        // library permitted, the last branch picks RECEIVE. If no category is permitted, no block
        // matches, the search bar visibility is left as the layout sets it, and no query runs.
        if (checkIsEdocStatistics(0) && checkIsEdocStatistics(1) && checkIsEdocStatistics(2)) {
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sSendButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sReciveButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_SEND;
            this.searchLibDoc(true);
        } else if (checkIsEdocStatistics(0) && checkIsEdocStatistics(1) && !checkIsEdocStatistics(2)) {
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sSendButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sReciveButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_SEND;
            this.searchLibDoc(true);
        } else if (checkIsEdocStatistics(0) && !checkIsEdocStatistics(1) && checkIsEdocStatistics(2)) {
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sSendButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sReciveButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_SEND;
            this.searchLibDoc(true);
        } else if (!checkIsEdocStatistics(0) && checkIsEdocStatistics(1) && checkIsEdocStatistics(2)) {
            view.findViewById(R.id.ll_offSearch_View).setVisibility(View.VISIBLE);
            sReciveButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
            sSendButton.setBackgroundResource(0);
            sLibButton.setBackgroundResource(0);
            edocType = EDOC_TYPE_RECEIVE;
            this.searchLibDoc(true);
        }
        // Listeners are attached after the first query has been started. All three buttons route
        // to this panel's onClick.
        sSendButton.setOnClickListener(this);
        sReciveButton.setOnClickListener(this);
        sLibButton.setOnClickListener(this);
        tvSearchType = (TextView) view.findViewById(R.id.tv_flow_search_type);
        llSearchTime = (LinearLayout) view.findViewById(R.id.ll_flow_search_time);
        ll_edoc_query_mark = (LinearLayout) view.findViewById(R.id.ll_edoc_query_mark);
        etSearchTitle = (EditText) view.findViewById(R.id.et_flow_search_title);
        btnSearchStartTime = (Button) view.findViewById(R.id.btn_flow_search_starttime);
        btnSearchEndTime = (Button) view.findViewById(R.id.btn_flow_search_endtime);
        imbtnSearch = (ImageButton) view.findViewById(R.id.imbtn_flow_search_search);
        imbtnSearch.setEnabled(true);
        //公文文号查询控件
        btn_edocquery_mark = (Button) view.findViewById(R.id.btn_edocquery_mark);
        btn_edocquery_year = (Button) view.findViewById(R.id.btn_edocquery_year);
        et_edocquery_kywd = (EditText) view.findViewById(R.id.et_edocquery_kywd);
        // Each date button records itself as currDataBtn before opening the picker, so selectDate
        // writes into the right field.
        btnSearchStartTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currDataBtn = btnSearchStartTime;
                showDataDilog();//显示起始日期选框
            }
        });
        btnSearchEndTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currDataBtn = btnSearchEndTime;
                showDataDilog();//显示结束日期选框
            }
        });

        imbtnSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is reset before a new first-page search is started.
                contentListView.reStartListView();
                // Hides the keyboard for whichever text field is showing. In time mode neither
                // field is visible, so nothing is hidden.
                if (etSearchTitle.getVisibility() == View.VISIBLE) {
                    imm.hideSoftInputFromWindow(etSearchTitle.getWindowToken(), 0);
                } else {
                    if (et_edocquery_kywd.getVisibility() == View.VISIBLE) {
                        imm.hideSoftInputFromWindow(et_edocquery_kywd.getWindowToken(), 0);
                    }
                }
                searchLibDoc(true);
            }
        });
        tvSearchType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopup != null) {
                    mPopup.show();
                }

            }
        });
        etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        // The search button stays enabled whatever the title text is.
        etSearchTitle.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCanSearch()) {
                    imbtnSearch.setEnabled(true);
                } else {
                    imbtnSearch.setEnabled(true);
                }
            }
        });

        // setOnEditorActionListener keeps one listener, so this replaces the one set above. The
        // search key is consumed only when the title has non-blank text, and it does not start a
        // query.
        etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isCanSearch() && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });


        btn_edocquery_mark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupMark != null) {
                    mPopupMark.show();
                }

            }
        });

        btn_edocquery_year.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupYear != null) {
                    mPopupYear.show();
                }
            }
        });

        //初始化对话框
        initDialog();

        //获取公文文号
        getMarks();
    }

    /**
     * Lets the host redraw rows after their data changes, such as a read flag being set when a row
     * is opened.
     */
    public void notifyDataSetChanged() {
        if (edocContentAdapter != null) {
            edocContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every row uses the list item layout and is bound in two steps: first its display, then its
     * click handler.
     */
    private void setEdocContentAdapter() {
        edocContentAdapter.setLayout(R.layout.view_edoc_listitem);
        edocContentAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MEdocListItem>() {

            @Override
            public void OnDrawViewEx(Context aContext, final MEdocListItem templateItem, ViewGropMap view, int aIndex) {
                setItem(templateItem, view);
                setContentItemOnclick(view, templateItem);
            }
        });
        contentListView.setAdapter(edocContentAdapter);
    }

    /**
     * Binds one row. Optional parts are hidden when their value is null or empty.
     */
    private void setItem(MEdocListItem templateItem, ViewGropMap view) {
        TextView tvWh = (TextView) view.getView(R.id.tv_edocList_wh);
        TextView tvName = (TextView) view.getView(R.id.tv_edoclist_name);
        TextView tvTitle = (TextView) view.getView(R.id.tv_edocList_title);
        TextView tvTime = (TextView) view.getView(R.id.tv_edoclist_time);
        ImageView imgAtt = (ImageView) view.getView(R.id.iv_edoclist_att);
        ImageView imglev = (ImageView) view.getView(R.id.iv_edoclist_lev);
        ImageView imgread = (ImageView) view.getView(R.id.iv_edoclist_read);
        ImageView imgRem = (ImageView) view.getView(R.id.iv_edoclist_rem);
        TextView tvRem = (TextView) view.getView(R.id.tv_edoclist_rem);
        TextView tvLev = (TextView) view.getView(R.id.tv_lev);
        AsyncImageView imgHander = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
        imgHander.setDefaultImageResource(R.drawable.ic_head_img);
        imgHander.setHandlerInfo(templateItem.getStartMemberID() + "", templateItem.getIcon());
        tvName.setText(templateItem.getStartMemberName());
        tvTime.setText(TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(), context));
        tvTitle.setText(templateItem.getTitle());
        //公文文号：EDOC_TYPE_RECEIVE显示内部文号，其余显示发文文号
        if (edocType == EDOC_TYPE_RECEIVE) {
            if (templateItem.getDocInternalNumber() == null || "".equals(templateItem.getDocInternalNumber())) {
                tvWh.setVisibility(View.GONE);
            } else {
                tvWh.setText(templateItem.getDocInternalNumber());
                tvWh.setVisibility(View.VISIBLE);
            }
        } else {
            if (templateItem.getDocNumber() == null || "".equals(templateItem.getDocNumber())) {
                tvWh.setVisibility(View.GONE);
            } else {
                tvWh.setText(templateItem.getDocNumber());
                tvWh.setVisibility(View.VISIBLE);
            }
        }
        // The remaining-time icon and text are shown or hidden together.
        if (templateItem.getRemainingTime() == null || "".equals(templateItem.getRemainingTime())) {
            imgRem.setVisibility(View.GONE);
            tvRem.setVisibility(View.GONE);
        } else {
            imgRem.setVisibility(View.VISIBLE);
            tvRem.setVisibility(View.VISIBLE);
            tvRem.setText(templateItem.getRemainingTime());
        }
        // INVISIBLE keeps the attachment icon's space, so the row layout does not shift between
        // rows.
        if (templateItem.isHasAttsFlag()) {
            imgAtt.setVisibility(View.VISIBLE);
        } else {
            imgAtt.setVisibility(View.INVISIBLE);
        }
        // The unread marker shows only for pending items whose read flag is false. Opening a row
        // sets the flag, so the marker clears on the next redraw.
        if (templateItem.getAffairState() == MConstant.C_iAffairState_Pending) {
            if (templateItem.isReadFlag()) {
                imgread.setVisibility(View.INVISIBLE);
            } else {
                imgread.setVisibility(View.VISIBLE);
            }
        } else {
            imgread.setVisibility(View.INVISIBLE);
        }
        // Levels 2 to 5 each show the text badge with its own text and background. Level 1 and any
        // other value hide it. The image view is set to GONE in every case, even where an image
        // resource is assigned.
        int level = templateItem.getImportLevel();
        switch (level) {
            case 1:
                imglev.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
            case 2:
                imglev.setVisibility(View.GONE);
                imglev.setImageResource(R.drawable.list_imp);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("\u5e73\u6025");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_pingji);
                break;
            case 3:
                imglev.setVisibility(View.GONE);
                imglev.setImageResource(R.drawable.list_veryimp);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("\u52a0\u6025");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_jiaji);
                break;
            case 4:
                imglev.setVisibility(View.GONE);
                imglev.setImageResource(R.drawable.list_extraurgent);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("\u7279\u6025");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teji);
                break;
            case 5:
                imglev.setVisibility(View.GONE);
                imglev.setImageResource(R.drawable.list_finalurgent);
                tvLev.setVisibility(View.VISIBLE);
                tvLev.setText("\u7279\u63d0");
                tvLev.setBackgroundResource(R.drawable.bg_yuanjiao_level_teti);
                break;
            default:
                imglev.setVisibility(View.GONE);
                tvLev.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Three paths: module type 4 opens the flow viewer; items that do not support viewing only
     * show a tip; all others open the document viewer.
     */
    private void setContentItemOnclick(ViewGropMap view, final MEdocListItem templateItem) {
        view.getView(R.id.ll_edoc_item).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item's affair state is used as the form value, except when this panel was
                // set up with the ZCDB state, where 4 is used. The same value goes under both the
                // From key and the AffairState key.
                if (templateItem.getModuleType() == 4) {
                    templateItem.setReadFlag(true);
                    Intent intent = new Intent();
                    intent.setClass(context, FlowQueryShowActivity.class);
                    Bundle bundle = new Bundle();
                    int form = templateItem.getAffairState();
                    if (affairState == MConstant.C_iAffairState_ZCDB) {
                        form = 4;
                    }
                    bundle.putBoolean("FROM_EDOC_QUERY", true);
                    bundle.putInt(FlowShowFragment.C_iFlow_From, form);
                    bundle.putLong(FlowShowFragment.C_iFlow_AffairID, templateItem.getAffairID());
                    bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, templateItem.getEdocID());
                    bundle.putInt(FlowShowFragment.C_iFlow_AffairState, form);
                    bundle.putString(FlowShowFragment.C_iFlow_CreatDate, TransitionDate.getDaysBeforeNow(templateItem.getCreateDate(), context));
                    bundle.putString(FlowShowFragment.C_iFlow_Title, templateItem.getTitle());
                    bundle.putInt(FlowShowFragment.C_iFlow_Level, templateItem.getImportLevel());
                    bundle.putBoolean(FlowShowFragment.C_iFlow_HasAtt, templateItem.isHasAttsFlag());
                    bundle.putString(FlowShowFragment.C_iFlow_CreatName, templateItem.getStartMemberName());
                    bundle.putLong(FlowShowFragment.C_iFlow_CreatID, templateItem.getStartMemberID());
                    bundle.putBoolean(FlowShowFragment.C_iFlow_IsTrack, templateItem.isTrace());
                    //edoc流程
                    bundle.putBoolean("isEdoc", true);
                    bundle.putInt("moduleType", templateItem.getModuleType());
                    intent.putExtra("data", bundle);
                    // Wait-send items start for a result with request code 112; the rest start
                    // without one.
                    if (templateItem.getAffairState() == MConstant.C_iAffairState_WaitSend) {
                        context.startActivityForResult(intent, 112);
                    } else {
                        context.startActivity(intent);
                    }
                } else if (!templateItem.isSupportView()) {
                    if (templateItem.getEdocType() == 24 || templateItem.getEdocType() == 40) {
                        context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip2));
                    } else if (templateItem.getEdocType() == 23) {
                        context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip3));
                    } else if (templateItem.getEdocType() == 22) {
                        context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip1));
                    } else if (templateItem.getEdocType() == 34) {
                        context.sendNotifacationBroad(context.getString(R.string.Menu_Todo_Edoc_Tip4));
                    } else {
                        context.sendNotifacationBroad(context.getResources().getString(R.string.document_jointDispatch_noSupportRead));
                    }
                } else {
                    // The whole item is passed as JSON. If serialization fails, a message is shown
                    // and the viewer is not opened.
                    String sItem = "";
                    templateItem.setReadFlag(true);
                    try {
                        sItem = JSONUtil.writeEntityToJSONString(templateItem);
                    } catch (M1Exception e) {
                        context.sendNotifacationBroad(context.getResources().getString(R.string.document_show_parse_param_error));
                        return;
                    }
                    Intent in = new Intent();
                    in.setClass(context, EdocShowActivity.class);
                    in.putExtra(EdocShowFragment.C_iEdoc_AffairID, templateItem.getAffairID());
                    Bundle args = new Bundle();
                    // The form value comes from the panel's affairState: WaitSend gives 1, Sent 2,
                    // Pending and ZCDB 3, Done 4. Any other state keeps the default 3.
                    int form = 3;
                    switch (affairState) {
                        case MConstant.C_iAffairState_WaitSend:
                            form = 1;
                            break;
                        case MConstant.C_iAffairState_Sent:
                            form = 2;
                            break;
                        case MConstant.C_iAffairState_Pending:
                        case MConstant.C_iAffairState_ZCDB:
                            form = 3;
                            break;
                        case MConstant.C_iAffairState_Done:
                            form = 4;
                            break;
                    }
                    args.putInt(EdocShowFragment.IS_FROM_EDOC_SEARCH, EDOC);
                    args.putInt(EdocShowFragment.C_iEdoc_From, form);
                    args.putString(EdocShowFragment.C_iEdoc_EdocItem, sItem);
                    in.putExtra("data", args);
                    // Request code 100 marks results coming back from the document viewer.
                    context.startActivityForResult(in, 100);
                }
            }
        });
    }

    /**
     * Pull-to-refresh uses the separate refresh method, which always asks for the first page.
     */
    @Override
    public void onRefresh() {
        searchLibDocRefresh();
    }

    /**
     * Load-more asks for the page at the list's current start index and appends it.
     */
    @Override
    public void onGetMore() {
        searchLibDoc(false);
    }

    /**
     * Switching category resets the list, sets edocType, and highlights the button. initDialog
     * then rebuilds the search-type chooser and clears the fields, so the query that follows runs
     * in title mode with an empty keyword.
     */
    @Override
    public void onClick(View v) {
        contentListView.reStartListView();
        switch (v.getId()) {
            case R.id.doc_searchType_send:
                onlyShowContent = false;
                sendAndRevSearch = true;
                edocType = EDOC_TYPE_SEND;
                setSelectButton(sSendButton);
                initDialog();
                break;
            case R.id.doc_searchType_recive:
                onlyShowContent = false;
                sendAndRevSearch = true;
                edocType = EDOC_TYPE_RECEIVE;
                setSelectButton(sReciveButton);
                initDialog();
                break;
            case R.id.doc_searchType_lib:
                onlyShowContent = true;
                sendAndRevSearch = false;
                edocType = EDOC_TYPE_LIB;
                setSelectButton(sLibButton);
                initDialog();
                break;
        }
        searchLibDoc(true);

    }

    /**
     * Exactly one of the three buttons gets the highlight colour; the other two lose their
     * background.
     */
    public void setSelectButton(Button btn) {
        switch (btn.getId()) {
            case R.id.doc_searchType_send:
                sSendButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
                sReciveButton.setBackgroundResource(0);
                sLibButton.setBackgroundResource(0);
                break;
            case R.id.doc_searchType_recive:
                sSendButton.setBackgroundResource(0);
                sReciveButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
                sLibButton.setBackgroundResource(0);
                break;
            case R.id.doc_searchType_lib:
                sSendButton.setBackgroundResource(0);
                sReciveButton.setBackgroundResource(0);
                sLibButton.setBackgroundColor(getResources().getColor(R.color.edoc_query_bg));
                break;
        }
    }

    /**
     * The empty first entry is preselected. Choosing an entry writes it into the mark button, and
     * getDocmark reads it back from there.
     */
    private void initDocMarkSearch() {

        if (docMarks != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            mPopupMark = builder.setSingleChoiceItems(docMarks, 0, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btn_edocquery_mark.setText(docMarks[which]);
                    dialog.dismiss();
                }
            }).create();
        }

    }

    /**
     * With current year Y, the list is an empty entry followed by Y+1 down to 2000. That is
     * Y-2000+3 entries: one empty plus the Y-2000+2 years.
     */
    private void initYraer() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final String[] years = new String[year - 2000 + 3];
        years[0] = "";
        for (int i = 1; i < years.length; i++) {
            years[i] = "" + (year + 2 - i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mPopupYear = builder.setSingleChoiceItems(years, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                btn_edocquery_year.setText(years[which]);
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * Parameters, in order: search type, category, trimmed keyword, start index, page size 20,
     * context. With isRefresh true the result replaces the list; with false it is appended.
     */
    private void searchLibDoc(final boolean isRefresh) {
        keyWord = getSearchFlowKeyWord().trim();
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "queryMEdocList", null);
        Object[] loginParms = new Object[] { searchTypeInt, edocType, keyWord, contentListView.getStartIndex(), 20, context };
        context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MEdocListItem>>(context) {

            @Override
            public void sucess(MPageData<MEdocListItem> result) {
                if (isRefresh) {
                    RefreshListViewUtils.refreshListView(result, contentListView, edocContentAdapter);
                } else {
                    RefreshListViewUtils.getMoreListView(result, contentListView, edocContentAdapter);
                }
            }

            // Runs after both success and error, so the load-more footer is always restored.
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                RefreshListViewUtils.recoverGetMoreState(contentListView);
            }

            // On failure the list shows the error message as its load content.
            @Override
            public void error(M1Exception e) {
                super.error(e);
                contentListView.onGetMoreViewAfterRequest(0);
                contentListView.setLoadContent(e.getMessage());
            }
        });
    }

    /**
     * Same parameters as searchLibDoc, but calls the refresh method with start index 0, and the
     * result always replaces the list.
     */
    private void searchLibDocRefresh() {
        keyWord = getSearchFlowKeyWord().trim();
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "refreshQueryMEdocList", null);
        Object[] loginParms = new Object[] { searchTypeInt, edocType, keyWord, 0, 20, context };
        context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MPageData<MEdocListItem>>(context) {

            @Override
            public void sucess(MPageData<MEdocListItem> result) {
                RefreshListViewUtils.refreshListView(result, contentListView, edocContentAdapter);
            }

            @Override
            public void error(M1Exception e) {
                super.error(e);
                contentListView.onGetMoreViewAfterRequest(0);
                contentListView.setLoadContent(e.getMessage());
            }
        });
    }

    /**
     * Types 1 and 2 both read the title field. Types 3 and 5 send "startTime:endTime". Type 4
     * sends the composed doc mark. Any other type sends an empty string.
     */
    private String getSearchFlowKeyWord() {
        String keyWord = "";
        switch (searchTypeInt) {
            case 1:
                keyWord = getControlText(R.id.et_flow_search_title);
                break;
            case 2:
                keyWord = getControlText(R.id.et_flow_search_title);
                break;
            case 3:
            case 5:
                keyWord = startTime + ":" + endTime;
                break;
            case 4:
                keyWord = getDocmark();
                break;
            default:
                break;
        }
        return keyWord;
    }

    /**
     * Builds prefix, then year, then number. A non-empty year is wrapped in the two bracket
     * characters. With no year, "%" goes between prefix and number only when both are present. For
     * example, prefix "A", empty year and number "12" give "A%12"; prefix "A", year "Y" and number
     * "12" give "A", the bracketed "Y", then "12".
     */
    private String getDocmark() {
        StringBuffer sb = new StringBuffer();
        String prefax = getControlText(R.id.btn_edocquery_mark);
        String year = getControlText(R.id.btn_edocquery_year);
        String number = getControlText(R.id.et_edocquery_kywd);
        if (prefax != null && prefax.toString().length() != 0) {
            sb.append(prefax.toString().trim());
        }
        if (year != null && year.toString().length() != 0) {
            sb.append("\u3014").append(year.toString()).append("\u3015");
        } else {
            if (prefax != null && prefax.toString().length() != 0) {
                if (number != null && number.length() != 0) {
                    sb.append("%");
                }
            }
        }
        if (number != null && number.length() != 0) {
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Searches only inside the inflated layout. Buttons and EditTexts are both TextViews, so their
     * text is returned. A missing view or a non-TextView gives null.
     */
    private String getControlText(int id) {
        View v = view.findViewById(id);
        String s = null;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            s = tv.getText().toString();
        }
        return s;
    }

    /**
     * True only when the title field exists and has non-blank text.
     */
    private boolean isCanSearch() {
        if (etSearchTitle != null) {
            String tx = etSearchTitle.getText().toString().trim();

            if (tx == null || "".equals(tx)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Puts the search bar back in title mode: type 1, empty fields, and the time and mark sections
     * hidden. With a single option the label becomes a disabled, centred caption; otherwise the
     * chooser is rebuilt for the current category.
     */
    private void initDialog() {
        final String[] flowSearchType = getSearchtype();
        tvSearchType.setText(flowSearchType[0]);
        etSearchTitle.setVisibility(View.VISIBLE);
        etSearchTitle.setText("");
        et_edocquery_kywd.setText("");
        llSearchTime.setVisibility(View.GONE);
        ll_edoc_query_mark.setVisibility(View.GONE);
        searchTypeInt = 1;
        if (flowSearchType.length == 1) {
            tvSearchType.setEnabled(false);
            tvSearchType.setBackgroundResource(R.drawable.transport);
            tvSearchType.setGravity(Gravity.CENTER);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            mPopup = builder.setSingleChoiceItems(flowSearchType, 0, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (isCanSearch()) {
                        imbtnSearch.setEnabled(true);
                    } else {
                        imbtnSearch.setEnabled(true);
                    }

                    // The chosen option is matched to a mode by comparing its label with the
                    // strings loaded in getSearchtype.
                    if (flowSearchType[which].equals(searchTitleLabel)) {
                        llSearchTime.setVisibility(View.GONE);
                        ll_edoc_query_mark.setVisibility(View.GONE);
                        etSearchTitle.setVisibility(View.VISIBLE);
                        searchTypeInt = 1;
                        etSearchTitle.requestFocus();
                    } else if (flowSearchType[which].equals(searchSendLabel)) {
                        llSearchTime.setVisibility(View.GONE);
                        ll_edoc_query_mark.setVisibility(View.GONE);
                        etSearchTitle.setVisibility(View.VISIBLE);
                        searchTypeInt = 2;
                        etSearchTitle.requestFocus();
                    } else if (flowSearchType[which].equals(searchTimeLabel) || flowSearchType[which].equals(searchLibTimeLabel)) {
                        if (flowSearchType[which].equals(searchTimeLabel)) {
                            searchTypeInt = 3;
                        } else if (flowSearchType[which].equals(searchLibTimeLabel)) {
                            searchTypeInt = 5;
                        }
                        // Time mode sets both dates to today and opens the start-date picker at
                        // once.
                        llSearchTime.setVisibility(View.VISIBLE);
                        etSearchTitle.setVisibility(View.GONE);
                        ll_edoc_query_mark.setVisibility(View.GONE);
                        imbtnSearch.setEnabled(true);
                        initData();
                    } else if (flowSearchType[which].equals(searchMarkLabel)) {
                        searchTypeInt = 4;
                        llSearchTime.setVisibility(View.GONE);
                        etSearchTitle.setVisibility(View.GONE);
                        // Mark mode rebuilds the year chooser so its list reflects the current
                        // year.
                        ll_edoc_query_mark.setVisibility(View.VISIBLE);
                        imbtnSearch.setEnabled(true);

                        //年份下拉列表初始化
                        initYraer();

                    }
                    // Every choice clears both text fields and shows the chosen label.
                    etSearchTitle.setText("");
                    et_edocquery_kywd.setText("");
                    tvSearchType.setText(flowSearchType[which]);
                    dialog.dismiss();
                }
            }).create();
        }
    }

    /**
     * Also refreshes the label fields that initDialog's chooser compares against. Only the library
     * category adds doc-mark search and uses the library time label in place of the plain time
     * label.
     */
    private String[] getSearchtype() {
        searchTitleLabel = getResources().getString(R.string.edoc_query_title);
        searchSendLabel = getResources().getString(R.string.edoc_query_send);
        searchTimeLabel = getResources().getString(R.string.edoc_query_time);
        searchMarkLabel = getResources().getString(R.string.edoc_query_mark);
        searchLibTimeLabel = getResources().getString(R.string.edoc_query_lib_time);
        final String[] flowSearchType;
        switch (edocType) {
            case EDOC_TYPE_SEND:
                flowSearchType = new String[] { searchTitleLabel, searchSendLabel, searchTimeLabel };
                break;
            case EDOC_TYPE_RECEIVE:
                flowSearchType = new String[] { searchTitleLabel, searchSendLabel, searchTimeLabel };
                break;
            case EDOC_TYPE_LIB:
                flowSearchType = new String[] { searchTitleLabel, searchSendLabel, searchLibTimeLabel, searchMarkLabel };
                break;
            default:
                flowSearchType = new String[] { searchTitleLabel, searchSendLabel, searchTimeLabel };
                break;
        }
        return flowSearchType;
    }

    /**
     * 以当天日期初始化时间查询并显示日期选框
     */
    private void initData() {
        Calendar cal = Calendar.getInstance();
        // Month and day are not zero-padded. For example, with Calendar month index 2 and day 7 in
        // year Y, the text is "Y-3-7".
        String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
        btnSearchEndTime.setText(date);
        btnSearchStartTime.setText(date);
        startTime = date;
        endTime = date;
        // Starts with the start button active and highlighted, so the picker's result goes to
        // startTime.
        currDataBtn = btnSearchStartTime;
        btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
        btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
        int dailgoType = 2;
        DateAndTimePicker picker = new DateAndTimePicker();
        // The picker calls selectDate on this panel with the chosen date.
        picker.invokePickerDialog(context, dailgoType, date, false, this);
    }

    /**
     * 选择日期
     */
    @Override
    public void selectDate(String date) {
        // The date shows on the active button and updates the matching bound, which feeds the
        // keyword for search types 3 and 5.
        currDataBtn.setText(date);
        if (currDataBtn == btnSearchStartTime) {
            startTime = date;
        } else {
            endTime = date;
        }
    }

    /**
     * Highlights the active date button and opens the picker preset to that button's stored date.
     */
    private void showDataDilog() {
        String time;
        if (currDataBtn == btnSearchStartTime) {
            btnSearchStartTime.setBackgroundResource(R.drawable.login_input);
            btnSearchEndTime.setBackgroundResource(R.drawable.bg_set_label);
            time = startTime;
        } else {
            btnSearchStartTime.setBackgroundResource(R.drawable.bg_set_label);
            btnSearchEndTime.setBackgroundResource(R.drawable.login_input);
            time = endTime;
        }
        int dailgoType = 2;
        DateAndTimePicker picker = new DateAndTimePicker();
        picker.invokePickerDialog(context, dailgoType, time, false, this);
    }

    private void getMarks() {
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "getMarks", null);
        Object[] loginParms = new Object[] { context };
        context.execute_asy(methodInfo, loginParms, new BizExecuteListener<MList<String>>(context) {

            @Override
            public void sucess(MList<String> result) {
                // A result of marks A and B becomes an empty entry, then A, then B. A null or
                // empty result leaves docMarks as it was, so while docMarks is still null no mark
                // dialog is built.
                if (result != null && result.getValue().size() > 0) {
                    docMarks = new String[result.getValue().size() + 1];
                    docMarks[0] = "";
                    for (int i = 1; i < result.getValue().size() + 1; i++) {
                        docMarks[i] = result.getValue().get(i - 1);
                    }
                }
                initDocMarkSearch();
            }

            @Override
            public void error(M1Exception e) {
                super.error(e);
            }
        });
    }


    /**
     * Gets the privilege list from the "rbac" service. It looks for a top-level resource of type
     * 1015 that has permission, then for a child of the code matching the requested category (0 to
     * 1016, 1 to 1017, 2 to 1018) that also has permission. A null list, any other category code,
     * or no such child returns false. The parameter hides the edocType field.
     */
    private boolean checkIsEdocStatistics(int edocType) {
        RBACControlService controlService = (RBACControlService) M1ApplicationContext.getInstance().getM1Service("rbac");
        MList<MPrivilegeResource> mList = controlService.getPrivilegeResourceMList();
        if (mList != null) {
            List<MPrivilegeResource> rList = mList.getValue();
            if (edocType == 0) {
                for (MPrivilegeResource res : rList) {
                    if (res.getResourceType() == 1015) {
                        if (res.isHasPermissions()) {
                            if (res.getChildMPrivilegeResource().size() > 0) {
                                for (MPrivilegeResource child : res.getChildMPrivilegeResource()) {
                                    if (child.getResourceType() == 1016) {
                                        if (child.isHasPermissions()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return false;
            } else if (edocType == 1) {
                for (MPrivilegeResource res : rList) {
                    if (res.getResourceType() == 1015) {
                        if (res.isHasPermissions()) {
                            if (res.getChildMPrivilegeResource().size() > 0) {
                                for (MPrivilegeResource child : res.getChildMPrivilegeResource()) {
                                    if (child.getResourceType() == 1017) {
                                        if (child.isHasPermissions()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                return false;
            } else if (edocType == 2) {
                for (MPrivilegeResource res : rList) {
                    if (res.getResourceType() == 1015) {
                        if (res.isHasPermissions()) {
                            if (res.getChildMPrivilegeResource().size() > 0) {
                                for (MPrivilegeResource child : res.getChildMPrivilegeResource()) {
                                    if (child.getResourceType() == 1018) {
                                        if (child.isHasPermissions()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                return false;
            }

        }
        return false;
    }
}
