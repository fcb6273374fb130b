/*
 * Shows a centred, full-width dialog that lists suggested questions, plus a button for entering a
 * custom question. Tapping a row records that question, and tapping the button records the
 * button's label and sets the custom flag. Either tap then dismisses the dialog. On dismissal, the
 * listener passed to setOnDismissListener is called so the caller can read getSelectedQuestion and
 * isCustomQuestion.
 */
package com.valvario.mobile.bud.mobile_enrollment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionPickerListDialog extends DialogFragment {

    private static final String ARG_QUESTIONS = "questions";

    private List<String> questions;
    private String selectedQuestion;
    /**
     * This flag stays false until the custom button is tapped, and a later tap on a listed row
     * resets it to false.
     */
    private boolean customQuestion = false;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * The list is held by reference in a field and copied into the arguments, so a recreated
     * instance restores its questions.
     */
    public static QuestionPickerListDialog getNewInstance(List<String> questions) {
        QuestionPickerListDialog fragment = new QuestionPickerListDialog();
        fragment.questions = questions;
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_QUESTIONS, new ArrayList<String>(questions));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window layout is set here rather than when the view is created, so the full-width,
        // centred size is applied each time the dialog resumes.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_question_picker_dialog, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A freshly created instance already has questions from getNewInstance. A recreated
        // instance has a null field, so the list is read back from the arguments.
        if (questions == null && getArguments() != null) {
            questions = getArguments().getStringArrayList(ARG_QUESTIONS);
        }
        ListView listView = (ListView) v.findViewById(R.id.dialog_list);
        listView.setAdapter(new ListAdapter(getActivity(), questions));

        v.findViewById(R.id.customQuestionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom button's label is stored as the selected question, so the caller gets
                // that text as the row name alongside isCustomQuestion() returning true.
                selectedQuestion = getString(R.string.mobile_enrolment_pvq_custom_question_button);
                customQuestion = true;
                dismiss();
            }
        });
        return v;
    }

    /**
     * super.onDismiss runs first, and only then is the caller's listener called. The listener is
     * optional: if none was set, dismissal just closes the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public String getSelectedQuestion() {
        return selectedQuestion;
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isCustomQuestion() {
        return customQuestion;
    }

    private class ListAdapter extends ArrayAdapter<String> {
        public ListAdapter(Context context, List<String> questions) {
            super(context, R.layout.row_pvq_suggestion, questions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when it is passed in, and a new row is inflated only when it
            // is null.
            final String question = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_pvq_suggestion, parent, false);
            }
            TextView questionView = (TextView) convertView.findViewById(R.id.questionView);
            questionView.setText(question);
            convertView.setContentDescription(question);

            // Rows alternate backgrounds by index: position 0 is white, 1 is theme_bg_2, 2 is
            // white again, and so on.
            if (position % 2 == 0 && position != 1) {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_bg_2));
            }

            // The listener is replaced on every bind, so a recycled row selects the question it
            // currently shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedQuestion = question;
                    customQuestion = false;
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
