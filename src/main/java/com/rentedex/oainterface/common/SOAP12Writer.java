/*
 * Writes a PropertyList tree as a SOAP 1.2 XML document through the IPropertyListWriter callbacks.
 * writeStart at the root level emits the XML declaration, Envelope and Body before the node's
 * opening tag, and writeEnd at the root closes them after the node's closing tag, so the two calls
 * must come in matching pairs. writeProperty dispatches on the property type to the scalar, file,
 * array or nested-list writers, and nested lists write themselves back through this writer with
 * save2WriterByConvert. Indents come from levels as (2 + level) * 2, so level 0 gives 4 and level
 * 1 gives 6. Array items take their level from the writer's own currentLevel counter.
 */
package com.rentedex.oainterface.common;

import com.rentedex.mobile.android.base.base64.BASE64Encoder;
import com.rentedex.oainterface.util.XMLMakerUtils;

import java.io.IOException;
import java.io.Writer;

public class SOAP12Writer implements IPropertyListWriter
{
  /**
   * Format pattern whose %s the constructor fills with the charset.
   */
  private static final String C_sXML_Head = "<?xml version=\"1.0\" encoding=\"%s\"?>";
  private static final String C_sSOAP12_Envelope = "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
  private static final String C_sSOAP12_EnvelopeEnd = "</soap12:Envelope>";
  private static final String C_sSOAP12_Body = "<soap12:Body>";
  private static final String C_sSOAP12_BodyEnd = "</soap12:Body>";

  /**
   * Element name for a null entry in a PropertyList array; non-null entries are named by their
   * converted type name.
   */
  private static final String C_sXMLNodeName_ArrayItem  = "ArrayItem";

  private static final String C_sXMLNodeName_StringArrayItem  = "StringArrayItem";
  private static final String C_sXMLNodeName_DoubleArrayItem  = "DoubleArrayItem";
  private static final String C_sXMLNodeName_LongArrayItem  = "LongArrayItem";
  private static final String C_sXMLNodeName_intArrayItem  = "intArrayItem";
  private static final String C_sXMLAttrib_objectName = "objectname";
  private static final String C_sXMLNodeName_fileShowName = "FileShowName";
  private static final String C_sXMLNodeName_fileID = "FileID";
  
  private static final String C_sXMLAttrib_version = "version";
  private static final String C_sXMLAttrib_valueCount = "valuecount";
  private static final String C_sXMLAttrib_dataType = "datatype";

  private static final String C_sXMLAttrib_count = "count";
  private static final String C_sXMLAttrib_isNull = "isnull";

  private static final String C_sXMLAttrib_isBase64 = "isbase64";
  private static final String C_sXMLAttribValue_True = "true";


  /**
   * Type code that means "write no datatype attribute"; writeSinglePropertyValue and
   * writeNullObject check for it before adding one.
   */
  private static final int C_iType_skip = -1;


  /**
   * Nesting counter changed only by addLevel and decLevel; the array writers raise it around their
   * item loops and read it through getLevel to indent items.
   */
  private int currentLevel;

  private Writer writer;
  /**
   * When false, no datatype attributes are written, and object start tags also lose their
   * objectname, version and valuecount attributes.
   */
  private boolean saveDataType;
  /**
   * Declaration line with the charset already filled in.
   */
  private String XML_Head;
  private BASE64Encoder encoderBase64;

  /**
   * 一级缩进
   */
  private int getSpaceCount(int aLevel)
  {
    //(2+当前级别)*2,其中(2+当前级别)依指定的级别来生成
    return (2 + aLevel) * 2;
  }

  public  SOAP12Writer(Writer aWriter,boolean aSaveDataType, String aCharset)
  {
    writer = aWriter;
    encoderBase64 =  new BASE64Encoder();
    saveDataType = aSaveDataType;
    // With aCharset "UTF-8" the header reads <?xml version="1.0" encoding="UTF-8"?>; a null
    // charset is formatted as the text null.
    XML_Head =  String.format(C_sXML_Head,aCharset);
  }

  private void makeRootStart() throws Exception
  {
    // Root preamble of declaration, Envelope and an indented Body tag; makeRootEnd closes them in
    // reverse order.
    writerStringLn(XML_Head);
    writerStringLn(C_sSOAP12_Envelope);
    writerStringLn(com.rentedex.oainterface.util.Tools.space(2) + C_sSOAP12_Body);
  }

