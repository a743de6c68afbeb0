/*
 * Plain holder for extra ride details: a condition text, car seat and copay values as Integers,
 * and member, ordering provider and prior_auth_num identifiers as Strings. No setter validates or
 * converts its input, and every field starts null.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareAdditionalProperties {

    private String condition;
    /**
     * Boxed count, so it is null until set and unboxing it then throws NullPointerException.
     */
    private Integer carseats;
    /**
     * Whole-number copay held as an Integer; a fractional value cannot be stored here.
     */
    private Integer copay;
    /**
     * The snake_case field names are mirrored in the accessor names, so bean-style property names
     * derived from getMember_number and the others keep the underscores; renaming an accessor
     * changes that derived name.
     */
    private String member_number;
    private String ordering_medical_provider_name;
    private String ordering_medical_provider_npi;
    private String prior_auth_num;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Integer getCarseats() {
        return carseats;
    }

    public void setCarseats(Integer carseats) {
        this.carseats = carseats;
    }

    public Integer getCopay() {
        return copay;
    }

    public void setCopay(Integer copay) {
        this.copay = copay;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getOrdering_medical_provider_name() {
        return ordering_medical_provider_name;
    }

    public void setOrdering_medical_provider_name(String ordering_medical_provider_name) {
        this.ordering_medical_provider_name = ordering_medical_provider_name;
    }

    public String getOrdering_medical_provider_npi() {
        return ordering_medical_provider_npi;
    }

    public void setOrdering_medical_provider_npi(String ordering_medical_provider_npi) {
        this.ordering_medical_provider_npi = ordering_medical_provider_npi;
    }

    public String getPrior_auth_num() {
        return prior_auth_num;
    }

    public void setPrior_auth_num(String prior_auth_num) {
        this.prior_auth_num = prior_auth_num;
    }
}
