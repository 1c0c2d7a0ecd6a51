/*
 * Plain item with no added behaviour; its whole setup is the properties chain passed to super.
 */
package com.dalsavan.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class HeavenlySorcererFabricItem extends Item {
	public HeavenlySorcererFabricItem() {
		super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
	}
}
