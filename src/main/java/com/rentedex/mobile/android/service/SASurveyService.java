/*
 * Exposes survey operations (fetching, listing, searching, statistics, types, submitting answers)
 * as background tasks through one shared instance. Every public method follows the same path: it
 * builds an anonymous AbsAsyncTask tied to the caller's handler, and its doInBackground gets an
 * ISASurveyManager from SAProviderFactory using that handler's request executor and forwards the
 * arguments unchanged to the manager method of the same name. When that call throws
 * OAInterfaceException, setErrorObj records the exception with a method-specific error string and
 * the task's result stays null. Each task is started with execute() before it is returned, so the
 * caller gets back a task that is already running.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISASurveyManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResult;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleAnswer;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;

import java.util.List;

/**
 * 文件名：SASurveyService.java 描述：问卷调查相关服务类 <br>
 * 
 */

public class SASurveyService {

	/**
	 * Created eagerly when the class loads, so getInstance normally hands out this object without
	 * building a new one.
	 */
	private static SASurveyService service = new SASurveyService();

	private SASurveyService() {
	};

	/**
	 * Returns the shared instance, and only creates a replacement if the field has become null;
	 * the private constructor keeps other classes from making their own.
	 */
	public static SASurveyService getInstance() {
		if (service == null) {
			service = new SASurveyService();
		}
		return service;
	}

	// 获取问卷
	public AbsAsyncTask<Void, Void, RentedexSurvey> getSurvey(
			final String token, final long surveyID,final int from,
			AbsSADataProccessHandler<Void, Void, RentedexSurvey> handler) {

		// The handler is passed to the task constructor and is also read inside doInBackground for
		// its request executor, so one handler object serves both roles.
		AbsAsyncTask<Void, Void, RentedexSurvey> task = new AbsAsyncTask<Void, Void, RentedexSurvey>(
				handler) {
			@Override
			protected RentedexSurvey doInBackground(Void... params) {
					// Starts as null and is only replaced when the manager call returns normally,
					// so a failed call gives a null survey.
					RentedexSurvey result = null;
					try {
						// The manager is looked up again on each execution from the handler's
						// executor rather than cached on the service, so no connection state is
						// shared between calls.
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						result = manager.getSurvey(token, surveyID, from);
					} catch (OAInterfaceException e) {
						// Only OAInterfaceException is caught here, and any other exception leaves
						// doInBackground uncaught. The resource id passed with the exception is
						// what tells this failure apart from the other operations' failures.
						setErrorObj(e, R.string.error_getSurvey);
					}
					return result;
				}
		};
		// Starting the task here means callers must not execute it again; they only keep the
		// reference that is returned.
		task.execute();
		return task;
	}

