package fr.m2m.hal.access;

/**
 * Description of the frames of a frame access.
 */
public interface IFrameInfo {

	/**
	 * @return the size in bytes of the frame, header included
	 */
	long getFrameSize(int frameId);
}
