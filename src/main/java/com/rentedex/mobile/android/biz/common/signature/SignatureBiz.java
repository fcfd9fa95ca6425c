/*
 * Lists signatures and saves a signature with its history through an MSignatureManager. Each call
 * builds a new MSignatureManagerImpl on a request executor made from the activity's application.
 * Both methods take a single paramStr.
 */
package com.rentedex.mobile.android.biz.common.signature;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.signature.MJINGESignature;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.common.signature.MSignatureManager;
import com.rentedex.mobile.android.provider.common.signature.impl.MSignatureManagerImpl;

public class SignatureBiz {

    public MList<MJINGESignature> getJINGESignatureList(String paramStr,BaseActivity baseActivity) throws M1Exception{
        M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MSignatureManager signatureManager = new MSignatureManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // paramStr is neither parsed nor checked here, so only the manager fixes its format. A
        // null or empty value goes through unchanged.
        return signatureManager.getJINGESignatureList(paramStr);
    }
    
    public MBoolean transSaveSignatureAndHistory(String paramStr,BaseActivity baseActivity) throws M1Exception{
    	M1ApplicationContext app=(M1ApplicationContext)baseActivity.getApplication();
        MSignatureManager signatureManager = new MSignatureManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        // An M1Exception from the save propagates, and the MBoolean result is returned without
        // being inspected.
        return signatureManager.transSaveSignatureAndHistory(paramStr);
    }
}
