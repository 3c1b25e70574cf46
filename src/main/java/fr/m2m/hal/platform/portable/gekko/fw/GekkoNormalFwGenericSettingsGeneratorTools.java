/*
 * Static helpers that fix the normal firmware's pulse steps and hand the work to
 * SettingsGeneratorDataTools. The setter type must implement both the PA and the conv digitization
 * setter interfaces. The class is never instantiated.
 */
package fr.m2m.hal.platform.portable.gekko.fw;

import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.tools.SettingsGeneratorDataTools;

/**
 * Pulse settings of the normal firmware: 1 V and 2.5 ns steps.
 */
public final class GekkoNormalFwGenericSettingsGeneratorTools {

	private GekkoNormalFwGenericSettingsGeneratorTools() {
	}

	public static <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseVoltage(final T setter, final IFullSettingsDataGeneric data, final ISettingsAjuster settingsAjuster) {
		// The last argument, 1, is the voltage step, and the adjuster is passed on unchanged.
		SettingsGeneratorDataTools.initializePulseVoltage(setter, data, settingsAjuster, 1);
	}

	public static <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseWidth(final T setter, final IFullSettingsDataGeneric data) {
		// 2.5 is the pulse width step; no adjuster takes part in the width.
		SettingsGeneratorDataTools.initializePulseWidth(setter, data, 2.5);
	}
}
