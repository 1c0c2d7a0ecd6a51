/*
 * Runs one server tick for a roslon_fx_entity_1 instance, choosing its behaviour from the
 * AngelMode string in its persistent data and keeping all per-entity state there. Every tick
 * execute advances the AngelLife counter, then hands off to one handler: modes "1" and "2" hold a
 * shield box in front of the owner, "3" flies a projectile along a stored direction and damages on
 * impact, and "4" holds a sphere at the owner. The owner is found again each tick from the stored
 * AngelOwnerUUID. Side effects such as damage, status effects and visual effects are issued as
 * server commands run as the affected entity. Shield modes spawn a mode "3" child of the same
 * entity type, seeded with the parent's direction, damage and owner.
 */
package com.dalsavan.procedures;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity1OnEntityTickUpdateProcedure {

	/**
	 * Mode 1 settings: the shield follows the owner, lives 60 ticks and fires its child projectile
	 * on tick 20.
	 */
	private static final double MODE1_FORWARD_DISTANCE = 2.25D;
	private static final double MODE1_VERTICAL_OFFSET = 0.0D;
	private static final int MODE1_MAX_LIFE = 60;
	private static final int MODE1_SHOOT_TICK = 20;
	private static final double MODE1_HALF_WIDTH = 1.0D;
	private static final double MODE1_HALF_HEIGHT = 1.0D;
	/**
	 * Half extents of the shield box on its own axes, giving a 2 x 2 x 0.7 slab facing along the
	 * stored direction.
	 */
	private static final double MODE1_HALF_DEPTH = 0.35D;
	/**
	 * Radius for the coarse entity search around the shield before the exact box test, and wide
	 * enough to cover the box corners.
	 */
	private static final double MODE1_SCAN_RADIUS = 3.0D;

	private static final double MODE2_FORWARD_DISTANCE = 2.25D;
	private static final double MODE2_VERTICAL_OFFSET = 0.0D;
	private static final int MODE2_MAX_LIFE = 60;
	/**
	 * Mode 2 matches mode 1 except that it fires on tick 1 and stays at the position fixed on that
	 * tick.
	 */
	private static final int MODE2_SHOOT_TICK = 1;
	private static final double MODE2_HALF_WIDTH = 1.0D;
	private static final double MODE2_HALF_HEIGHT = 1.0D;
	private static final double MODE2_HALF_DEPTH = 0.35D;
	private static final double MODE2_SCAN_RADIUS = 3.0D;

	private static final double MODE3_SPEED = 0.6D;
	/**
	 * A projectile that has not hit anything by tick 40 removes its effect and ends.
	 */
	private static final int MODE3_MAX_LIFE_NO_HIT = 40;
	private static final double MODE3_HIT_RADIUS = 0.9D;
	private static final double MODE3_DAMAGE_AOE = 2.5D;
	/**
	 * After a hit, the effect is removed 5 ticks later and the entity ends 10 ticks after that,
	 * which is 15 ticks after the hit.
	 */
	private static final int MODE3_REMOVE_FX_AFTER_HIT = 5;
	private static final int MODE3_DESPAWN_AFTER_REMOVE = 10;
	private static final double MODE3_SPAWN_FORWARD_OFFSET = 0.8D;
	/**
	 * Hits are not checked before tick 2, so the projectile does not hit at its spawn point.
	 */
	private static final int MODE3_HIT_CHECK_DELAY = 2;

	private static final int MODE4_MAX_LIFE = 160;
	/**
	 * Mode 4 is active while life is in [30, 150): it starts on tick 30 and stops 10 ticks before
	 * the tick-160 end.
	 */
	private static final int MODE4_ACTIVE_START = 30;
	private static final int MODE4_ACTIVE_END_BEFORE_DEATH = 10;
	private static final double MODE4_AOE = 3.0D;
	private static final double MODE4_SPAWN_Y_OFFSET = 1.0D;

	private static final String MODID = "dalsavan";

	/**
	 * Type id of this same entity, used so shields and projectiles ignore their own kind.
	 */
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_1";

	/**
	 * Entity types in this tag are removed by shields unless they also carry the angel tag below.
	 */
	private static final TagKey<EntityType<?>> ABILITY_MOB_TAG =
			TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));

	private static final TagKey<EntityType<?>> ANGEL_ABILITY_MOB_TAG =
			TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(MODID, "angelabilitymob"));

	/**
	 * Entry point, called once per tick for the entity; it does nothing on a client level and runs
	 * no handler for an unknown or empty mode.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;

		entity.m_20095_();

		Level world = entity.m_9236_();
		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		String mode = entity.getPersistentData().m_128461_("AngelMode");
		int life = entity.getPersistentData().m_128451_("AngelLife");
		// The incremented value is written back before dispatch, and each handler reads it again,
		// so an entity whose AngelLife was 0 sees life 1 on its first handled tick, and the life
		// == 1 setup branches rely on that.
		entity.getPersistentData().m_128405_("AngelLife", life + 1);

		if ("1".equals(mode)) {
			handleShieldMode(serverLevel, entity, false);
			return;
		}

		if ("2".equals(mode)) {
			handleShieldMode(serverLevel, entity, true);
			return;
		}

		if ("3".equals(mode)) {
			handleProjectileMode(serverLevel, entity);
			return;
		}

		if ("4".equals(mode)) {
			handleSphereMode(serverLevel, entity);
			return;
		}
	}

	/**
	 * Shared tick for modes 1 and 2; chantMode picks the mode 2 constants and the fixed-position
	 * behaviour instead of following the owner.
	 */
	private static void handleShieldMode(ServerLevel serverLevel, Entity entity, boolean chantMode) {
		int life = entity.getPersistentData().m_128451_("AngelLife");

		double forwardDistance = chantMode ? MODE2_FORWARD_DISTANCE : MODE1_FORWARD_DISTANCE;
		double verticalOffset = chantMode ? MODE2_VERTICAL_OFFSET : MODE1_VERTICAL_OFFSET;
		int maxLife = chantMode ? MODE2_MAX_LIFE : MODE1_MAX_LIFE;
		int shootTick = chantMode ? MODE2_SHOOT_TICK : MODE1_SHOOT_TICK;
		double halfWidth = chantMode ? MODE2_HALF_WIDTH : MODE1_HALF_WIDTH;
		double halfHeight = chantMode ? MODE2_HALF_HEIGHT : MODE1_HALF_HEIGHT;
		double halfDepth = chantMode ? MODE2_HALF_DEPTH : MODE1_HALF_DEPTH;
		double scanRadius = chantMode ? MODE2_SCAN_RADIUS : MODE1_SCAN_RADIUS;

		Entity owner = getOwner(serverLevel, entity);

		// On the first tick the shield is placed in front of the owner, and that spot is saved as
		// AngelFixedX/Y/Z for mode 2 to lock to. With no owner nothing is saved, so the later lock
		// has nothing to apply.
		if (life == 1) {
			if (owner != null) {
				updateShieldFollowPosition(entity, owner, forwardDistance, verticalOffset);
				entity.getPersistentData().m_128347_("AngelFixedX", entity.m_20185_());
				entity.getPersistentData().m_128347_("AngelFixedY", entity.m_20186_());
				entity.getPersistentData().m_128347_("AngelFixedZ", entity.m_20189_());
			}

			runPhotonFxOnEntity(entity, "photon:angel_ability1_1");
		}

		// Mode 2 stays where it was placed on tick 1. Mode 1 moves with the owner each tick, which
		// also refreshes the stored direction the box test below uses.
		if (chantMode) {
			lockEntityToFixedPosition(entity);
		} else {
			if (owner != null) {
				updateShieldFollowPosition(entity, owner, forwardDistance, verticalOffset);
			}
		}

		destroyIncomingProjectilesAndAbilityMobs(
				serverLevel,
				entity,
				halfWidth,
				halfHeight,
				halfDepth,
				scanRadius
		);

		// The AngelShot flag makes the child spawn at most once. In mode 1 this is on life 20; in
		// mode 2 it is on life 1, right after setup.
		if (life == shootTick && !entity.getPersistentData().m_128471_("AngelShot")) {
			entity.getPersistentData().m_128379_("AngelShot", true);
			spawnMode3FromShield(serverLevel, entity);
		}

		// Ends the entity once life reaches maxLife, which is 60 ticks for both shield modes.
		if (life >= maxLife) {
			entity.m_146870_();
			return;
		}
	}

	/**
	 * Mode 3 tick: the entity flies until it hits, then waits in place while its effect is removed
	 * and it ends.
	 */
	private static void handleProjectileMode(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("AngelLife");

		// The first tick starts the effect and sets the flag given by m_20242_, then makes a move
		// along the stored direction.
		if (life == 1) {
			runPhotonFxOnEntity(entity, "photon:angel_ability1_2");
			entity.m_20242_(true);
			Vec3 dir = getStoredDirection(entity);
			Vec3 motion = dir.m_82490_(MODE3_SPEED);
			entity.m_20256_(motion);
			moveEntityByMotion(entity, motion);
		}

		// Set again every tick rather than relying on the tick-1 setting.
		entity.m_20242_(true);

		boolean hit = entity.getPersistentData().m_128471_("AngelMode3Hit");

		if (!hit) {
			Vec3 dir = getStoredDirection(entity);
			Vec3 motion = dir.m_82490_(MODE3_SPEED);
			entity.m_20256_(motion);
			moveEntityByMotion(entity, motion);

			// Example: on life 1 canCheckHit is false, so neither entity nor block contact can end
			// the flight; from life 2 both are checked.
			boolean canCheckHit = life >= MODE3_HIT_CHECK_DELAY;

			Entity hitEntity = canCheckHit ? findProjectileHitTarget(serverLevel, entity, MODE3_HIT_RADIUS) : null;
			// Block contact is read from the entity's f_19862_ and f_19863_ flags after the move
			// this tick.
			boolean hitBlock = canCheckHit && (entity.f_19862_ || entity.f_19863_);

			// On impact, the hit life is recorded so the later timers count from it, and motion is
			// set to Vec3.f_82478_.
			if (hitEntity != null || hitBlock) {
				entity.getPersistentData().m_128379_("AngelMode3Hit", true);
				entity.getPersistentData().m_128405_("AngelMode3HitLife", life);
				entity.m_20256_(Vec3.f_82478_);

				// For an entity hit, the projectile jumps to the target's mid-height so the damage
				// area is centred on it.
				if (hitEntity != null) {
					entity.m_6021_(
							hitEntity.m_20185_(),
							hitEntity.m_20186_() + hitEntity.m_20206_() * 0.5D,
							hitEntity.m_20189_()
					);
				}

				// Damage is applied only once, because from the next tick AngelMode3Hit sends
				// control to the else branch.
				applyMode3Impact(serverLevel, entity);
			}
		} else {
			entity.m_20256_(Vec3.f_82478_);

			int hitLife = entity.getPersistentData().m_128451_("AngelMode3HitLife");
			int sinceHit = life - hitLife;

			// Example: a hit at life 12 removes the effect at life 17 and ends the entity at life
			// 27.
			if (sinceHit >= MODE3_REMOVE_FX_AFTER_HIT && !entity.getPersistentData().m_128471_("AngelRemovedFx")) {
				entity.getPersistentData().m_128379_("AngelRemovedFx", true);
				removePhotonFxFromEntity(entity, "photon:angel_ability1_2");
			}

			if (sinceHit >= MODE3_REMOVE_FX_AFTER_HIT + MODE3_DESPAWN_AFTER_REMOVE) {
				entity.m_146870_();
				return;
			}
		}

		// The no-hit lifetime applies only while no hit has been recorded; after a hit the
		// sinceHit timers above decide when the entity ends.
		if (!entity.getPersistentData().m_128471_("AngelMode3Hit") && life >= MODE3_MAX_LIFE_NO_HIT) {
			removePhotonFxFromEntity(entity, "photon:angel_ability1_2");
			entity.m_146870_();
			return;
		}
	}

	/**
	 * Mode 4 tick: fixes the sphere above the owner on the first tick, then clears threats around
	 * it and affects the owner during the active window.
	 */
	private static void handleSphereMode(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("AngelLife");
		Entity owner = getOwner(serverLevel, entity);

		// Position and rotation are taken from the owner once; the fixed coordinates use the
		// owner's Y plus 1.0, the same point the entity was moved to.
		if (life == 1) {
			if (owner != null) {
				entity.m_6021_(owner.m_20185_(), owner.m_20186_() + MODE4_SPAWN_Y_OFFSET, owner.m_20189_());
				entity.m_146922_(owner.m_146908_());
				entity.m_146926_(owner.m_146909_());

				entity.getPersistentData().m_128347_("AngelFixedX", owner.m_20185_());
				entity.getPersistentData().m_128347_("AngelFixedY", owner.m_20186_() + MODE4_SPAWN_Y_OFFSET);
				entity.getPersistentData().m_128347_("AngelFixedZ", owner.m_20189_());
			}

			runPhotonFxOnEntity(entity, "photon:angel_ability1_3");
		}

		lockEntityToFixedPosition(entity);

		// Example: life 29 is inactive, life 30 to 149 are active, life 150 to 159 are inactive
		// again, and life 160 ends the entity.
		boolean active = life >= MODE4_ACTIVE_START && life < MODE4_MAX_LIFE - MODE4_ACTIVE_END_BEFORE_DEATH;

		if (active) {
			destroyEntitiesInSphere(serverLevel, entity, MODE4_AOE);

			// The owner gets a 5-tick f_19606_ effect each active tick it is within 3 blocks, so
			// the effect keeps going only while the owner stays close.
			if (owner instanceof LivingEntity livingOwner) {
				if (livingOwner.m_20270_(entity) <= MODE4_AOE) {
					livingOwner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5, 0, false, false));
				}
			}
		}

		if (life >= MODE4_MAX_LIFE) {
			entity.m_146870_();
			return;
		}
	}

	/**
	 * Works out the damage from AngelBaseDamage plus the owner's innate boost and applies it by
	 * command to living entities near the projectile, leaving out the projectile and its owner.
	 */
	private static void applyMode3Impact(ServerLevel serverLevel, Entity entity) {
		Entity owner = getOwner(serverLevel, entity);
		double baseDamage = entity.getPersistentData().m_128459_("AngelBaseDamage");

		// With no owner the boost is 0, and below no damage command is sent at all, though the
		// ability-disable effect is still given.
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0D;

		double finalDamage = baseDamage + innateBoost;
		String damageString = formatDamage(finalDamage);

		// The box is ±2.5 on each axis; the distance check below trims it to a sphere, so a target
		// at a corner about 4.3 blocks away is skipped.
		List<Entity> targets = serverLevel.m_6443_(
				Entity.class,
				new AABB(
						entity.m_20185_() - MODE3_DAMAGE_AOE,
						entity.m_20186_() - MODE3_DAMAGE_AOE,
						entity.m_20189_() - MODE3_DAMAGE_AOE,
						entity.m_20185_() + MODE3_DAMAGE_AOE,
						entity.m_20186_() + MODE3_DAMAGE_AOE,
						entity.m_20189_() + MODE3_DAMAGE_AOE
				),
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& e != owner
						&& e instanceof LivingEntity
		);

		for (Entity target : targets) {
			if (target.m_20270_(entity) <= MODE3_DAMAGE_AOE) {
				if (owner != null) {
					runCommandAsEntity(
							target,
							"/cursedfate Addon DealDamageInnate @s "
									+ owner.m_6302_()
									+ " "
									+ damageString
					);
				}

				// Gives the ability-disable effect for 5 seconds at amplifier 0 with particles
				// hidden, following the effect command's argument order.
				runCommandAsEntity(target, "/effect give @s cursedfate:ability_disable 5 0 true");
			}
		}
	}

	/**
	 * Removes projectiles and tagged ability mobs whose position falls inside the shield's
	 * oriented box, measured on the right, up and forward axes built from the stored direction and
	 * roll.
	 */
	private static void destroyIncomingProjectilesAndAbilityMobs(
			ServerLevel serverLevel,
			Entity entity,
			double halfWidth,
			double halfHeight,
			double halfDepth,
			double scanRadius
	) {
		Vec3 center = entity.m_20182_();
		Vec3 forward = getStoredDirection(entity);

		// Up comes from the roll-aware helper, and right is rebuilt from forward and up so the
		// three axes match whatever roll is stored.
		Vec3 up = getUpVectorWithRoll(entity, forward).m_82541_();
		Vec3 right = forward.m_82537_(up).m_82541_();

		List<Entity> list = serverLevel.m_6443_(
				Entity.class,
				entity.m_20191_().m_82400_(scanRadius),
				e -> e != null && e.m_6084_() && e != entity
		);

		for (Entity target : list) {
			if (!shouldDestroyByShield(target)) {
				continue;
			}

			// Target position relative to the shield centre; lx, ly and lz are its offsets along
			// right, up and forward.
			Vec3 rel = target.m_20182_().m_82546_(center);

			double lx = rel.m_82526_(right);
			double ly = rel.m_82526_(up);
			double lz = rel.m_82526_(forward);

			// All three offsets must be within the half extents; for example, a projectile 0.5
			// blocks ahead and 0.2 to the side passes, but one 0.5 blocks behind fails the 0.35
			// depth limit.
			if (Math.abs(lx) <= halfWidth
					&& Math.abs(ly) <= halfHeight
					&& Math.abs(lz) <= halfDepth) {
				target.m_146870_();
			}
		}
	}

	/**
	 * Sphere version of the shield sweep used by mode 4: a box search grown by aoe, then a
	 * distance check against the same radius.
	 */
	private static void destroyEntitiesInSphere(ServerLevel serverLevel, Entity entity, double aoe) {
		List<Entity> list = serverLevel.m_6443_(
				Entity.class,
				entity.m_20191_().m_82400_(aoe),
				e -> e != null && e.m_6084_() && e != entity
		);

		for (Entity target : list) {
			if (!shouldDestroyByShield(target)) {
				continue;
			}

			if (target.m_20270_(entity) <= aoe) {
				target.m_146870_();
			}
		}
	}

	/**
	 * Decides what shields and spheres remove. This entity type is excluded first, so shields
	 * never remove each other or their own projectiles. After that, projectiles are removed, and
	 * entities tagged abilitymob are removed unless they are also tagged angelabilitymob.
	 */
	private static boolean shouldDestroyByShield(Entity target) {
		if (new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()))) {
			return false;
		}

		if (target instanceof Projectile) {
			return true;
		}

		if (target.m_6095_().m_204039_(ABILITY_MOB_TAG)
				&& !target.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)) {
			return true;
		}

		return false;
	}

	/**
	 * Picks the nearest living entity within hitRadius of the projectile's box, leaving out the
	 * owner, the projectile itself, both tagged mob groups and this entity type; it returns null
	 * when none is found.
	 */
	private static Entity findProjectileHitTarget(ServerLevel serverLevel, Entity entity, double hitRadius) {
		Entity owner = getOwner(serverLevel, entity);

		List<Entity> found = serverLevel.m_6443_(
				Entity.class,
				entity.m_20191_().m_82400_(hitRadius),
				e -> e != null
						&& e.m_6084_()
						&& e != entity
						&& e != owner
						&& e instanceof LivingEntity
						&& !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
						&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG)
						&& !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
		);

		// Nearest is ordered by the m_20280_ value of each candidate against the projectile; ties
		// keep whichever min meets first.
		return found.stream()
				.min((a, b) -> Double.compare(a.m_20280_(entity), b.m_20280_(entity)))
				.orElse(null);
	}

	/**
	 * Spawns a mode 3 child 0.8 blocks ahead of the shield along its stored direction, copying the
	 * owner, base damage, direction and saved yaw and pitch.
	 */
	private static void spawnMode3FromShield(ServerLevel serverLevel, Entity parent) {
		EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));

		// Returns without spawning if the type id is not registered or no instance is created.
		if (entityType == null) {
			return;
		}

		Entity child = entityType.m_20615_(serverLevel);

		if (child == null) {
			return;
		}

		Vec3 dir = getStoredDirection(parent).m_82541_();

		double spawnX = parent.m_20185_() + dir.f_82479_ * MODE3_SPAWN_FORWARD_OFFSET;
		double spawnY = parent.m_20186_() + dir.f_82480_ * MODE3_SPAWN_FORWARD_OFFSET;
		double spawnZ = parent.m_20189_() + dir.f_82481_ * MODE3_SPAWN_FORWARD_OFFSET;

		child.m_7678_(
				spawnX,
				spawnY,
				spawnZ,
				(float) parent.getPersistentData().m_128459_("AngelSavedYaw"),
				(float) parent.getPersistentData().m_128459_("AngelSavedPitch")
		);

		child.m_146922_((float) parent.getPersistentData().m_128459_("AngelSavedYaw"));
		child.m_146926_((float) parent.getPersistentData().m_128459_("AngelSavedPitch"));
		child.m_5618_(child.m_146908_());
		child.m_5616_(child.m_146908_());

		// The child does not copy AngelLife, so its own counter starts from whatever its new data
		// holds, and its tick-1 setup runs on its first handled tick.
		child.getPersistentData().m_128359_("AngelMode", "3");
		child.getPersistentData().m_128347_("AngelBaseDamage", parent.getPersistentData().m_128459_("AngelBaseDamage"));
		child.getPersistentData().m_128359_("AngelOwnerUUID", parent.getPersistentData().m_128461_("AngelOwnerUUID"));

		// The child's direction is the parent's stored direction at the moment it fires. For mode
		// 2 that is the direction fixed on tick 1; for mode 1 it is the owner's look from this
		// tick.
		child.getPersistentData().m_128347_("AngelDirX", dir.f_82479_);
		child.getPersistentData().m_128347_("AngelDirY", dir.f_82480_);
		child.getPersistentData().m_128347_("AngelDirZ", dir.f_82481_);
		child.getPersistentData().m_128347_("AngelSavedYaw", parent.getPersistentData().m_128459_("AngelSavedYaw"));
		child.getPersistentData().m_128347_("AngelSavedPitch", parent.getPersistentData().m_128459_("AngelSavedPitch"));

		serverLevel.m_7967_(child);
	}

	/**
	 * Places the entity forwardDistance ahead of the owner's m_146892_ point along the owner's
	 * look, turns it to match the owner, and stores that direction and rotation for the box test
	 * and child spawn.
	 */
	private static void updateShieldFollowPosition(Entity entity, Entity owner, double forwardDistance, double verticalOffset) {
		Vec3 look = owner.m_20154_();

		// Two fallbacks keep a near-zero look from producing an unusable direction: first a vector
		// built from the owner's pitch and yaw, then a fixed (0, 0, 1).
		if (look.m_82556_() < 0.0000001D) {
			look = Vec3.m_82498_(owner.m_146909_(), owner.m_146908_());
		}

		if (look.m_82556_() < 0.0000001D) {
			look = new Vec3(0.0D, 0.0D, 1.0D);
		}

		look = look.m_82541_();

		// Example: with the look along +Z and a distance of 2.25, the shield sits 2.25 blocks in
		// front of that point with no vertical shift, since both modes use an offset of 0.
		Vec3 spawnPos = owner.m_146892_()
				.m_82549_(look.m_82490_(forwardDistance))
				.m_82520_(0.0D, verticalOffset, 0.0D);

		entity.m_6021_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
		entity.m_20256_(Vec3.f_82478_);

		entity.m_146922_(owner.m_146908_());
		entity.m_146926_(owner.m_146909_());
		entity.m_5618_(owner.m_146908_());
		entity.m_5616_(owner.m_146908_());

		entity.getPersistentData().m_128347_("AngelDirX", look.f_82479_);
		entity.getPersistentData().m_128347_("AngelDirY", look.f_82480_);
		entity.getPersistentData().m_128347_("AngelDirZ", look.f_82481_);
		entity.getPersistentData().m_128347_("AngelSavedYaw", owner.m_146908_());
		entity.getPersistentData().m_128347_("AngelSavedPitch", owner.m_146909_());
	}

	/**
	 * Moves by setting the position directly, adding the motion to the current coordinates.
	 */
	private static void moveEntityByMotion(Entity entity, Vec3 motion) {
		entity.m_6021_(
				entity.m_20185_() + motion.f_82479_,
				entity.m_20186_() + motion.f_82480_,
				entity.m_20189_() + motion.f_82481_
		);
	}

	/**
	 * Puts the entity back on AngelFixedX/Y/Z each tick; the check on AngelFixedX skips this when
	 * tick-1 setup saved no fixed point.
	 */
	private static void lockEntityToFixedPosition(Entity entity) {
		if (entity.getPersistentData().m_128441_("AngelFixedX")) {
			double fx = entity.getPersistentData().m_128459_("AngelFixedX");
			double fy = entity.getPersistentData().m_128459_("AngelFixedY");
			double fz = entity.getPersistentData().m_128459_("AngelFixedZ");

			entity.m_6021_(fx, fy, fz);
			entity.m_20256_(Vec3.f_82478_);
		}
	}

	/**
	 * Returns null when the stored UUID is missing or empty, when UUID.fromString rejects a
	 * malformed string, or on any other exception in the lookup.
	 */
	private static Entity getOwner(ServerLevel serverLevel, Entity entity) {
		try {
			String uuidString = entity.getPersistentData().m_128461_("AngelOwnerUUID");

			if (uuidString == null || uuidString.isEmpty()) {
				return null;
			}

			return serverLevel.m_8791_(UUID.fromString(uuidString));
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Reads the direction saved as AngelDirX/Y/Z. If all three are near zero, for example when
	 * never written, it uses the entity's own m_20154_ vector instead.
	 */
	private static Vec3 getStoredDirection(Entity entity) {
		double dx = entity.getPersistentData().m_128459_("AngelDirX");
		double dy = entity.getPersistentData().m_128459_("AngelDirY");
		double dz = entity.getPersistentData().m_128459_("AngelDirZ");

		Vec3 dir = new Vec3(dx, dy, dz);

		if (dir.m_82556_() < 0.0000001D) {
			return entity.m_20154_().m_82541_();
		}

		return dir.m_82541_();
	}

	/**
	 * Builds an up axis at right angles to forward and then turns it about forward by AngelRollDeg
	 * degrees.
	 */
	private static Vec3 getUpVectorWithRoll(Entity entity, Vec3 forward) {
		Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);

		// When forward is within about 11 degrees of vertical, the reference axis is switched to X
		// so that the cross product does not collapse.
		if (Math.abs(forward.m_82526_(worldUp)) > 0.98D) {
			worldUp = new Vec3(1.0D, 0.0D, 0.0D);
		}

		Vec3 right = forward.m_82537_(worldUp).m_82541_();
		Vec3 up = right.m_82537_(forward).m_82541_();

		double rollDeg = entity.getPersistentData().m_128459_("AngelRollDeg");

		// A roll below 0.0001 degrees counts as none and returns the unrolled up.
		if (Math.abs(rollDeg) < 0.0001D) {
			return up;
		}

		double rollRad = Math.toRadians(rollDeg);
		double cos = Math.cos(rollRad);
		double sin = Math.sin(rollRad);

		// Up is mixed with right by the cosine and sine of the roll; at a 90-degree roll the
		// result points along the unrolled right axis.
		return up.m_82490_(cos).m_82549_(right.m_82490_(sin)).m_82541_();
	}

	private static void runPhotonFxOnEntity(Entity entity, String fxId) {
		runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s");
	}

	private static void removePhotonFxFromEntity(Entity entity, String fxId) {
		runCommandAsEntity(entity, "/photon fx remove entity @s false " + fxId);
	}

	private static void runCommandAsEntity(Entity entity, String command) {
		if (entity == null || entity.m_9236_().m_5776_()) {
			return;
		}

		Level world = entity.m_9236_();

		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				entity.m_20182_(),
				entity.m_20155_(),
				serverLevel,
				4,
				entity.m_7755_().getString(),
				entity.m_5446_(),
				serverLevel.m_7654_(),
				entity
		);

		serverLevel.m_7654_().m_129892_().m_230957_(source, command);
	}

	/**
	 * Reads the owner's boost by running a datapack command as the owner and using the command's
	 * integer result; non-server levels give 0.
	 */
	private static double getInnateBoost(Entity owner) {
		if (owner == null || owner.m_9236_().m_5776_()) {
			return 0.0D;
		}

		Level world = owner.m_9236_();

		if (!(world instanceof ServerLevel serverLevel)) {
			return 0.0D;
		}

		CommandSourceStack source = new CommandSourceStack(
				CommandSource.f_80164_,
				owner.m_20182_(),
				owner.m_20155_(),
				serverLevel,
				4,
				owner.m_7755_().getString(),
				owner.m_5446_(),
				serverLevel.m_7654_(),
				owner
		);

		int result = serverLevel.m_7654_()
				.m_129892_()
				.m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");

		return result;
	}

	/**
	 * Whole values are printed without decimals, such as 7.0 giving "7", and other values get two
	 * decimals in Locale.ROOT, such as 7.456 giving "7.46", so the command sees a dot separator in
	 * every locale.
	 */
	private static String formatDamage(double value) {
		if (Math.abs(value - Math.round(value)) < 0.000001D) {
			return Integer.toString((int) Math.round(value));
		}

		return String.format(Locale.ROOT, "%.2f", value);
	}
}
