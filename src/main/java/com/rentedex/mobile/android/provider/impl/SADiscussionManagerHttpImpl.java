/*
 * Sends discussion requests through a shared IDataRequestExecutor and turns each response into the
 * type ISADiscussionManager expects. Every public method does two steps. First, a static builder
 * on RentedexDiscussionMethodParameterUtils packs the arguments into a RentedexRequestParameter.
 * Then executeRequest runs that parameter with an anonymous AbsBizHttpResponseHandler, whose
 * getResult converts the response PropertyList. Single records are loaded into a new entity, paged
 * lists into a RentedexPageObject given its element class, and plain lists from the "list" key;
 * yes-or-no and count answers come from the "Result" key. The executor given to the constructor is
 * the only state, so the class itself imposes no order between calls.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISADiscussionManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussion;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionListItem;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReply;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionType;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexDiscussionMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * 
 * @Description 讨论ManagerHTTP实现
 * 
 */
public class SADiscussionManagerHttpImpl implements ISADiscussionManager {

	/**
	 * Executor used by every method in this class; it is assigned only in the constructor, and
	 * each request goes through this one instance.
	 */
	private IDataRequestExecutor dataRequestExecutor;

	/**
	 * The executor is stored without a null check, so passing null here only surfaces later, as a
	 * NullPointerException on the first executeRequest call.
	 */
	public SADiscussionManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	/**
	 * 根据讨论ID获取信息
	 */
	@Override
	public RentedexDiscussion getDiscussion(String token, long discussionID) throws OAInterfaceException {
		// Arguments are forwarded to the builder unchanged; how token and discussionID become
		// request fields is decided there, not here.
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetDiscussionParameter(token, discussionID);
		RentedexDiscussion result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexDiscussion>() {
			@Override
			public RentedexDiscussion getResult(PropertyList p) throws OAInterfaceException {
				// A new entity is created for each response and handed the whole PropertyList, so
				// the entity decides which keys it reads.
				RentedexDiscussion dis = new RentedexDiscussion();
				dis.loadFromPropertyList(p);
				return dis;
			}
		});

