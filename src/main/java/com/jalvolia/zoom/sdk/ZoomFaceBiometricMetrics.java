/*
 * Carries the outputs of a face capture and passes them between Android components as a
 * Parcelable. The outputs are face images, sets of images, audit images, face and ID templates,
 * and a session blob. Package code fills it through the setters. Public getters return images as
 * Bitmaps and binary data as Base64 text without line breaks, giving empty results instead of null
 * when a field is unset. writeToParcel and the Parcel constructor both go through ParcelUtils in
 * one field order, which must stay matched for a parcel to read back.
 */
package com.jalvolia.zoom.sdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.ArrayList;

public final class ZoomFaceBiometricMetrics implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ZoomFaceBiometricMetrics> CREATOR = new Parcelable.Creator<ZoomFaceBiometricMetrics>() {
        @Override
        public final ZoomFaceBiometricMetrics createFromParcel(Parcel parcel) {
            return new ZoomFaceBiometricMetrics(parcel, (byte) 0);
        }

        @Override
        public final ZoomFaceBiometricMetrics[] newArray(int size) {
            return new ZoomFaceBiometricMetrics[size];
        }
    };
    private ArrayList<SerializableBitmap> faceImages;
    private ArrayList<ArrayList<SerializableBitmap>> imageSets;
    private ArrayList<SerializableBitmap> auditImages;
    private byte[][] faceTemplates;
    private byte[][] idTemplates;
    private byte[] sessionBlob;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Calls toBitmap on every stored image each time it is called; a null list gives an empty
     * list.
     */
    public final ArrayList<Bitmap> getFaceBitmaps() {
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        if (this.faceImages != null) {
            for (int i = 0; i < this.faceImages.size(); i++) {
                arrayList.add(this.faceImages.get(i).toBitmap());
            }
        }
        return arrayList;
    }

    final void setSessionBlob(byte[] sessionBlob) {
        this.sessionBlob = sessionBlob;
    }

    final void setFaceTemplates(byte[][] faceTemplates) {
        this.faceTemplates = faceTemplates;
    }

    /**
     * Encodes each template on its own, so two templates give two strings in the same order; a
     * null array gives an empty array, never null.
     */
    public final String[] getFaceTemplatesBase64() {
        if (this.faceTemplates == null) {
            return new String[0];
        }
        String[] strArr = new String[this.faceTemplates.length];
        int i = 0;
        while (true) {
            byte[][] templates = this.faceTemplates;
            if (i >= templates.length) {
                return strArr;
            }
            strArr[i] = Base64.encodeToString(templates[i], Base64.NO_WRAP);
            i++;
        }
    }

    /**
     * A null blob is encoded as an empty array, so callers always get a string, never null.
     */
    public final String getSessionBlobBase64() {
        byte[] blob = this.sessionBlob;
        if (blob == null) {
            blob = new byte[0];
        }
        return Base64.encodeToString(blob, Base64.NO_WRAP);
    }

    final void setIdTemplates(byte[][] idTemplates) {
        this.idTemplates = idTemplates;
    }

    public final String[] getIdTemplatesBase64() {
        if (this.idTemplates == null) {
            return new String[0];
        }
        String[] strArr = new String[this.idTemplates.length];
        int i = 0;
        while (true) {
            byte[][] templates = this.idTemplates;
            if (i >= templates.length) {
                return strArr;
            }
            strArr[i] = Base64.encodeToString(templates[i], Base64.NO_WRAP);
            i++;
        }
    }

    final void setFaceImages(ArrayList<SerializableBitmap> faceImages) {
        this.faceImages = faceImages;
    }

    final void setImageSets(ArrayList<ArrayList<SerializableBitmap>> imageSets) {
        this.imageSets = imageSets;
    }

    final void setAuditImages(ArrayList<SerializableBitmap> auditImages) {
        this.auditImages = auditImages;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Written in this order: face templates, face images, image sets, audit images, session
        // blob, ID templates. The Parcel constructor reads in exactly this order.
        ParcelUtils.writeValue(this.faceTemplates, parcel);
        ParcelUtils.writeValue(this.faceImages, parcel);
        ParcelUtils.writeValue(this.imageSets, parcel);
        ParcelUtils.writeValue(this.auditImages, parcel);
        ParcelUtils.writeValue(this.sessionBlob, parcel);
        ParcelUtils.writeValue(this.idTemplates, parcel);
    }

    /**
     * The tag byte is ignored; it only gives CREATOR a package-visible signature that differs from
     * the private constructor's.
     */
    ZoomFaceBiometricMetrics(Parcel parcel, byte tag) {
        this(parcel);
    }

    private ZoomFaceBiometricMetrics(Parcel parcel) {
        // Each cast assumes ParcelUtils returns the type written at that position, so reordering
        // reads or writes would throw ClassCastException here.
        this.faceTemplates = (byte[][]) ParcelUtils.readValue(parcel);
        this.faceImages = (ArrayList) ParcelUtils.readValue(parcel);
        this.imageSets = (ArrayList) ParcelUtils.readValue(parcel);
        this.auditImages = (ArrayList) ParcelUtils.readValue(parcel);
        this.sessionBlob = (byte[]) ParcelUtils.readValue(parcel);
        this.idTemplates = (byte[][]) ParcelUtils.readValue(parcel);
    }

    /**
     * Package code creates an empty instance and fills it through the setters.
     */
    ZoomFaceBiometricMetrics() {
    }
}
