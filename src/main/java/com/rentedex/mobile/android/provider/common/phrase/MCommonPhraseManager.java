package com.rentedex.mobile.android.provider.common.phrase;

import com.rentedex.apps.m1.common.vo.MCommonPhrase;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 常用语。
 */
public interface MCommonPhraseManager {

    /**
     * 获取当前用户的常用语
     */
    public MList<MCommonPhrase> getCommonPhraseList() throws M1Exception;
}
