/*
 * Holds one option of a survey question as a numeric id and a text. It moves both to and from a
 * PropertyList under the keys "id" and "content" through the base class's current-version load and
 * save hooks.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 调查题目的一个选项：id 与内容
 */
public class RentedexSurveyTitleOption extends DataPojo_Base {

	private long id;
	private String content;

	public RentedexSurveyTitleOption() {
		super();
		// Sets the base class's type name to this class's own name and its version field to 1.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getLong("id");
		this.content = propertyList.getString("content");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("content", this.content);
	}
}
