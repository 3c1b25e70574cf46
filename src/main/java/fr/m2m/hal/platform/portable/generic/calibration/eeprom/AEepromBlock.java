/*
 * Base class for tables kept in EEPROM: it only records which provider reaches the block, the
 * EEPROM ID, the address and the size. Subclasses do the IEepromData reads and writes through
 * these getters. The fields are final, so a block never moves after construction.
 */
package fr.m2m.hal.platform.portable.generic.calibration.eeprom;

import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;

/**
 * A block of blockSize bytes at blockAddress in an EEPROM of the device.
 */
public abstract class AEepromBlock implements IEepromData {

    private final IDataProvider dataProvider;
    private final int eepromId;
    private final int blockAddress;
    private final int blockSize;

    /**
     * The address and size are not checked here.
     */
    public AEepromBlock(final IDataProvider dataProvider, final int eepromId, final int blockAddress, final int blockSize) {
        this.dataProvider = dataProvider;
        this.eepromId = eepromId;
        this.blockAddress = blockAddress;
        this.blockSize = blockSize;
    }

    public IDataProvider getDataProvider() {
        return dataProvider;
    }

    public int getEepromId() {
        return eepromId;
    }

    public int getBlockAddress() {
        return blockAddress;
    }

    public int getBlockSize() {
        return blockSize;
    }
}
