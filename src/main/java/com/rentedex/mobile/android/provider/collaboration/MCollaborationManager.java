/*
 * Declares the collaboration calls the mobile client makes, each able to throw M1Exception.
 * Listing comes in three families: plain, by template, and related to an item id. Each family has
 * refresh, search and load-more forms returning MPageData pages of MCollaborationListItem, and
 * there is also a delegate list variant. Creation is split into a pre-create call returning an
 * MCollaborationTemplate and transCreateCollaboration taking an MCollaborationParameter. Handling,
 * forwarding, opinions, praise and node permissions complete the set.
 */
package com.rentedex.mobile.android.provider.collaboration;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.parameters.MHandleCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.collaboration.vo.MCollaborationTemplate;
import com.rentedex.apps.m1.common.vo.MEachAffairCount;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MPraiseInfo;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * 
 * 调用M1服务端方法
 * 
 */
public interface MCollaborationManager
{
	// 获取协同列表
	public MPageData<MCollaborationListItem> refreshCollaborationList(int page, int pageSize, long templateId)
			throws M1Exception;

	/**
	 * Arguments are positional: page and pageSize come first, then keyword, searchType and the
	 * list type.
	 */
	public MPageData<MCollaborationListItem> searchCollaborationList(int page, int pageSize, String keyword,
			int searchType, int type) throws M1Exception;

	/**
	 * Unlike refreshCollaborationList, page comes before userId and pageSize here, so callers must
	 * follow this exact order.
	 */
	public MPageData<MCollaborationListItem> loadMoreColList(int page, long userId, int pageSize, int type)
			throws M1Exception;

	// 根据模板重新获取协同列表
	public MPageData<MCollaborationListItem> refreshCollaborationListByTemplate(long templateId, int page,
			int pageSize, long type) throws M1Exception;

	/**
	 * This is the template form of searchCollaborationList; templateId leads, and the trailing
	 * list type is named listType rather than type.
	 */
	public MPageData<MCollaborationListItem> searchCollaborationListByTemplate(long templateId, int page,
			int pageSize, String keyword, int searchType, int listType) throws M1Exception;

	/**
	 * Order differs from the other template calls: pageSize and the long type come before page,
	 * with listType last.
	 */
	public MPageData<MCollaborationListItem> loadMoreColListByTemplate(long templateId, int pageSize, long type,
			int page, int listType) throws M1Exception;

	// 协同任务代理人列表
	public MPageData<MCollaborationListItem> loadMoreColListForOther(int page, long userId, int pageSize, int listType,
			Map<String, String> options) throws M1Exception;

	// 关联文档列表
	public MPageData<MCollaborationListItem> refreshRelationCollaboration(long id, int page, int pageSize)
			throws M1Exception;

	public MPageData<MCollaborationListItem> searchRelationCollaboration(long id, int page, int pageSize,
			String keyword, int searchType, int type) throws M1Exception;

	/**
	 * This mirrors searchRelationCollaboration without keyword and searchType; the item id leads
	 * in all three relation calls.
	 */
	public MPageData<MCollaborationListItem> loadMoreRelationCollaboration(long id, int page, int pageSize, int type)
			throws M1Exception;

	// 首页栏目数字--协同数量
	public MEachAffairCount getMCollaborationCount() throws M1Exception;

	// 协同创建
	public MCollaborationTemplate preCreateCollaboration(long currentUserId, long currentAccountId,
			long templateConfigId) throws M1Exception;

	/**
	 * Success comes back as an MBoolean wrapper, as transForwardMCollaboration also does.
	 */
	public MBoolean transCreateCollaboration(MCollaborationParameter mCollaborationParameter) throws M1Exception;

	// 协同处理和跟踪发起
	public MCollaboration getCollaborationFromOther(MGetCollaborationParameter params) throws M1Exception;

	/**
	 * Forwarding takes a loosely typed parameter map, unlike the dedicated parameter objects used
	 * for creating and handling.
	 */
	public MBoolean transForwardMCollaboration(Map<String, Object> params) throws M1Exception;

	/**
	 * Handling returns an MResultMessage rather than an MBoolean.
	 */
	public MResultMessage transHandleCollaboration(MHandleCollaborationParameter mHandleCollaborationParameter)
			throws M1Exception;

	// 协同处理--获取协同意见列表
	public MList<MOpinion> getOpinionsByUserId(long userId, long summaryId, String manager, long moduleId)
			throws M1Exception;

	// 根据规则获取多媒体信息(Accessory)
	public MContent getMutiContentByIndex(Map<String, Object> params) throws M1Exception;

	// 转发权限
	public MList<MNodePermission> getNodePermissions(Long srcContextId) throws M1Exception;

	// 获取评论
	public MPageData<MOpinion> getCollaborationOpinions(long affairId, long userId, int start, int end)
			throws M1Exception;

	// 获取点赞信息
	public MPraiseInfo getPraiseInfoByCommentID(Map<String, Object> params) throws M1Exception;

	// 处理点赞
	public MResultMessage handlePraiseHandleByStatus(Map<String, Object> params) throws M1Exception;

	// 预创建带样式的模板
	public MCollaborationTemplate preCreateCollWithStyle(Map<String, Object> para) throws M1Exception;

}
