package com.rentedex.mobile.android.provider.lbs;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.lbs.vo.MAttendanceOther;
import com.rentedex.apps.lbs.vo.MLbsScopeOfAuthority;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;
import java.util.Map;

/**
 * 移动考勤（签到）服务
 */
public interface MLbsManager {

    /**
     * 获取服务器当前时间（yyyy-MM-dd HH:mm）
     */
    public MString getServerDate() throws M1Exception;

    /**
     * 根据ID获取签到详情
     */
    public MAttendanceListItem getAttendanceInfoById(long attendanceId) throws M1Exception;

    /**
     * 获取某人的签到列表
     */
    public MAttendanceListVO getAttendanceListInfo(Map<String, Object> params) throws M1Exception;

    /**
     * 获取当前分布（授权给我的人员最近的签到）
     */
    public MList<MAttendanceOther> getDistributeList() throws M1Exception;

    /**
     * 根据ID获取他人签到详情
     */
    public MAttendanceOther getMAttendanceOtherById(long attendanceId) throws M1Exception;

    /**
     * 获取@我的签到列表
     */
    public MPageData<MAttendanceOther> getOtherLbsList(Map<String, Object> params) throws M1Exception;

    /**
     * 按时间和人员搜索签到
     */
    public MPageData<MAttendanceOther> searchAllAttendanceList(Map<String, Object> params) throws M1Exception;

    /**
     * 获取授权给我查看签到的人员
     */
    public MLbsScopeOfAuthority getLbsScopeOfAuthorityInfo() throws M1Exception;

    /**
     * 保存签到
     */
    public MBoolean transSaveAttendanceInfo(Map<String, Object> params) throws M1Exception;

    /**
     * 保存定位（表单定位控件），返回签到ID
     */
    public MString transSaveAttendance(Map<String, Object> params) throws M1Exception;

    /**
     * 删除签到
     */
    public MBoolean transDeleteAttendanceInfo(long attendanceId) throws M1Exception;

}
