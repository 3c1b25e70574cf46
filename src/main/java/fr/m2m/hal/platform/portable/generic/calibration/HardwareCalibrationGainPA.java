/*
 * Abstract holder of the single PA-gain table, read from an EEPROM block provided by the subclass
 * or, if that read fails, from the default paGain.csv. configureLinearizationSettings pushes the
 * table into a chunk setter and pads any extra slots with the last entry. Only group index 0
 * exists: data access, reset and set throw HALInvalidValueException for any other index, while
 * hasCalibration and reloadCalibration ignore the index. Storing or resetting writes or clears
 * EEPROM, then runs initialize again.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import fr.m2m.hal.exceptions.HALInvalidValueException;
import fr.m2m.hal.platform.portable.generic.calibration.eeprom.IEepromData;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkCalibrationPASetter;

import java.io.File;

public abstract class HardwareCalibrationGainPA implements IHardwareCalibrationPA {

    private static String DEFAULT_CALIB_FILE_NAME = "paGain";

    private final File calibrationFileRoot;

    /**
     * Null before initialize and after clear. An unstored set replaces it with a copy.
     */
    private short[] data;
    private boolean initialized = false;
    private boolean fromCalibration;

    public HardwareCalibrationGainPA(final File calibrationFileRoot) {
        this.calibrationFileRoot = calibrationFileRoot;
    }

    protected abstract IEepromData createEpromBlock();

    @Override
    public boolean initialize() {
        final IEepromData gainPaTables = createEpromBlock();
        // EEPROM data marks the table as calibrated. Otherwise the CSV default is used and flagged
        // as not calibrated.
        if (gainPaTables.read()) {
            data = gainPaTables.getData();
            fromCalibration = true;
        } else {
            final DefaultCalibrationValuesShort dataCalib = new DefaultCalibrationValuesShort(new File(calibrationFileRoot,
                    DEFAULT_CALIB_FILE_NAME + ".csv"));
            data = dataCalib.getData();
            fromCalibration = false;
        }
        initialized = true;
        return initialized;
    }

    @Override
    public boolean hasBeenInitialized() {
        return initialized;
    }

    /**
     * Fill the chunks with data supplied by the calibration table.
     */
    @Override
    public void configureLinearizationSettings(final IChunkCalibrationPASetter setter) {
        int idx = 0;
        final int max = data.length;
        for (; idx < max; idx++) {
            setter.set_staticParam_pa_gain_value(idx, data[idx]);
        }

        final int maxPaGainValues = setter.count_staticParam_pa_gain_values();
        // Remaining setter slots repeat the last table entry, so 10 entries on 16 slots fill slots
        // 10 to 15 with data[9].
        for (; idx < maxPaGainValues; idx++) {
            setter.set_staticParam_pa_gain_value(idx, data[max - 1]);
        }
    }

    /**
     * Returns the table to the uninitialized state. It is called before every EEPROM write or
     * clear and on reload.
     */
    private void clear() {
        initialized = false;
        fromCalibration = false;
        data = null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("pa gain ");
        sb.append(fromCalibration ? "[CALIB]" : "[DEFAULT]");
        sb.append(" = {");
        if (data != null) {
            for (final short s : data) {
                sb.append(" ");
                sb.append(s);
            }
        }
        sb.append(" }");
        return sb.toString();
    }

    @Override
    public boolean hasCalibration(final int groupIdx) {
        // The index is ignored because there is only one table.
        return fromCalibration;
    }

    @Override
    public short[] getCalibrationTableData(final int groupIdx) {
        if (groupIdx != 0) {
            throw new HALInvalidValueException("groupIdx", groupIdx);
        }
        return data;
    }

    @Override
    public boolean resetCalibrationTable(final int groupIdx) {
        if (groupIdx != 0) {
            throw new HALInvalidValueException("groupIdx", groupIdx);
        }

        clear();
        final IEepromData gainPaTables = createEpromBlock();
        final boolean res = gainPaTables.clear();
        // initialize runs even if the EEPROM clear failed. The result is true only if both
        // succeed.
        return initialize() && res;
    }

    @Override
    public boolean setCalibrationTableData(final int groupIdx, final short[] data, final boolean store) {
        if (groupIdx != 0) {
            throw new HALInvalidValueException("groupIdx", groupIdx);
        }

        if (store) {
            clear();
            final IEepromData gainPaTables = createEpromBlock();
            final boolean res = gainPaTables.write(data);
            // As with reset, initialize runs even after a failed write, and both results must be
            // true.
            return initialize() && res;
        } else {
            // Unstored data is kept as a copy, so later changes to the caller's array do not alter
            // the table. It counts as not calibrated.
            this.data = data.clone();
            fromCalibration = false;
            return true;
        }
    }

    @Override
    public boolean reloadCalibration(final int idx) {
        // Discards the in-memory table, including any unstored set, and re-reads it from EEPROM or
        // the CSV file.
        clear();
        return initialize();
    }
}
