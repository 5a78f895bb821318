/*
 * Wraps another SSLSocketFactory and delegates every socket creation and cipher-suite query to it.
 * Each createSocket overload passes its arguments through unchanged. If the result is an
 * SSLSocket, it narrows the enabled protocols to the enabledProtocols list before returning it;
 * other sockets come back as built.
 */
package com.jalvolia.zoom.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class TlsProtocolSocketFactory extends SSLSocketFactory {

    public TlsProtocolSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.delegate = sslSocketFactory;
    }

    private final SSLSocketFactory delegate;
    /**
     * One static array, shared by all instances and applied to every SSLSocket they create.
     */
    private static final String[] enabledProtocols = new String[]{ "" };

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose true, closing the result
        // also closes socket.
        Socket proxySocket = delegate.createSocket(socket, host, port, autoClose);
        // The instanceof check lets delegates return a plain Socket without failing the cast.
        if (proxySocket instanceof SSLSocket) {
            ((SSLSocket) proxySocket).setEnabledProtocols(enabledProtocols);
        }
        return proxySocket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Reports the delegate's suites unchanged, since only protocols are narrowed.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket proxySocket = delegate.createSocket(host, port);
        if (proxySocket instanceof SSLSocket)
            ((SSLSocket) proxySocket).setEnabledProtocols(enabledProtocols);

        return proxySocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress inetAddress, int localPort) throws IOException {
        Socket proxySocket = delegate.createSocket(host, port, inetAddress, localPort);
        if (proxySocket instanceof SSLSocket)
            ((SSLSocket) proxySocket).setEnabledProtocols(enabledProtocols);
        return proxySocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        Socket proxySocket = delegate.createSocket(inetAddress, port);
        if (proxySocket instanceof SSLSocket)
            ((SSLSocket) proxySocket).setEnabledProtocols(enabledProtocols);
        return proxySocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket proxySocket = delegate.createSocket(inetAddress, port, localAddress, localPort);
        if (proxySocket instanceof SSLSocket)
            ((SSLSocket) proxySocket).setEnabledProtocols(enabledProtocols);
        return proxySocket;
    }
}
