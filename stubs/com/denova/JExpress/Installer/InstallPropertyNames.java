// Stand-in for the installer's property names (the installer is served by no registry); the
// panel uses none of them by name.
package com.denova.JExpress.Installer;

public interface InstallPropertyNames {
}
