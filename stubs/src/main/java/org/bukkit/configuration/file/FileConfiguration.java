// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): a configuration read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	public abstract String saveToString();
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
	public void save(String file) throws IOException { save(new File(file)); }
	public void load(File file) throws IOException, InvalidConfigurationException {
		// A missing file throws NoSuchFileException here, where Bukkit's load(File) throws
		// FileNotFoundException.
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
	public void load(String file) throws IOException, InvalidConfigurationException { load(new File(file)); }
}
