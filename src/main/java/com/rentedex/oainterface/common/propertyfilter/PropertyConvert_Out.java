package com.rentedex.oainterface.common.propertyfilter;

import com.rentedex.oainterface.common.PropertyList;

/**
 * 类别:列过滤时定义为out的对象
 * 语法1: 单个值
 *  employeeId:String
 *  employeeId:Integer@1  (@后为缺省值)
 *  employeeId:Integer=newName
 * 语法2: Property Array
 *  employeeId:Array=employeeId<RecordList.dat>
 * 补充 新名称前没top.为正常值
 * top. 为要设置到torecord中的值。
 * */
public class PropertyConvert_Out implements IPropertyConvertInfo {

	//===========================成员变量================================
	private String oldPropertyName;
	private String newPropertyName;
	private String extendFileName;
	private IPropertyListFilter filter;
	private int datatype;
	private boolean top;
	private String defaultValue;

	/**
	 * Set once by the constructor; a top. prefix throws when it is false.
	 */
	private boolean supportOutTop;
	
	public PropertyConvert_Out(boolean aSupportOutTop){
		supportOutTop=aSupportOutTop;
	}
	
	public int getConvertType() {
		return IPropertyConvertInfo.C_iConvertType_Out;
	}

	
	/**
	 * 获取新的NAME
	 * */
	public String getNewPropertyName() {
		return newPropertyName;
	}

	/**
	 * 将类型名称转换为数据类型编号,不认识的类型返回-1。
	 * */
	private int convertType(String aType){
		int i=-1;
		if(aType!=null){
			if(aType.equalsIgnoreCase("Integer")) i= PropertyList.I_Property.C_I_PropertyType_Integer;
			else if(aType.equalsIgnoreCase("String")) i= PropertyList.I_Property.C_I_PropertyType_String;
			else if(aType.equalsIgnoreCase("Double")) i= PropertyList.I_Property.C_I_PropertyType_Double;
			else if(aType.equalsIgnoreCase("Long")) i= PropertyList.I_Property.C_I_PropertyType_Long;
			else if(aType.equalsIgnoreCase("ByteArray")) i= PropertyList.I_Property.C_I_PropertyType_ByteArray;
			else if(aType.equalsIgnoreCase("File")) i= PropertyList.I_Property.C_I_PropertyType_File;
			else if(aType.equalsIgnoreCase("IntArray")) i= PropertyList.I_Property.C_I_PropertyType_IntArray;
			else if(aType.equalsIgnoreCase("StringArray")) i= PropertyList.I_Property.C_I_PropertyType_StringArray;
			else if(aType.equalsIgnoreCase("DoubleArray")) i= PropertyList.I_Property.C_I_PropertyType_DoubleArray;
			else if(aType.equalsIgnoreCase("LongArray")) i= PropertyList.I_Property.C_I_PropertyType_LongArray;
			else if(aType.equalsIgnoreCase("Array")) i= PropertyList.I_Property.C_I_PropertyType_Array;
			else if(aType.equalsIgnoreCase("PropertyList")) i= PropertyList.I_Property.C_I_PropertyType_PropertyList;
		}
		return i;
	}
	
	public String getDefaultValue(){
		return defaultValue;
	}
	
	/**
	 * 比较简单, 没有区分数字.小数 18.5 18.99  
	 * 数字的最大值和最小值。
	 * */
	private void checkDefaultType(){
		// Only Integer, String, Double and Long accept a default, and the parse only validates it,
		// so defaultValue stays a string. Every failure, including the unsupported-type throw, is
		// caught and rethrown as the defaultValue error, so that is the message seen.
		if(defaultValue!=null)
			try{
				switch(datatype){
					case PropertyList.I_Property.C_I_PropertyType_Integer : Integer.parseInt(defaultValue); break;
					case PropertyList.I_Property.C_I_PropertyType_String : break;
					case PropertyList.I_Property.C_I_PropertyType_Double : Double.parseDouble(defaultValue); break;
					case PropertyList.I_Property.C_I_PropertyType_Long : Long.parseLong(defaultValue); break;
					default : throw new RuntimeException("不支持缺省值的的数据类型!type="+datatype);
				}
			}catch(Exception e){
				throw new RuntimeException("propertyConvert_Out parse define error! "+
						"defaultValue err! property="+getPropertyName()+" defaultValue="+defaultValue);
			}
	}
	
