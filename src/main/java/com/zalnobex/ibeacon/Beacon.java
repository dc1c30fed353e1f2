package com.zalnobex.ibeacon;

public class Beacon {

	public int major;
	public int minor;
	public String UUID;
	public int strength;
	public double accuracy;
	public BeaconRange range;
	
	public Beacon(byte[] bytes, int rssi) {
		// The prefix starts where IsBeaconData finds it, at byte 2 to 5 (5 if none is found).
		int startByte = 2;
		while (startByte < 5 && !((bytes[startByte + 2] & 0xff) == 0x02 && (bytes[startByte + 3] & 0xff) == 0x15)) {
			startByte++;
		}
		// Read encoded data (big-endian major and minor)
		major = (bytes[startByte + 20] & 0xFF) * 256 + (bytes[startByte + 21] & 0xFF);

		minor = (bytes[startByte + 22] & 0xFF) * 256 + (bytes[startByte + 23] & 0xFF);

		byte[] uuid = new byte[16];
		// The 16 UUID bytes follow the prefix, directly before major.
		System.arraycopy(bytes, startByte + 4, uuid, 0, 16);
		String UUIDstr = toHex(uuid);
		// Format the UUID hex string with dashes
		UUID = UUIDstr.substring(0,8) + "-"  + UUIDstr.substring(8,12)+ "-" + UUIDstr.substring(12,16)+ "-" + UUIDstr.substring(16,20)+ "-" + UUIDstr.substring(20,32);

		// Read as a signed byte, so a calibrated power such as 0xC5 becomes -59.
		strength = bytes[startByte + 24];

		accuracy = calculateAccuracy(strength, rssi);

		range = calculateRange(accuracy);
	}

	@Override
	public String toString() {
		// The range is written as its ordinal, so reordering BeaconRange changes this output.
		return UUID + "," + Integer.toString(major) + "," + Integer.toString(minor) + "," + Integer.toString(range.ordinal()) + "," + Integer.toString(strength) + "," + Double.toString(accuracy);
	}

	private double calculateAccuracy(int txPower, double rssi)
	{
		if (rssi == 0)
		{
			return -1.0; // if we cannot determine accuracy, return -1.
		}
		// Both values are normally negative. With rssi -50 and txPower -59, the ratio is 0.85,
		// below 1, so the beacon is closer than one metre.
		double ratio = rssi / txPower;

		if (ratio < 1.0)
		{
			return Math.pow(ratio,10);
		}
		else
		{
			double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
			return accuracy;
		}
	}

	private BeaconRange calculateRange(double accuracy)
	{
		return accuracy < 0 ? BeaconRange.UNKNOWN : accuracy < 0.5 ? BeaconRange.IMMEDIATE : accuracy <= 4 ? BeaconRange.NEAR  : BeaconRange.FAR ;
	}

	public static boolean IsBeaconData(byte[] bytes) {
		boolean isBeacon = false;
		// Reads up to bytes[8], so the array needs at least 9 bytes.
		for (int startByte = 2; startByte <= 5; startByte++) {
			if (((int) bytes[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
					((int) bytes[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
				isBeacon = true;
				break;
			}
		}
		return  isBeacon;
	}

	private String toHex(byte[] buffer){
		String s = "";
		String tmp = "";

		for(int i = 0; i < buffer.length; i++)
		{
			tmp = (Integer.toHexString(buffer[i]  & 0xff));
			// Pads single digits, so 0x0A becomes "0a".
			s += "0".substring(0,2 - tmp.length()) + tmp;
		}

		return s;
	}
}
