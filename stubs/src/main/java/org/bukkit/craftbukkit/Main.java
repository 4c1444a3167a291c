// Stand-in for CraftBukkit's Main: runs a stand-in server in the current folder (revision args[0], default v1_16_R3) with ProtocolLib and the jars of plugins/, ticking every 50 ms; stdin lines are console commands until "stop" (or end of input).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.plugin.Plugin;

public final class Main {
	public static void main(String[] args) throws Exception {
		StandInServer server = StandInServer.create(args.length > 0 ? args[0] : "v1_16_R3", new File("."));
		server.getLogger().info("Starting " + server.getVersion() + " (" + server.getRevision() + ") in " + new File(".").getAbsolutePath());
		server.getPluginManager().addPlugin("ProtocolLib", new com.comphenix.protocol.ProtocolLib());
		File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					server.getPluginManager().loadPlugin(jar);
				} catch (Exception e) {
					server.error("Could not load " + jar, e);
				}
			}
		}
		for (Plugin p : server.getPluginManager().getPlugins()) server.getPluginManager().enablePlugin(p);

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null;) lines.add(l.trim());
			} catch (Exception ignored) {
				// end of input
			}
			lines.add("stop");
		}, "Console reader");
		reader.setDaemon(true);
		reader.start();

		long next = System.currentTimeMillis();
		loop:
		while (true) {
			for (String l; (l = lines.poll()) != null;) {
				if (l.equals("stop")) break loop;
				if (!l.isEmpty()) server.dispatchCommand(server.getConsoleSender(), l.startsWith("/") ? l.substring(1) : l);
			}
			server.tick();
			next += 50;
			long wait = next - System.currentTimeMillis();
			if (wait > 0) Thread.sleep(wait);
		}
		server.getLogger().info("Stopping server");
		server.shutdown();
	}
}
