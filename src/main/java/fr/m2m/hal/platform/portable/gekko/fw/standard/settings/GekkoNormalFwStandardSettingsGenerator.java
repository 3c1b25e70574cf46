package fr.m2m.hal.platform.portable.gekko.fw.standard.settings;

import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.gekko.fw.GekkoNormalFwGenericSettingsGeneratorTools;
import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationConvSetter;
import fr.m2m.hal.platform.portable.generic.fw.generic.settings.setters.interfaces.IChunkDigitizationPASetter;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardAcquisitionInformationGenerator;
import fr.m2m.hal.platform.portable.generic.fw.standard.settings.GekkoGenericFwStandardSettingsGenerator;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

import java.io.File;

/**
 * Fill {@link GekkoNormalFwStandardSettingsBufferWriter} with the values in {@link IFullSettingsDataGeneric}
 * for frame settings.
 * This class is used in normal mode.
 *
 */
public class GekkoNormalFwStandardSettingsGenerator extends GekkoGenericFwStandardSettingsGenerator<GekkoNormalFwStandardSettingsBufferWriter> {
	/**
	 * Constructor <br>
	 * @param platformProperties general platform properties
	 * @param fwProperties specific FW properties for current platform
	 * @param settingsGroupCsv file path for common settings description and groups
	 * @param settingsCsv file path for settings description
	 * @param settingsAjuster allow extension of default computations/initialization of some values
	 * @param tools the platform tools
	 * @param dataProvider set the provider providing data for data frame generator
	 * @param calibrationManager allow getting of calibration related values for specific settings
	 */
	public GekkoNormalFwStandardSettingsGenerator(IPlatformProperties platformProperties, IGekkoGenericFwStandardProperties fwProperties, File settingsGroupCsv, File settingsCsv, ISettingsAjuster settingsAjuster, IPlatformTools tools, IDataProvider dataProvider, ICalibrationManager calibrationManager) {
		// createBufferMapperSupport runs inside the super(...) arguments, before this object
		// exists, so it must stay static. The buffer writer's layout comes from the two CSV files.
		super(platformProperties, fwProperties, settingsAjuster, tools, dataProvider, new GekkoGenericFwStandardAcquisitionInformationGenerator(platformProperties, fwProperties, tools), new GekkoNormalFwStandardSettingsBufferWriter(platformProperties, createBufferMapperSupport(settingsGroupCsv, settingsCsv)), calibrationManager);
	}
	
	/**
	 * Do common initialization of pulse voltage
	 * @param setter the object used in write method
	 * @param data the object used to create all settings. it contains information from controller.
	 * @param settingsAjuster object used to do specific computations
	 * @param <T> must implement {@link IChunkDigitizationPASetter} and {@link IChunkDigitizationConvSetter}
	 */
	@Override
	protected <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseVoltage(T setter, IFullSettingsDataGeneric data, ISettingsAjuster settingsAjuster) {
		// Normal mode replaces the inherited pulse-voltage computation with the shared
		// normal-firmware helper, still passing settingsAjuster so platform-specific adjustments
		// apply.
		GekkoNormalFwGenericSettingsGeneratorTools.initializePulseVoltage(setter, data, settingsAjuster);
	}

	/**
	 * Do common initialization of pulse width
	 * @param setter the object used in write method
	 * @param data the object used to create all settings. it contains information from controller.
	 * @param <T> must implement {@link IChunkDigitizationPASetter} and {@link IChunkDigitizationConvSetter}
	 */
	@Override
	protected <T extends IChunkDigitizationPASetter&IChunkDigitizationConvSetter> void initializePulseWidth(T setter, IFullSettingsDataGeneric data) {
		// Pulse width likewise comes from the shared normal-firmware helper instead of the
		// inherited computation.
		GekkoNormalFwGenericSettingsGeneratorTools.initializePulseWidth(setter, data);
	}

}
