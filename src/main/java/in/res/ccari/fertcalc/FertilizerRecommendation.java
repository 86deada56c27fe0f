/*
 * Builds the list of fertilizer rows shown to the user. For each nutrient slot it reads the chosen
 * grade key from GradeSelectActivity.selectedGrades and looks that key up in a grade table held by
 * RecommendationsActivity. It then passes numeric fields of the resulting string array to
 * FertilizerCalculator, together with static nutrient values, area or count inputs from
 * MainActivity and the unit from StateRecActivity. Rows come out in a fixed order: India mixture,
 * nitrogenous and potassic grades, then world mixture, nitrogenous and potassic grades, then Zn,
 * B, Fe, Mn, Cu, Mo and Cl. Every input is a static field of another class, so all of them must be
 * set before buildRecommendations runs.
 */
package in.res.ccari.fertcalc;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One display row whose fields are all strings; the amount is stored as already-formatted text, so
 * any arithmetic on it needs parsing first.
 */
public class FertilizerRecommendation {
    private String name;
    private String description;
    private String amount;
    private String unit;

    /**
     * Stores the four references as given, with no checks, so null values pass straight through to
     * the getters.
     */
    public FertilizerRecommendation(String name,
                                    String description,
                                    String amount,
                                    String unit) {
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.unit = unit;
    }

