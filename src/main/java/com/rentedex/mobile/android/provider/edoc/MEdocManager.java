package com.rentedex.mobile.android.provider.edoc;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.parameters.MHandleEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocCount;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.error.M1Exception;

/**
 * 公文：列表、查询、数量、详细、处理与意见。
 */
public interface MEdocManager {

    /**
     * 分页获取公文列表
     */
    public MPageData<MEdocListItem> getMEdocList(int affairState, int edocType, int startIndex, int size) throws M1Exception;

    /**
     * 刷新公文列表（lastestID 为 -1 时取第一页）
     */
    public MPageData<MEdocListItem> refreshMEdocList(int affairState, int edocType, int size, long lastestID) throws M1Exception;

    /**
     * 按条件搜索公文
     */
    public MPageData<MEdocListItem> searchMEdocList(int affairState, int edocType, int searchMethod, String condition, int startIndex, int size) throws M1Exception;

    /**
     * 公文查询
     */
    public MPageData<MEdocListItem> queryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size) throws M1Exception;

    /**
     * 刷新公文查询
     */
    public MPageData<MEdocListItem> refreshQueryMEdocList(int searchType, int edocType, String keyWord, int startIndex, int size) throws M1Exception;

    /**
     * 关联文档时选择公文
     */
    public MPageData<MEdocListItem> getMEdocList4Quote(int edocState, int searchMethod, String condition1, String condition2, int startIndex, int size) throws M1Exception;

    /**
     * 各事项状态的公文数量
     */
    public MEdocCount getMEdocCount(int edocType) throws M1Exception;

    /**
     * 分页获取公文处理意见
     */
    public MPageData<MOpinion> getEdocOpinions(long affairID, long edocID, int size, int startIndex) throws M1Exception;

    /**
     * 公文文号
     */
    public MList<String> getMarks() throws M1Exception;

    /**
     * 获取公文详细
     */
    public MEdocSummary getEdocSummary(MGetEdocParameter parameter) throws M1Exception;

    /**
     * 处理公文
     */
    public MResultMessage transHandleEdoc(MHandleEdocParameter parameter) throws M1Exception;
}
