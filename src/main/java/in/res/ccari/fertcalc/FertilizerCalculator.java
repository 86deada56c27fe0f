package in.res.ccari.fertcalc;

public class FertilizerCalculator {


    /**
     * Thresholds are keyed by nutrient 1-3 and a unit string; any other nutrient or unit leaves
     * 0.0, and a null unit throws NullPointerException from the string switch.
     */
    private static double getLowThreshold(int nutrient, String unit){
        double threshold=0.0;
        switch (nutrient){
            case 1: // Nitrogen

                // Per-tree units reuse the per-hectare figures for the same mass unit, in this and
                // every threshold table.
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
     * This table holds the same numbers as getNormalThreshold; both must be edited together to
     * keep rating and adjustment in step.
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
     * This table holds the same numbers as getSufficientThreshold, so the level rated Sufficient
     * is the same bound used as the optimum cutoff in adjustByFourThresholds.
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

    /**
     * For the four listed units the value is reassigned to itself, and any other unit falls
     * through, so the result always equals inputNumber.
     */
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
     * Null, empty and a lone "." count as 0 so partly typed fields do not throw; any other
     * non-numeric text still throws NumberFormatException from Double.valueOf.
     */
    public static double parseNumber(String inputNumber) {
        if (inputNumber == null || inputNumber.equals("")
                || inputNumber.equals("."))
            return 0.0;
        else
            return Double.valueOf(inputNumber).doubleValue();
    }

    public static double convertToUnit(double inputNumber, int position, String unit) {
        double value = inputNumber;
        // Any nonzero position wins over the typed amount, e.g. position 3 with input 12.5 returns
        // 3.0.
        if (position != 0) {
            // a selected position replaces the entered value
            inputNumber = position;
        } else {
            // With no position selected, a zero entry returns 0 at once; a nonzero entry passes
            // through unchanged.
            if (value == 0) {
                value = 0;
                return value;
            }
        }
        // checkUnit's result is discarded, so the unit never changes the value returned here;
        // inputNumber is either the selected position or the entered value.
        checkUnit(inputNumber, unit);
        return inputNumber;
    }

    private static double calcPercentage(double value1, String value2, String value3)
    {
        double amount;
        // value2 is preferred over value3 even when value2 is empty; an empty string parses to 0
        // rather than falling back to value3.
        if (value2 != null) {
            amount = parseNumber(value2);
        } else if (value3 != null) {
            amount = parseNumber(value3);
        } else
            amount = 0.0;
        // A value1 of 0 gives Infinity, or NaN when amount is also 0, and that flows into the
        // rounded rate unchecked.
        return (100.0 * amount / value1);
    }

    public static double calcNutrientRate(double value1, String value2, String value3,
                                          double value4, int value5, String value6) {
        double nutrientRate,percentage, tAvailability;

        percentage = calcPercentage(value1, value2, value3);
        tAvailability = convertToUnit(value4, value5, value6);
        nutrientRate = percentage * tAvailability;
        return roundToHundredths(nutrientRate);
    }

    private static double calcPercentageFromValues(double value1, String value2, String value3)
    {
        double amount;

        if (value2 != null) {
            amount = parseNumber(value2);
        } else if (value3 != null) {
            amount = parseNumber(value3);
        } else {
            amount = 0.0;
        }
        return (100.0 * amount / value1);
    }

    public static double calcNutrientRateFromValues(double value1, String value2, String value3,
                                                    double value4, int value5, String value6) {
        double nutrientRate, percentage, tAvailability;

        percentage = calcPercentageFromValues(value1, value2, value3);
        tAvailability = convertToUnit(value4, value5, value6);
        nutrientRate = percentage * tAvailability;
        return roundToHundredths(nutrientRate);
    }

    private static double calcPercentageByCount(double value1, String value2, String value3) {
        double amount;

        if (value2 != null) {
            amount = parseNumber(value2);
        } else if (value3 != null) {
            amount = parseNumber(value3);
        } else
            amount = 0.0;
        // value1 is a grade's percentage, which may have decimals; value1 of 0 yields Infinity or
        // NaN rather than an exception.
        return (100.0 * amount) / value1;
    }

    public static double calcRateByCount(double value1, String value2, String value3,
                                         double value, int value4, String value5) {
        double percentage;

        percentage = calcPercentageByCount(value1, value2, value3);
        return roundToHundredths(percentage * convertToUnit(value, value4, value5));
    }

    private static double calcLimeRequirement(double value1, double value2, String value3, String value4,
                                             String value5, String value6) {
        double depthStdDepth, percentage, area;
        // value3 takes precedence over value4; only when both are null does the depth default to
        // 0, and an empty or "." string also parses to 0.
        if (value3 != null)
            depthStdDepth = parseNumber(value3);
        else if (value4 != null)
            depthStdDepth = parseNumber(value4);
        else
            depthStdDepth = 0.0;

        percentage = calcPercentageByCount(value2, value5, value6);
        area = value1 * percentage;
        // The remainder after subtracting area/100 from the depth figure is scaled by 1.6666; e.g.
        // depth 5, value1 2, percentage 50 gives (5 - 1) * 1.6666 = 6.6664.
        return (depthStdDepth - (area/100)) * 1.6666;
    }

    public static double calcLimeAmount(double value1, double value2, String value3, String value4,
                                        String value5, String value6, double value7, int value8, String value9) {
        double limeAmount, limeRequirement, weightUnit;
        limeRequirement = calcLimeRequirement(value1,value2, value3,
                value4, value5, value6);
        weightUnit = convertToUnit(value7, value8, value9);
        limeAmount = limeRequirement * weightUnit;
        return roundToHundredths(limeAmount);
    }

    private static double calcLimeRequirementHigh(double value1, double value2, String value3, String value4,
                                              String value5, String value6) {
        double depthStdDepth, percentage, area;
        if (value3 != null)
            depthStdDepth = parseNumber(value3);
        else if (value4 != null)
            depthStdDepth = parseNumber(value4);
        else
            depthStdDepth = 0.0;

        percentage = calcPercentageByCount(value2, value5, value6);
        area = value1 * percentage;
        // Same formula as calcLimeRequirement but scaled by 2.1739; with depth 5, value1 2,
        // percentage 50 this gives (5 - 1) * 2.1739 = 8.6956.
        return (depthStdDepth - (area/100)) * 2.1739;
    }

    public static double calcLimeAmountHigh(double value1, double value2, String value3, String value4,
                                        String value5, String value6, double value7, int value8, String value9) {
        double limeAmount, limeRequirement, weightUnit;
        limeRequirement = calcLimeRequirementHigh(value1,value2, value3,
                value4, value5, value6);
        weightUnit = convertToUnit(value7, value8, value9);
        limeAmount = limeRequirement * weightUnit;
        return roundToHundredths(limeAmount);
    }

    /**
     * Reads the shared state and soil strings on every call; nutrient 1-10 picks the pair,
     * anything else returns 0.
     */
    public static double calcFertilizerRecommendation(int nutrient, String unit) {

        double cropNtr;

        /* Nitrogen, Phosphorus, Potassium, Zinc, Boron, Iron, Manganese,
                 Copper, Molybdenum, Chlorine*/
        double na_nutrient = parseNumber(StateRecActivity.nitrogenState);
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
        double na_soil = parseNumber(SoilTestActivity.nitrogenSoilValue);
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
                // Thresholds must rise low < medium < optimum < high for each band to be
                // reachable; for nitrogen in lb/acre that is 125, 250, 500, 643.
                cropNtr = adjustByFourThresholds(na_soil, na_nutrient, getLowThreshold(nutrient, unit),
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
                // The micronutrient cutoffs here mirror those used in getSoilTestRating and must
                // change together.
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
            // Unknown nutrient codes yield a 0 recommendation rather than an error.
            default: cropNtr = 0.0;
        }
        return roundToHundredths(cropNtr);
    }

    public static double roundToHundredths(double value) {
        // Scales to hundredths, rounds half up via Math.round, then divides as double; e.g. 2.345
        // becomes 234.5, rounds to 235, returns 2.35 (subject to binary representation of the
        // input).
        return (double)Math.round(value* 100) / 100;
    }

    /**
     * Checks run from the top down, so a value equal to a threshold takes the higher rating; e.g.
     * 0.6 with thresholds 1.2/0.6 is Normal.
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
     * Returns an empty string for positions outside 1-10.
     */
    public static String getSoilTestRating(int position, String unit) {

        double na_soil = parseNumber(SoilTestActivity.nitrogenSoilValue);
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
        String rating="";
        switch (position) {

            case 1:
                // An unknown unit makes both thresholds 0, so any non-negative soil value rates
                // Sufficient.
                rating = classifyNutrientLevel(na_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 2:
                rating = classifyNutrientLevel(p_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 3:
                rating = classifyNutrientLevel(k_soil, getSufficientThreshold(position, unit), getNormalThreshold(position, unit));
                break;
            case 4:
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
                rating = "Normal";
                break;
        }
        return rating;
    }

    /**
     * Below low scales by 1.5, below high keeps the base, otherwise halves; e.g. zinc soil 0.5
     * with base 10 gives 15.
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
     * Five bands with factors 1.5, 1.25, 1, 0.75 and 0.5; e.g. nitrogen 300 lb/acre against
     * 125/250/500/643 falls in the third band and keeps the base unchanged.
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
