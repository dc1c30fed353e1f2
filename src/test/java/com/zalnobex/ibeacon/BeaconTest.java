/*
 * Checks Beacon against one record template: recognition of the marker bytes, field decoding,
 * RSSI-based accuracy and range, and the CSV text. record() splices a UUID between fixed prefix
 * and suffix bytes, so every test shares major 1, minor 2 and strength -59.
 */
package com.zalnobex.ibeacon;

import static org.junit.Assert.*;

import java.util.HexFormat;
import org.junit.Test;

public class BeaconTest {

	private static byte[] record(String uuid) {
		return HexFormat.of().parseHex("0201061AFF4C000215" + uuid + "00010002C5");
	}

	private static final byte[] SAMPLE = record("E2C56DB5DFFB48D2B060D0F5A71096E0");

	@Test
	public void recognisesBeaconRecord() {
		assertTrue(Beacon.IsBeaconData(SAMPLE));
	}

	@Test
	public void decodesRecord() {
		Beacon beacon = new Beacon(SAMPLE, -50);
		assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0", beacon.UUID);
		assertEquals(1, beacon.major);
		assertEquals(2, beacon.minor);
		assertEquals(-59, beacon.strength);
		// RSSI -50 over strength -59 gives 0.847, below one, so accuracy is that value to the
		// tenth power, about 0.191.
		assertEquals(Math.pow(50.0 / 59, 10), beacon.accuracy, 1e-12);
		assertEquals(BeaconRange.IMMEDIATE, beacon.range);
		// Without the flags field the prefix starts at byte 2.
		assertEquals(beacon.toString(), new Beacon(HexFormat.of().parseHex("1AFF4C000215E2C56DB5DFFB48D2B060D0F5A71096E000010002C5"), -50).toString());
	}

	@Test
	public void writesCsvLine() {
		assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0,1,2,1,-59,0.19106446691360568", new Beacon(SAMPLE, -50).toString());
	}

	@Test
	public void findsMarkerAtFirstAndLastStartByte() {
		// The 0215 marker sits at byte 4 in the first array and byte 6 in the second; the 0315
		// variant must be rejected.
		assertTrue(Beacon.IsBeaconData(HexFormat.of().parseHex("0000000002150000000000")));
		assertTrue(Beacon.IsBeaconData(HexFormat.of().parseHex("0000000000000002150000")));
		assertFalse(Beacon.IsBeaconData(HexFormat.of().parseHex("0201061AFF4C000315")));
	}

	@Test
	public void estimatesAccuracyAboveRatioOneAndWithoutRssi() {
		// 70/59 is above one, so the power-law-plus-offset form applies; a zero RSSI yields
		// accuracy -1.
		assertEquals(0.89976 * Math.pow(70.0 / 59, 7.7095) + 0.111, new Beacon(SAMPLE, -70).accuracy, 1e-12);
		Beacon unknown = new Beacon(SAMPLE, 0);
		assertEquals(-1.0, unknown.accuracy, 0);
		assertEquals(BeaconRange.UNKNOWN, unknown.range);
	}

	@Test
	public void classifiesRange() {
		assertEquals(BeaconRange.IMMEDIATE, new Beacon(SAMPLE, -50).range);
		assertEquals(BeaconRange.NEAR, new Beacon(SAMPLE, -70).range);
		assertEquals(BeaconRange.FAR, new Beacon(SAMPLE, -90).range);
	}

	@Test
	public void keepsLeadingZeroOfUuidByte() {
		// Byte 0A must print as two digits, 0a, not a.
		assertEquals("0a000000-0000-0000-0000-000000000001", new Beacon(record("0A000000000000000000000000000001"), -50).UUID);
	}
}
