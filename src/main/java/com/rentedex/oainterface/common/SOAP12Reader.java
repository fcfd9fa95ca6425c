/*
 * Reads a SOAP 1.2 XML document with SAX and fills a caller-supplied PropertyList tree from the
 * object element inside soap12:Envelope and soap12:Body. The public entry points build a SAX
 * parser with external entities and external DTD loading turned off, and pass every parse event to
 * one inner content handler. That handler keeps a stack of readSaxInfo frames, one per object
 * being filled. Each frame holds the object, a parse state, the declared value count and buffers
 * for the property currently open. startElement picks a state from the top frame, validates the
 * node and opens a property, array, file or child object; characters fills the text buffer;
 * endElement uses getEndNodeState to decide what closed and stores the result into its parent. A
 * new handler is created for each parse, so frames and skip flags never carry over between
 * documents.
 */
package com.rentedex.oainterface.common;

import com.rentedex.oainterface.util.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Holds only constants, and each parse builds its own parser and handler, so one instance can read
 * several documents in turn.
 */
public class SOAP12Reader
{ 
  /**
   * Compared with equalsIgnoreCase, so TRUE and True also mark a null value; any other value, or
   * no isnull attribute, means not null.
   */
  private static final String C_sXMLAttribValue_True = "true";
  
  /**
   * Attribute names are looked up with Attributes.getValue(String), which matches the qualified
   * name, so they must appear exactly like this and without a prefix.
   */
  private static final String C_sXMLAttrib_isNull = "isnull";
  private static final String C_sXMLAttrib_objectName = "objectname";
  private static final String C_sXMLAttrib_dataType = "datatype";
  private static final String C_sXMLAttrib_count = "count";
  private static final String C_sXMLAttrib_version = "version";
  private static final String C_sXMLAttrib_valueCount = "valuecount";
  
  /**
   * Element name for each object item inside an Array property; getEndNodeState also accepts it
   * when it equals the current property name.
   */
  private static final String C_sXMLNodeName_ArrayItem = "ArrayItem";
  private static final String C_sXMLNodeName_StringArrayItem = "StringArrayItem";
  private static final String C_sXMLNodeName_intArrayItem = "intArrayItem";
  private static final String C_sXMLNodeName_LongArrayItem = "LongArrayItem";
  private static final String C_sXMLNodeName_DoubleArrayItem = "DoubleArrayItem";

  /**
   * The two child elements of a File property. endDataValueNode moves the frame back to property
   * reading only after both have been read, in either order.
   */
  private static final String C_sXMLNodeName_fileShowName = "FileShowName";
  private static final String C_sXMLNodeName_fileID = "FileID";
  
  /**
   * Matched with equalsIgnoreCase but with this exact prefix, so an envelope written with another
   * namespace prefix fails checkNodeAndAtt.
   */
  private static final String C_sSoap12_EnvelopeNodeName = "soap12:Envelope";
  private static final String C_sSoap12_BodyNodeName = "soap12:Body";
  
  /**
   * Used by inArrayItem: when text is closed by a tag other than the current property, one of
   * these names marks the text as a single array item.
   */
  private static final String[] arrayItemNameList=new String[]{C_sXMLNodeName_ArrayItem,C_sXMLNodeName_intArrayItem,
    C_sXMLNodeName_LongArrayItem,C_sXMLNodeName_StringArrayItem,C_sXMLNodeName_DoubleArrayItem};
  
  public SOAP12Reader()
  {

  }

  /**
   * 加载指定的xml节点数据到root对象中
   * @param root
   * @param aInput　输入流
   * @throws java.io.IOException
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   */
  public final void loadFromXMLByConvert(PropertyList root,InputStream aInput,IConvertTypeName aConvert)  throws java.io.IOException,javax.xml.parsers.ParserConfigurationException,org.xml.sax.SAXException
  {
    // No end-of-object event is given, so doEvent returns false and every child object and array
    // item is kept.
    paseFromXMLByConvert(root,aInput,null,aConvert);
  }
  
  /**
   * 加载指定的xml节点数据到root对象中
   * @param root
   * @param aInput　输入流
   * @throws java.io.IOException
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   */
  public final void loadFromXML(PropertyList root,InputStream aInput,IConvertTypeName aConvert)  throws java.io.IOException,javax.xml.parsers.ParserConfigurationException,org.xml.sax.SAXException
  {
    paseFromXMLByConvert(root,aInput,null,null);
  }
  

  /**
   * 解析xml文档
   * @param root
   * @param aInput
   * @param aEvent
   * @throws java.io.IOException
   * @throws javax.xml.parsers.ParserConfigurationException
   * @throws org.xml.sax.SAXException
   */
  public final void paseFromXMLByConvert(PropertyList root,InputStream aInput,PropertyList.XMLPaseEvent aEvent,
                                         IConvertTypeName aConvert)  
    throws java.io.IOException,javax.xml.parsers.ParserConfigurationException,org.xml.sax.SAXException
  {
    XMLReader xmlReader;
    // create parser 
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // 禁止解析外部实体
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // This parser-specific feature stops an external DTD from being fetched; if the platform
    // parser does not recognise it, setFeature throws SAXNotRecognizedException.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    // Namespace awareness keeps the factory default of off, so the handler gets names such as
    // soap12:Body as qName, and all of its name comparisons use qName.
    xmlReader = factory.newSAXParser().getXMLReader();
    // A new handler per call holds all of the parse state. root is filled in place, not returned.
    xmlReader.setContentHandler(new PrvSampleXMLContentHandler(root,aEvent,aConvert));
    // Exceptions thrown by the handler, including the RuntimeExceptions for structural mismatches,
    // end the parse.
    xmlReader.parse(new InputSource(aInput));      
  }

  /**
   * 以SAX方式读取soap12的xml内容
   */
  private class PrvSampleXMLContentHandler implements ContentHandler
  {
    /**
     * Parse states. ReadErr is what getCurrentState reports for an empty stack. The other five are
     * stored in the top frame, or in inSkipState before the root frame is pushed, and they drive
     * both startElement and getEndNodeState.
     */
    private static final int C_iState_ReadErr=-1;
    //读取Soap12:Envelope节点
    private static final int C_iState_ReadSoap12_Envelope=0;
    //读取soap12:Body节点
    private static final int C_iState_ReadSoap12_Body=1;
    //读取<POJO名称 属性1="值1" 属性2="值2" >节点
    private static final int C_iState_ReadPojoNode=2;
    //读取属性节点
    private static final int C_iState_ReadPropertyNode=3;
    //读取属性值
    private static final int C_iState_ReadValueNode=4;
    //读取字符
    private static final int C_iState_ReadCharacters=5;

