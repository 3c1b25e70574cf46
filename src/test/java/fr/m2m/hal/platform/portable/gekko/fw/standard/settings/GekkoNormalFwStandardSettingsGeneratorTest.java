/*
 * Checks that the Gekko normal generator writes the voltage, width and sample count of the five
 * timeslots that data(2, 3) yields into the ACQ block it sends to the device.
 */
package fr.m2m.hal.platform.portable.gekko.fw.standard.settings;

import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.PLATFORM;
import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.data;
import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.timeslotValue;
import static org.junit.Assert.assertEquals;

import fr.m2m.hal.platform.portable.generic.fw.standard.tools.GekkoGenericFwStandardPlatformTools;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;

public class GekkoNormalFwStandardSettingsGeneratorTest {
	private static final File FW = new File("src/main/fw/gekko/normal");

	@Test
	public void configureWritesTimeslotsInNormalSteps() {
		final DataProviderStandIn device = new DataProviderStandIn();
		// The ajuster adds 1 V, so a requested 100.3 + ts V becomes 101.3 + ts and rounds to 101 +
		// ts steps.
		new GekkoNormalFwStandardSettingsGenerator(PLATFORM, () -> 100, new File(FW, "groups.csv"), new File(FW, "settings.csv"), v -> v + 1,
				new GekkoGenericFwStandardPlatformTools(true, 64, 16, 16), device, null).configure(data(2, 3));
		final ByteBuffer settings = device.getSettingsACQ();
		for (int ts = 0; ts < 5; ts++) {
			// (100.3 + ts + 1) V in 1 V steps, (52 + 10 ts) ns in 2.5 ns steps, (10.5 + ts) us at 100 MHz
			assertEquals(101 + ts, timeslotValue(settings, 12, ts, 4, 2));
			// (52 + 10 ts) / 2.5 = 20.8 + 4 ts, which rounds to 21 + 4 ts.
			assertEquals(21 + 4 * ts, timeslotValue(settings, 12, ts, 6, 2));
			// The conv pair repeats the PA values, because both setters receive the same number.
			assertEquals(101 + ts, timeslotValue(settings, 12, ts, 8, 2));
			assertEquals(21 + 4 * ts, timeslotValue(settings, 12, ts, 10, 2));
			assertEquals(1051 + 100 * ts, timeslotValue(settings, 12, ts, 0, 4));
		}
	}
}
