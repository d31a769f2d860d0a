import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
  public static boolean soundEnabled = true;
  public static boolean vibrationEnabled = true;
   
  
  private static Player currentPlayer = null;

  private static Player createPlayer(int resType) {
    Player player = null;
    String mime;
     
    // the top bits of the resource id tell the media format
    int resourceKind = resType & 0x1F000000;
    
    if (resourceKind == 184549376) {
      mime = "audio/midi";
    } else if (resourceKind == 167772160) {
      mime = "audio/mpeg";
    } else {
      mime = "audio/x-wav";
    }
    
    try {
      return
         Manager.createPlayer(ResourceReader.openStream(resType), mime);
    } catch (Exception e) {
      return player;
    }
  }

  private static long lastPlayTime = 0;

  public static void playSound(int resourceId) {
    if (!soundEnabled || resourceId == 0) return;

    // ignore requests that come within 750 ms of the last one
    long now = System.currentTimeMillis();
    if (now - lastPlayTime < 750) return;
    lastPlayTime = now;

    if (soundEnabled && resourceId != 0) {
      stopSound();

      currentPlayer = createPlayer(resourceId);

      try {
        Player localPlayer = currentPlayer;
        localPlayer.start();
      } catch (Exception e) {
      }
    }
  }

  public static void stopSound() {
    Player localPlayer = currentPlayer;
    if (localPlayer == null) return;
    try {
      localPlayer.stop();
      localPlayer.deallocate();
    } catch (Exception ex) {
    }
    localPlayer.close();
    currentPlayer = null;
  }
}
