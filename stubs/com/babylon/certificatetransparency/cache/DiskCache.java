/*
 * Stand-in for the certificate-transparency library's log-list cache type (see CTHostnameVerifierBuilder).
 */
package com.babylon.certificatetransparency.cache;

public interface DiskCache {
}
