/*
 * Extends Jackson's standard visibility checker with a set of names to hide. A field or getter
 * whose name is in the set is reported invisible; otherwise the standard rules decide. Names are
 * added with addFilterKey, e.g. the C_sIgoreField_PropertyList entries.
 */
package com.rentedex.mobile.android.base.json;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.VisibilityChecker;

/**
 * <p>
 * 问题描述:在使用jackson序列化对象时，总是存在一些多余的变量序列化到JSON字符串中。
 * <p>
 * 解决方法:人为自行指定解析时需要忽略的变量。 <br>
 */
public class CustomVisibleChecker extends VisibilityChecker.Std {

	//////////////////// 全局常量 ////////////////////

	/**
	 * 实现PropertyList接口后需要忽略的变量
	 */
	public static final String[] C_sIgoreField_PropertyList = new String[] { "getVersion", "getTypeName", "getType", "getValueCount" };

	//////////////////// 全局变量 ////////////////////

	private Set<String> ignoreFieldNames;

	//////////////////// 构造函数 ////////////////////

	public CustomVisibleChecker(JsonAutoDetect.Visibility getterMinLevel, JsonAutoDetect.Visibility isGetterMinLevel, JsonAutoDetect.Visibility setterMinLevel, JsonAutoDetect.Visibility creatorMinLevel, JsonAutoDetect.Visibility fieldMinLevel) {
		super(getterMinLevel, isGetterMinLevel, setterMinLevel, creatorMinLevel, fieldMinLevel);
		// The set starts empty, so until addFilterKey is called this behaves exactly like
		// VisibilityChecker.Std.
		ignoreFieldNames = new HashSet<String>();
	}

	public CustomVisibleChecker(JsonAutoDetect ann) {
		super(ann);
		ignoreFieldNames = new HashSet<String>();
	}

	//////////////////// 自定义函数 ////////////////////

	public boolean addFilterKey(String... keys) {
		// A null array returns false and adds nothing; an empty one still returns true, and
		// repeated names collapse in the set.
		if (keys != null) {
			for (String key : keys) {
				ignoreFieldNames.add(key);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isFieldVisible(Field f) {
		String fieldName = f.getName();
		if (ignoreFieldNames.contains(fieldName)) {
			return false;
		}
		return super.isFieldVisible(f);
	}

	@Override
	public boolean isGetterVisible(AnnotatedMethod f) {
		// Getters match on the method name, not the property name, so hiding a property named
		// version needs "getVersion", as in C_sIgoreField_PropertyList.
		String fieldName = f.getName();
		if (ignoreFieldNames.contains(fieldName)) {
			return false;
		}
		return super.isGetterVisible(f);
	}

}
