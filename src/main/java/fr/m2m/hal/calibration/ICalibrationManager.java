/*
 * Calibration at device level: an overall state and date, and tables addressed by type and index
 * that can be read, replaced, reset or reloaded.
 */
package fr.m2m.hal.calibration;

import java.util.Date;

/**
 * Calibration state, date and tables of the device.
 */
public interface ICalibrationManager {

    /**
     * Calibration table types.
     */
    enum Type {
        UT_GAIN,
        PA_GAIN
    }

    boolean isCalibrated();

    Date getCalibrationDate();

    boolean resetCalibrationDate();

    boolean setCalibrationDate();

    boolean hasCalibration(Type type, int idx);

    boolean canBeCalibrated(Type type);

    boolean resetCalibration(Type type, int idx);

    int getCalibrationTableCount(Type type);

    /**
     * idx counts within getCalibrationTableCount for the type; the example reads PA_GAIN table 0.
     */
    ICalibrationData getCalibrationTable(Type type, int idx);

    boolean setCalibrationTable(Type type, int idx, ICalibrationData calibration, boolean store);

    boolean reloadCalibration(Type type, int idx);
}
