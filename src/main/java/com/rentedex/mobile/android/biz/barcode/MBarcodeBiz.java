/*
 * Sends a scanned QR or barcode string to the server for decoding. It uses an HTTP-backed barcode
 * manager built fresh from the activity's application on every call, and any M1Exception from the
 * request reaches the caller unchanged.
 */
package com.rentedex.mobile.android.biz.barcode;

import com.rentedex.apps.m1.barcode.vo.MBarcodeResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.barcode.MBarcodeManager;
import com.rentedex.mobile.android.provider.barcode.impl.MBarcodeManagerImpl;

public class MBarcodeBiz {

    /**
     * 解码二维码或条形码
     * 
     * @param activity
     * @param codeString
     * @return
     * @throws M1Exception
     */
    public MBarcodeResult decodeUrl(BaseActivity activity, String codeString) throws M1Exception {

        // Requires the activity's application to be an M1ApplicationContext, otherwise the cast
        // throws.
        M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MBarcodeManager barcodeManager = new MBarcodeManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return barcodeManager.decodeUrl(codeString);
    }
}
