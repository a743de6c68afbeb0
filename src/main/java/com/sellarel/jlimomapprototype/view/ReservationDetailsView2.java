/*
 * Declares an empty deprecated class with no fields or methods.
 */
package com.sellarel.jlimomapprototype.view;

@Deprecated
public class ReservationDetailsView2 
{
}
