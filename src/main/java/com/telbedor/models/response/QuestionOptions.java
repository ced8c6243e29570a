/*
 * Four answer choices for one question, read through option1 to option4; as there is no list, a
 * fifth choice has no field.
 */
package com.telbedor.models.response;

public class QuestionOptions {
    String option1;
    String option2;
    String option3;
    String option4;

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }
}
