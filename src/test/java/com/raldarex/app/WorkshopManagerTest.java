package com.raldarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.storage.KvStore;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.raldarex.app.constans.HistoryCategory;
import app.dialog.MessageDialog;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.app.shop.WorkShopManagerActivity;
import com.raldarex.app.shop.fragments.RepairUserEditFragment;
import com.raldarex.app.shop.fragments.UserInfoMainFragment;
import com.raldarex.app.shop.fragments.VehicleHistoryDetailsFragment;
import com.raldarex.app.shop.fragments.WorkshopInfoFragment;
import router.RouterManager;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PermissionUtils2;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.RepairUserInfoTable;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;

/** The workshop's vehicle histories, from the desktop's history tile to a record's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkshopManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        KvStore.getKv().clear();
        shadowOf(app).grantPermissions(PermissionUtils2.REQUIRED_PERMISSIONS);
        VehicleDiagManager.getInstance().setDiagState(0);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    public static long storeHistory(Application app, String title) {
        VehicleHistory history = new VehicleHistory();
        history.setVehicleId("BENZ");
        history.setTitle(title);
        history.setModel("C200");
        history.setVehicleLanguage(LocaleUtils.getVehicleLanguage(app));
        history.setFunctionCategory(HistoryCategory.DIAGNOSE.getValue());
        history.setHistoryType(0);
        history.setDateSubmit(System.currentTimeMillis());
        return VehicleHistoryTable.getInstance(app).insert(history);
    }

    @Test
    public void historyTileOpensARecordWhosePageSavesBindsACustomerAndDeletes() {
        long id = storeHistory(app, "Brakes");
        RepairUserInfo ann = new RepairUserInfo();
        ann.setFirstName("Ann");
        ann.setLastName("Lee");
        long annId = RepairUserInfoTable.getInstance(app).insert(ann);
        MainActivity main = openHistoryRecord("BENZ/Brakes");
        VehicleHistoryDetailsFragment details = (VehicleHistoryDetailsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), VehicleHistoryDetailsFragment.class);
        assertEquals("Brakes", details.vehicleHistory.getTitle());

        // edit the number plate and the status (fourth and last fields of the right vehicle card) and save
        details.getView().findViewById(R.id.fb_edit).performClick();
        ViewGroup card = details.getView().findViewById(R.id.ecl_vehicle_info_right);
        ViewGroup plateRow = (ViewGroup) card.getChildAt(3);
        ((EditText) plateRow.getChildAt(plateRow.getChildCount() - 1)).setText("B-AB 123");
        ViewGroup statusRow = (ViewGroup) card.getChildAt(5);
        ((Spinner) statusRow.getChildAt(statusRow.getChildCount() - 1)).setSelection(2);
        idle();
        details.getView().findViewById(R.id.fb_save).performClick();
        await(() -> "B-AB 123".equals(VehicleHistoryTable.getInstance(app).queryById(id).getNumberPlate()));
        assertEquals(Long.valueOf(2), VehicleHistoryTable.getInstance(app).queryById(id).getStatus());

        // add a customer: the customer list opens for picking, a tap binds the record to her
        details.getView().findViewById(R.id.btn_add).performClick();
        idle();
        clickable(text(main.getWindow().getDecorView(), "Ann Lee")).performClick();
        await(() -> Long.valueOf(annId).equals(VehicleHistoryTable.getInstance(app).queryById(id).getRepairUserId()));

        // delete the record from its page
        idle();
        details = (VehicleHistoryDetailsFragment) SettingsHubTest.find(main.getSupportFragmentManager(), VehicleHistoryDetailsFragment.class);
        details.getView().findViewById(R.id.fb_delete).performClick();
        idle();
        MessageDialog confirm = (MessageDialog) SettingsHubTest.find(details.getChildFragmentManager(), MessageDialog.class);
        confirm.getView().findViewById(1).performClick();
        await(() -> VehicleHistoryTable.getInstance(app).queryById(id) == null);
    }

    /** The desktop's history tile, then the record listed under the given text: its page opens. */
    private MainActivity openHistoryRecord(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TabletShellTest.tile(TabletShellTest.shown(main).getView(), app.getString(R.string.title_history)).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.diagnosisHistoryItemRv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        clickable(text(main.getWindow().getDecorView(), text)).performClick();
        idle();
        return main;
    }

    /**
     * A record's new customer with three vehicles typed in: the first is removed, and the other two
     * are saved as typed (a row rebound to the next vehicle wrote that vehicle's text into its old one).
     */
    @Test
    public void removingAVehicleOfANewCustomerKeepsTheOthersAsTyped() {
        storeHistory(app, "Brakes");
        MainActivity main = openHistoryRecord("BENZ/Brakes");
        SettingsHubTest.find(main.getSupportFragmentManager(), VehicleHistoryDetailsFragment.class).getView().findViewById(R.id.btn_add).performClick();
        idle();
        SettingsHubTest.find(main.getSupportFragmentManager(), UserInfoMainFragment.class).getView().findViewById(R.id.btn_add_user).performClick();
        idle();
        View form = SettingsHubTest.find(main.getSupportFragmentManager(), RepairUserEditFragment.class).getView();
        RecyclerView rows = form.findViewById(R.id.rv);
        for (String plate : new String[]{"A-1", "B-2", "C-3"}) {
            form.findViewById(R.id.btn_add_a_vehicle).performClick();
            idle();
            int last = rows.getAdapter().getItemCount() - 1;
            rows.scrollToPosition(last);
            idle();
            ((EditText) rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.et_plate_number)).setText(plate);
        }
        rows.scrollToPosition(1);
        idle();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del).performClick();
        idle();
        form.findViewById(R.id.btn_save).performClick();
        await(() -> RepairUserInfoTable.getInstance(app).queryAll().stream().anyMatch(user -> user.getVehicleInfo() != null));
        String vehicles = RepairUserInfoTable.getInstance(app).queryAll().stream()
                .filter(user -> user.getVehicleInfo() != null).findFirst().get().getVehicleInfo();
        assertTrue(vehicles, vehicles.contains("\"B-2\"") && vehicles.contains("\"C-3\"") && !vehicles.contains("\"A-1\""));
    }

    /** The TPMS report's save dialog opens the workshop screen by its route: it shows the workshop form. */
    @Test
    public void workshopRouteOpensTheWorkshopForm() {
        RouterManager.getInstance().build("/workshopManager/WorkShopManagerActivity").navigation();
        Intent next = shadowOf(app).getNextStartedActivity();
        WorkShopManagerActivity workshop = Robolectric.buildActivity(WorkShopManagerActivity.class, next).setup().get();
        idle();
        assertFalse(workshop.isFinishing());
        assertTrue(workshop.getSupportFragmentManager().getFragments().get(0) instanceof WorkshopInfoFragment);
    }

    /** The workshop form's back asks to save an edit of the telephone alone on a new workshop, and of the slogan alone on a saved one. */
    @Test
    public void backAsksToSaveAnEditOfTheTelephoneOrTheSloganAlone() {
        WorkShopManagerActivity workshop = openWorkshopForm();
        ((EditText) workshop.findViewById(R.id.et_tel)).setText("555");
        assertBackAsksToSave(workshop);
        workshop.findViewById(R.id.btn_save).performClick();
        assertTrue(workshop.isFinishing());

        workshop = openWorkshopForm();
        ((EditText) workshop.findViewById(R.id.et_slogan)).setText("Fast and fair");
        assertBackAsksToSave(workshop);
    }

    private static void assertBackAsksToSave(WorkShopManagerActivity workshop) {
        workshop.backButton.performClick();
        idle();
        assertFalse(workshop.isFinishing());
        WorkshopInfoFragment form = (WorkshopInfoFragment) workshop.getSupportFragmentManager().getFragments().get(0);
        assertTrue(SettingsHubTest.find(form.getChildFragmentManager(), MessageDialog.class) != null);
    }

    private WorkShopManagerActivity openWorkshopForm() {
        RouterManager.getInstance().build("/workshopManager/WorkShopManagerActivity").navigation();
        WorkShopManagerActivity workshop = Robolectric.buildActivity(WorkShopManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return workshop;
    }

    static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    public static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
