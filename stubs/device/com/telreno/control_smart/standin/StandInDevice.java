// Stand-in for the device: the control board (Servitec S, Servitec Mini, Reflexomat XS) at the other
// end of the BLE link, played under Robolectric. It keeps a parameter memory laid out by the app's own
// struct file, a file store and a clock, and computes every answer from that state and the request.
package com.telreno.control_smart.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Frames as the app builds them: request [cmd][sub][lenHi][lenLo][payload][chk], reply
 * [AA][cmd][status][lenHi][lenLo][payload][chk], chk = 0xAA minus the sum of the bytes before it; a
 * write is acknowledged by the single byte AA. Replies go out as notifications of at most 20 bytes.
 */
public final class StandInDevice {
    public static final UUID SERVICE = UUID.fromString("f0470001-f0f6-4a9d-b095-9d1c80988146");
    public static final UUID RX = UUID.fromString("f0470002-f0f6-4a9d-b095-9d1c80988146");   // the app writes here
    public static final UUID TX = UUID.fromString("f0470003-f0f6-4a9d-b095-9d1c80988146");   // the device notifies here
    public static final String FEHLERSPEICHER = "Fehlermeldungen";
    public static final String FIRMWARE = "Cortex.bin";

    private final String name, mac;
    private final int versionX100;
    private final Map<String, int[]> rows = new LinkedHashMap<>();   // full name -> {offset, length}
    private final byte[] mem;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<byte[]> requests = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalDateTime uhr = LocalDateTime.of(2000, 1, 1, 0, 0);
    private long uhrGestelltBei = SystemClock.uptimeMillis();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic txC;
    private final ByteArrayOutputStream rxPuffer = new ByteArrayOutputStream();
    private long naechsteMeldung;
    private String offeneDatei;
    private boolean schreiben;
    private int lesePosition;
    private static final int[] BOOTLOADER = {0x3E, 0x28, 0x24, 0xDE, 0x10F};
    private int bootSchritt;

