/*
 * Plain holder that pairs a long id with a vlevelDetail string, set and read through its getters
 * and setters.
 */
package com.rentedex.mobile.android.model.common.selector.offline.dao;

public class OffAmountEntity {
    private long id;
    private String vlevelDetail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVlevelDetail() {
        return vlevelDetail;
    }

    public void setVlevelDetail(String vlevelDetail) {
        this.vlevelDetail = vlevelDetail;
    }
}
