/*
 * Holds one confirmation row as a sparse map of strings keyed by slot. Key 0 is the label, keys 1
 * to 100 are values in display order, and key 100 + n holds the style flag for value key n. The
 * type field picks the layout in ViewHolderFactory, and ConfirmationViewHolder walks the slots in
 * key order to build the row. The full constructor also keeps raw label and value strings with
 * HTML flags; the other constructors leave these null and false, so those rows render as plain
 * text.
 */
package com.valvario.mobile.bud.movemoney.common.viewholders;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;

public class ListItem implements Serializable {

    public static final int LABEL = 0;
    /**
     * First value key; addString fills keys upward from here.
     */
    public static final int STRING_START_INDEX = 1;

    // Keys from 101 up hold the style of each value
    public static final int STYLE_START_INDEX = 101;

    /**
     * A row type id read by ViewHolderFactory, not a key in params.
     */
    public static final int CONFIRM_MESSAGE = 201;

    // Style flags; the style of value X is stored at key STYLE_START_INDEX + X - 1
    public static final String DEFAULT_STYLE = "0";
    /**
     * Only this flag changes how a value is drawn: ConfirmationViewHolder shrinks the text and
     * switches it to the light font, and any other string leaves the value as it is.
     */
    public static final String LIGHT_STYLE = "1";

    /**
     * Spoken text for the whole row, set on its layout when bound; the static creators that build
     * it join label and value with a space.
     */
    public String contentDescription;

    // Used by ViewHolderFactory to pick the row layout.
    // The static constructors without a type default to 0
    public int type;

    /**
     * Package-visible so ConfirmationViewHolder can walk the keys by position; never null after
     * construction.
     */
    SparseArray<String> params;

    private String labelString;
    private String valueString;
    private boolean isLabelHtml;
    private boolean isValueHtml;

   /**
    * The only constructor that sets the raw strings and HTML flags; a null params map is replaced
    * with an empty one.
    */
   public ListItem(int type, SparseArray<String> params, String labelString, String valueString, boolean isLabelHtml, boolean isValueHtml, String contentDescription) {
       this.labelString = labelString;
       this.valueString = valueString;
       this.isLabelHtml = isLabelHtml;
       this.isValueHtml = isValueHtml;

       this.type = type;
       this.contentDescription = contentDescription;

       if (params == null) {

           this.params = new SparseArray<>();

       } else {
           this.params = params;
       }
   }

    /**
     * Creates a generic list item of default type
     */
    public ListItem(SparseArray<String> legacyParams, String contentDescription) {
        this(0, legacyParams, contentDescription);
    }

    /**
     * Create an item of a specific type, with an ordered list of strings
     */
    public ListItem(int type, SparseArray<String> legacyParams, String contentDescription) {

        // Leaves labelString and valueString null and both HTML flags false, so binding shows the
        // label and values taken from params.
        this.type = type;
        this.contentDescription = contentDescription;

        if (legacyParams == null) {

            this.params = new SparseArray<>();

        } else {
            this.params = legacyParams;
        }
    }

    public int getType() {
        return type;
    }

    public boolean isLabelHtml() {
        return isLabelHtml;
    }

    public boolean isValueHtml() {
        return isValueHtml;
    }

    public String getLabelString() {
        return labelString;
    }

    public String getValueString() {
        return valueString;
    }

    /**
     * A missing key reads as an empty string, never null, so callers can set text or compare it
     * without a null check.
     */
    public String get(int i) {
        return params.get(i) == null ? "" : params.get(i);
    }

    /**
     * Overwrites any entry at key i and returns this so calls can be chained.
     */
    public ListItem set(int i, String text){
        params.put(i, text);
        return this;
    }

    public ListItem addString(String text){
        // Takes the lowest free key from 1 to 100; with a label and one value already set, the
        // text goes to key 2. If all 100 keys are taken, the text is dropped.
        for (int i=STRING_START_INDEX; i<STYLE_START_INDEX; i++) {
            if (params.get(i)  == null) {
                params.put(i, text);
                break;
            }
        }
        return this;
    }

    public ListItem addString(String text, String type){
        for (int i=STRING_START_INDEX; i<STYLE_START_INDEX; i++) {
            if (params.get(i) == null) {
                params.put(i, text);
                // The style sits 100 keys above its value, so value key 3 gets style key 103,
                // which binding maps back to the third value shown.
                params.put(i+STYLE_START_INDEX-1, type);
                break;
            }
        }
        return this;
    }

