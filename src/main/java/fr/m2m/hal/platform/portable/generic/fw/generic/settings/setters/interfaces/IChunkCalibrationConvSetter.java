/*
 * Declares how conv gain calibration values are written, addressed by group and value index, and
 * how many values a group holds.
 */
package fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces;

/**
 * Setter of the conv gain calibration values, per group.
 */
public interface IChunkCalibrationConvSetter {

	void set_staticParam_conv_gain_value(int groupIdx, int idx, short value);

	int count_staticParam_conv_gain_values(int groupIdx);
}
