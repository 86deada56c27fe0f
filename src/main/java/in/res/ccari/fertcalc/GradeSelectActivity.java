/*
 * Shows a grade picker for each nutrient the previous screen sent a value for, and records the
 * picks for the next screen. onCreate reads a state value and an optimized value per nutrient from
 * the launching intent. A nutrient whose two extras are both null gets no spinner, and the NPK
 * spinner appears only when nitrogen, phosphorus and potassium all come from the same source.
 * Whether the India or the World grade lists load for the major nutrients depends on the country
 * held by CountryDialogFragment. Spinner listeners write each choice into static grade fields and
 * the static selectedGrades map, and the Next button then opens RecommendationsActivity with no
 * extras.
 */
package in.res.ccari.fertcalc;

import android.support.v4.util.ArrayMap;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Everything the following screen could need is kept in static fields, which outlive this activity
 * instance; only the instance position fields are lost when a new instance is created.
 */
public class GradeSelectActivity extends AppCompatActivity {

    /**
     * Static, so the World nitrogen and potassium spinners reopen at the last chosen row when this
     * screen is shown again in the same process. World and India rows are stored apart because
     * they index different arrays.
     */
    static int nitrogenousWorldPosition, potassicWorldPosition;
    /**
     * India counterparts of the positions above, restored into the same nSpinner and pkSpinner
     * when the India branch runs.
     */
    static int nitrogenousIndiaPosition, potassicIndiaPosition;
    /**
     * Raw extras from the launching intent, reassigned on every onCreate. A value is null when its
     * extra is absent, and only null versus non-null is tested in this class, never the text
     * itself.
     */
    static String nitrogenStateValue, phosphorusStateValue, potassiumStateValue, zincStateValue, boronStateValue, ironStateValue, manganeseStateValue,
            copperStateValue, molybdenumStateValue, chlorineStateValue,
            nitrogenOptimized, phosphorusOptimized, potassiumOptimized, zincOptimized, boronOptimized, ironOptimized, manganeseOptimized,
            copperOptimized, molybdenumOptimized, chlorineOptimized;
    /**
     * Last grade text picked in each World spinner. These are never cleared here, so a value from
     * an earlier visit stays set even when that spinner is hidden this time.
     */
    static String npkWorldGrade, nitrogenousWorldGrade, potassicWorldGrade; //World NPK
    /**
     * Same as above for the India lists; during one onCreate only one of the World or India sets
     * can be written.
     */
    static String npkIndiaGrade, nitrogenousIndiaGrade, potassicIndiaGrade; //India NPK
    /**
     * Last picked micro-nutrient grade texts, written only by the spinner listeners below.
     */
    static String zincGrade, boronGrade, ironGrade, manganeseGrade, copperGrade, molybdenumGrade, chlorideGrade; //Micro-Nutrients
    /**
     * Maps a short key to the chosen grade text, for example "Zn" to the zinc row picked. It is
     * built anew in every onCreate, so it only holds spinners shown during the current visit. At
     * most ten keys are filled at once: three major keys for one country plus seven micro-nutrient
     * keys.
     */
    static ArrayMap<String, String> selectedGrades;
    /**
     * Instance fields, so unlike the static positions above they start at 0 for every new
     * activity, and the NPK and micro-nutrient spinners open at their first row.
     */
    int npkWorldPosition, npkIndiaPosition, zincPosition, boronPosition, ironPosition, manganesePosition, copperPosition, molybdenumPosition, chloridePosition;

