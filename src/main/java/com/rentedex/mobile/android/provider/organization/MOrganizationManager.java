package com.rentedex.mobile.android.provider.organization;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineAccountUpdateStatus;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOrgAccount;
import com.rentedex.apps.m1.organization.vo.MPersonInfoResult;
import com.rentedex.m1.base.error.M1Exception;
import java.util.List;
import java.util.Map;

/**
 * 组织机构服务
 */
public interface MOrganizationManager {

    /**
     * 获取各单位的通讯录设置
     */
    public MList<MAddressBookSetting> getAddressBookSetting(List<String> accountIDs) throws M1Exception;

    /**
     * 根据本地离线通讯录版本号，获取需要更新的单位
     */
    public MList<MOfflineAccountUpdateStatus> getOfflineNeedUpdateAccountList(Map<String, Object> accountVersions) throws M1Exception;

    /**
     * 获取离线通讯录的组织数据（人员或机构）
     */
    public MOfflineOrgList getOfflineOrgEntitesList(Map<String, Object> params) throws M1Exception;

    /**
     * 获取当前人员的兼职单位
     */
    public MList<MOrgAccount> getConcurrentAccounts() throws M1Exception;

    /**
     * 根据ID获取单位
     */
    public MOrgAccount getAccountByID(long accountID) throws M1Exception;

    /**
     * 修改登录密码，返回结果提示
     */
    public String modifyMemberPassword(String loginName, String oldPassword, String newPassword) throws M1Exception;

    /**
     * 更新人员头像
     */
    public MPersonInfoResult updatePersonImage(long imageId, String createDate) throws M1Exception;

}
