package com.telreno.control_smart.softwareupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The firmware update: offered by init, run by FlashActivity against the stand-in's file store. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    private StandInDevice geraet;
    private byte[] image;

    private void servitecS(int versionX100, int struct) throws Exception {
        geraet = new StandInDevice(DeviceData.NAME_SERVITEC_S, "00:11:22:33:44:55", versionX100, struct);
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.setDevice(DeviceData.NAME_SERVITEC_S);
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.cortex_servitec_s)) {
            image = in.readAllBytes();
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceData.DEMO_VERSION = false;
        MainActivity.boolFlashNotwendig = false;
        Field reading = InitManager.class.getDeclaredField("reading");
        reading.setAccessible(true);
        reading.set(null, "");
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        DeviceData.floatDeviceSoftwareVersion = 1f;
    }

    private static void idle(int sekunden) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sekunden));
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The file sub-commands (0x51 xx) the app sent, in order. */
    private List<Integer> dateiBefehle() {
        List<Integer> subs = new ArrayList<>();
        for (byte[] f : geraet.requests()) if (f[0] == 0x51) subs.add(f[1] & 0xFF);
        return subs;
    }

    private void flashDone() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent()).setup().get();
        idle(10);
        android.app.AlertDialog erfolg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(erfolg.isShowing());
        assertEquals(flash.getString(R.string.flash_erfolgreich), shadowOf(erfolg).getTitle().toString());
    }

    @Test
    public void firmwareBelowMinimumIsUpdatedFromInit() throws Exception {
        servitecS(105, R.raw.struct_servitec_s_1_09);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle(2);

        AlertDialog frage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_erforderlich), message(frage));
        frage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());

        flashDone();
        assertArrayEquals(image, geraet.getFile(StandInDevice.FIRMWARE));
        // open read, close read, open write, 500 bytes as two full packages and a last one,
        // open read again to compare, close read, the application command
        assertEquals(List.of(0x11, 0x04, 0x12, 0x02, 0x02, 0x22, 0x11, 0x04, 0x07), dateiBefehle());
    }

    @Test
    public void sameFileOnDeviceIsNotWrittenAgain() throws Exception {
        servitecS(105, R.raw.struct_servitec_s_1_09);
        geraet.putFile(StandInDevice.FIRMWARE, image);

        flashDone();
        assertArrayEquals(image, geraet.getFile(StandInDevice.FIRMWARE));
        assertEquals(List.of(0x11, 0x04, 0x07), dateiBefehle());
    }

    @Test
    public void olderFirmwareIsOfferedAndNoFinishesInit() throws Exception {
        servitecS(112, R.raw.struct_servitec_s_1_12);
        geraet.set("Root.Start.UseRTC", 1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle(3);

        AlertDialog frage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.firmware_update_frage), message(frage));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pg_mainActivity).getVisibility());
        frage.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(View.GONE, main.findViewById(R.id.pg_mainActivity).getVisibility());
        assertFalse(MainActivity.boolFlashNotwendig);
    }
}
