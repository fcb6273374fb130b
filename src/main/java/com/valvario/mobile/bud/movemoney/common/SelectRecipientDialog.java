/*
 * Shows a dialog with no title bar whose body text comes from an HTML string resource. One button
 * closes the dialog and the other calls addClient. isShowing lets callers check the dialog's state
 * without handling the case where no dialog exists yet.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

public class SelectRecipientDialog extends DialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.select_ricipient_dialog_layout, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView bodyText = (TextView) rootView.findViewById(R.id.select_recipient_body);
        // The body string resource holds HTML markup, so it is parsed with Html.fromHtml before
        // being set.
        bodyText.setText(Html.fromHtml(getString(R.string.recipient_dialog_body)));

        Button btnCancel = (Button) rootView.findViewById(R.id.ok_button);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Button btnAddClient = (Button) rootView.findViewById(R.id.add_client_btn);
        btnAddClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addClient();
            }
        });

        return rootView;
    }

    private void addClient() {

    }

    /**
     * Returns false instead of failing when the fragment has no dialog, such as before it has been
     * shown.
     */
    public boolean isShowing() {
        return getDialog() != null ? getDialog().isShowing() : false;
    }
}
