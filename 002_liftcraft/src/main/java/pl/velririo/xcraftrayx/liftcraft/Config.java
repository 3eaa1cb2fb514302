/*
 * Writes a default YAML config under plugins/LiftCraft when none exists, then loads four chat
 * texts and a smoke flag into fields. Texts have '&' turned into the '§' colour-code character.
 * createDefaultFiles always ends by calling getVariables, so calling it once fills every field.
 * The smoke flag is static, so the listener reads it through the class rather than through the
 * instance.
 */
package pl.velririo.xcraftrayx.liftcraft;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	/**
	 * Both paths are relative to the server's working directory.
	 */
	public static final File directory = new File("plugins/LiftCraft/");
	public static final File config = new File("plugins/LiftCraft/Config.yml");

	public String liftToUp;
	public String liftToDown;
	public String haveNotPermission;
	public String messageHaveNotSpace;

	/**
	 * Static, so it can be read without a Config reference; each getVariables call overwrites it.
	 */
	public static boolean smokeEffectIsEnabled;

	// Tworzenie pliku konfiguracyjnego.
	public void createDefaultFiles() {
		if (!directory.exists()) {
			directory.mkdir();
		}

		// An existing file is never rewritten, so edited values survive restarts. The keys written
		// below sit under "Config", matching the paths read in getVariables.
		if (!config.exists()) {
			try {
				config.createNewFile();

				BufferedWriter writer = new BufferedWriter(new FileWriter(config));
				writer.write("Config:");
				writer.newLine();
				writer.write("  TextLiftToUpOnSecondLine: '&a[Lift UP]'");
				writer.newLine();
				writer.write("  TextLiftToDownOnSecondLine: '&e[Lift DOWN]'");
				writer.newLine();
				writer.write("  TextHaveNotPermission: '&cYou have not permission to use the Lift!'");
				writer.newLine();
				writer.write("  MessageHaveNotFreeSpace: '&cHave not free spaces to using the lift!'");
				writer.newLine();
				writer.write("  SmokeEffectIsEnabled: true");
				writer.newLine();

				writer.close();

			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Runs whether the file was just written, already existed or failed to write.
		getVariables();
	}

	// Pobieranie wartosci konfiguracji.
	public void getVariables() {
		FileConfiguration conf = YamlConfiguration.loadConfiguration(config);

		// For example, '&a[Lift UP]' becomes '§a[Lift UP]', the coloured form that sign lines are
		// compared against.
		this.liftToUp = conf.getString("Config.TextLiftToUpOnSecondLine").replace('&', '§');
		this.liftToDown = conf.getString("Config.TextLiftToDownOnSecondLine").replace('&', '§');
		this.haveNotPermission = conf.getString("Config.TextHaveNotPermission").replace('&', '§');
		this.messageHaveNotSpace = conf.getString("Config.MessageHaveNotFreeSpace").replace('&', '§');
		
		// getBoolean yields false when the key is absent, which turns the smoke trail off.
		smokeEffectIsEnabled = conf.getBoolean("Config.SmokeEffectIsEnabled");
	}

}
