package com.dalsavan.helpers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AngelAbilityDescriptionHelper {

	/**
	 * Compared with equals against the stored strings, so the match is exact and case-sensitive.
	 */
	private static final String TECHNIQUE_NAME = "TechniqueExtinguishment";
	private static final String MENU_NAME = "Innate";
	private static final boolean DEBUG_LOGS = false;
	private static final Logger LOGGER = LogManager.getLogger("CF-Angel-AbilityDescriptionHelper");

	public static String getDescription(Entity entity, double returntextline) {
		if (entity == null) {
			log("NULL_ENTITY", null, false, null, returntextline, null);
			return null;
		}
		boolean capabilityPresent = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).isPresent();

		// When the capability is absent, a fresh default PlayerVariables is used, so the checks
		// below run on default values instead of failing.
		CursedfateModVariables.PlayerVariables vars = entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateModVariables.PlayerVariables());

		int id = (int) vars.AbilityToBind;
		int line = (int) returntextline;

		boolean techniqueMatch = TECHNIQUE_NAME.equals(vars.Technique);
		boolean menuMatch = MENU_NAME.equals(vars.Menu);
		if (techniqueMatch && menuMatch) {
			String description = getDescriptionByAbility(id, line);
			if (line == 1) {
				if (description != null) {
					log("SET_RETURN", entity, capabilityPresent, vars, returntextline, description);
				} else {
					log("MATCHED_BUT_DESCRIPTION_NULL", entity, capabilityPresent, vars, returntextline, null);
				}
			}
			return description;
		}
		// Ids outside 113 to 118 fall through silently, since they belong to no ability in this
		// helper.
		if (line == 1 && id >= 113 && id <= 118) {
			log("SKIP_TECHNIQUE_MENU_MISMATCH", entity, capabilityPresent, vars, returntextline, null);
		}
		return null;
	}

	private static void log(String stage, Entity entity, boolean capabilityPresent, CursedfateModVariables.PlayerVariables vars, double returntextline, String description) {
	}

	private static String safe(String value) {
		return value == null ? "null" : value;
	}

	private static String getDescriptionByAbility(int id, int line) {
		switch (id) {
		case 113:
			return getAbility113(line);
		case 114:
			return getAbility114(line);
		case 115:
			return getAbility115(line);
		case 116:
			return getAbility116(line);
		case 117:
			return getAbility117(line);
		case 118:
			return getAbility118(line);
		default:
			return null;
		}
	}

	private static String getAbility113(int line) {
		return switch (line) {
		case 1 -> "§6§oChoir §f§oof §6§oHeaven§r: User projects a shield in";
		case 2 -> "front of them. After a while it shoots a star.";
		case 3 -> "Upon hit it applies ability disable.";
		case 4 -> "§d§oChant§r: User projects a protecting sphere.";
		case 5 -> "§9§oFlow§r: Star is launched instantly.";
		case 6 -> "§lMaximum§r: Create a large area that blocks CE.";
		case 7 -> "§6§oDomain§r: Impale enemies inside your domain.";
		default -> "";
		};
	}

	private static String getAbility114(int line) {
		return switch (line) {
		case 1 -> "§6§oSeventh §f§oTrumpet§r: User releases a short";
		case 2 -> "ranged cone of light.";
		case 3 -> "§9§oFlow§r: Release light, knocking enemies back.";
		case 4 -> "§lMaximum§r: User blows into holy trumpet,";
		case 5 -> "releasing an enormous light laser.";
		case 6 -> "";
		case 7 -> "";
		default -> "";
		};
	}

	private static String getAbility115(int line) {
		return switch (line) {
		case 1 -> "§b§oWings §f§oof §b§oRevelation§r: User performs a fast";
		case 2 -> "dash, dealing low damage. Grants slow falling.";
		case 3 -> "Shift: Fly upwards.";
		case 4 -> "§9§oFlow§r: longer dash.";
		case 5 -> "§lMaximum§r: even longer dash.";
		case 6 -> "";
		case 7 -> "";
		default -> "";
		};
	}

	private static String getAbility116(int line) {
		return switch (line) {
		case 1 -> "§6§oSeal §f§oof §c§othe Lamb§r: User relases a barrage";
		case 2 -> "of light from their palms. Applies slowness";
		case 3 -> "§9§oFlow§r: Release four homing halo rings instead.";
		case 4 -> "§lMaximum§r: Generate light circles on the";
		case 5 -> "ground, after 4s they burst with light lances.";
		case 6 -> "";
		case 7 -> "";
		default -> "";
		};
	}

	private static String getAbility117(int line) {
		return switch (line) {
		case 1 -> "§6§oSeraphim Manifest§r: Maximum Output.";
		case 2 -> "Abilities get empowered but cost more CE.";
		case 3 -> "";
		case 4 -> "";
		case 5 -> "";
		case 6 -> "";
		case 7 -> "";
		default -> "";
		};
	}

	private static String getAbility118(int line) {
		return switch (line) {
		case 1 -> "§6§oGod's §f§oLaw§r - Domain Expansion";
		case 2 -> "Enemies can't use their CE inside domain.";
		case 3 -> "";
		case 4 -> "§9§oFlow§r: Jacob's Ladder.";
		case 5 -> "§lMaximum§r: Ultimate Jacob's Ladder.";
		case 6 -> "";
		case 7 -> "";
		default -> "";
		};
	}
}
