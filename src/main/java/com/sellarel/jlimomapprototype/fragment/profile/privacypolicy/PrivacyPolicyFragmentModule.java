/*
 * Dagger bindings that map the two contract interfaces to the concrete fragment and presenter.
 * Both are marked PerFragment, so within one fragment scope a single presenter and view instance
 * are shared.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class PrivacyPolicyFragmentModule {

    @PerFragment
    @Binds
    public abstract PrivacyPolicyFragmentContract.View bindView(PrivacyPolicyFragment view);

    @PerFragment
    @Binds
    public abstract PrivacyPolicyFragmentContract.Presenter bindPresenter(PrivacyPolicyFragmentPresenter presenter);
}
