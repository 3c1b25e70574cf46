/*
 * Answers every device call in memory. Session, acquisition, pause, coder and timer calls only set
 * or clear flags. The two coder counters are an int array, exchanged with buffers as 4-byte ints
 * at absolute indexes 0 and 4. Settings blocks are copied into heap buffers. Each EEPROM is a 64
 * KiB byte array, created filled with 0xFF on first access. Most other calls return true or 0 and
 * do nothing else.
 */
package fr.m2m.hal.platform.portable.lowlevel;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the acquisition device. EEPROMs are byte arrays in memory, settings blocks are
 * kept as given, and the other calls keep a plain state or answer plain values.
 */
public class DataProviderStandIn implements IDataProvider {

	private static final int EEPROM_SIZE = 64 * 1024;
	private static final int CODER_COUNT = 2;

	private final Map<Integer, byte[]> eeproms = new HashMap<Integer, byte[]>();
	private final int[] coders = new int[CODER_COUNT];
	private boolean sessionOpened;
	private boolean acquisitionStarted;
	private boolean acquisitionPaused;
	private boolean pauseResumeFromCoder;
	private boolean coderStarted;
	private boolean timerStarted;
	private ByteBuffer settingsACQ;
	private ByteBuffer settingsFTP;

	/**
	 * @return a copy of the last ACQ settings block, or null
	 */
	public ByteBuffer getSettingsACQ() {
		return settingsACQ;
	}

	/**
	 * @return a copy of the last FTP settings block, or null
	 */
	public ByteBuffer getSettingsFTP() {
		return settingsFTP;
	}

	@Override
	public EDPCSessionError openSession(int jvmPid, int slot, boolean force) {
		if (sessionOpened && !force) {
			return EDPCSessionError.ALREADY_OPENED;
		}
		sessionOpened = true;
		return EDPCSessionError.NO_ERROR;
	}

	@Override
	public boolean isSessionOpened() {
		return sessionOpened;
	}

	@Override
	public boolean closeSession() {
		sessionOpened = false;
		return true;
	}

	@Override
	public boolean startAcquisition() {
		acquisitionStarted = true;
		return true;
	}

	@Override
	public boolean triggerAcquisition() {
		return true;
	}

	@Override
	public boolean stopAcquisition() {
		acquisitionStarted = false;
		return true;
	}

	@Override
	public int timerAcquisition() {
		return 0;
	}

	@Override
	public boolean resetStorageManager() {
		return true;
	}

	@Override
	public boolean getCoderValues(ByteBuffer buffer) {
		for (int id = 0; id < CODER_COUNT; id++) {
			buffer.putInt(id * 4, coders[id]);
		}
		return true;
	}

	@Override
	public boolean setCoderValues(ByteBuffer buffer, int flagCoder) {
		for (int id = 0; id < CODER_COUNT; id++) {
			if ((flagCoder & (1 << id)) != 0) {
				coders[id] = buffer.getInt(id * 4);
			}
		}
		return true;
	}

	@Override
	public boolean updateSettings(ByteBuffer bufferACQ, int offsetACQ, int lengthACQ, ByteBuffer bufferFTP, int offsetFTP, int lengthFTP) {
		settingsACQ = copy(bufferACQ, offsetACQ, lengthACQ);
		settingsFTP = copy(bufferFTP, offsetFTP, lengthFTP);
		return true;
	}

	private static ByteBuffer copy(final ByteBuffer buffer, final int offset, final int length) {
		if (buffer == null) {
			return null;
		}
		final ByteBuffer source = buffer.duplicate();
		source.limit(offset + length).position(offset);
		final ByteBuffer copy = ByteBuffer.allocate(length).order(buffer.order());
		copy.put(source).flip();
		return copy;
	}

	@Override
	public boolean beginStream(ByteBuffer buffer) {
		return true;
	}

	@Override
	public boolean endStream() {
		return true;
	}

	@Override
	public int updateStream(int consumed) {
		return 0;
	}

	@Override
	public int checkStream() {
		return 0;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public int getTimestamp() {
		return 0;
	}

	@Override
	public int getFlashTimestamp(int slot) {
		return 0;
	}

	@Override
	public int getFlashVersion(int slot) {
		return 0;
	}

	@Override
	public int getTemperature() {
		return 0;
	}

	@Override
	public int getVccint() {
		return 0;
	}

	@Override
	public int getVccaux() {
		return 0;
	}

	@Override
	public boolean resetCoder(int resetMask) {
		for (int id = 0; id < CODER_COUNT; id++) {
			if ((resetMask & (1 << id)) != 0) {
				coders[id] = 0;
			}
		}
		return true;
	}

	@Override
	public boolean isAcquisitionPaused() {
		return acquisitionPaused;
	}

	@Override
	public boolean setAcquisitionPause(boolean pause) {
		acquisitionPaused = pause;
		return true;
	}

	@Override
	public boolean setAcquisitionPauseResumeFromCoderEnable(boolean enable) {
		pauseResumeFromCoder = enable;
		return true;
	}

	@Override
	public boolean startStopCoder(boolean startStop) {
		coderStarted = startStop;
		return true;
	}

	@Override
	public boolean startStopTimer(boolean startStop) {
		timerStarted = startStop;
		return true;
	}

	private byte[] eeprom(final int identifier) {
		byte[] eeprom = eeproms.get(identifier);
		if (eeprom == null) {
			eeprom = new byte[EEPROM_SIZE];
			Arrays.fill(eeprom, (byte) 0xFF);
			eeproms.put(identifier, eeprom);
		}
		return eeprom;
	}

	/**
	 * Copy length bytes between the EEPROM at offset and the buffer from its index 0, leaving the
	 * buffer's position and limit as they were.
	 */
	private boolean copy(final int identifier, final ByteBuffer buffer, final int offset, final int length, final boolean toEeprom) {
		if (offset < 0 || length < 0 || offset + length > EEPROM_SIZE || length > buffer.capacity()) {
			return false;
		}
		final ByteBuffer view = buffer.duplicate();
		view.clear();
		if (toEeprom) {
			view.get(eeprom(identifier), offset, length);
		} else {
			view.put(eeprom(identifier), offset, length);
		}
		return true;
	}

	@Override
	public boolean writeEprom(int identifier, ByteBuffer buffer, int offset, int length) {
		return copy(identifier, buffer, offset, length, true);
	}

	@Override
	public boolean readEprom(int identifier, ByteBuffer buffer, int offset, int length) {
		return copy(identifier, buffer, offset, length, false);
	}

	@Override
	public boolean monitorStream(FloatBuffer buffer) {
		return true;
	}

	@Override
	public boolean incrementCoder(int id, int value) {
		coders[id] += value;
		return true;
	}

	@Override
	public boolean decrementCoder(int id, int value) {
		coders[id] -= value;
		return true;
	}

	@Override
	public boolean isAcquisitionStarted() {
		return acquisitionStarted;
	}

	@Override
	public boolean K7Reset() {
		return true;
	}

	@Override
	public boolean K7Configure() {
		return true;
	}

	@Override
	public boolean K7Initialize() {
		return true;
	}

	@Override
	public boolean isK7Ready() {
		return true;
	}

	@Override
	public int getK7Version() {
		return 0;
	}

	@Override
	public int getK7Timestamp() {
		return 0;
	}

	@Override
	public int getK7Temperature() {
		return 0;
	}

	@Override
	public int getK7Vccint() {
		return 0;
	}

	@Override
	public int getK7Vccaux() {
		return 0;
	}

	@Override
	public int getK7Vccbram() {
		return 0;
	}
}
