/*
 * Runs each plan-module request as an AbsAsyncTask bound to a caller-supplied
 * AbsSADataProccessHandler. Every public method follows one pattern: it builds an anonymous task
 * around the handler, starts it with execute(), and returns the started task. In the task's
 * doInBackground, an ISAPlanManager is obtained from SAProviderFactory with the handler's request
 * executor, and the manager method of the same name is called with the captured arguments. An
 * OAInterfaceException is passed to setErrorObj with a string resource specific to that method,
 * and the task then returns null. The only state is the single shared instance.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAPlanManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlan;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinion;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanListItem;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanOpinionReplyForHandle;

import java.util.List;

/**
 * Description:计划模块DATA实现
 * 
 */
public class SAPlanService {
	/**
	 * Created eagerly when the class loads, so the instance exists before any getInstance call.
	 */
	private static SAPlanService service = new SAPlanService();

	private SAPlanService() {
	}

	/**
	 * Returns the shared instance; the null check only matters if the static field were cleared,
	 * because the initializer has already set it.
	 */
	public static SAPlanService getInstance() {
		if (service == null) {
			service = new SAPlanService();
		}
		return service;
	}

	/**
	 * Arguments are final so the anonymous task can capture them; they are read only when
	 * doInBackground runs, not when this method is called.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getMyPlanOfDaily(
			final String token, final String date, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		// The handler passed to the constructor is later read back as this.handler inside
		// doInBackground, so it supplies the request executor used for the call.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					// A manager is fetched from the factory on every run rather than cached, so
					// each task uses whatever executor its own handler supplies at that moment.
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getMyPlanOfDaily(token, date, startIndex,
							rowCount);
				} catch (OAInterfaceException e) {
					// On failure the exception is recorded with this method's own message
					// resource, and result stays null, so a null page object means the call
					// failed.
					setErrorObj(e, R.string.error_getMyPlanOfDaily);
				}
				// Reached both on success and after a caught OAInterfaceException; any other
				// exception type is not caught here.
				return result;
			}
		};
		// The task is started before it is returned, so callers receive a running task and must
		// not call execute() on it again.
		task.execute();
		return task;
	}

	/**
	 * Same flow as the daily query; only the manager method and the error resource differ.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getMyPlanOfWeekly(
			final String token, final String date, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getMyPlanOfWeekly(token, date, startIndex,
							rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getMyPlanOfWeekly);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Same flow as the daily query, calling the monthly manager method with its own error
	 * resource.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getMyPlanOfMonthly(
			final String token, final String date, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getMyPlanOfMonthly(token, date,
							startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getMyPlanOfMonthly);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Same flow as the daily query, calling the arbitrary-range manager method with its own error
	 * resource.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getMyPlanOfArbitrary(
			final String token, final String date, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getMyPlanOfArbitrary(token, date,
							startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getMyPlanOfArbitrary);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Like getMyPlanOfDaily but also passes depID, a long, between date and the paging arguments
	 * to the manager.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getManagePlanOfDaily(
			final String token, final String date, final long depID,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					// Argument order must match the manager signature: token, date, depID,
					// startIndex, rowCount.
					result = manager.getManagePlanOfDaily(token, date, depID,
							startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getManagePlanOfDaily);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Same as getManagePlanOfDaily, calling the weekly manager method with its own error resource.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getManagePlanOfWeekly(
			final String token, final String date, final long depID,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getManagePlanOfWeekly(token, date, depID,
							startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getManagePlanOfWeekly);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Same as getManagePlanOfDaily, calling the monthly manager method with its own error
	 * resource.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getManagePlanOfMonthly(
			final String token, final String date, final long depID,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getManagePlanOfMonthly(token, date, depID,
							startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getManagePlanOfMonthly);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Same as getManagePlanOfDaily, calling the arbitrary-range manager method with its own error
	 * resource.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> getManagePlanOfArbitrary(
			final String token, final String date, final long depID,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanListItem>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanListItem>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanListItem> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanListItem> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getManagePlanOfArbitrary(token, date,
							depID, startIndex, rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getManagePlanOfArbitrary);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Fetches a single RentedexPlan by planID; from is forwarded to the manager unchanged.
	 */
	public AbsAsyncTask<Void, Void, RentedexPlan> viewPlan(final String token,
			final long planID, final int from,
			AbsSADataProccessHandler<Void, Void, RentedexPlan> handler) {
		AbsAsyncTask<Void, Void, RentedexPlan> task = new AbsAsyncTask<Void, Void, RentedexPlan>(
				handler) {
			@Override
			protected RentedexPlan doInBackground(Void... params) {
				RentedexPlan result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.viewPlan(token, planID, from);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_viewPlan);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Pages through the handling opinions of one plan; startIndex and rowCount go to the manager
	 * as given.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanHandleOpinion>> getPlanOpinions(
			final String token, final long planID, final int startIndex,
			final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPlanHandleOpinion>> handler) {
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanHandleOpinion>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPlanHandleOpinion>>(
				handler) {
			@Override
			protected RentedexPageObject<RentedexPlanHandleOpinion> doInBackground(
					Void... params) {
				RentedexPageObject<RentedexPlanHandleOpinion> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getPlanOpinions(token, planID, startIndex,
							rowCount);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getPlanOpinions);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Submits a handling opinion and yields the manager's Boolean outcome.
	 */
	public AbsAsyncTask<Void, Void, Boolean> handlePlan(final String token,
			final RentedexPlanHandleOpinionForHandle opinion,
			AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(
				handler) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Boxed Boolean so a failed call can yield null, which is distinct from the
				// manager returning false.
				Boolean result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.handlePlan(token, opinion);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_handlePlan);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Sends a reply to an opinion; like handlePlan, null means the call threw and false is
	 * whatever the manager returned.
	 */
	public AbsAsyncTask<Void, Void, Boolean> replyOpinion(final String token,
			final RentedexPlanOpinionReplyForHandle reply,
			AbsSADataProccessHandler<Void, Void, Boolean> handler) {
		AbsAsyncTask<Void, Void, Boolean> task = new AbsAsyncTask<Void, Void, Boolean>(
				handler) {
			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.replyOpinion(token, reply);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_plan_replyOpinion);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Returns a count for the given planType and date; the result is an Integer so a failure
	 * leaves it null rather than 0.
	 */
	public AbsAsyncTask<Void, Void, Integer> getMyPlanTotalByType(
			final String token, final int planType, final String date,
			AbsSADataProccessHandler<Void, Void, Integer> handler) {
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(
				handler) {
			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getMyPlanTotalByType(token, planType, date);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getMyPlanTotalByType);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Manager-side variant of the count that also takes depID, passed last to the manager.
	 */
	public AbsAsyncTask<Void, Void, Integer> getPlanManagerTotalByType(
			final String token, final int planType, final String date,
			final long depID,
			AbsSADataProccessHandler<Void, Void, Integer> handler) {
		AbsAsyncTask<Void, Void, Integer> task = new AbsAsyncTask<Void, Void, Integer>(
				handler) {
			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager
							.getPlanManagerTotalByType(token, planType, date,depID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getPlanManagerTotalByType);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Returns the plan's opinions as a plain List without paging; null signals failure.
	 */
	public AbsAsyncTask<Void, Void, List<RentedexPlanHandleOpinion>> getPlanSummary(
			final String token, final long planID,
			AbsSADataProccessHandler<Void, Void, List<RentedexPlanHandleOpinion>> handler) {
		AbsAsyncTask<Void, Void, List<RentedexPlanHandleOpinion>> task = new AbsAsyncTask<Void, Void, List<RentedexPlanHandleOpinion>>(
				handler) {
			@Override
			protected List<RentedexPlanHandleOpinion> doInBackground(
					Void... params) {
				List<RentedexPlanHandleOpinion> result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getPlanSummary(token, planID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getPlanSummary);
				}
				return result;
			}
		};
		task.execute();
		return task;
	}

	/**
	 * Unlike the other methods it takes a moduleType rather than a plan type, and passes token,
	 * moduleType and depID to the manager.
	 */
	public AbsAsyncTask<Void, Void, RentedexSummary> getSummary(
			final String token, final int moduleType, final long depID,
			AbsSADataProccessHandler<Void, Void, RentedexSummary> handler) {
		AbsAsyncTask<Void, Void, RentedexSummary> task = new AbsAsyncTask<Void, Void, RentedexSummary>(
				handler) {
			@Override
			protected RentedexSummary doInBackground(Void... params) {
				RentedexSummary result = null;
				try {
					ISAPlanManager manager = SAProviderFactory
							.getPlanManager(this.handler.getRequestExecutor());
					result = manager.getSummary(token, moduleType, depID);
				} catch (OAInterfaceException e) {
					setErrorObj(e, R.string.error_getSummary);
				}
				return result;
			}
		};
		task.execute();
		// Returns the already-started task, as every method here does.
		return task;

	}
}