    /**
     * Frame stack with the root object at the bottom; the top frame is the object whose children
     * are being read. The initial capacity of 30 only sizes the list and does not limit nesting.
     */
    private List<readSaxInfo> currentPropertyList=new ArrayList<readSaxInfo>(30);
    
    /**
     * Optional callback that is asked, as each array item or child object closes, whether to drop
     * it.
     */
    private PropertyList.XMLPaseEvent fEvent;
    private IConvertTypeName convert;
    
    /**
     * True until soap12:Body has been opened. While it is true and the stack is empty,
     * startElement steps through Envelope and then Body using inSkipState.
     */
    private boolean inSkip;
    /**
     * Set when a child-object property carries isnull=true, so that setEndPojo skips storing it
     * and clears the flag. It is one flag for the handler, not one per frame.
     */
    private boolean PojoIsNull=false;
    /**
     * Next expected prelude state: ReadErr before any element, Body after the Envelope, and
     * PojoNode after the Body.
     */
    private int inSkipState;
    private PropertyList root;
    
    /**
     * Name of the first object element, which getEndNodeState uses to recognise the root's closing
     * tag.
     */
    private String rootNodeName;//记录根节点的名称

    public PrvSampleXMLContentHandler(PropertyList aRoot,PropertyList.XMLPaseEvent aEvent,IConvertTypeName aConvert)
    {
      fEvent=aEvent;
      convert=aConvert;
      root=aRoot;
      inSkip=true;
      inSkipState=C_iState_ReadErr;
      rootNodeName=null;
    }

    /**
     * 压入属性数据到列表
     * @param aPropertyList
     * @param aState
     * @param aPropertyCount
     */
    private void pushSaxInfo(PropertyList aPropertyList,int aState,int aPropertyCount)
    {
      // The new frame has no property name or type; readPropertyNode fills them in when the first
      // property of the object opens.
      currentPropertyList.add(new readSaxInfo(aPropertyList,aState,aPropertyCount));
    }

    /**
     * 弹出属性数据
     * @return
     */
    private readSaxInfo popSaxInfo()
    {
      // Removes the top frame; on an empty stack, remove(-1) throws IndexOutOfBoundsException.
      return currentPropertyList.remove(currentPropertyList.size()-1);
    }
    
    /**
     * 列表是否空
     * @return　true 空
     */
    private boolean isRoot()
    {
      // True both before the root object is pushed and after it has been popped.
      return (currentPropertyList.size()==0);
    }
    
    /**
     * 获取当前的状态
     * @return
     */
    public int getCurrentState()
    {
      // ReadErr for an empty stack, so the error messages built in checkNodeAndAtt show -1 during
      // the prelude.
      int result=C_iState_ReadErr;
      if (currentPropertyList.size()>0)
      {
        result=currentPropertyList.get(currentPropertyList.size()-1).currentState;
      }
      return result;
    }
    
    /**
     * 设置状态
     * @param aState
     */
    private void setState(int aState)
    {
      // Does nothing on an empty stack.
      if (currentPropertyList.size()>0)
      {
        currentPropertyList.get(currentPropertyList.size()-1).currentState=aState;
      }
    }
    
    /**
     * Returns the top frame's object. With allowNull false, an empty stack or a null object (the
     * frame pushed for an isnull child) is a parse error.
     */
    private PropertyList getCurrent(boolean allowNull)
    {
      PropertyList result=null;
      if (currentPropertyList.size()>0)
      {
        result=currentPropertyList.get(currentPropertyList.size()-1).currentProperty;
      }
      if ((result==null) && (!allowNull))
      {
        throw new RuntimeException("解析错误,没有找到当前的PropertyList对象!");
      }
      return result;
    }
    
