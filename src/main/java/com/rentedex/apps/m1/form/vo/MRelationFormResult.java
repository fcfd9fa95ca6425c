/*
 * Holds the result of a related-form selection: the target form id and the chosen items. Both
 * start non-null, an empty id and an empty list, but the setters store whatever is passed,
 * including null.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

public class MRelationFormResult extends MBaseVO {

    private String toFormId="";

    private List<MRelationFormResultItem> selectArray=new ArrayList<MRelationFormResultItem>();

    public String getToFormId() {
        return toFormId;
    }

    public void setToFormId(String toFormId) {
        this.toFormId = toFormId;
    }

    public List<MRelationFormResultItem> getSelectArray() {
        return selectArray;
    }

    public void setSelectArray(List<MRelationFormResultItem> selectArray) {
        this.selectArray = selectArray;
    }
}
