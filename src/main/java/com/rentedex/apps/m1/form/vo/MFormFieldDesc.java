/*
 * Describes one form field for a query screen: its name and display text, an input type string, a
 * numbers-only flag, the enum choices, and the query operators the field supports. It is a plain
 * holder; the lists are stored and returned as the same references, and unset lists stay null
 * rather than empty.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 表单字段描述
 * @Name  表字段名称
 * @Display 字段说明
 * @InputType 输入类型，
 * @Number 是否只能输入数字
 */
public class MFormFieldDesc  extends MBaseVO {

    private String name;
    private String display;
    /**
     * Stored as given; no fixed set of values is enforced in this class.
     */
    private String inputType;
    /**
     * Defaults to false, so a field accepts any input unless this is set.
     */
    private boolean onlyNumber;

    /**
     * 枚举列表，inputType 为SELECT时使用
     */
    private List<MEnumDesc> enumList;

    /**
     * 支持的查询方式列表
     */
    private List<MFormQueryOperator> queryOperatorList;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public boolean isOnlyNumber() {
        return onlyNumber;
    }

    public void setOnlyNumber(boolean onlyNumber) {
        this.onlyNumber = onlyNumber;
    }

    public List<MEnumDesc> getEnumList() {
        return enumList;
    }

    public void setEnumList(List<MEnumDesc> enumList) {
        this.enumList = enumList;
    }

    public List<MFormQueryOperator> getQueryOperatorList() {
        return queryOperatorList;
    }

    public void setQueryOperatorList(List<MFormQueryOperator> queryOperatorList) {
        this.queryOperatorList = queryOperatorList;
    }


}
