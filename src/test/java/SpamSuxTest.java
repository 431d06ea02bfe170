/*
 * Tests the SpamSux applet by standing in for its browser: a JDK proxy that implements both
 * AppletStub and AppletContext sends every call to invoke, which answers parameters from p, gives
 * the temporary folder as both base URLs, and records showStatus and showDocument text in status
 * and shown. Each test fills p, either through people or through a list file, before start calls
 * init. It then compares the applet's paint against pixels drawn by expected, or dispatches mouse
 * events and checks status, cursor, shown or the CopyMe dialog.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives SpamSux as a browser did; this class answers the applet's stub and context calls. */
@SuppressWarnings("removal")
public class SpamSuxTest implements InvocationHandler {

  @Rule public TemporaryFolder dir = new TemporaryFolder();

  HashMap<String, String> p = new HashMap<>();
  String status, shown;

  /**
   * o is the proxy itself, so getAppletContext hands the applet the same object as its context.
   * Any method not listed returns null.
   */
  public Object invoke(Object o, Method m, Object[] a) throws Exception {
    switch (m.getName()) {
      case "getParameter": return p.get(a[0]);
      // Both bases are the temporary folder, so relative names such as bg.png resolve inside it.
      case "getCodeBase": case "getDocumentBase": return dir.getRoot().toURI().toURL();
      case "getAppletContext": return o;
      case "getImage": return Toolkit.getDefaultToolkit().createImage((URL) a[0]);
      case "showStatus": status = (String) a[0]; return null;
      case "showDocument": shown = a[0].toString(); return null;
      default: return null;
    }
  }

  /** Three people: one with address and link, one with an address only, one with a link only. */
  void people() {
    // Fields are real name, netid, email host, link name and link URL. The second row stops after
    // the host.
    String[] rows = {"Jane Sample;jane;example.org;Home;https://example.org/jane/", "John Doe;jdoe;example.net",
      "Ann Other;;;Page;https://example.com/ann/"};
    String[] names = {"rname", "netid", "email", "linkn", "linku"};
    for (int r = 0; r < 3; r++) {
      String[] v = rows[r].split(";");
      // Keys are numbered from 1, and empty fields are skipped. For example, "Ann Other;;;Page;…"
      // splits into five values; c=1 and c=2 are empty, so only rname3, linkn3 and linku3 are put.
      for (int c = 0; c < v.length; c++) if (!v[c].isEmpty()) p.put(names[c] + (r + 1), v[c]);
    }
  }

