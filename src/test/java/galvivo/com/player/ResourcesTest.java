/*
 * Checks under Robolectric that the generated R ids agree with the packaged resources: the
 * manifest identity, that every R field names and loads its resource, that each layout inflates
 * with its own ids, that the settings XML has the expected preference tree and that the ad view
 * attributes parse their values. Every test reads through the shared application and its
 * Resources.
 */
package galvivo.com.player;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Robolectric builds a fresh test instance for each test, so these fields come from the
     * application it set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void startsFromManifestAsDebugBuild() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("galvivo.com.player", app.getPackageName());
        // The manifest label must resolve through the same string as R.string.app_name, so a
        // hardcoded label in the manifest would fail here.
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.icon, info.icon);
        assertTrue(BuildConfig.DEBUG);
    }

    @Test
    public void everyIdResolvesToItsNameAndLoads() throws Exception {
        // getFields reads every public static id the build generated, so a newly added resource of
        // these types is checked without editing this list.
        for (Class<?> type : new Class<?>[] {R.attr.class, R.drawable.class, R.id.class, R.layout.class, R.string.class, R.xml.class}) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // Names follow package:type/entry, so R.string.app_name must resolve to
                // galvivo.com.player:string/app_name.
                assertEquals("galvivo.com.player:" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(id));
                if (type == R.string.class) assertFalse(field.getName(), res.getString(id).isEmpty());
                if (type == R.drawable.class) assertNotNull(field.getName(), res.getDrawable(id, null));
            }
        }
    }

    @Test
    public void eachLayoutInflatesWithItsIds() {
        // aapt numbers the @+id ids layout by layout, so each layout holds a run of R.id.
        int[] layouts = {R.layout.file_list, R.layout.main, R.layout.player, R.layout.playlist, R.layout.row};
        // Holds one more entry than layouts: entry i+1 ends the range of layout i, and row_title +
        // 1 closes the last range so that row covers row_album_art through row_title.
        int[] firstIds = {R.id.linearLayoutTop, R.id.relativeLayout1, R.id.titlebar_layout, R.id.linearLayoutBottom2, R.id.row_album_art, R.id.row_title + 1};
        for (int i = 0; i < layouts.length; i++) {
            View root = LayoutInflater.from(app).inflate(layouts[i], null);
            for (int id = firstIds[i]; id < firstIds[i + 1]; id++) {
                assertNotNull(res.getResourceName(id), root.findViewById(id));
            }
        }
    }

    @Test
    public void settingHoldsCategoriesAndPreferences() throws Exception {
        String ns = "http://schemas.android.com/apk/res/android";
        List<String> found = new ArrayList<>();
        XmlResourceParser parser = res.getXml(R.xml.setting);
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && !parser.getName().equals("PreferenceScreen")) {
                // 0 is the default returned when the attribute is absent, so a zero summary adds
                // nothing to the entry.
                int summary = parser.getAttributeResourceValue(ns, "summary", 0);
                found.add(parser.getName() + " " + res.getResourceEntryName(parser.getAttributeResourceValue(ns, "title", 0))
                        + (summary == 0 ? "" : " " + res.getResourceEntryName(summary)));
            }
        }
        // Entries keep document order and leave out the root PreferenceScreen, so moving, adding
        // or retitling a preference changes this string.
        assertEquals("[PreferenceCategory set_seek, Preference set_seek_space set_seek_space_smry, "
                + "Preference set_seek_testcount set_seek_testcount_smry, Preference set_seek_condition set_seek_condition_smry, "
                + "PreferenceCategory set_seek2, Preference set_seek2_gab set_seek2_gab_smry, PreferenceCategory set_pro, "
                + "Preference set_pro_about set_pro_about_smry, Preference set_pro_feedback set_pro_feedback_smry]", found.toString());
    }

    @Test
    public void adViewAttributesTakeTheirValues() {
        List<String> sizes = Arrays.asList("BANNER", "IAB_MRECT", "IAB_BANNER", "IAB_LEADERBOARD");
        for (String size : sizes) {
            TypedArray attrs = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.adSize, size).addAttribute(R.attr.adUnitId, "unit").build(), R.styleable.com_google_ads_AdView);
            // The expected value is the position in sizes, so BANNER must parse to 0, IAB_MRECT to
            // 1 and so on; reordering the list breaks the test.
            assertEquals(sizes.indexOf(size), attrs.getInt(R.styleable.com_google_ads_AdView_adSize, -1));
            assertEquals("unit", attrs.getString(R.styleable.com_google_ads_AdView_adUnitId));
        }
    }
}
