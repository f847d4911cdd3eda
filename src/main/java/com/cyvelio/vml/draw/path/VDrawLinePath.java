/*
 * Builds straight line paths with optional V-shaped arrow heads, and can render such a line into a
 * bitmap. createPath and makeLineBitmap both lay out a line between two corner points, then call
 * drawFixedSizeArrow once for each requested end, swapping the argument order so the head lands on
 * the chosen end. Each head is added to the same Path as two extra open segments. makeLineBitmap
 * records the path into a Picture with a round-capped stroke and hands it to VUtilBitmap, while
 * drawVariableSizeArrow scales its head to the line's length instead.
 */
package com.cyvelio.vml.draw.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.cyvelio.vml.util.VUtilBitmap;

public class VDrawLinePath {
	
	public static float mSx = 0f;
	public static float mSy = 0f;
	public static float mEx = 0f;
	public static float mEy = 0f;
	
	//------------------------------------------------------------------------------------
	// createPath() - make path information using rectangle information
	//- input  : RectF, weight - outside margin value, stroke - stroke weight,
	//           boolean - arrow start, end flag
	//- return : Path
	//------------------------------------------------------------------------------------
	public static Path createPath(RectF rectF, float weight, float stroke, boolean bArrowSt, boolean bArrowEd)
	{
		Path path;
		float Sx,Sy,Ex,Ey,wid,hei;
		
		path = new Path();
		
		// get width, height
		wid = rectF.width();
		hei = rectF.height();
		
		// set start point, end point
		Sx = weight; Sy = weight;
		// The line always runs from the inset top-left corner to the inset bottom-right corner,
		// e.g. a 200x100 rect with weight 10 gives (10,10) to (190,90); the rect's left and top
		// are not added, so coordinates are local to a canvas of the rect's size.
		Ex = wid-weight; Ey = hei-weight;
		// path info : from start point to end point
		path.moveTo (Sx, Sy);
		path.lineTo (Ex, Ey);
		
		// For the start arrow the endpoints are passed reversed, so the tip sits at (Sx,Sy) and
		// the wings point back toward (Ex,Ey).
		if(bArrowSt)
		{
			// draw start arrow
			drawFixedSizeArrow(path, Ex, Ey, Sx, Sy, 30.0f, stroke, true);			
		}
		if(bArrowEd)
		{
			// draw end arrow
			drawFixedSizeArrow(path, Sx, Sy, Ex, Ey, 30.0f, stroke, false);			
		}
		
		return path;
	}
	
