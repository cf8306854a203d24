/*
 * Takes text from a text box, sends it with a source and a target language code in an HTTP POST,
 * and shows the parsed reply on a shared message form. The constructor loads the saved codes from
 * a record store (record 1 for the source, record 2 for the target), or creates the store with the
 * defaults when opening fails. translate does the network call on a new thread and ends in show,
 * which appends to mesf and displays it; store and network errors go through show too.
 * commandAction dispatches on each pair of command and displayable, and the two language lists
 * save the chosen code and update the text box title.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.MultiME;

public class Translator implements CommandListener{
private Alert error;
/**
 * Defaults used when the record store does not exist yet; readrms, savefrom and saveto overwrite
 * them.
 */
String from = "Auto";
String to = "en";
/**
 * Written by the background thread in translate and read by the edit command to put the last
 * result back into the text box.
 */
String answer;
private List lfrom, lto;
private Command ok = new Command("Ok", Command.OK, 1);
private Command back = new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.BACK, 2);
private Command ok2 = new Command("Tr\u01a1\u0309 v\u00ea\u0300", Command.OK, 1);
private Command fromc = new Command("D\u1ecbch t\u1eeb ti\u00ea\u0301ng", Command.SCREEN, 2);
private Command toc = new Command("Di\u0323ch sang ti\u00ea\u0301ng", Command.SCREEN, 3);
private Command edit = new Command("Chi ti\u00ea\u0301t", Command.SCREEN, 2); 
private Command clear = new Command("Xo\u0301a", Command.SCREEN, 4);
private Form form, mesf;
private RecordStore rs;
private TextBox word;
static {
MultiME.classLoaded("Translator");
}
public Translator() {
// readrms may show an error on mesf, so mesf comes first.
mesf = new Form(null);
readrms();
error = new Alert("Hay !...", "Xin vui l\u00f2ng nh\u1eadp v\u0103n b\u1ea3n \u0111\u1ec3 ti\u1ebfp t\u1ee5c !", null, AlertType.ERROR);
// The alert stays up until ok2 is pressed.
error.setTimeout(Alert.FOREVER);
error.addCommand(ok2);
// The limit is 1024*55 = 56320 characters.
word = new TextBox("Di\u0323ch : "+from+"->"+to, "", 1024*55, TextField.ANY);
word.addCommand(ok);
word.addCommand(back);
word.addCommand(fromc);
word.addCommand(toc);
word.addCommand(clear);
mesf.addCommand(ok2);
mesf.addCommand(edit);
}
public void start() {
word.setCommandListener(this);
Main.disp.setCurrent(word);
}
/**
 * Opening with createIfNecessary false throws RecordStoreException when the store is absent. The
 * catch then creates it and adds from before to, so in a fresh store they get record IDs 1 and 2,
 * matching getRecord(1), getRecord(2) and the setRecord calls in savefrom and saveto. If creation
 * also fails, the message goes to mesf and the fields keep their defaults.
 */
public void readrms() {
try {
rs = MultiME.openRecordStore("\u0110\u0103\u0323t", false, "Translator");
// new String(byte[]) uses the platform default encoding, the same one getBytes() uses when the
// codes are written.
from=new String(rs.getRecord(1));
to=new String(rs.getRecord(2));
rs.closeRecordStore();
	  	 } catch (RecordStoreException rse) {
try {
rs = MultiME.openRecordStore("\u0110\u0103\u0323t", true, "Translator");
rs.addRecord(from.getBytes(), 0, from.getBytes().length);
rs.addRecord(to.getBytes(), 0, to.getBytes().length);
rs.closeRecordStore();
	 	       } catch (RecordStoreException rse1) {
show(rse1.getMessage(), "L\u00f4\u0303i");
}
}
}
/**
 * The waiting form is shown at once on the calling thread; run does blocking I/O and then calls
 * show from its own thread.
 */
