/*
 * Checks the Salamander settings buffer writer built over the layout read from groups.csv and
 * settings.csv. The PA gain and conversion gain calibrations must fill their 128-value areas of
 * the buffer from the default tables. Unknown setting names and indices past a setting's count
 * must be refused.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard.settings;

import static fr.m2m.hal.platform.portable.generic.fw.standard.settings.SettingsTestSupport.PLATFORM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.platform.portable.generic.calibration.DefaultCalibrationValuesShort;
import fr.m2m.hal.platform.portable.generic.calibration.HardwareCalibrationGainConv;
import fr.m2m.hal.platform.portable.generic.calibration.HardwareCalibrationManagerExtended;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsGenerator;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SalamanderFwStandardSettingsBufferWriterTest {
	private static final File FW = new File("src/main/fw/salamander/standard");
	private static final File CALIBRATION = new File("src/main/calibration");

	/**
	 * Layout and writer are instance fields, so JUnit rebuilds both for each test and buffer
	 * content never leaks between tests.
	 */
	private final BufferMapperSupport layout = GekkoGenericFwStandardSettingsGenerator.createBufferMapperSupport(new File(FW, "groups.csv"), new File(FW, "settings.csv"));
	private final SalamanderFwStandardSettingsBufferWriter writer = new SalamanderFwStandardSettingsBufferWriter(PLATFORM, layout);

	/** The 128 values at offset are the table's, then its last one repeated. */
	private void assertGainValues(final String table, final int offset) {
		// A table may hold fewer than 128 values; past its end Math.min keeps reading the last
		// one, so for a 101-value table indices 101 to 127 expect values[100].
		final short[] values = new DefaultCalibrationValuesShort(new File(CALIBRATION, table)).getData();
		final ByteBuffer settings = writer.getBuffer();
		for (int idx = 0; idx < 128; idx++) {
			// Values are shorts, so value idx sits at offset + 2 idx; for example idx 10 of the
			// area at 256 is read at byte 276.
			assertEquals(values[Math.min(idx, values.length - 1)], settings.getShort(offset + 2 * idx));
		}
	}

	@Test
	public void calibrationTablesFillGainValues() {
		// The PA gain calibration comes from a non-legacy manager, while the conversion gain is
		// built on its own and initialized before it writes; both write into the same buffer.
		new HardwareCalibrationManagerExtended(new DataProviderStandIn(), CALIBRATION, 2, false).getCalibPAGain().configureLinearizationSettings(writer);
		final HardwareCalibrationGainConv convGain = new HardwareCalibrationGainConv(2, CALIBRATION);
		convGain.initialize();
		convGain.configureLinearizationSettings(writer);
		assertGainValues("paGain.csv", 0);
		// 128 shorts take 256 bytes, so the three areas start at 0, 256 and 512.
		assertGainValues("convGain_db2lin_1-2.csv", 256);
		assertGainValues("convGain_db2lin_3-4.csv", 512);
	}

	@Test
	public void unknownSettingOrIndexPastCountIsRefused() {
		assertThrows(HALInternalException.class, () -> layout.getCount("staticParam_unknown_value"));
		// Index 128 is one past the 128 values checked above; the test expects it to be refused
		// with HALInvalidValueException, as it does the first index 2 of conv_gain.
		assertThrows(HALInvalidValueException.class, () -> writer.set_staticParam_pa_gain_value(128, (short) 0));
		assertThrows(HALInvalidValueException.class, () -> writer.set_staticParam_conv_gain_value(2, 0, (short) 0));
	}
}
