/*
 * Base for data objects that convert to and from a PropertyList tagged with fTypeName and
 * fVersion. saveToPropertyList creates a list from those two fields and lets the subclass fill it
 * through saveToPropertyList_currentVersion. loadFromPropertyList ignores a null list and
 * otherwise delegates to loadFromPropertyList_currentVersion. checkType, checkVersion and
 * saveCheck are helpers a subclass may call; the base load and save paths call none of them. The
 * two fields start as null and 0 until a subclass assigns them.
 */
package com.rentedex.oainterface.common;

import java.io.PrintWriter;

/**
 * 均需要实现PropertyList的读取和装载装换，
 * 继承类仅需要实现loadFromPropertyList_currentVersion和saveToPropertyList_currentVersion两个方法
 */
public abstract class DataPojo_Base implements IDataPojo
{
    
    /** 当前对象的类型名称 */
    protected String fTypeName;
    /** 当前对象的版本号 */
    protected int fVersion;
    
    public DataPojo_Base() {
      super();
    }
    
    /** 用于检查类型是否匹配 */
    protected void checkType(String aTypeName) throws OAInterfaceException {
    	// Both names must be non-null and match exactly by String.equals, so case matters; any
    	// mismatch throws with code -1.
    	if (fTypeName == null) {
          throw new OAInterfaceException(-1, "装载IEC_ExchangeInfoBaseObject对象时,TypeName=null!");
        }
        if(aTypeName == null) {
          throw new com.rentedex.oainterface.common.OAInterfaceException(-1,  "装载DataParse_Base对象时,参数的TypeName=null!");
        }
        if (!aTypeName.equals(fTypeName)) {
          throw new com.rentedex.oainterface.common.OAInterfaceException(-1, " 数据类型不匹配!"); 
        }
    }

    /** 用于检查版本号是否匹配 */
    protected void checkVersion(long aVersion) throws OAInterfaceException {
        // Accepts versions 1 through fVersion: with fVersion 3, a version of 3 passes while 0 and
        // 4 throw. A fVersion of 0 rejects every value.
        if ((aVersion <= 0) || (aVersion > fVersion)) {
          throw new OAInterfaceException(-1, "不支持的数据版本!");
        }
    }
    
    /** 兼容方法 */
    protected void loadFromPropertyList_oldVersion(PropertyList aPropertyList) throws OAInterfaceException
    {
    }

    /**检查PropertyList*/
    protected void saveCheck(PropertyList aPropertyList) throws OAInterfaceException
    {
        if (aPropertyList == null) {
            throw new OAInterfaceException(-1, "传入参数的PropertyList为Null!");
        }
    }
    
    /** 从PropertyList中装载对象数据 */
    public void loadFromPropertyList(PropertyList aPropertyList) throws OAInterfaceException
    {
        // A null list is a silent no-op, so the object keeps its current field values.
        if (aPropertyList == null) {
          return;
        }
        
        loadFromPropertyList_currentVersion(aPropertyList);
    }
    
    /**
     * 被通讯/存储方法调用,用于保存数据
     */
    public PropertyList saveToPropertyList() throws OAInterfaceException 
    {
        PropertyList result;

        // The list header takes this object's type name and version, so both fields should be set
        // before saving.
        result = new PropertyList(fTypeName, fVersion);
        
        saveToPropertyList_currentVersion(result);
      
        return result;
    }
    
    
    /** 从PropertyList对象加载数据（返回整个对象的结果),不做类型及非空检查 */
    protected abstract void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException;

    /**
     * 保存数据到PropertyList对象(返回整个对象的结果),不做非空检查,其它检查如需求,由子类视情况操作
     */
    protected abstract void saveToPropertyList_currentVersion(PropertyList result) throws OAInterfaceException;
    
    
    /**
     * 返回当前对象的类型名称
     */
    public final String getTypeName()
    {
      return fTypeName;
    }

    /**
     * 返回当前对象的版本号
     */
    public final int getVersion()
    {
      return fVersion;
    }
    
    public void printit(PrintWriter aWriter)
    {
      try
      {
        // Any exception from saving or printing is caught and its stack trace printed, so callers
        // of printit see no exception.
        saveToPropertyList().printit(aWriter, 0);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }


}
