/*
 * Adds two Salamander per-timeslot settings to the standard writer, stored through the same named
 * write path into the same buffer.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard.settings;

import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.BufferMapperSupport;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsBufferWriter;

/**
 * Settings buffer writer of the Salamander standard firmware, with its rx override and mux
 * constraint settings.
 */
public class SalamanderFwStandardSettingsBufferWriter extends GekkoGenericFwStandardSettingsBufferWriter {

	public SalamanderFwStandardSettingsBufferWriter(final IPlatformProperties platformProperties, final BufferMapperSupport mapper) {
		super(platformProperties, mapper);
	}

	/**
	 * Write 1 when enabled, else 0.
	 */
	public void set_dynamicParam_pg_rx_override(final int timeslotIdx, final boolean value) {
		// The boolean is stored as an int in the timeslot's block, at value index 0.
		write("dynamicParam_pg_rx_override", timeslotIdx, 0, value ? 1 : 0);
	}

	/**
	 * Write 0 to the mux constraint of timeslots 0 to tsCount - 1.
	 */
	public void resetMuxConstraint(final int tsCount) {
		// With a tsCount of 0 or less nothing is written, and timeslots at or beyond tsCount keep
		// their earlier values.
		for (int timeslotIdx = 0; timeslotIdx < tsCount; timeslotIdx++) {
			write("dynamicParam_mux_constraint", timeslotIdx, 0, 0);
		}
	}
}
