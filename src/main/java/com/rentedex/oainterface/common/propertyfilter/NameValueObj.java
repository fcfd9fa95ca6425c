/*
 * Plain holder for one name string and one value string, with no parsing or checks of its own.
 */
package com.rentedex.oainterface.common.propertyfilter;

/**
 * 按分隔符拆开的一对"名称/值"，如 "a=b" 拆为 a 与 b
 */
public class NameValueObj {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
