/*
 * Swing panel that lets the user pick one interpolation method for a numbered option slot, edit
 * that method's parameters, and turn the widget state back into an Interpolation model on request.
 * A combo box lists "None Selected" followed by every InterpolationMethod name. Choosing an entry
 * replaces the model with Default.defaultInterpolation, rebuilds a method-specific parameter
 * sub-panel and copies the model's values into its widgets. The widgets are kept in a map keyed by
 * their label text: createParametersPanel fills it, and showInterpolationParameters and
 * collectInterpolationParameters read it, so those two must only run after the sub-panel for the
 * current method has been built. getInterpolation reads the widgets back into a fresh model, and
 * an InterpolationUpdateListener is told when the sub-panel changes or the clear button is
 * pressed.
 */
package de.velnevio.mpimet.yacgui.ui.dialog.tabpanel;

import de.velnevio.mpimet.yacgui.utils.Default;
import de.velnevio.mpimet.yacgui.utils.Utils;
import de.velnevio.mpimet.yacgui.xml.interpolation.AverageInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.BernsteinBezierInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.ConservativeInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.CreepInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.FixedValueInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.InterpolationMethod;
import de.velnevio.mpimet.yacgui.xml.interpolation.NNearestNeighborInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.RadialBasisFunctionInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.Source2TargetMapInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.UserFileInterpolation;
import de.velnevio.mpimet.yacgui.xml.interpolation.WeightMethods;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.InternationalFormatter;

/**
 * Holds one interpolation choice plus its parameter widgets; the caller supplies the slot number
 * and the listener, and learns about changes only through that listener.
 */
public class InterpolationPanel extends JPanel {

    private static final long serialVersionUID = 4936278751187365696L;

    /**
     * The label texts double as keys into parameterComponents. Widgets of different methods that
     * share a label, such as N, Weighted or Partial Coverage, therefore share a key and replace
     * each other's entry when a new sub-panel is built.
     */
    private final static String NONE_SELECTED = "None Selected";
    private final static String OPTION = "Option ";
    private final static String LABEL_N = "N: ";
    private final static String LABEL_GAUSSCALE = "Gauss Scale Factor: ";
    private final static String LABEL_WEIGHTED = "Weighted: ";
    private final static String LABEL_SPREAD_DISTANCE = "Spread Distance: ";
    private final static String LABEL_RBFKERNEL = "RBF Kernel: ";
    private final static String LABEL_RBFSCALE = "RBF Scale Factor: ";
    private final static String LABEL_CONSERVATIVE_ORDER = "Order: ";
    private final static String LABEL_ENFORCED_CONSERVATION = "Enforced conservation";
    private final static String LABEL_PARTIAL_COVERAGE = "Partial Coverage";
    private final static String LABEL_NORMALISATION = "Normalisation: ";
    private final static String LABEL_BARYCENTRIC_COORDINATE = "Barycentric coordinate";
    private final static String LABEL_CREEP_DISTANCE = "Creep Distance: ";
    private final static String LABEL_USER_VALUE = "User Value: ";
    private final static String LABEL_FILE = "File: ";

    /**
     * Combo index of NONE_SELECTED; any other index i names InterpolationMethod.values()[i - 1].
     */
    private final static int DEFAULT_SELECTED_INDEX = 0;
    /**
     * Shared by every panel and filled once by the static block below; it is both the combo box
     * content and the table used to turn a selected index back into a method name.
     */
    private static String[] comboBoxValues;

    static {
        // Slot 0 holds NONE_SELECTED and each enum constant follows in declaration order, so an
        // enum of three methods would give an array of four with the first method at index 1.
        int size = InterpolationMethod.values().length;
        comboBoxValues = new String[size + 1];
        int i = 0;
        comboBoxValues[0] = NONE_SELECTED;
        for (InterpolationMethod method : InterpolationMethod.values()) {
            // The pre-increment is what shifts every name one slot past the placeholder; a
            // post-increment would overwrite slot 0 and overrun the array at the end.
            comboBoxValues[++i] = method.getName();
        }
    }

    // Instance variables
    private int index;
    /**
     * The current model, or null while "None Selected" is chosen; it is replaced by a default
     * instance when the user picks a method and by a fresh instance each time getInterpolation
     * reads the widgets.
     */
    private Interpolation interpolation;
    /**
     * Widgets of the most recently built sub-panel keyed by label; entries from earlier methods
     * are overwritten, not removed, so only the keys the current method put are meaningful.
     */
    private Map<String, JComponent> parameterComponents = new HashMap<>();

    private JComboBox<String> comboBox;

