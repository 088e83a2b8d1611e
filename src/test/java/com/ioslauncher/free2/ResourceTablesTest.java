/*
 * Compares the resource numbers the app runs with against the source tables. Each R$<type>.java
 * under src/main/java is scanned for decimal int fields, and every field whose name public.xml
 * pins for that type must have the same value in the runtime R class of the same package. A second
 * test checks that each id in WeatherIconIds' icon and label arrays is a value of some R.drawable
 * or R.string field.
 */
package com.ioslauncher.free2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brironia.weather.WeatherIconIds;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** The R classes aapt generates keep the numbers of the decompiled id tables and of WeatherIconIds. */
public class ResourceTablesTest {

    @Test
    public void generatedRHoldsTheTablesValues() throws Exception {
        List<Path> tables;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // Keeps only files named like R$string.java or R$id.java; other sources are ignored.
            tables = files.filter(p -> p.getFileName().toString().matches("R\\$\\w+\\.java")).collect(Collectors.toList());
        }
        // public.xml is read as plain text, and pins are found by substring, not by parsing the
        // XML.
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        // Captures the field name and a decimal value; a field written in hex does not match and
        // is not checked.
        Pattern field = Pattern.compile("int (\\w+) = (\\d+);");
        int checked = 0;
        for (Path table : tables) {
            // Strips the prefix and suffix, so R$drawable.java gives the type "drawable".
            String type = table.getFileName().toString().replaceAll("^R\\$|\\.java$", "");
            // Fields of these two types are never compared, whatever public.xml pins.
            if (type.equals("attr") || type.equals("anim"))
                continue; // Debian's aapt places attr at another type number
            // The package comes from the directory path, e.g. src/main/java/a/b/R$id.java gives
            // a.b; the replace assumes '/' separators.
            String pkg = Paths.get("src/main/java").relativize(table.getParent()).toString().replace('/', '.');
            Matcher m = field.matcher(new String(Files.readAllBytes(table), "UTF-8"));
            while (m.find()) {
                // public.xml names may use dots where Java fields use underscores, so both
                // spellings are tried: field Theme_Dark matches name="Theme.Dark".
                if (!pins.contains("type=\"" + type + "\" name=\"" + m.group(1).replace('_', '.') + "\"")
                        && !pins.contains("type=\"" + type + "\" name=\"" + m.group(1) + "\""))
                    continue; // a table name the project does not define (or an AAR's)
                // The class is loaded by reflection from the runtime classpath, so the value
                // checked is the one the app really sees.
                Field f = Class.forName(pkg + ".R$" + type).getField(m.group(1));
                assertEquals(pkg + ".R." + type + "." + m.group(1), Integer.parseInt(m.group(2)), f.getInt(null));
                checked++;
            }
        }
        // Stops the test from passing with nothing compared, for example when the walk finds no
        // tables or public.xml pins none of their fields.
        assertTrue("no table value was checked", checked > 0);
    }

    @Test
    public void weatherIconIdsNameDefinedResources() throws IOException, IllegalAccessException {
        Set<Integer> drawables = values(R.drawable.class), strings = values(R.string.class);
        for (int id : WeatherIconIds.iconResIds)
            assertTrue("drawable " + id, drawables.contains(id));
        for (int id : WeatherIconIds.labelResIds)
            assertTrue("string " + id, strings.contains(id));
    }

    /**
     * Collects the value of every public field of the class; the null receiver works because R
     * fields are static.
     */
    private static Set<Integer> values(Class<?> c) throws IllegalAccessException {
        Set<Integer> set = new HashSet<>();
        for (Field f : c.getFields())
            set.add(f.getInt(null));
        return set;
    }
}
