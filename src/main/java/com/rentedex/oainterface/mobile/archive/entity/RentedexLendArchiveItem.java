/*
 * Describes one archive lending record: an archive id, a title, the lender, and the lend and
 * return dates kept as strings. It uses the DataPojo_Base property-list format. The constructor
 * stamps the type name and version, and the two overrides move every field to and from a
 * PropertyList under keys named after the fields. Save followed by load on the same list gives the
 * same values back.
 */
package com.rentedex.oainterface.mobile.archive.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 借阅的档案：档案ID、标题、借阅人与借阅期限
 */
public class RentedexLendArchiveItem extends DataPojo_Base {

	private long id;
	private String title;
	private String lender; // 借阅人
	private String lendDate; // 借阅日期
	private String returnDate; // 归还日期

	public RentedexLendArchiveItem() {
		super();
		// The type name is read from getClass() at run time, so a subclass would record its own
		// name here. The format version is fixed at 1.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLender() {
		return lender;
	}

	public void setLender(String lender) {
		this.lender = lender;
	}

	public String getLendDate() {
		return lendDate;
	}

	public void setLendDate(String lendDate) {
		this.lendDate = lendDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The id is read with getLong and the other four fields as strings. Each key is the same
		// as the one save writes, so a change of key name must be made in both methods.
		this.id = propertyList.getLong("id");
		this.title = propertyList.getString("title");
		this.lender = propertyList.getString("lender");
		this.lendDate = propertyList.getString("lendDate");
		this.returnDate = propertyList.getString("returnDate");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("title", this.title);
		propertyList.setString("lender", this.lender);
		propertyList.setString("lendDate", this.lendDate);
		propertyList.setString("returnDate", this.returnDate);
	}
}
