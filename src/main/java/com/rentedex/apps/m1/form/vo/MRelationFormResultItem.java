/*
 * One selected master record and its related sub-table rows. It starts with an empty id and an
 * empty list, so callers can add rows through getSubData without a null check until a setter
 * replaces them.
 */
package com.rentedex.apps.m1.form.vo;

import java.util.ArrayList;
import java.util.List;

public class MRelationFormResultItem {
    private String masterDataId="";

    private List<MRelationSubFormResultItem> subData=new ArrayList<MRelationSubFormResultItem>();

    public String getMasterDataId() {
        return masterDataId;
    }

    public void setMasterDataId(String masterDataId) {
        this.masterDataId = masterDataId;
    }

    /**
     * 所有的关联子表的数据
     */
    public List<MRelationSubFormResultItem> getSubData() {
        return subData;
    }

    public void setSubData(List<MRelationSubFormResultItem> subData) {
        this.subData = subData;
    }

}
