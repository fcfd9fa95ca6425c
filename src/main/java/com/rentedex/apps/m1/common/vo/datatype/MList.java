/*
 * Generic wrapper for a list result plus an extra string.
 */
package com.rentedex.apps.m1.common.vo.datatype;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 列表类型返回值的包装，服务器返回 {"value":[...]}
 */
public class MList<T> extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 列表数据
	private List<T> value;
	// 扩展信息（如通讯录的更新时间）
	private String extend;

	/**
	 * The element type is erased at runtime, so a deserializer must be given T separately; the
	 * value may also be null.
	 */
	public List<T> getValue() {
		return value;
	}

	public void setValue(List<T> value) {
		this.value = value;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}
}
