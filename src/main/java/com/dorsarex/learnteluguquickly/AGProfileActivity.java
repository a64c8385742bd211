/*
 * Lets a signed-in user enter birth date, occupation, birth and current country, and a state for
 * each country, then save them or skip. iniComponent records the login flag, builds spinners whose
 * position 0 is a disabled hint, and fills the fields from the loaded profile. The four position
 * fields are shared by the spinner callbacks, the initial load, isValidate and the save branch,
 * with INVALID_NUMBER meaning no choice. Saving runs isValidate first, which also captures the
 * text fields and state spinners. It then writes the profile to mDatabase under users/<uid> and to
 * PreferencesUser, and moves to the next screen.
 */
package com.dorsarex.learnteluguquickly;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.learnteluguquickly.component.TypefaceTextView;
import com.dorsarex.learnteluguquickly.core.Constants;
import com.dorsarex.learnteluguquickly.core.PreferencesUser;
import com.dorsarex.learnteluguquickly.interfaces.PickerInterface;
import com.dorsarex.learnteluguquickly.model.database.DbUserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PickerInterface receives results from config's country picker, and OnItemSelectedListener serves
 * both country spinners.
 */
public class AGProfileActivity extends AGBaseActivity implements PickerInterface,AdapterView.OnItemSelectedListener {
	@BindView(R.id.ap_spCurrentCountry)
	 Spinner ap_spCurrentCountry;
	@BindView(R.id.ap_spBirthCountry)
	 Spinner ap_spBirthCountry;
	@BindView(R.id.ap_rlStateBirth)
	 RelativeLayout ap_rlStateBirth;
	@BindView(R.id.ap_rlStateCurrent)
	 RelativeLayout ap_rlStateCurrent;
	@BindView(R.id.ap_spStateBirth)
	 Spinner ap_spStateBirth;
	@BindView(R.id.ap_spStateCurrent)
	 Spinner ap_spStateCurrent;
	@BindView(R.id.al_etBirthday)
	 EditText al_etBirthday;
	@BindView(R.id.al_etOccupation)
	 EditText al_etOccupation;
	@BindView(R.id.al_etCountryCurrent)
	 EditText al_etCountryCurrent;
	@BindView(R.id.al_etCountryBirth)
	 EditText al_etCountryBirth;
	@BindView(R.id.al_btSave)
	 Button al_btSave;  @BindView(R.id.ap_tvSkip)
	TypefaceTextView ap_tvSkip;
	/**
	 * Filled only by isValidate and read by the save branch, so validation must run before these
	 * hold the current input.
	 */
	private String birthDate,occupation ;
	/**
	 * The date fields only reach the dialog when setDateTimeField builds a new one, so changing
	 * them alone has no visible effect.
	 */
	private int defaultYear;
	private int defaultMonth;
	private int defaultDay;
	/**
	 * Replaced whenever a date is loaded or picked; clickedEvent shows whichever instance is
	 * current.
	 */
	private DatePickerDialog datePickerDialog;
	 /**
	  * INVALID_NUMBER marks "nothing chosen"; it is also the value config.getCountry returns as
	  * its position when there is no match.
	  */
	 int positionBirthCountry=Constants.INVALID_NUMBER;
	 int positionCurrentCountry=Constants.INVALID_NUMBER;
	 /**
	  * Unlike the country positions, both state positions are overwritten by isValidate from the
	  * spinners just before saving.
	  */
	 int positionBirthState=Constants.INVALID_NUMBER;
	 int positionCurrentState=Constants.INVALID_NUMBER;
    /**
     * Country names are compared case-insensitively with this text to decide whether a state row
     * is shown and whether a state is required.
     */
    String countryIndia;
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Binding must come before iniComponent, which uses the bound views at once.
		setContentView(R.layout.activity_profile);ButterKnife.bind(this);
		iniComponent();
	}

	private void iniComponent() {

		// Sets Login to "yes" in the IS_LOGIN preferences every time this screen is created; apply
		// writes asynchronously.
		SharedPreferences.Editor editor = getSharedPreferences("IS_LOGIN", MODE_PRIVATE).edit();
		editor.putString("Login", "yes");
		editor.apply();
		//date formate manageed
		Calendar cal = Calendar.getInstance();
		// Until a stored birth date replaces them, the picker starts at today's day and month in
		// 2000.
		defaultYear = 2000;
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog uses for its month
		// argument.
		defaultMonth = cal.get(Calendar.MONTH);
		defaultDay = cal.get(Calendar.DAY_OF_MONTH);
        countryIndia = getResources().getString(R.string.txt_india);
		al_etCountryCurrent.setTypeface(fontSegoe);
		al_etCountryBirth.setTypeface(fontSegoe);
		ap_tvSkip.setTypeface(AalterGyan.fontSegoe);
		al_btSave.setTypeface(AalterGyan.fontSegoe);
		// Country spinner manage
		List<String> listCountryList = new ArrayList<>(Arrays.asList(listCountry));
		// The adapter keeps listCountry's order, so a spinner position is also an index into
		// listCountry, which the save branch relies on; position 0 is the hint.
		ArrayAdapter<String> adppterBirth = new ArrayAdapter<String>(this, R.layout.spinner_item, listCountryList) {
			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					// Disable the first item from Spinner
					// First item will be use for hint
					return false;
				} else {
					return true;
				}
			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				if (position == 0) {
					// Set the hint text color gray
					tv.setTextColor(Color.GRAY);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}
		};adppterBirth.setDropDownViewResource(R.layout.spinner_item);
		ap_spBirthCountry.setAdapter(adppterBirth);
		// The state spinners get no listener; their selection is read only in isValidate.
		ap_spBirthCountry.setOnItemSelectedListener(this);

		// Current Country spinner
		List<String> listCountryList2 = new ArrayList<>(Arrays.asList(listCountry));
		// Because of the copy, replacing element 0 with the current-country hint leaves
		// listCountry and the birth spinner's list unchanged; a list straight from Arrays.asList
		// would write through to the array.
		listCountryList2.set(0,getString(R.string.hnt_current_country));
		ArrayAdapter<String> adppterCurrent = new ArrayAdapter<String>(this, R.layout.spinner_item, listCountryList2) {
			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					// Disable the first item from Spinner
					// First item will be use for hint
					return false;
				} else {
					return true;
				}
			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				if (position == 0) {
					// Set the hint text color gray
					tv.setTextColor(Color.GRAY);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}
		};adppterCurrent.setDropDownViewResource(R.layout.spinner_item);
		ap_spCurrentCountry.setAdapter(adppterCurrent);
		ap_spCurrentCountry.setOnItemSelectedListener(this);



		List<String> stateList = new ArrayList<>(Arrays.asList(listState));
		ArrayAdapter<String> adppterState = new ArrayAdapter<String>(this, R.layout.spinner_item, stateList) {
			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					// Disable the first item from Spinner
					// First item will be use for hint
					return false;
				} else {
					return true;
				}
			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view;
				if (position == 0) {
					// Set the hint text color gray
					tv.setTextColor(Color.GRAY);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				return view;
			}
		};adppterState.setDropDownViewResource(R.layout.spinner_item);
		ap_spStateBirth.setAdapter(adppterState);
		// Both state spinners share one adapter; each spinner still keeps its own selection.
		ap_spStateCurrent.setAdapter(adppterState);
		// Builds a dialog with the default date so tapping the birthday field works even when no
		// stored date exists.
		setDateTimeField();

		//intilize user profile data manage
		if (user != null) {
			String userBirthDate = user.getBirthDate();
			// date
			if (config.isValidString(userBirthDate)) {
				al_etBirthday.setText(userBirthDate);
				// Moves the dialog to the stored date; if the text does not parse, the default
				// date stays.
				setDatePIckerDate(userBirthDate);
			}
			// occupation
			String occupation = user.getOccupation();
			if (config.isValidString(occupation)) {
				al_etOccupation.setText(occupation);
			}
			// Birth Current country
			String currentCountry = user.getCurrentCountry();
			String birthCountry = user.getBirthCountry();
			// Element 0 is the matched index, or INVALID_NUMBER when there is none; element 1 tells
			// whether birth and current matched the same entry.
			ArrayList countryResult = config.getCountry(listCountry, currentCountry, birthCountry);
			int countryPosition = (Integer) countryResult.get(0);
			if (Constants.INVALID_NUMBER != countryPosition) {
				//1. birth and current same
				if ((Boolean) countryResult.get(1)) {
					positionBirthCountry = countryPosition;
					ap_spBirthCountry.setSelection(positionBirthCountry,true);
				} else {
					// Otherwise the birth country is looked up on its own, while the index found
					// above still goes to the current country below.
					setBirthCOuntry(birthCountry, currentCountry);
				}
				positionCurrentCountry = countryPosition;
				ap_spCurrentCountry.setSelection(positionCurrentCountry,true);
			} else {
				// With no match, only the birth country is tried; a birth selection can then copy
				// itself into the current country through onItemSelected, if that runs while the
				// current position is unset.
				setBirthCOuntry(birthCountry, currentCountry);
			}
			//state initialization
			String currentState = user.getCurrentState();
			String birthState = user.getBirthState();
			// States follow the same scheme as countries, using listState.
			ArrayList result = config.getCountry(listState, currentState, birthState);
			int position = (Integer) result.get(0);
			if (position != Constants.INVALID_NUMBER) {
				if ((Boolean) result.get(1)) {
					//Same
					positionBirthState = position;
					ap_spStateBirth.setSelection(positionBirthState,true);
				} else {
					setBirthState(birthState, currentState);
				}
				positionCurrentState = position;
				ap_spStateCurrent.setSelection(positionCurrentState,true);
			} else {
				setBirthState(birthState, currentState);
			}
		}
	}

	/**
	 * Swaps the argument order so birthState is looked up first; with no match, positionBirthState
	 * keeps its earlier value.
	 */
	private void setBirthState(String birthState, String currentState) {
		ArrayList positionResult = config.getCountry(listState, birthState, currentState);
		int position = (Integer) positionResult.get(0);
		if (position != Constants.INVALID_NUMBER) {
			positionBirthState = position;
			ap_spStateBirth.setSelection(positionBirthState,true);
		}
	}

	private void setBirthCOuntry(String birthCountry, String currentCountry) {
		ArrayList positionResult = config.getCountry(listCountry, birthCountry, currentCountry);
		int position = (Integer) positionResult.get(0);
		if (position != Constants.INVALID_NUMBER) {
			positionBirthCountry = position;
			ap_spBirthCountry.setSelection(positionBirthCountry,true);
		}
	}

	/**
	 * Reads the day, month and year out of a dd-MMM-yyyy string by parsing it and formatting each
	 * part again. For example, "05-Mar-1990" gives day 5, month "03" and year 1990. It then
	 * rebuilds the dialog at that date.
	 */
	private void setDatePIckerDate(String dateM) {
		// Parsed with Locale.US, as onDateSet formats it, so the month names match in any app
		// language.
		SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
			SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
			SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
			String month = sdfMonth.format(format.parse(dateM));
			String year = sdfYear.format(format.parse(dateM));
			String day = sdfDay.format(format.parse(dateM));
			defaultYear = Integer.parseInt(year);
			// MM counts from 1 and the picker counts from 0, so "03" becomes 2.
			defaultMonth = Integer.parseInt(month) - 1;
			defaultDay = Integer.parseInt(day);
			setDateTimeField();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NumberFormatException nf) {
			nf.printStackTrace();
		}
	}

	private void setDateTimeField() {
		// Each pick writes the text and calls setDatePIckerDate, which builds a new dialog so the
		// next opening starts at the picked date.
		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();

				newDate.set(year, month, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				String dateM = sdf.format(newDate.getTime());
				al_etBirthday.setText(dateM);
				setDatePIckerDate(dateM);
			}
		}, defaultYear, defaultMonth, defaultDay);
		// The range is 1 January 1918 up to now, so no birth date can lie in the future.
		Calendar minDate = new GregorianCalendar(1918, Calendar.JANUARY, 1);
		datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());


	}
	//Save user profile information
	@OnClick({ R.id.al_etBirthday, R.id.al_etCountryBirth,R.id.al_etCountryCurrent,R.id.al_btSave,R.id.ap_tvSkip})
	public void clickedEvent(View view)
	{
		// One handler serves the five bound views, and each branch tests which view was clicked by
		// reference.
		if(view == al_etBirthday)
		{
			datePickerDialog.show();
		}else if(view == al_etCountryBirth)
		{
			String title = getResources().getString(R.string.hnt_birth_country);
			// The picker receives a title, listCountry and a type string; onSelected in this class
			// only shows a toast with the type and position it gets back.
			config.openCountryPicker(title, listCountry, "birthCountry");			
		}else if(view == al_etCountryCurrent)
		{
			String title = getResources().getString(R.string.hnt_current_country);
			config.openCountryPicker(title, listCountry, "birthCountry");						
		}else if(view == al_btSave)
		{
			if(isValidate())
			{
				// A new profile is keyed by the signed-in user's email; currentUser must be set
				// here.
				if (user == null) {
					user = new DbUserProfile(null, currentUser.getEmail(), false);
				}
				// isValidate has just required a non-empty birth date and occupation, so both are
				// written whenever validation passes.
				if (config.isValidString(birthDate)) {
					user.setBirthDate(birthDate);
				}
				if (config.isValidString(occupation)) {
					user.setOccupation(occupation);
				}
				// Only a real selection is written; INVALID_NUMBER leaves the stored country as it was.
				if(positionBirthCountry != Constants.INVALID_NUMBER){
                    user.setBirthCountry(listCountry[positionBirthCountry]);
				}
				// A state below 0 is cleared to "". When the country row is hidden, isValidate has
				// marked the state unselected, so picking a country other than countryIndia
				// removes any earlier state.
				if(positionBirthState>=0){
					user.setBirthState(listState[positionBirthState]);
				}else{
					user.setBirthState("");
				}
				if(positionCurrentCountry != Constants.INVALID_NUMBER){
					user.setCurrentCountry(listCountry[positionCurrentCountry]);
				}
				if(positionCurrentState>=0){
					user.setCurrentState(listState[positionCurrentState]);
				}else{
					user.setCurrentState("");
				}
				// The whole profile object goes under users/<uid>, then is kept locally and the
				// screen moves on.
				mDatabase.child("users").child(currentUser.getUid()).setValue(user);
				PreferencesUser prefUser = new PreferencesUser(this);
				//store user profile locally
				prefUser.storeProfileInformation(user);
				gotoNextPage();
			}
		}else if(view == ap_tvSkip)
		{
			gotoNextPage();
		}
	}
	private void gotoNextPage(){
		// With no saved app language, the language selection screen comes next; otherwise the home
		// screen does.
		String prefLanguage= prefSettings.getString("prefLanguage",null);
		if(prefLanguage==null){
			config.finishAll(LanguageSelectionActivity.class);
		}else{
			config.finishAll(AGHomeActivity.class);
		}
	}
	//Check Validation
	private boolean isValidate()
	{
		// Checks run in a fixed order and only the first failure is reported. For example, an
		// empty birth date is reported even if occupation is also empty.
		boolean isValid = false;
		String errorMsg = "";
		birthDate = al_etBirthday.getText().toString();
		occupation = al_etOccupation.getText().toString();
		// The state positions are read from the spinners here, but the country positions come only
		// from onItemSelected and the initial load. A state whose row is hidden counts as unselected.
		positionBirthState = ap_rlStateBirth.getVisibility() == View.VISIBLE && ap_spStateBirth.getSelectedItemPosition() > 0 ? ap_spStateBirth.getSelectedItemPosition() : Constants.INVALID_NUMBER;
		positionCurrentState = ap_rlStateCurrent.getVisibility() == View.VISIBLE && ap_spStateCurrent.getSelectedItemPosition() > 0 ? ap_spStateCurrent.getSelectedItemPosition() : Constants.INVALID_NUMBER;

		// Occupation must be one or more ASCII letters or spaces: "Software Engineer" passes,
		// "Engineer-2" fails. This check comes last, so missing fields are reported before it.
		String occupationPattern = "^[a-zA-Z ]+$";
		Pattern pattern = Pattern.compile(occupationPattern);
		Matcher matcher = pattern.matcher(occupation);

		if(birthDate.isEmpty())
		{
			errorMsg = getResources().getString(R.string.err_birthday);
		}else if(occupation.isEmpty())
		{
			errorMsg = getResources().getString(R.string.err_occupation);
		}else if(positionBirthCountry < 0){
			errorMsg = getResources().getString(R.string.err_birth_country);
		}else if(positionCurrentCountry < 0){
			errorMsg = getResources().getString(R.string.err_current_country);
		}else if(listCountry[positionBirthCountry].equalsIgnoreCase(countryIndia) && positionBirthState < 0){
			errorMsg = getResources().getString(R.string.err_birth_state);
		}else if(listCountry[positionCurrentCountry].equalsIgnoreCase(countryIndia) && positionCurrentState < 0){
			errorMsg = getResources().getString(R.string.err_current_state);
		}else if(!matcher.matches()){
			errorMsg = getResources().getString(R.string.err_alpha_occupation);
		}
		else{
			isValid = true;
		}

		if(!isValid){
			showErrorMessage(errorMsg);
		}
		return isValid;
	}
	
	
	@Override
	public void onSelected(String pickerType, int position)
	{
		Toast.makeText(this, pickerType+"="+position, Toast.LENGTH_LONG).show();
		
	}

	// spinner method
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	// Position 0 is the hint and is ignored, so the hint never clears a choice already made.
	try {
		if (parent.getId() == R.id.ap_spBirthCountry) {
			if (position > 0) {
				positionBirthCountry = position;
				if (listCountry[positionBirthCountry].equalsIgnoreCase(countryIndia)) {
					ap_rlStateBirth.setVisibility(View.VISIBLE);
				} else {
					ap_rlStateBirth.setVisibility(View.GONE);
				}
				// If no current country is set yet, choosing a birth country fills it too. For
				// example, birth position 12 also sets current to 12, and that selection goes
				// through the current-country branch, which updates its state row.
				if (positionCurrentCountry < 0) {
					positionCurrentCountry = positionBirthCountry;
					ap_spCurrentCountry.setSelection(positionCurrentCountry,true);
				}
			}
		} else if (parent.getId() == R.id.ap_spCurrentCountry) {
			if (position > 0) {
				positionCurrentCountry = position;
				if (listCountry[positionCurrentCountry].equalsIgnoreCase(countryIndia)) {
					ap_rlStateCurrent.setVisibility(View.VISIBLE);
				} else {
					ap_rlStateCurrent.setVisibility(View.GONE);
				}
			}
		}
	}catch (ArrayIndexOutOfBoundsException e){
		e.printStackTrace();
	}

	}

	/**
	 * Nothing is reset here; the positions keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
