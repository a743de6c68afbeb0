/*
 * Mutable holder for an agent number, an acctBlngId integer and greeting text. Each field is read
 * and written through its own getter and setter, with no checks.
 */
package com.sellarel.api.obj.telephony.limosysbroker;

public class SellarelBrokerParams {

    private String agentNumber;
    /**
     * A primitive int, so it reads 0 until set, never null.
     */
    private int acctBlngId;
    private String greetingText;

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public int getAcctBlngId() {
        return acctBlngId;
    }

    public void setAcctBlngId(int acctBlngId) {
        this.acctBlngId = acctBlngId;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }
}
