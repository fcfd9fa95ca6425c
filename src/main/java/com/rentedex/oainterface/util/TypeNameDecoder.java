/*
 * Builds a reverse lookup from a properties file, mapping each value back to its key, and converts
 * a coded name back to its type name; names not in the table pass through unchanged.
 */
package com.rentedex.oainterface.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TypeNameDecoder extends ConvertType_Base {

  private static TypeNameDecoder decodeTypeName = null;

  private Map<String, String> c2tMapping = new HashMap<>();

  private TypeNameDecoder(String file) {
    initTypeNameMapping(file);
  }

  public static TypeNameDecoder getInstance(String file) {
    return decodeTypeName != null ? decodeTypeName : new TypeNameDecoder(file);
  }

  public void initTypeNameMapping(String file) {
    Properties properties = loadRawData(file);
    // 初始化编码名到类名转换表
    Set<Map.Entry<Object, Object>> datas = properties.entrySet();
    for (Map.Entry<Object, Object> data : datas) {
      String key = data.getKey().toString();
      String value = data.getValue().toString();

      // Keys and values swap here, so if two keys share one value, only the one the Properties
      // iteration reaches last stays in the map.
      c2tMapping.put(value, key);
    }
  }

  @Override
  public String convertTypeName(String typeName) {
    String realName = c2tMapping.get(typeName);
    // For example, with "Foo=F1" loaded, "F1" gives "Foo" and "X" gives "X".
    return realName != null ? realName : typeName;
  }

}
