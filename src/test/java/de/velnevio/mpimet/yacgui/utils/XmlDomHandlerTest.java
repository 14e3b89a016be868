/*
 * Tests that XmlDomHandler reads component and coupling XML into model objects, writes a coupling
 * back, and reports malformed or invalid input as XmlDomHandlerException. Fixtures come either
 * from classpath files through resource() or from inline XML strings that write() puts in fresh
 * temporary files. The round-trip test builds a Model from two component files, connects them both
 * ways, writes the coupling and compares the reread object with equals, so it depends on the
 * equals methods of Coupling and everything it holds.
 */
package de.velnevio.mpimet.yacgui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.xml.Calendar;
import de.velnevio.mpimet.yacgui.xml.Component;
import de.velnevio.mpimet.yacgui.xml.Coupling;
import de.velnevio.mpimet.yacgui.xml.CouplingOperation;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;
import de.velnevio.mpimet.yacgui.xml.TransientGridRef;
import de.velnevio.mpimet.yacgui.xml.interpolation.ConservativeInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.FixedValueInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.UserFileInterpolation;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDomHandlerTest {

    /**
     * JUnit gives each test its own folder and deletes it afterwards, so the fixed name
     * "saved.xml" cannot clash between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final XmlDomHandler handler = new XmlDomHandler();

    /**
     * The leading "/" resolves the name from the classpath root rather than this package. The
     * checked URISyntaxException is wrapped so callers need not declare it, and new File(URI)
     * accepts only file: URIs.
     */
    public static File resource(String name) {
        try {
            return new File(XmlDomHandlerTest.class.getResource("/" + name).toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call makes a new, uniquely named empty file, so several inline documents in one test
     * never overwrite each other.
     */
    private File write(String content) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void readsComponentFileWithItsOwnTransientsAndGrids() throws Exception {
        Component component = handler.readComponent(resource("ocean.xml"));

        assertEquals(1, component.getId());
        assertEquals("ocean", component.getName());
        assertEquals("ocean_model", component.getModel());
        assertEquals("ocean", component.getSimulated());
        assertEquals("surface_heat_flux", component.getTransients().get(2).getTransientStandardName());
        assertEquals("ocean_grid", component.getGrids().get(1).getAliasName());
        // TransientGridRef is compared with equals, so all four constructor values must match the
        // file.
        assertEquals(new TransientGridRef(2, 2, 1, 2), component.getTransientGridRefs().get(2));
    }

    @Test
    public void readsCouplingFile() throws Exception {
        Coupling coupling = handler.readCoupling(resource("coupling.xml"));

        assertTrue(coupling.isRootRedirect());
        assertFalse(coupling.isStdoutRedirect());
        assertEquals("1850-01-01T00:00:00.000", coupling.getDates().getStartDate());
        assertEquals(Calendar.REGULAR_365D, coupling.getDates().getCalendar());
        assertEquals(TimestepUnit.MINUTE, coupling.getTimestepUnit());
        // Components read from a coupling file come back with null transients, not an empty list.
        assertNull(coupling.getComponentsMap().get(2).getTransients());
        assertEquals("atmosphere", coupling.getComponentsMap().get(2).getName());
        assertEquals("atmosphere_grid", coupling.getGrids().get(2).getAliasName());

        List<TransientCouple> transientCouples = coupling.getCouples().get("1-2").getTransientCouples();
        TransientCouple first = transientCouples.get(0);
        assertEquals(1, first.getSourceComponentRef());
        assertEquals(2, first.getTargetTransientGridRefId());
        assertEquals(CouplingOperation.AVERAGE, first.getTimestep().getCouplingOperation());
        assertEquals("30", first.getTimestep().getCouplingPeriod());
        assertFalse(first.isMappingOnSource());
        assertTrue(first.isEnforceWriteWeightFile());
        assertEquals("weights.nc", first.getWeightFilename());
        // The factory takes the attributes in alphabetical order, which is not the file's order.
        assertEquals(Arrays.<Interpolation>asList(
                new ConservativeInterpolation(2, true, false, ConservativeInterpolation.Normalisation.FRACAREA),
                new FixedValueInterpolation(-1.5)), first.getInterpolations());

        TransientCouple second = transientCouples.get(1);
        assertEquals(2, second.getSourceComponentRef());
        // A couple without interpolation_requirements reads as null, which differs from the empty
        // list checked at the end of the round-trip test.
        assertNull(second.getInterpolations());
        assertNull(second.getWeightFilename());
    }

    @Test
    public void couplingFileWithoutOptionalElementsReadsWithDefaults() throws Exception {
        // The document holds only a components element, so every other coupling setting must come
        // from Default.
        Coupling coupling = handler.readCoupling(write("<coupling><components><component id=\"4\">"
                + "<name>ice</name><model>m</model><simulated>s</simulated></component></components></coupling>"));

        assertFalse(coupling.isRootRedirect());
        assertEquals(Default.DATES, coupling.getDates());
        assertEquals(Default.TIMESTEP_UNIT, coupling.getTimestepUnit());
        assertTrue(coupling.getCouples().isEmpty());
        // Missing transient grid refs give an empty collection, unlike the null transients in the
        // fuller coupling file.
        assertTrue(coupling.getComponentsMap().get(4).getTransientGridRefs().isEmpty());
    }

    @Test
    public void writtenCouplingReadsBackEqual() throws Exception {
        Model model = new Model();
        model.addComponent(handler.readComponent(resource("ocean.xml")), Model.Align.LEFT);
        model.addComponent(handler.readComponent(resource("atmosphere.xml")), Model.Align.RIGHT);
        TransientCouple parameters = model.getTransientCouple(model.addConnection(Model.Align.LEFT, 0, 1));
        // Three interpolation kinds, one of them built by Default from its method name, so the
        // write covers more than one attribute layout.
        parameters.setInterpolations(Arrays.<Interpolation>asList(
                new ConservativeInterpolation(1, false, true, ConservativeInterpolation.Normalisation.DESTAREA),
                new UserFileInterpolation("weights.txt"),
                Default.defaultInterpolation("n-nearest_neighbor")));
        parameters.setWeightFilename("w.nc");
        // The other direction keeps no interpolation list at all.
        model.addConnection(Model.Align.RIGHT, 0, 1);
        // These two settings are changed so they too are written and compared on the round trip.
        model.getCoupling().setTimestepUnit(TimestepUnit.ISO_FORMAT);
        model.getCoupling().setStdoutRedirect(true);

        File file = folder.newFile("saved.xml");
        handler.writeCoupling(model.getCoupling(), file);
        assertEquals(model.getCoupling(), handler.readCoupling(file));

        // An empty list, as the dialog leaves it, reads back empty rather than absent.
        model.getTransientCouple(model.getConnectionAt(Model.Align.RIGHT, 0)).setInterpolations(Arrays.<Interpolation>asList());
        // The same file is written again, so the second read sees only the new content.
        handler.writeCoupling(model.getCoupling(), file);
        assertEquals(model.getCoupling(), handler.readCoupling(file));
    }

    @Test
    public void fileThatDoesNotParseGivesTheParserMessage() throws Exception {
        try {
            // The name element is closed by </component>, so the XML parser itself fails before
            // any content is read.
            handler.readComponent(write("<component id=\"1\"><name>ocean</component>"));
            fail();
        } catch (XmlDomHandlerException e) {
            // Passing the message as the assertion text shows the actual wording if the check
            // fails.
            assertTrue(e.getMessage(), e.getMessage().contains("must be terminated by the matching end-tag"));
        }
    }

    @Test
    public void invalidContentGivesXmlDomHandlerException() throws Exception {
        // The prefix is a complete couple up to interpolation_requirements, so in the first two
        // cases only the interpolation element is at fault.
        String couplePrefix = "<coupling><couples><couple><component1 component_id=\"1\"/><component2 component_id=\"2\"/>"
                + "<transient_couple transient_id=\"1\"><source component_ref=\"1\" transient_grid_ref=\"1\"/>"
                + "<target transient_grid_ref=\"1\"/><timestep><source>1</source><target>1</target>"
                + "<coupling_period operation=\"none\">1</coupling_period></timestep><interpolation_requirements>";
        String coupleSuffix = "</interpolation_requirements></transient_couple></couple></couples></coupling>";
        String[] invalidFiles = {
                // a value the interpolation factory rejects
                couplePrefix + "<interpolation method=\"creep\" creep_distance=\"far\"/>" + coupleSuffix,
                // an unknown interpolation method
                couplePrefix + "<interpolation method=\"nearest\"/>" + coupleSuffix,
                // a coupling file opened as a component
                "<coupling/>",
                "<component id=\"one\"/>" };
        for (String content : invalidFiles) {
            try {
                File file = write(content);
                // The test includes the closing bracket, so "<coupling/>" goes to readComponent,
                // which gives the case of a coupling file opened as a component.
                if (content.startsWith("<coupling>")) {
                    handler.readCoupling(file);
                } else {
                    handler.readComponent(file);
                }
                // fail throws an AssertionError, which this catch does not take, so a file that
                // reads without an exception fails the test and names its content.
                fail(content);
            } catch (XmlDomHandlerException expected) {
            }
        }
    }
}
