/*
 * Holds an ID scan's status, ID type and metrics, and lets the result travel between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order: status, idType, then metrics. CREATOR calls that constructor to
 * rebuild an instance.
 */
package com.jalvolia.zoom.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ZoomIDScanResult implements Parcelable {
    private ZoomIDScanMetrics metrics;
    private ZoomIDScanStatus status;
    private ZoomIDType idType;
    ZoomIDScanResult(ZoomIDScanStatus status, ZoomIDType idType, ZoomIDScanMetrics metrics) {
        this.status = status;
        this.idType = idType;
        this.metrics = metrics;
    }

    public ZoomIDScanMetrics getMetrics() {
        return metrics;
    }

    public ZoomIDScanStatus getStatus() {
        return status;
    }

    public ZoomIDType getIdType() {
        return idType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status and ID type are written with writeSerializable, so their reads must cast back to
        // the same types.
        dest.writeSerializable(this.status);
        dest.writeSerializable(this.idType);
        dest.writeParcelable(this.metrics, 0);
    }

    private ZoomIDScanResult(Parcel source) {
        this.status = (ZoomIDScanStatus) source.readSerializable();
        this.idType = (ZoomIDType) source.readSerializable();
        // Passing the metrics class's loader lets the nested Parcelable be resolved when it is
        // read back.
        this.metrics = (ZoomIDScanMetrics) source.readParcelable(ZoomIDScanMetrics.class.getClassLoader());
    }

    public static final Creator<ZoomIDScanResult> CREATOR = new Creator<ZoomIDScanResult>() {
        @Override
        public ZoomIDScanResult createFromParcel(Parcel in) {
            return new ZoomIDScanResult(in);
        }

        @Override
        public ZoomIDScanResult[] newArray(int size) {
            return new ZoomIDScanResult[size];
        }
    };
}
