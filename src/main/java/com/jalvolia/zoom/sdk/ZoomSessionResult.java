/*
 * Holds a session's status, face biometric metrics, an integer code and a session id, and carries
 * them across Android component boundaries through a Parcel. A package-private constructor and
 * setters fill it, and public getters read it back.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class ZoomSessionResult implements Parcelable
{
    public final ZoomFaceBiometricMetrics getFaceBiometricMetrics()
    {
        return faceBiometricMetrics;
    }

    public final String getSessionId()
    {
        return sessionId;
    }

    public final ZoomSessionStatus getStatus()
    {
        return status;
    }

    private ZoomSessionStatus status;
    private ZoomFaceBiometricMetrics faceBiometricMetrics;
    private int code;
    private String sessionId;

    /**
     * Package-private, so only code in this package builds results; the code and session id are
     * filled afterwards through the setters.
     */
    ZoomSessionResult(final ZoomSessionStatus status, final ZoomFaceBiometricMetrics result) {
        this.status = status;
        this.faceBiometricMetrics = result;
    }

    /**
     * Unboxes the argument, so a null Integer throws NullPointerException.
     */
    final void setCode(final Integer code) {
        this.code = code;
    }

    final void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public static final Creator<ZoomSessionResult> CREATOR = new Creator() {
        @Override
        public final ZoomSessionResult createFromParcel(final Parcel parcel) {
            return new ZoomSessionResult(parcel);
        }

        @Override
        public final ZoomSessionResult[] newArray(final int size) {
            return new ZoomSessionResult[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    private ZoomSessionResult(final Parcel parcel) {
        // Reads the fields in exactly the order writeToParcel writes them, so changing one side
        // alone shifts every later read; the status travels as its enum constant name.
        this.status = ZoomSessionStatus.valueOf(parcel.readString());
        this.faceBiometricMetrics = parcel.readParcelable(ZoomFaceBiometricMetrics.class.getClassLoader());
        this.code = parcel.readInt();
        this.sessionId = parcel.readString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.status.name());
        parcel.writeParcelable(this.faceBiometricMetrics, 0);
        parcel.writeInt(this.code);
        parcel.writeString(this.sessionId);
    }
}
