/*
 * Adds an error channel to AsyncTask. pulicError may be called from any thread, usually inside
 * doInBackground. It wraps the task and exception in a message for one static handler, which calls
 * onError on that handler's thread. Subclasses override onError, whose default does nothing.
 */
package com.rentedex.m1.base.handler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.rentedex.m1.base.error.M1Exception;

/**
 * AsyncTask 扩展 错误处理
 */
public abstract class MAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final int MESSAGE_POST_ERROR = 0x4;
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so
     * onError runs on the main thread only if that thread loads it first.
     */
    private static final InternalHandler sHandler = new InternalHandler();
    /**
     * 扩展错误数据
     */
    private static class MAsyncTaskResult<Data> {
        final MAsyncTask<?, ?, ?> mTask;
        final Data[] mData;

        MAsyncTaskResult(MAsyncTask<?, ?, ?> task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    private static class InternalHandler extends Handler {
        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            MAsyncTaskResult result = (MAsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_ERROR:
                    // Only the error message type is handled; the first data element is cast to
                    // M1Exception.
                    result.mTask.onError((M1Exception) result.mData[0]);
                    break;
            }
        }
    }
    /**
     * 错误处理
     *
     */
    public void pulicError(M1Exception result) {
        sHandler.obtainMessage(MESSAGE_POST_ERROR,
                new MAsyncTaskResult<M1Exception>(this, result)).sendToTarget();
    }

    /**
     * 错误回调 主线程调用
     * @param result
     */
    public void onError(M1Exception result) {

    }
}
