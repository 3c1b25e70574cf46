/*
 * A table kept in an EEPROM block: read must succeed before getData has anything, since getData
 * gives the table from the last successful read.
 */
package fr.m2m.hal.platform.portable.generic.calibration.eeprom;

/**
 * A table of shorts stored in EEPROM.
 */
public interface IEepromData {

    /**
     * Read the table from EEPROM; false when there is no valid table.
     */
    boolean read();

    /**
     * The table of the last successful read.
     */
    short[] getData();

    boolean write(short[] data);

    /**
     * Erase the table in EEPROM.
     */
    boolean clear();

    boolean hasBeenRead();
}
