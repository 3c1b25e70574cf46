/*
 * Builds the standard firmware support for this platform and hands it to the generic base. It
 * loads the firmware properties from two property files in the firmware root and creates platform
 * tools sized by the platform's PA channel limits. Both go to the base together with a firmware
 * tools wrapper and a settings generator that reads groups.csv and settings.csv from the same
 * root. The public constructor builds these objects and passes them on to the private one, so each
 * properties and tools instance is made once and shared.
 */
package fr.m2m.hal.platform.portable.salamander.fw.standard;

import fr.m2m.hal.calibration.ICalibrationManager;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.platform.portable.generic.ISettingsAjuster;
import fr.m2m.hal.platform.portable.generic.fw.generic.FirmwareGenericSupport;
import fr.m2m.hal.platform.portable.generic.fw.standard.tools.GekkoGenericFwStandardPlatformTools;
import fr.m2m.hal.platform.portable.lowlevel.IDataProvider;
import fr.m2m.hal.platform.portable.salamander.fw.standard.properties.SalamanderFwStandardProperties;
import fr.m2m.hal.platform.portable.salamander.fw.standard.settings.SalamanderFwStandardSettingsGenerator;
import fr.m2m.hal.platform.portable.salamander.fw.standard.tools.SalamanderFwStandardTools;

import java.io.File;

public class SalamanderFirmwareStandardSupport extends FirmwareGenericSupport
{

	public static IPlatformTools createPlatformTools(boolean useEmulation, IPlatformProperties platformProperties)
	{
		// The total, reception and emission PA channel maxima all come from the given platform
		// properties, so the tools match that platform's channel limits.
		return new GekkoGenericFwStandardPlatformTools(useEmulation, platformProperties.getCountOfPAChannelMax(), platformProperties.getCountOfPAChannelReceptionMax(), platformProperties.getCountOfPAChannelEmissionMax());
	}

	public static IGekkoGenericFwStandardProperties createFwProperties(File fwRoot)
	{
		SalamanderFwStandardProperties fwProperties = new SalamanderFwStandardProperties();
		// Both files are resolved against the firmware root and passed together to a single load
		// call, which fills the returned properties object.
		fwProperties.load(new File(fwRoot, "fw.properties"), new File(fwRoot, "fw_auto_generated.properties"));
		return fwProperties;
	}

	public SalamanderFirmwareStandardSupport(
	  File fwRoot,
      ISettingsAjuster settingsAjuster,
      IDataProvider dataProvider,
      IPlatformProperties platformProperties,
      boolean useEmulation,
      ICalibrationManager calibrationManager)
	{
		// A constructor cannot keep locals before calling this(...), so the built properties and
		// tools are passed as arguments and each is created only once.
		this(
		  fwRoot,
		  settingsAjuster,
		  dataProvider,
		  platformProperties,
		  createFwProperties(fwRoot),
		  createPlatformTools(useEmulation, platformProperties),
		  calibrationManager);
	}

	private SalamanderFirmwareStandardSupport(
	  File fwRoot,
      ISettingsAjuster settingsAjuster,
      IDataProvider dataProvider,
      IPlatformProperties platformProperties,
      IGekkoGenericFwStandardProperties fwProperties,
      IPlatformTools tools,
      ICalibrationManager calibrationManager)
	{
		// The same fwProperties and tools instances feed both the tools wrapper and the settings
		// generator, so they share one view of the firmware and platform.
		super(
        fwRoot,
        fwProperties,
        new SalamanderFwStandardTools(fwProperties, tools),
        new SalamanderFwStandardSettingsGenerator(
          platformProperties,
          fwProperties,
          new File(fwRoot, "groups.csv"),
          new File(fwRoot, "settings.csv"),
          settingsAjuster,
          tools,
          dataProvider,
          calibrationManager));
	}

}
