/*
 * Access to the three calibration holders and their group counts;
 * HardwareCalibrationManagerExtended builds them and fixes the PA gain group count at one.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

/**
 * The calibration table holders of the device.
 */
public interface IHardwareCalibrationManagerExtended {

    /**
     * True when UT gain calibration state is taken from the legacy db2db tables.
     */
    boolean useCalibConvGainLegacy();

    IHardwareCalibrationChannel getCalibConvGainLegacy();

    IHardwareCalibrationConv getCalibConvGain();

    IHardwareCalibrationPA getCalibPAGain();

    int getGroupConvGainCount();

    int getGroupPAGainCount();
}