  private void makeRootEnd() throws Exception
  {
    writerStringLn(com.rentedex.oainterface.util.Tools.space(2) + C_sSOAP12_BodyEnd);
    writerStringLn(C_sSOAP12_EnvelopeEnd);
  }

  /**
   * 生成XML节点的起始文本
   *
   * @param aDefineName   XML节点名
   * @param aObjectName   XML节点属性的名字名"ObjectName"
   * @param aVersion      XML版本属性名"Version"
   * @param aValueCount   XML节点属性的值数量名"ValueCount"
   * @param aLevel        缩进级别
   * @throws Exception
   */
  private void makeObjectStart(String aDefineName, String aObjectName, int aVersion, int aValueCount, int aLevel) throws Exception
  {
    // Attributes are collected as alternating name and value entries and passed to XMLMakerUtils
    // as one array.
    java.util.ArrayList<String> fattribList = new java.util.ArrayList<String>(10);
    if (saveDataType)
    {
      // The datatype written here is always the PropertyList type name from getStrValueType.
      fattribList.add(C_sXMLAttrib_dataType);
      fattribList.add(com.rentedex.oainterface.common.PropertyList.getStrValueType(com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_PropertyList));
      fattribList.add(C_sXMLAttrib_objectName);
      fattribList.add(aObjectName);

      fattribList.add(C_sXMLAttrib_version);
      fattribList.add("" + aVersion);

      fattribList.add(C_sXMLAttrib_valueCount);
      fattribList.add("" + aValueCount);
    }


    // With saveDataType false the array is empty and the start tag carries no attributes.
    String[] fattribs = new String[fattribList.size()];
    fattribList.toArray(fattribs);
    // The start tag is indented by level, so level 1 gives an indent count of 6.
    writerString(XMLMakerUtils.getXMLNodeHeadLn(aDefineName,getSpaceCount(aLevel), fattribs));
  }

  private String getBase64Value(byte[] aData)
  {
    // Null and zero-length arrays both return null, so writeSinglePropertyValue writes an empty
    // byte array as an isnull element.
    if ((aData != null) && (aData.length > 0))
    {
      return encoderBase64.encode(aData);
    }
    else
    {
      return null;
    }
  }

  public void writeStart(String aDefineName, String aObjectName, int aVersion, int aValueCount, int aLevel) throws Exception {
    // Only the root level (0) is wrapped in the SOAP envelope; deeper nodes get just their own
    // start tag.
    if(aLevel == C_iLevel_Root)
    {
      makeRootStart();
    }

    makeObjectStart(aDefineName,aObjectName,aVersion,aValueCount,aLevel);
  }
  
  //无换行写
  private void writerString(String aMsg) throws IOException
  {
    writer.write(aMsg);
  }

  //有换行写
  private void writerStringLn(String aMsg) throws IOException
  {
    writer.write(aMsg);
    // Each line ends in CRLF.
    writer.write("\r\n");
  }

