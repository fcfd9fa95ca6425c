/*
 * Base fragment that hooks into a hosting BaseActivity. On attach it becomes the activity's
 * asyRequestListener, collects every task execute_asy starts while it holds that role, and cancels
 * them in onDestroyView. On detach it hands the role back to the listener it replaced, if it still
 * holds it. Launches and refresh requests go through the activity, so that activity's request-code
 * and result-code handling applies.
 */
package com.rentedex.mobile.android.model.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.mobile.android.model.base.listener.IAsyRequestListener;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements IAsyRequestListener {

    protected BaseActivity baseActivity;

    public static final String C_sNotifacMainKey_LoginFragment = "LoginFragment";
    public static final String C_sNotifacMainKey_LoadFragment = "LoadFragment";
    public static final String C_sNotifacMainKey_SettingFragment = "SettingFragment";

    protected BaseNotifaMainActivityInterface notifaInterface = null;

    /**
     * Cancelled tasks stay in the list; nothing here clears it.
     */
    List<MAsyncTask> listTast = null;

    /** The listener this fragment replaced on attach; given back when it detaches. */
    private IAsyRequestListener replacedAsyRequestListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a BaseActivity makes the attach fail with a ClassCastException.
            baseActivity = (BaseActivity) activity;

            // Replaces any listener set by a fragment attached earlier to the same activity, until
            // this one detaches.
            replacedAsyRequestListener = baseActivity.asyRequestListener;
            baseActivity.setOnAsyRequestListener(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement BaseActivity");
        }
    }

    public void setNotifaInterfacer(
            BaseNotifaMainActivityInterface notifaInterface) {
        this.notifaInterface = notifaInterface;
    }

    /**
     * 关闭当前Fragment
     */
    public void closeCurrentFragment() {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 发送广播
     * 
     * @param content
     */
    public void sendNotifacationBroad(String content) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.rentedex.mobile.notifacation");
            intent.putExtra(
                    NotifacationBroadReciever.C_sNotifacationBroad_Content,
                    content);
            getActivity().sendBroadcast(intent);
        }

    }

    @Override
    public <T> void exquestAsyRequest(MAsyncTask<Void, Integer, T> task) {
        if (listTast == null) {
            listTast = new ArrayList<MAsyncTask>();
        }
        listTast.add(task);
        CMPLog.i("执行请求......." + task.toString());
    }

    @Override
    public void onDestroyView() {

        // Each task not yet cancelled is cancelled with interruption before the view goes, so its
        // callbacks stop once the task reports cancelled.
        if (listTast != null) {
            for (MAsyncTask task : listTast) {
                if (!task.isCancelled()) {
                    task.cancel(true);
                    CMPLog.i("放弃请求......." + task.toString());
                }
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Restores the earlier listener only if no later fragment has taken the role, so detaching
        // out of order leaves the newer fragment in place.
        if (baseActivity != null && baseActivity.asyRequestListener == this) {
            baseActivity.setOnAsyRequestListener(replacedAsyRequestListener);
        }
        super.onDetach();
    }

    /**
     * 设置前一个页面是否刷新
     * 
     */
    public void refreshPrevActivity(boolean isRefreshPrev) {
        if (baseActivity != null) {
            baseActivity.refreshPrePage(isRefreshPrev);
        }
    }

    @Override
    public void startActivity(Intent intent) {

        // Without an attached activity the launch is dropped; otherwise it goes through
        // BaseActivity.startActivity and its toLoad and request-code rules.
        if (baseActivity != null) {
            baseActivity.startActivity(intent);
        }

    }

    /**
     * 返回刷新
     * 
     * @param requestCode
     */
    public void resultRefesh(int requestCode) {

    }

}
