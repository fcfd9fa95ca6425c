/*
 * Value object pairing a numeric phrase ID with its text, plus the class-type tag inherited from
 * MBaseVO.
 */
package com.rentedex.apps.m1.common.vo;

public class MCommonPhrase extends MBaseVO {
    /**
     * Primitive long, so an ID that was never set reads as 0 rather than null.
     */
    private long commonPhraseID;
    private String content;

    public long getCommonPhraseID() {
        return commonPhraseID;
    }

    public void setCommonPhraseID(long commonPhraseID) {
        this.commonPhraseID = commonPhraseID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
