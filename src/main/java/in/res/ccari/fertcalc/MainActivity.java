/*
 * Collects the fertiliser input context: whether the user works by land area or by number of
 * trees, the amount, its unit, and the crop or tree name, and then opens StateRecActivity. The
 * static fields form state shared with other classes and outlive any single instance. onCreate
 * restores saved selections from SharedPreferences and applies them to the views. The radio and
 * spinner listeners write changes back to preferences and recompute the soil ratings held in
 * SoilTestActivity. The Next button checks the country, quantity and name before starting
 * StateRecActivity.
 */
package in.res.ccari.fertcalc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Input context.
 * Enter area or number.
 * Enter crop or tree name.
 */
public class MainActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * At most one of these is true after any radio change; both false means nothing was chosen
     * yet, which makes onCreate open the country dialog instead of restoring a card.
     */
    static boolean isAreaSelected;
    static boolean isNumSelected;
    /**
     * Zero for either value is treated as "not entered" by the Next button, so a real quantity
     * must be non-zero to pass validation.
     */
    static double areaValue;
    static int numValue;
    static String cropName;
    static String treeName;
    /**
     * Cleared in onStart and set by every radio or spinner change; while false,
     * openStateRecActivity forwards the previous nutrient states so earlier choices survive a
     * round trip.
     */
    static boolean inputChanged;
    static String areaUnit;
    static String numUnit;
    /**
     * Spinner indices restored from preferences, defaulting to 0, and rewritten whenever a unit is
     * saved.
     */
    static int areaUnitPosition;
    static int numUnitPosition;
    /**
     * Derived from the selected unit string in saveAreaUnit and saveNumUnit, never chosen directly
     * by the user.
     */
    static String massUnitArea;
    static String massUnitNum;
    static String areaUnitLabel;
    static String numUnitLabel;

    Spinner areaUnitSpinner;
    Spinner numUnitSpinner;
    String[] areaUnits;
    String[] numUnits;
    EditText areaEditText;
    EditText numEditText;
    Resources r;
    /**
     * Static, so these hold the views of the most recently created instance and can be reached
     * without a reference to the activity.
     */
    static TextInputLayout areaInputLayout;
    static TextInputLayout numInputLayout;
    static TextInputLayout treeNameLayout;
    static TextInputLayout cropNameLayout;
    Button nextButton;
    RadioButton areaRadio;
    RadioButton numRadio;
    RelativeLayout cardContent;
    View divider;
    TextView whyNameHelp;

    SharedPreferences prefs;

    @Override
    protected void onStart() {
        super.onStart();

        // Resetting here means returning to this screen without touching the radios or spinners
        // counts as unchanged input.
        inputChanged = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar
                = findViewById(R.id.toolbar_include_collapsing_toolbar);
        toolbar.setTitle(getString(R.string.toolbar_title_frag_input_context));
        setSupportActionBar(toolbar);

        // Every persisted value is read before any view is wired, so the restore code below sees
        // the last session's choices; on first run the defaults are 0, null and false.
        prefs = getSharedPreferences(getString(R.string.key_pref_file_name), Context.MODE_PRIVATE);
        // A null country name marks that no country has been picked; the Next button checks this
        // before validating anything else.
        CountryDialogFragment.countryName
                = prefs.getString(getString(R.string.key_sCountryName), null);
        CountryDialogFragment.selectedPosition
                = prefs.getInt(getString(R.string.key_sCountryDialogItemPosition), 0);
        areaUnitPosition = prefs.getInt(getString(R.string.key_sUnitAreaSpinnerPosition), 0);
        numUnitPosition = prefs.getInt(getString(R.string.key_sUnitNumSpinnerPosition), 0);
        areaUnit = prefs.getString(getString(R.string.key_sCalcUnitArea), null);
        numUnit = prefs.getString(getString(R.string.key_sCalcUnitNum), null);
        massUnitArea = prefs.getString(getString(R.string.key_sMassUnitArea), null);
        massUnitNum = prefs.getString(getString(R.string.key_sMassUnitNum), null);
        areaUnitLabel = prefs.getString(getString(R.string.key_sAreaUnit), null);
        numUnitLabel = prefs.getString(getString(R.string.key_sNumUnit), null);
        isAreaSelected = prefs.getBoolean(getString(R.string.key_sIsAreaSelected), false);
        isNumSelected = prefs.getBoolean(getString(R.string.key_sIsNumSelected), false);

        cardContent
                = findViewById(R.id.relativeLayout_cardContent_select_crop_tree);
        areaRadio = findViewById(R.id.radio_area);
        numRadio = findViewById(R.id.radio_number_of_plants);
        areaUnitSpinner = findViewById(R.id.spinner_unit_area);
        numUnitSpinner = findViewById(R.id.spinner_unit_num);

        areaInputLayout = findViewById(R.id.textInputLayout_area);
        numInputLayout = findViewById(R.id.textInputLayout_number);

        divider = findViewById(R.id.divider_below_wrapperEnterAreaNum);

        treeNameLayout = findViewById(R.id.textInputLayout_name_of_tree);
        cropNameLayout = findViewById(R.id.textInputLayout_name_of_crop);
        whyNameHelp = findViewById(R.id.textView_why_name_of_crop_tree);

        nextButton = findViewById(R.id.btn_next);

        areaEditText = findViewById(R.id.editText_area);
        numEditText = findViewById(R.id.editText_number);

        /*
        Set Area Units Spinner: adapter, default value, listener.
         */
        r = getResources();
        areaUnits = r.getStringArray(R.array.units_array_area);
        ArrayAdapter<String> areaAdapter
                = AppLinkHelper.createUnitAdapter(this, areaUnits);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaUnitSpinner.setAdapter(areaAdapter);
        // The restored position is applied before the listener is attached, so the spinner starts
        // on the last saved unit.
        areaUnitSpinner.setSelection(areaUnitPosition);
        areaUnitSpinner.setOnItemSelectedListener(this);

        /*
        Set Number Units Spinner: adapter, default value, listener.
         */
        numUnits = r.getStringArray(R.array.units_array_num);
        ArrayAdapter<String> numAdapter
                = AppLinkHelper.createUnitAdapter(this, numUnits);
        numAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numUnitSpinner.setAdapter(numAdapter);
        numUnitSpinner.setSelection(numUnitPosition);
        numUnitSpinner.setOnItemSelectedListener(this);

        /*
        Entry of crop area or number of trees. Listener.
         */
        RadioGroup areaOrNumberGroup
                = findViewById(R.id.radioGroup_area_or_num);
        // The listener is registered before the restore below, so setChecked, when it changes the
        // check state, also runs onCheckedChanged and repeats the unit save, card setup and soil
        // rating work.
        areaOrNumberGroup.setOnCheckedChangeListener(this);

        // Three cases: restore the area card, restore the number card, or, when neither mode was
        // ever saved, leave the card as laid out and ask for a country first.
        if (isAreaSelected) {
            areaRadio.setChecked(true);
            showAreaInput();
            saveAreaUnit();
        } else if (isNumSelected) {
            numRadio.setChecked(true);
            showNumberInput();
            saveNumUnit();
        } else {
            showCountryDialog();
        }

        /*
        Text change listener for crop/tree area/number. For validation. Uses ValidationTextWatcher.
         */
        areaEditText.addTextChangedListener(new ValidationTextWatcher(this, areaEditText));
        numEditText.addTextChangedListener(new ValidationTextWatcher(this, numEditText));

        /*
        Text change listener for crop/tree name. For validation. Uses ValidationTextWatcher.
         */
        EditText cropNameEditText = findViewById(R.id.editText_name_of_crop);
        cropNameEditText.addTextChangedListener(new ValidationTextWatcher(this, cropNameEditText));
        EditText treeNameEditText = findViewById(R.id.editText_name_of_tree);
        treeNameEditText.addTextChangedListener(new ValidationTextWatcher(this, treeNameEditText));

        final NestedScrollView scrollView
                = findViewById(R.id.nestedScrollView_frag_input_context);

        /*
        Next button. Opens StateRec activity after validation.
        If input not valid, scolls to top of invalid field.
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The keyboard is hidden first so the scroll and error display below are not
                // covered by it.
                AppLinkHelper.hideKeyboard(MainActivity.this);

                // Without a country no validation runs; the dialog reopens instead.
                if (CountryDialogFragment.countryName != null) {
                    boolean isCropNameValid = false;
                    boolean isTreeNameValid = false;

                    /*
                    Check validity of name field. Separate for crop and tree name.
                     */
                    if (cropName != null && !AppLinkHelper.isBlank(cropName)) {
                        isCropNameValid = true;
                    }
                    if (treeName != null && !AppLinkHelper.isBlank(treeName)) {
                        isTreeNameValid = true;
                    }

                    // Only the selected mode is validated; if neither mode is selected the click
                    // does nothing.
                    if (isAreaSelected) {
                        if (areaValue != 0 && isCropNameValid) {
                            openStateRecActivity(v);
                        } else {
                            // Both errors are set so the user sees every problem at once, but the
                            // scroll and focus go to one field, the quantity before the name; for
                            // example area 0 with a blank name shows two errors and scrolls to the
                            // area field.
                            if (areaValue == 0) {
                                areaInputLayout.setError(getString(R.string.error_area_cant_be_blank));
                            }

                            if (!isCropNameValid) {
                                cropNameLayout
                                        .setError(getString(R.string.error_name_cant_be_blank));
                            }

                            if (areaValue == 0) {
                                scrollView.smoothScrollTo(0, areaInputLayout.getTop());
                                areaInputLayout.requestFocus();
                            } else if (!isCropNameValid) {
                                scrollView.smoothScrollTo(0, cropNameLayout.getTop());
                                cropNameLayout.requestFocus();
                            }
                        }
                    } else if (isNumSelected) {
                        if (numValue != 0 && isTreeNameValid) {
                            openStateRecActivity(v);
                        } else {
                            // Mirrors the area branch: errors for both invalid fields, then scroll
                            // and focus to the number field first, else the tree name field.
                            if (numValue == 0) {
                                numInputLayout.setError(getString(R.string.error_number_cant_be_blank));
                            }

                            if (!isTreeNameValid) {
                                treeNameLayout
                                        .setError(getString(R.string.error_name_cant_be_blank));
                            }

                            if (numValue == 0) {
                                scrollView.smoothScrollTo(0, numInputLayout.getTop());
                                numInputLayout.requestFocus();
                            } else if (!isTreeNameValid) {
                                scrollView.smoothScrollTo(0, treeNameLayout.getTop());
                                treeNameLayout.requestFocus();
                            }
                        }
                    }
                } else {
                    showCountryDialog();
                }
            }
        });
    }

    /**
     * Show country selection dialog.
     */
    private void showCountryDialog() {
        // The tag string identifies the dialog fragment inside the fragment manager.
        new CountryDialogFragment().show(getFragmentManager(), getString(R.string.tag_FRAG_COUNTRY_DIALOG));
    }

    /**
     * Show input card fields to enter area and name of crop, reconfigure accordingly.
     * Hide input card fields for number of tree and name fields.
     */
    private void showAreaInput() {
        // Hidden parts use INVISIBLE rather than GONE, so they still keep their space in the
        // layout while the area fields show in their place.
        cardContent.setVisibility(View.VISIBLE);

        numUnitSpinner.setVisibility(View.INVISIBLE);
        areaUnitSpinner.setVisibility(View.VISIBLE);

        // The hint and the accessibility description both embed areaUnitLabel, so the label must
        // be current, from saveAreaUnit or preferences, before this runs.
        areaInputLayout.setHint(String.format(getString(R.string.hint_enter_area_in_), areaUnitLabel));
        areaEditText.setContentDescription(String.format(getString(R.string.hint_enter_area_in_), areaUnitLabel));

        numInputLayout.setVisibility(View.INVISIBLE);
        areaInputLayout.setVisibility(View.VISIBLE);

        divider.setVisibility(View.VISIBLE);

        treeNameLayout.setVisibility(View.INVISIBLE);
        cropNameLayout.setVisibility(View.VISIBLE);
        cropNameLayout.setHint(getString(R.string.hint_enter_name_of_crop));

        whyNameHelp.setVisibility(View.VISIBLE);

        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Show input card fields to enter number of tree and name, reconfigure accordingly.
     * Hide input card fields for area and name of crop.
     */
    private void showNumberInput() {
        // Counterpart of showAreaInput with the roles swapped; the number hint is a fixed string
        // with no unit label.
        cardContent.setVisibility(View.VISIBLE);

        areaUnitSpinner.setVisibility(View.INVISIBLE);
        numUnitSpinner.setVisibility(View.VISIBLE);

        areaInputLayout.setVisibility(View.INVISIBLE);
        numInputLayout.setVisibility(View.VISIBLE);
        numInputLayout.setHint(getString(R.string.hint_enter_number_of_trees));

        divider.setVisibility(View.VISIBLE);

        cropNameLayout.setVisibility(View.INVISIBLE);
        treeNameLayout.setVisibility(View.VISIBLE);
        treeNameLayout.setHint(getString(R.string.hint_enter_name_of_tree));

        whyNameHelp.setVisibility(View.VISIBLE);

        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Open StateRec activity for the entered crop/tree.
     * If input is unchanged, the previous state values are passed as intent extras.
     */
    private void openStateRecActivity(final View v) {
        // The context of the clicked view is used to build the intent that targets
        // StateRecActivity.
        Context context = v.getContext();
        Intent intent = new Intent(context, StateRecActivity.class);

        /*
        If there is no change in input, go to previous state values.
         */
        if (!inputChanged) {
            intent.putExtra(getString(R.string.key_sNitrogenStateValue),
                    StateRecActivity.nitrogenState);
            intent.putExtra(getString(R.string.key_sPhosphorusStateValue),
                    StateRecActivity.phosphorusState);
            intent.putExtra(getString(R.string.key_sPotassiumStateValue),
                    StateRecActivity.potassiumState);
            intent.putExtra(getString(R.string.key_sZincStateValue),
                    StateRecActivity.zincState);
            intent.putExtra(getString(R.string.key_sBoronStateValue),
                    StateRecActivity.boronState);
            intent.putExtra(getString(R.string.key_sIronStateValue),
                    StateRecActivity.ironState);
            intent.putExtra(getString(R.string.key_sManganeseStateValue),
                    StateRecActivity.manganeseState);
            intent.putExtra(getString(R.string.key_sCopperStateValue),
                    StateRecActivity.copperState);
            intent.putExtra(getString(R.string.key_sMolybdenumStateValue),
                    StateRecActivity.molybdenumState);
            intent.putExtra(getString(R.string.key_sChlorineStateValue),
                    StateRecActivity.chlorineState);
        }

        startActivity(intent);
    }

    /**
     * Save area or number selection.
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Hides the keyboard, updates the mode flags and quantities, saves the unit, switches the
        // card, recomputes soil ratings, then persists both flags.
        AppLinkHelper.hideKeyboard(this);

        // One editor is opened before the switch and applied after it, so both mode flags are
        // written together.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        switch (checkedId) {
            case R.id.radio_area:
                // The other mode's value is zeroed and the now visible field is re-read, so a
                // stale figure never passes validation; for example text "2.5" gives 2.5, while ""
                // or "abc" give 0.0.
                isAreaSelected = true;
                isNumSelected = false;
                numValue = 0;
                String areaStr = areaEditText.getText().toString();
                if (!AppLinkHelper.isBlank(areaStr) && AppLinkHelper.isNumeric(areaStr)) {
                    areaValue = Double.valueOf(areaStr);
                } else {
                    areaValue = 0.0;
                }
                // The unit is saved before the card is shown so the hint uses the fresh label, and
                // soil ratings are recomputed for that unit.
                saveAreaUnit();
                showAreaInput();
                storeSoilValues(areaUnit);
                break;

            case R.id.radio_number_of_plants:
                isNumSelected = true;
                isAreaSelected = false;
                areaValue = 0.0;
                String numStr = numEditText.getText().toString();
                if (!AppLinkHelper.isBlank(numStr) && AppLinkHelper.isNumeric(numStr)) {
                    // Parses the same way as the area branch but into an int, with blank or
                    // non-numeric text giving 0.
                    numValue = Integer.valueOf(numStr);
                } else {
                    numValue = 0;
                }
                saveNumUnit();
                showNumberInput();
                storeSoilValues(numUnit);
                break;
        }

        // Both flags are stored so the next onCreate can pick the matching restore branch.
        prefsEditor.putBoolean(getString(R.string.key_sIsAreaSelected), isAreaSelected);
        prefsEditor.putBoolean(getString(R.string.key_sIsNumSelected), isNumSelected);
        prefsEditor.apply();

        // Marks the input as changed so the next Next press does not forward old nutrient states.
        inputChanged = true;
    }

    /**
     * Save units selected in area or number spinners.
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Dispatch is by spinner id; each branch saves that spinner's unit and recomputes soil
        // ratings for it.
        switch (parent.getId()) {
            case R.id.spinner_unit_area:
                saveAreaUnit();
                // The area hint is refreshed only while the area card is shown; otherwise
                // showAreaInput rebuilds it on the next switch.
                if (isAreaSelected) {
                    areaInputLayout.setHint(String.format(getString(R.string.hint_enter_area_in_), areaUnitLabel));
                    areaEditText.setContentDescription(String.format(getString(R.string.hint_enter_area_in_), areaUnitLabel));
                }
                storeSoilValues(areaUnit);
                break;
            case R.id.spinner_unit_num:
                saveNumUnit();
                storeSoilValues(numUnit);
                break;
        }

        // Any unit change counts as changed input, like a radio change.
        inputChanged = true;
    }

    /**
     * Store rating for each soil nutrient in input units.
     */
    private void storeSoilValues(final String unit) {
        // Indices 1 to 10 are passed in the order nitrogen, phosphorus, potassium, zinc, boron,
        // iron, manganese, copper, molybdenum, chlorine, matching the SoilTestActivity field each
        // result is stored in.
        SoilTestActivity.nitrogenRating = FertilizerCalculator.getSoilTestRating(1, unit);
        SoilTestActivity.phosphorusRating = FertilizerCalculator.getSoilTestRating(2, unit);
        SoilTestActivity.potassiumRating = FertilizerCalculator.getSoilTestRating(3, unit);

        SoilTestActivity.zincRating = FertilizerCalculator.getSoilTestRating(4, unit);
        SoilTestActivity.boronRating = FertilizerCalculator.getSoilTestRating(5, unit);
        SoilTestActivity.ironRating = FertilizerCalculator.getSoilTestRating(6, unit);
        SoilTestActivity.manganeseRating = FertilizerCalculator.getSoilTestRating(7, unit);
        SoilTestActivity.copperRating = FertilizerCalculator.getSoilTestRating(8, unit);
        SoilTestActivity.molybdenumRating = FertilizerCalculator.getSoilTestRating(9, unit);
        SoilTestActivity.chlorineRating = FertilizerCalculator.getSoilTestRating(10, unit);
    }

    /**
     * Save selected area unit to shared preferences.
     */
    private void saveAreaUnit() {
        // The selected string and its index are read straight from the spinner, so this must run
        // after the adapter is set.
        areaUnit = areaUnitSpinner.getSelectedItem().toString();
        areaUnitPosition = areaUnitSpinner.getSelectedItemPosition();

        // The selected string is matched against the array by position: 0 gives kg and hectare, 1
        // kg and acre, 2 lb and hectare, 3 lb and acre; if nothing matches, the previous mass unit
        // and label are kept.
        if (areaUnit.equals(areaUnits[0])) {
            massUnitArea = r.getString(R.string.mass_kg);
            areaUnitLabel = r.getString(R.string.area_hectare);
        }
        if (areaUnit.equals(areaUnits[1])) {
            massUnitArea = r.getString(R.string.mass_kg);
            areaUnitLabel = r.getString(R.string.area_acre);
        }
        if (areaUnit.equals(areaUnits[2])) {
            massUnitArea = r.getString(R.string.mass_lb);
            areaUnitLabel = r.getString(R.string.area_hectare);
        }
        if (areaUnit.equals(areaUnits[3])) {
            massUnitArea = r.getString(R.string.mass_lb);
            areaUnitLabel = r.getString(R.string.area_acre);
        }

        // Position, unit string, mass unit and label are written in one apply, so onCreate
        // restores them as a consistent set.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(getString(R.string.key_sUnitAreaSpinnerPosition), areaUnitPosition);
        prefsEditor.putString(getString(R.string.key_sCalcUnitArea), areaUnit);
        prefsEditor.putString(getString(R.string.key_sMassUnitArea), massUnitArea);
        prefsEditor.putString(getString(R.string.key_sAreaUnit), areaUnitLabel);
        prefsEditor.apply();
    }

    /**
     * Save selected number unit to shared preferences.
     */
    private void saveNumUnit() {
        // Same pattern as saveAreaUnit with two units, both per tree.
        numUnit = numUnitSpinner.getSelectedItem().toString();
        numUnitPosition = numUnitSpinner.getSelectedItemPosition();

        // Index 0 gives kg and index 1 gives lb; the label is the tree label in both cases, and an
        // unmatched string keeps the previous values.
        if (numUnit.equals(numUnits[0])) {
            massUnitNum = r.getString(R.string.mass_kg);
            numUnitLabel = r.getString(R.string.num_tree);
        }
        if (numUnit.equals(numUnits[1])) {
            massUnitNum = r.getString(R.string.mass_lb);
            numUnitLabel = r.getString(R.string.num_tree);
        }

        // Persists the four number-unit values together for the next onCreate.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(getString(R.string.key_sUnitNumSpinnerPosition), numUnitPosition);
        prefsEditor.putString(getString(R.string.key_sCalcUnitNum), numUnit);
        prefsEditor.putString(getString(R.string.key_sMassUnitNum), massUnitNum);
        prefsEditor.putString(getString(R.string.key_sNumUnit), numUnitLabel);
        prefsEditor.apply();
    }

    /**
     * Implement android.widget.AdapterView.OnItemSelectedListener interface.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    /**
     * Adds the menu entries handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each handled entry returns true to consume the click; any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_change_country:
                // The country dialog can be reopened here at any time, as well as from the Next
                // button when no country is set.
                showCountryDialog();
                return true;
            case R.id.action_rate_the_app:
                AppLinkHelper.rateApp(this);
                return true;
            case R.id.action_try_other_apps:
                AppLinkHelper.openOtherApps(this);
                return true;
            case R.id.action_about:
                // The about dialog is shown through the fragment manager under a fixed tag.
                AboutDialogFragment.newInstance().show(getFragmentManager(), "tag_DIALOG_FRAG_ABOUT_APP");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
