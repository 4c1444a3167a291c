// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): a type, an amount and optional meta.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private Meta meta;

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }
	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount);
		if (stack.meta != null) meta = stack.meta.clone();
	}

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public int getMaxStackSize() { return type.getMaxStackSize(); }

	public boolean hasItemMeta() { return meta != null && (meta.hasDisplayName() || meta.hasLore()); }
	public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? new Meta() : meta.clone(); }
	/**
	 * Always returns true and keeps only the name and lore, unlike Bukkit, which returns false
	 * when the meta does not suit the item's type.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : ((Meta) itemMeta).clone();
		return true;
	}

	/**
	 * Compares only the type, display name and lore, unlike Bukkit, which also compares durability
	 * and every other kind of meta.
	 */
	public boolean isSimilar(ItemStack o) {
		return o != null && (o == this || type == o.type && Objects.equals(getItemMeta(), o.getItemMeta()));
	}
	@Override
	public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }
	@Override
	public int hashCode() { return Objects.hash(type, amount, hasItemMeta() ? meta : null); }
	@Override
	public ItemStack clone() { return new ItemStack(this); }
	@Override
	public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }

	private static final class Meta implements ItemMeta {
		private String name;
		private List<String> lore;

		public boolean hasDisplayName() { return name != null && !name.isEmpty(); }
		public String getDisplayName() { return name; }
		public void setDisplayName(String name) { this.name = name; }
		public boolean hasLore() { return lore != null && !lore.isEmpty(); }
		public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
		public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
		@Override
		public Meta clone() {
			Meta m = new Meta();
			m.name = name;
			m.setLore(lore);
			return m;
		}
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Meta)) return false;
			Meta m = (Meta) o;
			return Objects.equals(hasDisplayName() ? name : null, m.hasDisplayName() ? m.name : null) && Objects.equals(hasLore() ? lore : null, m.hasLore() ? m.lore : null);
		}
		@Override
		public int hashCode() { return Objects.hash(name, lore); }
		@Override
		public String toString() { return "meta{name=" + name + ", lore=" + lore + "}"; }
	}
}
