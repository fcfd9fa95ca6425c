package com.rentedex.apps.m1.common.parameters.opinion;

/**
 * 补充信息参数
 *
 */
public class MSupplementInfoParameter extends MOpinionParameterBase {

}