    /**
     * Receives onInterpolationUpdate after the sub-panel is removed or added, and
     * onInterpolationRemoved whenever the clear button is pressed.
     */
    private InterpolationUpdateListener listener;

    /**
     * Method-specific sub-panel shown below the combo row, or null; createParametersPanel sets it
     * and showParametersPanel swaps it in and out.
     */
    private JPanel parametersPanel;
    private JLabel optionNumberLabel;
    private JButton clearButton;

    /**
     * Creates an empty slot with "None Selected" chosen.
     */
    public InterpolationPanel(InterpolationUpdateListener listener, int index) {
        this(listener, index, null);
    }

    /**
     * When interpolation is non-null the slot opens with that method preselected and its stored
     * values shown; the index only affects the label text and whether the clear button starts
     * disabled.
     */
    public InterpolationPanel(InterpolationUpdateListener listener, int index, Interpolation interpolation) {
        this.index = index;
        this.listener = listener;
        this.interpolation = interpolation;
        createLayout();
    }

    /**
     * Pulls the current widget values into a new model before returning it, so the result reflects
     * edits made since the last call; returns null when nothing is selected. Text that
     * Integer.valueOf or Double.valueOf cannot parse makes this throw NumberFormatException.
     */
    public Interpolation getInterpolation() {
        collectInterpolationParameters();
        return interpolation;
    }

