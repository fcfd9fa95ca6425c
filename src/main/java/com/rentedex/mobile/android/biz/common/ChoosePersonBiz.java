/*
 * Supplies the person and organization picker with org trees, accounts, departments, posts,
 * levels, teams, members and phone contacts. Most methods build an HTTP-backed choose-person
 * manager for the call and forward their arguments to it. The first-layer, child-org and
 * account-list lookups choose between server and local data, using a per-account OffContactUtile
 * flag, the server version from HttpConfigration and the network state. The *OFF methods and
 * getAccountListM read the local contact store through OffContactManager instead and return the
 * whole list as one page. For the user's own account, a frequent-contacts node is placed first in
 * the first layer.
 */
package com.rentedex.mobile.android.biz.common;

import android.app.Activity;
import android.content.Context;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MAddressBookTeam;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.net.NetworkUtiles;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactManager;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OfflineOrgControl;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.selector.utils.CUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.provider.common.chooseperson.MChoosePersonManager;
import com.rentedex.mobile.android.provider.common.chooseperson.impl.MChoosePersonManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 这个是M1应用人员、组织机构获取
 *
 *
 */
public class ChoosePersonBiz {

	/**
	 * 获取组织机构的一层的数据
	 *
	 * @param from
	 * @param accountId
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MChooseOrg> getFirstLayerDepByAccountID(int from, long accountId, int startIndex, final int PAGE_SIZE, Context activity) throws M1Exception {
        // Read before the version check, but the flag only matters on the 5.1.0-and-newer branch.
        final boolean isUseOff = OffContactUtile.getIsUseOff(accountId);
		 CMPLog.i("contact", "getFirstLayerDepByAccountID——是否离线："+isUseOff+",id: "+accountId);
        // Built up front even though the local branch never uses it.
        MChoosePersonManager provider = getManager(activity);
        MPageData<MChooseOrg> result;
        // Server versions are compared part by part as numbers. "5.0.9" is below "5.1.0", so such servers
        // get the legacy call, which ignores both the offline flag and from. "5.1.0" itself
        // compares equal and takes the newer branch.
        if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) > 0) {
            result = provider.getFirstLayerDepByAccountID(accountId, startIndex, PAGE_SIZE);
        } else {
            if (!isUseOff) {

				// On newer servers the query goes as a key/value map that includes from. The
				// legacy call passes the remaining values positionally.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("from", from);
				params.put("accountID", accountId);
				params.put("startIndex", startIndex);
				params.put("size", PAGE_SIZE);
				result = provider.getFirstDepListByAccountID(params);

				// The extra node is skipped for address-book use and for CUtils types 7, 8 and 9.
				// The same test is repeated in the local variant, so both sources show the same
				// first row.
				if(from != MConstant.C_iselectMemfrom_AddressBook &&
						CUtils.getType(activity) != 8&&
						CUtils.getType(activity) != 7&&
						CUtils.getType(activity) != 9){

					// Casts the Context to Activity, so this branch needs an Activity; a plain
					// application Context would throw ClassCastException.
					M1ApplicationContext m1 = (M1ApplicationContext) ((Activity) activity).getApplicationContext();
					long accountIDM = m1.getLoginResult().getCurrentUser().getAccount().getOrgID();
					// Only the user's own account gets the node; browsing another account returns
					// the server page as it came.
					if (accountIDM == accountId) {
						// 常用联系人节点，置于首位
						MChooseOrg org = new MChooseOrg();
						MChooseUnit unit = new MChooseUnit();
						unit.setAccessable(true);
						unit.setHasChildren(true);
						unit.setName(activity.getString(R.string.AddressBook_often_user));
						unit.setUnitID(-1028L);
						org.setOrgUnit(unit);
						org.setType(2);
						// Put at index 0 of the list the server returned, so it precedes every
						// server row on this page.
						result.getDataList().add(0, org);
					}
				}
			} else {
                // With the offline flag set, the server is not contacted for this layer.
                result = getFirstLayerDepByAccountIDOFF(from,accountId, startIndex, PAGE_SIZE, activity);
            }
        }
        return result;
    }

    /**
     * Local variant: startIndex and pageSize are not used, so the whole first layer comes back as
     * a single page. The scope check on OfflineOrgControl runs before the store is queried.
     */
    public MPageData<MChooseOrg> getFirstLayerDepByAccountIDOFF(int from,long accountID, int startIndex, final int pageSize, Context activity) throws M1Exception {

        M1ApplicationContext m1 = (M1ApplicationContext) ((Activity) activity).getApplicationContext();
        OfflineOrgControl contorl = new OfflineOrgControl(activity, m1.getLoginResult().getCurrentUser());
        contorl.checkeOfflineOrgScope(accountID, from);

        MPageData<MChooseOrg> result = new MPageData<MChooseOrg>();
        // 首层部门，本单位，外单位
        MOrgMember member = ((M1ApplicationContext) ((BaseActivity) activity).getApplication()).getCurrMember();
        // The member's isInternal value is what gets passed as the checkOutter argument.
        boolean checkOutter = member.isInternal();
        // The second-to-last boolean tells the store whether the requested account is the user's
        // own. The user's department and org IDs, plus from, are passed along with it.
        List<MChooseOrg> list = OffContactManager.getInstance(activity).getDepartByAccountID(accountID, member.getDepartment().getOrgID(), checkOutter,
                (accountID == member.getAccount().getOrgID()) ? true : false, member.getOrgID(), from);

        // Same frequent-contacts rule as the online path, applied here to the locally built list.
        if(from != MConstant.C_iselectMemfrom_AddressBook &&
                CUtils.getType(activity) != 8&&
                CUtils.getType(activity) != 7&&
                CUtils.getType(activity) != 9){
            long accountIDM = m1.getLoginResult().getCurrentUser().getAccount().getOrgID();
            if (accountIDM == accountID) {
                // 常用联系人节点，置于首位
                MChooseOrg org = new MChooseOrg();
                MChooseUnit unit = new MChooseUnit();
                unit.setAccessable(true);
                unit.setHasChildren(true);
                unit.setName(activity.getString(R.string.AddressBook_often_user));
                unit.setUnitID(-1028L);
                org.setOrgUnit(unit);
                org.setType(2);
                list.add(0, org);
            }
        }
        // The total is taken after the insertion, so for the own account it counts the
        // frequent-contacts node too. An empty store gives 0, or 1 when the node was added.
        result.setTotal(list.size());
        result.setDataList(list);
        return result;
    }

