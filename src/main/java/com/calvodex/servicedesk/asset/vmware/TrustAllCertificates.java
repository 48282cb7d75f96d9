package com.calvodex.servicedesk.asset.vmware;

import com.sun.xml.ws.developer.JAXWSProperties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Makes the HTTPS connections of one SOAP port accept any server certificate and host name, as
 * vCenter servers commonly present self-signed certificates. Other connections of the process
 * keep their checks.
 */
public class TrustAllCertificates {

    public static void trustAllHosts(Map<String, Object> requestContext) throws Exception {
        TrustManager[] trustAll = {new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustAll, new java.security.SecureRandom());
        requestContext.put(JAXWSProperties.SSL_SOCKET_FACTORY, sslContext.getSocketFactory());
        requestContext.put(JAXWSProperties.HOSTNAME_VERIFIER, (HostnameVerifier) (hostname, session) -> true);
    }
}
