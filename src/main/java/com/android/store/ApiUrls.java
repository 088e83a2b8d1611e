/*
 * Builds the HTTP request URLs for the store's theme and wallpaper endpoints. buildUrl maps one of
 * the private METHOD_ codes to an endpoint path under a base address read from AdConfigManager,
 * and falls back to a built-in default when the configured server is empty. Every path ends in
 * "?", so the public methods can append their query string directly. Theme queries carry fixed
 * language, country and channelId values, while wallpaper list queries use the device's default
 * Locale. All members are static and keep no state between calls.
 */
package com.android.store;

import android.app.Activity;
import android.text.TextUtils;

import com.android.store.model.ThemeInfo;
import com.android.store.model.WallpaperInfo;
import com.android.store.core.AdConfigManager;
import com.android.store.util.AppFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ApiUrls {

    //Theme
    private static final int METHOD_HOT_THEMES = 0;
    private static final int METHOD_LASTEST_THEMES = 1;
    private static final int METHOD_THEME_TYPES = 2;
    private static final int METHOD_THEMES_BY_TYPE = 3;
    private static final int METHOD_RELATED_THEMES = 4;
    private static final int METHOD_THEME_SEARCH = 5;

    //Wallpaper
    private static final int METHOD_HOT_WALLPAPERS = 6;
    private static final int METHOD_LASTEST_WALLPAPERS = 7;
    private static final int METHOD_WALLPAPER_TYPES = 8;
    private static final int METHOD_WALLPAPERS_BY_TYPE = 9;

    /**
     * The theme and wallpaper bases are read again on every call, so a server change in
     * AdConfigManager applies to the next URL built. An unknown method code matches no case and
     * yields an empty string, not a bare base URL.
     */
    private static String buildUrl(int method) {
        String url = "";
        String themeUrl = AdConfigManager.getInstance().getThemeServer();
        if (TextUtils.isEmpty(themeUrl)) {
            themeUrl = "http://api.store.example/client/";
        }
        String wallpaperUrl = AdConfigManager.getInstance().getWallpaperServer();
        if (TextUtils.isEmpty(wallpaperUrl)) {
            wallpaperUrl = "http://api.store.example/client/";
        }
        switch (method) {
            case METHOD_HOT_THEMES:
                url = themeUrl + "theme/newest/hottest.do?";
                break;
            case METHOD_LASTEST_THEMES:
                url = themeUrl + "theme/newest/lastest.do?";
                break;
            case METHOD_THEME_TYPES:
                url = themeUrl + "theme/newest/typelist.do?";
                break;
            case METHOD_THEMES_BY_TYPE:
                url = themeUrl + "theme/newest/lastestByType.do?";
                break;
            case METHOD_RELATED_THEMES:
                url = themeUrl + "theme/new/relatedThemes.do?";
                break;
            case METHOD_THEME_SEARCH:
                url = themeUrl + "themesearch/search.do?";
                break;
            case METHOD_HOT_WALLPAPERS:
                url = wallpaperUrl + "newwallpaper/hottest.do?";
                break;
            case METHOD_LASTEST_WALLPAPERS:
                url = wallpaperUrl + "newwallpaper/lastest.do?";
                break;
            case METHOD_WALLPAPER_TYPES:
                url = wallpaperUrl + "newwallpaper/typelist.do?";
                break;
            case METHOD_WALLPAPERS_BY_TYPE:
                url = wallpaperUrl + "newwallpaper/lastestByType.do?";
                break;
        }
        return url;
    }

    /**
     * The keyword must be non-null because URLEncoder.encode throws on null. Example: keyword
     * "dark blue" and page 2 give
     * ...search.do?pageSize=30&density=<d>&language=en&country=US&channelId=10011&page=2&recommendSize=30&k=dark+blue.
     */
    public static String getThemeSearchUrl(Activity act, String keyword, int page) {
        String requestParams = "pageSize=%s&density=%s&language=%s&country=%s&channelId=%s&page=%s&recommendSize=%s&k=%s";
        String args[] = {
                String.valueOf(30),
                String.valueOf(AppFileUtils.getDensity(act)),
                "en",
                "US",
                "10011",
                String.valueOf(page),
                String.valueOf(30),
                null,
        };
        try {
            // Slot 7 is left null in the initializer and filled here, so the eighth %s in the
            // format string receives the encoded keyword.
            args[7] = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is always supported by Java, so this fallback is not expected to run. It would
            // use the platform default encoding through the one-argument encode.
            args[7] = URLEncoder.encode(keyword);
        }
        StringBuffer url = new StringBuffer()
                .append(buildUrl(METHOD_THEME_SEARCH))
                .append(String.format(requestParams, args));
        return url.toString();
    }

    /**
     * The method argument is a caller code (1, 2 or 4), not one of the METHOD_ constants, and any
     * other value leaves url null. If a theme is passed, its mOrderNum is added as orderNum.
     * Example: method 2 with a null theme gives
     * ...hottest.do?pageSize=30&density=<d>&language=en&country=US&channelId=10011.
     */
    public static String getThemeListUrl(Activity act, ThemeInfo lastestTheme, int method, String typeName) {
        String requestParams = "pageSize=%s&density=%s&language=%s&country=%s&channelId=%s";
        String args[] = {
                String.valueOf(30),
                String.valueOf(AppFileUtils.getDensity(act)),
                "en",
                "US",
                "10011",
        };
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.format(requestParams, args));
        if (lastestTheme != null)
            stringBuffer.append(new StringBuilder("&orderNum=").append(lastestTheme.mOrderNum).toString());
        String url = null;
        // method: 1 = latest, 2 = hottest, 4 = latest of a type
        switch (method) {
            case 1:
                url = buildUrl(METHOD_LASTEST_THEMES) + stringBuffer.toString();
                break;
            case 2:
                url = buildUrl(METHOD_HOT_THEMES) + stringBuffer.toString();
                break;
            case 4:
                // Only the by-type request gets the type parameter, and it comes after orderNum
                // when that is present.
                url = buildUrl(METHOD_THEMES_BY_TYPE) + stringBuffer.append("&type=" + typeName).toString();
                break;
        }
        return url;
    }
    /**
     * Takes no arguments because every parameter is fixed, so the result always ends in
     * typelist.do?language=en&country=US&channelId=10011&type=round.
     */
    public static String getThemeTypesUrl() {
        String requestParams = "language=%s&country=%s&channelId=%s&type=%s";
        String args[] = {
                "en",
                "US",
                "10011",
                "round",
        };
        StringBuffer url = new StringBuffer()
                .append(buildUrl(METHOD_THEME_TYPES))
                .append(String.format(requestParams, args));
        return url.toString();
    }

    /**
     * Asks for six themes related to the given id. String.valueOf turns a null id into the text
     * "null" instead of failing.
     */
    public static String getRelatedThemesUrl(Activity act, String id) {
        String requestParams = "pageSize=%s&density=%s&language=%s&country=%s&id=%s&channelId=%s";
        String args[] = {
                String.valueOf(6),
                String.valueOf(AppFileUtils.getDensity(act)),
                "en",
                "US",
                String.valueOf(id),
                "10011",
        };

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(buildUrl(METHOD_RELATED_THEMES))
                .append(String.format(requestParams, args));
        return urlBuffer.toString();
    }

    /**
     * Unlike the theme methods, language and country come from Locale.getDefault() at call time.
     * Any method other than 1, 2 or 3 returns an empty string because the buffer is never filled.
     * When a wallpaper is given, cases 1 and 2 add its downloadsCount, wallPaperId and
     * recommendTime, while case 3 adds only its wallPaperId.
     */
    public static String getWallpaperListUrl(WallpaperInfo wallPaperInfo, int method, String typeName) {
        StringBuffer stringBuffer = new StringBuffer();
        // method: 1 = hottest, 2 = latest, 3 = latest of a type
        switch (method) {
            case 1:
                stringBuffer.append("pageSize=" + 35 + "&" + "type=wallPaperHot");
                if (wallPaperInfo != null) {
                    stringBuffer.append(new StringBuilder("&downloads=").append(wallPaperInfo.downloadsCount).toString());
                    stringBuffer.append("&paperId=" + wallPaperInfo.wallPaperId);
                    stringBuffer.append("&recommendTime=" + wallPaperInfo.recommendTime);
                }
                stringBuffer.append(new StringBuilder("&language=").append(Locale.getDefault().getLanguage()).toString())
                        .append("&country=" + Locale.getDefault().getCountry());
                // The query is built first and then placed after the base URL in a new buffer.
                // Example: case 1 with a null wallpaper and an en_US default locale gives
                // ...hottest.do?pageSize=35&type=wallPaperHot&language=en&country=US.
                stringBuffer = new StringBuffer(buildUrl(METHOD_HOT_WALLPAPERS))
                        .append(stringBuffer);
                break;
            case 2:
                stringBuffer.append("pageSize=" + 35 + "&" + "type=wallPaperNew");
                if (wallPaperInfo != null) {
                    stringBuffer.append(new StringBuilder("&downloads=").append(wallPaperInfo.downloadsCount).toString());
                    stringBuffer.append("&paperId=" + wallPaperInfo.wallPaperId);
                    stringBuffer.append("&recommendTime=" + wallPaperInfo.recommendTime);
                }
                stringBuffer.append(new StringBuilder("&language=").append(Locale.getDefault().getLanguage()).toString())
                        .append("&country=" + Locale.getDefault().getCountry());
                stringBuffer = new StringBuffer(buildUrl(METHOD_LASTEST_WALLPAPERS))
                        .append(stringBuffer);
                break;
            case 3:
                stringBuffer.append("&pageSize=" + 35);
                if (wallPaperInfo != null)
                    stringBuffer.append(new StringBuilder("&paperId=").append(wallPaperInfo.wallPaperId).toString());
                stringBuffer.append("&type=" + typeName)
                        .append("&language=" + Locale.getDefault().getLanguage())
                        .append("&country=" + Locale.getDefault().getCountry());
                stringBuffer = new StringBuffer(buildUrl(METHOD_WALLPAPERS_BY_TYPE))
                        .append(stringBuffer);
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * Uses fixed en/US and type=round like getThemeTypesUrl, but sends no channelId.
     */
    public static String getWallpaperTypesUrl() {
        String type = "round";
        StringBuilder builder = new StringBuilder();
        String suffix = "&language=en&country=US" + "&type=" + type;
        return builder.append(buildUrl(METHOD_WALLPAPER_TYPES)).append(suffix).toString();
    }


}
