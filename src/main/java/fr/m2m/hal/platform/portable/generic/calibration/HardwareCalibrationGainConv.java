/*
 * Holds one dB-to-linear conversion-gain table per channel group, loaded only from default CSV
 * files under the given root, and pushes the tables into a chunk setter. Rows in data stay null
 * until initialize runs, so it must come before configureLinearizationSettings. Nothing here sets
 * fromCalibration to true, so hasCalibration reports false for every group.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationConvSetter;

import java.io.File;

public class HardwareCalibrationGainConv implements IHardwareCalibrationConv {

    /**
     * The full file name adds the channel pair and ".csv", so group 1 reads
     * convGain_db2lin_3-4.csv.
     */
    private static String DEFAULT_CALIB_FILE_NAME = "convGain_db2lin_";
    private final File calibrationFileRoot;

    private final short data[][];
    private boolean initialized = false;
    private final boolean[] fromCalibration;

    public HardwareCalibrationGainConv(final int groupCount, final File calibrationFileRoot) {
        this.calibrationFileRoot = calibrationFileRoot;
        // One row per group. Each row is filled by initialize.
        data = new short[groupCount][];
        fromCalibration = new boolean[groupCount];
    }

    @Override
    public boolean initialize() {
        for (int groupIdx = 0; groupIdx < data.length; groupIdx++) {
            final DefaultCalibrationValuesShort dataCalib = new DefaultCalibrationValuesShort(new File(calibrationFileRoot,
                    DEFAULT_CALIB_FILE_NAME + convertGroupToCh(groupIdx) + ".csv"));
            data[groupIdx] = dataCalib.getData();
            fromCalibration[groupIdx] = false;
        }
        initialized = true;
        return initialized;
    }

    @Override
    public boolean hasBeenInitialized() {
        return initialized;
    }

    private String convertGroupToCh(final int groupIdx) {
        // Each group covers two consecutive 1-based channels: group 0 maps to "1-2" and group 2 to
        // "5-6".
        final int chMin = groupIdx * 2 + 1;
        final int chMax = chMin + 1;
        return "" + chMin + "-" + chMax;
    }

    @Override
    public void configureLinearizationSettings(final IChunkCalibrationConvSetter setter) {
        for (int groupIdx = 0; groupIdx < data.length; groupIdx++) {
            int idx = 0;
            final short[] grpData = data[groupIdx];
            final int max = grpData.length;
            // idx is kept after this loop, so the second loop continues at the first slot the
            // table did not fill.
            for (; idx < max; idx++) {
                setter.set_staticParam_conv_gain_value(groupIdx, idx, grpData[idx]);
            }
            final int maxConvGainValues = setter.count_staticParam_conv_gain_values(groupIdx);
            // Slots beyond the table are padded with its last entry. For example, a 5-entry table
            // on an 8-slot setter writes grpData[4] into slots 5 to 7. A zero-length table reaches
            // grpData[-1] here if the setter has any slots.
            for (; idx < maxConvGainValues; idx++) {
                setter.set_staticParam_conv_gain_value(groupIdx, idx, grpData[max - 1]);
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int groupIdx = 0; groupIdx < data.length; groupIdx++) {
            sb.append("conv gain (db2lin) #");
            sb.append(groupIdx);
            // Always shows [DEFAULT] here, since every flag is set to false.
            sb.append(fromCalibration[groupIdx] ? " [CALIB]" : " [DEFAULT]");
            sb.append(" = {");
            if (data[groupIdx] != null) {
                for (final short s : data[groupIdx]) {
                    sb.append(" ");
                    sb.append(s);
                }
            }
            sb.append(" }\n");
        }
        return sb.toString();
    }

    @Override
    public boolean hasCalibration(final int groupIdx) {
        return fromCalibration[groupIdx];
    }
}
