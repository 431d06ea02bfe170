/*
 * Shows an email address in an editable text field inside a dialog, under a label telling the user
 * to highlight and copy it, with a CLOSE button below. The constructor builds the layout, places
 * the dialog and then shows it. Because the dialog is modal, that last call returns only after the
 * dialog is hidden, and id then tells whether CLOSE was pressed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CopyMe extends Dialog implements ActionListener {

  /**
   * Read by the caller once the constructor has returned.
   */
  boolean id = false;
  Button ok;
  Button can;

  CopyMe (Frame parent, String email, boolean modality ) {
    // The dialog is always modal here; the modality argument does not change this.
    super(parent, "email address", true);

    WindowAdapter adapter = new WindowAdapter() {
      // Closing the window hides the dialog, as CLOSE does, but leaves id false.
      public void windowClosing(WindowEvent e) {
      setVisible(false);
      }
    };


    TextField te = new TextField(email);
    setLayout(new BorderLayout());
    addWindowListener(adapter);
    add("North", new Label("highlight & ctrl-C to copy") );
    add("Center",te);
    addOKCancelPanel(modality);
    createFrame();
    pack();
    // Must come last: for a modal dialog this call blocks until the dialog is hidden.
    setVisible( true );
  }


  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == ok) {
      id = true;
      setVisible(false);
    } else if (e.getSource() == can) {
      setVisible(false);
    }
  }

  void addOKCancelPanel(boolean modality) {
    Panel p = new Panel();
    p.setLayout(new FlowLayout());
    createOKButton(p);

    add("South", p);
  }



  void createFrame() {
    Dimension d = getToolkit().getScreenSize();
    // Puts the top-left corner a third of the way across and down the screen, e.g. at (640, 360)
    // on a 1920 by 1080 screen.
    setLocation(d.width/3, d.height/3);
  }

  void createOKButton(Panel p) {
    p.add(ok = new Button("CLOSE"));
    ok.addActionListener(this);
  }


}
