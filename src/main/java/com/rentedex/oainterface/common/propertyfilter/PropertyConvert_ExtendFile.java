package com.rentedex.oainterface.common.propertyfilter;

public class PropertyConvert_ExtendFile implements IPropertyConvertInfo {

	//==============成员变量===================
	private String oldPropertyName;
	private String newPropertyName;
	private String extendFileName;
	private IPropertyListFilter filter;
	
	public int getConvertType() {
		return IPropertyConvertInfo.C_iConvertType_ExtendFile;
	}

	public void loadFromDefin(String aDefine, IFilterProvider aProvider) {
		// Expects "=" after the first character; otherwise fvalue is null and the next line
		// throws.
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine, "=");
		oldPropertyName=fvalue.getName().trim();
		String ftemp=fvalue.getValue().trim();
		// Example: "obj=newObj<obj.DESKfilter>" gives new name "newObj" and file "obj.DESKfilter";
		// "obj=<x.f>" keeps the new name "obj".
		if(!ftemp.startsWith("<")){
			fvalue=DefinParseUtils.splitNameValue(ftemp, "<");
			// The new name is trimmed, so a space before "<" is dropped.
			newPropertyName=fvalue.getName().trim();
			// The "<" is put back because splitNameValue drops the tag and unCode searches for it.
			ftemp="<"+fvalue.getValue();
		}else{
			newPropertyName=oldPropertyName;
		}
		extendFileName=DefinParseUtils.unCode(ftemp, "<", ">");
		// Without a provider the filter stays null until setFilter is called.
		if(aProvider!=null) 
			this.filter=aProvider.getFilter(extendFileName);
	}
	/**
	 * 获取新的NAME
	 * */
	public String getNewPropertyName(){
		return newPropertyName;
	}

	/**
	 * 原始属性名。
	 * */
	public String getPropertyName() {
		return oldPropertyName;
	}
	public String getExtendFileName(){
		return extendFileName;
	}
	
	public void setFilter(PropertyListFilter aFilter){
		this.filter=aFilter;
	}
	
	public IPropertyListFilter getFilter(){
		return filter;
	}
	
	public String toString(){
		StringBuilder fb=new StringBuilder(300);
		fb.append("ExtendFile");
		fb.append("  oldPropertyName="+oldPropertyName);
		fb.append("  newPropertyName="+newPropertyName);
		fb.append("  extendFileName="+extendFileName);
		fb.append("  filter="+filter);
		return fb.toString();
	}

}
