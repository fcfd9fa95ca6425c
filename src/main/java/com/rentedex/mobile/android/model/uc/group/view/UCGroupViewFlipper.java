/*
 * A ViewFlipper holding one pull-to-refresh list of groups; each row shows a group name and opens
 * a group chat when clicked. open must be called once before any list method, since it inflates
 * the list, creates the adapter and adds the list as child 0. setVFDisplayedChild and
 * refreshListView replace the shown groups, while loadMoreListView appends to them; both report
 * the size of the new batch to the list layout.
 */
package com.rentedex.mobile.android.model.uc.group.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter.IOnDrawViewEx;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.UcChatParam;
import com.rentedex.mobile.android.model.uc.common.AnimCommon;
import com.rentedex.mobile.android.model.uc.ui.UCChatActivity;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.List;

public class UCGroupViewFlipper extends ViewFlipper {
    private BaseActivity context;

    public UCGroupViewFlipper (Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BaseActivity or this cast throws ClassCastException. The click
        // handler needs it to call startActivityForResult and finish.
        this.context = (BaseActivity) context;
    }

    public UCGroupViewFlipper (Context context) {
        this(context, null);
    }

    public static final int C_iPublicinfoModelPage = 0;
    public static final int C_iPublicinfoContentPage = 1;
    /**
     * Set only by setVFDisplayedChild, which also resets currentTypeID to 0.
     */
    private int currentLevel;
    private long currentTypeID;
    // 公共部分
    private TArrayListAdapter<GroupInfo> modelAdapter;
    private RefreshListLayout modelListView;
    private String myJid;
    private MOrgMember member;

    public void open (String myJid, MOrgMember member) {
        this.myJid = myJid;
        this.member = member;
        modelListView = (RefreshListLayout) LayoutInflater.from(context).inflate(R.layout.view_listm, null);
        modelAdapter = new TArrayListAdapter<GroupInfo>(context);
        // Each call adds one more child, so open is meant to run once per flipper.
        addView(modelListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setModelAdapter();
    }

    private void setModelAdapter () {
        modelAdapter.setLayout(R.layout.uc_view_group_list_item);
        modelAdapter.setDrawViewEx(new IOnDrawViewEx<GroupInfo>() {
            @Override
            public void OnDrawViewEx (Context aContext, GroupInfo groupInfo, ViewGropMap view, int aIndex) {
                TextView tvGroupName = (TextView) view.getView(R.id.tv_group_name);
                tvGroupName.setText(groupInfo.getGroupName());
                // Every draw attaches a new listener bound to the group drawn into that row, so a
                // click opens the group the row shows at that moment.
                setModelItemOnclick(aContext, groupInfo, view, aIndex);
            }
        });
        modelListView.setAdapter(modelAdapter);
    }

    public void setVFDisplayedChild (int level, List<GroupInfo> groupInfoList) {
        // Child 0 is the list added in open.
        super.setDisplayedChild(C_iPublicinfoModelPage);
        currentLevel = level;
        currentTypeID = 0;
        refreshListView(groupInfoList);
    }

    public void refreshListView (List<GroupInfo> groupInfoList) {
        // Clearing before adding makes this a replace; loadMoreListView skips the clear and keeps
        // the existing rows.
        modelAdapter.clear();
        modelAdapter.addListData(groupInfoList);
        modelAdapter.notifyDataSetChanged();
        // Reports the size of this batch, not the adapter's total.
        modelListView.onGetMoreViewAfterRequest(groupInfoList.size());
    }

    public void loadMoreListView (List<GroupInfo> groupInfoList) {
        // Adds after the existing rows, so the same groups passed twice appear twice.
        modelAdapter.addListData(groupInfoList);
        modelAdapter.notifyDataSetChanged();
        modelListView.onGetMoreViewAfterRequest(groupInfoList.size());
    }

    /**
     * Swaps 1 and 3 and leaves 2 or any other value unchanged; for example, 1 gives 3.
     */
    private int getLevel (int level) {
        if (level == 2) {
            level = 2;
        }
        else if (level == 1) {
            level = 3;
        }
        else if (level == 3) {
            level = 1;
        }
        return level;
    }

    private void setModelItemOnclick (Context aContext, final GroupInfo groupInfo, ViewGropMap view, int aIndex) {
        view.getView(R.id.rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                // 跳转到聊天界面
                if (!TextUtils.isEmpty(myJid) && member != null) {
                    Intent intent3 = new Intent(context, UCChatActivity.class);
                    Bundle bundle3 = new Bundle();
                    // The member's org ID is sent as a string; the peer name is left empty because
                    // this is a group chat.
                    String memberId = "" + member.getOrgID();
                    String myName = member.getOrgName();
                    String chatType = "groupchat";
                    String chatTo = groupInfo.getGroupJid();
                    String toName = "";
                    String groupName = groupInfo.getGroupName();
                    bundle3.putParcelable("UC_CHAT",
                            new UcChatParam(myJid, chatTo, myName, toName, groupName, chatType, memberId));
                    intent3.putExtras(bundle3);
                    AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
                    UCJumpUtils.getInstance().clearZeroUnReadCountFromSP(context, chatTo);
                    // Launches the chat with request code 33 and then finishes the hosting
                    // activity, so it is removed from the back stack.
                    context.startActivityForResult(intent3, 33);
                    context.finish();
                }

            }
        });
    }
}
