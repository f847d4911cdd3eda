/*
 * Pairs a key string with one element object of any VElementBase subtype, so the object travels
 * with the name of its kind. Construction does no checking, so any key and object may be stored
 * together. The key is matched, ignoring case, against the VElementKey constants only when the
 * pair is printed, and that match decides how the object is read.
 */
package com.cyvelio.vml.vector.shape.elements;

@SuppressWarnings("unused")
public class VElementInfo {
	
	private final String mKey;
	private final VElementBase mObject;
	
	public VElementInfo(final String key, final VElementBase object) {
		
		this.mKey = key;
		this.mObject = object;
	}

	public String getKey() {
		return mKey;
	}

	public VElementBase getObject() {
		return mObject;
	}

	@Override
	public String toString() {
		
		String strElement = "";
		
		// mKey must not be null here, because compareToIgnoreCase throws NullPointerException on a
		// null argument. A key that matches none of the constants leaves strElement empty, so a
		// key of "foo" prints as "ElementInfo [mKey=foo, mObject=]".
		if (0 == VElementKey.BACKGROUND.compareToIgnoreCase(mKey)) {

			// toString is dispatched on the runtime type either way, so each cast only checks that
			// the object matches its key. An object of another class throws ClassCastException.
			strElement = ((VElementBackground) mObject).toString();

		} else if (0 == VElementKey.FILL.compareToIgnoreCase(mKey)) {

			strElement = ((VElementFill) mObject).toString();

		} else if (0 == VElementKey.FORMULAS.compareToIgnoreCase(mKey)) {

			strElement = ((VElementFormulas) mObject).toString();

		} else if (0 == VElementKey.HANDLES.compareToIgnoreCase(mKey)) {

			strElement = ((VElementHandles) mObject).toString();

		} else if (0 == VElementKey.IMAGEDATA.compareToIgnoreCase(mKey)) {

			strElement = ((VElementImageData) mObject).toString();

		} else if (0 == VElementKey.SHADOW.compareToIgnoreCase(mKey)) {

			strElement = ((VElementShadow) mObject).toString();

		} else if (0 == VElementKey.STROKE.compareToIgnoreCase(mKey)) {

			strElement = ((VElementStroke) mObject).toString();

		} else if (0 == VElementKey.TEXTBOX.compareToIgnoreCase(mKey)) {

			strElement = ((VElementTextBox) mObject).toString();

		} else if (0 == VElementKey.TEXTPATH.compareToIgnoreCase(mKey)) {
			
			strElement = ((VElementTextPath) mObject).toString();
			
		} else if (0 == VElementKey.PATH.compareToIgnoreCase(mKey)) {
			
			strElement = ((VElementPath) mObject).toString();
			
		}
		
		return "ElementInfo [mKey=" + mKey
						   + ", mObject=" + strElement
						   + "]";
	}
}
