package com.rentedex.mobile.android.schedule.util;

/**
 * 按实体的某个取值方法对列表排序，沿用 model.carlendar.utils.SortList
 */
public class SortList<E> extends com.rentedex.mobile.android.model.carlendar.utils.SortList<E> {
}
