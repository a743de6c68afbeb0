/*
 * Holds one feedback entry: an integer id, the feedback text, a reply text and a java.util.Date
 * time.
 */
package com.sellarel.ws.obj;

import java.util.Date;

public class Ws_MobileFeedback {

    private int feedbackId;
    private String feedback;
    private String feedback_reply;
    /**
     * The setter stores and the getter returns the same mutable Date reference. Changing a Date
     * passed in or handed out therefore changes this entry's time.
     */
    private Date feedback_time;

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getFeedback_reply() {
        return feedback_reply;
    }

    public void setFeedback_reply(String feedback_reply) {
        this.feedback_reply = feedback_reply;
    }

    public Date getFeedback_time() {
        return feedback_time;
    }

    public void setFeedback_time(Date feedback_time) {
        this.feedback_time = feedback_time;
    }
}
