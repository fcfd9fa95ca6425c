/*
 * Shows a read-only list of the documents linked to a task. onCreateView inflates the layout,
 * resets the activity's action bar to a back button and a title, finds the list and the empty tip,
 * and then calls initAssoList. initAssoList reads the task id and the JSON document list from the
 * hosting activity's intent and fills a CalendarAssoAdapter. It then shows either the list or the
 * empty-state tip. The back button finishes the hosting activity.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.adapter.CalendarAssoAdapter;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 描述：我的任务的关联文档列表（只读）。The documents come as JSON in the "data" extra, and the
 * task id as the base object id with which each document is opened.
 */
public class ShowTaskAssoFragment extends BaseFragment implements View.OnClickListener {
    private ActionBarBaseActivity.M1ActionBar actionBar;
    private ImageView ivBarReturn;
    private ListView listView;
    private LinearLayout llNoContent;
    private CalendarAssoAdapter assoAdapter;
    private View mainView;
    private ActionBarBaseActivity activity;
    /**
     * Starts as an empty list, not null, so the size check in initAssoList works when the "data"
     * extra is missing or the parse yields null.
     */
    private List<MAssociateDocument> assoList = new ArrayList<MAssociateDocument>();
    /**
     * Stays -1 when the intent has no base object id; it is passed to the adapter unchanged.
     */
    private long taskId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = inflater.inflate(R.layout.fragment_calendar_advance_attasso, null);
        // The cast requires the host to be an ActionBarBaseActivity; any other host throws a
        // ClassCastException here.
        activity = (ActionBarBaseActivity) getActivity();
        actionBar = activity.getM1Bar();
        // The bar belongs to the activity, so it is cleared before this fragment adds its own back
        // button and title.
        actionBar.cleanAllView();
        actionBar.showNavigation(false);
        //左侧返回按钮
        ivBarReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
        ivBarReturn.setOnClickListener(this);
        //标题
        actionBar.setHeadTextViewContent(getString(R.string.content_ass));

        listView = (ListView) mainView.findViewById(R.id.list_calendar_advance);
        llNoContent = (LinearLayout) mainView.findViewById(R.id.ll_calendar_advance_tip);
        // Runs last because it needs activity, listView and llNoContent, which are all set above.
        initAssoList();
        return mainView;
    }

    /**
     * 初始化关联文档列表
     */
    private void initAssoList() {
        Intent intent = activity.getIntent();
        if (intent.hasExtra(FlowShowFragment.C_iFlow_BaseObjectID)) {
            // The default of -1 matches the field's initial value.
            taskId = intent.getLongExtra(FlowShowFragment.C_iFlow_BaseObjectID, -1);
        }
        // A parse failure leaves the list empty, which shows the no-content tip.
        if (intent.hasExtra("data")) {
            try {
                List<MAssociateDocument> list = JSONUtil.parseJSONString(intent.getStringExtra("data"),
                        new TypeReference<List<MAssociateDocument>>() {
                        });
                // A null parse result keeps the empty list, so the screen falls through to the
                // no-content tip.
                if (list != null) {
                    assoList = list;
                }
            } catch (M1Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter opens a document when its row is tapped.
        assoAdapter = new CalendarAssoAdapter(activity, taskId);
        TextView tvContentTip = (TextView) mainView.findViewById(R.id.tv_calendar_advance_tip_text);
        // A non-empty list shows the rows; zero documents hide the list and show the tip text
        // instead.
        if (assoList.size() >= 1) {
            llNoContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            assoAdapter.addListData(assoList);
        } else {
            llNoContent.setVisibility(View.VISIBLE);
            tvContentTip.setText(getString(R.string.schedule_new_advance_asso_no));
            listView.setVisibility(View.GONE);
        }
        // The adapter is attached in both branches, so the list has one even while it is hidden.
        listView.setAdapter(assoAdapter);
    }

    @Override
    public void onClick(View view) {
        // Compared by reference; clicks from any other view are ignored.
        if (view == ivBarReturn) {
            activity.finish();
        }
    }
}
