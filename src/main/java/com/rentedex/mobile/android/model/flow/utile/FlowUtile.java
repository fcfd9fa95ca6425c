/*
 * Reports whether a collaboration's content list holds an entry of the form type.
 */
package com.rentedex.mobile.android.model.flow.utile;

import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

/**
 * 协同相关的判断
 */
public class FlowUtile {

	/**
	 * 协同正文是否是表单
	 * 
	 * @param collaboration
	 * @return 正文中有表单类型的内容时为 true
	 */
	public static boolean iSFromCotent(MCollaboration collaboration) {
		// Returns false for a null collaboration or a null list, and skips null entries. For
		// example, a list of [null, non-form, form] returns true at the third entry, and an empty
		// list returns false.
		if (collaboration == null) {
			return false;
		}
		List<MContent> contentList = collaboration.getContent();
		if (contentList == null) {
			return false;
		}
		for (MContent content : contentList) {
			if (content != null && content.getType() == MContent.C_iContentType_Form) {
				return true;
			}
		}
		return false;
	}
}
