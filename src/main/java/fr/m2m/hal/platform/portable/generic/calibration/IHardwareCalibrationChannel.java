/*
 * Channel tables per group, used here for the legacy db2db conv gain. A holder is initialized
 * once, and then a group's table can be read, replaced, reset or reloaded, and channel values can
 * be read through it.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

/**
 * Per-group tables that linearize the values of channels.
 */
public interface IHardwareCalibrationChannel {

    boolean initialize();

    boolean hasBeenInitialized();

    int getCalibrationTableCount();

    String getChannelName(int channelIdx);

    /**
     * The value of the channel read through its table.
     */
    double linearizeValue(int channelIdx, double value);

    double getMinValue(int channelIdx);

    double getMaxValue(int channelIdx);

    boolean hasCalibration(int groupIdx);

    short[] getCalibrationTableData(int groupIdx);

    boolean setCalibrationTableData(int groupIdx, short[] data, boolean store);

    boolean resetCalibrationTable(int groupIdx);

    boolean reloadCalibration(int idx);
}