	//-------------------------------------------------------------
	// drawVariableSizeArrow() - draw variable size arrow
	//-  input :
	//		path  - apply arrow drawing
	//		Sx,Sy - line draw direction line of start point
	//		Ex,Ey - line draw direction line of end point
	//		iSharpDegree  - arrow angle Degree
	//		fArrowRatio   - unused
	//      bISStartPoint - unused
	//-------------------------------------------------------------
	public static void drawVariableSizeArrow(Path path, float Sx, float Sy, float Ex, float Ey, float iSharpDegree, float fArrowRatio, boolean bISStartPoint)
	{
		// A null path is ignored and nothing is added.
		if(path != null)
		{
	        float Radian;
	        float HRatio,VRatio;
	        float fStartArrowX,fStartArrowY;
	        float fEndArrowX,fEndArrowY;
	        float fDesX,fDesY;
			
	        // get angle value
	        iSharpDegree = (iSharpDegree == 0)?30:iSharpDegree;
	        // convert arrow angle to radian
	        Radian = (float)(iSharpDegree / 180f * Math.PI);
	        // arrow side length is 10% of the line, pointing back toward the start
	        HRatio = (float)((Ex-Sx) * (-0.1));
	        VRatio = (float)((Ey-Sy) * (-0.1));
	        
	 		// extract end point(destination point)
			fDesX = (float) (Ex + 0.5);
			// Every point of the head, the tip included, is shifted by +0.5 on both axes.
			fDesY = (float) (Ey + 0.5);
			// extract up side line point
			fStartArrowX = (float)(HRatio * Math.cos(Radian) - VRatio * Math.sin(Radian));
			fStartArrowY = (float)(HRatio * Math.sin(Radian) + VRatio * Math.cos(Radian));
			fStartArrowX = (float)(fStartArrowX + Ex + 0.5);
			fStartArrowY = (float)(fStartArrowY + Ey + 0.5);
			// extract down side line point
			fEndArrowX   = (float)(HRatio * Math.cos(Radian) + VRatio * Math.sin(Radian));
			fEndArrowY   = (float)(-HRatio * Math.sin(Radian) + VRatio * Math.cos(Radian));
			fEndArrowX   = (float)(fEndArrowX + Ex + 0.5);
			fEndArrowY   = (float)(fEndArrowY + Ey + 0.5);
			
			// draw up/down side arrow line
			path.moveTo(fDesX, fDesY);
			path.lineTo(fStartArrowX, fStartArrowY);
			
			path.moveTo(fDesX, fDesY);
			path.lineTo(fEndArrowX, fEndArrowY);
	    }
	}
	// drawFixedSizeArrow() - draw arrow head at (Ex,Ey) whose length depends on the stroke weight
	public static void drawFixedSizeArrow(Path path, float Sx, float Sy, float Ex, float Ey, float iSharpDegree, float fArrowRatio, boolean bISStartPoint)
	{
	    float margin = 20f;
	    float lineWid;
		float x1, y1, x2, y2;
		double angle_line;
		double angle_temp;
		
		// fArrowRatio carries the stroke weight here, so heavier lines get longer wings; e.g.
		// stroke 4 gives 20 + 12 = 32.
		lineWid = margin + (3.0f * fArrowRatio);		
				
		// atan2 gives the direction from (Sx,Sy) to (Ex,Ey), and subtracting the rotated vector
		// steps back from the tip; e.g. S=(0,0), E=(100,0), 30 degrees and length 32 give wings at
		// about (72.3,-16) and (72.3,16). Equal points give atan2(0,0) = 0, so the head then faces
		// along +x.
		angle_line = Math.atan2(Ey - Sy, Ex - Sx);
		angle_temp = Math.toRadians(iSharpDegree);
		x1 = (float) (Ex-lineWid*Math.cos(angle_line + angle_temp));
		y1 = (float) (Ey-lineWid*Math.sin(angle_line + angle_temp));
		
		angle_temp = Math.toRadians(-iSharpDegree);
		x2 = (float) (Ex-lineWid*Math.cos(angle_line + angle_temp));
		y2 = (float) (Ey-lineWid*Math.sin(angle_line + angle_temp));
		// draw up/down side arrow line
		path.moveTo(Ex, Ey);
		path.lineTo(x1, y1);
		
		path.moveTo(Ex, Ey);
		path.lineTo(x2, y2);	
	}
	//------------------------------------------------------------------------------------
	// makeLineBitmap() - make Line Path Bitmap
	//- input  :
	//     float Sx, Sy - direction of first point
	//     float Ex, Ey - direction of second point
	//     float margin - margin value
	//     float stroke - stroke weight
	//     int  tint    - line color
	//     boolean      - arrow start, end flag
	//------------------------------------------------------------------------------------
	public static Bitmap makeLineBitmap(float Sx, float Sy, float Ex, float Ey, float margin, float stroke, int tint,
			boolean bArrowSt, boolean bArrowEd)
	{
		float stX,stY,edX,edY;
		
		// define variable
		Path path;
		Bitmap bitmap;
		int w,h;
		
		// compute width, height
		w = (int) (margin*2 + Math.abs(Sx - Ex));
		h = (int) (margin*2 + Math.abs(Sy - Ey));
		
		// set start point, end point
		if(Sx == Ex) {
			stX = margin; stY = margin;
			edX = margin; edY = margin;
			if(Sy < Ey)
			{
				stY = margin;
				edY = h-margin;
			}
			else
			{
				stY = h-margin;
				edY = margin;
			}
		}
		else if(Sy == Ey)
		{
			stX = margin; stY = margin;
			edX = margin; edY = margin;
			if(Sx < Ex)
			{
				stX = margin;
				edX = w-margin;
			}
			else
			{
				stX = w-margin;
				edX = margin;
			}
		}
		else
		{
			stX = margin; stY = margin;
			edX = margin; edY = margin;
			if(Sx < Ex)
			{
				stX = margin;
				edX = w-margin;
			}
			else
			{
				stX = w-margin;
				edX = margin;
			}
			if(Sy < Ey)
			{
				stY = margin;
				edY = h-margin;
			}
			else
			{
				stY = h-margin;
				edY = margin;
			}
		}
		Picture picture = new Picture();
		Paint paint = new Paint();

		// Recording is sized w by h, so the relaid coordinates fit inside it with margin left on
		// each side.
		Canvas canvas = picture.beginRecording(w, h);
		path = new Path();
		// path info : from start point to end point
		path.moveTo (stX, stY);
		path.lineTo (edX, edY);
		
		if(bArrowSt)
		{
			// draw start arrow
			drawFixedSizeArrow(path, edX, edY, stX, stY, 30.0f, stroke, true);			
		}
		if(bArrowEd)
		{
			// draw end arrow
			drawFixedSizeArrow(path, stX, stY, edX, edY, 30.0f, stroke, false);			
		}

		paint.setAntiAlias (true);
		paint.setStyle (Paint.Style.STROKE );
		paint.setStrokeWidth (stroke);
		// Round caps give the line ends and the wing tips rounded ends.
		paint.setStrokeCap (Paint.Cap.ROUND);
		paint.setStrokeJoin (Paint.Join.MITER);
		paint.setStrokeMiter (1.0f);
		paint.setColor(tint);
		canvas.drawPath (path, paint);
		picture.endRecording();
		// endRecording must run before the Picture is wrapped, so that the drawable sees the
		// complete drawing.
		bitmap = VUtilBitmap.toBitmap(new PictureDrawable(picture));

		return bitmap;
	}
}
