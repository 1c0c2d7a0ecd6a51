/*
 * Runs the per-tick logic for the dalsavan:roslon_fx_entity_3 entity, which acts in one of two
 * modes chosen by its Roslon3Mode persistent string and counts its own age in Roslon3Life. A
 * mode-1 controller holds itself 2.25 blocks along its owner's look direction, and on its single
 * active tick flags each live, not-yet-activated mode-2 marker of the same type and owner within
 * 200 blocks. A mode-2 marker stays pinned at its stored spawn point and activates on that flag or
 * at age 150. Five ticks later it issues a cursedfate damage command as each nearby living target
 * and may break soft blocks above itself. All state the two modes share lives in persistent data,
 * and the owner is resolved from the stored UUID on each use.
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

public class RoslonFxEntity3OnEntityTickUpdateProcedure {

	/**
	 * Type keys are compared with this id to recognise other instances: they are the mode-2
	 * markers to signal, and they are excluded from damage.
	 */
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_3";

	private static final double MODE1_FOLLOW_DISTANCE = 2.25d;

	/**
	 * The timeline assumes the counter starts at 0. Mode 1 is active only at life 100, because the
	 * window is 100 inclusive to 101 exclusive, and the entity is ended once life reaches 100 + 1
	 * + 30 = 131.
	 */
	private static final int MODE1_WAIT_BEFORE_ACTIVE_TICKS = 100;
	private static final int MODE1_ACTIVE_TICKS = 1;
	private static final int MODE1_WAIT_BEFORE_DESPAWN_TICKS = 30;
	private static final double MODE1_SIGNAL_SEARCH_RANGE = 200.0d;

	private static final int MODE2_EXPLOSION_DELAY_TICKS = 5;
	private static final int MODE2_DESPAWN_AFTER_ACTIVE_TICKS = 55;

	/**
	 * A marker activates on its own at life 150 even if no signal ever arrives.
	 */
	private static final int MODE2_FAILSAFE_AUTO_ACTIVATE_TICKS = 150;

	/**
	 * These are half-extents, so the damage box is 16 by 12 by 16 blocks centred on the marker.
	 */
	private static final double MODE2_DAMAGE_AOE_XZ = 8.0d;
	private static final double MODE2_DAMAGE_AOE_Y = 6.0d;

	private static final double MODE2_DESTROY_AOE_XZ = 8.0d;
	private static final int MODE2_DESTROY_HEIGHT = 6;
	/**
	 * A block is broken only if its hardness is between 0 and 2.9 inclusive; a negative value also
	 * skips the block.
	 */
	private static final double MODE2_DESTROY_MAX_HARDNESS = 2.9d;

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		entity.m_20095_();

		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			String mode = entity.getPersistentData().m_128461_("Roslon3Mode");
			int life = entity.getPersistentData().m_128451_("Roslon3Life");

			// The counter is written before either handler runs, and the handlers re-read it, so
			// with a starting value of 0 they see life 1 on the first tick, which is when the
			// one-time photon effects fire.
			entity.getPersistentData().m_128405_("Roslon3Life", life + 1);

			// Any other value, including an empty string, only ages the entity.
			if ("1".equals(mode)) {
				handleMode1(serverLevel, entity);
			} else if ("2".equals(mode)) {
				handleMode2(serverLevel, entity);
			}
		}
	}

	// Режим 1: держится перед владельцем, в активный тик подаёт сигнал маркерам режима 2 и затем исчезает
	private static void handleMode1(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon3Life");

		// On the first tick the follow position is set before the photon effect is started; the
		// follow update below runs on this tick as well.
		if (life == 1) {

			updateMode1FollowPosition(entity);

			runPhotonFxOnEntity(entity, "photon:angel_ability4_5");

		}

		updateMode1FollowPosition(entity);

		boolean activePhase = life >= MODE1_WAIT_BEFORE_ACTIVE_TICKS && life < MODE1_WAIT_BEFORE_ACTIVE_TICKS + MODE1_ACTIVE_TICKS;

		entity.getPersistentData().m_128379_("Roslon3Active", activePhase);

		// The sent flag limits the broadcast to one, even if the active window spanned several
		// ticks.
		if (activePhase && !entity.getPersistentData().m_128471_("Roslon3ActiveSignalSent")) {
			entity.getPersistentData().m_128379_("Roslon3ActiveSignalSent", true);

			signalOwnerMarkersToExplode(serverLevel, entity);
		}

		if (life >= MODE1_WAIT_BEFORE_ACTIVE_TICKS + MODE1_ACTIVE_TICKS + MODE1_WAIT_BEFORE_DESPAWN_TICKS) {
			entity.m_146870_();
		}
	}

	// Режим 2: стоит на точке спавна, после сигнала (или по таймауту) взрывается с задержкой и исчезает
	private static void handleMode2(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon3Life");

		// Velocity is zeroed and the position is reset to the stored spawn point on every tick, so
		// the marker stays where Roslon3SpawnX/Y/Z say.
		entity.m_20256_(Vec3.f_82478_);
		entity.f_19794_ = true;
		entity.m_20242_(true);
		entity.f_19864_ = true;

		double spawnX = entity.getPersistentData().m_128459_("Roslon3SpawnX");
		double spawnY = entity.getPersistentData().m_128459_("Roslon3SpawnY");
		double spawnZ = entity.getPersistentData().m_128459_("Roslon3SpawnZ");

		entity.m_6021_(spawnX, spawnY, spawnZ);

		if (life == 1) {
			runPhotonFxOnEntity(entity, "photon:angel_ability4_6");
		}

		// Activation is latched: once Roslon3Activated is set, the signal and failsafe checks are
		// skipped, and the consumed signal flag is cleared at that moment.
		if (!entity.getPersistentData().m_128471_("Roslon3Activated")) {
			boolean explodeSignalReceived = entity.getPersistentData().m_128471_("Roslon3ExplodeSignal");
			boolean failsafeAutoExplode = life >= MODE2_FAILSAFE_AUTO_ACTIVATE_TICKS;

			if (explodeSignalReceived || failsafeAutoExplode) {
				entity.getPersistentData().m_128379_("Roslon3Activated", true);
				// Later delays are measured from this stored tick; for example, a marker activated
				// at life 40 explodes at life 45 and is ended at life 95.
				entity.getPersistentData().m_128405_("Roslon3ActivatedAtLife", life);
				entity.getPersistentData().m_128379_("Roslon3ExplodeSignal", false);

				runPhotonFxOnEntity(entity, "photon:angel_ability4_7");
			}
		}

		if (entity.getPersistentData().m_128471_("Roslon3Activated")) {
			int activatedAt = entity.getPersistentData().m_128451_("Roslon3ActivatedAtLife");
			int activeLife = life - activatedAt;

			// Because activeLife stays at 5 or more on every later tick, the ExplosionDone flag is
			// what keeps it to one explosion.
			if (activeLife >= MODE2_EXPLOSION_DELAY_TICKS && !entity.getPersistentData().m_128471_("Roslon3ExplosionDone")) {
				entity.getPersistentData().m_128379_("Roslon3ExplosionDone", true);

				applyMode2Explosion(serverLevel, entity);
			}

			if (activeLife >= MODE2_DESPAWN_AFTER_ACTIVE_TICKS) {
				entity.m_146870_();
			}
		}
	}

	private static void updateMode1FollowPosition(Entity entity) {
		// This cast assumes a server level; both callers run only inside the ServerLevel branch of
		// execute.
		Entity owner = getOwner((ServerLevel) entity.m_9236_(), entity);

		if (owner == null)
			return;

		Vec3 look = owner.m_20154_();

		// If the look vector is near zero, a direction is rebuilt from the owner's two rotation
		// values, and failing that +Z is used, so normalising never works on a zero vector.
		if (look.m_82556_() < 1.0E-9) {
			look = Vec3.m_82498_(owner.m_146909_(), owner.m_146908_());
		}

		if (look.m_82556_() < 1.0E-9) {
			look = new Vec3(0, 0, 1);
		}

		look = look.m_82541_();

		// With a unit direction of (0,0,1), for example, the target is the owner's reference point
		// plus (0,0,2.25).
		Vec3 targetPos = owner.m_146892_().m_82549_(look.m_82490_(MODE1_FOLLOW_DISTANCE));

		entity.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);

		entity.m_20256_(Vec3.f_82478_);
		entity.f_19794_ = true;
		entity.m_20242_(true);

		entity.m_146922_(owner.m_146908_());
		entity.m_146926_(owner.m_146909_());
		entity.m_5618_(owner.m_146908_());
		entity.m_5616_(owner.m_146908_());

		// The normalised direction and the owner's rotations are stored so that getStoredDirection
		// and the photon angle helpers can read them later.
		entity.getPersistentData().m_128347_("Roslon3DirX", look.f_82479_);
		entity.getPersistentData().m_128347_("Roslon3DirY", look.f_82480_);
		entity.getPersistentData().m_128347_("Roslon3DirZ", look.f_82481_);

		entity.getPersistentData().m_128347_("Roslon3SavedYaw", owner.m_146908_());
		entity.getPersistentData().m_128347_("Roslon3SavedPitch", owner.m_146909_());
	}

	private static void signalOwnerMarkersToExplode(ServerLevel serverLevel, Entity controller) {
		Entity owner = getOwner(serverLevel, controller);

		if (owner == null)
			return;

		String ownerUUID = owner.m_20148_().toString();

		// The search cube is 400 blocks per side and centred on the controller, so only markers
		// within 200 blocks on every axis are found.
		double r = MODE1_SIGNAL_SEARCH_RANGE;

		// Markers of another owner, markers in another mode and markers that have already
		// activated are left untouched.
		List<Entity> markers = serverLevel.m_6443_(Entity.class, new AABB(controller.m_20185_() - r, controller.m_20186_() - r, controller.m_20189_() - r, controller.m_20185_() + r, controller.m_20186_() + r, controller.m_20189_() + r),
				e -> e != null && e.m_6084_() && isRoslonFxEntity3(e) && "2".equals(e.getPersistentData().m_128461_("Roslon3Mode")) && ownerUUID.equals(e.getPersistentData().m_128461_("Roslon3OwnerUUID")) && !e.getPersistentData().m_128471_("Roslon3Activated"));

		for (Entity marker : markers) {
			// Only a flag is set here; each marker reacts to it on its own next tick in
			// handleMode2.
			marker.getPersistentData().m_128379_("Roslon3ExplodeSignal", true);
		}
	}

	private static void applyMode2Explosion(ServerLevel serverLevel, Entity entity) {
		Entity owner = getOwner(serverLevel, entity);

		double baseDamage = entity.getPersistentData().m_128459_("Roslon3BaseDamage");
		// Without a resolvable owner the boost is 0, and no damage commands are sent at all,
		// because each command needs the owner's name.
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0d;
		double damage = baseDamage + innateBoost;

		// For example, 12.0 becomes "12" and 12.345 becomes "12.35"; Locale.ROOT keeps a dot as
		// the decimal separator in the command text.
		String damageText = formatDamage(damage);

		// The targets are living entities other than this marker, its owner and any other instance
		// of this entity type.
		List<Entity> targets = serverLevel.m_6443_(Entity.class, new AABB(entity.m_20185_() - MODE2_DAMAGE_AOE_XZ, entity.m_20186_() - MODE2_DAMAGE_AOE_Y, entity.m_20189_() - MODE2_DAMAGE_AOE_XZ, entity.m_20185_() + MODE2_DAMAGE_AOE_XZ, entity.m_20186_() + MODE2_DAMAGE_AOE_Y, entity.m_20189_() + MODE2_DAMAGE_AOE_XZ),
				e -> e != null && e.m_6084_() && e != entity && e != owner && e instanceof LivingEntity && !isRoslonFxEntity3(e));

		for (Entity target : targets) {
			if (owner != null) {
				// The owner's scoreboard name (a player's name, else its UUID) stays one token, unlike
				// a display name with spaces or a team prefix.
				runCommandAsEntity(target, "/cursedfate Addon DealDamageInnate @s " + owner.m_6302_() + " " + damageText);
			}
		}

		// Blocks are broken only when the ANGEL_WORLD_DESTRUCTION game rule check passes.
		if (serverLevel.m_46469_().m_46207_(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION)) {
			destroyBlocksAbove(serverLevel, entity);
		}
	}

	// Ломает нетвёрдые блоки в круге радиусом MODE2_DESTROY_AOE_XZ над сущностью
	private static void destroyBlocksAbove(ServerLevel serverLevel, Entity entity) {
		// The square is rounded outward so that every column whose centre may lie within 8 blocks
		// is visited; for example, an entity at x = 10.3 scans columns 2 to 19, and the circle
		// test below trims the corners.
		int minX = (int) Math.floor(entity.m_20185_() - MODE2_DESTROY_AOE_XZ);
		int maxX = (int) Math.ceil(entity.m_20185_() + MODE2_DESTROY_AOE_XZ);
		int minZ = (int) Math.floor(entity.m_20189_() - MODE2_DESTROY_AOE_XZ);
		int maxZ = (int) Math.ceil(entity.m_20189_() + MODE2_DESTROY_AOE_XZ);

		// The scan starts one block above the block that contains the entity and covers seven
		// layers inclusive, from startY to startY + 6.
		int startY = (int) Math.floor(entity.m_20186_()) + 1;
		int endY = startY + MODE2_DESTROY_HEIGHT;

		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				double dx = x + 0.5d - entity.m_20185_();
				double dz = z + 0.5d - entity.m_20189_();

				if (dx * dx + dz * dz > MODE2_DESTROY_AOE_XZ * MODE2_DESTROY_AOE_XZ)
					continue;

				for (int y = startY; y <= endY; y++) {
					BlockPos pos = BlockPos.m_274561_(x, y, z);

					BlockState state = serverLevel.m_8055_(pos);

					if (state.m_60795_())
						continue;

					double hardness = state.m_60800_(serverLevel, pos);

					if (hardness < 0 || hardness > MODE2_DESTROY_MAX_HARDNESS)
						continue;

					serverLevel.m_7471_(pos, false);
				}
			}
		}
	}

	/**
	 * An unregistered type gives a null key and counts as no match.
	 */
	private static boolean isRoslonFxEntity3(Entity entity) {
		if (entity == null)
			return false;

		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());

		return id != null && ENTITY_ID.equals(id.toString());
	}

	/**
	 * This is an angle in degrees from atan2(-z, x) of the stored direction: (1,0,0) gives 0 and
	 * (0,0,1) gives -90.
	 */
	private static double getPhotonYRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);

		return Math.toDegrees(Math.atan2(-dir.f_82481_, dir.f_82479_));
	}

	private static double getPhotonZRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);

		// Clamping y to [-1, 1] keeps asin defined if rounding pushes the component just past 1; a
		// straight-up direction gives 90.
		double y = Math.max(-1.0d, Math.min(1.0d, dir.f_82480_));

		return Math.toDegrees(Math.asin(y));
	}

	/**
	 * Falls back from the stored components to the entity's own m_20154_ vector and then to +Z
	 * before normalising, so callers always get a unit vector.
	 */
	private static Vec3 getStoredDirection(Entity entity) {
		double x = entity.getPersistentData().m_128459_("Roslon3DirX");
		double y = entity.getPersistentData().m_128459_("Roslon3DirY");
		double z = entity.getPersistentData().m_128459_("Roslon3DirZ");

		Vec3 dir = new Vec3(x, y, z);

		if (dir.m_82556_() < 1.0E-9) {
			dir = entity.m_20154_();
		}

		if (dir.m_82556_() < 1.0E-9) {
			dir = new Vec3(0, 0, 1);
		}

		return dir.m_82541_();
	}

	private static void runPhotonFxOnEntity(Entity entity, String fxId, double yRot, double zRot) {
		// The angles are formatted by formatPhoton, so -90 stays "-90" and 12.3456 becomes
		// "12.346".
		runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s 0 0 0 0 " + formatPhoton(yRot) + " " + formatPhoton(zRot) + " 1 1 1 0 false false none");
	}

	private static void runPhotonFxOnEntity(Entity entity, String fxId) {
		runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s 0 0 0 0 0 0 1 1 1 0 false false none");
	}

	private static void runCommandAsEntity(Entity entity, String command) {
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			// The source runs at permission level 4 with the entity as executor, so @s in the
			// command resolves to that entity.
			CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), serverLevel, 4, entity.m_7755_().getString(), entity.m_5446_(), serverLevel.m_7654_(), entity);

			serverLevel.m_7654_().m_129892_().m_230957_(source, command);
		}
	}

	private static Entity getOwner(ServerLevel serverLevel, Entity entity) {
		// An empty key, a malformed UUID string or any other exception yields null rather than
		// propagating, and the owner is found only if it is in this server level.
		try {
			String ownerRaw = entity.getPersistentData().m_128461_("Roslon3OwnerUUID");

			if (ownerRaw == null || ownerRaw.isEmpty())
				return null;

			UUID ownerUUID = UUID.fromString(ownerRaw);

			return serverLevel.m_8791_(ownerUUID);
		} catch (Exception ignored) {
			return null;
		}
	}

	private static double getInnateBoost(Entity owner) {
		if (owner == null || owner.m_9236_().m_5776_())
			return 0.0d;

		if (owner.m_9236_() instanceof ServerLevel serverLevel) {
			CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, owner.m_20182_(), owner.m_20155_(), serverLevel, 4, owner.m_7755_().getString(), owner.m_5446_(), serverLevel.m_7654_(), owner);

			// The boost is whatever integer the command dispatch returns, so it is always a whole
			// number.
			int result = serverLevel.m_7654_().m_129892_().m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

			return result;
		}

		return 0.0d;
	}

	private static String formatDamage(double value) {
		// A value within 1e-6 of an integer prints with no decimals, so 7.0000001 becomes "7"; any
		// other value gets two decimals.
		if (Math.abs(value - Math.round(value)) < 1.0E-6) {
			return Integer.toString((int) Math.round(value));
		}

		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String formatPhoton(double value) {
		// This follows the same rule as formatDamage but uses three decimals for effect angles.
		if (Math.abs(value - Math.round(value)) < 1.0E-6) {
			return Integer.toString((int) Math.round(value));
		}

		return String.format(Locale.ROOT, "%.3f", value);
	}
}
