/*
 * Reads contact data rows for one contact id from a Contacts Provider data Uri and turns each row
 * into a ContactPair. queryContactPairs runs the query and reads every row through
 * readContactPair. That method takes the value from the caller's column and a localized type
 * label, choosing phone or email labels by the row's MIME type.
 */
package com.valvario.mobile.bud.common.contact_picker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Helpers methods to deal with Contact Provider
 */
public class ContactProviderUtils {

    /**
     * Always returns a list, which is empty when the query gives no cursor or no rows;
     * valueColumnName must name a column present in queryUri's rows.
     */
    public static ArrayList<ContactPair> queryContactPairs(Context context, String contactId, Uri queryUri, String valueColumnName){

        ContentResolver cr = context.getContentResolver();

        ArrayList<ContactPair> pairs = new ArrayList<ContactPair>();

        // CONTACT_ID is a column name shared by the data kinds, so this filter also fits email
        // queries.
        String
                selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";

        String[]
                selectionArgs = {contactId};

        Cursor cursor = cr.query(queryUri, null, selection, selectionArgs, null);

        if (cursor != null){
            if (cursor.getCount()>0){

                int
                        valueColumnIndex = cursor.getColumnIndex(valueColumnName);

                // The Email.TYPE column is used for every kind; if the cursor has no such column
                // the index is -1, and each pair keeps a null typeLabel.
                int
                        typeColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                while (cursor.moveToNext()){
                    ContactPair pair = readContactPair(context, cursor, valueColumnIndex, typeColumnIndex);
                    pairs.add(pair);
                }
            }
            // Closed after all rows are copied, so the returned pairs do not depend on the cursor.
            cursor.close();
        }

        return pairs;
    }

    /**
     * Phone.getTypeLabel is used for phone rows and Email.getTypeLabel for every other data kind.
     */
    public static ContactPair readContactPair(Context context, Cursor cursor, int valueColumnIndex, int typeColumnIndex){
        ContactPair pair = new ContactPair();

        pair.value = cursor.getString(valueColumnIndex);

        if (typeColumnIndex != -1){
            int
                    type = cursor.getInt(typeColumnIndex);
            Resources
                    res = context.getResources();
            int
                    mimeTypeColumnIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);
            // Without a MIME type column, or for non-phone rows, the email label set is used. The
            // empty string is the label passed for custom types, and the CharSequence result is
            // cast to String.
            if (mimeTypeColumnIndex != -1
                    && ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(cursor.getString(mimeTypeColumnIndex))){
                pair.typeLabel = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type, "");
            } else {
                pair.typeLabel = (String) ContactsContract.CommonDataKinds.Email.getTypeLabel(res, type, "");
            }

        }
        return pair;
    }
}
