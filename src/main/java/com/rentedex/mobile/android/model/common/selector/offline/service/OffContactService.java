/*
 * Keeps a local offline copy of the organization contacts in step with the server, as a started
 * Android service. onStartCommand checks that offline mode applies, that a user is logged in and
 * that the server version is new enough. It then calls insertNeedAccout, which fills a stack of
 * account/version pairs to sync. insertUser pops one pair at a time and stores its member pages
 * through the DAO, then insertOthers stores that account's organization data and calls insertUser
 * again until the stack is empty. The address book settings are then fetched and saved, and
 * updateFinished records each cached account's version in shared preferences. The isUpdateing flag
 * is set while a chain runs and cleared on finish or error, so a new start command does not begin
 * a second chain.
 */
package com.rentedex.mobile.android.model.common.selector.offline.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.organization.vo.MAddressBookSetting;
import com.rentedex.apps.m1.organization.vo.MOfflineAccountUpdateStatus;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgList;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgMember;
import com.rentedex.apps.m1.organization.vo.MOfflineOrgUnit;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.organization.OrganizationBiz;
import com.rentedex.mobile.android.model.common.selector.offline.dao.OffContactManager;
import com.rentedex.mobile.android.model.common.selector.offline.db.OffDatabaseHelper;
import com.rentedex.mobile.android.model.common.selector.offline.utile.OffContactUtile;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.codehaus.jackson.type.TypeReference;

/**
 * The class calls AsyncTask.executeOnExecutor, which needs API 11; the calls are guarded at run
 * time by an SDK check.
 */
@SuppressLint("NewApi")
public class OffContactService extends Service {


    /**
     * Keys and names for shared preferences and intent extras, used here and by other classes
     * through the public ones.
     */
    public static final String C_sShare_AddressBookSetting = "AddressBookSetting";
    public static final String C_sShare_initLayout = "initLayout";
    private static final String C_sShare_Version = "Version";
    private static final String C_sShare_MemberID = "memberID";
    /**
     * Name of the preferences file that holds the member version and the address book settings.
     * onStartCommand replaces it with a server-id-prefixed name, and the static
     * getAddressBookSetting reads whichever value was set last.
     */
    public static String C_sOffContact_Share_Version = "OffVersion";
    /**
     * Intent extra naming an account to sync, for example after switching units; it is read with a
     * default of -1.
     */
    public static String C_sOffContact_FirstAccount = "firstAccount";
    /**
     * Static map from account id (as a string) to the cached version, filled by updateFinished and
     * cleared in onCreate and onDestroy; all instances share it.
     */
    public static Map<String, String> updateFinishMap = new HashMap<String, String>();
    /**
     * Accounts still waiting to sync. pop takes the most recently pushed entry, so the push order
     * decides the sync order.
     */
    private Stack<OffEntity> stackList = new Stack<OffContactService.OffEntity>();
    private OffContactManager dao;
    /**
     * Account being synced now. It stays unchanged across member pages and is read again by
     * insertOthers for the organization step.
     */
    private OffEntity currentOffEntity;
    /**
     * Stays at its last value when the start intent is null, which is 0 before any intent has set
     * it.
     */
    private long firstAccountID;
    private SharedPreferences share;
    private MOrgMember member;
    /**
     * Set by insertUser and cleared on completion, on a null member result or on any request
     * error; onStartCommand starts no new chain while it is true.
     */
    private boolean isUpdateing = false;
    /**
     * Written on the background thread of the member task and read in its onPostExecute, which
     * shows a toast when it is not blank.
     */
    String matchedNames = null;

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The map is static and outlives service instances, so each new instance starts with it
        // empty.
        updateFinishMap.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        CMPLog.i("contact", "isUpdateing: " + isUpdateing);

