package com.jalvolia.zoom.sdk;

import java.io.Serializable;

public enum ZoomIDType implements Serializable {
    PASSPORT,
    ID_CARD
}