    /**
     * @param bleName     advertised name, e.g. "Servitec S", "Servitec Mini", "Reflexomat XS"
     * @param mac         Bluetooth address
     * @param versionX100 firmware version times 100, e.g. 129 for 1.29
     * @param structRawId the struct file that lays out the memory, e.g. R.raw.struct_reflexomat_xs_1_29
     */
    public StandInDevice(String bleName, String mac, int versionX100, int structRawId) {
        this.name = bleName;
        this.mac = mac;
        this.versionX100 = versionX100;
        int paramLen = 0, ende = 0;
        String text;
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(structRawId)) {
            text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        boolean kopf = true;
        for (String zeile : text.split("\n")) {
            if (kopf) {
                if (zeile.contains("ParamLen")) paramLen = Integer.parseInt(zeile.trim().split(" ")[0]);
                if (zeile.contains("-----------")) kopf = false;
                continue;
            }
            String[] f = zeile.trim().split("[ \t]");
            if (f.length < 8) continue;
            int offset = Integer.parseInt(f[7].split("[,/]")[0]), laenge = Integer.parseInt(f[2]);
            rows.put(f[5], new int[]{offset, laenge});
            ende = Math.max(ende, offset + laenge);
        }
        mem = new byte[Math.max(paramLen, ende)];
        int[] id = row("PAR_DeviceID_0");
        byte[] macBytes = mac.replace(":", "").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; id != null && i < id[1]; i++) mem[id[0] + i] = (byte) (macBytes[i % macBytes.length] * 7 + i);
        StringBuilder fehler = new StringBuilder();
        String[] codes = {"2_1", "7", "40"};
        for (int i = 0; i < codes.length; i++) {
            LocalDateTime t = uhr.minusDays(30 - 10 * i).withHour(8 + i);
            fehler.append(String.format("%02d.%02d.%04d %02d:%02d E%s\n", t.getDayOfMonth(), t.getMonthValue(), t.getYear(), t.getHour(), t.getMinute(), codes[i]));
        }
        files.put(FEHLERSPEICHER, fehler.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** Makes the device known to the default adapter: named, connectable and in the scan results. */
    public BluetoothDevice install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        ByteBuffer adv = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[]{2, 1, 6, 17, 7}).putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        adv.put((byte) (name.length() + 1)).put((byte) 9).put(name.getBytes(StandardCharsets.US_ASCII));
        ScanRecord record = ScanRecord.parseFromBytes(Arrays.copyOf(adv.array(), adv.position()));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, record, -60, 0L));
        return device;
    }

    private void onNewGatt(BluetoothGatt neu) {
        ShadowBluetoothGatt sg = shadowOf(neu);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rxC = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(rxC);
        service.addCharacteristic(tx);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(tx);
        gatt = neu;
        txC = tx;
        rxPuffer.reset();
        BluetoothGattCallback appCallback = sg.getGattCallback();
        app = appCallback;
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                appCallback.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            // The app learns of a finished write only while a frame still misses bytes (split writes).
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (onWrite(c.getValue().clone())) appCallback.onCharacteristicWrite(g, c, status);
            }
        });
        handler.post(() -> sg.notifyConnection(mac));
    }

    /** Takes one write; returns true while the frame it belongs to is still incomplete. */
    private boolean onWrite(byte[] b) {
        rxPuffer.write(b, 0, b.length);
        byte[] f = rxPuffer.toByteArray();
        if (f.length < 4 || f.length < (((f[2] & 0xFF) << 8) | (f[3] & 0xFF)) + 5) return true;
        rxPuffer.reset();
        handle(Arrays.copyOf(f, (((f[2] & 0xFF) << 8) | (f[3] & 0xFF)) + 5));
        return false;
    }

    private void handle(byte[] f) {
        requests.add(f);
        int cmd = f[0] & 0xFF, sub = f[1] & 0xFF;
        byte summe = 0;
        for (byte b : f) summe += b;
        if (summe != (byte) 0xAA) {
            antwort(cmd, 0x01, new byte[0]);                      // resend
            return;
        }
        if (cmd == 0x11) {
            antwort(cmd, 0, new byte[]{0x00});
        } else if (cmd == 0x94) {
            antwort(cmd, 0, new byte[]{0, 0, (byte) versionX100, (byte) (versionX100 >> 8)});
        } else if (cmd == 0x13) {
            uhrInSpeicher();
            int off = le(f, 4, 3), len = le(f, 8, 2);
            if (off + len > mem.length) antwort(cmd, 0x03, new byte[0]);
            else antwort(cmd, 0, Arrays.copyOfRange(mem, off, off + len));
        } else if (cmd == 0x89 && bootloader(le(f, 4, 4), f[16])) {
            melde(new byte[]{(byte) 0xAA});
        } else if (cmd == 0x89 || cmd == 0x8F) {
            schreibe(le(f, 4, 4), Arrays.copyOfRange(f, 16, 16 + Math.min(f[8] & 0xFF, f.length - 17)));
        } else if (cmd == 0x8A) {
            schreibe(le(f, 4, 2), Arrays.copyOfRange(f, 6, f.length - 1));
        } else if (cmd == 0x51) {
            datei(sub, f);
        } else {
            melde(new byte[]{(byte) 0xAA});
        }
    }

    /**
     * The Reflexomat XS starts its bootloader by writes of 1 to these addresses in this order, as the
     * app sends them after Cortex.bin is in place: each is acknowledged and leaves the parameters alone.
     * A write off the sequence is an ordinary write and starts the count again.
     */
    private boolean bootloader(int off, byte wert) {
        if (wert != 1 || off != BOOTLOADER[bootSchritt]) {
            bootSchritt = 0;
            return false;
        }
        bootSchritt = (bootSchritt + 1) % BOOTLOADER.length;
        return true;
    }

    private void schreibe(int off, byte[] wert) {
        if (off + wert.length <= mem.length) System.arraycopy(wert, 0, mem, off, wert.length);
        int[] rtc = row("Root.Start.SetRTC");
        if (rtc != null && mem[rtc[0]] == 1) {                  // the board takes over TUhrzeitSoll/TDateSoll
            int[] t = row("Root.Start.TUhrzeitSoll"), d = row("Root.Start.TDateSoll");
            try {
                uhr = LocalDateTime.of(le(mem, d[0] + 2, 2), mem[d[0] + 1], mem[d[0]] + 1, mem[t[0] + 3], mem[t[0] + 2], mem[t[0] + 1]);
                uhrGestelltBei = SystemClock.uptimeMillis();
            } catch (DateTimeException e) {
                // an impossible date or time leaves the clock running as it was
            }
            mem[rtc[0]] = 0;
        }
        int[] ibn = row("Inbetriebnahme_durch_Bluetooth");
        if (ibn != null && mem[ibn[0]] == 1) set("UseRTC", 1);  // commissioned over Bluetooth: the board counts as set up
        melde(new byte[]{(byte) 0xAA});
    }

    private void datei(int sub, byte[] f) {
        int status = 0;
        byte[] nutzdaten = new byte[0];
        byte[] inhalt = offeneDatei == null ? null : files.get(offeneDatei);
        if (sub == 0x11 || sub == 0x12) {                       // open for reading / writing
            int ende = 4;
            while (ende < f.length - 1 && f[ende] != 0) ende++;
            offeneDatei = new String(f, 4, ende - 4, StandardCharsets.US_ASCII);
            schreiben = sub == 0x12;
            lesePosition = 0;
            if (schreiben) files.put(offeneDatei, new byte[0]);
            else nutzdaten = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(files.getOrDefault(offeneDatei, new byte[0]).length).array();
        } else if ((sub == 0x02 || sub == 0x22) && inhalt != null && schreiben) {   // chunk, last chunk
            byte[] neu = Arrays.copyOf(inhalt, inhalt.length + f.length - 5);
            System.arraycopy(f, 4, neu, inhalt.length, f.length - 5);
            files.put(offeneDatei, neu);
        } else if (sub == 0x03 && !schreiben && offeneDatei != null) {                // next 250 bytes
            byte[] daten = files.getOrDefault(offeneDatei, new byte[0]);
            nutzdaten = Arrays.copyOfRange(daten, lesePosition, Math.min(daten.length, lesePosition + 250));
            lesePosition += nutzdaten.length;
        } else if (sub >= 0x04 && sub <= 0x06) {                // close read / close / close all
            offeneDatei = null;
        } else if (sub != 0x07) {                               // 0x07: application command after an update
            status = 0x03;
        }
        antwort(0x51, status, nutzdaten);
    }

    private void antwort(int cmd, int status, byte[] nutzdaten) {
        byte[] r = new byte[nutzdaten.length + 6];
        r[0] = (byte) 0xAA;
        r[1] = (byte) cmd;
        r[2] = (byte) status;
        r[3] = (byte) (nutzdaten.length >> 8);
        r[4] = (byte) nutzdaten.length;
        System.arraycopy(nutzdaten, 0, r, 5, nutzdaten.length);
        byte summe = 0;
        for (int i = 0; i < r.length - 1; i++) summe += r[i];
        r[r.length - 1] = (byte) (0xAA - summe);
        melde(r);
    }

    /** Sends a frame as notifications of at most 20 bytes, 10 ms apart, never interleaving two frames. */
    private void melde(byte[] frame) {
        BluetoothGatt g = gatt;
        naechsteMeldung = Math.max(naechsteMeldung, SystemClock.uptimeMillis());
        for (int i = 0; i < frame.length; i += 20) {
            byte[] stueck = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            naechsteMeldung += 10;
            handler.postAtTime(() -> {
                if (g != gatt || shadowOf(g).isClosed()) return;
                txC.setValue(stueck);
                app.onCharacteristicChanged(g, txC);
            }, naechsteMeldung);
        }
    }

    private void uhrInSpeicher() {
        int[] st = row("Root.SystemTime");
        if (st == null) return;
        LocalDateTime jetzt = uhr();
        mem[st[0] + 1] = (byte) jetzt.getSecond();
        mem[st[0] + 2] = (byte) jetzt.getMinute();
        mem[st[0] + 3] = (byte) jetzt.getHour();
    }

    private static int le(byte[] b, int von, int anzahl) {
        int v = 0;
        for (int i = anzahl - 1; i >= 0; i--) v = (v << 8) | (b[von + i] & 0xFF);
        return v;
    }

    /** The first row whose name ends with the given name, as the app looks names up; null if none. */
    private int[] row(String suffix) {
        for (Map.Entry<String, int[]> e : rows.entrySet()) if (e.getKey().endsWith(suffix)) return e.getValue();
        return null;
    }

    /** Sets a parameter by (the end of) its struct name, little-endian over its length. */
    public void set(String name, long wert) {
        int[] r = row(name);
        if (r == null) throw new IllegalArgumentException("no struct row " + name);
        for (int i = 0; i < Math.min(r[1], 8); i++) mem[r[0] + i] = (byte) (wert >> (8 * i));
    }

    /** Reads a parameter by (the end of) its struct name, little-endian over its length. */
    public long get(String name) {
        int[] r = row(name);
        if (r == null) throw new IllegalArgumentException("no struct row " + name);
        long wert = 0;
        for (int i = Math.min(r[1], 8) - 1; i >= 0; i--) wert = (wert << 8) | (mem[r[0] + i] & 0xFF);
        return wert;
    }

    /** A file's bytes by name, null if the store has no such file. */
    public byte[] getFile(String name) {
        return files.get(name);
    }

    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes.clone());
    }

    /** The board's clock: the time last set by the RTC writes, running on with the looper's clock. */
    public LocalDateTime uhr() {
        return uhr.plusNanos((SystemClock.uptimeMillis() - uhrGestelltBei) * 1_000_000L);
    }

    /** Every whole frame the app has written, in order. */
    public List<byte[]> requests() {
        return requests;
    }
}
