/*
 * Creates the three calibration holders around one data provider and one calibration folder, ties
 * the two backed by EEPROM to fixed blocks of EEPROM 0, and initializes all three before
 * returning. The conv gain holder gets no EEPROM block here, while the legacy conv gain and PA
 * gain holders get their blocks through overridden factory methods. The getters only return what
 * the constructor built.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.platform.portable.generic.calibration.eeprom.EepromBlockShortASCII;
import fr.m2m.hal.platform.portable.generic.calibration.eeprom.EepromBlockShortRaw;
import fr.m2m.hal.platform.portable.generic.calibration.eeprom.IEepromData;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;

import java.io.File;

/**
 * Builds and initializes the table holders: db2lin and legacy db2db conv gain per group, and one
 * PA gain table. In one EEPROM, the PA gain table is a raw block, followed by one text block per
 * legacy conv gain group.
 */
public class HardwareCalibrationManagerExtended implements IHardwareCalibrationManagerExtended {

    private static final int EEPROM_ID = 0;
    private static final int PA_GAIN_BLOCK_ADDRESS = 0;
    /**
     * Reads give size/2 shorts, which must not exceed the PA gain count of the settings (128).
     */
    private static final int PA_GAIN_BLOCK_SIZE = 256;
    /**
     * The legacy conv gain blocks start just after the PA gain block, at byte 256.
     */
    private static final int CONV_GAIN_BLOCK_ADDRESS = PA_GAIN_BLOCK_ADDRESS + PA_GAIN_BLOCK_SIZE;
    private static final int CONV_GAIN_BLOCK_SIZE = 512;
    /**
     * There is one PA gain table whatever the conv gain group count.
     */
    private static final int GROUP_PA_GAIN_COUNT = 1;

    private final int groupConvGainCount;
    private final boolean useCalibConvGainLegacy;
    private final IHardwareCalibrationConv calibConvGain;
    private final IHardwareCalibrationChannel calibConvGainLegacy;
    private final IHardwareCalibrationPA calibPAGain;

    public HardwareCalibrationManagerExtended(final IDataProvider dataProvider, final File calibrationFileRoot,
            final int groupConvGainCount, final boolean useCalibConvGainLegacy) {
        this.groupConvGainCount = groupConvGainCount;
        this.useCalibConvGainLegacy = useCalibConvGainLegacy;
        calibConvGain = new HardwareCalibrationGainConv(groupConvGainCount, calibrationFileRoot);
        // The anonymous subclass captures dataProvider, so the block of every group goes through
        // the same provider.
        calibConvGainLegacy = new HardwareCalibrationGainConvLegacy(groupConvGainCount, calibrationFileRoot) {
            @Override
            protected IEepromData createEpromBlock(final int groupIdx) {
                // Group g starts at 256 + g * 512, so with two groups the blocks cover bytes 256
                // to 767 and 768 to 1279.
                return new EepromBlockShortASCII(dataProvider, EEPROM_ID,
                        CONV_GAIN_BLOCK_ADDRESS + groupIdx * CONV_GAIN_BLOCK_SIZE, CONV_GAIN_BLOCK_SIZE);
            }
        };
        calibPAGain = new HardwareCalibrationGainPA(calibrationFileRoot) {
            @Override
            protected IEepromData createEpromBlock() {
                return new EepromBlockShortRaw(dataProvider, EEPROM_ID, PA_GAIN_BLOCK_ADDRESS, PA_GAIN_BLOCK_SIZE);
            }
        };
        // Initialization comes last, once all holders exist; the boolean results are not checked,
        // so the constructor finishes either way.
        calibConvGain.initialize();
        calibConvGainLegacy.initialize();
        calibPAGain.initialize();
    }

    @Override
    public boolean useCalibConvGainLegacy() {
        return useCalibConvGainLegacy;
    }

    @Override
    public IHardwareCalibrationChannel getCalibConvGainLegacy() {
        return calibConvGainLegacy;
    }

    @Override
    public IHardwareCalibrationConv getCalibConvGain() {
        return calibConvGain;
    }

    @Override
    public IHardwareCalibrationPA getCalibPAGain() {
        return calibPAGain;
    }

    @Override
    public int getGroupConvGainCount() {
        return groupConvGainCount;
    }

    @Override
    public int getGroupPAGainCount() {
        return GROUP_PA_GAIN_COUNT;
    }
}
