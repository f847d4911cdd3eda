/*
 * Pairs a path command code with the data object parsed for that command. The code, one of "#001"
 * to "#019", decides which VPathDataBase subclass mPathData is expected to be. toString relies on
 * that pairing to cast mPathData before printing it.
 */
package com.cyvelio.vml.vector.shape.pathdata;

public class VPathDataInfo {

	/**
	 * Gives toString a non-null code to compare. The empty code matches no branch, and the
	 * placeholder is a plain VPathDataBase rather than a command subclass.
	 */
	public void setDefaultMember() {
		this.mPathCmd = "";
		this.mPathData = new VPathDataBase();
	}

	private String mPathCmd;
	private VPathDataBase mPathData;

	public String getPathCmd() {
		return mPathCmd;
	}

	public void setPathCmd(String mPathCmd) {
		this.mPathCmd = mPathCmd;
	}

	public VPathDataBase getPathData() {
		return mPathData;
	}

	public void setPathData(VPathDataBase mPathData) {
		this.mPathData = mPathData;
	}

	@Override
	public String toString() {
		String strPathData = "";
		// Codes are compared ignoring case; "#003", for example, casts to VPathDataCurveTo. If
		// mPathData is not the class paired with its code, the cast throws ClassCastException. A
		// null mPathCmd makes compareToIgnoreCase throw NullPointerException.
		if ("#019".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataQuadraticbezier)mPathData).toString();
		else if ("#018".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataEllipticalQaudrantY)mPathData).toString();
		else if ("#017".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataEllipticalQaudrantX)mPathData).toString();
		else if ("#016".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataClockWiseArc)mPathData).toString();
		else if ("#015".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataClockWiseArcTo)mPathData).toString();
		else if ("#014".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataArc)mPathData).toString();
		else if ("#013".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataArcTo)mPathData).toString();
		else if ("#012".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataAngleEllipse)mPathData).toString();
		else if ("#011".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataAngleEllipseTo)mPathData).toString();
		else if ("#010".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataNoStroke)mPathData).toString();
		else if ("#009".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataNoFill)mPathData).toString();
		else if ("#008".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataEnd)mPathData).toString();
		else if ("#007".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataClose)mPathData).toString();
		else if ("#006".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataRCurveTo)mPathData).toString();
		else if ("#005".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataRLineTo)mPathData).toString();
		else if ("#004".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataRMoveTo)mPathData).toString();
		else if ("#003".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataCurveTo)mPathData).toString();
		else if ("#002".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataLineTo)mPathData).toString();
		else if ("#001".compareToIgnoreCase(mPathCmd) == 0) strPathData = ((VPathDataMoveTo)mPathData).toString();
		// When no code matches, strPathData stays empty and only the code is shown.
		return "PathInfo [mPathCmd=" + mPathCmd + ", mPathData=" + strPathData + "]";
	}
}