    /**
     * Builds the screen in a fixed order: toolbar, view lookups, a fresh selectedGrades, the
     * intent extras, one block per spinner, then the Next button. The extras must be read before
     * the blocks because each block's visibility test depends on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_select);

        Toolbar toolbar = findViewById(R.id.toolbar_include_collapsing_toolbar);
        toolbar.setTitle(getString(R.string.toolbar_title_frag_select_grade));
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar exists; pressing it is not matched in
        // onOptionsItemSelected and goes to super.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // These cards, labels and spinners are only ever set VISIBLE in this method, never hidden
        // again, so each block below reveals its card, label and spinner together.
        final RelativeLayout relativeLayoutResultBlockMajor = findViewById(R.id.relativeLayout_cardContent_grade_select_major);
        final RelativeLayout relativeLayoutResultBlockMinor = findViewById(R.id.relativeLayout_cardContent_grade_select_minor);
        final TextView npkLabelTextView = findViewById(R.id.textView_grade_select_npk);
        final TextView nLabelTextView = findViewById(R.id.textView_grade_select_nitrogenous);
        final TextView pkLabelTextView = findViewById(R.id.textView_grade_select_potassic);
        final TextView znLabelTextView = findViewById(R.id.textView_grade_select_zinc);
        final TextView bLabelTextView = findViewById(R.id.textView_grade_select_boron);
        final TextView feLabelTextView = findViewById(R.id.textView_grade_select_iron);
        final TextView mnLabelTextView = findViewById(R.id.textView_grade_select_manganese);
        final TextView cuLabelTextView = findViewById(R.id.textView_grade_select_copper);
        final TextView moLabelTextView = findViewById(R.id.textView_grade_select_molybdenum);
        final TextView clLabelTextView = findViewById(R.id.textView_grade_select_chloride);
        final Spinner npkSpinner = findViewById(R.id.spinner_grade_select_npk);
        final Spinner nSpinner = findViewById(R.id.spinner_grade_select_nitrogenous);
        final Spinner pkSpinner = findViewById(R.id.spinner_grade_select_potassic);
        final Spinner znSpinner = findViewById(R.id.spinner_grade_select_zinc);
        final Spinner bSpinner = findViewById(R.id.spinner_grade_select_boron);
        final Spinner feSpinner = findViewById(R.id.spinner_grade_select_iron);
        final Spinner mnSpinner = findViewById(R.id.spinner_grade_select_manganese);
        final Spinner cuSpinner = findViewById(R.id.spinner_grade_select_copper);
        final Spinner moSpinner = findViewById(R.id.spinner_grade_select_molybdenum);
        final Spinner clSpinner = findViewById(R.id.spinner_grade_select_chloride);
        Resources resources;

        //get an ArrayMap object and store the grades in that object
        selectedGrades = new ArrayMap<>(12);

        // Each extra is looked up by a string-resource key, so the sender must use the same keys.
        // getStringExtra returns null when a key is missing, and that null is what keeps a
        // nutrient's spinner off screen.
        Intent intent = getIntent();
        nitrogenStateValue = intent.getStringExtra(getString(R.string.key_sNitrogenStateValue));
        phosphorusStateValue = intent.getStringExtra(getString(R.string.key_sPhosphorusStateValue));
        potassiumStateValue = intent.getStringExtra(getString(R.string.key_sPotassiumStateValue));
        zincStateValue = intent.getStringExtra(getString(R.string.key_sZincStateValue));
        boronStateValue = intent.getStringExtra(getString(R.string.key_sBoronStateValue));
        ironStateValue = intent.getStringExtra(getString(R.string.key_sIronStateValue));
        manganeseStateValue = intent.getStringExtra(getString(R.string.key_sManganeseStateValue));
        copperStateValue = intent.getStringExtra(getString(R.string.key_sCopperStateValue));
        molybdenumStateValue = intent.getStringExtra(getString(R.string.key_sMolybdenumStateValue));
        chlorineStateValue = intent.getStringExtra(getString(R.string.key_sChlorineStateValue));


        // The optimized extras are a second source: a nutrient gets its spinner if either its
        // state value or its optimized value is present.
        nitrogenOptimized = intent.getStringExtra(getString(R.string.key_sNitrogenOptimized));
        phosphorusOptimized = intent.getStringExtra(getString(R.string.key_sPhosphorusOptimized));
        potassiumOptimized = intent.getStringExtra(getString(R.string.key_sPotassiumOptimized));
        zincOptimized = intent.getStringExtra(getString(R.string.key_sZincOptimized));
        boronOptimized = intent.getStringExtra(getString(R.string.key_sBoronOptimized));
        ironOptimized = intent.getStringExtra(getString(R.string.key_sIronOptimized));
        manganeseOptimized = intent.getStringExtra(getString(R.string.key_sManganeseOptimized));
        copperOptimized = intent.getStringExtra(getString(R.string.key_sCopperOptimized));
        molybdenumOptimized = intent.getStringExtra(getString(R.string.key_sMolybdenumOptimized));
        chlorineOptimized = intent.getStringExtra(getString(R.string.key_sChlorineOptimized));

        resources = getResources();
        // Reused by every block; each block copies its string array into a fresh ArrayList, so no
        // two adapters share a list.
        List<String> finalValuesList;//grade options for the spinner being filled
        // Exact, case-sensitive match on "India"; any other country name loads the World arrays.
        // countryName must be non-null here or equals throws. The country is read only at this
        // point, so changing it later from the menu does not reload the lists on this screen.
        if (CountryDialogFragment.countryName.equals("India"))
        {
            // NPK needs all three of N, P and K from one source: either all three state values or
            // all three optimized values. Example: state N and K set, state P null and no
            // optimized values, so the NPK spinner stays hidden while the nitrogen and potassium
            // spinners below still appear. Phosphorus has no spinner of its own and affects only
            // this test.
            if (((nitrogenStateValue != null) && (phosphorusStateValue != null) && (potassiumStateValue != null)) || ((nitrogenOptimized != null) && (phosphorusOptimized != null) && (potassiumOptimized != null))) {
                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                npkLabelTextView.setVisibility(View.VISIBLE);
                npkSpinner.setVisibility(View.VISIBLE);
                // The adapter keeps the order of the string array, so a stored position keeps
                // meaning the same grade only while that array resource keeps its order.
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_npk_india)));
                ArrayAdapter<String> dataAdapterForSpinnerNPKIndia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerNPKIndia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                npkSpinner.setAdapter(dataAdapterForSpinnerNPKIndia);
                // Restores the remembered row before the listener is attached. The index is
                // written only by this spinner's listener while the India list is loaded, so it
                // fits that list.
                npkSpinner.setSelection(npkIndiaPosition);
                // A Spinner reports its initial selection to the listener after layout, so this
                // map entry is filled with the shown grade even when the user never opens the
                // spinner.
                npkSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Reads from the spinner rather than the position argument; both refer to
                        // the same row here.
                        npkIndiaGrade = npkSpinner.getSelectedItem().toString();
                        // Keys carry a country suffix, "In" here and "W" in the World branch, so
                        // within one visit the map never holds both an India and a World grade for
                        // the same nutrient.
                        selectedGrades.put("NpkIn", npkIndiaGrade);
                        // Stored so the setSelection call above can restore this row.
                        npkIndiaPosition = npkSpinner.getSelectedItemPosition();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            // Nitrogen shows if either source has a nitrogen value, independent of the NPK test.
            // The major card may be set VISIBLE several times; a repeat has no further effect.
            if ((nitrogenStateValue != null) || (nitrogenOptimized != null)) {
                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                nLabelTextView.setVisibility(View.VISIBLE);
                nSpinner.setVisibility(View.VISIBLE);
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_nitrogenous_india)));
                ArrayAdapter<String> dataAdapterForSpinnerNIndia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerNIndia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nSpinner.setAdapter(dataAdapterForSpinnerNIndia);
                // nitrogenousIndiaPosition is static, so the last India nitrogen row picked in
                // this process is reselected. Example: pick row 2, leave, come back with India
                // still chosen, and row 2 shows again.
                nSpinner.setSelection(nitrogenousIndiaPosition);
                nSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                        nitrogenousIndiaGrade = nSpinner.getSelectedItem().toString();
                        selectedGrades.put("NIn", nitrogenousIndiaGrade);
                        nitrogenousIndiaPosition = nSpinner.getSelectedItemPosition();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            // Same rule as nitrogen: either potassium extra is enough to show the potassic
            // spinner.
            if ((potassiumStateValue != null) || (potassiumOptimized != null)) {
                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                pkLabelTextView.setVisibility(View.VISIBLE);
                pkSpinner.setVisibility(View.VISIBLE);
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_potassic_india)));
                ArrayAdapter<String> dataAdapterForSpinnerKIndia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerKIndia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                pkSpinner.setAdapter(dataAdapterForSpinnerKIndia);
                pkSpinner.setSelection(potassicIndiaPosition);
                pkSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        potassicIndiaGrade = pkSpinner.getSelectedItem().toString();
                        // Stored under "K2OIn", the India potassic key.
                        selectedGrades.put("K2OIn", potassicIndiaGrade);
                        potassicIndiaPosition = pkSpinner.getSelectedItemPosition(); //remember
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }

                });
            }

        } else { //for world
            // Same three-nutrient test as the India branch; only the grade arrays, position fields
            // and map keys differ.
            if ((((nitrogenStateValue != null) && (phosphorusStateValue != null) && (potassiumStateValue != null))) || (((nitrogenOptimized != null) && (phosphorusOptimized != null) && (potassiumOptimized != null)))) {

                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                npkLabelTextView.setVisibility(View.VISIBLE);
                npkSpinner.setVisibility(View.VISIBLE);
                // npkSpinner is the same view as in the India branch, so only one of the two NPK
                // lists is loaded into it per visit.
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_npk_world)));
                ArrayAdapter<String> dataAdapterForSpinnerNPKWorld = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerNPKWorld.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                npkSpinner.setAdapter(dataAdapterForSpinnerNPKWorld);
                // Uses npkWorldPosition, separate from npkIndiaPosition, so a World row index is
                // never applied to the India list.
                npkSpinner.setSelection(npkWorldPosition);
                npkSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        npkWorldGrade = npkSpinner.getSelectedItem().toString();
                        // "NpkW" keeps this entry apart from the India key "NpkIn".
                        selectedGrades.put("NpkW", npkWorldGrade);
                        npkWorldPosition = npkSpinner.getSelectedItemPosition();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
            // Shown when either nitrogen extra is present, exactly as in the India branch.
            if ((nitrogenStateValue != null) || (nitrogenOptimized != null)) {
                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                nLabelTextView.setVisibility(View.VISIBLE);
                nSpinner.setVisibility(View.VISIBLE);
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_nitrogenous_world)));
                ArrayAdapter<String> dataAdapterForSpinnerNWorld = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerNWorld.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                nSpinner.setAdapter(dataAdapterForSpinnerNWorld);
                // Static World position, kept apart from the India one because the row numbers
                // refer to different arrays.
                nSpinner.setSelection(nitrogenousWorldPosition);
                nSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        nitrogenousWorldGrade = nSpinner.getSelectedItem().toString();
                        selectedGrades.put("NW", nitrogenousWorldGrade);
                        nitrogenousWorldPosition = nSpinner.getSelectedItemPosition();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }
            // Same presence rule as nitrogen, using the potassium extras.
            if ((potassiumStateValue != null) || (potassiumOptimized != null)) {
                relativeLayoutResultBlockMajor.setVisibility(View.VISIBLE);
                pkLabelTextView.setVisibility(View.VISIBLE);
                pkSpinner.setVisibility(View.VISIBLE);
                finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_potassic_world)));
                ArrayAdapter<String> dataAdapterForSpinnerKWorld = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
                dataAdapterForSpinnerKWorld.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                pkSpinner.setAdapter(dataAdapterForSpinnerKWorld);
                // Restores the last World potassic row picked in this process.
                pkSpinner.setSelection(potassicWorldPosition);
                pkSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                        potassicWorldGrade = pkSpinner.getSelectedItem().toString();
                        selectedGrades.put("K2OW", potassicWorldGrade);
                        potassicWorldPosition = pkSpinner.getSelectedItemPosition(); //remember
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

            }
        }
        //Micro-Nutrients
        // for zinc
        if ((zincStateValue != null) || (zincOptimized != null)) {
            // The micro-nutrient blocks run for both countries and fill the minor card; each uses
            // a single grade array with no India or World variant.
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            znLabelTextView.setVisibility(View.VISIBLE);
            znSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_zinc)));
            ArrayAdapter<String> arrayAdapterZinc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterZinc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            znSpinner.setAdapter(arrayAdapterZinc);
            // zincPosition is an instance field, so this selects row 0 each time a new activity is
            // created.
            znSpinner.setSelection(zincPosition);
            znSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    zincGrade = znSpinner.getSelectedItem().toString();
                    // Micro-nutrient keys are element symbols with no country suffix.
                    selectedGrades.put("Zn", zincGrade);
                    zincPosition = znSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for boron
        if ((boronStateValue != null) || (boronOptimized != null)) {
            // Follows the zinc pattern: either boron extra shows the spinner, and the choice is
            // stored under "B".
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            bLabelTextView.setVisibility(View.VISIBLE);
            bSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_boron)));
            ArrayAdapter<String> arrayAdapterBoron = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterBoron.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bSpinner.setAdapter(arrayAdapterBoron);
            bSpinner.setSelection(boronPosition);
            bSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    boronGrade = bSpinner.getSelectedItem().toString();
                    selectedGrades.put("B", boronGrade);
                    boronPosition = bSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for iron
        if ((ironStateValue != null) || (ironOptimized != null)) {
            // Either iron extra shows the spinner; the choice is stored under "Fe".
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            feLabelTextView.setVisibility(View.VISIBLE);
            feSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_iron)));
            ArrayAdapter<String> arrayAdapterIron = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterIron.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            feSpinner.setAdapter(arrayAdapterIron);
            feSpinner.setSelection(ironPosition);
            feSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    ironGrade = feSpinner.getSelectedItem().toString();
                    selectedGrades.put("Fe", ironGrade);
                    ironPosition = feSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for manganese
        if ((manganeseStateValue != null) || (manganeseOptimized != null)) {
            // Either manganese extra shows the spinner; the choice is stored under "Mn".
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            mnLabelTextView.setVisibility(View.VISIBLE);
            mnSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_manganese)));
            ArrayAdapter<String> arrayAdapterManganese = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterManganese.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mnSpinner.setAdapter(arrayAdapterManganese);
            mnSpinner.setSelection(manganesePosition);
            mnSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    manganeseGrade = mnSpinner.getSelectedItem().toString();
                    selectedGrades.put("Mn", manganeseGrade);
                    manganesePosition = mnSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for copper
        if ((copperStateValue != null) || (copperOptimized != null)) {
            // Either copper extra shows the spinner; the choice is stored under "Cu".
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            cuLabelTextView.setVisibility(View.VISIBLE);
            cuSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_copper)));
            ArrayAdapter<String> arrayAdapterCopper = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterCopper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cuSpinner.setAdapter(arrayAdapterCopper);
            cuSpinner.setSelection(copperPosition);
            cuSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    copperGrade = cuSpinner.getSelectedItem().toString();
                    selectedGrades.put("Cu", copperGrade);
                    copperPosition = cuSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for molybdenum
        if ((molybdenumStateValue != null) || (molybdenumOptimized != null)) {
            // Either molybdenum extra shows the spinner; the choice is stored under "Mo".
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            moLabelTextView.setVisibility(View.VISIBLE);
            moSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_molybdenum)));
            ArrayAdapter<String> arrayAdapterMolybdenum = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterMolybdenum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            moSpinner.setAdapter(arrayAdapterMolybdenum);
            moSpinner.setSelection(molybdenumPosition);
            moSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

                    molybdenumGrade = moSpinner.getSelectedItem().toString();
                    selectedGrades.put("Mo", molybdenumGrade);
                    molybdenumPosition = moSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        //for Chlorine
        if ((chlorineStateValue != null) || (chlorineOptimized != null)) {
            // The chlorine extras control the chloride spinner, whose choice is stored under "Cl"
            // and in chlorideGrade.
            relativeLayoutResultBlockMinor.setVisibility(View.VISIBLE);
            clLabelTextView.setVisibility(View.VISIBLE);
            clSpinner.setVisibility(View.VISIBLE);
            finalValuesList = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.grade_chloride)));
            ArrayAdapter<String> arrayAdapterChloride = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, finalValuesList);
            arrayAdapterChloride.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            clSpinner.setAdapter(arrayAdapterChloride);
            clSpinner.setSelection(chloridePosition);
            clSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    chlorideGrade = clSpinner.getSelectedItem().toString();
                    selectedGrades.put("Cl", chlorideGrade);
                    chloridePosition = clSpinner.getSelectedItemPosition();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
        // Next is set up whether or not any spinner is shown; with no nutrient extras,
        // selectedGrades is still empty when the next screen starts.
        final Button nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras; the selections are left in this class's static
                // fields and selectedGrades, filled by the spinner listeners before this click.
                Intent goToRecommendationsActivity = new Intent(v.getContext(), RecommendationsActivity.class);
                startActivity(goToRecommendationsActivity);
            }
        });

    }

    /**
     * Inflates the shared main menu; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Returns true for each item handled in the switch; any other id, including the up arrow
     * enabled in onCreate, is passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        DialogFragment dialogFragment;
        String dialogTag;
        switch (id) {
            case R.id.action_rate_the_app:
                AppLinkHelper.rateApp(this);
                return true;
            case R.id.action_try_other_apps:
                AppLinkHelper.openOtherApps(this);
                return true;
            // Opens the country picker as a framework DialogFragment through getFragmentManager.
            // This screen's spinner lists stay as built until onCreate runs again.
            case R.id.action_change_country:
                dialogFragment = new CountryDialogFragment();
                dialogTag = getString(R.string.tag_FRAG_COUNTRY_DIALOG);
                dialogFragment.show(getFragmentManager(), dialogTag);
                return true;
            case R.id.action_about:
                // The about dialog is made through its newInstance factory, unlike the country
                // dialog, which is created with new.
                dialogFragment = AboutDialogFragment.newInstance();
                // This tag is a literal rather than a string resource like the country dialog's
                // tag.
                dialogTag = "tag_DIALOG_FRAG_ABOUT_APP";
                dialogFragment.show(getFragmentManager(), dialogTag);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
