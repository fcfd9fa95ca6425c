/*
 * Settings behind a no-flow form list. They include the selected template and form IDs, module and
 * form type, new and edit permission lists, a bind permission, and column and search lists with
 * mobile variants. They also include sort text, two selection flags, and permission and form data
 * already converted to strings. Each accessor reads or writes its field directly, so lists and the
 * request-parameter map are shared by reference. chooseAuth and multiSelect start false, both IDs
 * start at 0, and all object fields start null.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;
import java.util.Map;

/**
 * 表单管理列表的表单属性
 */
public class MNoFlowFormBasicInfo extends MBaseVO{
	/*已选模板ID 例如1000 默认为 0 */
	private long formTemplateID ;
	/*已选表单ID 例如1024 默认为 0*/
	private long formID ;
	/* 模块类型 */
	private int moduleType ;
	/*新建权限列表*/
	private List<MNoFlowFormAuth> newAuthList ;
	/*修改权限列表*/
	private List<MNoFlowFormAuth> editAuthList ;
	/*是否是选人*/
	private boolean chooseAuth=false ;
	/*搜索字段列表*/
	private List<MFormFieldDesc> searchFieldList ;
	/**
	 * 表单绑定权限
	 */
	private MFormBindAuth bindAuth ;
	
	/**
	 * 列信息
	 */
	private List<MNoFlowFormColumnItem> columnList ;
	
	/**
	 * 搜索列信息
	 */
	private List<MNoFlowFormColumnItem> searchColumnList ;
	
	/**
	 * 表单类型
	 */
	private int formType ;
	/**
	 * 模板名称
	 */
	private String templateName ;
	
	/**
	 * Sort settings carried as one string. Nothing here parses or checks its format.
	 */
	private String sortStr ;
	
	
	/**
	 * Starts false. The explicit initializer only restates Java's default.
	 */
	private boolean multiSelect= false;
	/**关系 init 参数*/
	private String relationInitParam;
	/**转换后的表单数据*/
	private String toFormBean;
	/**转换后的只读权限*/
	private String readOnlyAuthStr;
	/**转换后的修改权限*/
	private String editAuthStr;
	/**转换后的新建权限*/
	private String newAuthStr;
	
	/**
	 * Reads false until a caller sets it.
	 */
	private boolean containSubTable;
	
	/*列表数据请求参数*/
	private Map<String, Object> listDateRequestParams;
	

	/**
	 * 查询出的列字段集合 
	 */
	private List<MNoFlowFormColumnItem> mobileViewColumnList;
	
	/**
	 * 搜索字段集合
	 */
	private List<MFormFieldDesc> mobileSearchFieldList;
	
	/**
	 * Returns the stored list itself, so edits made by the caller change this object.
	 */
	public List<MNoFlowFormColumnItem> getSearchColumnList() {
		return searchColumnList;
	}


	public void setSearchColumnList(List<MNoFlowFormColumnItem> searchColumnList) {
		this.searchColumnList = searchColumnList;
	}


	/**
	 * Returns 0 when no template has been chosen, matching the field's stated default.
	 */
	public long getFormTemplateID() {
		return formTemplateID;
	}


	public void setFormTemplateID(long formTemplateID) {
		this.formTemplateID = formTemplateID;
	}


	public long getFormID() {
		return formID;
	}


	/**
	 * Accepts any long. 0 keeps the "none selected" meaning described on the field.
	 */
	public void setFormID(long formID) {
		this.formID = formID;
	}


