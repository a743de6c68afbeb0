/*
 * Combines a country-code spinner and a phone number text field into one view, and keeps a
 * libphonenumber parse of the two in sync. Values arrive in two ways. setPhoneNumber normalizes
 * and parses a raw string, then pushes the country and national parts into the widgets. User edits
 * in either widget call reparseValues, which rebuilds the number from the current country code and
 * the field text. The shared skipCheck flag lets a programmatic widget update stop the next
 * listener callback from reparsing. getPhoneNumber returns national digits for country code 1 and
 * a "+code"-prefixed string for any other code.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.CountryListAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "deprecation"})
public class PhoneNumberView extends LinearLayout {
	public static final String TAG = PhoneNumberView.class.getName();

	private Spinner countryCodeSpinner;
	private TrEditText phoneNumberET;

	// Built lazily by setCountryCodeAdapter with a blank placeholder at index 0, and spinner
	// positions index straight into it. setPhoneNumber appends codes it does not find.
	private List<CountryCodeItem> countryCodeList = null;

	private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
	// Holds national digits after a successful parse, the raw "+..." string after a failed
	// setPhoneNumber parse, or "" after clearing.
	private String phoneNumber = "";
	// -1 means unset, in which case getCountryCode may fall back to the spinner.
	private int countryCode = -1;

	// Last successful parse result, or null after a failure; isValidPhoneNumber checks this
	// object.
	private Phonenumber.PhoneNumber phoneNumberParser = null;
	// One-shot flag set just before a programmatic setText or setSelection; the next listener
	// callback clears it and returns without reparsing.
	private boolean skipCheck = false;
	private TrTextInputLayout textInputLayoutPhoneNum;
	private OnPhoneNumberFieldFocusedInterface onPhoneNumberFieldFocusedCallback;
	
	public interface OnPhoneNumberFieldFocusedInterface {
		void gotFocusOnPhoneNumberField();
	}

	

	// Pairs a numeric calling code with a string code, which getCountrySpinnerPosition compares
	// against the regional code, and an image name.
	public static class CountryCodeItem {
		private Integer countryCodeNum;
		private String countryCodeStr;
        private String pngName;

		/**
		 * With no image name given, the string code doubles as the image name.
		 */
		CountryCodeItem(Integer countryCodeNum, String countryCodeStr) {
			this.countryCodeNum = countryCodeNum;
			this.countryCodeStr = countryCodeStr;
            this.pngName = countryCodeStr;
		}
        CountryCodeItem(Integer countryCodeNum, String countryCodeStr, String pngName) {
            this.countryCodeNum = countryCodeNum;
            this.countryCodeStr = countryCodeStr;
            this.pngName = pngName;
        }

        public String getPngName() {
            return pngName;
        }
        public void setPngName(String pngName) {
            this.pngName = pngName;
        }

		public Integer getCountryCodeNum() {
			return countryCodeNum;
		}
		public void setCountryCodeNum(Integer countryCodeNum) {
			this.countryCodeNum = countryCodeNum;
		}
		public String getCountryCodeStr() {
			return countryCodeStr;
		}
		public void setCountryCodeStr(String countryCodeStr) {
			this.countryCodeStr = countryCodeStr;
		}
	}

	private List<CountryCodeItem> getCountryCodeList() {
		return countryCodeList;
	}

	private void setCountryCodeList(List<CountryCodeItem> countryCodeList) {
		this.countryCodeList = countryCodeList;
	}

	public OnPhoneNumberFieldFocusedInterface getOnPhoneNumberFieldFocusedCallback() {
		return onPhoneNumberFieldFocusedCallback;
	}
	public void setOnPhoneNumberFieldFocusedCallback(
			OnPhoneNumberFieldFocusedInterface onPhoneNumberFieldFocusedCallback) {
		this.onPhoneNumberFieldFocusedCallback = onPhoneNumberFieldFocusedCallback;
	}

	public PhoneNumberView(Context context) {
		super(context);
		init();
	}
	
	public PhoneNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.phone_number_layout, this);

		countryCodeSpinner = (Spinner) view.findViewById(R.id.phone_number_view_country_code_spinner);
		phoneNumberET = (TrEditText) view.findViewById(R.id.phone_number_view_phone_number_et);
		// Must run before clearFields below, because setCountrySpinnerSelection reads
		// countryCodeList.size().
		setCountryCodeAdapter();

		// call back for phone number field
		phoneNumberET.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// hasFocus is not checked, so the callback fires both when the field gains focus
				// and when it loses it.
				if(onPhoneNumberFieldFocusedCallback != null){
					onPhoneNumberFieldFocusedCallback.gotFocusOnPhoneNumberField();
				}
			}
		});
		// holds error message for phone number field
		textInputLayoutPhoneNum = (TrTextInputLayout) view.findViewById(R.id.phone_number_view_phone_number_et_input_layout);

		countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (skipCheck) {
					skipCheck = false;
					return;
				}
				// The adapter is built from the same list, so the spinner position is also the
				// list index.
				setCountryCode(getCountryCodeList().get(position).countryCodeNum);
				reparseValues();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				if (skipCheck) {
					skipCheck = false;
					return;
				}
				// Falls back to the placeholder at position 0, setting skip so the resulting
				// selection callback is ignored.
				setCountrySpinnerSelection(0, true);
			}
		});

		phoneNumberET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (skipCheck) {
					skipCheck = false;
					return;
				}
				reparseValues();
			}
		});

		// phoneNumber still holds its initial "" here, so clearFields runs and selects the
		// regional default country.
		if (this.phoneNumber == null || this.phoneNumber.isEmpty()) {
			clearFields();
		}

	}


	// Builds "+<code><text>" from the current widgets, e.g. code 44 and text "2071234567" give
	// "+442071234567". The leading + lets libphonenumber parse with a null default region. The
	// national number comes back as a long, so only its digits are stored. On a parse failure,
	// phoneNumber is emptied and the parser is nulled.
	private void reparseValues() {
		String nationalNumber = phoneNumberET.getText().toString();
		try {
			phoneNumberParser = phoneUtil.parseAndKeepRawInput("+" + getCountryCode() + "" + nationalNumber, null);
			setPhoneNum(String.valueOf(phoneNumberParser.getNationalNumber()));
		} catch (NumberParseException e) {
			setPhoneNum("");
			phoneNumberParser = null;
			e.printStackTrace();
		}

	}

	// Builds the list only once, from string-array entries of the form "num,code[,image]". Any
	// entry that throws, such as one with a non-numeric first field or no second field, is
	// skipped. A new adapter is set on every call.
	public void setCountryCodeAdapter() {

		if (getCountryCodeList() == null) {
			setCountryCodeList(new ArrayList<CountryCodeItem>());
			getCountryCodeList().add(new CountryCodeItem(0, "", ""));
			String[] countries = getContext().getResources().getStringArray(R.array.country_codes);
			for (int i = 0; i < countries.length; i++) {
				try {
					String[] co = countries[i].split(",");
					int countryCodeNum = Integer.valueOf(co[0]);
					String countryCodeStr = co[1];
                    String png_name = (co.length > 2)? co[2]: countryCodeStr;

                    getCountryCodeList().add(new CountryCodeItem(countryCodeNum, countryCodeStr, png_name));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (getCountryCodeList() == null)
			return;
		countryCodeSpinner.setAdapter(new CountryListAdapter(getContext(), getCountryCodeList()));
	}

	private void clearFields() {
		setPhoneNum("");
		setPhoneNumETValue("", true);
		// Passing -1 makes getCountrySpinnerPosition return the index of the regional default
		// country.
		setCountrySpinnerSelection(getCountrySpinnerPosition(-1), true);
	}

	private void setPhoneNumETValue(String val, boolean bool) {
		// The flag goes up before setText so the text watcher ignores this change.
		skipCheck = bool;
		phoneNumberET.setText(val);
	}

	private void setCountrySpinnerSelection(int val, boolean bool) {
		skipCheck = bool;
		if(val < countryCodeList.size()){
			countryCodeSpinner.setSelection(val);			
		}
	}

	public void setPhoneNumber(String value) {
		if (value == null || value.trim().isEmpty()) {
			clearFields();
			return;
		}

		// Strips spaces, dots, parentheses and plus signs, e.g. "(555) 123.4567" becomes
		// "5551234567".
		value = value.replaceAll("[\\ \\.\\(\\)\\+]", "");
		String toParse = null;
		if (value.length() == 10 && StringUtils.isNumeric(value)) {
			// Ten bare digits are treated as a US national number: "5551234567" becomes
			// "+15551234567".
			toParse = "+1" + value;
		} else if (value.length() == 11 && StringUtils.isNumeric(value) && StringUtils.startsWith(value, "1")) {
			toParse = "+" + value;
		} else {
			// Any other input is assumed to begin with its country code, e.g. "442071234567"
			// becomes "+442071234567".
			toParse = "+" + value;
		}

		try {
			phoneNumberParser = phoneUtil.parseAndKeepRawInput(toParse, null);
		} catch (NumberParseException e) {
			phoneNumberParser = null;
			setCountryCode(-1);
			e.printStackTrace();
		}

		if (phoneNumberParser == null) {
			// On failure the field shows the raw "+..." string and the placeholder is selected.
			// phoneNumber keeps the raw string, which overrides the "" set by clearFields.
			clearFields();
			setPhoneNum(toParse);
			setPhoneNumETValue(toParse, true);
			setCountrySpinnerSelection(0, true);
		} else {

			setCountryCode(phoneNumberParser.getCountryCode());
			setPhoneNum(Long.toString(phoneNumberParser.getNationalNumber()));
			if (getCountryCode() > 0) {
				// add an entry for a country code that is not in the list yet
				boolean hasCountryCode = false;
				for (CountryCodeItem item : getCountryCodeList()) {
					// Integer is compared with int, so this unboxes and compares by value.
					if (item.countryCodeNum == getCountryCode()) {
						hasCountryCode = true;
						break;
					}
				}
				if (!hasCountryCode) {
					// Unknown codes are appended with an empty string code, so only the numeric
					// match in getCountrySpinnerPosition can select them.
					getCountryCodeList().add(new CountryCodeItem(getCountryCode(), ""));
				}

				setCountrySpinnerSelection(getCountrySpinnerPosition(getCountryCode()), true);
			}
			// phoneNumber now holds only the national digits, so the field never shows the country
			// prefix.
			setPhoneNumETValue(phoneNumber, true);
		}
		invalidate();
	}

	// Finds the item whose string code matches the regional code from AppState, defaulting to
	// "us"; if several match, the last one wins. For inCode >= 0 it collects the items with that
	// numeric code. One match returns its index. Several matches return the regional item's index
	// if it is among them, otherwise the first match's. No match falls back to the regional item.
	// Example: inCode 1, two entries with code 1, regional code matching the second of them, so
	// the second's index is returned.
	private int getCountrySpinnerPosition(int inCode) {
		if (getContext() == null || getCountryCodeList().size() == 0) {
			return 0;
		}
		
		String googleRegionalCountryCode = AppState.getInitParameters(getContext()).getRegionalGoogleCountryCode();
		if(googleRegionalCountryCode == null || googleRegionalCountryCode.isEmpty()){
			// default to US
			googleRegionalCountryCode = "us";
		}
		
		CountryCodeItem pos = null;
		for(CountryCodeItem item: getCountryCodeList()){
			if(item.countryCodeStr.equalsIgnoreCase(googleRegionalCountryCode)){
				pos = item;
			}
		}
		
		if (inCode >= 0) {
			List<CountryCodeItem> intersection = new ArrayList<PhoneNumberView.CountryCodeItem>();
			for (CountryCodeItem cc : countryCodeList) {
				if (cc.countryCodeNum == inCode) {
					intersection.add(cc);
				}
			}
			if (intersection.size() == 1) {
				return countryCodeList.indexOf(intersection.get(0));
			} else if (intersection.size() > 1) {				
				if(!intersection.contains(pos)){
					return getCountryCodeList().indexOf(intersection.get(0)); 
				}
			}
		}
		return getCountryCodeList().indexOf(pos);
	}

	private boolean isUSPhoneNumber() {
		return getCountryCode() == 1;
	}


	@SuppressWarnings("static-method")
	private String getPhoneNum() {
		return phoneNumber;
	}

	public void setPhoneNum(String val) {
		this.phoneNumber = val;
	}


	// e.g. code 44 and "2071234567" give "+442071234567"; a code of 0 or below adds no prefix.
	private String getInternationalPhoneNum() {
		String rc = "" + (getCountryCode() > 0 ? "+" + getCountryCode() : "") + phoneNumber;
		return rc;
	}
	
	public boolean isValidPhoneNumber() {
		boolean isValid = false;		
		// Reparses from the current widgets first, so the result reflects the field text and the
		// selected code rather than the last setPhoneNumber value.
		reparseValues();
		if(phoneNumberParser != null){
			isValid =  (phoneUtil.isPossibleNumber(phoneNumberParser) && phoneUtil.isValidNumber(phoneNumberParser));
		}
		return isValid;
	}

	@Override
	public void setEnabled(boolean val) {
		super.setEnabled(val);
		phoneNumberET.setEnabled(val);
		countryCodeSpinner.setEnabled(val);
	}
	
	/**
	 * Description: Use this method to set error on phone number field. 
	 * If input parameter is an empty string or null then the error will not show up
	 */
	public void setErrorToShowOnTextInputLayout(String text){
		if(text != null && !text.isEmpty()){
			textInputLayoutPhoneNum.setErrorEnabled(true);
			textInputLayoutPhoneNum.setError(text);			
		} else{
			textInputLayoutPhoneNum.setErrorEnabled(false);
			textInputLayoutPhoneNum.setError(text);
		}
	}

	public int getCountryCode() {
		// A -1 code falls back to the spinner only when the selected item is an Integer; otherwise
		// -1 is returned.
		if (countryCode == -1 && countryCodeSpinner != null && countryCodeSpinner.getSelectedItem() != null && countryCodeSpinner.getSelectedItem() instanceof java.lang.Integer) {
			return (Integer) countryCodeSpinner.getSelectedItem();
		} else {
			return countryCode;
		}
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * US numbers are returned in national form, all others in international
	 * format with the +
	 */
    @SuppressWarnings("SimplifiableIfStatement")
    public String getPhoneNumber() {
	    if(isUSPhoneNumber()) {
            return getPhoneNum();
        } else {
            return getInternationalPhoneNum();
        }
	}
}
