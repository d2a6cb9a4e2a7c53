/*
 * Fetches a tagged text config over HTTP, parses it into static fields, and later shows one of two
 * notice dialogs with soft commands. load calls getRawConfig, which returns either the response
 * body or a failure marker, then extractTag pulls each tagged value out of that body. update is
 * meant to be polled each game tick and shows a notice at most once, chosen by noticeMode. For a
 * parsed notice to be shown, load must finish before update first fires.
 */
package unnamed;

import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import game.DialogAction;
import game.GameScreen;

public final class RemoteConfig {
   /**
    * Filled once by the static initializer and read by index throughout. For example, constants[3]
    * is -1, which is both indexOf's "not found" result and the end-of-stream result of read.
    */
   private static int[] constants;

   private static String primaryNotice;

   private static String secondaryNotice;

   /**
    * Set after the first display, so update shows a notice at most once per class load.
    */
   private static boolean noticeShown;

   /**
    * Stays 0 unless the config supplies it. A value equal to constants[1] (237) selects the
    * primary notice with one command, and any other value selects the secondary notice with two.
    */
   private static int noticeMode;

   public static String remoteValue;

   static {
      initConstants();
   }

   // Returns the text between the two markers built from key, or "" when either marker is missing
   private static String extractTag(String content, String key) {
      String value;
      // Both the opening marker (prefix, key, suffix) and the closing marker must occur. The text
      // is taken from the end of the first opening marker to the first closing marker. For
      // example, a 5-character opening marker at index 10 and a closing marker at 20 yield
      // characters 15 to 19.
      if(content.indexOf(StringDecoder.decode("33") + key + StringDecoder.decode("35")) != constants[3] && content.indexOf(StringDecoder.decode("335A") + key + StringDecoder.decode("35")) != constants[3]) {
         String[] markers = new String[constants[8]];
         markers[constants[4]] = StringDecoder.decode("33") + key + StringDecoder.decode("35");
         markers[constants[2]] = StringDecoder.decode("335A") + key + StringDecoder.decode("35");
         value = content.substring(content.indexOf(markers[constants[4]]) + markers[constants[4]].length(), content.indexOf(markers[constants[2]]));
      } else {
         value = "";
      }

      return value;
   }

   private static void initConstants() {
      constants = new int[17];
      constants[0] = 100;
      constants[1] = 237;
      constants[2] = 1;
      constants[3] = -1;
      constants[4] = 0;
      constants[5] = 1363;
      constants[6] = 100000;
      constants[7] = 1001;
      constants[8] = 2;
      constants[9] = 35;
      constants[10] = 10000;
      constants[11] = 75;
      constants[12] = 11;
      constants[13] = 1000;
      constants[14] = 200;
      constants[15] = 59;
      constants[16] = 10;
   }

   private static void showNotice(String message) {
      // The canvas, whose size places the commands.
      MathUtil canvas = MathUtil.instance;
      // Dismisses any dialog already showing before this one replaces it.
      canvas.closeDialog();
      DialogAction action;
      (action = new DialogAction(constants[3], constants[4], constants[4], constants[4], constants[4], constants[4])).actionId = constants[5];
      GameScreen.showDialog(message, action);
      if(noticeMode == constants[1]) {
         GameScreen.instance.leftCommand = new GameCanvasView(StringDecoder.decode("273E"), GameScreen.instance, constants[7], null);
         // With a 240x320 canvas, the single command sits at x = 120 - 35 = 85 and y = 320 - 35 =
         // 285.
         GameScreen.instance.leftCommand.x = canvas.width
         / constants[8] - constants[9];
         GameScreen.instance.leftCommand.y = canvas.height
         - constants[9];
      } else {
         GameScreen.instance.leftCommand = new GameCanvasView(StringDecoder.decode("2BB6DD"), GameScreen.instance, constants[10], null);
         // On the same 240-wide canvas, the left command lands at x = 45 and the right at x = 131,
         // both at y = 285. The right command reuses the single command's id, 1001, and the left
         // one gets id 10000.
         GameScreen.instance.leftCommand.x = canvas.width
         / constants[8] - constants[11];
         GameScreen.instance.leftCommand.y = canvas.height
         - constants[9];
         GameScreen.instance.rightCommand = new GameCanvasView(StringDecoder.decode("231DADD30602"), GameScreen.instance, constants[7], null);
         GameScreen.instance.rightCommand.x = canvas.width
         / constants[8] + constants[12];
         GameScreen.instance.rightCommand.y = canvas.height
         - constants[9];
      }

   }

