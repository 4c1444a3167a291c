/*
 * Builds inventory item stacks through chained calls. The material is fixed in the constructor,
 * the name and lore lines are set through chained setters, and `create` produces an `ItemStack`
 * whose display name and lore are passed through `Chat.format`.
 */
package me.franco.flex.e;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Item {

    private XMaterial material;
    private String name;
    private ArrayList<String> lore;

    public Item(XMaterial material) {
        this.material = material;
        // The name starts empty, so `create` always has a non-null name to format.
        this.setName("");
        this.lore = new ArrayList<>();
    }

    public Item setName(String name) {
        this.name = name;
        return this;
    }

    public Item addLore(String txt) {
        lore.add(txt);
        return this;
    }

    /**
     * Each call builds a fresh stack and a fresh lore list, so one builder can produce several
     * identical items.
     */
    public ItemStack create() {
        ItemStack item = new ItemStack(material.parseMaterial());
        ItemMeta itemMeta = item.getItemMeta();

        itemMeta.setDisplayName(Chat.format(name));
        ArrayList<String> lista = new ArrayList<>();
        for(String s : lore) {
            lista.add(Chat.format(s));
        }
        itemMeta.setLore(lista);

        item.setItemMeta(itemMeta);
        return item;
    }

}
