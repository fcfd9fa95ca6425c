/*
 * Parses a name=[newName]{item;item}out(item;item) definition into a nested filter. Each bracketed
 * item is classified by DefinParseUtils.parseConvertDefine and stored by its original name, and
 * each out( item becomes a PropertyConvert_Out. As an IPropertyListFilter it answers lookups from
 * these two maps. The bracket characters, the toString label and whether out items are visible in
 * lookups are protected fields that a subclass sets in its constructor, before loadFromDefin reads
 * them.
 */
package com.rentedex.oainterface.common.propertyfilter;

import java.util.HashMap;

public class PropertyConvert_SubObject implements IPropertyConvertInfo,IPropertyListFilter {

	//=================成员变量===========================
	private HashMap<String , IPropertyConvertInfo> filterHash = new HashMap<String , IPropertyConvertInfo>();
	protected HashMap<String , IPropertyConvertInfo> outHash = new HashMap<String , IPropertyConvertInfo>();
	private String oldPropertyName;
	private String newPropertyName;
	
	protected String toStringName="SubObject";
	protected String flageStart="{";
	protected String flageEnd="}";
	protected boolean returnOutHash=true;
	
	/**
	 * 获取转换类别。
	 * */
	public int getConvertType(){
		return IPropertyConvertInfo.C_iConvertType_SubObjectFilter;
	}	

	public String getNewPropertyName(){
		return newPropertyName;
	}
	
	/**
	 * address={address;email;fax;tel}
	 * 如果等号后面是以 out( 开头的则直接解析out定义。
	 * */
	public void loadFromDefin(String aDefine,IFilterProvider aProvider){
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine, "=");
		oldPropertyName=fvalue.getName().trim();
		String ftemp=fvalue.getValue().trim();//{address .......
		SplitTagResult defineList;
		if (!ftemp.startsWith("out(")) {
			if (!ftemp.startsWith(this.flageStart)) {
				fvalue = DefinParseUtils.splitNameValue(ftemp, this.flageStart);
				// Example: "address=addr{a;b}" gives the new name "addr".
				newPropertyName = fvalue.getName();
				ftemp = this.flageStart+fvalue.getValue();
			} else {
				newPropertyName = oldPropertyName;
			}
			// The list ends at the first closing bracket, and the rest becomes the follow string:
			// "{a;b=c}out(x:String)" gives items "a" and "b=c" and follow string "out(x:String)".
			defineList = DefinParseUtils.splitSubTag(ftemp, ";", this.flageStart,this.flageEnd);
			ftemp=defineList.getFollowString();
			
			if(ftemp==null){
				ftemp="";
			}else{
				ftemp=ftemp.trim();
			}
			
			IPropertyConvertInfo convertItem;
			for (String item : defineList.getValuelist()) {
				// Blank items are skipped, so "{a;;b}" adds two entries.
				if (item != null && !item.trim().equals("")) {
					convertItem = DefinParseUtils.parseConvertDefine(item,
							aProvider);
					// A repeated property name replaces the earlier entry.
					this.filterHash.put(convertItem.getPropertyName(),
							convertItem);
				}
			}
		}
		
		if(ftemp.startsWith("out(")){
			// Taking from index 3 leaves "(...)": "out(id:Integer;name:String)" gives "id:Integer"
			// and "name:String". Blank items are not skipped here, and an empty one makes
			// parseConvertOutDefine throw.
			defineList=DefinParseUtils.splitSubTag(DefinParseUtils.subString(ftemp, 3, ftemp.length()-3), ";","(",")");
			IPropertyConvertInfo convertItem;
			for(String item : defineList.getValuelist()){
				// top. is allowed only while getConvertType reports the sub-object type, so a
				// subclass that overrides it, as the array variant does, rejects top.
				convertItem=DefinParseUtils.parseConvertOutDefine(item,aProvider,this.getConvertType()==IPropertyConvertInfo.C_iConvertType_SubObjectFilter);
				outHash.put(convertItem.getPropertyName(), convertItem);
			}
			return;
		}
	}
	
	/**
	 * 是否定义了子项转换
	 * 
	 * @return 转换的数量
	 */
	public int getFilterPropertyCount() {
		return this.filterHash.size();
	}
	
	/**
	 * 原始属性名。
	 * */
	public String getPropertyName(){
		return oldPropertyName;
	}
	
	public String toString(){
		StringBuilder result=new StringBuilder(300);
		result.append(toStringName);
		result.append(" PropertyName="+oldPropertyName);
		result.append(" newPropertyName="+newPropertyName+"\r\n");
		result.append("------------------------------\r\n");
		result.append("filterHash:"+"\r\n");
		for(IPropertyConvertInfo item:filterHash.values()){
			result.append("  "+item+"\r\n");
		}
		result.append("outHash:"+"\r\n");
		for(IPropertyConvertInfo item:outHash.values()){
			result.append("  "+item+"\r\n");
		}
		result.append("------------------------------");
		return result.toString();
	}
	
	/**
	 * 若aName是需要过滤的属性名称，并返回该property转换信息。
	 * 当aName需要过滤时返回该属性需要的转换属性。
	 * 如：PropertyConvert_Copy,PropertyConvert_ChangeName,PropertyConvert_SubObject
	 * 若 aName 不需要过滤返回null
	 * **/
	public IPropertyConvertInfo getFieldFilterInfo(String aName){
		// filterHash wins when a name is in both maps; outHash is consulted only when
		// returnOutHash is true.
		IPropertyConvertInfo result=filterHash.get(aName);
		if(result==null && returnOutHash){
			result = outHash.get(aName);
		}
		return result;
	}
	
	public IPropertyConvertInfo[] getOutInfoList(){
		// The order follows HashMap iteration and is unspecified.
		IPropertyConvertInfo[] result=new IPropertyConvertInfo[outHash.size()];
		outHash.values().toArray(result);
		return result;
	}
	
	/**
	 *实验转型用
	 * @param args
	 */
	public static void main(String[] args) {
		// idlist2 refers to the same array, so setting idlist2[3] changes idlist1 too; both loops
		// print idlist1, giving 1, 2, 3, 100, 5, 6, 7.
		int[] idlist1 = new int[] { 1, 2, 3, 4, 5, 6, 7 };
		int[] idlist2 = idlist1;
		idlist2[3] = 100;

		System.out.println("idlist1");
		for (int i = 0; i < idlist1.length; i++) {
			System.out.println(idlist1[i]);
		}
		System.out.println("-----------------------------------");
		System.out.println("idlist2");
		for (int i = 0; i < idlist2.length; i++) {
			System.out.println(idlist1[i]);
		}
	}
}
