/*
 * Runs each organization query of ISAOrganizationManager (departments, people, occupations, teams,
 * companies, unit roles and name searches) inside an AbsAsyncTask whose result goes to the data
 * handler the caller supplies. Each public method captures its arguments as final parameters in an
 * anonymous task, starts it with execute() and returns the started task. In doInBackground the
 * task gets a manager from SAProviderFactory using the request executor its handler provides,
 * forwards the arguments unchanged, and on OAInterfaceException records the error with a
 * method-specific string resource and returns the initial value. The service keeps no state beyond
 * its single static instance.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAOrganizationManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexMatchOrganization;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.organization.entity.RentedexAssociatePerson;
import com.rentedex.oainterface.mobile.organization.entity.RentedexDeparamentPesonBrewing;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOccupationType;
import com.rentedex.oainterface.mobile.organization.entity.RentedexOutCompany;

import java.util.List;

/**
 * Acts as a facade with no per-request fields. Each call builds its own task, so two requests in
 * flight share no data held by this class.
 */
public class SAOrganizationService
{
	/**
	 * Created eagerly when the class is initialized, so getInstance normally hands back this
	 * object without building anything.
	 */
	private static SAOrganizationService	service	= new SAOrganizationService();

	/**
	 * Private, so callers can only get an instance through getInstance.
	 */
	private SAOrganizationService()
	{
		super();
	}

	public static SAOrganizationService getInstance()
	{
		// Builds an instance only when the field is null. The eager initializer above makes this
		// the rare path rather than the usual one.
		if (service == null)
		{
			service = new SAOrganizationService();
		}
		return service;
	}

