/*
 * Ws_Base response carrying a list of Ws_MobileFeedback entries; the list is null until set.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_MobileFeedbackList extends Ws_Base {

    private List<Ws_MobileFeedback> feedbackList;

    public List<Ws_MobileFeedback> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<Ws_MobileFeedback> feedbackList) {
        this.feedbackList = feedbackList;
    }
}
