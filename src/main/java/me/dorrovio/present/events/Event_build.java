package me.dorrovio.present.events;

import me.dorrovio.present.commands.Command_present;
import me.dorrovio.present.main.Present;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Registers a placed present skull, known by the name /present getskull gives it, as a present.
 */
public class Event_build implements Listener {

	@EventHandler
	public void onBuild(BlockPlaceEvent e) {

		if (Command_present.SKULLNAME.equals(e.getItemInHand().getItemMeta().getDisplayName())) {

			Present.getInstance().getLoc().addPresent(e.getBlock().getLocation());

			// The running particle task reads this list, so the new present is marked at once.
			Present.getInstance().presentlocs = Present.getInstance().getLoc().getAllLocations();

		}

	}

}
