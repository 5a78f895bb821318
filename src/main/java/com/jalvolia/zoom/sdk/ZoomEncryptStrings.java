package com.jalvolia.zoom.sdk;

/**
 * Marks the SDK classes that keep their strings in an encrypted table. It has no members.
 */
interface ZoomEncryptStrings {
}
