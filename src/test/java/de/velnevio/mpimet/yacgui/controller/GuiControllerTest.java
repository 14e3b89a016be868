/*
 * Tests the controller, the Model and the Swing window together. Each test runs actions on the
 * event dispatch thread and then checks model state, panel labels, checkboxes and the arrows
 * drawn. Actions that open a modal dialog are queued with invokeLater, because invokeAndWait would
 * block until the dialog closed. The test then polls with await for the dialog's controls and
 * presses buttons by their text. An empty onEdt call after a dialog closes waits for the queued
 * events to finish before the asserts. Connections are compared by their toString, such as
 * [LEFT:0]->[RIGHT:1].
 */
package de.velnevio.mpimet.yacgui.controller;

import static de.velnevio.mpimet.yacgui.utils.XmlDomHandlerTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.velnevio.mpimet.yacgui.model.Connection;
import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.model.Model.Align;
import de.velnevio.mpimet.yacgui.ui.ComponentPanel;
import de.velnevio.mpimet.yacgui.ui.ConnectionsGlassPane;
import de.velnevio.mpimet.yacgui.ui.CouplingGui;
import de.velnevio.mpimet.yacgui.ui.dialog.CouplingDialog;
import de.velnevio.mpimet.yacgui.ui.dialog.SelectComponentsDialog;
import de.velnevio.mpimet.yacgui.ui.dialog.tabpanel.InterpolationPanel;
import de.velnevio.mpimet.yacgui.ui.dialog.tabpanel.TimestepTab;
import de.velnevio.mpimet.yacgui.utils.XmlDomHandler;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;
import de.velnevio.mpimet.yacgui.xml.interpolation.FixedValueInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the jobs through the GuiController, the window and its dialogs as the program joins them.
 */
public class GuiControllerTest {

    /**
     * Each test gets its own folder for the XML files it writes, and the folder is deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setUp calls init with a new Model and window for each test, so earlier tests' model and
     * window do not carry over.
     */
    private final GuiController controller = GuiController.getInstance();
    private Model model;
    private CouplingGui gui;

    @Before
    public void setUp() throws Exception {
        // The Model, the window and init are created on the event dispatch thread, where the Swing
        // components are later used.
        onEdt(() -> {
            model = new Model();
            gui = new CouplingGui();
            controller.init(model, gui);
        });
    }

    @Test
    public void openComponentShowsItsTransientsOnThatSide() throws Exception {
        // resource comes from XmlDomHandlerTest and returns a test resource file by name.
        onEdt(() -> controller.openComponent(Align.RIGHT, resource("atmosphere.xml")));

        ComponentPanel panel = gui.getComponentPanel(Align.RIGHT);
        assertEquals("atmosphere", model.getComponentName(Align.RIGHT));
        assertEquals("atmosphere", labels(panel).get(0));
        // These are the labels of the first transient panel in layout order: the name, its grid
        // and its collection size.
        assertEquals(Arrays.asList("surface_heat_flux", "Grid: atmosphere_grid", "Collection size: 2"),
                labels(panel.getTransientPanel(0)));
        assertTrue(gui.getComponentPanel(Align.LEFT).isEmpty());
    }

    @Test
    public void unreadableComponentShowsMessageAndChangesNothing() throws Exception {
        openBoth();
        // The name element is never closed, so parsing fails. The file name reaches the message
        // because XmlDomHandler puts it first.
        File broken = write("broken.xml", "<component id=\"1\"><name>x</component>");
        // invokeLater is used because the error is shown in a modal dialog, which would block
        // invokeAndWait.
        SwingUtilities.invokeLater(() -> controller.openComponent(Align.LEFT, broken));

        JOptionPane message = await(JOptionPane.class, null);
        assertTrue(message.getMessage().toString().contains("broken.xml"));
        click("OK");
        // This empty task waits until the OK click has been handled before the model is checked.
        onEdt(() -> { });
        assertEquals("ocean", model.getComponentName(Align.LEFT));
        assertEquals(2, model.getCoupling().getComponentsMap().size());
    }

