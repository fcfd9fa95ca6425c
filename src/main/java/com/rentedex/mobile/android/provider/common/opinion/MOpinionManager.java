package com.rentedex.mobile.android.provider.common.opinion;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MSupplementInfoParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 意见：补充意见与回复。
 */
public interface MOpinionManager {

    /**
     * 补充意见
     */
    public MBoolean addSupplementInfo(MSupplementInfoParameter supplementInfoParameter) throws M1Exception;

    /**
     * 回复意见
     */
    public MBoolean addComment(MCommentParameter commentParameter) throws M1Exception;
}
