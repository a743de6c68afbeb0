/*
 * An empty type marked deprecated; it declares no fields or methods.
 */
package com.sellarel.jlimomapprototype.view.addressbar;

@Deprecated
public class AddressAutocompleteViewItem {
}
