/*
 * Draws angel models over players while the client renders living entities, but only when the
 * entity's capability has isAngelCT set. The HanaAngelForm flag picks the model and textures: when
 * set, Modelangel_strong_v3 with the strong_angel_redo textures; when unset, Modelangel_weak with
 * the weak_angel_new textures. Each branch first renders the player through a KleidersSkinRenderer
 * with the empty texture. It then copies that renderer's limb, body and head parts onto a fresh
 * angel model and renders it twice, once per texture, through KleidersPlayerAnimatedRenderer.
 * Every pass draws into the event's pose stack and buffer source, with its packed light and
 * partial tick.
 */
package com.dalsavan.procedures;

import com.dalsavan.client.model.Modelangel_strong_v3;
import com.dalsavan.client.model.Modelangel_weak;
import com.dalsavan.network.CursedfateRoslonAngelModVariables;
import com.kleiders.kleidersplayerrenderer.KleidersIgnoreCancel;
import com.kleiders.kleidersplayerrenderer.KleidersPlayerAnimatedRenderer;
import com.kleiders.kleidersplayerrenderer.KleidersSkinRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered only for the client distribution, so this handler is not subscribed on a dedicated
 * server.
 */
@Mod.EventBusSubscriber({Dist.CLIENT})
public class AngelKleidersProcedure {
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onEventTriggered(RenderLivingEvent event) {
        // Every living-entity render is forwarded, not only players; the renderer checks further
        // down limit drawing to PlayerRenderer instances.
        execute(event, event.getEntity());
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null)
            return;
        // An entity without the capability gets a newly constructed PlayerVariables, so the check
        // then sees that class's default field values; the capability is looked up again for each
        // flag rather than kept in a local.
        if (((entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonAngelModVariables.PlayerVariables())).isAngelCT == true)) {
            // Strong form: Modelangel_strong_v3 drawn with the redo_2 texture, then with redo_1.
            if (((entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonAngelModVariables.PlayerVariables())).HanaAngelForm == true)) {
                RenderLivingEvent evt = ((RenderLivingEvent) event);
                Minecraft mc = Minecraft.m_91087_();
                EntityRenderDispatcher dis = Minecraft.m_91087_().m_91290_();
                // A fresh renderer context is built on every render call from the client's render
                // dispatcher and resources; both the skin renderer and the angel models below are
                // created from it.
                EntityRendererProvider.Context context = new EntityRendererProvider.Context(dis, mc.m_91291_(), mc.m_91289_(), dis.m_234586_(), mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
                Entity evtEntity = evt.getEntity();
                KleidersSkinRenderer renderer = null;
                PoseStack poseStack = evt.getPoseStack();
                // The first pass runs only for player renderers not marked KleidersIgnoreCancel;
                // it renders the player with the empty texture and no layers, which leaves the
                // renderer's model posed for this frame so its parts can be copied below.
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
                    // Uses the slim arm model when the client player's model name is "slim",
                    // otherwise the default width.
                    renderer = new KleidersSkinRenderer(context, evtEntity instanceof AbstractClientPlayer ? ((AbstractClientPlayer) evtEntity).m_108564_().equals("slim") : false, texture);
                    renderer.clearLayers();
                    // Called with the entity's yaw and the event's partial tick, pose stack,
                    // buffer source and light, the same arguments every later pass uses.
                    renderer.m_7392_((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                }
                // Same condition as the first pass, so renderer has already been assigned whenever
                // this block runs.
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
                    // The default texture is replaced whenever the angel path parses as a resource
                    // location; the check does not look for the file itself.
                    if (ResourceLocation.m_135820_("dalsavan:textures/entities/strong_angel_redo_2.png") != null) {
                        texture = new ResourceLocation("dalsavan:textures/entities/strong_angel_redo_2.png");
                    }
                    // A new model is baked from its layer on each pass, and the six copies then
                    // give its legs, arms, body and head the state of the matching parts of the
                    // skin renderer's model, so the angel follows the player's current animation.
                    Modelangel_strong_v3 newModel = new Modelangel_strong_v3(context.m_174023_(Modelangel_strong_v3.LAYER_LOCATION));
                    newModel.LeftLeg.m_104315_(renderer.m_7200_().f_102814_);
                    newModel.RightLeg.m_104315_(renderer.m_7200_().f_102813_);
                    newModel.LeftArm.m_104315_(renderer.m_7200_().f_102812_);
                    newModel.RightArm.m_104315_(renderer.m_7200_().f_102811_);
                    newModel.Body.m_104315_(renderer.m_7200_().f_102810_);
                    newModel.Head.m_104315_(renderer.m_7200_().f_102808_);
                    // Push and pop bracket the uniform 0.9375 scale so it affects only this angel
                    // pass and does not carry into the next pass or later drawing with the same
                    // pose stack.
                    poseStack.m_85836_();
                    poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
                    // Renders the posed angel model with the chosen texture into the same buffer
                    // source the skin pass used.
                    new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                    poseStack.m_85849_();
                }
                // Second strong pass: the same steps with the redo_1 texture, drawn after redo_2.
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
                    if (ResourceLocation.m_135820_("dalsavan:textures/entities/strong_angel_redo_1.png") != null) {
                        texture = new ResourceLocation("dalsavan:textures/entities/strong_angel_redo_1.png");
                    }
                    Modelangel_strong_v3 newModel = new Modelangel_strong_v3(context.m_174023_(Modelangel_strong_v3.LAYER_LOCATION));
                    newModel.LeftLeg.m_104315_(renderer.m_7200_().f_102814_);
                    newModel.RightLeg.m_104315_(renderer.m_7200_().f_102813_);
                    newModel.LeftArm.m_104315_(renderer.m_7200_().f_102812_);
                    newModel.RightArm.m_104315_(renderer.m_7200_().f_102811_);
                    newModel.Body.m_104315_(renderer.m_7200_().f_102810_);
                    newModel.Head.m_104315_(renderer.m_7200_().f_102808_);
                    poseStack.m_85836_();
                    poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
                    new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                    poseStack.m_85849_();
                }
            }
            // Weak form, taken when HanaAngelForm is false (the capability is read again here);
            // the steps match the strong branch but use Modelangel_weak and the weak_angel_new
            // textures.
            if (!((entity.getCapability(CursedfateRoslonAngelModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new CursedfateRoslonAngelModVariables.PlayerVariables())).HanaAngelForm == true)) {
                RenderLivingEvent evt = ((RenderLivingEvent) event);
                Minecraft mc = Minecraft.m_91087_();
                EntityRenderDispatcher dis = Minecraft.m_91087_().m_91290_();
                EntityRendererProvider.Context context = new EntityRendererProvider.Context(dis, mc.m_91291_(), mc.m_91289_(), dis.m_234586_(), mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
                Entity evtEntity = evt.getEntity();
                KleidersSkinRenderer renderer = null;
                PoseStack poseStack = evt.getPoseStack();
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/empty.png");
                    renderer = new KleidersSkinRenderer(context, evtEntity instanceof AbstractClientPlayer ? ((AbstractClientPlayer) evtEntity).m_108564_().equals("slim") : false, texture);
                    renderer.clearLayers();
                    renderer.m_7392_((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                }
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
                    // weak_angel_new_2 is drawn first, with the same parse-only fallback to the
                    // default texture.
                    if (ResourceLocation.m_135820_("dalsavan:textures/entities/weak_angel_new_2.png") != null) {
                        texture = new ResourceLocation("dalsavan:textures/entities/weak_angel_new_2.png");
                    }
                    // The weak model's six parts take their state from the skin renderer's model
                    // exactly as the strong model's do.
                    Modelangel_weak newModel = new Modelangel_weak(context.m_174023_(Modelangel_weak.LAYER_LOCATION));
                    newModel.LeftLeg.m_104315_(renderer.m_7200_().f_102814_);
                    newModel.RightLeg.m_104315_(renderer.m_7200_().f_102813_);
                    newModel.LeftArm.m_104315_(renderer.m_7200_().f_102812_);
                    newModel.RightArm.m_104315_(renderer.m_7200_().f_102811_);
                    newModel.Body.m_104315_(renderer.m_7200_().f_102810_);
                    newModel.Head.m_104315_(renderer.m_7200_().f_102808_);
                    poseStack.m_85836_();
                    poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
                    new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                    poseStack.m_85849_();
                }
                // Final pass with weak_angel_new_1, drawn after weak_angel_new_2.
                if (evt.getRenderer() instanceof PlayerRenderer && !(evt.getRenderer() instanceof KleidersIgnoreCancel)) {
                    ResourceLocation texture = new ResourceLocation("kleiders_custom_renderer:textures/entities/default.png");
                    if (ResourceLocation.m_135820_("dalsavan:textures/entities/weak_angel_new_1.png") != null) {
                        texture = new ResourceLocation("dalsavan:textures/entities/weak_angel_new_1.png");
                    }
                    Modelangel_weak newModel = new Modelangel_weak(context.m_174023_(Modelangel_weak.LAYER_LOCATION));
                    newModel.LeftLeg.m_104315_(renderer.m_7200_().f_102814_);
                    newModel.RightLeg.m_104315_(renderer.m_7200_().f_102813_);
                    newModel.LeftArm.m_104315_(renderer.m_7200_().f_102812_);
                    newModel.RightArm.m_104315_(renderer.m_7200_().f_102811_);
                    newModel.Body.m_104315_(renderer.m_7200_().f_102810_);
                    newModel.Head.m_104315_(renderer.m_7200_().f_102808_);
                    // The scale is again confined to this pass by the surrounding push and pop.
                    poseStack.m_85836_();
                    poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
                    new KleidersPlayerAnimatedRenderer(context, texture, newModel).render((AbstractClientPlayer) evt.getEntity(), evt.getEntity().m_146908_(), evt.getPartialTick(), evt.getPoseStack(), evt.getMultiBufferSource(), evt.getPackedLight());
                    poseStack.m_85849_();
                }
            }
        }
    }
}
