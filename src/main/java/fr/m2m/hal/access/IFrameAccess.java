/*
 * Reads the frames of one data file by ID: the count and IDs come in file order, sizes come from
 * getFrameInfo, and frames are read into buffers made by allocateBuffer. It is Closeable, so
 * whoever holds it must close it.
 */
package fr.m2m.hal.access;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Access to the frames of a data file.
 */
public interface IFrameAccess extends Closeable {

	int getAvailableFrameCount();

	/**
	 * @return the ID of the i-th frame, in file order
	 */
	int getAvailableFrameId(int i);

	IFrameInfo getFrameInfo();

	/**
	 * @return the frame version of the file
	 */
	int getFrameVersion();

	/**
	 * @return a buffer able to hold a frame of the given size
	 */
	ByteBuffer allocateBuffer(int size);

	/**
	 * Read the frame into the buffer from its position, then flip the buffer.
	 */
	void readFrame(int frameId, ByteBuffer buffer) throws IOException;
}
