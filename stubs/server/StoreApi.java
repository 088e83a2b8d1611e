/*
 * Stand-in server for the store hosts (test infrastructure, not app code), part of StubServer:
 * - store-config.example: the remote config of com.android.store.core.AdConfigManager, from
 *   data/config/<package>.properties;
 * - api.store.example: the theme and wallpaper API of com.android.store.ApiUrls (paging, type filter,
 *   keyword search over data/themes.tsv, data/wallpapers.tsv and their *-types.tsv), the images under
 *   files/, and the theme archives <id>.amr, zipped at request time from the theme's folder under
 *   files/themes/ (the layout com.brironia.theme.ThemeInstaller unpacks and FileIconProvider reads);
 * - api.adserver.example: the house ads of com.synovan.adapter.MineHandler, from data/ads.tsv.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the config, store and ad requests from tables read once at construction, so edits to the
 * .tsv files need a restart, while config properties and everything under files/ are read again on
 * each request. Each list endpoint filters and sorts the whole table per request and then pages
 * it: themes by an orderNum offset or a page number counted from 1, and wallpapers by the last
 * paperId seen. The page goes inside a data object whose code is OK, or NOTHING with no list when
 * the page is empty. Theme archives are zipped from their folder on every download, and again for
 * each listed theme to report its size.
 */
final class StoreApi {
    /** data.code of a store answer with items, and of one with nothing (the app checks "103"). */
    static final String OK = "100";
    static final String NOTHING = "103";

    private static final Pattern CONFIG = Pattern.compile("/config/([\\w.]+)/config\\.json");
    private static final Pattern ARCHIVE = Pattern.compile("/themes/(\\w+)\\.amr");
    /** Archive entries get this fixed time, so an archive's bytes (and resumed ranges) never change. */
    private static final LocalDateTime ZIP_TIME = LocalDateTime.of(2024, 1, 1, 0, 0);

    private final Path root;
    private final Path files;
    private final List<Map<String, String>> themes;
    private final List<Map<String, String>> themeTypes;
    private final List<Map<String, String>> wallpapers;
    private final List<Map<String, String>> wallpaperTypes;
    private final List<Map<String, String>> ads;

    StoreApi(Path root) throws IOException {
        this.root = root;
        files = root.resolve("files");
        themes = StubServer.table(root.resolve("data/themes.tsv"));
        themeTypes = StubServer.table(root.resolve("data/theme-types.tsv"));
        wallpapers = StubServer.table(root.resolve("data/wallpapers.tsv"));
        wallpaperTypes = StubServer.table(root.resolve("data/wallpaper-types.tsv"));
        ads = StubServer.table(root.resolve("data/ads.tsv"));
    }

    /** The accu_weather_key of every config: the apikeys the weather stand-in accepts. */
    Set<String> weatherKeys() throws IOException {
        Set<String> keys = new HashSet<>();
        try (Stream<Path> configs = Files.list(root.resolve("data/config"))) {
            for (Path p : (Iterable<Path>) configs::iterator) {
                keys.add(properties(p).getProperty("accu_weather_key", ""));
            }
        }
        return keys;
    }

