/*
 * Static checks of the vendor ROM, built on one reflective read of android.os.SystemProperties.
 * isRom maps a name to the property that vendor sets and counts a non-empty value as a match;
 * getMiuiVersion reads the MIUI property and keeps only its digits.
 */
package com.brironia.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which vendor ROM the device runs ("MIUI", "EMUI", "VIVO", "OPPO") from the vendor's
 * system property, or for VIVO and OPPO also from Build.MANUFACTURER.
 */
public class RomUtils {

    public static boolean isRom(String rom) {
        String key;
        if ("MIUI".equals(rom)) {
            key = "ro.miui.ui.version.name";
        } else if ("EMUI".equals(rom)) {
            key = "ro.build.version.emui";
        } else if ("VIVO".equals(rom)) {
            key = "ro.vivo.os.version";
        } else if ("OPPO".equals(rom)) {
            key = "ro.build.version.opporom";
        } else {
            // Any other name, null included, is not recognised; the equals calls are made on the
            // literals, so null does not throw.
            return false;
        }
        // Either test is enough for all four names; e.g. a manufacturer of "vivo" matches "VIVO"
        // even when the property is absent.
        return !TextUtils.isEmpty(getSystemProperty(key)) || rom.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The number in the MIUI version name, e.g. "V10" gives 10 and "V125" (12.5) gives 125; -1
     * when the device has no MIUI version or it has no number.
     */
    public static int getMiuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name == null) {
            return -1;
        }
        // Stripping non-digits joins every digit group, so "V12.5.1" becomes 1251; a name with no
        // digits leaves "", parseInt throws, and the result is -1.
        String digits = name.replaceAll("[^0-9]", "");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads android.os.SystemProperties by reflection; null when it cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class sysProps = Class.forName("android.os.SystemProperties");
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            return (String) sysProps.getMethod("get", String.class).invoke(sysProps, key);
        } catch (Exception e) {
            // A missing class or method, or denied access, all give null, which callers of this
            // helper treat as an absent property.
            return null;
        }
    }
}
