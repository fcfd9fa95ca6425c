/*
 * Holds a named, versioned set of typed values and converts it to and from a binary object-stream
 * format, XML, JSON and indented text. Each setter stores a typed wrapper in fValueMap and, except
 * for files, also stores a one-entry {"value": ...} map in the ordered valueMap. Getters read
 * valueMap whenever it exists and fall back to the typed map only while it is null, converting
 * strings, numbers and parsed JSON lists or maps along the way. The writers walk fValueMap and
 * recurse into nested lists. The binary reader fills fValueMap directly, while the SAX handler
 * rebuilds lists through the setters using a stack of per-level parse states. Filtering rebuilds
 * fValueMap from per-field rules that can rename or drop values, lift them to a parent or top map,
 * or gather one field from every array element into a new array.
 */
package com.rentedex.oainterface.common;

import com.rentedex.mobile.android.base.base64.BASE64Decoder;
import com.rentedex.mobile.android.base.base64.BASE64Encoder;
import com.rentedex.mobile.android.base.io.AssistByteArrayInputStream;
import com.rentedex.mobile.android.base.json.ObjectMapperFactory;
import com.rentedex.oainterface.common.propertyfilter.IPropertyConvertInfo;
import com.rentedex.oainterface.common.propertyfilter.IPropertyListFilter;
import com.rentedex.oainterface.common.propertyfilter.PropertyConvert_ArrayObject;
import com.rentedex.oainterface.common.propertyfilter.PropertyConvert_ChangeName;
import com.rentedex.oainterface.common.propertyfilter.PropertyConvert_ExtendFile;
import com.rentedex.oainterface.common.propertyfilter.PropertyConvert_Out;
import com.rentedex.oainterface.common.propertyfilter.PropertyConvert_SubObject;
import com.rentedex.oainterface.util.Tools;
import com.rentedex.oainterface.util.XMLMakerUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Values are keyed by name. A later set call with the same name replaces the earlier value in both
 * maps, whatever its type. Nested lists and arrays of lists make the structure a tree, and each
 * writer and reader here recurses through it.
 */
public class PropertyList implements Serializable {
  private static final String C_sLN = "\r\n";
  /**
   * Format flags: judgePropertyListType returns one of them, and loadFromStreamByConvert chooses
   * its reader from it. JSON is the default.
   */
  private static final int C_iPropertyListDataType_JSON = 2;
  private static final int C_iPropertyListDataType_Binary = 1;
  /**
   * Upper bound on how many slots a reader allocates before any element has arrived. Arrays longer
   * than this grow through nextCapacity as elements are read.
   */
  private static final int C_iInitialArrayCapacity = 1024;
  /**
   * One Base64 encoder shared by all instances. It is used only when byte arrays are written as
   * JSON.
   */
  private static BASE64Encoder encoder = new BASE64Encoder();
  /**
   * Jackson mapper shared by all instances and used by fillData. init fetches it again if it is
   * null.
   */
  private static ObjectMapper mapper = ObjectMapperFactory.getInstance();

  /**
   * JSON view of the values: name -> {"value": obj}. It is null until a setter or fillData fills
   * it. Once it is non-null, getTargetValue consults only this map. After fillData it is the
   * nested map taken from the parsed input.
   */
  private Map valueMap;
  /**
   * Typed view used by printing, by the binary, XML and JSON writers, by filtering and by posting.
   * As a HashMap it iterates in hash order, so output order need not match the order of the set
   * calls.
   */
  private HashMap<String, I_Property> fValueMap = new HashMap(20);
  private String fTypeName;
  /**
   * Written in the binary, XML and JSON output and restored by the binary and XML readers. Nothing
   * here interprets it.
   */
  private int fVersion;

  /**
   * Unlike the no-argument constructor, this one skips init. The static mapper is already set when
   * the class loads, so either path can parse JSON. Both constructors leave valueMap null.
   */
  public PropertyList(String aTypeName, int aVersion) {
    this.fTypeName = aTypeName;
    this.fVersion = aVersion;
  }

  public String getTypeName() {
    return this.fTypeName;
  }
  final void setTypeName(String aTypeName) {
    this.fTypeName = aTypeName;
  }
  public int getVersion() {
    return this.fVersion;
  }
  final void setVersion(int aVersion) {
    this.fVersion = aVersion;
  }
  /**
   * Counts only the typed map, so a list filled only by fillData reports 0 even though getters
   * return values. The XML reader compares this count with the valuecount attribute to decide when
   * a pojo has all its properties.
   */
  public int getValueCount() {
    return this.fValueMap.size();
  }
  /**
   * Clears only the typed map. valueMap is left alone, so getters keep returning the old values
   * whenever valueMap exists.
   */
  final void clearValueMap() {
    this.fValueMap.clear();
  }

  /**
   * Leaves the type name null and the version 0. The JSON conversions use this constructor when
   * they wrap nested maps in new lists.
   */
  public PropertyList() {
    init();
  }

  /**
   * True if the name is in either map. A value set by setFile lives only in the typed map and
   * still counts.
   */
  public boolean hasProperty(String aValueName) {
    return (((this.valueMap != null) && (this.valueMap.containsKey(aValueName))) || ((this.fValueMap != null) && (this.fValueMap.containsKey(aValueName))));
  }

  /**
   * Rejects null, empty and whitespace-only names. For example, "  " trims to "" and throws. Names
   * that pass are stored untrimmed, so " a" and "a" are different keys.
   */
  private void checkName(String aValueName) {
    if ((aValueName == null) || (aValueName.trim().equals("")))
      throw new RuntimeException("变量名不能为空！");
  }

  private void putToValueMap(String aValueName, I_Property aProperty) {
    this.fValueMap.put(aValueName, aProperty);
  }

  /**
   * Same effect as putToValueMap. The binary loaders use this one, and neither method touches
   * valueMap, so values loaded from a binary stream are visible to getters only while valueMap is
   * null.
   */
  private void putToValueMapDirect(String aValueName, I_Property aProperty) {
    this.fValueMap.put(aValueName, aProperty);
  }

  /**
   * Looks only at the typed map. It returns true even when the wrapped value is null, for example
   * after setString(name, null).
   */
  public boolean checkValue(String aValueName) {
    I_Property fvalue = this.fValueMap.get(aValueName);
    return fvalue != null;
  }

  /**
   * Creates the LinkedHashMap lazily and wraps each value as {"value": obj}, the same shape
   * getTargetValue expects from parsed JSON. Replacing an existing name keeps that name's original
   * position in the map. Because the method is public, a caller can add a raw value here that has
   * no typed counterpart.
   */
  public void setJSONData(String aValueName, Object obj) {
    if (this.valueMap == null) {
      this.valueMap = new LinkedHashMap();
    }
    Map value = new HashMap();
    value.put("value", obj);
    this.valueMap.put(aValueName, value);
  }

