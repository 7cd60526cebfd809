/*
 * Checks the firmware update path. Init looks at the StandInDevice's version and structure and
 * offers or forces an update, and FlashActivity writes an image from a raw resource into the
 * device's firmware file. The geraet factory fills the geraet and image fields together, so
 * assertions can compare the stored file with the image byte for byte. The request log is turned
 * into ordered command lists, so each test pins the exact sequence sent, including the steps that
 * are skipped.
 */
package com.telreno.control_smart.softwareupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The firmware update: offered by init, run by FlashActivity against the stand-in's file store. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    private StandInDevice geraet;
    private byte[] image;

    /**
     * Pairs a Servitec S with the given version and structure with the Servitec S image.
     */
    private StandInDevice servitecS(int versionX100, int struct) throws Exception {
        return geraet(DeviceData.NAME_SERVITEC_S, versionX100, struct, R.raw.cortex_servitec_s);
    }

    private StandInDevice geraet(String name, int versionX100, int struct, int bild) throws Exception {
        geraet = new StandInDevice(name, "00:11:22:33:44:55", versionX100, struct);
        // The image is read once from the raw resource, so the assertions compare the device file
        // with exactly these bytes. Try-with-resources closes the stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(bild)) {
            image = in.readAllBytes();
        }
        return geraet;
    }

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /** The file sub-commands (0x51 xx) the app sent, in order. */
    private List<Integer> dateiBefehle() {
        List<Integer> subs = new ArrayList<>();
        // f[0] is compared with 0x51, which fits in a signed byte. f[1] is masked with 0xFF so
        // sub-commands from 0x80 up come out positive.
        for (byte[] f : geraet.requests()) if (f[0] == 0x51) subs.add(f[1] & 0xFF);
        return subs;
    }

    private void flashDone() {
        // FlashActivity is built directly with an empty intent, so it needs no extras to find what
        // to flash. 10000 then pass before the success dialog is read.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent()).setup().get();
        Anlage.laufe(10000);
        android.app.AlertDialog erfolg = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(erfolg.isShowing());
        assertEquals(flash.getString(R.string.flash_erfolgreich), shadowOf(erfolg).getTitle().toString());
    }

    /** Init asks for the forced update; Okay opens FlashActivity, which writes the image and ends in success. */
    private void erzwungenesUpdate(StandInDevice geraet) throws Exception {
        MainActivity main = new Anlage(geraet).activity;

        AlertDialog frage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_erforderlich), Anlage.meldung());
        // Okay on the forced-update question must start FlashActivity. Robolectric only records
        // that start, so flashDone builds the activity itself.
        frage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Anlage.laufe(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());

        flashDone();
        assertArrayEquals(image, geraet.getFile(StandInDevice.FIRMWARE));
    }

    @Test
    public void firmwareBelowMinimumIsUpdatedFromInit() throws Exception {
        erzwungenesUpdate(servitecS(105, R.raw.struct_servitec_s_1_09));
        // open read, close read, open write, 500 bytes as two full packages and a last one,
        // open read again to compare, close read, the application command
        assertEquals(List.of(0x11, 0x04, 0x12, 0x02, 0x02, 0x22, 0x11, 0x04, 0x07), dateiBefehle());
    }

    /** The Reflexomat XS gets its own image and then the bootloader sequence instead of the application command. */
    @Test
    public void reflexomatXsBelowMinimumIsUpdatedFromInit() throws Exception {
        erzwungenesUpdate(geraet(DeviceData.NAME_REFLEXOMAT_XS, 128, R.raw.struct_reflexomat_xs_1_28, R.raw.cortex_reflexomat_xs));
        assertEquals(List.of(0x11, 0x04, 0x12, 0x02, 0x02, 0x22, 0x11, 0x04), dateiBefehle());
        List<Integer> flags = new ArrayList<>();
        // 0x89 is masked because it is negative as a signed byte. Bytes 4 and 5 form a
        // little-endian value, so 0x0F followed by 0x01 gives 0x10F.
        for (byte[] f : geraet.requests()) if ((f[0] & 0xFF) == 0x89) flags.add((f[4] & 0xFF) | (f[5] & 0xFF) << 8);
        // List.equals compares element by element, so both the values and their order are fixed.
        assertEquals(List.of(0x3E, 0x28, 0x24, 0xDE, 0x10F), flags);
    }

    @Test
    public void sameFileOnDeviceIsNotWrittenAgain() throws Exception {
        // Anlage.verbinde is used instead of new Anlage, so no update question comes up. The
        // identical image is placed in the firmware file before flashing.
        Anlage.verbinde(servitecS(105, R.raw.struct_servitec_s_1_09));
        geraet.putFile(StandInDevice.FIRMWARE, image);

        flashDone();
        assertArrayEquals(image, geraet.getFile(StandInDevice.FIRMWARE));
        // The comparison read finds the stored file equal to the image, so only the read open and
        // close and the application command remain, with no write steps.
        assertEquals(List.of(0x11, 0x04, 0x07), dateiBefehle());
    }

    @Test
    public void olderFirmwareIsOfferedAndNoFinishesInit() throws Exception {
        // With version 112, structure 1.12 and UseRTC 1, the update is only offered, not forced.
        // The question appears while the progress bar is visible.
        servitecS(112, R.raw.struct_servitec_s_1_12).set("Root.Start.UseRTC", 1);
        MainActivity main = new Anlage(geraet).activity;
        Anlage.laufe(1000);

        AlertDialog frage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.firmware_update_frage), Anlage.meldung());
        assertEquals(View.VISIBLE, main.findViewById(R.id.pg_mainActivity).getVisibility());
        // Declining hides the progress bar and leaves the static boolFlashNotwendig false, so init
        // carries on without flashing.
        frage.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Anlage.laufe(1000);
        assertEquals(View.GONE, main.findViewById(R.id.pg_mainActivity).getVisibility());
        assertFalse(MainActivity.boolFlashNotwendig);
    }
}
