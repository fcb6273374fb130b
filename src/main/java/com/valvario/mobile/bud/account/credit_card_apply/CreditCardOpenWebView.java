/*
 * Adjusts keyboard input for web pages. When the focused field reports a number class,
 * onCreateInputConnection adds the decimal flag and returns an ExtenderInputConnection, which
 * turns one-character deletes into DEL key presses. Other fields get the text class and the
 * WebView's own connection. Every key event, including those DEL presses, then passes through the
 * filter in dispatchKeyEvent.
 */
package com.valvario.mobile.bud.account.credit_card_apply;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView whose numeric fields get a decimal-capable keyboard, and which passes only digit, period
 * and backspace keys through dispatchKeyEvent.
 */
public class CreditCardOpenWebView extends WebView
{

    public class ExtenderInputConnection extends BaseInputConnection implements InputConnection
    {
        public ExtenderInputConnection(View targetView)
        {
            // The false argument tells BaseInputConnection that this connection is not a full
            // editor.
            super(targetView, false);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength)
        {
            // a single-character backspace is sent on as a DEL key press
            if (beforeLength == 1 && afterLength == 0) {
                // The key is dispatched to this view, so it goes through dispatchKeyEvent. It is
                // not dropped there because DEL is in the allowed list, and the result of that
                // dispatch is returned.
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public CreditCardOpenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // Called first so the WebView fills outAttrs with the focused field's input type, which
        // the check below reads.
        super.onCreateInputConnection(outAttrs);
        InputConnection connection;

        // Masks with the number class bits. A number field (class 2) matches, and so does a phone
        // field (class 3), since 3 & 2 == 2.
        if ((outAttrs.inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER)
        {
            outAttrs.inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
            outAttrs.imeOptions &= ~EditorInfo.IME_NULL;
            connection = new ExtenderInputConnection(this);
        }
        else
        {
            // The text class bits are ORed onto whatever class the WebView set, and the default
            // connection is then built from these attributes.
            outAttrs.inputType |= InputType.TYPE_CLASS_TEXT;
            connection = super.onCreateInputConnection(outAttrs);
        }
        return connection;
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {

        List<Integer> list = new ArrayList<>();
        list.add(KeyEvent.KEYCODE_0);
        list.add(KeyEvent.KEYCODE_1);
        list.add(KeyEvent.KEYCODE_2);
        list.add(KeyEvent.KEYCODE_3);
        list.add(KeyEvent.KEYCODE_4);
        list.add(KeyEvent.KEYCODE_5);
        list.add(KeyEvent.KEYCODE_6);
        list.add(KeyEvent.KEYCODE_7);
        list.add(KeyEvent.KEYCODE_8);
        list.add(KeyEvent.KEYCODE_9);
        list.add(KeyEvent.KEYCODE_DEL);//back space
        list.add(KeyEvent.KEYCODE_PERIOD);

        // Every key outside 0-9, period and backspace is dropped, returning false, including arrows, enter
        // and letters from a hardware keyboard.
        if(!list.contains(event.getKeyCode()))
            return false;
        else
            return super.dispatchKeyEvent(event);

    }


}
