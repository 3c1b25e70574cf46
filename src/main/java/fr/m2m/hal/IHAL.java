/*
 * Groups the merge types: each input names a source file, and the result gives the frame ID range
 * of each file.
 */
package fr.m2m.hal;

import java.io.File;

/**
 * Types shared by the HAL services.
 */
public interface IHAL {

	/**
	 * A source data file of a merge.
	 */
	interface IMergeInput {

		File getFile();
	}

	/**
	 * The frame ID range of each source file in the merged file.
	 */
	interface IMergeResult {

		int getFirstFrameId(File file);

		int getLastFrameId(File file);

		boolean isMergeOk();
	}
}
