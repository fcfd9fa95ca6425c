/*
 * Exposes each remote flow operation (sending and handling flows, opinions, flow lists, templates
 * and linked form data) as a one-shot asynchronous task, reached through a single shared instance.
 * Every public method captures its arguments in an anonymous AbsAsyncTask bound to the caller's
 * handler, starts that task, and returns it. Inside doInBackground the task asks SAProviderFactory
 * for an ISAFlowManager built from the handler's request executor, passes the arguments to the
 * manager method of the same name in the same order, and returns the answer. An
 * OAInterfaceException is recorded with setErrorObj and a method-specific string resource, which
 * leaves the result at false for Boolean tasks and null for all others. The class holds no state
 * of its own apart from the singleton field.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAFlowManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexHandleOperationElement;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexRelativeRoleMessage;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformationForHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlow_Base;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlow;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinion;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowHandleOpinionList;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItemForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodePagination;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowUniqueIdentifier;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormEnumType;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexNoFlowFormItem;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexAssociateProject;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplate;
import com.rentedex.oainterface.mobile.flow.entity.template.RentedexTemplateListItem;

import java.util.List;

/**
 * 流程的相关接口
 */
public class SAFlowService {
	/**
	 * Created eagerly when the class is initialized, so the one instance exists before any caller
	 * asks for it; because the service has no other fields, every caller can share it without
	 * carrying state from one request into another.
	 */
	private static SAFlowService service = new SAFlowService();

	/**
	 * Private, so code outside the class can only obtain the service through getInstance.
	 */
	private SAFlowService() {
	}

	/**
	 * Returns the shared instance, first building a new one only when the field is null.
	 */
	public static SAFlowService getInstance() {
		if (service == null) {
			service = new SAFlowService();
		}
		return service;
	}