        // When offline mode is not enabled for the service, nothing is synced and the start
        // command only returns.
        if (OffContactUtile.isUseOffForService()) {


            if (!isUpdateing) {
                M1ApplicationContext con = (M1ApplicationContext) getApplicationContext();
                // The login result is required because the current member and their org id drive
                // every later request.
                if (con != null && con.getLoginResult() != null) {
                    final SharedPreferences sp = getSharedPreferences("ServerId", Context.MODE_PRIVATE);
                    // Both names get the same server id prefix, so each server gets its own
                    // preferences file name and database name. The default for server_id is used
                    // when none is stored.
                    C_sOffContact_Share_Version = sp.getString("server_id", "") + "OffVersion";
                    OffDatabaseHelper.DB_NAME = sp.getString("server_id", "") + "offcontact.db";

                    CMPLog.i("contact", "C_sOffContact_Share_Version=" + C_sOffContact_Share_Version + "**DB_NAME=" + OffDatabaseHelper.DB_NAME);
                    // Opened after the name is rebuilt, so the version and settings are written
                    // into the server-specific file.
                    share = getSharedPreferences(
                            C_sOffContact_Share_Version, Context.MODE_PRIVATE);
                    // With a null intent the extra is not read, and firstAccountID keeps its
                    // previous value.
                    if (intent != null) {
                        firstAccountID = intent.getLongExtra(
                                OffContactService.C_sOffContact_FirstAccount,
                                -1);

                    }

                    CMPLog.i("contact", "onCreateisUpdateing: " + isUpdateing);
                    member = con.getLoginResult().getCurrentUser();
                    // The server version is compared part by part as numbers. Offline
                    // mode is disabled and the service stops when the server version is below
                    // "5.6.0".
                    if (HttpConfigration.compareVersion("5.6.0", HttpConfigration.getC_sServerversion()) <= 0) {
                        if (!isUpdateing) {
                            dao = OffContactManager.getInstance(con);
                            insertNeedAccout();
                        }
                    } else {
                        // Servers older than the threshold turn offline mode off for the app and
                        // stop this service.
                        M1ApplicationContext.isOffline = false;
                        stopSelf();
                    }

                }
            }
        }
        // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not recreate
        // the service unless there are new start intents.
        return 2;
    }

    /**
     * Builds the stack of accounts to sync from the DAO's cached account list, in three cases.
     * With nothing cached, only the login org is queued, with version "-1". With a firstAccountID
     * that is not cached, only that account is queued with "-1". Otherwise the server is sent each
     * cached account and its version and asked which ones need an update. Each case ends in
     * insertUser(false), or in updateVisibleAndAmout when nothing needs updating.
     */
    private void insertNeedAccout() {
        // Clears entries left over from a chain that stopped on an error.
        stackList.clear();
        List<MOfflineOrgUnit> maccoutList = dao.getOffLineAccount(true, member.getAccount().getOrgID());
        if (maccoutList == null || maccoutList.size() == 0) {
            CMPLog.i("contact", "第一次更新离线");
            OffEntity entity = new OffEntity();
            entity.setAccountID(member.getAccount().getOrgID());
            // The code uses "-1" as the version for any account that has no cached copy.
            entity.setVersion("-1");
            stackList.add(entity);


            insertUser(false);
        } else {

            if (firstAccountID != -1) {
                CMPLog.i("contact", "切换单位更新离线");
                // flag becomes true when the requested account is already among the cached
                // accounts.
                boolean flag = false;
                for (MOfflineOrgUnit org : maccoutList) {
                    if (org.getAccountID() == firstAccountID) {
                        flag = true;
                    }

                }
                CMPLog.i("contact", "flag: " + flag);
                // Only the requested account is queued in this branch; the login org is not added
                // even when it is missing from the cache.
                if (!flag) {
                    OffEntity entity = new OffEntity();
                    entity.setAccountID(firstAccountID);
                    entity.setVersion("-1");
                    stackList.add(entity);
                    insertUser(false);
                } else {
                    CMPLog.i("contact", "根据缓存单位更新离线");
                    final MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getOfflineNeedUpdateAccountList", null);
                    final Map<String, Object> map = new HashMap<String, Object>();
                    for (MOfflineOrgUnit org : maccoutList) {
                        // Ids are sent as strings. The same map is later used to look up the
                        // version for each account the server marks for update.
                        map.put("" + org.getAccountID(), org.getVersion());
                    }

                    // Makes sure the login org is asked about too, as a full fetch with "-1", when
                    // it is not cached yet.
                    if (map.get("" + member.getAccount().getOrgID()) == null) {
                        map.put("" + member.getAccount().getOrgID(), "-1");
                    }


                    Object[] loginParms = new Object[]{map, this};
                    ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MList<MOfflineAccountUpdateStatus>>(this) {
                        @Override
                        public void sucess(MList<MOfflineAccountUpdateStatus> result) {
                            // Walks the result backwards so that pop returns the accounts in the
                            // server's order. For example, results [A, B, C], all with status
                            // true, are pushed as C, B, A, and A is synced first.
                            for (int i = result.getValue().size() - 1; i >= 0; i--) {
                                MOfflineAccountUpdateStatus status = result.getValue().get(i);
                                if (status.isStatus()) {
                                    OffEntity en = new OffEntity();
                                    en.setAccountID(status.getAccountID());
                                    // The version comes from the request map, so each id the
                                    // server marks for update must be one that was sent.
                                    en.setVersion(map.get("" + status.getAccountID()).toString());
                                    stackList.add(en);
                                }
                            }
                            // When no account needs an update, member and organization syncing are
                            // skipped and only the settings are refreshed.
                            if (stackList.isEmpty()) {
                                updateVisibleAndAmout();
                            } else {
                                insertUser(false);
                            }
                        }
                    });
                }


            } else {
                CMPLog.i("contact", "根据缓存单位更新离线");
                // Same server query as the cached-account branch above, used when no
                // firstAccountID was given.
                final MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getOfflineNeedUpdateAccountList", null);
                final Map<String, Object> map = new HashMap<String, Object>();
                for (MOfflineOrgUnit org : maccoutList) {
                    map.put("" + org.getAccountID(), org.getVersion());
                }

                if (map.get("" + member.getAccount().getOrgID()) == null) {
                    map.put("" + member.getAccount().getOrgID(), "-1");
                }


                Object[] loginParms = new Object[]{map, this};
                ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MList<MOfflineAccountUpdateStatus>>(this) {
                    @Override
                    public void sucess(MList<MOfflineAccountUpdateStatus> result) {
                        for (int i = result.getValue().size() - 1; i >= 0; i--) {
                            MOfflineAccountUpdateStatus status = result.getValue().get(i);
                            if (status.isStatus()) {
                                OffEntity en = new OffEntity();
                                en.setAccountID(status.getAccountID());
                                en.setVersion(map.get("" + status.getAccountID()).toString());
                                stackList.add(en);
                            }
                        }
                        if (stackList.isEmpty()) {
                            updateVisibleAndAmout();
                        } else {
                            insertUser(false);
                        }
                    }
                });


            }
        }
    }

    /**
     * Downloads members for one account. With isPage false, it pops the next account or, when the
     * stack is empty, moves on to the settings step. With isPage true, it requests the next page
     * for currentOffEntity. When the last page arrives, insertOthers fetches the organization data
     * and then calls back here with false, so the two methods alternate until the stack is
     * drained.
     */
    private void insertUser(boolean isPage) {
        // 设置正在同步的标志位
        isUpdateing = true;

        // The request parameters are built from currentOffEntity, which does not change while
        // paging, so every page of one account is asked for with the same accountID and version.
        if (!isPage) {
            if (stackList.isEmpty()) {
                updateVisibleAndAmout();
                return;
            }
            currentOffEntity = stackList.pop();
        }

        final MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getOfflineOrgEntitesList", null);
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountID", currentOffEntity.getAccountID());
        // "member" selects people; insertOthers sends "organization" through the same server
        // method.
        map.put("orgEntityType", "member");
        map.put("version", currentOffEntity.getVersion());


        CMPLog.i("contact", "离线通讯录——开始获取人员数据公司ID" + currentOffEntity.getAccountID() + "版本号" + currentOffEntity.getVersion());
        Object[] loginParms = new Object[]{map, this};

        ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MOfflineOrgList>(OffContactService.this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public void sucess(final MOfflineOrgList result) {
                // Database writes and the decision about the next step run off the main thread.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        CMPLog.i("syncdebug", "更新人员===================" + (result != null ? result.getMemberList() : null));
                        if (result != null && result.getMemberList() != null) {
                            CMPLog.i("contact", "离线通讯录——获取人员数据完成(" + result.getMemberList().size() + ")" + result.getVersion());
                            CMPLog.i("syncdebug", "更新人员===================");
                            matchedNames = "";
                            int i = 0;
                            // 调试用：记录指定姓名的人员在列表中的位置
                            for (MOfflineOrgMember item : result.getMemberList()) {
                                i += 1;
                                if ("张三".equals(item.getName())) {
                                    matchedNames += item.getName() + "==" + i;
                                }
                            }
                            // An empty member list skips the inserts and goes straight to the
                            // organization data for the same account.
                            if (result.getMemberList().size() != 0) {

                                // Relations are inserted only when the page carries any, and
                                // before the users of that page.
                                if (result.getRelationList() != null && result.getRelationList().size() != 0) {
                                    dao.insertRelationShip(result);
                                }
                                dao.insertUser(result);

                                CMPLog.i("contact", "一次人员更新完成");

                                // Only the last page saves the server's version, under the single
                                // "Version" key, so each account that finishes overwrites the
                                // previous one.
                                if (!result.isHasMore()) {
                                    SharedPreferences.Editor editor = share.edit();
                                    editor.putString(C_sShare_Version, result.getVersion());
                                    editor.commit();
                                    insertOthers(currentOffEntity.getAccountID(), currentOffEntity.getVersion());
                                } else {
                                    // Requests the next page from this background thread, reusing
                                    // currentOffEntity.
                                    insertUser(true);
                                }
                            } else {
                                insertOthers(currentOffEntity.getAccountID(), currentOffEntity.getVersion());
                            }
                        } else {
                            // A null result or a null member list turns offline mode off and
                            // clears the flag. Any accounts left on the stack are dropped at the
                            // next insertNeedAccout.
                            M1ApplicationContext.getInstance();
                            M1ApplicationContext.isOffline = false;
                            isUpdateing = false;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Runs on the main thread, so the toast can be shown here rather than in
                        // doInBackground.
                        if (matchedNames != null && !"".equals(matchedNames.trim())) {
                            Toast.makeText(OffContactService.this, matchedNames, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // Build.VERSION.SDK is a string and is parsed here. From API 11 the task runs on
                // its own new cached thread pool instead of the default executor.
                if (Integer.valueOf(Build.VERSION.SDK) >= 11) {

                    task.executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    task.execute();
                }
            }

            @Override
            public void error(final M1Exception e) {
                // 更新结束
                super.error(e);
                CMPLog.i("contact", "false3");
                // The chain stops here. The stack keeps any unsynced accounts until the next
                // insertNeedAccout clears it.
                isUpdateing = false;
            }

        });
    }

    /**
     * Fetches and stores the organization data for one account. The version sent is the entity's
     * starting version, not the one returned with the members. After storing, insertUser(false)
     * pops the next account.
     */
    private void insertOthers(final long accountID, final String version) {
        CMPLog.i("contact", "离线通讯录——开始获取组织架构数据 公司ID" + accountID);
        final MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getOfflineOrgEntitesList", null);
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountID", accountID);
        map.put("orgEntityType", "organization");
        map.put("version", version);


        Object[] loginParms = new Object[]{map, this};

        ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MOfflineOrgList>(OffContactService.this) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public void sucess(final MOfflineOrgList result) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        CMPLog.i("syncdebug", "更新关系====++++++++++++++++++++++++++++++++++");
                        CMPLog.i("contact", "离线通讯录——获取组织架构完成" + result.getVersion());
                        // The organization data is stored before the next account is started, so
                        // writes for different accounts do not overlap within one chain.
                        dao.insertOthers(accountID, result);
                        insertUser(false);
                        return null;
                    }
                };

                if (Integer.valueOf(Build.VERSION.SDK) >= 11) {

                    task.executeOnExecutor(Executors.newCachedThreadPool());
                } else {
                    task.execute();
                }
            }

            @Override
            public void error(M1Exception e) {
                // A failed organization request ends the chain without reaching the settings step
                // or updateFinished.
                isUpdateing = false;
            }
        });
    }

    /**
     * Clears the flag, then copies each cached account's id and version into the static
     * updateFinishMap and saves that map as JSON in "OfflineOrgControl". The key includes the
     * login org id, so each org keeps its own map. When the DAO returns null, nothing is written.
     */
    private synchronized void updateFinished() {

        isUpdateing = false;
        CMPLog.i("contact", "离线通讯录——人员权限设置完成");
        List<MOfflineOrgUnit> oAccountList = dao.getOffLineAccount(true, member.getAccount().getOrgID());


        if (oAccountList != null) {


            for (MOfflineOrgUnit org : oAccountList) {
                // Entries add to those from earlier chains in the same service lifetime, so the
                // saved map can hold accounts beyond the current cache.
                updateFinishMap.put("" + org.getAccountID(), org.getVersion());
            }


            String updateFinishMapString = "";
            // If serializing fails, the empty string is saved under the key.
            try {
                updateFinishMapString = JSONUtil.writeEntityToJSONString(updateFinishMap);
            } catch (M1Exception e1) {
                e1.printStackTrace();
            }
            SharedPreferences offlineShare = getSharedPreferences("OfflineOrgControl", Context.MODE_PRIVATE);
            SharedPreferences.Editor offlineEditor = offlineShare.edit();
            offlineEditor.putString("currentAccountIDFrom", "-1");
            offlineEditor.putString("updateFinishMap" + member.getAccount().getOrgID(), updateFinishMapString);
            offlineEditor.commit();


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CMPLog.i("contact", "close offService");
        updateFinishMap.clear();
    }

    /**
     * Collects the account ids whose address book settings are requested. With nothing cached,
     * only the login org is sent. Otherwise every cached id is sent, and if the login org is not
     * among them, firstAccountID and the login org are added. For example, cached [100, 200],
     * login org 300 and firstAccountID 400 give [100, 200, 400, 300].
     */
    private void updateVisibleAndAmout() {

        final MethodInvokeInfo methodInvokeInfo = MultiVersionController.getMethodInvokeInfo(OrganizationBiz.class, "getAddressBookSetting", null);
        Object[] loginParms = new Object[2];
        List<String> list = new ArrayList<String>();
        List<MOfflineOrgUnit> maccoutList = dao.getOffLineAccount(true, member.getAccount().getOrgID());
        boolean hasAccountID = false;
        if (maccoutList == null || maccoutList.size() == 0) {
            list.add("" + member.getAccount().getOrgID());
        } else {
            for (MOfflineOrgUnit o : maccoutList) {
                list.add("" + o.getAccountID());
                if (o.getAccountID() == firstAccountID) {

                }
                if (o.getAccountID() == member.getAccount().getOrgID()) {
                    hasAccountID = true;
                }
            }
            if (!hasAccountID) {
                list.add("" + firstAccountID);
            }
            if (!hasAccountID) {
                list.add("" + member.getAccount().getOrgID());
            }

        }

        loginParms[0] = list;
        loginParms[1] = this;

        // On success the settings are saved before updateFinished runs. On error only the flag is
        // cleared, so updateFinishMap is not refreshed.
        ExecuteAsy.execute_asy(methodInvokeInfo, loginParms, new BizExecuteListener<MList<MAddressBookSetting>>(this) {

            @Override
            public void sucess(MList<MAddressBookSetting> result) {
                saveAddressBookSetting(result);
                updateFinished();
            }

            @Override
            public void error(M1Exception e) {
                super.error(e);
                isUpdateing = false;
            }
        });
    }

    /**
     * Indexes the settings by account id, so a later entry with the same id replaces an earlier
     * one. The whole map is stored as JSON under the settings key in share; if serializing fails,
     * nothing is written.
     */
    private Map<Long, MAddressBookSetting> saveAddressBookSetting(MList<MAddressBookSetting> result) {
        Map<Long, MAddressBookSetting> map = new HashMap<Long, MAddressBookSetting>();
        for (MAddressBookSetting setting : result.getValue()) {
            map.put(setting.getAccountID(), setting);
        }
        SharedPreferences.Editor editor = share.edit();
        try {
            editor.putString(C_sShare_AddressBookSetting, JSONUtil.writeEntityToJSONString(map));
            editor.commit();
        } catch (M1Exception e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the settings saved by saveAddressBookSetting from the file named by the current
     * C_sOffContact_Share_Version. If parsing throws M1Exception, it returns null.
     */
    public static Map<Long, MAddressBookSetting> getAddressBookSetting(Context con) {
        String text = con.getSharedPreferences(C_sOffContact_Share_Version, Context.MODE_PRIVATE).getString(C_sShare_AddressBookSetting, "");
        Map map = null;

        try {
            map = JSONUtil.parseJSONString(text,
                    new TypeReference<Map<Long, MAddressBookSetting>>() {
                    });

        } catch (M1Exception e) {
        }
        return map;
    }

    /**
     * One pending sync: the account id and the version sent to the server with it.
     */
    class OffEntity {
        private long accountID;
        private String version;

        public long getAccountID() {
            return accountID;
        }

        public void setAccountID(long accountID) {
            this.accountID = accountID;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }

    /**
     * Callback shape for reporting whether an async step succeeded.
     */
    interface AsyncResultCallback {
        public void onResult(boolean isSuccess);
    }

    /**
     * Inserts the members of orgList on a background thread. If that insert returns true and
     * relations are present, onPostExecute inserts the relationships on the main thread
     * afterwards.
     */
    class AsyncTask4DBUser extends AsyncTask<Void, Void, Boolean> {
        AsyncResultCallback callback;
        MOfflineOrgList orgList;

        AsyncTask4DBUser(MOfflineOrgList orgList) {
            this.orgList = orgList;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result && orgList.getRelationList() != null && orgList.getRelationList().size() != 0) {
                dao.insertRelationShip(orgList);
            }
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            return dao.insertUser(orgList);
        }
    }


}
