/*
 * Submits supplement info and comments through an MOpinionManager and returns the MBoolean it
 * gives back. Each method casts the activity's Application to M1ApplicationContext, builds a
 * request executor from it, and wraps that executor in a new MOpinionManagerImpl, so no state is
 * held between calls.
 */
package com.rentedex.mobile.android.biz.common.opinion;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MSupplementInfoParameter;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.opinion.MOpinionManager;
import com.rentedex.mobile.android.provider.common.opinion.impl.MOpinionManagerImpl;

public class OpinionBiz {
    public MBoolean addSupplementInfo(MSupplementInfoParameter supplementInfoParameter,BaseActivity activity) throws M1Exception {
        // The cast throws ClassCastException if the application is not an M1ApplicationContext.
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MOpinionManager opinionProvider = new MOpinionManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return opinionProvider.addSupplementInfo(supplementInfoParameter);
    }

    public MBoolean addComment(MCommentParameter commentParameter,BaseActivity activity) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MOpinionManager opinionProvider = new MOpinionManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // The comment parameter object is passed as given, and any M1Exception from the manager
        // propagates unchanged.
        return opinionProvider.addComment(commentParameter);
    }
}
