package com.cyvelio.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.cyvelio.vml.draw.VGraphics;
import com.cyvelio.vml.draw.path.VDrawPath;
import com.cyvelio.vml.parser.sax.VmlSaxParser;
import com.cyvelio.vml.util.VUtilMath;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataInfo;
import com.cyvelio.vml.vector.shape.pathdata.VPathDataQuadraticbezier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VGraphicsTest {

    static Bitmap draw(String vml, String strokeColor) {
        VmlSaxParser parser = new VmlSaxParser();
        parser.setVmlData("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">" + vml + "</xml>");
        parser.parse();
        VGraphics graphics = new VGraphics();
        graphics.setMetaDataInfos(parser.getMetaDataInfos());
        graphics.makePictureDrawable(new RectF(0, 0, 100, 100), 6, strokeColor, null);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(graphics.getPicture());
        return bitmap;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void drawsParsedShapeInItsStrokeColour() {
        Bitmap bitmap = draw("<v:shape coordsize=\"21600,21600\" stroked=\"t\""
                + " path=\"m0,10800l21600,10800e\"/>", "#FF0000");
        assertTrue(count(bitmap, Color.RED) > 50);
    }

    @Test
    public void drawsPredefinedRectInItsStrokeColour() {
        Bitmap bitmap = draw("<v:rect stroked=\"t\" style=\"width:100;height:100\"/>", "#0000FF");
        assertTrue(count(bitmap, Color.BLUE) > 100);
    }

    @Test
    public void arcRunsFromItsStartAngleToItsEndAngle() {
        // Angles run clockwise from the top, so 90 to 180 is the lower right quarter only.
        Bitmap bitmap = draw("<v:arc startangle=\"90\" endangle=\"180\" stroked=\"t\""
                + " style=\"width:100;height:100\"/>", "#0000FF");
        assertTrue(count(Bitmap.createBitmap(bitmap, 55, 55, 45, 45), Color.BLUE) > 20);
        assertEquals(0, count(Bitmap.createBitmap(bitmap, 0, 55, 40, 45), Color.BLUE));
    }

    @Test
    public void quadraticBezierEndsAtItsScaledEndPoint() {
        VPathDataQuadraticbezier bezier = new VPathDataQuadraticbezier();
        bezier.setDefaultMember();
        bezier.getList().add(new VCommonPoint(10, 0));
        bezier.setEnd(new VCommonPoint(10, 10));
        VPathDataInfo info = new VPathDataInfo();
        info.setPathCmd("#019");
        info.setPathData(bezier);
        VDrawPath.createPath(new ArrayList<>(Arrays.asList(info)), 0, 0, 2, 3, null, null, null, null);
        assertEquals(20f, VDrawPath.mEx, 0f);
        assertEquals(30f, VDrawPath.mEy, 0f);
    }

    @Test
    public void makeLineBitmapDrawsLineWithArrows() {
        VGraphics graphics = new VGraphics();
        graphics.setStrokeColor("#00FF00");
        Bitmap plain = graphics.makeLineBitmap(0, 0, 200, 0);
        graphics.setIsArrowSt(true);
        graphics.setIsArrowEd(true);
        Bitmap arrows = graphics.makeLineBitmap(0, 0, 200, 0);
        assertTrue(count(plain, Color.GREEN) > 0);
        assertTrue(count(arrows, Color.GREEN) > count(plain, Color.GREEN));
    }

    @Test
    public void attributeTextRules() {
        assertEquals(12f, VUtilString.parseFloat(" 12pt"), 0f);
        assertEquals(5461f, VUtilString.parseFloat("5461f"), 0f);
        assertEquals(0f, VUtilString.parseFloat(null), 0f);
        assertEquals(0f, VUtilString.parseFloat("auto"), 0f);
        assertTrue(VUtilString.parseBoolean("T") && VUtilString.parseBoolean("true") && VUtilString.parseBoolean("on"));
        assertTrue(!VUtilString.parseBoolean("f") && !VUtilString.parseBoolean(null));
        assertEquals(Color.RED, VUtilString.parseColor("#F00"));
        assertEquals(Color.RED, VUtilString.parseColor("red [10]"));
        assertEquals(0x00FFFFFF, VUtilString.parseColor("#00FFFFFF"));
        assertEquals(Color.BLACK, VUtilString.parseColor("nonsense"));
    }

    @Test
    public void threePointDegreeOfCollinearPointsIsANumber() {
        // Rounding takes the cosine for (1,3) and (4,12) seen from the origin just past 1.
        assertEquals(0, VUtilMath.getThreePointDegree(1, 3, 0, 0, 4, 12, true, 0, true), 1e-6);
    }
}
