// Stand-in for the installer's wizard panel (the installer is served by no registry): a JPanel
// built from the installer's properties and log. showNextPanel() tells the installer to move on
// by firing the property change "showNextPanel".
package com.denova.ui;

import com.denova.io.Log;
import com.denova.util.PropertyList;

import javax.swing.JPanel;

public class WizardPanel extends JPanel {
    private final PropertyList propertyList;

    public WizardPanel(PropertyList propertyList, Log log) {
        this.propertyList = propertyList;
    }

    public PropertyList getPropertyList() {
        return propertyList;
    }

    public void showNextPanel() {
        firePropertyChange("showNextPanel", false, true);
    }

    // Called by the installer when the panel comes up (true) or goes (false).
    public void setActive(boolean active) {
    }

    public void reset() {
    }

    public boolean isPreviousButtonEnabled() {
        return true;
    }

    public boolean isNextButtonEnabled() {
        return true;
    }

    public boolean isCancelButtonEnabled() {
        return true;
    }
}
