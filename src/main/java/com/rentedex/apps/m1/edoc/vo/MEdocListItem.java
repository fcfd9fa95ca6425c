/*
 * One edoc list row as a mutable bean extending MListItem. It holds affair and flow states,
 * receive, handle and deadline dates, secret level, two IDs, document numbers, remaining time, an
 * icon and display values. Each accessor only reads or writes its field, with no checks and no
 * copying, so lists and dates passed in are shared with the caller. Only supportView has a
 * non-default initial value; the rest start at Java defaults.
 */
package com.rentedex.apps.m1.edoc.vo;

import com.rentedex.apps.m1.common.vo.MListItem;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.Date;
import java.util.List;

public class MEdocListItem extends MListItem
{
    /**
     * Numeric affair state passed through unchanged. Nothing here gives meaning to the values or
     * limits their range.
     */
    private int              affairState;
    
    private int              affairSubState;
    
    private int              flowState;
    
    private Date             handleDate;
    
    private Date             receiveDate;
    
    private int              secretLevel;
    
    /**
     * Both IDs are primitive longs, so an unset ID reads as 0, never null.
     */
    private long             edocID;

    private long             affairID;

    private int              edocType;

    private String            docNumber;

    private String          docInternalNumber;

    /**
     * Remaining time is kept as preformatted text, so nothing here does arithmetic on it.
     */
    private String               remainingTime;

    private MMemberIcon icon;

    private List<MListItemDisplayValue> displayValueList;

    /**
     * Null when never set, since there is no default.
     */
    private Date             deadline;

    private boolean          trace;

    /**
     * Starts true, so a row is viewable unless a setter turns it off.
     */
    private boolean          supportView   = true;
    
    /*不能查看的类型*/
    private int              canNotViewType;

    public int getAffairState()
    {
        return affairState;
    }

    public void setAffairState(int affairState)
    {
        this.affairState = affairState;
    }

    public int getAffairSubState()
    {
        return affairSubState;
    }

    public void setAffairSubState(int affairSubState)
    {
        this.affairSubState = affairSubState;
    }

    public int getFlowState()
    {
        return flowState;
    }

    public void setFlowState(int flowState)
    {
        this.flowState = flowState;
    }

    public int getSecretLevel()
    {
        return secretLevel;
    }

    public void setSecretLevel(int secretLevel)
    {
        this.secretLevel = secretLevel;
    }

    public long getEdocID()
    {
        return edocID;
    }

    public void setEdocID(long edocID)
    {
        this.edocID = edocID;
    }

    public long getAffairID()
    {
        return affairID;
    }

    public void setAffairID(long affairID)
    {
        this.affairID = affairID;
    }

    public int getEdocType()
    {
        return edocType;
    }

    public void setEdocType(int edocType)
    {
        this.edocType = edocType;
    }

    public String getDocNumber()
    {
        return docNumber;
    }

    public void setDocNumber(String docNumber)
    {
        this.docNumber = docNumber;
    }

    public String getDocInternalNumber()
    {
        return docInternalNumber;
    }

    public void setDocInternalNumber(String docInternalNumber)
    {
        this.docInternalNumber = docInternalNumber;
    }
    
    public boolean isTrace()
    {
        return trace;
    }

    public void setTrace(boolean trace)
    {
        this.trace = trace;
    }

    /**
     * Returns true by default. getCanNotViewType stays 0 until a caller sets it, and no code ties
     * the two together.
     */
    public boolean isSupportView()
    {
        return supportView;
    }

    public void setSupportView(boolean supportView)
    {
        this.supportView = supportView;
    }

    public int getCanNotViewType()
    {
        return canNotViewType;
    }

    public void setCanNotViewType(int canNotViewType)
    {
        this.canNotViewType = canNotViewType;
    }

    public Date getReceiveDate()
    {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate)
    {
        this.receiveDate = receiveDate;
    }

    public Date getHandleDate()
    {
        return handleDate;
    }

    public void setHandleDate(Date handleDate)
    {
        this.handleDate = handleDate;
    }

    public void setRemainingTime(String remainingTime)
    {
        this.remainingTime = remainingTime;
    }

    public String getRemainingTime()
    {
        return remainingTime;
    }

    public MMemberIcon getIcon()
    {
        return icon;
    }

    public void setIcon(MMemberIcon icon)
    {
        this.icon = icon;
    }

    /**
     * Returns the held list reference, not a copy, so changes made by the caller show up here.
     */
    public List<MListItemDisplayValue> getDisplayValueList()
    {
        return displayValueList;
    }

    /**
     * Stores the given reference as-is. Null is accepted and will be returned by the getter.
     */
    public void setDisplayValueList(List<MListItemDisplayValue> displayValueList)
    {
        this.displayValueList = displayValueList;
    }

    public Date getDeadline()
    {
        return deadline;
    }

    public void setDeadline(Date deadline)
    {
        this.deadline = deadline;
    }

}
