/*
 * Empty marker interface; implementing it adds no methods.
 */
package com.sellarel.jlimomapprototype.fragment;

public interface IBaseFragment {
}
