/*
 * Holds a PVQ questions response code and lists of answers, questions and question ids, all null
 * until set; toString delegates to GsonStatic.toJson.
 */
package com.valvario.mobile.authentication.API.PVQQuestions;

import com.valvario.mobile.authentication.API.BaseMessage;
import com.valvario.mobile.shared.GsonStatic;

import java.util.ArrayList;

public class PVQQuestionsMessage extends BaseMessage {

    public PVQQuestionsResponseCode responseCode;
    public ArrayList<String> answers;
    public ArrayList<String> questions;
    public ArrayList<String> questionIds;

    @Override
    public String toString() {
        return GsonStatic.toJson(this);
    }
}
