/*
 * Plays one sound resource at a time through MMAPI, chooses the MIME type from bits of the
 * resource id, and drops requests that come within 750 ms of the last one.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
  public static boolean soundEnabled = true;
  public static boolean vibrationEnabled = true;
   
  
  private static Player currentPlayer = null;

  private static Player createPlayer(int resType) {
    String mime;
     
    // the top bits of the resource id tell the media format
    int resourceKind = resType & 0x1F000000;
    
    // An id whose masked bits equal 0x0B000000 plays as MIDI; any value not listed falls back to
    // WAV.
    if (resourceKind == 0x0B000000) {
      mime = "audio/midi";
    } else if (resourceKind == 0x0A000000) {
      mime = "audio/mpeg";
    } else {
      mime = "audio/x-wav";
    }
    
    try {
      return
         Manager.createPlayer(ResourceReader.openStream(resType), mime);
    } catch (Exception e) {
      return null;
    }
  }

  private static long lastPlayTime = 0;

  public static void playSound(int resourceId) {
    if (!soundEnabled || resourceId == 0) return;

    // ignore requests that come within 750 ms of the last one
    long now = System.currentTimeMillis();
    if (now - lastPlayTime < 750) return;
    // The timestamp updates before playback, so even a failed start blocks the next 750 ms.
    lastPlayTime = now;

    if (soundEnabled && resourceId != 0) {
      stopSound();

      currentPlayer = createPlayer(resourceId);

      try {
        // A null player from createPlayer makes start throw, and this catch absorbs it.
        currentPlayer.start();
      } catch (Exception e) {
      }
    }
  }

  public static void stopSound() {
    if (currentPlayer == null) return;
    try {
      currentPlayer.stop();
      currentPlayer.deallocate();
    } catch (Exception ex) {
    }
    // close runs even if stop or deallocate failed.
    currentPlayer.close();
    currentPlayer = null;
  }
}
