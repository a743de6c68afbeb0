/*
 * Holds the account being edited and talks to the server through PaymentUtils, changing the screen
 * only through IAccountEditorFragment. init chooses the profile and the button label. When the
 * PaymentObj has a non-negative id and JSON, init decodes a Ws_MobileAccount and refreshes it from
 * the server. setupAccount then reports the account at once if it has no requirements. Otherwise
 * it first fetches full option lists for web-lookup requirements and then builds one row per
 * requirement. onSaveButtonClicked gathers values back from the rows, validates them on the server
 * and reports success through fragment.onSaveButtonPressed. The save and search-as-you-type paths
 * both read the acct field set by init.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class AccountEditorFragmentPresenter implements IAccountEditorFragmentPresenter{

    public static final String TAG = AccountEditorFragmentPresenter.class.getCanonicalName();
    private AccountEditorFragment.AccountEditorFragmentMode mode = AccountEditorFragment.AccountEditorFragmentMode.EDIT;
    private PaymentObj paymentObj = null;
    private Ws_Profile profile;
    /**
     * Decoded from paymentObj's JSON in init. The account refreshed from the server is passed to
     * setupAccount but is not stored here, so this field keeps the decoded copy.
     */
    private Ws_MobileAccount acct;

    /**
     * Attached only to rows built by initReqViews for requirements marked both web lookup and
     * dont-show-full-lookup. Typed text triggers a server search keyed by the requirement's seq,
     * and an empty field clears that row's options.
     */
    private AccountEditorFragment.ReqViewAutocompleteCallback reqViewAutocompleteCallback = new AccountEditorFragment.ReqViewAutocompleteCallback() {
        @Override public void onTextChanged(Ws_AcctReq req, String text) {
            // The device id needs a context, so text changes that arrive while the fragment is
            // detached are dropped.
            if (fragment.getCurrentContext() != null) {
                getAutocompleteOptionsBySearchText(DeviceUtils.getDeviceId(fragment.getCurrentContext()),
                                                   profile.getCustId(),
                                                   req.getSeq(),
                                                   text);
            }
        }
        @Override public void onSearchFieldEmpty(Ws_AcctReq req) {
            fragment.setAutocompleteOptionsToShowNull(req);
        }
    };

    private final IAccountEditorFragment fragment;

    AccountEditorFragmentPresenter(IAccountEditorFragment fragment) {
        this.fragment = fragment;
    }

    public void init(AccountEditorFragment.AccountEditorFragmentMode mode, PaymentObj paymentObj) {
        this.mode = mode;
        this.paymentObj = paymentObj;

        // A profile carried by the PaymentObj takes precedence over the app's current profile.
        if (paymentObj != null && paymentObj.getProfile() != null) {
            profile = paymentObj.getProfile();
        } else {
            profile = AppState.getCurrentProfile(fragment.getCurrentContext());
        }

        switch (mode) {
            case CHECK:
                fragment.setSaveButtonText("Confirm");
                break;
            case EDIT:
                fragment.setSaveButtonText("Save");
                break;
        }

        // Loading starts only for a stored payment (id >= 0) that has JSON. The progress bar shown
        // here is hidden again in both server callbacks below.
        if (paymentObj != null && paymentObj.getId() >= 0 && paymentObj.getJsonObj() != null) {
            fragment.showProgressBar();

            try {
                // A decode failure is only printed, so acct stays null and no server request is
                // made.
                acct = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (acct != null) {

                final int custId = profile.getCustId();

                PaymentUtils.getAccountInfo(fragment.getCurrentContext(),
                                            custId,
                                            acct.getCompId(),
                                            acct.getAccountDispId(),
                                            new PaymentUtils.GetAccountInfoCallback() {
                                                // The fresh copy is saved locally and laid out with
                                                // optionsLoaded false, so its lookup options still
                                                // get fetched.
                                                @Override public void onSuccess(Ws_MobileAccount acct) {
                                                    PaymentUtils.saveAccount(fragment.getCurrentContext(), custId, acct);
                                                    setupAccount(acct, false);
                                                    fragment.hideProgressBar();
                                                }

                                                // If the refresh fails, the screen is built from the
                                                // account decoded from JSON instead.
                                                @Override public void onError(String error) {
                                                    Logger.print(TAG, "Could not update account info for " + AccountEditorFragmentPresenter.this.acct.getAccountDispId() + " because of " + error);
                                                    setupAccount(AccountEditorFragmentPresenter.this.acct, false);
                                                    fragment.hideProgressBar();
                                                }
                                            });
            }
        }
    }

    /**
     * optionsLoaded is false on the first pass. The fetch callbacks re-enter with true once every
     * pending option request has finished, and that pass goes straight to initReqViews without
     * fetching again.
     */
    private void setupAccount(Ws_MobileAccount acct, boolean optionsLoaded) {
        if (acct == null) {
            return;
        }

        List<Ws_AcctReq> reqs = acct.getReqs();

        // An account with no requirements has nothing to fill in, so it is reported to the
        // listener at once as if saved.
        if (reqs == null || reqs.isEmpty()) {
            acct.setReqs(reqs);
            fragment.hideKeyboard();
            fragment.onSaveButtonPressed(acct, paymentObj.getId(), mode);

        } else {
            Set<Ws_AcctReq> acctReqs = new HashSet<>();

            if (!optionsLoaded) {
                for (Ws_AcctReq req : reqs) {
                    // Only requirements that need a full option list and do not yet have one are
                    // fetched: web lookup, full lookup allowed, no options, and a seq to ask with.
                    if (req.isWebLookup() && !req.isDontShowFullLookup() && req.getOptions() == null && req.getSeq() != null) {
                        acctReqs.add(req);
                    }
                }

                // Join counter for the option requests. For example, with two qualifying
                // requirements, pending holds two entries. The first callback removes one, leaving
                // one. The second empties it and calls setupAccount(finalAcct, true), which builds
                // the rows. A failed request also counts as finished, and its requirement keeps
                // null options.
                final Set<Ws_AcctReq> pending = new HashSet<>();

                if (!acctReqs.isEmpty()) {
                    Iterator<Ws_AcctReq> i = acctReqs.iterator();
                    while (i.hasNext()) {
                        final Ws_AcctReq req = i.next();
                        final Ws_MobileAccount finalAcct = acct;

                        pending.add(req);
                        PaymentUtils.getAcctAutocompleteAllOptions(AppState.getInitParameters(fragment.getCurrentContext()).getDeviceId(),
                                                                   profile.getCustId(),
                                                                   finalAcct.getCompId(),
                                                                   finalAcct.getAccountDispId(),
                                                                   req.getSeq(),
                                                                   new PaymentUtils.AcctAutocompleteOptionsBySearchTextCallback(){
                                                                       @Override
                                                                       public void onSuccess(short reqSeq, String reqValue, List<String> options) {
                                                                            // The options are stored on the same Ws_AcctReq
                                                                            // object held in the account's requirement list, so
                                                                            // the second pass sees them.
                                                                            req.setOptions(options);

                                                                            // The lock on the presenter makes removing the
                                                                            // request and checking for empty a single step, so
                                                                            // setupAccount(…, true) starts once, from the
                                                                            // callback that removes the last entry.
                                                                            synchronized (AccountEditorFragmentPresenter.this) {
                                                                                pending.remove(req);
                                                                                if (pending.isEmpty()) {
                                                                                    setupAccount(finalAcct, true);
                                                                                }
                                                                            }
                                                                       }

                                                                       @Override
                                                                       public void onError(String error) {
                                                                           Logger.print(TAG, "Could not load options " + error);

                                                                           synchronized (AccountEditorFragmentPresenter.this) {
                                                                               pending.remove(req);
                                                                               if (pending.isEmpty()) {
                                                                                   setupAccount(finalAcct, true);
                                                                               }
                                                                           }
                                                                       }
                                                                   });
                    }
                } else {
                    initReqViews(reqs);
                }
            } else {
                initReqViews(reqs);
            }
        }
    }

    /**
     * Nothing happens when no rows are on screen. Otherwise each row is read by index without
     * autofill, building both the full requirement list and a seq-to-value map for the server.
     */
    public void onSaveButtonClicked(int custId, String deviceId) {
        if (fragment.isHaveRequirementsOnScreen()) {
            List<Ws_AcctReq> reqs = new ArrayList<>();
            HashMap<Integer, String> map = new HashMap<>();
            for (int i = 0; i < fragment.getReqOnScreenCount(); i++) {
                Ws_AcctReq acctReq = fragment.getReqInfoFromView(i, false);
                reqs.add(acctReq);
                map.put(acctReq.getSeq().intValue(), acctReq.getValue());
            }

            fragment.showProgressBar();
            PaymentUtils.validateAcctReqsOnServer(custId,
                                                  deviceId,
                                                  acct.getCompId(),
                                                  acct.getAccountDispId(),
                                                  map,
                                                  new PaymentUtils.ValidateAcctReqsOnServerCallback(){
                                                      @Override public void onSuccess(String confirmation, HashMap<Integer, Boolean> mapValidated, List<String> invalidLabels) {
                                                          fragment.hideProgressBar();

                                                          // Any false entry in the validation map blocks the
                                                          // save and shows an error built from invalidLabels.
                                                          // For example, ["Dept"] gives "Dept is invalid", and
                                                          // ["Dept", "PO"] becomes "[Dept, PO]", whose
                                                          // brackets are stripped to give "Dept, PO are
                                                          // invalid". A null or empty list keeps the generic
                                                          // "Some fields are invalid".
                                                          if (mapValidated.containsValue(false)) {
                                                              String errorMessage = "Some fields are invalid";

                                                              if (invalidLabels != null && !invalidLabels.isEmpty()) {
                                                                  if (invalidLabels.size() == 1) {
                                                                      errorMessage = invalidLabels.get(0) + " is invalid";
                                                                  } else if (invalidLabels.size() > 1) {
                                                                      errorMessage = invalidLabels.toString().replace("[", "").replace("]", "") + " are invalid";
                                                                  }
                                                              }

                                                              fragment.showError("Requirement error", errorMessage);

                                                          } else if (acct != null) {
                                                              // The values read from the screen replace the
                                                              // account's requirements before the account is
                                                              // handed to the listener.
                                                              acct.setReqs(reqs);
                                                              fragment.hideKeyboard();
                                                              fragment.onSaveButtonPressed(acct, paymentObj.getId(), mode);
                                                          }
                                                      }

                                                      @Override public void onError(String error) {
                                                          fragment.hideProgressBar();
                                                          fragment.showError("Error", error);
                                                      }
                                                  });
        }

    }

    /**
     * Searches using the company and display ids of the acct field. The result comes back with the
     * requirement's seq, which the fragment uses to find the matching row.
     */
    public void getAutocompleteOptionsBySearchText(String deviceId, int custId, int reqSeq, String newValue) {
        PaymentUtils.getAcctAutocompleteOptionsBySearchText(deviceId,
                                                            custId,
                                                            acct.getCompId(),
                                                            acct.getAccountDispId(),
                                                            newValue,
                                                            reqSeq,
                                                            new PaymentUtils.AcctAutocompleteOptionsBySearchTextCallback(){
                                                                @Override public void onSuccess(short reqSeq, String reqValue, List<String> options) {
                                                                    fragment.setAutocompleteOptionsToView(reqSeq, reqValue, options);
                                                                }

                                                                @Override public void onError(String error) {
                                                                    fragment.showError("Error", error);
                                                                }
                                                            });
    }

    private void initReqViews(List<Ws_AcctReq> reqs) {
        // Existing rows are cleared first. Because the fragment posts both operations to one
        // handler, the clear runs before these additions.
        fragment.removeAllViews();

        for (Ws_AcctReq req : reqs) {
            if (acct != null && "5303".equals(acct.getAccountDispId()) && req.getSeq().intValue() == 5 && req.getOptions() != null) {
                // special rule for account 5303 - requirement 5 keeps only BUSINESS or PERSONAL options
                Iterator<String> i = req.getOptions().iterator();

                while (i.hasNext()) {
                    String option = i.next();
                    // The option list is pruned in place through the iterator, so the account
                    // itself loses the other options. Null entries are skipped and stay in the
                    // list.
                    if (option != null) {
                        switch (option.trim()) {
                            case "BUSINESS":
                                break;
                            case "PERSONAL":
                                break;
                            default:
                                i.remove();
                                break;
                        }
                    }
                }
            }

            // Only requirements marked both dont-show-full-lookup and web lookup get the
            // search-as-you-type callback. Web-lookup requirements without that flag instead had
            // their full option list fetched in setupAccount.
            fragment.addRequirementView(req, req.isDontShowFullLookup() && req.isWebLookup() ? reqViewAutocompleteCallback : null);
        }
    }

}
