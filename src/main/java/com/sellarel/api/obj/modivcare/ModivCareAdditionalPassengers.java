/*
 * Holds attendant and escort counts for a ride; both are boxed Integers, so an unset count stays
 * null rather than zero.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareAdditionalPassengers {

    private Integer attendants;
    private Integer escorts;

    public Integer getAttendants() {
        return attendants;
    }

    public void setAttendants(Integer attendants) {
        this.attendants = attendants;
    }

    public Integer getEscorts() {
        return escorts;
    }

    public void setEscorts(Integer escorts) {
        this.escorts = escorts;
    }
}
