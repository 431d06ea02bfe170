/*
 * Applet that draws a table of names, email addresses and links, taking its entries either from
 * numbered applet parameters or from a semicolon-separated text file. init reads layout, font,
 * colour and entry data into parallel arrays indexed from 1, and leaves k two past the last entry.
 * paint draws the entries in three columns. The mouse handlers map the pointer back to an entry to
 * show status text, open a dialog for copying the address, or open the mail or link address.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class SpamSux extends Applet 
{
/**
 * For entry n, email1 holds the name, email2 and email3 the parts before and after the @, link1
 * the link label and link2 its URL; index 0 is unused, so 98 entries fit.
 */
String email1[] = new String[99];
String email2[] = new String[99];
String email3[] = new String[99];
String link1[] = new String[99];
String link2[] = new String[99];

Font f;
int fontsize, infore, inback, inlink;
Color forecolor, linkcolor;
String maker, picture;
Image background;
/**
 * column0 to column2 are the x positions of the three columns; row0 is the first baseline and row1
 * the spacing between rows.
 */
int column0, column1, column2, row0, row1;

int k = 1, go = 1;

public boolean mouseMove(Event e, int x, int y)
{
// Maps y to a zero-based row whose text sits above its baseline; with row0 and row1 both 16, y
// from 16 to 31 gives row 1, which is entry 2, drawn at baseline 32.
int row = (y-row0+row1)/row1;
boolean there=false;
if(x<column1&&email2[row+1]!=null&&email3[row+1]!=null){
  setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
  getAppletContext().showStatus("Click name to copy email to clipboard.");  
  there = true;
 }
// Both bounds are strict, so a pointer exactly on column1 or column2 matches no column and falls
// through to the default status.
if(x<column2&&x>column1&&email2[row+1]!=null&&email3[row+1]!=null) 
 {
  setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  getAppletContext().showStatus("mailto:"+email2[row+1]+"@"+email3[row+1]);
  there = true;
 } 
if(x>column2&&link2[row+1]!=null)
 {
  setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  getAppletContext().showStatus(link2[row+1]);
  there = true;
 }
if(there==false)
 {
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  getAppletContext().showStatus("These emails are hidden from spambots.");
 }  
return true;
}

public boolean mouseDown(Event e, int x, int y)
{
// Same row mapping as in mouseMove.
int row = (y-row0+row1)/row1;
if(x<column1&&email2[row+1]!=null&&email3[row+1]!=null)
{
 popMessage(email2[row+1]+"@"+email3[row+1]);
}

if(x<column2&&x>column1&&email2[row+1]!=null&&email3[row+1]!=null)
{
 // Any failure to build or open the mailto URL is ignored.
 try{
  getAppletContext().showDocument(new URL("mailto:"+email2[row+1]+"@"+email3[row+1]));
 } catch (Exception ind){ }
}

if(x>column2)
{
try{
  getAppletContext().showDocument(new URL(link2[row+1]));
 } catch (Exception ind){ }
}

return true;
}


