/*
 * Edits the Timestep of one transient couple as plain text fields and a choice of coupling
 * operation. loadParameters copies the couple's Timestep into the fields and runs at construction.
 * collectData builds a new Timestep from the fields' text and sets it on the couple, so edits in
 * the fields reach the couple only then. The timestep unit is shown for reference and cannot be
 * changed here.
 */
package de.velnevio.mpimet.yacgui.ui.dialog.tabpanel;

import de.velnevio.mpimet.yacgui.xml.CouplingOperation;
import de.velnevio.mpimet.yacgui.xml.Timestep;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The timestep of a transient couple: source and target timestep, coupling period and operation,
 * and the two time lags, in the coupling's timestep unit.
 */
public class TimestepTab extends JPanel {

    private static final long serialVersionUID = 8093306460165843617L;
    private static final String LABEL_UNIT = "Timestep unit: ";
    private static final String LABEL_SOURCE = "Source timestep: ";
    private static final String LABEL_TARGET = "Target timestep: ";
    private static final String LABEL_COUPLING_PERIOD = "Coupling period: ";
    private static final String LABEL_COUPLING_OPERATION = "Coupling operation: ";
    private static final String LABEL_SOURCE_TIMELAG = "Source time lag: ";
    private static final String LABEL_TARGET_TIMELAG = "Target time lag: ";

    private final TransientCouple transientCouple;
    private final JTextField sourceField = new JTextField(10);
    private final JTextField targetField = new JTextField(10);
    private final JTextField couplingPeriodField = new JTextField(10);
    /**
     * Its items are the strings from CouplingOperation.toStringArray, so the selection is read and
     * moved by string, not by enum constant.
     */
    private final JComboBox<String> couplingOperationComboBox = new JComboBox<>(CouplingOperation.toStringArray());
    private final JTextField sourceTimeLagField = new JTextField(10);
    private final JTextField targetTimeLagField = new JTextField(10);

    public TimestepTab(String description, TransientCouple transientCouple, TimestepUnit timestepUnit) {
        this.transientCouple = transientCouple;
        setLayout(new BorderLayout());
        JLabel descriptionLabel = new JLabel(description);
        descriptionLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(descriptionLabel, BorderLayout.NORTH);

        // Any number of rows in two columns, so each label and its field share a row; the order of
        // the add calls sets the order on screen.
        JPanel fieldsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
        fieldsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        fieldsPanel.add(new JLabel(LABEL_UNIT));
        // String.valueOf writes "null" for a missing unit instead of throwing.
        fieldsPanel.add(new JLabel(String.valueOf(timestepUnit)));
        addField(fieldsPanel, LABEL_SOURCE, sourceField);
        addField(fieldsPanel, LABEL_TARGET, targetField);
        addField(fieldsPanel, LABEL_COUPLING_PERIOD, couplingPeriodField);
        addField(fieldsPanel, LABEL_COUPLING_OPERATION, couplingOperationComboBox);
        addField(fieldsPanel, LABEL_SOURCE_TIMELAG, sourceTimeLagField);
        addField(fieldsPanel, LABEL_TARGET_TIMELAG, targetTimeLagField);
        JPanel fieldsHolder = new JPanel(new BorderLayout());
        // At the top of the holder so the rows keep their natural height.
        fieldsHolder.add(fieldsPanel, BorderLayout.NORTH);
        add(fieldsHolder, BorderLayout.CENTER);
        loadParameters();
    }

    private void addField(JPanel panel, String label, Component field) {
        panel.add(new JLabel(label));
        panel.add(field);
    }

    public void loadParameters() {
        // Expects the couple to hold a Timestep; its values are shown as given, with no check
        // against the unit.
        Timestep timestep = transientCouple.getTimestep();
        sourceField.setText(timestep.getSource());
        targetField.setText(timestep.getTarget());
        couplingPeriodField.setText(timestep.getCouplingPeriod());
        // Matched by toString against the list items; on this uneditable box a string not in the
        // list leaves the current selection as it was.
        couplingOperationComboBox.setSelectedItem(timestep.getCouplingOperation().toString());
        sourceTimeLagField.setText(timestep.getSourceTimeLag());
        targetTimeLagField.setText(timestep.getTargetTimeLag());
    }

    public void collectData() {
        // The texts are passed on unparsed, and the operation goes as its displayed string.
        transientCouple.setTimestep(new Timestep(sourceField.getText(), targetField.getText(),
                couplingPeriodField.getText(), (String) couplingOperationComboBox.getSelectedItem(),
                sourceTimeLagField.getText(), targetTimeLagField.getText()));
    }
}
