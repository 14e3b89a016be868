/*
 * Edits a transient couple's interpolation list as rows. The rows list holds the row objects in
 * order and is what the screen follows: onInterpolationUpdate rebuilds rowsPanel from it after
 * each add, load and removal. loadParameters fills rows from the couple, and collectData writes
 * the rows' choices back to the couple. Each row is given its position, which is kept equal to its
 * index in rows.
 */
package de.velnevio.mpimet.yacgui.ui.dialog.tabpanel;

import de.velnevio.mpimet.yacgui.xml.TransientCouple;
import de.velnevio.mpimet.yacgui.xml.interpolation.Interpolation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The ordered interpolation chain of a transient couple, one InterpolationPanel row per option.
 * At least three rows are always shown.
 */
public class InterpolationsTab extends JPanel implements InterpolationPanel.InterpolationUpdateListener {

    private static final long serialVersionUID = -1698520329567066011L;
    private static final String LABEL_ADD = "Add option";
    private static final int MIN_ROWS = 3;
    private static final int SCROLL_WIDTH = 600;
    private static final int SCROLL_HEIGHT = 420;
    private static final int SCROLL_INCREMENT = 16;

    private final TransientCouple transientCouple;
    private final List<InterpolationPanel> rows = new ArrayList<>();
    private final JPanel rowsPanel = new JPanel();

    public InterpolationsTab(String description, TransientCouple transientCouple) {
        this.transientCouple = transientCouple;
        setLayout(new BorderLayout());
        JLabel descriptionLabel = new JLabel(description);
        descriptionLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(descriptionLabel, BorderLayout.NORTH);

        rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.PAGE_AXIS));
        JPanel rowsHolder = new JPanel(new BorderLayout());
        // Placed at the top of a BorderLayout holder so the rows keep their natural height instead
        // of stretching to fill the scroll pane.
        rowsHolder.add(rowsPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(rowsHolder);
        scrollPane.setPreferredSize(new Dimension(SCROLL_WIDTH, SCROLL_HEIGHT));
        scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_INCREMENT);
        add(scrollPane, BorderLayout.CENTER);

        JButton addButton = new JButton(LABEL_ADD);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The new row's index is the current size, its place at the end.
                rows.add(new InterpolationPanel(InterpolationsTab.this, rows.size()));
                onInterpolationUpdate();
            }
        });
        add(addButton, BorderLayout.SOUTH);
        loadParameters();
    }

    /**
     * Shows the couple's interpolations, then empty rows up to the minimum.
     */
    public void loadParameters() {
        // Old rows are dropped, so a reload shows only the couple's current list.
        rows.clear();
        if (transientCouple.getInterpolations() != null) {
            for (Interpolation interpolation : transientCouple.getInterpolations()) {
                rows.add(new InterpolationPanel(this, rows.size(), interpolation));
            }
        }
        // Example: a couple with one interpolation shows it plus two empty rows, one with five
        // shows five rows, and a null list gives three empty rows.
        while (rows.size() < MIN_ROWS) {
            rows.add(new InterpolationPanel(this, rows.size()));
        }
        onInterpolationUpdate();
    }

    /**
     * Sets the couple's list to the rows' chosen interpolations, in order. A number that does not
     * parse throws before the couple is changed.
     */
    public void collectData() {
        List<Interpolation> interpolations = new ArrayList<>();
        // Rows whose getInterpolation gives null are left out, so the couple's list has no gaps.
        for (InterpolationPanel row : rows) {
            Interpolation interpolation = row.getInterpolation();
            if (interpolation != null) {
                interpolations.add(interpolation);
            }
        }
        transientCouple.setInterpolations(interpolations);
    }

    @Override
    public void onInterpolationUpdate() {
        // Removing all rows and adding them back in list order keeps the screen order equal to
        // rows.
        rowsPanel.removeAll();
        for (InterpolationPanel row : rows) {
            rowsPanel.add(row);
        }
        rowsPanel.revalidate();
        rowsPanel.repaint();
    }

    @Override
    public void onInterpolationRemoved(InterpolationPanel interpolationPanel) {
        int index = rows.indexOf(interpolationPanel);
        // Rows below MIN_ROWS are never removed, so at least three remain; a panel not in rows
        // gives index -1 and is also left alone.
        if (index >= MIN_ROWS) {
            rows.remove(index);
            // Later rows move up by one and learn their new index. Example: removing index 3 of
            // five rows renumbers the old row 4 to 3.
            for (int i = index; i < rows.size(); i++) {
                rows.get(i).setNewIndex(i);
            }
        }
        onInterpolationUpdate();
    }
}
