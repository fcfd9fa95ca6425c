/*
 * Carries the options for picking data from a related form: a pass-through parameter, whether
 * several records may be chosen, an optional target form bean that narrows the result, whether
 * sub-table data is included, and a map of list request parameters. Each field is a plain stored
 * value with a matching getter and setter, and the two flags start false until set.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

public class MFlowFormBasicInfo extends MBaseVO{
    /**
     * Held as an unparsed string; nothing in this class reads or checks its contents.
     */
    private String relationInitParam;
    private boolean multiSelect=false;
    private String toFormBean;
    private boolean containSubTable=false;

    /**
     * 关联表单打开app的过度参数，直接传给后台，后台去填写关联表单数据
     */
    public String getRelationInitParam() {
        return relationInitParam;
    }

    public void setRelationInitParam(String relationInitParam) {
        this.relationInitParam = relationInitParam;
    }

    /**
     * 是否是关联表选择器是否是多选
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 关联的表单的bean，如果提供该参数，返回结果时只返回该表单对应的数据
     */
    public String getToFormBean() {
        return toFormBean;
    }

    public void setToFormBean(String toFormBean) {
        this.toFormBean = toFormBean;
    }

    /**
     * 是否包含子表数据
     */
    public boolean isContainSubTable() {
        return containSubTable;
    }

    public void setContainSubTable(boolean containSubTable) {
        this.containSubTable = containSubTable;
    }




    private Map<String,Object> listDateRequestParams;

    /**
     * 从m1form模板绑定获取m1参数
     */
    public Map<String, Object> getListDateRequestParams() {
        return listDateRequestParams;
    }

    public void setListDateRequestParams(Map<String, Object> listDateRequestParams) {
        this.listDateRequestParams = listDateRequestParams;
    }
}
