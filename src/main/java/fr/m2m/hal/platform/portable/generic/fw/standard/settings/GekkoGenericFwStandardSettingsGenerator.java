/*
 * Drives one settings upload for the standard firmware. configure narrows the data to its generic
 * form and lets the subclass write pulse voltages and widths through the shared writer. It then
 * writes the digitized sample count of every timeslot and sends the writer's whole buffer to the
 * device as the ACQ block. The writer, the acquisition information generator and the device are
 * fixed at construction and shared across calls, so configure writes into the same buffer each
 * time. Subclasses choose the quantization steps by implementing the two initialize methods, and
 * createBufferMapperSupport builds the layout a writer is created with.
 */
package fr.m2m.hal.platform.portable.generic.fw.standard.settings;

import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.exceptions.HALInternalException;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.tools.SettingsGeneratorDataTools;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Fill the settings buffer writer of the standard firmware with the values in
 * {@link IFullSettingsDataGeneric} and hand the buffer to the device.
 * @param <W> the settings buffer writer
 */
public abstract class GekkoGenericFwStandardSettingsGenerator<W extends GekkoGenericFwStandardSettingsBufferWriter> {
	private final ISettingsAjuster settingsAjuster;
	private final IDataProvider dataProvider;
	private final GekkoGenericFwStandardAcquisitionInformationGenerator acquisitionInformationGenerator;
	/**
	 * The same writer is passed to the abstract initializers and then uploaded by configure, so
	 * its buffer collects all values before the send.
	 */
	private final W setter;

	/**
	 * Constructor <br>
	 * Keeps the settings ajuster, the device, the acquisition information generator and the writer.
	 */
	protected GekkoGenericFwStandardSettingsGenerator(final IPlatformProperties platformProperties, final IGekkoGenericFwStandardProperties fwProperties, final ISettingsAjuster settingsAjuster, final IPlatformTools tools, final IDataProvider dataProvider, final GekkoGenericFwStandardAcquisitionInformationGenerator acquisitionInformationGenerator, final W setter, final ICalibrationManager calibrationManager) {
		this.settingsAjuster = settingsAjuster;
		this.dataProvider = dataProvider;
		this.acquisitionInformationGenerator = acquisitionInformationGenerator;
		this.setter = setter;
	}

	/**
	 * @return the layout read from the groups and settings files
	 */
	public static BufferMapperSupport createBufferMapperSupport(final File settingsGroupCsv, final File settingsCsv) {
		return new BufferMapperSupport(settingsGroupCsv, settingsCsv);
	}

	/**
	 * Write each timeslot's pulse voltage to the PA and conv setters.
	 */
	protected abstract <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseVoltage(T setter, IFullSettingsDataGeneric data, ISettingsAjuster settingsAjuster);

	/**
	 * Write each timeslot's pulse width to the PA and conv setters.
	 */
	protected abstract <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseWidth(T setter, IFullSettingsDataGeneric data);

	/**
	 * @return the settings buffer writer
	 */
	public W getSetter() {
		return setter;
	}

	/**
	 * Write the pulse voltages and widths and the digitized sample counts of every timeslot, then
	 * hand the whole buffer to the device as the ACQ block.
	 * @param fullData must be an {@link IFullSettingsDataGeneric}
	 */
	public void configure(final IFullSettingsData fullData) {
		// A fullData that is not an IFullSettingsDataGeneric fails here with a ClassCastException
		// before anything is written.
		final IFullSettingsDataGeneric data = (IFullSettingsDataGeneric) fullData;
		initializePulseVoltage(setter, data, settingsAjuster);
		initializePulseWidth(setter, data);
		// Timeslots are counted across all sequences; for example, sequences of 2 and 3 timeslots
		// give indices 0 to 4.
		final int tsCount = SettingsGeneratorDataTools.totalTimeslotCount(data);
		for (int timeslotIdx = 0; timeslotIdx < tsCount; timeslotIdx++) {
			setter.set_dynamicParam_digit_sample_count(timeslotIdx, acquisitionInformationGenerator.computeDigitSampleCount(data, timeslotIdx));
		}
		final ByteBuffer buffer = setter.getBuffer();
		// The ACQ block is the buffer from index 0 over its full capacity, and the FTP block is
		// null with length 0.
		if (!dataProvider.updateSettings(buffer, 0, buffer.capacity(), null, 0, 0)) {
			// A false result always becomes an exception, so a caller cannot mistake a refused
			// upload for a success.
			throw new HALInternalException("Settings update refused by the device");
		}
	}
}
