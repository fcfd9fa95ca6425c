/*
 * Static string helpers that parse one filter-definition line and choose the conversion class for
 * it. parseConvertDefine splits the line at its first "=" and uses findFristFlage to see which of
 * "{", "[" or "<" comes first in the value. That choice gives sub-object, array, extend-file or
 * rename handling, and the chosen class then parses the same line itself through loadFromDefin.
 * subString, splitSubTag and unCode are the shared pieces those classes use to cut names,
 * bracketed lists and tagged file names.
 */
package com.rentedex.oainterface.common.propertyfilter;

public class DefinParseUtils {

	/**
	 * The order must match the switch cases in parseConvertDefine: index 0 gives SubObject, 1
	 * ArrayObject and 2 ExtendFile.
	 */
	private static String[] staticflage = {"{","[","<"};
	
	/**
	 * 从左向右查找找到一个分隔符,分隔左右字符串。
	 * 分隔符位于开头时不分隔,返回null。
	 * @param aTag 分隔符
	 */
	public static NameValueObj splitNameValue(String aSource,String aTag) {
		NameValueObj result=null;
		if(aSource!=null&&aTag!=null){
			int pos=aSource.indexOf(aTag);
			// Splits at the first match only: "a=b=c" gives name "a" and value "b=c", and "a="
			// gives value "" because subString clamps the end.
			if(pos>0){
				result=new NameValueObj();
				result.setName(subString(aSource, 0, pos));
				result.setValue(subString(aSource, pos+aTag.length(), aSource.length()));
			}
		}
		return result;
	}
	
	/**
	 * 与splitNameValue相同,但tag位于头部时也进行分隔。
	 * */
	public static NameValueObj splitNameValue_head(String aSource,String aTag){
		NameValueObj result=null;
		if(aSource!=null && aTag!=null){
			int pos=aSource.indexOf(aTag);
			// With pos 0, "=x" gives name "" and value "x" instead of null.
			if(pos>=0){
				result=new NameValueObj();
				result.setName(subString(aSource, 0,pos));
				result.setValue(subString(aSource, pos+aTag.length(),aSource.length()));
			}
		}
		return result;
	}
	
	/**
	 * 当start起始位置超出aSource长度时返回空字符串，
	 * 当start+aLen大于字符串长度时,返回尽可能的。
	 * 当 aSource==null时返回null
	 * @param aStart 起始位置。如果aStart<0时从0位置取值。
	 * @param aLen  长度>=0
	 * 对应delphi 函数 Copy(str,start,length)
	 * 		java的substring(aStart,aEnd)
	 */
	public static String subString(String aSource,int aStart,int aLen) {
		String result;
		if(aSource==null){
			result = null;
		}else{
			if (aStart < 0) {
				aStart=0;
			}
			int strlen=aSource.length();
			if (aStart > strlen) {
				result = "";
			}else{
				int endIndex=aStart+aLen;
				// Example: ("hello", 3, 10) gives endIndex 13, which is clamped to 5, so "lo" is
				// returned.
				if(endIndex>strlen) {
					endIndex=strlen;
				}
				// A zero or negative aLen lands here and gives "" rather than an exception.
				if(endIndex<=aStart){
					result="";
				}else{
					result=aSource.substring(aStart,endIndex);
				}
			}
		}
		return result;
	}
	
	/**
	 * 分割{aTag1,aTag2,.....}
	 * @param aTag 分隔符
	 * @param aTagStart 起始符
	 * @param aTagEnd 结束符
	 * 传入函数的字符串必带一个开头符号和结束符号。
	 * */
	public static SplitTagResult splitSubTag(String aSource, String aTag,
			String aTagStart, String aTagEnd) {
		SplitTagResult result = new SplitTagResult();
		// Splits at the first end tag, so aSource must contain aTagEnd after its first character;
		// otherwise fvalue is null and the next line throws.
		NameValueObj fvalue = splitNameValue(aSource, aTagEnd);
		result.setFollowString(fvalue.getValue());
		// Drops only the first character, assumed to be the start tag; aTagStart itself is not
		// checked.
		fvalue.setName(subString(fvalue.getName(), 1, fvalue.getName()
				.length()));
		// Example: "{a;b}rest" gives the list "a", "b" and the follow string "rest".
		result.setValuelist(fvalue.getName().split(aTag));
		return result;
	}
	
