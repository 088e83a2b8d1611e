/*
 * Stand-in server for the weather hosts (test infrastructure, not app code), part of StubServer:
 * - ip-api.com: /json/ and /json/<address>, the asker's place from data/ip-locations.tsv (longest network match);
 * - dataservice.accuweather.com: the locations, current conditions and forecast APIs in AccuWeather's JSON shapes
 *   (as com.brironia.weather.WeatherHelper and WeatherCityActivity read them), over the cities of
 *   data/cities.tsv: search (substring), autocomplete (prefix), nearest city to a position, and weather that is
 *   drawn from each city's latitude, key and date (the same for every request of that day), with real sunrise
 *   and sunset. A wrong apikey gets 401 and a malformed location key 400 (AccuWeather's answers), an
 *   unknown location key 404.
 */
import java.io.IOException;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Answers a request only when its path belongs to one of the two services, and otherwise returns
 * false so the caller can pass the request on. The constructor reads both tables once, and every
 * request is answered from them. For a location key that is malformed or unknown, the city lookup
 * writes the error reply itself and gives null, so the handler writes nothing more. Each weather
 * value comes from a Day rebuilt from the city and date on each call. Temperature blends the
 * figures of neighbouring Days, and all three weather endpoints share these helpers.
 */
final class WeatherApi {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final Pattern CURRENT = Pattern.compile("/currentconditions/v1/([^/]+)");
    private static final Pattern DAILY = Pattern.compile("/forecasts/v1/daily/(1|5|10|15)day/([^/]+)");
    private static final Pattern HOURLY = Pattern.compile("/forecasts/v1/hourly/(1|12|24|72|120)hour/([^/]+)");
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW",
            "W", "WNW", "NW", "NNW"};
    /** Skies by chance: percent up to which a day gets it, day icon, night icon, day and night phrases,
     *  precipitation type (null: dry), cloud cover. */
    private static final Object[][] SKIES = {
            {30, 1, 33, "Sunny", "Clear", null, 5}, {50, 3, 35, "Partly sunny", "Partly cloudy", null, 40},
            {62, 4, 36, "Intermittent clouds", "Intermittent clouds", null, 55},
            {72, 6, 38, "Mostly cloudy", "Mostly cloudy", null, 80}, {80, 7, 7, "Cloudy", "Cloudy", null, 100},
            {90, 12, 40, "Showers", "Mostly cloudy w/ showers", "Rain", 90}, {96, 18, 18, "Rain", "Rain", "Rain", 100},
            {100, 15, 42, "Thunderstorms", "Mostly cloudy w/ t-storms", "Rain", 95}};
    private static final Object[] SNOW = {0, 22, 22, "Snow", "Snow", "Snow", 100};

    private final List<Map<String, String>> cities;
    private final List<Map<String, String>> networks;
    private final Set<String> apiKeys;

    WeatherApi(Path root, Set<String> apiKeys) throws IOException {
        cities = StubServer.table(root.resolve("data/cities.tsv"));
        networks = StubServer.table(root.resolve("data/ip-locations.tsv"));
        this.apiKeys = apiKeys;
    }

    // ---- ip-api.com ----

    /** GET /json/[address]: the place of the address (the asker's own when none), ip-api's fields. */
    boolean ipApi(StubServer.Request r) throws IOException {
        if (!r.path.equals("/json") && !r.path.startsWith("/json/")) {
            return false;
        }
        String ip = r.path.length() > 6 ? r.path.substring(6) : r.remoteAddress();
        long address = ipv4(ip);
        // Unlike ip-api.com, which also locates IPv6 addresses, an address containing a colon is
        // never matched against a real network here: only a table row of length 0 can catch it.
        if (address < 0 && !ip.contains(":")) {
            r.json(200, StubServer.obj("status", "fail", "message", "invalid query", "query", ip));
            return true;
        }
        Map<String, String> best = null;
        int bestLength = -1;
        for (Map<String, String> row : networks) {
            String[] net = row.get("network").split("/");
            int length = Integer.parseInt(net[1]);
            long mask = length == 0 ? 0 : (0xFFFFFFFFL << (32 - length)) & 0xFFFFFFFFL;
            boolean inside = address < 0 ? length == 0 : (address & mask) == (ipv4(net[0]) & mask);
            if (inside && length > bestLength) {
                best = row;
                bestLength = length;
            }
        }
        Map<String, String> b = best;
        r.json(200, StubServer.obj("status", "success", "country", b.get("country"), "countryCode", b.get("countryCode"),
                "region", b.get("region"), "regionName", b.get("regionName"), "city", b.get("city"), "zip", b.get("zip"),
                "lat", Double.parseDouble(b.get("lat")), "lon", Double.parseDouble(b.get("lon")), "timezone", b.get("timezone"),
                "isp", b.get("isp"), "org", b.get("org"), "as", b.get("as"), "query", ip));
        return true;
    }

    /** The IPv4 address as a number, or -1 when the text is not one. */
    private static long ipv4(String text) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return -1;
            }
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    // ---- dataservice.accuweather.com ----

    boolean accuWeather(StubServer.Request r) throws IOException {
        String p = r.path;
        if (!p.startsWith("/locations/v1/cities/") && !p.startsWith("/currentconditions/v1/") && !p.startsWith("/forecasts/v1/")) {
            return false;
        }
        if (!apiKeys.contains(r.param("apikey"))) {
            r.json(401, error(r, "Unauthorized", "Api Authorization failed"));
            return true;
        }
        String q = r.param("q").trim();
        // AccuWeather honours a language parameter for names and phrases, but this code never
        // reads it, so every text and weekday is in English.
        boolean details = r.param("details").equalsIgnoreCase("true");
        boolean metric = r.param("metric").equalsIgnoreCase("true");
        Matcher current = CURRENT.matcher(p);
        Matcher daily = DAILY.matcher(p);
        Matcher hourly = HOURLY.matcher(p);
        if (p.equals("/locations/v1/cities/geoposition/search")) {
            Matcher m = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)").matcher(q);
            if (!m.matches()) {
                r.json(400, error(r, "400", "Invalid q parameter. Expected: latitude,longitude"));
                return true;
            }
            double lat = Double.parseDouble(m.group(1));
            double lon = Double.parseDouble(m.group(2));
            r.json(200, location(cities.stream().min(Comparator.comparing(c -> distanceKm(c, lat, lon))).get(), true));
        } else if (p.equals("/locations/v1/cities/autocomplete") || p.equals("/locations/v1/cities/search")) {
            if (q.isEmpty()) {
                r.json(400, error(r, "400", "Missing required parameter: q"));
                return true;
            }
            boolean prefix = p.endsWith("autocomplete");
            String text = plain(q);
            Predicate<Map<String, String>> match = c -> prefix ? plain(c.get("LocalizedName")).startsWith(text)
                    : plain(c.get("LocalizedName")).contains(text);
            List<Object> out = cities.stream().filter(match).sorted(Comparator.comparing(c -> Integer.parseInt(c.get("Rank"))))
                    .limit(prefix ? 10 : 25).map(c -> location(c, !prefix)).collect(Collectors.toList());
            r.json(200, out);
        } else if (current.matches()) {
            Map<String, String> city = city(r, current.group(1));
            if (city != null) {
                r.json(200, List.of(currentConditions(city, details)));
            }
        } else if (daily.matches()) {
            Map<String, String> city = city(r, daily.group(2));
            if (city != null) {
                r.json(200, dailyForecasts(city, Integer.parseInt(daily.group(1)), details, metric));
            }
        } else if (hourly.matches()) {
            Map<String, String> city = city(r, hourly.group(2));
            if (city != null) {
                r.json(200, hourlyForecasts(city, Integer.parseInt(hourly.group(1)), metric));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The city of a location key; else answers 400 (not a key) or 404 (no such key) and gives null. */
    private Map<String, String> city(StubServer.Request r, String key) throws IOException {
        if (!key.matches("\\d+")) {
            r.json(400, error(r, "400", "Invalid location key: " + key));
            return null;
        }
        for (Map<String, String> c : cities) {
            if (c.get("Key").equals(key)) {
                return c;
            }
        }
        r.json(404, error(r, "ResourceNotFound", "Location key not found: " + key));
        return null;
    }

    private static Map<String, Object> error(StubServer.Request r, String code, String message) {
        String query = r.ex.getRequestURI().getRawQuery();
        return StubServer.obj("Code", code, "Message", message, "Reference", r.path + (query == null ? "" : "?" + query));
    }

    /** A location in the autocomplete shape, or (full) in the search and geoposition shape. */
    private static Map<String, Object> location(Map<String, String> c, boolean full) {
        Map<String, Object> country = StubServer.obj("ID", c.get("CountryID"), "LocalizedName", c.get("CountryName"));
        Map<String, Object> area = StubServer.obj("ID", c.get("AdminID"), "LocalizedName", c.get("AdminName"));
        Map<String, Object> out = StubServer.obj("Version", 1, "Key", c.get("Key"), "Type", "City",
                "Rank", Integer.parseInt(c.get("Rank")), "LocalizedName", c.get("LocalizedName"));
        if (!full) {
            out.put("Country", country);
            out.put("AdministrativeArea", area);
            return out;
        }
        country.put("EnglishName", c.get("CountryName"));
        area.put("EnglishName", c.get("AdminName"));
        area.put("Level", 1);
        area.put("CountryID", c.get("CountryID"));
        ZoneId zone = ZoneId.of(c.get("TimeZone"));
        ZonedDateTime now = ZonedDateTime.now(zone);
        ZoneOffsetTransition next = zone.getRules().nextTransition(now.toInstant());
        out.put("EnglishName", c.get("LocalizedName"));
        out.put("Region", StubServer.obj("ID", c.get("RegionID"), "LocalizedName", c.get("RegionName"), "EnglishName", c.get("RegionName")));
        out.put("Country", country);
        out.put("AdministrativeArea", area);
        out.put("TimeZone", StubServer.obj("Code", DateTimeFormatter.ofPattern("zzz", Locale.US).format(now), "Name", zone.getId(),
                "GmtOffset", now.getOffset().getTotalSeconds() / 3600.0, "IsDaylightSaving", zone.getRules().isDaylightSavings(now.toInstant()),
                "NextOffsetChange", next == null ? null : DateTimeFormatter.ISO_INSTANT.format(next.getInstant())));
        out.put("GeoPosition", StubServer.obj("Latitude", Double.parseDouble(c.get("Latitude")), "Longitude", Double.parseDouble(c.get("Longitude"))));
        out.put("IsAlias", false);
        return out;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static double distanceKm(Map<String, String> c, double lat, double lon) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(Double.parseDouble(c.get("Latitude")));
        double dLon = Math.toRadians(Double.parseDouble(c.get("Longitude")) - lon);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    // ---- the weather of a city ----

    /** One local day of a city: the same for every request, drawn from the city's key and the date. */
    private static final class Day {
        final LocalDate date;
        final double min;
        final double max;
        final Object[] sky;
        final int windDegrees;
        final double windKmh;
        final int humidity;
        final ZonedDateTime sunrise;
        final ZonedDateTime sunset;
        /** With no sunrise (polar day or night): whether the sun stays up. */
        final boolean polarDay;

        Day(Map<String, String> city, LocalDate date) {
            this.date = date;
            Random random = new Random(city.get("Key").hashCode() * 1_000_003L + date.toEpochDay());
            double lat = Double.parseDouble(city.get("Latitude"));
            // yearly mean falls with latitude; the seasons swing wider away from the equator, opposite in the south
            double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.25) * Math.signum(lat);
            double mean = 29 - 0.4 * Math.abs(lat) + 0.3 * Math.abs(lat) * season + random.nextGaussian() * 2.5;
            double halfRange = 3 + random.nextDouble() * 4;
            min = mean - halfRange;
            max = mean + halfRange;
            int roll = random.nextInt(100);
            Object[] pick = SKIES[SKIES.length - 1];
            for (Object[] s : SKIES) {
                if (roll < (Integer) s[0]) {
                    pick = s;
                    break;
                }
            }
            sky = pick[5] != null && max <= 1 ? SNOW : pick;
            windDegrees = random.nextInt(360);
            windKmh = 5 + random.nextDouble() * 25;
            humidity = 35 + random.nextInt(55);
            ZonedDateTime[] sun = sun(date, lat, Double.parseDouble(city.get("Longitude")), ZoneId.of(city.get("TimeZone")));
            sunrise = sun == null ? null : sun[0];
            sunset = sun == null ? null : sun[1];
            polarDay = season > 0;
        }

        boolean precipitation() {
            return sky[5] != null;
        }

        int icon(boolean daylight) {
            return (Integer) sky[daylight ? 1 : 2];
        }

        String phrase(boolean daylight) {
            return (String) sky[daylight ? 3 : 4];
        }

        boolean daylight(ZonedDateTime t) {
            if (sunrise == null) {
                return polarDay;
            }
            return !t.isBefore(sunrise) && t.isBefore(sunset);
        }
    }

    /** Sunrise and sunset of a date at a place (NOAA's approximation), or null in polar day or night. */
    private static ZonedDateTime[] sun(LocalDate date, double lat, double lon, ZoneId zone) {
        double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        if (Math.abs(cosHa) > 1) {
            return null;
        }
        double ha = Math.toDegrees(Math.acos(cosHa));
        ZonedDateTime midnight = date.atStartOfDay(ZoneOffset.UTC);
        return new ZonedDateTime[]{
                midnight.plusSeconds(Math.round((720 - 4 * (lon + ha) - eqTime) * 60)).withZoneSameInstant(zone).truncatedTo(ChronoUnit.MINUTES),
                midnight.plusSeconds(Math.round((720 - 4 * (lon - ha) - eqTime) * 60)).withZoneSameInstant(zone).truncatedTo(ChronoUnit.MINUTES)};
    }

    /** Temperature (°C) at a moment: lowest near 05:00, highest near 15:00, smoothly between days. */
    private static double temperature(Map<String, String> city, ZonedDateTime t) {
        LocalDate date = t.toLocalDate();
        double hour = t.getHour() + t.getMinute() / 60.0;
        if (hour < 5) {
            return fall(new Day(city, date.minusDays(1)).max, new Day(city, date).min, (hour + 9) / 14);
        }
        Day day = new Day(city, date);
        if (hour <= 15) {
            return day.min + (day.max - day.min) * (1 - Math.cos(Math.PI * (hour - 5) / 10)) / 2;
        }
        return fall(day.max, new Day(city, date.plusDays(1)).min, (hour - 15) / 14);
    }

    private static double fall(double from, double to, double part) {
        return to + (from - to) * (1 + Math.cos(Math.PI * part)) / 2;
    }

    private static Map<String, Object> currentConditions(Map<String, String> city, boolean details) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(city.get("TimeZone"))).truncatedTo(ChronoUnit.MINUTES);
        Day day = new Day(city, now.toLocalDate());
        boolean daylight = day.daylight(now);
        double c = temperature(city, now);
        Map<String, Object> out = StubServer.obj("LocalObservationDateTime", ISO.format(now), "EpochTime", now.toEpochSecond(),
                "WeatherText", day.phrase(daylight), "WeatherIcon", day.icon(daylight), "HasPrecipitation", day.precipitation(),
                "PrecipitationType", day.sky[5], "IsDayTime", daylight, "Temperature", bothUnits(c));
        if (details) {
            // AccuWeather's RealFeel weighs several conditions, but this code takes only the
            // temperature less a tenth of the wind speed in km/h; for example, 20 °C with 15 km/h
            // gives 18.5.
            out.put("RealFeelTemperature", bothUnits(c - day.windKmh / 10));
            out.put("RelativeHumidity", day.humidity);
            out.put("Wind", wind(day));
            out.put("CloudCover", day.sky[6]);
        }
        out.put("MobileLink", link(city, "current-weather"));
        out.put("Link", link(city, "current-weather"));
        return out;
    }

    private static Map<String, Object> dailyForecasts(Map<String, String> city, int count, boolean details, boolean metric) {
        LocalDate today = LocalDate.now(ZoneId.of(city.get("TimeZone")));
        List<Object> days = new ArrayList<>();
        Day wet = null;
        for (int i = 0; i < count; i++) {
            Day day = new Day(city, today.plusDays(i));
            wet = wet == null && day.precipitation() ? day : wet;
            ZonedDateTime at = day.date.atTime(7, 0).atZone(ZoneId.of(city.get("TimeZone")));
            Map<String, Object> d = StubServer.obj("Date", ISO.format(at), "EpochDate", at.toEpochSecond());
            if (details) {
                d.put("Sun", StubServer.obj("Rise", day.sunrise == null ? null : ISO.format(day.sunrise),
                        "EpochRise", day.sunrise == null ? null : day.sunrise.toEpochSecond(),
                        "Set", day.sunset == null ? null : ISO.format(day.sunset),
                        "EpochSet", day.sunset == null ? null : day.sunset.toEpochSecond()));
            }
            d.put("Temperature", StubServer.obj("Minimum", value(day.min, metric), "Maximum", value(day.max, metric)));
            d.put("Day", half(day, true, details));
            d.put("Night", half(day, false, details));
            d.put("Sources", List.of("AccuWeather"));
            d.put("MobileLink", link(city, "daily-weather-forecast"));
            d.put("Link", link(city, "daily-weather-forecast"));
            days.add(d);
        }
        Day first = new Day(city, today);
        ZonedDateTime effective = (wet == null ? first : wet).date.atTime(7, 0).atZone(ZoneId.of(city.get("TimeZone")));
        String text = wet == null ? "Dry weather through " + weekday(today.plusDays(count - 1))
                : wet.phrase(true) + " " + weekday(wet.date);
        // Severity is always 7 when dry or 5 when wet, and EndDate is always null, whereas
        // AccuWeather sets these per headline.
        Map<String, Object> headline = StubServer.obj("EffectiveDate", ISO.format(effective), "EffectiveEpochDate", effective.toEpochSecond(),
                "Severity", wet == null ? 7 : 5, "Text", text, "Category", wet == null ? "" : ((String) wet.sky[5]).toLowerCase(Locale.ROOT),
                "EndDate", null, "EndEpochDate", null, "MobileLink", link(city, "extended-weather-forecast"),
                "Link", link(city, "extended-weather-forecast"));
        return StubServer.obj("Headline", headline, "DailyForecasts", days);
    }

    private static Map<String, Object> half(Day day, boolean daylight, boolean details) {
        Map<String, Object> out = StubServer.obj("Icon", day.icon(daylight), "IconPhrase", day.phrase(daylight),
                "HasPrecipitation", day.precipitation());
        if (day.precipitation()) {
            out.put("PrecipitationType", day.sky[5]);
            // The intensity is always Moderate here, while AccuWeather varies it with the
            // forecast.
            out.put("PrecipitationIntensity", "Moderate");
        }
        if (details) {
            out.put("ShortPhrase", day.phrase(daylight));
            // The probability is always 70 on a wet day and 5 on a dry one, and is the same for
            // the day and night halves; AccuWeather gives a separate percentage for each half.
            out.put("PrecipitationProbability", day.precipitation() ? 70 : 5);
            out.put("Wind", wind(day));
        }
        return out;
    }

    private static List<Object> hourlyForecasts(Map<String, String> city, int count, boolean metric) {
        ZonedDateTime hour = ZonedDateTime.now(ZoneId.of(city.get("TimeZone"))).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < count; i++, hour = hour.plusHours(1)) {
            Day day = new Day(city, hour.toLocalDate());
            boolean daylight = day.daylight(hour);
            Map<String, Object> h = StubServer.obj("DateTime", ISO.format(hour), "EpochDateTime", hour.toEpochSecond(),
                    "WeatherIcon", day.icon(daylight), "IconPhrase", day.phrase(daylight), "HasPrecipitation", day.precipitation());
            if (day.precipitation()) {
                h.put("PrecipitationType", day.sky[5]);
                // Every wet hour gets the intensity Light, whatever the sky.
                h.put("PrecipitationIntensity", "Light");
            }
            h.put("IsDaylight", daylight);
            h.put("Temperature", value(temperature(city, hour), metric));
            // The probability is always 60 for a wet hour and 3 for a dry one, rather than
            // AccuWeather's hour-by-hour figures.
            h.put("PrecipitationProbability", day.precipitation() ? 60 : 3);
            h.put("MobileLink", link(city, "hourly-weather-forecast"));
            h.put("Link", link(city, "hourly-weather-forecast"));
            out.add(h);
        }
        return out;
    }

    /** A temperature in °C (metric) or °F, in AccuWeather's {Value, Unit, UnitType}. */
    private static Map<String, Object> value(double celsius, boolean metric) {
        return metric ? StubServer.obj("Value", Math.round(celsius * 10) / 10.0, "Unit", "C", "UnitType", 17)
                : StubServer.obj("Value", (double) Math.round(celsius * 9 / 5 + 32), "Unit", "F", "UnitType", 18);
    }

    private static Map<String, Object> bothUnits(double celsius) {
        return StubServer.obj("Metric", value(celsius, true), "Imperial", value(celsius, false));
    }

    private static Map<String, Object> wind(Day day) {
        String point = COMPASS[(int) Math.round(day.windDegrees / 22.5) % 16];
        return StubServer.obj("Direction", StubServer.obj("Degrees", day.windDegrees, "Localized", point, "English", point),
                "Speed", StubServer.obj("Metric", StubServer.obj("Value", Math.round(day.windKmh * 10) / 10.0, "Unit", "km/h", "UnitType", 7),
                        "Imperial", StubServer.obj("Value", Math.round(day.windKmh / 1.609344 * 10) / 10.0, "Unit", "mi/h", "UnitType", 9)));
    }

    private static String weekday(LocalDate date) {
        return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    private static String link(Map<String, String> city, String page) {
        // Each link is built as http with lang=en-us, whatever the request asked for.
        return "http://www.accuweather.com/en/" + city.get("CountryID").toLowerCase(Locale.ROOT) + "/"
                + plain(city.get("LocalizedName")).replace(' ', '-') + "/" + city.get("Key") + "/" + page + "/"
                + city.get("Key") + "?lang=en-us";
    }
}
