// Stands in for a web browser's applet host: reads the page named on the command line, hands its
// applet the page's parameters, shows it in a window with a status line, and prints each link that
// the applet asks to open instead of opening it.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class Viewer implements AppletStub, AppletContext {

  HashMap<String, String> params = new HashMap<>();
  URL base;
  Label status = new Label();

  public static void main(String[] args) throws Exception {
    Viewer v = new Viewer();
    Path page = Path.of(args[0]).toAbsolutePath();
    v.base = page.getParent().toUri().toURL();
    String code = null;
    int w = 0, h = 0;
    Matcher m = Pattern.compile("<(applet|param)\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(Files.readString(page));
    while (m.find()) {
      String tag = m.group();
      if (m.group(1).equalsIgnoreCase("param")) {
        v.params.put(attr(tag, "name"), attr(tag, "value"));
      } else {
        code = attr(tag, "code").replaceFirst("\\.class$", "");
        w = Integer.parseInt(attr(tag, "width"));
        h = Integer.parseInt(attr(tag, "height"));
      }
    }
    Applet a = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
    a.setStub(v);
    a.setPreferredSize(new Dimension(w, h));
    // init before the window is packed or shown, so that paint never meets a half-set applet
    a.init();
    a.start();
    Frame f = new Frame(args[0]);
    f.add("Center", a);
    f.add("South", v.status);
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    f.pack();
    f.setVisible(true);
  }

  static String attr(String tag, String name) {
    Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(tag);
    return m.find() ? m.group(1) : null;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return base; }
  public URL getCodeBase() { return base; }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  // loads in the background, as a browser does
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  public void showDocument(URL url) { System.out.println("showDocument: " + url); }
  public void showDocument(URL url, String target) { showDocument(url); }
  public void showStatus(String text) { status.setText(text); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
