/*
 * Shows the fertilizer recommendations as a single-column list of cards and lets the user share
 * them as plain text. onCreate first caches resources, the default locale and a number format. It
 * then builds a one-line summary from the static selection state held in MainActivity, and that
 * summary feeds both the toolbar subtitle and the shared message. Next it fills a set of static
 * grade tables keyed by strings from resource arrays, and only then hands the list from
 * FertilizerRecommendation.buildRecommendations to a ResultAdapter. Choosing the share menu item
 * rebuilds that list and formats it into an ACTION_SEND intent shown through a chooser.
 */
package in.res.ccari.fertcalc;

import android.support.v4.util.ArrayMap;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Every instance field below is assigned in onCreate, so the private helpers only work after
 * onCreate has run.
 */
public class RecommendationsActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and reused by the toolbar subtitle, the share subject and the share
     * body, so it reflects MainActivity's state when this activity was created, not when the user
     * shares.
     */
    String summary;
    Resources resources;
    /**
     * Captured when the activity is created; used both for lowercasing names and for the
     * locale-aware format calls.
     */
    Locale locale;
    /**
     * Formats the area and the tree count with the default locale's grouping and decimal rules;
     * for example 1500 becomes "1,500" in an English locale.
     */
    NumberFormat numberFormat;

    /**
     * The subject template is given only the summary as its argument. When neither area nor count
     * was selected, the summary is an empty string and the placeholder becomes empty text.
     */
    private String buildShareSubject() {
        return String.format(getString(R.string.shareIntent_emailSubject), summary);
    }

    /**
     * Formats one line per recommendation, joins them, and inserts the joined text and the summary
     * into the main body template, which must therefore take those two arguments in that order.
     */
    private String buildShareBody() {
        String shareBodyList = "";

        // Calls buildRecommendations afresh instead of reusing the adapter's list. An empty result
        // leaves shareBodyList empty, and the body still carries the summary and the store link.
        for (FertilizerRecommendation rc : FertilizerRecommendation.buildRecommendations()) {
            String amtStr = rc.getAmount();
            // Each entry fills the list template in the order amount, unit, name, description, so
            // the template's placeholders must follow that order. Lines are joined by plain
            // concatenation, so any separator or newline has to live in the template itself.
            shareBodyList = shareBodyList +
                    String.format(locale, getString(R.string.shareIntent_bodyList),
                            amtStr, rc.getUnit(), rc.getName(), rc.getDescription());
        }

        // The store link is appended to the format string itself
        return String.format(locale, getString(R.string.shareIntent_bodyMain) +
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()),
                summary, shareBodyList);
    }

    /**
     * Returns the context sentence for the results. The area branch is tested first, so if both
     * MainActivity flags are set the area wording wins; if neither is set the result is an empty
     * string.
     */
    private String buildResultSummary() {
        String resultSummary;

        if (MainActivity.isAreaSelected) {
            String crop_ha = MainActivity.areaUnitLabel;
            // Only an exact match with the hectare label gives the hectare abbreviation, and any
            // other label falls through to the acre abbreviation. areaUnitLabel must be non-null
            // here, since equals is called on it.
            if (crop_ha.equals(getString(R.string.area_hectare))) {
                crop_ha = getString(R.string.area_ha);
            } else {
                crop_ha = getString(R.string.area_ac);
            }

            String cropNameLower = MainActivity.cropName;
            // A null name, or one that AppLinkHelper.isBlank reports as blank, is replaced by a
            // prompt string rather than left empty. A real name is lowercased with the captured
            // locale so it reads mid-sentence; for example "Rice" becomes "rice".
            if (cropNameLower == null || AppLinkHelper.isBlank(cropNameLower)) {
                cropNameLower = getString(R.string.shareIntent_enterCropName);
            } else {
                cropNameLower = (MainActivity.cropName).toLowerCase(locale);
            }
            // The area template receives the formatted area, the unit abbreviation and the crop
            // text in that order. For example, 2.5 hectares of "Rice" gives "2.5", the hectare
            // abbreviation and "rice" in an English locale.
            resultSummary = String.format(locale, getString(R.string.shareIntent_bodyContextArea),
                    numberFormat.format(MainActivity.areaValue), crop_ha, cropNameLower);
        } else if (MainActivity.isNumSelected) {
            String treeNameLower = MainActivity.treeName;
            // Same rule as for the crop name: a missing or blank tree name becomes a prompt
            // string, and a real one is lowercased with the captured locale.
            if (treeNameLower == null || AppLinkHelper.isBlank(treeNameLower)) {
                treeNameLower = getString(R.string.shareIntent_enterTreeName);
            } else {
                treeNameLower = (MainActivity.treeName).toLowerCase(locale);
            }
            // Picks the plural form of the tree word for numValue, so a count of 1 and a count of
            // 5 can take different words according to the language's plural rules.
            String numStr = resources.getQuantityString(R.plurals.tree, MainActivity.numValue);
            // Unlike the area template, the arguments here run count, tree name, plural word, and
            // the template's placeholders must match that order.
            resultSummary = String.format(locale, getString(R.string.shareIntent_bodyContextNum),
                    numberFormat.format(MainActivity.numValue), treeNameLower, numStr);
        } else {
            resultSummary = "";
        }

        return resultSummary;
    }

    private void shareResults() {
        // Sends the subject and body as plain-text extras and wraps the intent in a chooser, so
        // the user picks the receiving app each time. The chooser title is a fixed literal, not a
        // resource.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, buildShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareBody());
        startActivity(Intent.createChooser(shareIntent, "Send a message via"));
    }

    /**
     * Static lookup tables map a display key, taken from a resource string array, to an entry
     * array. Being static, they outlive this activity instance and are null until loadGradeTables
     * first runs. Each NPK entry holds the name, the grade label, then the nitrogen, phosphate and
     * potash percentages as strings in that order.
     */
    static ArrayMap<String, String[]> npkGradesIndia;
    static ArrayMap<String, String[]> nitrogenousGradesIndia;
    static ArrayMap<String, String[]> potassicGradesIndia;

    static ArrayMap<String, String[]> npkGradesWorld;
    static ArrayMap<String, String[]> nitrogenousGradesWorld;
    static ArrayMap<String, String[]> potassicGradesWorld;

    /**
     * The micronutrient and chloride tables use a three-field layout: name, grade label and one
     * percentage.
     */
    static ArrayMap<String, String[]> zincGrades;
    static ArrayMap<String, String[]> boronGrades;
    static ArrayMap<String, String[]> ironGrades;
    static ArrayMap<String, String[]> manganeseGrades;
    static ArrayMap<String, String[]> copperGrades;
    static ArrayMap<String, String[]> molybdenumGrades;
    static ArrayMap<String, String[]> chlorideGrades;

    /**
     * Rebuilds every static table from scratch on each call, replacing the earlier maps. Keys are
     * read by fixed index, so each resource array must have at least as many items as the indices
     * used here, or an ArrayIndexOutOfBoundsException is thrown. Because put replaces the value
     * for an equal key, two identical strings in one array would leave fewer entries than the
     * capacity given.
     */
    public void loadGradeTables() {
        String[] npkTypesIndia = resources.getStringArray(R.array.grade_npk_india);
        String[] nitrogenousTypesIndia = resources.getStringArray(R.array.grade_nitrogenous_india);
        String[] potassicTypesIndia = resources.getStringArray(R.array.grade_potassic_india);

        String[] npkTypesWorld = resources.getStringArray(R.array.grade_npk_world);
        String[] nitrogenousTypesWorld = resources.getStringArray(R.array.grade_nitrogenous_world);
        String[] potassicTypesWorld = resources.getStringArray(R.array.grade_potassic_world);

        String[] zincTypes = resources.getStringArray(R.array.grade_zinc);
        String[] boronTypes = resources.getStringArray(R.array.grade_boron);
        String[] ironTypes = resources.getStringArray(R.array.grade_iron);
        String[] manganeseTypes = resources.getStringArray(R.array.grade_manganese);
        String[] copperTypes = resources.getStringArray(R.array.grade_copper);
        String[] molybdenumTypes = resources.getStringArray(R.array.grade_molybdenum);
        String[] chlorideTypes = resources.getStringArray(R.array.grade_chloride);

        // The capacity passed to each map equals the number of entries put into it; here it is 18,
        // for indices 0 to 17.
        npkGradesIndia = new ArrayMap<>(18);
        npkGradesIndia.put(npkTypesIndia[0],
                new String[]{"Diammonium phosphate (DAP)", "18:46:00", "18", "46", "0"});
        npkGradesIndia.put(npkTypesIndia[1],
                new String[]{"Single super phosphate (SSP)", "16% P2O5", "0", "16", "0"});
        npkGradesIndia.put(npkTypesIndia[2],
                new String[]{"Triple super phosphate (TSP)", "48% P2O5", "0", "48", "0"});
        npkGradesIndia.put(npkTypesIndia[3],
                new String[]{"Monoammonium phosphate (MAP)", "11:52:00", "11", "52", "0"});
        npkGradesIndia.put(npkTypesIndia[4],
                new String[]{"Ammonium sulphate phosphate (ASP)", "20:20:00", "20", "20", "0"});
        // Grades with no common name use the ratio itself as the name and leave the label field
        // empty.
        npkGradesIndia.put(npkTypesIndia[5],
                new String[]{"28:28:00", "", "28", "28", "0"});
        npkGradesIndia.put(npkTypesIndia[6],
                new String[]{"15:15:15", "", "15", "15", "15"});
        npkGradesIndia.put(npkTypesIndia[7],
                new String[]{"16:16:16", "", "16", "16", "16"});
        npkGradesIndia.put(npkTypesIndia[8],
                new String[]{"17:17:17", "", "17", "17", "17"});
        npkGradesIndia.put(npkTypesIndia[9],
                new String[]{"19:19:19", "", "19", "19", "19"});
        npkGradesIndia.put(npkTypesIndia[10],
                new String[]{"20:20:00", "", "20", "20", "0"});
        npkGradesIndia.put(npkTypesIndia[11],
                new String[]{"24:24:00", "", "24", "24", "0"});
        npkGradesIndia.put(npkTypesIndia[12],
                new String[]{"10:26:26", "", "10", "26", "26"});
        npkGradesIndia.put(npkTypesIndia[13],
                new String[]{"12:32:16", "", "12", "32", "16"});
        npkGradesIndia.put(npkTypesIndia[14],
                new String[]{"13:33:00", "", "13", "33", "0"});
        npkGradesIndia.put(npkTypesIndia[15],
                new String[]{"14:35:14", "", "14", "35", "14"});
        npkGradesIndia.put(npkTypesIndia[16],
                new String[]{"14:28:14", "", "14", "28", "14"});
        npkGradesIndia.put(npkTypesIndia[17],
                new String[]{"16:20:00", "", "16", "20", "0"});

        // The nitrogen tables use the three-field layout, with the nitrogen percentage last.
        nitrogenousGradesIndia = new ArrayMap<>(5);
        nitrogenousGradesIndia.put(nitrogenousTypesIndia[0],
                new String[]{"Urea", "46% N", "46"});
        nitrogenousGradesIndia.put(nitrogenousTypesIndia[1],
                new String[]{"Ammonium sulphate", "21% N", "21"});
        nitrogenousGradesIndia.put(nitrogenousTypesIndia[2],
                new String[]{"Ammonium chloride", "25% N", "25"});
        nitrogenousGradesIndia.put(nitrogenousTypesIndia[3],
                new String[]{"Urea ammonium nitrate", "32% N", "32"});
        nitrogenousGradesIndia.put(nitrogenousTypesIndia[4],
                new String[]{"Ammonium nitrate", "34.5% N", "34.5"});

        potassicGradesIndia = new ArrayMap<>(2);
        potassicGradesIndia.put(potassicTypesIndia[0],
                new String[]{"Muriate of potash (MOP)", "60% K2O", "60"});
        potassicGradesIndia.put(potassicTypesIndia[1],
                new String[]{"Sulphate of potash (SOP)", "50% K2O", "50"});

        // The world tables reuse some names with different grades, such as the two Mono-ammonium
        // phosphate entries at 11:52:00 and 11:22:00. The name alone therefore does not identify
        // an entry; the resource key does.
        npkGradesWorld = new ArrayMap<>(47);
        npkGradesWorld.put(npkTypesWorld[0],
                new String[]{"Diammonium phosphate (DAP)", "18:46:00", "18", "46", "0"});
        npkGradesWorld.put(npkTypesWorld[1],
                new String[]{"Sulphur coated MAP", "09:19:00", "9", "19", "0"});
        npkGradesWorld.put(npkTypesWorld[2],
                new String[]{"10:26:26", "", "10", "26", "26"});
        npkGradesWorld.put(npkTypesWorld[3],
                new String[]{"Ammonium polyphosphate solution", "10:34:00", "10", "34", "0"});
        npkGradesWorld.put(npkTypesWorld[4],
                new String[]{"Mono-ammonium phosphate", "11:52:00", "11", "52", "0"});
        npkGradesWorld.put(npkTypesWorld[5],
                new String[]{"Mono-ammonium phosphate", "11:22:00", "11", "22", "0"});
        npkGradesWorld.put(npkTypesWorld[6],
                new String[]{"12:32:16", "", "12", "32", "16"});
        npkGradesWorld.put(npkTypesWorld[7],
                new String[]{"12:11:18", "", "12", "11", "18"});
        npkGradesWorld.put(npkTypesWorld[8],
                new String[]{"13:33:00", "", "13", "33", "0"});
        npkGradesWorld.put(npkTypesWorld[9],
                new String[]{"14:35:14", "", "14", "35", "14"});
        npkGradesWorld.put(npkTypesWorld[10],
                new String[]{"14:28:14", "", "14", "28", "14"});
        npkGradesWorld.put(npkTypesWorld[11],
                new String[]{"Ammonium phosphate", "14:28:00", "14", "28", "0"});
        npkGradesWorld.put(npkTypesWorld[12],
                new String[]{"Nitrophosphate with potash", "15:15:15", "15", "15", "15"});
        npkGradesWorld.put(npkTypesWorld[13],
                new String[]{"Diammonium phosphate", "16:44:00", "16", "44", "0"});
        npkGradesWorld.put(npkTypesWorld[14],
                new String[]{"Ammonium phosphate sulphate", "16:20:0:13", "16", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[15],
                new String[]{"16:16:16", "", "16", "16", "16"});
        npkGradesWorld.put(npkTypesWorld[16],
                new String[]{"Ammonium phosphate sulphate", "16:10:00", "16", "10", "0"});
        npkGradesWorld.put(npkTypesWorld[17],
                new String[]{"Sulphur coated DAP", "16:18:00", "16", "18", "0"});
        npkGradesWorld.put(npkTypesWorld[18],
                new String[]{"17:17:17", "", "17", "17", "17"});
        npkGradesWorld.put(npkTypesWorld[19],
                new String[]{"Diammonium phosphate (DAP)", "18:20:00", "18", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[20],
                new String[]{"Ammonium phosphate sulphate", "18:09:00", "18", "9", "0"});
        npkGradesWorld.put(npkTypesWorld[21],
                new String[]{"19:19:19", "", "19", "19", "19"});
        npkGradesWorld.put(npkTypesWorld[22],
                new String[]{"Urea ammonium phosphate", "20:20:00", "20", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[23],
                new String[]{"Nitro phosphate", "20:20:00", "20", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[24],
                new String[]{"Ammonium phosphate sulphate", "20:20:00", "20", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[25],
                new String[]{"20:10:10", "", "20", "10", "10"});
        npkGradesWorld.put(npkTypesWorld[26],
                new String[]{"22:22:11", "", "22", "22", "11"});
        npkGradesWorld.put(npkTypesWorld[27],
                new String[]{"Ammonium nitrate phosphate", "23:23:00", "23", "23", "0"});
        npkGradesWorld.put(npkTypesWorld[28],
                new String[]{"Nitro phosphate", "23:23:00", "23", "23", "0"});
        npkGradesWorld.put(npkTypesWorld[29],
                new String[]{"Urea ammonium phosphate", "24:24:00", "24", "24", "0"});
        npkGradesWorld.put(npkTypesWorld[30],
                new String[]{"Urea ammonium phosphate", "28:28:00", "28", "28", "0"});
        npkGradesWorld.put(npkTypesWorld[31],
                new String[]{"Urea ammonium phosphate", "29:29:00", "29", "29", "0"});
        npkGradesWorld.put(npkTypesWorld[32],
                new String[]{"Urea ammonium phosphate", "33:20:00", "33", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[33],
                new String[]{"Urea ammonium phosphate", "34:17:00", "34", "17", "0"});
        // Straight phosphate sources store zero for nitrogen and potash, with the phosphate figure
        // in the middle numeric field.
        npkGradesWorld.put(npkTypesWorld[34],
                new String[]{"Sulphur fortified single", "8% P2O5", "0", "8", "0"});
        npkGradesWorld.put(npkTypesWorld[35],
                new String[]{"Single super phosphate (SSP)", "14% P2O5", "0", "14", "0"});
        npkGradesWorld.put(npkTypesWorld[36],
                new String[]{"Single super phosphate (SSP)", "16% P2O5", "0", "16", "0"});
        npkGradesWorld.put(npkTypesWorld[37],
                new String[]{"Sulphur coated triple super phosphate", "16% P2O5", "0", "16", "0"});
        npkGradesWorld.put(npkTypesWorld[38],
                new String[]{"Fused magnesium phosphate", "20% P2O5", "0", "20", "0"});
        npkGradesWorld.put(npkTypesWorld[39],
                new String[]{"Defluorinated phosphate", "37% P2O5", "0", "37", "0"});
        npkGradesWorld.put(npkTypesWorld[40],
                new String[]{"Dicalcium phosphate", "42% P2O5", "0", "42", "0"});
        npkGradesWorld.put(npkTypesWorld[41],
                new String[]{"Triple super phosphate (TSP)", "46% P2O5", "0", "46", "0"});
        npkGradesWorld.put(npkTypesWorld[42],
                new String[]{"Triple super phosphate (TSP)", "48% P2O5", "0", "48", "0"});
        npkGradesWorld.put(npkTypesWorld[43],
                new String[]{"Dicalcium phosphate anhydrous", "52.2% P2O5", "0", "52.2", "0"});
        npkGradesWorld.put(npkTypesWorld[44],
                new String[]{"Phosphoric acid Merchant grade", "54% P2O5", "0", "54", "0"});
        npkGradesWorld.put(npkTypesWorld[45],
                new String[]{"Superphosphoric acid", "70% P2O5", "0", "70", "0"});
        // The numeric field carries the nutrient figure from the label, 74.2, not the purity
        // percentage that precedes it.
        npkGradesWorld.put(npkTypesWorld[46],
                new String[]{"Phosphoric acid", "100% pure 74.2% P2O5", "0", "74.2", "0"});

        nitrogenousGradesWorld = new ArrayMap<>(21);
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[0],
                new String[]{"Urea", "46% N", "46"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[1],
                new String[]{"Nitric acid", "100% pure 13% N", "13"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[2],
                new String[]{"Calcium nitrate", "16% N", "16"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[3],
                new String[]{"Sodium nitrate", "16% N", "16"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[4],
                new String[]{"Ammonium sulphate", "21% N", "21"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[5],
                new String[]{"Ammonia, Aqua", "21% N", "21"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[6],
                new String[]{"Sulphate of ammonia", "21% N", "21"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[7],
                new String[]{"Nitric acid", "100% pure 22.2% N", "22.2"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[8],
                new String[]{"Ammonium nitrate limestone", "23% N", "23"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[9],
                new String[]{"Ammonia, Aqua", "24% N", "24"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[10],
                new String[]{"Calcium ammonium nitrate", "25% N", "25"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[11],
                new String[]{"Ammonium chloride", "25% N", "25"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[12],
                new String[]{"Ammonium sulphate nitrate", "26% N", "26"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[13],
                new String[]{"Calcium ammonium nitrate", "26% N", "26"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[14],
                new String[]{"Calcium ammonium nitrate", "27% N", "27"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[15],
                new String[]{"Nitrogold", "27% N", "27"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[16],
                new String[]{"Urea ammonium nitrate", "32% N", "32"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[17],
                new String[]{"Ammonium nitrate", "34.5% N", "34.5"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[18],
                new String[]{"Potassium nitrate", "38% N", "38"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[19],
                new String[]{"Anhydrous ammonia", "82% N", "82"});
        nitrogenousGradesWorld.put(nitrogenousTypesWorld[20],
                new String[]{"Anhydrous ammonia", "99% N", "99"});

        // The potash tables also use the three-field layout, with the potash percentage last.
        potassicGradesWorld = new ArrayMap<>(8);
        potassicGradesWorld.put(potassicTypesWorld[0],
                new String[]{"Muriate of potash (MOP)", "60% K2O", "60"});
        potassicGradesWorld.put(potassicTypesWorld[1],
                new String[]{"Potassium magnesium sulphate", "21.9% K2O", "21.9"});
        potassicGradesWorld.put(potassicTypesWorld[2],
                new String[]{"Potassium schoenite", "23% K2O", "23"});
        potassicGradesWorld.put(potassicTypesWorld[3],
                new String[]{"Sulphate of potash Magnesia", "30% K2O", "30"});
        potassicGradesWorld.put(potassicTypesWorld[4],
                new String[]{"Sulphate of potash (SOP)", "41% K2O", "41"});
        potassicGradesWorld.put(potassicTypesWorld[5],
                new String[]{"Potassium nitrate", "44% K2O", "44"});
        potassicGradesWorld.put(potassicTypesWorld[6],
                new String[]{"Muriate of potash (MOP)", "50% K2O", "50"});
        potassicGradesWorld.put(potassicTypesWorld[7],
                new String[]{"Sulphate of potash (SOP)", "50% K2O", "50"});

        zincGrades = new ArrayMap<>(5);
        zincGrades.put(zincTypes[0],
                new String[]{"Zinc sulphate heptahydrate", "21% Zn", "21"});
        zincGrades.put(zincTypes[1],
                new String[]{"Zinc sulphate monohydrate", "33% Zn", "33"});
        zincGrades.put(zincTypes[2],
                new String[]{"Zinc oxysulphate", "55% Zn", "55"});
        zincGrades.put(zincTypes[3],
                new String[]{"Zinc oxide", "62% Zn", "62"});
        zincGrades.put(zincTypes[4],
                new String[]{"Zinc EDTA", "12% Zn", "12"});

        boronGrades = new ArrayMap<>(3);
        boronGrades.put(boronTypes[0],
                new String[]{"Borax", "10.5% B", "10.5"});
        boronGrades.put(boronTypes[1],
                new String[]{"Boric acid", "17.5% B", "17.5"});
        boronGrades.put(boronTypes[2],
                new String[]{"Solubor", "19% B", "19"});

        ironGrades = new ArrayMap<>(4);
        ironGrades.put(ironTypes[0],
                new String[]{"Ferrous sulphate", "19% Fe", "19"});
        ironGrades.put(ironTypes[1],
                new String[]{"Ferric sulphate", "17% Fe", "17"});
        // Where the label gives a range, the numeric field stores a single figure inside it; for
        // example 5-18% Fe is stored as 12.
        ironGrades.put(ironTypes[2],
                new String[]{"Ferric chloride", "5-18% Fe", "12"});
        ironGrades.put(ironTypes[3],
                new String[]{"Iron EDTA", "12% Fe", "12"});

        manganeseGrades = new ArrayMap<>(3);
        manganeseGrades.put(manganeseTypes[0],
                new String[]{"Manganese sulphate trihydrate", "26-28% Mn", "27"});
        manganeseGrades.put(manganeseTypes[1],
                new String[]{"Manganese sulphate monohydrate", "30-32% Mn", "31"});
        manganeseGrades.put(manganeseTypes[2],
                new String[]{"Manganese EDTA", "5-12% Mn", "10"});

        copperGrades = new ArrayMap<>(3);
        copperGrades.put(copperTypes[0],
                new String[]{"Copper sulphate pentahydrate", "24% Cu", "24"});
        copperGrades.put(copperTypes[1],
                new String[]{"Copper sulphate monohydrate", "35% Cu", "35"});
        copperGrades.put(copperTypes[2],
                new String[]{"Copper EDTA", "11% Cu", "11"});

        molybdenumGrades = new ArrayMap<>(2);
        molybdenumGrades.put(molybdenumTypes[0],
                new String[]{"Sodium molybdate", "37-39% Mo", "38"});
        molybdenumGrades.put(molybdenumTypes[1],
                new String[]{"Ammonium molybdate", "54% Mo", "54"});

        // This table has a single entry, so its resource array needs only one item.
        chlorideGrades = new ArrayMap<>(1);
        chlorideGrades.put(chlorideTypes[0],
                new String[]{"Potassium chloride", "48% Cl", "48"});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendations);

        // These three fields must be set before buildResultSummary, which reads them in its area
        // and count branches. Calling it earlier would hit null fields there.
        resources = getResources();
        locale = Locale.getDefault();
        numberFormat = NumberFormat.getInstance();
        summary = buildResultSummary();

        Toolbar toolbar = findViewById(R.id.toolbar_include_collapsing_toolbar);
        toolbar.setTitle(getString(R.string.toolbar_title_frag_result_cards));
        // The subtitle wraps the summary in its own template. With no selection it is formatted
        // with empty text.
        toolbar.setSubtitle(String.format(getString(R.string.toolbar_subtitle_results), summary));
        // setSupportActionBar must run before getSupportActionBar so that the latter returns this
        // toolbar. The null check guards the case where no action bar is available.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The tables are filled before buildRecommendations is called for the adapter below.
        loadGradeTables();

        RecyclerView resultsRecyclerView = findViewById(R.id.recyclerView_activity_recommendations);
        resultsRecyclerView.setHasFixedSize(true);
        // A staggered grid with a single span lays the cards out in one vertical column.
        resultsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        resultsRecyclerView.setAdapter(new ResultAdapter(FertilizerRecommendation.buildRecommendations()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_result_cards, menu);
        // Returning true makes the inflated menu, including the share action, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // User chose the "Share" action, share the results
        if (itemId == R.id.action_share) {
            shareResults();
        }

        // Every item, including share, is still passed to the superclass, and its return value is
        // what the caller receives.
        return super.onOptionsItemSelected(item);
    }
}
