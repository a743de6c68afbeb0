/*
 * Pairs the view and presenter interfaces of the web autocomplete screen; neither adds anything to
 * its base interface.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.activity.IBaseActivity;

public class AutocompleteWebActivityContract {
    interface View extends IBaseActivity {

    }

    public interface Presenter extends IBasePresenter {

    }
}
