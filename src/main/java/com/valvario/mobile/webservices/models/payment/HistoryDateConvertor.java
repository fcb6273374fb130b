package com.valvario.mobile.webservices.models.payment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Simple XML converter that parses payment history dates written as "dd MMM yyyy", accepting some
 * French month abbreviations. Any failure yields the current time instead of an error.
 */
public class HistoryDateConvertor implements Converter<Date> {

    private static String TAG = "HistoryDateConvertor";

    @Override
    public Date read(InputNode node) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // The English-locale format only knows English month names, so French abbreviations must
        // be replaced first. The value is lowercased first, so input of any case is rewritten.
        try {
            String value = node.getValue().toLowerCase(Locale.ROOT);
            // French month abbreviations are mapped to English ones before parsing
            if (value.toLowerCase().contains("FÉV".toLowerCase())) {
                value = value.replace("fév", "feb");
            }

            if (value.toLowerCase().contains("avr".toLowerCase())) {
                value = value.replace("avr", "apr");
            }

            if (value.toLowerCase().contains("MAI".toLowerCase())) {
                value = value.replace("mai", "may");
            }

            if (value.toLowerCase().contains("AOÛ".toLowerCase())) {
                value = value.replace("aoû", "aug");
            }

            if (value.toLowerCase().contains("DÉC".toLowerCase())) {
                value = value.replace("déc", "dec");
            }
            if (value.contains("janv")) {
                value = value.replace("janv", "jan");
            }

            if (value.contains("mars")) {
                value = value.replace("mars", "mar");
            }

            if (value.contains("juin")) {
                value = value.replace("juin", "jun");
            }

            if (value.contains("juil")) {
                value = value.replace("juil", "jul");
            }

            if (value.contains("sept")) {
                value = value.replace("sept", "sep");
            }
            // Months without a mapping here fail to parse and fall through to the default below.
            return format.parse(value);
        } catch (ParseException e) {
        } catch (Exception e) {
        }

        // Reached on any parse failure or null value, so a bad date shows up as now rather than as
        // missing.
        return new Date();
    }

    @Override
    public void write(OutputNode node, Date value) {
        // Writes Date.toString(), which is not the "dd MMM yyyy" form read() expects, so a written
        // value does not read back.
        node.setValue(value.toString());
    }

}
