/*
 * Turns type names into coded names through a key-to-value table read from a properties file, and
 * returns unmapped names as given; a static helper builds the same kind of table without an
 * instance.
 */
package com.rentedex.oainterface.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TypeNameEncoder extends ConvertType_Base {

  private static TypeNameEncoder encodeTypeName = null;

  private Map<String, String> t2cMapping = new HashMap<>();

  private TypeNameEncoder(String file) {
    initTypeNameMapping(file);
  }

  public static TypeNameEncoder getInstance(String file) {
    return encodeTypeName != null ? encodeTypeName : new TypeNameEncoder(file);
  }

  public void initTypeNameMapping(String file) {
    Properties properties = loadRawData(file);
    // 初始化类名到编码名转换表
    Set<Map.Entry<Object, Object>> datas = properties.entrySet();
    for (Map.Entry<Object, Object> data : datas) {
      String key = data.getKey().toString();
      String value = data.getValue().toString();

      t2cMapping.put(key, value);
    }
  }

  /**
   * Builds a new map on each call, in the same key-to-value direction as initTypeNameMapping, and
   * leaves the instance table untouched; a missing file gives an empty map.
   */
  public static Map<String, String> initfilterNameMapping(String file) {
    Map<String, String> t2cMapping = new HashMap<>();
    Properties properties = loadRawData(file);
    // 初始化类名到编码名转换表
    Set<Map.Entry<Object, Object>> datas = properties.entrySet();
    for (Map.Entry<Object, Object> data : datas) {
      String key = data.getKey().toString();
      String value = data.getValue().toString();

      t2cMapping.put(key, value);
    }
    return t2cMapping;
  }

  @Override
  public String convertTypeName(String typeName) {
    String encodingName = t2cMapping.get(typeName);
    // For example, with "Foo=F1" loaded, "Foo" gives "F1" and "Bar" comes back as "Bar".
    return (encodingName != null) ? encodingName : typeName;
  }

}
