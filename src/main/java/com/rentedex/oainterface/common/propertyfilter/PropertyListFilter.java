/*
 * Maps property names to conversion definitions read from a line-based text stream, so that a
 * PropertyList can look up how each of its fields should be converted. loadFromDefin parses every
 * non-blank line through DefinParseUtils, passing along the provider given at construction. It
 * stores each result in filterHash under the parsed property name, and getFieldFilterInfo answers
 * lookups from that map. The map is the only state the methods share, so lookups return null until
 * a definition has been loaded. main wires a testProvider into a filter, builds a sample tree of
 * nested PropertyList objects and arrays, runs doFilter with that filter and prints the result as
 * XML.
 */
package com.rentedex.oainterface.common.propertyfilter;

import com.rentedex.oainterface.common.PropertyList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;

public class PropertyListFilter implements IPropertyListFilter 
{
    /**
     * Keyed by getPropertyName() of each parsed definition. A later line with the same name
     * replaces the earlier entry, and loading a second stream adds to the map rather than clearing
     * it.
     */
    private HashMap<String,IPropertyConvertInfo> filterHash=new HashMap<String,IPropertyConvertInfo>();
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private IFilterProvider provider;
    
    /**
     * Leaves provider null, so every definition line is parsed with a null provider; testProvider
     * builds its sub-filter this way.
     */
    public PropertyListFilter(){}
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public PropertyListFilter(IFilterProvider aProvider)
    {
        this.provider=aProvider;
    }// PropertyListFilter
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public IPropertyConvertInfo getFieldFilterInfo(String aName)
    {
        // Returns null for any name that no loaded line defined, including every name before
        // loadFromDefin has run.
        return this.filterHash.get(aName);
    }//getFieldFilterInfo()
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void loadFromDefin(InputStream aIn)
    throws IOException
    {
        // Starts non-null so the while test passes before the first read.
        String ftemp="";
        // Decodes with the platform default charset, since no charset is given. A null stream,
        // which is what getResourceAsStream returns for a missing resource, fails here before the
        // try block is entered.
        BufferedReader fin = new BufferedReader(new InputStreamReader(aIn), 8*1024);
        IPropertyConvertInfo item;
        // Counts every line read, blank ones included, so the error message below carries the
        // 1-based line number in the text.
        int i=0;
        try
        {
            while (ftemp!=null)
            {
                ftemp=fin.readLine();
                i++;
                // At end of stream readLine returns null; continue goes back to the while test,
                // which then ends the loop.
                if ((ftemp==null) || (ftemp.trim().equals("")))
                    continue;

                try
                {
                    item=DefinParseUtils.parseConvertDefine(ftemp,this.provider);
                    this.filterHash.put(item.getPropertyName(),item);
                }
                catch (Exception ex) // 附上出错的行号和内容.
                {
                    // Entries parsed before the failing line stay in filterHash. The message gets
                    // the line number and the raw text, e.g. a bad third line ends with "Line(3)"
                    // followed by that line.
                    throw new RuntimeException(ex.getMessage()+"\r\n   Line("+i+")  "+ftemp);
                }
            }//while
        }
        finally
        {
            // Closing the reader also closes the caller's stream, whether parsing succeeded or
            // failed.
            if (fin!=null)
                fin.close();
        }
        
    }//loadFromDefin()
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String toString()
    {
        StringBuilder result=new StringBuilder(300);
        result.append("propertyListFilter \r\n");
        result.append("*****************************\r\n");
        result.append("filterHash:\r\n");
        for (IPropertyConvertInfo item:this.filterHash.values())
        {
            // Sub-object filter entries print flush left; every other entry is indented by two
            // spaces.
            if ((item.getConvertType()==IPropertyConvertInfo.C_iConvertType_SubObjectFilter) ||
               (item.getConvertType()==IPropertyConvertInfo.C_iConvertType_SubObjectFilter))
                result.append(item+"\r\n");
            else
                result.append("  "+item+"\r\n");
        }
        result.append("*****************************\r\n\r\n");
        
        return result.toString();
    }//toString()
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static void main(String[] avgs)
    {
        PropertyListFilter ff;
        PropertyList main;
        PropertyList ftemp;
        PropertyList ftemp1;
        PropertyList ftemp2;
        PropertyList ftemp3;
        PropertyList ftemp4;
        PropertyList ftemp5;
        PropertyList ftemp6;
        
        try
        {
            /******************************************************************************************************
             *  准备需要转换的数据
             ******************************************************************************************************/
            ff=new PropertyListFilter(new testProvider());
            // Constructing testProvider first loads testsubFilter.properties. This filter then
            // loads testFilter.properties from the classpath, with each line parsed using that
            // provider.
            ff.loadFromDefin(ff.getClass().getClassLoader().getResourceAsStream("com/rentedex/oainterface/common/propertyfilter/testFilter.properties"));
            
            main=new PropertyList("main",1);  
            main.setString("name","demo_user");
            main.setString("TrueName", "赵甲");
            
            ftemp=new PropertyList("departmentData",1);
            ftemp.setInt("id",2179);
            ftemp.setString("name","新产品部");
            ftemp.setInt("dep_id",1923);
            ftemp.setString("manager", "钱乙");            
            
            main.setObject("department", ftemp);
            
            // otype holds a null object rather than being absent from main.
            main.setObject("otype",null);
            
            // All five slots are filled below, each with an ownerData list holding id, name and
            // age.
            PropertyList ftemparray[]=new PropertyList[5];
            
            ftemp1=new PropertyList("ownerData",1);
            ftemp1.setInt("id",1);
            ftemp1.setString("name","孙丙");
            ftemp1.setInt("age",22);
            
            ftemparray[0]=ftemp1;
            
            ftemp2=new PropertyList("ownerData",1);
            ftemp2.setInt("id",2);
            ftemp2.setString("name","周丁");
            ftemp2.setInt("age",20);

            ftemparray[1]=ftemp2;
            
            ftemp3=new PropertyList("ownerData",1);
            ftemp3.setInt("id",3);
            ftemp3.setString("name","吴戊");
            ftemp3.setInt("age",21);

            ftemparray[2]=ftemp3;
            
            ftemp4=new PropertyList("ownerData",1);
            ftemp4.setInt("id",4);
            ftemp4.setString("name","郑己");
            ftemp4.setInt("age",25);

            ftemparray[3]=ftemp4;
            
            ftemp5=new PropertyList("ownerData",1);
            ftemp5.setInt("id",5);
            ftemp5.setString("name","冯庚");
            ftemp5.setInt("age",33);

            ftemparray[4]=ftemp5;

            main.setArray("owner", ftemparray);
            
            // ftemp6 is attached to main before its fields are set.
            ftemp6=new PropertyList("__exttest",1);
            main.setObject("exttest", ftemp6);

            ftemp6.setString("field1", "demo_name");
            PropertyList ftemp11=new PropertyList("__field2",1);
            ftemp11.setString("otypeName", "top111");
            ftemp6.setObject("field2", ftemp11);
            ftemp6.setString("field1", "demo_name");
            PropertyList ftemp12=new PropertyList("__field2",1);
            ftemp12.setString("otypeName", "top111");
            ftemp6.setObject("field2", ftemp12);
            
            // Adds the ten item entries built by newSubArray.
            main.setArray("exttestarray", newSubArray());
            
            
            /******************************************************************************************************
             *  进行过滤
             ******************************************************************************************************/
            main.doFilter(ff);
            
            /******************************************************************************************************
             *  输出到界面
             ******************************************************************************************************/
            PrintWriter fp;
            // A PrintWriter on an OutputStream buffers its output, so the flush below is what
            // makes the XML appear; System.out is left open.
            fp=new PrintWriter(System.out);
            
            main.saveXMLToStream(fp);
            
            fp.flush();
        }
        catch (Exception ex)
        {
            // Any failure, including a definition parse error, is only printed.
            ex.printStackTrace();
        }
    }//main()
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private static PropertyList createSubPojo(String aID)
    {
        // Returns one tt list whose field1 ends with aID, e.g. "demo_name_12" for "12", plus a
        // nested __field2 list with a fixed otypeName.
        PropertyList result=new PropertyList("tt",1);
        result.setString("field1", "demo_name_"+aID);
        PropertyList ftemp11=new PropertyList("__field2",1);
        ftemp11.setString("otypeName", "top111");
        result.setObject("field2", ftemp11);
        
        return result;
    }//createSubPojo()
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static PropertyList[] newSubArray()
    {
        PropertyList[] result=new PropertyList[10];
        
        // i runs from 10 to 19, so index i-10 fills slots 0 to 9 and the ids passed to
        // createSubPojo are "10" through "19".
        for (int i=10;i<20;i++)
        {
            result[i-10]=new PropertyList("item",1);
            result[i-10].setObject("info", createSubPojo(""+i));
        }
        
        
        return result;
    }// newSubArray
    
    
}//class
