/*
 * Pairs one question ID with the answer text given for it, and is filled only through setters.
 */
package com.telbedor.models.request.answers;

public class AnswersData {
    String questionID;
    String answer;

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
