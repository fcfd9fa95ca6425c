/*
 * Declares what a host must give components and their managers: an HTTP session handler, a thread
 * pool, the current Activity and lookup of the manager for a request. It also declares hooks
 * called around command execution, a typed message channel, and the starting and routing of
 * activity results to a component.
 */
package com.rentedex.cmp.component;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.m1.base.connection.IHttpSessionHandler;

import java.util.concurrent.ExecutorService;

/**
 * 调管理类需要实现的接口
 */
public interface IComponentInterface {
    public IHttpSessionHandler getHandlerSession();
    public ExecutorService getThreadPool();
    public Activity getActivity();

    /**
     * 查找组件管理类
     * @param requestEntity
     */
    public IComponentManager getComponent(RequestEntity requestEntity);

    public void onExecCmdBefore();

    public void onExecCmdAfterward();
    
    /**
     * Generic message hook keyed by a type string; the returned object is whatever the host
     * chooses to give back for that type.
     */
    public Object onMessage(String type, Object arg);
    /**
     * 启动activity
     * @param component 组件
     * @param intent activity参数
     * @param requestCode 请求码
     */
    public void startActivityForResult(IComponent component, Intent intent, int requestCode);

    /**
     * 设置activity回调函数
     * @param component
     */
    public void setActivityResultCallback(IComponent component);

}
