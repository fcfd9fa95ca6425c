/*
 * Int codes 0, 1 and 2 for a mobile contact's update state: insert, update and delete.
 */
package com.rentedex.apps.m1.common.parameters.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 选人相关值
 */
public class MChooseValueConstant extends MBaseVO {
    //移动端选人更新状态
    public static final int C_IMMOBILECONTACT_UPDATESTATE_INSERT = 0;
    public static final int C_IMMOBILECONTACT_UPDATESTATE_UPDATE = 1;
    public static final int C_IMMOBILECONTACT_UPDATESTATE_DELETE = 2;
}
