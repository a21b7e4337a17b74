/*
 * Stand-in for the OPPWA mobile connect SDK (not served by Maven Central): a payment-service
 * stand-in that never takes a payment, with only the members this app uses.
 */
package com.oppwa.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a payment failed, as a checkout error result carries it. The stand-in checkout answers
 * "cancelled" rather than "error", so the app never receives one; it is Parcelable because the app
 * reads it from an intent extra.
 */
public class PaymentError implements Parcelable {

    private final String errorCode;
    private final String errorMessage;
    private final String errorInfo;

    private PaymentError(String errorCode, String errorMessage, String errorInfo) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(errorInfo);
    }

    public static final Creator<PaymentError> CREATOR = new Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel in) {
            return new PaymentError(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PaymentError[] newArray(int size) {
            return new PaymentError[size];
        }
    };
}
