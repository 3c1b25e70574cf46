/*
 * Channel limits given by the caller: the overall, reception and emission PA channel counts, which
 * the example sets to 64, 16 and 16.
 */
package fr.m2m.hal.platform;

import fr.m2m.hal.IGeneralPlatformProperties;

/**
 * Platform properties, supplied by the caller of the library.
 */
public interface IPlatformProperties extends IGeneralPlatformProperties {

	int getCountOfPAChannelMax();

	int getCountOfPAChannelReceptionMax();

	int getCountOfPAChannelEmissionMax();
}
