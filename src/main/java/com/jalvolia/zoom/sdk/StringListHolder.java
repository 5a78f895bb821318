/*
 * Gson TypeToken subclass that carries the ArrayList<String> type for deserialisation.
 */
package com.jalvolia.zoom.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringListHolder extends TypeToken<ArrayList<String>> {
}