    private static Properties properties(Path file) throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            props.load(in);
        }
        return props;
    }

    // ---- store-config.example ----

    /** GET /config/<package>/config.json: {"data":{...}} from that package's properties; 404 for others. */
    boolean config(StubServer.Request r) throws IOException {
        Matcher m = CONFIG.matcher(r.path);
        Path file = m.matches() ? root.resolve("data/config/" + m.group(1) + ".properties") : null;
        if (file == null || !Files.isRegularFile(file)) {
            return false;
        }
        Properties props = properties(file);
        Map<String, Object> data = StubServer.obj();
        for (String key : new TreeSet<>(props.stringPropertyNames())) {
            String value = props.getProperty(key);
            data.put(key, key.endsWith("_count") ? (Object) Integer.valueOf(value.trim()) : value);
        }
        r.json(200, StubServer.obj("code", 0, "data", data));
        return true;
    }

    // ---- api.store.example ----

    boolean store(StubServer.Request r) throws IOException {
        String p = r.path;
        if (p.startsWith("/files/")) {
            return r.file(files, p.substring("/files/".length()));
        }
        Matcher m = ARCHIVE.matcher(p);
        if (m.matches()) {
            Map<String, String> theme = find(themes, "id", m.group(1));
            if (theme == null) {
                return false;
            }
            r.bytes("application/zip", zip(files.resolve("themes").resolve(theme.get("folder"))));
            return true;
        }
        Comparator<Map<String, String>> hottest = Comparator.comparing((Map<String, String> t) -> -num(t, "downloads"))
                .thenComparing(t -> num(t, "id"));
        Comparator<Map<String, String>> latest = Comparator.comparing((Map<String, String> t) -> -num(t, "recommendTime"))
                .thenComparing(t -> -num(t, "id"));
        switch (p) {
            case "/client/theme/newest/hottest.do":
                return themePage(r, select(themes, t -> true, hottest));
            case "/client/theme/newest/lastest.do":
                return themePage(r, select(themes, t -> true, latest));
            case "/client/theme/newest/lastestByType.do":
                return themePage(r, select(themes, t -> t.get("category").equals(r.param("type")), latest));
            case "/client/theme/new/relatedThemes.do": {
                // Others of the given theme's category, most downloaded first; pageSize of them.
                Map<String, String> of = find(themes, "id", r.param("id"));
                List<Map<String, String>> related = of == null ? List.of() : select(themes,
                        t -> t != of && t.get("category").equals(of.get("category")), hottest);
                return themePage(r, related);
            }
            case "/client/themesearch/search.do": {
                // k matches title, tag, author or category name (any case); page counts from 1.
                String k = r.param("k").trim().toLowerCase(Locale.ROOT);
                List<Map<String, String>> found = k.isEmpty() ? List.of() : select(themes, t -> (t.get("title") + "\n"
                        + t.get("tag") + "\n" + t.get("author") + "\n" + typeName(themeTypes, t.get("category")))
                        .toLowerCase(Locale.ROOT).contains(k), hottest);
                int size = Math.max(1, r.intParam("pageSize", 30));
                return themeList(r, found, (Math.max(1, r.intParam("page", 1)) - 1) * size, size);
            }
            case "/client/theme/newest/typelist.do":
                return typeList(r, themeTypes);
            case "/client/newwallpaper/hottest.do":
                return wallpaperPage(r, select(wallpapers, w -> true, Comparator.comparing(
                        (Map<String, String> w) -> -num(w, "downloadsCount")).thenComparing(w -> num(w, "wallPaperId"))));
            case "/client/newwallpaper/lastest.do":
                return wallpaperPage(r, select(wallpapers, w -> true, newestWallpaper()));
            case "/client/newwallpaper/lastestByType.do":
                return wallpaperPage(r, select(wallpapers, w -> w.get("type").equals(r.param("type")), newestWallpaper()));
            case "/client/newwallpaper/typelist.do":
                return typeList(r, wallpaperTypes);
            default:
                return false;
        }
    }

    private static Comparator<Map<String, String>> newestWallpaper() {
        return Comparator.comparing((Map<String, String> w) -> -num(w, "recommendTime")).thenComparing(w -> -num(w, "wallPaperId"));
    }

    /** Theme lists page by orderNum: each answer numbers its themes 1, 2, ... in the list's order,
     *  and a request with orderNum=n (the last theme the app holds) continues after the n-th. */
    private boolean themePage(StubServer.Request r, List<Map<String, String>> list) throws IOException {
        return themeList(r, list, Math.max(0, r.intParam("orderNum", 0)), Math.max(1, r.intParam("pageSize", 30)));
    }

    private boolean themeList(StubServer.Request r, List<Map<String, String>> list, int from, int size) throws IOException {
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            Map<String, String> t = list.get(i);
            Path folder = files.resolve("themes").resolve(t.get("folder"));
            List<Object> previews = new ArrayList<>();
            for (String preview : previews(folder)) {
                previews.add(StubServer.obj("url", r.base + "/files/themes/" + t.get("folder") + "/" + preview));
            }
            int bytes = zip(folder).length;
            out.add(StubServer.obj("id", t.get("id"), "_id", t.get("_id"), "title", t.get("title"),
                    "thumbnail", previews.isEmpty() ? "" : ((Map<?, ?>) previews.get(0)).get("url"),
                    "description", t.get("description"), "author", t.get("author"),
                    "category", typeName(themeTypes, t.get("category")), "tag", t.get("tag"),
                    "downloads", t.get("downloads"), "url", r.base + "/themes/" + t.get("id") + ".amr",
                    "size", String.valueOf(bytes), "sizeStr", String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0),
                    "previews", previews, "price", "0.00", "inGooglePlay", "false", "jumpToGooglePlayTemp", "false",
                    "googlePlayUrl", "", "recommendTime", t.get("recommendTime"), "orderNum", String.valueOf(i + 1)));
        }
        r.json(200, StubServer.obj("data", out.isEmpty() ? StubServer.obj("code", NOTHING)
                : StubServer.obj("code", OK, "themes", out)));
        return true;
    }

    /** Wallpaper lists page by paperId: the answer continues after the wallpaper with that id. */
    private boolean wallpaperPage(StubServer.Request r, List<Map<String, String>> list) throws IOException {
        int from = 0;
        if (!r.param("paperId").isEmpty()) {
            Map<String, String> last = find(list, "wallPaperId", r.param("paperId"));
            from = last == null ? list.size() : list.indexOf(last) + 1;
        }
        List<Object> out = new ArrayList<>();
        int size = Math.max(1, r.intParam("pageSize", 35));
        for (Map<String, String> w : list.subList(from, Math.min(list.size(), from + size))) {
            String image = r.base + "/files/wallpapers/" + w.get("image");
            out.add(StubServer.obj("id", w.get("id"), "wallPaperId", w.get("wallPaperId"), "path", image + ".png",
                    "iconPath", image + "_thumb.png", "downloadsCount", w.get("downloadsCount"),
                    "recommendTime", w.get("recommendTime")));
        }
        r.json(200, StubServer.obj("data", out.isEmpty() ? StubServer.obj("code", NOTHING)
                : StubServer.obj("code", OK, "paperList", out)));
        return true;
    }

    private boolean typeList(StubServer.Request r, List<Map<String, String>> types) throws IOException {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> t : types) {
            out.add(StubServer.obj("name", t.get("name"), "description", t.get("description"), "type", t.get("type"),
                    "typeIcon", r.base + "/files/" + t.get("icon")));
        }
        r.json(200, StubServer.obj("data", out.isEmpty() ? StubServer.obj("code", NOTHING)
                : StubServer.obj("code", OK, "typeList", out)));
        return true;
    }

    /** The theme's pictures: the preview*.png files at the top of its folder (the first is the thumbnail),
     *  then its wallpaper, by path. */
    private static List<String> previews(Path folder) throws IOException {
        try (Stream<Path> s = Files.walk(folder)) {
            return s.filter(Files::isRegularFile).map(f -> folder.relativize(f).toString().replace('\\', '/'))
                    .filter(n -> n.matches("preview[^/]*\\.png|wallpaper/.*\\.(png|jpg)")).sorted().collect(Collectors.toList());
        }
    }

    /** The theme archive: every file under the folder, by relative path, in path order. */
    static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                ZipEntry entry = new ZipEntry(folder.relativize(f).toString().replace('\\', '/'));
                entry.setTimeLocal(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // ---- api.adserver.example ----

    /** GET /client/ads/getAdlist.do?ads_number&version_code&pkgname&position_id: {"data":[...]} of the ads
     *  for that position, leaving out the asking app itself, at most ads_number; images under /files/. */
    boolean ads(StubServer.Request r) throws IOException {
        if (r.path.startsWith("/files/ads/")) {
            return r.file(files.resolve("ads"), r.path.substring("/files/ads/".length()));
        }
        if (!r.path.equals("/client/ads/getAdlist.do")) {
            return false;
        }
        String position = r.param("position_id");
        int limit = r.intParam("ads_number", 1);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> ad : ads) {
            if (out.size() >= limit) {
                break;
            }
            if (!List.of(ad.get("positions").split(",")).contains(position) || ad.get("pkg_name").equals(r.param("pkgname"))) {
                continue;
            }
            out.add(StubServer.obj("app_name", ad.get("app_name"), "app_desc", ad.get("app_desc"),
                    "icon_url", r.base + "/files/ads/" + ad.get("icon"), "banner_url", r.base + "/files/ads/" + ad.get("banner"),
                    "download_url", ad.get("download_url"), "pkg_name", ad.get("pkg_name"),
                    "action", ad.get("action"), "type", ad.get("type")));
        }
        r.json(200, StubServer.obj("code", 0, "data", out));
        return true;
    }

    // ---- helpers ----

    private static List<Map<String, String>> select(List<Map<String, String>> rows, Predicate<Map<String, String>> keep,
                                                    Comparator<Map<String, String>> order) {
        return rows.stream().filter(keep).sorted(order).collect(Collectors.toList());
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        return rows.stream().filter(row -> row.get(column).equals(value)).findFirst().orElse(null);
    }

    private static String typeName(List<Map<String, String>> types, String type) {
        Map<String, String> t = find(types, "type", type);
        return t == null ? type : t.get("name");
    }

    private static long num(Map<String, String> row, String column) {
        return Long.parseLong(row.get(column).trim());
    }
}
