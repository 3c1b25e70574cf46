/*
 * Read-only view of a calibration table: its flag, name, kind, x and y ranges with steps, and its
 * values as doubles.
 */
package fr.m2m.hal.calibration;

/**
 * A calibration table and its description.
 */
public interface ICalibrationData {

    boolean isCalibrated();

    String getName();

    CalibrationDataType getType();

    double getXMin();

    double getXMax();

    double getXStep();

    double getYMin();

    double getYMax();

    double getYStep();

    double[] getData();
}
