// Stands in for the CAS device-control client: one tab-separated request line per call to the device's CAS host, answered by a status line and result rows
package com.hik.CASClient;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests: OPCODE token session serials (rows: serial code key encryptType), FORMAT token serial
 * code disk, STORAGE token serial code (rows: diskSerial code channel status type). The status line
 * is 0 or the error code that getLastError then gives; rows end at an empty line or the end.
 */
public class CASClient {
    /** No connection to the CAS host (the SDK's network connect failure). */
    public static final int ERR_CONNECT = 400022;
    private volatile int lastError;

    public boolean getDevOperationCodeEx(b_2 cas, String token, String session, String[] serials, int count, List<a_2> out) {
        List<String[]> rows = call(cas, "OPCODE", token, session, TextUtils.join(",", Arrays.copyOf(serials, count)));
        if (rows == null) return false;
        for (String[] row : rows) {
            a_2 code = new a_2();
            code.a = row[0];
            code.b = row[1];
            code.c = row[2];
            code.d = Integer.parseInt(row[3]);
            out.add(code);
        }
        return true;
    }

    public boolean formatDisk(b_2 cas, String token, a_2 code, int disk, boolean sync) {
        return call(cas, "FORMAT", token, code.a, code.b, disk) != null;
    }

    public boolean getDevStorageStatus(String token, b_2 cas, a_2 code, List<c_2> out, boolean sync) {
        List<String[]> rows = call(cas, "STORAGE", token, code.a, code.b);
        if (rows == null) return false;
        for (String[] row : rows) {
            c_2 disk = new c_2();
            disk.a = row[0];
            disk.b = row[1];
            disk.c = Integer.parseInt(row[2]);
            disk.d = row[3];
            disk.e = Integer.parseInt(row[4]);
            out.add(disk);
        }
        return true;
    }

    public int getLastError() {
        return lastError;
    }

    private List<String[]> call(b_2 cas, Object... fields) {
        try (Socket socket = new Socket(cas.a, cas.b)) {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write((TextUtils.join("\t", fields) + "\n").getBytes("UTF-8"));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            lastError = Integer.parseInt(in.readLine().trim());
            if (lastError != 0) return null;
            List<String[]> rows = new ArrayList<>();
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) rows.add(line.split("\t", -1));
            return rows;
        } catch (IOException | RuntimeException e) {
            lastError = ERR_CONNECT;
            return null;
        }
    }
}
