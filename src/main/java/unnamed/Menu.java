/*
 * Builds the main menu, an implicit list of three entries with icons, and an about form, and
 * routes commands from both through one listener. The constructor only builds the screens: start
 * attaches the listener and shows the list, and about does the same for the form. A selection
 * hands control to Main.translator, to the about form, or to Main.main.destroyApp. Each command
 * first goes to MultiME.previewCommandAction, and the menu handles it only when that call returns
 * false.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import multime.MultiME;

public class Menu implements CommandListener{
public static List menuList;
private Form form;
private Command ok = new Command("Oke", Command.OK, 1);
private Command exit = new Command("Thoa\u0301t", Command.EXIT, 2);
static {
MultiME.classLoaded("Menu");
}
public Menu() {
// If any icon load throws IOException, all three slots are refilled with 1x1 blank images, so the
// List always gets a full array of three even when some icons did load.
Image[] menuImages = new Image[3];
	try {
for (int i = 0; i < 3; i++) {
menuImages[i] = MultiME.createImage("/" + Integer.toString(i) + ".png", "Menu");
	}
	   } catch (IOException ioe) {
	   for (int i = 0; i < 3; i++) {
	   menuImages[i] = Image.createImage(1, 1);
}
}
	   String[] menuOptions = {
	   "Di\u0323ch v\u0103n ba\u0309n ",
	   "Gi\u01a1\u0301i thi\u00ea\u0323u ta\u0301c gia\u0309",
	   "Thoa\u0301t"}
; 
// menuList is static and is set to null by staticSuperCleaningRoutine, so start or commandAction
// after that cleanup would have no list.
menuList = new List("Google Di\u0323ch", List.IMPLICIT, menuOptions, menuImages);
menuList.addCommand(exit);
form = new Form("Google Di\u0323ch");
form.append("Ta\u0301c gia\u0309 Google di\u0323ch \u0111\u01b0\u01a1\u0323c vi\u00ea\u0323t ho\u0301a b\u01a1\u0309i Nguy\u1ec5n V\u0103n A mo\u0323i th\u0103\u0301c m\u0103\u0301c li\u00ean h\u00ea\u0323 wapsite: http://translator.example\nS\u00f4\u0301 \u0111i\u00ea\u0323n thoa\u0323i: 0100000000");
form.addCommand(ok);
}
public void start(){
menuList.setCommandListener(this);
Main.disp.setCurrent(menuList);
}
public void about(){
form.setCommandListener(this);
Main.disp.setCurrent(form);
}
public void commandAction(Command c, Displayable d){
if (!(MultiME.previewCommandAction(this, c, d))) {
 if (c == List.SELECT_COMMAND && d == menuList){
int index = menuList.getSelectedIndex();
// Indices follow the order of menuOptions: 0 opens the translator, 1 the about form, 2 exits.
if (index == 0) {
Main.translator.start();
}
if (index == 1) {
about();
}
if (index == 2) {
Main.main.destroyApp(true);
}
}
// The exit and ok checks are separate from the selection branch. The about form returns to the
// existing list without rebuilding it.
if (c==exit && d==menuList) {
Main.main.destroyApp(true);
}
if (c==ok && d==form) {
Main.disp.setCurrent(menuList);
}
}
}
/**
 * Repeats the static initializer's registration with MultiME.
 */
public static void staticClinitSuperClone() {
MultiME.classLoaded("Menu");
}
public static void staticSuperCleaningRoutine() {
menuList = null;
}
}
