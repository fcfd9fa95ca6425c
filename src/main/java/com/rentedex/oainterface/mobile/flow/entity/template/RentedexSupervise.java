/*
 * Holds supervision data for a template: a list of supervising persons, a date string and a
 * subject. These are copied to and from a PropertyList under supervisor, superviseDate and
 * subject, and RentedexTemplate reads and writes the object under the key supervise.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSupervise extends DataPojo_Base{
	/**
	 * A list despite the singular name, so it can hold several persons, each loaded as
	 * RentedexPersonForHandle.
	 */
	private List<RentedexPersonForHandle> supervisor;
	/**
	 * Kept as it is received; this class does not parse or check the date format.
	 */
	private String superviseDate;
	private String subject;
	public RentedexSupervise(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}
	public List<RentedexPersonForHandle> getSupervisor() {
		return supervisor;
	}
	public void setSupervisor(List<RentedexPersonForHandle> supervisor) {
		this.supervisor = supervisor;
	}
	public String getSuperviseDate() {
		return superviseDate;
	}
	public void setSuperviseDate(String superviseDate) {
		this.superviseDate = superviseDate;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		supervisor=PropertyListUtils.loadListFromPropertyList("supervisor", RentedexPersonForHandle.class, list);
		superviseDate=list.getString("superviseDate");
		subject=list.getString("subject");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("supervisor", supervisor, list);
		list.setString("superviseDate", superviseDate);
		list.setString("subject", subject);
		
	}
	
	
	
}
