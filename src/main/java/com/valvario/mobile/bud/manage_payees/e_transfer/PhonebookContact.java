/*
 * Holds a phone-book contact, a display name and three optional lists of ContactPair, and passes
 * it between Android components as a Parcelable. writeToParcel writes the name, then for each list
 * in turn a presence byte followed by the list itself when it is non-null. The Parcel constructor
 * reads these back in the same order, so a null list stays null rather than becoming empty.
 * CREATOR lets Parcel rebuild single instances and arrays.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvario.mobile.bud.common.contact_picker.ContactPair;

import java.util.ArrayList;

public class PhonebookContact implements Parcelable {
    public static final Creator<PhonebookContact> CREATOR = new Creator<PhonebookContact>() {
        @Override
        public PhonebookContact createFromParcel(Parcel in) {
            return new PhonebookContact(in);
        }

        @Override
        public PhonebookContact[] newArray(int size) {
            return new PhonebookContact[size];
        }
    };
    public String displayName;
    public ArrayList<ContactPair> primaryPairs;
    public ArrayList<ContactPair> secondaryPairs;
    public ArrayList<ContactPair> tertiaryPairs;

    public PhonebookContact() {
    }

    protected PhonebookContact(Parcel in) {
        this.displayName = in.readString();
        // 0x01 marks a list that was written; any other byte leaves the list null. Reads must
        // follow the write order in writeToParcel exactly, or later fields are read from the wrong
        // position.
        if (in.readByte() == 0x01) {
            primaryPairs = new ArrayList<>();
            in.readList(primaryPairs, ContactPair.class.getClassLoader());
        } else {
            primaryPairs = null;
        }

        if (in.readByte() == 0x01) {
            secondaryPairs = new ArrayList<>();
            in.readList(secondaryPairs, ContactPair.class.getClassLoader());
        } else {
            secondaryPairs = null;
        }

        if (in.readByte() == 0x01) {
            tertiaryPairs = new ArrayList<>();
            in.readList(tertiaryPairs, ContactPair.class.getClassLoader());
        } else {
            tertiaryPairs = null;
        }
    }

    /**
     * Creates the primary list on first use, so callers need not check for null.
     */
    public final void addPrimaryPair(ContactPair pair) {
        if (this.primaryPairs == null) {
            this.primaryPairs = new ArrayList<>();
        }
        this.primaryPairs.add(pair);
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayName);
        // A presence byte before each list lets the reader tell null from empty: null writes only
        // 0x00, while an empty list writes 0x01 and then a zero-length list.
        if (this.primaryPairs == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.primaryPairs);
        }
        if (this.secondaryPairs == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.secondaryPairs);
        }
        if (this.tertiaryPairs == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.tertiaryPairs);
        }
    }
}
