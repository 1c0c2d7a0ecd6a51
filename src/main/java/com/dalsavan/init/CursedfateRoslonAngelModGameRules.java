/*
 * Creates three boolean game rules in the PLAYER category, named "angelWorldDestruction",
 * "angelDomainFX" and "angelJacobsLadderMusic", each built with the value true. They are created
 * as static fields when the class is loaded.
 */
package com.dalsavan.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CursedfateRoslonAngelModGameRules {
	/**
	 * Other code reads a rule's current value through these keys, so the name string is what
	 * players type in the gamerule command.
	 */
	public static final GameRules.Key<GameRules.BooleanValue> ANGEL_WORLD_DESTRUCTION = GameRules.m_46189_("angelWorldDestruction", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
	public static final GameRules.Key<GameRules.BooleanValue> ANGEL_DOMAIN_FX = GameRules.m_46189_("angelDomainFX", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
	public static final GameRules.Key<GameRules.BooleanValue> ANGEL_JACOBS_LADDER_MUSIC = GameRules.m_46189_("angelJacobsLadderMusic", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
}
