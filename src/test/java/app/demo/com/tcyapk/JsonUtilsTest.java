/*
 * Unit tests for JsonUtils: parsing into a bean, null on malformed JSON, the all-fields-null
 * check, the fast-click answer, and responseToJson unquoting array strings and dropping
 * backslashes.
 */
package app.demo.com.tcyapk;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonUtilsTest {
    static class Bean {
        String name;
    }

    @Test
    public void jsonToBeanFillsABeanThatIsAllFieldNullOnlyWhenEmpty() throws Exception {
        Bean bean = JsonUtils.jsonToBean("{\"name\":\"a\"}", Bean.class);
        assertEquals("a", bean.name);
        assertFalse(JsonUtils.isAllFieldNull(bean));
        assertTrue(JsonUtils.isAllFieldNull(new Bean()));
        assertNull(JsonUtils.jsonToBean("{name", Bean.class));
    }

    @Test
    public void isFastClickAnswersOtherwiseStraightAfterAClick() {
        // Two calls in a row must disagree, so the first click changes what the next one returns.
        assertNotEquals(JsonUtils.isFastClick(), JsonUtils.isFastClick());
    }

    @Test
    public void responseToJsonUnquotesArraysAndDropsBackslashes() {
        // The quoted "[1,2]" becomes a bare array, and "x\y" loses its backslash to give "xy".
        assertEquals("{\"a\":[1,2],\"b\":\"xy\"}", JsonUtils.responseToJson("{\"a\":\"[1,2]\",\"b\":\"x\\y\"}"));
    }
}
