/*
 * Registers which fragment classes can receive dependencies through Android injection. Each
 * abstract method marked @ContributesAndroidInjector makes Dagger create a subcomponent for its
 * return type. That subcomponent is built from the listed modules plus everything the parent
 * component binds. It is scoped @PerFragment, so bindings with that scope exist once per injected
 * fragment. The return type is what identifies each injector; the method names play no part.
 * Including AndroidSupportInjectionModule supplies the support-library injector maps that these
 * subcomponents are collected into.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.di.scopes.PerFragment;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragment;
import com.sellarel.jlimomapprototype.fragment.autocompleteweb.AutocompleteWebFragmentModule;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragment;
import com.sellarel.jlimomapprototype.fragment.misccharge.MiscChargeOptionsFragmentModule;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationAccountFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.registration.RegistrationProfileFragmentModule;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragment;
import com.sellarel.jlimomapprototype.fragment.profile.mta.start.StartProfileFragmentModule;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragment;
import com.sellarel.jlimomapprototype.fragment.profile.privacypolicy.PrivacyPolicyFragmentModule;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment;
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragmentModule;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragmentModule;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragment;
import com.sellarel.jlimomapprototype.fragment.reservationsummary.ReservationSummaryFragmentModule;

import dagger.android.ContributesAndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

@dagger.Module(includes = AndroidSupportInjectionModule.class)
public abstract class FragmentInjector {



    //ProfileEditorFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {ProfileEditorFragmentModule.class})
    public abstract ProfileEditorFragment injectProfileEditorFragment();

    //RegistrationAccountFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {RegistrationProfileFragmentModule.class})
    public abstract RegistrationAccountFragment injectRegistrationAccountFragment();




    //StartProfileFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {StartProfileFragmentModule.class})
    public abstract StartProfileFragment injectstartProfielFragment();


    //AutocompleteWebFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {AutocompleteWebFragmentModule.class})
    public abstract AutocompleteWebFragment injectAutocompleteWebFragment();

    //CCEditorFragment
    @PerFragment
    @ContributesAndroidInjector
    public abstract CCEditorFragment injectCCEditorFragment();

    //MiscChargeOptionsFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {MiscChargeOptionsFragmentModule.class})
    public abstract MiscChargeOptionsFragment injectMiscChargeOptionsFragment();

    //PrivacyPolicyFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {PrivacyPolicyFragmentModule.class})
    public abstract PrivacyPolicyFragment injectPrivacyPolicyFragment();

    //ReservationSummaryFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragmentModule.class})
    public abstract com.sellarel.jlimomapprototype.fragment.reservationsummary_v2.ReservationSummaryFragment injectReservationSummaryFragment_v2();

     //ReservationSummaryFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {ReservationSummaryFragmentModule.class})
    public abstract ReservationSummaryFragment injectReservationSummaryFragment();

    //ReservationMapFragment
    @PerFragment
    @ContributesAndroidInjector(modules = {ReservationMapFragmentModule.class})
    public abstract ReservationMapFragment injectReservationMapFragment();



}
