/*
 * Converts entity objects to and from PropertyList trees, the key-value structure that entities
 * fill through saveToPropertyList and read back through loadFromPropertyList. The savers write
 * single entities, lists of entities as PropertyList arrays, or string maps under fixed or
 * caller-given keys. The loaders read the same key back. Where the stored type can be one of
 * several subclasses, a generate method picks the concrete class from an integer code or the
 * stored class name, and the new object then fills itself from the same nested PropertyList. A key
 * must be written and read with the same name and codes, and the object and list loaders return
 * null when the key is absent.
 */
package com.rentedex.oainterface.mobile.common.util;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachmentContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompanyForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartment;
import com.rentedex.oainterface.mobile.common.entity.RentedexDepartmentForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupationForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObjForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtypeForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.entity.RentedexPlainContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgrouping;
import com.rentedex.oainterface.mobile.common.entity.RentedexSubgroupingForHandle;
import com.rentedex.oainterface.mobile.document.entity.RentedexCommonDocFieldValueList;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocFieldOpinionValueList;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocFieldValue;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentAttachmentContent;
import com.rentedex.oainterface.mobile.document.entity.RentedexDocumentPlainContent;
import com.rentedex.oainterface.mobile.flow.entity.IRentedexFlowNodeHandle;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleAddNode;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleChangeText;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleCountersignature;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeHandleDecreaseNode;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormContent;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResultItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResultItemForChoice;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResultItemForQA;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoice;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForChoiceStatistics;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQA;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleForQAStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * 执行PropertyList转换的工具类
 */
public class PropertyListUtils {
	
	/**
     * 把指点的列表保存到PropertyList中
     *
     * @param attributeName 保存的属性名称
     * @param list          要保存的列表
     * @param propertyList  指定的PropertyList
     * @throws OAInterfaceException 保存异常时抛出
     */
    public static <T extends DataPojo_Base > void saveListToPropertyList(
            String attributeName, List<T> list, PropertyList propertyList)
            throws OAInterfaceException {
        // A null or empty list takes the else branch and stores a null array, so an empty list
        // does not come back as a zero-length array; translateListToPropertyList below keeps it as
        // zero-length.
        if (list != null && list.size() > 0) {
            int i = 0;
            // The array is sized from list.size() before nulls are skipped, and i advances only on
            // non-null elements. With [a, null, b] the array has length 3, slots 0 and 1 hold a
            // and b, and the last slot stays as created.
            PropertyList tempArray[] = PojoCreater_Entity.createPropertyListArray(list.size());
            for (DataPojo_Base pojo : list) {
                if (pojo != null) {
                    tempArray[i] = pojo.saveToPropertyList();
                    i++;
                }
            }
            propertyList.setArray(attributeName, tempArray);
        } else {
            propertyList.setArray(attributeName, null);
        }
    }

