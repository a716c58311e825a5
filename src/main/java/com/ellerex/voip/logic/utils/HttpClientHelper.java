/*
 * Builds and caches one shared Apache DefaultHttpClient with a thread-safe connection pool,
 * timeouts and HTTP/1.1, where a mode flag picks the socket factory used for https. setMode drops
 * the cached client and setCustomKeystore rebuilds it, and getHttpClient creates one lazily when
 * none is cached, so the mode and keystore in effect at build time decide how https connections
 * are made. In custom-cert mode, entries from a keystore loaded out of a raw resource are merged
 * into the system trust store before the factory is made.
 */
package com.ellerex.voip.logic.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientHelper {
	/**
	 * getNewHttpClient uses this constant directly as the total connection cap, while the
	 * per-route cap comes from maxConnections.
	 */
	public static final int DEFAULT_MAX_CONNECTIONS = 4;
	/**
	 * 20 000 ms, used both as the wait for a pooled connection and as SO_TIMEOUT.
	 */
	public static final int DEFAULT_SOCKET_TIMEOUT = 20 * 1000; // milliseconds
	
	/**
	 * Mode values for setMode; any value other than ACCEPT_ALL_CERTS or ACCEPT_CUSTOM_CERTS takes
	 * the default branch in getNewHttpClient.
	 */
	public static final int DEFAULT_BEHAVIOR = 0;
	public static final int ACCEPT_ALL_CERTS = 1; // accept all certs independently from keystore 
	/**
	 * Merges mCustomKeystore into the system trust store and verifies hostnames strictly.
	 */
	public static final int ACCEPT_CUSTOM_CERTS = 2;

    /**
     * Private statics that no method in this class reassigns, so they keep their default values.
     */
    private static int maxConnections = DEFAULT_MAX_CONNECTIONS;
    private static int socketTimeout = DEFAULT_SOCKET_TIMEOUT;

    /**
     * Eagerly created singleton; the per-instance fields below are reached only through this one
     * instance.
     */
    private static HttpClientHelper instance = new HttpClientHelper();
	
	private int mMode = DEFAULT_BEHAVIOR;
	private KeyStore mCustomKeystore = null;
	/**
	 * Cached client; null means the next getHttpClient call builds a new one.
	 */
	private DefaultHttpClient mHttpClient = null;

    private HttpClientHelper(){};
    
    public static HttpClientHelper getInstance(){
    	return HttpClientHelper.instance;
    }
    
    /**
     * Clients already handed out keep the socket factory they were built with; only the next
     * getHttpClient call sees the new mode.
     */
    public void setMode(int mode) {
    	mMode = mode;
    	mHttpClient = null;
    }
    
    /**
     * Loads a BKS store with no password and builds a new cached client at once; if the type is
     * unavailable or loading fails, the message is logged, false is returned and the previous
     * keystore and client stay in place.
     */
    public boolean setCustomKeystore(Context ctx, int keystoreRawId){
    	try {
            KeyStore trusted = KeyStore.getInstance("BKS");
            InputStream in = ctx.getResources().openRawResource(keystoreRawId);
            trusted.load(in, null);
            
            mCustomKeystore = trusted;
            
            // The rebuilt client reads the keystore only when mMode is ACCEPT_CUSTOM_CERTS, since
            // only that branch uses it.
            mHttpClient = getNewHttpClient();
            
            return true;
    	} catch (Exception e) {
    		Log.e( "HttpClientHelper", e.getMessage() );
    		return false;
    	}
    }
    
    /**
     * Synchronized lazy creation, so concurrent first callers share one client.
     */
    public synchronized DefaultHttpClient getHttpClient(){
    	if( mHttpClient == null ){
    		mHttpClient = getNewHttpClient();
    	}
    	return mHttpClient;
    }
    
	/**
	 * Always builds a fresh client and leaves the cache untouched; if any setup step throws, it
	 * falls back to a DefaultHttpClient with library defaults, so the result is never null.
	 */
	public DefaultHttpClient getNewHttpClient() {
		DefaultHttpClient httpClient = null;
	    try {
	        // Empty store of the platform default type; only the default branch below uses it.
	        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
	        trusted.load(null, null);

	        final HttpParams params = new BasicHttpParams();

	        // Set the timeout in milliseconds for obtaining a connection from the manager.
	        ConnManagerParams.setTimeout(params, socketTimeout);
	        
	        // Set the maximum number of connections per route
	        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnections));

	        // Set the maximum number of total open connections.
	        ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);
	        
	        // Set the default socket timeout (SO_TIMEOUT)
	        // in milliseconds which is the timeout for waiting for data.
	        HttpConnectionParams.setSoTimeout(params, socketTimeout);
	        
	        // Disables Nagle's algorithm so small writes are sent at once.
	        HttpConnectionParams.setTcpNoDelay(params, true);
	        
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

	        SocketFactory sf = null;
	        
	        // Only the https factory depends on the mode; http always uses the plain factory on
	        // port 80.
	        if( mMode == ACCEPT_CUSTOM_CERTS ){
	        	sf = createAdditionalCertsSSLSocketFactory();
		  	} else if( mMode == ACCEPT_ALL_CERTS ){
		  		sf = new FakeSocketFactory();
	        } else {
	        	// Default branch: CustomSSLSocketFactory over the empty store above, with the
	        	// browser-compatible hostname verifier.
	        	sf = new CustomSSLSocketFactory(trusted);
	        	((SSLSocketFactory) sf).setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        }
	        
	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));
	        
	        // The thread-safe manager lets the shared client serve several threads within the pool
	        // limits set in params.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	        httpClient = new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        httpClient = new DefaultHttpClient();
	    }
	    
	    return httpClient;
	}
	
	/**
	 * Prints the trace and returns null if building the merged store or the factory throws.
	 */
	protected SSLSocketFactory createAdditionalCertsSSLSocketFactory() {
		try {
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());       

            // Get the default trust store
            InputStream fins = null;
            try {
                // When reading the default store fails, the trace is printed and the store starts
                // empty, so the custom entries below still go in.
                fins = new BufferedInputStream(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")));
                // If the javax.net.ssl.trustStore property is unset, the null path makes the
                // FileInputStream constructor throw, which lands in the fallback below.
                ks.load(fins, null);
            } catch(Exception ex) {
                ex.printStackTrace();
                ks.load(null, null);
            } finally {
                    if(fins!=null) fins.close();
            }

            // Add custom store
            if( mCustomKeystore != null ){
            	try {
	                // Each copied entry gets an alias of the form "<millis>:ca" for an alias "ca";
	                // if an entry cannot be read, the loop stops and the entries already copied
	                // stay.
	                Enumeration<String> aliases = mCustomKeystore.aliases();  
	                while (aliases.hasMoreElements()) {
	                    String alias = aliases.nextElement();
	                    // A null protection parameter is what KeyStore expects for trusted
	                    // certificate entries.
	                    KeyStore.Entry keyEntry = mCustomKeystore.getEntry(alias, null);
	                    // Must have unique aliases
	                    ks.setEntry(System.currentTimeMillis()+":"+alias, keyEntry, null);
	                }
            	} catch(Exception ex) {
	            
            	} finally {
	                if(fins!=null) fins.close();
            	}
            }
                                              
            // Return a new SSLSocketFactory with the trust store
            
            SSLSocketFactory sslSocketFactory = null;
            // Below API 14 the merged store goes to AdditionalKeyStoresSSLSocketFactory, otherwise
            // to the ICS variant.
            if( Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
        		sslSocketFactory = new AdditionalKeyStoresSSLSocketFactory(ks);
        	} else {
        		sslSocketFactory = new AdditionalICSKeyStoresSSLSocketFactory(ks);
        	}
            
            // Strict verifier here, while the default mode uses the browser-compatible one.
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                                            
            return sslSocketFactory;
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
	}
	

}
