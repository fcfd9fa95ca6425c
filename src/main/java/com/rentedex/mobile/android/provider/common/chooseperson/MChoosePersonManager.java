/*
 * Declares the remote operations behind a person and organization chooser: account, department,
 * post, level and team listings, member lookups and searches, mobile and private contact lists,
 * address-book teams, recent selections and an account access check. Callers hold this interface
 * while MChoosePersonManagerImpl does the work, turning each call into one request whose arguments
 * go to the server by position. Most listings return MPageData pages, and lookups that take many
 * settings take a single Map.
 */
package com.rentedex.mobile.android.provider.common.chooseperson;

import com.rentedex.apps.m1.common.parameters.MListParameters;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.chooseperson.MAddressBookTeam;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

public interface MChoosePersonManager {
    /**
     * The implementation sends these six values by position, so reordering the parameters here
     * changes what the server receives. startIndex and number are forwarded unchanged as the last
     * two values.
     */
    MPageData<MChooseOrg> getOrgByParentID(int from, long accountID, long parentID, boolean isFirstLayer,
            int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getAccountList(boolean hideSingleAccount, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getAccountListStandard(Map<String, Object> params) throws M1Exception;

    MPageData<MChooseOrg> getDeparmentList(long accountID, long excludeElementId, boolean hasOutworkers, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getPostList(long accountID, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getLevelList(long accountID, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getTeamList(int teamType, int startIndex, int number) throws M1Exception;

    /**
     * The implementation names its first parameter teamID rather than memberID, but it is the same
     * first positional value.
     */
    MChooseOrg getMembersById(long memberID, long accountID) throws M1Exception;

    MList<MChooseMember> getMemberList(MListParameters params) throws M1Exception;

    MPageData<MChooseOrg> getFirstLayerDepByAccountID(long accountID, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getFirstDepListByAccountID(Map<String, Object> params) throws M1Exception;

    MPageData<MChooseOrg> searchMembersByName(int from, long accountID, String searchCondition, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> getMembersByTeamId(int teamType, long teamID, int startIndex, int number) throws M1Exception;

    MPageData<MChooseOrg> searchMemberInTeam(int teamType, String searchCondition, int startIndex, int number) throws M1Exception;

    /**
     * Map-based operations pass the whole map as a single argument, so the keys the server reads
     * are set by the caller, not by this interface.
     */
    MPageData<MMobileContact> getContactPageData(Map<String, Object> parms) throws M1Exception;

    MList<MMobileContact> updateMobileContactList(Map<String, Object> parms) throws M1Exception;

    MList<MAddressBookTeam> getAddressBookTeam() throws M1Exception;

    MBoolean saveAddressBookMember(Map<String, Object> parms) throws M1Exception;

    MString updatePrivateContactList(Map<String, Object> parms) throws M1Exception;

    MPageData<MChooseOrg> getRecentDataList(Map<String, Object> parms) throws M1Exception;

    MBoolean saveCustomOrgRecent(String value) throws M1Exception;

    /**
     * The implementation names the two flags checkLevelScope and showOuter, and sends them in this
     * order after the account ID.
     */
    MPageData<MChooseOrg> getMemberListByAccountID(long accountID, boolean associated, boolean outerMember) throws M1Exception;

    MChooseUnit checkAccountAccessable(Map<String, Object> params) throws M1Exception;
}