  SpamSux start() {
    // putIfAbsent keeps an author a test has already set, which is how the rules and picture tests
    // turn the rows off.
    p.putIfAbsent("author", "Jane Sample");
    SpamSux s = new SpamSux();
    s.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {AppletStub.class, AppletContext.class}, this));
    // The size is set before init and matches the 800×80 images that pixels compares.
    s.setSize(800, 80);
    s.init();
    return s;
  }

  /** Draws into a white image of the applet's size and gives its pixels. */
  static int[] pixels(Consumer<Graphics> draw) {
    BufferedImage i = new BufferedImage(800, 80, BufferedImage.TYPE_INT_RGB);
    Graphics g = i.getGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 800, 80);
    draw.accept(g);
    // The array is row-major, so the pixel at (x, y) is at index y*800+x.
    return i.getRGB(0, 0, 800, 80, null, 0, 800);
  }

  /** What the first lines of the three people must look like, at the default places. */
  static int[] expected(SpamSux s, int lines) {
    // A null cell stands for a missing address or link and is not drawn.
    String[][] rows = {{"Jane Sample", "jane@example.org", "Home"}, {"John Doe", "jdoe@example.net", null},
      {"Ann Other", null, "Page"}};
    return pixels(g -> {
      g.setFont(s.f);
      for (int b = 0; b < lines; b++)
        for (int c = 0; c < 3; c++) {
          g.setColor(c == 0 ? Color.BLACK : Color.BLUE);
          if (rows[b][c] != null) g.drawString(rows[b][c], new int[] {16, 240, 560}[c], 16 * b + 16);
        }
    });
  }

  static void mouse(SpamSux s, int id, int x, int y) {
    // The event has modifiers 0 and a click count of 1. Component.dispatchEvent handles it on the
    // calling thread.
    s.dispatchEvent(new MouseEvent(s, id, 0, 0, x, y, 1, false));
  }

  SpamSux withListFile(String text) throws Exception {
    Files.writeString(new File(dir.getRoot(), "spamsux.txt").toPath(), text);
    // infile is given the folder's URI, not the file's.
    p.put("infile", dir.getRoot().toURI().toString());
    return start();
  }

  @Test
  public void drawsTheListFromTheParameters() {
    people();
    SpamSux s = start();
    assertArrayEquals(expected(s, 3), pixels(s::paint));
  }

  @Test
  public void drawsTheListFromTheFileInInfile() throws Exception {
    // an empty netid drops the host too, an empty link name drops the URL
    SpamSux s = withListFile("Jane Sample;jane;example.org;Home;https://example.org/jane/;\n"
        + "John Doe;jdoe;example.net;;https://example.net/jdoe/;\nAnn Other;;example.com;Page;https://example.com/ann/;\n");
    assertArrayEquals(expected(s, 3), pixels(s::paint));
    // At (580, 26) the mouse is over John Doe's link column, whose link name is empty, so the
    // hover shows the general message.
    mouse(s, MouseEvent.MOUSE_MOVED, 580, 26);
    assertEquals("These emails are hidden from spambots.", status);
  }

  @Test
  public void aBlankLastLineInTheFileKeepsEveryGoodRow() throws Exception {
    SpamSux s = withListFile("Jane Sample;jane;example.org;Home;https://example.org/jane/;\n\n");
    assertArrayEquals(expected(s, 1), pixels(s::paint));
  }

  @Test(timeout = 10000)
  public void tilesTheBackgroundPicture() throws Exception {
    p.put("picture", "bg.png");
    p.put("author", "Someone Else");
    // a picture with no size yet, as one that isn't there, is left out and the paint returns
    assertArrayEquals(pixels(g -> {}), pixels(start()::paint));
    BufferedImage tile = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
    // Only the tile's top-left pixel is red and the rest stay black. Tiled over 800×80 with no
    // rows drawn, that gives red exactly where x%30 and y%20 are both 0. The mask below drops the
    // alpha bits.
    tile.setRGB(0, 0, 0xFF0000);
    ImageIO.write(tile, "png", new File(dir.getRoot(), "bg.png"));
    SpamSux s = start();
    // getImage loads in the background, so the test waits for the picture before painting. The
    // timeout bounds this wait.
    MediaTracker t = new MediaTracker(s);
    t.addImage(s.background, 0);
    t.waitForAll();
    int[] px = pixels(s::paint);
    for (int y = 0; y < 80; y++)
      for (int x = 0; x < 800; x++)
        assertEquals(x % 30 == 0 && y % 20 == 0 ? 0xFF0000 : 0, px[y * 800 + x] & 0xFFFFFF);
  }

  @Test
  public void hoverSetsStatusAndCursorForEachColumn() {
    people();
    SpamSux s = start();
    // Each spot is x, y, expected status and cursor type. Rows are 16 pixels tall from the top, so
    // y 10 is row 1 and y 26 is row 2.
    Object[][] spots = {
      {20, 10, "Click name to copy email to clipboard.", Cursor.TEXT_CURSOR},
      {260, 10, "mailto:jane@example.org", Cursor.HAND_CURSOR},
      {580, 10, "https://example.org/jane/", Cursor.HAND_CURSOR},
      {580, 26, "These emails are hidden from spambots.", Cursor.DEFAULT_CURSOR}};
    for (Object[] o : spots) {
      mouse(s, MouseEvent.MOUSE_MOVED, (int) o[0], (int) o[1]);
      assertEquals(o[2], status);
      assertEquals(o[3], s.getCursor().getType());
    }
  }

  @Test
  public void clickOnANameOpensTheCopyDialog() throws Exception {
    people();
    SpamSux s = start();
    // closed with CLOSE, then with the window's close button, which must not end the program
    for (boolean button : new boolean[] {true, false}) {
      // The press runs on its own thread so this thread can find and close the dialog. The join
      // afterwards checks that the press has returned.
      Thread t = new Thread(() -> mouse(s, MouseEvent.MOUSE_PRESSED, 20, 26));
      t.start();
      CopyMe cm = null;
      // Polls at most 100 times, 50 ms apart, which is about five seconds, for a showing CopyMe.
      for (int i = 0; i < 100 && cm == null; i++, Thread.sleep(50))
        for (Window w : Window.getWindows())
          if (w instanceof CopyMe && w.isShowing()) cm = (CopyMe) w;
      assertNotNull(cm);
      // Component 1 is the text field holding the clicked person's address, here John Doe's.
      assertEquals("jdoe@example.net", ((TextField) cm.getComponent(1)).getText());
      if (button) cm.ok.dispatchEvent(new ActionEvent(cm.ok, ActionEvent.ACTION_PERFORMED, "CLOSE"));
      else cm.dispatchEvent(new WindowEvent(cm, WindowEvent.WINDOW_CLOSING));
      t.join(5000);
      assertFalse(t.isAlive());
      assertFalse(cm.isShowing());
    }
  }

  @Test
  public void clickOnAnAddressOpensMailto() {
    people();
    SpamSux s = start();
    // (260, 10) is the address column of row 1.
    mouse(s, MouseEvent.MOUSE_PRESSED, 260, 10);
    assertEquals("mailto:jane@example.org", shown);
  }

  @Test
  public void clickOnALinkNameOpensItsUrl() {
    people();
    SpamSux s = start();
    // (580, 42) is row 3's link name, "Page".
    mouse(s, MouseEvent.MOUSE_PRESSED, 580, 42);
    assertEquals("https://example.com/ann/", shown);
  }

  @Test
  public void rules() {
    people();
    p.put("author", "Someone Else");
    SpamSux s = start();
    // rows are drawn only for the fixed author
    assertArrayEquals(expected(s, 0), pixels(s::paint));
    // a click where a row has no link opens nothing
    mouse(s, MouseEvent.MOUSE_PRESSED, 580, 26);
    // shown stays null because the proxy saw no showDocument call.
    assertNull(shown);
  }
}
