/*
 * Table kind stored in CalibrationData and returned by its getType.
 */
package fr.m2m.hal.calibration;

/**
 * Kind of a calibration table: dB to dB, or dB to linear.
 */
public enum CalibrationDataType {
    dB2dB,
    dB2lin
}
