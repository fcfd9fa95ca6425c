/*
 * Serves as the app-wide source of server addresses and session values. The enabled server
 * configuration yields a base address, which is extended into a service address and then into
 * business and attachment addresses; each is cached in a field until clearURL resets all four.
 * Token, rights and version values are read from SessionProfilePreference on every call, so they
 * follow the current login without caching. It also plays short sounds and forwards system
 * low-memory events to listeners held by weak references.
 */
package com.rentedex.mobile.android;

import android.app.Application;
import android.media.MediaPlayer;

import com.rentedex.mobile.android.connection.entity.RentedexServerConfiguration;
import com.rentedex.mobile.android.service.SAServerConfigurationService;
import com.rentedex.mobile.android.setting.data.SessionProfilePreference;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 旧版本（SA）的 Application：服务器地址来自服务器设置（servicsetting.db 中启用的一条），
 * 登录信息来自 SessionProfilePreference
 */
public class RentedexApplication extends Application {

	/**
	 * 内存不足时的监听
	 */
	public interface OnLowMemoryListener {
		public void onLowMemoryReceived();
	}

	private static final String C_sServiceProcess_Common = "?serviceProcess=A6A8_Common";
	private static final String C_sServiceProcess_File = "?serviceProcess=A6A8_File";

	/** 会话权限中"是否优化提交"的名称 **/
	private static final String C_sRightName_Optimization = "2";

	/**
	 * These addresses are filled lazily by their getters, and null means not built yet. A null
	 * result is never cached, so a later call retries once a configuration exists.
	 */
	private String baseURL;
	private String url;
	private String bizURL;
	private String attURL;

	/**
	 * Weak references let a listener be collected even while it is registered. All access to the
	 * list is synchronized on the list itself.
	 */
	private final List<WeakReference<OnLowMemoryListener>> lowMemoryListeners = new ArrayList<WeakReference<OnLowMemoryListener>>();

	/**
	 * 当前启用的服务器配置，没有时返回 null
	 */
	public RentedexServerConfiguration getConfiguration() {
		return SAServerConfigurationService.getInstance(this).getServerInfo();
	}

	/**
	 * 协议 + 主机 + 端口，如 http://host:port
	 */
	public String getBaseURL() {
		if (baseURL == null) {
			RentedexServerConfiguration config = getConfiguration();
			if (config == null) {
				return null;
			}
			String scheme;
			// The secure connect type picks the https scheme string, and every other type falls
			// back to http. For host h and port 8080 the result is the scheme followed by h:8080.
			if (config.getConnectType() == RentedexServerConfiguration.C_iConnectType_Safa) {
				scheme = getString(R.string.connection_type_https);
			} else {
				scheme = getString(R.string.connection_type_http);
			}
			baseURL = scheme + config.getUrl() + ":" + config.getPort();
		}
		return baseURL;
	}

	/**
	 * 服务地址（不带参数）
	 */
	public String getURL() {
		if (url == null) {
			String base = getBaseURL();
			if (base == null) {
				return null;
			}
			url = base + getString(R.string.connection_url);
		}
		return url;
	}

	/**
	 * 业务请求地址
	 */
	public String getBizURL() {
		// bizURL and attURL share the service address and the data suffix. They differ only in the
		// serviceProcess query, which is Common for one and File for the other.
		if (bizURL == null) {
			String u = getURL();
			if (u == null) {
				return null;
			}
			bizURL = u + C_sServiceProcess_Common + getString(R.string.connection_data);
		}
		return bizURL;
	}

	/**
	 * 附件上传、下载地址
	 */
	public String getAttURL() {
		if (attURL == null) {
			String u = getURL();
			if (u == null) {
				return null;
			}
			attURL = u + C_sServiceProcess_File + getString(R.string.connection_data);
		}
		return attURL;
	}

	/**
	 * 服务器设置改变后清空缓存的地址，下次重新读取
	 */
	public void clearURL() {
		// Call this after the server settings change; otherwise the old addresses stay cached in
		// the application object.
		baseURL = null;
		url = null;
		bizURL = null;
		attURL = null;
	}

	public String getToken() {
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		return session != null ? session.getToken() : null;
	}

	public String getServerType() {
		RentedexServerConfiguration config = getConfiguration();
		return config != null ? config.getServerType() : null;
	}

	/**
	 * 服务器标识
	 */
	public String getServerID() {
		RentedexServerConfiguration config = getConfiguration();
		return config != null ? config.getServiceMark() : null;
	}

	public Integer getServerProfileType() {
		RentedexServerConfiguration config = getConfiguration();
		return config != null ? Integer.valueOf(config.getProFileType()) : null;
	}

	public String getM1ServiceVision() {
		return SessionProfilePreference.getInstans(this).getM1ServiceVision();
	}

	public String getServerVison() {
		return SessionProfilePreference.getInstans(this).getServiceVision();
	}

	/**
	 * 提交流程时不需要选人的节点是否直接提交（会话权限"2"，默认为是）
	 */
	public boolean isOptimization() {
		RentedexSession session = SessionProfilePreference.getInstans(this).getSession();
		// Only the first right named 2 counts. Its value turns optimization off only when it
		// equals false, ignoring case, so true, any other text or a null value all give true. A
		// missing session, rights list or entry also gives true.
		if (session != null && session.getRight() != null) {
			for (RentedexNameValuePair pair : session.getRight()) {
				if (C_sRightName_Optimization.equals(pair.getName())) {
					return !"false".equalsIgnoreCase(pair.getValue());
				}
			}
		}
		return true;
	}

	/**
	 * 播放 res/raw 下的提示音
	 */
	public void playSoud(int rawRes) {
		MediaPlayer player = MediaPlayer.create(this, rawRes);
		// MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
		// plays.
		if (player == null) {
			return;
		}
		// The player releases itself when playback completes, because no reference to it is kept
		// after this method returns.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	public void registerOnLowMemoryListener(OnLowMemoryListener listener) {
		// Null is ignored. The same listener registered twice is stored twice and then notified
		// twice.
		if (listener != null) {
			synchronized (lowMemoryListeners) {
				lowMemoryListeners.add(new WeakReference<OnLowMemoryListener>(listener));
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		synchronized (lowMemoryListeners) {
			Iterator<WeakReference<OnLowMemoryListener>> it = lowMemoryListeners.iterator();
			while (it.hasNext()) {
				OnLowMemoryListener listener = it.next().get();
				// Entries whose listener has been collected are pruned during the pass, so the
				// list does not fill up with dead references.
				if (listener == null) {
					it.remove();
				} else {
					listener.onLowMemoryReceived();
				}
			}
		}
	}
}
