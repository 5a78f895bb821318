/*
 * Carries the outcome of an ID scan (front and back images, session data and a result text) and
 * sends it between Android components as a Parcelable. Package code fills it through setters.
 * Public getters return images as Bitmaps or as Base64 JPEG strings, and session data as raw bytes
 * or Base64; missing image lists and session data come back empty instead of null. writeToParcel
 * and the Parcel constructor use ParcelUtils in one shared field order.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class ZoomIDScanMetrics implements Parcelable {
    public static final Parcelable.Creator<ZoomIDScanMetrics> CREATOR = new Parcelable.Creator<ZoomIDScanMetrics>() {
        @Override
        public final ZoomIDScanMetrics createFromParcel(Parcel parcel) {
            return new ZoomIDScanMetrics(parcel, (byte) 0);
        }

        @Override
        public final ZoomIDScanMetrics[] newArray(int size) {
            return new ZoomIDScanMetrics[size];
        }
    };
    private ArrayList<SerializableBitmap> frontImages;
    private ArrayList<SerializableBitmap> backImages;
    private String resultText;
    private byte[] sessionData;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Calls toBitmap on each stored back image on every call; a null list gives an empty list.
     */
    public final ArrayList<Bitmap> getBackBitmaps() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        if (this.backImages != null) {
            for (int i = 0; i < this.backImages.size(); i++) {
                arrayList.add(this.backImages.get(i).toBitmap());
            }
        }
        return arrayList;
    }

    public final ArrayList<String> getBackImagesBase64() {
        // Converts and compresses again on every call, so repeated calls repeat the JPEG work.
        return toBase64Jpegs(getBackBitmaps());
    }

    public final ArrayList<Bitmap> getFrontBitmaps() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        if (this.frontImages != null) {
            for (int i = 0; i < this.frontImages.size(); i++) {
                arrayList.add(this.frontImages.get(i).toBitmap());
            }
        }
        return arrayList;
    }

    public final ArrayList<String> getFrontImagesBase64() {
        return toBase64Jpegs(getFrontBitmaps());
    }

    /**
     * Each bitmap is compressed to JPEG at quality 90 into its own buffer and encoded without line
     * breaks, so three bitmaps give three strings in the same order; a null list gives an empty
     * list.
     */
    private static ArrayList<String> toBase64Jpegs(ArrayList<Bitmap> bitmaps) {
        ArrayList<String> encoded = new ArrayList<>();
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                encoded.add(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP));
            }
        }
        return encoded;
    }

    /**
     * Returns the stored array itself, so the caller's changes reach this object; a null field
     * gives a new empty array.
     */
    public final byte[] getSessionData() {
        byte[] data = this.sessionData;
        return data != null ? data : new byte[0];
    }

    public final String getSessionDataBase64() {
        byte[] data = this.sessionData;
        if (data == null) {
            data = new byte[0];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns null when no text was set or read from the parcel.
     */
    public final String getResultText() {
        return this.resultText;
    }

    /**
     * Package accessors return the raw SerializableBitmap lists, which may be null, unlike the
     * public Bitmap getters.
     */
    final ArrayList<SerializableBitmap> getFrontImages() {
        return this.frontImages;
    }

    final void setFrontImages(ArrayList<SerializableBitmap> frontImages) {
        this.frontImages = frontImages;
    }

    final ArrayList<SerializableBitmap> getBackImages() {
        return this.backImages;
    }

    final void setBackImages(ArrayList<SerializableBitmap> backImages) {
        this.backImages = backImages;
    }

    final void setSessionData(byte[] sessionData) {
        this.sessionData = sessionData;
    }

    final void setResultText(String resultText) {
        this.resultText = resultText;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written in this order: front images, back images, session data, result text. The Parcel
        // constructor must read them back in the same order.
        ParcelUtils.writeValue(this.frontImages, parcel);
        ParcelUtils.writeValue(this.backImages, parcel);
        ParcelUtils.writeValue(this.sessionData, parcel);
        ParcelUtils.writeValue(this.resultText, parcel);
    }

    /**
     * The tag byte is ignored; it only separates this constructor's signature from the private
     * one.
     */
    ZoomIDScanMetrics(Parcel parcel, byte tag) {
        this(parcel);
    }

    private ZoomIDScanMetrics(Parcel parcel) {
        // Each cast assumes the value at this position has the type written there.
        this.frontImages = (ArrayList) ParcelUtils.readValue(parcel);
        this.backImages = (ArrayList) ParcelUtils.readValue(parcel);
        this.sessionData = (byte[]) ParcelUtils.readValue(parcel);
        this.resultText = (String) ParcelUtils.readValue(parcel);
    }

    ZoomIDScanMetrics() {
    }
}