    @Test
    public void connectAndDisconnectInBothDirections() throws Exception {
        openBoth();
        // Checking the first left transient makes it the pending source. The other left transient
        // is disabled and the right side becomes the target.
        checkBox(Align.LEFT, 0).doClick();
        assertEquals(0, model.getLastSelectedTransientPanelIndex(Align.LEFT));
        assertTrue(labels(gui.getHintPanel()).get(0).contains("right side"));
        assertFalse(checkBox(Align.LEFT, 1).isEnabled());
        assertTrue(checkBox(Align.RIGHT, 0).isEnabled());

        // Unchecking the picked source cancels it.
        clickCheckBox(Align.LEFT, 0);
        assertFalse(model.hasLastSelectedTransient(Align.LEFT));
        assertViewMatchesModel();
        assertTrue(gui.getComponentPanel(Align.LEFT).areAllCheckBoxesEnabled());

        clickCheckBox(Align.LEFT, 0);
        // The left source is joined to RIGHT 1, then RIGHT 0 is picked as a new source.
        clickCheckBox(Align.RIGHT, 1);
        clickCheckBox(Align.RIGHT, 0);
        // While the right source is picked, the connected left transient cannot be a target.
        assertFalse(checkBox(Align.LEFT, 0).isEnabled());
        // LEFT 1 becomes the target of RIGHT 0, giving the second connection in the opposite
        // direction.
        clickCheckBox(Align.LEFT, 1);
        assertEquals(Arrays.asList("[LEFT:0]->[RIGHT:1]", "[RIGHT:0]->[LEFT:1]"), connections());
        assertViewMatchesModel();

        clickCheckBox(Align.LEFT, 0);
        assertEquals(Arrays.asList("[RIGHT:0]->[LEFT:1]"), connections());
        assertViewMatchesModel();
        // Couple "1-2" joins component ids 1 and 2. Only the right-to-left transient couple
        // remains, and its source is component 2.
        List<TransientCouple> transientCouples = model.getCoupling().getCouples().get("1-2").getTransientCouples();
        assertEquals(1, transientCouples.size());
        assertEquals(2, transientCouples.get(0).getSourceComponentRef());
    }

    @Test
    public void disconnectRemovesTheTransientCoupleOfThatDirection() throws Exception {
        // Both transient couples of the file link ref 1 to ref 2, one from each component.
        onEdt(() -> controller.openCoupling(resource("coupling.xml")));
        // Unchecking RIGHT 0 removes only the transient couple whose source is component 2.
        clickCheckBox(Align.RIGHT, 0);

        assertEquals(Arrays.asList("[LEFT:0]->[RIGHT:1]"), connections());
        assertViewMatchesModel();
        List<TransientCouple> transientCouples = model.getCoupling().getCouples().get("1-2").getTransientCouples();
        assertEquals(1, transientCouples.size());
        assertEquals(1, transientCouples.get(0).getSourceComponentRef());
    }

    @Test
    public void uncheckingSourceOfSeveralTargetsRemovesAllTheirTransientCouples() throws Exception {
        String coupling = new String(Files.readAllBytes(resource("coupling.xml").toPath()), StandardCharsets.UTF_8);
        // The replacement must match coupling.xml's text exactly, including the newline and the
        // eight-space indent. It turns the second transient couple into one from component 1, ref
        // 1, to target ref 1, so LEFT 0 feeds both right transients.
        File file = write("fan.xml", coupling.replace("<source component_ref=\"2\" transient_grid_ref=\"1\"/>\n"
                + "        <target transient_grid_ref=\"2\"/>", "<source component_ref=\"1\" transient_grid_ref=\"1\"/>\n"
                + "        <target transient_grid_ref=\"1\"/>"));
        onEdt(() -> controller.openCoupling(file));
        assertEquals(Arrays.asList("[LEFT:0]->[RIGHT:1]", "[LEFT:0]->[RIGHT:0]"), connections());

        clickCheckBox(Align.LEFT, 0);
        assertTrue(model.getConnections().isEmpty());
        assertViewMatchesModel();
        // Once no transient couple is left, the couple itself is removed from the coupling.
        assertTrue(model.getCoupling().getCouples().isEmpty());
    }