public void translate(final String sentence) {
form = new Form("Xin ch\u01a1\u0300 ..");
form.append("\u0110ang d\u1ecbch ...");
Main.disp.setCurrent(form);
new Thread(){
public void run(){
String encoded;
// Only for the source code "Uhm" is the text first passed through Main.parser.parseukr before URL
// encoding; otherwise the raw sentence is encoded.
if (from.equals("Uhm")) {
encoded = URICoder.encodeSequence(Main.parser.parseukr(sentence));
} else
encoded = URICoder.encodeSequence(sentence);
String query = "http://translate.google.com.ua/translate_a/t";
try {
// true asks for timeout exceptions.
HttpConnection net = (HttpConnection)Connector.open(query, Connector.READ_WRITE, true);
net.setRequestMethod("POST");
net.setRequestProperty("Host", "translate.google.com.ua");
net.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-GB; rv:1.8.1.6) Gecko/20070725");
net.setRequestProperty("Referer", "translate.google.com.ua");
net.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
net.setRequestProperty("Accept", "*/*");
net.setRequestProperty("Proxy-Connection", "close");
OutputStream output = net.openOutputStream();
// The body is form-encoded, with sl and tl carrying the codes unencoded as they come from the
// fixed arrays or the store, and text carrying the encoded sentence.
output.write(("sl="+from+"&tl="+to+"&client=t&text="+encoded).getBytes());
output.close();
InputStream is = net.openInputStream();
ByteArrayOutputStream out = new ByteArrayOutputStream();
byte[] buffer = new byte[512];
// Reads 512-byte chunks until read returns -1, then decodes all the bytes as UTF-8 at once, so a
// multi-byte character split across two chunks still decodes whole.
while(true){
int copy = is.read(buffer);
if( copy < 0 ) break;
out.write(buffer, 0, copy);
}
is.close();
net.close();
answer = Main.parser.parseanswer(new String(out.toByteArray(), "UTF-8"));
// A zh-CN source with target ru or Uhm gets an extra pass through Main.parser.chinese after
// parsing.
if (from.equals("zh-CN") && to.equals("ru"))
answer = Main.parser.chinese(answer);
if (from.equals("zh-CN") && to.equals("Uhm"))
answer = Main.parser.chinese(answer);
} catch (Exception e) {
// Any failure shows its message and returns before show(answer, to), so answer keeps the result of
// the last successful call.
show(e.getMessage(), "Error");
return;
}
// The form title is the target code, for example "en".
show(answer, to);
}
}.start();
}
/**
 * mesf is appended to, not replaced, and only deleteAll under ok2 or edit clears it, so two show
 * calls in a row leave both messages on the form.
 */
public void show(String mes, String title) {
mesf.setTitle(title);
mesf.append(mes);
mesf.setCommandListener(this);
Main.disp.setCurrent(mesf);
}
/**
 * The entries line up index for index with fromCodes in savefrom. Both hold 51 items, with
 * automatic detection at index 0.
 */
