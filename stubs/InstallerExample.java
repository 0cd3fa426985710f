// Stands in for the installer's part in running the set-up panel: it builds the installer's
// properties with the installImageFilename given on the command line, shows myConfig, activates
// it, and reports when the panel moves on.
import com.denova.io.Log;
import com.denova.util.PropertyList;

import javax.swing.JFrame;

public class InstallerExample {
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: java -cp target/classes InstallerExample INSTALL_IMAGE_FILENAME");
            System.exit(2);
        }
        PropertyList propertyList = new PropertyList();
        propertyList.setProperty("installImageFilename", args[0]);
        myConfig panel = new myConfig(propertyList, new Log());
        JFrame frame = new JFrame("Installer");
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.addPropertyChangeListener("showNextPanel", e -> {
            System.out.println("The panel moved on to the next panel.");
            frame.dispose();
        });
        panel.setActive(true);
    }
}
