package com.raldarex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.KvStore;

/** Serial-number binding: KvStore.setChannelId / getChannelId through SerialNumberUtil, MMKV and the bind file. */
@RunWith(RobolectricTestRunner.class)
public class SerialBindingTest {
    private static final String SN = "AB12CD34EF567";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // StorageUtil.getStorageRoot asks Environment.isExternalStorageManager, which reads the first external dir.
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        FileUtil.deleteFile(StorageUtil.getPreferencesDir() + "BindSerialNumber.xml");
    }

    @Test
    public void cacheMissFallsBackToTheBindFile() {
        KvStore.setDeviceName(context, "VCI_BT");
        KvStore.setChannelId(context, SN);
        KvStore.getKv().clear();
        assertEquals(SN, KvStore.getChannelId(context));
        assertEquals("VCI_BT", KvStore.getDeviceName(context));
    }

    @Test
    public void malformedSerialIsRefusedAndEmptyUnbinds() {
        assertFalse(SerialNumberUtil.saveBindSerialNumber(context, "AB12CD34EF56"));
        assertEquals("", KvStore.getChannelId(context));
        assertTrue(SerialNumberUtil.saveBindSerialNumber(context, SN));
        SerialNumberUtil.saveBindSerialNumber(context, "");
        assertEquals("", KvStore.getChannelId(context));
    }
}
