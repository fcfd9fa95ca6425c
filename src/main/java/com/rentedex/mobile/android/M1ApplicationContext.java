package com.rentedex.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.connection.IHttpSessionHandler;
import com.rentedex.m1.base.connection.utile.RequestUtileEntity;
import com.rentedex.mobile.android.biz.utile.IDataRequstExecutorUtileInterface;
import com.rentedex.mobile.android.model.base.service.FunctionLoadControlService;
import com.rentedex.mobile.android.model.base.service.RBACControlService;
import com.rentedex.mobile.android.model.base.service.RemindService;
import com.rentedex.mobile.android.model.common.remotImage.image.ImageCache;
import com.rentedex.mobile.android.model.common.updatedversion.UpdatedVersion;
import com.rentedex.mobile.android.provider_local.setting.data.SettingDatabase;
import com.rentedex.mobile.android.provider_local.setting.entity.MConnectionInfo;
import com.rentedex.mobile.android.provider_local.utile.M1HttpSessionHandler;
import com.rentedex.mobile.android.provider_local.utile.M1SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * M1 的 Application：<br>
 * 服务器地址来自服务器设置（m1.db 的 t_servicesetting 中启用的一条），
 * 当前登录结果来自内存或 "M1" 配置文件，会话 Cookie 由 M1HttpSessionHandler 保存
 */
public class M1ApplicationContext extends RentedexApplication implements IDataRequstExecutorUtileInterface {

	/** getM1Service 的服务名称 **/
	public static final String C_sM1Service_RBAC = "rbac";
	public static final String C_sM1Service_UpdataVersion = "updataversion";
	public static final String C_sM1Service_FunctionControl = "functionControl";
	public static final String C_sM1Service_Remind = "remind";

	/** 文件服务（上传、下载）的路径 **/
	private static final String C_sFilePath = "/rentedex/servlet/RentedexMobileBrokerServlet?serviceProcess=A6A8_File";

	private static M1ApplicationContext instance;

	/** 进程标记：0 表示进程是重新启动的（LoadActivity 启动后置为 1） **/
	public static int program_mark = 0;

	/** 各推送服务注册得到的 token **/
	public static String baiduToken = "";
	public static String huaWeiToken = "";
	public static String xiaoMiToken = "";

	/** 是否使用离线通讯录（服务器不支持或没有数据时由 OffContactService 关闭） **/
	public static boolean isOffline = true;

	private MConnectionInfo connectionInfo;

	private MLoginResult loginResult;
	private String productTags;

	private M1HttpSessionHandler httpSessionHandler;
	private final Map<String, Object> m1Services = new HashMap<String, Object>();
	private ImageCache imageCache;

	/** 界面之间传递的临时数据 **/
	private String formResult;
	private int refreshIndex;
	private String templateID;

	public static M1ApplicationContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 本地图片加载(头像裁剪、聊天图片预览)用的 ImageLoader，使用前须先配置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	// ////////////////// 连接信息 ////////////////////

	/**
	 * 当前启用的连接信息，没有时返回 null
	 */
	private MConnectionInfo getConnectionInfo() {
		if (connectionInfo == null) {
			List<MConnectionInfo> list = new SettingDatabase(this).selectConnectionInfo();
			for (MConnectionInfo item : list) {
				if (item.getHasStart() == 1) {
					connectionInfo = item;
					break;
				}
			}
		}
		return connectionInfo;
	}

	/**
	 * 协议 + 主机 + 端口，如 http://host:port；未设置服务器时返回 null
	 */
	public String getBaseUrl() {
		MConnectionInfo info = getConnectionInfo();
		if (info == null) {
			return null;
		}
		String scheme = info.getConnectType() == 1 ? "https" : "http";
		return scheme + "://" + info.getUrl() + ":" + info.getPort();
	}

	/**
	 * 业务请求地址（与服务器设置时校验的地址相同）；未设置服务器时返回 null
	 */
	@Override
	public String getBizUrl() {
		MConnectionInfo info = getConnectionInfo();
		if (info == null) {
			return null;
		}
		String template = getString(info.getConnectType() == 1 ? R.string.url_safa : R.string.url_un);
		return String.format(template, info.getUrl(), info.getPort());
	}

	/**
	 * 服务群（CMP）的业务请求与 M1 使用同一个服务地址
	 */
	@Override
	public String getCMPBizUrl() {
		return getBizUrl();
	}

