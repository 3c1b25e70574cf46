/*
 * Holds the shared helpers that walk every timeslot of the settings data. They give the total
 * count across sequences, and they write the quantized pulse voltage and width to both the PA and
 * the conv setters. Firmware-specific tools call these helpers with their own step sizes.
 */
package fr.m2m.tools;

import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/**
 * Computations on settings data.
 */
public final class SettingsGeneratorDataTools {

	private SettingsGeneratorDataTools() {
	}

	/**
	 * @return the count of timeslots over all sequences
	 */
	public static int totalTimeslotCount(final IFullSettingsDataGeneric data) {
		// With no sequences the count is 0, and the pulse loops then write nothing.
		int count = 0;
		for (int sequenceIdx = 0; sequenceIdx < data.getSequenceCount(); sequenceIdx++) {
			count += data.getTimeslotCount(sequenceIdx);
		}
		return count;
	}

	/**
	 * Write each timeslot's adjusted pulse voltage, in rounded steps of voltageStep V, to the PA and conv setters.
	 */
	public static <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseVoltage(final T setter, final IFullSettingsDataGeneric data, final ISettingsAjuster settingsAjuster, final double voltageStep) {
		final int tsCount = totalTimeslotCount(data);
		for (int ts = 0; ts < tsCount; ts++) {
			// The ajuster runs before quantization. Math.round rounds halves up, so 24.5 steps
			// become 25, and the resulting long is then cast to int.
			final int value = (int) Math.round(settingsAjuster.adjustPulseVoltage(data.getPulseVoltage(ts)) / voltageStep);
			setter.set_dynamicParam_pa_pulse_voltage(ts, value);
			// PA and conv always receive the same value for a timeslot.
			setter.set_dynamicParam_conv_pulse_voltage(ts, value);
		}
	}

	/**
	 * Write each timeslot's pulse width, in rounded steps of widthStep ns, to the PA and conv setters.
	 */
	public static <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseWidth(final T setter, final IFullSettingsDataGeneric data, final double widthStep) {
		final int tsCount = totalTimeslotCount(data);
		for (int ts = 0; ts < tsCount; ts++) {
			// For example, 52 ns in 2.5 ns steps gives 20.8, which is rounded to 21.
			final int value = (int) Math.round(data.getPulseWidth(ts) / widthStep);
			setter.set_dynamicParam_pa_pulse_width(ts, value);
			setter.set_dynamicParam_conv_pulse_width(ts, value);
		}
	}
}
