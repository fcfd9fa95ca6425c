/*
 * A mutable parameter bean, extending MBaseVO, that carries the ids, name and module type of a
 * document to associate; each field has a plain getter and setter.
 */
package com.rentedex.apps.m1.common.parameters.attachment;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 关联文档参数信息
 */
public class MAssociateDocumentParameter extends MBaseVO {
    /**
     * These three ids are primitive longs, so any that are not set read as 0, never null.
     */
    private long reference;
    private long subReference;
    private long sourceID;

    /**
     * Starts at -1 rather than 0, so getDocID returns -1 until setDocID is called.
     */
    private long   docID   = -1;
    private String name;
    private int    moduleType;      //模块类型

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getReference() {
        return reference;
    }

    public void setReference(long reference) {
        this.reference = reference;
    }

    public long getSubReference() {
        return subReference;
    }

    public void setSubReference(long subReference) {
        this.subReference = subReference;
    }

    public long getSourceID() {
        return sourceID;
    }

    public void setSourceID(long sourceID) {
        this.sourceID = sourceID;
    }

    public long getDocID() {
        return docID;
    }

    public void setDocID(long docID) {
        this.docID = docID;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
