package com.rentedex.mobile.android.provider.template;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * 模板：列表、搜索与最近使用。
 */
public interface MTemplateManager {

    /**
     * 按文件夹分页获取模板
     */
    public MPageData<MTemplateListItem> getTemplateList(long categoryID, int start, int count) throws M1Exception;

    /**
     * 搜索模板
     */
    public MPageData<MTemplateListItem> searchTemplate(int searchMethod, String searchString, int start, int count) throws M1Exception;

    /**
     * 最近使用的模板
     */
    public MPageData<MTemplateListItem> recentTemplateList(Map<String, String> params) throws M1Exception;
}