    /**
     * 从PropertyList中读取指定的列表
     *
     * @param attributeName 保存的属性名称
     * @param sourceClass   原实体类的class
     * @param propertyList  指定的PropertyList
     * @return 返回获取到的列表
     * @throws OAInterfaceException 加载异常时抛出
     */
    public static <T extends DataPojo_Base> List<T> loadListFromPropertyList(
            String attributeName, Class<T> sourceClass, PropertyList propertyList)
            throws OAInterfaceException {
    	
        // Stays null unless the key exists and holds a non-null array; a present zero-length array
        // yields an empty list, so callers can tell absent from empty.
        List<T> list = null;
        T pojo = null;
        PropertyList tempArray[] = null;
        // The key is checked first, so an absent attribute returns null without calling getArray.
        if (propertyList.hasProperty(attributeName)) {
            tempArray = propertyList.getArray(attributeName);
            if (tempArray != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tempArray) {
                    try {
                        // Reflection needs a public no-argument constructor on sourceClass; any
                        // failure, such as an abstract class or interface, is rethrown as
                        // OAInterfaceException code 16000 naming the class.
                        pojo = sourceClass.newInstance();
                    } catch (Exception e) {
                        throw new OAInterfaceException(16000, StringFormatUtils.formatSpecExceptionStr(
                                "Instantiate class error!", "Class", sourceClass.getName()));
                    }
                    // Each array element gets its own fresh instance, so the list follows the
                    // stored array order one to one.
                    pojo.loadFromPropertyList(pl);
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 将 Content 的数据保存到 PropertyList 中
     *
     * @param content      要保存的 Content
     * @param propertyList 要保存的 PropertyList 的对象
     * @throws OAInterfaceException 保存时出错
     */
    public static void saveContentToPropertyList(RentedexContent content, PropertyList propertyList)
            throws OAInterfaceException {

        // A null content writes nothing, so the key stays absent and loadContentFromPropertyList
        // later returns null for it instead of an empty object.
        if (content != null) {
            propertyList.setEntityData("content", content);
        }
    }

    /**
     * 从 PropertyList 中将 Content 的数据读入
     *
     * @param propertyList 含有 Content 的 PropertyList
     * @return Content 的对象
     * @throws OAInterfaceException FlowData 的 getter方法出错
     */
    public static RentedexContent loadContentFromPropertyList(PropertyList propertyList)
            throws OAInterfaceException {
        RentedexContent content = null;
        if (propertyList != null) {
            if (propertyList.hasProperty("content")) {
                // The content sits in a nested PropertyList, whose own type name and contentType
                // decide which concrete class is built.
                PropertyList tmp = propertyList.getObject("content");
                String typeName = tmp.getTypeName();
                // A null type name becomes an empty string, so the equals calls below cannot throw
                // and never match, leaving contentType as the only selector.
                typeName = typeName == null ? "" : typeName;
                // -1 stands for a missing contentType and matches no branch, so then only the
                // class name can select a type.
                int type = -1;
                if (tmp.hasProperty("contentType")) {
                    type = tmp.getInt("contentType");
                }
                // The first branch whose code or class name matches wins. With contentType 200 and
                // a plain-content type name, the result is RentedexPlainContent. Codes 400 and 401
                // are separate values, and one int can equal only one of them.
                if (type == 100 || typeName.equals(RentedexPlainContent.class.getName())) {
                    content = new RentedexPlainContent();
                } else if (type == 200 || typeName.equals(RentedexAttachmentContent.class.getName())) {
                    content = new RentedexAttachmentContent();
                } else if (type == 300 || typeName.equals(RentedexFormContent.class.getName())) {
                    content = new RentedexFormContent();
                } else if (type == 401 || typeName.equals(RentedexDocumentAttachmentContent.class.getName())) {
                    content = new RentedexDocumentAttachmentContent();
                } else if (type == 400 || typeName.equals(RentedexDocumentPlainContent.class.getName())) {
                    content = new RentedexDocumentPlainContent();
                }
                // Expects the entry to name one of the five content kinds by code or class name,
                // because the chosen instance then reads all its fields from the same nested
                // PropertyList.
                content.loadFromPropertyList(tmp);
            }
        }

        return content;
    }

    /**
     * 将 summaryContent 的数据保存到 PropertyList 中
     *
     * @param content      要保存的 summaryContent
     * @param propertyList 要保存的 PropertyList 的对象
     * @throws OAInterfaceException 保存时出错
     */
    public static void saveSummaryContentToPropertyList(RentedexContent content, PropertyList propertyList)
            throws OAInterfaceException {

        // Works like saveContentToPropertyList but under the key summaryContent, so one
        // PropertyList can carry content and summary content of different kinds side by side.
        if (content != null) {
            propertyList.setEntityData("summaryContent", content);
        }
    }

    /**
     * 从 PropertyList 中将 summaryContent 的数据读入
     *
     * @param propertyList 含有 summaryContent 的 PropertyList
     * @return summaryContent 的对象
     * @throws OAInterfaceException FlowData 的 getter方法出错
     */
    public static RentedexContent loadSummaryContentFromPropertyList(PropertyList propertyList)
            throws OAInterfaceException {
        RentedexContent content = null;
        if (propertyList != null) {
            // Decoding repeats the code-to-class table of loadContentFromPropertyList, so any new
            // content kind has to be added to both methods.
            if (propertyList.hasProperty("summaryContent")) {
                PropertyList tmp = propertyList.getObject("summaryContent");
                String typeName = tmp.getTypeName();
                typeName = typeName == null ? "" : typeName;
                int type = -1;
                if (tmp.hasProperty("contentType")) {
                    type = tmp.getInt("contentType");
                }
                if (type == 100 || typeName.equals(RentedexPlainContent.class.getName())) {
                    content = new RentedexPlainContent();
                } else if (type == 200 || typeName.equals(RentedexAttachmentContent.class.getName())) {
                    content = new RentedexAttachmentContent();
                } else if (type == 300 || typeName.equals(RentedexFormContent.class.getName())) {
                    content = new RentedexFormContent();
                } else if (type == 401 || typeName.equals(RentedexDocumentAttachmentContent.class.getName())) {
                    content = new RentedexDocumentAttachmentContent();
                } else if (type == 400 || typeName.equals(RentedexDocumentPlainContent.class.getName())) {
                    content = new RentedexDocumentPlainContent();
                }
                content.loadFromPropertyList(tmp);
            }
        }

        return content;
    }

    /**
     * 将表单的值对象 IRentedexDocFieldValue 保存到 PropertyList 中去
     *
     * @param value        要保存的值
     * @param propertyList 要保存的 PropertyList 的对象
     * @throws OAInterfaceException 保存时出错
     */
    public static void saveFormValueToPropertyList(RentedexDocFieldValue value, PropertyList propertyList)
            throws OAInterfaceException {

        if (value != null) {
            // Written under the fixed key value, which loadFormValueFromPropertyList reads back; a
            // null value leaves the key absent.
            propertyList.setEntityData("value", value);
        }
    }

    /**
     * 从 PropertyList 中读出 IRentedexDocFieldValue 对象
     *
     * @param propertyList 含有表单的值对象的 PropertyList 的对象
     * @throws OAInterfaceException 获取时出错
     */
    public static RentedexDocFieldValue loadFormValueFromPropertyList(PropertyList propertyList)
            throws OAInterfaceException {
        RentedexDocFieldValue value = null;
        if (propertyList != null) {
            if (propertyList.hasProperty("value")) {
                PropertyList tmp = propertyList.getObject("value");
                String typeName = tmp.getTypeName();
                typeName = typeName == null ? "" : typeName;
                int type = -1;
                // For form values the int docFieldValue is the selector: 1 chooses the common
                // value list, 2 the opinion value list, and -1 when absent leaves only the class
                // name.
                if (tmp.hasProperty("docFieldValue")) {
                    type = tmp.getInt("docFieldValue");
                }
                if (type == 1 || typeName.equals(RentedexCommonDocFieldValueList.class.getName())) {
                    value = new RentedexCommonDocFieldValueList();
                } else if (type == 2 || typeName.equals(RentedexDocFieldOpinionValueList.class.getName())) {
                    value = new RentedexDocFieldOpinionValueList();
                }
                // Expects a code of 1 or 2 or one of the two class names, because the chosen
                // object then loads its fields from the nested PropertyList.
                value.loadFromPropertyList(tmp);
            }
        }
        return value;
    }

    /**
     * 在 PropertyList 保存人员、部门、岗位、组、集团等的基类 IRentedexOrganizationObj
     * 的方法
     *
     * @param attributeName    保存的成员名称
     * @param organizationObj 要保存的对象
     * @param propertyList     要保存的 PropertyList 的对象
     * @throws OAInterfaceException Entity 的 Set 方法出错
     */
    public static void saveOrganizationObjToPropertyList(String attributeName,
    		RentedexOrganizationObj organizationObj, PropertyList propertyList)
            throws OAInterfaceException {
        if (organizationObj != null) {
            // The caller's attributeName is the key, so one PropertyList can hold several
            // organization objects under different names, each read back by the same name with
            // loadOrganizationObjFromPropertyList.
            propertyList.setEntityData(attributeName, organizationObj);
        }
    }

    /**
     * 从 PropertyList 中读出 IRentedexOrganizationObj 的对象
     *
     * @param attributeName 含有 IRentedexOrganizationObj 的对象的成员名称
     * @param propertyList  含有 IRentedexOrganizationObj 的对象的 PropertyList
     *                      的对象
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static RentedexOrganizationObj loadOrganizationObjFromPropertyList(String attributeName,
            PropertyList propertyList) throws OAInterfaceException {

        RentedexOrganizationObj org = null;
        PropertyList tmp = null;
        // Unlike the content loaders, this does not check propertyList itself for null, so the
        // caller must pass a non-null one.
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getObject(attributeName);
            // An unrecognized orgType and class name give null; loading is then skipped and null
            // is returned instead of failing.
            org = generateOrganizationObj(tmp);
            if (org != null) {
                org.loadFromPropertyList(tmp);
            }
        }
        return org;
    }

    /**
     * 在 PropertyList 中获取传入数组的List对象
     *
     * @param attributeName 保存的属性名称
     * @param propertyList  含有该数组的 PropertyList
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static List<IRentedexFlowNodeHandle> loadFlowNodeHandleListFromPropertyList(
            String attributeName, PropertyList propertyList) throws OAInterfaceException {

        List<IRentedexFlowNodeHandle> list = null;
        PropertyList[] tmp = null;
        IRentedexFlowNodeHandle pojo = null;
        // Elements of an unknown type still take a slot: generateFlowNodeHandle returns null,
        // loading is skipped and null is added, so the list length and positions match the stored
        // array.
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getArray(attributeName);
            if (tmp != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tmp) {
                    pojo = generateFlowNodeHandle(pl);
                    if (pojo != null) {
                        pojo.loadFromPropertyList(pl);
                    }
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 在 PropertyList 中获取传入数组的List对象
     *
     * @param attributeName 保存的属性名称
     * @param propertyList  含有该数组的 PropertyList
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static List<RentedexSurveyTitleBase> loadSurveyTitleListFromPropertyList(
            String attributeName, PropertyList propertyList) throws OAInterfaceException {

        List<RentedexSurveyTitleBase> list = null;
        PropertyList[] tmp = null;
        RentedexSurveyTitleBase pojo = null;
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getArray(attributeName);
            if (tmp != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tmp) {
                    // Each element picks its own subclass from titleObjType, so one list can mix
                    // choice titles, QA titles and their statistics variants, with the same null
                    // slot for an unknown type.
                    pojo = generateSurveyTitleBase(pl);
                    if (pojo != null) {
                        pojo.loadFromPropertyList(pl);
                    }
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 在 PropertyList 中获取传入数组的List对象
     *
     * @param attributeName 保存的属性名称
     * @param propertyList  含有 IRentedexOrganizationObj 的对象的 PropertyList
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static List<RentedexOrganizationObj> loadOrganizationListFromPropertyList(
            String attributeName, PropertyList propertyList) throws OAInterfaceException {

        List<RentedexOrganizationObj> list = null;
        PropertyList[] tmp = null;
        RentedexOrganizationObj pojo = null;
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getArray(attributeName);
            if (tmp != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tmp) {
                    // Each element is typed separately through orgType, so one list can mix
                    // persons, departments, companies and the other organization kinds.
                    pojo = generateOrganizationObj(pl);
                    if (pojo != null) {
                        pojo.loadFromPropertyList(pl);
                    }
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 在 PropertyList 中获取传入数组的List对象
     *
     * @param attributeName 保存的属性名称
     * @param propertyList  含有 IRentedexOrganizationObj 的对象的 PropertyList
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static List<RentedexOrganizationObjForHandle> loadOrganizationForHandleListFromPropertyList(
            String attributeName, PropertyList propertyList) throws OAInterfaceException {

        List<RentedexOrganizationObjForHandle> list = null;
        PropertyList[] tmp = null;
        RentedexOrganizationObjForHandle pojo = null;
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getArray(attributeName);
            if (tmp != null) {
                list = BaseCreater.createArrayList();
                for (PropertyList pl : tmp) {
                    // Uses generateOrganizationObjForHandle, which shares the orgType codes of
                    // generateOrganizationObj but builds the ForHandle variants.
                    pojo = generateOrganizationObjForHandle(pl);
                    if (pojo != null) {
                        pojo.loadFromPropertyList(pl);
                    }
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 在 PropertyList 中获取传入数组的List对象
     *
     * @param attributeName 保存的属性名称
     * @param propertyList  含有该数组的 PropertyList
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static List<RentedexSurveyHandleResultItem> loadHandleResultItemListFromPropertyList(
            String attributeName, PropertyList propertyList) throws OAInterfaceException {

        List<RentedexSurveyHandleResultItem> list = null;
        PropertyList[] tmp = null;
        RentedexSurveyHandleResultItem pojo = null;
        if (propertyList.hasProperty(attributeName)) {
            tmp = propertyList.getArray(attributeName);
            if (tmp != null) {
                // Built with a plain ArrayList instead of BaseCreater, with the same null-slot
                // rule for unknown types as the other list loaders.
                list = new ArrayList<RentedexSurveyHandleResultItem>();
                for (PropertyList pl : tmp) {
                    pojo = generateHandleItemObj(pl);
                    if (pojo != null) {
                        pojo.loadFromPropertyList(pl);
                    }
                    list.add(pojo);
                }
                return list;
            }
        }
        return list;
    }

    /**
     * 从 PropertyList 中，一次读出多个属性的值，以 Map 形式返回，属性的类型均为 String
     *
     * @param propertyList 需要读取属性值的 PropertyList
     * @param attNames     需要读取的属性值的名称
     * @return 返回一个 attName 为键，value 的值（String 类型）为值的 Map
     * @throws OAInterfaceException Entity 的 Get 方法出错
     */
    public static Map<String, String> loadMapFromPropertyListBySpecAttrNames(
            PropertyList propertyList, String... attNames) throws OAInterfaceException {
        // The map is created even when propertyList is null, so callers always get a map, which is
        // empty in that case.
        Map<String, String> retMap = BaseCreater.createHashMap();
        String attName = null;
        if (propertyList != null) {
            for (int i = 0; i < attNames.length; i++) {
                attName = attNames[i];
                // Only names present in the PropertyList become keys, and missing names are left
                // out rather than mapped to null. With attNames a and b and only a stored, the
                // result has one entry, a. A repeated name just rewrites the same entry.
                if (propertyList.hasProperty(attName)) {
                    String value = propertyList.getString(attName);
                    retMap.put(attName, value);
                }
            }
        }
        return retMap;
    }

    /**
     * 将 Map 中的多个属性值一次保存到 PropertyList 中，属性的类型均为 String
     *
     * @param map          需要保存的属性值的map
     * @param propertyList 需要保存属性值的 PropertyList
     * @throws OAInterfaceException Entity 的 Set 方法出错
     */
    public static void saveMapToPropertyList(Map<String, String> map, PropertyList propertyList)
            throws OAInterfaceException {

        // Null and empty maps write nothing. Otherwise each entry is written with setString in the
        // map's iteration order, and each value is passed as given.
        if (map != null) {
            if (!map.isEmpty()) {
                Set<Map.Entry<String, String>> view = map.entrySet();
                String key = null;
                String value = null;
                for (Map.Entry<String, String> values : view) {
                    key = values.getKey();
                    value = values.getValue();
                    propertyList.setString(key, value);
                }
            }
        }
    }

    /**
     * 从保存了所有字段值的 PropertyList 中，解出其中的 typeName 和 qType，来构造出调查处理结果项对应的 POJO
     *
     * @param propertyList 保存了所有字段值的 PropertyList
     * @return 解出 typeName 和 qType 所构造出的 SurveyHandleResultItem，用来反序列化用。
     */
    public static RentedexSurveyHandleResultItem generateHandleItemObj(PropertyList propertyList) {
        RentedexSurveyHandleResultItem item = null;
        if (propertyList != null) {
            String typeName = propertyList.getTypeName();
            typeName = typeName == null ? "" : typeName;
            int type = -1;
            // qType 1 selects the choice item and 2 the QA item; -1 when absent leaves the class
            // name to decide, and an unmatched record yields null, which the list loader keeps as
            // a null slot.
            if (propertyList.hasProperty("qType")) {
                type = propertyList.getInt("qType");
            }
            if (type == 1 || typeName.equals(RentedexSurveyHandleResultItemForChoice.class.getName())) {
                item = new RentedexSurveyHandleResultItemForChoice();
            } else if (type == 2 || typeName.equals(RentedexSurveyHandleResultItemForQA.class.getName())) {
                item = new RentedexSurveyHandleResultItemForQA();
            }
        }
        return item;
    }

    /**
     * 根据typeName 和 orgType，来构造出 OrganizationObjForHandle 对应的 POJO
     *
     * @param propertyList 保存了所有字段值的 PropertyList
     * @return 解出 typeName 和 orgType 所构造出 OrganizationObjForHandle，用来反序列化用。
     */
    public static RentedexOrganizationObjForHandle generateOrganizationObjForHandle(PropertyList propertyList) {
        RentedexOrganizationObjForHandle obj = null;
        if (propertyList != null) {
            String typeName = propertyList.getTypeName();
            typeName = typeName == null ? "" : typeName;
            int type = -1;
            if (propertyList.hasProperty("orgType")) {
                type = propertyList.getInt("orgType");
            }
            // orgType 0 selects person, 1 department, 4 occupation, 3 Otype, 6 subgrouping and 5
            // company. Code 2 and any other value have no branch and give null unless the class
            // name matches. Each code appears in one branch only, so branch order matters only
            // when code and class name disagree: orgType 1 with the RentedexPersonForHandle class
            // name gives a person.
            if (type == 0 || typeName.equals(RentedexPersonForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexPersonForHandle();
            } else if (type == 1 || typeName.equals(RentedexDepartmentForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexDepartmentForHandle();
            } else if (type == 4 || typeName.equals(RentedexOccupationForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexOccupationForHandle();
            } else if (type == 3 || typeName.equals(RentedexOtypeForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexOtypeForHandle();
            } else if (type == 6 || typeName.equals(RentedexSubgroupingForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSubgroupingForHandle();
            } else if (type == 5 || typeName.equals(RentedexCompanyForHandle.class.getName())) {
                obj = PojoCreater_Entity.createRentedexCompanyForHandle();
            }
        }
        return obj;
    }

    /**
     * 根据typeName 和 orgType，来构造出 OrganizationObj 对应的 POJO
     *
     * @param propertyList 保存了所有字段值的 PropertyList
     * @return 解出 typeName 和 orgType 所构造出 OrganizationObj，用来反序列化用。
     */
    public static RentedexOrganizationObj generateOrganizationObj(PropertyList propertyList) {
        RentedexOrganizationObj obj = null;
        if (propertyList != null) {
            String typeName = propertyList.getTypeName();
            typeName = typeName == null ? "" : typeName;
            int type = -1;
            if (propertyList.hasProperty("orgType")) {
                type = propertyList.getInt("orgType");
            }
            // Uses the same codes as generateOrganizationObjForHandle, but checks the non-handle
            // class names and builds through the plain factory methods, so the two tables must
            // stay in step.
            if (type == 0 || typeName.equals(RentedexPerson.class.getName())) {
                obj = PojoCreater_Entity.createRentedexPerson();
            } else if (type == 1 || typeName.equals(RentedexDepartment.class.getName())) {
                obj = PojoCreater_Entity.createRentedexDepartment();
            } else if (type == 4 || typeName.equals(RentedexOccupation.class.getName())) {
                obj = PojoCreater_Entity.createRentedexOccupation();
            } else if (type == 3 || typeName.equals(RentedexOtype.class.getName())) {
                obj = PojoCreater_Entity.createRentedexOtype();
            } else if (type == 6 || typeName.equals(RentedexSubgrouping.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSubgrouping();
            } else if (type == 5 || typeName.equals(RentedexCompany.class.getName())) {
                obj = PojoCreater_Entity.createRentedexCompany();
            }
        }
        return obj;
    }

    /**
     * 根据typeName 和 flowHandleType，来构造出 FlowNodeHandle 对应的 POJO
     *
     * @param propertyList 保存了所有字段值的 PropertyList
     * @return 解出 typeName 和 flowHandleType 所构造出 FlowNodeHandle，用来反序列化用。
     */
    public static IRentedexFlowNodeHandle generateFlowNodeHandle(PropertyList propertyList) {

        IRentedexFlowNodeHandle flowNodeHandle = null;
        if (propertyList != null) {
            String typeName = propertyList.getTypeName();
            typeName = typeName == null ? "" : typeName;
            int type = -1;
            if (propertyList.hasProperty("flowHandleType")) {
                type = propertyList.getInt("flowHandleType");
            }
            // flowHandleType 1 selects AddNode, 2 Countersignature, 4 ChangeText and 3
            // DecreaseNode; the 4-before-3 order has no effect because each code is tested in one
            // branch only.
            if (type == 1 || typeName.equals(RentedexFlowNodeHandleAddNode.class.getName())) {
                flowNodeHandle = PojoCreater_Entity.createFlowNodeHandleAddNode();
            } else if (type == 2 || typeName.equals(RentedexFlowNodeHandleCountersignature.class.getName())) {
                flowNodeHandle = PojoCreater_Entity.createFlowNodeHandleCountersignature();
            } else if (type == 4 || typeName.equals(RentedexFlowNodeHandleChangeText.class.getName())) {
                flowNodeHandle = PojoCreater_Entity.createFlowNodeHandleChangeText();
            } else if (type == 3 || typeName.equals(RentedexFlowNodeHandleDecreaseNode.class.getName())) {
                flowNodeHandle = PojoCreater_Entity.createFlowNodeHandleDecreaseNode();
            }
        }
        return flowNodeHandle;
    }

    /**
     * 根据typeName 和 titleObjType，来构造出 SurveyTitle 对应的 POJO
     *
     * @param propertyList 保存了所有字段值的 PropertyList
     * @return 解出 typeName 和 titleObjType 所构造出 SurveyTitle，用来反序列化用。
     */
    public static RentedexSurveyTitleBase generateSurveyTitleBase(PropertyList propertyList) {
        RentedexSurveyTitleBase obj = null;
        if (propertyList != null) {
            String typeName = propertyList.getTypeName();
            typeName = typeName == null ? "" : typeName;
            int type = -1;
            if (propertyList.hasProperty("titleObjType")) {
                type = propertyList.getInt("titleObjType");
            }
            // titleObjType 1 selects the choice title, 3 the QA title, and 2 and 4 their
            // statistics variants; any other code without a matching class name yields null.
            if (type == 1 || typeName.equals(RentedexSurveyTitleForChoice.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSurveyTitleForChoice();
            } else if (type == 3 || typeName.equals(RentedexSurveyTitleForQA.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSurveyTitleForQA();
            } else if (type == 2 || typeName.equals(RentedexSurveyTitleForChoiceStatistics.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSurveyTitleForChoiceStatistics();
            } else if (type == 4 || typeName.equals(RentedexSurveyTitleForQAStatistics.class.getName())) {
                obj = PojoCreater_Entity.createRentedexSurveyTitleForQAStatistics();
            }
        }
        return obj;
    }

    /**
     * 把指定的列表保存到PropertyList中
     *
     * @param attributeName 保存的属性名称
     * @param list  要保存的列表
     *                      
     * @throws OAInterfaceException 保存异常时抛出
     */
    public static <T extends DataPojo_Base> PropertyList translateListToPropertyList(
            String attributeName, List<T> list )
            throws OAInterfaceException {
        // Unlike saveListToPropertyList, this builds and returns a new PropertyList and keeps an
        // empty list as a zero-length array; only a null list gives a null result.
        if (list != null) {
        	PropertyList retValue = PojoCreater_Entity.createListPropertyList();
            PropertyList propertyLists[] =null;
            propertyLists = PojoCreater_Entity.createPropertyListArray(list.size());
            Iterator<T> whole = list.iterator();
            int i=0;
            while (whole.hasNext()) {
                T pojo = whole.next();
                // Each element is serialized directly with no null check, so the list must not
                // contain nulls; slot i of the array matches index i of the list.
                propertyLists[i++] = pojo.saveToPropertyList();
            }
            retValue.setArray(attributeName, propertyLists);
            return retValue;
        }
        return null;
    }

}
