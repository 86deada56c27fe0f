/*
 * Shows the state's recommended amounts for ten nutrients and asks whether the user has a soil
 * test. The amounts arrive as intent string extras and are kept in static fields. onCreate reads
 * the area or number choice from MainActivity's static fields, fills the form, attaches a
 * ValidationTextWatcher to each field and wires two buttons. Each button moves on only when the
 * nitrogen, phosphorus and potassium strings are all non-null: Yes opens SoilTestActivity and No
 * opens GradeSelectActivity. Otherwise validateInputs marks the missing values. The options menu
 * opens app links, a country picker and the About dialog.
 */
package in.res.ccari.fertcalc;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class StateRecActivity extends AppCompatActivity {

    /**
     * Set in onCreate to MainActivity.areaUnit or MainActivity.numUnit, following the same branch
     * as the subtitle.
     */
    static String unit;

    /**
     * When true, the Yes button sends only the state values and leaves out SoilTestActivity's soil
     * values, ratings and optimized values. onStart resets it to false, so it has an effect only
     * if it is set after onStart and before the click.
     */
    static boolean skipSoilValues;

    /**
     * These layouts are static and are reassigned on every onCreate, so they always point at the
     * views of the most recently created instance. validateInputs shows its errors through them.
     */
    static TextInputLayout nitrogenLayout;
    static TextInputLayout phosphorusLayout;
    static TextInputLayout potassiumLayout;
    static TextInputLayout zincLayout;
    static TextInputLayout boronLayout;
    static TextInputLayout ironLayout;
    static TextInputLayout manganeseLayout;
    static TextInputLayout copperLayout;
    static TextInputLayout molybdenumLayout;
    static TextInputLayout chlorineLayout;

    /**
     * The state value for each nutrient, first loaded from the launching intent. Both buttons test
     * these strings and send them on, rather than reading the EditText contents.
     */
    static String nitrogenState;
    static String phosphorusState;
    static String potassiumState;
    static String zincState;
    static String boronState;
    static String ironState;
    static String manganeseState;
    static String copperState;
    static String molybdenumState;
    static String chlorineState;

    /**
     * The scroll view and the three major-nutrient labels are used only by validateInputs, to
     * scroll the first missing entry into view.
     */
    NestedScrollView scrollView;
    TextView nitrogenLabel;
    TextView phosphorusLabel;
    TextView potashLabel;

    /**
     * Runs only when a button finds a null major-nutrient value. Every null one among nitrogen,
     * phosphorus and potassium gets an error on its layout, but only the first, in that order, is
     * scrolled to and focused. For example, with phosphorus and potassium both null, both layouts
     * show errors and the view scrolls to phosphorus. Nothing here clears an error once a value is
     * filled in.
     */
    private void validateInputs() {
        if (nitrogenState == null) {
            nitrogenLayout.setErrorEnabled(true);
            nitrogenLayout.setError(getString(R.string.error_n_cant_be_blank));
        }
        if (phosphorusState == null) {
            phosphorusLayout.setErrorEnabled(true);
            phosphorusLayout.setError(getText(R.string.error_p2o5_cant_be_blank));
        }
        if (potassiumState == null) {
            potassiumLayout.setErrorEnabled(true);
            potassiumLayout.setError(getString(R.string.error_k2o_cant_be_blank));
        }
        // Scroll to and focus the first blank major nutrient
        if (nitrogenState == null) {
            // smoothScrollTo uses the label's top offset, so the label is scrolled into view above
            // the input that gets focus.
            scrollView.smoothScrollTo(0, nitrogenLabel.getTop());
            nitrogenLayout.requestFocus();
        } else if (phosphorusState == null) {
            scrollView.smoothScrollTo(0, phosphorusLabel.getTop());
            phosphorusLayout.requestFocus();
        } else if (potassiumState == null) {
            scrollView.smoothScrollTo(0, potashLabel.getTop());
            potassiumLayout.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_rec);

        // The unit is fixed before any view is set up, so it already holds the current choice when
        // the watchers are created.
        String subTitle;
        // The subtitle and unit follow the area/number choice made in MainActivity. When area
        // is not selected the tree name and numUnit are used, whatever isNumSelected says.
        if (MainActivity.isAreaSelected) {
            unit = MainActivity.areaUnit;
            // toLowerCase without a Locale uses the device's default locale. A null cropName or
            // treeName in MainActivity would throw here, before the layout is filled in.
            subTitle = MainActivity.cropName.toLowerCase();
        } else {
            unit = MainActivity.numUnit;
            subTitle = MainActivity.treeName.toLowerCase();
        }

        Toolbar toolbar = findViewById(R.id.toolbar_include_collapsing_toolbar);
        toolbar.setTitle(getString(R.string.toolbar_title_frag_state_rec));
        // The lower-cased crop or tree name is put into the subtitle format string from resources.
        toolbar.setSubtitle(String.format(getString(R.string.toolbar_subtitle_state_rec), subTitle));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getStringExtra returns null for any key the launching intent did not carry. A launch
        // without the three major-nutrient extras therefore leaves those fields null, and both
        // buttons will stop and call validateInputs.
        Intent intent = getIntent();
        nitrogenState = intent.getStringExtra(getString(R.string.key_sNitrogenStateValue));
        phosphorusState = intent.getStringExtra(getString(R.string.key_sPhosphorusStateValue));
        potassiumState = intent.getStringExtra(getString(R.string.key_sPotassiumStateValue));
        zincState = intent.getStringExtra(getString(R.string.key_sZincStateValue));
        boronState = intent.getStringExtra(getString(R.string.key_sBoronStateValue));
        ironState = intent.getStringExtra(getString(R.string.key_sIronStateValue));
        manganeseState = intent.getStringExtra(getString(R.string.key_sManganeseStateValue));
        copperState = intent.getStringExtra(getString(R.string.key_sCopperStateValue));
        molybdenumState = intent.getStringExtra(getString(R.string.key_sMolybdenumStateValue));
        chlorineState = intent.getStringExtra(getString(R.string.key_sChlorineStateValue));

        EditText nitrogenValue = findViewById(R.id.editText_state_nitrogen);
        EditText phosphorusValue = findViewById(R.id.editText_state_phosphorus);
        EditText potassiumValue = findViewById(R.id.editText_state_potassium);
        EditText zincValue = findViewById(R.id.editText_state_zinc);
        EditText boronValue = findViewById(R.id.editText_state_boron);
        EditText ironValue = findViewById(R.id.editText_state_iron);
        EditText manganeseValue = findViewById(R.id.editText_state_manganese);
        EditText copperValue = findViewById(R.id.editText_state_copper);
        EditText molybdenumValue = findViewById(R.id.editText_state_molybdenum);
        EditText chlorineValue = findViewById(R.id.editText_state_chlorine);

        // The fields are filled before any watcher is attached, so these initial setText calls do
        // not reach a ValidationTextWatcher. setText(null) leaves the field empty.
        nitrogenValue.setText(nitrogenState);
        phosphorusValue.setText(phosphorusState);
        potassiumValue.setText(potassiumState);
        zincValue.setText(zincState);
        boronValue.setText(boronState);
        ironValue.setText(ironState);
        manganeseValue.setText(manganeseState);
        copperValue.setText(copperState);
        molybdenumValue.setText(molybdenumState);
        chlorineValue.setText(chlorineState);

        TextView majNutriRec = findViewById(R.id.textView_maj_nutrients);
        TextView minNutriRec = findViewById(R.id.textView_min_nutrients);
        // If neither area nor number is selected, both card titles keep their layout text. The
        // unit variable still takes numUnit in that case.
        if (MainActivity.isAreaSelected) {
            majNutriRec.setText(String.format(getString(R.string.card_title_major_nutrients_in_), MainActivity.areaUnit));
            minNutriRec.setText(String.format(getString(R.string.card_title_minor_nutrients_in_), MainActivity.areaUnit));
        } else if (MainActivity.isNumSelected) {
            majNutriRec.setText(String.format(getString(R.string.card_title_major_nutrients_in_), MainActivity.numUnit));
            minNutriRec.setText(String.format(getString(R.string.card_title_minor_nutrients_in_), MainActivity.numUnit));
        }

        // The static layouts are assigned before the watchers are attached, so they already point
        // at this instance's views whenever a watcher is first called.
        nitrogenLayout = findViewById(R.id.textInputLayout_state_nitrogen);
        phosphorusLayout = findViewById(R.id.textInputLayout_state_phosphorus);
        potassiumLayout = findViewById(R.id.textInputLayout_state_potassium);
        zincLayout = findViewById(R.id.textInputLayout_state_zinc);
        boronLayout = findViewById(R.id.textInputLayout_state_boron);
        ironLayout = findViewById(R.id.textInputLayout_state_iron);
        manganeseLayout = findViewById(R.id.textInputLayout_state_manganese);
        copperLayout = findViewById(R.id.textInputLayout_state_copper);
        molybdenumLayout = findViewById(R.id.textInputLayout_state_molybdenum);
        chlorineLayout = findViewById(R.id.textInputLayout_state_chlorine);

        // Each watcher gets this activity and its own EditText. The watchers are attached only
        // after the fields have been filled in.
        nitrogenValue.addTextChangedListener(
                new ValidationTextWatcher(this, nitrogenValue));
        phosphorusValue.addTextChangedListener(
                new ValidationTextWatcher(this, phosphorusValue));
        potassiumValue.addTextChangedListener(
                new ValidationTextWatcher(this, potassiumValue));
        zincValue.addTextChangedListener(
                new ValidationTextWatcher(this, zincValue));
        boronValue.addTextChangedListener(
                new ValidationTextWatcher(this, boronValue));
        ironValue.addTextChangedListener(
                new ValidationTextWatcher(this, ironValue));
        manganeseValue.addTextChangedListener(
                new ValidationTextWatcher(this, manganeseValue));
        copperValue.addTextChangedListener(
                new ValidationTextWatcher(this, copperValue));
        molybdenumValue.addTextChangedListener(
                new ValidationTextWatcher(this, molybdenumValue));
        chlorineValue.addTextChangedListener(
                new ValidationTextWatcher(this, chlorineValue));

        // These views are looked up after the watchers are attached. They are needed only when
        // validateInputs runs from a button click, and by then they are set.
        scrollView = findViewById(R.id.nestedScrollView_frag_state_rec);
        nitrogenLabel = findViewById(R.id.textView_state_nitrogen);
        phosphorusLabel = findViewById(R.id.textView_state_phosphorus);
        potashLabel = findViewById(R.id.textView_state_potash);

        final Button haveSoilTestYes = findViewById(R.id.btn_haveSoilTest_Yes);
        haveSoilTestYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seven minor-nutrient values may be null here. Only the three major ones
                // block moving forward.
                if (nitrogenState != null && phosphorusState != null && potassiumState != null) {

                    // The ten state values are always sent, under the same keys this activity read
                    // them from.
                    Intent soilTestIntent = new Intent(view.getContext(), SoilTestActivity.class);
                    soilTestIntent.putExtra(getString(R.string.key_sNitrogenStateValue), nitrogenState);
                    soilTestIntent.putExtra(getString(R.string.key_sPhosphorusStateValue), phosphorusState);
                    soilTestIntent.putExtra(getString(R.string.key_sPotassiumStateValue), potassiumState);
                    soilTestIntent.putExtra(getString(R.string.key_sZincStateValue), zincState);
                    soilTestIntent.putExtra(getString(R.string.key_sBoronStateValue), boronState);
                    soilTestIntent.putExtra(getString(R.string.key_sIronStateValue), ironState);
                    soilTestIntent.putExtra(getString(R.string.key_sManganeseStateValue), manganeseState);
                    soilTestIntent.putExtra(getString(R.string.key_sCopperStateValue), copperState);
                    soilTestIntent.putExtra(getString(R.string.key_sMolybdenumStateValue), molybdenumState);
                    soilTestIntent.putExtra(getString(R.string.key_sChlorineStateValue), chlorineState);

                    // The soil values, ratings and optimized values are read straight from
                    // SoilTestActivity's static fields. They carry whatever an earlier
                    // SoilTestActivity left there, or their defaults if nothing has set them.
                    if (!skipSoilValues) {
                        soilTestIntent.putExtra(getString(R.string.key_sNitrogenSoilValue), SoilTestActivity.nitrogenSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sPhosphorusSoilValue), SoilTestActivity.phosphorusSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sPotassiumSoilValue), SoilTestActivity.potassiumSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sZincSoilValue), SoilTestActivity.zincSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sBoronSoilValue), SoilTestActivity.boronSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sIronSoilValue), SoilTestActivity.ironSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sManganeseSoilValue), SoilTestActivity.manganeseSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sCopperSoilValue), SoilTestActivity.copperSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sMolybdenumSoilValue), SoilTestActivity.molybdenumSoilValue);
                        soilTestIntent.putExtra(getString(R.string.key_sChlorineSoilValue), SoilTestActivity.chlorineSoilValue);

                        soilTestIntent.putExtra(getString(R.string.key_sNitrogenRating), SoilTestActivity.nitrogenRating);
                        soilTestIntent.putExtra(getString(R.string.key_sPhosphorusRating), SoilTestActivity.phosphorusRating);
                        soilTestIntent.putExtra(getString(R.string.key_sPotassiumRating), SoilTestActivity.potassiumRating);
                        soilTestIntent.putExtra(getString(R.string.key_sZincRating), SoilTestActivity.zincRating);
                        soilTestIntent.putExtra(getString(R.string.key_sBoronRating), SoilTestActivity.boronRating);
                        soilTestIntent.putExtra(getString(R.string.key_sIronRating), SoilTestActivity.ironRating);
                        soilTestIntent.putExtra(getString(R.string.key_sManganeseRating), SoilTestActivity.manganeseRating);
                        soilTestIntent.putExtra(getString(R.string.key_sCopperRating), SoilTestActivity.copperRating);
                        soilTestIntent.putExtra(getString(R.string.key_sMolybdenumRating), SoilTestActivity.molybdenumRating);
                        soilTestIntent.putExtra(getString(R.string.key_sChlorineRating), SoilTestActivity.chlorineRating);

                        soilTestIntent.putExtra(getString(R.string.key_sNitrogenOptimized), SoilTestActivity.nitrogenOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sPhosphorusOptimized), SoilTestActivity.phosphorusOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sPotassiumOptimized), SoilTestActivity.potassiumOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sZincOptimized), SoilTestActivity.zincOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sBoronOptimized), SoilTestActivity.boronOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sIronOptimized), SoilTestActivity.ironOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sManganeseOptimized), SoilTestActivity.manganeseOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sCopperOptimized), SoilTestActivity.copperOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sMolybdenumOptimized), SoilTestActivity.molybdenumOptimized);
                        soilTestIntent.putExtra(getString(R.string.key_sChlorineOptimized), SoilTestActivity.chlorineOptimized);
                    }

                    // Nothing calls finish(), so this activity stays on the back stack under
                    // SoilTestActivity.
                    startActivity(soilTestIntent);
                } else {
                    // Invalid inputs, don't move forward
                    validateInputs();
                }
            }
        });

        final Button haveSoilTestNo = findViewById(R.id.btn_haveSoilTest_No);
        haveSoilTestNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the Yes button: the No path is blocked by null major-nutrient
                // values too.
                if (nitrogenState != null && phosphorusState != null && potassiumState != null) {

                    Intent gradeSelectIntent = new Intent(view.getContext(), GradeSelectActivity.class);
                    // Besides the nutrient values, GradeSelectActivity is sent the selected
                    // country from CountryDialogFragment and both the area and number values from
                    // MainActivity, whichever one is selected.
                    gradeSelectIntent.putExtra(getString(R.string.key_sCountryName), CountryDialogFragment.countryName);
                    gradeSelectIntent.putExtra(getString(R.string.key_sAreaValue), MainActivity.areaValue);
                    gradeSelectIntent.putExtra(getString(R.string.key_sNumValue), MainActivity.numValue);
                    gradeSelectIntent.putExtra(getString(R.string.key_sNitrogenStateValue), nitrogenState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sPhosphorusStateValue), phosphorusState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sPotassiumStateValue), potassiumState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sZincStateValue), zincState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sBoronStateValue), boronState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sIronStateValue), ironState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sManganeseStateValue), manganeseState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sCopperStateValue), copperState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sMolybdenumStateValue), molybdenumState);
                    gradeSelectIntent.putExtra(getString(R.string.key_sChlorineStateValue), chlorineState);
                    // The (String) cast is needed because a bare null matches several putExtra
                    // overloads. Each optimized key is still placed in the extras, holding null,
                    // because no soil test was given.
                    gradeSelectIntent.putExtra(getString(R.string.key_sNitrogenOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sPhosphorusOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sPotassiumOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sZincOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sBoronOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sIronOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sManganeseOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sCopperOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sMolybdenumOptimized), (String) null);
                    gradeSelectIntent.putExtra(getString(R.string.key_sChlorineOptimized), (String) null);
                    startActivity(gradeSelectIntent);
                } else {
                    // Invalid inputs, don't move forward
                    validateInputs();
                }
            }
        });
    }

    /**
     * Uses the same menu resource as the main screen. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        DialogFragment dialogFragment;
        FragmentManager fragmentManager;
        String dialogTag;
        switch (item.getItemId()) {
            case R.id.action_try_other_apps:
                // The handled cases return true so the selection goes no further.
                AppLinkHelper.openOtherApps(this);
                return true;
            case R.id.action_rate_the_app:
                AppLinkHelper.rateApp(this);
                return true;
            case R.id.action_change_country:
                // The country picker is built with its constructor and shown under a tag from
                // string resources.
                dialogFragment = new CountryDialogFragment();
                fragmentManager = getFragmentManager();
                dialogTag = getString(R.string.tag_FRAG_COUNTRY_DIALOG);
                dialogFragment.show(fragmentManager, dialogTag);
                return true;
            case R.id.action_about:
                // The About dialog comes from its factory method and uses a literal tag, not a
                // resource string.
                dialogFragment = AboutDialogFragment.newInstance();
                fragmentManager = getFragmentManager();
                dialogTag = "tag_DIALOG_FRAG_ABOUT_APP";
                dialogFragment.show(fragmentManager, dialogTag);
                return true;
            default:
                // Items not listed here, such as the home/up button, go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This resets skipSoilValues so that the next Yes click sends the SoilTestActivity values
        // unless something sets the flag again.
        skipSoilValues = false;
    }
}
