/*
 * Stand-in for the merging tool's MIDlet base class: the host starts each MIDlet itself.
 */
package multime;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet {
}
