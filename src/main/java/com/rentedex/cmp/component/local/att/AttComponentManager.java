/*
 * Routes attachment requests to the two components by the manager method name in the request's
 * service identifier. Both components are created on the first execute call and reused after that.
 * For download, upload, cancelUpload and openFile, the request args are written to JSON and parsed
 * back into AttachmentEntityForCMP before being handed on. chooseFile and gallery pass only the
 * callback to the selection component. Method names that match none of these do nothing.
 */
package com.rentedex.cmp.component.local.att;

import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.component.IComponentManager;
import com.rentedex.cmp.component.local.att.entity.AttachmentEntityForCMP;
import com.rentedex.cmp.entity.communications.RequestEntity;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;

public class AttComponentManager extends IComponentManager {

	private AttComponent attCompoent;
	private AttSelectComponent attSelectComponent;

	public AttComponentManager(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	@Override
	public void execute(RequestEntity requestEntity,
			IRequestCallBackInterface callback) {
		// Lazy creation means both components share this manager's componentInterfacace and keep
		// their state, such as running uploads, across requests.
		if (this.attCompoent == null) {
			this.attCompoent = new AttComponent(this.componentInterfacace);
		}
		if (this.attSelectComponent == null) {
			this.attSelectComponent = new AttSelectComponent(
					this.componentInterfacace);
		}

		String methodName = requestEntity.getServiceIdentifier()
				.getManagerMethod();
		String data = "";
		AttachmentEntityForCMP attItem = null;
		// Writing the args to JSON and parsing them back turns whatever object getArgs returns
		// into the attachment entity. A failure at either step is only logged and leaves attItem
		// null, so no component is called and the callback gets no response.
		if ("download".equals(methodName)) {
			try {
				if (requestEntity.getArgs() != null) {
					data = JSONUtil
							.writeEntityToJSONStringCMP(requestEntity.getArgs());
				}
			} catch (Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (data == null) {
				return;
			}
			try {
				attItem = JSONUtil.parseJSONString(data,
						AttachmentEntityForCMP.class);
			} catch (M1Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (attItem != null) {
				attCompoent.downloadFile(attItem, callback);
			}
		} else if ("upload".equals(methodName)) {
			try {
				if (requestEntity.getArgs() != null) {
					data = JSONUtil
							.writeEntityToJSONStringCMP(requestEntity.getArgs());
				}
			} catch (Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (data == null) {
				return;
			}
			try {
				attItem = JSONUtil.parseJSONString(data,
						AttachmentEntityForCMP.class);
			} catch (M1Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (attItem != null) {
				attCompoent.uploadFile(attItem, callback);
			}
		} else if ("cancelUpload".equals(methodName)) {
			try {
				if (requestEntity.getArgs() != null) {
					data = JSONUtil
							.writeEntityToJSONStringCMP(requestEntity.getArgs());
				}
			} catch (Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (data == null) {
				return;
			}
			try {
				attItem = JSONUtil.parseJSONString(data,
						AttachmentEntityForCMP.class);
			} catch (M1Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (attItem != null) {
				attCompoent.cancelUpload(attItem, callback);
			}
		} else if ("chooseFile".equals(methodName)) {
			// Selection needs no args, so the callback goes straight to the selection component.
			this.attSelectComponent.selectFile(callback);
		} else if ("gallery".equals(methodName)) {
			this.attSelectComponent.gallery(callback);
		} else if ("openFile".equals(methodName)) {
			try {
				if (requestEntity.getArgs() != null) {
					data = JSONUtil
							.writeEntityToJSONStringCMP(requestEntity.getArgs());
				}
			} catch (Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (data == null) {
				return;
			}
			try {
				attItem = JSONUtil.parseJSONString(data,
						AttachmentEntityForCMP.class);
			} catch (M1Exception e) {
				CMPLog.d("解析参数出错");
			}
			if (attItem != null) {
				attCompoent.openFile(attItem, callback);
			}
		}

	}

	/**
	 * The synchronous variant returns null for every request; all work goes through the callback
	 * form.
	 */
	@Override
	public String execute(RequestEntity requestEntity) {
		return null;
	}

}
