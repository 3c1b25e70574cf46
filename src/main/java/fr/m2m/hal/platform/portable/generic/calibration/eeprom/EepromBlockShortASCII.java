/*
 * Stores a block of short values in an EEPROM as newline-separated decimal text, using the data
 * provider for the raw bytes. read() fetches the whole block and parses it into the cached array
 * that getData() returns. It reports failure when not even the first entry parses. write() encodes
 * values as text, and clear() fills the block with 0xFF bytes.
 */
package fr.m2m.hal.platform.portable.generic.calibration.eeprom;

import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class EepromBlockShortASCII extends AEepromBlock {

    private short [] data;

    public EepromBlockShortASCII(IDataProvider dataProvider, int eepromId, int blockAddress, int blockSize) {
        super(dataProvider, eepromId, blockAddress, blockSize);
    }

    @Override
    public boolean hasBeenRead() {
        // read() resets an empty parse result to null, so this is true only after a read that
        // yielded at least one value.
        return data != null && data.length > 0;
    }

    @Override
    public boolean read() {
        
        // The buffer always spans the full block, and the whole block is read at the block
        // address.
        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());
        if( !getDataProvider().readEprom(getEepromId(), block, getBlockAddress(), block.capacity()) ){
            block.clear();
            return false;
        }
        data = parseArray(block);
        block.clear();

        if( data.length == 0 ){
            data = null;
            return false;
        }
        return true;
    }

    /**
     * Decodes the whole buffer with the platform default charset and parses entries from the
     * start. For example, text "12\n-3\n" followed by zero or 0xFF fill splits into "12", "-3" and
     * one fill entry that does not parse, giving {12, -3}.
     */
    private static short[] parseArray(ByteBuffer bb){
		bb.rewind();
        final byte[] data = new byte[bb.capacity()];
        bb.get(data);

        final String str = new String(data);
        final String[] strValues = str.split("\n");

        short[] values = new short[strValues.length];

		int i = 0;
		try{
			for(; i < values.length; ++i) values[i] = Short.parseShort(strValues[i]);
		}catch(NumberFormatException e){
			// parsing stops at the first non-numeric entry
		}
		// Trims the array to the entries that parsed, so the length is 0 when the first entry is
		// not a number.
		if(i != values.length)
			values = Arrays.copyOf(values, i);
		return values;
	}

    @Override
    public short[] getData() {
        return data;
    }

    @Override
    public boolean write(short[] data) {
        
        StringBuilder sb = new StringBuilder();
        // Every value, including the last, is followed by a newline, so the fill after the text
        // becomes a separate entry that parsing stops on.
        for(final short v : data){
            sb.append(v);
            sb.append("\n");
        }
        
        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());

        // Bytes past the text stay zero because a new direct buffer starts zeroed. Text longer
        // than the block makes put throw BufferOverflowException.
        block.put(sb.toString().getBytes());

        // Rewinding makes the provider see the buffer from byte 0 rather than from the end of the
        // text.
        block.rewind();

        if( !getDataProvider().writeEprom(getEepromId(), block, getBlockAddress(), block.capacity()) ){
            block.clear();
            return false;
        }
        block.clear();
        return true;
    }

    @Override
    public boolean clear() {
        
        ByteBuffer block = ByteBuffer.allocateDirect(getBlockSize());

        byte[] dataFF = new byte[getBlockSize()];
        Arrays.fill(dataFF, (byte)0xFF);

        block.put(dataFF);

        block.rewind();

        if( !getDataProvider().writeEprom(getEepromId(), block, getBlockAddress(), block.capacity()) ){
            block.clear();
            return false;
        }
        block.clear();
        return true;
    }
}
