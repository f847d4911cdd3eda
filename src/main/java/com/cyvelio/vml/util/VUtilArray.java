/*
 * Copies boxed Integer and Float lists into primitive arrays, returning null rather than an empty
 * array when the list is empty.
 */
package com.cyvelio.vml.util;

import java.util.ArrayList;

public class VUtilArray {

	public static int[] toIntArray(ArrayList<Integer> list) {
		int[] ret = null;

		if (list.size() > 0) {
			int idx = 0;
			ret = new int[list.size()];
			// Unboxing a null element throws NullPointerException.
			for (int i : list)
				ret[idx++] = i;
		}

		return ret;
	}

	public static float[] toFloatArray(ArrayList<Float> list) {
		float[] ret = null;

		if (list.size() > 0) {
			int idx = 0;
			ret = new float[list.size()];
			for (float i : list)
				ret[idx++] = i;
		}

		return ret;
	}
}
