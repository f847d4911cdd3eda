/*
 * Evaluates one formula equation by splitting its text into a function name and up to three
 * operands, resolving each operand to a float and letting the name select the arithmetic. Operands
 * may be literal numbers, @n for the n-th earlier formula result, #n for the n-th adjust value, or
 * a coordinate-space keyword read from the core attributes. Angles are handled as degrees scaled
 * by 65536, both in atan2's result and in the second operand of sin, cos and tan.
 */
package com.cyvelio.vml.vector.shape.elements;

import com.cyvelio.vml.util.VUtilArray;
import com.cyvelio.vml.util.VUtilMath;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VElementFormulasCmd {
	public final static String FVAL="val";
	public final static String FSUM="sum";
	public final static String FPROD="prod";
	public final static String FPRODUCT="product";
	public final static String FMID="mid";
	public final static String FABS="abs";
	public final static String FMIN="min";
	public final static String FMAX="max";
	public final static String FIF="if";
	public final static String FMOD="mod";
	public final static String FATAN2="atan2";
	public final static String FSIN="sin";
	public final static String FCOS="cos";
	public final static String FCOSATAN2="cosatan2";
	public final static String FSINATAN2="sinatan2";
	public final static String FSQRT="sqrt";
	public final static String FSUMANGLE="sumangle";
	public final static String FELLIPSE="ellipse";
	public final static String FTAN="tan";

	public final static String VEMUWIDTH="emuwidth";
	public final static String VEMUHEIGHT="emuheight";
	public final static String VEMUWIDTH2="emuwidth2";
	public final static String VEMUHEIGHT2="emuheight2";
	public final static String VPIXELWIDTH="pixelwidth";
	public final static String VPIXELHEIGHT="pixelheight";
	public final static String VPIXELLINEWIDTH="pixellinewidth";
	/**
	 * 좌표 크기(coordsize)의 폭과 높이
	 */
	public final static String VWIDTH="width";
	public final static String VHEIGHT="height";
	/**
	 * xcenter, ycenter는 좌표 원점에 좌표 크기의 절반을 더한 중심값
	 */
	public final static String VXCENTER="xcenter";
	public final static String VYCENTER="ycenter";
	public final static String VXLIMO="xlimo";
	public final static String VYLIMO="ylimo";
	/**
	 * 도형이 채워지는지 여부
	 */
	public final static String VHASFILL="hasfill";
	public final static String VHASSTROKE="hasstroke";


	/**
	 * Returns 0 when the function name matches none of the known names, which are compared
	 * case-insensitively.
	 */
	public static float calculateFunction(String cmd,ArrayList<Float> adjL,ArrayList<Float> cValuesL,VAttributeCore coreattr,VAttributeShape shapeattr) {
		float		ret		= 0;
		float[]		adjA	=VUtilArray.toFloatArray(adjL);
		float[]		cValuesA=VUtilArray.toFloatArray(cValuesL);

		String 		s		=cmd;
		// Spaces become commas so that "sum #0 0 @1" and "sum,#0,0,@1" split alike into a name
		// plus operands; two adjacent spaces yield an empty token, which resolves to 0.
		s = s.replaceAll(" ", ",");
		Pattern		p		= Pattern.compile(".*[,]*");
		Matcher		m		= p.matcher(s);
		if (m.matches()) {
			String [] split=s.split(",");
			int len=split.length;
			// Missing operands stay 0, so "val 5" gives v1 = 5 and leaves v2 and v3 at 0. For prod
			// and product that makes the divisor 0, and float division then gives infinity or NaN
			// rather than throwing.
			float v1 = 0;
			float v2 = 0;
			float v3 = 0;
			if (len>1) v1=getValueFromString(split[1],adjA,cValuesA,coreattr,shapeattr);
			if (len>2) v2=getValueFromString(split[2],adjA,cValuesA,coreattr,shapeattr);
			if (len>3) v3=getValueFromString(split[3],adjA,cValuesA,coreattr,shapeattr);
			if(FVAL.compareToIgnoreCase(split[0])==0){
				ret=v1;
			}else if(FSUM.compareToIgnoreCase(split[0])==0){
				ret=v1+v2-v3;
			}else if(FPROD.compareToIgnoreCase(split[0])==0){
				ret=v1*v2/v3;
			}else if(FPRODUCT.compareToIgnoreCase(split[0])==0){
				ret=v1*v2/v3;
			}else if(FMID.compareToIgnoreCase(split[0])==0){
				ret=(v1+v2)/2.0f;
			}else if(FABS.compareToIgnoreCase(split[0])==0){
				ret=Math.abs(v1);
			}else if(FMIN.compareToIgnoreCase(split[0])==0){
				ret=Math.min(v1, v2);
			}else if(FMAX.compareToIgnoreCase(split[0])==0){
				ret=Math.max(v1, v2);
			}else if(FIF.compareToIgnoreCase(split[0])==0){
				// Zero and negative conditions both choose the third operand.
				if(v1>0){
					ret=v2;
				}else{
					ret=v3;
				}
			}else if(FMOD.compareToIgnoreCase(split[0])==0){
				ret=(float) Math.sqrt(v1*v1+v2*v2+v3*v3);  //Math.sqrt(a^2+b^2+c^2)
			}else if(FATAN2.compareToIgnoreCase(split[0])==0){
				ret=(float) (65536.0*VUtilMath.radianToDegree(Math.atan2(v2, v1))); //radian -> degree
			}else if(FSIN.compareToIgnoreCase(split[0])==0){
				// Example: "sin 100 5898240" divides 5898240 by 65536 to get 90 before conversion,
				// giving 100 times sin of 90 degrees, which is 100.
				v2=(float) VUtilMath.degreeToRadian(v2/65536.0f); //degree to radian
				ret=(float) (v1*Math.sin(v2));
			}else if(FCOS.compareToIgnoreCase(split[0])==0){
				v2=(float) VUtilMath.degreeToRadian(v2/65536.0f); //degree to radian
				ret=(float) (v1*Math.cos(v2));
			}else if(FTAN.compareToIgnoreCase(split[0])==0){
				v2=(float) VUtilMath.degreeToRadian(v2/65536.0f); //degree to radian
				ret=(float) (v1*Math.tan(v2));
			}else if(FCOSATAN2.compareToIgnoreCase(split[0])==0){
				// These two take the angle from atan2 of the third and second operands directly in
				// radians, with no 65536 scaling.
				ret = (float) (v1*Math.cos(Math.atan2(v3, v2)));
			}else if(FSINATAN2.compareToIgnoreCase(split[0])==0){
				ret = (float) (v1*Math.sin(Math.atan2(v3, v2)));
			}else if(FSQRT.compareToIgnoreCase(split[0])==0){
				ret = (float) Math.sqrt(v1);
			}else if(FSUMANGLE.compareToIgnoreCase(split[0])==0){
				// The second and third operands are multiplied by 65536, so they act as whole
				// degrees added to and subtracted from the scaled first operand; for example,
				// "sumangle 0 90 0" gives 5898240.
				ret = v1+65536.0f*v2-65536.0f*v3;
			}else if(FELLIPSE.compareToIgnoreCase(split[0])==0){
				ret = (float)(v3*Math.sqrt(1-Math.pow(v1/v2, 2)));
			}
		}
		return ret;
	}

	/**
	 * Returns 0 for null or empty text. Keywords are matched with startsWith, so any token
	 * beginning with "width" or "height" resolves to the coordinate size, and anything unmatched
	 * goes to VUtilString.parseFloat.
	 */
	public static float getValueFromString(String cmd,float[] adjA,float[] cValueA,VAttributeCore coreattr,VAttributeShape shapeattr) {
		float ret = 0;
		String s=cmd;
		if(s!=null && s.length()>0){
			if(s.startsWith("@")){
				// An index past the array end throws ArrayIndexOutOfBoundsException, and a
				// non-numeric suffix throws NumberFormatException.
				int  i=Integer.parseInt(s.substring(1,s.length()));
				ret = cValueA[i];
			}else if(s.startsWith("#")){
				int  i=Integer.parseInt(s.substring(1,s.length()));
				ret = adjA[i];
			}else if(s.startsWith(VWIDTH)){
				ret = coreattr.getCoordSize().getWidth();
			}else if(s.startsWith(VHEIGHT)){
				ret = coreattr.getCoordSize().getHeight();
			}else if(s.startsWith(VXCENTER)){
				// Example: an origin x of 0 and a coordinate width of 21600 give an xcenter of
				// 10800.
				ret = coreattr.getCoordOrigin().getSx()+coreattr.getCoordSize().getWidth()/2.0f;
			}else if(s.startsWith(VYCENTER)){
				ret = coreattr.getCoordOrigin().getSy()+coreattr.getCoordSize().getHeight()/2.0f;
			}else{
				ret=VUtilString.parseFloat(s);
			}
		}
		return ret;
	}
}