    /**
     * Unlike the first-layer lookup, no server-version check happens here; only the per-account
     * offline flag chooses the source.
     */
    public MPageData<MChooseOrg> getOrgByParentID(int from, long accountId, long parentId, boolean hasDepartment, int startIndex, final int PAGE_SIZE, Context activity)
            throws M1Exception {

		final boolean isUseOff = OffContactUtile.getIsUseOff(accountId);
        CMPLog.i("contact", "getOrgByParentID——是否离线: " + isUseOff);
        MPageData<MChooseOrg> result;
        if (isUseOff) {
            result = getOrgByParentIDOFF(from,accountId,parentId,hasDepartment, startIndex, PAGE_SIZE, activity);
			// Overwrites the list-size total set by getOrgByParentIDOFF with a fixed -100. Callers
			// therefore get that value rather than the row count whenever the local store was
			// used.
			result.setTotal(-100);
        } else {
            MChoosePersonManager provider = getManager(activity);
            result = provider.getOrgByParentID(from,accountId, parentId, hasDepartment, startIndex, PAGE_SIZE);
        }
        return result;
    }

    /**
     * Builds one level of the local tree: child departments first, then the members directly under
     * parentId, in one list without paging. The scope check on OfflineOrgControl runs before
     * either query.
     */
    public MPageData<MChooseOrg> getOrgByParentIDOFF(int from, long accountId, long parentId, boolean hasDepartment, int startIndex, final int pageSize, Context activity)
            throws M1Exception {
        MPageData<MChooseOrg> result = new MPageData<MChooseOrg>();

        List<MChooseOrg> listOrg = new ArrayList<MChooseOrg>();
        // 部门
        MOrgMember member = ((M1ApplicationContext) ((BaseActivity) activity).getApplication()).getCurrMember();
        OfflineOrgControl contorl = new OfflineOrgControl(activity, member);
        contorl.checkeOfflineOrgScope(accountId, from);
        // The member's isInternal value is passed in the outterMember position.
        boolean outterMember = member.isInternal();
        List<MChooseOrg> departList = OffContactManager.getInstance(activity).getDepartByParentIDM(accountId, parentId, hasDepartment, outterMember, from,
                (member.getAccount().getOrgID() == accountId) ? true : false);
        listOrg.addAll(departList);
        // 人员
        List<MChooseOrg> memberList = OffContactManager.getInstance(activity).getMemberByDepartIDM(accountId, parentId, from);
        listOrg.addAll(memberList);

        // Example: 3 departments and 5 members give a total of 8, with departments at indexes 0 to
        // 2 and members from index 3.
        result.setTotal(listOrg.size());
        result.setDataList(listOrg);
        return result;
    }

