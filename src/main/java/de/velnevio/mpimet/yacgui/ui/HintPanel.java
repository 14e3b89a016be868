package de.velnevio.mpimet.yacgui.ui;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One line of guidance below the component panels; the GuiController sets it as the user goes on.
 */
public class HintPanel extends JPanel {
    private static final long serialVersionUID = 3925113786232209817L;
    private final JLabel hintLabel = new JLabel();

    public HintPanel() {
        super(new FlowLayout(FlowLayout.LEADING));
        setBorder(BorderFactory.createEtchedBorder());
        add(hintLabel);
    }

    public void setHint(String hint) {
        hintLabel.setText(hint);
    }
}
