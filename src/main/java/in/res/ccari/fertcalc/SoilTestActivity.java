/*
 * Shows a soil-test form for the major nutrients and for those minor nutrients that arrived with a
 * state value, prefilled from the launching intent together with each value's rating. onCreate
 * copies the intent extras into static fields. It derives the StateGiven flags, which decide which
 * minor rows are visible, and the has flags, which record which soil values are present, then
 * attaches text watchers and the next button. When the button is pressed, onClick checks that N, P
 * and K are present and that each visible minor nutrient has a value. If so it starts
 * GradeSelectActivity with country, area, count and the optimized values; otherwise showErrors
 * marks the blanks and moves to the first one. The options menu opens the about or country dialog
 * or hands off to app links.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Implements View.OnClickListener so the activity itself handles the next button, which is
 * registered at the end of onCreate.
 */
public class SoilTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Headings for the first six nutrients are kept as fields because showErrors scrolls to their
     * top position; the other four headings are only locals in onCreate.
     */
    TextView soilNitrogenView, soilPhosphorusView, soilPotassiumView, soilZincView, soilBoronView, soilIronView;
    /**
     * Input wrappers that carry the blank-value error text and receive focus in showErrors; being
     * static, they refer to the views of whichever instance last ran onCreate.
     */
    static TextInputLayout nitrogenLayout, phosphorusLayout, potassiumLayout, zincLayout, boronLayout, ironLayout, manganeseLayout, copperLayout, molybdenumLayout, chlorineLayout;
    /**
     * Rating labels, revealed and filled in onCreate only for nutrients whose soil value came with
     * the intent.
     */
    static TextView nitrogenRatingView, phosphorusRatingView, potassiumRatingView, zincRatingView, boronRatingView, ironRatingView, manganeseRatingView, copperRatingView, molybdenumRatingView, chlorineRatingView;
    /**
     * Per-nutrient strings read from the launching intent: the soil value prefilled in each input,
     * its rating label text, and the optimized value that onClick forwards. Each is null when its
     * extra was absent.
     */
    static String nitrogenSoilValue,
        phosphorusSoilValue,
        potassiumSoilValue,
        zincSoilValue,
        boronSoilValue,
        ironSoilValue,
        manganeseSoilValue,
        copperSoilValue,
        molybdenumSoilValue,
        chlorineSoilValue,
        nitrogenRating,
        phosphorusRating,
        potassiumRating,
        zincRating,
        boronRating,
        ironRating,
        manganeseRating,
        copperRating,
        molybdenumRating,
        chlorineRating,
        nitrogenOptimized,
        phosphorusOptimized,
        potassiumOptimized,
        zincOptimized,
        boronOptimized,
        ironOptimized,
        manganeseOptimized,
        copperOptimized,
        molybdenumOptimized,
        chlorineOptimized;
    /**
     * True when the matching soil value is present; onCreate sets each from whether the intent
     * carried that soil value, and onClick and showErrors read them to decide whether the form is
     * complete.
     */
    static boolean hasNitrogen, hasPhosphorus, hasPotassium, hasZinc, hasBoron, hasIron, hasManganese, hasCopper, hasMolybdenum, hasChlorine;
    /**
     * True when the intent carried a state value for that minor nutrient; it decides both whether
     * the row is shown and whether a value is required. Major nutrients have no such flag because
     * they are always required.
     */
    boolean zincStateGiven, boronStateGiven, ironStateGiven, manganeseStateGiven, copperStateGiven, molybdenumStateGiven, chlorineStateGiven;
    /**
     * Scrolled by showErrors; it is assigned near the end of onCreate, so showErrors relies on
     * onCreate having finished.
     */
    NestedScrollView scrollView;

    // Per-tree units are shown as their per-hectare counterparts
    private String toHectareUnit(String unit) {
        // Example: "kg/tree" becomes "kg/hectare", "lb/tree" becomes "lb/hectare", and any other
        // unit such as "kg/hectare" is returned unchanged. A null unit throws NullPointerException
        // at the first equals call.
        if (unit.equals("kg/tree")) {
            return "kg/hectare";
        }
        return unit.equals("lb/tree") ? "lb/hectare" : unit;
    }

    /**
     * Sets an error on every input whose value is missing, including minor inputs whose rows are
     * hidden, then picks one target for scrolling and focus. It is only called from onClick after
     * the completeness check failed.
     */
    private void showErrors() {
        // Each check is independent, so several fields can show errors at once; on each layout
        // setErrorEnabled runs before setError.
        if (!hasNitrogen) {
            nitrogenLayout.setErrorEnabled(true);
            nitrogenLayout.setError(getString(R.string.error_n_cant_be_blank));
        }
        if (!hasPhosphorus) {
            phosphorusLayout.setErrorEnabled(true);
            phosphorusLayout.setError(getString(R.string.error_p_cant_be_blank));
        }
        if (!hasPotassium) {
            potassiumLayout.setErrorEnabled(true);
            potassiumLayout.setError(getString(R.string.error_k_cant_be_blank));
        }
        if (!hasZinc) {
            zincLayout.setErrorEnabled(true);
            zincLayout.setError(getString(R.string.error_zn_cant_be_blank));
        }
        if (!hasBoron) {
            boronLayout.setErrorEnabled(true);
            boronLayout.setError(getString(R.string.error_b_cant_be_blank));
        }
        if (!hasIron) {
            ironLayout.setErrorEnabled(true);
            ironLayout.setError(getString(R.string.error_fe_cant_be_blank));
        }
        if (!hasManganese) {
            manganeseLayout.setErrorEnabled(true);
            manganeseLayout.setError(getString(R.string.error_mn_cant_be_blank));
        }
        if (!hasCopper) {
            copperLayout.setErrorEnabled(true);
            copperLayout.setError(getString(R.string.error_cu_cant_be_blank));
        }
        if (!hasMolybdenum) {
            molybdenumLayout.setErrorEnabled(true);
            molybdenumLayout.setError(getString(R.string.error_mo_cant_be_blank));
        }
        if (!hasChlorine) {
            chlorineLayout.setErrorEnabled(true);
            chlorineLayout.setError(getString(R.string.error_cl_cant_be_blank));
        }
        // Move to the first missing required value
        LinearLayout focusTarget;
        // The chain follows the on-screen order, so the first failing nutrient wins. For example,
        // with N present but P and zinc both missing, the view scrolls to the phosphorus heading
        // and focuses the phosphorus input.
        if (!hasNitrogen) {
            scrollView.smoothScrollTo(0, soilNitrogenView.getTop());
            focusTarget = nitrogenLayout;
        } else if (!hasPhosphorus) {
            scrollView.smoothScrollTo(0, soilPhosphorusView.getTop());
            focusTarget = phosphorusLayout;
        } else if (!hasPotassium) {
            scrollView.smoothScrollTo(0, soilPotassiumView.getTop());
            focusTarget = potassiumLayout;
        } else if (!isProvidedIfRequired(zincStateGiven, hasZinc)) {
            scrollView.smoothScrollTo(0, soilZincView.getTop());
            focusTarget = zincLayout;
        } else if (!isProvidedIfRequired(boronStateGiven, hasBoron)) {
            scrollView.smoothScrollTo(0, soilBoronView.getTop());
            focusTarget = boronLayout;
        } else if (!isProvidedIfRequired(ironStateGiven, hasIron)) {
            scrollView.smoothScrollTo(0, soilIronView.getTop());
            focusTarget = ironLayout;
        } else if (!isProvidedIfRequired(manganeseStateGiven, hasManganese)) {
            // From manganese onward only focus is requested, with no explicit scroll, since those
            // headings are not kept as fields.
            focusTarget = manganeseLayout;
        } else if (!isProvidedIfRequired(copperStateGiven, hasCopper)) {
            focusTarget = copperLayout;
        } else if (!isProvidedIfRequired(molybdenumStateGiven, hasMolybdenum)) {
            focusTarget = molybdenumLayout;
        } else {
            // Reached when every earlier check passed; if chlorine is also fine nothing is missing
            // and the method returns without touching focus, so focusTarget is assigned on every
            // path that reaches requestFocus.
            if (isProvidedIfRequired(chlorineStateGiven, hasChlorine)) {
                return;
            }
            focusTarget = chlorineLayout;
        }
        focusTarget.requestFocus();
    }

    // A value is only needed when the nutrient is shown
    private boolean isProvidedIfRequired(boolean required, boolean given) {
        // Truth table: not required returns true whatever given is; required and given returns
        // true; required but not given returns false. For example, zinc shown (true) with no value
        // (false) gives false.
        return !required || given;
    }

    /**
     * Handles the next button. All three major values must be present and each minor value must be
     * present when its row is shown; otherwise showErrors runs and no navigation happens.
     */
    @Override
    public void onClick(View view) {
        if (hasNitrogen && hasPhosphorus && hasPotassium && isProvidedIfRequired(zincStateGiven, hasZinc) && isProvidedIfRequired(boronStateGiven, hasBoron) && isProvidedIfRequired(ironStateGiven, hasIron) && isProvidedIfRequired(manganeseStateGiven, hasManganese) && isProvidedIfRequired(copperStateGiven, hasCopper) && isProvidedIfRequired(molybdenumStateGiven, hasMolybdenum) && isProvidedIfRequired(chlorineStateGiven, hasChlorine)) {
            // Forwards country, area and count read from static fields of other classes, plus the
            // optimized values read from the intent in onCreate.
            Intent intent = new Intent(view.getContext(), GradeSelectActivity.class);
            intent.putExtra(getString(R.string.key_sCountryName), CountryDialogFragment.countryName);
            intent.putExtra(getString(R.string.key_sAreaValue), MainActivity.areaValue);
            intent.putExtra(getString(R.string.key_sNumValue), MainActivity.numValue);
            intent.putExtra(getString(R.string.key_sNitrogenOptimized), nitrogenOptimized);
            intent.putExtra(getString(R.string.key_sPhosphorusOptimized), phosphorusOptimized);
            intent.putExtra(getString(R.string.key_sPotassiumOptimized), potassiumOptimized);
            // A minor nutrient's optimized value is forwarded only when its row was shown and a
            // value was present; otherwise the key is still written, with null, so the receiver
            // always finds every key.
            if (zincStateGiven && hasZinc) {
                intent.putExtra(getString(R.string.key_sZincOptimized), zincOptimized);
            } else {
                // The cast to String selects the String overload of putExtra; a bare null would be
                // ambiguous among its reference-typed overloads.
                intent.putExtra(getString(R.string.key_sZincOptimized), (String) null);
            }
            if (boronStateGiven && hasBoron) {
                intent.putExtra(getString(R.string.key_sBoronOptimized), boronOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sBoronOptimized), (String) null);
            }
            if (ironStateGiven && hasIron) {
                intent.putExtra(getString(R.string.key_sIronOptimized), ironOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sIronOptimized), (String) null);
            }
            if (manganeseStateGiven && hasManganese) {
                intent.putExtra(getString(R.string.key_sManganeseOptimized), manganeseOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sManganeseOptimized), (String) null);
            }
            if (copperStateGiven && hasCopper) {
                intent.putExtra(getString(R.string.key_sCopperOptimized), copperOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sCopperOptimized), (String) null);
            }
            if (molybdenumStateGiven && hasMolybdenum) {
                intent.putExtra(getString(R.string.key_sMolybdenumOptimized), molybdenumOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sMolybdenumOptimized), (String) null);
            }
            if (chlorineStateGiven && hasChlorine) {
                intent.putExtra(getString(R.string.key_sChlorineOptimized), chlorineOptimized);
            } else {
                intent.putExtra(getString(R.string.key_sChlorineOptimized), (String) null);
            }
            // Every state-value key is written as null, so the next screen receives none of the
            // state values this screen was launched with.
            intent.putExtra(getString(R.string.key_sNitrogenStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sPhosphorusStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sPotassiumStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sZincStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sBoronStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sIronStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sManganeseStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sCopperStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sMolybdenumStateValue), (String) null);
            intent.putExtra(getString(R.string.key_sChlorineStateValue), (String) null);
            // No finish call follows, so this activity stays on the back stack and the user can
            // return to edit values.
            startActivity(intent);
        } else {
            // The incomplete branch; the flags are not recomputed here, so the outcome depends on
            // whatever the has flags hold at click time.
            showErrors();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate and setContentView must precede every findViewById call below, which
        // would otherwise find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soil_test);

        // The toolbar becomes the support action bar; the up arrow is enabled only when
        // getSupportActionBar returns non-null.
        Toolbar toolbar = findViewById(R.id.toolbar_include_collapsing_toolbar);
        toolbar.setTitle(getString(R.string.toolbar_title_frag_soil_test));
        toolbar.setSubtitle(getString(R.string.toolbar_subtitle_soil_test));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // State values are only tested for null to derive the StateGiven flags; their content is
        // not used anywhere in this class.
        Intent intent = getIntent();
        String zincStateValue = intent.getStringExtra(getString(R.string.key_sZincStateValue));
        String boronStateValue = intent.getStringExtra(getString(R.string.key_sBoronStateValue));
        String ironStateValue = intent.getStringExtra(getString(R.string.key_sIronStateValue));
        String manganeseStateValue = intent.getStringExtra(getString(R.string.key_sManganeseStateValue));
        String copperStateValue = intent.getStringExtra(getString(R.string.key_sCopperStateValue));
        String molybdenumStateValue = intent.getStringExtra(getString(R.string.key_sMolybdenumStateValue));
        String chlorineStateValue = intent.getStringExtra(getString(R.string.key_sChlorineStateValue));
        // Soil values, ratings and optimized values go into static fields; a missing extra leaves
        // its field null, which later makes the matching has flag false.
        nitrogenSoilValue = intent.getStringExtra(getString(R.string.key_sNitrogenSoilValue));
        phosphorusSoilValue = intent.getStringExtra(getString(R.string.key_sPhosphorusSoilValue));
        potassiumSoilValue = intent.getStringExtra(getString(R.string.key_sPotassiumSoilValue));
        zincSoilValue = intent.getStringExtra(getString(R.string.key_sZincSoilValue));
        boronSoilValue = intent.getStringExtra(getString(R.string.key_sBoronSoilValue));
        ironSoilValue = intent.getStringExtra(getString(R.string.key_sIronSoilValue));
        manganeseSoilValue = intent.getStringExtra(getString(R.string.key_sManganeseSoilValue));
        copperSoilValue = intent.getStringExtra(getString(R.string.key_sCopperSoilValue));
        molybdenumSoilValue = intent.getStringExtra(getString(R.string.key_sMolybdenumSoilValue));
        chlorineSoilValue = intent.getStringExtra(getString(R.string.key_sChlorineSoilValue));
        nitrogenRating = intent.getStringExtra(getString(R.string.key_sNitrogenRating));
        phosphorusRating = intent.getStringExtra(getString(R.string.key_sPhosphorusRating));
        potassiumRating = intent.getStringExtra(getString(R.string.key_sPotassiumRating));
        zincRating = intent.getStringExtra(getString(R.string.key_sZincRating));
        boronRating = intent.getStringExtra(getString(R.string.key_sBoronRating));
        ironRating = intent.getStringExtra(getString(R.string.key_sIronRating));
        manganeseRating = intent.getStringExtra(getString(R.string.key_sManganeseRating));
        copperRating = intent.getStringExtra(getString(R.string.key_sCopperRating));
        molybdenumRating = intent.getStringExtra(getString(R.string.key_sMolybdenumRating));
        chlorineRating = intent.getStringExtra(getString(R.string.key_sChlorineRating));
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

        // A minor nutrient counts as shown exactly when its state-value extra was non-null,
        // whatever its content.
        zincStateGiven = zincStateValue != null;
        boronStateGiven = boronStateValue != null;
        ironStateGiven = ironStateValue != null;
        manganeseStateGiven = manganeseStateValue != null;
        copperStateGiven = copperStateValue != null;
        molybdenumStateGiven = molybdenumStateValue != null;
        chlorineStateGiven = chlorineStateValue != null;

        // Only these six headings are stored in fields, because showErrors scrolls to their
        // positions.
        soilNitrogenView = findViewById(R.id.textView_soil_nitrogen);
        soilPhosphorusView = findViewById(R.id.textView_soil_phosphorus);
        soilPotassiumView = findViewById(R.id.textView_soil_potassium);
        soilZincView = findViewById(R.id.textView_soil_zinc);
        soilBoronView = findViewById(R.id.textView_soil_boron);
        soilIronView = findViewById(R.id.textView_soil_iron);
        // Manganese through chlorine headings stay local because showErrors never scrolls to them.
        // After these lookups the major-nutrient card title is filled with StateRecActivity.unit
        // passed through toHectareUnit, so for example kg/tree appears as kg/hectare.
        TextView soilManganeseView = findViewById(R.id.textView_soil_manganese);
        TextView soilCopperView = findViewById(R.id.textView_soil_copper);
        TextView soilMolybdenumView = findViewById(R.id.textView_soil_molybdenum);
        TextView soilChlorineView = findViewById(R.id.textView_soil_chlorine);

        ((TextView) findViewById(R.id.textView_maj_nutrients_soil))
                .setText(String.format(getString(R.string.card_title_major_nutrients_in_),
                toHectareUnit(StateRecActivity.unit)));

        // Minor nutrient inputs are only shown for nutrients with a state value
        if (zincStateGiven || boronStateGiven || ironStateGiven || manganeseStateGiven || copperStateGiven || molybdenumStateGiven || chlorineStateGiven) {
            // The minor card is revealed only when at least one minor state value exists; each
            // heading and input row is then revealed per nutrient. This code only switches views
            // to VISIBLE and never hides any.
            findViewById(R.id.relativeLayout_cardContent_soil_minor).setVisibility(View.VISIBLE);
            if (zincStateGiven) {
                findViewById(R.id.textView_soil_zinc).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_zinc).setVisibility(View.VISIBLE);
            }
            if (boronStateGiven) {
                findViewById(R.id.textView_soil_boron).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_boron).setVisibility(View.VISIBLE);
            }
            if (ironStateGiven) {
                findViewById(R.id.textView_soil_iron).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_iron).setVisibility(View.VISIBLE);
            }
            if (manganeseStateGiven) {
                findViewById(R.id.textView_soil_manganese).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_manganese).setVisibility(View.VISIBLE);
            }
            if (copperStateGiven) {
                findViewById(R.id.textView_soil_copper).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_copper).setVisibility(View.VISIBLE);
            }
            if (molybdenumStateGiven) {
                findViewById(R.id.textView_soil_molybdenum).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_molybdenum).setVisibility(View.VISIBLE);
            }
            if (chlorineStateGiven) {
                findViewById(R.id.textView_soil_chlorine).setVisibility(View.VISIBLE);
                findViewById(R.id.percentRelativeLayout_soil_chlorine).setVisibility(View.VISIBLE);
            }
        }

        // All ten inputs are prefilled from the intent values, whether or not their rows are
        // visible.
        EditText nitrogenEditText = findViewById(R.id.editText_soil_nitrogen);
        EditText phosphorusEditText = findViewById(R.id.editText_soil_phosphorus);
        EditText potassiumEditText = findViewById(R.id.editText_soil_potassium);
        EditText zincEditText = findViewById(R.id.editText_soil_zinc);
        EditText boronEditText = findViewById(R.id.editText_soil_boron);
        EditText ironEditText = findViewById(R.id.editText_soil_iron);
        EditText manganeseEditText = findViewById(R.id.editText_soil_manganese);
        EditText copperEditText = findViewById(R.id.editText_soil_copper);
        EditText molybdenumEditText = findViewById(R.id.editText_soil_molybdenum);
        EditText chlorineEditText = findViewById(R.id.editText_soil_chlorine);
        // Prefilling happens before the text watchers are added below, so these initial setText
        // calls are not seen by the watchers.
        nitrogenEditText.setText(nitrogenSoilValue);
        phosphorusEditText.setText(phosphorusSoilValue);
        potassiumEditText.setText(potassiumSoilValue);
        zincEditText.setText(zincSoilValue);
        boronEditText.setText(boronSoilValue);
        ironEditText.setText(ironSoilValue);
        manganeseEditText.setText(manganeseSoilValue);
        copperEditText.setText(copperSoilValue);
        molybdenumEditText.setText(molybdenumSoilValue);
        chlorineEditText.setText(chlorineSoilValue);

        // Presence is taken from the intent extras, not from the input text, so a value counts as
        // given whenever its extra was non-null.
        hasNitrogen = nitrogenSoilValue != null;
        hasPhosphorus = phosphorusSoilValue != null;
        hasPotassium = potassiumSoilValue != null;
        hasZinc = zincSoilValue != null;
        hasBoron = boronSoilValue != null;
        hasIron = ironSoilValue != null;
        hasManganese = manganeseSoilValue != null;
        hasCopper = copperSoilValue != null;
        hasMolybdenum = molybdenumSoilValue != null;
        hasChlorine = chlorineSoilValue != null;

        // Rating labels are revealed and filled only for nutrients with a soil value; for example,
        // with no boron soil value the boron rating label keeps its layout visibility and text.
        nitrogenRatingView = findViewById(R.id.textView_soil_nitrogen_rating);
        phosphorusRatingView = findViewById(R.id.textView_soil_phosphorus_rating);
        potassiumRatingView = findViewById(R.id.textView_soil_potassium_rating);
        zincRatingView = findViewById(R.id.textView_soil_zinc_rating);
        boronRatingView = findViewById(R.id.textView_soil_boron_rating);
        ironRatingView = findViewById(R.id.textView_soil_iron_rating);
        manganeseRatingView = findViewById(R.id.textView_soil_manganese_rating);
        copperRatingView = findViewById(R.id.textView_soil_copper_rating);
        molybdenumRatingView = findViewById(R.id.textView_soil_molybdenum_rating);
        chlorineRatingView = findViewById(R.id.textView_soil_chlorine_rating);
        if (hasNitrogen) {
            nitrogenRatingView.setVisibility(View.VISIBLE);
            nitrogenRatingView.setText(nitrogenRating);
        }
        if (hasPhosphorus) {
            phosphorusRatingView.setVisibility(View.VISIBLE);
            phosphorusRatingView.setText(phosphorusRating);
        }
        if (hasPotassium) {
            potassiumRatingView.setVisibility(View.VISIBLE);
            potassiumRatingView.setText(potassiumRating);
        }
        if (hasZinc) {
            zincRatingView.setVisibility(View.VISIBLE);
            zincRatingView.setText(zincRating);
        }
        if (hasBoron) {
            boronRatingView.setVisibility(View.VISIBLE);
            boronRatingView.setText(boronRating);
        }
        if (hasIron) {
            ironRatingView.setVisibility(View.VISIBLE);
            ironRatingView.setText(ironRating);
        }
        if (hasManganese) {
            manganeseRatingView.setVisibility(View.VISIBLE);
            manganeseRatingView.setText(manganeseRating);
        }
        if (hasCopper) {
            copperRatingView.setVisibility(View.VISIBLE);
            copperRatingView.setText(copperRating);
        }
        if (hasMolybdenum) {
            molybdenumRatingView.setVisibility(View.VISIBLE);
            molybdenumRatingView.setText(molybdenumRating);
        }
        if (hasChlorine) {
            chlorineRatingView.setVisibility(View.VISIBLE);
            chlorineRatingView.setText(chlorineRating);
        }

        // The input layouts must be assigned before showErrors can use them; because they are
        // static, each new instance overwrites the previous instance's references.
        nitrogenLayout = findViewById(R.id.textInputLayout_soil_nitrogen);
        phosphorusLayout = findViewById(R.id.textInputLayout_soil_phosphorus);
        potassiumLayout = findViewById(R.id.textInputLayout_soil_potassium);
        zincLayout = findViewById(R.id.textInputLayout_soil_zinc);
        boronLayout = findViewById(R.id.textInputLayout_soil_boron);
        ironLayout = findViewById(R.id.textInputLayout_soil_iron);
        manganeseLayout = findViewById(R.id.textInputLayout_soil_manganese);
        copperLayout = findViewById(R.id.textInputLayout_soil_copper);
        molybdenumLayout = findViewById(R.id.textInputLayout_soil_molybdenum);
        chlorineLayout = findViewById(R.id.textInputLayout_soil_chlorine);

        // Each input gets its own ValidationTextWatcher holding this activity and that one input,
        // so every watcher is tied to a single field.
        nitrogenEditText.addTextChangedListener(new ValidationTextWatcher(this, nitrogenEditText));
        phosphorusEditText.addTextChangedListener(new ValidationTextWatcher(this, phosphorusEditText));
        potassiumEditText.addTextChangedListener(new ValidationTextWatcher(this, potassiumEditText));
        zincEditText.addTextChangedListener(new ValidationTextWatcher(this, zincEditText));
        boronEditText.addTextChangedListener(new ValidationTextWatcher(this, boronEditText));
        ironEditText.addTextChangedListener(new ValidationTextWatcher(this, ironEditText));
        manganeseEditText.addTextChangedListener(new ValidationTextWatcher(this, manganeseEditText));
        copperEditText.addTextChangedListener(new ValidationTextWatcher(this, copperEditText));
        molybdenumEditText.addTextChangedListener(new ValidationTextWatcher(this, molybdenumEditText));
        chlorineEditText.addTextChangedListener(new ValidationTextWatcher(this, chlorineEditText));

        // Assigned last: showErrors depends on scrollView, and clicks reach onClick only through
        // the listener registered here.
        scrollView = findViewById(R.id.nestedScrollView);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    /**
     * Inflates the main menu into this screen's action bar; returning true lets the menu be
     * displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The two dialog cases leave the switch with their own dialog, manager and tag and share the
     * show call after it; the link actions and unknown items return directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DialogFragment dialogFragment;
        FragmentManager fm;
        String tag;
        switch (item.getItemId()) {
            // The about dialog uses a literal tag, while the country dialog uses a tag from
            // resources.
            case R.id.action_about:
                dialogFragment = AboutDialogFragment.newInstance();
                fm = getFragmentManager();
                tag = "tag_DIALOG_FRAG_ABOUT_APP";
                break;
            case R.id.action_change_country:
                dialogFragment = new CountryDialogFragment();
                fm = getFragmentManager();
                tag = getString(R.string.tag_FRAG_COUNTRY_DIALOG);
                break;
            // Rating and other-apps actions are delegated to AppLinkHelper and report the item as
            // handled without showing a dialog.
            case R.id.action_rate_the_app:
                AppLinkHelper.rateApp(this);
                return true;
            case R.id.action_try_other_apps:
                AppLinkHelper.openOtherApps(this);
                return true;
            // Unknown items, including the up arrow enabled in onCreate, go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
        // Both dialogs are shown through the framework FragmentManager, matching
        // android.app.DialogFragment rather than the support version.
        dialogFragment.show(fm, tag);
        return true;
    }
}
