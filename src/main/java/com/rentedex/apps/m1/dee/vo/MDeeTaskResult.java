/*
 * Holds the outcome of handling a pending item as six independent string fields, set and read
 * through plain accessors with no checks or defaults, so each stays null until set. Even values
 * such as hasNaxtEvent and skipConcurrent are typed as String, so callers pass and compare them as
 * text.
 */
package com.rentedex.apps.m1.dee.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MDeeTaskResult extends MBaseVO {

	/**
	 * 待办处理 结果值对象
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The spelling hasNaxt also appears in the getter and setter names, so renaming the field
	 * alone would not change the accessor names.
	 */
	private String hasNaxtEvent;
	
	private String skipConcurrent;
	
	private String currentEventId;
	
	/**
	 * Message type and reason are set separately; nothing here ties one to the other.
	 */
	private String blockInfoMsgType;
	
	private String blockInfoReason;
	
	/**
	 * Kept as raw JSON text; this class neither parses nor validates it.
	 */
	private String blockFormWriteBackJson;

	public String getHasNaxtEvent() {
		return hasNaxtEvent;
	}

	public void setHasNaxtEvent(String hasNaxtEvent) {
		this.hasNaxtEvent = hasNaxtEvent;
	}

	public String getSkipConcurrent() {
		return skipConcurrent;
	}

	public void setSkipConcurrent(String skipConcurrent) {
		this.skipConcurrent = skipConcurrent;
	}

	public String getCurrentEventId() {
		return currentEventId;
	}

	public void setCurrentEventId(String currentEventId) {
		this.currentEventId = currentEventId;
	}

	public String getBlockInfoMsgType() {
		return blockInfoMsgType;
	}

	public void setBlockInfoMsgType(String blockInfoMsgType) {
		this.blockInfoMsgType = blockInfoMsgType;
	}

	public String getBlockInfoReason() {
		return blockInfoReason;
	}

	public void setBlockInfoReason(String blockInfoReason) {
		this.blockInfoReason = blockInfoReason;
	}

	public String getBlockFormWriteBackJson() {
		return blockFormWriteBackJson;
	}

	public void setBlockFormWriteBackJson(String blockFormWriteBackJson) {
		this.blockFormWriteBackJson = blockFormWriteBackJson;
	}

}
