/*
 * Runs UT_GAIN and PA_GAIN calibration tables through one full cycle on a CalibrationManager built
 * over an in-memory device and the shipped calibration folder: defaults, a change kept in memory,
 * reload, a stored change read back, and reset. Each test builds its own manager over a fresh
 * device, so a table stored in one test never shows up in another. The last test checks that with
 * legacy off, storing a UT_GAIN table still leaves hasCalibration false.
 */
package fr.m2m.hal.platform.portable.generic.calibration;

import static fr.m2m.hal.calibration.ICalibrationManager.Type.PA_GAIN;
import static fr.m2m.hal.calibration.ICalibrationManager.Type.UT_GAIN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.m2m.hal.calibration.CalibrationData;
import fr.m2m.hal.calibration.ICalibrationManager.Type;
import fr.m2m.hal.platform.portable.lowlevel.DataProviderStandIn;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class CalibrationTablesTest {

    /**
     * A new DataProviderStandIn on every call means each manager starts with blank EEPROMs.
     */
    private static CalibrationManager manager(final boolean legacy) {
        return new CalibrationManager(new HardwareCalibrationManagerExtended(
                new DataProviderStandIn(), new File("src/main/calibration"), 2, legacy));
    }

    /**
     * Gives first, first + step, first + 2 step, and so on; for example line(41, 0, 10) gives 0,
     * 10, ..., 400, and line(101, 400, -3) goes from 400 down to 100.
     */
    private static double[] line(final int count, final int first, final int step) {
        final double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    /**
     * Only the first flag and the short-array payload are filled; every other field is null or
     * zero.
     */
    private static CalibrationData table(final double[] values) {
        return new CalibrationData(true, null, null, 0, 0, 0, 0, 0, 0, CalibrationData.toArrayOfShort(values));
    }

    /**
     * Table 0 of the type: defaults, set in memory, reload, store (read back from EEPROM), reset.
     */
    private static void checkTableCycle(final Type type, final int count, final double[] defaults, final double[] table, final double[] stored) {
        final CalibrationManager manager = manager(true);
        assertEquals(count, manager.getCalibrationTableCount(type));
        assertTrue(manager.canBeCalibrated(type));
        assertFalse(manager.hasCalibration(type, 0));
        assertArrayEquals(defaults, manager.getCalibrationTable(type, 0).getData(), 0);

        // With false, only the in-memory copy changes: hasCalibration stays false, and
        // reloadCalibration brings the defaults back.
        assertTrue(manager.setCalibrationTable(type, 0, table(table), false));
        assertFalse(manager.hasCalibration(type, 0));
        assertArrayEquals(table, manager.getCalibrationTable(type, 0).getData(), 0);
        assertTrue(manager.reloadCalibration(type, 0));
        assertArrayEquals(defaults, manager.getCalibrationTable(type, 0).getData(), 0);

        // With true, the table is stored, and what is read back is compared with stored rather
        // than table, because storage can change the length.
        assertTrue(manager.setCalibrationTable(type, 0, table(table), true));
        assertTrue(manager.getCalibrationTable(type, 0).isCalibrated());
        assertArrayEquals(stored, manager.getCalibrationTable(type, 0).getData(), 0);

        // Reset must clear the stored state and not just the memory copy, since hasCalibration
        // goes back to false and the defaults return.
        assertTrue(manager.resetCalibration(type, 0));
        assertFalse(manager.hasCalibration(type, 0));
        assertArrayEquals(defaults, manager.getCalibrationTable(type, 0).getData(), 0);
    }

    @Test
    public void utGainLegacyTable() {
        // UT_GAIN has 2 tables, and in legacy mode the 41 stored values come back unchanged, so
        // the stored argument equals the table.
        checkTableCycle(UT_GAIN, 2, line(41, 0, 10), line(41, 5, 9), line(41, 5, 9));
    }

    @Test
    public void paGainTable() {
        // 101 values from 400 down to 100 in steps of 3; stored then has 128 values, with indices
        // 101 to 127 all equal to table[100], which is 100.
        final double[] table = line(101, 400, -3);
        // The raw block gives back half its size in values, padded with the last one.
        final double[] stored = Arrays.copyOf(table, 128);
        Arrays.fill(stored, 101, 128, table[100]);
        checkTableCycle(PA_GAIN, 1, line(101, 509, -5), table, stored);
    }

    @Test
    public void utGainStateFromDb2linTablesWhenNotLegacy() {
        final CalibrationManager manager = manager(false);
        assertTrue(manager.setCalibrationTable(UT_GAIN, 0, table(line(41, 5, 9)), true));
        // Stored in the legacy block, but the db2lin tables only ever hold defaults.
        assertFalse(manager.hasCalibration(UT_GAIN, 0));
    }
}
