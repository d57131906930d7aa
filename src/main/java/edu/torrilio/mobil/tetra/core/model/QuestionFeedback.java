/*
 * Pairs a question's id with a feedback text in a plain mutable holder that, unlike the question
 * and exam models, has no database mapping.
 */
package edu.torrilio.mobil.tetra.core.model;

public class QuestionFeedback {

    private int question_id;

    private String feedback_text;

    public QuestionFeedback(int question_id, String feedback_text) {
        this.feedback_text = feedback_text;
        this.question_id = question_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getFeedback_text() {
        return feedback_text;
    }

    public void setFeedback_text(String feedback_text) {
        this.feedback_text = feedback_text;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

}
