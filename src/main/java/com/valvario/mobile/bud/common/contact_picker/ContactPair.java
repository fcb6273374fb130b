/*
 * Holds one contact value with its type label, and writes and reads both strings through a Parcel
 * so the pair can travel inside a Bundle.
 */
package com.valvario.mobile.bud.common.contact_picker;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactPair implements Parcelable{

    public String value;
    public String typeLabel;

    public ContactPair() {
    }


    /**
     * Reads in the same order writeToParcel writes, value then typeLabel; changing either order
     * would swap the two fields.
     */
    protected ContactPair(Parcel in) {
        value = in.readString();
        typeLabel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(typeLabel);
    }

    public static final Parcelable.Creator<ContactPair> CREATOR = new Parcelable.Creator<ContactPair>() {
        @Override
        public ContactPair createFromParcel(Parcel in) {
            return new ContactPair(in);
        }

        @Override
        public ContactPair[] newArray(int size) {
            return new ContactPair[size];
        }
    };
}
