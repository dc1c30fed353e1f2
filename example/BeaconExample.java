/*
 * Parses the first argument's hex into bytes and prints the decoded beacon, using the second
 * argument as RSSI.
 */
import com.zalnobex.ibeacon.Beacon;
import java.util.HexFormat;

public class BeaconExample {

	public static void main(String[] args) {
		byte[] bytes = HexFormat.of().parseHex(args[0]);
		if (Beacon.IsBeaconData(bytes)) {
			System.out.println(new Beacon(bytes, Integer.parseInt(args[1])));
		} else {
			System.out.println("Not an iBeacon record");
		}
	}
}
