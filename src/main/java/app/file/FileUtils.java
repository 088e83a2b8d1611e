/*
 * Static helpers that join a directory and file name into one path, list directory entries whose
 * names contain a substring, hash a string to lowercase hex MD5, and take an extension from an
 * http URL. They share no state beyond the compiled URL pattern, and joinPath and md5 return null
 * for null input.
 */
package app.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class FileUtils {
    private static final Pattern URL_PATTERN = Pattern
            .compile("^http://([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$");

    public static String joinPath(String p, String f, String suffix) {
        if (p != null && f != null) {
            String separator = File.separator;
            // Appends a separator only if p lacks a trailing one, so on Unix "a" plus "b" gives
            // "a/b"; an empty p gets none, since both sides are -1.
            if (p.lastIndexOf(separator) != p.length() - 1) {
                p += separator;
            }

            // Strips just one leading separator, so "a/" and "/b" join as "a/b".
            if (f.indexOf(separator) == 0) {
                f = f.substring(1);
            }
            return suffix != null ? p.concat(f).concat(suffix) : p.concat(f);
        } else {
            return null;
        }
    }

    public static File[] listFiles(String dir, final String name) {
        File d = new File(dir);
        // Yields null when the directory does not exist; a null or empty name accepts every entry.
        return d.exists() ? d.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File f, String path) {
                if (TextUtils.isEmpty(name)) {
                    return true;
                }
                if (path.contains(name)) {
                    return true;
                }
                return false;
            }
        }) : null;
    }

    public static String md5(String str) {
        if (str != null) {
            // Uses the platform default charset, so the hash can differ between platforms.
            byte[] bytes = str.getBytes();
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                byte[] hash = digest.digest();
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < hash.length; ++i) {
                    byte b = hash[i];
                    // Masking turns the signed byte into 0..255, so -1 becomes "ff"; padding turns
                    // 10 into "0a", keeping two digits per byte.
                    String hex = Integer.toHexString(b & 255);
                    if (hex.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException nsae) {
                nsae.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only URLs that match the http pattern and have a dot after the last slash yield an
     * extension, taken from the last dot onward. Anything else gives ".unknown".
     */
    public static String getExtension(String url) {
        String ext = ".unknown";
        if (URL_PATTERN.matcher(url).matches() && url.lastIndexOf(".") > url.lastIndexOf("/")) {
            ext = url.substring(url.lastIndexOf("."));
        }
        return ext;
    }
}
