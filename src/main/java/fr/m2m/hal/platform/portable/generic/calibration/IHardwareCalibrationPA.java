/*
 * Holder of the PA gain table: it is initialized once, written into settings through
 * configureLinearizationSettings, and read, replaced, reset or reloaded by group index.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationPASetter;

/**
 * PA gain table written into the firmware settings.
 */
public interface IHardwareCalibrationPA {

    boolean initialize();

    boolean hasBeenInitialized();

    /**
     * Fill the PA gain values with the table.
     */
    void configureLinearizationSettings(IChunkCalibrationPASetter setter);

    boolean hasCalibration(int groupIdx);

    short[] getCalibrationTableData(int groupIdx);

    boolean resetCalibrationTable(int groupIdx);

    boolean setCalibrationTableData(int groupIdx, short[] data, boolean store);

    boolean reloadCalibration(int idx);
}
