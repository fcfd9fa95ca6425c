package com.rentedex.oainterface.util;

import com.rentedex.mobile.android.base.base64.BASE64Decoder;
import com.rentedex.mobile.android.base.base64.BASE64Encoder;
import com.rentedex.oainterface.common.OAInterfaceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Tools {

    private final static String C_sSpace_10 = "          ";
    private static BASE64Encoder en = new BASE64Encoder();
    private static BASE64Decoder de = new BASE64Decoder();
    /**
     * 根据接口ID 返回对应的类
     *
     * @param name 配置文件中的键
     * @param url  配置文件的资源路径
     * @return 对应实现类的实例
     */
    public static Object getObject(String name, String url) throws OAInterfaceException {
        Tools t = new Tools();
        String propertiesLine = t.readPropertiesFile(name, url);
        
        Object retServices=null;
        
        try {
        	if("".equals(propertiesLine)||propertiesLine==null){
        		retServices=null;
        	}else{
            	Class  serviceClass = Class.forName(propertiesLine);
            	retServices=serviceClass.newInstance();
        	}
        } catch (Exception e) {
             throw new OAInterfaceException(-1,"不能实现找到的类!!!");
        } 
        return retServices;
    }

    private String readPropertiesFile(String name, String url) throws OAInterfaceException {
        String propertiesLine = "";
        InputStream fileIn = null;
        try {
            Properties pps = new Properties();
            fileIn=this.getClass().getClassLoader().getResourceAsStream(url);
            if(fileIn==null){
            	throw new OAInterfaceException(-1,"配置文件不存在,FileName="+url);
            }
			pps.load(fileIn);
            Enumeration<?> enu = pps.propertyNames();
            while (enu.hasMoreElements()) {
                String strKey = (String) enu.nextElement();
                if (strKey.equals(name)) {
                    String strValue = pps.getProperty(strKey);
                    propertiesLine = strValue;
                    return propertiesLine;
                }
            }
            throw new OAInterfaceException(-1,"没有找到实现类!!!");
        } catch (Exception e) {
        	throw new OAInterfaceException(-1,"读取Properties配置文件出错!!!");
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
    }


    /**
     * 生成空格 10的倍数，提高生成速度
     *
     * @param alen需要生成的空格数
     * @return 生成alen个空格的String
     */
    public static String space(int alen) {
        if (alen > 0) {
            StringBuffer fbuffer = new StringBuffer(alen);
            int loop = alen / 10;
            int mod = alen % 10;
            for (int i = 0; i < loop; i++) {
                fbuffer.append(C_sSpace_10);
            }
            switch (mod) {
                case 1:
                    fbuffer.append(" ");
                    break;
                case 2:
                    fbuffer.append("  ");
                    break;
                case 3:
                    fbuffer.append("   ");
                    break;
                case 4:
                    fbuffer.append("    ");
                    break;
                case 5:
                    fbuffer.append("     ");
                    break;
                case 6:
                    fbuffer.append("      ");
                    break;
                case 7:
                    fbuffer.append("       ");
                    break;
                case 8:
                    fbuffer.append("        ");
                    break;
                case 9:
                    fbuffer.append("         ");
                    break;
                default:
                    break;
            }
            return fbuffer.toString();
        } else {
            return "";
        }
    }



    /**
     * 从流中读alen个byte
     * @param aInput 输入流
     * @param alen   byte的个数
     * @return   alen个byte的数组
     * @throws java.io.IOException
     */
    public static byte[] readByteArrayFromStream(ObjectInputStream aInput,int alen)throws IOException{
        if (alen != 0) {
            final int bufLen = 8192;
            byte[] ftemp = new byte[bufLen];
            ByteArrayOutputStream fout = new ByteArrayOutputStream(alen);
            int currentread = 0;
            int readLen=0;
            while (fout.size() < alen) 
            {
                currentread = alen - fout.size();
                if (currentread > bufLen) 
                {
                    currentread = bufLen;
                }
                readLen = aInput.read(ftemp, 0, currentread);
                if (readLen >= 0) 
                {
                    fout.write(ftemp, 0, readLen);
                }
                else if (readLen < 0  && fout.size() < alen) //已到流的结尾，但数据没有读完
                {
                    throw new IOException("数据流长度不够");
                }
            }
            return fout.toByteArray();
        }else{
            return new byte[0];
        }
    }
    
    /**
     * 从流中读取一个String
     * @param aInput
     * @return String
     * @throws java.io.IOException
     */
    public static String readStreamString(ObjectInputStream aInput) throws IOException
    {
        int flen = aInput.readInt();
        return  (flen<0)?null:(flen==0?"":new String(readByteArrayFromStream(aInput,flen)));
    }

    /**
     * 写一个String 到流里。
     * 
     * @param aOutput  需要写入数据的流
     * @param aValue   需要写入的String
     * @throws java.io.IOException
     */
    public static void writeStreamString(ObjectOutputStream aOutput,String aValue) throws IOException
    {
        if(aValue==null)
            aOutput.writeInt(-1);
        else{
           byte[] fStringByte=aValue.getBytes();
           aOutput.writeInt(fStringByte.length);
           if(fStringByte.length>0)
               aOutput.write(fStringByte);
        }
    }   
    /**
     * 把byte数组转换为Base64编码的String
     * @param aSource 需要转换的byte
     * @return Base64编码的String
     */
    public static String getBase64ByteArray_String(byte[] aSource){
        return en.encode(aSource);
    }


    
    public static byte[] getBase64ByteArray(String aSource) {
        byte[] result = null;
        try {
            result = de.decodeBuffer(aSource);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return result;
    }
    
    /**
     * 转换成JavaScript字符串
     * @param aValue 需要转换的String
     * @return 转换成JavaScript的String
     */
    public static String Java2JavaScriptStr(String aValue) {
        if (aValue != null && aValue.length() > 0) {
            StringBuffer result = new StringBuffer(aValue.length() + 10);
            for (int i = 0; i < aValue.length(); i++) {
                char ftemp = aValue.charAt(i);
                switch (ftemp) {
                    case '\\':
                        result.append("\\\\");
                        break;
                    case '"':
                        result.append("\\\"");
                        break;
                    case '\'':
                        result.append("\\'");
                        break;
                    case '\t':
                        result.append(ftemp);
                        break;
                    case '\r':
                        result.append("\\r");
                        break;
                    case '\n':
                        result.append("\\n");
                        break;

                    default:
                        if (ftemp >= 0x0000 && ftemp <= 0x0009) {
                            result.append("\\u000" + (int) ftemp);
                        } else if (ftemp >= 0x000A && ftemp <= 0x000F) {
                            result.append("\\u000" + (char) (0x0041 + ftemp - 0x000A));
                        } else if (ftemp > 0x000F && ftemp <= 0x0019) {
                            result.append("\\u001" + (ftemp - 0x0010));
                        } else if (ftemp > 0x0019 && ftemp <= 0x001F) {
                            result.append("\\u001" + (char) (0x0041 + ftemp - 0x001A));
                        } else {
                            result.append(ftemp);
                        }
                        break;
                }
            }
            aValue = result.toString();
        }
        return aValue;
    }

    public static String Java2XMLStr(String aValue) {
        if (aValue != null && aValue.length() > 0) {
            StringBuffer result = new StringBuffer(aValue.length() + 50);
            for (int i = 0; i < aValue.length(); i++) {
                char ftemp = aValue.charAt(i);
                switch (ftemp) {
                    case '&':
                        result.append("&amp;");
                        break;
                    case '"':
                        result.append("&quot;");
                        break;
                    case '>':
                        result.append("&gt;");
                        break;
                    case '<':
                        result.append("&lt;");
                        break;

                    default:
                        result.append(ftemp);
                        break;
                }
            }
            aValue = result.toString();
        }
        return aValue;
    }

    /**
     * 从流中读取
     * @param aIn  需要读取的流
     * @return   流中的byte数组
     */
    public static byte[] readStreamData(InputStream aIn)
    {
        if(aIn==null)
            return null;
        final int fMaxLen=8192;
        byte[] ftemp=new byte[fMaxLen];
        ByteArrayOutputStream fbyteout=new ByteArrayOutputStream(fMaxLen);
        int flen = 0;
        while(true)
        {
            try {
                flen=aIn.read(ftemp);
                if(flen==-1)
                    break;
                fbyteout.write(ftemp,0,flen);
            } catch (IOException ex) {
                try {
                    fbyteout.close();
                    aIn.close();
                } catch (IOException ex1) {
                    ;
                }
                return null;
            }
        }
        return fbyteout.toByteArray();
    }
}
