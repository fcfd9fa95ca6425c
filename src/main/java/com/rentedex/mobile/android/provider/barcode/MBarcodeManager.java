/*
 * Declares the barcode operations the client can request: decoding a URL string or a parameter
 * map, fetching a barcode attachment or barcode parameters, and deleting a barcode by refresh id
 * and sub id. Each can throw M1Exception.
 */
package com.rentedex.mobile.android.provider.barcode;

import com.rentedex.apps.m1.barcode.vo.MBarcodeResult;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

public interface MBarcodeManager
{
	public MBarcodeResult decodeUrl(String barcodeStr) throws M1Exception;

	public MBarcodeResult getBarCodeAttachment(Map<String, Object> parameterMap) throws M1Exception;

	public MBoolean deleteBarCode(String refreshId, String refreshSubId) throws M1Exception;

	public Map<String, Object> getBarcodeParams(Map<String, Object> params) throws M1Exception;

	public Map<String, Object> decodeBarCode(Map<String, Object> params) throws M1Exception;
}
