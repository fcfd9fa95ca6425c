/*
 * Serializable base value object whose only state is a tag naming the concrete class of each
 * instance.
 */
package com.rentedex.apps.m1.common.vo;

import java.io.Serializable;

public class MBaseVO implements Serializable{
	private static final long serialVersionUID = 4442220368183624873L;
	/**
	 * Set when the object is built, so a new MCommonPhrase holds "MCommonPhrase"; the setter can
	 * overwrite it.
	 */
	private String classType=getClass().getSimpleName();
	
	public String getClassType() {
		return classType;
	}
	public void setClassType(String classType) {
		this.classType = classType;
	}
}
