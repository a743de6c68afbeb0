/*
 * Extends Ws_Base with a sequence number, an account display id and a list of option strings.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AcctAutocompleteOptionsResult extends Ws_Base {

    /**
     * Boxed Short, so null is possible and values are limited to -32768 to 32767, unlike the
     * Integer seq in Ws_Payment.
     */
    private Short seq;
    private String acctDispId;
    private List<String> options;

    public Short getSeq() {
        return seq;
    }

    public void setSeq(Short seq) {
        this.seq = seq;
    }

    public String getAcctDispId() {
        return acctDispId;
    }

    public void setAcctDispId(String acctDispId) {
        this.acctDispId = acctDispId;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }
}
