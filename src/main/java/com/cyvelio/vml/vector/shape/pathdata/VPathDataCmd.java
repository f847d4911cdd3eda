/*
 * Turns a path string into an ordered list of VPathDataInfo entries, one per drawing command.
 * makePathInfoList removes whitespace and lower-cases the text. It then rewrites every letter code
 * into a three-digit alias followed by ';' and cuts the text at each '#', so each piece holds one
 * alias and its argument text. The alias of each piece selects a data class that parses the
 * arguments through its setList, and the entry is kept only when that succeeds. The letter
 * constants and the Alias table must stay paired, since the rewrite maps one to the other and the
 * dispatch tests the alias digits.
 */
package com.cyvelio.vml.vector.shape.pathdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPathDataCmd {
	
	/**
	 * Alias codes use only '#', digits and the divider, so no letter code can match inside an
	 * alias once it has been written; this is what lets the rewrite run as a chain of replaceAll
	 * calls.
	 */
	public class Alias
	{
		/**
		 * Each code is '#' plus three digits, which the pattern '#[0-9][0-9][0-9]' finds; the
		 * dispatch below compares against the same strings written literally.
		 */
		public static final String   FreeForm      ="#028" ;//hi:free form
		public static final String   SymmetricCurve ="#027" ;//hh:symmetric curve
		public static final String   SymmetricLine ="#026" ;//hg:symmetric line
		public static final String   SmoothCurve   ="#025" ;//hf:smooth curve
		public static final String   SmoothLine    ="#024" ;//he:smooth line
		public static final String   CornerCurve   ="#023" ;//hd:corner curve
		public static final String   CornerLine    ="#022" ;//hc:corner line
		public static final String   AutoCurve     ="#021" ;//hb:auto curve
		public static final String   AutoLine      ="#020" ;//ha:auto line
		
		public static final String   Quadraticbezier ="#019" ; //qb:quadratic bezier
		public static final String   EllipticalQaudrantY ="#018" ; //qy:ellipticel quadrant format y
		public static final String   EllipticalQaudrantX ="#017" ; //qx:ellipticel quadrant format x
		public static final String   ClockWiseArc    ="#016" ; //wr:clock wise arc
		public static final String   ClockWiseArcTo  ="#015" ; //wa:clock wise arc to
		public static final String   Arc             ="#014" ; //ar:arc
		public static final String   ArcTo           ="#013" ; //at:arc to
		public static final String   AngleEllipse    ="#012" ; //al:angle ellipse
		public static final String   AngleEllipseTo  ="#011" ; //ae:angle ellipse to 
		public static final String   NoStroke        ="#010" ; //ns:no stroke 
		public static final String   NoFill          ="#009" ; //nf:no fill
		public static final String   End             ="#008" ; //e:end
		public static final String   Close           ="#007" ; //x:close
		public static final String   RCurveTo        ="#006" ; //v:relative bezier segment
		public static final String   RLineTo         ="#005" ; //r:relative line
		public static final String   RMoveTo         ="#004" ; //t:relative move
		public static final String   CurveTo         ="#003" ; //c:bezier curve
		public static final String   LineTo          ="#002" ; //l:line to
		public static final String   MoveTo          ="#001" ; //m:move to
		
		
		/**
		 * Written after each alias so that split(";") can later separate the alias from its
		 * arguments.
		 */
		public final static String   DIV             =";";
	}

	/**
	 * Letter codes as they appear in lower-cased path text; replaceAll treats each as a regular
	 * expression, which matches literally because they are plain letters.
	 */
	public static final String MoveTo           = "m";
	public static final String LineTo           = "l";
	public static final String CurveTo          = "c";
	public static final String RMoveTo          = "t";
	public static final String RLineTo          = "r";
	public static final String RCurveTo         = "v";
	public static final String Close            = "x";
	public static final String End              = "e";
	public static final String NoFill           = "nf";
	public static final String NoStroke         = "ns";
	public static final String AngleEllipseTo   = "ae";
	public static final String AngleEllipse     = "al";
	public static final String ArcTo            = "at";
	public static final String Arc              = "ar";
	public static final String ClockWiseArcTo   = "wa";
	public static final String ClockWiseArc     = "wr";
	
	public static final String EllipticalQaudrantX    = "qx"; 
	public static final String EllipticalQaudrantY    = "qy"; 
	public static final String Quadraticbezier  = "qb"; 
	
	
	/**
	 * These codes are rewritten to aliases like the others, but makePathInfoList has no branch for
	 * them, so such commands never reach the result.
	 */
	public static final String AutoLine         = "ha";
	public static final String AutoCurve        = "hb";
	public static final String CornerLine       = "hc";
	public static final String CornerCurve      = "hd";
	public static final String SmoothLine       = "he";
	public static final String SmoothCurve      = "hf";
	public static final String SymmetricLine    = "hg";
	public static final String SymmetricCurve   = "hh";
	public static final String FreeForm         = "hi";
	
	
	// e.g. "m 98 490 l 98 650"
	public static ArrayList<VPathDataInfo> makePathInfoList(String s )
	{
		// Null or empty input gives null rather than an empty list, so callers must check for
		// null.
		if(s == null  || s.isEmpty() ) return null;
		
		ArrayList<VPathDataInfo> pathInfoList = new ArrayList<VPathDataInfo>();
		
		ArrayList<String>        parsedPathList = new ArrayList<String>(); 
		
		String v =s;
		
		// Whitespace is removed before matching, so codes are found even when spaces surround
		// them; other separators, such as commas, stay in the argument text.
		v = v.replaceAll("\\p{Space}", ""); //delete white space character
		// Lower-casing makes 'M' and 'm' the same command, since the replacements below match
		// lower-case codes only.
		v = v.toLowerCase();

		// replace each command by its alias followed by the divider; two-letter commands go first
		v = v.replaceAll(VPathDataCmd.FreeForm     ,  Alias.FreeForm + Alias.DIV);      
		v = v.replaceAll(VPathDataCmd.SymmetricCurve,  Alias.SymmetricCurve + Alias.DIV);
		v = v.replaceAll(VPathDataCmd.SymmetricLine,  Alias.SymmetricLine + Alias.DIV);
		v = v.replaceAll(VPathDataCmd.SmoothCurve  ,  Alias.SmoothCurve + Alias.DIV);  
		v = v.replaceAll(VPathDataCmd.SmoothLine   ,  Alias.SmoothLine + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.CornerCurve  ,  Alias.CornerCurve + Alias.DIV);  
		v = v.replaceAll(VPathDataCmd.CornerLine   ,  Alias.CornerLine + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.AutoCurve    ,  Alias.AutoCurve + Alias.DIV);    
		v = v.replaceAll(VPathDataCmd.AutoLine     ,  Alias.AutoLine + Alias.DIV);      	   
		
		// Order also matters between the two-letter and one-letter codes that share a letter: 'wr'
		// and 'ar' must go before 'r', 'at' before 't', 'ae' before 'e', 'al' before 'l' and 'qx'
		// before 'x'. Otherwise the second letter would be rewritten as a one-letter command.
		v = v.replaceAll(VPathDataCmd.Quadraticbezier       ,  Alias.Quadraticbezier + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.EllipticalQaudrantY        ,  Alias.EllipticalQaudrantY + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.EllipticalQaudrantX        ,  Alias.EllipticalQaudrantX + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.ClockWiseArc           ,  Alias.ClockWiseArc + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.ClockWiseArcTo         ,  Alias.ClockWiseArcTo + Alias.DIV);   
		v = v.replaceAll(VPathDataCmd.Arc                    ,  Alias.Arc + Alias.DIV);                   
		v = v.replaceAll(VPathDataCmd.ArcTo                  ,  Alias.ArcTo + Alias.DIV);                 
		v = v.replaceAll(VPathDataCmd.AngleEllipse           ,  Alias.AngleEllipse + Alias.DIV);          
		v = v.replaceAll(VPathDataCmd.AngleEllipseTo         ,  Alias.AngleEllipseTo + Alias.DIV);        
		v = v.replaceAll(VPathDataCmd.NoStroke               ,  Alias.NoStroke + Alias.DIV);              
		v = v.replaceAll(VPathDataCmd.NoFill                 ,  Alias.NoFill + Alias.DIV);                
		v = v.replaceAll(VPathDataCmd.End                    ,  Alias.End + Alias.DIV);                   
		v = v.replaceAll(VPathDataCmd.Close                  ,  Alias.Close + Alias.DIV);                 
		v = v.replaceAll(VPathDataCmd.RCurveTo               ,  Alias.RCurveTo + Alias.DIV);              
		v = v.replaceAll(VPathDataCmd.RLineTo                ,  Alias.RLineTo + Alias.DIV);               
		v = v.replaceAll(VPathDataCmd.RMoveTo                ,  Alias.RMoveTo + Alias.DIV);               
		v = v.replaceAll(VPathDataCmd.CurveTo                ,  Alias.CurveTo + Alias.DIV);                              
		v = v.replaceAll(VPathDataCmd.LineTo                 ,  Alias.LineTo + Alias.DIV);           
		v = v.replaceAll(VPathDataCmd.MoveTo                 ,  Alias.MoveTo + Alias.DIV);                 
		
		// Each match is one alias plus everything up to the next '#'; 'm10,20l30,40' becomes
		// '#001;10,20#002;30,40', giving the pieces '#001;10,20' and '#002;30,40'. Text before the
		// first alias matches nothing and is skipped.
		Pattern p = Pattern.compile("#[0-9][0-9][0-9][^#]*");
		Matcher m = p.matcher(v);
		
		while(m.find() == true)
		{
			   String data;
			   
			   data = m.group();
			   
			   if(data != null && data.length() >0 )
			   {   
					parsedPathList.add(m.group());
			   }
		}
		
		Iterator<String>  iter = parsedPathList.iterator();
		
		while(iter.hasNext() == true)
		{
			   boolean 		   bSuccess = false;
			
			   VPathDataInfo   pathInfo = new VPathDataInfo();
			   
			   pathInfo.setDefaultMember();
			   
			   // Splitting on the divider puts the alias in strArray[0] and the argument text in
			   // strArray[1]; for '#001;10,20' these are '#001' and '10,20'.
			   String strArray[]= iter.next().split(";");
			   
			   // The alias, not the letter code, is stored as the command.
			   pathInfo.setPathCmd(strArray[0]);
			   
			   // Each branch that takes arguments calls setDefaultMember before setList, as the
			   // arc classes require, because their setList appends to a list that
			   // setDefaultMember creates.
			   if("#019".compareToIgnoreCase(strArray[0]) == 0)//qb quadratic bezier
			   {
				   VPathDataQuadraticbezier data = new VPathDataQuadraticbezier();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   }else if("#018".compareToIgnoreCase(strArray[0]) == 0)//qy 
			   {
				   VPathDataEllipticalQaudrantY data = new VPathDataEllipticalQaudrantY();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   }else if("#017".compareToIgnoreCase(strArray[0]) == 0)//qx 
			   {
				   VPathDataEllipticalQaudrantX data = new VPathDataEllipticalQaudrantX();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   }
			   else if("#016".compareToIgnoreCase(strArray[0]) == 0)//wr        //clock wise arc
			   {
				   // For wr the argument text may hold an '@' reference, in which case setList
				   // only stores it and returns true, and the arcs are built later by
				   // makeListFromFullCmd.
				   VPathDataClockWiseArc data = new VPathDataClockWiseArc();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#015".compareToIgnoreCase(strArray[0]) == 0)//wa   //clock wise arc to 
			   {
				   VPathDataClockWiseArcTo data = new VPathDataClockWiseArcTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#014".compareToIgnoreCase(strArray[0]) == 0)//ar   //arc
			   {
				   VPathDataArc data = new VPathDataArc();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#013".compareToIgnoreCase(strArray[0]) == 0)//at   //arc  to
			   {
				   VPathDataArcTo data = new VPathDataArcTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#012".compareToIgnoreCase(strArray[0]) == 0)//al   //angle ellipse  
			   {
				   VPathDataAngleEllipse data = new VPathDataAngleEllipse();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#011".compareToIgnoreCase(strArray[0]) == 0)//ae   //angle ellpse to
			   {
				   VPathDataAngleEllipseTo data = new VPathDataAngleEllipseTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
   
				   pathInfo.setPathData(data);
				   
			   } else if("#010".compareToIgnoreCase(strArray[0]) == 0)//NoStroke
			   {
				   // Commands without arguments never read strArray[1]: split drops the empty text
				   // after the trailing ';', so for these pieces strArray has one element, and
				   // success is set directly.
				   VPathDataNoStroke data = new VPathDataNoStroke();
				   
				   data.setDefaultMember();
				   
				   bSuccess = true;
				   pathInfo.setPathData(data);
				   
			   } else if("#009".compareToIgnoreCase(strArray[0]) == 0)//NoFill
			   {    //nf
				   VPathDataNoFill data = new VPathDataNoFill();
				   
				   data.setDefaultMember();
				   
				   bSuccess = true;
				   pathInfo.setPathData(data);
				   
			   } else if("#008".compareToIgnoreCase(strArray[0]) == 0)//end
			   {    //e
				   VPathDataEnd data = new VPathDataEnd();
				   
				   data.setDefaultMember();
				   
				   bSuccess = true;
				   pathInfo.setPathData(data);
				   
			   } else if("#007".compareToIgnoreCase(strArray[0]) == 0)//Close
			   {     //#x
				   VPathDataClose data = new VPathDataClose();
				   
				   data.setDefaultMember();
				   
				   bSuccess = true;
				   pathInfo.setPathData(data);
				   
			   } else if("#006".compareToIgnoreCase(strArray[0]) == 0)//v RCurveTo
			   {     //#v
				   VPathDataRCurveTo data = new VPathDataRCurveTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   } else if("#005".compareToIgnoreCase(strArray[0]) == 0)//RLineTo
			   {     //#r
				   VPathDataRLineTo data = new VPathDataRLineTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   } else if("#004".compareToIgnoreCase(strArray[0]) == 0)//RMoveTo
			   {     //#t
				   VPathDataRMoveTo data = new VPathDataRMoveTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   } else if("#003".compareToIgnoreCase(strArray[0]) == 0)//CurveTo
			   {     //#c
				   VPathDataCurveTo data = new VPathDataCurveTo();
				   
				   data.setDefaultMember();				   
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   } else if("#002".compareToIgnoreCase(strArray[0]) == 0)//LineTo
			   {     //#l
				   VPathDataLineTo data = new VPathDataLineTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   } else if("#001".compareToIgnoreCase(strArray[0]) == 0)//MoveTo
			   {     //#m
				   VPathDataMoveTo data = new VPathDataMoveTo();
				   
				   data.setDefaultMember();
				   bSuccess = data.setList(strArray[1]);
				   
				   pathInfo.setPathData(data);
				   
			   }
			   
			   // Entries whose parse failed, and aliases with no branch, are dropped, so the
			   // result can be shorter than the number of commands found.
			   if(bSuccess == true) {
				   pathInfoList.add(pathInfo);
			   }
		}
		
		// Input that holds no recognised command yields an empty list, unlike null or empty input,
		// which yields null.
		return pathInfoList;
	}
}
