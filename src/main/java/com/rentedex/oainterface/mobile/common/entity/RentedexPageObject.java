package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.List;

/**
 * Typed front for RentedexPageData. It fixes the element class ID once, from the class given to the
 * constructor.
 */
public class RentedexPageObject<E extends DataPojo_Base>{

	private RentedexPageData<E> dataObj;


	public RentedexPageObject(Class<E> aClass) {
		
		dataObj = new RentedexPageData<E>();
		// Throws at construction if aClass is not listed in RentedexPageObject.properties.
		int id = dataObj.findClassID(aClass.getName(),dataObj);
		dataObj.setListType(id);
	}

	public List<E> getList() {
		return dataObj.getList();
	}


	public void setList(List<E> alist) {
		dataObj.setList(alist);
	}

	
	public int getTotal() {
		return dataObj.getTotal();
	}

	
	public void setTotal(int total) {
		dataObj.setTotal(total);
	}
	

	public void loadFromPropertyList(PropertyList aPropertyList) throws OAInterfaceException {
		dataObj.loadFromPropertyList(aPropertyList);
	}

	public PropertyList saveToPropertyList() throws OAInterfaceException {
		return dataObj.saveToPropertyList();
	}

}
