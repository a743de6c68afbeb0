/*
 * Credentialing states paired with lowercase codes; parseCode maps a code back to its constant.
 */
package com.sellarel.api.obj.modivcare;

public enum ModivCareCredentialingStatusType {

    CREDENTIALED ("credentialed"),
    DISQUALIFIED ("disqualified"),
    PENDING ("pending");

    private String code;

    ModivCareCredentialingStatusType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Linear scan using exact, case-sensitive equals; "Credentialed", an unknown code or null all
     * return null instead of throwing.
     */
    public static ModivCareCredentialingStatusType parseCode(String id) {
        for (ModivCareCredentialingStatusType candidate : ModivCareCredentialingStatusType.values()) {
            if (candidate.getCode().equals(id)) {
                return candidate;
            }
        }
        return null;
    }

}
