package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * Services on the data files holding the acquisition frames.
 */
public interface IPlatformFrameServices {

	/**
	 * @return the frame access to the data file
	 */
	IFrameAccess openDataFile(File dataFile, IGeneralPlatformProperties platformProperties) throws IOException;

	/**
	 * Merge the source data files into the destination, frame IDs of each source shifted past the previous ones.
	 */
	IHAL.IMergeResult mergeDataFiles(File dstDataFile, Iterable<IHAL.IMergeInput> mergeInput, IGeneralPlatformProperties platformProperties) throws IOException;

	/**
	 * Rewrite the data file keeping only the given frames.
	 *
	 * @return true if the data file is rewritten
	 */
	boolean generateNewDataFiles(File dataFile, Set<Integer> frameIds, IGeneralPlatformProperties platformProperties) throws IOException;
}
