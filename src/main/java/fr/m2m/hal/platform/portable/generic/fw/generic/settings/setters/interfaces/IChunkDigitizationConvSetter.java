/*
 * Declares how the conv pulse voltage and width of each timeslot are written as integer values.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces;

/**
 * Setter of the conv pulse values, per timeslot.
 */
public interface IChunkDigitizationConvSetter {

	void set_dynamicParam_conv_pulse_voltage(int timeslotIdx, int value);

	void set_dynamicParam_conv_pulse_width(int timeslotIdx, int value);
}