	// 获取问卷列表
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> getSurveyList(
			final String token, final long surveyTypeID,final int spaceType, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSurveyListItem>> handler) {

		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexSurveyListItem> doInBackground(
					Void... params) {
					RentedexPageObject<RentedexSurveyListItem> result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// spaceType, startIndex and rowCount are forwarded without range checks,
						// so zero or negative paging values reach the manager as given.
						result = manager.getSurveyList(token, surveyTypeID,spaceType,
								startIndex, rowCount);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getSurveyList);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 获取问题统计
	public AbsAsyncTask<Void, Void, RentedexSurveyTitleBase> getSpecTitleResult(
			final String token, final long surveyID, final long titleID,
			AbsSADataProccessHandler<Void, Void, RentedexSurveyTitleBase> handler) {

		AbsAsyncTask<Void, Void, RentedexSurveyTitleBase> task = new AbsAsyncTask<Void, Void, RentedexSurveyTitleBase>(
				handler) {
			@Override
			protected RentedexSurveyTitleBase doInBackground(Void... params) {
					RentedexSurveyTitleBase result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// Needs both the survey ID and the question ID; this returns the
						// statistics for one question, while getSurveyResult returns them for the
						// whole survey.
						result = manager.getSpecTitleResult(token, surveyID,
								titleID);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getSpecTitleResult);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 获取问卷统计
	public AbsAsyncTask<Void, Void, RentedexSurvey> getSurveyResult(
			final String token, final long surveyID,
			AbsSADataProccessHandler<Void, Void, RentedexSurvey> handler) {

		AbsAsyncTask<Void, Void, RentedexSurvey> task = new AbsAsyncTask<Void, Void, RentedexSurvey>(
				handler) {
			@Override
			protected RentedexSurvey doInBackground(Void... params) {
					RentedexSurvey result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// Same result type as getSurvey, but with a different manager method and
						// error string, so the two tasks can only be told apart by their handlers.
						result = manager.getSurveyResult(token, surveyID);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getSurveyResult);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 提交问卷
	public AbsAsyncTask<Void, Void, Boolean> processSurvey(
			final String token, final RentedexSurveyHandleResult results,
			AbsSADataProccessHandler<Void, Void, Boolean> handler) {

		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(
				handler) {
			@Override
			protected Boolean doInBackground(Void... params) {
					// A boxed Boolean is used so a failed submission yields null, which is
					// distinct from a false reply from the manager.
					Boolean result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// The answer object is handed over as is, and nothing here checks it for
						// null or completeness.
						result = manager.processSurvey(token, results);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_processSurvey);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

		// 获取调查类别
		public AbsAsyncTask<Void, Void, List<RentedexSurveyType>> getSurveyTypes(
				final String token, final long typeID, final int spaceType,
				AbsSADataProccessHandler<Void, Void, List<RentedexSurveyType>> handler) {

			AbsAsyncTask<Void, Void, List<RentedexSurveyType>> task = new AbsAsyncTask<Void, Void, List<RentedexSurveyType>>(
					handler) {
				@Override
				protected List<RentedexSurveyType> doInBackground(Void... params) {
						List<RentedexSurveyType> result = null;
						try {
							ISASurveyManager manager = SAProviderFactory
									.getSurveyManager(handler.getRequestExecutor());
							// typeID and spaceType go straight to the manager; the result is a
							// list of types, which is null rather than empty when the call fails.
							result = manager.getSurveyTypes(token, typeID, spaceType);
						} catch (OAInterfaceException e) {
							setErrorObj(e, R.string.error_getSurveyTypes);
						}
						return result;
					}
			};
			task.execute();
			return task;
		}

	// 搜索调查
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> searchSurveies(
			final String token, final String keyword, final int type,final int spaceType,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSurveyListItem>> handler) {

		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexSurveyListItem> doInBackground(
					Void... params) {
					RentedexPageObject<RentedexSurveyListItem> result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// The keyword is not trimmed or checked here, so an empty or null keyword
						// is passed to the manager unchanged.
						result = manager.searchSurveies(token, keyword, type,spaceType,
								startIndex, rowCount);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_searchSurveies);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 获取问题的评论（问答题）
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyTitleAnswer>> getReviewsOfTitle(
			final String token, final long surveyID, final long titleID,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSurveyTitleAnswer>> handler) {

		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyTitleAnswer>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyTitleAnswer>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexSurveyTitleAnswer> doInBackground(
					Void... params) {
					RentedexPageObject<RentedexSurveyTitleAnswer> result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// The replies to a single question are paged with the same startIndex and
						// rowCount pair used by the list methods.
						result = manager.getReviewsOfTitle(token, surveyID,
								titleID, startIndex, rowCount);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getReviewsOfTitle);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 根据类别ID获取该类别
	public AbsAsyncTask<Void, Void, RentedexSurveyType> getSurveyTypeByTypeID(
			final String token, final long typeID,
			AbsSADataProccessHandler<Void, Void, RentedexSurveyType> handler) {

		AbsAsyncTask<Void, Void, RentedexSurveyType> task = new AbsAsyncTask<Void, Void, RentedexSurveyType>(
				handler) {
			@Override
			protected RentedexSurveyType doInBackground(Void... params) {
					RentedexSurveyType result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// Returns a single type for one ID, unlike getSurveyTypes, which returns a
						// list.
						result = manager.getSurveyTypeByTypeID(token, typeID);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getSurveyTypeByTypeID);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 获取最新调查列表
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> getLatestSurveyList(
			final String token, final long companyID,final int spaceType , final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSurveyListItem>> handler) {

		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSurveyListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexSurveyListItem> doInBackground(
					Void... params) {
					RentedexPageObject<RentedexSurveyListItem> result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());
						// Takes a companyID instead of a survey type ID, but otherwise pages the
						// results the same way getSurveyList does.
						result = manager.getLatestSurveyList(token, companyID,spaceType,
								startIndex, rowCount);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getLatestSurveyList);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}

	// 获取最新调查总数
	public AbsAsyncTask<Void, Void, Integer> getLatestSurveyTotal(
			final String token, final long companyID, final int spaceType, 
			AbsSADataProccessHandler<Void, Void, Integer> handler) {

		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(
				handler) {
			@Override
			protected Integer doInBackground(Void... params) {
					// Boxed so that a failure gives null rather than 0, which keeps a real count
					// of zero distinguishable from a failed request.
					Integer result = null;
					try {
						ISASurveyManager manager = SAProviderFactory
								.getSurveyManager(handler.getRequestExecutor());

						result = manager.getLatestSurveyTotal(token, companyID, spaceType);
					} catch (OAInterfaceException e) {
						setErrorObj(e, R.string.error_getLatestSurveyTotal);
					}
					return result;
				}
		};
		task.execute();
		return task;
	}
}
