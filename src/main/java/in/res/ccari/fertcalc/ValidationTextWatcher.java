/*
 * Validates what the user types into the calculator's text boxes and publishes the result into
 * static fields of MainActivity, SoilTestActivity and StateRecActivity. One watcher is made per
 * box, with its hosting activity and that box, and is attached as a TextWatcher. After each edit,
 * afterTextChanged switches on the box's id and checks the text with AppLinkHelper. It then stores
 * a parsed value, the raw string, or a zero/null reset, and turns the box's layout error on or
 * off. Soil-test boxes also compute and show a rating and store a recommendation from
 * FertilizerCalculator. State boxes store a recommendation into SoilTestActivity and set
 * StateRecActivity.skipSoilValues.
 */
package in.res.ccari.fertcalc;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// validates and copies data from text boxes to corresponding variables.
public class ValidationTextWatcher implements TextWatcher {
    /**
     * Used only to resolve error messages through getString, so it must still be a usable Context
     * whenever the watched text changes.
     */
    private Activity activity;
    /**
     * The box this watcher was built for. Its id is read on every change to pick the switch
     * branch, so the watcher acts on this view's id even if it were attached to a different box.
     */
    private View view;

    /**
     * Both references are stored as given, without checks. A null view would make afterTextChanged
     * throw on getId, and a null activity would throw only on a branch that needs an error string.
     */
    public ValidationTextWatcher(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Left empty, like onTextChanged: all work waits for afterTextChanged, where the Editable
     * holds the finished text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit, including each keystroke and any programmatic setText on the box, so
     * it re-checks the whole text each time rather than the changed span. The static layout and
     * view references of the three activities are used without null checks, so whichever activity
     * owns a box must have set them before its text can change.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Case labels need compile-time constant ids from R; an id that matches no case falls to
        // default and does nothing.
        int viewId = this.view.getId();
        // The text is copied once. The area and number cases test emptiness on the Editable, while
        // the soil and state cases test this string.
        String s = editable.toString();
        switch (viewId) {
            // Area is only checked while MainActivity.isAreaSelected is true; otherwise the box is
            // treated as unused. Example: with area selected, "2.5" stores 2.5 and clears the
            // error, "" stores 0.0 and shows the blank error, and "abc" stores 0.0 and shows the
            // invalid-area error.
            case R.id.editText_area:
                if (MainActivity.isAreaSelected) {
                    if (AppLinkHelper.isEditableEmpty(editable)) {
                        // Reset to zero on blank so an earlier area never survives once the box is
                        // cleared.
                        MainActivity.areaValue = 0.0d;
                        MainActivity.areaInputLayout.setErrorEnabled(true);
                        MainActivity.areaInputLayout.setError(this.activity.getString(R.string.error_area_cant_be_blank));
                    } else if (AppLinkHelper.isNumeric(s)) {
                        // Double.valueOf throws NumberFormatException for text it can't parse, so
                        // this branch relies on isNumeric passing only text that Double.valueOf
                        // can read. The result is unboxed into areaValue.
                        MainActivity.areaValue = Double.valueOf(s);
                        MainActivity.areaInputLayout.setErrorEnabled(false);
                    } else {
                        MainActivity.areaValue = 0.0d;
                        MainActivity.areaInputLayout.setErrorEnabled(true);
                        MainActivity.areaInputLayout.setError(this.activity.getString(R.string.error_enter_valid_area));
                    }
                    // This is a break, not a return, so every selected-area edit reaches the code
                    // after the switch.
                    break;
                }
                // Area not selected: any error left over from when it was selected is cleared and
                // the value is zeroed, whatever the box holds.
                MainActivity.areaInputLayout.setErrorEnabled(false);
                MainActivity.areaValue = 0.0d;
                break;
            // Any crop name is accepted, including empty text. The error is cleared on each edit,
            // so a message shown for this box goes away as soon as the user types.
            case R.id.editText_name_of_crop:
                MainActivity.cropName = s;
                MainActivity.cropNameLayout.setErrorEnabled(false);
                break;
            // Handled the same way as the crop name: stored as typed, with the error cleared.
            case R.id.editText_name_of_tree:
                MainActivity.treeName = s;
                MainActivity.treeNameLayout.setErrorEnabled(false);
                break;
            // Mirrors the area case for a whole count gated by isNumSelected. Every inner branch
            // ends in break, so each path reaches the code after the switch. Example: "12" stores
            // 12, and "" stores 0 with the blank error.
            case R.id.editText_number:
                if (MainActivity.isNumSelected) {
                    if (AppLinkHelper.isEditableEmpty(editable)) {
                        MainActivity.numValue = 0;
                        MainActivity.numInputLayout.setErrorEnabled(true);
                        MainActivity.numInputLayout.setError(this.activity.getString(R.string.error_number_cant_be_blank));
                        break;
                    } else if (AppLinkHelper.isNumeric(s)) {
                        // Integer.valueOf reads only an optionally signed decimal integer within
                        // int range and throws NumberFormatException for anything else, so this
                        // branch depends on isNumeric rejecting such text.
                        MainActivity.numValue = Integer.valueOf(s);
                        MainActivity.numInputLayout.setErrorEnabled(false);
                        break;
                    } else {
                        MainActivity.numValue = 0;
                        MainActivity.numInputLayout.setErrorEnabled(true);
                        MainActivity.numInputLayout.setError(this.activity.getString(R.string.error_enter_valid_number));
                        break;
                    }
                }
                // Number not selected: the error is cleared and the count zeroed regardless of the
                // text.
                MainActivity.numInputLayout.setErrorEnabled(false);
                MainActivity.numValue = 0;
                break;
            // The soil cases share one shape. Empty text clears the value and flag, numeric text
            // stores them and computes a rating and recommendation, and anything else clears them
            // and shows an error. Boron is optional, so an empty box clears its error instead of
            // showing one.
            case R.id.editText_soil_boron:
                if (AppLinkHelper.isStringEmpty(s)) {
                    // A null value with hasBoron false marks the nutrient as not entered; a blank
                    // string is never stored.
                    SoilTestActivity.boronSoilValue = null;
                    SoilTestActivity.hasBoron = false;
                    SoilTestActivity.boronLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.boronLayout.setErrorEnabled(false);
                    // The soil value and the has flag are assigned before the rating and
                    // recommendation are computed. The calculator is passed only the nutrient code
                    // and the unit, not the typed text.
                    SoilTestActivity.boronSoilValue = s;
                    SoilTestActivity.hasBoron = true;
                    // The same number is passed here and in the state boron case below, so both
                    // paths fill the same boronOptimized field. The unit is read from
                    // StateRecActivity at call time, so a unit chosen later does not update this
                    // rating.
                    SoilTestActivity.boronRating = FertilizerCalculator.getSoilTestRating(5, StateRecActivity.unit);
                    // Shown only for a valid value. The empty and invalid paths fall through to
                    // the line that hides it again.
                    SoilTestActivity.boronRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.boronRatingView.setText(SoilTestActivity.boronRating);
                    // String.valueOf turns the calculator result into text. The return skips the
                    // hide step below, so the rating just shown stays visible.
                    SoilTestActivity.boronOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(5, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.boronSoilValue = null;
                    SoilTestActivity.hasBoron = false;
                    SoilTestActivity.boronLayout.setErrorEnabled(true);
                    SoilTestActivity.boronLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                // Reached only by the empty and invalid branches. INVISIBLE keeps the view's space
                // in the layout, so the form does not shift as the rating appears and disappears.
                // The previous boronRating and boronOptimized values are left as they were.
                SoilTestActivity.boronRatingView.setVisibility(View.INVISIBLE);
                return;
            // Same shape as boron, with its own number and fields; an empty box is allowed and
            // shows no error.
            case R.id.editText_soil_chlorine:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.chlorineSoilValue = null;
                    SoilTestActivity.hasChlorine = false;
                    SoilTestActivity.chlorineLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.chlorineLayout.setErrorEnabled(false);
                    SoilTestActivity.chlorineSoilValue = s;
                    SoilTestActivity.hasChlorine = true;
                    SoilTestActivity.chlorineRating = FertilizerCalculator.getSoilTestRating(10, StateRecActivity.unit);
                    SoilTestActivity.chlorineRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.chlorineRatingView.setText(SoilTestActivity.chlorineRating);
                    SoilTestActivity.chlorineOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(10, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.chlorineSoilValue = null;
                    SoilTestActivity.hasChlorine = false;
                    SoilTestActivity.chlorineLayout.setErrorEnabled(true);
                    SoilTestActivity.chlorineLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.chlorineRatingView.setVisibility(View.INVISIBLE);
                return;
            // Copper follows the boron pattern: optional, with a rating shown only for numeric
            // text.
            case R.id.editText_soil_copper:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.copperSoilValue = null;
                    SoilTestActivity.hasCopper = false;
                    SoilTestActivity.copperLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.copperLayout.setErrorEnabled(false);
                    SoilTestActivity.copperSoilValue = s;
                    SoilTestActivity.hasCopper = true;
                    SoilTestActivity.copperRating = FertilizerCalculator.getSoilTestRating(8, StateRecActivity.unit);
                    SoilTestActivity.copperRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.copperRatingView.setText(SoilTestActivity.copperRating);
                    SoilTestActivity.copperOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(8, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.copperSoilValue = null;
                    SoilTestActivity.hasCopper = false;
                    SoilTestActivity.copperLayout.setErrorEnabled(true);
                    SoilTestActivity.copperLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.copperRatingView.setVisibility(View.INVISIBLE);
                return;
            // Iron follows the same optional pattern, using its own number for both calculator
            // calls.
            case R.id.editText_soil_iron:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.ironSoilValue = null;
                    SoilTestActivity.hasIron = false;
                    SoilTestActivity.ironLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.ironLayout.setErrorEnabled(false);
                    SoilTestActivity.ironSoilValue = s;
                    SoilTestActivity.hasIron = true;
                    SoilTestActivity.ironRating = FertilizerCalculator.getSoilTestRating(6, StateRecActivity.unit);
                    SoilTestActivity.ironRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.ironRatingView.setText(SoilTestActivity.ironRating);
                    SoilTestActivity.ironOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(6, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.ironSoilValue = null;
                    SoilTestActivity.hasIron = false;
                    SoilTestActivity.ironLayout.setErrorEnabled(true);
                    SoilTestActivity.ironLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.ironRatingView.setVisibility(View.INVISIBLE);
                return;
            // Manganese follows the same optional pattern; invalid text nulls the value and shows
            // the generic invalid-value error.
            case R.id.editText_soil_manganese:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.manganeseSoilValue = null;
                    SoilTestActivity.hasManganese = false;
                    SoilTestActivity.manganeseLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.manganeseLayout.setErrorEnabled(false);
                    SoilTestActivity.manganeseSoilValue = s;
                    SoilTestActivity.hasManganese = true;
                    SoilTestActivity.manganeseRating = FertilizerCalculator.getSoilTestRating(7, StateRecActivity.unit);
                    SoilTestActivity.manganeseRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.manganeseRatingView.setText(SoilTestActivity.manganeseRating);
                    SoilTestActivity.manganeseOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(7, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.manganeseSoilValue = null;
                    SoilTestActivity.hasManganese = false;
                    SoilTestActivity.manganeseLayout.setErrorEnabled(true);
                    SoilTestActivity.manganeseLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.manganeseRatingView.setVisibility(View.INVISIBLE);
                return;
            // Molybdenum follows the same optional pattern and hides its rating on empty or
            // invalid text.
            case R.id.editText_soil_molybdenum:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.molybdenumSoilValue = null;
                    SoilTestActivity.hasMolybdenum = false;
                    SoilTestActivity.molybdenumLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.molybdenumLayout.setErrorEnabled(false);
                    SoilTestActivity.molybdenumSoilValue = s;
                    SoilTestActivity.hasMolybdenum = true;
                    SoilTestActivity.molybdenumRating = FertilizerCalculator.getSoilTestRating(9, StateRecActivity.unit);
                    SoilTestActivity.molybdenumRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.molybdenumRatingView.setText(SoilTestActivity.molybdenumRating);
                    SoilTestActivity.molybdenumOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(9, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.molybdenumSoilValue = null;
                    SoilTestActivity.hasMolybdenum = false;
                    SoilTestActivity.molybdenumLayout.setErrorEnabled(true);
                    SoilTestActivity.molybdenumLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.molybdenumRatingView.setVisibility(View.INVISIBLE);
                return;
            // Nitrogen is required. Unlike the optional nutrients, an empty box shows the blank
            // error, while the value and flag are still cleared as for invalid text. Example:
            // clearing "120" leaves nitrogenSoilValue null and hasNitrogen false, shows the
            // N-blank error and hides the rating.
            case R.id.editText_soil_nitrogen:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.nitrogenSoilValue = null;
                    SoilTestActivity.hasNitrogen = false;
                    SoilTestActivity.nitrogenLayout.setErrorEnabled(true);
                    SoilTestActivity.nitrogenLayout.setError(this.activity.getString(R.string.error_n_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    // Here the value and flag are set before the error is cleared, the reverse of
                    // the other nutrients. The calculator calls still come after both.
                    SoilTestActivity.nitrogenSoilValue = s;
                    SoilTestActivity.hasNitrogen = true;
                    SoilTestActivity.nitrogenLayout.setErrorEnabled(false);
                    SoilTestActivity.nitrogenRating = FertilizerCalculator.getSoilTestRating(1, StateRecActivity.unit);
                    SoilTestActivity.nitrogenRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.nitrogenRatingView.setText(SoilTestActivity.nitrogenRating);
                    SoilTestActivity.nitrogenOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(1, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.nitrogenSoilValue = null;
                    SoilTestActivity.hasNitrogen = false;
                    SoilTestActivity.nitrogenLayout.setErrorEnabled(true);
                    SoilTestActivity.nitrogenLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.nitrogenRatingView.setVisibility(View.INVISIBLE);
                return;
            // Phosphorus is required like nitrogen: an empty box shows its own blank message
            // instead of being silently cleared.
            case R.id.editText_soil_phosphorus:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.phosphorusSoilValue = null;
                    SoilTestActivity.hasPhosphorus = false;
                    SoilTestActivity.phosphorusLayout.setErrorEnabled(true);
                    SoilTestActivity.phosphorusLayout.setError(this.activity.getString(R.string.error_p_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.phosphorusLayout.setErrorEnabled(false);
                    // The raw string is stored, not a parsed number, and hasPhosphorus is set
                    // before the calculator runs.
                    SoilTestActivity.phosphorusSoilValue = s;
                    SoilTestActivity.hasPhosphorus = true;
                    SoilTestActivity.phosphorusRating = FertilizerCalculator.getSoilTestRating(2, StateRecActivity.unit);
                    SoilTestActivity.phosphorusRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.phosphorusRatingView.setText(SoilTestActivity.phosphorusRating);
                    SoilTestActivity.phosphorusOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(2, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.phosphorusSoilValue = null;
                    SoilTestActivity.hasPhosphorus = false;
                    SoilTestActivity.phosphorusLayout.setErrorEnabled(true);
                    SoilTestActivity.phosphorusLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.phosphorusRatingView.setVisibility(View.INVISIBLE);
                return;
            // Potassium is required too, with its own blank message. The valid path otherwise
            // matches phosphorus.
            case R.id.editText_soil_potassium:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.potassiumSoilValue = null;
                    SoilTestActivity.hasPotassium = false;
                    SoilTestActivity.potassiumLayout.setErrorEnabled(true);
                    SoilTestActivity.potassiumLayout.setError(this.activity.getString(R.string.error_k_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.potassiumLayout.setErrorEnabled(false);
                    SoilTestActivity.potassiumSoilValue = s;
                    SoilTestActivity.hasPotassium = true;
                    SoilTestActivity.potassiumRating = FertilizerCalculator.getSoilTestRating(3, StateRecActivity.unit);
                    SoilTestActivity.potassiumRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.potassiumRatingView.setText(SoilTestActivity.potassiumRating);
                    SoilTestActivity.potassiumOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(3, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.potassiumSoilValue = null;
                    SoilTestActivity.hasPotassium = false;
                    SoilTestActivity.potassiumLayout.setErrorEnabled(true);
                    SoilTestActivity.potassiumLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.potassiumRatingView.setVisibility(View.INVISIBLE);
                return;
            // Zinc is optional again, like boron: empty text clears the value and flag without an
            // error.
            case R.id.editText_soil_zinc:
                if (AppLinkHelper.isStringEmpty(s)) {
                    SoilTestActivity.zincSoilValue = null;
                    SoilTestActivity.hasZinc = false;
                    SoilTestActivity.zincLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    SoilTestActivity.zincLayout.setErrorEnabled(false);
                    SoilTestActivity.zincSoilValue = s;
                    SoilTestActivity.hasZinc = true;
                    SoilTestActivity.zincRating = FertilizerCalculator.getSoilTestRating(4, StateRecActivity.unit);
                    SoilTestActivity.zincRatingView.setVisibility(View.VISIBLE);
                    SoilTestActivity.zincRatingView.setText(SoilTestActivity.zincRating);
                    SoilTestActivity.zincOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(4, StateRecActivity.unit));
                    return;
                } else {
                    SoilTestActivity.zincSoilValue = null;
                    SoilTestActivity.hasZinc = false;
                    SoilTestActivity.zincLayout.setErrorEnabled(true);
                    SoilTestActivity.zincLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                SoilTestActivity.zincRatingView.setVisibility(View.INVISIBLE);
                return;
            // The state cases store the typed value for StateRecActivity and recompute the
            // matching recommendation, using the same number as the soil case; they show no
            // rating. Empty and invalid text null the stored value but leave the earlier
            // boronOptimized unchanged.
            case R.id.editText_state_boron:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.boronState = null;
                    StateRecActivity.boronLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.boronState = s;
                    StateRecActivity.boronLayout.setErrorEnabled(false);
                    // The result goes into SoilTestActivity's field, not StateRecActivity's. Soil
                    // and state edits for the same nutrient therefore overwrite one
                    // recommendation, and the last edit wins.
                    SoilTestActivity.boronOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(5, StateRecActivity.unit));
                } else {
                    StateRecActivity.boronState = null;
                    StateRecActivity.boronLayout.setErrorEnabled(true);
                    StateRecActivity.boronLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                // Set on every path, including empty and invalid text, so any edit to a state box
                // sets the flag. Nothing in this watcher sets it back to false.
                StateRecActivity.skipSoilValues = true;
                return;
            // Same shape as the state boron case, with chlorine's number; an empty box is allowed
            // and shows no error.
            case R.id.editText_state_chlorine:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.chlorineState = null;
                    StateRecActivity.chlorineLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.chlorineState = s;
                    StateRecActivity.chlorineLayout.setErrorEnabled(false);
                    SoilTestActivity.chlorineOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(10, StateRecActivity.unit));
                } else {
                    StateRecActivity.chlorineState = null;
                    StateRecActivity.chlorineLayout.setErrorEnabled(true);
                    StateRecActivity.chlorineLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // The state copper case recomputes copperOptimized only for numeric text and always
            // sets skipSoilValues.
            case R.id.editText_state_copper:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.copperState = null;
                    StateRecActivity.copperLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.copperState = s;
                    StateRecActivity.copperLayout.setErrorEnabled(false);
                    SoilTestActivity.copperOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(8, StateRecActivity.unit));
                } else {
                    StateRecActivity.copperState = null;
                    StateRecActivity.copperLayout.setErrorEnabled(true);
                    StateRecActivity.copperLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // The state iron case follows the same pattern; empty text clears both the value and
            // the error.
            case R.id.editText_state_iron:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.ironState = null;
                    StateRecActivity.ironLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.ironState = s;
                    StateRecActivity.ironLayout.setErrorEnabled(false);
                    SoilTestActivity.ironOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(6, StateRecActivity.unit));
                } else {
                    StateRecActivity.ironState = null;
                    StateRecActivity.ironLayout.setErrorEnabled(true);
                    StateRecActivity.ironLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // The state manganese case follows the same pattern, with the generic invalid-value
            // error for non-numeric text.
            case R.id.editText_state_manganese:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.manganeseState = null;
                    StateRecActivity.manganeseLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.manganeseState = s;
                    StateRecActivity.manganeseLayout.setErrorEnabled(false);
                    SoilTestActivity.manganeseOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(7, StateRecActivity.unit));
                } else {
                    StateRecActivity.manganeseState = null;
                    StateRecActivity.manganeseLayout.setErrorEnabled(true);
                    StateRecActivity.manganeseLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // The state molybdenum case follows the same pattern, writing its recommendation into
            // SoilTestActivity.molybdenumOptimized.
            case R.id.editText_state_molybdenum:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.molybdenumState = null;
                    StateRecActivity.molybdenumLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.molybdenumState = s;
                    StateRecActivity.molybdenumLayout.setErrorEnabled(false);
                    SoilTestActivity.molybdenumOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(9, StateRecActivity.unit));
                } else {
                    StateRecActivity.molybdenumState = null;
                    StateRecActivity.molybdenumLayout.setErrorEnabled(true);
                    StateRecActivity.molybdenumLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // Nitrogen is required on the state screen too: an empty box nulls the value and shows
            // the N-blank error.
            case R.id.editText_state_nitrogen:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.nitrogenState = null;
                    StateRecActivity.nitrogenLayout.setErrorEnabled(true);
                    StateRecActivity.nitrogenLayout.setError(this.activity.getString(R.string.error_n_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.nitrogenState = s;
                    StateRecActivity.nitrogenLayout.setErrorEnabled(false);
                    SoilTestActivity.nitrogenOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(1, StateRecActivity.unit));
                } else {
                    StateRecActivity.nitrogenState = null;
                    StateRecActivity.nitrogenLayout.setErrorEnabled(true);
                    StateRecActivity.nitrogenLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // Required. The blank message is error_p2o5_cant_be_blank rather than the soil
            // screen's error_p_cant_be_blank.
            case R.id.editText_state_phosphorus:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.phosphorusState = null;
                    StateRecActivity.phosphorusLayout.setErrorEnabled(true);
                    StateRecActivity.phosphorusLayout.setError(this.activity.getString(R.string.error_p2o5_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.phosphorusState = s;
                    StateRecActivity.phosphorusLayout.setErrorEnabled(false);
                    SoilTestActivity.phosphorusOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(2, StateRecActivity.unit));
                } else {
                    StateRecActivity.phosphorusState = null;
                    StateRecActivity.phosphorusLayout.setErrorEnabled(true);
                    StateRecActivity.phosphorusLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // Required. The blank message is error_k2o_cant_be_blank rather than the soil screen's
            // error_k_cant_be_blank.
            case R.id.editText_state_potassium:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.potassiumState = null;
                    StateRecActivity.potassiumLayout.setErrorEnabled(true);
                    StateRecActivity.potassiumLayout.setError(this.activity.getString(R.string.error_k2o_cant_be_blank));
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.potassiumState = s;
                    StateRecActivity.potassiumLayout.setErrorEnabled(false);
                    SoilTestActivity.potassiumOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(3, StateRecActivity.unit));
                } else {
                    StateRecActivity.potassiumState = null;
                    StateRecActivity.potassiumLayout.setErrorEnabled(true);
                    StateRecActivity.potassiumLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // Zinc is optional here as on the soil screen: empty text clears the value and error
            // without a message.
            case R.id.editText_state_zinc:
                if (AppLinkHelper.isStringEmpty(s)) {
                    StateRecActivity.zincState = null;
                    StateRecActivity.zincLayout.setErrorEnabled(false);
                } else if (AppLinkHelper.isNumeric(s)) {
                    StateRecActivity.zincState = s;
                    StateRecActivity.zincLayout.setErrorEnabled(false);
                    SoilTestActivity.zincOptimized = String.valueOf(FertilizerCalculator.calcFertilizerRecommendation(4, StateRecActivity.unit));
                } else {
                    StateRecActivity.zincState = null;
                    StateRecActivity.zincLayout.setErrorEnabled(true);
                    StateRecActivity.zincLayout.setError(this.activity.getString(R.string.error_enter_valid_value));
                }
                StateRecActivity.skipSoilValues = true;
                return;
            // Any other view id is ignored, and the return also skips the code after the switch.
            default:
                return;
        }
        // Only the area, crop name, tree name and number cases leave the switch with break and
        // reach this line. Every soil and state case returns early, so edits to those fields never
        // set inputChanged.
        MainActivity.inputChanged = true;
    }
}
