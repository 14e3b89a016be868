/*
 * Turns user actions from the main window, its menus and the dialogs into changes of the shared
 * Model, then redraws the affected parts of the view from the Model. Actions that change
 * components or couplings end in updateView, which reloads both ComponentPanels and then calls
 * updateConnectionsView. Actions that touch only connections or the source pick go straight to
 * updateConnectionsView, which sets each checkbox, rebuilds the arrows and picks the hint. The
 * source pick lives in the Model as a side's last selected transient index. The edited connection
 * lives in editedConnection from the row click until setTransientCoupleData.
 */
package de.velnevio.mpimet.yacgui.controller;

import de.velnevio.mpimet.yacgui.model.Connection;
import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.ui.ComponentPanel;
import de.velnevio.mpimet.yacgui.ui.ConnectionsGlassPane;
import de.velnevio.mpimet.yacgui.ui.CouplingGui;
import de.velnevio.mpimet.yacgui.ui.dialog.CouplingDialog;
import de.velnevio.mpimet.yacgui.ui.dialog.SelectComponentsDialog;
import de.velnevio.mpimet.yacgui.utils.XmlDomHandler;
import de.velnevio.mpimet.yacgui.utils.XmlDomHandlerException;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Joins the Model, the main window and the dialogs: each user action changes the Model, then the
 * panels, the checkboxes, the arrows and the hint are shown again from it.
 */
public class GuiController implements SelectComponentsDialog.SelectComponentsDialogActionsListener {

    private static final String HINT_OPEN_COMPONENTS = "Open a component on each side with its open button.";
    private static final String HINT_PICK_SOURCE = "Check a transient to pick it as the source of a connection, "
            + "or click the row of a connected transient to edit its connection.";
    private static final String HINT_PICK_TARGET = "Check the target transient on the %s side, "
            + "or uncheck the source to cancel.";
    private static final String TITLE_ERROR = "Error";
    private static final String TITLE_REMOVE = "Remove component";
    private static final String CONFIRM_REMOVE = "The component is coupled. Remove it with its couples?";

    /**
     * The one shared controller, created by the first getInstance call; TransientPanel rows call
     * getInstance on each event instead of holding a reference.
     */
    private static GuiController instance;

    private Model model;
    private CouplingGui gui;
    private final XmlDomHandler xmlDomHandler = new XmlDomHandler();
    /**
     * One chooser serves both the open and the save dialogs, starting in the working directory
     * given by the user.dir system property.
     */
    private final JFileChooser fileChooser = new JFileChooser(System.getProperty("user.dir"));
    /**
     * Kept while the dialog is open so that updateConnectionsView can refresh it;
     * onSelectComponentsDialogClosed sets it back to null.
     */
    private SelectComponentsDialog selectComponentsDialog;
    /**
     * The connection whose CouplingDialog is open; setTransientCoupleData stores into it.
     */
    private Connection editedConnection;

    /**
     * Private, so getInstance is the only way to obtain a controller.
     */
    private GuiController() {
    }

    public static GuiController getInstance() {
        if (instance == null) {
            instance = new GuiController();
        }
        return instance;
    }

    /**
     * Must run before any user action, since the action methods read model and gui without a null
     * check; the first updateView fills the empty window from the Model.
     */
    public void init(Model model, CouplingGui gui) {
        this.model = model;
        this.gui = gui;
        updateView();
    }

    /********** Components and couplings ********/

    /**
     * A null file is asked for with a file chooser. A null align adds the component to the
     * coupling without showing it.
     */
    public void openComponent(Model.Align align, File file) {
        if (file == null) {
            file = chooseFile(false);
        }
        // A cancelled chooser gives null, and the action then ends without a message.
        if (file != null) {
            try {
                // An XmlDomHandlerException is shown in an error dialog and skips updateView.
                model.addComponent(xmlDomHandler.readComponent(file), align);
                updateView();
            } catch (XmlDomHandlerException e) {
                showError(e.getMessage());
            }
        }
    }