	/**
	 * 添加补充信息
	 */
	public AbsAsyncTask<Void, Void, Boolean> addSupplementInformation(final String token, final long flowID, final RentedexSupplementInformationForHandle supplementInformation, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Every method below follows this shape: the handler goes to the AbsAsyncTask constructor,
		// while the other arguments are captured by the anonymous subclass and read only when
		// doInBackground runs, not when this method is called.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Starts at false, so when the manager throws, the task still yields false rather
				// than null; a handler cannot tell a refused request from a failed one by the
				// value alone and has to check the error that setErrorObj recorded.
				Boolean result = false;
				try {
					// The manager is looked up on every run, from this handler's request executor,
					// rather than once for the whole service, so two calls with different handlers
					// can use different executors.
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					result = flowManager.addSupplementInformation(token, flowID, supplementInformation);
				} catch (OAInterfaceException e) {
					// Only OAInterfaceException is caught here; it is stored on the task together
					// with a message resource that names this request, and any other exception
					// thrown by the manager leaves doInBackground unhandled.
					setErrorObj(e, R.string.error_addSupplementInformation);
				}
				return result;
			}

		};
		// The task is executed before it is returned, so the caller receives a task that is
		// already started and only needs to keep it if it wants to refer to it later.
		task.execute();
		return task;
	}

	/**
	 * 流程发送(新建流程)
	 */
	public AbsAsyncTask<Void, Void, Long> createFlow(final String token, final IRentedexFlow_Base flow, final List<RentedexFlowNodeItemForHandle> nodes, AbsSADataProccessHandler<Void, Void, Long> handler) {
		// Same wrapper shape as addSupplementInformation, but the result is the Long that the
		// manager returns for the newly sent flow.
		AbsAsyncTask<Void, Void, Long> task = new AbsAsyncTask<Void, Void, Long>(handler) {

			@Override
			protected Long doInBackground(Void... params) {
				// Stays null on failure; a handler that unboxes this Long to a long without
				// checking for null would throw NullPointerException after an
				// OAInterfaceException.
				Long result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flow and nodes are the caller's own objects: the task holds references to
					// them, not copies, so any change the caller makes before this line runs is
					// what the manager receives.
					result = flowManager.createFlow(token, flow, nodes);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_createFlow);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 根据流程标识获取流程的相关节点
	 */
	public AbsAsyncTask<Void, Void, RentedexFlowNode> getFlowNodes(final String token, final long flowID, final long memberID, AbsSADataProccessHandler<Void, Void, RentedexFlowNode> handler) {
		// Wraps the node lookup for one flow, as seen by the given member.
		AbsAsyncTask<Void, Void, RentedexFlowNode> task = new AbsAsyncTask<Void, Void, RentedexFlowNode>(handler) {

			@Override
			protected RentedexFlowNode doInBackground(Void... params) {
				// Null when the manager throws, so the handler must be ready for a missing node
				// tree as well as a recorded error.
				RentedexFlowNode result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flowID and memberID are both long values and are forwarded in this order; if
					// a caller swaps them the code still compiles, and the manager would see the
					// ids the wrong way round.
					result = flowManager.getFlowNodes(token, flowID, memberID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowNodes);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 返回指定层级的流程节点，以及子节点 的相关内容
	 * 
	 * @param token
	 *            当前用户的唯一标识。
	 * @param flowID
	 *            流程标识
	 * @param memberID
	 *            用户标识
	 * @param nodeCount
	 *            前端需要展现的节点个数
	 * @param levelCount
	 *            前端需要展现的节点级别
	 * @param currentMaxNum
	 *            每一级里面节点最大的层级
	 * @param parentID
	 *            树节点参数
	 */
	public AbsAsyncTask<Void, Void, RentedexFlowNodePagination> getFlowNodeWithPagination(final String token, final long flowID, final long memberID, final int nodeCount, final int levelCount, final int currentMaxNum, final String parentID, final AbsSADataProccessHandler<Void, Void, RentedexFlowNodePagination> handler) {
		// Unlike most of its sibling methods, this one declares handler final; the behaviour is
		// the same, since the handler is only passed to the constructor and read through
		// getRequestExecutor.
		AbsAsyncTask<Void, Void, RentedexFlowNodePagination> task = new AbsAsyncTask<Void, Void, RentedexFlowNodePagination>(handler) {

			@Override
			protected RentedexFlowNodePagination doInBackground(Void... params) {
				// Null on failure, in the same way as the other object-returning wrappers.
				RentedexFlowNodePagination result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// nodeCount, levelCount, currentMaxNum and parentID go through untouched: this
					// wrapper does no range or null check, so, for example, nodeCount 0 or a null
					// parentID reaches the manager exactly as the caller gave it.
					result = flowManager.getFlowNodeWithPagination(token, flowID, memberID, nodeCount, levelCount, currentMaxNum, parentID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowNodeWithPagination);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 流程操作
	 */
	public AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>> getFlowOperates(final String token, final long flowID, final long memberID, AbsSADataProccessHandler<Void, Void, List<RentedexHandleOperationElement>> handler) {
		// Fetches the operation elements the member may apply to the flow, wrapped as a task that
		// returns a list.
		AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>> task = new AbsAsyncTask<Void, Void, List<RentedexHandleOperationElement>>(handler) {

			@Override
			protected List<RentedexHandleOperationElement> doInBackground(Void... params) {
				// Null, not an empty list, when the call fails, so handlers that iterate the
				// result need a null check first.
				List<RentedexHandleOperationElement> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// The list returned here comes straight from the manager; whether it can be
					// empty when nothing is allowed is up to the manager, since this wrapper
					// passes it on as it is.
					result = flowManager.getFlowOperates(token, flowID, memberID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowOperates);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 节点权限
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNodePermission>> getNodePermissions(final String token, AbsSADataProccessHandler<Void, Void, List<RentedexNodePermission>> handler) {
		// Takes only the token, so the permission list it returns is not tied to any flow or
		// member; getEachNodePermissions below is the variant that adds flowID and memberID.
		AbsAsyncTask<Void, Void, List<RentedexNodePermission>> task = new AbsAsyncTask<Void, Void, List<RentedexNodePermission>>(handler) {

			@Override
			protected List<RentedexNodePermission> doInBackground(Void... params) {
				// Null when the call fails.
				List<RentedexNodePermission> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// No flow identifiers are sent, only the token that identifies the current
					// user.
					result = flowManager.getNodePermissions(token);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getNodePermissions);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 每个节点对应的权限
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNodePermission>> getEachNodePermissions(final String token, final long flowID, final long memberID, AbsSADataProccessHandler<Void, Void, List<RentedexNodePermission>> handler) {
		// Same result type as getNodePermissions but scoped to one flow and one member, and it
		// reports failures under its own error resource, so a handler can tell the two requests
		// apart.
		AbsAsyncTask<Void, Void, List<RentedexNodePermission>> task = new AbsAsyncTask<Void, Void, List<RentedexNodePermission>>(handler) {

			@Override
			protected List<RentedexNodePermission> doInBackground(Void... params) {
				List<RentedexNodePermission> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flowID and then memberID are forwarded in this order, matching getFlowNodes
					// and getFlowOperates.
					result = flowManager.getEachNodePermissions(token, flowID, memberID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getEachNodePermissions);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 分页显示意见
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> getFlowOpinions(final String token, final long flowID, final long menberId, final int OpinionType, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> handler) {
		// Returns one page of opinions wrapped in a RentedexPageObject.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowHandleOpinion> doInBackground(Void... params) {
				// Null on failure rather than an empty page, so page-based adapters must handle a
				// missing page.
				RentedexPageObject<RentedexFlowHandleOpinion> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// startIndex and rowCount are forwarded as they are, with no paging arithmetic
					// done in this class: a caller that asks for startIndex 20 and rowCount 10
					// sends exactly 20 and 10, and the next page is the caller's job to compute.
					result = flowManager.getFlowOpinions(token, flowID, menberId, OpinionType, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowOpinions);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 按类型分页获取流程意见
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> getFlowOpinionsByType(final String token, final int type, final int opinionType, final long flowID, final long menberId, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> handler) {
		// Same page type as getFlowOpinions, but the parameter order differs: type and opinionType
		// come before flowID and menberId.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowHandleOpinion> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowHandleOpinion> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// The manager receives the arguments in the same order as this method's
					// signature; because type, opinionType, startIndex and rowCount are all ints,
					// mixing up their positions would compile and silently change the request.
					result = flowManager.getFlowOpinionsByType(token, type, opinionType, flowID, menberId, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowOpinionsByType);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 用iphone的显示方式分页显示意见
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinionList>> getFlowOpinionsForIphone(final String token, final long flowID, final long menberId, final int startIndex, final int rowCoun, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinionList>> handler) {
		// Returns a page of RentedexFlowHandleOpinionList entries instead of single
		// RentedexFlowHandleOpinion objects, so its handler's type differs from the other opinion
		// pages.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinionList>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinionList>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowHandleOpinionList> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowHandleOpinionList> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// rowCoun is passed in the last position, after startIndex, just as rowCount
					// is in the other paged calls.
					result = flowManager.getFlowOpinionsForIphone(token, flowID, menberId, startIndex, rowCoun);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowOpinionsForIphone);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 根据意见ID获取意见内容[详细的]
	 */
	public AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion> getFlowOpinion(final String token, final long flowID, final long menberId, final long opinionID, AbsSADataProccessHandler<Void, Void, RentedexFlowHandleOpinion> handler) {
		// Fetches a single opinion in full, chosen by opinionID within the given flow.
		AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion> task = new AbsAsyncTask<Void, Void, RentedexFlowHandleOpinion>(handler) {

			@Override
			protected RentedexFlowHandleOpinion doInBackground(Void... params) {
				// Null both when the manager throws and when it returns no opinion, so a null
				// result alone does not show which of the two happened.
				RentedexFlowHandleOpinion result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Four identifiers are sent; opinionID comes last, after flowID and menberId.
					result = flowManager.getFlowOpinion(token, flowID, menberId, opinionID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowOpinion);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 获取某个人的意见
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> searchFlowOpinionsByPersonID(final String token, final long flowID, final long menberId, final int startIndex, final int rowCount, final long personID, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> handler) {
		// Pages through the opinions written by one person in the flow.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowHandleOpinion>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowHandleOpinion> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowHandleOpinion> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// personID comes after the paging pair here, unlike searchFlowList and similar
					// calls, where a filter value comes before startIndex and rowCount.
					result = flowManager.searchFlowOpinionsByPersonID(token, flowID, menberId, startIndex, rowCount, personID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_searchFlowOpinionsByPersonID);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 处理流程
	 */
	public AbsAsyncTask<Void, Void, Boolean> handleFlow(final String token, final long flowID, final long memberID, final RentedexFlowHandleOpinionForHandle opinionForHandle, final List<IRentedexFlowNodeHandle> handles, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Submits the member's handling of a flow: the opinion and the node handles travel
		// together in one request.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False is both the failure value and a possible answer from the manager; the
				// recorded error is what tells them apart.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// handles is the caller's list reference, shared with the task rather than
					// copied, so the caller should not change it until the task has run.
					result = flowManager.handleFlow(token, flowID, memberID, opinionForHandle, handles);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_handleFlow);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 回复意见
	 */
	public AbsAsyncTask<Void, Void, Boolean> replyOpinion(final String token, final RentedexFlowOpinionReplyForHandle flowOpinionReplyForHandle, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Sends a reply to an opinion; everything besides the token is carried inside the reply
		// object.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False on failure, as in the other Boolean wrappers.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// The failure message resource for this request is error_flow_replyOpinion,
					// which the handler can use to tell it apart from the other Boolean calls.
					result = flowManager.replyOpinion(token, flowOpinionReplyForHandle);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_flow_replyOpinion);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 按流程状态搜索流程列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> searchFlowList(final String token, final int flowState, final int searchType, final String keyWord, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Searches the flow list filtered by state and search type, returning one page of list
		// items.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// keyWord is forwarded as given, including null or an empty string; how the
					// manager treats those values is not decided by this wrapper.
					result = flowManager.searchFlowList(token, flowState, searchType, keyWord, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_searchFlowList);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 根据流程标识,获取流程的基本信息
	 */
	public AbsAsyncTask<Void, Void, RentedexFlow> viewFlow(final String token, final long flowID, final long memeberID, final int from, final long archiveID, final String assId, AbsSADataProccessHandler<Void, Void, RentedexFlow> handler) {
		// Loads the basic details of one flow in the context of a member; from, archiveID and
		// assId further select the view that is requested.
		AbsAsyncTask<Void, Void, RentedexFlow> task = new AbsAsyncTask<Void, Void, RentedexFlow>(handler) {

			@Override
			protected RentedexFlow doInBackground(Void... params) {
				// Null when the manager throws.
				RentedexFlow result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Six arguments in signature order; archiveID is a long and assId a String, so
					// only the two long identifiers before it could be swapped without a compile
					// error.
					result = flowManager.viewFlow(token, flowID, memeberID, from, archiveID, assId);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_viewFlow);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 根据流程标识获取流程详情(发起人的权限)
	 */
	public AbsAsyncTask<Void, Void, RentedexFlow> viewFlowByCreator(final String token, final long flowID, final int from, AbsSADataProccessHandler<Void, Void, RentedexFlow> handler) {
		// Variant of viewFlow that sends no member, archive or association id, only the flow and
		// from value, for the creator's view.
		AbsAsyncTask<Void, Void, RentedexFlow> task = new AbsAsyncTask<Void, Void, RentedexFlow>(handler) {

			@Override
			protected RentedexFlow doInBackground(Void... params) {
				// Null on failure.
				RentedexFlow result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Takes three arguments against viewFlow's six, and failures are reported
					// under error_viewFlowByCreator rather than error_viewFlow.
					result = flowManager.viewFlowByCreator(token, flowID, from);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_viewFlowByCreator);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 分页获取待发列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getWaitSendFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// The flow list wrappers that follow (wait-to-send, sent, to-do, done, supervising,
		// supervised, traced) share one signature and result type and differ only in the manager
		// method they call and in their error resource; calling the wrong one still returns a
		// page, just of a different list.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Only the token and the paging pair are sent; the list that is chosen comes
					// from the method name alone.
					result = flowManager.getWaitSendFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getWaitSendFlowList);
				}
				return result;
			}

		};
		task.execute();
		return task;
	}

	/**
	 * 获取已发列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getAlreadySentFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows the current user has already sent.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Paging values are forwarded without change.
					result = flowManager.getAlreadySentFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAlreadySentFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取待办列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getWaitToDoFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows waiting for the current user to handle them.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Paging values are forwarded without change; the token identifies whose to-do
					// list is read.
					result = flowManager.getWaitToDoFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getWaitToDoFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取已办列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getDoneFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows the current user has already handled.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Paging values are forwarded without change.
					result = flowManager.getDoneFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getDoneFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取督办列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getSupervisingFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows the current user is supervising, the counterpart of getSupervisedFlowList
		// below.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// The direction of supervision depends only on which manager method is called,
					// since both wrappers take identical arguments.
					result = flowManager.getSupervisingFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getSupervisingFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取被督办的列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getSupervisedFlowList(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows that are under supervision, the counterpart of getSupervisingFlowList.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Failures are reported under error_getSupervisedFlowList, so a handler shared
					// by both supervision lists can still tell which request failed.
					result = flowManager.getSupervisedFlowList(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getSupervisedFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 给意见添加关联文档
	 */
	public AbsAsyncTask<Void, Void, Boolean> addAssociateDocumentForOpinion(final String token, final long flowID, final long opinionID, final List<RentedexAssociateDocument> associateDocuments, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Attaches a list of associated documents to one opinion of a flow.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False on failure.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// associateDocuments is handed over as the caller's list reference; this
					// wrapper does not check whether it is null or empty.
					result = flowManager.addAssociateDocumentForOpinion(token, flowID, opinionID, associateDocuments);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_addAssociateDocumentForOpinion);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 给意见添加附件
	 */
	public AbsAsyncTask<Void, Void, Boolean> addAttachmentForOpinion(final String token, final long flowID, final long opinionID, final long menberID, final long attID, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Attaches one attachment, given by attID, to an opinion on behalf of a member.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False on failure.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Four long ids in a row (flowID, opinionID, menberID, attID); their order
					// must match the signature, since swapping any two of them would still
					// compile.
					result = flowManager.addAttachmentForOpinion(token, flowID, opinionID, menberID, attID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_addAttachmentForOpinion);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 删除流程
	 */
	public AbsAsyncTask<Void, Void, Integer> deleteFlows(final String token, final List<RentedexFlowUniqueIdentifier> deleteFlows, final int state, AbsSADataProccessHandler<Void, Void, Integer> handler) {
		// Deletes the flows named by their unique identifiers; the Integer result is whatever
		// count or code the manager returns.
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler) {

			@Override
			protected Integer doInBackground(Void... params) {
				// Null on failure, so a handler that unboxes this to int without a check would
				// throw NullPointerException.
				Integer result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// state is sent alongside the identifiers, so one request deletes every listed
					// flow with the same state value.
					result = flowManager.deleteFlows(token, deleteFlows, state);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_deleteFlows);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取关联人员之间的关系
	 */
	public AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage> getRelativeRoleDesc(final String token, final long flowID, final long memberId, final String nodeID, final RentedexFlowHandleOpinionForHandle pairs, final int roleType, AbsSADataProccessHandler<Void, Void, RentedexRelativeRoleMessage> handler) {
		// Asks for the relation description between people linked to a node; pairs carries the
		// handling opinion data that the manager uses.
		AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage> task = new AbsAsyncTask<Void, Void, RentedexRelativeRoleMessage>(handler) {

			@Override
			protected RentedexRelativeRoleMessage doInBackground(Void... params) {
				// Null on failure.
				RentedexRelativeRoleMessage result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// nodeID is a String here while flowID and memberId are longs, and roleType
					// goes last.
					result = flowManager.getRelativeRoleDesc(token, flowID, memberId, nodeID, pairs, roleType);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getRelativeRoleDesc);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 按类型获取流程总数
	 */
	public AbsAsyncTask<Void, Void, Integer> getFlowTotalByType(final String token, final int type, AbsSADataProccessHandler<Void, Void, Integer> handler) {
		// Returns a single Integer total for one type of flow.
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler) {

			@Override
			protected Integer doInBackground(Void... params) {
				// Null on failure; a handler that unboxes it without checking would throw
				// NullPointerException.
				Integer result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// type is forwarded as a plain int with no checks, so any int value the caller
					// passes reaches the manager.
					result = flowManager.getFlowTotalByType(token, type);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowTotalByType);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取枚举内容
	 */
	public AbsAsyncTask<Void, Void, List<RentedexFormEnumType>> getFormEnumTypeList(final String token, final long[] enumIDList, AbsSADataProccessHandler<Void, Void, List<RentedexFormEnumType>> handler) {
		// Fetches enum definitions for several ids in one request.
		AbsAsyncTask<Void, Void, List<RentedexFormEnumType>> task = new AbsAsyncTask<Void, Void, List<RentedexFormEnumType>>(handler) {

			@Override
			protected List<RentedexFormEnumType> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexFormEnumType> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// enumIDList is the caller's array object, not a copy, so writes to it before
					// this line runs change which ids are requested.
					result = flowManager.getFormEnumTypeList(token, enumIDList);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFormEnumTypeList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 终止流程
	 */
	public AbsAsyncTask<Void, Void, Boolean> stopFlow(final String token, final long[] flowIds, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Stops one or more flows at once, given their ids in an array.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False on failure; a single Boolean covers the whole array, so this wrapper does
				// not report results per flow.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flowIds is shared with the caller by reference until this call happens.
					result = flowManager.stopFlow(token, flowIds);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_stopFlow);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 统计流程条数
	 */
	public AbsAsyncTask<Void, Void, RentedexSummary> getFlowSummary(final String token, AbsSADataProccessHandler<Void, Void, RentedexSummary> handler) {
		// Fetches the flow counts summary for the current user; only the token is sent.
		AbsAsyncTask<Void, Void, RentedexSummary> task = new AbsAsyncTask<Void, Void, RentedexSummary>(handler) {

			@Override
			protected RentedexSummary doInBackground(Void... params) {
				// Null on failure.
				RentedexSummary result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// No paging and no filters are sent, so the summary is whatever the manager
					// returns for this token.
					result = flowManager.getFlowSummary(token);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getFlowSummary);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 发送待发列表的流程
	 * */
	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> sendWaitSendFlow(final String token, final long[] docId, AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> handler) {
		// Sends flows from the wait-to-send list, given by the ids in docId, and returns name and
		// value pairs from the manager.
		AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>(handler) {

			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				// Null on failure, rather than a list reporting each id.
				List<RentedexNameValuePair> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// docId is the caller's array reference, read only when the task runs.
					result = flowManager.sendWaitSendFlow(token, docId);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_sendWaitSendFlow);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获得被跟踪的流程列表
	 * */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getTraceFlowLst(final String token, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows being traced, with the same paging arguments as the other list wrappers.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Paging values are forwarded without change.
					result = flowManager.getTraceFlowLst(token, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getTraceFlowLst);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 关联流程
	 * 
	 * @param token
	 *            使用者当前的唯一标识。
	 * @param personID
	 *            人员id
	 * @param type
	 *            获取关联文档类型
	 * @param startIndex
	 *            查询的起始索引
	 * @param rowCount
	 *            每页行数
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getAssociatedFlowList(final String token, final long personID, final int type, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Page of flows associated with a person, filtered by type.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// personID and type come before the paging pair, matching the order of the
					// signature.
					result = flowManager.getAssociatedFlowList(token, personID, type, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAssociatedFlowList);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 设置流程跟踪
	 * 
	 * @param token
	 *            使用者当前的唯一标识
	 * @param memberID
	 *            当前人员id
	 * @param isTrace
	 *            是否跟踪
	 */
	public AbsAsyncTask<Void, Void, Boolean> isTraceFlow(final String token, final long memberID, final int isTrace, AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		// Sets tracing for a member; isTrace is an int, not a boolean, and is forwarded with no
		// mapping.
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(handler) {

			@Override
			protected Boolean doInBackground(Void... params) {
				// False on failure.
				Boolean result = false;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Any int value of isTrace reaches the manager unchanged; this wrapper does
					// not limit it to a set of values.
					result = flowManager.isTraceFlow(token, memberID, isTrace);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_isTraceFlow);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 同事处理意见
	 */
	public AbsAsyncTask<Void, Void, List<RentedexFlowHandleOpinion>> getOpinionsByMember(final String token, final long flowID, final long memberID, AbsSADataProccessHandler<Void, Void, List<RentedexFlowHandleOpinion>> handler) {
		// Returns all opinions that colleagues left on the flow as a plain list, with no paging,
		// unlike the page-based opinion calls above.
		AbsAsyncTask<Void, Void, List<RentedexFlowHandleOpinion>> task = new AbsAsyncTask<Void, Void, List<RentedexFlowHandleOpinion>>(handler) {

			@Override
			protected List<RentedexFlowHandleOpinion> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexFlowHandleOpinion> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Its error resource uses the error_flow_ prefix, the same form as
					// replyOpinion.
					result = flowManager.getOpinionsByMember(token, flowID, memberID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_flow_getOpinionsByMember);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 根据模板ID、表单ID和表单名称获取模板
	 */
	public AbsAsyncTask<Void, Void, RentedexTemplate> getTemplate(final String token, final String templateID, final String formID, final String formName, AbsSADataProccessHandler<Void, Void, RentedexTemplate> handler) {
		// Looks up a template by template id, form id and form name, all sent as Strings.
		AbsAsyncTask<Void, Void, RentedexTemplate> task = new AbsAsyncTask<Void, Void, RentedexTemplate>(handler) {

			@Override
			protected RentedexTemplate doInBackground(Void... params) {
				// Null on failure.
				RentedexTemplate result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Three String arguments in a row: swapping templateID, formID or formName
					// compiles without error, so the order in the signature matters.
					result = flowManager.getTemplate(token, templateID, formID, formName);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getTemplate);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 根据树的不同节点，获取模板列表
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>> getTemplateListItem(final String token, final long companyID, final String parentID, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>> handler) {
		// Page of templates under one tree node (parentID) within a company.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexTemplateListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexTemplateListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// companyID is a long and parentID a String, and both are forwarded before the
					// paging pair.
					result = flowManager.getTemplateListItem(token, companyID, parentID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getTemplateListItem);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 搜索模板列表
	 * 
	 * @param seachType
	 *            搜索类型
	 * @param keyword
	 *            搜索关键字
	 * @param startIndex
	 *            分页查询的起始索引
	 * @param rowCount
	 *            每页的行数
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>> searchTemplateListItem(final String token, final long companyID, final int seachType, final String keyword, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexTemplateListItem>> handler) {
		// Keyword search over templates within a company, returning the same page type as
		// getTemplateListItem.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexTemplateListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexTemplateListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexTemplateListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// seachType and keyword are passed as given; a null or empty keyword is not
					// handled here.
					result = flowManager.searchTemplateListItem(token, companyID, seachType, keyword, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_searchTemplateListItem);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 关联表单搜索
	 * 
	 * @param formID
	 *            目前关联的formID
	 * @param seachValue
	 *            搜索条件
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> getListOfAssociateColForm(final String token, final long formID, final int seachType, final String[] seachValue, final int type, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexFlowListItem>> handler) {
		// Searches flows linked to a form; seachValue is an array here, while
		// getListOfAssociateProject takes a single String.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexFlowListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexFlowListItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexFlowListItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// Seven arguments in signature order; seachType, type, startIndex and rowCount
					// are all ints, so their positions must be kept as they are.
					result = flowManager.getListOfAssociateColForm(token, formID, seachType, seachValue, type, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getListOfAssociateColForm);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取无流程表单的数据
	 * 
	 * @param formID
	 *            选择的redio 或则checkbox的formID
	 * @param condition
	 *            条件
	 * @param keys
	 *            条件和值
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>> getAppFormData(final String token, final long formID, final String condition, final String[] keys, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>> handler) {
		// Fetches one page of records from a form that has no flow, filtered by condition and
		// keys.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexNoFlowFormItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexNoFlowFormItem> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexNoFlowFormItem> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// condition and keys are forwarded as given; the array is shared with the
					// caller, not copied.
					result = flowManager.getAppFormData(token, formID, condition, keys, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAppFormData);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取关联项目列表
	 * 
	 * @param seachValue
	 *            根据这个条件搜索
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociateProject>> getListOfAssociateProject(final String token, final int seachType, final String seachValue, final int startIndex, final int rowCount, AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociateProject>> handler) {
		// Page of associated projects matched by a single search value.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociateProject>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociateProject>>(handler) {

			@Override
			protected RentedexPageObject<RentedexAssociateProject> doInBackground(Void... params) {
				// Null on failure.
				RentedexPageObject<RentedexAssociateProject> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// seachType comes before seachValue, and the paging pair follows, matching the
					// signature.
					result = flowManager.getListOfAssociateProject(token, seachType, seachValue, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getListOfAssociateProject);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取关联表单字段的数据
	 */

	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> getAssociateFormFileValues(final String token, final long flowID, final String selfFlowID, final String[] filedNames, final String extendClassName, final long formAppId, final int canShow, final String shwoRef, AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> handler) {
		// Fetches values of linked form fields; of all the wrappers it takes the most arguments,
		// eight besides the handler.
		AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>(handler) {

			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexNameValuePair> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flowID is a long while selfFlowID is a String; filedNames, extendClassName,
					// formAppId, canShow and shwoRef follow in signature order.
					result = flowManager.getAssociateFormFileValues(token, flowID, selfFlowID, filedNames, extendClassName, formAppId, canShow, shwoRef);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAssociateFormFileValues);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 根据枚举项ID获取子枚举项
	 */

	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> getAssociateEnumChildItemByItemId(final String token, final Long itemId, AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> handler) {
		// Fetches the child items of one enum item; itemId is a boxed Long, so a null value is
		// possible.
		AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>(handler) {

			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexNameValuePair> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// itemId goes to the manager as the same Long object, null included; this
					// wrapper neither unboxes nor checks it.
					result = flowManager.getAssociateEnumChildItemByItemId(token, itemId);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAssociateEnumChildItemByItemId);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 获取关联人员的值
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> getAssociatePersonValues(final String token, final long personId, final String[] argNames, final String extendClassName, AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> handler) {
		// Fetches values for the named arguments of one person, using extendClassName to pick
		// where they come from.
		AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>(handler) {

			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexNameValuePair> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// argNames is the caller's array reference, read when this line runs.
					result = flowManager.getAssociatePersonValues(token, personId, argNames, extendClassName);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getAssociatePersonValues);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 根据关联条件获取关联字段的值
	 */
	public AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> getValueMapByRelationCondition(final String token, final Long formAppId, final Long relationConditionId, final Long refFormAppId, final String[] fieldValueArray, AbsSADataProccessHandler<Void, Void, List<RentedexNameValuePair>> handler) {
		// Fetches field values that are linked through a relation condition between two form apps;
		// all three ids are boxed Long values that may be null.
		AbsAsyncTask<Void, Void, List<RentedexNameValuePair>> task = new AbsAsyncTask<Void, Void, List<RentedexNameValuePair>>(handler) {

			@Override
			protected List<RentedexNameValuePair> doInBackground(Void... params) {
				// Null on failure.
				List<RentedexNameValuePair> result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// formAppId, relationConditionId and refFormAppId are all Long, so swapping
					// them compiles silently; fieldValueArray is forwarded by reference.
					result = flowManager.getValueMapByRelationCondition(token, formAppId, relationConditionId, refFormAppId, fieldValueArray);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getValueMapByRelationCondition);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * 查看无流程表单
	 * 
	 * @param subRecordId
	 *            子表ID
	 * @param fieldName
	 *            关联查看的字段
	 */

	public AbsAsyncTask<Void, Void, RentedexFlow> ViewNoFlowForm(final String token, final long flowID, final String subRecordId, final Long formAppId, final String fieldName, AbsSADataProccessHandler<Void, Void, RentedexFlow> handler) {
		// Opens a form that has no flow and returns it as the same RentedexFlow type that viewFlow
		// uses, so the same handler type can receive both.
		AbsAsyncTask<Void, Void, RentedexFlow> task = new AbsAsyncTask<Void, Void, RentedexFlow>(handler) {

			@Override
			protected RentedexFlow doInBackground(Void... params) {
				// Null on failure.
				RentedexFlow result = null;
				try {
					ISAFlowManager flowManager = SAProviderFactory.getFlowManager(handler.getRequestExecutor());
					// flowID is a primitive long but formAppId is a boxed Long, so only formAppId
					// can reach the manager as null.
					result = flowManager.ViewNoFlowForm(token, flowID, subRecordId, formAppId, fieldName);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_ViewNoFlowForm);
				}
				return result;
			}
		};
		// As in every other method, the task is started before it is returned.
		task.execute();
		return task;
	}

}
