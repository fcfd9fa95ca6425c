/*
 * Describes a form selector field for JSON exchange with the form page and converts its chosen
 * entries to and from the selector's MListNode, mapping integer node types to type names and back.
 * parsValue fills value from a node list, and transform builds a node list from value.
 * pasrJsonString serializes every bean property.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;

import java.util.ArrayList;
import java.util.List;

public class FormJsonSelectorEntity implements FormJsonable {
	
	public static final String C_sChoosePersonDataType_Person = "Member";
	public static final String C_sChoosePersonDataType_Department = "Department";
	public static final String C_sChoosePersonDataType_Group = "Group";
	public static final String C_sChoosePersonDataType_Account = "Account";
	public static final String C_sChoosePersonDataType_Post = "Post";
	public static final String C_sChoosePersonDataType_Level = "Level";

	private String classType;
	private String fieldID;
	private String fieldName;
	private String recordID;
	private String selectType;
	/**
	 * Exposed through getIsMulti and setIsMulti, so bean-based JSON names the property isMulti.
	 */
	private boolean isMulti;
	private int maxSize;
	private List<SelectorEntity> value;
	
	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public boolean getIsMulti() {
		return isMulti;
	}

	public void setIsMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public List<SelectorEntity> getValue() {
		return value;
	}

	public void setValue(List<SelectorEntity> value) {
		this.value = value;
	}	
	

	/**
	 * Replaces value with a new list built from the node list. Ids become decimal strings and
	 * unknown types become empty strings, so node id 123 of type 2 gives orgID "123" and type
	 * "Department". A null node list throws a NullPointerException in the loop.
	 */
	public void parsValue(MListNode ml) {
		List<NodeEntity> list = ml.getNodeList();
		List<SelectorEntity> val = new ArrayList<SelectorEntity>();
		for (NodeEntity e : list) {
			SelectorEntity entity = new SelectorEntity();
			entity.setOrgID(""+e.getId());
			entity.setName(e.getName());
			entity.setType(parsSType(e.getType()));
			val.add(entity);
		}
		this.value = val;
	}
	
	/**
	 * Always sets send type 1. A null value gives an empty node list, a null orgID gives id -1,
	 * and a non-numeric orgID throws NumberFormatException from Long.valueOf.
	 */
	public MListNode transform() {
		MListNode ml = new MListNode();
		List<NodeEntity> list = new ArrayList<NodeEntity>();
		ml.setSendType(1);
		if (value != null) {
			for (SelectorEntity e : value) {
				NodeEntity entity = new NodeEntity();
				String orgID = e.getOrgID();
				entity.setId(orgID != null ? Long.valueOf(orgID) : -1L);
				entity.setName(e.getName());
				entity.setType(parsIType(e.getType()));
				list.add(entity);
			}
		}
		ml.setNodeList(list);
		return ml;
	}
	
	/**
	 * Codes 1, 2, 3, 4, 5 and 7 are mapped. Any other code, such as 6, gives an empty string,
	 * which parsIType turns back into 0.
	 */
	private String parsSType(int type) {
		String t = "";
		switch (type) {
		case 5:
			t = C_sChoosePersonDataType_Person;
			break;
		case 2:
			t = C_sChoosePersonDataType_Department;
			break;
		case 1:
			t = C_sChoosePersonDataType_Account;
			break;
		case 7:
			t =  C_sChoosePersonDataType_Post;
			break;
		case 4:
			t = C_sChoosePersonDataType_Level;
			break;
		case 3:
			t =  C_sChoosePersonDataType_Group;
			break;
		}
		return t;
	}
	
	/**
	 * Inverse of parsSType; a null or unknown name gives 0.
	 */
	private int parsIType(String type) {
		int t = 0;
		if (C_sChoosePersonDataType_Person.equals(type)) {
			t = 5;
		} else if (C_sChoosePersonDataType_Department.equals(type)) {
			t = 2;
		} else if (C_sChoosePersonDataType_Account.equals(type)) {
			t = 1;
		} else if (C_sChoosePersonDataType_Post.equals(type)) {
			t = 7;
		} else if (C_sChoosePersonDataType_Level.equals(type)) {
			t = 4;
		} else if (C_sChoosePersonDataType_Group.equals(type)) {
			t = 3;
		}
		return t;
	}
	
	
	/**
	 * Returns an empty string, after printing the stack trace, when serialization fails.
	 */
	@Override
	public String pasrJsonString() {
		String s = "";
		try {
			s = JSONUtil.writeEntityToJSONString(this);
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		return s;
	}

}
