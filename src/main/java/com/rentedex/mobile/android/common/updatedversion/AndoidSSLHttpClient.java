/*
 * Builds an HTTP client whose https scheme trusts the certificates in a keystore stored as an
 * Android raw resource. getInstance loads the keystore, wraps it in an SSLSocketFactory and stores
 * that on a new instance. createClientConnectionManager later registers that factory for https, so
 * the field must be set before the connection manager is first requested.
 */
package com.rentedex.mobile.android.common.updatedversion;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 *	此类可以用HttpClient直接调用https://，而不必每次写证书信息
 *	证书从资源中的keystore读取，需要别的证书时改变密钥及存放密钥的keystore就可以了。
 */
public class AndoidSSLHttpClient extends DefaultHttpClient { 
  
	private  SSLSocketFactory sslSocketFactory;
    private AndoidSSLHttpClient() { 
    } 
      
    /**
     * On any failure (unknown keystore type, missing resource, wrong password, null password), the
     * stack trace is printed and null is returned, so callers must check for null.
     */
    public static DefaultHttpClient getInstance( Context context,
                  String ssl_keystore_type, int ssl_keystore,  String ssl_keystore_pwd){

    	AndoidSSLHttpClient sslClient=null;
        try {   
            KeyStore trustStore = KeyStore.getInstance(ssl_keystore_type);         	
            InputStream in = context.getResources().openRawResource(ssl_keystore);  
            trustStore.load(in, ssl_keystore_pwd.toCharArray()); 

    		in.close();
    		sslClient = new AndoidSSLHttpClient();
            sslClient.sslSocketFactory = new SSLSocketFactory(trustStore);
            // Hostnames are checked with the browser-compatible rule, which lets a wildcard
            // certificate match subdomains.
            sslClient.sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        } catch (Exception e) {  
    	  e.printStackTrace();
        }   
        return sslClient;
    } 
  
    @Override 
    protected ClientConnectionManager createClientConnectionManager() { 
        SchemeRegistry registry = new SchemeRegistry(); 
        // These ports are only defaults, used when a request URL gives no explicit port: http goes
        // to 8080 and https to 8443.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080)); 

        registry.register(new Scheme("https", this.sslSocketFactory, 8443));
        // SingleClientConnManager keeps one connection at a time, so this client suits sequential
        // requests.
        return new SingleClientConnManager(this.getParams(), registry); 
    } 
      
}
