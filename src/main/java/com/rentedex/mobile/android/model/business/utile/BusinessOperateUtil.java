/*
 * Turns a tap on a no-flow form list row into a record operation and carries it out. Each
 * operation is a BusinessOperEntity, and its operID picks the path in operItemByOperEntity: "1000"
 * and "1002" open BusinessShowActivity through gotoBusinessNoFlowDetail, "1001" asks for
 * confirmation and then deletes, "1005" toggles the lock, and any other ID goes through
 * switchRightForNoFlow to choose a right ID before opening the detail screen. onMoreOper builds
 * the list of operations that the form's module type and authorities allow. It runs the operation
 * directly when there is only one and offers an action sheet when there are several. Delete and
 * lock calls run asynchronously through the activity and report back through
 * OnDeleteComplieInterface only when the server reports success.
 */
package com.rentedex.mobile.android.model.business.utile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.adapter.BusinessViewHolder;
import com.rentedex.mobile.android.model.business.entity.BusinessOperEntity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessOperateUtil {
    private BaseActivity baseActivity;
    private MNoFlowFormBasicInfo baseInfo;
    /**
     * Compared with BusinessNoflowList2.C_iBusinessNoflowList_Type_Select to decide whether the
     * detail screen receives "from" 3 or 1.
     */
    private int showType;
    /**
     * When this is 2, a row tap opens the operations menu and a view entry is added to that menu;
     * any other value opens the record for viewing at once.
     */
    private int listShowType;

    public BusinessOperateUtil(BaseActivity baseActivity, MNoFlowFormBasicInfo baseInfo, int showType, int listShowType) {
        this.baseActivity = baseActivity;
        this.baseInfo = baseInfo;
        this.showType = showType;
        this.listShowType = listShowType;
    }

    public int getListShowType() {
        return listShowType;
    }

    public void setListShowType(int listShowType) {
        this.listShowType = listShowType;
    }

    public void itemOnCilck(View view, OnDeleteComplieInterface onDeleteComplie) {
        // The row's view tag must hold a BusinessViewHolder, and its itemDate is the record acted
        // on.
        BusinessViewHolder holder = (BusinessViewHolder) view.getTag();
        MNoflowFormDataItem item = holder.itemDate;
        if (listShowType == 2) {
            onMoreOper(item, onDeleteComplie);
        } else {
            // An empty name and index 0 are enough here because operItemByOperEntity uses only the
            // operID for a view.
            BusinessOperEntity operItem = new BusinessOperEntity("1000", "", null);
            operItemByOperEntity(operItem, item, 0, onDeleteComplie);
        }
    }


    /**
     * Stores baseInfo in BusinessLoadDataUtil under the search base-info key before launching,
     * then starts BusinessShowActivity with request code 1001 so the result returns to
     * baseActivity. The record's data ID must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    public void gotoBusinessNoFlowDetail(MNoflowFormDataItem item, Intent intent, String operType) {
        BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
        intent.setClass(baseActivity, BusinessShowActivity.class);
        intent.putExtra("typeKey", 4);
        Bundle bundlee = new Bundle();
        // State "3" marks a locked record; setLock's toggle and checkCanDelete use the same test.
        if ("3".equals(item.getState())) {
            bundlee.putBoolean("isLock", true);
        }
        bundlee.putString("startMemberID", item.getStartMemberID());
        if (showType == BusinessNoflowList2.C_iBusinessNoflowList_Type_Select) {
            bundlee.putInt("from", 3);
        } else {
            bundlee.putInt("from", 1);
        }
        bundlee.putString("OperType", operType);
        bundlee.putLong("dataID", Long.parseLong(item.getDataID()));
        bundlee.putBoolean("isnew", false);
        intent.putExtra("data", bundlee);
        baseActivity.startActivityForResult(intent, 1001);
    }

    /**
     * Chooses the right ID sent to the detail screen for an edit authority, and every path that
     * opens the screen passes OperType "1003". Below server version 5.6 the right comes from
     * editAuthList and may be combined with the first new-record authority when the current
     * member's org ID equals the record's start member ID.
     */
    private void switchRightForNoFlow(final MNoflowFormDataItem item, int i, MNoFlowFormAuth formAuth) {
        // The version is compared part by part as numbers. For example, "5.6.0", "5.10" and "7.0"
        // take this branch because they are at or after "5.6". Here formAuth must be non-null.
        if (HttpConfigration.compareVersion("5.6", HttpConfigration.getC_sServerversion()) <= 0) {
            final Intent in = new Intent();
            String rightId = formAuth.getRightID();
            in.putExtra("rightID", rightId);
            in.putExtra("OperType", "1003");
            gotoBusinessNoFlowDetail(item, in, "1003");
        } else {
            // The current member's org ID is what gets compared with the record's start member ID
            // below, and appending "" turns it into a string for equals.
            String memberID = ((M1ApplicationContext) (baseActivity.getApplication())).getCurrMember().getOrgID() + "";
            String createUserId = item.getStartMemberID();
            final List<MNoFlowFormAuth> newAuthList = baseInfo.getNewAuthList();
            final List<MNoFlowFormAuth> editAuthList = baseInfo.getEditAuthList();
            // Finds the chosen authority's own index in editAuthList, so skipped or extra entries
            // in the operations list do not shift it.
            int i1 = editAuthList != null ? editAuthList.indexOf(formAuth) : -1;
            // When formAuth is not in editAuthList, or the list is null, nothing opens and the tap
            // has no effect.
            if (editAuthList != null && i1 >= 0 && i1 < editAuthList.size()) {
                final MNoFlowFormAuth itemAuth = editAuthList.get(i1);
                if (itemAuth != null) {
                    // The right ID must contain a dot: the part before it is the view ID and the
                    // part after it is the right, so "12.34" gives editViewID "12" and editRightID
                    // "34"; without a dot the [1] access throws.
                    final String editViewID = itemAuth.getRightID().split("\\.")[0];
                    final String editRightID = itemAuth.getRightID().split("\\.")[1];
                    String rightID;
                    // The choice or combined behaviour applies only to the record's starter, and
                    // only when at least one new-record authority exists; the first entry of
                    // newAuthList is used.
                    if (memberID.equals(createUserId) && newAuthList != null && newAuthList.size() > 0) {
                        String viewID = newAuthList.get(0).getViewID();
                        final String newRightID = newAuthList.get(0).getRightID();
                        // When the new authority belongs to another view, the user picks one of
                        // the two rights, and both choices are joined to editViewID; for example,
                        // button 0 with newRightID "56" sends "12.56".
                        if (!editViewID.equals(viewID)) {
                            String anniu1 = newAuthList.get(0).getDisplayName();
                            if (anniu1 == null) {
                                // Fallback label so the first dialog item never shows null.
                                anniu1 = "AA";
                            }
                            final String anniu1RightID = newRightID;
                            final String anniu2 = itemAuth.getDisplayName();
                            final String anniu2RightID = editRightID;
                            ShowDifferentTypeDialog.createSingleItemDiloagNoTitle(baseActivity, new String[]{anniu1, anniu2}, new ShowDifferentTypeDialog.DialogCallBack() {
                                @Override
                                public void dialogToDo(int whichButton) {
                                    Intent in = new Intent();
                                    String rightId;
                                    if (whichButton == 0) {
                                        rightId = editViewID + "." + anniu1RightID;
                                    } else {
                                        rightId = editViewID + "." + anniu2RightID;
                                    }
                                    in.putExtra("rightID", rightId);
                                    gotoBusinessNoFlowDetail(item, in, "1003");
                                }
                            });
                            // Returns here because the detail screen opens later from the dialog
                            // callback, not from the shared launch at the end.
                            return;
                        } else {
                            // Same view: this branch sends both rights in one string, for example
                            // "12.56,34" for newRightID "56"; the other branch sends only "12.34".
                            if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0) {
                                rightID = editViewID + "." + newRightID + "," + editRightID;
                            } else {
                                rightID = editViewID + "." + editRightID;
                            }
                        }
                    } else {
                        rightID = editAuthList.get(i1).getRightID();
                        // An empty right ID on the authority falls back to the form-wide edit
                        // authority string from baseInfo.
                        if (rightID.equals("")) {
                            rightID = baseInfo.getEditAuthStr();
                        }
                    }
                    // Unlike the 5.6 path, this intent carries no OperType extra, so the operation
                    // type reaches the screen only inside the data bundle.
                    Intent in = new Intent();
                    in.putExtra("rightID", rightID);
                    gotoBusinessNoFlowDetail(item, in, "1003");
                }
            }
        }
    }

    /**
     * Dispatches on operID; index is only passed on to switchRightForNoFlow.
     */
    public void operItemByOperEntity(BusinessOperEntity operItem, final MNoflowFormDataItem item, int index, final OnDeleteComplieInterface onDeleteComplie) {
        if ("1001".equals(operItem.operID)) {
            /**
             * 删除条目
             */
            AlertDialog dialog = new AlertDialog.Builder(baseActivity)
                    .setTitle(baseActivity.getString(R.string.common_tip))
                    .setMessage(baseActivity.getString(R.string.common_isDelete))
                    .setPositiveButton(baseActivity.getString(R.string.common_sure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        int whichButton) {
                                    // Deletion starts only from the positive button; the negative
                                    // button just closes the dialog.
                                    transDelFormData(item, onDeleteComplie);
                                }
                            })
                    .setNegativeButton(baseActivity.getString(R.string.common_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        final DialogInterface dialog,
                                        int whichButton) {
                                }
                            }).create();
            dialog.show();
        } else {
            if ("1000".equals(operItem.operID)) {
                /**
                 * 查看
                 */
                Intent intent = new Intent();
                gotoBusinessNoFlowDetail(item, intent, operItem.operID);
            } else if ("1002".equals(operItem.operID)) {
                /**
                 * 编辑
                 */
                Intent intent = new Intent();
                gotoBusinessNoFlowDetail(item, intent, operItem.operID);
            } else if ("1005".equals(operItem.operID)) {
                /**
                 * 锁定/解锁
                 */
                if ("3".equals(item.getState())) {
                    setLock(item, false, onDeleteComplie);
                } else {
                    setLock(item, true, onDeleteComplie);
                }
            } else {
                // Entries that onMoreOper builds from editAuthList under their view ID end up
                // here, with their authority as formAuth.
                switchRightForNoFlow(item, index, operItem.formAuth);
            }
        }
    }

    /**
     * Sends a one-element ID list together with the form and template IDs. The order in loginParms
     * is the argument list for the method that MultiVersionController looks up from FormBiz by the
     * name "transDelFormData".
     */
    private void transDelFormData(final MNoflowFormDataItem item, final OnDeleteComplieInterface onDeleteComplie) {
        List<Long> delIDList = new ArrayList<Long>();
        delIDList.add(Long.parseLong(item.getDataID()));
        Object[] loginParms = {baseActivity, baseInfo.getFormID(), delIDList, baseInfo.getFormTemplateID()};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "transDelFormData", null);
        baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {
            @Override
            public void sucess(MResultMessage result) {
                // A null result produces no message and no callback.
                if (result != null) {
                    if (result.isSuccess()) {
                        baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.common_delete_sucess));
                        // The callback runs only on success, so the caller refreshes only after
                        // the server accepts the delete.
                        if (onDeleteComplie != null) {
                            onDeleteComplie.onDeleteComlie();
                        }
                    } else {
                        baseActivity.sendNotifacationBroad(baseActivity.getString(R.string.common_delete_fail));
                    }
                }
            }
        });
    }

    /**
     * Unlike the delete call, this passes the form ID, data ID and template ID as strings,
     * followed by the target lock flag.
     */
    private void setLock(final MNoflowFormDataItem item, final boolean isLock, final OnDeleteComplieInterface onDeleteComplie) {
        List<Long> delIDList = new ArrayList<Long>();
        delIDList.add(Long.parseLong(item.getDataID()));
        Object[] loginParms = {baseActivity, baseInfo.getFormID() + "", item.getDataID(), baseInfo.getFormTemplateID() + "", isLock};
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class, "setLock", null);
        baseActivity.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(baseActivity) {
            @Override
            public void sucess(MResultMessage result) {
                if (result != null) {
                    String tip;
                    // The message names the requested action, so a successful lock shows the
                    // locking text, a space, then the success text.
                    if (isLock) {
                        tip = baseActivity.getResources().getString(R.string.buss_locking);
                    } else {
                        tip = baseActivity.getResources().getString(R.string.buss_unlock);
                    }
                    if (result.isSuccess()) {
                        baseActivity.sendNotifacationBroad(tip + " " + baseActivity.getResources().getString(R.string.common_sucess));
                        if (onDeleteComplie != null) {
                            onDeleteComplie.onDeleteComlie();
                        }
                    } else {
                        baseActivity.sendNotifacationBroad(tip + " " + baseActivity.getResources().getString(R.string.common_fial));
                    }
                }
            }
        });
    }

    /**
     * Entries are added in a fixed order: view (only when listShowType is 2), modify, the edit
     * authorities, then delete.
     */
    public void onMoreOper(final MNoflowFormDataItem item, final OnDeleteComplieInterface onDeleteComplie) {
        final List<BusinessOperEntity> listOper = new ArrayList<BusinessOperEntity>();
        if (listShowType == 2) {
            BusinessOperEntity operView = new BusinessOperEntity("1000", baseActivity.getString(R.string.common_process_att_check), null);
            listOper.add(operView);
        }
        // Modify is offered only for module type 3 when the bind authority allows updates;
        // getBindAuth() must be non-null here.
        if (baseInfo.getModuleType() == 3 && baseInfo.getBindAuth().isEnableUpdate()) {
            BusinessOperEntity operView = new BusinessOperEntity("1002", baseActivity.getString(R.string.common_modify), null);
            listOper.add(operView);
        }
        if (baseInfo.getModuleType() == 2) {
            List<MNoFlowFormAuth> list = baseInfo.getEditAuthList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BusinessOperEntity operViewItem = null;
                    MNoFlowFormAuth authItem = list.get(i);
                    Map<String, Object> authExAttrs = authItem.getExtAttrs();
                    // An authority with an allowlock attribute becomes a lock/unlock entry only
                    // when the value is "true", and is left out otherwise; getExtAttrs() must not
                    // return null.
                    if (authExAttrs.containsKey("allowlock")) {
                        if ("true".equals(authExAttrs.get("allowlock").toString())) {
                            operViewItem = new BusinessOperEntity("1005", authItem.getDisplayName(), authItem);
                        }
                    } else {
                        // Without allowlock, the view ID becomes the operID, and
                        // operItemByOperEntity sends such IDs to switchRightForNoFlow.
                        operViewItem = new BusinessOperEntity(authItem.getViewID(), authItem.getDisplayName(), authItem);
                    }
                    if (operViewItem != null) {
                        listOper.add(operViewItem);
                    }
                }
            }
        }
        if (checkCanDelete(item)) {
            BusinessOperEntity operViewItem = new BusinessOperEntity("1001", baseActivity.getString(R.string.common_handernode_del), null);
            listOper.add(operViewItem);
        }
        // A single entry runs at once with no menu, and an empty list does nothing.
        if (listOper.size() == 1) {
            BusinessOperEntity operItem = listOper.get(0);
            operItemByOperEntity(operItem, item, 0, onDeleteComplie);
        } else if (listOper.size() > 1) {
            ActionSheetDialog dialog = new ActionSheetDialog(baseActivity);
            dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
            // The code treats sheet positions as starting at 1, hence which - 1 as the index into
            // listOper; for example, tapping the second row gives which 2 and listOper.get(1).
            ActionSheetDialog.OnSheetItemClickListener onSheetItemClickLIstener = new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    BusinessOperEntity operItem = listOper.get(which - 1);
                    operItemByOperEntity(operItem, item, which - 1, onDeleteComplie);
                }
            };
            for (BusinessOperEntity operItem : listOper) {
                String operId = operItem.operID;
                // Delete is drawn in red, and every other entry in blue.
                if ("1001".equals(operId)) {
                    dialog.addSheetItem(operItem.operName, ActionSheetDialog.SheetItemColor.Red,
                            onSheetItemClickLIstener);
                } else {
                    dialog.addSheetItem(operItem.operName, ActionSheetDialog.SheetItemColor.Blue,
                            onSheetItemClickLIstener);
                }
            }
            dialog.show();
        }
    }

    /**
     * A locked record (state "3") cannot be deleted even when the bind authority allows deletion.
     */
    private boolean checkCanDelete(MNoflowFormDataItem item) {
        return !"3".equals(item.getState()) && baseInfo.getBindAuth().isEnableDelete();
    }

    /**
     * Called after a successful delete or lock change so that the caller can refresh; despite its
     * name, it covers both cases.
     */
    public static interface OnDeleteComplieInterface {
        public void onDeleteComlie();
    }

}
