/*
 * Computes fertilizer amounts and soil-test ratings from nutrient values that arrive as text. The
 * rate and top-up methods share one pipeline: parse a recommended amount (the state value first,
 * then the optimized value), divide it by a grade percent, multiply by an area or a plant count
 * from convertToUnit, and round to two decimals. calcFertilizerRecommendation and
 * getSoilTestRating instead read static string fields of StateRecActivity and SoilTestActivity, so
 * those fields must be filled before either is called. Both methods pick per-nutrient bounds by a
 * nutrient code from 1 to 10 and, for codes 1 to 3, a unit string, then scale or label the soil
 * value against those bounds. Every member is static and the class keeps no fields of its own.
 */
package in.res.ccari.fertcalc;

public class FertilizerCalculator {


    /**
     * Gives the lowest bound for nutrient codes 1 to 3 in the given unit; below it
     * adjustByFourThresholds applies its largest factor, 1.5. Any other code, or a unit not
     * listed, leaves the result at 0.0. A null unit throws NullPointerException, because a switch
     * on a null String does.
     */
    private static double getLowThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen

                // Unit strings must match exactly, including case and spacing; for example
                // "KG/acre" matches no case, so the method returns 0.0.
                switch (unit) {
                    case "lb/acre":
                        threshold = 125;
                        break;

                    case "kg/acre":
                        threshold = 57;
                        break;

                    case "kg/hectare":
                        threshold = 140;
                        break;

                    case "lb/hectare":
                        threshold = 309;
                        break;

                    // In this and the other bound tables, kg/tree and lb/tree carry the same
                    // numbers as kg/hectare and lb/hectare.
                    case "kg/tree":
                        threshold = 140;
                        break;

                    case "lb/tree":
                        threshold = 309;
                        break;
                }
                break;

            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 4;
                        break;

                    case "kg/acre":
                        threshold = 2;
                        break;

                    case "kg/hectare":
                        threshold = 5;
                        break;

                    case "lb/hectare":
                        threshold = 11;
                        break;

                    case "kg/tree":
                        threshold = 5;
                        break;

