/*
 * Maps a raw type name to a legal one for output.
 */
package com.rentedex.oainterface.common;

public interface IConvertTypeName
{
  //将原始的非法的对象名,转换为合法的对象名
  public String convertTypeName(String aTypeName);

}