    /**
     * Unlike getCurrent, this never accepts an empty stack.
     */
    private readSaxInfo getCurrentSaxInfo()
    {
      if (currentPropertyList.size()>0)
      {
        return currentPropertyList.get(currentPropertyList.size()-1);
      } else
      {
        throw new RuntimeException("解析错误,没有找到当前的readSaxInfo对象!");
      }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    //ContentHandler implementation
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public void setDocumentLocator(org.xml.sax.Locator locator)
    {}

    @Override
    public void startDocument() throws org.xml.sax.SAXException
    {
    }

    @Override
    public void endDocument() throws org.xml.sax.SAXException
    {
      println("endDocument");
    }

    @Override
    public void startPrefixMapping(String prefix, String uri)throws org.xml.sax.SAXException
    {
      println("startPrefixMapping prefix=" + prefix, " url=" + uri);
    }

    @Override
    public void endPrefixMapping(String prefix)throws org.xml.sax.SAXException
    {
      println("endPrefixMapping prefix=" + prefix);
    }
    
    /**
     * Exact, case-sensitive match against the five array item element names; null gives false.
     */
    private boolean inArrayItem(String aQName)
    {
      boolean result=false;
      if (aQName!=null)
      {
        for(int i=0;i<arrayItemNameList.length;i++)
        {
          if (arrayItemNameList[i].equals(aQName))
          {
            return true;
          }
        }
      }
      return result;
    }

      /**
       * Chooses a state for the element, validates it with checkNodeAndAtt, then acts on it.
       * Example: <soap12:Envelope> with an empty stack and inSkipState ReadErr gives Envelope,
       * which sets inSkipState to Body. <soap12:Body> then gives Body and clears inSkip, and the
       * next element is read as the root object.
       */
      @Override
      public void startElement(String uri, String localName, String qName,Attributes atts) throws org.xml.sax.SAXException
      {
        boolean doSubPojo=false;
        println("startElement uri=" + uri + " localName=" + localName, " qName=" + qName);
        println("   Attributes ----------------- length=" + atts.getLength());
        for (int i=0;i<atts.getLength();i++)
        {
          println("   att", " localname=" + atts.getLocalName(i), " qname=" + atts.getQName(i),
              " value=" + atts.getValue(i));
        }
        println("   Attributes --------------------- end\r\n");
        int fCurrentState;
        // With an empty stack, the element is either part of the Envelope/Body prelude or the root
        // object.
        if (isRoot())
        {
          if (inSkip)
          {
            if (inSkipState==C_iState_ReadErr)
            {              
              fCurrentState = C_iState_ReadSoap12_Envelope;
            } else
            {
              fCurrentState = inSkipState;
            }
          } else
          {//根对象
            fCurrentState = C_iState_ReadPojoNode;
          }
        } else
        {
        	// Inside an object, the top frame's state decides how this child element is read.
        	fCurrentState = this.getCurrentState();
        	
        	// A property whose datatype is the object type is read as a nested object. doSubPojo
        	// makes the parent frame record it as its current property before the child frame is
        	// pushed.
        	if (fCurrentState==C_iState_ReadPropertyNode)
            {
              // Optional lookup. A missing datatype here is only reported later, by the required
              // lookup in the property or object branch.
              String ftypeName=getAttValue(C_sXMLAttrib_dataType,atts);
              int ftype=PropertyList.getIntValueType(ftypeName);
              if (ftype==PropertyList.I_Property.C_I_PropertyType_PropertyList)
              {//属性是对象类型,按Pojo节点读取
                fCurrentState = C_iState_ReadPojoNode;
                doSubPojo=true;
              }
            }
        }

        // Validation runs before any state change, so a mismatched node throws without touching
        // the stack.
        checkNodeAndAtt(qName, fCurrentState,atts);
        switch (fCurrentState)
        {
          case C_iState_ReadSoap12_Envelope:
            inSkipState = C_iState_ReadSoap12_Body;
            break;
          case C_iState_ReadSoap12_Body:
            inSkipState = C_iState_ReadPojoNode;
            this.inSkip = false;
            break;
          case C_iState_ReadPojoNode:
            {
              // Only the first object element, the root, is remembered.
              if (rootNodeName==null)
              {
                rootNodeName=qName;
              }

               String fPojoType = null;
               int fPojoVersion = -1;
               int fPojoValueCount = 0;
               // The datatype is required here; a missing attribute throws.
               int fValuetype = PropertyList.getIntValueType(getAttValue_Check(C_sXMLAttrib_dataType,qName,atts));
               
               // Registers the nested object as the parent's current property. For isnull, this
               // also stores null in the parent and sets PojoIsNull.
               if (doSubPojo)
               {
                 readPropertyNode(qName,fValuetype,atts);
               }
               
               if (!checkValueIsNull(qName,atts))
               {

                 // Objects carry objectname, version and valuecount. The only other type allowed
                 // here, Array, carries only count. All numbers go through Integer.parseInt, so
                 // non-numeric text throws NumberFormatException.
                 if (fValuetype == PropertyList.I_Property.C_I_PropertyType_PropertyList)
                 { //对象类型
                  // The declared object name is mapped through convertTypeName with the caller's
                  // converter, which is null when loadFromXML or paseFromXMLByConvert is called
                  // without one.
                  fPojoType = PropertyList.convertTypeName(getAttValue_Check(C_sXMLAttrib_objectName,qName,atts),convert);
                  fPojoVersion = Integer.parseInt(getAttValue_Check(C_sXMLAttrib_version,qName,atts));
                  fPojoValueCount = Integer.parseInt(getAttValue_Check(C_sXMLAttrib_valueCount,qName,atts));
                 } else
                 {
                   fPojoValueCount = Integer.parseInt(getAttValue_Check(C_sXMLAttrib_count,qName,atts));
                 }
                 //压入该对象结构,并创建PropertyList对象
                 
                 if (isRoot())
                 {
                   // The root frame wraps the caller's own object and starts in PojoNode. Its
                   // children are read as properties only after the count check below switches it
                   // to PropertyNode.
                   pushSaxInfo(root,C_iState_ReadPojoNode,fPojoValueCount);
                 } else
                 {
                   // A nested object gets a new, empty PropertyList. It reaches the parent only
                   // when its end tag is handled by endPojoNode.
                   pushSaxInfo(new PropertyList("",0),C_iState_ReadPropertyNode,fPojoValueCount);
                 }
                 //读取POJO属性
                 readPojoNode(fPojoType,fPojoVersion,fPojoValueCount);
                 // With a count of 0, the frame keeps its pushed state and has no property name,
                 // so the next end tag closes the object. With valuecount="3", the frame switches
                 // to PropertyNode, and endPropertyNode returns it to PojoNode once the object
                 // holds 3 values.
                 if (fPojoValueCount>0)
                 {
                   setState(C_iState_ReadPropertyNode);                 
                 }
               }
               else
               {
                 // A null object still gets a frame, with no PropertyList, so its end tag pops
                 // exactly one frame. propertyName stays null, which getEndNodeState maps to an
                 // object end.
                 pushSaxInfo(null,C_iState_ReadPojoNode,1);
               }
             }
            break;
          case C_iState_ReadPropertyNode:
            //读取属性节点
            {
              // The element name itself is the property name.
              String fPropertyName=qName;
              int fValuetype = PropertyList.getIntValueType(getAttValue_Check(C_sXMLAttrib_dataType,qName,atts));
              readPropertyNode(fPropertyName,fValuetype,atts);
            }
            break;
          case C_iState_ReadValueNode:
            // A child element of the open property: an array item, FileID or FileShowName.
            readDataValueNode(qName,atts);
            break;
          case C_iState_ReadCharacters:
            //忽略
            break;
          default:
            break;
        }
      }

    /**
     * Required attribute lookup. A missing attribute throws a RuntimeException naming the node and
     * the attribute; an empty value is returned as it is.
     */
    private String getAttValue_Check(String aValueName,String aNodeName,Attributes atts)
    {
      String result=atts.getValue(aValueName);
      if (result==null)
      {
        throw new RuntimeException(aNodeName+"节点的"+aValueName+"属性没有找到!");
      }
      return result;
      
    }
    
    /**
     * 获取属性值
     * @param aValueName
     * @param atts
     * @return
     */
    private String getAttValue(String aValueName,Attributes atts)
    {
      // Returns null for a missing attribute.
      return atts.getValue(aValueName);
    }
      
    /**
     * 读取Pojo对象的属性信息
     * @param aType
     * @param aVersion
     * @param valuecount
     */
    private void readPojoNode(String aType,int aVersion,int valuecount)
    {
      // Works on the top frame, so it must follow the push. For the root, it changes the caller's
      // own object.
      PropertyList fnow=this.getCurrent(false);
      fnow.setTypeName(aType);
      fnow.setVersion(aVersion);
      fnow.clearValueMap();
    }
    
    /**
     * 是否是空值
     * @param aNodeName　节点名称
     * @param atts 属性集合
     * @return　true 是空值
     */
    private boolean checkValueIsNull(String aNodeName,Attributes atts)
    {
      String ftemp;
      boolean result ;
      
      // Only the word true, in any letter case, counts; a missing or different value means not
      // null.
      ftemp=getAttValue(C_sXMLAttrib_isNull,atts);
      result=false;
      if (ftemp!=null)
      {
        result =(ftemp.equalsIgnoreCase(C_sXMLAttribValue_True));
      }
      return result;
    }
    
    private int getArrayLength(String aNodeName,Attributes atts)
    {
      String ftemp;
      // count is required for every array property; a missing attribute or non-numeric text
      // throws.
      ftemp=getAttValue_Check(C_sXMLAttrib_count,aNodeName,atts);
      return Integer.parseInt(ftemp);
    }
    
    /**
     * Records the name and type of the property on the top frame and prepares its buffers. Scalars
     * and byte arrays switch to ReadCharacters with a new buffer. Files and non-empty value arrays
     * switch to ReadValueNode, and object arrays switch to PojoNode, so their child elements are
     * read as items. isnull values and empty arrays are stored at once, and the frame stays in
     * PropertyNode until the end tag.
     */
    private void readPropertyNode(String aPropertyName,int aValueType,Attributes atts)
    { 
      readSaxInfo finfo=getCurrentSaxInfo();
      finfo.setPropertyInfo(aPropertyName,aValueType);
      PropertyList fnow=finfo.currentProperty;
      switch (aValueType)
      {
          case PropertyList.I_Property.C_I_PropertyType_Double:
          case PropertyList.I_Property.C_I_PropertyType_Long:
          case PropertyList.I_Property.C_I_PropertyType_Integer:
            {
              // Numbers have no isnull check: they always expect text, which endPropertyNode
              // parses.
              setState(C_iState_ReadCharacters);
              //发现了一个数字节点
              finfo.newCharacters();             
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_String:
            {
              if (checkValueIsNull(aPropertyName,atts))
              {
                // Stored at once, and the frame stays in PropertyNode, so the property's closing
                // tag goes to endPropertyNode.
                fnow.setString(aPropertyName,null);
              } else
              {
                setState(C_iState_ReadCharacters);
                //发现了一个字符串节点
                finfo.newCharacters();
              }
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_ByteArray:
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setByteArray(aPropertyName,null);
            } else
            {
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            }
            break;
          // A file has no isnull handling; its FileID and FileShowName children are read as value
          // nodes.
          case PropertyList.I_Property.C_I_PropertyType_File:
            //文件节点
            setState(C_iState_ReadValueNode);
            break;
          case PropertyList.I_Property.C_I_PropertyType_IntArray:
            {
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setIntArray(aPropertyName,null);
            } else
            {
              // Example: count="3" leaves a zero-length buffer, arrayLength 3 and position 0. The
              // buffer then grows item by item in endDataValueNode.
              int len=getArrayLength(aPropertyName,atts);
              // A count of 0 or below stores an empty array straight away. The state stays
              // PropertyNode, so the property's own end tag stores the empty buffer again through
              // endPropertyNode.
              if (len<=0)
              {
                fnow.setIntArray(aPropertyName,new int[]{});
                finfo.intArray = new int[0];
              } else
              {
                finfo.intArray = new int[0];
                finfo.arrayLength=len;
                finfo.currentPos=0;
                setState(C_iState_ReadValueNode);
              }
            }
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_StringArray:
          {
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setStringArray(aPropertyName,null);
            } else
            {
              int len=getArrayLength(aPropertyName,atts);
              if (len<=0)
              {
                fnow.setStringArray(aPropertyName,new String[]{});
                finfo.stringArray = new String[0];
              } else{
                finfo.stringArray = new String[0];
                finfo.arrayLength=len;
                finfo.currentPos=0;
                setState(C_iState_ReadValueNode);
              }
            }
          }
          break;
          case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
            {
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setDoubleArray(aPropertyName,null);
            } else
            {
              int len=getArrayLength(aPropertyName,atts);
              if (len<=0)
              {
                fnow.setDoubleArray(aPropertyName,new double[]{});
                finfo.doubleArray=new double[0];
              } else
              {
                finfo.doubleArray=new double[0];
                finfo.arrayLength=len;
                finfo.currentPos=0;
                setState(C_iState_ReadValueNode);
              }
            }
          }
          break;
          case PropertyList.I_Property.C_I_PropertyType_LongArray:
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setLongArray(aPropertyName,null);
            } else
            {
              int len=getArrayLength(aPropertyName,atts);
              if (len<=0)
              {
                fnow.setLongArray(aPropertyName,new long[]{});
                finfo.longArray=new long[0];
              } else
              {

                finfo.longArray=new long[0];
                finfo.arrayLength=len;
                finfo.currentPos=0;
                setState(C_iState_ReadValueNode);
              }
            }
            break;
        case PropertyList.I_Property.C_I_PropertyType_Array:
            if (checkValueIsNull(aPropertyName,atts))
            {
              fnow.setArray(aPropertyName,null);
            } else
            {
              int len=getArrayLength(aPropertyName,atts);
              if (len<=0)
              {
                fnow.setArray(aPropertyName,new PropertyList[]{});
                finfo.array = new PropertyList[0];
              } else
              {
                finfo.array = new PropertyList[0];
                finfo.arrayLength=len;
                finfo.currentPos=0;
                // Object arrays put this frame back in PojoNode, so each item element is pushed as
                // its own object frame, and endPojoNode stores it in this frame's array.
                setState(C_iState_ReadPojoNode);
              }
            }
            break;
        // Child object property. A null one is stored now and flagged through PojoIsNull.
        // Otherwise propertyObject gets a placeholder, which endPojoNode replaces with the real
        // child.
        case PropertyList.I_Property.C_I_PropertyType_PropertyList: //发现了级联节点
            {
              if (checkValueIsNull(aPropertyName,atts))
              {
                fnow.setObject(aPropertyName,null);
                PojoIsNull=true;
              } else
              {
                finfo.propertyObject=new PropertyList("",0);
              }
          }
            break;
          default:
            break;
      }

    }
    
    
    /**
     * Handles the start of an item or file child, using the property type recorded on the top
     * frame. Text-carrying items switch to ReadCharacters with a new buffer; once the declared
     * count has been reached, the frame goes back to PropertyNode instead.
     */
    private void readDataValueNode(String qName,Attributes atts)
    {
      readSaxInfo finfo=getCurrentSaxInfo();
      switch (finfo.propertyType)
      {
          case PropertyList.I_Property.C_I_PropertyType_File:
            // Either file child opens a text buffer. Any other name was already rejected by
            // checkNodeAndAtt.
            if (qName.equals(C_sXMLNodeName_fileID))
            {
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            } else
            {
              if (qName.equals(C_sXMLNodeName_fileShowName))
              {
                setState(C_iState_ReadCharacters);
                finfo.newCharacters();
              }
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_IntArray:
            if ( finfo.currentPos >= finfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode );
            } else
            {
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_StringArray:
            // A null string item is written at the current position without advancing it. Its end
            // tag then reaches endDataValueNode, which writes that position again and advances.
            if (checkValueIsNull(qName,atts))
            {
              finfo.ensureStringCapacity();
              finfo.stringArray[finfo.currentPos]=null;
              if ( finfo.currentPos >= finfo.arrayLength)
              {
                setState(C_iState_ReadPropertyNode );
              } else
              {
                setState(C_iState_ReadValueNode);
              }
            } else
            { 
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
            if ( finfo.currentPos >= finfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode );
            } else
            {
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            }
            break;
        case PropertyList.I_Property.C_I_PropertyType_LongArray:
            if ( finfo.currentPos >= finfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode );
            } else
            {
              setState(C_iState_ReadCharacters);
              finfo.newCharacters();
            }
            break;
          default:
            break;

      }
    }
    
