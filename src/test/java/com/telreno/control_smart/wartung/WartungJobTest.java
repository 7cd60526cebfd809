package com.telreno.control_smart.wartung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.menue.MenueFragment;
import com.telreno.control_smart.standin.StandInDevice;
import com.telreno.control_smart.version_data.VersionDataFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The maintenance screens of the menu's service area, against the device stand-in and in demo. */
@RunWith(RobolectricTestRunner.class)
public class WartungJobTest {
    private StandInDevice geraet;
    private MainActivity activity;

    /** A Reflexomat XS 1.29 connected up to the dashboard; then the service menu. */
    private void verbindeUndOeffneMenue(StandInDevice xs) throws Exception {
        geraet = xs;
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.setDefault();
        assertTrue(DeviceData.setDevice(DeviceData.bluetoothDevice.getName()));
        for (String feld : new String[]{"reading", "datenWiederhergestellt"}) {
            Field f = InitManager.class.getDeclaredField(feld);
            f.setAccessible(true);
            f.set(null, feld.equals("reading") ? "" : (Object) false);
        }
        InitManager.paket_teilen = false;
        InitManager.boolFirmwareUpdateNotwendig = false;
        ImacsProt.servicefunktion = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        laufe(2000);
        assertTrue(bildschirm() instanceof DashboardFragment);
        schliessenOderInfo();
        assertTrue(bildschirm() instanceof MenueFragment);
    }

    /** A Reflexomat XS 1.29 in stop state. */
    private static StandInDevice xs() {
        StandInDevice xs = new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, "C0:FF:EE:00:77:01", 129, R.raw.struct_reflexomat_xs_1_29);
        xs.set("PAR_CurrentState", 3);
        return xs;
    }

    private static void laufe(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment bildschirm() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    /** The toolbar's one item: info on the dashboard, close on the other screens. */
    private void schliessenOderInfo() {
        ((Toolbar) activity.findViewById(R.id.toolbarChangeP0)).getMenu().performIdentifierAction(R.id.info, 0);
        laufe(1000);
    }

    private void klicke(int id) {
        activity.findViewById(id).performClick();
        laufe(1000);
    }

    private void bestaetige() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        laufe(1000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        ImacsProt.servicefunktion = false;
    }

    @Test
    public void handbetriebSchaltetDenKompressorUndVerlaesstIhnImStopp() throws Exception {
        StandInDevice xs = xs();
        xs.set("PAR_BLE_Magnetventil_Geschlossen", 1);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_handbetrieb);
        assertTrue(bildschirm() instanceof ManuellerModusFragment);
        assertTrue(activity.findViewById(R.id.btnManuellerBetrieb).isEnabled());
        assertTrue(!activity.findViewById(R.id.btnKompressor).isEnabled());

        klicke(R.id.btnManuellerBetrieb);
        assertEquals(8, geraet.get("PAR_CurrentState"));
        assertTrue(activity.findViewById(R.id.btnKompressor).isEnabled());

        klicke(R.id.btnKompressor);
        assertEquals(1, geraet.get("PAR_BLE_Kompressor_EIN"));
        assertTrue(DeviceData.boolPAR_BLE_Kompressor_EIN);
        klicke(R.id.btnMagnetventil);
        assertEquals(0, geraet.get("PAR_BLE_Magnetventil_Geschlossen"));

        // Close leaves manual mode on the device first; the screen goes once the device left it.
        schliessenOderInfo();
        assertEquals(3, geraet.get("PAR_CurrentState"));
        assertTrue(bildschirm() instanceof MenueFragment);
    }

    @Test
    public void schliessenImAutomatikbetriebLaesstDieAnlageLaufen() throws Exception {
        StandInDevice xs = xs();
        xs.set("PAR_CurrentState", 0);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_handbetrieb);
        assertEquals(activity.getString(R.string.bitte_zuerst_anlage_stoppen), text(R.id.tvStatus));

        schliessenOderInfo();
        assertEquals(0, geraet.get("PAR_CurrentState"));
        assertTrue(bildschirm() instanceof MenueFragment);
    }

    @Test
    public void zaehlerUndKartuscheWerdenAufDemGeraetGenullt() throws Exception {
        StandInDevice xs = xs();
        xs.set("PAR_AnzahlKompressorStarts", 1234);
        xs.set("PAR_Gesamtlaufzeit_Kompressor_Sek", 7200);
        xs.set("Durchfluss_Milliliter", 50000);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_zaehler_zuruecksetzen);
        assertTrue(bildschirm() instanceof ZaehlerZuruecksetzenFragment);
        assertEquals("1234", text(R.id.tvZaehler));
        assertEquals("120 " + activity.getString(R.string.minuten), text(R.id.tvLaufzeitKompressor));

        klicke(R.id.btnZaehlerZuruecksetzen);
        bestaetige();
        assertEquals(0, geraet.get("PAR_AnzahlKompressorStarts"));
        assertEquals(0, geraet.get("PAR_Gesamtlaufzeit_Kompressor_Sek"));
        assertEquals(50000, geraet.get("Durchfluss_Milliliter"));
        assertEquals("0", text(R.id.tvZaehler));
        assertEquals(activity.getString(R.string.zaehler_zurueckgesetzt), text(R.id.tvStatus));

        klicke(R.id.btnWeichwasserkapazitaetZuruecksetzen);
        bestaetige();
        assertEquals(0, geraet.get("Durchfluss_Milliliter"));
        assertEquals(DeviceData.getWeichwasserkapazitaet() + " l", text(R.id.tvWeichwasserkapazitaet));
    }

    @Test
    public void manuellerNullabgleichSetztDasFlagAufDemGeraet() throws Exception {
        verbindeUndOeffneMenue(xs());
        klicke(R.id.btn_menue_manueller_nullabgleich);
        assertTrue(bildschirm() instanceof ManuellerNullabgleichFragment);

        klicke(R.id.btnNullabgleich);
        assertEquals(1, geraet.get("manuellerNullabgleich"));
        assertEquals(activity.getString(R.string.nullabgleich_gesetzt), text(R.id.tvStatus));
    }

    @Test
    public void imDemoOeffnetJederBildschirmOhneGeraet() {
        DeviceData.DEMO_VERSION = true;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.REFLEXOMAT_XS;
        DeviceData.intPAR_AnzahlKompressorStarts = 12;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.addFragment(new ManuellerModusFragment(), true, false);
        laufe(100);
        assertEquals(DeviceData.intPAR_Fuellstand + " %", text(R.id.tvNiveau));

        activity.addFragment(new ManuellerNullabgleichFragment(), true, false);
        laufe(100);
        klicke(R.id.btnNullabgleich);
        assertEquals(activity.getString(R.string.nullabgleich_gesetzt), text(R.id.tvStatus));

        // The info screen's delete buttons open the counter reset.
        activity.addFragment(new VersionDataFragment(), true, false);
        laufe(100);
        klicke(R.id.infoBtnDeleteKompressorstarts);
        assertTrue(bildschirm() instanceof ZaehlerZuruecksetzenFragment);
        assertEquals("12", text(R.id.tvZaehler));
        klicke(R.id.btnZaehlerZuruecksetzen);
        bestaetige();
        assertEquals("0", text(R.id.tvZaehler));
    }
}
