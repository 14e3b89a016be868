/*
 * Holds a file path as text that the user types or picks with a Browse button; getFilename and
 * setFilename map an empty field to and from null.
 */
package de.velnevio.mpimet.yacgui.ui.dialog.tabpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A file name field with a button that picks the file with a JFileChooser.
 */
public class FilenamePanel extends JPanel {

    private static final long serialVersionUID = -6236541178404216632L;
    private static final String LABEL_BROWSE = "Browse...";

    private final JTextField filenameField = new JTextField(20);

    public FilenamePanel() {
        add(filenameField);
        JButton browseButton = new JButton(LABEL_BROWSE);
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new chooser on each click starts at the chooser's default directory;
                // cancelling leaves the field as it was.
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(FilenamePanel.this) == JFileChooser.APPROVE_OPTION) {
                    filenameField.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        add(browseButton);
    }

    /**
     * Returns null while no file name is given.
     */
    public String getFilename() {
        // Only empty text counts as missing; spaces are returned as typed.
        String filename = filenameField.getText();
        return filename.isEmpty() ? null : filename;
    }

    public void setFilename(String filename) {
        // Example: setFilename(null) empties the field, and getFilename then gives null again.
        filenameField.setText(filename == null ? "" : filename);
    }
}
