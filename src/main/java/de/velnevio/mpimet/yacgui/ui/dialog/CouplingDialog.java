/*
 * Modal dialog that edits one TransientCouple in two tabs, both built on that same object, and
 * writes it back through the shared GuiController instance. Before anything is stored, as default
 * or as the couple's data, collectAllParams pulls the tab fields into the object. Loading defaults
 * copies the stored values into the object and then makes each tab reload. The default panel
 * switches between saving and forgetting a stored default set, and keeps its two buttons in step
 * with whether the controller holds defaults.
 */
package de.velnevio.mpimet.yacgui.ui.dialog;

import de.velnevio.mpimet.yacgui.controller.GuiController;
import de.velnevio.mpimet.yacgui.ui.dialog.tabpanel.InterpolationsTab;
import de.velnevio.mpimet.yacgui.ui.dialog.tabpanel.TimestepTab;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;
import de.velnevio.mpimet.yacgui.xml.TransientCouple;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * JDialog for editing transient couples properties.
 */
public class CouplingDialog extends JDialog {

  private static final long serialVersionUID = 5283512859321606370L;

  //Tab captions
  private static final String INTERPOLATION="Interpolation";
  private static final String TIMESTEP="Timestep";

  private static final String USE_AS_DEFAULT_LABEL = "Use these parameters as default";
  private static final String FORGET_DEFAULT_LABEL = "Forget default parameters";
  private static final String DEFAULT_TITLE = "Default parameters";
  private static final String USE_DEFAULT_LABEL = "Load default params";
  private static final String LABEL_SAVE = "Save";
  private static final String LABEL_CLOSE = "Close";

  /**
   * Maximum height of both button panels, with unbounded width, so in the vertical BoxLayout the
   * extra height goes to the tabbed pane.
   */
  private static final int BUTTONS_VIEW_HEIGHT = 150;

  private InterpolationsTab interpolationsTab;
  private TimestepTab timestepTab;
  private TransientCouple transientCouple;

  private GuiController m_guiController;

  public CouplingDialog(String dialogCaption, String dialogDescription, TransientCouple transientCouple, TimestepUnit timestepUnit) {
    // A null owner with the modal flag set to true: the dialog has no parent window and blocks
    // input to other windows while it is shown.
    super((JDialog)null,true);
    this.transientCouple=transientCouple;
    setTitle(dialogCaption);
    setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

    interpolationsTab= new InterpolationsTab(dialogDescription,transientCouple);
    timestepTab = new TimestepTab(dialogDescription,transientCouple, timestepUnit);

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.addTab(INTERPOLATION, interpolationsTab);
    tabbedPane.addTab(TIMESTEP, timestepTab);

    // Must run before createDefaultButtonsPanel below, which asks the controller for stored
    // defaults; moved later, that call would hit a null field.
    m_guiController = GuiController.getInstance();

    add(tabbedPane);
    add(createDefaultButtonsPanel());
    add(createButtonsPanel());
    pack();
  }

  /**
   * Create panel, which contains default parameters buttons.
   */
  private JPanel createDefaultButtonsPanel(){
    JPanel panel = new JPanel(new FlowLayout());
    final JButton saveDefaultBut = new JButton();
    final JButton loadDefaultBut = new JButton(USE_DEFAULT_LABEL);
    // The starting button state matches the controller: with no defaults stored, the first button
    // offers to store them and loading is disabled.
    if(!m_guiController.hasDefaultCouplingParams()){
      saveDefaultBut.setText(USE_AS_DEFAULT_LABEL);
      loadDefaultBut.setEnabled(false);
    } else {
      saveDefaultBut.setText(FORGET_DEFAULT_LABEL);
    }
    saveDefaultBut.addActionListener(new ActionListener() {
      //save or forget default parameters
      @Override
      public void actionPerformed(ActionEvent e) {
        // The choice is re-read from the controller at click time, not from the button label.
        if(m_guiController.hasDefaultCouplingParams()){//forget saved parameters
          m_guiController.setDefaultCouplingParams(null);
          saveDefaultBut.setText(USE_AS_DEFAULT_LABEL);
          loadDefaultBut.setEnabled(false);
        } else {//save as default
          // The tab fields are collected first, so the stored default holds what is shown now and
          // not the object's earlier values.
          collectAllParams();
          m_guiController.setDefaultCouplingParams(transientCouple);
          saveDefaultBut.setText(FORGET_DEFAULT_LABEL);
          loadDefaultBut.setEnabled(true);
        }
      }
    });

    loadDefaultBut.addActionListener(new ActionListener() {
      //load default parameters
      @Override
      public void actionPerformed(ActionEvent e) {
        TransientCouple defTransientCouple = m_guiController.getDefaultCouplingParams();
        // getDefaultCouplingParams can return null, since the forget branch stores null; in that
        // case the click does nothing.
        if(defTransientCouple != null) {
          // Copy into the edited object first, then have the tabs reload from it; in the reverse
          // order the tabs would show stale values.
          transientCouple.loadTransientCoupleData(defTransientCouple);
          interpolationsTab.loadParameters();
          timestepTab.loadParameters();
        }
      }
    });

    panel.add(saveDefaultBut);
    panel.add(loadDefaultBut);
    panel.setBorder(BorderFactory.createTitledBorder(DEFAULT_TITLE));
    panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, BUTTONS_VIEW_HEIGHT));
    
    return panel;
  }


  /**
   * Create panel, which contains buttons "Save" and "Close".
   */
  protected JPanel createButtonsPanel(){
    JPanel bottom=new JPanel();
    JButton saveButton=new JButton(LABEL_SAVE);
    saveButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // The same collect-then-store order as when saving defaults, so the controller gets the
        // values currently in the tabs.
        collectAllParams();

        m_guiController.setTransientCoupleData(transientCouple);

        JOptionPane.showMessageDialog(null, "transientCouple is saved");
      }
    });
    bottom.add(saveButton);

    JButton closeButton=new JButton(LABEL_CLOSE);
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Close only disposes; edits not yet saved are not passed to the controller.
        dispose();
      }
    });
    bottom.add(closeButton);
    bottom.setMaximumSize(new Dimension(Integer.MAX_VALUE, BUTTONS_VIEW_HEIGHT));
    return bottom;
  }

  /**
   * Fill the local
   * {@link CouplingDialog#transientCouple transientCouple} object with data from tabs
   * {@link CouplingDialog#interpolationsTab} and {@link CouplingDialog#timestepTab}
   */
  public void collectAllParams(){
    interpolationsTab.collectData();
    timestepTab.collectData();
  }
}
