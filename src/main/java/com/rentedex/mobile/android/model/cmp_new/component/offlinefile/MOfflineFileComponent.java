/*
 * Answers a page's request for the current user's most recent offline documents. The requested
 * count comes from a JSON string array and falls back to 3. Files are listed from the user's save
 * directory through OfflineBiz and ordered by OfflineUtils.sortData. The first count entries
 * become OfflineFileEntity rows, each pointing at the offline-file detail service with its file
 * path as a JSON parameter. The page is serialized into a ResponseEntity and passed to the
 * callback; a listing error yields an empty page, and a serialization error sets state -1.
 */
package com.rentedex.mobile.android.model.cmp_new.component.offlinefile;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.cmp.IRequestCallBackInterface;
import com.rentedex.cmp.component.IComponent;
import com.rentedex.cmp.component.IComponentInterface;
import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.offline.OfflineBiz;
import com.rentedex.mobile.android.model.cmp_new.component.offlinefile.entity.OfflineFileEntity;
import com.rentedex.mobile.android.model.common.attachment.download.utils.FileUtils;
import com.rentedex.mobile.android.model.common.attachment.third.AttEntity;
import com.rentedex.mobile.android.model.offline.OfflineUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class MOfflineFileComponent extends IComponent {

	public MOfflineFileComponent(IComponentInterface componentInterfacace) {
		super(componentInterfacace);
	}

	public void getOfflineDocList(IRequestCallBackInterface callback, String args) {
		// Default used when args is null, an empty array, or fails to parse.
		int count = 3;
		try {
			String[] argss = JSONUtil.parseJSONString(args, new TypeReference<String[]>() {
			});
			if (argss != null && argss.length > 0) {
				// Only the first element is read; for example, args ["5"] gives count 5.
				count = Integer.valueOf(argss[0]);
			}
		} catch (Exception e) {
			CMPLog.e("转化获取离线文档条数出错：" + e.toString());
		}
		// The directory is named after the numeric user ID taken from the application context.
		long userID = ((M1ApplicationContext)componentInterfacace.getActivity().getApplication()).getUserID();
		String userDir = FileUtils.getSaveDirPath(userID + "").getAbsolutePath();
		MPageData<OfflineFileEntity> pageData = new MPageData<OfflineFileEntity>();
		List<OfflineFileEntity> listData = new ArrayList<OfflineFileEntity>();
		OfflineBiz offlineBiz = new OfflineBiz();
		try {
			// 获得离线文档的列表
			List<AttEntity> offlineFileList = offlineBiz.getOfflineList(userDir, componentInterfacace.getActivity());

			// Ordering is done before the cut-off, so the count picks the first entries of the
			// sorted list.
			offlineFileList = OfflineUtils.sortData(offlineFileList);

			if (offlineFileList != null) {
				int total = offlineFileList.size();
				// Bounded by both values: count 3 with 2 files yields 2 rows, and a count of 0 or
				// less yields none.
				for (int j = 0; j < count && j < total; j++) {
					AttEntity item = offlineFileList.get(j);
					OfflineFileEntity fileItem = new OfflineFileEntity();
					fileItem.setType(item.getAttType());
					fileItem.setShowSize(item.getSize() + "");
					fileItem.setShowDate(item.getCreatDate());
					fileItem.setName(item.getName());
					fileItem.setItemServiceType("1");
					fileItem.setItemServiceAddr("authentication/offlineFile/detail");
					// For a path /a/b.doc this produces {"filePath":"/a/b.doc"}.
					String itemServiceParam = "{\"filePath\":\"" + item.getPath() + "\"}";
					fileItem.setItemServiceParam(itemServiceParam);
					listData.add(fileItem);
				}
			}
		} catch (M1Exception e) {
			// On a listing failure the page is still sent, holding whatever rows were added before
			// it.
			CMPLog.e("加载离线文档是出错" + e.toString());
		}
		pageData.setDataList(listData);
		// Total is the number of rows returned, not the number of offline files: 10 files with
		// count 3 gives 3.
		pageData.setTotal(listData.size());
		ResponseEntity responseEntity = new ResponseEntity();
		try {
			String attResult = JSONUtil.writeEntityToJSONStringCMP(pageData);
			responseEntity.setState(2);
			responseEntity.setData(attResult);
		} catch (M1Exception e) {
			ErrorObj error = new ErrorObj(e.toString(), "1", "");
			error.toJson();
			// The failure response carries only state -1 and no data.
			responseEntity.setState(-1);
		}
		// With a null callback the result is built and then dropped.
		if (callback != null) {
			callback.callback(responseEntity);
		}

	}
}
