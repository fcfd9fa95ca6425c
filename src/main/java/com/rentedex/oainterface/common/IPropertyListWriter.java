/*
 * Output contract for rendering a PropertyList tree: writeStart and writeEnd bracket each node,
 * writeProperty emits its values, the level methods track nesting, and C_iLevel_Root marks the
 * outermost node.
 */
package com.rentedex.oainterface.common;

public interface IPropertyListWriter
{
  public final static int C_iLevel_Root = 0;

  //开始一个节点
  //名称:当前节点名字
  public void writeStart(String aDefineName, String aObjectName, int aVersion, int aValueCount, int aLevel)
    throws Exception;

  //创建一个属性
  public void writeProperty(String aPropertyName, PropertyList.I_Property aProperty, int aLevel,
    IConvertTypeName aConvert, boolean inArray) throws Exception;

  //结束一个节点
  public void writeEnd(String aObjectName, int aLevel) throws Exception;

  //级别层次操作方法
  public void addLevel() throws Exception;

  public void decLevel() throws Exception;

  public int getLevel() throws Exception;

}
