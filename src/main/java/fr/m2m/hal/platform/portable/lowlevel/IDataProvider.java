/*
 * Declares the calls the platform makes on the acquisition device: session handling, acquisition
 * control, coders, stream buffers, settings upload, EEPROM reads and writes, monitoring readings
 * and the K7 group of calls. Most calls return a boolean result. The settings generator treats
 * false from updateSettings as a refused upload and throws.
 */
package fr.m2m.hal.platform.portable.lowlevel;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Access to the acquisition device: session, acquisition, coders, stream, settings, EEPROM and
 * monitoring.
 */
public interface IDataProvider {

	/**
	 * Result of a session opening.
	 */
	enum EDPCSessionError {
		NO_ERROR,
		/**
		 * ALREADY_OPENED is the only failure value this enum has.
		 */
		ALREADY_OPENED
	}

	/**
	 * The JVM process id, the slot and the force flag go to the device together with the open
	 * request.
	 */
	EDPCSessionError openSession(int jvmPid, int slot, boolean force);

	boolean isSessionOpened();

	boolean closeSession();

	boolean startAcquisition();

	boolean triggerAcquisition();

	boolean stopAcquisition();

	int timerAcquisition();

	boolean resetStorageManager();

	/**
	 * getCoderValues fills the given buffer, while setCoderValues takes its values from a buffer
	 * along with a coder flag.
	 */
	boolean getCoderValues(ByteBuffer buffer);

	boolean setCoderValues(ByteBuffer buffer, int flagCoder);

	/**
	 * Send the acquisition (ACQ) and FTP settings blocks to the device.
	 */
	boolean updateSettings(ByteBuffer bufferACQ, int offsetACQ, int lengthACQ, ByteBuffer bufferFTP, int offsetFTP, int lengthFTP);

	boolean beginStream(ByteBuffer buffer);

	boolean endStream();

	int updateStream(int consumed);

	int checkStream();

	int getVersion();

	int getTimestamp();

	int getFlashTimestamp(int slot);

	int getFlashVersion(int slot);

	int getTemperature();

	int getVccint();

	int getVccaux();

	boolean resetCoder(int resetMask);

	boolean isAcquisitionPaused();

	boolean setAcquisitionPause(boolean pause);

	boolean setAcquisitionPauseResumeFromCoderEnable(boolean enable);

	boolean startStopCoder(boolean startStop);

	boolean startStopTimer(boolean startStop);

	/**
	 * Write length bytes of the buffer, from its index 0, to the EEPROM at offset.
	 */
	boolean writeEprom(int identifier, ByteBuffer buffer, int offset, int length);

	/**
	 * Read length bytes of the EEPROM at offset into the buffer, from its index 0.
	 */
	boolean readEprom(int identifier, ByteBuffer buffer, int offset, int length);

	boolean monitorStream(FloatBuffer buffer);

	boolean incrementCoder(int id, int value);

	boolean decrementCoder(int id, int value);

	boolean isAcquisitionStarted();

	boolean K7Reset();

	boolean K7Configure();

	boolean K7Initialize();

	boolean isK7Ready();

	int getK7Version();

	int getK7Timestamp();

	int getK7Temperature();

	int getK7Vccint();

	int getK7Vccaux();

	int getK7Vccbram();
}