    @Test
    public void editConnectionInDialogAndSaveCoupling() throws Exception {
        openBoth();
        clickCheckBox(Align.RIGHT, 0);
        clickCheckBox(Align.LEFT, 1);
        // The connection from RIGHT 0 to LEFT 1 is found through its target side. stored is the
        // model's own object, so the later asserts see any saved edit.
        Connection connection = model.getConnectionAt(Align.LEFT, 1);
        TransientCouple stored = model.getTransientCouple(connection);

        // Close without Save changes nothing.
        openDialogAndSet("fixed_value", "120");
        click("Close");
        onEdt(() -> { });
        assertNull(stored.getInterpolations());
        assertEquals("60", stored.getTimestep().getCouplingPeriod());

        openDialogAndSet("fixed_value", "120");
        // Save shows a message that OK closes before the dialog itself is closed.
        click("Save");
        click("OK");
        click("Close");
        onEdt(() -> { });
        // The fixed_value method is saved with a user value of 0.0.
        assertEquals(Arrays.<Interpolation>asList(new FixedValueInterpolation(0.0)), stored.getInterpolations());
        assertEquals("120", stored.getTimestep().getCouplingPeriod());
        assertTrue(connection.hasInterpolations());
        assertViewMatchesModel();

        // Reopening shows what was saved.
        SwingUtilities.invokeLater(() -> rowClick(Align.RIGHT, 0));
        CouplingDialog dialog = await(CouplingDialog.class, null);
        onEdt(() -> {
            assertEquals("fixed_value", find(dialog, JComboBox.class).get(0).getSelectedItem());
            // In the timestep tab, the text field at index 2 is the one openDialogAndSet types the
            // coupling period into.
            assertEquals("120", find(find(dialog, TimestepTab.class).get(0), JTextField.class).get(2).getText());
        });
        click("Close");
        onEdt(() -> { });

        File file = folder.newFile("saved.xml");
        onEdt(() -> controller.saveCoupling(file));
        // The saved file, read back through XmlDomHandler, must give a coupling equal to the
        // model's.
        assertEquals(model.getCoupling(), new XmlDomHandler().readCoupling(file));
    }

    @Test
    public void invalidNumberInDialogSavesNothing() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        TransientCouple stored = model.getTransientCouple(model.getConnectionAt(Align.LEFT, 0));
        openDialogAndSet("fixed_value", "120");
        // The first formatted field in the showing dialog is given text that is not a number, so
        // Save keeps nothing.
        JFormattedTextField userValue = await(JFormattedTextField.class, null);
        onEdt(() -> userValue.setText("zero"));
        click("Save");
        click("Close");
        onEdt(() -> { });

