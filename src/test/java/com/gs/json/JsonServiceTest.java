package com.gs.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The server's key/values answer format, as every screen reads it through CurrencyTask. */
public class JsonServiceTest {

	@Test
	public void pairsColumnsWithValuesAndFillsMissingOnesWithNull() {
		List<Map<String, Object>> rows = JsonService.JsontoListMaps(
				"[{\"key\":\"A;B;C\",\"values\":\"[{\\\"value\\\":\\\"1;2;3\\\"},{\\\"value\\\":\\\"4;5\\\"}]\"}]");
		assertEquals(2, rows.size());
		assertEquals("3", rows.get(0).get("C"));
		assertEquals("4", rows.get(1).get("A"));
		assertEquals("null", rows.get(1).get("C"));
	}

	@Test
	public void emptyResultGivesNoRowsAndBrokenTextGivesNull() {
		assertTrue(JsonService.JsontoListMaps("[{\"key\":\"\",\"values\":\"[]\"}]").isEmpty());
		assertNull(JsonService.JsontoListMaps("null"));
		assertNull(JsonService.JsontoListMaps("<html>502</html>"));
	}
}
