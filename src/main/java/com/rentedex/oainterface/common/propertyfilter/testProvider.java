/*
 * Test filter provider that loads one sub-filter from the classpath when constructed and hands
 * that same filter back for every request.
 */
package com.rentedex.oainterface.common.propertyfilter;

//测试用的 类
public class testProvider implements IFilterProvider
{
    private PropertyListFilter filter;
    
    public testProvider()
    {
        this.filter=new PropertyListFilter();
        try
        {
            filter.loadFromDefin(filter.getClass().getClassLoader().getResourceAsStream("com/rentedex/oainterface/common/propertyfilter/testsubFilter.properties"));
        }
        catch (Exception ex)
        {
            // A load failure is only printed; the filter keeps any lines parsed before the
            // failure.
            ex.printStackTrace();
        }
    }//constructor
    
    public IPropertyListFilter getFilter(String aExtendFileName)
    {
       // aExtendFileName is ignored, and every caller gets the same instance.
       return filter;
    }
    
}