	/**
	 * Returns the index in aFlage of the flag found earliest in aSource, or -1 if none occurs.
	 * Example: "x<y{z" returns 2, because "<" at position 1 beats "{" at position 3.
	 */
	private static int findFristFlage(String aSource,String[] aFlage){
		int result=-1;
		int minIndex=aSource.length()+1;
		int temp;
		for(int i=0;i<aFlage.length;i++){
			temp=aSource.indexOf(aFlage[i]);
			if (temp>=0) {
				if(temp<minIndex){
					minIndex=temp;
					result=i;
				}
			}
			
		}
		return result;
	}
	
	/**
	 * 自动识别一条转换定义aDefine的类别。
	 * 如:cc=Integer
	 * */
	public static IPropertyConvertInfo parseConvertDefine(String aDefine,IFilterProvider aProvider){
		if(aDefine==null || aDefine.trim().equals(""))
			throw new RuntimeException("parseConvertDefine error define is null!");
		IPropertyConvertInfo result;
		NameValueObj fvalue=DefinParseUtils.splitNameValue(aDefine, "=");
		// A line with no "=" after its first character, including one that starts with "=",
		// becomes a plain copy.
		if(fvalue==null){
			IPropertyConvertInfo convert=new PropertyConvert_Copy();
			convert.loadFromDefin(aDefine,aProvider);
			result=convert;
		}else{
			String ftemp=fvalue.getValue();
			// Example: "address={a;b}" finds "{" first and gives 0, while "cc=Integer" finds none
			// and gives -1, the rename case.
			int doType=findFristFlage(ftemp, staticflage);
			switch(doType){
				case 0:	{
					IPropertyConvertInfo convert=new PropertyConvert_SubObject();
					convert.loadFromDefin(aDefine, aProvider); 
					result=convert;
					break;
				}
				case 1:	{
					IPropertyConvertInfo convert=new PropertyConvert_ArrayObject();
					convert.loadFromDefin(aDefine, aProvider);
					result=convert;
					break;
				}
				case 2: {
					IPropertyConvertInfo convert=new PropertyConvert_ExtendFile();
					convert.loadFromDefin(aDefine, aProvider);
					result=convert;
					break;
				}
				default:{
					//改名
					IPropertyConvertInfo convert=new PropertyConvert_ChangeName();
					convert.loadFromDefin(aDefine, aProvider);
					result=convert;
					break;
				}
			}//switch 
			
		}
		return result;
	}//method
	
	/**
	 * 解释一条 employeeId=employee_id:int@1<primary_business_mgr.DESKfilter>配置项
	 * */
	public static IPropertyConvertInfo parseConvertOutDefine(String aDefine,
			IFilterProvider aProvider,boolean aSupportTop) {
		if (aDefine == null || aDefine.trim().equals(""))
			throw new RuntimeException(
					"parseConvertDefine error define is null!");
		IPropertyConvertInfo result = new PropertyConvert_Out(aSupportTop);
		result.loadFromDefin(aDefine, aProvider);
		return result;
	}
	
	/**
	 * 提取一个成对字符串的子字符串
	 * <aaa>提出 aaa
	 * */
	public static String unCode(String aSource,String aStart,String aEnd){
		String result=null;
		if(aSource!=null){
			int startPos=aSource.indexOf(aStart);
			int endPos=aSource.indexOf(aEnd);
			// The substring starts one character after aStart, so it fits single-character start
			// tags; an aEnd found before aStart makes substring throw.
			if(startPos>=0&&endPos>=0)
				result=aSource.substring(startPos+1,endPos);
		}
		return result;
	}
}
