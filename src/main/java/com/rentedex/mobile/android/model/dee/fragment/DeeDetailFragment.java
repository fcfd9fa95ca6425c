/*
 * Shows the rows of one sub-table of a master record in a list that scrolls sideways, with a
 * checkbox on each row for picking rows unless the fragment is read-only. The caller sets the
 * master ID, form ID, field name and read type before the view is created, because
 * onCreateHeadView builds the request from them. The request runs asynchronously through
 * MultiVersionController and DeeBiz. On success, spliceDate picks the rows and columns,
 * initFromHanderData builds the header cells, and the adapter is filled. Row clicks add or remove
 * rows in selectData, which getSelectSubData returns and which the adapter reads back to set
 * checkbox states.
 */
package com.rentedex.mobile.android.model.dee.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.dee.vo.MSubDeeData;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.view.PullToRefreshBase;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.view.MyHScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeeDetailFragment extends TwoWayListFragment {

    /**
     * Sent as the "masterId" string by string concatenation, so a value that was never set is sent
     * as "0".
     */
    private long dataID;// 主表ID
    /**
     * Created on the first row click, so getSelectSubData returns null until a row has been
     * clicked. Membership is tested with contains and remove, which rely on MSubDeeData equality.
     */
    private List<MSubDeeData> selectData;
    /**
     * Set in spliceDate to the display sub-table name of the first result item; rows with any
     * other display name are left out of the list.
     */
    private String tableName = null;// 获取表头初始信息的表名
    /**
     * Split from the first item's comma list, for example "a,b,c" gives three columns. Each entry
     * is both a header label and the key into a row's data map.
     */
    private String[] columns = null;
    private String deeFormID, deeFormFieldName;// 当前从表所在得到表ID和从表所在的字段名称
    private DeeSubDateListAdapter listAdapter;
    private List<MSubDeeData> listSubItem;
    /**
     * A value of 1 makes the list read-only: clicks change nothing, checkboxes are hidden and the
     * row number is shown instead.
     */
    private int readType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pull gestures are switched off because the whole sub-table arrives in one request, and
        // the refresh and load-more hooks here do nothing.
        mListView1.setMode(PullToRefreshBase.Mode.DISABLED);
        View viewNew = view.findViewById(R.id.iv_business_new);
        if (viewNew != null) {
            viewNew.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View onCreateHeadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before the fetch starts, because the success callback adds rows
        // to it.
        listAdapter = new DeeSubDateListAdapter(baseActivity);
        setAdapter(listAdapter);
        getMDeeDataList();

        return null;
    }

    public List<MSubDeeData> getSelectSubData() {
        return selectData;
    }

    @Override
    public void onRefreshe() {

    }

    @Override
    public void loadMore(int pageIndex) {

    }

    @Override
    public void onItemClicke(View view, int position) {
        // Depends on the ViewHolder that getView stores as the row tag; the row is found through
        // holder.itemDate, not through position.
        ViewHolder holder = (ViewHolder) view.getTag();
        MSubDeeData itemDate = holder.itemDate;
        if (readType != 1) {

            if (selectData == null) {
                selectData = new ArrayList<MSubDeeData>();
            }
            CheckBox cb = holder.cbSelect;
            // A second click on a selected row unchecks it and drops it, so each row appears in
            // selectData at most once.
            if (selectData.contains(itemDate)) {
                cb.setChecked(false);
                selectData.remove(itemDate);
            } else {
                cb.setChecked(true);
                selectData.add(itemDate);
            }
            // Redraws the list so that recycled rows show the current selection.
            listAdapter.notifyDataSetChanged();
            if (notifaInterface != null) {
            }
        }
    }

    @Override
    public void onItemLongClicke(View view, int position) {

    }

    public void setDataID(long dataID) {
        this.dataID = dataID;
    }

    public void setDeeFormID(String deeFormID) {
        this.deeFormID = deeFormID;
    }

    public void setDeeFormFieldName(String deeFormFielName) {
        this.deeFormFieldName = deeFormFielName;
    }

    /**
     * 只读和录入
     * 
     * @param readType
     */
    public void setReadType(int readType) {
        this.readType = readType;

    }

    /**
     * 根据表头信息，初始化界面
     */
    private void initFromHanderData() {
        // Header cells are added only when columns were parsed and the tip container exists; if no
        // columns were parsed, an "empty header" message is broadcast instead.
        if (columns != null && columns.length > 0) {
            if (llTipContent != null) {

                for (String item : columns) {
                    TextView tvItem = createTextView(baseActivity, item);
                    llTipContent.addView(tvItem);
                }
            }

        } else {
            sendNotifacationBroad("表头信息为空");

        }
    }

    /**
     * 获取某一从表内得数据
     */
    private void getMDeeDataList() {
        // The argument array holds the parameter map first and the activity second. Every value is
        // turned into a string by concatenation, so an ID that was never set is sent as "null".
        Object[] getDataParms = new Object[2];
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("masterId", "" + dataID);
        params.put("formID", "" + deeFormID);
        params.put("formFieldName", "" + deeFormFieldName);
        getDataParms[0] = params;
        getDataParms[1] = baseActivity;
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(DeeBiz.class, "getMSubDeeDataList", null);
        baseActivity.execute_asy(invokeInfo, getDataParms, new BizExecuteListener<MList<MSubDeeData>>(baseActivity) {

            @Override
            public void sucess(MList<MSubDeeData> result) {
                // spliceDate must run before the header and the adapter, because both need columns
                // and listSubItem. A null result or a null value broadcasts an "empty sub-table
                // data" message and closes the activity.
                if (result != null && result.getValue() != null) {
                    spliceDate(result);
                    initFromHanderData();
                    // columns stays null when the first item has no column string; then no rows
                    // are added and the adapter shows its placeholder text.
                    if (listSubItem != null && columns != null) {
                        listAdapter.addListData(listSubItem);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    sendNotifacationBroad("从表数据为空");
                    baseActivity.finish();
                }

            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                // Called with true because this fetch is the first and only load.
                resetListState(true);
            }

        });
    }

    /**
     * 重置下拉刷新状态
     * 
     * @param isFrist
     *            是否是首页
     */
    private void resetListState(boolean isFrist) {
        closeLoading();
        if (isFrist) {
            onRefreshComplete();
        } else {
            onLoadMoreComplete();
        }

    }

    /**
     * 拼接数据
     */
    private void spliceDate(MList<MSubDeeData> result) {
        // Clears the results of any earlier call so that columns and rows come only from this
        // result.
        columns = null;
        tableName = null;
        listSubItem = new ArrayList<MSubDeeData>();
        Map<String, Integer> dataType = new HashMap<String, Integer>();// 存放，从表类型的数量
        for (MSubDeeData item : result.getValue()) {
            // The first item fixes the display table and the column list; later items only need a
            // matching display name.
            if (tableName == null) {
                tableName = item.getDisplaySubTableName();
                listSubItem.add(item);
                String sColumn = item.getColumn();
                if (sColumn != null) {
                    columns = sColumn.split(",");
                }

            } else if (tableName.equals(item.getDisplaySubTableName())) {
                listSubItem.add(item);

            }

            // This local variable hides the field. The sort counter is keyed by each item's real
            // table name and counts every item, including those left out of listSubItem. For table
            // names A, A, B, A the sorts are 0, 1, 0, 2.
            String tableName = item.getTableName();

            if (dataType.containsKey(tableName)) {
                int sort = dataType.get(tableName);
                item.setSort(++sort);
                dataType.put(tableName, sort);

            } else {
                int sort = 0;
                item.setSort(sort);
                dataType.put(tableName, sort);
            }
        }

    }

    /**
     * 创建textview
     */
    private TextView createTextView(Context context, String text) {
        TextView child = new TextView(context);
        child.setSingleLine(true);
        child.setEllipsize(TextUtils.TruncateAt.END);
        child.setText(text);
        child.setTextColor(Color.parseColor("#666666"));
        child.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Each cell is 105 by 60 dp, the same size for header and data cells, so the columns line
        // up.
        child.setLayoutParams(new TableRow.LayoutParams(PxToDipUtile.dip2px(context, 105.0F), PxToDipUtile.dip2px(context, 60.0F)));
        return child;
    }

    /**
     * Moves one row's scroll view to the offset reported by the shared horizontal scroll, so all
     * rows scroll together.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);

        }
    }

    /**
     * Reads the fragment's columns, selectData and readType directly, so it gives correct rows
     * only after spliceDate has run.
     */
    public class DeeSubDateListAdapter extends ArrayListAdapter<MSubDeeData> {

        public DeeSubDateListAdapter(Context context, MSubDeeData[] objects) {
            super(context, objects);

        }

        public DeeSubDateListAdapter(Context context, List<MSubDeeData> objects) {
            super(context, objects);

        }

        public DeeSubDateListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            View view = null;
            // With no columns, a plain text view holding the "empty header" message is returned
            // and is not recycled.
            if (columns != null && columns.length >= 1) {
                ViewHolder holder = null;
                // A new row is built once: a leading cell with checkbox, lock and number, then one
                // text view per column. Later uses get the cached holder from the tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.view_business_noflowlist_item, null);

                    holder = new ViewHolder();

                    Map<String, TextView> mapTextView = new HashMap<String, TextView>();
                    MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.mh_business_noflowlist_date);
                    LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_business_noflowlist_datecotent);
                    LinearLayout llDataTip = (LinearLayout) convertView.findViewById(R.id.ll_business_noflowlist_date_1);
                    View vGo = convertView.findViewById(R.id.ll_business_noflowlist_go);
                    holder.scrollView = scrollView;
                    holder.mapTextView = mapTextView;
                    holder.llContent = llContent;
                    holder.llDataTip = llDataTip;
                    holder.vGO = vGo;
                    // Each newly inflated row registers its own listener so that its scroll view
                    // follows the sideways scroll.
                    addOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));

                    View row = mInflater.inflate(R.layout.view_noflow_row_hander, null);
                    CheckBox cb = (CheckBox) row.findViewById(R.id.cb_noflow_hander_select);
                    ImageView imgLock = (ImageView) row.findViewById(R.id.img_noflow_hander_lock);
                    TextView tv = (TextView) row.findViewById(R.id.tv_noflow_hander_name);
                    holder.cbSelect = cb;
                    holder.tvNo = tv;
                    holder.imgLock = imgLock;
                    llDataTip.addView(row);

                    for (String item : columns) {
                        TextView tvv = createTextView(baseActivity, item);
                        tvv.setTag(item);
                        // The column name is only the first text of the cell; the binding below
                        // overwrites it with the row's value.
                        llContent.addView(tvv);
                        mapTextView.put(item, tvv);
                    }
                   
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Alternates white and light-gray backgrounds by even and odd position.
                if (position % 2 == 0) {
                    holder.scrollView.setBackgroundColor(Color.rgb(255, 255, 255));
                } else {
                    holder.scrollView.setBackgroundColor(Color.rgb(241, 241, 241));
                }
                MSubDeeData item = getItem(position);
                Map<String, String> map = item.getDatas();
                for (String s : columns) {
                    // Cells are looked up by column name; the null check skips any column that has
                    // no cell in this row.
                    TextView tvItem = holder.mapTextView.get(s);
                    if (tvItem != null) {
                        tvItem.setText(map.get(s));
                    }
                }
                holder.itemDate = item;
                // The number is 1-based, so position 0 shows "1"; it is visible only in read-only
                // mode.
                holder.tvNo.setText(position + 1 + "");
                holder.cbSelect.setVisibility(View.VISIBLE);
                holder.imgLock.setVisibility(View.INVISIBLE);
                holder.tvNo.setVisibility(View.GONE);
                holder.vGO.setVisibility(View.GONE);
                if (selectData != null) {
                    if (selectData.contains(item)) {
                        holder.cbSelect.setChecked(true);
                    } else {
                        holder.cbSelect.setChecked(false);
                    }
                }
                // Read-only mode overrides the defaults set above by showing the number and hiding
                // the checkbox.
                if (readType == 1) {
                    holder.tvNo.setVisibility(View.VISIBLE);
                    holder.cbSelect.setVisibility(View.GONE);

                }
                view = convertView;
            } else {
                TextView tv = new TextView(baseActivity);
                tv.setText("表头信息为空");
                return tv;

            }
            return view;
        }

    }

    /**
     * Stored as the row tag; itemDate links a clicked row back to its data for onItemClicke.
     */
    class ViewHolder {

        TextView tvNo;// 序列
        LinearLayout llContent;// 内容表头
        LinearLayout llDataTip;// 数据提示
        CheckBox cbSelect;
        ImageView imgLock;
        HorizontalScrollView scrollView;
        MSubDeeData itemDate;// 保存数据
        Map<String, TextView> mapTextView;
        View vGO;
    }

}