public void setfrom() {
String[] fromNames={
"Ph\u00e1t hi\u1ec7n ng\u00f4n ng\u1eef",
"Ti\u00ea\u0301ng Nga",
"Ti\u1ebfng \u1ea2 R\u1eadp",
"Ti\u1ebfng Albania", 
"Ti\u00ea\u0301ng Phi",
"Ti\u00ea\u0301ng Belorussian",
"Ti\u00ea\u0301ng Bungari",
"Ti\u00ea\u0301ng Valley ski",
"Ti\u00ea\u0301ng Hungary",
"Ti\u00ea\u0301ng Vi\u00ea\u0323t",
"Ti\u00ea\u0301ng Galician",
"Ti\u00ea\u0301ng H\u00e0 Lan",
"Ti\u00ea\u0301ng Hy L\u1ea1p",
"Ti\u00ea\u0301ng \u0110an M\u1ea1ch",
"Ti\u00ea\u0301ng Hebrew",
"Ti\u00ea\u0301ng Indonesia",
"Ti\u00ea\u0301ng Ailen",
"Ti\u1ebfng B\u0103ng \u0110\u1ea3o",
"Ti\u00ea\u0301ng T\u00e2y Ban Nha",
"Ti\u00ea\u0301ng \u00dd",
"Ti\u00ea\u0301ng Catalan",
"Ti\u00ea\u0301ng Trung Qu\u1ed1c",
"Ti\u00ea\u0301ng H\u00e0n Qu\u1ed1c",
"Ti\u00ea\u0301ng Latvian",
"Ti\u00ea\u0301ng Litva",
"Ti\u1ebfng Macedonia",
"Ti\u00ea\u0301ng Malay",
"Ti\u00ea\u0301ng Mal tiysky",
"Ti\u00ea\u0301ng \u0110\u1ee9c",
"Ti\u00ea\u0301ng Na Uy",
"Ti\u00ea\u0301ng Ba T\u01b0",
"Ti\u00ea\u0301ng Ba Lan",
"Ti\u00ea\u0301ng B\u1ed3 \u0110\u00e0o Nha",
"Ti\u00ea\u0301ng Rumani",
"Ti\u00ea\u0301ng Anh",
"Ti\u00ea\u0301ng Serbia",
"Ti\u1ebfng Slovak",
"Ti\u1ebfng Slovenia",
"Ti\u1ebfng Swahili",
"Ti\u00ea\u0301ng Tagalog",
"Ti\u00ea\u0301ng Tha\u0301i Lan",
"Ti\u00ea\u0301ng Th\u1ed5 Nh\u0129 K\u1ef3",
"Ti\u1ebfng Ukraina",
"Ti\u00ea\u0301ng Ph\u1ea7n Lan",
"Ti\u00ea\u0301ng Ph\u00e1p",
"Ti\u1ebfng Hin-ddi",
"Ti\u00ea\u0301ng Kroaties",
"Tsjeggies",
"Ti\u00ea\u0301ng Th\u1ee5y \u0110i\u1ec3n",
"Ti\u00ea\u0301ng Estnies",
"Ti\u00ea\u0301ng Nh\u00e2\u0323t"};
// A new List is built on each call, so the earlier selection is not kept.
lfrom = new List("D\u1ecbch t\u1eeb ti\u00ea\u0301ng", List.IMPLICIT, fromNames, null);
lfrom.addCommand(back);
lfrom.setCommandListener(this);
Main.disp.setCurrent(lfrom);
}
public void savefrom() {
String[] fromCodes={
"Auto",
"ru",
"ar",
"sq",
"af",
"be",
"bg",
"cy",
"hu",
"vi",
"gl",
"nl",
"el",
"da",
"iw",
"id",
"ga",
"is",
"es",
"it",
"ca",
"zh-CN",
"ko",
"lv",
"lt",
"mk",
"ms",
"mt",
"de",
"no",
"fa",
"pl",
"pt",
"ro",
"en",
"sr",
"sk",
"sl",
"sw",
"tl",
"th",
"tr",
"uk",
"fi",
"fr",
"hi",
"hr",
"cs",
"sv",
"et",
"ja"};
// The selected index picks the code from the parallel array fromCodes. Adding a language means
// changing both arrays at the same position.
int index = lfrom.getSelectedIndex();
try {
// The store is opened with createIfNecessary false; readrms in the constructor has already created
// it with records 1 and 2. Example: list index 0 stores "Auto" and index 34 stores "en".
rs = MultiME.openRecordStore("\u0110\u0103\u0323t", false, "Translator");
rs.setRecord(1, fromCodes[index].getBytes(), 0, fromCodes[index].getBytes().length);
rs.closeRecordStore();
	 	       } catch (RecordStoreException rse) {
show(rse.getMessage(), "L\u00f4\u0303i");
}
// The field and the title change whether or not the store write succeeded.
from = fromCodes[index];
word.setTitle("Di\u0323ch : "+from+"->"+to);
Main.disp.setCurrent(word);
}
/**
 * Unlike the source list, there is no detection entry, and both zh-CN and zh-TW are offered. The
 * entries line up with toCodes in saveto.
 */
public void setto() {
String[] toNames={
"Ti\u00ea\u0301ng Nga",
"Ti\u1ebfng \u1ea2 R\u1eadp",
"Ti\u1ebfng Albania", 
"Ti\u00ea\u0301ng Phi",
"Ti\u00ea\u0301ng Belorussian",
"Ti\u00ea\u0301ng Bungari",
"Ti\u00ea\u0301ng Valley ski",
"Ti\u00ea\u0301ng Hungary",
"Ti\u00ea\u0301ng Vi\u00ea\u0323t",
"Ti\u00ea\u0301ng Galician",
"Ti\u00ea\u0301ng H\u00e0 Lan",
"Ti\u00ea\u0301ng Hy L\u1ea1p",
"Ti\u00ea\u0301ng \u0110an M\u1ea1ch",
"Ti\u00ea\u0301ng Hebrew",
"Ti\u00ea\u0301ng Indonesia",
"Ti\u00ea\u0301ng Ailen",
"Ti\u1ebfng B\u0103ng \u0110\u1ea3o",
"Ti\u00ea\u0301ng T\u00e2y Ban Nha",
"Ti\u00ea\u0301ng \u00dd",
"Ti\u00ea\u0301ng Catalan",
"Ti\u1ebfng Trung Qu\u1ed1c (gi\u1ea3n th\u1ec3)",
"Trung Qu\u1ed1c (truy\u1ec1n th\u1ed1ng)",
"Ti\u00ea\u0301ng H\u00e0n Qu\u1ed1c",
"Ti\u00ea\u0301ng Latvian",
"Ti\u00ea\u0301ng Litva",
"Ti\u1ebfng Macedonia",
"Ti\u00ea\u0301ng Malay",
"Ti\u00ea\u0301ng Mal tiysky",
"Ti\u00ea\u0301ng \u0110\u1ee9c",
"Ti\u00ea\u0301ng Na Uy",
"Ti\u00ea\u0301ng Ba T\u01b0",
"Ti\u00ea\u0301ng Ba Lan",
"Ti\u00ea\u0301ng B\u1ed3 \u0110\u00e0o Nha",
"Ti\u00ea\u0301ng Rumani",
"Ti\u00ea\u0301ng Anh",
"Ti\u00ea\u0301ng Serbia",
"Ti\u1ebfng Slovak",
"Ti\u1ebfng Slovenia",
"Ti\u1ebfng Swahili",
"Ti\u00ea\u0301ng Tagalog",
"Taysky",
"Ti\u00ea\u0301ng Th\u1ed5 Nh\u0129 K\u1ef3",
"Ti\u1ebfng Ukraina",
"Ti\u00ea\u0301ng Ph\u1ea7n Lan",
"Ti\u00ea\u0301ng Ph\u00e1p",
"Ti\u1ebfng Hin-ddi",
"Ti\u00ea\u0301ng Kroaties",
"Tsjeggies",
"Ti\u00ea\u0301ng Th\u1ee5y \u0110i\u1ec3n",
"Ti\u00ea\u0301ng Estnies",
"Ti\u00ea\u0301ng Nh\u00e2\u0323t"};
lto = new List("Di\u0323ch sang ti\u00ea\u0301ng", List.IMPLICIT, toNames, null);
lto.addCommand(back);
lto.setCommandListener(this);
Main.disp.setCurrent(lto);
}
/**
 * toCodes has no "Auto" entry and carries zh-TW right after zh-CN, so its indices differ from
 * fromCodes: index 20 is "zh-CN", 21 is "zh-TW", and 34 is "en".
 */
