/*
 * Distance bands reported in Beacon.range; a zero RSSI yields UNKNOWN.
 */
package com.zalnobex.ibeacon;

public enum BeaconRange {
	UNKNOWN, IMMEDIATE, NEAR, FAR
}
