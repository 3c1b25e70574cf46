/*
 * Singleton for the whole process, reached through get, that keeps the calibration date in memory
 * only.
 */
package fr.m2m.hal.identification;

import java.util.Date;

/**
 * Identification of the hardware. Holds the calibration date in memory, none at first.
 */
public final class HwIdentification {

    /**
     * 2000-01-01 00:00 CET: only a later date means calibrated.
     */
    private static final long CALIBRATION_DATE_MIN = 946681200000L;
    private static final HwIdentification INSTANCE = new HwIdentification();

    private Date calibrationDate;

    private HwIdentification() {
    }

    public static HwIdentification get() {
        return INSTANCE;
    }

    public Date getCalibrationDate() {
        return calibrationDate;
    }

    /**
     * A null date and an early date both count as not calibrated.
     */
    public boolean isCalibrated() {
        return calibrationDate != null && calibrationDate.getTime() > CALIBRATION_DATE_MIN;
    }

    /**
     * Accepts any date, null included, and always returns true; it only sets the field.
     */
    public boolean setCalibrationDate(final Date date) {
        calibrationDate = date;
        return true;
    }
}
