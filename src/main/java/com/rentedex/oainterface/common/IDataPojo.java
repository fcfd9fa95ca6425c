/*
 * Contract for objects that load their state from a PropertyList and save it into a new one.
 */
package com.rentedex.oainterface.common;

public interface IDataPojo
{

  /**
   * 调用此方法的对象,不可能为null,所以不需要进行非空判断
   */
  public void loadFromPropertyList(PropertyList aPropertyList) throws OAInterfaceException;

  /**
   * 被通讯/存储方法调用,用于保存数据;<br/>
   * 此方法被调用的对象,不可能为null,具体的实现可以安全的不作空判断;<br/>
   * 子类实现时,保存PropertyList的对象,一般仅有一行,第一行是TypeName及Version;
   */
  public PropertyList saveToPropertyList() throws OAInterfaceException;
}
