package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 移动办公 通用查看附件信息 接口常量
 *
 */
public interface RentedexAttachmentContentParameters {
	
	/**
	 * Fully qualified manager name resolved at runtime; a rename of that interface must be
	 * mirrored here.
	 */
	String C_sAttachmentContentManagerName_AttachmentContent = "com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager";
	
	/**
	 * 查看附件详细信息
	 * @param k/v  ：attID  String   必选   附件ID
	 * @param perPageWords  int   可选    单页内字数
	 * @param pageNum  int  可选  页码
	 * @return 对象
	 */
	String C_sAttachmentContentMethodName_ViewAttchmentContent = "viewAttchmentContent";
	
	/**
	 * 查看附件详细信息
	 * @param k/v  ：attID  String   必选   附件ID
	 * @param type  String   枚举值必选    查询类型：type= personal-个人事项；edoc-公文；collaboration -协同；bulletin -公告；news -新闻；archive -档案；plan -计划；schedule -日程；
	 * @return 对象
	 */
	String C_sAttachmentContentMethodName_ViewAttchmentContentByType = "viewAttchmentContentByType";
	
	/**
	 * 查看附件转换信息
	 * @param k/v  ：attID  String   必选   附件ID
	 * @param perPageWords  int   可选    单页内字数
	 * @param pageNum  int  可选  页码
	 * @return 对象
	 */
	String C_sAttachmentContentMethodName_ViewTextAttachment = "viewTextAttachment";
	
	/**
	 * 查看附件转换信息
	 * @param k/v  ：attID  String   必选   附件ID
	 * @param type  String   枚举值必选    查询类型：type= personal-个人事项；edoc-公文；collaboration -协同；bulletin -公告；
	 * news -新闻；archive -档案；plan -计划；schedule -日程；
	 * @return 对象
	 */
	String C_sAttachmentContentMethodName_ViewTextAttachmentByType = "viewTextAttachmentByType";
	
	/**
	 * "attID" and "type" are the same strings as the attID and type keys in BaseParameters, so
	 * both constants reach the same request entry. perPageWords and pageNum are optional; type
	 * takes the enumerated values listed above.
	 */
	String C_sAttachmentContentParameterName_AttID = "attID";
	String C_sAttachmentContentParameterName_PerPageWords = "perPageWords";
	String C_sAttachmentContentParameterName_PageNum = "pageNum";
	String C_sAttachmentContentParameterName_Type = "type";
}
