package stubserver;

import com.google.gson.JsonObject;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MobileFeedback;
import com.sellarel.ws.obj.Ws_MobileFeedbackList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's feedback desk: SendMobileFeedback stores a customer's feedback, GetMobileFeedbackList
 * gives it back newest first, each with the company's reply (none until the company answers).
 */
class Feedback {

    private final State st;
    private final Map<Integer, List<Ws_MobileFeedback>> byCust = new HashMap<>();
    private int nextId = 1;

    Feedback(State st) {
        this.st = st;
    }

    Object dispatch(String m, JsonObject p) {
        int custId = p.has("custId") ? p.get("custId").getAsInt() : 0;
        boolean known = st.cust(custId) != null;
        switch (m) {
            case "GetMobileFeedbackList": {
                Ws_MobileFeedbackList l = new Ws_MobileFeedbackList();
                if (!known) return Rpc.fail(l, "Profile not found", Ws_Base.ErrorType.UNKNOWN);
                l.setFeedbackList(byCust.getOrDefault(custId, new ArrayList<>()));
                return l;
            }
            case "SendMobileFeedback": {
                String text = p.has("feedback") ? p.get("feedback").getAsString().trim() : "";
                if (!known) return Rpc.fail("Profile not found");
                if (text.isEmpty()) return Rpc.fail("Feedback is empty");
                Ws_MobileFeedback f = new Ws_MobileFeedback();
                f.setFeedbackId(nextId++);
                f.setFeedback(text);
                f.setFeedback_time(new Date());
                byCust.computeIfAbsent(custId, k -> new ArrayList<>()).add(0, f);
                System.out.println("[stand-in] feedback " + f.getFeedbackId() + " from customer " + custId
                        + (p.has("type") ? " (" + p.get("type").getAsString() + ")" : "") + ": " + text);
                return Rpc.ok("Thank you for your feedback");
            }
            default:
                return null;
        }
    }
}
