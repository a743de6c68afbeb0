/*
 * A registration contract: observers are added or removed, and notifyObserver is the hook for
 * telling them about a change.
 */
package com.sellarel.jlimomapprototype.view;

public interface ICarPriceObservable {

	public void registerObserver(ICarPriceObserver o);
	public void removeObserver(ICarPriceObserver o);
	public void notifyObserver();
}
