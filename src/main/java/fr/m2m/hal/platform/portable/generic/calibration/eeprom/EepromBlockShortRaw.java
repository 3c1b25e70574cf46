/*
 * Stores a block of short values in an EEPROM as native-order binary shorts, followed by a CRC32
 * of those bytes, with the rest of the block filled with 0xFFFF. write() lays out the values, the
 * CRC and the fill. read() finds the end of the data at the first 0xFFFF short, checks the CRC,
 * then caches and pads the values. clear() writes an all-0xFFFF block and drops the cache.
 */
package fr.m2m.hal.platform.portable.generic.calibration.eeprom;

import fr.cea.impact.core.LogSettings;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

public class EepromBlockShortRaw extends AEepromBlock {

    private short [] data;

    /**
     * Marks unused shorts; a stored value of -1 has the same bits, so read() also ends its scan
     * there.
     */
    final short EMPTY_VALUE = (short)0xFFFF;

    public EepromBlockShortRaw(IDataProvider dataProvider, int eepromId, int blockAddress, int blockSize) {
        super(dataProvider, eepromId, blockAddress, blockSize);
    }

    @Override
    public boolean hasBeenRead() {
        return data != null && data.length > 0;
    }

    @Override
    public boolean read() {

        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());
        block.order(ByteOrder.nativeOrder());

        if( !getDataProvider().readEprom(getEepromId(), block, getBlockAddress(), block.capacity()) ){
            return false;
        }

        ShortBuffer shortBuffer = block.asShortBuffer();

        data = new short[(block.capacity() / 2)];
        shortBuffer.get(data);

        int dataSize = 0;
        int i = 0;
        // For a 64-byte block written with 10 values, shorts 0-9 hold the values, shorts 10-11 the
        // CRC, and 0xFFFF starts at short 12. So i stops at 12 and dataSize is 12*2-4 = 20 bytes.
        // With no 0xFFFF at all, the whole block minus 4 bytes is taken as data.
        for(; i < data.length && data[i] != EMPTY_VALUE; ++i);
        if( i >= data.length )
            dataSize = (data.length * 2) - 4; // crc32 = 4 bytes
        else
            dataSize = (i * 2) - 4; // crc32 = 4 bytes

        // A block with no value bytes before the CRC, such as one erased by clear(), counts as not
        // read.
        if( dataSize <= 0 ){
            data = null;
            return false;
        }

        block.rewind();

        // The CRC is read by absolute index just after the data, in the native order set on the
        // buffer. The limit then restricts the checksum to the data bytes only.
        int crc32 = block.getInt(dataSize);
        block.limit(dataSize);
        CRC32 crcTool = new CRC32();
        crcTool.update(block);
        int crc32Computed = (int) crcTool.getValue();
        block.clear();

        if( crc32 != crc32Computed ){
            LogSettings.printLn(String.format("[EEPROM] Id=%d at adr=0x%08X is corrupted !", getEepromId(), getBlockAddress()));
            LogSettings.printLn(String.format("[EEPROM] dataSize=%d (+crc); Crc read==0x%08X; Crc expected==0x%08X", dataSize, crc32, crc32Computed));
            data = null;
            return false;
        }

        LogSettings.printLn(String.format("[EEPROM] Id=%d at adr=0x%08X is loaded (CRC=0x%08X)", getEepromId(), getBlockAddress(), crc32));

        // Shorts from dataSize/2 to the end held the CRC and fill; they are replaced by the last
        // value. In the example, indices 10-31 all become data[9], so getData() returns a
        // full-length array.
        short lastValue = data[(dataSize / 2) - 1];
        for(i = dataSize/2; i < data.length; ++i)
            data[i] = lastValue;

        return true;
    }

    @Override
    public short[] getData() {
        return data;
    }

    @Override
    public boolean write(short[] data) {
        
        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());
        block.order(ByteOrder.nativeOrder());

        ShortBuffer shortBuffer = block.asShortBuffer();
        short [] empty = new short[getBlockSize() / 2];
        Arrays.fill(empty, EMPTY_VALUE);
        shortBuffer.put(empty);
        // The view shares content with block but keeps its own position; resetting it lets the
        // values overwrite the fill from short 0.
        shortBuffer.clear();

        // More values than the block holds as shorts make put throw BufferOverflowException. The
        // CRC also needs 4 free bytes after the data, or putInt fails.
        shortBuffer.put(data);
        int dataSize = (data.length * 2);

        block.rewind();
        block.limit(dataSize);

        CRC32 crcTool = new CRC32();
        crcTool.update(block);

        // clear() restores the full limit, so the whole block, fill included, is sent. The CRC
        // lands right after the data, e.g. at byte 20 for 10 values.
        block.clear();
        block.putInt(dataSize, (int) crcTool.getValue());

        return getDataProvider().writeEprom(getEepromId(), block, getBlockAddress(), block.capacity());
    }

    @Override
    public boolean clear() {
        
        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());
        block.order(ByteOrder.nativeOrder());

        ShortBuffer shortBuffer = block.asShortBuffer();
        data = new short[(block.capacity() / 2)];
        Arrays.fill(data, EMPTY_VALUE);
        // The put goes through the view, so block keeps position 0 and is sent whole without a
        // rewind.
        shortBuffer.put(data);
        // The fill is not read data.
        data = null;
        
        return getDataProvider().writeEprom(getEepromId(), block, getBlockAddress(), block.capacity());
    }
}