    //检测XML结构是否正确
    private void checkNodeAndAtt(String qName,int aState,Attributes atts)
    {
      // Throws a RuntimeException when the element does not fit the chosen state. Prelude elements
      // must be the SOAP 1.2 envelope and body, object elements must declare an object or array
      // datatype, and value elements must use the item name that matches the property type. The
      // property and text states accept any element.
      switch (aState)
      {
        case C_iState_ReadSoap12_Envelope:
          {
            if ((qName!=null) && (!qName.equalsIgnoreCase(C_sSoap12_EnvelopeNodeName)))
            {
              throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
            }
          }
          break;
        case C_iState_ReadSoap12_Body:
          {
            if ((qName!=null) && (!qName.equalsIgnoreCase(C_sSoap12_BodyNodeName)))
            {
              throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
            }
          }
          break;
        case C_iState_ReadPojoNode:
          if (qName!=null)
          {
            // For nested objects, this is the first required lookup of datatype, so a missing
            // attribute throws here.
            String fdataType = getAttValue_Check(C_sXMLAttrib_dataType,qName,atts);
            int ftype=PropertyList.getIntValueType(fdataType);
            if ((ftype != PropertyList.I_Property.C_I_PropertyType_PropertyList)
                 && (ftype != PropertyList.I_Property.C_I_PropertyType_Array))
            {
              throw new RuntimeException("解析状态与节点的类型不匹配,状态="+getCurrentState()+" 节点="+qName+" datatype="+fdataType);
            }
          }
          break;
        case C_iState_ReadPropertyNode:
        case C_iState_ReadCharacters:

          break;
        case C_iState_ReadValueNode:
          {
            // Object arrays read their items in PojoNode, so only files and value arrays are
            // expected here; any other type reaches the default and throws.
            if (qName!=null)
            {
              readSaxInfo finfo=getCurrentSaxInfo();
              switch (finfo.propertyType)
              {
                  case PropertyList.I_Property.C_I_PropertyType_File:
                    if ((!qName.equals(C_sXMLNodeName_fileShowName)) &&
                        (!qName.equals(C_sXMLNodeName_fileID)))
                    {
                      throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
                    }
                    break;
                  case PropertyList.I_Property.C_I_PropertyType_IntArray:
                    if (!(qName.equals(C_sXMLNodeName_intArrayItem)))
                    {
                      throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
                    }
                    break;
                  case PropertyList.I_Property.C_I_PropertyType_StringArray:
                    if (!(qName.equals(C_sXMLNodeName_StringArrayItem)))
                    {
                      throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
                    }
                    break;
                  case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
                    if (!(qName.equals(C_sXMLNodeName_DoubleArrayItem)))
                    {
                      throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
                    }
                    break;
                  case PropertyList.I_Property.C_I_PropertyType_LongArray:
                    if (!(qName.equals(C_sXMLNodeName_LongArrayItem)))
                    {
                      throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);
                    }
                    break;
                  default:
                    throw new RuntimeException("解析状态与节点不匹配,状态="+getCurrentState()+" 节点="+qName);

              }
            }
            
          }
          break;
        default:
          // Reached for ReadErr or any other unexpected state value.
          throw new RuntimeException("未知的解析状态 ,解析状态="+getCurrentState());
      }
    }
    
    /**
     * Maps a closing tag to the action endElement takes. PojoNode pops an object frame,
     * PropertyNode stores a finished property, and ValueNode stores one item or file part. The
     * Envelope and Body states are returned for prelude tags and for the root-name case, and
     * endElement ignores them. The choice depends on the top frame's state and its current
     * property name.
     */
    private int getEndNodeState(String aNodeName)
    {
      int result=this.C_iState_ReadPropertyNode;
      // Envelope and Body closing tags change nothing.
      if (aNodeName.equalsIgnoreCase(C_sSoap12_EnvelopeNodeName))
      {
        result=this.C_iState_ReadSoap12_Envelope;
      } else
      {
        if (aNodeName.equalsIgnoreCase(C_sSoap12_BodyNodeName))
        {
          result=this.C_iState_ReadSoap12_Envelope;
        } else
        {
          int fcurrentState = getCurrentState();
          // Text closed by the property's own tag means a scalar or byte-array value is complete.
          if ((fcurrentState==this.C_iState_ReadCharacters) &&
             (aNodeName.equals(getCurrentSaxInfo().propertyName)))
          {
            result=this.C_iState_ReadPropertyNode;
          } else
            if (fcurrentState==this.C_iState_ReadPojoNode) 
          {
            // No property has been opened in this frame yet (empty object, null object), so the
            // tag closes the object.
            if (getCurrentSaxInfo().propertyName==null)
            {
              result=this.C_iState_ReadPojoNode;
            } else
            if (aNodeName.equals(getCurrentSaxInfo().propertyName))
            {
              // The tag matches the last property's name while the frame is in PojoNode. This is
              // accepted only in the listed cases; the root's own tag maps to Body, so the root
              // frame is not popped. Anything else throws.
              if ((getCurrent(true)==null) && (getCurrentSaxInfo().propertyType==PropertyList.I_Property.C_I_PropertyType_File))
              {
                result=this.C_iState_ReadPojoNode;
              } else
              if (aNodeName.equals(C_sXMLNodeName_ArrayItem))
              {
                result = this.C_iState_ReadPojoNode;
                
              } else
              if ((currentPropertyList.size()==1) && (rootNodeName.equals(aNodeName)))
              {
                result=this.C_iState_ReadSoap12_Body;
              } else
              {
                throw new RuntimeException("未知的解析状态 ,解析状态="+getCurrentState()+" qName="+aNodeName);
              }
            } else
            {
              // A different name closes the object whose properties have all been read; for
              // example, after its last property P, the object's own tag arrives and its frame is
              // popped.
              result=this.C_iState_ReadPojoNode;
            }
          } else
          if (fcurrentState==this.C_iState_ReadPropertyNode)
          {
            // In PropertyNode, a tag equal to the current property closes that property (null
            // values, empty or completed arrays, finished files); any other tag closes the object.
            if (getCurrentSaxInfo().propertyName==null)
            {
              result=this.C_iState_ReadPojoNode;
            } else
            if (aNodeName.equals(getCurrentSaxInfo().propertyName))
            {
              result=this.C_iState_ReadPropertyNode;
            } else
            {
              result=this.C_iState_ReadPojoNode;
            }
          } else
          if (fcurrentState==this.C_iState_ReadCharacters)
          { //节点名与当前属性名不同,按数组项或文件值结束
            // Text closed by an item tag or a file child tag, rather than by the property's own
            // tag, is one value of an array or file.
            if (inArrayItem(aNodeName) || (getCurrentSaxInfo().propertyType==PropertyList.I_Property.C_I_PropertyType_File))
            {
              result=this.C_iState_ReadValueNode;
            } else
            {
              result=C_iState_ReadPropertyNode;
            }
          } else
          if (fcurrentState==this.C_iState_ReadValueNode)
          {
           // A null string item leaves the frame in ValueNode, so its end tag is still handled as
           // an item end.
           if (getCurrentSaxInfo().propertyType==PropertyList.I_Property.C_I_PropertyType_File)
           {
            result=this.C_iState_ReadValueNode;
           } else
           if (getCurrentSaxInfo().propertyType==PropertyList.I_Property.C_I_PropertyType_StringArray)
           {
             result=this.C_iState_ReadValueNode;
           } else
           {
            throw new RuntimeException("未知的解析状态 ,解析状态="+getCurrentState()+" qName="+aNodeName);
           }
          } else
          {
            throw new RuntimeException("未知的解析状态 ,解析状态="+getCurrentState()+" qName="+aNodeName);
          }
        }
      }
      return result;
    }
    
      /**
       * Acts on the state chosen by getEndNodeState; the prelude states reach the default and are
       * ignored.
       */
      @Override
      public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException
      {
          println("endElement uri=" + uri," localName=" + localName," qName="+qName);
          int fCurrentState;
          fCurrentState=getEndNodeState(qName);
          switch (fCurrentState)
          {
            case C_iState_ReadPojoNode:
              endPojoNode();
              break;
            case C_iState_ReadPropertyNode:
              endPropertyNode();
              break;
            case C_iState_ReadValueNode:
              endDataValueNode(qName);
              break;
            default:
              break;
          }
      }
    
    /**
     * Stores a finished child object into the parent, which is the top frame after the pop. A
     * child flagged by PojoIsNull was already stored as null, so only the flag is cleared.
     */
    private void setEndPojo()
    {
      readSaxInfo nowInfo=getCurrentSaxInfo();
      PropertyList fcurrent;
      if (nowInfo.propertyType==PropertyList.I_Property.C_I_PropertyType_Array)
      {
        fcurrent=getCurrent(true);
      } else 
      {
        fcurrent=getCurrent(false);        
      }
      switch (nowInfo.propertyType)
      {

          case PropertyList.I_Property.C_I_PropertyType_Array:
            { //存储Array
              fcurrent.setArray(nowInfo.propertyName,nowInfo.array);
              nowInfo.array=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_PropertyList: { //存储obj对象

          if (this.PojoIsNull)
          {
            this.PojoIsNull=false;
          } else
          {
            fcurrent.setObject(nowInfo.propertyName,nowInfo.propertyObject);
          }

        }

          break;
          default:
            break;
      }
    }

    /**
     * Stores the finished property into the top frame's object and clears its buffers. It then
     * compares the declared count with the object's value count: while fewer values are stored,
     * the frame keeps reading properties; otherwise it waits for the object's end tag.
     */
    private void endPropertyNode()
    {
      readSaxInfo nowInfo=getCurrentSaxInfo();
      PropertyList fcurrent;
      if (nowInfo.propertyType==PropertyList.I_Property.C_I_PropertyType_Array)
      {
        fcurrent=getCurrent(true);
      } else
      {
        fcurrent=getCurrent(false);
      }
      switch (nowInfo.propertyType)
      {
          case PropertyList.I_Property.C_I_PropertyType_Double:
            {
              // The text is parsed as-is; empty text throws NumberFormatException.
              fcurrent.setDouble(nowInfo.propertyName,Double.parseDouble(nowInfo.fb.toString()));
              nowInfo.fb=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_Long:
            {
              fcurrent.setLong(nowInfo.propertyName,Long.parseLong(nowInfo.fb.toString()));
              nowInfo.fb=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_ByteArray:
            {
              // A null buffer means isnull was seen and null was already stored. Empty text gives
              // an empty array without a decode call.
              if (nowInfo.fb != null)
              {
                if (nowInfo.fb.length() > 0)
                {
                  byte[] byteArray=Tools.getBase64ByteArray(nowInfo.fb.toString());
                  fcurrent.setByteArray(
                      nowInfo.propertyName,byteArray);
                }  else 
                {
                  fcurrent.setByteArray(nowInfo.propertyName,new byte[]{});
                }
              }
              nowInfo.fb=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_Integer:
            {
              fcurrent.setInt(nowInfo.propertyName,Integer.parseInt(nowInfo.fb.toString()));
              nowInfo.fb=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_String:
            {
              // A null buffer comes from isnull. An element with no text stores the empty string,
              // because newCharacters created an empty buffer.
              if (nowInfo.fb == null)
              {
                fcurrent.setString(nowInfo.propertyName,null);
              } else
              {
                fcurrent.setString(nowInfo.propertyName,nowInfo.fb.toString());
              }
              nowInfo.fb=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_File:
            { //存储附件
              // Stores the name and id collected from the FileShowName and FileID children.
              fcurrent.setFile(nowInfo.propertyName,nowInfo.fileName,
                            nowInfo.fileID);
              nowInfo.fileName=null;
              nowInfo.fileID=null;
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_IntArray:
            { //存储int array
              fcurrent.setIntArray(nowInfo.propertyName,nowInfo.intArray);
              nowInfo.intArray=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
        case PropertyList.I_Property.C_I_PropertyType_StringArray:
            { //存储String array
              fcurrent.setStringArray(nowInfo.propertyName,nowInfo.stringArray);
              nowInfo.stringArray=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
            { //存储double array
              fcurrent.setDoubleArray(nowInfo.propertyName,nowInfo.doubleArray);
              nowInfo.doubleArray=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_LongArray:
            { //存储Long array
              fcurrent.setLongArray(nowInfo.propertyName,nowInfo.longArray);
              nowInfo.longArray=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_Array:
            { //存储Array
              fcurrent.setArray(nowInfo.propertyName,nowInfo.array);
              nowInfo.array=null;
              nowInfo.currentPos=0; //重置数组的读取指针
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_PropertyList:
            { //存储obj对象

              if (this.PojoIsNull)
              {
                this.PojoIsNull=false;
              } else
              {
                  fcurrent.setObject(nowInfo.propertyName,nowInfo.propertyObject);
              }

            }
            break;
          default:
            break;
      }
      // The count is taken after the store, so it includes the property just added. With
      // propertyCount 2, the second stored value switches the frame to PojoNode.
      if (nowInfo.propertyCount>fcurrent.getValueCount())
      {//继续读取,数据没有读取完整
        setState(C_iState_ReadPropertyNode);
      } else
      {
        setState(C_iState_ReadPojoNode);
      }

    }
    
    /**
     * 触发用户自定义事件
     * @param aPropertyList
     * @return
     */
    private boolean doEvent(PropertyList aPropertyList)
    {
      // Called after the child frame is popped, so the path lists each remaining frame's current
      // property name from the root down. A true return makes the caller keep null instead of the
      // child.
      if (fEvent!=null)
      {
        String[] fName=new String[currentPropertyList.size()];
        for(int i=0;i<currentPropertyList.size();i++)
        {
          fName[i]=currentPropertyList.get(i).propertyName;
        }
        return fEvent.OnEndPropertyList(fName,aPropertyList);
      } else
      {
        return false;
      }
    }

    /**
     * Pops the finished object frame and hands its object to the parent frame, according to the
     * parent's current property type: an array item fills the next slot, and a child object goes
     * through setEndPojo. Popping the root leaves the stack empty and does nothing more, since the
     * root was filled in place.
     */
    private void endPojoNode()
    {
      readSaxInfo popInfo=popSaxInfo();
      if (!isRoot())
      {//跳过根
        readSaxInfo nowInfo=getCurrentSaxInfo();
        switch (nowInfo.propertyType)
        {
          case PropertyList.I_Property.C_I_PropertyType_Array:
              {
                // Grows the item buffer before writing at currentPos. Example: count=3 gives
                // capacities 1, 2, then 3 as items arrive.
                nowInfo.ensureArrayCapacity();
                if (this.doEvent(popInfo.currentProperty))
                {
                  // The event asked to drop the item. The slot is left null and the position still
                  // advances, so the array keeps the declared length.
                  nowInfo.array[nowInfo.currentPos]=null;
                } else
                {
                  nowInfo.array[nowInfo.currentPos]=popInfo.currentProperty;
                }
                nowInfo.currentPos++;
                // After the last declared item, the parent returns to PropertyNode, so the array
                // property's own end tag stores the array.
                if (nowInfo.currentPos<nowInfo.arrayLength)
                {
                  nowInfo.setState(C_iState_ReadPojoNode);
                } else
                {
                  nowInfo.setState(C_iState_ReadPropertyNode);
                }
              }
              break;
          case PropertyList.I_Property.C_I_PropertyType_PropertyList:
              if (this.doEvent(popInfo.currentProperty))
              {
                nowInfo.propertyObject=null;
              } else
              {
                 nowInfo.propertyObject=popInfo.currentProperty;
              }
            //读取属性
            setEndPojo();
            break;
          default:
            break;
        }
      }
      
    }
      
    /**
     * Stores the text of one closed item or file part and advances. When currentPos reaches the
     * declared length, the frame returns to PropertyNode, so the property's own end tag stores the
     * array.
     */
    private void endDataValueNode(String qName)
    {
      readSaxInfo nowInfo=getCurrentSaxInfo();
      switch (nowInfo.propertyType)
      {
          case PropertyList.I_Property.C_I_PropertyType_File:
            if (qName.equals(C_sXMLNodeName_fileID))
            {
              nowInfo.fileID=nowInfo.fb.toString();
              nowInfo.fb=null;

              // The file is complete only when both parts are set, in either order.
              if (nowInfo.fileName==null)
              {
                setState(C_iState_ReadValueNode);
              } else
              {
                setState(C_iState_ReadPropertyNode);
              }
            } else
            {
              if (qName.equals(C_sXMLNodeName_fileShowName))
              {
                nowInfo.fileName=nowInfo.fb.toString();
                nowInfo.fb=null;
                if (nowInfo.fileID==null)
                {
                  setState(C_iState_ReadValueNode);
                } else
                {
                  setState(C_iState_ReadPropertyNode);
                }
              }
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_IntArray:
              nowInfo.ensureIntCapacity();
              // Item text is parsed as-is; empty text throws NumberFormatException.
              nowInfo.intArray[nowInfo.currentPos]=Integer.parseInt(nowInfo.fb.toString());
              nowInfo.currentPos++;
            nowInfo.fb=null;
            if ( nowInfo.currentPos >= nowInfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode);
            } else
            {
              setState(C_iState_ReadValueNode);
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_StringArray:
            nowInfo.ensureStringCapacity();
            // A null buffer comes from an isnull item, whose start already wrote null here without
            // advancing.
            if (nowInfo.fb != null)
            {
              nowInfo.stringArray[nowInfo.currentPos]=nowInfo.fb.toString();
            } else
            {
              nowInfo.stringArray[nowInfo.currentPos]=null;
            }
            nowInfo.currentPos++;
            nowInfo.fb=null;
            if ( nowInfo.currentPos >= nowInfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode);
            } else
            {
              setState(C_iState_ReadValueNode);
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_DoubleArray:
              nowInfo.ensureDoubleCapacity();
              nowInfo.doubleArray[nowInfo.currentPos]=Double.parseDouble(nowInfo.fb.toString());
              nowInfo.currentPos++;
            nowInfo.fb=null;
            if ( nowInfo.currentPos >= nowInfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode);
            } else
            {
              setState(C_iState_ReadValueNode);
            }
            break;
          case PropertyList.I_Property.C_I_PropertyType_LongArray:
              nowInfo.ensureLongCapacity();
              nowInfo.longArray[nowInfo.currentPos]=Long.parseLong(nowInfo.fb.toString());
              nowInfo.currentPos++;
            nowInfo.fb=null;
            if ( nowInfo.currentPos >= nowInfo.arrayLength)
            {
              setState(C_iState_ReadPropertyNode);
            } else
            {
              setState(C_iState_ReadValueNode );
              //发现了一个节点
              nowInfo.newCharacters();
            }
            break;
          default:
            break;
      }
    }


    @Override
    public void characters(char ch[],int start,int length) throws org.xml.sax.SAXException
    {
      println("characters data=" + new String(ch, start,length));
      // Text is collected only while a value is expected, so whitespace between elements is
      // dropped. SAX may deliver one text node in several calls, so the pieces are appended.
      if (getCurrentState()==C_iState_ReadCharacters)
      {
        if (length>0)
        {
          // Every switch to ReadCharacters is paired with newCharacters, so fb is set here.
          getCurrentSaxInfo().fb.append(new String(ch,start,length));
        }
      }
    }

    @Override
    public void ignorableWhitespace(char ch[],int start,int length) throws org.xml.sax.SAXException
    {
      String fb = new String(ch,start,length);
      println("ignorableWhitespace data=" + fb);
    }

    @Override
    public void processingInstruction(String target, String data) throws org.xml.sax.SAXException
    {
        println("processingInstruction target=" + target, "data=" + data);
    }

    @Override
    public void skippedEntity(String name) throws org.xml.sax.SAXException
    {
      println("skippedEntity name=" + name);
    }

    //////////////////////////////////////////////////////////////////////////////
    //internal stuff
    //////////////////////////////////////////////////////////////////////////////

    private void println(String... aInfo)
    {
      if ((aInfo != null) && (aInfo.length > 0))
      {
        StringBuilder fb = new StringBuilder(300);
        for (int i = 0; i < aInfo.length; i++)
        {
          fb.append(aInfo[i]);
        }
      }
    }

    /**
     * One stack frame: the object being filled, the frame's state and declared value count, plus
     * the name, type and buffers of the single property open right now. Only one property is open
     * per frame at a time, so the buffers are reused and reset after each store.
     */
    private class readSaxInfo
    {
      private double[] doubleArray;
      private PropertyList[] array;
      private PropertyList propertyObject;
      /**
       * Text buffer for the open value; null when no text value is open or the value was isnull.
       */
      private StringBuilder fb;
      private String fileName;
      private String fileID;
      
      private long[] longArray;
      private int[] intArray;
      private String[] stringArray;
      private PropertyList currentProperty;
      private int currentState;
      /**
       * Declared valuecount, or the count attribute for an array root, and 1 for a null-object
       * frame; endPropertyNode compares it with the object's value count.
       */
      private int propertyCount;
      
      private int propertyType;//属性类型
      /**
       * Index of the next array item, which is also the number of items stored so far.
       */
      private int currentPos;
      /**
       * Declared item count from the count attribute; buffer growth never goes past it.
       */
      private int arrayLength;//数组声明的长度
      private String propertyName;//属性名称
      
      public readSaxInfo(PropertyList aPropertyList,int aState,int aPropertyCount)
      {
        currentProperty=aPropertyList;
        currentState=aState;
        propertyCount=aPropertyCount;
      }
      
      /**
       * Used by endPojoNode on the parent frame directly, since the handler's own setState always
       * targets the top frame.
       */
      public void setState(int aState)
      {
        currentState=aState;
      }
      
      /**
       * 设置属性名称与类型
       * @param aPropertyName
       * @param aPropertyType
       */
      public void setPropertyInfo(String aPropertyName,int aPropertyType)
      {
        // Overwrites the previous property's name and type, so each frame tracks only its latest
        // property.
        propertyName=aPropertyName;
        propertyType=aPropertyType;
      }
      
      /**
       * 创建字符串对象
       */
      public void newCharacters()
      {
       fb = new StringBuilder(300); 
      }

      /**
       * Doubles the buffer, but never beyond the declared length and always to at least one past
       * currentPos. Example: arrayLength 5 gives capacities 1, 2, 4, then 5.
       */
      private int nextCapacity(int aCurrent)
      {
        return Math.min(arrayLength, Math.max(currentPos + 1, aCurrent * 2));
      }

      private void ensureIntCapacity()
      {
        // Called only just before a write at currentPos; growth starts from the zero-length array
        // set in readPropertyNode.
        if (currentPos >= intArray.length)
        {
          intArray = Arrays.copyOf(intArray, nextCapacity(intArray.length));
        }
      }

      private void ensureStringCapacity()
      {
        if (currentPos >= stringArray.length)
        {
          stringArray = Arrays.copyOf(stringArray, nextCapacity(stringArray.length));
        }
      }

      private void ensureDoubleCapacity()
      {
        if (currentPos >= doubleArray.length)
        {
          doubleArray = Arrays.copyOf(doubleArray, nextCapacity(doubleArray.length));
        }
      }

      private void ensureLongCapacity()
      {
        if (currentPos >= longArray.length)
        {
          longArray = Arrays.copyOf(longArray, nextCapacity(longArray.length));
        }
      }

      private void ensureArrayCapacity()
      {
        if (currentPos >= array.length)
        {
          array = Arrays.copyOf(array, nextCapacity(array.length));
        }
      }
      
    }
  }


}