    /**
     * Build the core parameters of each recommendation corresponding to the
     * grade
     **/
    public static List<FertilizerRecommendation> buildRecommendations() {
        // A slot adds a row only if its selected key is found in its table, so this list can come
        // back empty when nothing is selected.
        List<FertilizerRecommendation> mFertilizerRecs = new ArrayList<>();

        double recVal;
        // getInstance uses the device's default locale, which sets the grouping and decimal
        // separators; its default of at most three fraction digits turns 1234.5678 into
        // "1,234.568" in an English locale.
        NumberFormat nf = NumberFormat.getInstance();
        String myMassUnit;

        // One mass unit is chosen for the whole list, depending on whether the user works by area
        // or by count; every row below is labelled with it.
        if (MainActivity.isAreaSelected) {
            myMassUnit = MainActivity.massUnitArea;
        } else {
            myMassUnit = MainActivity.massUnitNum;
        }

        //Select individual grade of N, P and K from the row
        String selectedGrade = GradeSelectActivity.selectedGrades.get("NpkIn");
        // Each grade table maps a key to a string array: [0] is the row name and [1] its
        // description. The numeric fields read below are parsed with Double.valueOf, which throws
        // NumberFormatException on non-numeric text and aborts the whole list.
        String[] myGrade = RecommendationsActivity.npkGradesIndia.get(selectedGrade);
        // The mixture grade is also needed for the straight N and K2O amounts below
        String[] npkGrade = myGrade;
        //To display the mixture grade:
        if (myGrade != null) {
            // The mixture amount is computed from field [3] against the phosphorus state and
            // optimized values only, so phosphorus alone sets how much mixture is used.
            recVal = FertilizerCalculator.calcRateByCount(Double.valueOf(myGrade[3]),
                    GradeSelectActivity.phosphorusStateValue, GradeSelectActivity.phosphorusOptimized,
                    MainActivity.areaValue, MainActivity.numValue,
                    StateRecActivity.unit);
            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0], myGrade[1],
                    nf.format(recVal), myMassUnit));
        }

        // myGrade is reused, but npkGrade still holds the India mixture, and the nitrogenous and
        // potassic top-up paths below read it.
        selectedGrade = GradeSelectActivity.selectedGrades.get("NIn");
        myGrade = RecommendationsActivity.nitrogenousGradesIndia.get(selectedGrade);


        if (myGrade != null) {
            // Position 0 of the India nitrogenous choice selects the top-up path. Here the
            // mixture's field [2], read with the nitrogen values, and field [3], read with the
            // phosphorus values, both go to the calculator. When no mixture is selected, npkGrade
            // is null and no nitrogen row is added, even though a nitrogenous grade was found.
            if (GradeSelectActivity.nitrogenousIndiaPosition == 0) {
                if (npkGrade != null) {
                    recVal = FertilizerCalculator.calcNitrogenousTopUpAmount(
                            Double.valueOf(npkGrade[2]), Double.valueOf(npkGrade[3]),
                            GradeSelectActivity.nitrogenStateValue,
                            GradeSelectActivity.nitrogenOptimized,
                            GradeSelectActivity.phosphorusStateValue,
                            GradeSelectActivity.phosphorusOptimized,
                            MainActivity.areaValue, MainActivity.numValue,
                            StateRecActivity.unit);
                    // A negative top-up is clamped to zero before formatting, so -12.5 is shown as
                    // "0" rather than as a negative amount.
                    if (recVal < 0) {
                        recVal = 0;
                    }
                    mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                            myGrade[1],
                            nf.format(recVal),
                            myMassUnit));
                }
            } else {
                // Any other position computes a standalone rate from the nitrogenous grade's own
                // field [2] against the nitrogen values, with no mixture dependence and no
                // clamping.
                recVal = FertilizerCalculator.calcNutrientRate(
                        Double.valueOf(myGrade[2]),
                        GradeSelectActivity.nitrogenStateValue,
                        GradeSelectActivity.nitrogenOptimized,
                        MainActivity.areaValue,
                        MainActivity.numValue,
                        StateRecActivity.unit);
                mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                        myGrade[1],
                        nf.format(recVal),
                        myMassUnit));
            }
        }


        selectedGrade = GradeSelectActivity.selectedGrades.get("K2OIn");
        myGrade = RecommendationsActivity.potassicGradesIndia.get(selectedGrade);
        if (myGrade != null) {
            // Mirrors the nitrogen logic for potassium: position 0 uses the mixture's field [4]
            // with the potassium values and field [3] with the phosphorus values. The row is
            // skipped when no mixture is selected.
            if (GradeSelectActivity.potassicIndiaPosition == 0) {
                if (npkGrade != null) {
                    recVal = FertilizerCalculator.calcPotassicTopUpAmount(Double.valueOf(npkGrade[4]),
                            Double.valueOf(npkGrade[3]),
                            GradeSelectActivity.potassiumStateValue,
                            GradeSelectActivity.potassiumOptimized,
                            GradeSelectActivity.phosphorusStateValue,
                            GradeSelectActivity.phosphorusOptimized,
                            MainActivity.areaValue, MainActivity.numValue,
                            StateRecActivity.unit);
                    // Clamped to zero for the same reason as the nitrogen top-up.
                    if (recVal < 0) {
                        recVal = 0;
                    }
                    mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                            myGrade[1],
                            nf.format(recVal),
                            myMassUnit));
                }
            } else {

                // Non-zero positions take field [2] of the potassic grade against the potassium
                // values alone.
                recVal = FertilizerCalculator.calcNutrientRate(
                        Double.valueOf(myGrade[2]),
                        GradeSelectActivity.potassiumStateValue,
                        GradeSelectActivity.potassiumOptimized,
                        MainActivity.areaValue,
                        MainActivity.numValue,
                        StateRecActivity.unit);

                mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                        myGrade[1],
                        nf.format(recVal),
                        myMassUnit));
            }
        }


        //World recommendations
        selectedGrade = GradeSelectActivity.selectedGrades.get("NpkW");
        // npkGrade is reassigned here, so the world top-ups read the world mixture. If no world
        // mixture is selected, npkGrade becomes null and the world top-up rows are dropped, even
        // when an India mixture exists.
        myGrade = RecommendationsActivity.npkGradesWorld.get(selectedGrade);
        npkGrade = myGrade;
        //To display the mixture grade:
        if (myGrade != null) {
            // Same phosphorus-driven mixture calculation as the India block, applied to the world
            // mixture's field [3].
            recVal = FertilizerCalculator.calcRateByCount(Double.valueOf(myGrade[3]),
                    GradeSelectActivity.phosphorusStateValue, GradeSelectActivity.phosphorusOptimized,
                    MainActivity.areaValue, MainActivity.numValue,
                    StateRecActivity.unit);
            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0], myGrade[1],
                    nf.format(recVal), myMassUnit));
        }

        selectedGrade = GradeSelectActivity.selectedGrades.get("NW");
        myGrade = RecommendationsActivity.nitrogenousGradesWorld.get(selectedGrade);


        if (myGrade != null) {
            // Uses the world nitrogenous position, which is independent of the India one, so the
            // two blocks can take different paths in the same call.
            if (GradeSelectActivity.nitrogenousWorldPosition == 0) {
                if (npkGrade != null) {
                    recVal = FertilizerCalculator.calcNitrogenousTopUpAmount(
                            Double.valueOf(npkGrade[2]), Double.valueOf(npkGrade[3]),
                            GradeSelectActivity.nitrogenStateValue,
                            GradeSelectActivity.nitrogenOptimized,
                            GradeSelectActivity.phosphorusStateValue,
                            GradeSelectActivity.phosphorusOptimized,
                            MainActivity.areaValue, MainActivity.numValue,
                            StateRecActivity.unit);
                    if (recVal < 0) {
                        recVal = 0;
                    }
                    mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                            myGrade[1],
                            nf.format(recVal),
                            myMassUnit));
                }
            } else {
                // Standalone world nitrogen rate from the grade's field [2]; no clamping.
                recVal = FertilizerCalculator.calcNutrientRate(
                        Double.valueOf(myGrade[2]),
                        GradeSelectActivity.nitrogenStateValue,
                        GradeSelectActivity.nitrogenOptimized,
                        MainActivity.areaValue,
                        MainActivity.numValue,
                        StateRecActivity.unit);
                mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                        myGrade[1],
                        nf.format(recVal),
                        myMassUnit));
            }
        }


        selectedGrade = GradeSelectActivity.selectedGrades.get("K2OW");
        myGrade = RecommendationsActivity.potassicGradesWorld.get(selectedGrade);
        if (myGrade != null) {
            // World potassic block, mirroring the India one but keyed on potassicWorldPosition and
            // the world mixture.
            if (GradeSelectActivity.potassicWorldPosition == 0) {
                if (npkGrade != null) {
                    recVal = FertilizerCalculator.calcPotassicTopUpAmount(Double.valueOf(npkGrade[4]),
                            Double.valueOf(npkGrade[3]),
                            GradeSelectActivity.potassiumStateValue,
                            GradeSelectActivity.potassiumOptimized,
                            GradeSelectActivity.phosphorusStateValue,
                            GradeSelectActivity.phosphorusOptimized,
                            MainActivity.areaValue, MainActivity.numValue,
                            StateRecActivity.unit);
                    if (recVal < 0) {
                        recVal = 0;
                    }
                    mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                            myGrade[1],
                            nf.format(recVal),
                            myMassUnit));
                }
            } else {

                // Standalone world potassium rate from the grade's field [2] with the potassium
                // values.
                recVal = FertilizerCalculator.calcNutrientRate(
                        Double.valueOf(myGrade[2]),
                        GradeSelectActivity.potassiumStateValue,
                        GradeSelectActivity.potassiumOptimized,
                        MainActivity.areaValue,
                        MainActivity.numValue,
                        StateRecActivity.unit);

                mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                        myGrade[1],
                        nf.format(recVal),
                        myMassUnit));
            }
        }

        //Recommendations for ZN
        selectedGrade = GradeSelectActivity.selectedGrades.get("Zn");
        // Micronutrient rows go through calcNutrientRateFromValues instead of calcNutrientRate.
        // Each one uses only field [2] and its own state and optimized pair, never reads npkGrade,
        // and has no zero clamp.
        myGrade = RecommendationsActivity.zincGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.zincStateValue,
                    GradeSelectActivity.zincOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }

        //Recommendations for b
        selectedGrade = GradeSelectActivity.selectedGrades.get("B");
        // Boron follows the zinc pattern with the boron state and optimized values.
        myGrade = RecommendationsActivity.boronGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.boronStateValue,
                    GradeSelectActivity.boronOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }


        //Recommendations for Fe
        selectedGrade = GradeSelectActivity.selectedGrades.get("Fe");
        // Iron row, computed the same way from the iron values.
        myGrade = RecommendationsActivity.ironGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.ironStateValue,
                    GradeSelectActivity.ironOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }

        //Recommendations for mn
        selectedGrade = GradeSelectActivity.selectedGrades.get("Mn");
        // Manganese row, computed the same way from the manganese values.
        myGrade = RecommendationsActivity.manganeseGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.manganeseStateValue,
                    GradeSelectActivity.manganeseOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }


        //Recommendations for Cu
        selectedGrade = GradeSelectActivity.selectedGrades.get("Cu");
        // Copper row, computed the same way from the copper values.
        myGrade = RecommendationsActivity.copperGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.copperStateValue,
                    GradeSelectActivity.copperOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }


        //Recommendations for Mo
        selectedGrade = GradeSelectActivity.selectedGrades.get("Mo");
        // Molybdenum row, computed the same way from the molybdenum values.
        myGrade = RecommendationsActivity.molybdenumGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.molybdenumStateValue,
                    GradeSelectActivity.molybdenumOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }


        //Recommendations for Cl
        selectedGrade = GradeSelectActivity.selectedGrades.get("Cl");
        // The chloride table is paired with the chlorine state and optimized values.
        myGrade = RecommendationsActivity.chlorideGrades.get(selectedGrade);
        if (myGrade != null) {
            recVal = FertilizerCalculator.calcNutrientRateFromValues(
                    Double.valueOf(myGrade[2]),
                    GradeSelectActivity.chlorineStateValue,
                    GradeSelectActivity.chlorineOptimized,
                    MainActivity.areaValue,
                    MainActivity.numValue,
                    StateRecActivity.unit);

            mFertilizerRecs.add(new FertilizerRecommendation(myGrade[0],
                    myGrade[1],
                    nf.format(recVal),
                    myMassUnit));
        }

        // A new list is built on each call, so a caller may change it without affecting later
        // calls; the amounts reflect the static inputs as they stood during this call.
        return mFertilizerRecs;
    }

    /**
     * Returns locale-formatted text fixed at build time, not a number.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * The same unit string is shared by every row from one build.
     */
    public String getUnit() {
        return unit;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

}