public void init(){

maker=getParameter("author");

    String size = getParameter("size");

    if (size == null)
    {
     fontsize = 16;
    } else {
    // A non-numeric value throws NumberFormatException out of init.
    fontsize = Integer.parseInt(size);
    }

    String r0 = getParameter("row0");
    if (r0 == null)
    {
     row0 = fontsize;
    } else {
    row0 = Integer.parseInt(r0);
    }
    
    String r1 = getParameter("row1");
    if (r1 == null)
    {
     row1 = fontsize;
    } else {
    row1 = Integer.parseInt(r1);
    }

    String c0 = getParameter("col0");
    if (c0 == null)
    {
     column0 = fontsize;
    } else {
    column0 = Integer.parseInt(c0);
    }

    String c1 = getParameter("col1");
    if (c1 == null)
    {
     // Default columns scale with font size: at 16 the address column starts at 240 and the link
     // column at 560.
     column1 = fontsize*15;
    } else {
    column1 = Integer.parseInt(c1);
    }

   String c2 = getParameter("col2");
    if (c2 == null)
    {
     column2 = fontsize*35;
    } else {
    column2 = Integer.parseInt(c2);
    }


    String type=getParameter("style");
    // An unmatched style leaves Font.BOLD.
    int FontStyle=Font.BOLD;
    if (type!=null){
     if ( type.equals("PLAIN") ) FontStyle = Font.PLAIN;
     if ( type.equals("ITALIC") ) FontStyle = Font.ITALIC;
     if ( type.equals("BOLD") ) FontStyle = Font.BOLD;
     if ( type.equals("BOTH") ) FontStyle = Font.BOLD+Font.ITALIC;
   }else {
    FontStyle = Font.BOLD;					
   }

    String fname=getParameter("font");
    if (fname!=null){
     f = new Font(fname,FontStyle,fontsize);
   }else{
     f = new Font("TimesRoman",FontStyle,fontsize);
   }

   // colors are given as hex strings
   String back=getParameter("bgcolor"); if (back==null) back="FFFFFF"; setBackground(new Color(Integer.parseInt(back,16)));
   // Hex strings are parsed as an RGB int, e.g. 0000FF gives 255, pure blue.
   String fore=getParameter("fgcolor"); if (fore==null) fore="000000"; forecolor = new Color(Integer.parseInt(fore,16));
   String link=getParameter("lxcolor"); if (link==null) link="0000FF"; linkcolor = new Color(Integer.parseInt(link,16));

   String infile=getParameter("infile");
   if (infile==null){
     // Reads parameter sets from 1 until rnameN is missing; k is still incremented on that last
     // pass, so 3 entries leave k at 5.
     while(go==1){
     email1[k] = getParameter("rname"+k);
     email2[k] = getParameter("netid"+k);
     email3[k] = getParameter("email"+k);
     link1[k] = getParameter("linkn"+k);
     link2[k] = getParameter("linku"+k);
     if(email1[k]==null){
     go=0;
     } 
     k++;
     }
   }else{
    try {
        String fromStr;        
        String filename=infile;
        // The file name is appended directly, so infile must be a base URL ending where a name can
        // follow.
        filename=filename+"spamsux.txt";
        URL url = new URL(filename);
        URLConnection urlcon = url.openConnection();
        InputStreamReader isr = new InputStreamReader(urlcon.getInputStream());
        try (BufferedReader dis = new BufferedReader(isr)) {

	// each line: name;netid;host;linkname;linkurl;
	while ((fromStr = dis.readLine()) != null) 
	{
	// Each index points just past a semicolon; for A;b;c;d;e; they are 2, 4, 6, 8 and 10, giving
	// fields A, b, c, d and e. A line with fewer than five semicolons makes substring throw, which
	// ends reading at the catch below.
	int i=fromStr.indexOf(';')+1;
	int j=fromStr.indexOf(';',i)+1;
	int l=fromStr.indexOf(';',j)+1;
	int m=fromStr.indexOf(';',l)+1;
        int h=fromStr.indexOf(';',m)+1;
        email1[k] = fromStr.substring(0,i-1);
        email2[k] = fromStr.substring(i,j-1);
        email3[k] = fromStr.substring(j,l-1);
	link1[k] = fromStr.substring(l,m-1);
	link2[k] = fromStr.substring(m,h-1);
	// An empty netid clears both address parts, so neither paint nor the mouse handlers treat the
	// entry as having an address.
	if( email2[k].equals("") ) 
	 {
	email2[k] = null;
	email3[k] = null;
	 }
	if( link1[k].equals("") ) 
	 {
	link1[k] = null;
	link2[k] = null;
	 }
	k++;
        }
        }

     	} catch (Exception exception) {
        exception.printStackTrace();
	}
	// Matches the extra increment of the parameter path, so k is two past the last entry either
	// way.
	k++;
   }
     			
    picture = getParameter("picture");

     if(picture!=null)
    {
      // getImage returns at once while the pixels load later, which paint checks before drawing.
      background = getImage(getCodeBase(), picture);
    }

}

public void paint(Graphics g)
  {

// A picture still loading has no size yet; imageUpdate repaints once it has one.
if (picture!=null&&background.getWidth(this)>0&&background.getHeight(this)>0)
    {

    // Tiles the image from the top-left corner in steps of its own width and height until the
    // applet is covered.
    for(int i=0;i<getSize().width;i+= background.getWidth(this))
     {
     for(int j=0;j<getSize().height;j+= background.getHeight(this))
       {
        g.drawImage(this.background, i, j, this);
       }
     }
   
   }

   g.setFont (f);

   // Entries are drawn only when the author parameter equals this fixed name; otherwise only the
   // background shows.
   if(maker.equals("Jane Sample"))
    {

       for ( int b=0; b<k-2; b++ ){
       g.setColor(forecolor);
       // Row b shows entry b+1 at baseline row1*b+row0, the inverse of the row formula in the
       // mouse handlers.
       g.drawString(email1[b+1],column0,row1*b+row0);

       g.setColor(linkcolor);
       if(email2[b+1]!=null&&email3[b+1]!=null) g.drawString(email2[b+1]+"@"+email3[b+1],column1,row1*b+row0);

       if(link1[b+1]!=null) g.drawString(link1[b+1],column2,row1*b+row0);

      } 

    }

  }


void popMessage(String email)
{
	// This local Frame only parents the dialog and hides the font field f inside this method.
	Frame f = new Frame("");
	
	// Blocks until the modal dialog is hidden, so id is settled when read below.
	CopyMe cm = new CopyMe(f, email, true);
	requestFocus();

	boolean ok = cm.id;

	if ( ok )
		System.out.println("Ok pressed");

	// Both windows are disposed after each use, so every click builds a new dialog.
	cm.dispose();
	f.dispose();
}

}