    public void removeComponent(Model.Align align) {
        // The question is asked only for a coupled component; an uncoupled one is removed at once.
        // Any answer but yes, including closing the dialog, keeps the component.
        if (model.isComponentCoupled(align) && JOptionPane.showConfirmDialog(gui, CONFIRM_REMOVE, TITLE_REMOVE,
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // Removal is done by setting the side's component to null.
        model.addComponent(null, align);
        updateView();
    }

    public void openCoupling(File file) {
        if (file == null) {
            file = chooseFile(false);
        }
        if (file != null) {
            try {
                // IllegalStateException is caught as well, so a coupling that cannot be loaded
                // ends in an error dialog rather than an uncaught exception.
                model.loadCoupling(xmlDomHandler.readCoupling(file));
                updateView();
            } catch (XmlDomHandlerException | IllegalStateException e) {
                showError(e.getMessage());
            }
        }
    }

    public void saveCoupling(File file) {
        if (file == null) {
            file = chooseFile(true);
        }
        if (file != null) {
            try {
                // Saving writes the Model's coupling as it stands and changes nothing, so no view
                // update follows.
                xmlDomHandler.writeCoupling(model.getCoupling(), file);
            } catch (XmlDomHandlerException e) {
                showError(e.getMessage());
            }
        }
    }

    public void newCoupling() {
        model.resetData();
        updateView();
    }

    public void showSelectComponentsDialog() {
        // The dialog is built once and reused while open; after onSelectComponentsDialogClosed the
        // next call builds a new one.
        if (selectComponentsDialog == null) {
            selectComponentsDialog = new SelectComponentsDialog(this, model);
            selectComponentsDialog.setLocationRelativeTo(gui);
        }
        selectComponentsDialog.setVisible(true);
    }

    @Override
    public void onComponentsSelected(int component1Id, int component2Id) {
        model.loadComponents(component1Id, component2Id);
        updateView();
    }

    @Override
    public void onSelectComponentsDialogClosed() {
        selectComponentsDialog = null;
    }

    /**
     * Timestep values of the unit in force that do not fit the new unit's type are reset first.
     */
    public void setTimestepUnit(TimestepUnit timestepUnit) {
        // The check reads the unit still in force, so it must come before the new unit is set;
        // switching between compatible units keeps every entered value.
        if (!model.getTimestepUnit().isTypeCompatibleWith(timestepUnit)) {
            model.resetTimestepValuesForAllTransientCouples();
        }
        model.getCoupling().setTimestepUnit(timestepUnit);
    }

    public TimestepUnit getTimestepUnit() {
        return model.getTimestepUnit();
    }

    /********** Connections ********/

    /**
     * Checking picks a source, or connects the picked source on the other side to this target;
     * unchecking cancels the pick or removes the connection.
     */
    public void onTransientChecked(Model.Align align, int index, boolean checked) {
        // Read before any change, so the branch below acts on the pick as it was when the box was
        // clicked.
        Model.Align sourceAlign = getPickedSourceAlign();
        if (!checked) {
            if (model.isConnectedAt(align, index)) {
                model.removeConnection(align, index);
            } else {
                model.resetLastSelectedTransientPanelIndex(align);
            }
        } else if (sourceAlign == align.getOpposite()) {
            model.addConnection(sourceAlign, model.getLastSelectedTransientPanelIndex(sourceAlign), index);
            model.resetLastSelectedTransientPanelIndex(sourceAlign);
        } else {
            model.setLastSelectedTransientPanelIndex(align, index);
        }
        updateConnectionsView();
    }

    /**
     * Opens the CouplingDialog of the connection at that row, on a copy of its transient couple.
     */
    public void onTransientPanelClicked(Model.Align align, int index) {
        // A row without a connection ignores the click.
        Connection connection = model.getConnectionAt(align, index);
        if (connection == null) {
            return;
        }
        // setTransientCoupleData writes into this connection, so it must be set before the dialog
        // can store anything.
        editedConnection = connection;
        // The dialog receives a new TransientCouple built from the stored one's ids and loaded
        // with its data, not the stored object.
        TransientCouple stored = model.getTransientCouple(connection);
        TransientCouple copy = new TransientCouple(stored.getTransientId(), stored.getSourceComponentRef(),
                stored.getSourceTransientGridRefId(), stored.getTargetTransientGridRefId());
        copy.loadTransientCoupleData(stored);

        Model.Align sourceAlign = connection.getSourceAlign();
        Model.Align targetAlign = connection.getTargetAlign();
        // Example: components named A and B give the caption "A -> B".
        String caption = model.getComponentName(sourceAlign) + " -> " + model.getComponentName(targetAlign);
        // HTML lets a Swing label show source and target on two lines joined by an arrow.
        String description = "<html>" + describe(sourceAlign, connection.getSourceIndex()) + "<br>&rarr; "
                + describe(targetAlign, connection.getTargetIndex()) + "</html>";
        CouplingDialog dialog = new CouplingDialog(caption, description, copy, model.getTimestepUnit());
        dialog.setLocationRelativeTo(gui);
        dialog.setVisible(true);
    }

    /**
     * Stores the parameters of the edited connection and recolours its arrow.
     */
    public void setTransientCoupleData(TransientCouple transientCouple) {
        // Must follow onTransientPanelClicked, since editedConnection is null until a connected
        // row has been clicked; a null and an empty interpolation list both count as none.
        model.updateTransientCoupleParameters(editedConnection, transientCouple);
        editedConnection.setHavingInterpolations(transientCouple.getInterpolations() != null
                && !transientCouple.getInterpolations().isEmpty());
        updateConnectionsView();
    }

    public boolean hasDefaultCouplingParams() {
        return model.getDefaultCouplingParameter() != null;
    }

    public void setDefaultCouplingParams(TransientCouple transientCouple) {
        model.setDefaultCouplingParameter(transientCouple);
    }

    public TransientCouple getDefaultCouplingParams() {
        return model.getDefaultCouplingParameter();
    }

    public void repaintGlassPane() {
        // Does nothing until init has set the window.
        if (gui != null) {
            gui.getConnectionsGlassPane().repaint();
        }
    }

    /*********** helper methods ***********/

    private Model.Align getPickedSourceAlign() {
        // Sides are tried in Align order and the first with a selected transient wins; through
        // onTransientChecked a pick exists on at most one side, since a check on the other side
        // connects instead.
        for (Model.Align align : Model.Align.values()) {
            if (model.hasLastSelectedTransient(align)) {
                return align;
            }
        }
        // Null means no source is picked.
        return null;
    }

    private String describe(Model.Align align, int index) {
        return model.getTransientStandardName(align, index) + " of " + model.getComponentName(align) + " (grid "
                + model.getGridName(align, index) + ", collection size " + model.getCollectionSize(align, index) + ")";
    }

    private void updateView() {
        // Each panel gets its title and rows anew, so components added or removed since the last
        // call appear at once; revalidate lays out the new rows before repaint.
        for (Model.Align align : Model.Align.values()) {
            ComponentPanel panel = gui.getComponentPanel(align);
            panel.setComponentPanelTitle(model.getComponentName(align));
            panel.loadTransientPanelsData(model.getTransientPanelsData(align));
            panel.revalidate();
            panel.repaint();
        }
        // Checkbox states and arrows refer to the rows just built, so they are set only after the
        // panels are reloaded.
        updateConnectionsView();
    }

    /**
     * Checks exactly the connected transients and the picked source, draws the arrows of the
     * Model's connections and, while a source is picked, enables only the checkboxes that can
     * take part.
     */
    private void updateConnectionsView() {
        Model.Align sourceAlign = getPickedSourceAlign();
        for (Model.Align align : Model.Align.values()) {
            ComponentPanel panel = gui.getComponentPanel(align);
            for (int i = 0; i < model.getSize(align); i++) {
                boolean picked = align == sourceAlign && i == model.getLastSelectedTransientPanelIndex(align);
                boolean connected = model.isConnectedAt(align, i);
                panel.setCheckBoxChecked(i, picked || connected);
                // Example: with row 1 on the left picked, that row stays enabled so it can be
                // unchecked, the other left rows are disabled, and on the right only unconnected
                // rows stay enabled.
                panel.setCheckBoxEnabled(i, sourceAlign == null || picked || align != sourceAlign && !connected);
            }
        }
        ConnectionsGlassPane glassPane = gui.getConnectionsGlassPane();
        // The arrows are rebuilt from scratch, so a removed connection loses its arrow.
        glassPane.removeAll();
        for (Connection connection : model.getConnections()) {
            glassPane.addConnectionArrow(connection);
        }

        if (sourceAlign != null) {
            // The target side's name in lower case fills the %s of the hint.
            gui.getHintPanel().setHint(String.format(HINT_PICK_TARGET, sourceAlign.getOpposite().toString().toLowerCase()));
        } else if (model.isEmpty(Model.Align.LEFT) || model.isEmpty(Model.Align.RIGHT)) {
            gui.getHintPanel().setHint(HINT_OPEN_COMPONENTS);
        } else {
            gui.getHintPanel().setHint(HINT_PICK_SOURCE);
        }
        // An open components dialog is refreshed as well, so it shows the current Model.
        if (selectComponentsDialog != null) {
            selectComponentsDialog.updateInfoFromModel();
        }
    }

    private File chooseFile(boolean save) {
        // Gives null when the user cancels or the dialog fails, which each caller treats as no
        // action.
        int result = save ? fileChooser.showSaveDialog(gui) : fileChooser.showOpenDialog(gui);
        return result == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(gui, message, TITLE_ERROR, JOptionPane.ERROR_MESSAGE);
    }
}