	public int getModuleType() {
		return moduleType;
	}


	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}


	/**
	 * Returns the new-permission list by reference, or null until it is set.
	 */
	public List<MNoFlowFormAuth> getNewAuthList() {
		return newAuthList;
	}


	public void setNewAuthList(List<MNoFlowFormAuth> newAuthList) {
		this.newAuthList = newAuthList;
	}


	public List<MNoFlowFormAuth> getEditAuthList() {
		return editAuthList;
	}


	public void setEditAuthList(List<MNoFlowFormAuth> editAuthList) {
		this.editAuthList = editAuthList;
	}


	public boolean isChooseAuth() {
		return chooseAuth;
	}


	public void setChooseAuth(boolean chooseAuth) {
		this.chooseAuth = chooseAuth;
	}


	public List<MNoFlowFormColumnItem> getColumnList() {
		return columnList;
	}


	public void setColumnList(List<MNoFlowFormColumnItem> columnList) {
		this.columnList = columnList;
	}


	public List<MFormFieldDesc> getSearchFieldList() {
		return searchFieldList;
	}


	public void setSearchFieldList(List<MFormFieldDesc> searchFieldList) {
		this.searchFieldList = searchFieldList;
	}


	/**
	 * Null until set, because no default bind permission is created.
	 */
	public MFormBindAuth getBindAuth() {
		return bindAuth;
	}


	public void setBindAuth(MFormBindAuth bindAuth) {
		this.bindAuth = bindAuth;
	}


	public int getFormType() {
		return formType;
	}


	public void setFormType(int formType) {
		this.formType = formType;
	}


	public String getTemplateName() {
		return templateName;
	}


	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}


	public String getSortStr() {
		return sortStr;
	}


	public void setSortStr(String sortStr) {
		this.sortStr = sortStr;
	}


	public boolean isMultiSelect() {
		return multiSelect;
	}


	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}


	public String getRelationInitParam() {
		return relationInitParam;
	}


	public void setRelationInitParam(String relationInitParam) {
		this.relationInitParam = relationInitParam;
	}


	/**
	 * Returns the converted form data as text. Nothing here parses or validates it.
	 */
	public String getToFormBean() {
		return toFormBean;
	}


	public void setToFormBean(String toFormBean) {
		this.toFormBean = toFormBean;
	}


	/**
	 * The read-only, edit and new permission strings are separate from newAuthList and
	 * editAuthList. Setting a list does not refresh its string, and setting a string does not
	 * refresh its list.
	 */
	public String getReadOnlyAuthStr() {
		return readOnlyAuthStr;
	}


	public void setReadOnlyAuthStr(String readOnlyAuthStr) {
		this.readOnlyAuthStr = readOnlyAuthStr;
	}


	public String getEditAuthStr() {
		return editAuthStr;
	}


	public void setEditAuthStr(String editAuthStr) {
		this.editAuthStr = editAuthStr;
	}


	public String getNewAuthStr() {
		return newAuthStr;
	}


	public void setNewAuthStr(String newAuthStr) {
		this.newAuthStr = newAuthStr;
	}


	public boolean isContainSubTable() {
		return containSubTable;
	}


	public void setContainSubTable(boolean containSubTable) {
		this.containSubTable = containSubTable;
	}


	/**
	 * Returns the live map, or null until it is set. Parameters the caller adds change this
	 * object's map.
	 */
	public Map<String, Object> getListDateRequestParams() {
		return listDateRequestParams;
	}


	public void setListDateRequestParams(Map<String, Object> listDateRequestParams) {
		this.listDateRequestParams = listDateRequestParams;
	}


	/**
	 * Kept apart from columnList. Setting one never updates the other.
	 */
	public List<MNoFlowFormColumnItem> getMobileViewColumnList() {
		return mobileViewColumnList;
	}


	public void setMobileViewColumnList(
			List<MNoFlowFormColumnItem> mobileViewColumnList) {
		this.mobileViewColumnList = mobileViewColumnList;
	}


	/**
	 * Likewise separate from searchFieldList. The two must be filled independently.
	 */
	public List<MFormFieldDesc> getMobileSearchFieldList() {
		return mobileSearchFieldList;
	}


	public void setMobileSearchFieldList(List<MFormFieldDesc> mobileSearchFieldList) {
		this.mobileSearchFieldList = mobileSearchFieldList;
	}
	
	
}
