/*
 * Gives image shapes the same createPicture signature as the other predefined renderers, but
 * ignores every argument, so a caller must check the result for null before drawing it.
 */
package com.cyvelio.vml.draw.predefined;

import android.graphics.Picture;
import android.graphics.RectF;

import com.cyvelio.vml.vector.shape.predefined.VPredefinedImage;

public class VDrawImage {
	//------------------------------------------------------------------------------------
	// createPicture() - image shapes are not drawn
	//- input  : VPredefinedImage, RectF, strokeWeight, strokeColor, fillColor
	//- return : always null
	//------------------------------------------------------------------------------------
	public static Picture createPicture(VPredefinedImage data, RectF rectF, float strokeWeight, String strokeColor, String fillColor)
	{
		return null;
	}
}
