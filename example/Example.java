/*
 * Wraps the device object in a logging data provider, builds the calibration manager and the
 * Salamander standard firmware support on it, and then drives both. Settings for two timeslots go
 * through the firmware's settings generator and are read back from the device's acquisition
 * settings buffer at fixed offsets. PA gain table 0 is printed, changed at its first value, set
 * back and printed again. The calibration manager must exist before the firmware support, which
 * takes it as an argument.
 */
import fr.m2m.hal.calibration.CalibrationData;
import fr.m2m.hal.calibration.ICalibrationData;
import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.portable.generic.calibration.CalibrationManager;
import fr.m2m.hal.platform.portable.generic.calibration.HardwareCalibrationManagerExtended;
import fr.m2m.hal.platform.portable.generic.controller.DataProviderLogWrapper;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.platform.portable.salamander.fw.standard.SalamanderFirmwareStandardSupport;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * A caller of the library: calibration and Salamander standard firmware settings on the device
 * stand-in. Run from the project root.
 */
public class Example {

	/** Offset and size of a timeslot's block in src/main/fw/salamander/standard/groups.csv. */
	private static final int TIMESLOT_OFFSET = 768;
	private static final int TIMESLOT_SIZE = 16;

	public static void main(final String[] args) {
		final DataProviderStandIn device = new DataProviderStandIn();
		// Calibration and firmware reach the device only through this wrapper, but the settings
		// are read back from the device object directly.
		final IDataProvider dataProvider = new DataProviderLogWrapper(device);
		// Two conv gain groups, with the legacy conv gain tables in use.
		final ICalibrationManager calibration = new CalibrationManager(
				new HardwareCalibrationManagerExtended(dataProvider, new File("src/main/calibration"), 2, true));

		final IPlatformProperties platform = new IPlatformProperties() {
			public int getCountOfPAChannelMax() { return 64; }
			public int getCountOfPAChannelReceptionMax() { return 16; }
			public int getCountOfPAChannelEmissionMax() { return 16; }
		};
		// The voltage adjustment lowers each requested voltage by 0.5 V, for example 100 to 99.5.
		final SalamanderFirmwareStandardSupport firmware = new SalamanderFirmwareStandardSupport(
				new File("src/main/fw/salamander/standard"), voltage -> voltage - 0.5, dataProvider, platform, true, calibration);

		// two timeslots in one sequence
		firmware.getSettingsGenerator().configure(new IFullSettingsDataGeneric() {
			// One sequence of two timeslots: timeslot 0 asks for 100 V, width 50 and depth 20, and
			// timeslot 1 asks for 120 V, width 100 and depth 30.
			public int getSequenceCount() { return 1; }
			public int getTimeslotCount(int sequenceIdx) { return 2; }
			public double getPulseVoltage(int timeslotIdx) { return 100 + 20 * timeslotIdx; }
			public double getPulseWidth(int timeslotIdx) { return 50 + 50 * timeslotIdx; }
			public double getDepth(int timeslotIdx) { return 20 + 10 * timeslotIdx; }
			public boolean isAlwaysRxModeEnabled() { return true; }
		});

		final ByteBuffer settings = device.getSettingsACQ();
		for (int ts = 0; ts < 2; ts++) {
			// For example, the block of timeslot 1 starts at 768 + 16 = 784.
			final int block = TIMESLOT_OFFSET + ts * TIMESLOT_SIZE;
			// The absolute gets leave the buffer position alone, and they read the fields at bytes
			// 0, 4, 6 and 13 of the block.
			System.out.println("timeslot " + ts + ": samples=" + settings.getInt(block)
					+ " pa voltage=" + settings.getShort(block + 4) + " x 0.5 V"
					+ " pa width=" + settings.getShort(block + 6) + " x 5 ns"
					+ " rx override=" + settings.get(block + 13));
		}

		// The table is printed before and after, so the change to its first value shows.
		printPAGain(calibration);
		final double[] table = calibration.getCalibrationTable(ICalibrationManager.Type.PA_GAIN, 0).getData();
		// Only the first value is replaced, by 500, and the rest are sent back as they were read.
		table[0] = 500;
		// The new table carries the calibrated flag and the data only, with its name and type null
		// and its ranges zero.
		calibration.setCalibrationTable(ICalibrationManager.Type.PA_GAIN, 0,
				new CalibrationData(true, null, null, 0, 0, 0, 0, 0, 0,
						CalibrationData.toArrayOfShort(table)), true);
		printPAGain(calibration);
	}

	/**
	 * Expects a table with at least one value, since it reads the first and last entries.
	 */
	private static void printPAGain(final ICalibrationManager calibration) {
		final ICalibrationData pa = calibration.getCalibrationTable(ICalibrationManager.Type.PA_GAIN, 0);
		final double[] data = pa.getData();
		System.out.println("PA gain table: " + (pa.isCalibrated() ? "calibrated" : "default") + ", "
				+ data.length + " values from " + data[0] + " to " + data[data.length - 1]);
	}
}
