/*
 * One question with its ID, text, four options and an answer. Only the answer has a setter, so a
 * chosen option can be stored on the object after parsing.
 */
package com.telbedor.models.response;

public class QuestionsData {
    String questionID;
    String question;
    QuestionOptions options;
    String answer;

    public String getQuestionID() {
        return questionID;
    }

    public String getQuestion() {
        return question;
    }

    public QuestionOptions getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
