/*
 * Callbacks for a download's lifecycle: start, progress updates, then finished with a path, an
 * M1Exception error, or abort.
 */
package com.rentedex.m1.base.connection.listener;

import com.rentedex.m1.base.error.M1Exception;

public interface IDownLoadListener {
    public void onStart();

    public void onFinished(String path);

    public void OnError(M1Exception error);

    public void onProgress(int progress);

    public void onAbort();
}
