/*
 * Packs two values in [-1, 1] into a colour, using two channels per value: a coarse step of 1/256
 * and a scaled remainder. unpack reverses this.
 */
package org.quamevo.adaptory.gdx.render;

import org.quamevo.adaptory.util.FloatPair;
import org.quamevo.gdx.color.Color;

public class PackedColor {
	
	public static Color toPackedColor(double x, double y) {
        double cx = clampToColourRangeDouble(x);
        double cy = clampToColourRangeDouble(y);

        
        // For example, x=0.001 gives cx=0.5005 and r=0.5, and g is about 0.128; unpack then gives
        // 0.5+0.128/256=0.5005, which maps back to 0.001.
        int xByte = (int) Math.floor(cx * 256);
        int yByte = (int) Math.floor(cy * 256);
      
        float r = xByte / 256f;
        float g = (float) ((cx - r) * 256.0);
        float b = yByte / 256f;
        float a = (float) ((cy - b) * 256.0);
       
        return new Color(r, g, b, a);
        
    }
    public static FloatPair unpack(Color c) {
        float cx = c.getRed() + c.getGreen() / 256f;
        float cy = c.getBlue() + c.getAlpha() / 256f;

        return new FloatPair(cx*2-1, cy*2-1);
    }
    
    public static float clampToColourRange(double a) {
    	return (float) clampToColourRangeDouble(a);
	}

	public static double clampToColourRangeDouble(double a) {
		return (a+1)/2;
	}

}
