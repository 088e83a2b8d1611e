package app.json.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.json.annotation.JsonField;
import app.json.annotation.JsonName;
import app.text.TextException;

/** TinyJson binds the store's JSON shapes and rejects malformed text. */
public class TinyJsonTest {

    static class Sample {
        int count;
        long size = 7;
        float ratio;
        double price;
        boolean enabled;
        Integer missing = 5;
        String note = "x";
        @JsonName("grid") List<List<Integer>> rows;
        int[] ids;
        @JsonField(deserialize = false) String kept = "local";
    }

    private final TinyJson json = new TinyJson();

    @Test
    public void readsThemeListByJsonNames() throws Exception {
        String text = "[{\"id\":\"7\",\"title\":\"Neon\",\"downloads\":1200,\"inGooglePlay\":true,"
                + "\"previews\":[{\"url\":\"http://a/1.png\"},{\"url\":\"http://a/2.png\"}],"
                + "\"unknown\":{\"deep\":[1,{\"x\":null}]},\"author\":\"A \\\"q\\\" \\u00e9\"},"
                + " {\"_id\":\"abc\"}]";
        ArrayList<ThemeInfo> themes = json.fromJson(text, new TypeToken<ArrayList<ThemeInfo>>() {}.getType());

        assertEquals(2, themes.size());
        ThemeInfo first = themes.get(0);
        assertEquals("7", first.mId);
        assertEquals("Neon", first.mTitle);
        assertEquals("1200", first.mDownloadTimes);
        assertEquals("true", first.isInGooglePlay);
        assertEquals("A \"q\" \u00e9", first.mAuthor);
        assertEquals(2, first.mPreviews.size());
        assertEquals("http://a/2.png", first.mPreviews.get(1).mUrl);
        assertEquals("0.00", first.mPrice);
        assertEquals("abc", themes.get(1)._id);
        assertEquals("", themes.get(1).mId);
    }

    @Test
    public void readsNumbersNullsNestedListsAndSkipsUndeserializedField() throws Exception {
        String text = "{\"count\":\"42\",\"size\":12345678901,\"ratio\":0.5,\"price\":-1.25e2,"
                + "\"enabled\":true,\"missing\":null,\"note\":null,\"grid\":[[1,2],[],[3]],"
                + "\"ids\":[4,5],\"kept\":\"remote\",\"rows\":1}";
        Sample sample = json.fromJson(text, Sample.class);

        assertEquals(42, sample.count);
        assertEquals(12345678901L, sample.size);
        assertEquals(0.5f, sample.ratio, 0f);
        assertEquals(-125.0, sample.price, 0.0);
        assertTrue(sample.enabled);
        assertNull(sample.missing);
        assertNull(sample.note);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.<Integer>asList(), Arrays.asList(3)), sample.rows);
        assertArrayEquals(new int[] {4, 5}, sample.ids);
        assertEquals("local", sample.kept);
        assertNull(json.fromJson("null", Sample.class));
    }

    @Test
    public void rejectsMalformedJson() throws Exception {
        String[] bad = {"{\"count\" 1}", "{\"count\":1,}", "{\"count\":1 \"size\":2}", "{'count':1}",
                "{\"note\":\"open}", "{\"enabled\":tru}", "{\"price\":-}", "{\"count\":\"many\"}",
                "{\"grid\":[[1,]]}", "{\"grid\":[[1] [2]]}", "{\"note\":\"\\x\"}", "{\"count\":1"};
        for (String text : bad) {
            try {
                json.fromJson(text, Sample.class);
                fail("accepted " + text);
            } catch (TextException expected) {
                assertFalse(expected.getMessage().isEmpty());
            }
        }
    }
}
