/*
 * A Jackson 1 visibility checker that hides chosen fields and getters from serialization on top of
 * the standard rules it inherits; callers register names with addFilterKey, and every check then
 * consults one shared set.
 */
package com.rentedex.oainterface.util.json;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.codehaus.jackson.map.introspect.VisibilityChecker;

public class CustomVisibleChecker extends VisibilityChecker.Std {

  /**
   * These are getter method names to be passed to addFilterKey; nothing in this class registers
   * them.
   */
  public static final String[] C_sIgoreField_PropertyList =
      {"getVersion", "getTypeName", "getType", "getValueCount"};

  /**
   * Holds both field names and getter method names, so a key like "getType" matches a getter while
   * "type" would match a field.
   */
  private Set<String> ignoreFieldNames = new HashSet<>();

  public CustomVisibleChecker(JsonAutoDetect.Visibility getter, JsonAutoDetect.Visibility isGetter,
      JsonAutoDetect.Visibility setter, JsonAutoDetect.Visibility creator,
      JsonAutoDetect.Visibility field) {
    super(getter, isGetter, setter, creator, field);
  }

  public CustomVisibleChecker(JsonAutoDetect ann) {
    super(ann);
  }

  /**
   * Returns false only when the array itself is null; duplicate keys are absorbed by the set.
   */
  public boolean addFilterKey(String... keys) {
    boolean bRet = false;
    if (keys != null) {
      for (int i = 0, len = keys.length; i < len; ++i) {
        String key = keys[i];
        ignoreFieldNames.add(key);
      }
      bRet = true;
    }
    return bRet;
  }

  @Override
  public boolean isFieldVisible(Field f) {
    String name = f.getName();
    if (ignoreFieldNames.contains(name) == true) {
      return false;
    } else {
      return super.isFieldVisible(f);
    }
  }

  @Override
  public boolean isGetterVisible(AnnotatedMethod method) {
    // The match uses the full method name, such as "getVersion", not the property name derived
    // from it.
    String name = method.getName();
    if (ignoreFieldNames.contains(name) == true) {
      return false;
    } else {
      return super.isGetterVisible(method);
    }
  }

}
