/*
 * Drives a three-page group list: it builds one UCGroupViewFlipper per group category, hands them
 * to a ViewPager through ViewPageAdapter, and fills them from an XMPP query for all chat groups.
 * showAdapterView must run first; it posts initDisplayedPage, which clears the three cached lists,
 * sends the query and shows page 0. Results come in through the Observer callback from the
 * application's packet listener. They are merged across pages, split by group type and passed as a
 * Message to a Handler, which appends them to the cached lists and to the visible flipper. Page
 * indices 0, 1 and 2 map to the communicate, system and project flippers throughout.
 */
package com.rentedex.mobile.android.model.uc.group.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.GroupInfo;
import com.rentedex.mobile.android.model.uc.bean.GroupInfoListData;
import com.rentedex.mobile.android.model.uc.common.DomXMLReader;
import com.rentedex.mobile.android.model.uc.common.SendPacket;
import com.rentedex.mobile.android.model.uc.group.ui.UCGroupListFragment;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.ui.UCGroupActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class UCGroupPageControler implements Observer {
    private BaseActivity activity;
    private ViewPager viewPager;
    private UCGroupViewFlipper vfSystem;// 系统群
    private UCGroupViewFlipper vfProject;// 项目群
    private UCGroupViewFlipper vfCommunicate;// 交流群
    private List<View> viewList = new ArrayList<View>();// viewFlipper
    /**
     * Holds the index of the page now shown. The handler pushes new results only into the flipper
     * for this index.
     */
    private int currentPageIndex;// 当前页面索引
    private UCGroupListFragment fragment;
    private AppContext app;
    private String myJid;

    /**
     * Cached groups for each category. queryAllGroupList clears them, the handler refills them,
     * and setDisplayedPage reads them when a page is shown.
     */
    private ArrayList<GroupInfo> groupCommunicateList = new ArrayList<GroupInfo>();
    private ArrayList<GroupInfo> groupSystemList = new ArrayList<GroupInfo>();
    private ArrayList<GroupInfo> groupProjectList = new ArrayList<GroupInfo>();
    /**
     * True from each query until the first ALL_GROUP_LIST message is applied; any later message
     * for the same query is ignored.
     */
    private boolean isFirst = true;
    private static final int ALL_GROUP_LIST = 1;
    private static final String ALL_GROUP_LIST_KEY = "group_info_list";
    /**
     * Copied from the applied bundle's "total" and "current" entries; null when the result carried
     * no such entries.
     */
    private String total;
    private String current;

    private MyPacketListener packetListener;

    public UCGroupPageControler (BaseActivity activity, UCGroupListFragment fragment, ViewPager viewPager, String myJid) {
        this.activity = activity;
        this.fragment = fragment;
        this.viewPager = viewPager;
        this.myJid = myJid;
        app = (AppContext) activity.getApplication();
        // If the application has no packet listener, this controller is never registered and never
        // receives any group result.
        packetListener = app.packetListener;
        if (packetListener != null) {
            packetListener.addObserver(this);
        }
        // Created here, so messages are handled on the constructing thread's looper. update hands
        // its results over through this handler, so the lists and flippers are changed on that
        // thread and not inside the packet callback.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALL_GROUP_LIST :
                        // Only the first result after each query is applied; queryAllGroupList
                        // sets isFirst back to true.
                        if (isFirst) {
                            isFirst = false;
                            Bundle bundle = msg.getData();
                            total = bundle.getString("total");
                            current = bundle.getString("current");
                            // Before and after sizes show whether a category got new groups.
                            // Example: page 1 is shown, the lists are empty and systemList has 5
                            // items, so the size goes from 0 to 5 and vfSystem gets those 5
                            // appended. Categories not on screen still update their cached list,
                            // and setDisplayedPage passes that list on when they are shown.
                            int beforeSystemSize = groupSystemList.size();
                            int beforeProjectSize = groupProjectList.size();
                            int beforeCommunicateSize = groupCommunicateList.size();
                            ArrayList<GroupInfo> systemList = bundle.getParcelableArrayList("2");
                            ArrayList<GroupInfo> projectList = bundle.getParcelableArrayList("3");
                            ArrayList<GroupInfo> communicateList = bundle.getParcelableArrayList("4");
                            // The bundle from update always carries all three keys, because
                            // filterGroupInfoListByType never returns null.
                            groupSystemList.addAll(systemList);
                            groupProjectList.addAll(projectList);
                            groupCommunicateList.addAll(communicateList);
                            int afterSystemSize = groupSystemList.size();
                            int afterProjectSize = groupProjectList.size();
                            int afterCommunicateSize = groupCommunicateList.size();

                            if (afterSystemSize > beforeSystemSize) {
                                // 1是pagePosition 1 系统群
                                if (currentPageIndex == 1) {
                                    vfSystem.loadMoreListView(systemList);
                                }
                            }
                            if (afterProjectSize > beforeProjectSize) {
                                // 2是pagePosition 2 项目群
                                if (currentPageIndex == 2) {
                                    vfProject.loadMoreListView(projectList);
                                }
                            }
                            if (afterCommunicateSize > beforeCommunicateSize) {
                                // 0是 pagePosition 0 交流群
                                if (currentPageIndex == 0) {
                                    vfCommunicate.loadMoreListView(communicateList);
                                }
                            }
                        }
                        break;

                    default :
                        break;
                }
            }
        };
    }

    /**
     * Stops listening for packets; the fragment calls it when it is destroyed.
     */
    public void close () {
        // Without this, the listener keeps a reference to this controller and keeps calling update
        // after the fragment is gone.
        if (packetListener != null) {
            packetListener.deleteObserver(this);
        }
    }

    /**
     * Builds a new list each call, in the order system, project, communicate. Changes to the
     * returned list do not touch the cached lists.
     */
    public List<GroupInfo> getAllGroupInfoList () {
        List<GroupInfo> groupInfoList = new ArrayList<GroupInfo>();
        groupInfoList.addAll(groupSystemList);
        groupInfoList.addAll(groupProjectList);
        groupInfoList.addAll(groupCommunicateList);
        return groupInfoList;
    }

    public ViewPageAdapter showAdapterView() {
        // 动画
        viewPager.setAnimation(new Animation() {

        });
        // getGroupInfoViewList appends to this same field, so without the clear a second call
        // would hold six views.
        viewList.clear();
        viewList = getGroupInfoViewList();
        ViewPageAdapter adapter = new ViewPageAdapter(viewList);
        viewPager.setAdapter(adapter);
        // Posting defers initDisplayedPage until the handler runs it, after the adapter has been
        // set on the pager.
        handler.post(run);
        return adapter;
    }

    /**
     * Built as a field initializer, so it already exists when showAdapterView posts it.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run () {
            initDisplayedPage();
        }
    };

    private void queryAllGroupList () {
        AppContext app = (AppContext) activity.getApplication();
        XMPPConnection conn = app.connection();
        // With no connection, nothing is cleared and no query is sent, so the old lists stay
        // shown.
        if (conn != null) {
            groupCommunicateList.clear();
            groupSystemList.clear();
            groupProjectList.clear();
            // Resetting the flag lets the handler accept the first result of this new query.
            isFirst = true;
            SendPacket.queryAllGroupList(conn, myJid);
        }
    }

    private Handler handler;
    /**
     * Merges the result pages across update calls until the last page arrives. It is set back to
     * null after each emitted message.
     */
    private GroupInfoListData allListData;

    @Override
    public void update (Observable observable, Object data) {
        // Only IQs of type RESULT whose packet id is "all_chat_group" are handled; all others are
        // ignored.
        if (data instanceof IQ) {
            IQ iq = (IQ) data;
            String packetId = iq.getPacketID();
            if (iq.getType() == IQ.Type.RESULT) {
                if ("all_chat_group".equals(packetId)) {
                    CMPLog.i(UCGroupActivity.TAG, "queryGroupInfo_get.xml=" + iq.toXML());
                    GroupInfoListData groupInfoListData = DomXMLReader.getAllGroupList(iq.toXML());
                    if (groupInfoListData != null) {
                        Map<String, String> extendMap = groupInfoListData.getExtendMap();
                        if (extendMap != null) {
                            try {
                                // Paging check. Example: with total "30" and current "20", 30 >
                                // 20, so the page is merged and held; a later page with total 30
                                // and current 30 is merged and then sent. A missing or non-numeric
                                // value throws NumberFormatException, which is caught below, and
                                // that page is dropped.
                                if (Integer.valueOf(extendMap.get("total")) > Integer.valueOf(extendMap.get("current"))) {
                                    if (allListData == null) {
                                        allListData = groupInfoListData;
                                    }
                                    else {
                                        allListData.getResultList().addAll(groupInfoListData.getResultList());
                                    }
                                }
                                else {
                                    if (allListData == null) {
                                        allListData = groupInfoListData;
                                    }
                                    else {
                                        allListData.getResultList().addAll(groupInfoListData.getResultList());
                                    }
                                    if (allListData.getResultList() != null) {
                                        Message msg = handler.obtainMessage();
                                        Bundle bundle = msg.getData();
                                        // Splits the merged groups by type string: "2" goes to
                                        // system, "3" to project, "4" to communicate. These
                                        // strings are also the bundle keys the handler reads.
                                        ArrayList<GroupInfo> systemList = filterGroupInfoListByType(
                                                allListData.getResultList(), "2");
                                        ArrayList<GroupInfo> projectList = filterGroupInfoListByType(
                                                allListData.getResultList(), "3");
                                        ArrayList<GroupInfo> communicateList = filterGroupInfoListByType(
                                                allListData.getResultList(), "4");
                                        bundle.putParcelableArrayList("2", systemList);
                                        bundle.putParcelableArrayList("3", projectList);
                                        bundle.putParcelableArrayList("4", communicateList);
                                        // Copies every extend entry as a string, so the handler
                                        // can read "total" and "current".
                                        for (Entry<String, String> entry : extendMap.entrySet()) {
                                            bundle.putString(entry.getKey(), entry.getValue());
                                        }
                                        // Clears the merged data so the next query starts
                                        // collecting from an empty state.
                                        allListData = null;
                                        msg.setData(bundle);
                                        msg.what = ALL_GROUP_LIST;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            // With no extend map there is no paging information, so this single
                            // response is sent at once without merging, and the handler's total
                            // and current stay null.
                            Message msg = handler.obtainMessage();
                            Bundle bundle = msg.getData();
                            ArrayList<GroupInfo> systemList = filterGroupInfoListByType(groupInfoListData.getResultList(),
                                    "2");
                            ArrayList<GroupInfo> projectList = filterGroupInfoListByType(
                                    groupInfoListData.getResultList(), "3");
                            ArrayList<GroupInfo> communicateList = filterGroupInfoListByType(
                                    groupInfoListData.getResultList(), "4");
                            bundle.putParcelableArrayList("2", systemList);
                            bundle.putParcelableArrayList("3", projectList);
                            bundle.putParcelableArrayList("4", communicateList);
                            Map<String, String> otherExtendMap = groupInfoListData.getExtendMap();
                            if (otherExtendMap != null) {
                                for (Entry<String, String> entry : otherExtendMap.entrySet()) {
                                    bundle.putString(entry.getKey(), entry.getValue());
                                }
                            }
                            msg.setData(bundle);
                            msg.what = ALL_GROUP_LIST;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of adds fixes the pager positions at 0 communicate, 1 system, 2 project, which
     * match the page indices used elsewhere.
     */
    private List<View> getGroupInfoViewList () {// 初始化ViewList

        MOrgMember member = app.getCurrMember();

        vfCommunicate = new UCGroupViewFlipper(activity);
        vfCommunicate.open(myJid, member);
        viewList.add(vfCommunicate);

        vfSystem = new UCGroupViewFlipper(activity);
        vfSystem.open(myJid, member);
        viewList.add(vfSystem);

        vfProject = new UCGroupViewFlipper(activity);
        vfProject.open(myJid, member);
        viewList.add(vfProject);

        return viewList;
    }

    public void initDisplayedPage () {// 初始化ViewFlipper第一页的显示
        // The query is sent before the page is shown, so the flipper first shows the just-cleared
        // lists and the handler fills them in later.
        queryAllGroupList();
        // viewList.get(0) is vfCommunicate, so this shows page 0. showAdapterView must have built
        // viewList first, or get(0) throws IndexOutOfBoundsException.
        setDisplayedPage(getSelectIndex(viewList.get(0)));
    }

    public void reFreshInitDisplayedPage () { // 刷新当前页面
        queryAllGroupList();
        // Because pager positions equal page indices, this shows the current page again with its
        // emptied list.
        setDisplayedPage(getSelectIndex(viewList.get(currentPageIndex)));
    }

    public void setCurrentPageIndex (int currentPageIndex) {
        // Only records the index and does not redraw. It decides which flipper the handler updates
        // next.
        this.currentPageIndex = currentPageIndex;
    }

    public void setDisplayedPage (int pageIndex) {// 设置显示的View（第pageIndex个）
        currentPageIndex = pageIndex;

        // Turns the page index into a pager position through its view; given the add order, the
        // two numbers are the same.
        viewPager.setCurrentItem(viewList.indexOf(getSelectedModel(pageIndex)), false);

        switch (pageIndex) {
            case 0 :
                if (vfCommunicate != null) {
                    // Passes pageIndex as the flipper's level, and the flipper replaces its rows
                    // with the cached list.
                    vfCommunicate.setVFDisplayedChild(pageIndex, groupCommunicateList);
                }
                break;
            case 1 :
                if (vfSystem != null) {
                    vfSystem.setVFDisplayedChild(pageIndex, groupSystemList);
                }
                break;
            case 2 :
                if (vfProject != null) {
                    vfProject.setVFDisplayedChild(pageIndex, groupProjectList);
                }
                break;
        }
    }

    /**
     * Keeps groups whose type equals the given string exactly. A null or empty input gives a new
     * empty list. Example: types "2", "4", "2" filtered by "2" give the first and third groups.
     */
    private ArrayList<GroupInfo> filterGroupInfoListByType (ArrayList<GroupInfo> groupInfoList, String type) {
        ArrayList<GroupInfo> resultList = new ArrayList<GroupInfo>();
        if (groupInfoList != null && !groupInfoList.isEmpty()) {
            for (GroupInfo groupInfo : groupInfoList) {
                if (type.equals(groupInfo.getGroupType())) {
                    resultList.add(groupInfo);
                }
            }
        }
        return resultList;
    }

    /**
     * Maps 0, 1 and 2 to the communicate, system and project flippers; any other index, or a
     * flipper not yet built, gives null.
     */
    private View getSelectedModel (int pageIndex) {
        View v = null;
        switch (pageIndex) {
            case 0 :
                v = vfCommunicate;
                break;
            case 1 :
                v = vfSystem;
                break;
            case 2 :
                v = vfProject;
                break;
        }
        return v;
    }

    /**
     * Inverse of getSelectedModel. An unknown view gives 0, and so does null while the flippers
     * are still unbuilt.
     */
    private int getSelectIndex (View v) {
        int index = 0;
        if (v == vfCommunicate) {
            index = 0;
        }
        else if (v == vfSystem) {
            index = 1;
        }
        else if (v == vfProject) {
            index = 2;
        }
        return index;
    }
}
