/*
 * Declares an empty class marked @Deprecated, with no fields or methods.
 */
package com.sellarel.jlimomapprototype.view.addressbar.model;

@Deprecated
public class LSAutoCompleteResultItem{
}
