package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 通讯接口常量类
 * 
 */
public interface RentedexContactParamenters {

	/**
	 * 所有在Constants中的常量，在客户端调用服务器端方法时统一保存在request的对应的key值对中 该常量作为在request中的key值
	 */
	String C_sContactParameterName_TeamID = "teamID";
	/**
	 * Request keys whose values arrive as Strings. The teamID format depends on the method: for a
	 * private team it is "PRIVATE-" plus the constant, so constant 21 gives "PRIVATE-21"; for a
	 * system team it is digits only. Private team ids must not collide with system group ids.
	 */
	String C_sContactParameterName_OtypeID = "otypeID";
	String C_sContactParameterName_Username = "username";
	String C_sContactParameterName_Phone = "phone";
	String C_sContactParameterName_UserID = "userID";
	/**
	 * Manager类的名字
	 */
	String C_sContactManagerName_Contact = "com.rentedex.oainterface.mobile.contacts.service.IRentedexContactManager";
	
	/**
	 * 得到个人联系人列表
	 * 
	 * @param k/v： teamID String 必选 团队标识 应该是"PRIVATE-[Constants]"这种形式，假设常量是"21"，
	 *              则teamID应该为"PRIVATE-21"
	 * 
	 * @return 通讯录内容列表集合,在该PropertyMap中，setParameter方法中的name值对应key值（结果Map键值）如下：
	 *         userName String 用户姓名 phone String 电话
	 */
	String C_sContactMethodName_ViewContactListUnderPrivateTeam = "viewContactListUnderPrivateTeam";
	/**
	 * 得到系统通讯组联系人列表
	 * 
	 * @param k/v：teamID String 必选 团队ID，存放的应该是纯数字形式
	 * @return 通讯录内容列表集合,在该PropertyMap中，setParameter方法中的name值对应key值（结果Map键值）如下：
	 *         userName String 用户姓名 phone String 电话
	 */
	String C_sContactMethodName_ViewContactListUnderSystemTeam = "viewContactListUnderSystemTeam";
	/**
	 * 得到团队(我的团队)联系人列表
	 * 
	 * @param k/v：teamID String 必选 团队ID，个人创建的团队ID默认在 常量/10000之内，与系统通迅组的ID不能有重复
	 * @return 通讯录内容列表集合,在该PropertyMap中，setParameter方法中的name值对应key值（结果Map键值）如下：
	 *         userName String 用户姓名 phone String 电话
	 */
	String C_sContactMethodName_ViewContactListUnderPrivateAddressList = "viewContactListUnderPrivateAddressList";
	/**
	 * 得到团队(本单位)联系人列表
	 * 
	 * @param k/v: - String 必选 行政部门ID
	 * @return 通讯录内容列表集合,在该PropertyMap中，setParameter方法中的name值对应key值（结果Map键值）如下：
	 *         userName String 用户姓名 phone String 电话
	 */
	String C_sContactMethodName_ViewContactListUnderDepartment = "viewContactListUnderDepartment";
	String C_sContactMethodName_GetContactByDepid = "getContactByDepid";
	/**
	 * 获取联系人详细信息
	 * 
	 * @param k/v:userID String 必选
	 * @return 联系人详细信息，在从结果Map中获取键值 为request的key值的值时，取出值得类型如下：
	 *         S_ContactDetailMap Map String
	 */
	String C_sContactMethodName_ViewFullContact = "viewFullContact";
	/**
	 * 获取关联人列表
	 * 
	 * @return 关联人列表，在从结果PropertyMap中转换为结果Map时，RentedexResponseArray键值对应的Key值为request中的key， 对应的值得类型为List(List内的Map包含的键值即为客户端需要获取的字段)
	 */
	String C_sContactMethodName_GetAssociatePersons = "getAssociatePersons";
	
	/**
	 * 外部联系人
	 */
	String C_sContactMethodName_GetOutPersonsByCompanyID="getOutPersonsByCompanyID";
	
	/**
	 * 按照电话来搜索内部好友
	 */
	String C_sContactMethodName_SearchContactsByPhone = "searchContactsByPhone";

	/**
	 * 按照姓名来搜索内部好友
	 */
	String C_sContactMethodName_SearchContactsByUsername = "searchContactsByUsername";

	/**
	 * 按照用户ID（包括内部员工和外界人员）来查找好友
	 */
	String C_sContactMethodName_SearchContactsByOtype = "searchContactsByOtype";
}
