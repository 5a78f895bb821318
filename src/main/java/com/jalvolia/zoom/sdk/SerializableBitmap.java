/*
 * Holds a bitmap's raw pixel bytes with its width and height so that it can go through Java
 * serialization, which Bitmap itself does not support.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.nio.ByteBuffer;

final class SerializableBitmap implements Serializable {

  private byte[] pixels;
  private final int width;
  private final int height;

  static {
    c();
  }

  private SerializableBitmap(byte[] pixels, int width, int height) {
    this.pixels = pixels;
    this.width = width;
    this.height = height;
  }

  static SerializableBitmap fromBitmap(Bitmap b) {
    int w = b.getWidth();
    int h = b.getHeight();
    // The buffer size is row bytes times height, so it fits the bitmap's own pixel layout,
    // including any row padding.
    ByteBuffer byteBuffer = ByteBuffer.allocate(b.getRowBytes() * b.getHeight());
    b.copyPixelsToBuffer(byteBuffer);
    byte[] pixels = byteBuffer.array();
    return new SerializableBitmap(pixels, w, h);
  }

  Bitmap toBitmap() {
    // Always rebuilt as ARGB_8888, which uses four bytes per pixel, so copyPixelsFromBuffer needs
    // width*height*4 bytes; for example, 100x50 needs 20,000.
    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    b.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    return b;
  }

  static native void c();
}