	/**
	 * 附件上传、下载地址
	 */
	@Override
	public String getFileUrl() {
		String base = getBaseUrl();
		return base != null ? base + C_sFilePath : null;
	}

	/**
	 * 服务器设置改变后清空缓存的连接信息，下次重新读取
	 */
	public void clearConnectionInfo() {
		connectionInfo = null;
	}

	/**
	 * 当前连接的服务器版本，未设置服务器时返回 null
	 */
	public String getConnectionServer() {
		MConnectionInfo info = getConnectionInfo();
		return info != null ? info.getServiceMarkValue() : null;
	}

	/**
	 * 服务器标识（设置服务器时保存）
	 */
	@Override
	public String getServerID() {
		SharedPreferences spref = getSharedPreferences("ServerId", Context.MODE_PRIVATE);
		return spref.getString("server_id", null);
	}

	public String getProductTags() {
		return productTags;
	}

	public void setProductTags(String productTags) {
		this.productTags = productTags;
	}

	@Override
	public IHttpSessionHandler getHttpSessionHandler() {
		if (httpSessionHandler == null) {
			httpSessionHandler = new M1HttpSessionHandler(this);
		}
		return httpSessionHandler;
	}

	// ////////////////// 当前用户 ////////////////////

	public MLoginResult getLoginResult() {
		if (loginResult == null) {
			loginResult = M1SharedPreferencesUtil.getCurrMember(this);
		}
		return loginResult;
	}

	public void setLoginResult(MLoginResult loginResult) {
		this.loginResult = loginResult;
	}

	/**
	 * 更换头像后保存新的登录结果
	 */
	public void setLoginResultForPhoto(MLoginResult loginResult) {
		setLoginResult(loginResult);
	}

	/**
	 * 当前登录人，未登录时返回 null
	 */
	public MOrgMember getCurrMember() {
		MLoginResult result = getLoginResult();
		return result != null ? result.getCurrentUser() : null;
	}

	/**
	 * 当前登录人ID，未登录时返回 -1
	 */
	public long getUserID() {
		MOrgMember member = getCurrMember();
		return member != null ? member.getOrgID() : -1;
	}

	public String getLoginName() {
		MOrgMember member = getCurrMember();
		return member != null ? member.getLoginName() : null;
	}

	/**
	 * 清空当前登录人信息
	 */
	public void clearCurrMemberInfo() {
		loginResult = null;
		M1SharedPreferencesUtil.cleanCurrMemberInfo(this);
	}

	/**
	 * 本地语言，如 zh_CN、en_US
	 */
	public String localLanguage() {
		return Locale.getDefault().toString();
	}

	// ////////////////// 服务 ////////////////////

	/**
	 * 取得应用内的服务：rbac 权限、updataversion 版本更新、functionControl 功能控制、remind 提醒
	 */
	public synchronized Object getM1Service(String name) {
		Object service = m1Services.get(name);
		if (service == null) {
			if (C_sM1Service_RBAC.equals(name)) {
				service = RBACControlService.getInstance(this);
			} else if (C_sM1Service_UpdataVersion.equals(name)) {
				service = UpdatedVersion.getInstance(this);
			} else if (C_sM1Service_FunctionControl.equals(name)) {
				service = new FunctionLoadControlService(this);
			} else if (C_sM1Service_Remind.equals(name)) {
				service = new RemindService(this);
			}
			if (service != null) {
				m1Services.put(name, service);
			}
		}
		return service;
	}

	public ImageCache getImageCache() {
		if (imageCache == null) {
			imageCache = new ImageCache(this);
		}
		return imageCache;
	}

	// ////////////////// 请求记录 ////////////////////

	public boolean putRequestDataToMap(RequestUtileEntity requestData) {
		return getHttpSessionHandler().putRequestDataToMap(requestData);
	}

	public List<RequestUtileEntity> getRequestList() {
		getHttpSessionHandler();
		return httpSessionHandler.getRequestList();
	}

	// ////////////////// 界面之间传递的临时数据 ////////////////////

	public String getFormResult() {
		return formResult;
	}

	public void setFormResult(String formResult) {
		this.formResult = formResult;
	}

	public int getRefreshIndex() {
		return refreshIndex;
	}

	public void setRefreshIndex(int refreshIndex) {
		this.refreshIndex = refreshIndex;
	}

	public String gettemplateID() {
		return templateID;
	}

	public void settemplateID(String templateID) {
		this.templateID = templateID;
	}
}
