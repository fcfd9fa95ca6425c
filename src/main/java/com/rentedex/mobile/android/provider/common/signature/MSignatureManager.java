package com.rentedex.mobile.android.provider.common.signature;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 金格签章。
 */
public interface MSignatureManager {

    /**
     * 获取签章列表，paramStr 原样发送
     */
    public MList<MJINGESignature> getJINGESignatureList(String paramStr) throws M1Exception;

    /**
     * 保存签章及其历史
     */
    public MBoolean transSaveSignatureAndHistory(String paramStr) throws M1Exception;
}
