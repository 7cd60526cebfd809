/*
 * Runs the demo mode on a phone without Bluetooth, from WelcomeActivity through ScanActivity's
 * demo button into MainActivity. oeffne follows each started activity, and bildschirm reads which
 * fragment the main container shows after pending work has run. The test picks the Reflexomat XS
 * demo, opens error 06 from the state tile's table, steps through its guide, and finally opens the
 * menu's device information screen.
 */
package com.telreno.control_smart.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.WelcomeActivity;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceErrors.Fehler06Fragment;
import com.telreno.control_smart.deviceErrors.FehlerStartFragment;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.menue.MenueFragment;
import com.telreno.control_smart.scan.ScanActivity;
import com.telreno.control_smart.version_data.VersionDataFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Demo on a phone without Bluetooth: launcher, scan screen's demo button, Reflexomat XS, its screens. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobTest {

    @After
    public void tearDown() {
        // DEMO_VERSION and the other DeviceData values are static and outlive the test, so they
        // are reset for the tests that follow.
        DeviceData.DEMO_VERSION = false;
        DeviceData.setDefault();
    }

    private static <T extends Activity> T oeffne(Activity von, Class<T> cls) {
        // Lets a second of main-looper time pass so that a start posted or delayed by the previous
        // activity has happened before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(von).getNextStartedActivity();
        // Fails with the wrong class name if another activity was started, before the next
        // activity is built from the same Intent.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static Fragment bildschirm(MainActivity main) {
        // Idling first runs pending fragment transactions, so the fragment returned is the one the
        // last click put into inbetriebnahmeContainer.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    @Test
    public void demoOhneBluetoothAdapterZeigtFehlerhilfeUndGeraeteinformationen() {
        // Makes the default adapter absent, which is the case this test is about.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ScanActivity scan = oeffne(welcome, ScanActivity.class);
        scan.findViewById(R.id.btn_demo).performClick();
        MainActivity main = oeffne(scan, MainActivity.class);
        assertTrue(bildschirm(main) instanceof DemoFragment);
        // The three demo devices and the cancel button are checked by their visible labels.
        assertEquals("Servitec S", ((TextView) main.findViewById(R.id.btn_demo_servitec_s)).getText().toString());
        assertEquals("Servitec Mini", ((TextView) main.findViewById(R.id.btn_demo_servitec_mini)).getText().toString());
        assertEquals("Reflexomat XS", ((TextView) main.findViewById(R.id.btn_demo_reflexomat_mini)).getText().toString());
        assertEquals(main.getString(R.string.screens_abbrechen), ((TextView) main.findViewById(R.id.btn_demo_abbruch)).getText().toString());

        // This is the button labelled Reflexomat XS above, despite its id.
        main.findViewById(R.id.btn_demo_reflexomat_mini).performClick();
        assertTrue(bildschirm(main) instanceof Demo2Fragment);
        main.findViewById(R.id.demoHauptmenue).performClick();
        assertTrue(bildschirm(main) instanceof DashboardFragment);

        // the state tile opens the table of errors; row 6 opens its guide
        main.findViewById(R.id.clickableViewCurrentState).performClick();
        RecyclerView tabelle = ShadowDialog.getLatestDialog().findViewById(R.id.tblErrors);
        // The dialog's list has not been laid out in the test, so no rows exist until measure and
        // layout run; the large layout height leaves room for row 6.
        tabelle.measure(0, 0);
        tabelle.layout(0, 0, 1000, 5000);
        // Adapter positions start at 0, so position 5 is error row 6.
        tabelle.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(bildschirm(main) instanceof FehlerStartFragment);
        assertEquals(main.getString(R.string.fehler_06), ((TextView) main.findViewById(R.id.tvTitel)).getText().toString());
        main.findViewById(R.id.btnStart).performClick();
        assertTrue(bildschirm(main) instanceof Fehler06Fragment);
        // Three forward clicks step through the 06 guide's pages and, after the last one, back to
        // the dashboard.
        for (int i = 0; i < 3; i++) main.findViewById(R.id.btnRight).performClick();
        assertTrue(bildschirm(main) instanceof DashboardFragment);

        main.findViewById(R.id.info).performClick();
        assertTrue(bildschirm(main) instanceof MenueFragment);
        main.findViewById(R.id.btn_menue_informationen).performClick();
        assertTrue(bildschirm(main) instanceof VersionDataFragment);
        // Only the two-digit hours:minutes pattern is checked, because the clock's value changes
        // from run to run.
        assertTrue(((TextView) main.findViewById(R.id.textUhrzeit)).getText().toString().matches("\\d\\d:\\d\\d"));
    }
}
