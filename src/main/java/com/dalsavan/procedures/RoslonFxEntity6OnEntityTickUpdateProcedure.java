/*
 * Drives every tick of the roslon_fx_entity_6 proxy from the Roslon6 keys its spawn procedure
 * stored. execute advances the Roslon6Life counter and dispatches on Roslon6Mode. Mode 1 keeps the
 * proxy in front of its owner and removes it at life 280. Modes 2 and 3 share handleGroundMode
 * with different timings and areas: the proxy is pinned at its saved spawn point, and during an
 * active window it applies effects, periodic damage and optional block destruction to a box around
 * itself. Effects, damage and the damage boost are issued as commands, and the owner is found
 * again on each use from the stored UUID.
 */
package com.dalsavan.procedures;

import com.dalsavan.init.CursedfateRoslonAngelModGameRules;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity6OnEntityTickUpdateProcedure {

	/**
	 * Registry id that isRoslonFxEntity6 compares against, so these proxies never target one
	 * another.
	 */
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_6";

	private static final double MODE1_FOLLOW_DISTANCE = 1.4D;
	private static final int MODE1_MAX_LIFE = 280;

	/**
	 * Mode 2 timeline in ticks: active from life 60 through 174, removed at life 215 (60 + 115 +
	 * 40).
	 */
	private static final int MODE2_WAIT_BEFORE_ACTIVE_TICKS = 3 * 20;
	private static final int MODE2_ACTIVE_TICKS = 115;
	private static final int MODE2_WAIT_BEFORE_DESPAWN_TICKS = 2 * 20;
	/**
	 * Half-width on X and Z, plus reach above and below the proxy's Y; the same values size both
	 * the target box and the block-destruction volume.
	 */
	private static final double MODE2_AOE_XZ = 20.0D;
	private static final double MODE2_AOE_Y_UP = 50.0D;
	private static final double MODE2_AOE_Y_DOWN = 2.0D;
	private static final int MODE2_DAMAGE_INTERVAL_TICKS = 10;
	/**
	 * The owner's innate boost is divided by this before it is added to the base damage.
	 */
	private static final double MODE2_INNATE_DIVISOR = 10.0D;
	private static final double MODE2_DESTROY_Y_OFFSET = 1.0D;
	private static final double MODE2_DESTROY_MAX_HARDNESS = 2.9D;

	/**
	 * Mode 3 timeline in ticks: active from life 280 through 529, removed at life 580 (280 + 250 +
	 * 50).
	 */
	private static final int MODE3_WAIT_BEFORE_ACTIVE_TICKS = 280;
	private static final int MODE3_ACTIVE_TICKS = 250;
	private static final int MODE3_WAIT_BEFORE_DESPAWN_TICKS = 2 * 20 + 10;
	private static final double MODE3_AOE_XZ = 40.0D;
	private static final double MODE3_AOE_Y_UP = 100.0D;
	private static final double MODE3_AOE_Y_DOWN = 3.0D;
	private static final int MODE3_DAMAGE_INTERVAL_TICKS = 10;
	private static final double MODE3_INNATE_DIVISOR = 10.0D;
	private static final double MODE3_DESTROY_Y_OFFSET = 1.0D;
	private static final double MODE3_DESTROY_MAX_HARDNESS = 2.9D;

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		entity.m_20095_();

		if (!(entity.m_9236_() instanceof ServerLevel level))
			return;

		// The handlers re-read Roslon6Life after this write, so they see the incremented value;
		// one-shot effects keyed on life == 1 fire on the tick after the counter held 0.
		String mode = entity.getPersistentData().m_128461_("Roslon6Mode");
		int life = entity.getPersistentData().m_128451_("Roslon6Life");
		entity.getPersistentData().m_128405_("Roslon6Life", life + 1);

		// Any other mode string, including the empty string stored for a null mode, matches no
		// branch, so this procedure neither moves nor removes the proxy.
		if ("1".equals(mode)) {
			handleMode1(level, entity);
		} else if ("2".equals(mode)) {
			handleGroundMode(
					level,
					entity,
					"photon:angel_ability6_1",
					MODE2_WAIT_BEFORE_ACTIVE_TICKS,
					MODE2_ACTIVE_TICKS,
					MODE2_WAIT_BEFORE_DESPAWN_TICKS,
					MODE2_AOE_XZ,
					MODE2_AOE_Y_UP,
					MODE2_AOE_Y_DOWN,
					MODE2_DAMAGE_INTERVAL_TICKS,
					MODE2_INNATE_DIVISOR,
					MODE2_DESTROY_Y_OFFSET,
					MODE2_DESTROY_MAX_HARDNESS);
		} else if ("3".equals(mode)) {
			handleGroundMode(
					level,
					entity,
					"photon:angel_ability6_3",
					MODE3_WAIT_BEFORE_ACTIVE_TICKS,
					MODE3_ACTIVE_TICKS,
					MODE3_WAIT_BEFORE_DESPAWN_TICKS,
					MODE3_AOE_XZ,
					MODE3_AOE_Y_UP,
					MODE3_AOE_Y_DOWN,
					MODE3_DAMAGE_INTERVAL_TICKS,
					MODE3_INNATE_DIVISOR,
					MODE3_DESTROY_Y_OFFSET,
					MODE3_DESTROY_MAX_HARDNESS);
		}
	}

	private static void handleMode1(ServerLevel level, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon6Life");

		// The position is updated before the fx command, so the effect starts at the current
		// follow point.
		if (life == 1) {
			updateMode1FollowPosition(entity);
			runPhotonFxOnEntity(entity, "photon:angel_ability6_2");
		}

		// Re-applied every tick, so the proxy keeps tracking the owner's eye and aim until
		// removal.
		updateMode1FollowPosition(entity);

		if (life >= MODE1_MAX_LIFE) {
			entity.m_146870_();
		}
	}

	private static void handleGroundMode(
			ServerLevel level,
			Entity entity,
			String photonFxId,
			int waitBeforeActiveTicks,
			int activeTicks,
			int waitBeforeDespawnTicks,
			double aoeXZ,
			double aoeYUp,
			double aoeYDown,
			int damageIntervalTicks,
			double innateDivisor,
			double destroyYOffset,
			double destroyMaxHardness) {
		int life = entity.getPersistentData().m_128451_("Roslon6Life");

		// Motion is zeroed and the proxy is teleported back to the stored spawn point on every
		// tick, which keeps it fixed in place whatever moves it in between.
		entity.m_20256_(Vec3.f_82478_);
		entity.f_19794_ = true;
		entity.m_20242_(true);
		entity.f_19864_ = true;

		double sx = entity.getPersistentData().m_128459_("Roslon6SpawnX");
		double sy = entity.getPersistentData().m_128459_("Roslon6SpawnY");
		double sz = entity.getPersistentData().m_128459_("Roslon6SpawnZ");
		entity.m_6021_(sx, sy, sz);

		if (life == 1) {
			runPhotonFxOnEntity(entity, photonFxId);
		}

		// The window is half-open: for mode 2, life 60 up to but not including 175.
		boolean active = life >= waitBeforeActiveTicks
				&& life < waitBeforeActiveTicks + activeTicks;

		// Written on every tick, so the flag reads false again once the window has passed.
		entity.getPersistentData().m_128379_("Roslon6Active", active);

		if (active) {
			applyStatuses(level, entity, aoeXZ, aoeYUp, aoeYDown);

			// Damage ticks are counted from the start of the window. With wait 60 and interval 10,
			// mode 2 hits at life 60, 70, … 170, which is twelve hits. Math.max keeps a zero
			// interval from causing a modulo by zero.
			if (((life - waitBeforeActiveTicks) % Math.max(1, damageIntervalTicks)) == 0) {
				applyDamage(level, entity, aoeXZ, aoeYUp, aoeYDown, innateDivisor);
			}

			// Block destruction runs on each active tick, but only while the
			// ANGEL_WORLD_DESTRUCTION game rule is on.
			if (level.m_46469_().m_46207_(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION)) {
				destroyBlocksInHitbox(level, entity, aoeXZ, aoeYUp, aoeYDown, destroyYOffset, destroyMaxHardness);
			}
		}

		if (life >= waitBeforeActiveTicks + activeTicks + waitBeforeDespawnTicks) {
			entity.m_146870_();
		}
	}

	private static void updateMode1FollowPosition(Entity entity) {
		// The cast relies on execute having already checked for a ServerLevel before any handler
		// runs.
		Entity owner = getOwner(((ServerLevel) entity.m_9236_()), entity);
		if (owner == null)
			return;

		Vec3 look = owner.m_20154_();
		if (look.m_82556_() < 1.0E-9D)
			look = Vec3.m_82498_(owner.m_146909_(), owner.m_146908_());
		if (look.m_82556_() < 1.0E-9D)
			look = new Vec3(0, 0, 1);
		look = look.m_82541_();

		// The follow point is 1.4 blocks ahead of the owner's eye along the normalised look
		// vector.
		Vec3 pos = owner.m_146892_().m_82549_(look.m_82490_(MODE1_FOLLOW_DISTANCE));
		entity.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		entity.m_20256_(Vec3.f_82478_);
		entity.f_19794_ = true;
		entity.m_20242_(true);
		entity.f_19864_ = true;
	}

	private static void applyStatuses(ServerLevel level, Entity sourceEntity, double aoeXZ, double aoeYUp, double aoeYDown) {
		Entity owner = getOwner(level, sourceEntity);
		// The owner may be null here; the target filter then excludes only the proxy and other
		// roslon_fx_entity_6 entities.
		List<Entity> targets = getTargets(level, sourceEntity, owner, aoeXZ, aoeYUp, aoeYDown);

		for (Entity target : targets) {
			// Durations of 3 s and 1 s, refreshed on every active tick, keep the effects running
			// only while a target stays inside the area; the trailing true hides the particles.
			runCommandAsEntity(target, "/effect give @s cursedfate:ability_disable 3 0 true");
			runCommandAsEntity(target, "/effect give @s minecraft:slowness 3 1 true");
			runCommandAsEntity(target, "/effect give @s minecraft:levitation 1 0 true");
		}
	}

	private static void applyDamage(ServerLevel level, Entity sourceEntity, double aoeXZ, double aoeYUp, double aoeYDown, double innateDivisor) {
		Entity owner = getOwner(level, sourceEntity);
		// No damage is dealt without a resolvable owner, because the damage command needs the
		// owner's UUID.
		if (owner == null)
			return;

		double baseDamage = sourceEntity.getPersistentData().m_128459_("Roslon6BaseDamage");
		double divisor = innateDivisor <= 0.0D ? 1.0D : innateDivisor;
		double innateBoost = getInnateBoost(owner);
		// Example: base 8, innate boost 25 and divisor 10 give 8 + 2.5 = 10.5, which is sent as
		// "10.50".
		double finalDamage = baseDamage + (innateBoost / divisor);
		String damageString = formatDamage(finalDamage);

		List<Entity> targets = getTargets(level, sourceEntity, owner, aoeXZ, aoeYUp, aoeYDown);
		for (Entity target : targets) {
			if (target instanceof LivingEntity living) {
				living.f_19802_ = 0;
				living.f_20916_ = 0;
				living.f_20917_ = 0;
			}
			runCommandAsEntity(target, "/cursedfate Addon DealDamageInnate @s " + owner.m_20148_().toString() + " " + damageString);
		}
	}

	private static List<Entity> getTargets(
			ServerLevel level,
			Entity sourceEntity,
			Entity owner,
			double aoeXZ,
			double aoeYUp,
			double aoeYDown) {
		// The box is lopsided vertically, 2 below to 50 above in mode 2, so targets high over the
		// proxy are still caught.
		AABB aabb = new AABB(
				sourceEntity.m_20185_() - aoeXZ,
				sourceEntity.m_20186_() - aoeYDown,
				sourceEntity.m_20189_() - aoeXZ,
				sourceEntity.m_20185_() + aoeXZ,
				sourceEntity.m_20186_() + aoeYUp,
				sourceEntity.m_20189_() + aoeXZ);

		// Only LivingEntity instances count as targets, and the proxy, its owner and any
		// roslon_fx_entity_6 are left out.
		return level.m_6443_(
				Entity.class,
				aabb,
				entity -> entity != null
						&& entity.m_6084_()
						&& entity != sourceEntity
						&& entity != owner
						&& entity instanceof LivingEntity
						&& !isRoslonFxEntity6(entity));
	}

	private static void destroyBlocksInHitbox(
			ServerLevel level,
			Entity entity,
			double aoeXZ,
			double aoeYUp,
			double aoeYDown,
			double yOffset,
			double maxHardness) {
		// Bounds are widened with floor and ceil, then columns are cut to a circle of radius aoeXZ
		// measured from block centres. With radius 20, a column at dx = dz = 15 is dropped because
		// 450 > 400.
		int minX = (int) Math.floor(entity.m_20185_() - aoeXZ);
		int maxX = (int) Math.ceil(entity.m_20185_() + aoeXZ);
		int minZ = (int) Math.floor(entity.m_20189_() - aoeXZ);
		int maxZ = (int) Math.ceil(entity.m_20189_() + aoeXZ);

		// The vertical range is centred yOffset above the proxy: in mode 2 it runs from Y-1 to
		// Y+51.
		double baseY = entity.m_20186_() + yOffset;
		int minY = (int) Math.floor(baseY - aoeYDown);
		int maxY = (int) Math.ceil(baseY + aoeYUp);

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				double dx = (x + 0.5D) - entity.m_20185_();
				double dz = (z + 0.5D) - entity.m_20189_();
				if (dx * dx + dz * dz > aoeXZ * aoeXZ)
					continue;

				for (int y = minY; y <= maxY; y++) {
					BlockPos pos = BlockPos.m_274561_(x, y, z);
					BlockState state = level.m_8055_(pos);
					if (state.m_60795_())
						continue;

					double hardness = state.m_60800_(level, pos);
					// Blocks with negative hardness, such as unbreakable ones, are skipped, and so
					// is anything harder than maxHardness (2.9).
					if (hardness < 0.0D)
						continue;
					if (hardness > maxHardness)
						continue;

					level.m_7471_(pos, false);
				}
			}
		}
	}

	private static boolean isRoslonFxEntity6(Entity target) {
		if (target == null)
			return false;
		ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
		return key != null && ENTITY_ID.equals(key.toString());
	}

	private static void runPhotonFxOnEntity(Entity target, String fxName) {
		// The command runs as the target, so @s binds the effect to that entity.
		runCommandAsEntity(target, "/photon fx " + fxName + " entity @s 0 0 0 0 0 0 1 1 1 0 false false none");
	}

	private static void runCommandAsEntity(Entity executor, String command) {
		if (executor == null || executor.m_9236_().m_5776_())
			return;
		if (!(executor.m_9236_() instanceof ServerLevel level))
			return;

		// Permission level 4 with the executor as the source entity lets @s resolve to it and
		// allows the effect and custom commands.
		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				executor.m_20182_(),
				executor.m_20155_(),
				level,
				4,
				executor.m_7755_().getString(),
				executor.m_5446_(),
				level.m_7654_(),
				executor);

		// The command's return value is dropped here; getInnateBoost uses the same call's result.
		level.m_7654_().m_129892_().m_230957_(source, command);
	}

	private static Entity getOwner(ServerLevel level, Entity entity) {
		try {
			// An absent key, an empty string or an unparsable UUID all yield null, and callers
			// treat null as "no owner".
			String uuidString = entity.getPersistentData().m_128461_("Roslon6OwnerUUID");
			if (uuidString == null || uuidString.isEmpty())
				return null;
			return level.m_8791_(UUID.fromString(uuidString));
		} catch (Exception ignored) {
			return null;
		}
	}

	private static double getInnateBoost(Entity entity) {
		if (entity == null || entity.m_9236_().m_5776_())
			return 0.0D;
		if (!(entity.m_9236_() instanceof ServerLevel level))
			return 0.0D;

		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				entity.m_20182_(),
				entity.m_20155_(),
				level,
				4,
				entity.m_7755_().getString(),
				entity.m_5446_(),
				level.m_7654_(),
				entity);

		// The boost is the command's integer return value, not any text it prints, so it is always
		// a whole number.
		int result = level.m_7654_().m_129892_()
				.m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

		return result;
	}

	private static String formatDamage(double damage) {
		// Values within 1e-6 of an integer print without decimals (10.0000001 → "10"); others get
		// two places under Locale.ROOT, so the separator is always a dot.
		if (Math.abs(damage - Math.round(damage)) < 1.0E-6D) {
			return Integer.toString((int) Math.round(damage));
		}
		return String.format(Locale.ROOT, "%.2f", damage);
	}
}
