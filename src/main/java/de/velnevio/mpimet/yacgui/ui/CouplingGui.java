/*
 * Builds the main window with its menus and starts the program. The constructor places the two
 * side panels, the hint line and the glass pane that draws the connection arrows, and wires each
 * menu item to the shared GuiController. The controller reaches these parts through the three
 * getters. main creates the Model, the controller and the window on the Swing event thread, and
 * hands the Model and the window to the controller's init before showing the window.
 */
package de.velnevio.mpimet.yacgui.ui;

import de.velnevio.mpimet.yacgui.controller.GuiController;
import de.velnevio.mpimet.yacgui.model.Model;
import de.velnevio.mpimet.yacgui.utils.VersionInfo;
import de.velnevio.mpimet.yacgui.xml.TimestepUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main window: a ComponentPanel for each side, the hint line below them and the arrows of the
 * connections drawn on the glass pane.
 */
public class CouplingGui extends JFrame {
    private static final long serialVersionUID = -3410958476385640155L;
    private static final String TITLE = "CouplingGui ";
    private static final int WIDTH = 900;
    private static final int HEIGHT = 600;

    private final ComponentPanel leftComponentPanel;
    private final ComponentPanel rightComponentPanel;
    private final HintPanel hintPanel;
    private final ConnectionsGlassPane connectionsGlassPane;

    public CouplingGui() {
        // The window title carries the version number after the fixed text.
        super(TITLE + VersionInfo.number);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        leftComponentPanel = new ComponentPanel(Model.Align.LEFT);
        rightComponentPanel = new ComponentPanel(Model.Align.RIGHT);
        // One row of two equal columns, with a 60 pixel gap between the panels.
        JPanel componentsPanel = new JPanel(new GridLayout(1, 2, 60, 0));
        componentsPanel.add(leftComponentPanel);
        componentsPanel.add(rightComponentPanel);
        add(componentsPanel, BorderLayout.CENTER);

        hintPanel = new HintPanel();
        add(hintPanel, BorderLayout.SOUTH);

        connectionsGlassPane = new ConnectionsGlassPane();
        // Swing hides a glass pane by default, so it is made visible here or the arrows would
        // never be painted.
        setGlassPane(connectionsGlassPane);
        connectionsGlassPane.setVisible(true);

        setJMenuBar(createMenuBar());
        // pack uses this preferred size, so the window opens at 900 by 600 pixels.
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        pack();
    }

    public ComponentPanel getComponentPanel(Model.Align align) {
        // Any side that is not left gets the right panel.
        return align.isLeft() ? leftComponentPanel : rightComponentPanel;
    }

    public HintPanel getHintPanel() {
        return hintPanel;
    }

    public ConnectionsGlassPane getConnectionsGlassPane() {
        return connectionsGlassPane;
    }

    private JMenuBar createMenuBar() {
        // The listeners below run only on user actions, after main has called init and shown the
        // window.
        final GuiController controller = GuiController.getInstance();
        JMenuBar menuBar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        fileMenu.add(createMenuItem("New coupling", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.newCoupling();
            }
        }));
        fileMenu.add(createMenuItem("Open coupling...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A null file makes the controller ask for one with its file chooser.
                controller.openCoupling(null);
            }
        }));
        fileMenu.add(createMenuItem("Save coupling...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.saveCoupling(null);
            }
        }));
        menuBar.add(fileMenu);

        JMenu componentsMenu = new JMenu("Components");
        componentsMenu.add(createMenuItem("Add component to coupling...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.openComponent(null, null);
            }
        }));
        componentsMenu.add(createMenuItem("Select components...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.showSelectComponentsDialog();
            }
        }));
        menuBar.add(componentsMenu);

        final JMenu timestepUnitMenu = new JMenu("Timestep unit");
        // Items are added in TimestepUnit.values() order, which menuSelected relies on to match
        // item i with unit i.
        for (final TimestepUnit unit : TimestepUnit.values()) {
            JRadioButtonMenuItem unitItem = new JRadioButtonMenuItem(unit.toString());
            unitItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only the chosen unit is set here; the items share no button group, so
                    // menuSelected sets every mark again the next time the menu opens.
                    controller.setTimestepUnit(unit);
                }
            });
            timestepUnitMenu.add(unitItem);
        }
        // The coupling's own unit is marked whenever the menu opens, since loading a coupling
        // may change it.
        timestepUnitMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                TimestepUnit current = controller.getTimestepUnit();
                for (int i = 0; i < timestepUnitMenu.getItemCount(); i++) {
                    // Example: if the current unit is the second constant, only item 1 is
                    // selected; the menu holds no other items, so the indexes stay aligned.
                    timestepUnitMenu.getItem(i).setSelected(TimestepUnit.values()[i] == current);
                }
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        menuBar.add(timestepUnitMenu);
        return menuBar;
    }

    private JMenuItem createMenuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    /**
     * The program's start: creates the Model, the GuiController and this window, and shows it.
     */
    public static void main(String[] args) {
        // Building on the event dispatch thread keeps all Swing work on that thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Model model = new Model();
                GuiController controller = GuiController.getInstance();
                CouplingGui gui = new CouplingGui();
                // init comes after the window exists because its first updateView fills the
                // window's panels, and the window is shown only once filled.
                controller.init(model, gui);
                gui.setVisible(true);
            }
        });
    }
}
