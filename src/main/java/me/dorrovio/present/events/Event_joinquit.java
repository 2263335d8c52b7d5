/*
 * Prepares per-player state on join and removes it on quit. On join it makes sure the player has a
 * database row. It then rebuilds a private hologram above every present the player has already
 * found, reading the same comma-separated ID string the interact listener writes. On quit it hides
 * and drops the player's hologram and cancels any pending reset confirmation, so a later confirm
 * needs a new reset.
 */
package me.dorrovio.present.events;

import me.dorrovio.present.main.Present;
import me.dorrovio.present.utils.Holograms;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Event_joinquit implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		// The row is added first so that getPresents has something to read. The result can still
		// be null, in which case no holograms are built.
		if (!Present.getInstance().getMethods().inList(p)) {
			Present.getInstance().getMethods().addPlayer(p);
		}

		String presents = Present.getInstance().getMethods().getPresents(p);

		if(presents != null) {
			if (!presents.equals("-")) {

				String[] split = presents.split(",");

				for (String ids : split) {

					// Each entry must parse as an integer, or Integer.valueOf throws. The location
					// for that ID is looked up through the location file.
					Location loc = Present.getInstance().getLoc().getPresent(Integer.valueOf(ids));

					String[] text = { Present.getInstance().getConfigs().getStringFromConfig("hologrampresentfoung") };

					Holograms holo = new Holograms(text, loc.clone().add(0, 0.27, 0));

					holo.createHologram(p);
					holo.showPlayer(p);

					// Keyed by player: each hologram takes over the stands of the one before, so after
					// the loop the map holds the stands of every ID in the list.
					Holograms old = Present.getInstance().hologram.put(p.getUniqueId(), holo);
					if (old != null) {
						holo.entitylist.addAll(old.entitylist);
					}

				}

			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {

		Player p = e.getPlayer();

		// Only players who hold a hologram are cleaned up, using the same steps as onDisable and
		// the reset confirm.
		if(Present.getInstance().hologram.containsKey(p.getUniqueId())){
			Present.getInstance().hologram.get(p.getUniqueId()).hidePlayer(p);
			int index = Present.getInstance().holoIndex.get(p.getUniqueId());
			Present.getInstance().hologram.get(p.getUniqueId()).entitylist.remove(index);
			Present.getInstance().hologram.remove(p.getUniqueId());
			Present.getInstance().holoIndex.remove(p.getUniqueId());
		}

		if(Present.getInstance().resetuuid.contains(p.getUniqueId())) {
			Present.getInstance().resetuuid.remove(p.getUniqueId());
		}

	}

}
