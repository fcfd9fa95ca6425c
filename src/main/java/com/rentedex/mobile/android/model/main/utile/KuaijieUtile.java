/*
 * Maps a numeric shortcut id to the screen it opens and starts that screen from the given
 * activity. Most list entries first set the static KuaijieMenu.KuaijieFlag to true. They then pass
 * an extra that picks which tab or state the list opens on. The scan entry is started for a
 * result, so the calling activity gets the outcome in its own onActivityResult. An id with no
 * matching case starts nothing.
 */
package com.rentedex.mobile.android.model.main.utile;

import android.content.Intent;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarNewActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KContactActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KEdocListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KFlowListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KMettingListActivity;
import com.rentedex.mobile.android.model.common.menu.activity.KUCActivity;
import com.rentedex.mobile.android.model.common.menu.view.KuaijieMenu;
import com.rentedex.mobile.android.model.flow.FlowNewActivity;
import com.rentedex.mobile.android.model.lbs.LBSSignInLocActivity;
import com.zxing.activity.CaptureActivity2;

public class KuaijieUtile {
    /**
     * The cases are not in numeric order. Ids 100 to 103 all open the same flow list and differ
     * only in initLoadList: 100 gives 1, 101 gives 2, 102 gives 3 and 103 gives 4. An unmatched id
     * starts nothing and leaves KuaijieFlag unchanged.
     */
    public static void redirectByKuaijie(int infoType, BaseActivity activity) {
        switch(infoType) {
            //协同列表
            case 102:
                // The shared static flag is set before startActivity, so it is already true when
                // the started list screen runs. Nothing in this method sets it back to false.
                KuaijieMenu.KuaijieFlag = true;
                Intent inColPending = new Intent(activity, KFlowListActivity.class);
                inColPending.putExtra("initLoadList", 3);
                activity.startActivity(inColPending);
                break;
            //协同列表
            case 103:
                KuaijieMenu.KuaijieFlag = true;
                Intent inColDone = new Intent(activity, KFlowListActivity.class);
                inColDone.putExtra("initLoadList", 4);
                activity.startActivity(inColDone);
                break;
            //协同列表
            case 100:
                KuaijieMenu.KuaijieFlag = true;
                Intent inColWSend = new Intent(activity, KFlowListActivity.class);
                inColWSend.putExtra("initLoadList", 1);
                activity.startActivity(inColWSend);
                break;
            //协同列表
            case 101:
                KuaijieMenu.KuaijieFlag = true;
                Intent inColSend = new Intent(activity, KFlowListActivity.class);
                inColSend.putExtra("initLoadList", 2);
                activity.startActivity(inColSend);
                break;
            //新建协同
            case 104:
                // Creating a new flow does not set KuaijieFlag and passes type 1 instead of a list
                // selector.
                Intent inCol = new Intent(activity, FlowNewActivity.class);
                inCol.putExtra("type", 1);
                activity.startActivity(inCol);
                break;
            // 公文-待发
            case 105:
                KuaijieMenu.KuaijieFlag = true;
                Intent inEdocSend = new Intent(activity, KEdocListActivity.class);
                // stateID carries a view id resource (R.id), not a plain number. Ids 105, 106, 2
                // and 107 each preselect a different list state by that view's id.
                inEdocSend.putExtra("stateID", R.id.tv_edoclist_send);
                activity.startActivity(inEdocSend);
                break;
            // 公文-签收
            case 106:
                KuaijieMenu.KuaijieFlag = true;
                Intent inEdocRec = new Intent(activity, KEdocListActivity.class);
                inEdocRec.putExtra("stateID", R.id.tv_edoclist_rec);
                activity.startActivity(inEdocRec);
                break;
            // 公文-公文待办
            case 2:
                KuaijieMenu.KuaijieFlag = true;
                Intent inEdoc = new Intent(activity, KEdocListActivity.class);
                inEdoc.putExtra("stateID", R.id.tv_edoclist_allwaittodo);
                activity.startActivity(inEdoc);
                break;
            //公文列表
            case 107:
                KuaijieMenu.KuaijieFlag = true;
                Intent inEdocDoc = new Intent(activity, KEdocListActivity.class);
                inEdocDoc.putExtra("stateID", R.id.tv_edoclist_sign);
                activity.startActivity(inEdocDoc);
                break;
            // 扫一扫
            case -110:
                // This scan entry is the only case reached with a negative id, -110.
                Intent openCameraIntent = new Intent(activity,CaptureActivity2.class);
                // Request code 110 sends the scan result back to the passed activity's
                // onActivityResult, so that activity must handle code 110.
                activity.startActivityForResult(openCameraIntent, 110);
                break;
            //待开待办
            case 119://从快捷入口查看待开会议
                KuaijieMenu.KuaijieFlag = true;
                Intent inMettingP = new Intent(activity, KMettingListActivity.class);
                // Meeting ids 119 and 120 open the same list and differ only in tabShow, 0 or 1.
                inMettingP.putExtra("tabShow", 0);
                activity.startActivity(inMettingP);
                break;
            //已议列表
            case 120://从快捷入口查看已开会议
                KuaijieMenu.KuaijieFlag = true;
                Intent inMettingD = new Intent(activity, KMettingListActivity.class);
                inMettingD.putExtra("tabShow", 1);
                activity.startActivity(inMettingD);
                break;
            //联系人
            case 7:
                // Contacts, instant messaging, calendar and sign-in all start with no extras and
                // leave KuaijieFlag as it is.
                Intent inContact = new Intent(activity, KContactActivity.class);
                activity.startActivity(inContact);
                break;
            //即时通讯
            case 5:
                Intent inIm = new Intent(activity, KUCActivity.class);
                activity.startActivity(inIm);
                break;
            //日程
            case 12:
                Intent inCal = new Intent(activity, ShowCalendarNewActivity.class);
                activity.startActivity(inCal);
                break;
            //签到
            case 15:
                Intent inPosition = new Intent(activity, LBSSignInLocActivity.class);
                activity.startActivity(inPosition);
                break;

        }
    }
}
