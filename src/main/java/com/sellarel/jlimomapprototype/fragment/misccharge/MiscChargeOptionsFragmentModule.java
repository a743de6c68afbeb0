/*
 * Dagger module for the fragment that declares no bindings.
 */
package com.sellarel.jlimomapprototype.fragment.misccharge;

import dagger.Module;

@Module
public abstract class MiscChargeOptionsFragmentModule {

}
