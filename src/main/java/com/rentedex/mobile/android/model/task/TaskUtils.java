/*
 * Loads a task's detail by ID in the background behind a wait dialog, then opens TaskShowActivity
 * in edit or detail mode depending on the rights list and the server version. The detail goes
 * along as JSON together with the task ID. The activity passed in must be a BaseActivity, since
 * the request runs through its execute_asy.
 */
package com.rentedex.mobile.android.model.task;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.apps.m1.task.vo.MTaskDetail;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskUtils {
    public static void judgeTaskRight(final long taskId, final Activity activity){
        final WaitDialog dialog = new WaitDialog(activity);
        dialog.show();
        Map<String,String> paraMap = new HashMap<String,String>();
        // The ID travels as a decimal string, for example 42 becomes "42".
        paraMap.put("taskId",taskId+"");
        Object[] params = new Object[]{paraMap,activity};
        // Resolved through MultiVersionController and called with the parameter map and the
        // activity, in that order.
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class, "getMTaskDetailById", null);
        ((BaseActivity) activity).execute_asy(methodInfo, params, new BizExecuteListener<MTaskDetail>(activity.getApplicationContext()){
            @Override
            public void sucess(MTaskDetail result) {
                // A null result opens nothing; the dialog is still dismissed below.
                if(result!=null){
                    List<Integer> rightList = result.getRight();
                    Intent taslIntent = new Intent(activity,TaskShowActivity.class);
                    try {

                        // If serialization fails, the intent carries no detail JSON.
                        String detailStr = JSONUtil.writeEntityToJSONString(result);
                        taslIntent.putExtra( TaskShowActivity.C_sTaskShowActivity_DetailStr,detailStr);
                    } catch (M1Exception e) {
                        e.printStackTrace();
                    }
                    // Example: rights [5] on server 5.6.1 give edit; [1, 6] on 5.6.0 give detail,
                    // since 5.6.0 is not above itself; [1] on 5.6.0 sets no type, so
                    // TaskShowActivity adds no fragment. A null list means detail.
                    if(rightList!=null){
                        // 权限1或5且服务器版本高于5.6.0时进入修改界面，否则有权限6时进入显示界面
                        if((rightList.contains(1)||rightList.contains(5))&& HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0")>0)
                            taslIntent.putExtra(TaskShowActivity.C_sTaskShowActivity_Type, TaskShowActivity.C_iTaskShowActivity_Type_Edit);
                        else if(rightList.contains(6)){
                            taslIntent.putExtra(TaskShowActivity.C_sTaskShowActivity_Type, TaskShowActivity.C_iTaskShowActivity_Type_Info);
                        }
                    }else{
                        taslIntent.putExtra(TaskShowActivity.C_sTaskShowActivity_Type, TaskShowActivity.C_iTaskShowActivity_Type_Info);
                    }
                    taslIntent.putExtra(TaskShowActivity.C_sTaskShowActivity_TaskId, taskId);
                    activity.startActivity(taslIntent);
                }
                dialog.dismiss();
            }

            @Override
            public void error(M1Exception e) {
                super.error(e);
                // The dialog is closed on error just as on success, so it does not stay up after a
                // failed request.
                dialog.dismiss();
            }
        });
    }
}