	/**
	 * Resolves the department above currentDepID. The returned task has already been started, so
	 * the caller receives running work rather than something it still has to launch.
	 */
	public AbsAsyncTask<Void, Void, RentedexDepartment> getParentDepartment(final String token, final long currentDepID,
			AbsSADataProccessHandler<Void, Void, RentedexDepartment> dataHandler)
	{
		// The anonymous subclass captures token and currentDepID as finals, so doInBackground sees
		// the values passed at call time.
		AbsAsyncTask<Void, Void, RentedexDepartment> asyncTask = new AbsAsyncTask<Void, Void, RentedexDepartment>(dataHandler)
		{
			@Override
			protected RentedexDepartment doInBackground(Void... params)
			{
				RentedexDepartment dep = null;
				try
				{
					// A manager is looked up from the factory on each run, bound to the request
					// executor from the task's handler. This class keeps no manager between calls.
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					dep = mgr.getParentDepartment(token, currentDepID);
				}
				catch (OAInterfaceException e)
				{
					// On OAInterfaceException the exception and its message resource are stored on
					// the task, and dep stays null. A null department is therefore what the
					// handler receives on failure. Exceptions of other types are not caught here.
					this.setErrorObj(e, R.string.error_getParentDepartment);
				}
				// Holds either the manager's department or the initial null from the failed path.
				return dep;
			}
		};
		// Started before returning, so the request runs even if the caller discards the returned
		// task.
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Pages through the people belonging to depID. startIndex and rowCount reach the manager as
	 * given: startIndex 40 with rowCount 20 is forwarded as exactly 40 and 20, and zero or
	 * negative values are not clamped.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getDepartmentBelongPerson(final String token,
			final long depID, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getDepartmentBelongPerson(token, depID, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure leaves pageObj null and tags the error with this query's own message
					// id, which lets the handler report which list failed to load.
					this.setErrorObj(e, R.string.error_getDepartmentBelongPerson);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Same paging contract as the department member query, but the people are selected by teamID.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getPersonsByTeamID(final String token,
			final long teamID, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getPersonsByTeamID(token, teamID, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// The team-specific message id distinguishes this failure from a department
					// member failure, even though both return the same page type.
					this.setErrorObj(e, R.string.error_getPersonsByTeamID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Lists the departments under parentID one page at a time. The task holds no cursor, so a
	 * later page needs a new call with a larger startIndex.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> getChildDepartment(final String token,
			final long parentID, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDepartment> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDepartment> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getChildDepartment(token, parentID, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// A null page here means the manager threw, not that the parent has no
					// children. The stored error is what marks the failure.
					this.setErrorObj(e, R.string.error_getChildDepartment);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Takes only the token and paging values, with no owner ID. Compare
	 * getOccupationTypeByCompanyID, which adds a company ID before the paging values.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>> getOccupationType(final String token,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupationType>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOccupationType> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOccupationType> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOccupationType(token, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getOccupationType);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * typeID is an int here, while getOccupationByCompanyID takes its occupation type ID as a
	 * long. Both are forwarded without conversion.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> getOccupations(final String token,
			final int typeID, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupation>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOccupation> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOccupation> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOccupations(token, typeID, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getOccupations);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * System teams, private teams and private contact teams share one signature and one result
	 * type. They differ only in the manager method invoked and the error message id.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> getSystemTeams(final String token,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSubgrouping>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexSubgrouping> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexSubgrouping> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					// Only the token and paging values select this list; no company or team ID is
					// involved.
					pageObj = mgr.getSystemTeams(token, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getSystemTeams);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Same shape as getSystemTeams; the manager's getPrivateTeams call alone decides which teams
	 * appear.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> getPrivateTeams(final String token,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSubgrouping>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexSubgrouping> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexSubgrouping> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getPrivateTeams(token, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// Uses its own message id, so a handler shared between the team lists can
					// still tell which request failed.
					this.setErrorObj(e, R.string.error_getPrivateTeams);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Same shape as the other team lists, routed to the manager's private contact team query.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> getPrivateContactTeam(final String token,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSubgrouping>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexSubgrouping> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexSubgrouping> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getPrivateContactTeam(token, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the private contact team message attached.
					this.setErrorObj(e, R.string.error_getPrivateContactTeam);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Single-object lookup: the result is one person rather than a page, and it is null when the
	 * manager throws OAInterfaceException.
	 */
	public AbsAsyncTask<Void, Void, RentedexPerson> getPersonByID(final String token, final long aPersonID,
			AbsSADataProccessHandler<Void, Void, RentedexPerson> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPerson> asyncTask = new AbsAsyncTask<Void, Void, RentedexPerson>(dataHandler)
		{
			@Override
			protected RentedexPerson doInBackground(Void... params)
			{
				RentedexPerson person = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					// aPersonID is forwarded as a long exactly as received.
					person = mgr.getPersonByID(token, aPersonID);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getPersonByID);
				}
				return person;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Fetches one department by aDepartmentID. Unlike getParentDepartment, it returns the
	 * department with that ID rather than the one above it.
	 */
	public AbsAsyncTask<Void, Void, RentedexDepartment> getRentedexDepartmentByID(final String token,
			final long aDepartmentID, AbsSADataProccessHandler<Void, Void, RentedexDepartment> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexDepartment> asyncTask = new AbsAsyncTask<Void, Void, RentedexDepartment>(dataHandler)
		{
			@Override
			protected RentedexDepartment doInBackground(Void... params)
			{
				RentedexDepartment dep = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					dep = mgr.getRentedexDepartmentByID(token, aDepartmentID);
				}
				catch (OAInterfaceException e)
				{
					// On failure dep remains null and the department-by-ID message is recorded.
					this.setErrorObj(e, R.string.error_getRentedexDepartmentByID);
				}
				return dep;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * aType selects the kind of organization object and aID identifies it. Both are passed
	 * straight through, so how aType is interpreted is left to the manager.
	 */
	public AbsAsyncTask<Void, Void, RentedexOrganizationObj> getOrganizationObjByType(final String token,
			final int aType, final long aID, AbsSADataProccessHandler<Void, Void, RentedexOrganizationObj> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexOrganizationObj> asyncTask = new AbsAsyncTask<Void, Void, RentedexOrganizationObj>(dataHandler)
		{
			@Override
			protected RentedexOrganizationObj doInBackground(Void... params)
			{
				RentedexOrganizationObj obj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					obj = mgr.getOrganizationObjByType(token, aType, aID);
				}
				catch (OAInterfaceException e)
				{
					// A null obj reaches the handler with the getOrganizationObjByType message
					// when the lookup throws.
					this.setErrorObj(e, R.string.error_getOrganizationObjByType);
				}
				return obj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * No user ID parameter exists despite the method name; only the token and the paging values
	 * are forwarded.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexCompany>> getAccessCompanyByUserID(final String token,
			final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexCompany>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexCompany>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexCompany>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexCompany> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexCompany> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getAccessCompanyByUserID(token, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getAccessCompanyByUserID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * Eight values are forwarded in the order received: flow object ID, role-related object ID as
	 * a String, role type, current organization ID and type, then start index and row count.
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getRelativeRoleMembers(final String aToken,
			final long aFlowObjectID, final String aRoleRelatedObjectID, final int aRoleType,
			final long aCurentopingOrgID, final int aCurrentopingOrgType, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					// The order must match the manager's parameters. Several of them share the
					// long or int type, so a swap would still compile but would query with
					// mixed-up values.
					pageObj = mgr.getRelativeRoleMembers(aToken, aFlowObjectID, aRoleRelatedObjectID, aRoleType,
							aCurentopingOrgID, aCurrentopingOrgType, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getRelativeRoleMembers);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ---------取关联人----------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociatePerson>> getAssociatePersons(final String token,
			final int type, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexAssociatePerson>> dataHandler)
	{
		// The type value filters associated persons and is sent ahead of the paging values. A
		// failure stores the associated-persons message and yields null.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociatePerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexAssociatePerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexAssociatePerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexAssociatePerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getAssociatePersons(token, type, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					this.setErrorObj(e, R.string.error_getAssociatePersons);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// /----------组织模型：获取外单位/根据外单位id获取该单位下的所有人员----------------
	/**
	 * 获取外单位
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOutCompany>> getOutCompanies(final String aToken,
			final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOutCompany>> dataHandler)
	{

		// Lists outside companies by page using only the token. Its failure message is separate
		// from the company list queries further down.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOutCompany>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOutCompany>>(
				dataHandler)
		{

			@Override
			protected RentedexPageObject<RentedexOutCompany> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOutCompany> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOutCompanies(aToken, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure leaves pageObj null and records the outside-company message.
					this.setErrorObj(e, R.string.error_getOutCompanies);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * 根据外单位id获取下属人员
	 */
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getOutPersonsByCompanyID(final String aToken,
			final long aOutCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		// Returns people of one outside company. aOutCompanyID is a long and is forwarded before
		// the paging values.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOutPersonsByCompanyID(aToken, aOutCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// A null page with this message id marks a failed lookup for that outside
					// company.
					this.setErrorObj(e, R.string.error_getOutPersonsByCompanyID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	/**
	 * 通过名称匹配部门/人员
	 */
	public AbsAsyncTask<Void, Void, List<RentedexMatchOrganization>> matchOrganizationByNames(final String aToken,
			final String[] aNames,
			AbsSADataProccessHandler<Void, Void, List<RentedexMatchOrganization>> dataHandler)
	{
		// Returns a plain List rather than a page object, so no paging values are taken. The
		// aNames array reference is handed over as is, so changes the caller makes to it
		// afterwards can be seen by the running task.
		AbsAsyncTask<Void, Void, List<RentedexMatchOrganization>> asyncTask = new AbsAsyncTask<Void, Void, List<RentedexMatchOrganization>>(
				dataHandler)
		{
			@Override
			protected List<RentedexMatchOrganization> doInBackground(Void... params)
			{
				List<RentedexMatchOrganization> lisObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					lisObj = mgr.matchOrganizationByNames(aToken, aNames);
				}
				catch (OAInterfaceException e)
				{
					// A failed match leaves lisObj null instead of an empty list, so the handler
					// needs the stored error to tell a failure from other outcomes.
					this.setErrorObj(e, R.string.error_matchOrganizationByNames);
				}
				return lisObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------根据指定部门获取该部门下属人员、岗位、兼职、代理职信息 ----------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> getDeparamentPesonBrewingByDepID(
			final String aToken, final long aDepID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> dataHandler)
	{
		// Pages through the combined person records of department aDepID. The same result type is
		// produced by searchPersonByName and searchPersonByNameInDepartmenet, so one handler type
		// can serve all three.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDeparamentPesonBrewing> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDeparamentPesonBrewing> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getDeparamentPesonBrewingByDepID(aToken, aDepID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure yields null with the department-brewing message attached.
					this.setErrorObj(e, R.string.error_getDeparamentPesonBrewingByDepID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;

	}

	/**
	 * 获取单位角色
	 */

	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>> getOtypes(final String token, final long typeID,
			final long companyID, final int startIndex, final int rowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOtype>> dataHandler)
	{
		// typeID and companyID are both longs passed in that order before the paging values.
		// Swapping them at a call site compiles but queries the wrong thing.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOtype> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOtype> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOtypes(token, typeID, companyID, startIndex, rowCount);
				}
				catch (OAInterfaceException e)
				{
					// A null page plus this message id is the failure signal for unit role lists.
					this.setErrorObj(e, R.string.error_getOtypes);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// -----------获取所有有权访问的单位信息列表 ---------------------------
	public AbsAsyncTask<Void, Void, List<RentedexCompany>> getAccessableCompanyList(final String aToken,
			AbsSADataProccessHandler<Void, Void, List<RentedexCompany>> dataHandler)
	{
		// Takes no paging values; whatever list the manager returns is passed on in a single
		// result.
		AbsAsyncTask<Void, Void, List<RentedexCompany>> asyncTask = new AbsAsyncTask<Void, Void, List<RentedexCompany>>(
				dataHandler)
		{
			@Override
			protected List<RentedexCompany> doInBackground(Void... params)
			{
				List<RentedexCompany> lisObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					lisObj = mgr.getAccessableCompanyList(aToken);
				}
				catch (OAInterfaceException e)
				{
					// lisObj stays null on failure, and the error is tagged with the
					// accessible-company message.
					this.setErrorObj(e, R.string.error_getAccessableCompanyList);
				}
				return lisObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------根据单位 ID 获取该单位的根部门--------------------------------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> getRootDepartmentByCompanyID(
			final String aToken, final long aCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>> dataHandler)
	{
		// Root departments come back as a page, so a company with more roots than aRowCount needs
		// further calls with a higher aStartIndex.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDepartment> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDepartment> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getRootDepartmentByCompanyID(aToken, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// On failure the handler gets null and the root-department message.
					this.setErrorObj(e, R.string.error_getRootDepartmentByCompanyID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------根据单位 ID 获取所有职务级别, 参数分页--------------------------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>> getOccupationTypeByCompanyID(
			final String aToken, final long aCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupationType>> dataHandler)
	{

		// Company-scoped form of getOccupationType: aCompanyID is sent ahead of the paging values.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupationType>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOccupationType> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOccupationType> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOccupationTypeByCompanyID(aToken, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the company occupation type message.
					this.setErrorObj(e, R.string.error_getOccupationTypeByCompanyID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------根据单位 ID 岗位类型 ID 获取岗位信息--------------------------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> getOccupationByCompanyID(final String aToken,
			final long aCompanyID, final long aOccupationTypeID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupation>> dataHandler)
	{
		// Needs both a company ID and an occupation type ID, both longs, sent in that order ahead
		// of the paging values.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOccupation> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOccupation> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getOccupationByCompanyID(aToken, aCompanyID, aOccupationTypeID, aStartIndex,
							aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// A null page with this message id marks a failed company occupation lookup.
					this.setErrorObj(e, R.string.error_getOccupationByCompanyID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------- 根据岗位 ID 获取所有人员, 参数分页--------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getPersonByOccupationID(final String aToken,
			final long aOccupationID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		// Pages through people holding the occupation aOccupationID.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getPersonByOccupationID(aToken, aOccupationID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the occupation-person message.
					this.setErrorObj(e, R.string.error_getPersonByOccupationID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// --------------- 根据单位角色 ID 获取人员, 参数分页--------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> getPersonByOtypeID(final String aToken,
			final long aOtypeID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexPerson>> dataHandler)
	{
		// Pages through people assigned the unit role aOtypeID. It pairs naturally with getOtypes
		// and searchOtypeByName, which return RentedexOtype pages.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexPerson>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexPerson> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexPerson> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getPersonByOtypeID(aToken, aOtypeID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the unit-role-person message.
					this.setErrorObj(e, R.string.error_getPersonByOtypeID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ------------获取单位的团队--------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> getTeamsByCompanyID(final String aToken,
			final long aCompanyID, final int aType, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexSubgrouping>> dataHandler)
	{
		// aType narrows the company's teams and is forwarded after aCompanyID. The result uses the
		// same page type as the system and private team lists.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexSubgrouping>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexSubgrouping> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexSubgrouping> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.getTeamsByCompanyID(aToken, aCompanyID, aType, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure leaves pageObj null and records the company-team message.
					this.setErrorObj(e, R.string.error_getTeamsByCompanyID);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// -----------根据人员名称模糊匹配人员--------------------------------------------------------------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> searchPersonByName(
			final String aToken, final String aConditionkey, final long aCompanyID, final int aStartIndex,
			final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> dataHandler)
	{
		// Searches people by aConditionkey within aCompanyID. The key string goes to the manager
		// untouched, so any trimming or empty-key handling happens there.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDeparamentPesonBrewing> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDeparamentPesonBrewing> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.searchPersonByName(aToken, aConditionkey, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the person-search message.
					this.setErrorObj(e, R.string.error_searchPersonByName);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ----------------根据部门名称模糊匹配部门--------------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> searchDepartmentByName(final String aToken,
			final String aConditionkey, final long aCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDepartment>> dataHandler)
	{
		// Same argument order as the person search (key, company, start, count) but returns
		// departments.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDepartment>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDepartment> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDepartment> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.searchDepartmentByName(aToken, aConditionkey, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// A failed department search yields null with its own message id.
					this.setErrorObj(e, R.string.error_searchDepartmentByName);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ---------------根据单位角色名称模糊匹配单位角色----------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>> searchOtypeByName(final String aToken,
			final String aConditionkey, final long aCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOtype>> dataHandler)
	{
		// Searches unit roles by name within a company, using the same argument order as the other
		// name searches.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOtype>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOtype> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOtype> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.searchOtypeByName(aToken, aConditionkey, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the unit-role-search message.
					this.setErrorObj(e, R.string.error_searchOtypeByName);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ---------------根据岗位名称模糊匹配岗位----------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> searchOccupationByName(final String aToken,
			final String aConditionkey, final long aCompanyID, final int aStartIndex, final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexOccupation>> dataHandler)
	{
		// Searches occupations by name within a company. The result type matches getOccupations
		// and getOccupationByCompanyID.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexOccupation>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexOccupation> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexOccupation> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.searchOccupationByName(aToken, aConditionkey, aCompanyID, aStartIndex, aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure returns null with the occupation-search message.
					this.setErrorObj(e, R.string.error_searchOccupationByName);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ----------根据部门 ID 和人员名称查询部门下属人员、岗位、兼职、代理职信息----------------
	public AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> searchPersonByNameInDepartmenet(
			final String aToken, final long aDepartmentID, final String aConditionkey, final int aStartIndex,
			final int aRowCount,
			AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> dataHandler)
	{
		// Here the department ID comes before the search key, unlike the company-scoped searches
		// where the key comes first. Callers moving between them must keep this order.
		AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>> asyncTask = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexDeparamentPesonBrewing>>(
				dataHandler)
		{
			@Override
			protected RentedexPageObject<RentedexDeparamentPesonBrewing> doInBackground(Void... params)
			{
				RentedexPageObject<RentedexDeparamentPesonBrewing> pageObj = null;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					pageObj = mgr.searchPersonByNameInDepartmenet(aToken, aDepartmentID, aConditionkey, aStartIndex,
							aRowCount);
				}
				catch (OAInterfaceException e)
				{
					// Failure yields null with the in-department search message.
					this.setErrorObj(e, R.string.error_searchPersonByNameInDepartmenet);
				}
				return pageObj;
			}
		};
		asyncTask.execute();
		return asyncTask;
	}

	// ----------------设置当前用户登录单位 -------------------------
	public AbsAsyncTask<Void, Void, Boolean> changeLoginCompany(final String aToken, final long aCompanyID,
			AbsSADataProccessHandler<Void, Void, Boolean> dataHandler)
	{
		// Changes the login company for the session identified by aToken and reports the outcome
		// as a Boolean, not an entity.
		AbsAsyncTask<Void, Void, Boolean> asyncTask = new AbsAsyncTask<Void, Void, Boolean>(dataHandler)
		{

			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Starts as false, so an OAInterfaceException produces false rather than null. A
				// failed call and a manager call that returned false both reach the handler as
				// false; only the stored error tells them apart.
				Boolean result = false;
				try
				{
					ISAOrganizationManager mgr = SAProviderFactory.getOrganizationManager(handler.getRequestExecutor());
					result = mgr.changeLoginCompany(aToken, aCompanyID);
				}
				catch (OAInterfaceException e)
				{
					// Records the change-login-company message alongside the exception so the
					// handler can report why the switch did not happen.
					this.setErrorObj(e, R.string.error_changeLoginCompany);
				}
				return result;
			}
		};
		// Started immediately, like every other method here, so the returned task is already
		// running.
		asyncTask.execute();
		return asyncTask;
	}
}
