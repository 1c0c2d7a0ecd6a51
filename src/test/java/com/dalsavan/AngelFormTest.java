/*
 * Checks in recorded client frames that the angel form is drawn over a player once the technique
 * is set, and that it swaps to the strong model when HanaAngelForm is synced as true. It also
 * checks that only the player renderer path adds the angel. Finally it checks that the animation
 * message starts, keeps or stops the named animation on the player's layer. TestWorld supplies a
 * console, a player named Dev, and frames that record texture requests and vertices.
 */
package com.dalsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dalsavan.CursedfateRoslonAngelMod;
import com.dalsavan.network.CursedfateRoslonAngelModVariables;
import com.dalsavan.procedures.SetupAnimationsProcedure.CursedfateRoslonAngelModAnimationMessage;
import com.kleiders.kleidersplayerrenderer.KleidersSkinRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class AngelFormTest {
	/**
	 * The texture the first pass requests whenever the angel is drawn.
	 */
	private static final ResourceLocation SKIN_PASS = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
	private static final ResourceLocation PLAYER = new ResourceLocation("minecraft:textures/entity/player/wide/steve.png");
	/**
	 * Each test gets a fresh world, because JUnit 5 makes a new instance for every test method.
	 */
	private final TestWorld world = new TestWorld();
	private final Minecraft minecraft = Minecraft.m_91087_();

	/**
	 * Renders one frame into a new recording buffer, whose requests list holds textures in the
	 * order they were drawn.
	 */
	private TestWorld.Frame frame() {
		TestWorld.Frame frame = new TestWorld.Frame();
		minecraft.renderFrame(frame, 0);
		return frame;
	}

	private static ResourceLocation texture(String name) {
		return new ResourceLocation("dalsavan:textures/entities/" + name + ".png");
	}

	@Test
	void angelFormIsDrawnOverAPlayerWithTheTechnique() {
		// Before the technique is set, only the vanilla skin is drawn.
		assertEquals(List.of(PLAYER), frame().requests);
		world.console("/cursedfate SetTechnique TechniqueExtinguishment Dev");
		TestWorld.Frame weak = frame();
		// The skin pass and both angel textures come before the player's own skin, each as its own
		// request.
		assertEquals(List.of(SKIN_PASS, texture("weak_angel_new_2"), texture("weak_angel_new_1"), PLAYER), weak.requests);
		// Modelangel_weak: eight cubes of eight corners.
		assertEquals(64, weak.count("dalsavan:textures/entities/weak_angel_new_1.png"));
		// The halo follows the skin model's head, whose pitch is the player's.
		minecraft.f_91074_.m_146926_(40);
		// deepEquals compares the nested vertex arrays by content, so the test fails if pitching
		// the head leaves the halo unmoved.
		assertFalse(Arrays.deepEquals(weak.vertices.get(texture("weak_angel_new_2")).toArray(), frame().vertices.get(texture("weak_angel_new_2")).toArray()));
		// Dev is a player, so the attach handler gave it the capability and orElse does not yield
		// null here.
		CursedfateRoslonAngelModVariables.PlayerVariables variables = world.dev.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		variables.HanaAngelForm = true;
		// Syncing sends the new flag to the client, which then draws the strong model.
		variables.syncPlayerVariables(world.dev);
		TestWorld.Frame strong = frame();
		// The same pass order holds, with the strong textures in place of the weak ones.
		assertEquals(List.of(SKIN_PASS, texture("strong_angel_redo_2"), texture("strong_angel_redo_1"), PLAYER), strong.requests);
		// Modelangel_strong_v3: fourteen cubes.
		assertEquals(112, strong.count("dalsavan:textures/entities/strong_angel_redo_2.png"));
	}

	@Test
	void otherRenderersDrawNoAngel() {
		world.console("/cursedfate SetTechnique TechniqueExtinguishment Dev");
		LocalPlayer player = minecraft.f_91074_;
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(minecraft.m_91290_(), minecraft.m_91291_(), minecraft.m_91289_(), minecraft.m_91290_().m_234586_(), minecraft.m_91098_(), minecraft.m_167973_(), minecraft.f_91062_);
		TestWorld.Frame kleiders = new TestWorld.Frame();
		// Another mod's skin renderer, called directly, must request only the player texture.
		new KleidersSkinRenderer(context, false, PLAYER).m_7392_(player, 0, 0, new PoseStack(), kleiders, 0);
		assertEquals(List.of(PLAYER), kleiders.requests);
		// A living renderer that is not a player renderer; a pre-render event posted with it must
		// add no angel passes.
		LivingEntityRenderer<LocalPlayer, ?> notPlayerRenderer = new LivingEntityRenderer<>(context, null) {
			@Override
			public ResourceLocation m_5478_(LocalPlayer entity) {
				return PLAYER;
			}
		};
		TestWorld.Frame other = new TestWorld.Frame();
		// Posted straight to the Forge bus with no real draw, so any recorded request can only
		// come from a listener.
		MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(player, notPlayerRenderer, 0, new PoseStack(), other, 0));
		assertEquals(List.of(), other.requests);
	}

	/**
	 * Sends the message to Dev's client, then returns the layer registered as
	 * dalsavan:player_animation for the local player.
	 */
	private ModifierLayer<IAnimation> send(String animation, int target, boolean override) {
		CursedfateRoslonAngelMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> world.dev), new CursedfateRoslonAngelModAnimationMessage(Component.m_237113_(animation), target, override));
		return (ModifierLayer<IAnimation>) PlayerAnimationAccess.getPlayerAssociatedData(minecraft.f_91074_).get(new ResourceLocation("dalsavan", "player_animation"));
	}

	private static KeyframeAnimation playing(ModifierLayer<IAnimation> layer) {
		// Null while the layer is idle; otherwise the data behind the keyframe player it holds.
		return layer.getAnimation() == null ? null : ((KeyframeAnimationPlayer) layer.getAnimation()).getData();
	}

	@Test
	void animationMessageStartsTheNamedAnimationWhenOverriddenOrIdle() {
		// The message names its target by entity id, not by UUID.
		int dev = world.dev.m_19879_();
		KeyframeAnimation wave = PlayerAnimationRegistry.getAnimation(new ResourceLocation("dalsavan", "wave"));
		KeyframeAnimation bow = PlayerAnimationRegistry.getAnimation(new ResourceLocation("dalsavan", "bow"));
		// On an idle layer, wave starts even without override.
		assertSame(wave, playing(send("wave", dev, false)));
		// Without override, the running animation is kept and bow is ignored.
		assertSame(wave, playing(send("bow", dev, false)));
		// With override, bow replaces wave.
		assertSame(bow, playing(send("bow", dev, true)));
	}

	@Test
	void emptyNameStopsAndNothingElseTouchesTheLayer() {
		int dev = world.dev.m_19879_();
		KeyframeAnimation wave = PlayerAnimationRegistry.getAnimation(new ResourceLocation("dalsavan", "wave"));
		send("wave", dev, true);
		assertSame(wave, playing(send("missing", dev, true)), "an unknown animation");
		assertSame(wave, playing(send("bow", 99999, true)), "an unknown entity");
		assertSame(wave, playing(send("bow", world.mob("Mob", 3, 64, 0).m_19879_(), true)), "an entity that is no player");
		// An empty name clears the layer even when override is false.
		assertNull(playing(send("", dev, false)));
	}
}
