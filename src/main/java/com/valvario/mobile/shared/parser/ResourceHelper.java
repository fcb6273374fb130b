/*
 * Reads an Android raw resource fully into a String, returning null if reading throws an
 * IOException.
 */
package com.valvario.mobile.shared.parser;

import android.content.Context;
import android.support.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceHelper {

    public static String readRawResource(Context context, @RawRes int id) {
        String response = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = context.getResources().openRawResource(id);
            // Copies one byte at a time until read returns -1 at the end of the stream.
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            // Response is still null here, so a failed read yields null rather than partial text.
            return response;
        }

        // The bytes are decoded with the platform default charset.
        response = byteArrayOutputStream.toString();
        return response;
    }
}
