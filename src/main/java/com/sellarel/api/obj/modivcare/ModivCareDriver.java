/*
 * Declares an empty public class with no fields or behavior.
 */
package com.sellarel.api.obj.modivcare;

public class ModivCareDriver {
}
