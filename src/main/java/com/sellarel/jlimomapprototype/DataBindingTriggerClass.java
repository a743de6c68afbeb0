/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellarel.jlimomapprototype;

public class DataBindingTriggerClass {
}