  private void writeValue(String aPropertyName, String aPropertyValue, int aLevel) throws Exception {
    // Null becomes a self-closing element with isnull="true". Otherwise the text is escaped with
    // Tools.Java2XMLStr, and the closing tag uses indent 0 so it follows the value on the same
    // line.
    if(aPropertyValue == null)
    {
      writerString(XMLMakerUtils.getXMLNodeSingleLn(aPropertyName, getSpaceCount(aLevel), C_sXMLAttrib_isNull,C_sXMLAttribValue_True));
    }else
    {
      writerString(XMLMakerUtils.getXMLNodeHead(aPropertyName, getSpaceCount(aLevel)));
      writerString(com.rentedex.oainterface.util.Tools.Java2XMLStr(aPropertyValue));
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName,0));
    }
  }


  private void writeSinglePropertyValue(String aPropertyName, int aType, String aPropertyValue, boolean isBase64, int aLevel) throws Exception
  {
    // Nulls go to writeNullObject, which keeps the datatype attribute when saveDataType is on.
    if (aPropertyValue == null)
    {
      writeNullObject(aPropertyName,aType,aLevel);
    } else
    {
      java.util.ArrayList<String> fattribList = new java.util.ArrayList<String>(10);
      // The datatype attribute is added only when saveDataType is on and aType is not
      // C_iType_skip.
      if ((saveDataType) && (aType != C_iType_skip))
      {
        fattribList.add(C_sXMLAttrib_dataType);
        fattribList.add(com.rentedex.oainterface.common.PropertyList.getStrValueType(aType));
      }

      // isbase64="true" marks the text as Base64, which is how byte arrays are sent.
      if(isBase64)
      {
        fattribList.add(C_sXMLAttrib_isBase64);
        fattribList.add(C_sXMLAttribValue_True);
      }

      String[] fattribs = new String[fattribList.size()];
      fattribList.toArray(fattribs);
      writerString(XMLMakerUtils.getXMLNodeHead(aPropertyName, getSpaceCount(aLevel), fattribs));
      writerString(com.rentedex.oainterface.util.Tools.Java2XMLStr(aPropertyValue));
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName,0));
    }
  }
  private void writeNullObject(String aPropertyName, int aType, int aLevel) throws Exception
  {
      // Writes a self-closing element with isnull="true", preceded by a datatype attribute when
      // saveDataType is on and the type is not C_iType_skip.
      if ((saveDataType) && (aType != C_iType_skip))
      {
        writerString(XMLMakerUtils.getXMLNodeSingleLn(aPropertyName, getSpaceCount(aLevel),
          C_sXMLAttrib_dataType, com.rentedex.oainterface.common.PropertyList.getStrValueType(aType),
          C_sXMLAttrib_isNull, C_sXMLAttribValue_True));
      }
      else
      {
        writerString(XMLMakerUtils.getXMLNodeSingleLn(aPropertyName, getSpaceCount(aLevel),
          C_sXMLAttrib_isNull, C_sXMLAttribValue_True));
      }
  }
  private void writeFileObject(String aPropertyName, String aFileShowName, String afileID, int aLevel) throws Exception
  {
    // A file property becomes a parent element with two child elements, FileShowName and FileID,
    // closed again at the parent's indent.
    java.util.ArrayList<String> fattribList = new java.util.ArrayList<String>(10);

      if (saveDataType)
      {
        fattribList.add(C_sXMLAttrib_dataType);
        fattribList.add(com.rentedex.oainterface.common.PropertyList.getStrValueType(com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_File));
      }

      String[] fattribs = new String[fattribList.size()];
      fattribList.toArray(fattribs);
      writerString(XMLMakerUtils.getXMLNodeHeadLn(aPropertyName, getSpaceCount(aLevel), fattribs));


      //写FileShowName
      int nowLevel = aLevel;
      // Children sit one level deeper: with the parent at level 1 (indent 6), the children are at
      // level 2 (indent 8).
      nowLevel++;
      writerString(XMLMakerUtils.getXMLNodeHead(C_sXMLNodeName_fileShowName, getSpaceCount(nowLevel)));
      // A null show name or ID leaves the element empty instead of marking it isnull, so null and
      // "" are written the same way here.
      if (aFileShowName != null)
      {
        writerString(com.rentedex.oainterface.util.Tools.Java2XMLStr(aFileShowName));
      }
      writerString(XMLMakerUtils.getXMLNodeEndLn(C_sXMLNodeName_fileShowName,0));

      //写fileID
      writerString(XMLMakerUtils.getXMLNodeHead(C_sXMLNodeName_fileID, getSpaceCount(nowLevel)));
      if (afileID != null)
      {
        writerString(com.rentedex.oainterface.util.Tools.Java2XMLStr(afileID));
      }
      writerString(XMLMakerUtils.getXMLNodeEndLn(C_sXMLNodeName_fileID,0));

      //写结束标识
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
  }

  private void writeIntArray(String aPropertyName, int[] aValue, int aLevel) throws Exception
  {
    // A null array becomes an isnull element; otherwise the writer emits a head with count, one
    // intArrayItem per value, and the closing tag at aLevel.
    if (aValue == null)
    {
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_IntArray,aLevel);
    } else
    {
      //写头
      writeArry_head(aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_IntArray, aValue.length, aLevel);

      //写内容
      addLevel();
      // Items are indented from currentLevel, which the preceding addLevel raised, not from
      // aLevel; for {4, 7} this writes count="2" and two intArrayItem elements holding 4 and 7.
      for (int i = 0; i < aValue.length; i++)
      {
        writeValue(C_sXMLNodeName_intArrayItem,"" + aValue[i] ,getLevel());
      }
      // Each addLevel is matched by a decLevel, so the next array starts from the same counter
      // value.
      decLevel();

      //写结束标签
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
    }
  }

  private void writeStringArray(String aPropertyName, String[] aValue, int aLevel) throws Exception
  {
    if (aValue == null)
    {
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_StringArray,aLevel);
    } else
    {
      //写头
      writeArry_head(aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_StringArray, aValue.length, aLevel);

      //写内容
      addLevel();
      for (int i = 0; i < aValue.length; i++)
      {
        // A null string entry becomes an isnull StringArrayItem through writeValue, and the count
        // attribute still includes it.
        writeValue(C_sXMLNodeName_StringArrayItem,aValue[i],getLevel());
      }
      decLevel();

      //写结束标签
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
    }
  }

  private void writeDoubleArray(String aPropertyName, double[] aValue, int aLevel) throws Exception
  {
    if (aValue == null)
    {
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_DoubleArray,aLevel);
    } else
    {
      //写头
      writeArry_head(aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_DoubleArray, aValue.length, aLevel);

      //写内容
      addLevel();
      for (int i = 0; i < aValue.length; i++)
      {
        // Doubles are turned into text by Java string concatenation, so 2.0 becomes "2.0" and 1e20
        // becomes "1.0E20".
        writeValue(C_sXMLNodeName_DoubleArrayItem,"" + aValue[i],getLevel());
      }
      decLevel();

      //写结束标签
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
    }
  }

  private void writeLongArray(String aPropertyName, long[] aValue, int aLevel) throws Exception
  {
    if (aValue == null)
    {
      //写一个是否为NULL的标志
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_LongArray,aLevel);
    } else
    {
      //写头
      writeArry_head(aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_LongArray, aValue.length, aLevel);

      //写内容
      addLevel();
      for (int i = 0; i < aValue.length; i++)
      {
        // Each long is printed in decimal, following the same head, items and end pattern as the
        // int array.
        writeValue(C_sXMLNodeName_LongArrayItem,"" + aValue[i],getLevel());
      }
      decLevel();



      //写结束标签
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
    }
  }

  private void writeArry_head(String aPropertyName, int aType, int aCount, int aLevel) throws Exception
  {
    java.util.ArrayList<String> fattribList = new java.util.ArrayList<String>(10);

    // count is always written and datatype only with saveDataType on; a 3-item array with
    // saveDataType on gets datatype, its type name, count and "3".
    if (saveDataType)
    {
      fattribList.add(C_sXMLAttrib_dataType);
      fattribList.add(com.rentedex.oainterface.common.PropertyList.getStrValueType(aType));
    }
    fattribList.add(C_sXMLAttrib_count);
    fattribList.add("" + aCount);

    String[] fattribs = new String[fattribList.size()];
    fattribList.toArray(fattribs);
    writerString(XMLMakerUtils.getXMLNodeHeadLn(aPropertyName, getSpaceCount(aLevel), fattribs));
  }

  private void writeArray(String aPropertyName, com.rentedex.oainterface.common.PropertyList[] aValue, com.rentedex.oainterface.common.IConvertTypeName aConvert, int aLevel) throws Exception
  {
    if (aValue == null)
    {
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Array,aLevel);
    } else
    {
      //写头
      writeArry_head(aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Array, aValue.length, aLevel);

      //写内容
      addLevel();
      for (int i = 0; i < aValue.length; i++)
      {
        // A null entry is written as an isnull ArrayItem element typed as a PropertyList.
        if (aValue[i] == null)
        {
          writeSubObject(C_sXMLNodeName_ArrayItem,aValue[i],aConvert,getLevel());
        } else
        {

          // A non-null entry is named by its type name after conversion through aConvert and
          // written recursively at the current level.
          writeSubObject(aValue[i].getTypeNameByConvert(aConvert), aValue[i], aConvert, getLevel());
        }
      }
      decLevel();

      //写结束标签
      writerString(XMLMakerUtils.getXMLNodeEndLn(aPropertyName, getSpaceCount(aLevel)));
    }
  }

  private void writeSubObject(String aPropertyName, com.rentedex.oainterface.common.PropertyList aValue, com.rentedex.oainterface.common.IConvertTypeName aConvert, int aLevel) throws Exception
  {
    if(aValue == null)
    {
      writeNullObject(aPropertyName,com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_PropertyList,aLevel);
    }else
    {
    	// The nested list receives this writer, the element name and the converter, and writes its
    	// own content through them.
    	aValue.save2WriterByConvert(this, aPropertyName, aConvert);
    }
  }



  public void writeProperty(String aPropertyName, com.rentedex.oainterface.common.PropertyList.I_Property aProperty, int aLevel, com.rentedex.oainterface.common.IConvertTypeName aConvert, boolean inArray) throws Exception
  {
    // Dispatch on the property's type code; each case casts to the matching interface and formats
    // the value as text.
    switch (aProperty.getType())
    {
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Integer:
      // Numbers become text by string concatenation, so int 42 is written as "42".
      writeSinglePropertyValue(aPropertyName, aProperty.getType(), "" + ((com.rentedex.oainterface.common.PropertyList.I_Integer) aProperty).getValue(), false, aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_String:
      writeSinglePropertyValue(aPropertyName, aProperty.getType(), ((com.rentedex.oainterface.common.PropertyList.I_String) aProperty).getValue(), false, aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Double:
      writeSinglePropertyValue(aPropertyName, aProperty.getType(), "" + ((com.rentedex.oainterface.common.PropertyList.I_Double) aProperty).getValue(), false, aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Long:
      writeSinglePropertyValue(aPropertyName, aProperty.getType(), "" + ((com.rentedex.oainterface.common.PropertyList.I_Long) aProperty).getValue(), false, aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_ByteArray:
      // Byte arrays are Base64-encoded and flagged isbase64; an empty array is written as null.
      writeSinglePropertyValue(aPropertyName, aProperty.getType(), getBase64Value(((com.rentedex.oainterface.common.PropertyList.I_ByteArray) aProperty).getValue()), true, aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_File:
      writeFileObject(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_File) aProperty).getFileShowName(), ((com.rentedex.oainterface.common.PropertyList.I_File) aProperty).getFileID(), aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_IntArray:
      writeIntArray(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_IntArray) aProperty).getValue(), aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_StringArray:
      writeStringArray(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_StringArray) aProperty).getValue(), aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_DoubleArray:
      writeDoubleArray(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_DoubleArray) aProperty).getValue(), aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_LongArray:
      writeLongArray(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_LongArray) aProperty).getValue(), aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_Array:
      writeArray(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_Array) aProperty).getValue(), aConvert,  aLevel);
      break;
    case com.rentedex.oainterface.common.PropertyList.I_Property.C_I_PropertyType_PropertyList:
      writeSubObject(aPropertyName, ((com.rentedex.oainterface.common.PropertyList.I_SubPropertyList) aProperty).getValue(), aConvert, aLevel);
      break;
    default:
      // Any type code without a case stops the write with a RuntimeException naming the property
      // and the type.
      throw new RuntimeException("unSupport postType! name=" + aPropertyName + " type=" + aProperty.getType());
    }
  }

  public void writeEnd(String aObjectName, int aLevel) throws Exception {
    // The node's closing tag is written before the SOAP closing tags so the elements stay properly
    // nested.
    makeObjectEnd(aObjectName, aLevel);

    if(aLevel == C_iLevel_Root)
    {
      makeRootEnd();
    }
  }

  private void makeObjectEnd(String aDefineName, int aLevel) throws Exception
  {

    // The closing tag uses the same level-based indent as makeObjectStart, so start and end tags
    // line up.
    writerString(XMLMakerUtils.getXMLNodeEndLn(aDefineName, getSpaceCount(aLevel)));
  }


  public void addLevel() throws Exception
  {
    // The array writers here raise this around their items and lower it again with decLevel
    // afterwards.
    currentLevel++;
  }

  public void decLevel() throws Exception
  {
    currentLevel--;
  }

  public int getLevel() throws Exception
  {
    return currentLevel;
  }
}
