package com.raldarex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Rules the diagnosis launch, the scan list, the click guards and report saving rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void languageTypesCodesAndVehicleLanguagesMapBothWays() {
        assertEquals(0, LocaleUtils.getLanguageType(Locale.SIMPLIFIED_CHINESE));
        assertEquals(1, LocaleUtils.getLanguageType(Locale.TRADITIONAL_CHINESE));
        assertEquals(4, LocaleUtils.getLanguageType(new Locale("xx")));
        assertEquals(Locale.GERMAN, LocaleUtils.getLocaleByType(LocaleUtils.getLanguageType(Locale.GERMANY)));
        assertEquals(Locale.getDefault(), LocaleUtils.getLocaleByType(-1));
        assertEquals("EN", LocaleUtils.toVehicleLanguage("en"));
        assertEquals("cn", LocaleUtils.toLocaleCode("CN"));
        assertEquals("8", LocaleUtils.getLanguageTypeByCode("JP"));
    }

    @Test
    public void mergeReplacesMatchingItemsInPlaceAndAppendsNewOnes() {
        List<String[]> items = new ArrayList<>(Arrays.asList(new String[]{"1", "a"}, new String[]{"2", "b"}));
        List<String[]> merged = CollectionUtils.mergeReplacing(items,
                Arrays.asList(new String[]{"2", "B"}, new String[]{"3", "c"}), (x, y) -> x[0].equals(y[0]));
        assertEquals(3, merged.size());
        assertEquals("B", merged.get(1)[1]);
        assertEquals("c", merged.get(2)[1]);
        assertEquals(1, CollectionUtils.mergeReplacing(null, Collections.singletonList(new String[]{"9", "z"}), (x, y) -> false).size());
    }

    @Test
    public void frequencyLimiterStopsTheSecondActionWithinThePeriod() {
        FrequencyLimiter limiter = new FrequencyLimiter(2, 1000L);
        assertFalse(limiter.isLimitReached());
        SystemClock.sleep(300);
        assertTrue(limiter.isLimitReached());
        SystemClock.sleep(1100);
        assertFalse(limiter.isLimitReached());
    }

    @Test
    public void uniquePathsNumberTakenNames() throws Exception {
        File dir = Files.createTempDirectory("p1").toFile();
        String base = dir.getPath() + File.separator;
        assertEquals(base + "report.pdf", FileUtil.getUniqueFilePath(base, "report", ".pdf", 0));
        assertTrue(new File(base + "report.pdf").createNewFile());
        assertEquals(base + "report(1).pdf", FileUtil.getUniqueFilePath(base, "report", ".pdf", 0));
        assertTrue(FileUtil.isFileNameExists(dir.getPath(), "report"));
    }
}
