package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cg;

import java.util.ArrayList;

public final class StringListHolder extends cg<ArrayList<String>> {
}
