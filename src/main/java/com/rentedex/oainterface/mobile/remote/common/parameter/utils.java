/*
 * Static helpers that move lists between ArrayList fields and PropertyList array properties, cut
 * substrings, split "name<tag>value" strings and copy one property between two PropertyLists by
 * dotted path. Each load helper clears its target list before filling it, so when the array is
 * absent the list ends up empty instead of keeping old entries. Each save helper writes a fresh
 * array built from the list. copyPropertyValue resolves both paths through findProperty and then
 * dispatches on the source property's type.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.ArrayList;
import java.util.List;

public class utils {
	/**
	 * 包装PropertyList的property loop 取出数组对象
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aPropertyList
	 * @param aClass
	 * @throws OAInterfaceException
	 */
	static <T extends DataPojo_Base> void loadListFromPrpertyArray(
			String aPropertyName, List<T> aList, PropertyList aPropertyList,
			Class<T> aClass) throws OAInterfaceException {
		// Cleared before reading, so when getArray returns null the caller ends with an empty
		// list.
		aList.clear();
		PropertyList[] fdata = aPropertyList.getArray(aPropertyName);
		if (fdata != null) {
			int fLen = fdata.length;
			for (int i = 0; i < fLen; i++) {
				if (fdata[i] != null) {
					T fItem;
					try {
						// Reflection needs a no-argument constructor reachable from here, and its
						// checked failures are rethrown unchecked. Failures inside
						// loadFromPropertyList still surface as OAInterfaceException.
						fItem = aClass.newInstance();
					} catch (InstantiationException ex) {
						throw new RuntimeException(ex);
					} catch (IllegalAccessException ex) {
						throw new RuntimeException(ex);
					}
					fItem.loadFromPropertyList(fdata[i]);
					aList.add(fItem);
				} else {
					// Null slots are kept as null entries so that list positions match array
					// positions.
					aList.add(null);
				}
			}
		}
	}

	/**
	 * 将list对象写到目标PropertyList的property
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aPropertyList
	 * @throws OAInterfaceException
	 */
	static <T extends DataPojo_Base> void saveListToPrpertyArray(
			String aPropertyName, List<T> aList, PropertyList aPropertyList)
			throws OAInterfaceException {
		// A null list stores a null array. An empty list writes nothing, so whatever the property
		// held before stays in place.
		if (aList == null) {
			aPropertyList.setArray(aPropertyName, null);
		} else if (aList.size() > 0) {
			int fLen = aList.size();
			PropertyList[] fdata = new PropertyList[fLen];
			for (int i = 0; i < fLen; i++) {
				T fItem = aList.get(i);
				if (fItem != null)
					fdata[i] = fItem.saveToPropertyList();
				else
					fdata[i] = null;
			}
			aPropertyList.setArray(aPropertyName, fdata);
		}
	}

	/**
	 * 获取subString
	 * 
	 * @param aSource
	 * @param aStart
	 * @param aLen
	 * @return
	 */
	public static String subString(String aSource, int aStart, int aLen) {
		if (aSource == null)
			return null;
		if (aStart < 0)
			aStart = 0;
		int strlen = aSource.length();
		if (aStart > strlen)
			return "";
		// Clips rather than throws. subString("abcdef", 2, 3) gives endIndex 5 and returns "cde";
		// with aLen 10 endIndex is cut to 6, giving "cdef". A start past the end, or an aLen of
		// zero or less, returns "".
		int endIndex = aStart + aLen;
		if (endIndex > strlen)
			endIndex = strlen;

		if (endIndex <= aStart) // 如果aLen指定的大小为0，那么结果为""
			return "";
		return aSource.substring(aStart, endIndex);
	}

	/**
	 * 从PropertyList中取出String数组到ArrayList
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void loadStringArray(String aPropertyName,
			ArrayList<String> aList, PropertyList aProperty) {
		aList.clear();
		String[] ftemp = aProperty.getStringArray(aPropertyName);
		if (ftemp != null) {
			for (int i = 0; i < ftemp.length; i++) {
				aList.add(ftemp[i]);
			}
		}
	}

	/**
	 * 将ArrayList保存到PropertyList中, 作为String数组保存
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void saveStringArray(String aPropertyName,
			ArrayList<String> aList, PropertyList aProperty) {
		// The array is sized to the list, so toArray fills it in place in list order.
		String[] ftemp = new String[aList.size()];
		aList.toArray(ftemp);
		aProperty.setStringArray(aPropertyName, ftemp);
	}

	/**
	 * 从PropertyList中取出Integer数组到ArrayList
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void loadIntArray(String aPropertyName,
			ArrayList<Integer> aList, PropertyList aProperty) {
		aList.clear();
		int[] ftemp = aProperty.getIntArray(aPropertyName);
		if (ftemp != null) {
			for (int i = 0; i < ftemp.length; i++) {
				aList.add(ftemp[i]);
			}
		}
	}

	/**
	 * 将ArrayList保存到PropertyList中, 作为Integer数组保存
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void saveIntArray(String aPropertyName,
			ArrayList<Integer> aList, PropertyList aProperty) {
		int[] ftemp = new int[aList.size()];
		for (int i = 0; i < ftemp.length; i++) {
			Integer fValue = aList.get(i);
			// Null elements are stored as 0, so loading after a save gives 0 where null was.
			ftemp[i] = fValue != null ? fValue : 0;
		}
		aProperty.setIntArray(aPropertyName, ftemp);
	}


	/**
	 * 从PropertyList中取出PropertyList数组到ArrayList
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void loadPropertyListArray(String aPropertyName,
			ArrayList<PropertyList> aList, PropertyList aProperty) {
		aList.clear();
		PropertyList[] ftemp = aProperty.getArray(aPropertyName);
		if (ftemp != null) {
			for (int i = 0; i < ftemp.length; i++) {
				aList.add(ftemp[i]);
			}
		}
	}

	/**
	 * 将ArrayList保存到PropertyList中, 作为PropertyList数组保存
	 * 
	 * @param aPropertyName
	 * @param aList
	 * @param aProperty
	 */
	public static void savePropertyListArray(String aPropertyName,
			ArrayList<PropertyList> aList, PropertyList aProperty) {
		// The array holds the list's own PropertyList objects, in list order.
		PropertyList[] ftemp = new PropertyList[aList.size()];
		for (int i = 0; i < ftemp.length; i++) {
			ftemp[i] = aList.get(i);
		}
		aProperty.setArray(aPropertyName, ftemp);
	}

	/**
	 * Plain holder for the two halves returned by splitNameValue.
	 */
	static class OutNameValueObj {
		public OutNameValueObj() {
		}

		public OutNameValueObj(String aName, String aValue) {
			name = aName;
			value = aValue;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(String value) {
			this.value = value;
		}

		private String name;
		private String value;

		@Override
		public String toString() {
			return "name=" + name + "\t" + " value=" + value;
		}
	}

	/**
	 * 将字符串按分隔符分成名称和值两部分.
	 * 分隔符不存在或位于开头时返回null.
	 * 
	 * @param aSource
	 * @param aTag
	 * @return 包含name和value的OutNameValueObj
	 */
	public static OutNameValueObj splitNameValue(String aSource, String aTag) {
		OutNameValueObj result = null;
		if (aSource == null || aTag == null)
			return result;
		int pos = aSource.indexOf(aTag);
		// pos > 0 rejects both a missing tag (-1) and a tag at index 0. For "key=val" with tag
		// "=", pos is 3, the name is "key", and the value starts at 4 with a length of 7 that
		// subString clips to give "val". Only the first tag splits, so "a=b=c" gives name "a" and
		// value "b=c".
		if (pos > 0) {
			result = new OutNameValueObj();
			result.setName(subString(aSource, 0, pos));
			result.setValue(subString(aSource, pos + aTag.length(), aSource
					.length()));
		}

		return result;
	}

	/**
	 * Result of findProperty: the PropertyList that directly holds the field, plus the last path
	 * segment.
	 */
	private static class prvFindInfo {
		public PropertyList currentObj;
		public String fieldName;
	}

	private static prvFindInfo findProperty(String aName,
			PropertyList aProperty) {
		PropertyList currentObj = aProperty;
		String fieldName;
		// split takes a regex, hence the escaped dot. For "a.b.c" this descends through
		// getObject("a") and then getObject("b"), and returns field "c" within that object. A name
		// without a dot stays on aProperty.
		if (aName.indexOf(".") >= 0) {
			String[] nameList = aName.split("\\.");
			fieldName = nameList[nameList.length - 1];
			for (int i = 0; i < nameList.length - 1; i++) {
				currentObj = currentObj.getObject(nameList[i]);
			}
		} else {
			fieldName = aName;
		}
		prvFindInfo result = new prvFindInfo();
		result.fieldName = fieldName;
		result.currentObj = currentObj;
		return result;
	}

	/**
	 * 拷贝PropertyList中的Property
	 * 
	 * @param aFrom
	 * @param aTo
	 * @param aPropertyFrom
	 * @param aPropertyTo
	 */
	public final static void copyPropertyValue(String aFrom, String aTo,
			PropertyList aPropertyFrom, PropertyList aPropertyTo) {
		prvFindInfo fFrom = findProperty(aFrom, aPropertyFrom);
		prvFindInfo fTo = findProperty(aTo, aPropertyTo);
		int fType = fFrom.currentObj.getPropertyType(fFrom.fieldName);
		// Both sides must report the same property type, or a RuntimeException is thrown before
		// anything is written.
		if (fType != fTo.currentObj.getPropertyType(fTo.fieldName)) {
			throw new RuntimeException("Property dataType not equals!");
		}
		switch (fType) {
		case PropertyList.I_Property.C_I_PropertyType_Integer:
			fTo.currentObj.setInt(fTo.fieldName, fFrom.currentObj
					.getInt(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_String:
			fTo.currentObj.setString(fTo.fieldName, fFrom.currentObj
					.getString(fFrom.fieldName));
			break;
        case PropertyList.I_Property.C_I_PropertyType_Double:
            fTo.currentObj.setDouble(fTo.fieldName, fFrom.currentObj
                    .getDouble(fFrom.fieldName));
            break;
		case PropertyList.I_Property.C_I_PropertyType_Long:
			fTo.currentObj.setLong(fTo.fieldName, fFrom.currentObj
					.getLong(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_ByteArray:
			fTo.currentObj.setByteArray(fTo.fieldName, fFrom.currentObj
					.getByteArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_IntArray:
			fTo.currentObj.setIntArray(fTo.fieldName, fFrom.currentObj
					.getIntArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_StringArray:
			fTo.currentObj.setStringArray(fTo.fieldName, fFrom.currentObj
					.getStringArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
			fTo.currentObj.setStringArray(fTo.fieldName, fFrom.currentObj
					.getStringArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_LongArray:
			fTo.currentObj.setLongArray(fTo.fieldName, fFrom.currentObj
					.getLongArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_Array:
			fTo.currentObj.setArray(fTo.fieldName, fFrom.currentObj
					.getArray(fFrom.fieldName));
			break;
		case PropertyList.I_Property.C_I_PropertyType_PropertyList:
			fTo.currentObj.setArray(fTo.fieldName, fFrom.currentObj
					.getArray(fFrom.fieldName));
			break;
		// Types not listed are skipped silently, leaving the target unchanged.
		default:
			break;
		}
	}

}
