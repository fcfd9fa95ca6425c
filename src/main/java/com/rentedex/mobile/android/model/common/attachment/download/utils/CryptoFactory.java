/*
 * Hands callers an ICryptoInterface by constructing a FacebookCryptoImp; if construction throws,
 * the exception is logged and null returned, so callers must check for null.
 */
package com.rentedex.mobile.android.model.common.attachment.download.utils;

import android.content.Context;

import com.rentedex.cmp.utils.log.CMPLog;

/**
 * 
 * @ClassName: CryptoFactory 
 * @Description: 
 * 加密算法封装---静态工厂模式
 */
public class CryptoFactory {


	public static ICryptoInterface getCryto(Context context){


		ICryptoInterface cryptoIn = null;

		//使用facebook加密,初始化失败时返回null
		try{
			cryptoIn = new FacebookCryptoImp();

		}catch(Exception ex){
			ex.printStackTrace();
			CMPLog.i("tag", ex.toString());
		}


		return cryptoIn;
	}
}
