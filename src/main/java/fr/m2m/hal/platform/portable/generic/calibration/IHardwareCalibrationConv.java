/*
 * Conv gain tables per group whose only output is writing them into firmware settings;
 * HardwareCalibrationManagerExtended initializes it when constructed.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationConvSetter;

/**
 * Per-group conv gain tables written into the firmware settings.
 */
public interface IHardwareCalibrationConv {

    boolean initialize();

    boolean hasBeenInitialized();

    /**
     * Fill the conv gain values of each group with its table.
     */
    void configureLinearizationSettings(IChunkCalibrationConvSetter setter);

    boolean hasCalibration(int groupIdx);
}
