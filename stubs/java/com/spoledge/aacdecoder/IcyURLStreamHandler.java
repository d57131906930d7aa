/*
 * Stand-in for aacdecoder-android (com.spoledge.aacdecoder), which is not served for this build:
 * the URLStreamHandler for "icy://" stream URLs. It opens an ordinary HTTP connection to the same
 * host, port and path (port 80 when none is given).
 */
package com.spoledge.aacdecoder;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class IcyURLStreamHandler extends URLStreamHandler {

    @Override
    protected int getDefaultPort() {
        return 80;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }
}
