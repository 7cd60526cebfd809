package com.telreno.control_smart.helpClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceData.DeviceDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the device jobs rest on: struct file choice and lookup, checksum, reassembly. */
@RunWith(RobolectricTestRunner.class)
public class ProtokollRegelnTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        DeviceData.bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        DeviceData.floatDeviceSoftwareVersion = 1f;
    }

    private StructLst lst(byte typ, float version) {
        DeviceData.DEVICE_NUMBER = typ;
        DeviceData.floatDeviceSoftwareVersion = version;
        return new StructLst(activity);
    }

    // A name that the chosen file lacks resolves to offset 0, so each check names a row that tells the files apart.
    @Test
    public void structLstWaehltDieDateiNachTypUndVersion() {
        assertEquals(0, lst(AnlagenTyp.SERVITEC_S, 1.08f).getElement("Root.Start.SlaveAddress").getOffset());
        assertEquals(83, lst(AnlagenTyp.SERVITEC_S, 1.10f).getElement("Root.Start.SlaveAddress").getOffset());   // 1.09 .. 1.11
        assertEquals(40, lst(AnlagenTyp.SERVITEC_S, 1.13f).getElement("Root.Start.PAR_DeviceID_0").getOffset()); // 1.12 file
        assertEquals(0, lst(AnlagenTyp.SERVITEC_S, 1.14f).getElement("Root.Start.PAR_DeviceID_0").getOffset());  // default 1.09
        assertEquals(35, lst(AnlagenTyp.SERVITEC_MINI, 1.48f).getElement("Silent_Mode").getOffset());
        assertEquals(0, lst(AnlagenTyp.SERVITEC_MINI, 1.47f).getElement("Silent_Mode").getOffset());          // 1.46 file
        assertEquals(27, lst(AnlagenTyp.SERVITEC_MINI, 1f).getElement("Root.Start.Systemdruck").getOffset());  // Mini 1.46 file
        assertEquals(12, lst(AnlagenTyp.REFLEXOMAT_XS, 1.29f).getElement("Root.Start.PAR_Druck").getOffset());
        assertEquals(0, lst(AnlagenTyp.REFLEXOMAT_XS, 1.30f).getElement("Root.Start.PAR_Druck").getOffset());  // 1.24 file
        assertEquals(27, lst(AnlagenTyp.DEFAULT, 1.49f).getElement("Root.Start.Systemdruck").getOffset());      // Mini 1.46 file
    }

    @Test
    public void structLstFindetNamenAmEnde() {
        StructLst xs = lst(AnlagenTyp.REFLEXOMAT_XS, 1.29f);
        ImacsElement wasserhaerte = xs.getElement("Wasseraufbereitung.Wasserhaerte");
        assertEquals("Root.Start.Einspeisungsueberwachung.Wasseraufbereitung.Wasserhaerte", wasserhaerte.getName());
        assertEquals(135, wasserhaerte.getOffset());
        // the first row whose name ends with it after a dot wins; part of a name part finds nothing
        assertEquals(92, xs.getElement("SlaveAddress").getOffset());
        assertEquals(0, xs.getElement("Address").getOffset());
        assertEquals(0, xs.getElement("").getOffset());
        assertEquals(0, xs.getElement("Root.Start.Gibt_Es_Nicht").getOffset());
        // class and length of the row go into the read request
        assertArrayEquals(new byte[]{0x13, 0x04, 0x00, 0x06, 94, 0, 0, 0, 4, 0, 0x2B}, xs.getElement("Root.SystemTime").readData());
    }

    /** Restoring the stored data to an XS: a cycle count left from a Servitec does not reach the first data bytes. */
    @Test
    public void datenAusDerDatenbankLassenDieErstenBytesDerXs() {
        lst(AnlagenTyp.REFLEXOMAT_XS, 1.29f);
        ImacsProt prot = new ImacsProt(activity);
        DeviceDatabase.intZyklenGesamt = 500;
        try {
            byte[] befehl = prot.writeDataFromDatabase(new byte[5 + 160 + 1]);
            assertEquals(0, befehl[6]);
            assertEquals(0, befehl[7]);
        } finally {
            DeviceDatabase.intZyklenGesamt = 0;
        }
    }

    @Test
    public void checksummeErgaenztDieSummeAufAA() {
        assertArrayEquals(new byte[]{0x11, 0, 0, 0, (byte) 0x99}, ImacsChecksum.createChecksum(new byte[]{0x11, 0, 0, 0, 0}));
        // the sum wraps modulo 256
        assertEquals((byte) 0xAC, ImacsChecksum.checksum(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x00}));
        assertEquals((byte) 0xAA, ImacsChecksum.checksum(new byte[]{0x00}));
    }

    @Test
    public void paketZusammensetzenFuegtMeldungenZusammen() {
        byte[] frame = new byte[46];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x13;
        frame[4] = 40;
        for (int i = 5; i < 46; i++) frame[i] = (byte) i;
        PaketZusammensetzen p = new PaketZusammensetzen();
        assertArrayEquals(new byte[]{(byte) 0xAA}, p.los(new byte[]{(byte) 0xAA}));
        assertNull(p.los(java.util.Arrays.copyOfRange(frame, 0, 20)));
        assertNull(p.los(java.util.Arrays.copyOfRange(frame, 20, 40)));
        assertArrayEquals(frame, p.los(java.util.Arrays.copyOfRange(frame, 40, 46)));
        // afterwards a one-byte acknowledgement and a frame in one piece pass straight through
        assertArrayEquals(new byte[]{(byte) 0xAA}, p.los(new byte[]{(byte) 0xAA}));
        byte[] klein = {(byte) 0xAA, 0x11, 0x00, 0x00, 0x01, 0x00, 0x00};
        assertArrayEquals(klein, p.los(klein));
    }
}
