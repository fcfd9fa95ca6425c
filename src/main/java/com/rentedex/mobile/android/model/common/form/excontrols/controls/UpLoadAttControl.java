/*
 * Handles an attachment-upload form control. onFormContent copies the incoming form entity through
 * JSON into an UpLoadAttEntity, maps its type to an upload mode, and builds and shows an
 * UpLoadForFrom dialog. The two listeners on that dialog add uploaded files or merge chosen
 * associated documents into the entity held in uplaodEntity. They then send it back to the form
 * through setFormContent as a command-3 JsonEntity. Activity results go to the dialog, so they
 * reach it only after onFormContent has run. Since getInstance hands out one shared instance, the
 * fields hold the state of the latest call.
 */
package com.rentedex.mobile.android.model.common.form.excontrols.controls;

import android.content.Intent;

import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.form.entity.JsonEntity;
import com.rentedex.mobile.android.model.common.form.entity.UpLoadAttEntity;
import com.rentedex.mobile.android.model.common.form.entity.UpLoadAttValue;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.Controlsable;
import com.rentedex.mobile.android.model.common.form.excontrols.lang.ExtendedControlsable;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadForFrom;

import java.util.ArrayList;
import java.util.List;

public class UpLoadAttControl extends ExtendedControlsable {

	/**
	 * Single shared instance, created lazily by getInstance; the method is synchronized so
	 * concurrent first calls build only one.
	 */
	private static Controlsable instance;
	/**
	 * Dialog from the latest onFormContent call; onActivityResult does nothing until this is set.
	 */
	private UpLoadForFrom uploadFrom = null;
	/**
	 * Entity being edited; both dialog listeners read and replace its value list, so they act on
	 * whatever the latest onFormContent stored here.
	 */
	private UpLoadAttEntity uplaodEntity = null;
	
	public static synchronized Controlsable getInstance() {
		if (instance == null) instance = new UpLoadAttControl();
		return instance;
	}
	
	@Override
	public void onFormContent(Object entity) {
		try {
			// Round-tripping through JSON turns whatever object the form passed into an
			// UpLoadAttEntity; a failure raises M1Exception and is caught at the end of the
			// method.
			String temp = JSONUtil.writeEntityToJSONString(entity);
			// Kept so that a refused request can put the earlier entity back instead of leaving
			// the refused one in place.
			UpLoadAttEntity previousEntity = uplaodEntity;
			uplaodEntity = JSONUtil.parseJSONString(temp,
					UpLoadAttEntity.class);
			List<MAssociateDocument> associateDocumentList = new ArrayList<MAssociateDocument>();
			// Entity type selects the dialog mode: 1 gives 2, 2 gives 3, 3 gives 4, and any other
			// type stays at 2.
			int type = 2;
			if (uplaodEntity.getType() == 1)
				type = 2;
			else if (uplaodEntity.getType() == 2) {
				type = 3;
				// Type 2 allows a single image: if the entity already holds a value, a notice is
				// broadcast and no dialog is built.
				if (uplaodEntity.getValue() != null && uplaodEntity.getValue().size() > 0) {
					getActivity().sendNotifacationBroad("最多只能上传一张图片！");
					uplaodEntity = previousEntity;
					return;
				}
			}
			else if (uplaodEntity.getType() == 3) {
				type = 4;
				if (uplaodEntity != null && uplaodEntity.getValue() != null) {
					// Only values whose mime type is km or collaboration become associated
					// documents. km sets module type 3 with the parsed attachment ID as doc ID;
					// collaboration sets module type 1 with it as source ID.
					for (UpLoadAttValue item : uplaodEntity.getValue()) {
						String modleType = item.getMimeType();
						if ("km".equals(modleType)) {
							MAssociateDocument assItem = new MAssociateDocument();
							assItem.setModuleType(3);
							assItem.setDocID(Long.valueOf(item.getAttID()));
							associateDocumentList.add(assItem);
						} else if ("collaboration".equals(modleType)) {
							MAssociateDocument assItem = new MAssociateDocument();
							assItem.setModuleType(1);
							assItem.setSourceID(Long.valueOf(item.getAttID()));
							associateDocumentList.add(assItem);
						}
					}
				}
			}
			uploadFrom = new UpLoadForFrom(getActivity(), type);
			uploadFrom.setAssociateDocumentList(associateDocumentList);
			uploadFrom.setUploadListener(new UpLoadForFrom.IUpLoadCompaltListener() {

				@Override
				public void compaltUplodAtt(UpLoadAttValue attItem) {
					// Adds the new upload to the current value list, creating the list when it is
					// null, then pushes the whole entity back to the form.
					List<UpLoadAttValue> fromAttList = uplaodEntity.getValue();
					if (fromAttList == null)
						fromAttList = new ArrayList<UpLoadAttValue>();
					fromAttList.add(attItem);
					uplaodEntity.setValue(fromAttList);
					setFormContent(uplaodEntity);
				}
			});
			uploadFrom.setAddAssCompaltListener(new UpLoadForFrom.IAddAssCompaltListener() {

				@Override
				public void compaltAssDoc(List<UpLoadAttValue> listAssDoc) {
					List<UpLoadAttValue> fromAttList = uplaodEntity.getValue();
					if (fromAttList == null)
						fromAttList = new ArrayList<UpLoadAttValue>();
					// Each chosen document keeps its existing entry when one with the same
					// attachment ID is present, otherwise the new item is used; for example
					// existing [A(km), F(file)] and chosen [A, B] gives [A, B, F].
					List<UpLoadAttValue> tFromAttList = new ArrayList<UpLoadAttValue>();
					for (UpLoadAttValue item : listAssDoc) {
						UpLoadAttValue isConditionItem = null;
						for (UpLoadAttValue tItem : fromAttList) {
							if (tItem.getAttID().equals(item.getAttID())) {
								isConditionItem = tItem;
							}
						}
						if (isConditionItem != null) {
							tFromAttList.add(isConditionItem);
						} else {
							tFromAttList.add(item);
						}
					}
					
					// Entries that are neither km nor collaboration, such as uploaded files, are
					// appended after the chosen documents; associated documents left out of the
					// new choice are dropped.
					for (UpLoadAttValue tItem : fromAttList) {
						String modleType = tItem.getMimeType();
						if (!"km".equals(modleType) && !"collaboration".equals(modleType)) {
							tFromAttList.add(tItem);
						}
					}
					uplaodEntity.setValue(tFromAttList);
					setFormContent(uplaodEntity);
				}
			});
			uploadFrom.show();
		} catch (M1Exception e) {
			getActivity().sendNotifacationBroad("解析表单数据出错");
		}

	}

	/**
	 * Wraps the entity in a JsonEntity with command 3 and hands it to the base class's
	 * transformEntityToFormstring.
	 */
	private void setFormContent(UpLoadAttEntity uplaodEntity) {
		JsonEntity<UpLoadAttEntity> json = new JsonEntity<UpLoadAttEntity>();
		json.setCommand(3);
		json.setValue(uplaodEntity);
		transformEntityToFormstring(json);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any dialog exists are ignored.
		if (uploadFrom != null)
			uploadFrom.getOnViewResultListener().OnViewResult(requestCode,
					resultCode, data);
	}
	
}
