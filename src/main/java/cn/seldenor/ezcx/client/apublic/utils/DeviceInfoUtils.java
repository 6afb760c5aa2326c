/*
 * Reads device identifiers: the IMEI and IMSI through TelephonyManager, and a MAC address whose
 * source depends on the Android version. Each public getter catches its own exceptions and returns
 * an empty string instead of null when the platform gives nothing. From API 23 on, the MAC comes
 * through a chain of fallbacks: the wlan0 sysfs file read by a cat process, then the eth0 sysfs
 * file, then the wlan0 entry among the network interfaces.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoUtils {

    /**
     * ---------获取手机设备信息----------
     **/
    //获取imei
    public static final String getImei(Context context) {
        // Starts empty, so an exception from getSystemService or getDeviceId is only printed and
        // the method still returns "" rather than null.
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager telephonyManager = tm;
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    //获取imsi
    public static String getImsi(Context context) {
        TelephonyManager telManager;
        String imsi = "";
        try {
            telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    //获取mac地址
    public static String getMacAddress(Context context) {
        String mac = "";
        // Below API 23 the WifiManager connection info is asked directly. From API 23 on, the
        // address comes from readWlan0Mac and its fallbacks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mac = readWlan0Mac();
        } else {
            try {
                WifiManager wifi;
                wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                mac = wifi.getConnectionInfo().getMacAddress();
                if (mac == null) {
                    mac = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    private static String readWlan0Mac() {
        String mac = "";
        String line = "";
        java.lang.Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // The loop body runs once. readLine either returns a line, which is trimmed and kept
            // before the break, or returns null, which ends the loop with mac still empty.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader and destroys the cat process whether or not exec
            // or the read threw.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        // The eth0 file is tried only when wlan0 gave nothing. Its content is upper-cased and cut
        // to the first 17 characters, which is six hex pairs joined by five colons, such as
        // "AA:BB:CC:DD:EE:FF". A missing file or content shorter than 17 characters throws, and
        // the code falls back to the interface scan.
        if (mac == null || "".equals(mac)) {
            try {
                mac = readFileContent("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                mac = getMacFromNetworkInterfaces();
            }
        }
        return mac;
    }

    private static String getMacFromNetworkInterfaces() {
        // This value is returned unchanged when no interface is named wlan0, or when listing the
        // interfaces throws, since that catch is empty.
        String mac = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two upper-case hex digits and treats negative bytes
                    // as unsigned, so (byte) -1 becomes "FF:". The trailing colon is removed
                    // below.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                mac = res1.toString();
                break;
            }
        } catch (Exception e) {
        }
        return mac;
    }

    private static String readFileContent(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String mac = readAll(reader);
        reader.close();
        return mac;
    }

    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] cc = new char[4096];
        int count;
        // read returns -1 at end of stream, so each chunk of up to 4096 characters is appended
        // until then.
        while ((count = rd.read(cc)) >= 0) {
            sb.append(cc, 0, count);
        }
        return sb.toString();
    }
}
