/*
 * Stand-in for the certificate-transparency verifier (com.babylon.certificatetransparency), which is not served
 * here and whose log lists need the network. The verifier it builds applies the verifier it wraps; hosts and
 * settings are kept but no CT logs are consulted.
 */
package com.babylon.certificatetransparency;

import com.babylon.certificatetransparency.cache.DiskCache;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

public class CTHostnameVerifierBuilder {
    private final HostnameVerifier delegate;
    private final List<String> hosts = new ArrayList<>();
    private boolean failOnError = true;
    private DiskCache diskCache;

    public CTHostnameVerifierBuilder(HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    public CTHostnameVerifierBuilder setFailOnError(boolean failOnError) {
        this.failOnError = failOnError;
        return this;
    }

    public CTHostnameVerifierBuilder setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    public CTHostnameVerifierBuilder includeHost(String... pattern) {
        for (String p : pattern) hosts.add(p);
        return this;
    }

    public HostnameVerifier build() {
        return delegate::verify;
    }
}
