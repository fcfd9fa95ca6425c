/*
 * Groups the data shown for a forwarded item: the praise count carried over from the source, how
 * many times it was forwarded, and its supplement and opinion lists. It only stores values, and
 * callers fill and read each field.
 */
package com.rentedex.apps.m1.common.vo.opinion;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MForwardComment  extends MBaseVO{
	
	private int originalColPraiseNumber  = 0; //原协同点赞数
	private int forwardTimes;	//转发次数
	/**
	 * Both lists stay null until set, and the getters hand back the stored list object itself.
	 */
	private List<MSupplementInfo> supplementInfoList;
	private List<MOpinion> opinionList;
	
	public int getOriginalColPraiseNumber() {
		return originalColPraiseNumber;
	}
	public void setOriginalColPraiseNumber(int originalColPraiseNumber) {
		this.originalColPraiseNumber = originalColPraiseNumber;
	}
	public int getForwardTimes() {
		return forwardTimes;
	}
	public void setForwardTimes(int forwardTimes) {
		this.forwardTimes = forwardTimes;
	}
	public List<MSupplementInfo> getSupplementInfoList() {
		return supplementInfoList;
	}
	public void setSupplementInfoList(List<MSupplementInfo> supplementInfoList) {
		this.supplementInfoList = supplementInfoList;
	}
	public List<MOpinion> getOpinionList() {
		return opinionList;
	}
	public void setOpinionList(List<MOpinion> opinionList) {
		this.opinionList = opinionList;
	}
	
	

}