public void saveto() {
String[] toCodes={
"ru",
"ar",
"sq",
"af",
"be",
"bg",
"cy",
"hu",
"vi",
"gl",
"nl",
"el",
"da",
"iw",
"id",
"ga",
"is",
"es",
"it",
"ca",
"zh-CN",
"zh-TW",
"ko",
"lv",
"lt",
"mk",
"ms",
"mt",
"de",
"no",
"fa",
"pl",
"pt",
"ro",
"en",
"sr",
"sk",
"sl",
"sw",
"tl",
"th",
"tr",
"uk",
"fi",
"fr",
"hi",
"hr",
"cs",
"sv",
"et",
"ja"};
int index = lto.getSelectedIndex();
try {
rs = MultiME.openRecordStore("\u0110\u0103\u0323t", false, "Translator");
// Record 2 holds the target code, as record 1 holds the source in savefrom.
rs.setRecord(2, toCodes[index].getBytes(), 0, toCodes[index].getBytes().length);
rs.closeRecordStore();
	 	       } catch (RecordStoreException rse) {
show(rse.getMessage(), "L\u00f4\u0303i");
}
to = toCodes[index];
word.setTitle("Di\u0323ch : "+from+"->"+to);
Main.disp.setCurrent(word);
}
/**
 * The checks are separate ifs, but each pair matches one branch at most. back and ok2 serve
 * several screens and are told apart by d.
 */
public void commandAction(Command c, Displayable d) {
if (!(MultiME.previewCommandAction(this, c, d))) {
if (d==word) {
if (c==back) {
Main.menu.start();
}
if (c==ok) {
// Empty input shows the error alert, which waits for ok2 and then returns to the text box, instead
// of starting a request.
if (word.getString().equals("")) {
error.setCommandListener(this);
Main.disp.setCurrent(error);
} else {
translate(word.getString());
}
}
if (c==fromc) {
setfrom();
}
if (c==toc) {
setto();
}
if (c==clear) {
word.setString("");
}
}
if (c==ok2 && d==error) {
Main.disp.setCurrent(word);
}
if (c==ok2 && d==mesf) {
// Clearing before leaving makes the next show start from an empty form.
mesf.deleteAll();
Main.menu.start();
}
if (c==edit && d==mesf) {
mesf.deleteAll();
// The last successful answer replaces the text box content, so it can be edited or translated
// again.
word.setString(answer);
Main.disp.setCurrent(word);
}
if (c==List.SELECT_COMMAND && d==lfrom) {
savefrom();
}
if (c==back && d==lfrom) {
Main.disp.setCurrent(word);
}
if (c==List.SELECT_COMMAND && d==lto) {
saveto();
}
if (c==back && d==lto) {
Main.disp.setCurrent(word);
}
}
}
public static void staticClinitSuperClone() {
MultiME.classLoaded("Translator");
}
/**
 * There is nothing to clear, since Translator has no static fields.
 */
public static void staticSuperCleaningRoutine() {
}
}
