/*
 * Drives the Salamander settings generator end to end: configure turns the test data into the
 * settings block sent to the in-memory device, and the test reads the timeslot blocks back from
 * the device's copy. It then checks that a second configure with fewer timeslots resets the mux
 * constraint byte only for the timeslots it writes, leaving the later ones as they were.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard.settings;

import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.PLATFORM;
import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.data;
import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.timeslotValue;
import static org.junit.Assert.assertEquals;

import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsGenerator;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import fr.m2m.hal.platform.portable.salamander.fw.standard.SalamanderFirmwareStandardSupport;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SalamanderFwStandardSettingsGeneratorTest {
	private static final File FW = new File("src/main/fw/salamander/standard");

	@Test
	public void configureWritesTimeslotsAndResetsTheirMuxConstraint() {
		final DataProviderStandIn device = new DataProviderStandIn();
		// The test reads what configure sent to the device through getSettingsACQ, which is a copy
		// taken at that time, so it must be fetched again after each configure.
		final GekkoGenericFwStandardSettingsGenerator<?> generator = new SalamanderFirmwareStandardSupport(FW, v -> v + 1, device, PLATFORM, true, null).getSettingsGenerator();
		generator.configure(data(2, 3));
		ByteBuffer settings = device.getSettingsACQ();
		for (int ts = 0; ts < 5; ts++) {
			// (100.3 + ts + 1) V in 0.5 V steps, (52 + 10 ts) ns in 5 ns steps, (10.5 + ts) us at 100 MHz
			assertEquals(203 + 2 * ts, timeslotValue(settings, 16, ts, 4, 2));
			// Worked case for ts 0: the voltage 101.3 / 0.5 = 202.6 is expected as 203, and the
			// width 52 / 5 = 10.4 is expected as 10.
			assertEquals(10 + 2 * ts, timeslotValue(settings, 16, ts, 6, 2));
			// Offsets 8 and 10 are expected to repeat the values at offsets 4 and 6.
			assertEquals(203 + 2 * ts, timeslotValue(settings, 16, ts, 8, 2));
			assertEquals(10 + 2 * ts, timeslotValue(settings, 16, ts, 10, 2));
			// Each extra microsecond of depth adds 100, since 1 us is 100 samples at 100 MHz.
			assertEquals(1051 + 100 * ts, timeslotValue(settings, 16, ts, 0, 4));
			// Byte 12 is the mux constraint that the second half of the test overwrites; it is 0
			// after the first configure.
			assertEquals(0, timeslotValue(settings, 16, ts, 12, 1));
			assertEquals(1, timeslotValue(settings, 16, ts, 13, 1));
		}

		final BufferMapperSupport layout = GekkoGenericFwStandardSettingsGenerator.createBufferMapperSupport(new File(FW, "groups.csv"), new File(FW, "settings.csv"));
		for (int ts = 0; ts < 5; ts++) {
			// Writes 7 into the generator's own buffer for all 5 timeslots, not into the device's
			// copy, so the next configure starts from those values.
			layout.write(generator.getSetter().getBuffer(), "dynamicParam_mux_constraint", ts, 0, 7);
		}
		// data(3) has only 3 timeslots, so only timeslots 0 to 2 are rewritten and reset to 0,
		// while 3 and 4 keep the 7.
		generator.configure(data(3));
		settings = device.getSettingsACQ();
		for (int ts = 0; ts < 5; ts++) {
			assertEquals(ts < 3 ? 0 : 7, timeslotValue(settings, 16, ts, 12, 1));
		}
	}
}
