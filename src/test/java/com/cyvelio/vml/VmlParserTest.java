package com.cyvelio.vml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvelio.vml.parser.pull.VmlPullParser;
import com.cyvelio.vml.parser.sax.VmlSaxParser;
import com.cyvelio.vml.vector.shape.attribute.VAttributeCore;
import com.cyvelio.vml.vector.shape.common.VCommonPoint;
import com.cyvelio.vml.vector.shape.elements.VElementFill;
import com.cyvelio.vml.vector.shape.elements.VElementImageData;
import com.cyvelio.vml.vector.shape.elements.VElementInfo;
import com.cyvelio.vml.vector.shape.elements.VElementShadow;
import com.cyvelio.vml.vector.shape.elements.VElementStroke;
import com.cyvelio.vml.vector.shape.elements.VElementTextPath;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataGroup;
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

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void saxParserReadsTheDocumentFromAStream() {
        VmlSaxParser parser = new VmlSaxParser();
        parser.setVmlData(new ByteArrayInputStream(DOC.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        checkDocument(parser.getMetaDataInfos());
    }

    static final String GROUP_DOC = "<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">"
            + "<v:shapetype id=\"t2\" adj=\"30 40\"/>"
            + "<v:shape adj=\"10 20\"/>"
            + "<v:group><v:rect/><v:oval/></v:group>"
            + "<v:polyline points=\"0 0 100 100 200 0\"/>"
            + "</xml>";

    /** The document as the SAX and the pull parser read it. */
    static List<ArrayList<VMetaDataInfo>> parseWithBoth(String doc) {
        VmlSaxParser sax = new VmlSaxParser();
        sax.setVmlData(doc);
        sax.parse();
        VmlPullParser pull = new VmlPullParser();
        pull.setVmlData(doc);
        pull.parse();
        return Arrays.asList(sax.getMetaDataInfos(), pull.getMetaDataInfos());
    }

    @Test
    public void parsersFileAGroupWithItsShapesAndLaterShapesOutsideIt() {
        for (ArrayList<VMetaDataInfo> infos : parseWithBoth(GROUP_DOC)) {
            assertEquals(4, infos.size());
            assertEquals("group", infos.get(2).getKey());
            ArrayList<VMetaDataInfo> members = ((VMetaDataGroup) infos.get(2).getObject()).getMetaDataList();
            assertEquals(2, members.size());
            assertEquals("rect", ((VMetaDataPredefinedShape) members.get(0).getObject()).getKey());
            assertEquals("oval", ((VMetaDataPredefinedShape) members.get(1).getObject()).getKey());
            assertEquals("polyline", ((VMetaDataPredefinedShape) infos.get(3).getObject()).getKey());
        }
    }

    @Test
    public void parsersReadSpaceSeparatedPointsAndAdjustments() {
        for (ArrayList<VMetaDataInfo> infos : parseWithBoth(GROUP_DOC)) {
            assertEquals(Arrays.asList(30f, 40f), ((VMetaDataShapeType) infos.get(0).getObject()).getAdj());
            assertEquals(Arrays.asList(10f, 20f), ((VMetaDataShape) infos.get(1).getObject()).getAdj());
            ArrayList<VCommonPoint> points = ((VPredefinedPolyLine) predefined(infos, 3)).getPoints();
            assertEquals(3, points.size());
            assertEquals(100f, points.get(1).getSx(), 0f);
            assertEquals(0f, points.get(2).getSy(), 0f);
        }
    }

    static final String ATTR_DOC = "<xml xmlns:v=\"urn:schemas-microsoft-com:vml\">"
            + "<v:shape class=\"c\" title=\"t\" href=\"h\" alt=\"a\" wrapcoords=\"w\" opacity=\"50%\">"
            + "<v:shadow id=\"s\" matrix=\"m\"/><v:imagedata cropright=\"0.25\"/></v:shape>"
            + "<v:shape coordsize=\"1000,\" style=\"width:;height:50\">"
            + "<v:textpath style=\"font-family:Arial;font-size:\"/></v:shape>"
            + "<v:rect><v:textpath on=\"t\"/></v:rect>"
            + "<v:polyline points=\"0,0 10,10 20,0\"/>"
            + "</xml>";

    @Test
    public void parsersStoreEachCoreShadowAndImageAttribute() {
        for (ArrayList<VMetaDataInfo> infos : parseWithBoth(ATTR_DOC)) {
            VMetaDataShape shape = (VMetaDataShape) infos.get(0).getObject();
            VAttributeCore core = shape.getCoreAttrs();
            assertEquals(Arrays.asList("c", "t", "h", "a", "w"), Arrays.asList(core.getClsName(),
                    core.getTitle(), core.getHref(), core.getAlt(), core.getWrapCoords()));
            assertEquals(0.5f, shape.getShapeAttrs().getOpacity(), 0f);
            VElementShadow shadow = (VElementShadow) shape.getElements().get(0).getObject();
            assertEquals("s", shadow.getId());
            assertEquals("m", shadow.getMatrix());
            assertEquals(0.25f, ((VElementImageData) shape.getElements().get(1).getObject()).getCropRight(), 0f);
        }
    }

    @Test
    public void parsersReadStyleAndSizeTextWithMissingPieces() {
        for (ArrayList<VMetaDataInfo> infos : parseWithBoth(ATTR_DOC)) {
            assertEquals(4, infos.size());
            VMetaDataShape shape = (VMetaDataShape) infos.get(1).getObject();
            assertEquals(50f, shape.getCoreAttrs().getStyle().getHeight(), 0f);
            assertEquals(21600f, shape.getCoreAttrs().getCoordSize().getHeight(), 0f);
            VElementTextPath textPath = (VElementTextPath) shape.getElements().get(0).getObject();
            assertEquals("Arial", textPath.getStyle().getFontFamily());
            ArrayList<VCommonPoint> points = ((VPredefinedPolyLine) predefined(infos, 3)).getPoints();
            assertEquals(3, points.size());
            assertEquals(10f, points.get(1).getSy(), 0f);
        }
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
