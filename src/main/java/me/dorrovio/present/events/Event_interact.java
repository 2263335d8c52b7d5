/*
 * Records a present as found when a player right-clicks a skull block at a known present location.
 * The player's found IDs are kept as a comma-separated string through getPresents and setPresents,
 * with "-" meaning none yet. A new ID is appended and the player is told their count against the
 * Count value in location.yml. The player then gets a private hologram above the skull and a
 * sound, and each configured console command runs. Reaching the count sends a server-wide
 * broadcast.
 */
package me.dorrovio.present.events;

import me.dorrovio.present.main.Present;
import me.dorrovio.present.utils.Holograms;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Event_interact implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {

		Player p = e.getPlayer();

		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getType().equals(Material.SKULL)) {

			// Block coordinates are shifted to the block centre (x+0.5, z+0.5) before the
			// isPresent and getIDfromPresent lookups.
			Location clickloc = e.getClickedBlock().getLocation().clone().add(0.5, 0, 0.5);

			// getPresents is null while the player has no row, e.g. when MySQL is not connected.
			if (Present.getInstance().getLoc().isPresent(clickloc) && Present.getInstance().getMethods().getPresents(p) != null) {

				String[] presents = Present.getInstance().getMethods().getPresents(p).split(",");
				Integer id = Present.getInstance().getLoc().getIDfromPresent(clickloc);

				boolean contains = false;

				// Each entry is compared as an exact string. With stored "3,7" and id 7 the click
				// is a repeat, and nothing further happens.
				for (String ids : presents) {
					if (ids.equals(id.toString())) {
						contains = true;
					}
				}

				if (!contains) {

					String present = Present.getInstance().getMethods().getPresents(p);
					// An ID of 0 is never recorded.
					if (id != 0) {

						// For example, "-" becomes "7", and "3" becomes "3,7", which gives cur = 2
						// below.
						if (present.equals("-")) {
							present = id.toString();
						} else {
							present = present+","+id;
						}

						Present.getInstance().getMethods().setPresents(p, present);

						Integer cur = present.split(",").length;
						Integer max = Present.getInstance().loccfg.getInt("Count");

						p.sendMessage(Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.presentfound").replace("%curpresents%", cur.toString()).replace("%maxpresents%", max.toString()));

						String[] text = { Present.getInstance().getConfigs().getStringFromConfig("hologrampresentfoung") };

						// Raised 0.27 above the clicked centre so the text floats over the skull,
						// and it is shown only to this player.
						Holograms holo = new Holograms(text, clickloc.clone().add(0, 0.27, 0));

						holo.createHologram(p);
						holo.showPlayer(p);

						// One hologram per player, which takes over the stands of any earlier one so
						// that removing it hides them all.
						Holograms old = Present.getInstance().hologram.put(p.getUniqueId(), holo);
						if (old != null) {
							holo.entitylist.addAll(old.entitylist);
						}

						p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 3);

						// Commands run as the console, with %playername% replaced by the finder's
						// name.
						for (String commands : Present.getInstance().confcfg.getStringList("commands")) {
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), commands.replace("%playername%", p.getName()));
						}

						// The check is >= rather than ==, so a count of 5 against a Count lowered
						// to 4 still broadcasts.
						if (cur >= max) {
							Bukkit.broadcastMessage("\n\n"+Present.getInstance().prefix+Present.getInstance().getConfigs().getStringFromConfig("message.foundall").replace("%playername%", p.getName()));
							Bukkit.broadcastMessage("");
							Bukkit.broadcastMessage("");
						}

					}

				}

			}

		}

	}

}
