package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 关联表单选中的一条子表数据，字段由表单页面决定，原样保存并回传
 */
public class SubData extends FormFieldMap {
}