                    case "lb/tree":
                        threshold = 11;
                        break;
                }
                break;

            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 49;
                        break;

                    case "kg/acre":
                        threshold = 22;
                        break;

                    case "kg/hectare":
                        threshold = 55;
                        break;

                    case "lb/hectare":
                        threshold = 121;
                        break;

                    case "kg/tree":
                        threshold = 55;
                        break;

                    case "lb/tree":
                        threshold = 121;
                        break;
                }
                break;
        }
        return threshold;
    }

    /**
     * Gives the top bound for codes 1 to 3; a soil value at or above it gets the smallest factor,
     * 0.5, in adjustByFourThresholds. It falls back to 0.0 for an unknown code or unit, as the
     * other tables do.
     */
    private static double getHighThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen
                switch (unit) {
                    case "lb/acre":
                        threshold = 643;
                        break;

                    case "kg/acre":
                        threshold = 291;
                        break;

                    case "kg/hectare":
                        threshold = 720;
                        break;

                    case "lb/hectare":
                        threshold = 1588;
                        break;

                    case "kg/tree":
                        threshold = 720;
                        break;

                    case "lb/tree":
                        threshold = 1588;
                        break;
                }
                break;

            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 22;
                        break;

                    case "kg/acre":
                        threshold = 10;
                        break;

                    case "kg/hectare":
                        threshold = 25;
                        break;

                    case "lb/hectare":
                        threshold = 55;
                        break;

                    case "kg/tree":
                        threshold = 25;
                        break;

                    case "lb/tree":
                        threshold = 55;
                        break;
                }
                break;

            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 357;
                        break;

                    case "kg/acre":
                        threshold = 162;
                        break;

                    case "kg/hectare":
                        threshold = 400;
                        break;

                    case "lb/hectare":
                        threshold = 882;
                        break;

                    case "kg/tree":
                        threshold = 400;
                        break;

                    case "lb/tree":
                        threshold = 882;
                        break;
                }
                break;
        }
        return threshold;
    }

    /**
     * Gives the lower bound of the "Normal" rating in getSoilTestRating. For every nutrient and
     * unit it holds the same value as getMediumThreshold, so the rating changes from "Deficient"
     * to "Normal" at the same soil value where the recommendation factor moves from 1.25 to 1.0.
     */
    private static double getNormalThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen

                switch (unit) {
                    case "lb/acre":
                        threshold = 250;
                        break;

                    case "kg/acre":
                        threshold = 113;
                        break;

                    case "kg/hectare":
                        threshold = 280;
                        break;

                    case "lb/hectare":
                        threshold = 617;
                        break;

                    case "kg/tree":
                        threshold = 280;
                        break;

                    case "lb/tree":
                        threshold = 617;
                        break;
                }
                break;

            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 9;
                        break;

                    case "kg/acre":
                        threshold = 4;
                        break;

                    case "kg/hectare":
                        threshold = 10;
                        break;

                    case "lb/hectare":
                        threshold = 22;
                        break;

                    case "kg/tree":
                        threshold = 10;
                        break;

                    case "lb/tree":
                        threshold = 22;
                        break;
                }
                break;

            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 98;
                        break;

                    case "kg/acre":
                        threshold = 45;
                        break;

                    case "kg/hectare":
                        threshold = 110;
                        break;

                    case "lb/hectare":
                        threshold = 243;
                        break;

                    case "kg/tree":
                        threshold = 110;
                        break;

                    case "lb/tree":
                        threshold = 243;
                        break;
                }
                break;
        }
        return threshold;
    }

    /**
     * Gives the second bound in adjustByFourThresholds: soil values from the low bound up to just
     * below this one get 1.25 times the base. For nitrogen in kg/hectare that band runs from 140
     * up to 280.
     */
    private static double getMediumThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){

            case 1: // Nitrogen
                switch (unit) {
                    case "lb/acre":
                        threshold = 250;
                        break;

                    case "kg/acre":
                        threshold = 113;
                        break;

                    case "kg/hectare":
                        threshold = 280;
                        break;

                    case "lb/hectare":
                        threshold = 617;
                        break;

                    case "kg/tree":
                        threshold = 280;
                        break;

                    case "lb/tree":
                        threshold = 617;
                        break;
                }
                break;

            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 9;
                        break;

                    case "kg/acre":
                        threshold = 4;
                        break;

                    case "kg/hectare":
                        threshold = 10;
                        break;

                    case "lb/hectare":
                        threshold = 22;
                        break;

                    case "kg/tree":
                        threshold = 10;
                        break;

                    case "lb/tree":
                        threshold = 22;
                        break;
                }
                break;

            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 98;
                        break;

                    case "kg/acre":
                        threshold = 45;
                        break;

                    case "kg/hectare":
                        threshold = 110;
                        break;

                    case "lb/hectare":
                        threshold = 243;
                        break;

                    case "kg/tree":
                        threshold = 110;
                        break;

                    case "lb/tree":
                        threshold = 243;
                        break;
                }
                break;
        }
        return threshold;
    }

    /**
     * Gives the lower bound of the "Sufficient" rating. Its entries equal getOptimumThreshold's
     * for every nutrient and unit; for example, potassium in kg/hectare is 280 in both tables.
     */
    private static double getSufficientThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen
                switch (unit) {
                    case "lb/acre":
                        threshold = 500;
                        break;

                    case "kg/acre":
                        threshold = 227;
                        break;

                    case "kg/hectare":
                        threshold = 560;
                        break;

                    case "lb/hectare":
                        threshold = 1235;
                        break;
                    case "kg/tree":
                        threshold = 560;
                        break;

                    case "lb/tree":
                        threshold = 1235;
                        break;
                }
                break;
            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 16;
                        break;

                    case "kg/acre":
                        threshold = 7;
                        break;

                    case "kg/hectare":
                        threshold = 18;
                        break;

                    case "lb/hectare":
                        threshold = 40;
                        break;
                    case "kg/tree":
                        threshold = 18;
                        break;

                    case "lb/tree":
                        threshold = 40;
                        break;
                }
                break;
            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 250;
                        break;

                    case "kg/acre":
                        threshold = 113;
                        break;

                    case "kg/hectare":
                        threshold = 280;
                        break;

                    case "lb/hectare":
                        threshold = 617;
                        break;

                    case "kg/tree":
                        threshold = 280;
                        break;

                    case "lb/tree":
                        threshold = 617;
                        break;
                }
                break;
        }
        return threshold;
    }

    /**
     * Gives the third bound in adjustByFourThresholds: soil values from the medium bound up to
     * just below this one keep the base unchanged. For nitrogen in lb/acre that band runs from 250
     * up to just under 500.
     */
    private static double getOptimumThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen
                switch (unit) {
                    case "lb/acre":
                        threshold = 500;
                        break;

                    case "kg/acre":
                        threshold = 227;
                        break;

                    case "kg/hectare":
                        threshold = 560;
                        break;

                    case "lb/hectare":
                        threshold = 1235;
                        break;

                    case "kg/tree":
                        threshold = 560;
                        break;

                    case "lb/tree":
                        threshold = 1235;
                        break;
                }
                break;
            case 2: // Phosphorus
                switch (unit) {
                    case "lb/acre":
                        threshold = 16;
                        break;

                    case "kg/acre":
                        threshold = 7;
                        break;

                    case "kg/hectare":
                        threshold = 18;
                        break;

                    case "lb/hectare":
                        threshold = 40;
                        break;

                    case "kg/tree":
                        threshold = 18;
                        break;

                    case "lb/tree":
                        threshold = 40;
                        break;
                }
                break;
            case 3: // Potassium
                switch (unit) {
                    case "lb/acre":
                        threshold = 250;
                        break;

                    case "kg/acre":
                        threshold = 113;
                        break;

                    case "kg/hectare":
                        threshold = 280;
                        break;

                    case "lb/hectare":
                        threshold = 617;
                        break;

                    case "kg/tree":
                        threshold = 280;
                        break;

                    case "lb/tree":
                        threshold = 617;
                        break;
                }
                break;
        }
        return threshold;
    }

    private static double checkUnit(double inputNumber, String unit) {
        double value = inputNumber;
        switch (unit) {
            case "kg/acre":
                inputNumber = value;
                break;

            case "lb/acre":
                inputNumber = value;
                break;

            case "lb/hectare":
                inputNumber = value;
                break;

            case "lb/tree":
                inputNumber = value;
                break;

        }
        return inputNumber;
    }

    /**
     * Null, the empty string and a lone "." all give 0.0. Any other text goes to Double.valueOf,
     * which throws NumberFormatException for input such as "12a" or "1,5".
     */
    public static double parseNumber(String inputNumber) {
        if (inputNumber == null || inputNumber.equals("")
                || inputNumber.equals("."))
            return 0.0;
        else
            return Double.valueOf(inputNumber).doubleValue();
    }

    /**
     * Supplies the multiplier that every rate and top-up method applies after it has found a
     * per-unit amount. A negative count is also nonzero, so it is returned as is.
     */
    public static double convertToUnit(double inputNumber, int count, String unit) {
        double value = inputNumber;
        // Any nonzero count wins over the typed amount, e.g. count 3 with input 12.5 returns
        // 3.0.
        if (count != 0) {
            // a count replaces the entered value
            inputNumber = count;
        } else {
            // With no count, a zero entry returns 0 at once; a nonzero entry passes
            // through unchanged.
            if (value == 0) {
                // Setting value to 0 also turns an entered -0.0 into +0.0 before it is returned.
                value = 0;
                return value;
            }
        }
        // checkUnit's result is discarded, so the unit never changes the value returned here;
        // inputNumber is either the count or the entered value.
        checkUnit(inputNumber, unit);
        return inputNumber;
    }

    /**
     * Turns a nutrient amount into an amount of fertilizer product by dividing by the grade's
     * percent content. For example, amount "40" with gradePercent 46 gives 100 * 40 / 46 ≈ 86.96.
     */
    private static double calcPercentage(double gradePercent, String stateValue, String optimizedValue)
    {
        double amount;
        // stateValue is preferred over optimizedValue even when stateValue is empty; an empty
        // string parses to 0 rather than falling back to optimizedValue.
        if (stateValue != null) {
            amount = parseNumber(stateValue);
        } else if (optimizedValue != null) {
            amount = parseNumber(optimizedValue);
        } else
            amount = 0.0;
        // A gradePercent of 0 gives Infinity, or NaN when amount is also 0, and that flows into the
        // rounded rate unchecked.
        return (100.0 * amount / gradePercent);
    }

    /**
     * Gives the product rate as calcPercentage times the area-or-count multiplier, rounded to
     * hundredths. For example, grade 46, state "40", area 2.5 and count 0 give 86.9565 * 2.5 =
     * 217.3913, returned as 217.39.
     */
    public static double calcNutrientRate(double gradePercent, String stateValue, String optimizedValue,
                                          double areaValue, int numValue, String unit) {
        double nutrientRate,percentage, areaOrCount;

        percentage = calcPercentage(gradePercent, stateValue, optimizedValue);
        areaOrCount = convertToUnit(areaValue, numValue, unit);
        // An Infinity from a zero grade times a nonzero multiplier stays Infinity, which
        // roundToHundredths turns into Long.MAX_VALUE / 100. Times a zero multiplier it becomes
        // NaN, which rounds to 0.0.
        nutrientRate = percentage * areaOrCount;
        return roundToHundredths(nutrientRate);
    }

    /**
     * Does the same arithmetic and null handling as calcPercentage; calcNutrientRateFromValues is
     * its only caller here.
     */
    private static double calcPercentageFromValues(double gradePercent, String stateValue, String optimizedValue)
    {
        double amount;

        if (stateValue != null) {
            amount = parseNumber(stateValue);
        } else if (optimizedValue != null) {
            amount = parseNumber(optimizedValue);
        } else {
            amount = 0.0;
        }
        // For example, amount "18" with grade 16 gives 1800 / 16 = 112.5.
        return (100.0 * amount / gradePercent);
    }

    /**
     * Returns the rounded product of calcPercentageFromValues and the area-or-count multiplier;
     * grade 16, state "18" and count 4 give 112.5 * 4 = 450.0.
     */
    public static double calcNutrientRateFromValues(double gradePercent, String stateValue, String optimizedValue,
                                                    double areaValue, int numValue, String unit) {
        double nutrientRate, percentage, areaOrCount;

        percentage = calcPercentageFromValues(gradePercent, stateValue, optimizedValue);
        areaOrCount = convertToUnit(areaValue, numValue, unit);
        nutrientRate = percentage * areaOrCount;
        return roundToHundredths(nutrientRate);
    }

    /**
     * Besides calcRateByCount, both top-up calculations call this with the mixture's phosphorus
     * percent and phosphorus values, so changing it also changes their results.
     */
    private static double calcPercentageByCount(double gradePercent, String stateValue, String optimizedValue) {
        double amount;

        if (stateValue != null) {
            amount = parseNumber(stateValue);
        } else if (optimizedValue != null) {
            amount = parseNumber(optimizedValue);
        } else
            amount = 0.0;
        // gradePercent may have decimals; a gradePercent of 0 yields Infinity or
        // NaN rather than an exception.
        return (100.0 * amount) / gradePercent;
    }

    /**
     * Runs the same steps as calcNutrientRate. A zero numValue makes areaValue the multiplier
     * instead of the count.
     */
    public static double calcRateByCount(double gradePercent, String stateValue, String optimizedValue,
                                         double areaValue, int numValue, String unit) {
        double percentage;

        percentage = calcPercentageByCount(gradePercent, stateValue, optimizedValue);
        // Rounding is applied once to the product, not to the percentage, so no precision is lost
        // before scaling.
        return roundToHundredths(percentage * convertToUnit(areaValue, numValue, unit));
    }

    /**
     * Finds the part of the dose that the mixture does not already cover. The mixture rate, worked
     * out from the phosphorus values, is multiplied by mixturePercent and divided by 100, and the
     * result is subtracted from the dose before scaling. When the mixture covers more than the
     * dose, the result is negative and is returned as is.
     */
    private static double calcPotassicTopUp(double mixturePercent, double mixturePhosphorusPercent,
                                            String stateValue, String optimizedValue,
                                            String phosphorusStateValue, String phosphorusOptimized) {
        double dose, mixtureRate, mixtureSupply;
        // stateValue takes precedence over optimizedValue; only when both are null does the dose
        // default to 0, and an empty or "." string also parses to 0.
        if (stateValue != null)
            dose = parseNumber(stateValue);
        else if (optimizedValue != null)
            dose = parseNumber(optimizedValue);
        else
            dose = 0.0;

        // A zero mixturePhosphorusPercent makes mixtureRate Infinity, or NaN when the phosphorus
        // amount is also 0, and that value carries into the returned result.
        mixtureRate = calcPercentageByCount(mixturePhosphorusPercent, phosphorusStateValue,
                phosphorusOptimized);
        // The division by 100 below treats mixturePercent as a percentage: 2 percent of a mixture
        // rate of 50 covers 1 unit of the dose.
        mixtureSupply = mixturePercent * mixtureRate;
        // The remainder after subtracting mixtureSupply/100 from the dose is scaled by 1.6666; e.g.
        // dose 5, mixturePercent 2, mixtureRate 50 gives (5 - 1) * 1.6666 = 6.6664.
        return (dose - (mixtureSupply/100)) * 1.6666;
    }

    public static double calcPotassicTopUpAmount(double mixturePercent, double mixturePhosphorusPercent,
                                                 String stateValue, String optimizedValue,
                                                 String phosphorusStateValue, String phosphorusOptimized,
                                                 double areaValue, int numValue, String unit) {
        double topUpAmount, topUp, areaOrCount;
        // The dose and the mixture values both come from strings, so a non-numeric one throws
        // NumberFormatException from parseNumber before any area is applied.
        topUp = calcPotassicTopUp(mixturePercent, mixturePhosphorusPercent, stateValue,
                optimizedValue, phosphorusStateValue, phosphorusOptimized);
        // The top-up is found per unit first and scaled afterwards, so a zero area with no count
        // returns 0.0 whatever the dose.
        areaOrCount = convertToUnit(areaValue, numValue, unit);
        // With the 6.6664 example and area 3 this gives 19.9992, which rounds to 20.0.
        topUpAmount = topUp * areaOrCount;
        return roundToHundredths(topUpAmount);
    }

    /**
     * Mirrors calcPotassicTopUp step for step and differs only in the final scale factor, so a
     * change to the subtraction has to be made in both methods to keep them consistent.
     */
    private static double calcNitrogenousTopUp(double mixturePercent, double mixturePhosphorusPercent,
                                               String stateValue, String optimizedValue,
                                               String phosphorusStateValue, String phosphorusOptimized) {
        double dose, mixtureRate, mixtureSupply;
        if (stateValue != null)
            dose = parseNumber(stateValue);
        else if (optimizedValue != null)
            dose = parseNumber(optimizedValue);
        else
            dose = 0.0;

        mixtureRate = calcPercentageByCount(mixturePhosphorusPercent, phosphorusStateValue,
                phosphorusOptimized);
        mixtureSupply = mixturePercent * mixtureRate;
        // Same formula as calcPotassicTopUp but scaled by 2.1739; with dose 5, mixturePercent 2,
        // mixtureRate 50 this gives (5 - 1) * 2.1739 = 8.6956.
        return (dose - (mixtureSupply/100)) * 2.1739;
    }

    /**
     * Scales the per-unit nitrogenous top-up by area or count and rounds it. For example, 8.6956
     * with count 2 gives 17.3912, returned as 17.39.
     */
    public static double calcNitrogenousTopUpAmount(double mixturePercent, double mixturePhosphorusPercent,
                                                    String stateValue, String optimizedValue,
                                                    String phosphorusStateValue, String phosphorusOptimized,
                                                    double areaValue, int numValue, String unit) {
        double topUpAmount, topUp, areaOrCount;
        topUp = calcNitrogenousTopUp(mixturePercent, mixturePhosphorusPercent, stateValue,
                optimizedValue, phosphorusStateValue, phosphorusOptimized);
        areaOrCount = convertToUnit(areaValue, numValue, unit);
        topUpAmount = topUp * areaOrCount;
        return roundToHundredths(topUpAmount);
    }

    /**
     * Reads the recommended amount and the soil-test value for one nutrient code from static
     * fields of StateRecActivity and SoilTestActivity. Every field is parsed before the switch, so
     * non-numeric text in any field throws NumberFormatException, even when a different nutrient
     * is requested. Null or empty fields count as 0.
     */
    public static double calcFertilizerRecommendation(int nutrient, String unit) {

        double cropNtr;

        /* Nitrogen, Phosphorus, Potassium, Zinc, Boron, Iron, Manganese,
                 Copper, Molybdenum, Chlorine*/
        double n_nutrient = parseNumber(StateRecActivity.nitrogenState);
        double p_nutrient = parseNumber(StateRecActivity.phosphorusState);
        double k_nutrient = parseNumber(StateRecActivity.potassiumState);
        double zn_nutrient = parseNumber(StateRecActivity.zincState);
        double b_nutrient = parseNumber(StateRecActivity.boronState);
        double fe_nutrient = parseNumber(StateRecActivity.ironState);
        double mn_nutrient = parseNumber(StateRecActivity.manganeseState);
        double cu_nutrient = parseNumber(StateRecActivity.copperState);
        double mo_nutrient = parseNumber(StateRecActivity.molybdenumState);
        // parsed, but its value is not used below
        parseNumber(StateRecActivity.chlorineState);
        // A soil value of 0 from an empty field lies below every positive low bound, so it gets
        // the 1.5 factor when the unit is listed and for every micronutrient.
        double n_soil = parseNumber(SoilTestActivity.nitrogenSoilValue);
        double p_soil = parseNumber(SoilTestActivity.phosphorusSoilValue);
        double k_soil = parseNumber(SoilTestActivity.potassiumSoilValue);
        double zn_soil = parseNumber(SoilTestActivity.zincSoilValue);
        double b_soil = parseNumber(SoilTestActivity.boronSoilValue);
        double fe_soil = parseNumber(SoilTestActivity.ironSoilValue);
        double mn_soil = parseNumber(SoilTestActivity.manganeseSoilValue);
        double cu_soil = parseNumber(SoilTestActivity.copperSoilValue);
        double mo_soil = parseNumber(SoilTestActivity.molybdenumSoilValue);
        double cl_soil = parseNumber(SoilTestActivity.chlorineSoilValue);

        switch (nutrient) {
            case 1:// State Nitrogen
                // For codes 1 to 3, the four bounds come from the tables above for this unit. An
                // unlisted unit makes all four bounds 0.0, so any soil value of 0 or more lands in
                // the 0.5 band.
                cropNtr = adjustByFourThresholds(n_soil, n_nutrient, getLowThreshold(nutrient, unit),
                        getMediumThreshold(nutrient, unit), getOptimumThreshold(nutrient, unit),
                        getHighThreshold(nutrient, unit));
                break;
            case 2://State Phosphorus
                cropNtr = adjustByFourThresholds(p_soil, p_nutrient, getLowThreshold(nutrient, unit),
                        getMediumThreshold(nutrient, unit), getOptimumThreshold(nutrient, unit),
                        getHighThreshold(nutrient, unit));
                break;
            case 3://State Potassium
                cropNtr = adjustByFourThresholds(k_soil, k_nutrient, getLowThreshold(nutrient, unit),
                        getMediumThreshold(nutrient, unit), getOptimumThreshold(nutrient, unit),
                        getHighThreshold(nutrient, unit));
                break;
            case 4://State Zinc
                // Micronutrient bounds are fixed numbers that ignore the unit. For example, a zinc
                // soil value of 0.4 is below 0.6, so the recommendation is multiplied by 1.5.
                cropNtr = adjustByTwoThresholds(zn_soil, zn_nutrient, 0.6, 1.2);
                break;
            case 5://State Boron
                cropNtr = adjustByTwoThresholds(b_soil, b_nutrient, 0.5, 1.0);
                break;
            case 6://State Iron
                cropNtr = adjustByTwoThresholds(fe_soil, fe_nutrient, 4.8, 8.0);
                break;
            case 7://State Manganese
                cropNtr = adjustByTwoThresholds(mn_soil, mn_nutrient, 2.0, 4.0);
                break;
            case 8://State Copper
                cropNtr = adjustByTwoThresholds(cu_soil, cu_nutrient, 0.2, 0.4);
                break;
            case 9://State Molybdenum
                cropNtr = adjustByTwoThresholds(mo_soil, mo_nutrient, 0.04, 0.2);
                break;
            case 10://State Chlorine
                // the soil test value is returned unchanged
                cropNtr = cl_soil;
                break;
            // Codes outside 1 to 10 return 0.0.
            default: cropNtr = 0.0;
        }
        // Rounding happens once, after the factor is applied; for example, base 3.33 in the 0.75
        // band gives 2.4975, returned as 2.5.
        return roundToHundredths(cropNtr);
    }

    /**
     * Math.round rounds halves toward positive infinity, so -0.125 becomes -12.5, then -12, then
     * -0.12. NaN becomes 0.0, and infinite or huge values are capped at Long.MAX_VALUE / 100.
     */
    public static double roundToHundredths(double value) {
        return (double)Math.round(value* 100) / 100;
    }

    /**
     * The higher bound is checked first, and a value exactly on a bound takes the higher label:
     * zinc 0.6 is "Normal" and 1.2 is "Sufficient". When both bounds are 0.0, as with an unlisted
     * unit, any value of 0 or more is "Sufficient".
     */
    private static String classifyNutrientLevel(double value, double sufficientThreshold, double normalThreshold) {
        if (value >= sufficientThreshold) {
            return "Sufficient";
        } else if (value >= normalThreshold) {
            return "Normal";
        } else {
            return "Deficient";
        }
    }

    /**
     * Rates the soil value for a nutrient code using the unit-dependent Sufficient and Normal
     * tables for codes 1 to 3, or fixed bounds for the micronutrients. Like
     * calcFertilizerRecommendation, it parses every soil field first, so one non-numeric field
     * throws for any position.
     */
    public static String getSoilTestRating(int position, String unit) {

        double n_soil = parseNumber(SoilTestActivity.nitrogenSoilValue);
        double p_soil = parseNumber(SoilTestActivity.phosphorusSoilValue);
        double k_soil = parseNumber(SoilTestActivity.potassiumSoilValue);
        double zn_soil = parseNumber(SoilTestActivity.zincSoilValue);
        double b_soil = parseNumber(SoilTestActivity.boronSoilValue);
        double fe_soil = parseNumber(SoilTestActivity.ironSoilValue);
        double mn_soil = parseNumber(SoilTestActivity.manganeseSoilValue);
        double cu_soil = parseNumber(SoilTestActivity.copperSoilValue);
        double mo_soil = parseNumber(SoilTestActivity.molybdenumSoilValue);
        // parsed, but its value is not used below
        parseNumber(SoilTestActivity.chlorineSoilValue);
        // Starts empty, so a position outside 1 to 10 returns "".
        String rating="";
        switch (position) {

            case 1:
                rating = classifyNutrientLevel(n_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 2:
                rating = classifyNutrientLevel(p_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 3:
                rating = classifyNutrientLevel(k_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 4:
                // These are the same bound pairs that calcFertilizerRecommendation passes to
                // adjustByTwoThresholds, given here with the upper bound first. A soil value rated
                // "Deficient" therefore gets the 1.5 factor there, "Normal" gets 1.0 and
                // "Sufficient" gets 0.5.
                rating = classifyNutrientLevel(zn_soil, 1.2, 0.6);
                break;
            case 5:
                rating = classifyNutrientLevel(b_soil, 1.0, 0.5);
                break;
            case 6:
                rating = classifyNutrientLevel(fe_soil, 8.0, 4.8);
                break;
            case 7:
                rating = classifyNutrientLevel(mn_soil, 4.0, 2.0);
                break;
            case 8:
                rating = classifyNutrientLevel(cu_soil, 0.4, 0.2);
                break;
            case 9:
                rating = classifyNutrientLevel(mo_soil, 0.2, 0.04);
                break;
            case 10:
                // Chlorine is rated "Normal" whatever its soil value.
                rating = "Normal";
                break;
        }
        return rating;
    }

    /**
     * Each bound opens the band above it: soil exactly at lowThreshold keeps the base, and soil
     * exactly at highThreshold halves it. For example, a boron soil value of 1.0 with base 2 gives
     * 1.0.
     */
    private static double adjustByTwoThresholds(double soilValue, double baseRecommendation, double lowThreshold, double highThreshold) {
        if (soilValue < lowThreshold) {
            return baseRecommendation * 1.5;
        } else if (soilValue < highThreshold) {
            return baseRecommendation;
        } else {
            return baseRecommendation * 0.5;
        }
    }

    /**
     * Splits soil values into five bands with factors 1.5, 1.25, 1.0, 0.75 and 0.5, and each bound
     * opens the band above it. The checks expect the bounds in ascending order; otherwise an
     * earlier check hides a later band. For example, nitrogen in kg/hectare has bounds 140, 280,
     * 560 and 720, so soil 600 with base 100 gives 75.
     */
    private static double adjustByFourThresholds(double soilValue, double baseRecommendation,
                                                 double lowThreshold, double mediumThreshold,
                                                 double optimumThreshold, double highThreshold) {
        if (soilValue < lowThreshold) {
            return baseRecommendation * 1.5;
        } else if (soilValue < mediumThreshold) {
            return baseRecommendation * 1.25;
        } else if (soilValue < optimumThreshold) {
            return baseRecommendation;
        } else if (soilValue < highThreshold) {
            return baseRecommendation * 0.75;
        } else {
            return baseRecommendation * 0.5;
        }
    }
}
