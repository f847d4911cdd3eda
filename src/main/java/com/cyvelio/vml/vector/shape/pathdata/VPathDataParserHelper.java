/*
 * Splits comma-separated path values out of a CharSequence with one shared cursor, pos. read moves
 * pos forward and returns char 0 at the end, and both list methods loop on read until they get
 * that 0. Callers therefore start pos at -1, so the first read returns the first character. Plain
 * numbers are parsed by VUtilString.parseFloat, and tokens that may hold '@' references are
 * resolved by VElementFormulasCmd.getValueFromString.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.attribute.VAttributeShape;
import com.cyvelio.vml.vector.shape.elements.VElementFormulasCmd;

import java.util.ArrayList;

public class VPathDataParserHelper {

	private final CharSequence s;
	public int pos;
	private final int n;

	public VPathDataParserHelper(CharSequence s, int pos) {
		this.s = s;
		this.pos = pos;
		this.n = s.length();
	}

	/**
	 * Moves pos forward before reading and never past n, so every call after the last character
	 * returns 0; a literal NUL character in the text is also taken as the end.
	 */
	public char read() {
		if (pos < n) {
			pos++;
		}
		return (pos == n) ? (char) 0 : s.charAt(pos);
	}

	/**
	 * An empty token counts as "0": "10,,20" gives [10, 0, 20], "10," gives [10, 0] and an empty
	 * string gives [0].
	 */
	public ArrayList<Float> getIntegerList() {
		char c;
		StringBuilder sbr;
		ArrayList<Float> dataL = new ArrayList<Float>();
		sbr = new StringBuilder();
		for (;;) {
			c = read();
			if (c == 0) {
				if (sbr.length() == 0) {
					sbr.append("0");
				}
				dataL.add(VUtilString.parseFloat(sbr.toString()));
				break;
			} else if (c == ',') {
				if (sbr.length() == 0) {
					sbr.append("0");
				}
				dataL.add(VUtilString.parseFloat(sbr.toString()));
				sbr = new StringBuilder();
			} else {
				sbr.append(c);
			}
		}
		return (dataL);
	}

	public ArrayList<Float> getFloatList(float[] adjA, float[] cValueA,
			VAttributeCore coreattr, VAttributeShape shapeattr) {
		char c;
		StringBuilder sbr;
		ArrayList<Float> dataL = new ArrayList<Float>();
		sbr = new StringBuilder();
		for (;;) {
			c = read();
			if (c == 0) {
				if (sbr.length() == 0) {
					sbr.append("0");
				}
				dataL.add(VElementFormulasCmd.getValueFromString(sbr.toString(), adjA, cValueA,
						coreattr, shapeattr));
				break;
			} else if (c == ',') {
				if (sbr.length() == 0) {
					sbr.append("0");
				}
				dataL.add(VElementFormulasCmd.getValueFromString(sbr.toString(), adjA, cValueA,
						coreattr, shapeattr));
				sbr = new StringBuilder();
			} else if (c == '@') {
				// '@' starts a new formula reference token
				if (sbr.length() > 0) {
					dataL.add(VElementFormulasCmd.getValueFromString(sbr.toString(), adjA, cValueA,
							coreattr, shapeattr));
					sbr = new StringBuilder();
				}
				sbr.append(c);
			} else {
				sbr.append(c);
			}
		}
		return (dataL);
	}
}
