/*
 * Named blend factor presets for a libGDX Batch. Each constant stores separate source and
 * destination factors for colour and for alpha. apply hands them to setBlendFunctionSeparate.
 * Constants given two factors use the same pair for colour and alpha.
 */
package org.quamevo.adaptory.gdx.render;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import org.quamevo.gdx.graphics.BetterBatch;

/**
 * Blend function presets.
 * 
 * @see Batch#setBlendFunctionSeparate(int, int, int, int)
 */
public enum RenderMode {

	TRADITIONAL(GL20.GL_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ZERO),
	TRADITIONAL2(GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ZERO, GL20.GL_SRC_ALPHA, GL20.GL_ONE),
	TRADITIONAL3(GL20.GL_SRC_ALPHA, GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	
	DEFAULT(GL20.GL_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	DEFAULT2(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	PREMULTIPLIED_SRC(GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	MULTIPLY_SRC(GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE),
	
	ANOTHER(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	
	ANOTHER2(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	PREVIOUS_DEFAULT(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	ADDITIVE(GL20.GL_SRC_ALPHA, GL20.GL_DST_COLOR),
	
	LIGHTEN(GL20.GL_SRC_ALPHA, GL20.GL_ONE),
	
	/**
	 * Expands through the two-argument constructor to source SRC_ALPHA and destination
	 * ONE_MINUS_SRC_ALPHA for both colour and alpha.
	 */
	NORMAL(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	SCREEN(GL20.GL_SRC_ALPHA, GL20.GL_ONE),
	
	ADD(GL20.GL_SRC_ALPHA, GL20.GL_DST_ALPHA),
	
	SOMETHING(GL20.GL_ONE, GL20.GL_SRC_ALPHA),
	SOMETHING2(GL20.GL_ZERO, GL20.GL_SRC_ALPHA),
	SOMETHING3(GL20.GL_SRC_COLOR, GL20.GL_SRC_ALPHA),
	SOMETHING4(GL20.GL_SRC_ALPHA, GL20.GL_SRC_ALPHA),
	SOMETHING5(GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA),
	SOMETHING6(GL20.GL_SRC_ALPHA, GL20.GL_ONE),
	SOMETHING7(GL20.GL_SRC_ALPHA, GL20.GL_DST_COLOR),
	SOMETHING8(GL20.GL_SRC_ALPHA, GL20.GL_SRC_ALPHA),
	SOMETHING9(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	SOMETHING10(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA),
	SOMETHING11(GL20.GL_ONE, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	SOMETHING12(GL20.GL_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	SOMETHING13(GL20.GL_SRC_ALPHA, GL20.GL_DST_ALPHA),
	SOMETHING14(GL20.GL_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_DST_ALPHA),
	SOMETHING15(GL20.GL_ONE, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	SOMETHING16(GL20.GL_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	SOMETHING17(GL20.GL_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE),
	SOMETHING18(GL20.GL_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA),
	
	INTERMEDIATE_BUFFER(GL20.GL_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	
	/**
	 * The fields are filled in constructor order: colour source, alpha source, colour destination,
	 * alpha destination.
	 */
	public int blendSrcFunc;
	public int blendSrcFuncAlpha;
	public int blendDstFunc;
	public int blendDstFuncAlpha;
	
	/* same factors for RGB and alpha */
	RenderMode(int src, int dst) {
		this(src, src, dst, dst);
	}
	/**
	 * The arguments are grouped as both sources and then both destinations, which is not the order
	 * setBlendFunctionSeparate takes them in; apply reorders them.
	 */
	RenderMode(int src_rgb, int src_a, int dst_rgb, int dst_a) {
		blendSrcFunc = src_rgb;
		blendSrcFuncAlpha = src_a;
		blendDstFunc = dst_rgb;
		blendDstFuncAlpha = dst_a;
	}
	
	public void apply(BetterBatch betterBatch) {
		// Unwraps the underlying libGDX batch so the same blend call serves both batch types.
		Batch batch = betterBatch.getOriginalBatch();
		apply(batch);
	}
	public void apply(Batch batch) {
		// Passes the factors in the order colour source, colour destination, alpha source, alpha
		// destination; for TRADITIONAL that is SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO.
		batch.setBlendFunctionSeparate(blendSrcFunc, blendDstFunc, blendSrcFuncAlpha, blendDstFuncAlpha);
	}
}