  public void setInt(String aValueName, int aValue)
  {
    // checkName runs before both puts, so an invalid name throws and leaves both maps unchanged.
    // Every setter below follows this order.
    checkName(aValueName);
    putToValueMap(aValueName, new I_Integer(aValue));
    setJSONData(aValueName, Integer.valueOf(aValue));
  }
  public void setLong(String aValueName, long aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_Long(aValue));
    setJSONData(aValueName, Long.valueOf(aValue));
  }
  public void setString(String aValueName, String aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_String(aValue));
    setJSONData(aValueName, aValue);
  }
  public void setDouble(String aValueName, double aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_Double(aValue));
    setJSONData(aValueName, Double.valueOf(aValue));
  }
  public void setByteArray(String aValueName, byte[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_ByteArray(aValue));
    // The JSON view keeps the byte[] itself. objToByteArray returns a byte[] unchanged and
    // Base64-decodes only other values, such as strings from parsed JSON.
    setJSONData(aValueName, aValue);
  }
  
  /**
   * Only the typed map receives a file. getIPropertyValue yields null for files, and once valueMap
   * exists the name is not found there, so the value getters never return file data. The XML and
   * binary writers do include it.
   */
  public void setFile(String aValueName, String aFileShowName, String aFileID) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_File(aFileShowName, aFileID));
  }
  
  public void setStringArray(String aValueName, String[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_StringArray(aValue));
    // The array is stored by reference in both maps, so later changes to the caller's array show
    // through every getter and writer.
    setJSONData(aValueName, aValue);
  }
  public void setIntArray(String aValueName, int[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_IntArray(aValue));
    setJSONData(aValueName, aValue);
  }
  public void setDoubleArray(String aValueName, double[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_DoubleArray(aValue));
    setJSONData(aValueName, aValue);
  }
  public void setLongArray(String aValueName, long[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_LongArray(aValue));
    setJSONData(aValueName, aValue);
  }
  public void setArray(String aValueName, PropertyList[] aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_Array(aValue));
    // The JSON view holds the PropertyList objects themselves. objArrayToPropertyListArray and
    // objToPropertyList return them unchanged rather than rebuilding them from maps.
    setJSONData(aValueName, aValue);
  }
  public void setObject(String aValueName, PropertyList aValue) {
    checkName(aValueName);
    putToValueMap(aValueName, new I_SubPropertyList(aValue));
    setJSONData(aValueName, aValue);
  }
  /**
   * A null entity stores a null sub-list in both maps. Otherwise the entity is converted through
   * saveToPropertyList, once for each map.
   */
  public void setEntityData(String aValueName, IDataPojo aValue) throws OAInterfaceException {
    checkName(aValueName);
    if (aValue == null) {
      putToValueMap(aValueName, new I_SubPropertyList(null));
      setJSONData(aValueName, null);
    } else {
      putToValueMap(aValueName, new I_SubPropertyList(aValue.saveToPropertyList()));
      setJSONData(aValueName, aValue.saveToPropertyList());
    }
  }
  private void init() {
    if (mapper == null)
      mapper = ObjectMapperFactory.getInstance();
  }

  /**
   * Parses the whole stream with Jackson. Only a top-level JSON object can be cast to Map. Any
   * failure becomes a RuntimeException that keeps only the underlying message. The type name,
   * version and typed map are not changed. The method returns this so calls can be chained.
   */
  public PropertyList fillData(InputStream aInput) {
    try {
      Map sourceData = (Map)mapper.readValue(aInput, Object.class);
      this.setValueMap(sourceData);
    } catch (Exception e) {
      throw new RuntimeException("parse json string error,the reason:" + e.getMessage());
    }
    return this;
  }

  public Map<String, Object> getValueMap() {
    return this.valueMap;
  }

  /**
   * Takes the nested map stored under "fValueMap", or under "valueMap" if the first key is absent.
   * If neither key exists, valueMap becomes null and getters fall back to the typed map. For
   * example, {"fValueMap":{"ID":{"value":3}}} makes getInt("ID") return 3. A non-map value under
   * either key raises ClassCastException.
   */
  private void setValueMap(Map valueMap)
  {
    Map tmpMap = (Map)valueMap.get("fValueMap");
    if (tmpMap == null) {
      tmpMap = (Map)valueMap.get("valueMap");
    }
    this.valueMap = tmpMap;
  }

  /**
   * Like getLong and getDouble, this returns 0 when the name is missing or its value is null, and
   * it throws RuntimeException when the value's text does not parse.
   */
  public int getInt(String aValueName) {
    return objToInt(getTargetValue(aValueName));
  }
  public long getLong(String aValueName) {
    return objToLong(getTargetValue(aValueName));
  }
  public String getString(String aValueName) {
    String value = objToString(getTargetValue(aValueName));
    if (value != null) {
      // The regex is a backslash followed by a carriage-return character, so it removes every CR.
      // For example, "a\r\nb" becomes "a\nb". Null stays null.
      value = value.replaceAll("\\\r", "");
    }
    return value;
  }
  public double getDouble(String aValueName) {
    return objToDouble(getTargetValue(aValueName));
  }
  public byte[] getByteArray(String aValueName) {
    return objToByteArray(getTargetValue(aValueName));
  }
  public String[] getStringArray(String aValueName)
  {
    return objToStringArray(getTargetValue(aValueName));
  }
  public int[] getIntArray(String aValueName) {
    return objToIntArray(getTargetValue(aValueName));
  }
  public double[] getDoubleArray(String aValueName) {
    return objToDoubleArray(getTargetValue(aValueName));
  }
  public long[] getLongArray(String aValueName) {
    return objToLongArray(getTargetValue(aValueName));
  }
  /**
   * For parsed JSON, each element map goes through setValueMap, so every element must itself hold
   * a "fValueMap" or "valueMap" key for its values to be readable.
   */
  public PropertyList[] getArray(String aValueName) {
    return objArrayToPropertyListArray(getTargetValue(aValueName));
  }
  public PropertyList getObject(String aValueName) {
    return objToPropertyList(getTargetValue(aValueName));
  }

  /**
   * An absent or null value gives a null PropertyList, and that null is still passed to
   * loadFromPropertyList on the new instance.
   */
  public <T extends IDataPojo> T getEntityData(String aValueName, Class<T> aClass) throws OAInterfaceException { PropertyList value = objToPropertyList(getTargetValue(aValueName));
    T result = null;
    try {
      // Needs an accessible no-argument constructor. Any instantiation failure is reported as
      // OAInterfaceException with code -1.
      result = aClass.newInstance();
    }
    catch (Exception e) {
      throw new OAInterfaceException(-1, "实例化对象错误！");
    }
    result.loadFromPropertyList(value);
    return result;
  }
  /**
   * Null becomes 0. Any other value is parsed from its trimmed string form. For example, " 42 "
   * gives 42, while a Double 3.0 prints as "3.0" and fails. The empty catch lets control reach the
   * throw below, which reports the source value.
   */
  private int objToInt(Object aValue) {
    try {
      return aValue == null ? 0 : Integer.parseInt(aValue.toString().trim()); } catch (Exception e) {
    }
    throw new RuntimeException("parse object error,the source data is:" + aValue);
  }
  private long objToLong(Object aValue)
  {
    try {
      // Same rule as objToInt, with a long range. An Integer 7 gives 7L. Text beyond the long
      // range fails and throws.
      return aValue == null ? 0L : Long.parseLong(aValue.toString().trim()); } catch (Exception e) {
    }
    throw new RuntimeException("parse object error,the source data is:" + aValue);
  }
  private String objToString(Object aValue) {
    return aValue == null ? null : aValue.toString();
  }
  private double objToDouble(Object aValue) {
    try {
      // Parses the trimmed text, so an Integer 5 gives 5.0 and the strings "NaN" or "1e3" are
      // accepted by Double.parseDouble.
      return aValue == null ? 0.0D : Double.parseDouble(aValue.toString().trim()); } catch (Exception e) {
    }
    throw new RuntimeException("parse object error,the the source data is:" + aValue);
  }
  /**
   * A byte array is returned as it is; any other value is decoded from its string form as Base64,
   * and null stays null. A decode failure is
   * rethrown as RuntimeException.
   */
  private byte[] objToByteArray(Object aValue) {
    if (aValue == null) {
      return null;
    }
    if ((aValue instanceof byte[])) {
      return (byte[])aValue;
    }
    BASE64Decoder decoder = new BASE64Decoder();
    try {
      return decoder.decodeBuffer(aValue.toString());
    } catch (Exception e) {
    }
    throw new RuntimeException("decoder string error,the source data is:" + aValue);
  }

  /**
   * Both null and the empty string map to null. A list maps each element through toString, keeping
   * null elements as null. An empty list also yields null, because value is assigned only when len
   * > 0.
   */
  private String[] objToStringArray(Object aValue)
  {
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    String[] value = null;
    if ((aValue instanceof List<?>)) {
      List tmpList = (List)aValue;
      int len = tmpList.size();
      if (len > 0) {
        value = new String[len];
        for (int i = 0; i < len; i++) {
          Object tmpObj = tmpList.get(i);
          value[i] = objToString(tmpObj);
        }
      }
    } else {
      // Any other non-null value must already be a String[], as stored by setStringArray or the
      // typed map. Anything else raises ClassCastException.
      value = (String[])aValue;
    }
    return value;
  }

  /**
   * Null, "" and empty lists give null. The element type is decided by the first element only. For
   * example, [1, 2, 3] gives {1, 2, 3}, while ["1", "2"] starts with a String and gives an int[2]
   * of zeros. Later elements that are not Integers still go through objToInt.
   */
  private int[] objToIntArray(Object aValue) {
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    int[] value = null;
    if ((aValue instanceof List<?>)) {
      List tmpList = (List)aValue;
      int len = tmpList.size();
      if (len > 0) {
        Object tmpObj = tmpList.get(0);
        value = new int[len];
        if ((tmpObj instanceof Integer)) {
          for (int i = 0; i < len; i++) {
            tmpObj = tmpList.get(i);
            value[i] = objToInt(tmpObj);
          }
        }
      }
    } else {
      value = (int[])aValue;
    }
    return value;
  }

  /**
   * Same rules as objToIntArray, except that the first element must be a Double for the values to
   * be copied. Otherwise the result is a zero-filled array of the list's length.
   */
  private double[] objToDoubleArray(Object aValue)
  {
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    double[] value = null;
    if ((aValue instanceof List<?>)) {
      List tmpList = (List)aValue;
      int len = tmpList.size();
      if (len > 0) {
        Object tmpObj = tmpList.get(0);
        value = new double[len];
        if ((tmpObj instanceof Double)) {
          for (int i = 0; i < len; i++) {
            tmpObj = tmpList.get(i);
            value[i] = objToDouble(tmpObj);
          }
        }
      }
    } else {
      value = (double[])aValue;
    }
    return value;
  }

  /**
   * Accepts a first element that is either a Long or an Integer, because small whole numbers from
   * parsed JSON can arrive as either. For example, [1, 2] gives {1L, 2L}.
   */
  private long[] objToLongArray(Object aValue)
  {
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    long[] value = null;
    if ((aValue instanceof List<?>)) {
      List tmpList = (List)aValue;
      int len = tmpList.size();
      if (len > 0) {
        Object tmpObj = tmpList.get(0);
        value = new long[len];
        if ((tmpObj instanceof Long) || (tmpObj instanceof Integer)) {
          for (int i = 0; i < len; i++) {
            tmpObj = tmpList.get(i);
            value[i] = objToLong(tmpObj);
          }
        }
      }
    } else {
      value = (long[])aValue;
    }
    return value;
  }

  /**
   * Each map element becomes a new PropertyList through setValueMap. If the first element is not a
   * Map, the result is an array of nulls with the list's length. A PropertyList[] from the typed
   * view or from setArray is returned as it is.
   */
  private PropertyList[] objArrayToPropertyListArray(Object aValue)
  {
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    PropertyList[] value = null;
    if ((aValue instanceof List<?>)) {
      List tmpList = (List)aValue;
      int len = tmpList.size();
      if (len > 0) {
        Object tmpObj = tmpList.get(0);
        value = new PropertyList[len];
        if ((tmpObj instanceof Map)) {
          for (int i = 0; i < len; i++) {
            tmpObj = tmpList.get(i);
            PropertyList tmpPropertyList = new PropertyList();
            tmpPropertyList.setValueMap((Map)tmpObj);
            value[i] = tmpPropertyList;
          }
        }
      }
    }
    else {
      value = (PropertyList[])aValue;
    }
    return value;
  }

  /**
   * A PropertyList is returned as it is. Any other non-empty value must be a Map, which is wrapped
   * in a new list through setValueMap, so it needs a "fValueMap" or "valueMap" key. Other types
   * raise ClassCastException.
   */
  private PropertyList objToPropertyList(Object aValue)
  {
    PropertyList value;
    if ((aValue == null) || ("".equals(aValue))) {
      return null;
    }
    if ((aValue instanceof PropertyList)) {
      value = (PropertyList)aValue;
    }
    else {
      value = new PropertyList();
      Map subObj = (Map)aValue;
      value.setValueMap(subObj);
    }

    return value;
  }

  /**
   * The lookup is either-or. When valueMap exists, a name missing from it gives null even if the
   * typed map holds that name, and the typed map is used only while valueMap is null.
   */
  private Object getTargetValue(String aValueName) {
    Object value = null;
    if (this.valueMap != null) {
      // Every valueMap entry must be a Map, as setJSONData and the parsed JSON provide. Any other
      // entry raises ClassCastException.
      Map m = (Map)this.valueMap.get(aValueName);
      if (m != null) {
        value = m.get("value");
      }
    }
    else if (this.fValueMap != null) {
      // The typed wrapper is unwrapped into a boxed value or an array, so the converters below
      // handle both sources the same way.
      I_Property p = this.fValueMap.get(aValueName);
      if (p != null) {
        value = getIPropertyValue(p);
      }
    }
    return value;
  }

  /**
   * Maps a type code to its display name. For example, 11 gives "PropertyList". Codes outside
   * 0..11 fall through the switch and give "unknown".
   */
  public static String getStrValueType(int aType) {
    String s = "unknown";
    switch (aType) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      s = "Integer";
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      s = "String";
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      s = "ByteArray";
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      s = "Double";
      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      s = "IntArray";
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      s = "DoubleArray";
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      s = "StringArray";
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      s = "Long";
      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      s = "LongArray";
      break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      s = "File";
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      s = "Array";
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      s = "PropertyList";
    }

    return s;
  }

  /**
   * The inverse of getStrValueType, compared without regard to case. For example, "longarray"
   * gives 9. Null and unrecognised names give -1.
   */
  public static int getIntValueType(String aType) {
    int i = -1;
    if (aType == null)
      return i;
    if (aType.equalsIgnoreCase("Integer"))
      i = PropertyList.I_Property.C_I_PropertyType_Integer;
    else if (aType.equalsIgnoreCase("String"))
      i = PropertyList.I_Property.C_I_PropertyType_String;
    else if (aType.equalsIgnoreCase("ByteArray"))
      i = PropertyList.I_Property.C_I_PropertyType_ByteArray;
    else if (aType.equalsIgnoreCase("Double"))
      i = PropertyList.I_Property.C_I_PropertyType_Double;
    else if (aType.equalsIgnoreCase("IntArray"))
      i = PropertyList.I_Property.C_I_PropertyType_IntArray;
    else if (aType.equalsIgnoreCase("DoubleArray"))
      i = PropertyList.I_Property.C_I_PropertyType_DoubleArray;
    else if (aType.equalsIgnoreCase("StringArray"))
      i = PropertyList.I_Property.C_I_PropertyType_StringArray;
    else if (aType.equalsIgnoreCase("Long"))
      i = PropertyList.I_Property.C_I_PropertyType_Long;
    else if (aType.equalsIgnoreCase("LongArray"))
      i = PropertyList.I_Property.C_I_PropertyType_LongArray;
    else if (aType.equalsIgnoreCase("File"))
      i = PropertyList.I_Property.C_I_PropertyType_File;
    else if (aType.equalsIgnoreCase("Array"))
      i = PropertyList.I_Property.C_I_PropertyType_Array;
    else if (aType.equalsIgnoreCase("PropertyList")) {
      i = PropertyList.I_Property.C_I_PropertyType_PropertyList;
    }
    return i;
  }

  /**
   * Scalars print as one "Value=" line. Arrays print Start/end banners indented by aSpace, with
   * elements indented two more spaces. Nested lists recurse into printit at a deeper indent, so
   * the output mirrors the tree.
   */
  private void printValue(I_Property aProperty, PrintWriter aWriter, int aSpace) {
    switch (aProperty.getType()) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      aWriter.println("Value=" + ((I_Integer)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      aWriter.println("Value=" + ((I_String)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      aWriter.println("Value=" + ((I_ByteArray)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      aWriter.println("Value=" + ((I_Double)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      aWriter.println("FielID=" + ((I_File)aProperty).getFileID() + " FieldName=" + ((I_File)aProperty).getFileShowName());
      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      // These variables are declared in this case and reused by later cases, because all the cases
      // of a switch share one scope.
      String mySpace = Tools.space(aSpace);
      String mySpaceSub = Tools.space(aSpace + 2);
      aWriter.println("");
      I_IntArray nowArray = (I_IntArray)aProperty;
      int[] fvalue = nowArray.getValue();
      if (fvalue == null) {
        aWriter.println("Value=null");
      }
      else {
        aWriter.println(mySpace + "-------------- IntArray ------------------ Start");
        for (int i = 0; i < fvalue.length; i++) {
          aWriter.println(mySpaceSub + "[" + i + "] " + fvalue[i]);
        }
        aWriter.println(mySpace + "-------------- IntArray ------------------ end");
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      mySpace = Tools.space(aSpace);
      mySpaceSub = Tools.space(aSpace + 2);
      I_DoubleArray nowArray2 = (I_DoubleArray)aProperty;
      double[] fvalue2 = nowArray2.getValue();
      if (fvalue2 == null) {
        aWriter.println("Value=null");
      } else {
        aWriter.println("");
        aWriter.println(mySpace + "-------------- DoubleArray ------------------ Start");
        for (int i = 0; i < fvalue2.length; i++) {
          aWriter.println(mySpaceSub + "[" + i + "] " + fvalue2[i]);
        }
        aWriter.println(mySpace + "-------------- DoubleArray ------------------ end");
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      mySpace = Tools.space(aSpace);
      mySpaceSub = Tools.space(aSpace + 2);
      I_LongArray nowArray3 = (I_LongArray)aProperty;
      long[] fvalue3 = nowArray3.getValue();
      if (fvalue3 == null) {
        aWriter.println("Value=null");
      } else {
        aWriter.println("");
        aWriter.println(mySpace + "-------------- DoubleArray ------------------ Start");
        for (int i = 0; i < fvalue3.length; i++) {
          aWriter.println(mySpaceSub + "[" + i + "] " + fvalue3[i]);
        }
        aWriter.println(mySpace + "-------------- DoubleArray ------------------ end");
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      aWriter.println("Value=" + ((I_Long)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      mySpace = Tools.space(aSpace);
      mySpaceSub = Tools.space(aSpace + 2);
      I_StringArray nowArray1 = (I_StringArray)aProperty;
      String[] fvalue1 = nowArray1.getValue();
      if (fvalue1 == null) {
        aWriter.println("Value=null");
      } else {
        aWriter.println("");
        aWriter.println(mySpace + "-------------- StringArray ------------------ Start");
        for (int i = 0; i < fvalue1.length; i++) {
          aWriter.println(mySpaceSub + "[" + i + "] " + fvalue1[i]);
        }
        aWriter.println(mySpace + "-------------- StringArray ------------------ end");
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      mySpace = Tools.space(aSpace);
      mySpaceSub = Tools.space(aSpace + 2);
      I_Array nowArray4 = (I_Array)aProperty;
      PropertyList[] fvalue4 = nowArray4.getValue();
      if (fvalue4 == null) {
        aWriter.println("Value=null");
      } else {
        aWriter.println("");
        aWriter.println(mySpace + "-------------- ObjectArray ------------------ Start");
        for (int i = 0; i < fvalue4.length; i++)
          if (fvalue4[i] == null) {
            aWriter.println(mySpaceSub + "[" + i + "] null");
          }
          else
          {
            aWriter.println(mySpaceSub + "Object[" + i + "]");
            // Recurses into the element with two more spaces of indent. The extra blank line that
            // follows separates one element from the next.
            fvalue4[i].printit(aWriter, aSpace + 2);
            aWriter.println("");
          }
        aWriter.println(mySpace + "-------------- ObjectArray ------------------ end");
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      mySpace = Tools.space(aSpace);
      I_SubPropertyList nowValue = (I_SubPropertyList)aProperty;
      PropertyList fvalue5 = nowValue.getValue();
      if (fvalue5 == null) {
        aWriter.println("Value=null");
      } else {
        aWriter.println("");
        aWriter.println(mySpace + "-------------- Object ------------------ Start");
        fvalue5.printit(aWriter, aSpace + 2);
        aWriter.println(mySpace + "-------------- Object ------------------ end");
      }
    }
  }

  /**
   * Builds a "Flow" list with five "FlowTatic" children whose IDs are 0 to 4. It writes the list
   * to a.txt in the working directory, reads that file back through loadFromStream and prints the
   * result to standard output.
   */
  private static void testPrintit()
    throws FileNotFoundException, IOException, ClassNotFoundException
  {
    PropertyList fproperty = new PropertyList("Flow", 1);
    fproperty.setInt("Title", 1);
    fproperty.setInt("Content", 2);
    // Reuses the names set by setInt just above, so "Title" and "Content" end up as String values
    // and the Integer values are gone from both maps.
    fproperty.setString("Title", "这是一个测试协同！");
    fproperty.setString("Content", "协同正文");
    PrintWriter fwriter = new PrintWriter(System.out);
    PropertyList[] nowpropertyList = new PropertyList[5];
    for (int i = 0; i < nowpropertyList.length; i++) {
      nowpropertyList[i] = new PropertyList("FlowTatic", 1);
      nowpropertyList[i].setInt("ID", i);
      nowpropertyList[i].setString("Node", "节点" + i);
    }
    fproperty.setArray("FlowTaticList", nowpropertyList);
    fwriter.flush();

    FileOutputStream fos = new FileOutputStream("a.txt");
    fproperty.saveToStream(fos);
    fos.flush();
    fos.close();
    fproperty = new PropertyList("Flow", 1);
    FileInputStream fis = new FileInputStream("a.txt");
    fproperty.loadFromStream(fis);
    fproperty.printit(fwriter, 0);
    fwriter.flush();
  }

  public static void main(String[] agvs) throws IOException, ClassNotFoundException, FileNotFoundException
  {
    testPrintit();
  }

  /**
   * Prints only the typed map, inside TypeName and Version header lines and ValueList banners.
   * Values that exist only in valueMap, such as those from fillData, are not printed.
   */
  public void printit(PrintWriter aWriter, int aSpace) {
    String spaceBase = Tools.space(aSpace);
    String spaceValue = Tools.space(aSpace + 2);
    aWriter.println(spaceBase + "TypeName=" + getTypeName());
    aWriter.println(spaceBase + "Version=" + getVersion());
    aWriter.println(spaceBase + "------------ ValueList ----------- start");
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = null;
      try {
        // The cast is guarded so that a non-I_Property entry is reported on stderr and printed as
        // a null Object rather than stopping the listing.
        currentProperty = (I_Property)item.getValue();
      } catch (Exception ex) {
        System.err.println(item.getValue().getClass().getName());
        ex.printStackTrace();
      }
      if (currentProperty != null) {
        // Uses write, not println, because printValue ends the line after appending the value.
        aWriter.write(spaceValue + "ValueName=" + (String)item.getKey() + "\tValueType=" + getStrValueType(currentProperty.getType()) + "\t");
        printValue(currentProperty, aWriter, aSpace + 2); } else {
        aWriter.write(spaceValue + "ValueName=" + (String)item.getKey() + "\tValueType=Object\tValue=" + "null" + "\r\n");
      }
    }
    aWriter.println(spaceBase + "------------ ValueList -----------   end");
  }

  /**
   * Reads the binary layout: "IObjectStart", type name, version, count, then name, type code and
   * value for each property, and finally "IObjectEnd". An existing ObjectInputStream is reused so
   * that nested lists continue on the same stream. Any other stream is wrapped, which reads an
   * object-stream header first.
   */
  public void loadFromStreamByConvertForCallParameter(InputStream aInput, IConvertTypeName aConvert) throws IOException {
    ObjectInputStream fin;
    if ((aInput instanceof ObjectInputStream))
      fin = (ObjectInputStream)aInput;
    else {
      fin = new ObjectInputStream(aInput);
    }
    String ftemp = Tools.readStreamString(fin);
    if ((ftemp == null) || (!ftemp.equals("IObjectStart"))) {
      throw new IOException("数据起始标志不正确！");
    }
    // The type name passes through convertTypeName, so a converter can rename it while loading. A
    // null converter keeps it as written.
    this.fTypeName = convertTypeName(Tools.readStreamString(fin), aConvert);
    this.fVersion = fin.readInt();
    // Existing typed entries are not cleared. Loaded names replace entries with the same name, and
    // other entries stay. A negative count reads no properties.
    int fpropertyLen = fin.readInt();
    for (int i = 0; i < fpropertyLen; i++) {
      String fPropertyName = Tools.readStreamString(fin);
      int fPropertyType = fin.readInt();
      I_Property currentProperty = readValueFromStream(fin, fPropertyType, aConvert);
      putToValueMapDirect(fPropertyName, currentProperty);
    }
    // The end marker must follow the last property. Anything else, including extra or missing
    // values that shift the stream, makes the load fail with IOException.
    String ftemp1 = Tools.readStreamString(fin);
    if ((ftemp1 == null) || (!ftemp1.equals("IObjectEnd")))
      throw new IOException("数据起始标志不正确！");
  }

  public void loadFromStreamByConvert(InputStream aInput, IConvertTypeName aConvert)
    throws IOException
  {
    // Chooses the reader. An AssistByteArrayInputStream is classified by the first byte of its
    // backing array, and an ObjectInputStream always takes the binary path. Any other stream is
    // parsed as JSON by fillData.
    int flag = C_iPropertyListDataType_JSON;
    if ((aInput instanceof AssistByteArrayInputStream)) {
      byte[] data = ((AssistByteArrayInputStream)aInput).getByteArray();
      flag = judgePropertyListType(data);
    } else if ((aInput instanceof ObjectInputStream)) {
      // Nested lists read by readValueFromStream come through here with an ObjectInputStream, so
      // they always take the binary path.
      flag = C_iPropertyListDataType_Binary;
    }

    if (flag == C_iPropertyListDataType_Binary)
      loadFromStreamByConvert_Old(aInput, aConvert);
    else
      fillData(aInput);
  }

  // JSON data starts with '{'; anything else is the binary format
  private int judgePropertyListType(byte[] data) throws IOException
  {
    // Null data counts as JSON. The single byte is decoded with the platform default charset
    // before being compared with "{".
    int i = C_iPropertyListDataType_JSON;
    if (data != null) {
      String s = new String(data, 0, 1);
      if (!"{".equals(s)) {
        i = C_iPropertyListDataType_Binary;
      }
    }
    return i;
  }

  /**
   * Binary reader with the same steps as loadFromStreamByConvertForCallParameter.
   * loadFromStreamByConvert calls it when the data is classed as binary.
   */
  public void loadFromStreamByConvert_Old(InputStream aInput, IConvertTypeName aConvert)
    throws IOException
  {
    ObjectInputStream fin;
    if ((aInput instanceof ObjectInputStream))
      fin = (ObjectInputStream)aInput;
    else {
      fin = new ObjectInputStream(aInput);
    }
    String ftemp = Tools.readStreamString(fin);
    if ((ftemp == null) || (!ftemp.equals("IObjectStart"))) {
      throw new IOException("数据起始标志不正确！");
    }
    this.fTypeName = convertTypeName(Tools.readStreamString(fin), aConvert);
    this.fVersion = fin.readInt();
    int fpropertyLen = fin.readInt();
    for (int i = 0; i < fpropertyLen; i++) {
      String fPropertyName = Tools.readStreamString(fin);
      int fPropertyType = fin.readInt();
      I_Property currentProperty = readValueFromStream(fin, fPropertyType, aConvert);
      putToValueMapDirect(fPropertyName, currentProperty);
    }
    String ftemp1 = Tools.readStreamString(fin);
    if ((ftemp1 == null) || (!ftemp1.equals("IObjectEnd")))
      throw new IOException("数据起始标志不正确！");
  }

  /**
   * Loads without a type-name converter, choosing JSON or binary the same way as
   * loadFromStreamByConvert.
   */
  public void loadFromStream(InputStream aInput)
    throws IOException
  {
    loadFromStreamByConvert(aInput, null);
  }

  /**
   * Reads one value in the layout saveValueToStream writes. For arrays and byte arrays, a negative
   * length stands for null, and non-negative lengths are filled as they are read. An unrecognised
   * type code returns null without consuming any bytes.
   */
  private I_Property readValueFromStream(ObjectInputStream aIn, int aType, IConvertTypeName aConvert) throws IOException {
    switch (aType) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      return new I_Integer(aIn.readInt());
    case PropertyList.I_Property.C_I_PropertyType_String:
      return new I_String(Tools.readStreamString(aIn));
    case PropertyList.I_Property.C_I_PropertyType_Double:
      return new I_Double(aIn.readDouble());
    case PropertyList.I_Property.C_I_PropertyType_Long:
      return new I_Long(aIn.readLong());
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      // flen is declared here and reused by the later cases, because the cases of a switch share
      // one scope.
      int flen = aIn.readInt();
      byte[] fvalue;
      if (flen < 0)
        fvalue = null;
      else {
        fvalue = readByteArray(aIn, flen);
      }
      return new I_ByteArray(fvalue);
    case PropertyList.I_Property.C_I_PropertyType_File:
      String fID = Tools.readStreamString(aIn);
      String fName = Tools.readStreamString(aIn);
      return new I_File(fName, fID);
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      flen = aIn.readInt();
      int[] fvalue1;
      if (flen < 0) {
        fvalue1 = null;
      } else {
        // Allocates at most 1024 slots up front and doubles as elements arrive. For example, with
        // flen = 3000 the array starts at 1024, grows to 2048 at i = 1024 and to 3000 at i = 2048.
        // A large declared length therefore does not reserve its full size before the data is
        // read.
        fvalue1 = new int[initialCapacity(flen)];
        for (int i = 0; i < flen; i++) {
          if (i == fvalue1.length)
            fvalue1 = Arrays.copyOf(fvalue1, nextCapacity(i, flen));
          fvalue1[i] = aIn.readInt();
        }
      }
      return new I_IntArray(fvalue1);
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      flen = aIn.readInt();
      double[] fvalue2;
      if (flen < 0) {
        fvalue2 = null;
      } else {
        fvalue2 = new double[initialCapacity(flen)];
        for (int i = 0; i < flen; i++) {
          if (i == fvalue2.length)
            fvalue2 = Arrays.copyOf(fvalue2, nextCapacity(i, flen));
          fvalue2[i] = aIn.readDouble();
        }
      }
      return new I_DoubleArray(fvalue2);
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      flen = aIn.readInt();
      String[] fvalue3;
      if (flen < 0) {
        fvalue3 = null;
      } else {
        fvalue3 = new String[initialCapacity(flen)];
        for (int i = 0; i < flen; i++) {
          if (i == fvalue3.length)
            fvalue3 = Arrays.copyOf(fvalue3, nextCapacity(i, flen));
          fvalue3[i] = Tools.readStreamString(aIn);
        }
      }
      return new I_StringArray(fvalue3);
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      flen = aIn.readInt();
      long[] fvalue4;
      if (flen < 0) {
        fvalue4 = null;
      } else {
        fvalue4 = new long[initialCapacity(flen)];
        for (int i = 0; i < flen; i++) {
          if (i == fvalue4.length)
            fvalue4 = Arrays.copyOf(fvalue4, nextCapacity(i, flen));
          fvalue4[i] = aIn.readLong();
        }
      }
      return new I_LongArray(fvalue4);
    case PropertyList.I_Property.C_I_PropertyType_Array:
      flen = aIn.readInt();
      PropertyList[] fvalue5;
      if (flen < 0) {
        fvalue5 = null;
      } else {
        fvalue5 = new PropertyList[initialCapacity(flen)];
        for (int i = 0; i < flen; i++) {
          if (i == fvalue5.length)
            fvalue5 = Arrays.copyOf(fvalue5, nextCapacity(i, flen));
          // Each element has a marker: a negative value means a null element, and any other value
          // means a full nested list follows on the same stream.
          int fflage = aIn.readInt();
          if (fflage < 0) {
            fvalue5[i] = null;
          } else {
            // The null type name is placeholder state only. The nested load replaces it with the
            // name read from the stream.
            fvalue5[i] = new PropertyList(null, 1);
            fvalue5[i].loadFromStreamByConvert(aIn, aConvert);
          }
        }
      }
      return new I_Array(fvalue5);
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      // A non-null sub-list is preceded by marker 0, as saveValueToStream writes it. A negative
      // marker gives a null sub-list.
      int fflage = aIn.readInt();
      if (fflage < 0) {
        return new I_SubPropertyList(null);
      }
      PropertyList fvalue6 = new PropertyList("", 1);
      fvalue6.loadFromStreamByConvert(aIn, aConvert);
      return new I_SubPropertyList(fvalue6);
    }
    return null;
  }

  /**
   * min(length, 1024). For example, 10 gives 10 and 5000 gives 1024.
   */
  private static int initialCapacity(int aLength) {
    return Math.min(aLength, C_iInitialArrayCapacity);
  }

  /**
   * Doubles the capacity but never beyond the declared length. For example, (1024, 3000) gives
   * 2048 and (2048, 3000) gives 3000. The product is computed in long so that doubling a large int
   * cannot overflow.
   */
  private static int nextCapacity(int aCurrent, int aLength) {
    return (int)Math.min((long)aCurrent * 2L, (long)aLength);
  }

  /**
   * Fills the buffer chunk by chunk. For example, with aLength = 3000 it reads 1024 bytes, grows
   * to 2048 and reads 1024 more, then grows to 3000 and reads 952. readFully throws EOFException
   * if the stream ends early. A length of 0 returns an empty array.
   */
  private static byte[] readByteArray(ObjectInputStream aIn, int aLength) throws IOException {
    byte[] result = new byte[initialCapacity(aLength)];
    int pos = 0;
    while (pos < aLength) {
      if (pos == result.length)
        result = Arrays.copyOf(result, nextCapacity(pos, aLength));
      aIn.readFully(result, pos, result.length - pos);
      pos = result.length;
    }
    return result;
  }

  /**
   * Unwraps a typed value into the Object form the converters accept. Primitives are boxed, and
   * arrays and lists are returned as stored.
   */
  private Object getIPropertyValue(I_Property p)
  {
    Object o = null;
    if (p == null)
      return o;
    int aType = p.getType();
    switch (aType) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      o = ((I_Integer)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      o = ((I_String)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      o = ((I_ByteArray)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      o = ((I_Double)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      o = ((I_IntArray)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      o = ((I_DoubleArray)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      o = ((I_StringArray)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      o = ((I_Long)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      o = ((I_LongArray)p).getValue();
      break;
    // A file holds two strings, so it has no single value here. Files yield null, and getters on a
    // file name return null or 0.
    case PropertyList.I_Property.C_I_PropertyType_File:
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      o = ((I_Array)p).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      o = ((I_SubPropertyList)p).getValue();
      break;
    default:
      o = null;
    }
    return o;
  }

  /**
   * Writes the binary layout that the stream readers expect. A plain stream is wrapped in a new
   * ObjectOutputStream, which writes its own header. Nested lists receive the same
   * ObjectOutputStream, so the whole tree shares one header. The stream is flushed but never
   * closed here.
   */
  public void saveToStreamByConvert(OutputStream aOutPut, IConvertTypeName aConvert)
    throws IOException
  {
    ObjectOutputStream fout;
    if ((aOutPut instanceof ObjectOutputStream))
      fout = (ObjectOutputStream)aOutPut;
    else {
      fout = new ObjectOutputStream(aOutPut);
    }
    Tools.writeStreamString(fout, "IObjectStart");
    Tools.writeStreamString(fout, getTypeNameByConvert(aConvert));
    fout.writeInt(this.fVersion);
    // The count and the entries come from the typed map only. Values present only in valueMap, for
    // example after fillData, are not written.
    fout.writeInt(this.fValueMap.size());
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = (I_Property)item.getValue();
      Tools.writeStreamString(fout, (String)item.getKey());
      fout.writeInt(currentProperty.getType());
      // The type code is already written before the value. If a type has no case in
      // saveValueToStream, nothing follows the code.
      saveValueToStream(currentProperty, fout, aConvert);
    }
    Tools.writeStreamString(fout, "IObjectEnd");
    fout.flush();
  }

  public final void saveToStream(OutputStream aOutPut)
    throws IOException
  {
    saveToStreamByConvert(aOutPut, null);
  }

  /**
   * Mirrors readValueFromStream. Arrays write a length and then their elements, with -1 for null.
   * Nested lists write marker 0 and then a complete list, or -1 for null. Files write the ID
   * before the show name.
   */
  private void saveValueToStream(I_Property aProperty, ObjectOutputStream aOut, IConvertTypeName aConvert) throws IOException {
    switch (aProperty.getType()) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      aOut.writeInt(((I_Integer)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      Tools.writeStreamString(aOut, ((I_String)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      I_ByteArray nowArray = (I_ByteArray)aProperty;
      byte[] fvalue = nowArray.getValue();
      if (fvalue == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue.length);
      }
      // A zero-length array writes only its length 0. The reader then gets an empty array from
      // readByteArray rather than null.
      if (fvalue != null && fvalue.length > 0)
        aOut.write(fvalue);
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      aOut.writeDouble(((I_Double)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      I_IntArray nowArray2 = (I_IntArray)aProperty;
      int[] fvalue2 = nowArray2.getValue();
      if (fvalue2 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue2.length);
        for (int i = 0; i < fvalue2.length; i++) {
          aOut.writeInt(fvalue2[i]);
        }
      }break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      I_DoubleArray nowArray3 = (I_DoubleArray)aProperty;
      double[] fvalue3 = nowArray3.getValue();
      if (fvalue3 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue3.length);
        for (int i = 0; i < fvalue3.length; i++) {
          aOut.writeDouble(fvalue3[i]);
        }
      }break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      I_LongArray nowArray4 = (I_LongArray)aProperty;
      long[] fvalue4 = nowArray4.getValue();
      if (fvalue4 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue4.length);
        for (int i = 0; i < fvalue4.length; i++) {
          aOut.writeLong(fvalue4[i]);
        }
      }break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      I_File fnowfile = (I_File)aProperty;
      Tools.writeStreamString(aOut, fnowfile.getFileID());
      Tools.writeStreamString(aOut, fnowfile.getFileShowName());
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      I_StringArray nowArray5 = (I_StringArray)aProperty;
      String[] fvalue5 = nowArray5.getValue();
      if (fvalue5 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue5.length);
        for (int i = 0; i < fvalue5.length; i++) {
          Tools.writeStreamString(aOut, fvalue5[i]);
        }
      }break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      aOut.writeLong(((I_Long)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      I_Array nowArray6 = (I_Array)aProperty;
      PropertyList[] fvalue6 = nowArray6.getValue();
      if (fvalue6 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(fvalue6.length);
        for (int i = 0; i < fvalue6.length; i++) {
          if (fvalue6[i] == null)
            aOut.writeInt(-1);
          else {
            // Marker 0 tells readValueFromStream that a nested list follows. It recurses with the
            // same stream and converter.
            aOut.writeInt(0);
            fvalue6[i].saveToStreamByConvert(aOut, aConvert);
          }
        }
      }break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      I_SubPropertyList nowValue = (I_SubPropertyList)aProperty;
      PropertyList fvalue7 = nowValue.getValue();
      if (fvalue7 == null)
        aOut.writeInt(-1);
      else {
        aOut.writeInt(0);
        fvalue7.saveToStreamByConvert(aOut, aConvert);
      }break;
    default:
      break;
    }
  }

  /**
   * Package-level access to the typed wrapper. getPropertyType uses it, and array filtering uses
   * it to copy element fields.
   */
  I_Property getProperty(String aValueName) {
    return this.fValueMap.get(aValueName);
  }

  /**
   * Writes XML without renaming, starting at indent 0. The output can be read back by paseFromXML
   * or loadFromXml.
   */
  public void saveXMLToStream(Writer aWriter) throws IOException {
    saveXMLToStream_space(aWriter, 0, null);
  }

  public void saveXMLToStreamByConvert(Writer aWriter, IConvertTypeName aConvert) throws IOException {
    saveXMLToStream_space(aWriter, 0, aConvert);
  }

  /**
   * Writes one DataPojo element with type, version, valuecount and isnull="false", and then one
   * DataProperty element per typed entry. Nested lists recurse through here at a deeper indent.
   * The writer is flushed after each pojo, including nested ones.
   */
  private void saveXMLToStream_space(Writer aWriter, int aSpace, IConvertTypeName aConvert) throws IOException {
    // valuecount is the size of the typed map. The XML reader uses it to know how many
    // DataProperty children to expect before the pojo is complete.
    aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataPojo", aSpace, "type", getTypeNameByConvert(aConvert), "version", "" + this.fVersion, "valuecount", "" + this.fValueMap.size(), "isnull", "false"));
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = (I_Property)item.getValue();
      String fPropertyName = (String)item.getKey();
      saveValueXMLToStream(fPropertyName, currentProperty, aWriter, aSpace + 2, aConvert);
    }
    aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataPojo", aSpace));
    aWriter.flush();
  }

  /**
   * Each property records its numeric type code in valuetype, which the reader uses to choose how
   * to read it. Scalars go in a value attribute, while strings, Base64 data, array elements and
   * nested lists go in content.
   */
  private void saveValueXMLToStream(String aPropertyName, I_Property aProperty, Writer aWriter, int aSpace, IConvertTypeName aConvert) throws IOException {
    switch (aProperty.getType()) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "" + ((I_Integer)aProperty).getValue()));
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      // The text follows the start tag directly, and the end tag is written with indent 0, so no
      // indentation or line break enters the text the SAX reader collects.
      if (((I_String)aProperty).getValue() != null) {
        aWriter.write(XMLMakerUtils.getXMLNodeHead("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", "false"));

        aWriter.write(Tools.Java2XMLStr(((I_String)aProperty).getValue()));
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", 0));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", "true"));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      I_ByteArray nowArray = (I_ByteArray)aProperty;
      byte[] fvalue = nowArray.getValue();
      // These variables are declared once here and reused by all the later array cases, which
      // share the switch's scope.
      boolean isSingleLine = false;
      String Value_isNull;
      String Value_length;
      // There are three outcomes. Null gives isnull="true" with length 0. An empty array gives
      // isnull="false" with length 0. Otherwise the real length is written. The reader checks
      // isnull first and then length, so null and empty survive the round trip as different
      // values.
      if (fvalue == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue.length;
      }

      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        // The Base64 text sits on its own indented line followed by CRLF. The reader collects
        // every character between the tags, including this indentation and these line breaks, and
        // hands the whole text to Tools.getBase64ByteArray.
        aWriter.write(Tools.space(aSpace + 2));
        aWriter.write(Tools.getBase64ByteArray_String(fvalue));
        aWriter.write("\r\n");
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }

      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "" + ((I_Double)aProperty).getValue()));

      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      I_IntArray nowArray2 = (I_IntArray)aProperty;
      int[] fvalue2 = nowArray2.getValue();
      isSingleLine = false;
      if (fvalue2 == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue2.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue2.length;
      }
      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        for (int i = 0; i < fvalue2.length; i++) {
          // Each element is a self-closing DataValue element with a value attribute. The reader
          // stores elements in document order.
          aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataValue", aSpace + 2, "value", "" + fvalue2[i]));
        }
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      I_DoubleArray nowArray3 = (I_DoubleArray)aProperty;
      double[] fvalue3 = nowArray3.getValue();
      isSingleLine = false;
      if (fvalue3 == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue3.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue3.length;
      }
      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        for (int i = 0; i < fvalue3.length; i++) {
          aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataValue", aSpace + 2, "value", "" + fvalue3[i]));
        }
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      I_Array nowArray6 = (I_Array)aProperty;
      PropertyList[] fvalue6 = nowArray6.getValue();
      isSingleLine = false;
      if (fvalue6 == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue6.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue6.length;
      }
      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        // Elements are written as nested DataPojo elements two spaces deeper. A null element
        // becomes a DataPojo with isnull="true", which the reader turns back into a null slot.
        for (int i = 0; i < fvalue6.length; i++) {
          if (fvalue6[i] != null) {
            fvalue6[i].saveXMLToStream_space(aWriter, aSpace + 2, aConvert);
          }
          else {
            aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataPojo", aSpace + 2, "isnull", "true"));
            aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataPojo", aSpace + 2));
          }
        }
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      I_File fnowfile = (I_File)aProperty;
      // Files need no content, because both strings are written as attributes. Both pass through
      // Tools.Java2JavaScriptStr, and the ID is written first.
      aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "fileid", Tools.Java2JavaScriptStr(fnowfile.getFileID()), "fileshowname", Tools.Java2JavaScriptStr(fnowfile.getFileShowName())));
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      I_StringArray nowArray1 = (I_StringArray)aProperty;
      String[] fvalue1 = nowArray1.getValue();
      isSingleLine = false;
      if (fvalue1 == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue1.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue1.length;
      }

      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        for (int i = 0; i < fvalue1.length; i++) {
          if (fvalue1[i] != null) {
            // A non-null string is written as text content. A null string becomes an empty
            // DataValue with isnull="true", which the reader stores as null.
            aWriter.write(XMLMakerUtils.getXMLNodeHead("DataValue", aSpace + 2, "isnull", "false"));
            aWriter.write(Tools.Java2XMLStr(fvalue1[i]));
            aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataValue", 0));
          }
          else {
            aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataValue", aSpace + 2, "isnull", "true"));
          }
        }
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      I_LongArray nowArray4 = (I_LongArray)aProperty;
      long[] fvalue4 = nowArray4.getValue();
      isSingleLine = false;
      if (fvalue4 == null) {
        Value_isNull = "true";
        Value_length = "0";
        isSingleLine = true;
      } else if (fvalue4.length <= 0) {
        Value_isNull = "false";
        Value_length = "0";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
        Value_length = "" + fvalue4.length;
      }
      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull, "length", Value_length));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull, "length", Value_length));

        for (int i = 0; i < fvalue4.length; i++) {
          aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataValue", aSpace + 2, "value", "" + fvalue4[i]));
        }
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "" + ((I_Long)aProperty).getValue()));
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      I_SubPropertyList nowValue = (I_SubPropertyList)aProperty;
      PropertyList fvalue7 = nowValue.getValue();
      isSingleLine = false;
      // A sub-list has no length attribute. Null becomes a single-line property, and a non-null
      // sub-list is written as a nested DataPojo inside the property element.
      if (fvalue7 == null) {
        Value_isNull = "true";
        isSingleLine = true;
      } else {
        Value_isNull = "false";
      }

      if (isSingleLine) {
        aWriter.write(XMLMakerUtils.getXMLNodeSingleLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "value", "", "isnull", Value_isNull));
      }
      else {
        aWriter.write(XMLMakerUtils.getXMLNodeHeadLn("DataProperty", aSpace, "propertyname", aPropertyName, "valuetype", "" + aProperty.getType(), "isnull", Value_isNull));

        fvalue7.saveXMLToStream_space(aWriter, aSpace + 2, aConvert);
        aWriter.write(XMLMakerUtils.getXMLNodeEndLn("DataProperty", aSpace));
      }
      break;
    default:
      break;
    }
  }

  /**
   * Parses the XML with SAX into this list. It first tries to switch off external general and
   * parameter entities; a parser that rejects these features throws, and parsing goes on without
   * them. aEvent may be null. Handler errors surface as RuntimeException from parse.
   */
  public void paseFromXMLByConvert(InputStream aInput, XMLPaseEvent aEvent, IConvertTypeName aConvert) throws IOException, ParserConfigurationException, SAXException
  {
    SAXParserFactory spf = SAXParserFactory.newInstance();
    SAXParser saxParser = spf.newSAXParser();
    XMLReader xmlReader = saxParser.getXMLReader();
    try {
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      // the parser does not support switching off external entities
    }
    xmlReader.setContentHandler(new PrvXMLContentHandler(aEvent, aConvert));
    xmlReader.parse(new InputSource(aInput));
  }

  /**
   * Same as paseFromXMLByConvert without type-name conversion.
   */
  public void paseFromXML(InputStream aInput, XMLPaseEvent aEvent) throws IOException, ParserConfigurationException, SAXException
  {
    paseFromXMLByConvert(aInput, aEvent, null);
  }

  /**
   * Loads from an XML string without an event callback or type-name conversion.
   */
  public void loadFromXml(String aXML) throws IOException, ParserConfigurationException, SAXException
  {
    loadFromXmlByConvert(aXML, null);
  }
  public void loadFromXmlByConvert(String aXML, IConvertTypeName aConvert) throws IOException, ParserConfigurationException, SAXException {
    // Encodes the string with the platform default charset before handing the bytes to the parser.
    ByteArrayInputStream fin = new ByteArrayInputStream(aXML.getBytes());
    paseFromXMLByConvert(fin, null, aConvert);
  }

  public void saveJSonToStream(Writer aWriter)
    throws IOException
  {
    // Writes the typed map through JSONWriter using writeObejct. Values that exist only in
    // valueMap are not written.
    JSONWriter writer = new JSONWriter(aWriter);
    writeObejct(writer, this);
  }

  public final String getTypeNameByConvert(IConvertTypeName aConvert) {
    return convertTypeName(getTypeName(), aConvert);
  }

  /**
   * A null name stays null. A converter that returns null leaves the name unchanged. For example,
   * if a converter maps "Flow" to "Flow2", the result is "Flow2", and for a name it returns null
   * for, the original is kept.
   */
  public static String convertTypeName(String aTypeName, IConvertTypeName aConvert) {
    if (aTypeName == null)
      return null;
    String result;
    if (aConvert != null) {
      result = aConvert.convertTypeName(aTypeName);
      if (result == null)
        result = aTypeName;
    }
    else {
      result = aTypeName;
    }
    return result;
  }

  public final void save2Writer(IPropertyListWriter aWriter, String aRootName) throws Exception {
    save2WriterByConvert(aWriter, aRootName, null);
  }
  /**
   * The writer tracks the nesting level. The start is written at the current level, properties are
   * written one level deeper, and the end is written after decLevel. That keeps the bracketing
   * balanced even when a property fails.
   */
  public final void save2WriterByConvert(IPropertyListWriter aWriter, String aRootName, IConvertTypeName aConvert) throws Exception {
    String ftemp = getTypeNameByConvert(aConvert);
    aWriter.writeStart(aRootName, ftemp, getVersion(), getValueCount(), aWriter.getLevel());
    aWriter.addLevel();
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      // A failing property is reported on stderr and skipped, so the remaining properties and the
      // closing call are still written.
      try {
        I_Property currentProperty = (I_Property)item.getValue();
        aWriter.writeProperty((String)item.getKey(), currentProperty, aWriter.getLevel(), aConvert, false);
      }
      catch (Exception ex) {
        System.err.println(item.getValue().getClass().getName());
        ex.printStackTrace();
      }
    }
    aWriter.decLevel();
    aWriter.writeEnd(aRootName, aWriter.getLevel());
  }
  /**
   * Writes one JSON object: type, valueCount and version first, then every typed property. Nested
   * lists and arrays recurse with the indentation raised through addSpace and decSpace. The
   * boolean passed to writeProperty is true only for string and Base64 values.
   */
  private void writeObejct(JSONWriter awriter, PropertyList aPropertyList) {
    awriter.writeObjectStart();
    awriter.writeProperty("type", aPropertyList.getTypeName(), true);
    awriter.writeValueSplit();
    awriter.writeProperty("valueCount", "" + aPropertyList.getValueCount(), false);
    awriter.writeValueSplit();
    awriter.writeProperty("version", "" + aPropertyList.getVersion(), false);
    awriter.addSpace();
    Iterator iter = aPropertyList.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      // The separator comes before each property, because the version entry already ends the
      // header without a trailing separator.
      awriter.writeValueSplit();
      awriter.writeNextLine();
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = (I_Property)item.getValue();
      switch (currentProperty.getType()) {
      case PropertyList.I_Property.C_I_PropertyType_Integer:
        awriter.writeProperty(item.getKey() + "", ((I_Integer)currentProperty).getValue() + "", false);
        break;
      case PropertyList.I_Property.C_I_PropertyType_String:
        awriter.writeProperty(item.getKey() + "", ((I_String)currentProperty).getValue(), true);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Double:
        awriter.writeProperty(item.getKey() + "", ((I_Double)currentProperty).getValue() + "", false);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Long:
        awriter.writeProperty(item.getKey() + "", ((I_Long)currentProperty).getValue() + "", false);
        break;
      case PropertyList.I_Property.C_I_PropertyType_ByteArray:
        I_ByteArray ftemp = (I_ByteArray)currentProperty;
        if (ftemp.getValue() == null) {
          // A null byte array is written as the bare word null with the flag false. A non-null
          // array becomes a Base64 string.
          awriter.writeProperty(item.getKey() + "", "null", false);
        } else {
          String ftemp1 = encoder.encode(ftemp.getValue());

          awriter.writeProperty(item.getKey() + "", ftemp1, true);
        }break;
      case PropertyList.I_Property.C_I_PropertyType_File:
        I_File ftemp2 = (I_File)currentProperty;
        awriter.writeFileObject(item.getKey() + "", ftemp2.getFileShowName(), ftemp2.getFileID());
        break;
      case PropertyList.I_Property.C_I_PropertyType_IntArray:
      case PropertyList.I_Property.C_I_PropertyType_StringArray:
      case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      case PropertyList.I_Property.C_I_PropertyType_LongArray:
      case PropertyList.I_Property.C_I_PropertyType_Array:
        writeArray(awriter, item.getKey() + "", currentProperty);
        break;
      case PropertyList.I_Property.C_I_PropertyType_PropertyList:
        if (((I_SubPropertyList)currentProperty).getValue() == null)
          awriter.writeProperty(item.getKey() + "", "null", false);
        else
          writeSubObject(awriter, item.getKey() + "", ((I_SubPropertyList)currentProperty).getValue());
        break;
      default:
        // Every type code written by the setters has a case. Any other code stops the whole write
        // with RuntimeException.
        throw new RuntimeException("未知数据类型!type=" + currentProperty.getType());
      }
    }

    awriter.decSpace();
    awriter.writeNextLine();
    awriter.writeObjectEnd();
  }

  /**
   * Writes the property name and then the nested object with one extra indent level, restoring the
   * indent afterwards.
   */
  private void writeSubObject(JSONWriter awriter, String aName, PropertyList aPropertyList) {
    awriter.writePropertyName(aName);
    awriter.addSpace();
    writeObejct(awriter, aPropertyList);
    awriter.decSpace();
  }

  /**
   * Any type that is not one of the five array types counts as null, so writeArray writes null for
   * it.
   */
  private boolean isNullArray(I_Property aProperty)
  {
    boolean result = true;
    switch (aProperty.getType()) {
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      if (((I_IntArray)aProperty).getValue() != null)
        result = false;
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      if (((I_StringArray)aProperty).getValue() != null)
        result = false;
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      if (((I_DoubleArray)aProperty).getValue() != null)
        result = false;
      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      if (((I_LongArray)aProperty).getValue() != null)
        result = false;
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      if (((I_Array)aProperty).getValue() != null)
        result = false;
      break;
    }
    return result;
  }

  /**
   * A null array is written as null. Otherwise each element goes on its own line, with a separator
   * before every element except the first. Arrays of lists recurse through writeObejct.
   */
  private void writeArray(JSONWriter awriter, String aName, I_Property aProperty) {
    if (isNullArray(aProperty)) {
      awriter.writeProperty(aName, "null", false);
    } else {
      awriter.writePropertyName(aName);
      awriter.writeArrayStart();
      awriter.addSpace();
      switch (aProperty.getType()) {
      case PropertyList.I_Property.C_I_PropertyType_IntArray:
        int[] value = ((I_IntArray)aProperty).getValue();
        int len = ((I_IntArray)aProperty).getValue().length;
        for (int i = 0; i < len; i++) {
          if (i > 0)
            awriter.writeValueSplit();
          awriter.writeNextLine();
          awriter.writePropertyValue(value[i] + "", false);
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_StringArray:
        String[] value1 = ((I_StringArray)aProperty).getValue();
        len = ((I_StringArray)aProperty).getValue().length;
        for (int i = 0; i < len; i++) {
          if (i > 0)
            awriter.writeValueSplit();
          awriter.writeNextLine();
          awriter.writePropertyValue(value1[i], true);
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
        double[] value2 = ((I_DoubleArray)aProperty).getValue();
        len = ((I_DoubleArray)aProperty).getValue().length;
        for (int i = 0; i < len; i++) {
          if (i > 0)
            awriter.writeValueSplit();
          awriter.writeNextLine();
          awriter.writePropertyValue(value2[i] + "", false);
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_LongArray:
        long[] value3 = ((I_LongArray)aProperty).getValue();
        len = ((I_LongArray)aProperty).getValue().length;
        for (int i = 0; i < len; i++) {
          if (i > 0)
            awriter.writeValueSplit();
          awriter.writeNextLine();
          awriter.writePropertyValue(value3[i] + "", false);
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_Array:
        PropertyList[] value4 = ((I_Array)aProperty).getValue();
        len = ((I_Array)aProperty).getValue().length;
        for (int i = 0; i < len; i++) {
          if (i > 0)
            awriter.writeValueSplit();
          awriter.writeNextLine();
          writeObejct(awriter, value4[i]);
        }
      }

      awriter.decSpace();
      awriter.writeNextLine();
      awriter.writeArrayEnd();
    }
  }

  /**
   * Starts filtering at the root level. One new map serves as the top map, the new map and the
   * parent map, so both top and parent Out rules at the root land in the same map that finally
   * replaces fValueMap.
   */
  public void doFilter(IPropertyListFilter aFilter)
  {
    HashMap newValueMap = new HashMap(this.fValueMap.size());
    doFilter(newValueMap, aFilter, newValueMap, newValueMap, IPropertyConvertInfo.C_iConvertType_Root);
  }

  /**
   * Dispatches one property by its rule's convert type. Copy keeps the name and ChangeName uses
   * the new name, both in the current level's new map. A convert type with no case here drops the
   * property.
   */
  private void filterProperty(HashMap<String, I_Property> aTop, IPropertyConvertInfo aPropertyConvert, I_Property aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    switch (aPropertyConvert.getConvertType()) {
    case IPropertyConvertInfo.C_iConvertType_Copy:
      aNewValueMap.put(aPropertyConvert.getPropertyName(), aProperty);
      break;
    case IPropertyConvertInfo.C_iConvertType_ChangeName:
      PropertyConvert_ChangeName item = (PropertyConvert_ChangeName)aPropertyConvert;
      aNewValueMap.put(item.getNewPropertyName(), aProperty);
      break;
    case IPropertyConvertInfo.C_iConvertType_SubObjectFilter:
      filterProperty_SubObject(aTop, (PropertyConvert_SubObject)aPropertyConvert, (I_SubPropertyList)aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
      break;
    case IPropertyConvertInfo.C_iConvertType_Out:
      filterProperty_Out(aTop, (PropertyConvert_Out)aPropertyConvert, aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
      break;
    case IPropertyConvertInfo.C_iConvertType_ExtendFile:
      filterProperty_ExtendFile(aTop, (PropertyConvert_ExtendFile)aPropertyConvert, aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
      break;
    case IPropertyConvertInfo.C_iConvertType_ArrayObjectFilter:
      filterProperty_Array(aTop, (PropertyConvert_ArrayObject)aPropertyConvert, (I_Array)aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
    }
  }

  /**
   * Applies a sub-object rule. Out defaults may be created when the sub-list is missing, the
   * sub-list's own properties are filtered, and the sub-list may be kept in this level's new map.
   */
  private void filterProperty_SubObject(HashMap<String, I_Property> aTop, PropertyConvert_SubObject aPropertyConvert, I_SubPropertyList aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    PropertyList data = aProperty.getValue();

    IPropertyConvertInfo[] fout = aPropertyConvert.getOutInfoList();
    // Defaults are created only when the sub-list is null and the rule lists Out entries. Each
    // default goes to the top map or the parent map, as its isTop flag says.
    if ((fout != null) && (fout.length > 0) && (data == null)) {
      for (IPropertyConvertInfo item : fout) {
        PropertyConvert_Out itemOut = (PropertyConvert_Out)item;
        if (itemOut.isTop())
          aTop.put(itemOut.getNewPropertyName(), createValue(itemOut.getDatatype(), itemOut.getDefaultValue()));
        else {
          aParentValueMap.put(itemOut.getNewPropertyName(), createValue(itemOut.getDatatype(), itemOut.getDefaultValue()));
        }
      }
    }
    if (data != null) {
      HashMap subValueMap = new HashMap(aPropertyConvert.getFilterPropertyCount());
      // The rule itself acts as the filter for the sub-list. Its non-top Out values land in
      // aNewValueMap, this level's new map, and the sub-list's own map is replaced by subValueMap.
      data.doFilter(aTop, aPropertyConvert, subValueMap, aNewValueMap, IPropertyConvertInfo.C_iConvertType_SubObjectFilter);
    }
    // The sub-list is kept, under the rule's new name, only if the rule filters at least one
    // property. Otherwise it is dropped, although Out values lifted from it stay where they were
    // put.
    if (aPropertyConvert.getFilterPropertyCount() > 0)
      aNewValueMap.put(aPropertyConvert.getNewPropertyName(), aProperty);
  }

  /**
   * Places the property in the top map or in the parent map rather than in the current level's new
   * map, lifting it out of its level. A sub-list with its own filter is filtered first.
   */
  private void filterProperty_Out(HashMap<String, I_Property> aTop, PropertyConvert_Out aPropertyConvert, I_Property aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    // Only a sub-list property with a filter is filtered in place. Its non-top Out values go to
    // this level's new map.
    if ((aPropertyConvert.getFilter() != null) && (aProperty.getType() == PropertyList.I_Property.C_I_PropertyType_PropertyList)) {
      I_SubPropertyList p = (I_SubPropertyList)aProperty;
      if ((p != null) && (p.getValue() != null)) {
        HashMap fmap = new HashMap(this.fValueMap.size());
        p.getValue().doFilter(aTop, aPropertyConvert.getFilter(), fmap, aNewValueMap, IPropertyConvertInfo.C_iConvertType_Out);
      }
    }

    HashMap doHash;
    if (aPropertyConvert.isTop())
      doHash = aTop;
    else {
      doHash = aParentValueMap;
    }
    doHash.put(aPropertyConvert.getNewPropertyName(), aProperty);
  }

  /**
   * Filters the contents of a sub-list, or of each element of an array of lists, in place. The
   * property itself always stays in this level's new map under the rule's new name.
   */
  private void filterProperty_ExtendFile(HashMap<String, I_Property> aTop, PropertyConvert_ExtendFile aPropertyConvert, I_Property aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    if (aPropertyConvert.getFilter() != null) {
      if (aProperty.getType() == PropertyList.I_Property.C_I_PropertyType_PropertyList) {
        filterProperty_ExtendFile_Object(aTop, aPropertyConvert, (I_SubPropertyList)aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
      }
      else if (aProperty.getType() == PropertyList.I_Property.C_I_PropertyType_Array) {
        filterProperty_ExtendFile_Array(aTop, aPropertyConvert, (I_Array)aProperty, aNewValueMap, aParentValueMap, aOwnerFilterType);
      }
    }
    aNewValueMap.put(aPropertyConvert.getNewPropertyName(), aProperty);
  }

  private void filterProperty_ExtendFile_Object(HashMap<String, I_Property> aTop, PropertyConvert_ExtendFile aPropertyConvert, I_SubPropertyList aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType) {
    if ((aProperty != null) && (aProperty.getValue() != null)) {
      HashMap fmap = new HashMap(this.fValueMap.size());
      // fmap is both the new and the parent map, so non-top Out rules inside stay within the
      // sub-list, and only top Out rules reach outside it.
      aProperty.getValue().doFilter(aTop, aPropertyConvert.getFilter(), fmap, fmap, IPropertyConvertInfo.C_iConvertType_ExtendFile);
    }
  }

  private void filterProperty_ExtendFile_Array(HashMap<String, I_Property> aTop, PropertyConvert_ExtendFile aPropertyConvert, I_Array aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType) {
    if ((aProperty != null) && (aProperty.getValue() != null)) {
      PropertyList[] list = aProperty.getValue();
      for (int i = 0; i < list.length; i++) {
        PropertyList now = list[i];
        if (now != null) {
          HashMap fmap = new HashMap(this.fValueMap.size());
          // Each element gets its own map, so values from one element's filter do not mix with
          // another's. Null elements are skipped.
          now.doFilter(aTop, aPropertyConvert.getFilter(), fmap, fmap, IPropertyConvertInfo.C_iConvertType_ExtendFile);
        }
      }
    }
  }

  /**
   * Builds a default value for an Out rule whose source is missing. Integer, Double and Long parse
   * the default text or use zero. String takes the text, which may be null. Every other type gets
   * a wrapper holding null, and an unknown code throws RuntimeException.
   */
  private I_Property createValue(int aType, String aDefaultValue)
  {
    I_Property property = null;
    switch (aType) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      // For example, a default of "5" gives I_Integer(5) and a null default gives 0. Text that is
      // not an integer throws NumberFormatException.
      property = aDefaultValue == null ? new I_Integer(0) : new I_Integer(Integer.parseInt(aDefaultValue));

      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      property = new I_String(aDefaultValue);
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      property = new I_ByteArray(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      property = aDefaultValue == null ? new I_Double(0.0D) : new I_Double(Double.parseDouble(aDefaultValue));

      break;
    case PropertyList.I_Property.C_I_PropertyType_IntArray:
      property = new I_IntArray(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      property = new I_DoubleArray(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_StringArray:
      property = new I_StringArray(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      property = aDefaultValue == null ? new I_Long(0L) : new I_Long(Long.parseLong(aDefaultValue));

      break;
    case PropertyList.I_Property.C_I_PropertyType_LongArray:
      property = new I_LongArray(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      property = new I_File(null, null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_Array:
      property = new I_Array(null);
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      property = new I_SubPropertyList(null);
      break;
    default:
      throw new RuntimeException("不支持抽取的数据类型!type=" + aType);
    }
    return property;
  }

  /**
   * aType is the element's type code, and the result is the matching array type: Integer to int[],
   * Double to double[], String to String[], Long to long[] and PropertyList to PropertyList[]. A
   * negative count gives a null array, and any other count gives a zero- or null-filled array of
   * that size.
   */
  private I_Property createValueArray(int aType, int aCount) {
    I_Property property = null;
    if (aCount < 0) {
      switch (aType) {
      case PropertyList.I_Property.C_I_PropertyType_Integer:
        property = new I_IntArray(null);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Double:
        property = new I_DoubleArray(null);
        break;
      case PropertyList.I_Property.C_I_PropertyType_String:
        property = new I_StringArray(null);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Long:
        property = new I_LongArray(null);
        break;
      case PropertyList.I_Property.C_I_PropertyType_PropertyList:
        property = new I_Array(null);
        break;
      default:
        throw new RuntimeException("不支持抽取的数据类型!type=" + aType);
      }
    }
    else {
      switch (aType) {
      case PropertyList.I_Property.C_I_PropertyType_Integer:
        int[] fvalue = new int[aCount];
        property = new I_IntArray(fvalue);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Double:
        double[] fvalue1 = new double[aCount];
        property = new I_DoubleArray(fvalue1);
        break;
      case PropertyList.I_Property.C_I_PropertyType_String:
        String[] fvalue2 = new String[aCount];
        property = new I_StringArray(fvalue2);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Long:
        long[] fvalue3 = new long[aCount];
        property = new I_LongArray(fvalue3);
        break;
      case PropertyList.I_Property.C_I_PropertyType_PropertyList:
        PropertyList[] fvalue4 = new PropertyList[aCount];
        property = new I_Array(fvalue4);
        break;
      default:
        throw new RuntimeException("不支持抽取的数据类型!type=" + aType);
      }
    }
    return property;
  }

  /**
   * Stores one element's value at index in the array created by createValueArray under aName. The
   * source property must have the type named by aDataType, otherwise the cast throws
   * ClassCastException.
   */
  private void setArrayValue(HashMap<String, I_Property> valueMap, int aDataType, String aName, I_Property aProerty, int index)
  {
    switch (aDataType) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      int[] nowArray = ((I_IntArray)valueMap.get(aName)).fValue;
      nowArray[index] = ((I_Integer)aProerty).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      double[] nowArray2 = ((I_DoubleArray)valueMap.get(aName)).fValue;
      nowArray2[index] = ((I_Double)aProerty).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      String[] nowArray1 = ((I_StringArray)valueMap.get(aName)).fValue;
      nowArray1[index] = ((I_String)aProerty).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      long[] nowArray3 = ((I_LongArray)valueMap.get(aName)).fValue;
      nowArray3[index] = ((I_Long)aProerty).getValue();
      break;
    case PropertyList.I_Property.C_I_PropertyType_PropertyList:
      PropertyList[] nowArray4 = ((I_Array)valueMap.get(aName)).fValue;
      nowArray4[index] = ((I_SubPropertyList)aProerty).getValue();
      break;
    default:
      throw new RuntimeException("不支持抽取的数据类型!type=" + aDataType);
    }
  }

  /**
   * Applies an array rule. Each Out entry gathers one field from every element into a new array.
   * For example, three elements with ID 4, 7 and 9 and an Out for ID typed Integer give int[]{4,
   * 7, 9} in the top map or the parent map.
   */
  private void filterProperty_Array(HashMap<String, I_Property> aTop, PropertyConvert_ArrayObject aPropertyConvert, I_Array aProperty, HashMap<String, I_Property> aNewValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    PropertyList[] data = aProperty.getValue();
    IPropertyConvertInfo[] fout = aPropertyConvert.getOutInfoList();
    // When the array itself is null, each Out entry gets a null array, so readers of the output
    // still find the name.
    if ((fout != null) && (fout.length > 0)) {
      if (data == null) {
        for (IPropertyConvertInfo item : fout) {
          PropertyConvert_Out itemOut = (PropertyConvert_Out)item;
          if (itemOut.isTop())
            aTop.put(itemOut.getNewPropertyName(), createValueArray(itemOut.getDatatype(), -1));
          else {
            aParentValueMap.put(itemOut.getNewPropertyName(), createValueArray(itemOut.getDatatype(), -1));
          }
        }
      }
      else {
        for (IPropertyConvertInfo item : fout) {
          PropertyConvert_Out itemOut = (PropertyConvert_Out)item;
          if (itemOut.isTop())
            aTop.put(itemOut.getNewPropertyName(), createValueArray(itemOut.getDatatype(), data.length));
          else {
            aParentValueMap.put(itemOut.getNewPropertyName(), createValueArray(itemOut.getDatatype(), data.length));
          }
        }

        // The outer loop walks the elements and the inner loop walks the Out entries, so index i
        // in every output array matches element i of the source.
        for (int i = 0; i < data.length; i++) {
          for (IPropertyConvertInfo item : fout) {
            PropertyConvert_Out itemOut = (PropertyConvert_Out)item;
            if (itemOut.isTop())
              setArrayValue(aTop, itemOut.getDatatype(), itemOut.getNewPropertyName(), data[i].getProperty(itemOut.getPropertyName()), i);
            else {
              setArrayValue(aParentValueMap, itemOut.getDatatype(), itemOut.getNewPropertyName(), data[i].getProperty(itemOut.getPropertyName()), i);
            }
          }
        }
      }
    }

    // After the Out entries are copied, each element is filtered in place with the rule as its
    // filter, and the array is kept under the new name. If the rule filters no properties, the
    // array is not kept in this level.
    if (aPropertyConvert.getFilterPropertyCount() > 0) {
      if (data != null) {
        for (PropertyList item : data) {
          HashMap subValueMap = new HashMap(aPropertyConvert.getFilterPropertyCount());
          item.doFilter(aTop, aPropertyConvert, subValueMap, aNewValueMap, IPropertyConvertInfo.C_iConvertType_ArrayObjectFilter);
        }
        aNewValueMap.put(aPropertyConvert.getNewPropertyName(), aProperty);
        return;
      }
      aNewValueMap.put(aPropertyConvert.getNewPropertyName(), aProperty);
    }
  }

  /**
   * Applies aFilter to each non-null typed entry and then swaps in newValueMap as this list's
   * values. aTop and aParentValueMap are where Out rules lift values to. aOwnerFilterType records
   * the kind of rule that led here.
   */
  private void doFilter(HashMap<String, I_Property> aTop, IPropertyListFilter aFilter, HashMap<String, I_Property> newValueMap, HashMap<String, I_Property> aParentValueMap, int aOwnerFilterType)
  {
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = (I_Property)item.getValue();
      if (currentProperty != null) {
        String propertyName = (String)item.getKey();
        // Names for which the filter returns no rule are not copied into newValueMap, so they
        // disappear from the result.
        IPropertyConvertInfo convert = aFilter.getFieldFilterInfo(propertyName);
        if (convert != null)
          filterProperty(aTop, convert, currentProperty, newValueMap, aParentValueMap, aOwnerFilterType);
      }
    }
    // Only the typed map is replaced. valueMap keeps its old contents, and getters read valueMap
    // whenever it exists.
    this.fValueMap = newValueMap;
  }

  /**
   * Sends each typed entry to aPost as a name and string pair, in hash order. A property type that
   * postValue does not support stops the walk with RuntimeException.
   */
  public void postNameValue(IOnPostNameValue aPost)
  {
    Iterator iter = this.fValueMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry item = (Map.Entry)iter.next();
      I_Property currentProperty = null;
      try {
        currentProperty = (I_Property)item.getValue();
      } catch (Exception ex) {
        System.err.println(item.getValue().getClass().getName());
        ex.printStackTrace();
      }
      postValue((String)item.getKey(), currentProperty, aPost);
    }
  }

  /**
   * Falls back to the JSON view only when the typed map lacks the name. There, a missing value
   * gives -1, Integer, Long, String, Double or Map values give 0, 3, 1, 2 or 11, and any other
   * value gives -1.
   */
  public int getPropertyType(String aValueName) {
    I_Property aValue = getProperty(aValueName);
    if (aValue == null) {
      // Values parsed from JSON arrays arrive as lists and match none of these checks, so they
      // give -1.
      Object obj = getTargetValue(aValueName);
      if (obj == null)
        return -1;
      if ((obj instanceof Integer))
        return PropertyList.I_Property.C_I_PropertyType_Integer;
      if ((obj instanceof Long)) {
        return PropertyList.I_Property.C_I_PropertyType_Long;
      }
      if ((obj instanceof String))
        return PropertyList.I_Property.C_I_PropertyType_String;
      if ((obj instanceof Double))
        return PropertyList.I_Property.C_I_PropertyType_Double;
      if ((obj instanceof Map))
        return PropertyList.I_Property.C_I_PropertyType_PropertyList;
      return -1;
    }
    return aValue.getType();
  }

  /**
   * Converts scalars and files to text. Numbers use their string form and files use a "FielID=...
   * FieldName=..." pair. Arrays and nested lists have no text form here.
   */
  private void postValue(String aName, I_Property aProperty, IOnPostNameValue aPost) {
    switch (aProperty.getType()) {
    case PropertyList.I_Property.C_I_PropertyType_Integer:
      aPost.doPost(aName, "" + ((I_Integer)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_String:
      aPost.doPost(aName, ((I_String)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_ByteArray:
      aPost.doPost(aName, "" + ((I_ByteArray)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_Double:
      aPost.doPost(aName, "" + ((I_Double)aProperty).getValue());
      break;
    case PropertyList.I_Property.C_I_PropertyType_File:
      aPost.doPost(aName, "FielID=" + ((I_File)aProperty).getFileID() + " FieldName=" + ((I_File)aProperty).getFileShowName());

      break;
    case PropertyList.I_Property.C_I_PropertyType_Long:
      aPost.doPost(aName, "" + ((I_Long)aProperty).getValue());
      break;
    default:
      throw new RuntimeException("unSupport postType! name=" + aName + " type=" + aProperty.getType());
    }
  }

  /**
   * The wrappers are inner, non-static classes with private constructors, so only PropertyList
   * code creates them, and each one refers to its owning list. Each one reports a fixed type code.
   */
  class I_Array
    implements PropertyList.I_Property
  {
    private PropertyList[] fValue;

    private I_Array(PropertyList[] aArray)
    {
      this.fValue = aArray;
    }

    public int getType() {
      return PropertyList.I_Property.C_I_PropertyType_Array;
    }

    public void setValue(PropertyList[] aArray) {
      this.fValue = aArray;
    }
    public PropertyList[] getValue() {
      return this.fValue;
    }
  }

  /**
   * Wraps a nested list, which may be null. The writers treat null as a null object, and the
   * filters treat it as a missing source.
   */
  class I_SubPropertyList implements PropertyList.I_Property
  {
    private PropertyList fValue;

    private I_SubPropertyList(PropertyList aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_PropertyList;
    }

    public void setValue(PropertyList value)
    {
      this.fValue = value;
    }

    public PropertyList getValue() {
      return this.fValue;
    }
  }

  class I_Long implements PropertyList.I_Property
  {
    private long fValue;

    private I_Long(long aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_Long;
    }

    public void setValue(long value) {
      this.fValue = value;
    }

    public long getValue() {
      return this.fValue;
    }
  }

  class I_LongArray implements PropertyList.I_Property
  {
    private long[] fValue;

    private I_LongArray(long[] aArray)
    {
      this.fValue = aArray;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_LongArray;
    }

    public void setValue(long[] aArray) {
      this.fValue = aArray;
    }

    public long[] getValue() {
      return this.fValue;
    }
  }

  class I_String implements PropertyList.I_Property
  {
    private String fValue;

    private I_String(String aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_String;
    }

    public void setValue(String value) {
      this.fValue = value;
    }

    public String getValue() {
      return this.fValue;
    }
  }

  class I_StringArray implements PropertyList.I_Property
  {
    private String[] fValue;

    private I_StringArray(String[] aArray)
    {
      this.fValue = aArray;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_StringArray;
    }

    public void setValue(String[] aArray) {
      this.fValue = aArray;
    }

    public String[] getValue() {
      return this.fValue;
    }
  }

  class I_ByteArray
    implements PropertyList.I_Property
  {
    private byte[] fValue;

    private I_ByteArray(byte[] aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_ByteArray;
    }

    public void setValue(byte[] value) {
      this.fValue = value;
    }

    public byte[] getValue() {
      return this.fValue;
    }
  }

  class I_Double
    implements PropertyList.I_Property
  {
    private double fValue;

    private I_Double(double aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_Double;
    }

    public void setValue(double value) {
      this.fValue = value;
    }

    public double getValue() {
      return this.fValue;
    }
  }

  class I_DoubleArray
    implements PropertyList.I_Property
  {
    private double[] fValue;

    private I_DoubleArray(double[] aArray)
    {
      this.fValue = aArray;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_DoubleArray;
    }

    public void setValue(double[] aArray) {
      this.fValue = aArray;
    }

    public double[] getValue() {
      return this.fValue;
    }
  }

  /**
   * The constructor takes the show name first and the ID second, while the binary and XML formats
   * write and read the ID first. Both fields may be null, as createValue builds them.
   */
  class I_File
    implements PropertyList.I_Property
  {
    private String fFileID;
    private String fFileShowName;

    private I_File(String aFileShowName, String aFileID)
    {
      this.fFileID = aFileID;
      this.fFileShowName = aFileShowName;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_File;
    }

    public void setValue(String aFileShowName, String aFileID) {
      this.fFileID = aFileID;
      this.fFileShowName = aFileShowName;
    }
    public String getFileShowName() {
      return this.fFileShowName;
    }
    public String getFileID() {
      return this.fFileID;
    }
  }

  class I_IntArray
    implements PropertyList.I_Property
  {
    private int[] fValue;

    private I_IntArray(int[] aArray)
    {
      this.fValue = aArray;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_IntArray;
    }

    public void setValue(int[] aArray) {
      this.fValue = aArray;
    }

    public int[] getValue() {
      return this.fValue;
    }
  }

  class I_Integer
    implements PropertyList.I_Property
  {
    private int fValue;

    private I_Integer(int aValue)
    {
      this.fValue = aValue;
    }

    public int getType()
    {
      return PropertyList.I_Property.C_I_PropertyType_Integer;
    }

    public void setValue(int value) {
      this.fValue = value;
    }

    public int getValue() {
      return this.fValue;
    }
  }

  /**
   * These codes are written into binary streams and into XML valuetype attributes, and
   * getIntValueType and getStrValueType translate them. Changing any value would break data
   * already saved.
   */
  public static abstract interface I_Property extends Serializable
  {
    public static final int C_I_PropertyType_Integer = 0;
    public static final int C_I_PropertyType_String = 1;
    public static final int C_I_PropertyType_Double = 2;
    public static final int C_I_PropertyType_Long = 3;
    public static final int C_I_PropertyType_ByteArray = 4;
    public static final int C_I_PropertyType_File = 5;
    public static final int C_I_PropertyType_IntArray = 6;
    public static final int C_I_PropertyType_StringArray = 7;
    public static final int C_I_PropertyType_DoubleArray = 8;
    public static final int C_I_PropertyType_LongArray = 9;
    public static final int C_I_PropertyType_Array = 10;
    public static final int C_I_PropertyType_PropertyList = 11;

    public abstract int getType();
  }

  /**
   * SAX handler that rebuilds a PropertyList tree. It keeps a stack with one SaxInfo per open
   * DataPojo. The state of the top entry decides which element name may start next, and end tags
   * store the finished values into the list on top of the stack.
   */
  private class PrvXMLContentHandler
    implements ContentHandler
  {
    /**
     * Parse states. ReadPojoNode expects a DataPojo. ReadPropertyNode expects a DataProperty.
     * ReadValueNode expects a DataValue. ReadCharacters collects text and ignores start tags.
     */
    private static final int C_iState_ReadPojoNode = 0;
    private static final int C_iState_ReadPropertyNode = 1;
    private static final int C_iState_ReadValueNode = 2;
    private static final int C_iState_ReadCharacters = 3;
    private static final int C_iState_ReadErr = -1;
    /**
     * The bottom entry is the root, which is this PropertyList. Each nested DataPojo pushes an
     * entry and its end tag pops it.
     */
    private List<SaxInfo> currentPropertyList = new ArrayList(30);
    private PropertyList.XMLPaseEvent fEvent;
    /**
     * Set when a null sub-list property is read, and cleared when that property's end tag is
     * handled, so endPropertyNode does not overwrite the null that was already stored.
     */
    private boolean PojoIsNull = false;
    private IConvertTypeName convert;

    public PrvXMLContentHandler(PropertyList.XMLPaseEvent aEvent, IConvertTypeName aConvert)
    {
      this.fEvent = aEvent;
      this.convert = aConvert;
    }

    private void pushSaxInfo(PropertyList aPropertyList, int aState, int aPropertyCount) {
      this.currentPropertyList.add(new SaxInfo(aPropertyList, aState, aPropertyCount));
    }

    private PropertyList.PrvXMLContentHandler.SaxInfo popSaxInfo() {
      return this.currentPropertyList.remove(this.currentPropertyList.size() - 1);
    }

    private boolean isRoot() {
      return this.currentPropertyList.size() == 0;
    }

    /**
     * Returns -1 when no pojo is open, which is also C_iState_ReadErr.
     */
    public int getCurrentState() {
      int result = -1;
      if (this.currentPropertyList.size() > 0) {
        result = this.currentPropertyList.get(this.currentPropertyList.size() - 1).currentState;
      }
      return result;
    }

    private void setState(int aState) {
      if (this.currentPropertyList.size() > 0)
        this.currentPropertyList.get(this.currentPropertyList.size() - 1).currentState = aState;
    }

    /**
     * With allowNull false, an empty stack or a null list throws RuntimeException. Null lists come
     * from placeholders pushed for isnull="true" pojos.
     */
    private PropertyList getCurrent(boolean allowNull) {
      PropertyList result = null;
      if (this.currentPropertyList.size() > 0) {
        result = this.currentPropertyList.get(this.currentPropertyList.size() - 1).currentProperty;
      }
      if ((result == null) && (!allowNull))
        throw new RuntimeException("解析错误,没有找到当前的PropertyList对象!");
      return result;
    }
    private PropertyList.PrvXMLContentHandler.SaxInfo getCurrentSaxInfo() {
      if (this.currentPropertyList.size() <= 0) {
        throw new RuntimeException("解析错误,没有找到当前的readSaxInfo对象!");
      }
      return this.currentPropertyList.get(this.currentPropertyList.size() - 1);
    }
    public void setDocumentLocator(Locator locator)
    {
    }

    public void startDocument() throws SAXException
    {
    }

    public void endDocument() throws SAXException {
      println(new String[] { "endDocument" });
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
      println(new String[] { "startPrefixMapping prefix=" + prefix, " url=" + uri });
    }

    public void endPrefixMapping(String prefix) throws SAXException {
      println(new String[] { "endPrefixMapping prefix=" + prefix });
    }

    /**
     * Chooses the state that governs this start tag, checks that the element name fits that state,
     * and dispatches. The very first element must be a DataPojo for the root.
     */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
      println(new String[] { "startElement uri=" + uri + " localName=" + localName, " qName=" + qName });
      println(new String[] { "   Attributes ----------------- length=" + atts.getLength() });
      for (int i = 0; i < atts.getLength(); i++) {
        println(new String[] { "   att", " localname=" + atts.getLocalName(i), " qname=" + atts.getQName(i), " value=" + atts.getValue(i) });
      }

      println(new String[] { "   Attributes --------------------- end\r\n" });
      int fCurrentState;
      if (isRoot()) {
        fCurrentState = C_iState_ReadPojoNode;
      }
      else {
        fCurrentState = getCurrentState();
        // A DataPojo inside a property of sub-list or array type starts a nested pojo, even though
        // the top entry is still expecting properties.
        if (fCurrentState == C_iState_ReadPropertyNode) {
          int ftype = getCurrentSaxInfo().propertyType;
          if ((qName.equalsIgnoreCase("DataPojo")) && ((ftype == PropertyList.I_Property.C_I_PropertyType_PropertyList) || (ftype == PropertyList.I_Property.C_I_PropertyType_Array)))
            fCurrentState = C_iState_ReadPojoNode;
        }
      }
      checkNode(qName, fCurrentState);
      switch (fCurrentState) {
      case C_iState_ReadPojoNode:
        if (!checkValueIsNull(qName, atts)) {
          // Reads the type, version and value count. A missing attribute or a non-numeric version
          // or count throws. The type name passes through the converter.
          String fPojoType = PropertyList.convertTypeName(getAttValue_Check("type", qName, atts), this.convert);

          int fPojoVersion = Integer.parseInt(getAttValue_Check("version", qName, atts));
          int fPojoValueCount = Integer.parseInt(getAttValue_Check("valuecount", qName, atts));
          // The root pojo fills this list. Nested pojos get a fresh list whose entry starts in
          // ReadPropertyNode.
          if (isRoot())
            pushSaxInfo(PropertyList.this, C_iState_ReadPojoNode, fPojoValueCount);
          else {
            pushSaxInfo(new PropertyList("", 0), C_iState_ReadPropertyNode, fPojoValueCount);
          }
          readPojoNode(fPojoType, fPojoVersion, fPojoValueCount);
          // A pojo with a value count of 0 leaves its entry waiting for a DataPojo, which means
          // only its end tag can follow.
          if (fPojoValueCount > 0)
            setState(C_iState_ReadPropertyNode);
        }
        else {
          // A null pojo pushes an entry with no list. endPojoNode then stores null for it in the
          // parent's array slot or sub-list.
          pushSaxInfo(null, C_iState_ReadPojoNode, 1);
        }break;
      case C_iState_ReadPropertyNode:
        String fPropertyName = getAttValue_Check("propertyname", qName, atts);
        int fValuetype = Integer.parseInt(getAttValue_Check("valuetype", qName, atts));
        readPropertyNode(fPropertyName, fValuetype, atts);
        break;
      case C_iState_ReadValueNode:
        // Stores one array element from a DataValue. Execution falls through into the empty
        // ReadCharacters case, and in ReadCharacters state start tags do nothing.
        readDataValueNode(atts);
      case C_iState_ReadCharacters:
      }
    }

    private String getAttValue_Check(String aValueName, String aNodeName, Attributes atts)
    {
      String result = atts.getValue(aValueName);
      if (result == null)
        throw new RuntimeException(aNodeName + "节点的" + aValueName + "属性没有找到!");
      return result;
    }

    /**
     * Sets the list's type and version and clears only its typed map. valueCount is not stored
     * here, because the stack entry already holds it.
     */
    private void readPojoNode(String aType, int aVersion, int valuecount)
    {
      PropertyList fnow = getCurrent(false);
      fnow.fTypeName = aType;
      fnow.fVersion = aVersion;
      fnow.fValueMap.clear();
    }

    private boolean checkValueIsNull(String aNodeName, Attributes atts) {
      return getAttValue_Check("isnull", aNodeName, atts).equalsIgnoreCase("true");
    }

    private int getArrayLength(String aNodeName, Attributes atts) {
      String ftemp = getAttValue_Check("length", aNodeName, atts);
      return Integer.parseInt(ftemp);
    }

    /**
     * Records the property's name and type on the top entry. Scalars and files are set immediately
     * through the setters, which write both maps. Strings, byte arrays, arrays and sub-lists
     * switch the entry to the state that reads their content.
     */
    private void readPropertyNode(String aPropertyName, int aValueType, Attributes atts) {
      PropertyList.PrvXMLContentHandler.SaxInfo finfo = getCurrentSaxInfo();
      finfo.setPropertyInfo(aPropertyName, aValueType);
      PropertyList fnow = finfo.currentProperty;
      switch (aValueType) {
      case PropertyList.I_Property.C_I_PropertyType_Integer:
        String ftempValue = getAttValue_Check("value", "DataProperty", atts);
        fnow.setInt(aPropertyName, Integer.parseInt(ftempValue));
        break;
      case PropertyList.I_Property.C_I_PropertyType_String:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setString(aPropertyName, null);
        }
        else {
          // The text arrives through characters calls, possibly split across several calls, and is
          // stored when the DataProperty end tag arrives.
          setState(C_iState_ReadCharacters);
          finfo.newCharacters();
        }break;
      case PropertyList.I_Property.C_I_PropertyType_ByteArray:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setByteArray(aPropertyName, null);
        } else {
          // A non-null byte array with length 0 or less is set to an empty array at once, and the
          // end tag then finds no text buffer and leaves it as set.
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setByteArray(aPropertyName, new byte[0]);
          } else {
            setState(C_iState_ReadCharacters);
            finfo.newCharacters();
          }
        }break;
      case PropertyList.I_Property.C_I_PropertyType_Double:
        ftempValue = getAttValue_Check("value", "DataProperty", atts);
        fnow.setDouble(aPropertyName, Double.parseDouble(ftempValue));
        break;
      case PropertyList.I_Property.C_I_PropertyType_IntArray:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setIntArray(aPropertyName, null);
        }
        else {
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setIntArray(aPropertyName, new int[0]);
            // Null and empty arrays are set immediately. For the empty case, the entry's array is
            // also prepared, so the set call at the end tag stores the same empty value.
            finfo.intArray = new int[0];
          } else {
            // Preallocates at most 1024 slots. ensureArrayCapacity grows the array toward the
            // declared length as DataValue elements arrive.
            finfo.intArray = new int[initialCapacity(len)];
            finfo.arrayLength = len;
            finfo.currentPos = 0;
            setState(C_iState_ReadValueNode);
          }
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setDoubleArray(aPropertyName, null);
        }
        else {
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setDoubleArray(aPropertyName, new double[0]);
            finfo.doubleArray = new double[0];
          } else {
            finfo.doubleArray = new double[initialCapacity(len)];
            finfo.arrayLength = len;
            finfo.currentPos = 0;
            setState(C_iState_ReadValueNode);
          }
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_StringArray:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setStringArray(aPropertyName, null);
        }
        else {
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setStringArray(aPropertyName, new String[0]);
            finfo.stringArray = new String[0];
          } else {
            finfo.stringArray = new String[initialCapacity(len)];
            finfo.arrayLength = len;
            finfo.currentPos = 0;
            setState(C_iState_ReadValueNode);
          }
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_Long:
        ftempValue = getAttValue_Check("value", "DataProperty", atts);
        fnow.setLong(aPropertyName, Long.parseLong(ftempValue));
        break;
      case PropertyList.I_Property.C_I_PropertyType_LongArray:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setLongArray(aPropertyName, null);
        }
        else {
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setLongArray(aPropertyName, new long[0]);
            finfo.longArray = new long[0];
          } else {
            finfo.longArray = new long[initialCapacity(len)];
            finfo.arrayLength = len;
            finfo.currentPos = 0;
            setState(C_iState_ReadValueNode);
          }
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_File:
        String ffileid = getAttValue_Check("fileid", "DataProperty", atts);
        ftempValue = getAttValue_Check("fileshowname", "DataProperty", atts);
        fnow.setFile(aPropertyName, ftempValue, ffileid);
        break;
      case PropertyList.I_Property.C_I_PropertyType_Array:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setArray(aPropertyName, null);
        }
        else {
          int len = getArrayLength("DataProperty", atts);
          if (len <= 0) {
            fnow.setArray(aPropertyName, new PropertyList[0]);
            finfo.array = new PropertyList[0];
          } else {
            finfo.array = new PropertyList[initialCapacity(len)];
            finfo.arrayLength = len;
            finfo.currentPos = 0;
            // An array of lists waits for DataPojo children. endPojoNode places each finished
            // child and counts it against the declared length.
            setState(C_iState_ReadPojoNode);
          }
        }
        break;
      case PropertyList.I_Property.C_I_PropertyType_PropertyList:
        if (checkValueIsNull("DataProperty", atts)) {
          fnow.setObject(aPropertyName, null);
          PojoIsNull = true;
        } else {
          // A placeholder for the sub-list. endPojoNode replaces it with the parsed nested list,
          // or with null if the event callback rejects it.
          finfo.propertyObject = new PropertyList("", 0);
        }break;
      default:
        break;
      }
    }

    /**
     * Handles one DataValue start tag for the array type being read. Numeric values come from the
     * value attribute. A null string element is stored at once, and a non-null string switches to
     * text collection.
     */
    private void readDataValueNode(Attributes atts) {
      PropertyList.PrvXMLContentHandler.SaxInfo finfo = getCurrentSaxInfo();
      switch (finfo.propertyType) {
      case PropertyList.I_Property.C_I_PropertyType_StringArray:
        if (checkValueIsNull("DataValue", atts)) {
          // Grows the array first if currentPos has reached its current length, so the write below
          // stays in bounds.
          finfo.ensureArrayCapacity();
          finfo.stringArray[finfo.currentPos] = null;
          finfo.currentPos += 1;
          if (finfo.currentPos >= finfo.arrayLength)
            setState(C_iState_ReadPropertyNode);
        }
        else {
          setState(C_iState_ReadCharacters);
          finfo.newCharacters();
        }break;
      case PropertyList.I_Property.C_I_PropertyType_IntArray:
        String tempValue = getAttValue_Check("value", "DataValue", atts);
        finfo.ensureArrayCapacity();
        finfo.intArray[finfo.currentPos] = Integer.parseInt(tempValue);
        finfo.currentPos += 1;

        // After the declared number of elements, the entry goes back to expecting properties.
        if (finfo.currentPos >= finfo.arrayLength)
          setState(C_iState_ReadPropertyNode);
        break;
      case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
        tempValue = getAttValue_Check("value", "DataValue", atts);
        finfo.ensureArrayCapacity();
        finfo.doubleArray[finfo.currentPos] = Double.parseDouble(tempValue);
        finfo.currentPos += 1;
        if (finfo.currentPos >= finfo.arrayLength)
          setState(C_iState_ReadPropertyNode);
        break;
      case PropertyList.I_Property.C_I_PropertyType_LongArray:
        tempValue = getAttValue_Check("value", "DataValue", atts);
        finfo.ensureArrayCapacity();
        finfo.longArray[finfo.currentPos] = Long.parseLong(tempValue);
        finfo.currentPos += 1;
        if (finfo.currentPos >= finfo.arrayLength)
          setState(C_iState_ReadPropertyNode);
        break;
      }
    }

    /**
     * Enforces which element name each state accepts. A mismatch, or an unknown state such as -1,
     * throws RuntimeException and stops the parse.
     */
    private void checkNode(String qName, int aState) {
      switch (aState) {
      case C_iState_ReadPojoNode:
        if ((qName != null) && (!qName.equalsIgnoreCase("DataPojo")))
          throw new RuntimeException("解析状态与节点不匹配,状态=" + getCurrentState() + " 节点=" + qName); break;
      case C_iState_ReadPropertyNode:
        if ((qName != null) && (!qName.equalsIgnoreCase("DataProperty")))
          throw new RuntimeException("解析状态与节点不匹配,状态=" + getCurrentState() + " 节点=" + qName); break;
      case C_iState_ReadValueNode:
        if ((qName == null) || (qName.equalsIgnoreCase("DataValue"))) break;
        throw new RuntimeException("解析状态与节点不匹配,状态=" + getCurrentState() + " 节点=" + qName); 
      case C_iState_ReadCharacters:
        break;
      default:
        throw new RuntimeException("未知的解析状态 ,解析状态=" + getCurrentState());
      }
    }

    /**
     * Maps a closing tag name, compared without regard to case, to the state that handled it. Any
     * other element name throws RuntimeException.
     */
    private int getEndNodeState(String aNodeName)
    {
      int i;
      if (aNodeName.equalsIgnoreCase("DataPojo"))
        i = C_iState_ReadPojoNode;
      else if (aNodeName.equalsIgnoreCase("DataProperty"))
        i = C_iState_ReadPropertyNode;
      else if (aNodeName.equalsIgnoreCase("DataValue")) {
        i = C_iState_ReadValueNode;
      }
      else {
        throw new RuntimeException("未知的解析状态 ,解析状态=" + getCurrentState());        
      }

      return i;
    }

    /**
     * Dispatches on the closing tag's name rather than on the current state, so each end tag runs
     * the matching finishing step.
     */
    public void endElement(String uri, String localName, String qName)
      throws SAXException
    {
      println(new String[] { "endElement uri=" + uri, " localName=" + localName, " qName=" + qName });
      int fCurrentState = getEndNodeState(qName);
      switch (fCurrentState) {
      case C_iState_ReadPojoNode:
    	  endPojoNode();
        break;
      case C_iState_ReadPropertyNode:
        endPropertyNode();
        break;
      case C_iState_ReadValueNode:
        endDataValueNode();
      }
    }

    /**
     * Stores the value collected for the property just closed into the list on top of the stack,
     * clears the entry's buffers, and decides whether more properties are expected.
     */
    private void endPropertyNode() {
      PropertyList.PrvXMLContentHandler.SaxInfo nowInfo = getCurrentSaxInfo();
      PropertyList fcurrent;
      if (nowInfo.propertyType == PropertyList.I_Property.C_I_PropertyType_Array)
        fcurrent = getCurrent(true);
      else {
        fcurrent = getCurrent(false);
      }
      switch (nowInfo.propertyType) {
      case PropertyList.I_Property.C_I_PropertyType_String:
        if (nowInfo.fb == null)
          fcurrent.setString(nowInfo.propertyName, null);
        else {
          fcurrent.setString(nowInfo.propertyName, nowInfo.fb.toString());
        }
        nowInfo.fb = null;
        break;
      case PropertyList.I_Property.C_I_PropertyType_ByteArray:
        // No buffer means the byte array was null or empty and was already set when the property
        // started.
        if (nowInfo.fb == null)
          break;
        String fsource = nowInfo.fb.toString();
        // The collected text, including the indentation and line breaks the writer adds, is passed
        // whole to Tools.getBase64ByteArray.
        byte[] byteArray = Tools.getBase64ByteArray(fsource);
        fcurrent.setByteArray(nowInfo.propertyName, byteArray);
        nowInfo.fb = null;
        break;
      case PropertyList.I_Property.C_I_PropertyType_IntArray:
        fcurrent.setIntArray(nowInfo.propertyName, nowInfo.intArray);
        nowInfo.intArray = null;
        nowInfo.currentPos = 0;
        break;
      case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
        fcurrent.setDoubleArray(nowInfo.propertyName, nowInfo.doubleArray);
        nowInfo.doubleArray = null;
        nowInfo.currentPos = 0;
        break;
      case PropertyList.I_Property.C_I_PropertyType_StringArray:
        fcurrent.setStringArray(nowInfo.propertyName, nowInfo.stringArray);
        nowInfo.stringArray = null;
        nowInfo.currentPos = 0;
        break;
      case PropertyList.I_Property.C_I_PropertyType_LongArray:
        fcurrent.setLongArray(nowInfo.propertyName, nowInfo.longArray);
        nowInfo.longArray = null;
        nowInfo.currentPos = 0;
        break;
      case PropertyList.I_Property.C_I_PropertyType_Array:
        fcurrent.setArray(nowInfo.propertyName, nowInfo.array);
        nowInfo.array = null;
        nowInfo.currentPos = 0;
        break;
      case PropertyList.I_Property.C_I_PropertyType_PropertyList:
        if (PojoIsNull)
          PojoIsNull = false;
        else {
          fcurrent.setObject(nowInfo.propertyName, nowInfo.propertyObject);
        }
        break;
      }
      // Compares the declared count with the typed map's size. For example, with valuecount 3 the
      // entry keeps expecting properties after the second one and switches to ReadPojoNode after
      // the third. Duplicate names collapse into one entry, so they keep the count lower.
      if (nowInfo.propertyCount > fcurrent.getValueCount())
        setState(C_iState_ReadPropertyNode);
      else
        setState(C_iState_ReadPojoNode);
    }

    /**
     * Builds the chain of property names from the root down to the current level and asks the
     * event whether to drop the finished list. With no event, nothing is dropped.
     */
    private boolean doEvent(PropertyList aPropertyList)
    {
      if (this.fEvent != null) {
        String[] fName = new String[this.currentPropertyList.size()];
        for (int i = 0; i < this.currentPropertyList.size(); i++) {
          fName[i] = this.currentPropertyList.get(i).propertyName;
        }
        return this.fEvent.OnEndPropertyList(fName, aPropertyList);
      }
      return false;
    }

    /**
     * Pops the finished pojo. A nested pojo is then stored into its parent's array slot or
     * sub-list. The root pojo needs no storing, because its values were written into this list as
     * they were read.
     */
    private void endPojoNode() {
      PropertyList.PrvXMLContentHandler.SaxInfo popInfo = popSaxInfo();
      if (!isRoot()) {
        PropertyList.PrvXMLContentHandler.SaxInfo nowInfo = getCurrentSaxInfo();
        switch (nowInfo.propertyType) {
        case PropertyList.I_Property.C_I_PropertyType_Array:
          // Grows the parent's array if needed, stores the child (or null when the event rejects
          // it, or for a null pojo), and advances the position.
          nowInfo.ensureArrayCapacity();
          if (doEvent(popInfo.currentProperty))
            nowInfo.array[nowInfo.currentPos] = null;
          else {
            nowInfo.array[nowInfo.currentPos] = popInfo.currentProperty;
          }
          nowInfo.currentPos += 1;
          // The parent keeps expecting DataPojo children until arrayLength of them have been
          // stored, then goes back to expecting properties.
          if (nowInfo.currentPos < nowInfo.arrayLength)
            nowInfo.setState(C_iState_ReadPojoNode);
          else
            nowInfo.setState(C_iState_ReadPropertyNode);
          break;
        case PropertyList.I_Property.C_I_PropertyType_PropertyList:
          // A rejected sub-list becomes null, and endPropertyNode later stores whatever is in
          // propertyObject.
          if (doEvent(popInfo.currentProperty))
            nowInfo.propertyObject = null;
          else
            nowInfo.propertyObject = popInfo.currentProperty;
          break;
        }
      }
    }

    /**
     * Only string arrays carry element text. Numeric DataValue elements were already stored at
     * their start tag, so their end tags change nothing.
     */
    private void endDataValueNode()
    {
      PropertyList.PrvXMLContentHandler.SaxInfo nowInfo = getCurrentSaxInfo();
      if (nowInfo.propertyType == PropertyList.I_Property.C_I_PropertyType_StringArray) {
        nowInfo.ensureArrayCapacity();
        // Stores the text collected for this element and returns to ReadValueNode, or to
        // ReadPropertyNode once arrayLength elements have been read.
        nowInfo.stringArray[nowInfo.currentPos] = nowInfo.fb.toString();
        nowInfo.currentPos += 1;
        nowInfo.fb = null;
        if (nowInfo.currentPos >= nowInfo.arrayLength)
          setState(C_iState_ReadPropertyNode);
        else
          setState(C_iState_ReadValueNode);
      }
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
      println(new String[] { "characters data=" + new String(ch, start, length) });
      // Text counts only in ReadCharacters state, so whitespace between elements is ignored
      // everywhere else.
      if ((getCurrentState() != C_iState_ReadCharacters) || (length <= 0)) {
    	  return;
      }
      // Appends rather than assigns, because SAX may deliver one text node in several pieces.
      getCurrentSaxInfo().fb.append(new String(ch, start, length));
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
    {
      String fb = new String(ch, start, length);
      println(new String[] { "ignorableWhitespace data=" + fb });
    }

    public void processingInstruction(String target, String data) throws SAXException
    {
      println(new String[] { "processingInstruction target=" + target, "data=" + data });
    }

    public void skippedEntity(String name) throws SAXException {
      println(new String[] { "skippedEntity name=" + name });
    }
    private void println(String[] aInfo) {
      if ((aInfo != null) && (aInfo.length > 0)) {
        StringBuilder fb = new StringBuilder(300);
        for (int i = 0; i < aInfo.length; i++) {
          fb.append(aInfo[i]);
        }
      }
    }

    /**
     * Parse state for one open pojo. It holds the list being filled, the current state, and the
     * declared property count. It also holds the name, type and partial value of the property
     * currently being read.
     */
    private class SaxInfo
    {
      private PropertyList currentProperty;
      private int currentState;
      private int propertyCount;
      private String propertyName;
      private int propertyType;
      private StringBuilder fb;
      private int[] intArray;
      private double[] doubleArray;
      private String[] stringArray;
      private long[] longArray;
      private PropertyList[] array;
      private PropertyList propertyObject;
      private int currentPos;
      /**
       * The declared element count. currentPos counts elements stored so far and is the index of
       * the next write.
       */
      private int arrayLength;

      public SaxInfo(PropertyList aPropertyList, int aState, int aPropertyCount)
      {
        this.currentProperty = aPropertyList;
        this.currentState = aState;
        this.propertyCount = aPropertyCount;
      }

      public void setState(int aState)
      {
        this.currentState = aState;
      }

      public void setPropertyInfo(String aPropertyName, int aPropertyType)
      {
        this.propertyName = aPropertyName;
        this.propertyType = aPropertyType;
      }

      public void newCharacters() {
        this.fb = new StringBuilder(300);
      }

      /**
       * Grows the array for the current property type when currentPos has reached its length,
       * using nextCapacity so the array never exceeds arrayLength. Other types need no buffer and
       * are left alone.
       */
      public void ensureArrayCapacity()
      {
        switch (this.propertyType) {
        case PropertyList.I_Property.C_I_PropertyType_IntArray:
          if (this.currentPos == this.intArray.length)
            this.intArray = Arrays.copyOf(this.intArray, nextCapacity(this.currentPos, this.arrayLength));
          break;
        case PropertyList.I_Property.C_I_PropertyType_StringArray:
          if (this.currentPos == this.stringArray.length)
            this.stringArray = Arrays.copyOf(this.stringArray, nextCapacity(this.currentPos, this.arrayLength));
          break;
        case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
          if (this.currentPos == this.doubleArray.length)
            this.doubleArray = Arrays.copyOf(this.doubleArray, nextCapacity(this.currentPos, this.arrayLength));
          break;
        case PropertyList.I_Property.C_I_PropertyType_LongArray:
          if (this.currentPos == this.longArray.length)
            this.longArray = Arrays.copyOf(this.longArray, nextCapacity(this.currentPos, this.arrayLength));
          break;
        case PropertyList.I_Property.C_I_PropertyType_Array:
          if (this.currentPos == this.array.length)
            this.array = Arrays.copyOf(this.array, nextCapacity(this.currentPos, this.arrayLength));
          break;
        default:
          break;
        }
      }
    }
  }

  /**
   * Called after each nested pojo ends, with the property names leading to it. Returning true
   * stores null in place of that list. The root pojo never triggers it.
   */
  public static abstract interface XMLPaseEvent
  {
    public abstract boolean OnEndPropertyList(String[] aPropertyNames, PropertyList aPropertyList);
  }

  /**
   * Receives one name and string pair for each property passed on by postNameValue.
   */
  public static abstract interface IOnPostNameValue
  {
    public abstract void doPost(String aName, String aValue);
  }
}