		return result;
	}

	/**
	 * 根据讨论类别ID获取讨论分页列表
	 */

	@Override
	public RentedexPageObject<RentedexDiscussionListItem> getDiscussionList(String token, long discussionTypeID, int spaceType,
			int startIndex, int rowCount) throws OAInterfaceException {
		// Paging values pass through untouched, with no range check here: startIndex 0 and
		// rowCount 20 are sent exactly as given, so any clamping happens elsewhere.
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetDiscussionListParameter(token,
				discussionTypeID, spaceType, startIndex, rowCount);
		RentedexPageObject<RentedexDiscussionListItem> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDiscussionListItem>>() {
					@Override
					public RentedexPageObject<RentedexDiscussionListItem> getResult(PropertyList p) throws OAInterfaceException {
						// The element class is passed as a Class object because Java erases the
						// type argument at runtime; the annotation only silences a deprecation
						// warning on this declaration and has no effect when running.
						@SuppressWarnings("deprecation")
						RentedexPageObject<RentedexDiscussionListItem> listItem = new RentedexPageObject<RentedexDiscussionListItem>(
								RentedexDiscussionListItem.class);
						listItem.loadFromPropertyList(p);
						return listItem;
					}
				});

		return result;
	}

	/**
	 * Same paged pattern as getDiscussionList, but the page holds RentedexDiscussionReply entries,
	 * and extParam is forwarded to the builder without being interpreted here.
	 */
	@Override
	public RentedexPageObject<RentedexDiscussionReply> getDiscussionReply(String token, long discussionID, long extParam,
			int startIndex, int rowCount) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetDiscussionReplyParameter(token, discussionID,
				extParam, startIndex, rowCount);
		RentedexPageObject<RentedexDiscussionReply> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDiscussionReply>>() {
					@Override
					public RentedexPageObject<RentedexDiscussionReply> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexDiscussionReply> listItem = new RentedexPageObject<RentedexDiscussionReply>(
								RentedexDiscussionReply.class);
						listItem.loadFromPropertyList(p);
						return listItem;
					}
				});

		return result;
	}

	/**
	 * 回复讨论
	 */

	@Override
	public boolean replyDiscussion(String token, RentedexDiscussionReplyForHandle discussionReplyForHandle)
			throws OAInterfaceException {
		// The reply entity is handed to the builder whole; this method neither inspects it nor
		// checks it for null.
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createReplyDiscussionParameter(token,
				discussionReplyForHandle);
		// The Boolean produced by getResult is unboxed into the primitive result on assignment.
		boolean result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {
			@Override
			public Boolean getResult(PropertyList p) throws OAInterfaceException {
				// Boolean.valueOf yields true only for "true" in any letter case: "TRUE" gives
				// true, while "1", an empty string or a null string all give false.
				String strresult = p.getString("Result");
				boolean result = Boolean.valueOf(strresult);
				return result;
			}
		});

		return result;
	}

	/**
	 * 获取指定讨论类别ID的子讨论类别列表
	 */
	@Override
	public List<RentedexDiscussionType> getDiscussionTypes(String token, long typeID, int spaceType) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetDiscussionTypesParameter(token, typeID, spaceType);
		List<RentedexDiscussionType> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<List<RentedexDiscussionType>>() {
					@Override
					public List<RentedexDiscussionType> getResult(PropertyList p) throws OAInterfaceException {
						// Entries are read from the "list" key of the response, and each is loaded
						// as a RentedexDiscussionType; no filtering or sorting happens here.
						return PropertyListUtils.loadListFromPropertyList("list",
								RentedexDiscussionType.class, p);
					}
				});

		return result;
	}

	/**
	 * 根据查询条件、查询返回的分页信息
	 */
	@Override
	public RentedexPageObject<RentedexDiscussionListItem> searchDiscussions(String token, String keyword, int type, int spaceType,
			int startIndex, int rowCount) throws OAInterfaceException {
		// keyword is forwarded unchanged, so this method does no trimming and does not reject an
		// empty keyword.
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createSearchDiscussions(token, keyword, type, spaceType,
				startIndex, rowCount);
		RentedexPageObject<RentedexDiscussionListItem> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDiscussionListItem>>() {
					@Override
					public RentedexPageObject<RentedexDiscussionListItem> getResult(PropertyList p) throws OAInterfaceException {
						@SuppressWarnings("deprecation")
						RentedexPageObject<RentedexDiscussionListItem> listItem = new RentedexPageObject<RentedexDiscussionListItem>(
								RentedexDiscussionListItem.class);
						listItem.loadFromPropertyList(p);
						return listItem;
					}
				});

		return result;
	}

	/**
	 * 根据类别ID获取类别信息
	 */
	@Override
	public RentedexDiscussionType getDiscussionTypeByTypeID(String token, long typeID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetDiscussionTypeByTypeIDParameter(token, typeID);
		RentedexDiscussionType result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexDiscussionType>() {
					@Override
					public RentedexDiscussionType getResult(PropertyList p) throws OAInterfaceException {
						// A single category is filled from the whole response, in the same way
						// getDiscussion fills a discussion.
						RentedexDiscussionType type = new RentedexDiscussionType();
						type.loadFromPropertyList(p);
						return type;
					}
				});

		return result;
	}

	@Override
	public RentedexPageObject<RentedexDiscussionListItem> getLatestDiscussionList(String token, long companyID, int spaceType,
			int startIndex, int rowCount) throws OAInterfaceException {
		// This call is scoped by companyID rather than by a category ID; otherwise it uses the
		// same paged pattern and element type as getDiscussionList.
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetLatestDiscussionListParameter(token, companyID,
				spaceType, startIndex, rowCount);
		RentedexPageObject<RentedexDiscussionListItem> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexDiscussionListItem>>() {

					@Override
					public RentedexPageObject<RentedexDiscussionListItem> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexDiscussionListItem> listItem = new RentedexPageObject<RentedexDiscussionListItem>(
								RentedexDiscussionListItem.class);
						listItem.loadFromPropertyList(p);
						return listItem;
					}
				});

		return result;
	}

	/**
	 * Takes the same companyID and spaceType as getLatestDiscussionList but no paging values, so a
	 * caller can size its pages: a total of 45 with rowCount 20 means 3 pages.
	 */
	@Override
	public int getLatestDiscussionTotal(String token, long companyID, int spaceType) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexDiscussionMethodParameterUtils.createGetLatestDiscussionTotalParameter(token, companyID,
				spaceType);
		int result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
			@Override
			public Integer getResult(PropertyList p) throws OAInterfaceException {
				// The count is read as an int from the "Result" key, boxed into an Integer for the
				// handler, and then unboxed again when assigned to result above.
				int total = p.getInt("Result");
				return total;
			}
		});

		return result;
	}

}
