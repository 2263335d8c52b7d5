/*
 * Handles the /present command for players with the configured permission. getskull gives the
 * named present skull, and reload rereads the config and restarts the particle task. reset
 * followed by confirm clears every placed present, the location file, the database table and the
 * holograms. The two steps of reset and confirm are tied together by the plugin's resetuuid list.
 * Players without permission get a name-and-version line, and non-player senders are refused.
 */
package me.dorrovio.present.commands;

import java.util.ArrayList;

import me.dorrovio.present.main.Present;
import me.dorrovio.present.utils.ItemSkulls;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;

public class Command_present implements CommandExecutor {

	// The present skull's name, by which Event_build knows it when it is placed.
	public static final String SKULLNAME = "§b§l✶§c§lP§a§lR§c§lE§a§lS§c§lE§a§lN§c§lT§b§l✶";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {

			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("present")) {

				// The permission node is a config value rather than fixed in code, so it can be
				// changed through config.yml.
				if (p.hasPermission(Present.getInstance().getConfigs().getStringFromConfig("permission"))) {

					if (args.length == 1) {

						if (args[0].equalsIgnoreCase("getskull")) {

							p.sendMessage(Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.getskull"));

							// The skull's texture comes from the skulltextureurl config value, and
							// the display name is then set to SKULLNAME, which is what marks the
							// item as a present.
							ItemStack skull = ItemSkulls.getSkull(Present.getInstance().getConfigs().getStringFromConfig("skulltextureurl"));
							ItemMeta skullmeta = skull.getItemMeta();
							skullmeta.setDisplayName(SKULLNAME);
							skull.setItemMeta(skullmeta);
							p.getInventory().addItem(skull);

						} else if (args[0].equalsIgnoreCase("reload")) {

							p.sendMessage(Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.configreload"));

							// Order matters here. The file is reloaded first so that startParticle
							// reads the new particle name. The old task is cancelled before a new
							// one starts, otherwise two particle timers would run. presentlocs is
							// then rebuilt from the location file.
							Present.getInstance().getConfigs().reloadFile();
							Present.getInstance().stopParticle();
							Present.getInstance().startParticle();
							Present.getInstance().presentlocs = Present.getInstance().getLoc().getAllLocations();

						} else if (args[0].equalsIgnoreCase("reset")) {

							p.sendMessage(Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.confirmreset"));
							// Arms the reset for this player only. The guard keeps the UUID from
							// being listed twice, and the mark stays until confirm or quit.
							if (!Present.getInstance().resetuuid.contains(p.getUniqueId())) {
								Present.getInstance().resetuuid.add(p.getUniqueId());
							}

						} else if (args[0].equalsIgnoreCase("confirm")) {

							// confirm does nothing unless this player ran reset first. The mark is
							// removed up front, so one reset allows one confirm.
							if (Present.getInstance().resetuuid.contains(p.getUniqueId())) {

								Present.getInstance().resetuuid.remove(p.getUniqueId());

								// Every known present block is turned to air before the list and
								// the location file are emptied.
								for (Location loc : Present.getInstance().presentlocs) {
									loc.getBlock().setType(Material.AIR);
								}
								// A new list, because the particle task may be going through the old one.
								Present.getInstance().presentlocs = new ArrayList<Location>();
								Present.getInstance().getLoc().resetFile();
								Present.getInstance().getMethods().resetTable();

								// Each online player's hologram is hidden and dropped from both
								// maps, so no text stays over the removed presents.
								for (Player all : Bukkit.getOnlinePlayers()) {
									if (Present.getInstance().hologram.containsKey(all.getUniqueId())) {
										Present.getInstance().hologram.get(all.getUniqueId()).hidePlayer(all);
										int index = Present.getInstance().holoIndex.get(all.getUniqueId());
										Present.getInstance().hologram.get(all.getUniqueId()).entitylist.remove(index);
										Present.getInstance().hologram.remove(all.getUniqueId());
										Present.getInstance().holoIndex.remove(all.getUniqueId());
									}
								}

								p.sendMessage(Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.presentreset"));

							}

						} else {

							// An unknown subcommand prints the usage lines from config, with &
							// turned into the § colour code, the same as any argument count other
							// than one.
							for (String usage : Present.getInstance().confcfg.getStringList("message.usage")) {
								p.sendMessage(Present.getInstance().prefix+ usage.replace("&", "§"));
							}

						}

					} else {

						for (String usage : Present.getInstance().confcfg.getStringList("message.usage")) {
							p.sendMessage(Present.getInstance().prefix+usage.replace("&", "§"));
						}

					}

				} else {

					// Without the permission, the player only sees the plugin name and version.
					PluginDescriptionFile pluginfile = Present.getInstance().getDescription();
					p.sendMessage(Present.getInstance().prefix+"§a"+pluginfile.getName()+" §c"+pluginfile.getVersion()+"v §aby SampleAuthor§7!");

				}

			}

		} else {

			sender.sendMessage("Only players can execute this command!");

		}

		// Always true, so Bukkit never prints the command's usage text itself.
		return true;
	}

}
