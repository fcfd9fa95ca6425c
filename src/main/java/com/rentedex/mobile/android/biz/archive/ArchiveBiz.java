/*
 * Loads archive libraries, archive lists, single archives and search results for the Android
 * client. It builds an HTTP-backed archive manager from the calling activity's application object
 * and delegates to it. Every public method builds its own manager, so no state is shared between
 * calls and they can be made in any order. Only the library list is reshaped locally: after the
 * server answers, checkRBAC drops each library whose type-specific privilege check fails.
 */
package com.rentedex.mobile.android.biz.archive;

import com.rentedex.apps.m1.archive.vo.MArchive;
import com.rentedex.apps.m1.archive.vo.MArchiveLibrary;
import com.rentedex.apps.m1.archive.vo.MArchiveListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.provider.archive.MArchiveManager;
import com.rentedex.mobile.android.provider.archive.impl.MArchiveManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class ArchiveBiz {

    /**
     * Server errors surface as M1Exception before any filtering. On success the same MList object
     * is returned, after checkRBAC has replaced its contents.
     */
    public MList<MArchiveLibrary> getArchiveLibraries(long accountId, int fromId, BaseActivity context) throws M1Exception {

        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        // The application must be an M1ApplicationContext or the cast throws ClassCastException;
        // the executor built from it serves only this one call.
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        MList<MArchiveLibrary> result = archiveManager.getArchiveLibraries(accountId, fromId);
        checkRBAC(context,result);
        return result;
    }

    /**
     * Rebuilds the list in server order. A library of type 1, 2, 4 or 3 is kept only when
     * PrivilegeUtile.checkHasOper with 4 and 109, 111, 110 or 112 respectively returns a non-null
     * resource that has permissions; every other type is kept unchecked. Example: types 1, 3 and 5
     * for a user who passes only the 112 check become types 3 and 5. A null result or null value
     * is left untouched, and an empty list is swapped for a new empty list.
     */
    private void checkRBAC(BaseActivity context, MList<MArchiveLibrary> result) {
        if(result != null && result.getValue() != null ){
            List<MArchiveLibrary> tList = new ArrayList<MArchiveLibrary>();
            for(MArchiveLibrary library : result.getValue()){
                if(library.getType() == 1){//公共档案柜，当R权限没有时，移除
                    // The privilege is looked up again for every library of this type, not once
                    // per loop, and a null answer counts as denied.
                    MPrivilegeResource privile =  PrivilegeUtile.checkHasOper(context, 4, 109);
                    if(privile != null&& privile.isHasPermissions()){
                        tList.add(library);
                    }
                }else if(library.getType() ==2 ){//部门档案柜，当R权限没有时，移除
                    MPrivilegeResource privile =  PrivilegeUtile.checkHasOper(context, 4, 111);
                    if(privile != null && privile.isHasPermissions()){
                        tList.add(library);
                    }
                } else if(library.getType() == 4){//个人档案柜，R权限没有时，移除
                    MPrivilegeResource privile =  PrivilegeUtile.checkHasOper(context, 4, 110);
                    if(privile != null&& privile.isHasPermissions() ){
                        tList.add(library);
                    }
                } else if(library.getType() == 3 ){//单位档案柜，R权限没有时，移除
                    MPrivilegeResource privile =  PrivilegeUtile.checkHasOper(context, 4, 112);
                    if(privile != null&& privile.isHasPermissions()){
                        tList.add(library);
                    }
                }else {//项目档案柜，不做权限限制
                    tList.add(library);
                }
            }
            // The filtered list replaces the original inside the caller's MList, so the object
            // returned by getArchiveLibraries shows only the kept libraries.
            result.setValue(tList);
        }

    }


    /**
     * Pure pass-through: IDs and paging values reach the server untouched, and no privilege
     * filtering is applied to the returned items.
     */
    public MPageData<MArchiveListItem> getArchiveList(long libraryId, int fromId, int startIndex, int pageSize, BaseActivity context) throws M1Exception {

        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return archiveManager.getArchiveList(libraryId, fromId,startIndex,pageSize);
    }

    public MArchive getArchiveByID(long archiveId, BaseActivity context) throws M1Exception {

        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return archiveManager.getArchiveByID(archiveId);
    }

    public MPageData<MArchiveListItem> searchArchive(List<String> searchProperty, int fromId, int categoryId, long accountId, int startIndex, int pageSize, BaseActivity context) throws M1Exception {

        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return archiveManager .searchArchive(searchProperty, fromId, categoryId, accountId, startIndex, pageSize);
    }

    /**
     * Same pass-through pattern; the three numbers are forwarded in order without validation.
     */
    public MPageData<MArchiveListItem> refreshMArchiveItemList(long lastestID, int startIndex, int rowCount, BaseActivity context) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return archiveManager.refreshMArchiveItemList(lastestID, startIndex, rowCount);
    }


    public MPageData<MArchiveListItem> getArchiveListByProjectType(long libraryId, int fromId,
            int startIndex, int pageSize, String property, BaseActivity context) throws M1Exception {
        M1ApplicationContext app = (M1ApplicationContext) context.getApplication();
        MArchiveManager archiveManager = new MArchiveManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return archiveManager.getArchiveListByProjectType(libraryId, fromId,startIndex,pageSize,property);
    }
}
