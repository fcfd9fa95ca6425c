package com.rentedex.oainterface.util;

/**
 * 可以生成XML节点的工具类
 * 
 *
 */
public class XMLMakerUtils {
    /**
     * This CRLF is the line ending used by UTF_8Head and by every *Ln method.
     */
    private static final String C_sLN="\r\n";
    /**
     * 生成XML的UTF-8头
     * <code>
     * &lt;?xml version="1.0" encoding="utf-8"?&gt;
     * </code>
     */
    public static final String UTF_8Head="<?xml version=\"1.0\" encoding=\"utf-8\"?>"+C_sLN;

    /**
     * 生成xml节点的头部，需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace    返回数据的前面需要补空格的数量
     * @param attribList  属性列表，属性必须成对出现，比如 attr1,value1,attr2,value2......
     * @return   生成的head节点字符串,前面补空格,没有LineNumber
     */
    public static String getXMLNodeHead(String aNodeName, int aSpace, String... attribList)
    {
        // The indent comes from Tools.space, so zero or a negative count adds nothing. For
        // example, ("a", 2) gives "  <a>" with no line break.
        return new StringBuilder(Tools.space(aSpace)).append(prvGetXMLNodet(aNodeName, false, attribList)).toString();
    }

    /**
     * 生成xml节点的尾部，需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace     返回数据的前面需要补空格的数量
     * @return   生成的end节点字符串
     */
    public static String getXMLNodeEnd(String aNodeName, int aSpace)
    {
        // This takes no attributes. The name must match the one given to the head call for the
        // output to be well formed.
        return new StringBuilder(Tools.space(aSpace)).append("</").append(aNodeName).append(">").toString();
    }
    
    /**
     * 生成xml节点的头尾部，只写头部节点，然后自闭。需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace     返回数据的前面需要补空格的数量
     * @return   生成的自闭合节点字符串
     */
    public static String getXMLNodeSingle(String aNodeName, int aSpace,String... attribList)
    {
        return new StringBuilder(Tools.space(aSpace)).append(prvGetXMLNodet(aNodeName, true,attribList)).toString();
    }
    /**
     * 生成自闭合的xml节点，需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace     返回数据的前面需要补空格的数量
     * @return   生成的自闭合节点字符串,前面补空格，后面补回车
     */
    public static String getXMLNodeSingleLn(String aNodeName, int aSpace, String... attribList)
    {
        return new StringBuilder(Tools.space(aSpace)).append(prvGetXMLNodet(aNodeName, true,attribList)).append(C_sLN).toString();
    }

    /**
     * 生成xml节点的头部，然后需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace     返回数据的前面需要补空格的数量
     * @return   生成的head节点字符串,前面补空格，后面补回车
     */
    public static String getXMLNodeHeadLn(String aNodeName, int aSpace, String... attribList)
    {
        return new StringBuilder(Tools.space(aSpace)).append(prvGetXMLNodet(aNodeName, false,attribList)).append(C_sLN).toString();
    }

    /**
     * 生成xml节点的尾部，需要指定节点的名字，节点名称需要合法
     * 
     * @param aNodeName  节点名称
     * @param aSpace     返回数据的前面需要补空格的数量
     * @return   生成的end节点字符串,前面补空格，后面补回车
     */
    public static String getXMLNodeEndLn(String aNodeName, int aSpace)
    {
        return new StringBuilder(Tools.space(aSpace)).append("</").append(aNodeName).append(">").append(C_sLN).toString();
    }
    
    /**
     * 生成需要的节点，
     * 
     * @param aNodeName  需要生成的节点名称
     * @param isSingle    是否生成单个，<b>true</b>，自我闭合的节点
     *                   <b>false</b> 有开始节点，需要自己写结束节点的节点
     * @param attribList 写节点的属性,属性和属性值成对出现，比如name,value1,password,value2 将生成形如 name="value1" password="value2"的std字符串
     * @return   生成的节点字符串,没有空格和换行
     */
    private static String prvGetXMLNodet(String  aNodeName,boolean isSingle,String[] attribList){
        StringBuilder fbuilder=new StringBuilder(100);
        // Names and values come in pairs, so an odd count throws before anything is built. An
        // empty list gives a bare tag such as <a>.
        if(attribList.length%2!=0){
            throw new RuntimeException("attribList 属性必须是2的倍数!");
        }
        fbuilder.append("<");
        fbuilder.append(aNodeName);
        for(int i=0;i<attribList.length;i+=2){
            fbuilder.append(" ");
            fbuilder.append(attribList[i]);
            fbuilder.append("=\"");
            fbuilder.append(attribList[i+1]);
            // Each attribute ends with a space. For example, ("a", true, "x", "1") gives <a x="1"
            // />, and the open form gives <a x="1" >.
            fbuilder.append("\" ");
        }
        if(isSingle){
            fbuilder.append("/>");
        }else{
            fbuilder.append(">");
        }
        return fbuilder.toString();
    }

}