    /**
     * Static and convenience constructors
     */
    public static ListItem create(Context context, int legacyParamId, int labelId, int valueId, boolean isLabelHtml, boolean isValueHtml) {
        String label = "";
        String value = "";

        // A labelId of -1 means no label; for HTML text the params copy is stripped to plain text,
        // while the unparsed string is kept below for rendering.
        if(isLabelHtml) {
            label = labelId == -1 ? "" : Html.fromHtml(context.getString(labelId)).toString();
        } else {
            if (labelId == -1) {
                label = "";
            } else {
                label = context.getString(labelId);
            }
        }

        if(isValueHtml) {
            value = valueId == -1 ? "" : Html.fromHtml(context.getString(valueId)).toString();
        } else {
            if (valueId == -1) {
                value = "";
            } else {
                value = context.getString(valueId);
            }
        }

        // Label and value joined by a space, so a label of From and a value of Chequing give From
        // Chequing; with no label the text starts with a space.
        String cDesc = label + " " + value;

        SparseArray<String> items = new SparseArray<>();
        items.put(LABEL, label);
        items.put(STRING_START_INDEX, value);

        // Keep the raw resource strings so HTML can be rendered when displayed
        String largeStyleLabel = "";
        String largeStyleValue = "";
        // The raw resource text, markup included, goes to labelString and valueString, which
        // binding renders when the matching HTML flag is set.
        if (labelId != -1) {
            largeStyleLabel = context.getResources().getString(labelId);
        }

        if (valueId != -1) {
            largeStyleValue = context.getResources().getString(valueId);
        }

        // legacyParamId becomes the row type that picks the layout.
        return new ListItem(legacyParamId, items, largeStyleLabel, largeStyleValue, isLabelHtml, isValueHtml, cDesc);
    }

    public static ListItem create(String contentDescription){
        // LABEL is 0, so this builds a default-type row with no strings.
        return new ListItem(LABEL, null, contentDescription);
    }

    public static ListItem create(int type, String label, String value){
        String cDesc = label + " " + value;
        SparseArray<String> items= new SparseArray<>();
        items.put(LABEL, label);
        items.put(ListItem.STRING_START_INDEX, value);
        return new ListItem(type, items, cDesc);
    }

    public static ListItem create(int type, String contentDescription){
        return new ListItem(type, null, contentDescription);
    }

    public static ListItem create(String label, String value){
        SparseArray<String> items= new SparseArray<>();
        items.put(ListItem.LABEL, label);
        items.put(ListItem.STRING_START_INDEX, value);
        // No content description is passed, so the row layout receives null.
        return new ListItem(items, null);
    }

    public static ListItem create(String label, String value, String contentDescription){
        SparseArray<String> items= new SparseArray<>();
        items.put(ListItem.LABEL, label);
        items.put(ListItem.STRING_START_INDEX, value);
        return new ListItem(items, contentDescription);
    }

    public static ListItem create(String label, List<String> values, String contentDescription) {

        SparseArray<String> items= new SparseArray<>();
        items.put(ListItem.LABEL, label);

        // Value n of the list goes to key n, so three values fill keys 1, 2 and 3; keep lists to
        // 100 values so none lands on a style key.
        for (int i=1; i<values.size()+1; i++) {
            items.put(ListItem.STRING_START_INDEX+(i-1), values.get(i-1));
        }

        return new ListItem(items, contentDescription);
    }

    /**
     * Creates a list item that has a label and variable number of string values with a key used to
     * determine the style of each value
     */
    public static ListItem create(String label, List<String> values, List<String> styles, String contentDescription) {

        SparseArray<String> items= new SparseArray<>();
        items.put(ListItem.LABEL, label);

        for (int i=1; i<values.size()+1; i++) {
            items.put(ListItem.STRING_START_INDEX+(i-1), values.get(i-1));
        }

        // Style n of the list goes to key 100 + n and pairs by position with value key n; a
        // shorter styles list leaves the later values unstyled.
        for (int i=ListItem.STYLE_START_INDEX; i<styles.size()+ListItem.STYLE_START_INDEX; i++) {
            items.put(i, styles.get(i-ListItem.STYLE_START_INDEX));
        }

        return new ListItem(items, contentDescription);
    }
}
