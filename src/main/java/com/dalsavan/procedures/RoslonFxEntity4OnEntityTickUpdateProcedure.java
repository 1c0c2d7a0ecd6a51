/*
 * Runs one server tick for an effect entity whose behaviour is chosen by the "Roslon4Mode" string
 * in its persistent data, with its age counted in "Roslon4Life". Modes 1 and 3 are anchors that
 * stay in front of the owner named by "Roslon4OwnerUUID". During an active window they spawn child
 * entities of the ENTITY_ID type set to mode 2 or mode 4. Modes 2 and 4 are projectiles that fly
 * along the stored Roslon4DirX/Y/Z direction until they hit something. On a hit they deal area
 * damage through a command, break soft blocks when the game rule allows it, and remove themselves
 * a few ticks later. All state lives in persistent data, so each child gets its damage, owner and
 * direction copied in before it is added to the level, and visuals are started and stopped with
 * "/photon fx" commands run as the entity.
 */
package com.dalsavan.procedures;

import com.dalsavan.init.CursedfateRoslonAngelModGameRules;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class RoslonFxEntity4OnEntityTickUpdateProcedure {
	/**
	 * Mode 1 fires when (life - 10) % 3 == 0 inside [10, 75), which gives the 22 shots at life 10,
	 * 13, …, 73. The anchor is removed once life reaches 10 + 65 + 10 = 85.
	 */
	private static final double MODE1_FOLLOW_DISTANCE = 1.2D;
	private static final int MODE1_WARMUP_TICKS = 10;
	private static final int MODE1_ACTIVE_TICKS = 65;
	private static final int MODE1_POST_ACTIVE_TICKS = 10;
	private static final int MODE1_SHOOT_INTERVAL = 3;
	private static final double MODE1_PROJECTILE_SPAWN_FORWARD = 0.9D;
	private static final double MODE1_PROJECTILE_SPAWN_SIDE_VARIATION = 0.7D;
	private static final double MODE1_PROJECTILE_SPAWN_UP_VARIATION = 0.7D;
	private static final double MODE1_FX_SCALE = 0.5D;

	/**
	 * Mode 2 bolts move 1.15 blocks per tick. After a hit they keep their effect for 5 ticks and
	 * are removed 2 ticks after that. Without a hit they expire at life 60.
	 */
	private static final double MODE2_SPEED = 1.15D;
	private static final double MODE2_DAMAGE_AOE = 1.5D;
	private static final double MODE2_TERRAIN_AOE = 1.25D;
	private static final double MODE2_INNATE_DIVISOR = 10.0D;
	private static final double MODE2_TERRAIN_MAX_HARDNESS = 2.9D;
	private static final int MODE2_REMOVE_FX_AFTER_HIT = 5;
	private static final int MODE2_DESPAWN_AFTER_REMOVE = 2;
	private static final int MODE2_MAX_LIFE = 60;
	private static final int MODE2_HIT_CHECK_DELAY = 2;

	/**
	 * Mode 3 fires when (life - 10) % 10 == 0 inside [10, 50), which gives 4 shots at life 10, 20,
	 * 30 and 40. The anchor is removed at life 60.
	 */
	private static final double MODE3_FOLLOW_DISTANCE = 1.35D;
	private static final int MODE3_WARMUP_TICKS = 10;
	private static final int MODE3_ACTIVE_TICKS = 40;
	private static final int MODE3_POST_ACTIVE_TICKS = 10;
	private static final int MODE3_SHOOT_INTERVAL = 10;

	/**
	 * These are offsets from the owner for mode 4 children: 3.4 blocks back, 3.0 ± 1.0 blocks up
	 * and ± 3.0 blocks sideways.
	 */
	private static final double MODE3_SPAWN_BACK_DISTANCE = 3.4D;
	private static final double MODE3_SPAWN_UP_OFFSET = 3.0D;
	private static final double MODE3_SPAWN_SIDE_VARIATION = 3.0D;
	private static final double MODE3_SPAWN_UP_VARIATION = 1.0D;

	/**
	 * At speed 0.72 with a maximum step of 0.15, each tick is split into ceil(4.8) = 5 sub-steps
	 * of 0.144 blocks.
	 */
	private static final double MODE4_SPEED = 0.72D;
	private static final double MODE4_DAMAGE_AOE = 1.75D;
	private static final double MODE4_TERRAIN_AOE = 1.25D;
	private static final double MODE4_TERRAIN_MAX_HARDNESS = 2.9D;
	private static final int MODE4_REMOVE_FX_AFTER_HIT = 5;
	private static final int MODE4_DESPAWN_AFTER_REMOVE = 2;
	private static final int MODE4_MAX_LIFE = 80;
	private static final double MODE4_INNATE_DIVISOR = 4.0D;
	private static final double MODE4_MAX_STEP = 0.15D;
	private static final double MODE4_HIT_DETECT_RADIUS = 0.30D;

	private static final double MODE4_TARGET_SCAN_RADIUS = 48.0D;
	private static final int MODE4_TARGET_REFRESH_TICKS = 3;
	/**
	 * The turn limit is 5 + 7 * accuracy degrees per tick. With accuracy rolled in [0.40, 0.80],
	 * that gives 7.8 to 10.6 degrees. Aim noise is (1 - accuracy) * 0.25, which runs from 0.15
	 * down to 0.05.
	 */
	private static final double MODE4_TURN_MIN_DEG = 5.0D;
	private static final double MODE4_TURN_MAX_DEG = 12.0D;
	private static final double MODE4_AIM_NOISE = 0.25D;
	private static final double MODE4_ACCURACY_MIN = 0.40D;
	private static final double MODE4_ACCURACY_MAX = 0.80D;
	private static final String ENTITY_ID = "dalsavan:roslon_fx_entity_4";
	private static final String TARGET_EFFECT_ID = "dalsavan:angeltarget";

	/**
	 * Entity types in these tags are left out of hit and damage checks. The straight-line hit and
	 * area damage queries check both tags. The mode 4 sub-step check and target picking check only
	 * ABILITY_MOB_TAG.
	 */
	private static final TagKey<EntityType<?>> ABILITY_MOB_TAG = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("cursedfate", "abilitymob"));
	private static final TagKey<EntityType<?>> ANGEL_ABILITY_MOB_TAG = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("dalsavan", "angelabilitymob"));

	/**
	 * These are persistent-data keys for mode 4 homing: a call counter that sets when to retarget,
	 * and the target's UUID stored as a string.
	 */
	private static final String KEY_MODE4_TARGET_REFRESH = "roslon4_m4_tref";
	private static final String KEY_MODE4_TARGET_UUID = "roslon4_m4_tuuid";

	/**
	 * This is the per-tick entry point. The life counter is written before dispatch, and every
	 * handler reads the incremented value back, so their one-time setup is keyed on life == 1.
	 */
	public static void execute(Entity entity) {
		if (entity == null) {
			return;
		}
		entity.m_20095_();
		// Everything below spawns entities, runs commands or casts to ServerLevel, so non-server
		// levels stop here.
		if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}
		String mode = entity.getPersistentData().m_128461_("Roslon4Mode");
		int life = entity.getPersistentData().m_128451_("Roslon4Life");

		entity.getPersistentData().m_128405_("Roslon4Life", life + 1);

		// A mode string other than "1" to "4" changes nothing except the life counter.
		if ("1".equals(mode)) {
			handleMode1(serverLevel, entity);
			return;
		}
		if ("2".equals(mode)) {
			handleMode2(serverLevel, entity);
			return;
		}
		if ("3".equals(mode)) {
			handleMode3(serverLevel, entity);
			return;
		}
		if ("4".equals(mode)) {
			handleMode4(serverLevel, entity);
		}
	}

	private static void handleMode1(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon4Life");
		// On the first tick the anchor is placed and its direction stored before the effect
		// starts. The effect's rotation comes from that freshly stored direction.
		if (life == 1) {
			updateAnchorFollowPosition(entity, MODE1_FOLLOW_DISTANCE);
			runPhotonFxOnEntity(entity, "photon:angel_ability4_1", 0.0D, 0.0D, 0.0D, getPhotonYRot(entity), getPhotonZRot(entity), MODE1_FX_SCALE);
		}
		// The anchor is re-placed every tick so it follows the owner's eye position and look. This
		// also refreshes the direction and yaw/pitch that children copy.
		updateAnchorFollowPosition(entity, MODE1_FOLLOW_DISTANCE);
		int totalActiveEnd = MODE1_WARMUP_TICKS + MODE1_ACTIVE_TICKS;
		if (life >= MODE1_WARMUP_TICKS && life < totalActiveEnd && (life - MODE1_WARMUP_TICKS) % MODE1_SHOOT_INTERVAL == 0) {
			spawnChildProjectileMode2(serverLevel, entity);
		}

		if (life >= MODE1_WARMUP_TICKS + MODE1_ACTIVE_TICKS + MODE1_POST_ACTIVE_TICKS) {
			entity.m_146870_();
		}
	}

	private static void handleMode2(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon4Life");
		// The bolt effect is started once. Its rotation uses the direction copied in by
		// spawnChildProjectileMode2.
		if (life == 1) {
			runPhotonFxOnEntity(entity, "photon:angel_ability4_2", 0.0D, 0.0D, 0.0D, getPhotonYRot(entity), getPhotonZRot(entity));
		}
		boolean hit = entity.getPersistentData().m_128471_("Roslon4Hit");

		// In flight the bolt moves by setting its position directly, dir * 1.15 per tick. The
		// motion vector is also set to the same value.
		if (!hit) {
			entity.m_20242_(true);
			Vec3 dir = getStoredDirection(entity);
			Vec3 motion = dir.m_82490_(MODE2_SPEED);
			entity.m_20256_(motion);
			moveEntityByMotion(entity, motion);
			// At life 1 no entity or block hit is checked. Checks begin at life 2.
			boolean canCheckHit = life >= MODE2_HIT_CHECK_DELAY;
			Entity hitEntity = canCheckHit ? findStraightProjectileHitTarget(serverLevel, entity) : null;
			boolean hitBlock = canCheckHit && (entity.f_19862_ || entity.f_19863_);
			if (hitEntity != null || hitBlock) {
				// The hit tick is stored so the later countdown measures from it. With a hit at
				// life 20, the effect is removed at life 25 and the entity at life 27.
				entity.getPersistentData().m_128379_("Roslon4Hit", true);
				entity.getPersistentData().m_128405_("Roslon4HitLife", life);
				entity.m_20256_(Vec3.f_82478_);
				if (hitEntity != null) {
					// The bolt moves onto the hit entity, raised by half of its m_20206_ value, so
					// the impact area is centred there and not at the contact point.
					entity.m_6021_(hitEntity.m_20185_(), hitEntity.m_20186_() + hitEntity.m_20206_() * 0.5D, hitEntity.m_20189_());
				}
				applyMode2Impact(serverLevel, entity);
			}
		} else {
			entity.m_20256_(Vec3.f_82478_);
			int hitLife = entity.getPersistentData().m_128451_("Roslon4HitLife");
			int sinceHit = life - hitLife;
			if (sinceHit >= MODE2_REMOVE_FX_AFTER_HIT && !entity.getPersistentData().m_128471_("Roslon4RemovedFx")) {
				entity.getPersistentData().m_128379_("Roslon4RemovedFx", true);
				removePhotonFxFromEntity(entity, "photon:angel_ability4_2");
			}
			if (sinceHit >= MODE2_REMOVE_FX_AFTER_HIT + MODE2_DESPAWN_AFTER_REMOVE) {
				entity.m_146870_();
				return;
			}
		}

		// Expiry only applies to bolts that never hit. A bolt that hits on the same tick it
		// reaches life 60 takes the post-hit countdown instead.
		if (!entity.getPersistentData().m_128471_("Roslon4Hit") && life >= MODE2_MAX_LIFE) {
			removePhotonFxFromEntity(entity, "photon:angel_ability4_2");
			entity.m_146870_();
		}
	}

	private static void handleMode3(ServerLevel serverLevel, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon4Life");
		// Mode 3 matches mode 1 except for its follow distance, the effect it plays, and that it
		// spawns homing mode 4 children.
		if (life == 1) {
			updateAnchorFollowPosition(entity, MODE3_FOLLOW_DISTANCE);
			runPhotonFxOnEntity(entity, "photon:angel_ability4_3", 0.0D, 0.0D, 0.0D, getPhotonYRot(entity), getPhotonZRot(entity));
		}
		updateAnchorFollowPosition(entity, MODE3_FOLLOW_DISTANCE);
		int totalActiveEnd = MODE3_WARMUP_TICKS + MODE3_ACTIVE_TICKS;
		if (life >= MODE3_WARMUP_TICKS && life < totalActiveEnd && (life - MODE3_WARMUP_TICKS) % MODE3_SHOOT_INTERVAL == 0) {
			spawnChildProjectileMode4(serverLevel, entity);
		}

		if (life >= MODE3_WARMUP_TICKS + MODE3_ACTIVE_TICKS + MODE3_POST_ACTIVE_TICKS) {
			entity.m_146870_();
		}
	}

	private static void handleMode4(ServerLevel level, Entity entity) {
		int life = entity.getPersistentData().m_128451_("Roslon4Life");
		// On the first tick the starting direction is resolved. The chain tries the stored
		// direction, then m_20184_, then a vector from m_146909_/m_146908_, and finally +Z. The
		// result is normalised and written back so later reads see a unit vector.
		if (life == 1) {
			runPhotonFxOnEntity(entity, "photon:angel_ability4_4", 0.0D, 0.0D, 0.0D, getPhotonYRot(entity), getPhotonZRot(entity));
			Vec3 start = new Vec3(entity.getPersistentData().m_128459_("Roslon4DirX"), entity.getPersistentData().m_128459_("Roslon4DirY"), entity.getPersistentData().m_128459_("Roslon4DirZ"));
			if (start.m_82556_() < 1.0e-9D)
				start = entity.m_20184_();
			if (start.m_82556_() < 1.0e-9D)
				start = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
			if (start.m_82556_() < 1.0e-9D)
				start = new Vec3(0.0D, 0.0D, 1.0D);
			start = start.m_82541_();
			entity.getPersistentData().m_128347_("Roslon4DirX", start.f_82479_);
			entity.getPersistentData().m_128347_("Roslon4DirY", start.f_82480_);
			entity.getPersistentData().m_128347_("Roslon4DirZ", start.f_82481_);
			// Accuracy is rolled only when absent. spawnChildProjectileMode4 already sets it, so a
			// child keeps the value rolled at spawn.
			if (!entity.getPersistentData().m_128441_("Roslon4Accuracy")) {
				double aMin = MODE4_ACCURACY_MIN;
				double aMax = MODE4_ACCURACY_MAX;
				if (aMax < aMin) {
					double tmp = aMin;
					aMin = aMax;
					aMax = tmp;
				}
				double acc = aMin + level.f_46441_.m_188500_() * (aMax - aMin);
				if (acc < 0.0D)
					acc = 0.0D;
				if (acc > 1.0D)
					acc = 1.0D;
				entity.getPersistentData().m_128347_("Roslon4Accuracy", acc);
			}
			// A first target is picked before any movement. If none qualifies, no UUID is written
			// and mode4UpdateDirection retries every tick.
			LivingEntity best = pickBestTarget(level, entity);
			if (best != null) {
				entity.getPersistentData().m_128359_(KEY_MODE4_TARGET_UUID, best.m_20148_().toString());
			}
		}
		boolean hit = entity.getPersistentData().m_128471_("Roslon4Hit");

		// After a hit the projectile stays frozen in place and runs the same 5 + 2 tick countdown
		// as mode 2. The return skips all steering and movement.
		if (hit) {
			entity.m_20256_(Vec3.f_82478_);
			entity.f_19794_ = true;
			entity.m_20242_(true);
			entity.f_19864_ = true;
			int hitLife = entity.getPersistentData().m_128451_("Roslon4HitLife");
			int sinceHit = life - hitLife;
			if (sinceHit >= MODE4_REMOVE_FX_AFTER_HIT && !entity.getPersistentData().m_128471_("Roslon4RemovedFx")) {
				entity.getPersistentData().m_128379_("Roslon4RemovedFx", true);
				removePhotonFxFromEntity(entity, "photon:angel_ability4_4");
			}
			if (sinceHit >= MODE4_REMOVE_FX_AFTER_HIT + MODE4_DESPAWN_AFTER_REMOVE) {
				entity.m_146870_();
			}

			return;
		}

		// An unhit mode 4 projectile expires at life 80. The check comes before steering, so no
		// movement happens on that tick.
		if (life >= MODE4_MAX_LIFE) {
			removePhotonFxFromEntity(entity, "photon:angel_ability4_4");
			entity.m_146870_();

			return;
		}
		// Steering writes a new stored direction first. The direction read below is that updated
		// value.
		mode4UpdateDirection(level, entity);
		Vec3 dir = new Vec3(entity.getPersistentData().m_128459_("Roslon4DirX"), entity.getPersistentData().m_128459_("Roslon4DirY"), entity.getPersistentData().m_128459_("Roslon4DirZ"));
		if (dir.m_82556_() < 1.0e-9D)
			dir = entity.m_20184_();
		if (dir.m_82556_() < 1.0e-9D)
			dir = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
		if (dir.m_82556_() < 1.0e-9D)
			dir = new Vec3(0.0D, 0.0D, 1.0D);
		dir = dir.m_82541_();
		double mx = dir.f_82479_ * MODE4_SPEED;
		double my = dir.f_82480_ * MODE4_SPEED;
		double mz = dir.f_82481_ * MODE4_SPEED;
		double dist = Math.sqrt(mx * mx + my * my + mz * mz);
		// Move in small sub-steps so the projectile cannot pass through blocks or entities
		int steps = (int) Math.ceil(dist / MODE4_MAX_STEP);
		// The step count is clamped to 1..80. A zero distance still takes one sub-step, and a very
		// high speed cannot make more than 80 checks per tick.
		if (steps < 1)
			steps = 1;
		if (steps > 80)
			steps = 80;
		double sx = mx / steps;
		double sy = my / steps;
		double sz = mz / steps;
		entity.f_19794_ = true;
		entity.m_20242_(true);

		double px = entity.m_20185_();
		double py = entity.m_20186_();
		double pz = entity.m_20189_();
		Entity caster = getOwner(level, entity);
		UUID casterId = caster != null ? caster.m_20148_() : null;
		// Each sub-step checks the block at the new point, then living entities within 0.30 of it.
		// The first match stops the loop, places the projectile at that sub-step point, records
		// the hit tick and applies the impact.
		for (int i = 0; i < steps; i++) {
			px += sx;
			py += sy;
			pz += sz;
			BlockPos bp = BlockPos.m_274561_(px, py, pz);
			BlockState st = level.m_8055_(bp);
			// A block stops the projectile only if m_60795_ is false and its m_60812_ shape is not
			// m_83281_.
			if (!st.m_60795_() && !st.m_60812_(level, bp).m_83281_()) {
				entity.m_6021_(px, py, pz);
				entity.getPersistentData().m_128379_("Roslon4Hit", true);
				entity.getPersistentData().m_128405_("Roslon4HitLife", life);
				entity.m_20256_(Vec3.f_82478_);
				applyMode4Impact(level, entity);
				return;
			}

			AABB hitBox = new AABB(px, py, pz, px, py, pz).m_82400_(MODE4_HIT_DETECT_RADIUS);
			List<LivingEntity> hits = level.m_6443_(LivingEntity.class, hitBox, e -> {
				return e.m_6084_();
			});
			// This skips the projectile itself, its caster, ABILITY_MOB_TAG types and other
			// entities of the projectile's own type. Any remaining match counts as a hit.
			for (LivingEntity t : hits) {
				if (t.m_20148_().equals(entity.m_20148_()))
					continue;
				if (casterId != null && t.m_20148_().equals(casterId))
					continue;
				if (t.m_6095_().m_204039_(ABILITY_MOB_TAG))
					continue;
				if (t.m_6095_().equals(entity.m_6095_()))
					continue;
				entity.m_6021_(px, py, pz);
				entity.getPersistentData().m_128379_("Roslon4Hit", true);
				entity.getPersistentData().m_128405_("Roslon4HitLife", life);
				entity.m_20256_(Vec3.f_82478_);
				applyMode4Impact(level, entity);
				return;
			}
		}

		// With no hit in any sub-step, the projectile ends the tick at the last sub-step point.
		// Its motion is set to the full per-tick vector.
		entity.m_6021_(px, py, pz);
		entity.m_20334_(mx, my, mz);
		entity.f_19864_ = true;
	}

	private static void mode4UpdateDirection(ServerLevel level, Entity fx) {
		// The counter goes up on every call, so with a refresh period of 3 a live target is
		// re-chosen on every third tick.
		int ref = fx.getPersistentData().m_128451_(KEY_MODE4_TARGET_REFRESH);
		ref++;
		fx.getPersistentData().m_128405_(KEY_MODE4_TARGET_REFRESH, ref);
		LivingEntity target = getStoredTarget(level, fx);
		// Retargeting also happens at once when the stored UUID does not resolve or the target is
		// not alive. If pickBestTarget finds nobody, the old target variable is kept.
		if (target == null || !target.m_6084_() || (ref % MODE4_TARGET_REFRESH_TICKS) == 0) {
			LivingEntity best = pickBestTarget(level, fx);
			if (best != null) {
				fx.getPersistentData().m_128359_(KEY_MODE4_TARGET_UUID, best.m_20148_().toString());
				target = best;
			}
		}
		// With no target the stored direction is left as it is, so the projectile flies straight.
		if (target == null)
			return;
		Vec3 cur = new Vec3(fx.getPersistentData().m_128459_("Roslon4DirX"), fx.getPersistentData().m_128459_("Roslon4DirY"), fx.getPersistentData().m_128459_("Roslon4DirZ"));
		if (cur.m_82556_() < 1.0e-9D)
			cur = Vec3.m_82498_(fx.m_146909_(), fx.m_146908_());
		cur = cur.m_82541_();
		// The desired direction points at the centre of the target's m_20191_ box. Noise is added,
		// then the result is re-normalised. With accuracy 0.6, the noise length is 0.1 and the
		// turn limit is 9.2 degrees.
		Vec3 desired = target.m_20191_().m_82399_().m_82546_(fx.m_20182_()).m_82541_();
		double acc = clamp01(fx.getPersistentData().m_128459_("Roslon4Accuracy"));
		double noise = (1.0D - acc) * MODE4_AIM_NOISE;
		if (noise > 0.0D) {
			desired = desired.m_82549_(randomUnit(level).m_82490_(noise)).m_82541_();
		}
		double maxTurn = MODE4_TURN_MIN_DEG + (MODE4_TURN_MAX_DEG - MODE4_TURN_MIN_DEG) * acc;
		Vec3 next = rotateTowards(cur, desired, maxTurn);
		fx.getPersistentData().m_128347_("Roslon4DirX", next.f_82479_);
		fx.getPersistentData().m_128347_("Roslon4DirY", next.f_82480_);
		fx.getPersistentData().m_128347_("Roslon4DirZ", next.f_82481_);
	}

	private static LivingEntity pickBestTarget(ServerLevel level, Entity fx) {
		// Only living entities carrying the TARGET_EFFECT_ID effect qualify. If that effect is not
		// registered, homing never finds a target.
		MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(TARGET_EFFECT_ID));
		if (eff == null)
			return null;
		AABB box = fx.m_20191_().m_82400_(MODE4_TARGET_SCAN_RADIUS);
		List<LivingEntity> list = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_());
		LivingEntity best = null;
		int bestAmp = -1;
		double bestDist = Double.MAX_VALUE;
		Entity owner = getOwner(level, fx);
		UUID ownerId = owner != null ? owner.m_20148_() : null;
		for (LivingEntity t : list) {
			if (t.m_20148_().equals(fx.m_20148_()))
				continue;
			if (ownerId != null && t.m_20148_().equals(ownerId))
				continue;
			if (t.m_6095_().m_204039_(ABILITY_MOB_TAG))
				continue;
			MobEffectInstance inst = t.m_21124_(eff);
			if (inst == null)
				continue;
			int amp = inst.m_19564_();
			double d = t.m_20280_(fx);
			// A higher amplifier always wins. Among equal amplifiers the one with the smaller
			// m_20280_ value to the projectile wins. bestAmp starts at -1, so the first candidate
			// is taken at any amplifier of 0 or more.
			if (amp > bestAmp || (amp == bestAmp && d < bestDist)) {
				bestAmp = amp;
				bestDist = d;
				best = t;
			}
		}
		return best;
	}

	private static LivingEntity getStoredTarget(ServerLevel level, Entity fx) {
		// An empty or malformed stored string gives a null UUID and so no target.
		String s = fx.getPersistentData().m_128461_(KEY_MODE4_TARGET_UUID);
		UUID id = safeUUID(s);
		if (id == null)
			return null;
		Entity e = level.m_8791_(id);
		return e instanceof LivingEntity le ? le : null;
	}

	private static UUID safeUUID(String s) {
		// Any exception from parsing, including a null argument, is turned into null.
		try {
			return UUID.fromString(s);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Both inputs are treated as unit vectors. If the angle between them fits within the limit,
	 * the desired vector is returned as is. Otherwise the two are blended with weight t =
	 * max/angle and re-normalised. For a 90 degree gap and a 9 degree limit, t = 0.1, and the
	 * normalised blend turns by atan(0.1/0.9), about 6.3 degrees, so the actual turn can be less
	 * than the limit.
	 */
	private static Vec3 rotateTowards(Vec3 cur, Vec3 des, double maxTurnDeg) {
		double dot = clamp(cur.m_82526_(des), -1.0D, 1.0D);
		double ang = Math.acos(dot);
		if (ang < 1.0e-6D)
			return des;
		double max = Math.toRadians(maxTurnDeg);
		double t = (max >= ang) ? 1.0D : (max / ang);
		Vec3 v = cur.m_82490_(1.0D - t).m_82549_(des.m_82490_(t));
		// A near-zero blend, for example exactly opposite vectors with t = 0.5, falls back to the
		// desired direction.
		return v.m_82556_() < 1.0e-9D ? des : v.m_82541_();
	}

	private static Vec3 randomUnit(ServerLevel level) {
		// Each axis is drawn as 2v - 1 from the level random and the vector is normalised. Because
		// the sampling happens in a cube, diagonal directions come up somewhat more often than
		// they would on a uniform sphere.
		Vec3 v = new Vec3(level.f_46441_.m_188500_() * 2.0D - 1.0D, level.f_46441_.m_188500_() * 2.0D - 1.0D, level.f_46441_.m_188500_() * 2.0D - 1.0D);
		return v.m_82556_() < 1.0e-9D ? new Vec3(1.0D, 0.0D, 0.0D) : v.m_82541_();
	}

	private static double clamp01(double v) {
		return v < 0.0D ? 0.0D : (v > 1.0D ? 1.0D : v);
	}

	private static double clamp(double v, double a, double b) {
		return Math.max(a, Math.min(b, v));
	}

	private static void updateAnchorFollowPosition(Entity entity, double distance) {
		// The cast relies on execute having already returned for non-ServerLevel levels. Without
		// an owner the entity and its stored direction are left unchanged.
		Entity owner = getOwner((ServerLevel) entity.m_9236_(), entity);
		if (owner == null) {
			return;
		}
		Vec3 look = owner.m_20154_().m_82541_();
		// The anchor is placed `distance` blocks along the owner's normalised m_20154_ vector from
		// its m_146892_ point.
		Vec3 spawnPos = owner.m_146892_().m_82549_(look.m_82490_(distance));
		entity.m_6021_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
		entity.m_20256_(Vec3.f_82478_);
		entity.m_146922_(owner.m_146908_());
		entity.m_146926_(owner.m_146909_());
		entity.m_5618_(owner.m_146908_());
		entity.m_5616_(owner.m_146908_());
		// The look vector and the owner's yaw/pitch are stored so both handlers and spawned
		// children read the same aim.
		entity.getPersistentData().m_128347_("Roslon4DirX", look.f_82479_);
		entity.getPersistentData().m_128347_("Roslon4DirY", look.f_82480_);
		entity.getPersistentData().m_128347_("Roslon4DirZ", look.f_82481_);
		entity.getPersistentData().m_128347_("Roslon4SavedYaw", owner.m_146908_());
		entity.getPersistentData().m_128347_("Roslon4SavedPitch", owner.m_146909_());
	}

	private static void spawnChildProjectileMode2(ServerLevel serverLevel, Entity parent) {
		// If the ENTITY_ID type is missing or cannot be created, nothing is spawned and the anchor
		// carries on.
		EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));
		if (entityType == null) {
			return;
		}
		Entity child = entityType.m_20615_(serverLevel);
		if (child == null) {
			return;
		}
		Vec3 dir = getStoredDirection(parent);
		Vec3 right = getRightVector(dir);
		Vec3 up = getUpVector(dir);
		double sideVariation = randomSigned(serverLevel, MODE1_PROJECTILE_SPAWN_SIDE_VARIATION);
		double upVariation = randomSigned(serverLevel, MODE1_PROJECTILE_SPAWN_UP_VARIATION);
		// The spawn point is 0.9 ahead of the anchor, offset sideways and vertically by random
		// amounts in ±0.7 along axes perpendicular to the stored direction. Every bolt flies
		// parallel to that direction.
		Vec3 spawnPos = parent.m_20182_().m_82549_(dir.m_82490_(MODE1_PROJECTILE_SPAWN_FORWARD)).m_82549_(right.m_82490_(sideVariation)).m_82549_(up.m_82490_(upVariation));
		child.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, (float) parent.getPersistentData().m_128459_("Roslon4SavedYaw"), (float) parent.getPersistentData().m_128459_("Roslon4SavedPitch"));
		child.m_146922_((float) parent.getPersistentData().m_128459_("Roslon4SavedYaw"));
		child.m_146926_((float) parent.getPersistentData().m_128459_("Roslon4SavedPitch"));
		child.m_5618_(child.m_146908_());
		child.m_5616_(child.m_146908_());
		// The child is set to mode "2" and given the parent's damage, owner and aim, which is all
		// handleMode2 and applyMode2Impact read. These values must be written before m_7967_ adds
		// it.
		child.getPersistentData().m_128359_("Roslon4Mode", "2");
		child.getPersistentData().m_128347_("Roslon4BaseDamage", parent.getPersistentData().m_128459_("Roslon4BaseDamage"));
		child.getPersistentData().m_128359_("Roslon4OwnerUUID", parent.getPersistentData().m_128461_("Roslon4OwnerUUID"));
		child.getPersistentData().m_128347_("Roslon4DirX", dir.f_82479_);
		child.getPersistentData().m_128347_("Roslon4DirY", dir.f_82480_);
		child.getPersistentData().m_128347_("Roslon4DirZ", dir.f_82481_);
		child.getPersistentData().m_128347_("Roslon4SavedYaw", parent.getPersistentData().m_128459_("Roslon4SavedYaw"));
		child.getPersistentData().m_128347_("Roslon4SavedPitch", parent.getPersistentData().m_128459_("Roslon4SavedPitch"));
		serverLevel.m_7967_(child);
	}

	private static void spawnChildProjectileMode4(ServerLevel serverLevel, Entity parent) {
		EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(ENTITY_ID));
		if (entityType == null) {
			return;
		}
		Entity child = entityType.m_20615_(serverLevel);
		if (child == null) {
			return;
		}
		// Unlike the mode 2 spawner, this one spawns nothing when the owner cannot be resolved,
		// because every offset is measured from the owner.
		Entity owner = getOwner(serverLevel, parent);
		if (owner == null) {
			return;
		}
		Vec3 ownerDir = owner.m_20154_().m_82541_();
		Vec3 back = ownerDir.m_82490_(-1.0D);
		Vec3 right = getRightVector(ownerDir);
		Vec3 up = getUpVector(ownerDir);
		double sideVariation = randomSigned(serverLevel, MODE3_SPAWN_SIDE_VARIATION);
		double upVariation = randomSigned(serverLevel, MODE3_SPAWN_UP_VARIATION);
		// The base point is the owner's position raised by 0.6 of its m_20206_ value. From there
		// it goes 3.4 back along the look, 3.0 ± 1.0 up, and ± 3.0 to the side.
		Vec3 spawnPos = owner.m_20182_().m_82520_(0.0D, owner.m_20206_() * 0.60D, 0.0D).m_82549_(back.m_82490_(MODE3_SPAWN_BACK_DISTANCE)).m_82549_(up.m_82490_(MODE3_SPAWN_UP_OFFSET + upVariation)).m_82549_(right.m_82490_(sideVariation));
		child.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, owner.m_146908_(), owner.m_146909_());
		child.m_146922_(owner.m_146908_());
		child.m_146926_(owner.m_146909_());
		child.m_5618_(child.m_146908_());
		child.m_5616_(child.m_146908_());
		child.getPersistentData().m_128359_("Roslon4Mode", "4");
		child.getPersistentData().m_128347_("Roslon4BaseDamage", parent.getPersistentData().m_128459_("Roslon4BaseDamage"));
		child.getPersistentData().m_128359_("Roslon4OwnerUUID", owner.m_20148_().toString());
		child.getPersistentData().m_128347_("Roslon4DirX", ownerDir.f_82479_);
		child.getPersistentData().m_128347_("Roslon4DirY", ownerDir.f_82480_);
		child.getPersistentData().m_128347_("Roslon4DirZ", ownerDir.f_82481_);
		child.getPersistentData().m_128347_("Roslon4SavedYaw", owner.m_146908_());
		child.getPersistentData().m_128347_("Roslon4SavedPitch", owner.m_146909_());
		// Accuracy and the first target are set here. The child's own first tick then skips the
		// accuracy roll and may replace the target.
		double aMin = MODE4_ACCURACY_MIN;
		double aMax = MODE4_ACCURACY_MAX;
		if (aMax < aMin) {
			double tmp = aMin;
			aMin = aMax;
			aMax = tmp;
		}
		double acc = aMin + serverLevel.f_46441_.m_188500_() * (aMax - aMin);
		if (acc < 0.0D)
			acc = 0.0D;
		if (acc > 1.0D)
			acc = 1.0D;
		child.getPersistentData().m_128347_("Roslon4Accuracy", acc);
		LivingEntity best = pickBestTarget(serverLevel, child);
		if (best != null) {
			child.getPersistentData().m_128359_(KEY_MODE4_TARGET_UUID, best.m_20148_().toString());
		}
		serverLevel.m_7967_(child);
	}

	private static void applyMode2Impact(ServerLevel serverLevel, Entity entity) {
		Entity owner = getOwner(serverLevel, entity);
		// Damage is base + boost / 10. For example, base 6 with boost 15 gives 7.5, which
		// formatDamage renders as "7.50". Without an owner the boost is 0 and no damage command
		// runs.
		double baseDamage = entity.getPersistentData().m_128459_("Roslon4BaseDamage");
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0D;
		double finalDamage = baseDamage + (innateBoost / MODE2_INNATE_DIVISOR);
		String damageString = formatDamage(finalDamage);

		for (Entity target : getImpactTargets(serverLevel, entity, MODE2_DAMAGE_AOE)) {
			if (target instanceof LivingEntity livingTarget) {
				// Each living target in the area gets a 20-tick MobEffectInstance of
				// MobEffects.f_19597_ at amplifier 1. This happens even when the owner is unknown.
				livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, false, true));
			}

			if (owner != null) {
				runCommandAsEntity(target, "/cursedfate Addon DealDamageInnate @s " + owner.m_6302_() + " " + damageString);
			}
		}

		// Blocks are broken after damage, so the target query is not affected by this impact's
		// terrain changes.
		destroyTerrainSphere(serverLevel, entity, MODE2_TERRAIN_AOE, MODE2_TERRAIN_MAX_HARDNESS);
	}

	/**
	 * This matches applyMode2Impact but uses a divisor of 4 and applies no status effect. For
	 * example, base 6 with boost 15 gives 9.75.
	 */
	private static void applyMode4Impact(ServerLevel serverLevel, Entity entity) {
		Entity owner = getOwner(serverLevel, entity);
		double baseDamage = entity.getPersistentData().m_128459_("Roslon4BaseDamage");
		double innateBoost = owner != null ? getInnateBoost(owner) : 0.0D;
		double finalDamage = baseDamage + (innateBoost / MODE4_INNATE_DIVISOR);
		String damageString = formatDamage(finalDamage);

		for (Entity target : getImpactTargets(serverLevel, entity, MODE4_DAMAGE_AOE)) {
			if (owner != null) {
				runCommandAsEntity(target, "/cursedfate Addon DealDamageInnate @s " + owner.m_6302_() + " " + damageString);
			}
		}

		destroyTerrainSphere(serverLevel, entity, MODE4_TERRAIN_AOE, MODE4_TERRAIN_MAX_HARDNESS);
	}

	private static List<Entity> getImpactTargets(ServerLevel serverLevel, Entity entity, double radius) {
		Entity owner = getOwner(serverLevel, entity);

		// The query box is a cube of half-width `radius` around the entity's position, not a
		// sphere. It keeps living entities other than the projectile and its owner, skips the
		// ENTITY_ID type and skips both ability tags.
		return serverLevel.m_6443_(Entity.class, new AABB(entity.m_20185_() - radius, entity.m_20186_() - radius, entity.m_20189_() - radius, entity.m_20185_() + radius, entity.m_20186_() + radius, entity.m_20189_() + radius), e -> e != null && e.m_6084_() && e != entity && e != owner && e instanceof LivingEntity && !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())) && !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
				&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG));
	}

	private static Entity findStraightProjectileHitTarget(ServerLevel serverLevel, Entity entity) {
		Entity owner = getOwner(serverLevel, entity);
		// This uses the same filter as getImpactTargets but around the projectile's m_20191_ box
		// grown by 0.80. The candidate with the smallest m_20280_ value is returned, or null when
		// the list is empty.
		List<Entity> found = serverLevel.m_6443_(Entity.class, entity.m_20191_().m_82400_(0.80D), e -> e != null && e.m_6084_() && e != entity && e != owner && e instanceof LivingEntity && !new ResourceLocation(ENTITY_ID).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())) && !e.m_6095_().m_204039_(ABILITY_MOB_TAG)
				&& !e.m_6095_().m_204039_(ANGEL_ABILITY_MOB_TAG));
		return found.stream().min(Comparator.comparingDouble(e -> e.m_20280_(entity))).orElse(null);
	}

	private static void destroyTerrainSphere(ServerLevel serverLevel, Entity entity, double radius, double maxHardness) {
		// This does nothing unless the ANGEL_WORLD_DESTRUCTION game rule is on.
		if (!canDestroyTerrain(serverLevel))
			return;
		int minX = (int) Math.floor(entity.m_20185_() - radius);
		int maxX = (int) Math.ceil(entity.m_20185_() + radius);
		int minY = (int) Math.floor(entity.m_20186_() - radius);
		int maxY = (int) Math.ceil(entity.m_20186_() + radius);
		int minZ = (int) Math.floor(entity.m_20189_() - radius);
		int maxZ = (int) Math.ceil(entity.m_20189_() + radius);
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = BlockPos.m_274561_(x, y, z);
					// A block is included when the m_82512_ point of its position lies within
					// `radius` of the entity. The floor/ceil bounds only limit which positions are
					// tested.
					if (Vec3.m_82512_(pos).m_82554_(entity.m_20182_()) <= radius) {
						tryDestroyBlock(serverLevel, pos, maxHardness);
					}
				}
			}
		}
	}

	private static boolean canDestroyTerrain(ServerLevel serverLevel) {
		return serverLevel.m_46469_().m_46207_(CursedfateRoslonAngelModGameRules.ANGEL_WORLD_DESTRUCTION);
	}

	private static void tryDestroyBlock(ServerLevel serverLevel, BlockPos pos, double maxHardness) {
		BlockState state = serverLevel.m_8055_(pos);
		if (state.m_60795_()) {
			return;
		}
		double hardness = state.m_60800_(serverLevel, pos);
		// Negative hardness, which the game uses for unbreakable blocks, and anything harder than
		// maxHardness are left in place.
		if (hardness < 0.0D || hardness > maxHardness) {
			return;
		}
		serverLevel.m_7471_(pos, false);
	}

	private static Vec3 getStoredDirection(Entity entity) {
		double dx = entity.getPersistentData().m_128459_("Roslon4DirX");
		double dy = entity.getPersistentData().m_128459_("Roslon4DirY");
		double dz = entity.getPersistentData().m_128459_("Roslon4DirZ");
		Vec3 dir = new Vec3(dx, dy, dz);
		// When the stored direction is near zero, the entity's own m_20154_ vector is used. The
		// stored value is not updated.
		if (dir.m_82556_() < 1.0E-7D) {
			return entity.m_20154_().m_82541_();
		}
		return dir.m_82541_();
	}

	private static Vec3 getRightVector(Vec3 forward) {
		Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
		// For a nearly vertical forward (|dot| > 0.98), the cross product with world up would be
		// tiny and unstable, so the X axis is used as the reference.
		if (Math.abs(forward.m_82526_(up)) > 0.98D) {
			up = new Vec3(1.0D, 0.0D, 0.0D);
		}
		Vec3 right = forward.m_82537_(up);
		if (right.m_82556_() < 1.0E-7D) {
			return new Vec3(1.0D, 0.0D, 0.0D);
		}
		return right.m_82541_();
	}

	private static Vec3 getUpVector(Vec3 forward) {
		Vec3 right = getRightVector(forward);
		// The cross product of right and forward gives an up vector perpendicular to both.
		// Together they form the spawn offset frame.
		Vec3 up = right.m_82537_(forward);
		if (up.m_82556_() < 1.0E-7D) {
			return new Vec3(0.0D, 1.0D, 0.0D);
		}
		return up.m_82541_();
	}

	private static double getPhotonYRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);
		// The yaw for photon is atan2(-z, x) in degrees. A direction of (0, 0, 1) gives -90, and
		// (1, 0, 0) gives 0.
		return Math.toDegrees(Math.atan2(-dir.f_82481_, dir.f_82479_));
	}

	private static double getPhotonZRot(Entity entity) {
		Vec3 dir = getStoredDirection(entity);
		// The pitch is asin(y) in degrees, with y clamped to [-1, 1] so rounding cannot produce
		// NaN. Straight up gives 90.
		return Math.toDegrees(Math.asin(Math.max(-1.0D, Math.min(1.0D, dir.f_82480_))));
	}

	private static void moveEntityByMotion(Entity entity, Vec3 motion) {
		entity.m_6021_(entity.m_20185_() + motion.f_82479_, entity.m_20186_() + motion.f_82480_, entity.m_20189_() + motion.f_82481_);
	}

	private static double randomSigned(ServerLevel serverLevel, double magnitude) {
		// A draw v becomes (2v - 1) * magnitude. For example, v = 0.75 with magnitude 0.7 gives
		// 0.35.
		return (serverLevel.f_46441_.m_188500_() * 2.0D - 1.0D) * magnitude;
	}

	private static void runPhotonFxOnEntity(Entity entity, String fxId, double offX, double offY, double offZ, double rotY, double rotZ) {
		// The command has offsets, a fixed 0, then the two rotations, unit scale "1 1 1" and fixed
		// trailing flags. The overload below differs only in repeating one scale value for all
		// three axes.
		runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s " + formatPhoton(offX) + " " + formatPhoton(offY) + " " + formatPhoton(offZ) + " 0 " + formatPhoton(rotY) + " " + formatPhoton(rotZ) + " 1 1 1 0 false false none");
	}

	private static void runPhotonFxOnEntity(Entity entity, String fxId, double offX, double offY, double offZ, double rotY, double rotZ, double scale) {
		runCommandAsEntity(entity, "/photon fx " + fxId + " entity @s " + formatPhoton(offX) + " " + formatPhoton(offY) + " " + formatPhoton(offZ) + " 0 " + formatPhoton(rotY) + " " + formatPhoton(rotZ) + " " + formatPhoton(scale) + " " + formatPhoton(scale) + " " + formatPhoton(scale) + " 0 false false none");
	}

	private static void removePhotonFxFromEntity(Entity entity, String fxId) {
		runCommandAsEntity(entity, "/photon fx remove entity @s false " + fxId);
	}

	private static String formatPhoton(double value) {
		// Values within 1e-6 of a whole number are printed without decimals, for example -90.0
		// becomes "-90". Other values get three decimals under Locale.ROOT so the decimal
		// separator is always a dot, for example 0.5 becomes "0.500".
		if (Math.abs(value - Math.round(value)) < 1.0E-6D) {
			return Integer.toString((int) Math.round(value));
		}
		return String.format(Locale.ROOT, "%.3f", value);
	}

	private static void runCommandAsEntity(Entity entity, String command) {
		// Nothing runs for a null entity or when m_5776_ reports true.
		if (entity == null || entity.m_9236_().m_5776_()) {
			return;
		}
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			// The source sits at the entity's position and rotation with permission level 4 and
			// has the entity attached, so "@s" in the command resolves to that entity.
			CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), serverLevel, 4, entity.m_7755_().getString(), entity.m_5446_(), serverLevel.m_7654_(), entity);
			serverLevel.m_7654_().m_129892_().m_230957_(source, command);
		}
	}

	private static double getInnateBoost(Entity owner) {
		if (owner == null || owner.m_9236_().m_5776_()) {
			return 0.0D;
		}
		if (owner.m_9236_() instanceof ServerLevel serverLevel) {
			CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, owner.m_20182_(), owner.m_20155_(), serverLevel, 4, owner.m_7755_().getString(), owner.m_5446_(), serverLevel.m_7654_(), owner);
			// The integer returned from running the ReturnAndPrint command is used directly as the
			// owner's damage boost.
			int result = serverLevel.m_7654_().m_129892_().m_230957_(source, "/cursedfate Datapack ReturnAndPrint @s InnateDamageBoost");
			return result;
		}
		return 0.0D;
	}

	private static String formatDamage(double value) {
		// This works like formatPhoton but with two decimals, for example 9.75 becomes "9.75" and
		// 8.0 becomes "8".
		if (Math.abs(value - Math.round(value)) < 1.0E-6D) {
			return Integer.toString((int) Math.round(value));
		}
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static Entity getOwner(ServerLevel serverLevel, Entity entity) {
		try {
			// A missing or empty owner string gives null. A malformed UUID throws inside
			// UUID.fromString and is caught, so callers only ever need to handle a null owner.
			String uuidString = entity.getPersistentData().m_128461_("Roslon4OwnerUUID");
			if (uuidString == null || uuidString.isEmpty()) {
				return null;
			}
			return serverLevel.m_8791_(UUID.fromString(uuidString));
		} catch (Exception e) {
			return null;
		}
	}
}
