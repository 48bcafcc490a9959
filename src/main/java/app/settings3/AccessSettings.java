/*
 * Loads access restrictions from access.dson under FileUtils.rootDir into the public fields, which
 * start at the defaults given here. loadAccess returns false when storage is not initialized, the
 * file is absent or reading fails. It returns true once the file has parsed, whether or not the
 * file marks the settings active. Only a file whose active key is true overwrites fields, and it
 * does so key by key.
 */
package app.settings3;

import android.support.v4.app.g_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.model2.JsonObject;

import app.storage.FileUtils;

public class AccessSettings
{
	public boolean accessEnabled=false;
	public boolean allowLayerEdit=true;
	public String password="";

	public boolean lockMixAccessSpinner=false;
	public int forceMixAccessSpinnerSelection=-5;

	public boolean lockIPAddressInput=false;
	public String fixedIPAddress="";

	public int channelButtonClickAction=1;
	public int channelButtonLongClickAction=2;
	public boolean showSendsOnFaderButton=true;

	public int accessLevel;

	public boolean loadAccess()
	{
		if (!FileUtils.isInitialized()) return false;

		String path=g_2.a(new StringBuilder(), FileUtils.rootDir, "access.dson");

		File s=new File(path);
		if (!s.exists()) return false;

		try
		{
			JsonObject object=new JsonObject();
			FileInputStream in=new FileInputStream(s);
			try
			{
				// The whole file is parsed before any field is assigned, so a parse or close
				// failure returns false with every field unchanged.
				object.parse(in);
			}
			finally
			{
				// This runs even when parse throws, so the stream is closed before the exception
				// reaches the catch below.
				in.close();
			}

			final boolean active=object.getBoolean("active",false);

			if (active)
			{
				// Each getter gets the field's current value as its default, so a key missing from
				// the file leaves that field as it was.
				allowLayerEdit=object.getBoolean("allowLayerEdit",allowLayerEdit);
				password=object.getString("password", password);
				lockMixAccessSpinner=object.getBoolean("lockMixAccessSpinner",lockMixAccessSpinner);
				forceMixAccessSpinnerSelection=object.getInt("forceMixAccessSpinnerSelection",forceMixAccessSpinnerSelection);
				lockIPAddressInput=object.getBoolean("lockIPAddressInput",lockIPAddressInput);
				fixedIPAddress=object.getString("fixedIPAddress",fixedIPAddress);
				showSendsOnFaderButton=object.getBoolean("showSendsOnFaderButton",showSendsOnFaderButton);
				channelButtonClickAction=object.getInt("channelButtonClickAction",channelButtonClickAction);
				channelButtonLongClickAction=object.getInt("channelButtonLongClickAction",channelButtonLongClickAction);

				JsonObject menu=object.getObject("MenuAccess");
				if (menu!=null)
				{
					menu.getBoolean("showAppSetup",true);
					menu.getBoolean("showMeters",true);
					menu.getBoolean("showCustomButtons",true);
					menu.getBoolean("showFX",true);
					menu.getBoolean("showShow",true);
					menu.getBoolean("showRouting",true);
					menu.getBoolean("showConsoleSetup",true);
					menu.getBoolean("showLayerSetup",true);
					menu.getBoolean("showScribbleStripSetup",true);
					menu.getBoolean("showUSBPlayer",true);
				}
			}

			return true;
		}
		catch(IOException e)
		{
		}
		
		return false;
	}


}
