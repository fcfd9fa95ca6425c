/*
 * Loads classpath properties files for the type-name converters and gives a base convertTypeName
 * that maps nothing; subclasses call loadRawData while building their lookup tables and override
 * the conversion.
 */
package com.rentedex.oainterface.util;

import com.rentedex.oainterface.common.IConvertTypeName;
import com.rentedex.oainterface.common.PropertyList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConvertType_Base implements IConvertTypeName {

    /**
     * A missing resource gives an empty Properties rather than an error, a read failure becomes a
     * RuntimeException, and the stream is closed either way.
     */
    protected static Properties loadRawData(String path) {
        InputStream t2cIn = PropertyList.class.getClassLoader().getResourceAsStream(path);
        Properties properties = new Properties();
        try {
            if(t2cIn  != null) {
                properties.load(t2cIn);
            }
        } catch (IOException e) {
            throw new RuntimeException("Load class name to code file error.");
        } finally {
           closeInputStream(t2cIn);
        }
        return properties;
    }

    private static void closeInputStream(InputStream in) {
        if(in != null) {
            try {
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    //注意这个类名父节类里应该为空，如果具体实现类没有实现的话，则返回null
    @Override
    public String convertTypeName(String typeName) {
        // Returning null here differs from the subclasses, which return the input name when no
        // mapping exists.
        return null;
    }
}
