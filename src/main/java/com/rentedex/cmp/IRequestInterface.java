package com.rentedex.cmp;

import com.rentedex.cmp.entity.communications.RequestEntity;

/**
 * Intreface请求
 */
public interface IRequestInterface {
    /**
     * 异步请求，通过回调返回数据
     * 
     * @param requestEntity
     * @param callBackInterface
     */
    void request(RequestEntity requestEntity, IRequestCallBackInterface callBackInterface);
    /**
     * 本地请求，直接返回数据
     * @param requestEntity
     * @return
     */
    String request(RequestEntity requestEntity);
    
}
