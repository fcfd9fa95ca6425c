/*
 * Base AsyncTask that logs a start line carrying the task name before the background work runs,
 * and an end line once the result reaches onPostExecute.
 */
package com.rentedex.cmp.utils.aysnctask;

import android.os.AsyncTask;

import com.rentedex.cmp.utils.log.CMPLog;

/**
 * 公用AsyncTask
 */
public abstract class AsyncTaskForCMP<Params,Progress,Result> extends AsyncTask<Params,Progress,Result> {

    /**
     * 添加这个任务的名字，方便调试
     */
    private String taskName;

    public AsyncTaskForCMP(String taskName){
        this.taskName = taskName;
    }

    /**
     * Declared final so the start log always wraps the work; subclasses put their background work
     * in doInBackgroundCMP instead.
     */
    final protected Result doInBackground(Params... params) {
        CMPLog.i("开始执行 CmpTask"+((taskName != null) ? taskName : "")+toString());
        return doInBackgroundCMP(params);
    }

    protected abstract Result doInBackgroundCMP(Params... params);
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        CMPLog.i("结束cmpTask"+((taskName != null) ? taskName : "")+toString());
    }
}
