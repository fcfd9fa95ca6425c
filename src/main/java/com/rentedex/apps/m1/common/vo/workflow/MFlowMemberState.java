/*
 * Groups the members of a flow node into two lists, done and pending. Each list starts as an empty
 * ArrayList so callers can add to it straight away.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 已办和未办人员列表
 * 
 * 此对象用于表单流程内的已办和未办人员列表
 * 
 * 
 */
public class MFlowMemberState extends MBaseVO {

    private static final long serialVersionUID = 1L;

    /**
     * 已处理人员列表
     */
    private List<MNodeMember> doneMemberList = new ArrayList<MNodeMember>();

    /**
     * 未处理人员列表
     */
    private List<MNodeMember> pendingMemberList = new ArrayList<MNodeMember>();

    public List<MNodeMember> getDoneMemberList() {
        return doneMemberList;
    }

    /**
     * Ignores null, so the field never becomes null through this setter. A non-null argument
     * replaces the list, and later adds go into the caller's list itself.
     */
    public void setDoneMemberList(List<MNodeMember> doneMemberList) {
        if (doneMemberList != null) {
            this.doneMemberList = doneMemberList;
        }
    }

    public List<MNodeMember> getPendingMemberList() {
        return pendingMemberList;
    }

    public void setPendingMemberList(List<MNodeMember> pendingMemberList) {
        if (pendingMemberList != null) {
            this.pendingMemberList = pendingMemberList;
        }
    }

    /**
     * 添加已处理人员
     * 
     * @param member
     */
    public void addDoneMember(MNodeMember member) {
        // Appends without checking for duplicates or null. If an unmodifiable list was passed in,
        // add throws UnsupportedOperationException.
        this.doneMemberList.add(member);
    }

    /**
     * 添加未处理人员
     * 
     * @param member
     */
    public void addPendingMember(MNodeMember member) {
        this.pendingMemberList.add(member);
    }

}
