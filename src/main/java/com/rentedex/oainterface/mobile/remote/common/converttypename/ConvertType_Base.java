/*
 * Loads a properties resource from the classpath for its type-name converter subclasses, and
 * supplies a default convertTypeName that returns null. loadRawData returns an empty Properties
 * when the resource is absent, so callers build empty mappings rather than fail.
 */
package com.rentedex.oainterface.mobile.remote.common.converttypename;

import com.rentedex.oainterface.common.IConvertTypeName;
import com.rentedex.oainterface.common.PropertyList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConvertType_Base implements IConvertTypeName {
	/**
	 * load aPath file as Properties Structure. All exception process by
	 * Implement.
	 * 
	 * @return class to TypeName Define
	 */
	protected static Properties loadRawData(String aPath) {
		// The resource is found through the class loader of PropertyList, so aPath is a
		// classpath-relative name, not a file-system path.
		InputStream t2cIn = PropertyList.class.getClassLoader().getResourceAsStream(aPath);
		Properties fp = new Properties();

		try {
			if (t2cIn != null)
				fp.load(t2cIn);
		} catch (IOException ex) {
			// A read failure becomes an unchecked exception, and the finally block still closes
			// the stream.
			throw new RuntimeException("Load class name to code file error.");
		} finally {
			closeInputStream(t2cIn);
		}
		return fp;
	}

	private static void closeInputStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
    public String convertTypeName(String elementTypeName){
		// Subclasses override this; the base result of null means no conversion.
		return null;
	}

}
