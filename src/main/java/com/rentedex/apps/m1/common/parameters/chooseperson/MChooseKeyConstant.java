/*
 * String key constants for choosing people and for reading, saving and updating address-book
 * contacts, grouped under headings by operation. Most names hold an operation word and a type word
 * such as int, string or long before the key itself. No two constants share a value, so keys from
 * different groups cannot collide when used together.
 */
package com.rentedex.apps.m1.common.parameters.chooseperson;

/**
 * 选人相关Key
 */
public class MChooseKeyConstant {
	//选人参数
    public static final String C_sChoose_From               = "from";                     //来源
    public static final String C_sChoose_AccountID          = "accountID";                //单位id
    public static final String C_sChoose_DepartmentID       = "departmentID";             //部门id
    public static final String C_sChoose_MemberID           = "memberID";                 //人员id
    public static final String C_sChoose_NeedLevelScopeCtrl = "needLevelScopeCtrl";

    //获取通讯录信息
    public static final String C_iGetContactPageData_int_startIndex = "startIndex";//起始位置
    public static final String C_iGetContactPageData_int_size       = "size";      //pageSize

    //修改通讯录信息
    public static final String C_sSaveAddressBookMember_string_companyPhone = "companyPhone";  //工作电话
    public static final String C_sSaveAddressBookMember_string_familyPhone  = "familyPhone";   //家庭电话
    public static final String C_sSaveAddressBookMember_string_mobilePhone  = "mobilePhone";   //手机号码
    public static final String C_sSaveAddressBookMember_string_email        = "email";         //email
    public static final String C_sSaveAddressBookMember_string_name         = "name";          //人员姓名
    public static final String C_sSaveAddressBookMember_string_memo         = "memo";          //备注
    public static final String C_sSaveAddressBookMember_string_address      = "address";       //住址
    public static final String C_sSaveAddressBookMember_string_qq           = "qq";            //qq号
    public static final String C_sSaveAddressBookMember_string_msn          = "msn";           //msn号码
    public static final String C_sSaveAddressBookMember_string_website      = "website";       //个人网站
    public static final String C_sSaveAddressBookMember_string_blog         = "blog";          //blog
    public static final String C_sSaveAddressBookMember_string_fax          = "fax";           //传真
    public static final String C_sSaveAddressBookMember_string_postcode     = "postcode";      //邮政编码
    public static final String C_sSaveAddressBookMember_string_companyName  = "companyName";   //单位
    public static final String C_sSaveAddressBookMember_string_companyDept  = "companyDept";   //部门
    public static final String C_sSaveAddressBookMember_string_companyLevel = "companyLevel";  //职务级别

    //更新通讯录信息
    public static final String C_sUpdateContactList_string_lastTime = "lastTime";  //更新时间

    //保存常用联系组信息
    public static final String C_lSaveAddressBookMember_long_teamId = "teamId";
}
