// Stand-in for the installer's log (the installer is served by no registry); the panel only
// hands it on.
package com.denova.io;

public class Log {
}
