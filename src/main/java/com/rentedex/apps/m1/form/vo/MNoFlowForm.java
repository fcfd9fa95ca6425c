/*
 * Holds the content item list for a no-flow form; the list is stored and returned as given and is
 * null until set.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

public class MNoFlowForm extends MBaseVO{
    private List<MContent> content;

    public List<MContent> getContent() {
        return content;
    }

    public void setContent(List<MContent> content) {
        this.content = content;
    }
}