        assertNull(stored.getInterpolations());
        assertEquals("60", stored.getTimestep().getCouplingPeriod());
        assertFalse(model.getConnectionAt(Align.LEFT, 0).hasInterpolations());
    }

    @Test
    public void interpolationRowsBeyondTheThirdAreDroppedAndRenumbered() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        SwingUtilities.invokeLater(() -> rowClick(Align.LEFT, 0));
        // click awaits the button, so it runs only once the dialog is showing.
        click("Add option");
        click("Add option");
        CouplingDialog dialog = await(CouplingDialog.class, null);
        onEdt(() -> {
            List<InterpolationPanel> rows = find(dialog, InterpolationPanel.class);
            // Two Add option clicks give five rows. Clearing the row at index 3 leaves four, and
            // the former fifth row, now at index 3, is labeled "Option 3".
            assertEquals(5, rows.size());
            List<JButton> rowButtons = find(rows.get(3).getComponent(0), JButton.class);
            // The last button of a row's first line is its clear button.
            rowButtons.get(rowButtons.size() - 1).doClick();
            rows = find(dialog, InterpolationPanel.class);
            assertEquals(4, rows.size());
            assertEquals("Option 3", labels(rows.get(3)).get(0));
        });
        click("Close");
        onEdt(() -> { });
    }

    @Test
    public void defaultParametersApplyToNewConnectionsUntilForgotten() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        openDialogAndSet("fixed_value", "30");
        // The dialog's current settings become the defaults for later connections.
        click("Use these parameters as default");
        click("Close");
        onEdt(() -> { });
        assertTrue(controller.hasDefaultCouplingParams());

        // The new connection from RIGHT 0 to LEFT 1 takes the defaults: interpolations and a
        // coupling period of "30".
        clickCheckBox(Align.RIGHT, 0);
        clickCheckBox(Align.LEFT, 1);
        Connection connection = model.getConnectionAt(Align.RIGHT, 0);
        assertTrue(connection.hasInterpolations());
        assertEquals("30", model.getTransientCouple(connection).getTimestep().getCouplingPeriod());
        assertViewMatchesModel();

        SwingUtilities.invokeLater(() -> rowClick(Align.RIGHT, 0));
        // The forget button is in the dialog that the row click reopens.
        click("Forget default parameters");
        click("Close");
        onEdt(() -> { });
        assertFalse(controller.hasDefaultCouplingParams());
    }

    @Test
    public void timestepUnitResetsTimestepsOnlyWhenNotCompatible() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        TransientCouple stored = model.getTransientCouple(model.getConnectionAt(Align.LEFT, 0));
        stored.getTimestep().setCouplingPeriod("45");

        // Switching to MINUTE and then ISO_FORMAT keeps "45". After the period is set to "PT2H",
        // switching to SECOND resets both the stored couple and the defaults to "60".
        onEdt(() -> controller.setTimestepUnit(TimestepUnit.MINUTE));
        assertEquals("45", stored.getTimestep().getCouplingPeriod());
        onEdt(() -> controller.setTimestepUnit(TimestepUnit.ISO_FORMAT));
        assertEquals("45", stored.getTimestep().getCouplingPeriod());
        stored.getTimestep().setCouplingPeriod("PT2H");
        onEdt(() -> controller.setDefaultCouplingParams(stored));
        onEdt(() -> controller.setTimestepUnit(TimestepUnit.SECOND));
        assertEquals(TimestepUnit.SECOND, model.getCoupling().getTimestepUnit());
        assertEquals("60", stored.getTimestep().getCouplingPeriod());
        assertEquals("60", controller.getDefaultCouplingParams().getTimestep().getCouplingPeriod());

        SwingUtilities.invokeLater(() -> rowClick(Align.LEFT, 0));
        TimestepTab tab = await(TimestepTab.class, null);
        // The timestep tab shows the current unit as a "second" label.
        onEdt(() -> assertTrue(find(tab, JLabel.class).stream().anyMatch(l -> "second".equals(l.getText()))));
        click("Close");
        onEdt(() -> { });
    }

    @Test
    public void removeCoupledComponentAfterConfirming() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        SwingUtilities.invokeLater(() -> controller.removeComponent(Align.RIGHT));
        // Removing a coupled component first asks for confirmation, and Yes is answered here.
        click("Yes");
        onEdt(() -> { });

        assertTrue(model.isEmpty(Align.RIGHT));
        assertTrue(gui.getComponentPanel(Align.RIGHT).isEmpty());
        assertTrue(model.getConnections().isEmpty());
        assertTrue(gui.getConnectionsGlassPane().isEmpty());
        assertEquals(1, model.getCoupling().getComponentsMap().size());
        assertTrue(model.getCoupling().getCouples().isEmpty());

        // Component 1 is not in couple 11-12, so it goes without asking and the couple stays.
        String coupling = new String(Files.readAllBytes(resource("coupling.xml").toPath()), StandardCharsets.UTF_8);
        // The regex adds a leading 1 to ids 1 and 2: component id="2" becomes component id="12",
        // and component_id="1" becomes component_id="11". $1 keeps the underscore or the space.
        File file = write("ids.xml", coupling.replaceAll("component(_| )id=\"([12])\"", "component$1id=\"1$2\""));
        onEdt(() -> {
            controller.openCoupling(file);
            // With a null side, the component is added to the coupling without being shown; the
            // added component test shows the same.
            controller.openComponent(null, resource("ocean.xml"));
            // Component 1 is shown on the left and component 11 on the right.
            controller.onComponentsSelected(1, 11);
        });
        assertFalse(model.isComponentCoupled(Align.LEFT));
        // No confirmation dialog is expected here, so the call runs through onEdt directly.
        onEdt(() -> controller.removeComponent(Align.LEFT));
        assertEquals(Collections.singleton("11-12"), model.getCoupling().getCouples().keySet());
    }

    @Test
    public void addedComponentIsSelectedInTheDialog() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        String ice = new String(Files.readAllBytes(resource("ocean.xml").toPath()), StandardCharsets.UTF_8);
        // String.replace changes every occurrence of "ocean" to "ice", which gives a component
        // shown as "ice".
        File iceFile = write("ice.xml", ice.replace("ocean", "ice"));
        onEdt(() -> controller.openComponent(null, iceFile));
        assertEquals(3, model.getCoupling().getComponentsMap().size());
        assertEquals("atmosphere", model.getComponentName(Align.RIGHT));

        SwingUtilities.invokeLater(() -> controller.showSelectComponentsDialog());
        SelectComponentsDialog dialog = await(SelectComponentsDialog.class, null);
        // The second JList in layout order is the one that sets the right side, as the next assert
        // shows.
        onEdt(() -> find(dialog, JList.class).get(1).setSelectedValue("ice", false));
        click("Apply");
        onEdt(() -> { });
        assertEquals("ice", model.getComponentName(Align.RIGHT));
        // ice has no connection with ocean, so no arrow is drawn.
        assertTrue(gui.getConnectionsGlassPane().isEmpty());

        onEdt(() -> find(dialog, JList.class).get(1).setSelectedValue("atmosphere", false));
        click("Apply");
        click("Close");
        onEdt(() -> { });
        // Selecting atmosphere again brings back its connection and arrow.
        assertEquals(Arrays.asList("[LEFT:0]->[RIGHT:1]"), connections());
        assertViewMatchesModel();
    }

    @Test
    public void openCouplingShowsItsFirstCouple() throws Exception {
        onEdt(() -> controller.openCoupling(resource("coupling.xml")));

        assertEquals("ocean", model.getComponentName(Align.LEFT));
        assertEquals("atmosphere", model.getComponentName(Align.RIGHT));
        assertEquals(Arrays.asList("[LEFT:0]->[RIGHT:1]", "[RIGHT:0]->[LEFT:1]"), connections());
        assertViewMatchesModel();
    }

    @Test
    public void incompleteCouplingShowsMessageAndKeepsWhatWasShown() throws Exception {
        openBoth();
        // This coupling holds a single component and no couples.
        File single = write("single.xml", "<coupling><components><component id=\"1\"><name>ice</name>"
                + "<model>m</model><simulated>s</simulated></component></components></coupling>");
        SwingUtilities.invokeLater(() -> controller.openCoupling(single));
        assertEquals("Coupling is incomplete", await(JOptionPane.class, null).getMessage());
        click("OK");
        onEdt(() -> { });
        assertEquals("ocean", model.getComponentName(Align.LEFT));
        // The right side still shows both of its transients.
        assertEquals(2, model.getSize(Align.RIGHT));
        assertFalse(gui.getComponentPanel(Align.RIGHT).isEmpty());
    }

    @Test
    public void newCouplingEmptiesEverything() throws Exception {
        openBoth();
        clickCheckBox(Align.LEFT, 0);
        clickCheckBox(Align.RIGHT, 1);
        onEdt(() -> controller.newCoupling());

        assertTrue(model.isEmpty());
        assertTrue(gui.getComponentPanel(Align.LEFT).isEmpty());
        assertTrue(gui.getComponentPanel(Align.RIGHT).isEmpty());
        assertTrue(gui.getConnectionsGlassPane().isEmpty());
    }

    /*********** helpers ***********/

    private void openBoth() throws Exception {
        onEdt(() -> {
            controller.openComponent(Align.LEFT, resource("ocean.xml"));
            controller.openComponent(Align.RIGHT, resource("atmosphere.xml"));
        });
    }

    private File write(String name, String content) throws Exception {
        File file = folder.newFile(name);
        // The content is written as UTF-8, the same charset the tests use when reading
        // coupling.xml.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private JCheckBox checkBox(Align align, int index) {
        return find(gui.getComponentPanel(align).getTransientPanel(index), JCheckBox.class).get(0);
    }

    private void clickCheckBox(Align align, int index) throws Exception {
        onEdt(() -> checkBox(align, index).doClick());
    }

    private void rowClick(Align align, int index) {
        Component row = gui.getComponentPanel(align).getTransientPanel(index);
        // The click is a synthetic single MOUSE_CLICKED at (5, 5) with no modifiers, dispatched
        // straight to the row's listeners. Callers queue it with invokeLater because it opens a
        // modal dialog.
        row.dispatchEvent(new MouseEvent(row, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    }

    /**
     * Opens the dialog of the connection at LEFT 0 or LEFT 1, whichever is connected, picks the
     * method for option 0 and types the coupling period.
     */
    private void openDialogAndSet(String method, String couplingPeriod) throws Exception {
        Align align = Align.LEFT;
        // The helper uses whichever of the first two left rows is connected.
        int index = model.isConnectedAt(align, 0) ? 0 : 1;
        SwingUtilities.invokeLater(() -> rowClick(align, index));
        CouplingDialog dialog = await(CouplingDialog.class, null);
        onEdt(() -> {
            find(dialog, JComboBox.class).get(0).setSelectedItem(method);
            find(find(dialog, TimestepTab.class).get(0), JTextField.class).get(2).setText(couplingPeriod);
        });
    }

    private List<String> connections() {
        List<String> result = new ArrayList<>();
        for (Connection connection : model.getConnections()) {
            result.add(connection.toString());
        }
        return result;
    }

    /**
     * The checkboxes checked on both sides and the arrows drawn are exactly the Model's
     * connections, each arrow green when its connection has interpolations.
     */
    private void assertViewMatchesModel() throws Exception {
        List<String> expectedArrows = new ArrayList<>();
        for (Connection connection : model.getConnections()) {
            expectedArrows.add(connection + (connection.hasInterpolations() ? " green" : " red"));
        }
        // arrows is private in ConnectionsGlassPane and is read by reflection, as are each arrow's
        // sourceAlign, sourceIndex, destIndex and color. Renaming any of these fields breaks this
        // check.
        Field arrowsField = ConnectionsGlassPane.class.getDeclaredField("arrows");
        arrowsField.setAccessible(true);
        List<String> arrows = new ArrayList<>();
        for (Object arrow : (List<?>) arrowsField.get(gui.getConnectionsGlassPane())) {
            Align sourceAlign = (Align) value(arrow, "sourceAlign");
            // Each arrow is formatted like Connection.toString, with the target on the opposite
            // side from the source.
            arrows.add("[" + sourceAlign + ":" + value(arrow, "sourceIndex") + "]->[" + sourceAlign.getOpposite() + ":"
                    + value(arrow, "destIndex") + "]" + (Color.GREEN.equals(value(arrow, "color")) ? " green" : " red"));
        }
        assertEquals(expectedArrows, arrows);
        for (Align align : Align.values()) {
            for (int i = 0; i < model.getSize(align); i++) {
                // A checkbox must be checked exactly when its transient is connected or is the
                // side's pending source.
                assertEquals(align + ":" + i, model.isConnectedAt(align, i) || model.getLastSelectedTransientPanelIndex(align) == i,
                        checkBox(align, i).isSelected());
            }
        }
    }

    private static Object value(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static List<String> labels(Container container) {
        List<String> texts = new ArrayList<>();
        for (JLabel label : find(container, JLabel.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    private static void onEdt(Runnable runnable) throws Exception {
        // invokeAndWait rethrows what the task throws as an InvocationTargetException, so an
        // assert that fails on the event dispatch thread fails the test.
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * The container itself and every component below it of that type, in layout order.
     */
    private static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The starting component itself is included when it has the type.
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /**
     * Waits until a showing dialog holds a component of that type, a button with that text when
     * text is given, and returns it.
     */
    private static <T extends Component> T await(Class<T> type, String text) throws Exception {
        List<T> found = new ArrayList<>();
        // The loop polls up to 200 times at 50 ms, about ten seconds. Each look at the windows
        // runs on the event dispatch thread.
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            Thread.sleep(50);
            onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        for (T candidate : find(window, type)) {
                            // The cast means a text may only be given together with a button type.
                            if (text == null || text.equals(((AbstractButton) candidate).getText())) {
                                found.add(candidate);
                            }
                        }
                    }
                }
            });
        }
        // If nothing turned up in time, the test fails with the type and the text in the message.
        assertFalse("no " + type.getSimpleName() + " " + text, found.isEmpty());
        return found.get(0);
    }

    private static void click(String text) throws Exception {
        AbstractButton button = await(AbstractButton.class, text);
        // invokeLater is used because the click may open another modal dialog. click therefore
        // returns before the click has been handled.
        SwingUtilities.invokeLater(button::doClick);
    }
}
