/*
 * Every real flag runs through flag: a FlexFlagEvent listener may veto it, then the per-type VL in
 * PlayerData.vl goes up by one, staff are alerted, a line is written to the player's file and,
 * with MySQL on, a database row. After that a setback may be scheduled, and a kick once the VL
 * reaches the type's max-vl. flagExperimental shares only the event and the alert step.
 */
package me.franco.flex.d;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.franco.flex.Flex;
import me.franco.flex.a.PlayerData;
import me.franco.flex.e.Chat;
import me.franco.flex.e.Log;
import me.franco.flex.e.TPSUtil;
import me.franco.flex.f.FlexFlagEvent;
import me.franco.flex.f.FlexPunishEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Where every check ends: raises the VL, alerts staff, logs, sets back and punishes.
 */
public class Check {

	public static void flag(PlayerData data, CheckType type, String module, String info, boolean setback) {
		// Flags are dropped while the server lags, since lag itself upsets the checks.
		if(TPSUtil.getTPS() < Flex.min_tps) return;
		Player player = data.getPlayer();
		int vl = data.vl.getOrDefault(type, 0);
		// Listeners see the VL before this flag counts, so the first flag of a type reports 0 to
		// them while staff read VL 1.
		FlexFlagEvent event = new FlexFlagEvent(player, type, module, vl, false);
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled()) return;
		vl++;
		data.vl.put(type, vl);
		alert(data, type, module, info, vl, "");

		// The MySQL row keeps only the day, while the file line carries the full time of day.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		data.logToFile(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + type + " " + module + " " + info + " (VL " + vl + ")");
		if(Flex.USING_MYSQL) {
			Flex.getInstance().insertLog(new Log(player.getUniqueId().toString(), player.getName(), module + " " + info, type, date, Flex.getInstance().getSettingsConfig().getString("settings.server-name")));
		}

		// Teleports have to run on the main server thread, and checks also flag from packet threads.
		if(setback && !data.isInCreativeOrSpectator()) {
			// bugged is set at once on the calling thread, while the teleport waits for the next
			// tick on the main thread.
			data.bugged = true;
			Bukkit.getScheduler().runTask(Flex.getInstance(), () -> player.teleport(data.safeLocation));
		}

		// The key is checks.<lower-case type>.max-vl and the test is >=, so every flag at or above
		// the max schedules another kick; a missing key reads as 0 in Bukkit's config, so any VL
		// meets it.
		if(vl >= Flex.getInstance().getChecksConfig().getInt("checks." + type.name().toLowerCase() + ".max-vl")) {
			FlexPunishEvent punish = new FlexPunishEvent(player, type);
			Bukkit.getPluginManager().callEvent(punish);
			if(!punish.isCancelled()) {
				String reason = Chat.format(Flex.getInstance().getMessagesConfig().getString("messages.kick-message"));
				// The reason is formatted now, and the kick runs getDelayCmd() ticks later on the
				// main thread.
				Bukkit.getScheduler().runTaskLater(Flex.getInstance(), () -> data.kick(reason), punish.getDelayCmd());
			}
		}
	}

	/**
	 * Alerts staff only: no VL, log, setback or punishment.
	 */
	public static void flagExperimental(PlayerData data, CheckType type, String module, String info) {
		int vl = data.vl.getOrDefault(type, 0);
		FlexFlagEvent event = new FlexFlagEvent(data.getPlayer(), type, module, vl, true);
		Bukkit.getPluginManager().callEvent(event);
		if(event.isCancelled()) return;
		alert(data, type, module, info, vl, " §8(experimental)");
	}

	private static void alert(PlayerData data, CheckType type, String module, String info, int vl, String mark) {
		String message = Flex.prefix + Flex.flag_message
				.replace("%player%", data.getPlayer().getName())
				.replace("%check%", type.name().toLowerCase())
				.replace("%module%", module)
				.replace("%info%", info)
				.replace("%vl%", String.valueOf(vl)) + mark;
		// The message is built once, then sent to each online player who has flex.notify or
		// flex.*, has PlayerData and has notify switched on.
		for(Player staff : Bukkit.getOnlinePlayers()) {
			PlayerData staffData = Flex.getInstance().getPlayerData(staff);
			if((staff.hasPermission("flex.notify") || staff.hasPermission("flex.*")) && staffData != null && staffData.notify) {
				staff.sendMessage(message);
			}
		}
	}
}
