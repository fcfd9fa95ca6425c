/*
 * Callbacks for an upload's lifecycle; unlike the download listener, completion hands back a file
 * id string instead of a path.
 */
package com.rentedex.m1.base.connection.listener;

import com.rentedex.m1.base.error.M1Exception;

public interface IUpLoadListener {
    public void OnError(M1Exception error);

    public void onStart();

    public void onFinished(String fileId);

    public void onProgress(int progress);

    public void onAbort();
}
