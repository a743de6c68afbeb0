/*
 * Dagger module for one fragment scope. It makes ProfileEditorFragment serve as the contract View
 * and ProfileEditorPresenter as the contract Presenter, so each side depends only on the
 * interfaces.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ProfileEditorFragmentModule {    
    @PerFragment
    @Binds
    abstract public ProfileEditorContract.View bindView(ProfileEditorFragment fragment);
    
    @PerFragment
    @Binds
    abstract public ProfileEditorContract.Presenter bindPresenter(ProfileEditorPresenter presenter);

}
