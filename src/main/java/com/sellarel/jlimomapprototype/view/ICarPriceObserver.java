/*
 * A callback that receives only a success flag when an ICarPriceObservable notifies it.
 */
package com.sellarel.jlimomapprototype.view;

public interface ICarPriceObserver {
	public void update(boolean success);
}