    /**
     * Builds the combo row, then the sub-panel for a given model, and only then the combo
     * listener; attaching the listener last keeps the preselection of the given method from firing
     * it and replacing the passed model with defaults.
     */
    private void createLayout() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        JPanel comboBoxPanel = new JPanel();
        optionNumberLabel = new JLabel(OPTION + String.valueOf(index));
        comboBoxPanel.add(optionNumberLabel);
        comboBox = new JComboBox<>(comboBoxValues);
        comboBox.setBorder(new EmptyBorder(5, 5, 5, 5));
        comboBoxPanel.add(comboBox);
        ImageIcon clearIcon = Utils.createImageIcon("/img/close-icon.png");
        clearButton = new JButton(clearIcon);
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Resetting the combo to its placeholder also fires the combo listener, which
                // empties the slot and disables this button; the two lines after it leave the slot
                // empty in the same way.
                if (interpolation != null) {
                    comboBox.setSelectedItem(NONE_SELECTED);
                    interpolation = null;
                    showParametersPanel(false);
                }
                // Runs even when no method was selected, so pressing the still-enabled button on
                // an empty slot numbered 3 or higher reports the panel as removed.
                listener.onInterpolationRemoved(InterpolationPanel.this);
            }
        });
        comboBoxPanel.add(clearButton);
        add(comboBoxPanel);
        if (interpolation != null) {
            // The model's method name is always one of the combo entries because both come from
            // InterpolationMethod.getName.
            comboBox.setSelectedItem(interpolation.getMethod().getName());
            // Select the correct interpolation method and show potential parameters.
            JPanel interptnParametersPanel = createParametersPanel();
            // createParametersPanel also stores the sub-panel in parametersPanel so later swaps
            // can remove it; it returns null for a method without a case, and then no values are
            // shown.
            if (interptnParametersPanel != null) {
                add(interptnParametersPanel);
                showInterpolationParameters();
            }
        } else {
            // first three options should always be displayed
            if (index < 3) {
                // Applies only to empty slots 0 to 2; a slot created with a model keeps its button
                // enabled whatever its index.
                clearButton.setEnabled(false);
            }
        }
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Index 0 empties the slot; any other index looks up the method name in
                // comboBoxValues (index 1 gives the first enum constant's name) and builds that
                // method's default model.
                int selectedIndex = comboBox.getSelectedIndex();
                if (selectedIndex == DEFAULT_SELECTED_INDEX) {
                    interpolation = null;
                    showParametersPanel(false);
                } else {
                    String method = comboBoxValues[selectedIndex];
                    interpolation = Default.defaultInterpolation(method);
                    // The sub-panel is rebuilt before showInterpolationParameters runs because
                    // that method reads the widgets the rebuild put into parameterComponents.
                    showParametersPanel(true);
                    showInterpolationParameters();
                }
                // Unlike at construction, this applies to every slot: choosing "None Selected"
                // disables the button even for index 3 and above.
                clearButton.setEnabled(selectedIndex != DEFAULT_SELECTED_INDEX);
            }
        });
    }

    /**
     * Renumbers the slot's label, for example after another slot was removed; the clear-button
     * rule for the first three slots is not reapplied here.
     */
    public void setNewIndex(int index) {
        this.index = index;
        if (optionNumberLabel != null) {
            optionNumberLabel.setText(OPTION + String.valueOf(index));
        }
    }

    /**
     * Removes the current sub-panel, if any, then optionally builds and adds a new one for the
     * current model, notifying the listener after each change so it can react to the altered
     * contents.
     */
    protected void showParametersPanel(boolean showPanel) {
        if (parametersPanel != null) {
            remove(parametersPanel);
            listener.onInterpolationUpdate();
        }
        if (showPanel) {
            // The return value is not needed here because createParametersPanel also stores the
            // panel in parametersPanel.
            createParametersPanel();
            if (parametersPanel != null) {
                add(parametersPanel);
                listener.onInterpolationUpdate();
            }
        }
    }

    /**
     * Returns null, leaving parametersPanel unchanged, when there is no model; otherwise builds
     * the widgets for the model's method, records each input under its label in
     * parameterComponents and returns the new sub-panel. The initial widget values come from
     * Default constants and are overwritten when showInterpolationParameters runs afterwards.
     */
    private JPanel createParametersPanel() {
        if (interpolation == null) {
            return null;
        }
        InterpolationMethod method = interpolation.getMethod();

        // Cleared first so a method without a case below yields null rather than the previous
        // method's panel.
        parametersPanel = null;

        // Build the parameter controls for the selected method
        switch (method) {
            case AVERAGE:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                JCheckBox averagePartialCoverageCheckBox = new JCheckBox(LABEL_PARTIAL_COVERAGE);
                // Partial Coverage is also used by the conservative method; building this panel
                // replaces whatever that key held.
                parameterComponents.put(LABEL_PARTIAL_COVERAGE, averagePartialCoverageCheckBox);
                parametersPanel.add(averagePartialCoverageCheckBox);
                JPanel averageWeightedPanel = new JPanel();
                averageWeightedPanel.add(new JLabel(LABEL_WEIGHTED));
                // Arithmetic average shows until showInterpolationParameters selects the model's
                // value; collectInterpolationParameters converts the chosen text back with
                // objectFromString, so the items must be the enum toString texts.
                JComboBox<String> averageWeightedComboBox = new JComboBox<String>(new String[]{WeightMethods.Weighted.ARITHMETIC_AVERAGE.toString(), WeightMethods.Weighted.DISTANCE_WEIGHTED.toString(), WeightMethods.Weighted.BARYCENTRIC_COORDINATE.toString()});
                averageWeightedPanel.add(averageWeightedComboBox);
                parameterComponents.put(LABEL_WEIGHTED, averageWeightedComboBox);
                parametersPanel.add(averageWeightedPanel);
                break;
            case N_NEAREST_NEIGHBOR:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                JPanel nPanel = new JPanel();
                nPanel.add(new JLabel(LABEL_N));
                // setValue with an Integer lets the field choose a number formatter for that type,
                // but collectInterpolationParameters reads the raw text and parses it with
                // Integer.valueOf.
                JFormattedTextField nInputField = new JFormattedTextField();
                nInputField.setColumns(5);
                nInputField.setValue(Integer.valueOf(Default.INTERPOLATION_ATTR_N));
                nInputField.setHorizontalAlignment(JTextField.CENTER);
                nPanel.add(nInputField);
                parameterComponents.put(LABEL_N, nInputField);
                parametersPanel.add(nPanel);
                JPanel gaussScalePanel = new JPanel();
                gaussScalePanel.add(new JLabel(LABEL_GAUSSCALE));

                JFormattedTextField gaussScaleInputField = new JFormattedTextField();
                gaussScaleInputField.setColumns(21);
                gaussScaleInputField.setValue(Double.valueOf(Default.INTERPOLATION_ATTR_GAUSS_SCALE));
                gaussScaleInputField.setHorizontalAlignment(JTextField.CENTER);
                // Formats with a US-locale DecimalFormat so the decimal separator is a dot and
                // Double.valueOf can read the text back. Grouping is off, so 12345.5 shows as
                // "12345.5" rather than "12,345.5", and at most 10 integer and 10 fraction digits
                // are displayed. setAllowsInvalid(true) lets any keystroke into the field, so the
                // text may still be non-numeric when it is read.
                gaussScaleInputField.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                        NumberFormat nf = NumberFormat.getNumberInstance(java.util.Locale.US);
                        DecimalFormat format = (DecimalFormat) nf;
                        format.setMaximumIntegerDigits(10);
                        format.setMaximumFractionDigits(10);
                        format.setGroupingUsed(false);
                        InternationalFormatter formatter = new InternationalFormatter(format);
                        formatter.setAllowsInvalid(true);
                        return formatter;
                    }
                });
                gaussScalePanel.add(gaussScaleInputField);
                parameterComponents.put(LABEL_GAUSSCALE, gaussScaleInputField);
                parametersPanel.add(gaussScalePanel);

                JPanel weightedPanel = new JPanel();
                weightedPanel.add(new JLabel(LABEL_WEIGHTED));
                // Here distance weighting is listed first, and Gauss weighting is offered only for
                // this method.
                JComboBox<String> weightedComboBox = new JComboBox<>(new String[]{WeightMethods.Weighted.DISTANCE_WEIGHTED.toString(), WeightMethods.Weighted.GAUSS_WEIGHTED.toString(), WeightMethods.Weighted.ARITHMETIC_AVERAGE.toString()});
                weightedPanel.add(weightedComboBox);
                parameterComponents.put(LABEL_WEIGHTED, weightedComboBox);
                parametersPanel.add(weightedPanel);
                break;
            case RADIAL_BASIS_FUNCTION:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                JPanel rbfnPanel = new JPanel();
                rbfnPanel.add(new JLabel(LABEL_N));
                JFormattedTextField rbfnInputField = new JFormattedTextField();
                rbfnInputField.setColumns(5);
                rbfnInputField.setValue(Integer.valueOf(Default.INTERPOLATION_ATTR_RBF_N));
                rbfnInputField.setHorizontalAlignment(JTextField.CENTER);
                rbfnPanel.add(rbfnInputField);
                // Uses the same N key as the nearest-neighbour field, so a lookup under LABEL_N
                // returns whichever of the two was built last.
                parameterComponents.put(LABEL_N, rbfnInputField);
                parametersPanel.add(rbfnPanel);

                JPanel rbfScalePanel = new JPanel();
                rbfScalePanel.add(new JLabel(LABEL_RBFSCALE));
                JFormattedTextField rbfScaleInputField = new JFormattedTextField();
                rbfScaleInputField.setColumns(21);
                rbfScaleInputField.setValue(Double.valueOf(Default.INTERPOLATION_ATTR_RBF_SCALE));
                rbfScaleInputField.setHorizontalAlignment(JTextField.CENTER);
                // Same US-locale, ungrouped formatter as the Gauss scale field, so the text stays
                // readable by Double.valueOf.
                rbfScaleInputField.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                        NumberFormat nf = NumberFormat.getNumberInstance(java.util.Locale.US);
                        DecimalFormat format = (DecimalFormat) nf;
                        format.setMaximumIntegerDigits(10);
                        format.setMaximumFractionDigits(10);
                        format.setGroupingUsed(false);
                        InternationalFormatter formatter = new InternationalFormatter(format);
                        formatter.setAllowsInvalid(true);
                        return formatter;
                    }
                });
                rbfScalePanel.add(rbfScaleInputField);
                parameterComponents.put(LABEL_RBFSCALE, rbfScaleInputField);
                parametersPanel.add(rbfScalePanel);

                JPanel rbfKernelPanel = new JPanel();
                rbfKernelPanel.add(new JLabel(LABEL_RBFKERNEL));
                // The Gauss kernel is the only entry, so a model holding any other kernel cannot
                // be selected and the combo keeps showing this one.
                JComboBox<String> rbfKernelComboBox = new JComboBox<>(new String[]{RadialBasisFunctionInterpolation.RBFKernel.GAUSS_KERNEL.toString()});
                rbfKernelPanel.add(rbfKernelComboBox);
                parameterComponents.put(LABEL_RBFKERNEL, rbfKernelComboBox);
                parametersPanel.add(rbfKernelPanel);
                break;
            case CONSERVATIVE:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                JPanel conservativeOrderPanel = new JPanel();
                conservativeOrderPanel.add(new JLabel(LABEL_CONSERVATIVE_ORDER));
                JFormattedTextField conservativeOrderField = new JFormattedTextField();
                conservativeOrderField.setColumns(5);
                // Integer field; the order is read back with Integer.valueOf, so the text must be
                // a whole number.
                conservativeOrderField.setValue(Integer.valueOf(Default.INTERPOLATION_ATTR_CONSERVATIVE_ORDER));
                conservativeOrderField.setHorizontalAlignment(JTextField.CENTER);
                conservativeOrderPanel.add(conservativeOrderField);
                parameterComponents.put(LABEL_CONSERVATIVE_ORDER, conservativeOrderField);
                parametersPanel.add(conservativeOrderPanel);

                JCheckBox enforcedConsrvnCheckBox = new JCheckBox(LABEL_ENFORCED_CONSERVATION);
                parameterComponents.put(LABEL_ENFORCED_CONSERVATION, enforcedConsrvnCheckBox);
                parametersPanel.add(enforcedConsrvnCheckBox);

                JCheckBox partialCoverageCheckBox = new JCheckBox(LABEL_PARTIAL_COVERAGE);
                parameterComponents.put(LABEL_PARTIAL_COVERAGE, partialCoverageCheckBox);
                parametersPanel.add(partialCoverageCheckBox);

                JPanel normalisationPanel = new JPanel();
                normalisationPanel.add(new JLabel(LABEL_NORMALISATION));
                // Items are the enum toString texts, which Normalisation.objectFromString turns
                // back into the enum when collecting.
                JComboBox<String> normalisationComboBox = new JComboBox<>(new String[]{ConservativeInterpolation.Normalisation.FRACAREA.toString(), ConservativeInterpolation.Normalisation.DESTAREA.toString()});
                normalisationPanel.add(normalisationComboBox);
                parameterComponents.put(LABEL_NORMALISATION, normalisationComboBox);
                parametersPanel.add(normalisationPanel);
                break;
            case BERNSTEIN_BEZIER:
                // Gets an empty sub-panel so the slot still has a parameters area; there are no
                // widgets to fill or read.
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                break;
            case CREEP:
                // Keeps JPanel's default flow layout, so the label and field sit on one line
                // instead of being stacked.
                parametersPanel = new JPanel();
                JLabel creepDistanceLabel = new JLabel(LABEL_CREEP_DISTANCE);
                JFormattedTextField creepDistanceInputField = new JFormattedTextField();
                creepDistanceInputField.setColumns(10);
                creepDistanceInputField.setValue(Integer.valueOf(Default.INTERPOLATION_ATTR_CREEP_DISTANCE));
                creepDistanceInputField.setHorizontalAlignment(JTextField.CENTER);
                parametersPanel.add(creepDistanceLabel);
                parameterComponents.put(LABEL_CREEP_DISTANCE, creepDistanceInputField);
                parametersPanel.add(creepDistanceInputField);
                break;
            case FIXED_VALUE:
                // Same single-line layout as creep, with a double field using the shared US-locale
                // formatter.
                parametersPanel = new JPanel();
                JLabel userValueLabel = new JLabel(LABEL_USER_VALUE);
                JFormattedTextField userValueInputField = new JFormattedTextField();
                userValueInputField.setColumns(21);
                userValueInputField.setValue(Double.valueOf(Default.INTERPOLATION_ATTR_USER_VALUE));
                userValueInputField.setHorizontalAlignment(JTextField.CENTER);
                userValueInputField.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                        NumberFormat nf = NumberFormat.getNumberInstance(java.util.Locale.US);
                        DecimalFormat format = (DecimalFormat) nf;
                        format.setMaximumIntegerDigits(10);
                        format.setMaximumFractionDigits(10);
                        format.setGroupingUsed(false);
                        InternationalFormatter formatter = new InternationalFormatter(format);
                        formatter.setAllowsInvalid(true);
                        return formatter;
                    }
                });
                parametersPanel.add(userValueLabel);
                parameterComponents.put(LABEL_USER_VALUE, userValueInputField);
                parametersPanel.add(userValueInputField);
                break;
            case USER_FILE:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                // FilenamePanel supplies its own file-name input; it is stored under the File key
                // and accessed through setFilename and getFilename.
                FilenamePanel filenamePanel = new FilenamePanel();
                parametersPanel.add(filenamePanel);
                parameterComponents.put(LABEL_FILE, filenamePanel);
                break;
            case SOURCE2TARGET_MAP:
                parametersPanel = new JPanel();
                parametersPanel.setLayout((new BoxLayout(parametersPanel, BoxLayout.PAGE_AXIS)));
                JPanel spreadDistancePanel = new JPanel();
                spreadDistancePanel.add(new JLabel(LABEL_SPREAD_DISTANCE));

                JFormattedTextField spreadDistanceInputField = new JFormattedTextField();
                spreadDistanceInputField.setColumns(21);
                // Double field whose text is later parsed with Double.valueOf, so it gets the same
                // US-locale formatter as the other decimal fields.
                spreadDistanceInputField.setValue(Double.valueOf(Default.INTERPOLATION_ATTR_SPREAD_DISTANCE));
                spreadDistanceInputField.setHorizontalAlignment(JTextField.CENTER);
                spreadDistanceInputField.setFormatterFactory(new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
                        NumberFormat nf = NumberFormat.getNumberInstance(java.util.Locale.US);
                        DecimalFormat format = (DecimalFormat) nf;
                        format.setMaximumIntegerDigits(10);
                        format.setMaximumFractionDigits(10);
                        format.setGroupingUsed(false);
                        InternationalFormatter formatter = new InternationalFormatter(format);
                        formatter.setAllowsInvalid(true);
                        return formatter;
                    }
                });
                spreadDistancePanel.add(spreadDistanceInputField);
                parameterComponents.put(LABEL_SPREAD_DISTANCE, spreadDistanceInputField);
                parametersPanel.add(spreadDistancePanel);

                JPanel spreadWeightedPanel = new JPanel();
                spreadWeightedPanel.add(new JLabel(LABEL_WEIGHTED));
                // Only distance and arithmetic weighting are offered for this method.
                JComboBox<String> spreadWeightedComboBox = new JComboBox<>(new String[]{WeightMethods.Weighted.DISTANCE_WEIGHTED.toString(), WeightMethods.Weighted.ARITHMETIC_AVERAGE.toString()});
                spreadWeightedPanel.add(spreadWeightedComboBox);
                parameterComponents.put(LABEL_WEIGHTED, spreadWeightedComboBox);
                parametersPanel.add(spreadWeightedPanel);
                break;
            default:
                break;
        }
        return parametersPanel;
    }

    /**
     * Copies the current model's values into the widgets built by createParametersPanel. It
     * expects interpolation to be non-null and the sub-panel for the same method to have just been
     * built; otherwise a lookup returns null or a widget of another type and the cast or call
     * throws.
     */
    private void showInterpolationParameters() {
        InterpolationMethod method = interpolation.getMethod();
        switch (method) {
            case AVERAGE:
                AverageInterpolation average = (AverageInterpolation) interpolation;
                JCheckBox averagePartialCoverageCheckBox = (JCheckBox) parameterComponents.get(LABEL_PARTIAL_COVERAGE);
                averagePartialCoverageCheckBox.setSelected(average.getPartialCoverage());

                JComboBox<String> averageWeightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                // setSelectedItem only selects text already in this non-editable combo, so a model
                // value missing from the list leaves the previous selection.
                averageWeightedComboBox.setSelectedItem(average.getWeighted().toString());
                break;
            case N_NEAREST_NEIGHBOR:
                NNearestNeighborInterpolation nnearestNeighbor = (NNearestNeighborInterpolation) interpolation;

                JFormattedTextField gaussScaleInputField = (JFormattedTextField) parameterComponents.get(LABEL_GAUSSCALE);
                // setText bypasses the formatter, so the field shows Double's own string, such as
                // "0.1" or "1.0E-5", and that text is what collectInterpolationParameters later
                // parses.
                gaussScaleInputField.setText(String.valueOf(nnearestNeighbor.getGaussScaleFactor()));

                JFormattedTextField nInputField = (JFormattedTextField) parameterComponents.get(LABEL_N);
                nInputField.setText(String.valueOf(nnearestNeighbor.getN()));

                JComboBox<String> weightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                weightedComboBox.setSelectedItem(nnearestNeighbor.getWeighted().toString());
                break;
            case RADIAL_BASIS_FUNCTION:
                RadialBasisFunctionInterpolation radialBasisFunction = (RadialBasisFunctionInterpolation) interpolation;
                JFormattedTextField rbfnField = (JFormattedTextField) parameterComponents.get(LABEL_N);
                rbfnField.setText(String.valueOf(radialBasisFunction.getN()));

                JFormattedTextField rbfScaleField = (JFormattedTextField) parameterComponents.get(LABEL_RBFSCALE);
                rbfScaleField.setText(String.valueOf(radialBasisFunction.getRBFScaleFactor()));

                JComboBox<String> kernelComboBox = (JComboBox<String>) parameterComponents.get(LABEL_RBFKERNEL);
                // The kernel text must equal the single listed item for the selection to change.
                kernelComboBox.setSelectedItem(radialBasisFunction.getRBFKernel().toString());
                break;
            case CONSERVATIVE:
                ConservativeInterpolation conservative = (ConservativeInterpolation) interpolation;
                JFormattedTextField conservativeOrderField = (JFormattedTextField) parameterComponents.get(LABEL_CONSERVATIVE_ORDER);
                // Written as plain text so it round-trips through Integer.valueOf on collection.
                conservativeOrderField.setText(String.valueOf(conservative.getConservativeOrder()));

                JCheckBox enforcedConsrvnCheckBox = (JCheckBox) parameterComponents.get(LABEL_ENFORCED_CONSERVATION);
                enforcedConsrvnCheckBox.setSelected(conservative.getEnforcedConservation());

                JCheckBox partialCoverageCheckBox = (JCheckBox) parameterComponents.get(LABEL_PARTIAL_COVERAGE);
                partialCoverageCheckBox.setSelected(conservative.getPartialCoverage());

                JComboBox<String> normalisationComboBox = (JComboBox<String>) parameterComponents.get(LABEL_NORMALISATION);
                normalisationComboBox.setSelectedItem(conservative.getNormalisation().toString());
                break;
            case BERNSTEIN_BEZIER:
                BernsteinBezierInterpolation bernsteinBezier = (BernsteinBezierInterpolation) interpolation;
                // no paramaters -> do nothing
                break;
            case CREEP:
                CreepInterpolation creep = (CreepInterpolation) interpolation;
                JFormattedTextField creepDistanceInputField = (JFormattedTextField) parameterComponents.get(LABEL_CREEP_DISTANCE);
                // Written as plain text; it is read back with Integer.valueOf, so it must stay a
                // whole number.
                creepDistanceInputField.setText(String.valueOf(creep.getCreepDistance()));
                break;
            case FIXED_VALUE:
                FixedValueInterpolation fixedValue = (FixedValueInterpolation) interpolation;
                JFormattedTextField userValueInputField = (JFormattedTextField) parameterComponents.get(LABEL_USER_VALUE);
                // Double's string form, for example "2.5", is later parsed back with
                // Double.valueOf.
                userValueInputField.setText(String.valueOf(fixedValue.getUserValue()));
                break;
            case USER_FILE:
                UserFileInterpolation userFileInterpolation = (UserFileInterpolation) interpolation;

                FilenamePanel filenamePanel = (FilenamePanel) parameterComponents.get(LABEL_FILE);
                String filename = userFileInterpolation.getFilename();
                // The file name is passed to FilenamePanel as the model holds it.
                filenamePanel.setFilename(filename);
                break;
            case SOURCE2TARGET_MAP:
                Source2TargetMapInterpolation source2TargetMap = (Source2TargetMapInterpolation) interpolation;

                JFormattedTextField spreadDistanceInputField = (JFormattedTextField) parameterComponents.get(LABEL_SPREAD_DISTANCE);
                // Double's string form is shown as is; Double.valueOf reads it back when
                // collecting.
                spreadDistanceInputField.setText(String.valueOf(source2TargetMap.getSpreadDistance()));

                JComboBox<String> spreadWeightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                spreadWeightedComboBox.setSelectedItem(source2TargetMap.getWeighted().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds interpolation from the widgets by reading each field's text or selection for the
     * current method and constructing a new model of the same method, replacing the old object
     * rather than changing it. Does nothing when nothing is selected; Bernstein-Bezier and any
     * method without a case keep their existing object.
     */
    private void collectInterpolationParameters() {
        if (interpolation == null) {
            return;
        }
        InterpolationMethod method = interpolation.getMethod();
        switch (method) {
            case AVERAGE:
                JCheckBox averagePartialCoverageCheckBox = (JCheckBox) parameterComponents.get(LABEL_PARTIAL_COVERAGE);
                boolean averagePartialCoverage = averagePartialCoverageCheckBox.isSelected();
                JComboBox<String> averageWeightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                String averageWeightedValue = (String) averageWeightedComboBox.getSelectedItem();
                // objectFromString maps the selected toString text back to the weighting enum.
                interpolation = new AverageInterpolation(averagePartialCoverage, WeightMethods.Weighted.objectFromString(averageWeightedValue));
                break;
            case N_NEAREST_NEIGHBOR:
                JFormattedTextField nInputField = (JFormattedTextField) parameterComponents.get(LABEL_N);
                String nValue = nInputField.getText();
                JFormattedTextField gaussScaleInputField = (JFormattedTextField) parameterComponents.get(LABEL_GAUSSCALE);
                String gaussScaleValue = gaussScaleInputField.getText();
                JComboBox<String> weightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                String weightedValue = (String) weightedComboBox.getSelectedItem();
                // The constructor takes Gauss scale, N and weighting in that order, which differs
                // from the widget order; text such as "abc" or "1.5" in the N field makes
                // Integer.valueOf throw NumberFormatException.
                interpolation = new NNearestNeighborInterpolation(Double.valueOf(gaussScaleValue), Integer.valueOf(nValue), WeightMethods.Weighted.objectFromString(weightedValue));
                break;
            case RADIAL_BASIS_FUNCTION:
                JFormattedTextField rbfnInputField = (JFormattedTextField) parameterComponents.get(LABEL_N);
                String rbfnValue = rbfnInputField.getText();
                JFormattedTextField rbfScaleInputField = (JFormattedTextField) parameterComponents.get(LABEL_RBFSCALE);
                String rbfscaleValue = rbfScaleInputField.getText();
                JComboBox<String> rbfkernelComboBox = (JComboBox<String>) parameterComponents.get(LABEL_RBFKERNEL);
                String rbfkernelValue = (String) rbfkernelComboBox.getSelectedItem();
                // Arguments go in the order N, kernel, scale factor.
                interpolation = new RadialBasisFunctionInterpolation(Integer.valueOf(rbfnValue), RadialBasisFunctionInterpolation.RBFKernel.objectFromString(rbfkernelValue), Double.valueOf(rbfscaleValue));
                break;
            case CONSERVATIVE:
                JFormattedTextField conservativeOrderField = (JFormattedTextField) parameterComponents.get(LABEL_CONSERVATIVE_ORDER);
                String conservativeOrderValue = conservativeOrderField.getText();

                JCheckBox enforcedConsrvnCheckBox = (JCheckBox) parameterComponents.get(LABEL_ENFORCED_CONSERVATION);
                boolean enforcedConservation = enforcedConsrvnCheckBox.isSelected();

                JCheckBox partialCoverageCheckBox = (JCheckBox) parameterComponents.get(LABEL_PARTIAL_COVERAGE);
                boolean partialCoverage = partialCoverageCheckBox.isSelected();

                JComboBox<String> normalisationComboBox = (JComboBox<String>) parameterComponents.get(LABEL_NORMALISATION);
                String normalisationValue = (String) normalisationComboBox.getSelectedItem();
                ConservativeInterpolation.Normalisation normalisation = ConservativeInterpolation.Normalisation.objectFromString(normalisationValue);

                // The order is parsed from text, so "2" becomes 2 while "2.0" throws
                // NumberFormatException.
                interpolation = new ConservativeInterpolation(Integer.valueOf(conservativeOrderValue), enforcedConservation, partialCoverage, normalisation);
                break;
            case BERNSTEIN_BEZIER:
                // no parameter -> nothing to do
                break;
            case CREEP:
                JFormattedTextField creepDistanceInputField = (JFormattedTextField) parameterComponents.get(LABEL_CREEP_DISTANCE);
                String creepDistance = creepDistanceInputField.getText();
                // Creep distance must be whole-number text for Integer.valueOf.
                interpolation = new CreepInterpolation(Integer.valueOf(creepDistance));
                break;
            case FIXED_VALUE:
                JFormattedTextField userValueInputField = (JFormattedTextField) parameterComponents.get(LABEL_USER_VALUE);
                String userValue = userValueInputField.getText();
                // Any text Double.valueOf accepts, including "1e3", is taken as the user value.
                interpolation = new FixedValueInterpolation(Double.valueOf(userValue));
                break;
            case USER_FILE:
                FilenamePanel filenamePanel = (FilenamePanel) parameterComponents.get(LABEL_FILE);
                String filePath = filenamePanel.getFilename();
                // The path is used exactly as FilenamePanel returns it, with no check here.
                interpolation = new UserFileInterpolation(filePath);
                break;
            case SOURCE2TARGET_MAP:
                JFormattedTextField source2TargetMapInputField = (JFormattedTextField) parameterComponents.get(LABEL_SPREAD_DISTANCE);
                String spreadDistanceValue = source2TargetMapInputField.getText();

                JComboBox<String> spreadWeightedComboBox = (JComboBox<String>) parameterComponents.get(LABEL_WEIGHTED);
                String spreadWeightedValue = (String) spreadWeightedComboBox.getSelectedItem();

                // Spread distance is parsed from the field text and the weighting from the combo
                // selection.
                interpolation = new Source2TargetMapInterpolation(Double.valueOf(spreadDistanceValue), WeightMethods.Weighted.objectFromString(spreadWeightedValue));
                break;
            default:
                break;
        }
    }

    /**
     * Callback for whoever owns the panel: onInterpolationUpdate follows each removal or addition
     * of the parameter sub-panel, and onInterpolationRemoved receives this panel when the clear
     * button is pressed.
     */
    public interface InterpolationUpdateListener {

        void onInterpolationUpdate();

        /**
         * Called after the panel has already emptied itself, so the receiver sees a slot with no
         * model.
         */
        void onInterpolationRemoved(InterpolationPanel interpolationPanel);
    }
}
