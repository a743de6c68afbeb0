package com.sellarel.api.obj.modivcare.webhook;

import lombok.Getter;
import lombok.Setter;

/**
 * Boxed Integer, so an absent ETA stays null instead of zero.
 */
@Getter
@Setter
public class ModivCarePickupEta {

    // properties //

    private Integer pickupETA;

}
