/*
 * Value object for a report tree: the list of MReportTreeItem entries and a separately stored item
 * count.
 */
package com.rentedex.apps.m1.report.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MReportTree extends MBaseVO {
    private List<MReportTreeItem> reportTreeItems;
    /**
     * This is set on its own rather than taken from reportTreeItems.size(), so nothing here keeps
     * the count and the list in step.
     */
    private int total;//树形结构item数量

    public List<MReportTreeItem> getReportTreeItems() {
        return reportTreeItems;
    }

    public void setReportTreeItems(List<MReportTreeItem> reportTreeItems) {
        this.reportTreeItems = reportTreeItems;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
