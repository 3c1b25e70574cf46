/*
 * Supplies the standard firmware's platform tools, with all behaviour inherited from
 * AGenericPlatformTools.
 */
package fr.m2m.hal.platform.portable.generic.fw.standard.tools;

import fr.m2m.hal.platform.portable.generic.AGenericPlatformTools;

/**
 * Platform tools of the standard firmware.
 */
public class GekkoGenericFwStandardPlatformTools extends AGenericPlatformTools {

	public GekkoGenericFwStandardPlatformTools(final boolean isEmu, final int countOfPAChannelMax, final int countOfPAChannelReceptionMax, final int countOfPAChannelEmissionMax) {
		// The emulation flag and the three PA channel maxima are passed on unchanged.
		super(isEmu, countOfPAChannelMax, countOfPAChannelReceptionMax, countOfPAChannelEmissionMax);
	}
}
