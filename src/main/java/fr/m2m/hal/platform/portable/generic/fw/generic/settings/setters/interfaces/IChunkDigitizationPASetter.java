/*
 * Declares how the PA pulse voltage and width of each timeslot are written as integer values.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces;

/**
 * Setter of the PA pulse values, per timeslot.
 */
public interface IChunkDigitizationPASetter {

	void set_dynamicParam_pa_pulse_voltage(int timeslotIdx, int value);

	void set_dynamicParam_pa_pulse_width(int timeslotIdx, int value);
}