	/**
	 * 读数据类型
	 * 语法说明:
	 * oldName:Integer 读出为数据一个数据
	 * oldName:Array 数组
	 * ...
	 * */
	private void readDataType(String aDefine){
		// Example: "employeeId:Integer@1" gives old name "employeeId", the type from "Integer" and
		// default "1"; the old name is not trimmed here, so both callers pass trimmed text.
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine, ":");
		if(fvalue==null){
			throw new RuntimeException("propertyConvert_Out parse define error!"+
					" not found datatype define! '"+aDefine+"'");
		}else{
			oldPropertyName=fvalue.getName();
			String ftemp=fvalue.getValue().trim();//Integer@1
			// Splits at the first "@" only, so "String@a@b" gives the default "a@b".
			fvalue=DefinParseUtils.splitNameValue(ftemp, "@");
			if(fvalue!=null){
				datatype=convertType(fvalue.getName().trim());
				defaultValue=fvalue.getValue();
				checkDefaultType();
			}else{
				// Without "@" the whole trimmed text after ":" is the type, and defaultValue is
				// left unset.
				datatype=convertType(ftemp);
			}
			
			// An unknown type that has a default fails earlier, in checkDefaultType, with the
			// default-value message.
			if(datatype<0)
			throw new RuntimeException("propertyConvert_Out parse define error!datatype error! '"+aDefine+"'");
		}
	}
	
	/**
	 * 根据配置文件中的一行 配置的一行来解释内容。 语法见上面
	 * top. 仅用于向 torecord 中设置值。
	 * */
	public void loadFromDefin(String aDefine, IFilterProvider aProvider) {
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine.trim(), "=");
		if(fvalue==null){
			oldPropertyName=aDefine.trim();
			// readDataType overwrites oldPropertyName with the text before ":", so the new name
			// must be copied after this call: "employeeId:String" gives "employeeId" for both
			// names.
			readDataType(oldPropertyName);
			newPropertyName=oldPropertyName;
			this.top=false;
		}else{
			readDataType(fvalue.getName().trim());
			String ftemp;
			// subString returns "" for values shorter than four characters, and the match ignores
			// case, so "TOP." also counts.
			if(DefinParseUtils.subString(fvalue.getValue().trim(), 0, 4).equalsIgnoreCase("top.")){
				if(!supportOutTop){
					throw new RuntimeException("not allow top.");
				}
				this.top=true;
				// Passing the full length as the count just takes the rest: "top.newName" gives
				// "newName".
				ftemp=DefinParseUtils.subString(fvalue.getValue().trim(), 4, fvalue.getValue().length());//去前面top. 取得真正的名称
			}else{
				ftemp=fvalue.getValue().trim();
				this.top=false;
			}
			// Without "<" the text is only the new name;
			// "employeeId:Array=employeeId<RecordList.dat>" takes the other branch and gives new
			// name "employeeId" and extend file "RecordList.dat".
			if(ftemp.indexOf("<")<0){
				this.newPropertyName=ftemp;
			}else{
				fvalue=DefinParseUtils.splitNameValue(ftemp.trim(), "<");//"<"号扩展文件标签.
				newPropertyName=fvalue.getName().trim();
				// The "<" is restored because splitNameValue dropped it and unCode looks for it.
				extendFileName=DefinParseUtils.unCode("<"+fvalue.getValue(), "<", ">");
				if(aProvider!=null) this.filter=aProvider.getFilter(extendFileName);
			}
		}
	}

	/**
	 * 原始属性名。
	 */
	public String getPropertyName() {
		return oldPropertyName;
	}

	/**
	 * 读取的属性定义是否是top.*
	 * */
	public boolean isTop(){
		return this.top;
	}
	
	public int getDatatype(){
		return datatype;
	}
	/**
	 * 获取属性对应的扩展描述文件路径。
	 * */
	public String getExtendFileName(){
		return extendFileName;
	}
	public IPropertyListFilter getFilter() {
		return filter;
	}
	
	public String toString(){
		StringBuilder fb=new StringBuilder(300);
		fb.append("out");
		fb.append(" PropertyName='"+oldPropertyName+"'");
		fb.append(" newPropertyName='"+newPropertyName+"' ");
		fb.append(" datatype='"+PropertyList.getStrValueType(datatype)+"'");
		fb.append(" isTop="+this.top);
		fb.append(" default="+defaultValue);
		// The extend fields are printed only when a file was given.
		if(extendFileName!=null){
			fb.append(" extendFileName="+extendFileName);
			fb.append(" filter="+filter);
		}
		return fb.toString();
	}

}