   public static void update() {
      // Fires on ticks that are multiples of 100, such as 0, 100 and 200.
      if(!noticeShown && MathUtil.gameTick % constants[0] == 0) {
         if(noticeMode == constants[1]) {
            showNotice(primaryNotice);
         } else {
            showNotice(secondaryNotice);
         }

         noticeShown = constants[2] != 0;
      }

   }

   public static void load() {
      try {
         String config = getRawConfig();
         if(config != null && !config.equals("")) {
            // httpGet returns this same encoded string on failure, so a body containing it is
            // skipped entirely.
            if(config.indexOf(StringDecoder.decode("33101C1507172F")) == constants[3]) {
               // Every character 59 (';') becomes a line feed. httpGet strips real line breaks
               // from the body, so this restores the notices' line breaks.
               primaryNotice = extractTag(config, StringDecoder.decode("061A1A0E0E1C43")).replace((char)constants[15], (char)constants[16]);
               secondaryNotice = extractTag(config, StringDecoder.decode("061A1A0E0E1C40")).replace((char)constants[15], (char)constants[16]);
               // parseInt throws on an empty or non-numeric tag. The catch below then leaves
               // remoteValue unassigned, while the two notices are already set.
               noticeMode = Integer.parseInt(extractTag(config, StringDecoder.decode("1E101C14010A1C")));
               remoteValue = extractTag(config, StringDecoder.decode("1D050A061C00"));
            }
         }
      } catch (Exception e) {
         // A failure anywhere leaves the fields with whatever values they already held.
         ;
      }

   }

   // The config as the hidden address serves it, or httpGet's failure marker.
   public static String getRawConfig() {
      return httpGet(StringDecoder.decode("33060B151E000032220000545216045C461B09080B171D010F1F1B0946061D0252445B525B5F424358595E3C4716171D1E101C3A483E1C001C1C081E5938220701B6C409480793D5CB1B4EA3F9A3C28ED3D60D470B0D93D4E11B06471B84C9C2095518A4C8451A00ABD500471C0D1B8ED3F200470A84C9F00155200089DEFF0C48278FDCFB0B154F22000049485E522C00B6D404480793D5C91B4E0400A3D30648120F0A0D45041A01551886D2DE534F5355AAF7ACE61C08481B0686D2C80243483B8FDDC915521B0194D5E60645068ED2D4075D480D061B18065448470B15000B0701090F0F07014616010A4745494F335A00081C0C141659284E3C060A06060E0C5C3A14570E34594D41575B4A405F5A40334753450E5814B1FEA4CB4511ACDB550C86D2C61C4F0B94D4CA18451C0789CFC313480893D4F31C42470A84C8CE06550DA4DB451F1A89CEFF09480693D5C5054E090084C8C21C55050FABD11C08572E410907111B09114733473313171D1B1C010935574158335A18021A161B0006284E3C1D15160E1C10330F1C11021C525A41090F0A111D071B090D1D0B5C0C07184113090C5F0809180B480204040E335A1B170C04060A35"));
   }

   private static String httpGet(String address) {
      try {
         HttpConnection connection;
         (connection = (HttpConnection)Connector.open(address)).setRequestMethod(StringDecoder.decode("2F303A"));
         // MIDP's connection takes no timeouts: the phone's own ones apply.
         connection.setRequestProperty(StringDecoder.decode("3D060B154524150A0601"), StringDecoder.decode("251A140E040913405D5B5E"));
         int responseCode = connection.getResponseCode();
         // Only a 200 response is read; every other code is reported as failure.
         if(responseCode == constants[14]) {
            StringBuffer builder = new StringBuffer();
            InputStreamReader reader = new InputStreamReader(connection.openInputStream(), StringDecoder.decode("3D21284A50"));

            int c;
            try {
               // Reads one character at a time until -1, dropping CR and LF, so the whole body
               // comes back as a single line.
               while((c = reader.read()) != constants[3]) {
                  if(c != '\r' && c != '\n') {
                     builder.append((char) c);
                  }
               }
            } finally {
               // Runs even if reading throws, and that exception then reaches the outer catch,
               // which returns the failure marker.
               reader.close();
               if(connection != null) {
                  connection.close();
               }

            }

            return builder.toString();
         } else {
            return StringDecoder.decode("33101C1507172F");
         }
      } catch (Exception e) {
         // Errors from opening, requesting or reading all produce the same marker that load checks
         // for.
         return StringDecoder.decode("33101C1507172F");
      }
   }
}
