/*
 * Checks a user-entered server address by fetching the server profile over HTTP or HTTPS. On
 * success it records the server identifier, flags a server change, saves the connection settings
 * and clears the cached connection. Stored connections are read back through the same
 * SettingDatabase.
 */
package com.rentedex.mobile.android.biz.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.HttpRequestExecutor;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.product.MMOneProfileManager;
import com.rentedex.mobile.android.provider.product.impl.MMOneProfileManagerImpl;
import com.rentedex.mobile.android.provider_local.setting.data.SettingDatabase;
import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;

import java.util.List;

public class SettingBiz{
	
	/**
	 * 设置连接信息保存到数据库,提供提供信息给公共库
	 * @param input
	 * @param baseactivity
	 * @return
	 */
	public boolean setConnectionInfo(MConnectionInfo input, BaseActivity baseactivity) throws M1Exception {
		CMPLog.i("cba", "开始执行 网络请求 ====================");
		M1ApplicationContext mApplicationContext =  (M1ApplicationContext) baseactivity.getApplication();        
        
		String bizUrl;
		int cv;
		// cv records the chosen protocol, 2 for HTTPS and 1 for HTTP, so it can be compared with
		// the connect type the server reports.
		if(input.getConnectType() == 1){//说明设置为是连接https的
			bizUrl = baseactivity.getResources().getString(R.string.url_safa); // 新的url
			cv = 2;
		}else{// 说明设置连接的是http
			bizUrl = baseactivity.getResources().getString(R.string.url_un); // 新的url
			cv = 1;
		}

		// The chosen string resource is a format template filled with host and then port.
		bizUrl = String.format(bizUrl, input.getUrl(), input.getPort());// 组装成新的返回地址
		
		CMPLog.i(bizUrl);// 打印出url地址
		
		//1.调用服务器连接测试方法
		HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(bizUrl); // 和服务器进行连接
		MMOneProfileManager  settingProvider = new MMOneProfileManagerImpl(httpRequestExecutor);
		//2.获取服务器版本信息
		MMOneProfile m = settingProvider.getOAProfile();
	
		boolean boo = false;
		
		// A null profile skips all saving, and the method returns false.
		if (m != null) {
			SharedPreferences spref = baseactivity.getSharedPreferences("ServerId", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spref.edit();
			CMPLog.i("ff", "服务器表示="+m.getServerIdentifier());
			editor.putString("server_id", m.getServerIdentifier());
			// commit writes synchronously. These preferences are written before the protocol check
			// below, so they remain even when that check throws.
			editor.commit();//保存服务器标识
			
			SharedPreferences spref2 = baseactivity.getSharedPreferences("ChangeServer", Context.MODE_PRIVATE);
			spref2.edit().putBoolean("changeDb", true).commit();//保存连接信息有变化
			
			//3.检查结果
			boolean limit = true;
			// A server type of 0 accepts either protocol; any other value must equal cv. For
			// example, choosing HTTPS (cv 2) against a server that reports 1 throws error 10001.
			if(m.getConnectType() == 0 || cv == m.getConnectType()) {// 0 表示http和https都支持
				limit = false;
			}
	
			if (limit) {
				throw new M1Exception(10001, baseactivity.getString(R.string.Login_set_Server_Limit),baseactivity.getString(R.string.Login_set_Server_Limit));
			}
			
			//设置连接标记
			input.setServiceMarkValue(m.getServerVersion());// 给参数赋值
			input.setExpandFild4(m.getProFileType() + "");// 给参数赋值
			
			//连接正确，保存连接信息。
			SettingDatabase settingDatabase = new SettingDatabase(baseactivity);
			// Runs only once the protocol check has passed, so a rejected server never reaches the
			// settings database.
			settingDatabase.setConnectionInfo(input);
			boo = true;
			/**
			 * 清空连接缓存
			 */
			mApplicationContext.clearConnectionInfo();
		}
		return boo;
	}

	/**
	 * Reads the stored connection records from SettingDatabase without making any network call.
	 */
	public List<MConnectionInfo> getConnectionInfo(Context baseactivity) throws M1Exception {
		CMPLog.i("cba", "开始执行 数据请求");
		SettingDatabase settingDatabase = new SettingDatabase(baseactivity);
		return settingDatabase.selectConnectionInfo();
	}
}
