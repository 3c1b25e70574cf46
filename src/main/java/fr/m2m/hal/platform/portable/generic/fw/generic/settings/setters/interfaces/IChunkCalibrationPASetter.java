/*
 * Declares how PA gain calibration values are written by index and how many of them exist.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces;

/**
 * Setter of the PA gain calibration values.
 */
public interface IChunkCalibrationPASetter {

	void set_staticParam_pa_gain_value(int idx, short value);

	int count_staticParam_pa_gain_values();
}
