/*
 * Describes one payment method: sequence, type code, name, details, company, flags, card info and
 * address. Two derived helpers sit on top of the fields: getSeqInt turns a possibly-null seq into
 * an int, and isCreditCard tests type against a fixed set of codes.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Address;

public class Ws_Payment {

    /**
     * Integer, so null is possible; use getSeqInt where an int is required.
     */
    private Integer seq;
    private String type;
    private String name;
    private String details;
    private String compId;
    /**
     * Its accessors are getIsDefault and setIsDefault, so bean-style tools see a property named
     * isDefault.
     */
    private boolean isDefault;
    private boolean blockedForFraud;
    private Ws_CreditCardInfo creditCardInfo;
    private Ws_Address address;

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public boolean isBlockedForFraud() {
        return blockedForFraud;
    }

    public void setBlockedForFraud(boolean blockedForFraud) {
        this.blockedForFraud = blockedForFraud;
    }

    public Ws_CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public Ws_Address getAddress() {
        return address;
    }

    public void setAddress(Ws_Address address) {
        this.address = address;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Maps null to 0 and otherwise unboxes the value. For example, seq null gives 0 and seq 5
     * gives 5. Calling plain unboxing on a null seq would throw NullPointerException, which this
     * method avoids.
     */
    public int getSeqInt() {
        return seq == null ? 0 : seq;
    }

    /**
     * Returns true only when type exactly equals one of the seven listed codes. The match is
     * case-sensitive through List.contains, so "VI" gives true while "vi" or null gives false. A
     * new list is built on every call.
     */
    public boolean isCreditCard() {
        return type != null && java.util.Arrays.asList("1C", "AE", "DC", "DS", "JB", "MC", "VI").contains(type);
    }
}