    /**
     * 组织机构下的单位，当离线时：本单位、外单位
     *
     * @param hasDepartment
     * @param startIndex
     * @param PAGE_SIZE
     * @param from
     * @param activity
     * @return
     * @throws M1Exception
     */
	public MPageData<MChooseOrg> getAccountList(boolean hasDepartment, int startIndex, final int PAGE_SIZE,
			int from, Context activity)
            throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
		MPageData<MChooseOrg> result;
		// Versions below "5.1.0" use the legacy call.
		if (HttpConfigration.compareVersion("5.1.0", HttpConfigration.getC_sServerversion()) > 0) {
            result = provider.getAccountList(hasDepartment, startIndex, PAGE_SIZE);
        } else {
			// On 5.1.0 and newer servers, the standard online call is used if the server is older
			// than 5.6.0 (whatever the network state) or if the network is active. Only a
			// 5.6.0-or-newer server with no active network falls back to the local account list.
			// Example: a 5.3.0 server with no network still gets the online request.
			if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) > 0
					|| NetworkUtiles.checkNetActive(activity)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("needLevelScopeCtrl", hasDepartment);
				params.put("startIndex", startIndex);
				params.put("size", PAGE_SIZE);
				params.put("from", from);
				result = provider.getAccountListStandard(params);
			} else {
				MOrgMember member = ((M1ApplicationContext) ((BaseActivity) activity).getApplication()).getCurrMember();
                    // hasDepartment, startIndex, PAGE_SIZE and from are passed in, but the local
                    // method reads only the member's isInternal value and own account ID.
                    result = getAccountListM(hasDepartment, startIndex, PAGE_SIZE, from, member.isInternal(), member.getAccount().getOrgID(), activity);
            }
        }
        return result;
    }

	/**
	 * Returns every account the store yields for the given flag and account as one page, with
	 * total equal to the list size; the other parameters are not used.
	 */
	public MPageData<MChooseOrg> getAccountListM(boolean needLevelScopeCtrl, int startIndex, int size, int from,
			boolean outterUser, long accountID, Context activity) {
        MPageData<MChooseOrg> result = new MPageData<MChooseOrg>();
        List<MChooseOrg> list = OffContactManager.getInstance(activity).getAccountListM(outterUser,accountID);

        result.setTotal(list.size());
        result.setDataList(list);
        return result;
    }


	/**
	 * 给定上级部门之下的部门列表
	 *
	 * @param accountId
	 * @param objectOrgId
	 * @param hasDepartment
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> getDeparmentList(long accountId, long objectOrgId, boolean hasDepartment, int startIndex, int PAGE_SIZE, Context activity)

    throws M1Exception {

        // From here most methods are plain delegations: IDs, keywords and paging values go to the
        // server unchanged, and server errors propagate as M1Exception.
        MChoosePersonManager provider = getManager(activity);
        return provider.getDeparmentList(accountId, objectOrgId, hasDepartment, startIndex, PAGE_SIZE);
    }

	/**
	 * 获得某个组织机构的下级岗位
	 *
	 * @param accountId
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> getPostList(long accountId, int startIndex, int PAGE_SIZE, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getPostList(accountId, startIndex, PAGE_SIZE);
    }

	/**
	 * 获得某个组织机构的下级职务
	 *
	 * @param accountId
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> getLevelList(long accountId, int startIndex, int PAGE_SIZE, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getLevelList(accountId, startIndex, PAGE_SIZE);
    }

	/**
	 * 按姓名搜索人员
	 *
	 * @param from
	 * @param accountId
	 * @param keyword
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> searchMembersByName(int from, long accountId, String keyword, int startIndex, int PAGE_SIZE, Context activity)

    throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.searchMembersByName(from, accountId, keyword, startIndex, PAGE_SIZE);
    }

	/**
	 * 获取小组中的成员
	 *
	 * @param teamType
	 * @param teamID
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> getMembersByTeamId(int teamType, long teamID, int startIndex, int PAGE_SIZE, Context activity)

    throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getMembersByTeamId(teamType, teamID, startIndex, PAGE_SIZE);
    }

	/**
	 * 查询小组
	 *
	 * @param teamType
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> getTeamList(int teamType, int startIndex, int PAGE_SIZE, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getTeamList(teamType, startIndex, PAGE_SIZE);
    }

	/**
	 * 搜索小组中成员
	 *
	 * @param teamType
	 * @param searchCondition
	 * @param startIndex
	 * @param PAGE_SIZE
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
    public MPageData<MChooseOrg> searchMemberInTeam(int teamType, String searchCondition, int startIndex, int PAGE_SIZE, Context activity)

    throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.searchMemberInTeam(teamType, searchCondition, startIndex, PAGE_SIZE);
    }

	public MChooseOrg getMembersById(long memberId, long mAccountId, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getMembersById(memberId, mAccountId);
    }

    public MList<MChooseMember> getMemberList(MListParameters params, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getMemberList(params);
    }


    /**
     *  调用者不具有任何上下文的功能用这个
     * @param params
     * @return
     * @throws M1Exception
     */
    public MList<MChooseMember> getMemberList2(MListParameters params) throws M1Exception {
        // Uses the application singleton instead of a caller's context, so it needs no Activity or
        // Context argument.
        M1ApplicationContext	ct = M1ApplicationContext.getInstance();
        MChoosePersonManager provider = new MChoosePersonManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(ct));
        return provider.getMemberList(params);
    }

    public MPageData<MChooseOrg> getRecentDataList(Map<String, Object> params, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.getRecentDataList(params);
    }

	public MBoolean saveCustomOrgRecent(String recentSelectedIDS, Context activity) throws M1Exception {

        MChoosePersonManager provider = getManager(activity);
        return provider.saveCustomOrgRecent(recentSelectedIDS);
    }

	/**
	 * Hands the raw Context to the factory, whereas the contact methods below first cast
	 * getApplicationContext to M1ApplicationContext. A new manager and executor are made on every
	 * call.
	 */
	private MChoosePersonManager getManager(Context activity) {
        return new MChoosePersonManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
    }

    public MPageData<MMobileContact> getContactPageData(Map<String, Object> params, Context context) throws M1Exception {
        // The application context must be an M1ApplicationContext or this cast throws. The contact
        // methods that follow repeat the same setup.
        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        return provider.getContactPageData(params);
    }

    public MList<MMobileContact> updateMobileContactList(Map<String, Object> params, Context context) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        MList<MMobileContact> result = provider.updateMobileContactList(params);

        return result;
    }

    public MList<MAddressBookTeam> getAddressBookTeam(Context context) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        return provider.getAddressBookTeam();
    }

    public MBoolean saveAddressBookMember(Map<String, Object> params, Context context) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        return provider.saveAddressBookMember(params);
    }

    public MString updatePrivateContactList(Map<String, Object> params, Context context) throws M1Exception {

        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        return provider.updatePrivateContactList(params);
    }

    /**
     * 判断得给该用户属性下的人员是否可见
     * @param params
     * @param context
     * @return
     * @throws M1Exception
     */
    public MChooseUnit checkAccountAccessable(Map<String, Object> params,Context context) throws M1Exception {
        // Visibility is decided by the server from params; no local data is consulted.
        M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
        IDataRequestExecutor executor = CreateRequestExecutorFactory.createHttpRequestExecutor(app);
        MChoosePersonManager provider = new MChoosePersonManagerImpl(executor);
        return provider.checkAccountAccessable(params);
    }

}
