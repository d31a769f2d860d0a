import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

// Asks the phone to open an address in its browser.
public final class Browser {
    public static void open(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            System.out.println(e);
        }
    }
}
