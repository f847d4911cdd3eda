package com.cyvelio.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelio.vml.parser.pull.VmlPullParser;
import com.cyvelio.vml.parser.sax.VmlSaxParser;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataPredefinedShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShape;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataShapeType;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedArc;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedCurve;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedLine;
import com.cyvelio.vml.vector.shape.predefined.VPredefinedPolyLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VmlParserTest {

    static final String DOC = "<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">"
            + "<v:shapetype id=\"t1\" coordsize=\"21600,21600\" path=\"m0,0l21600,21600e\" adj=\"10800\"/>"
            + "<v:shape type=\"#t1\" style=\"width:100;height:50\" strokecolor=\"#FF0000\" strokeweight=\"3\">"
            + "<v:stroke weight=\"2\" color=\"#0000FF\"/><v:fill color=\"#00FF00\" opacity=\"0.5\"/>"
            + "<v:path textpathok=\"t\"/></v:shape>"
            + "<v:line from=\"1,2\" to=\"30,40\" stroked=\"t\"/>"
            + "<v:rect filled=\"f\" fillcolor=\"#FFFF00\"/>"
            + "<v:roundrect arcsize=\"0.25\"/>"
            + "<v:oval/>"
            + "<v:polyline points=\"0,0,10,10,20,0\"/>"
            + "<v:arc startangle=\"0\" endangle=\"90\"/>"
            + "<v:curve from=\"0,0\" control1=\"5,10\" control2=\"15,10\" to=\"20,0\"/>"
            + "</xml>";

    @Test
    public void saxParserReadsShapesAndPredefinedShapes() {
        VmlSaxParser parser = new VmlSaxParser();
        parser.setVmlData(DOC);
        parser.parse();
        checkDocument(parser.getMetaDataInfos());
    }

    @Test
    public void pullParserReadsShapesAndPredefinedShapes() {
        VmlPullParser parser = new VmlPullParser();
        parser.setVmlData(DOC);
        parser.parse();
        checkDocument(parser.getMetaDataInfos());
    }

    static void checkDocument(ArrayList<VMetaDataInfo> infos) {
        assertEquals(9, infos.size());
        VMetaDataShapeType type = (VMetaDataShapeType) infos.get(0).getObject();
        assertEquals("t1", type.getCoreAttrs().getId());
        assertEquals(10800f, type.getAdj().get(0), 0f);
        assertFalse(type.getPathInfos().isEmpty());

        VMetaDataShape shape = (VMetaDataShape) infos.get(1).getObject();
        assertEquals("t1", shape.getType());
        assertEquals(100f, shape.getCoreAttrs().getStyle().getWidth(), 0f);
        assertEquals(50f, shape.getCoreAttrs().getStyle().getHeight(), 0f);
        assertEquals("#FF0000", shape.getShapeAttrs().getStrokeColor());
        assertEquals(3f, shape.getShapeAttrs().getStrokeWeight(), 0f);
        ArrayList<VElementInfo> elements = shape.getElements();
        assertEquals("stroke", elements.get(0).getKey());
        VElementStroke stroke = (VElementStroke) elements.get(0).getObject();
        assertEquals(2f, stroke.getWeight(), 0f);
        assertEquals("#0000FF", stroke.getColor());
        VElementFill fill = (VElementFill) elements.get(1).getObject();
        assertEquals("#00FF00", fill.getColor());
        assertEquals(0.5f, fill.getOpacity(), 0f);
        assertEquals("path", elements.get(2).getKey());

        String[] keys = {"line", "rect", "roundrect", "oval", "polyline", "arc", "curve"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals("predefinedshape", infos.get(i + 2).getKey());
            assertEquals(keys[i], ((VMetaDataPredefinedShape) infos.get(i + 2).getObject()).getKey());
        }
        VPredefinedLine line = (VPredefinedLine) predefined(infos, 2);
        assertEquals(30f, line.getTo().getSx(), 0f);
        assertEquals(40f, line.getTo().getSy(), 0f);
        assertTrue(line.getShapeAttrs().getStroke());
        assertFalse(predefined(infos, 3).getShapeAttrs().getFill());
        assertEquals("#FFFF00", predefined(infos, 3).getShapeAttrs().getFillColor());
        assertEquals(3, ((VPredefinedPolyLine) predefined(infos, 6)).getPoints().size());
        assertEquals(90f, ((VPredefinedArc) predefined(infos, 7)).getEndAngle(), 0f);
        assertEquals(15f, ((VPredefinedCurve) predefined(infos, 8)).getControl2().getSx(), 0f);
    }

    static com.cyvelio.vml.vector.shape.predefined.VPredefinedBase predefined(ArrayList<VMetaDataInfo> infos, int i) {
        return ((VMetaDataPredefinedShape) infos.get(i).getObject()).getObject();
    }
}
