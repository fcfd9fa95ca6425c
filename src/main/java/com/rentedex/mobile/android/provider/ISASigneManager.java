package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.form.RentedexFormSignature;

import java.util.List;

/**
 * formId is a long but formDataId is a String, and getFormSignature returns the signature data as
 * a String rather than an entity.
 */
public interface ISASigneManager {

	
	/**
	 * <p>
	 * 描述: 获取指定表单签章数据
	 * </p>
	 * 
	 * @param token
	 * @param formId
	 *            表单id
	 * @param formDataId
	 * 			     表单数据id
	 * @throws OAInterfaceException
	 */
	public String getFormSignature(String token, long formId,
			String formDataId)throws OAInterfaceException;

	/**
	 * <p>
	 * 描述: 获取签章列表
	 * </p>
	 * 
	 * @param token
	 * @return List<RentedexFormSignature>
	 * @throws OAInterfaceException
	 */
	public List<RentedexFormSignature> getFormSignatureList(String token)throws OAInterfaceException;
}
