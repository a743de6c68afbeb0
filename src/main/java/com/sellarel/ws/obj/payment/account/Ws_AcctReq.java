/*
 * Describes one item of the reqs list that Ws_MobileAccount carries. Each item has a sequence
 * position, a description, a current value, an optional list of allowed options, and five flags:
 * must, editable, validate, web lookup, and whether the full lookup is hidden. Every accessor
 * reads or writes its field directly, and clone gives a shallow copy.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AcctReq extends Ws_Base implements Cloneable {

    /**
     * Boxed, so it can be null when no sequence is given; the primitive flags below read false
     * when never set.
     */
    private Integer seq;
    private String desc;
    private String value;
    /**
     * The setter stores the caller's list itself and the getter hands that same object back, so
     * changes through either side show up in this entry.
     */
    private List<String> options;
    private boolean must;
    private boolean editable;
    private boolean validate;
    private boolean webLookup;
    private boolean dontShowFullLookup;

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public boolean isWebLookup() {
        return webLookup;
    }

    public void setWebLookup(boolean webLookup) {
        this.webLookup = webLookup;
    }

    public boolean isDontShowFullLookup() {
        return dontShowFullLookup;
    }

    public void setDontShowFullLookup(boolean dontShowFullLookup) {
        this.dontShowFullLookup = dontShowFullLookup;
    }

    /**
     * Object.clone copies field values only, so a clone shares the options list with its source;
     * give the clone a new list before editing it. The Cloneable marker on the class is what keeps
     * Object.clone from throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
