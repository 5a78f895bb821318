/*
 * Holds package-visible static strings that are not final: three two-digit codes and twelve fields
 * that start empty; no code in this class reads them.
 */
package com.jalvolia.zoom.sdk;

final class ZoomConstants {
    static String first = "";
    static String second = "";
    static String third = "";
    static String fourth = "";
    static String fifth = "";
    static String sixth = "";
    static String primaryCode = "13";
    static String seventh = "";
    static String secondaryCode = "12";
    static String eighth = "";
    static String ninth = "";
    static String tertiaryCode = "93";
    static String tenth = "";
    static String eleventh = "";
    static String twelfth = "";
}
