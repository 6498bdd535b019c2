package com.raldarex.app.shop.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Workshop info of the shop manager: saved as JSON by WorkshopPresenter, loaded back, compared with the form before leaving. */
@RunWith(RobolectricTestRunner.class)
public class WorkshopPresenterTest {
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() {
        ShadowEnvironment.addExternalDir("sdcard");
        FileUtil.deleteFile(StorageUtil.getWorkshopInfoFile());
    }

    private WorkshopPresenter presenter() {
        WorkshopPresenter presenter = new WorkshopPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(view);
        return presenter;
    }

    @Test
    public void savedInfoIsLoadedBackAndMatchesTheForm() {
        presenter().saveWorkshopInfo("logo.png", "Garage", "12345", "Main St 1", "Town", "TS",
                "Ann", "ann@example.org", "555", "556", "garage.example.org", "Fast", "Open daily");
        assertTrue(view.saved);

        WorkshopPresenter reloaded = presenter();
        reloaded.loadWorkshopInfo();
        assertEquals("Garage", view.shown.getName());
        assertEquals("556", view.shown.getFax());
        assertEquals("Fast", view.shown.getSlogan());
        assertEquals("Open daily", view.shown.getRemark());

        assertFalse(reloaded.isWorkshopInfoChanged("logo.png", "Garage", "12345", "Main St 1", "Town", "TS",
                "Ann", "ann@example.org", "555", "556", "garage.example.org", "Fast", "Open daily"));
        assertTrue(reloaded.isWorkshopInfoChanged("logo.png", "Garage 2", "12345", "Main St 1", "Town", "TS",
                "Ann", "ann@example.org", "555", "556", "garage.example.org", "Fast", "Open daily"));
    }

    @Test
    public void withoutASavedFileAnyInputIsAChangeAndTheFormIsEmpty() {
        WorkshopPresenter presenter = presenter();
        assertTrue(presenter.isWorkshopInfoChanged("", "Garage", "", "", "", "", "", "", "", "", "", "", ""));
        assertFalse(presenter.isWorkshopInfoChanged("", "", "", "", "", "", "", "", "", "", "", "", ""));

        presenter.loadWorkshopInfo();
        assertNotNull(view.shown);
        assertNull(view.shown.getName());
    }

    private static class RecordingView implements WorkshopView {
        boolean saved;
        WorkshopInfoBean shown;

        @Override public void onSaveResult(boolean success) { saved = success; }
        @Override public void showWorkshopInfo(WorkshopInfoBean bean) { shown = bean; }
        @Override public void onImageCropped(String cropPath) { }
        @Override public void onImageResult(String path) { }
    }
}
