/*
 * Small network and string helpers. post opens an HTTP(S) connection, routes HTTPS through a TLS
 * socket factory from the nested Host, writes the UTF-8 body and reads the whole reply into
 * memory. Any exception makes it return null, and the connection is disconnected once it was
 * opened. firstNonEmpty picks the first usable string among its arguments.
 */
package com.evmelio.android.wowifi.util.value;

import android.text.TextUtils;

import com.evmelio.android.wowifi.util.pay2.SystemTrustManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class ValueUtils {

    /**
     * @return the first value that is neither null nor empty, or null if there is none
     */
    public static String firstNonEmpty(String... values) {
        // For ("", null, "a", "b") it returns "a"; a call with no arguments loops over an empty
        // array and returns null.
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * POSTs the body (UTF-8) to the URL.
     *
     * @return the reply body, or null if the request fails
     */
    public static byte[] post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each HTTPS call builds a new Host and so a new SSLContext; a
            // GeneralSecurityException from it falls into the catch below and yields null.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new Host().socketFactory);
            }
            // Connect and read are each capped at 10 seconds, so a stalled server ends in an
            // exception and a null result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for error statuses such as 404 or 500, so those return null
            // rather than an error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) != -1) {
                reply.write(buffer, 0, length);
            }
            in.close();
            return reply.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The TLS sockets of post, checked by a SystemTrustManager.
     */
    public static class Host {
        final SSLSocketFactory socketFactory;

        Host() throws GeneralSecurityException {
            // Builds a TLS context whose only trust manager is a SystemTrustManager, with the
            // default key managers and random source (both passed as null).
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new SystemTrustManager(this)}, null);
            socketFactory = context.getSocketFactory();
        }
    }
}
