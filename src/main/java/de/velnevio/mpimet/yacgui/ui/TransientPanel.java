/*
 * Shows one transient as a bordered row and forwards its events. A checkbox change goes to
 * GuiController.onTransientChecked with the new state, and a click on the row goes to
 * onTransientPanelClicked. The mouse entering the row highlights it and notifies the owning
 * ComponentPanel. The checkbox state is set from outside through setChecked and
 * setCheckBoxEnabled; side and index are fixed at construction and identify the row to the
 * controller.
 */
package de.velnevio.mpimet.yacgui.ui;

import de.velnevio.mpimet.yacgui.controller.GuiController;
import de.velnevio.mpimet.yacgui.model.Model;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of a ComponentPanel: the transient name, the grid alias and the collection size, with a
 * checkbox on the row's inner edge, facing the other side. The checkbox and a click on the row go
 * to the GuiController.
 */
public class TransientPanel extends JPanel {
    private static final long serialVersionUID = -2695624370818451563L;
    private static final Color HIGHLIGHT_COLOR = new Color(220, 230, 255);
    private static final String LABEL_GRID = "Grid: ";
    private static final String LABEL_COLLECTION_SIZE = "Collection size: ";

    private final JCheckBox checkBox;
    /**
     * The look-and-feel background, taken before any highlight so that highlightBackground(false)
     * can restore it.
     */
    private final Color defaultBackground;

    public TransientPanel(final ComponentPanel listener, final Model.Align align,
            final int index, TransientPanelData data) {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        defaultBackground = getBackground();

        JPanel labelsPanel = new JPanel(new GridLayout(0, 1));
        // Not opaque, so the row's highlight colour shows through the labels and the checkbox.
        labelsPanel.setOpaque(false);
        labelsPanel.add(new JLabel(data.getTransientStandardName()));
        labelsPanel.add(new JLabel(LABEL_GRID + data.getGridAliasName()));
        labelsPanel.add(new JLabel(LABEL_COLLECTION_SIZE + data.getCollectionSize()));
        add(labelsPanel, BorderLayout.CENTER);

        checkBox = new JCheckBox();
        checkBox.setOpaque(false);
        checkBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // isSelected already holds the state after the click, so unchecking sends false;
                // the controller then sets the checkboxes again from the Model.
                GuiController.getInstance().onTransientChecked(align, index, checkBox.isSelected());
            }
        });
        // Left rows put the checkbox at the line end and right rows at the line start, so both
        // face the gap between the panels.
        add(checkBox, align.isLeft() ? BorderLayout.LINE_END : BorderLayout.LINE_START);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click on the checkbox is consumed by the checkbox itself, so only clicks on
                // the labels or the border reach this handler.
                GuiController.getInstance().onTransientPanelClicked(align, index);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                highlightBackground(true);
                // Passing this row lets the owner tell it apart from its other rows.
                listener.onMouseCursorViewExit(TransientPanel.this);
            }
        });
    }

    public void setCheckBoxEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
    }

    public boolean isCheckBoxEnabled() {
        return checkBox.isEnabled();
    }

    public void setChecked(boolean checked) {
        checkBox.setSelected(checked);
    }

    public void highlightBackground(boolean highlight) {
        setBackground(highlight ? HIGHLIGHT_COLOR : defaultBackground);
    }

    /**
     * The checkbox centre in this row's coordinates.
     */
    public Point getArrowPosition() {
        // The checkbox bounds are relative to this row, its parent. Example: a checkbox at x 10, y
        // 30 that is 20 by 20 pixels gives (20, 40).
        return new Point(checkBox.getX() + checkBox.getWidth() / 2, checkBox.getY() + checkBox.getHeight() / 2);
    }

    /**
     * What a row shows of one transient grid ref.
     */
    public static class TransientPanelData {
        private final String transientStandardName;
        private final String gridAliasName;
        private final int collectionSize;

        public TransientPanelData(String transientStandardName, String gridAliasName, int collectionSize) {
            this.transientStandardName = transientStandardName;
            this.gridAliasName = gridAliasName;
            this.collectionSize = collectionSize;
        }

        public String getTransientStandardName() {
            return transientStandardName;
        }

        public String getGridAliasName() {
            return gridAliasName;
        }

        public int getCollectionSize() {
            return collectionSize;
        }
    }

    /**
     * Told when the mouse enters a row, so that the other rows drop their highlight.
     */
    public interface onMouseCursorViewEnterEventListener {
        void onMouseCursorViewExit(TransientPanel cursorEnteredPanel);
    }
}
