/*
 * Turns raw key codes into bit flags and draws the soft-key bar. onKeyEvent maps each press
 * through mapKeyToButton, sends the two soft keys to the command whose label is showing, and ORs
 * the result into pendingKeys and heldKeys; isKeyPressed and isKeyHeld test those masks.
 * setSoftKeyMode picks both labels and icons and sets hudHeight, which must be above zero before
 * drawSoftKeys draws anything. initSoftKeys must run first because it loads softKeySprite and
 * builds both commands.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class KeyState {
  /**
   * A soft key counts as blank only when its label is this exact array, since labels are compared
   * by reference and not by content.
   */
  private static final char[] emptyChars = "".toCharArray();

  public static int pressedKeys;
  
  public static int pendingKeys;
  
  public static int heldKeys;

  public static int leftSoftKeyCode;
  public static int rightSoftKeyCode;
  public static int cancelKeyCode;
  
  private static boolean softKeysSwapped = false;
  
  private static Command commandLeft;
  
  private static Command commandRight;
  
  private static char[] leftLabel;
  
  private static char[] rightLabel;
  
  public static char[] selectChars;
  public static char[] backChars;
  public static char[] menuChars;
  public static char[] exitChars;
  public static char[] okChars;
  public static char[] buyChars;
  public static char[] playChars;
  public static Sprite softKeySprite;
  private static int leftIconIndex;
  private static int rightIconIndex;
  private static int leftPriority;
  private static int rightPriority;
  public static int hudHeight = 0;
  // half-seconds before the next shot
  public static int cooldown;

  /**
   * Each command gets its own side's priority, so handleCommand, which matches by priority, maps
   * commandLeft to 20971520 and commandRight to 10485760 whichever way the keys are swapped;
   * command type 1 is Command.SCREEN.
   */
  public static void initSoftKeys(boolean swapSoftKeys) {
    softKeysSwapped = swapSoftKeys;
    if (swapSoftKeys) {
      leftPriority = 2;
      rightPriority = 1;
    } else {
      leftPriority = 1;
      rightPriority = 2;
    }

    // setSoftKeyMode and drawSoftKeys both read softKeySprite, so neither may run before this.
    softKeySprite = new Sprite(ResourceReader.readBytes(33554997));

    Game.footerSprite = new Sprite(ResourceText.loadImage(33555110));

    okChars = "OK".toCharArray();
    commandLeft = new Command("+", 1, leftPriority);
    commandRight = new Command("-", 1, rightPriority);
  }
  
  public static void onKeyEvent(int keyCode, boolean isPressed) {
   
    int id = mapKeyToButton(keyCode);
    
    if (isPressed) {
      boolean commandHandled = false;
      int left = 1;
      int right = -1;
      if (softKeysSwapped) {
        left = -1;
        right = 1;
      }
      // Both the code and its negation match, so either sign works. When the keys are swapped, the
      // physical left key drives commandRight and rightLabel.
      if ((keyCode == KeyState.leftSoftKeyCode) || (keyCode == -KeyState.leftSoftKeyCode)) {
        commandHandled = true;
        Command cmdUsed = commandLeft;
        char[] chars = leftLabel;
        if (left == -1) {
          cmdUsed = commandRight;
          chars = rightLabel;
        }
        // A blank key fires nothing, yet it still counts as handled, so it is never also mapped as
        // an ordinary button.
        if (chars != emptyChars) {
          handleCommand(cmdUsed);
        }
      } 
      else if ((keyCode == KeyState.rightSoftKeyCode) || (keyCode == -KeyState.rightSoftKeyCode)) {
        // Reuses the left-key selection: unswapped, right is -1, so this picks commandRight;
        // swapped, it picks commandLeft.
        left = right;
        commandHandled = true;
        Command cmdUsed = commandLeft;
        char[] chars = leftLabel;
        if (left == -1) {
          cmdUsed = commandRight;
          chars = rightLabel;
        }
        if (chars != emptyChars) handleCommand(cmdUsed);
      }
      if (commandHandled) {
        return;
      }
      // The cancel key marks the same bits as the command whose priority equals rightPriority.
      if (keyCode == KeyState.cancelKeyCode) {
        markKey(10485760);
        return;
      }
      if ((id != 4194304) && (id != 2097152)) {
        heldKeys |= id;
      }
      // Pressing '2' ORs 262400 into the masks; that value includes bit 256, so a test for 256
      // matches it just as it matches the UP game action.
      markKey(id);
    }
    else {
      // A release clears every held bit, not only the released key's.
      heldKeys = 0;
    }
  }
  
  /**
   * Keypad codes are checked first and all other codes fall back to the canvas game action; if
   * getGameAction throws, the result is 0. Digits 2, 4, 5, 6 and 8 carry an extra bit shared with
   * UP, LEFT, FIRE, RIGHT and DOWN, for example 4224 = 4096 + 128, the DOWN bit.
   */
  private static int mapKeyToButton(int keyCode) {
    switch (keyCode) {
    case 48:  // '0'
      return 1048576;
    case 49:  // '1'
      return 524288;
    case 50:  // '2'
      return 262400;
    case 51:  // '3'
      return 131072;
    case 52:  // '4'
      return 65600;
    case 53:  // '5'
      return 32784;
    case 54:  // '6'
      return 16416;
    case 55:  // '7'
      return 8192;
    case 56:  // '8'
      return 4224;
    case 57:  // '9'
      return 2048;
    case 42:  // '*'
      return 512;
    case 35:  // '#'
      return 1024;
    }
    int action = 0;
    try
    {
      action = ((Canvas) Screen.canvas).getGameAction(keyCode);
    } catch (Exception e) {
      action = 0;
    }
    switch (action) {
    case 1:
      return 256;
    case 6:
      return 128;
    case 5:
      return 32;
    case 2:
      return 64;
    case 11:
      return 2;
    case 9:
      return 8;
    case 10:
      return 4;
    case 12:
      return 1;
    case 8:
      return 16777232;
    }
    return 0;
  }
  
  /**
   * True only when every bit of key is set, so a multi-bit mask needs all of its bits.
   */
  public static boolean isKeyHeld(int key) {
    return (heldKeys & key) == key;
  }
  
  /**
   * Reads pressedKeys, not the pendingKeys that markKey fills.
   */
  public static boolean isKeyPressed(int key) {
    return (pressedKeys & key) == key;
  }
  
  private static void markKey(int key) {
    pendingKeys |= key;
  }
  
  public static void clearHeldKeys() {
    heldKeys = 0;
  }
  
  /**
   * Matches by priority alone, so null or any other priority marks nothing.
   */
  public static void handleCommand(Command command) {
    if (command == null) return;
    int priority = command.getPriority();
    if (priority == leftPriority) {
      markKey(20971520);
    }
    else if (priority == rightPriority) {
      markKey(10485760);
    }
  }
  
  /**
   * Only the exact single bits listed choose a label; any mix inside a mask, including all bits,
   * blanks that key. The buy, play, exit and menu cases leave the icon index unchanged. For
   * example, 0x21 gives OK on the left (0x21 & 0x4D is 1) and menu on the right (0x21 & 0x32 is
   * 32).
   */
  public static void setSoftKeyMode(int softKeys) {
    // left soft key
    switch (softKeys & 0x4D) {
    case 77: 
    default: 
      leftLabel = emptyChars;
      leftIconIndex = -1;
      break;
    case 1: 
      leftLabel = okChars;
      leftIconIndex = 0;
      break;
    case 64: 
      leftLabel = buyChars;
      break;
    case 4: 
      leftLabel = selectChars;
      leftIconIndex = 0;
      break;
    case 8: 
      leftLabel = playChars;
    }
    
    // right soft key
    switch (softKeys & 0x32) {
    case 50: 
    default: 
      rightLabel = emptyChars;
      rightIconIndex = -1;
      break;
    case 16: 
      rightLabel = exitChars;
      break;
    case 2: 
      rightLabel = backChars;
      rightIconIndex = 1;
      break;
    case 32: 
      rightLabel = menuChars;
    }
    
    // Takes the upper 16 bits of dims; nothing is drawn while this is 0.
    hudHeight = softKeySprite.dims >>> 16;
  }
  
  public static void drawSoftKeys(Graphics graphics) {
    if (hudHeight > 0) {
      Effects.reset(graphics);
      if (((GameFlow.state == 34) || (GameFlow.state == 36)) || 
          ((GameFlow.state == 35) || (GameFlow.state == 63))) {
        // In these four states the labels are drawn as white text on black boxes, and when swapped
        // the right label goes at the left edge. Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT.
        char[] label = softKeysSwapped ? rightLabel : leftLabel;
        int width = 2 + Draw.textWidth(label);
        if (label != emptyChars) {
          graphics.setColor(0);
          graphics.fillRect(0, Screen.height - hudHeight, width, hudHeight);
          graphics.setColor(16777215);
          Draw.drawText(graphics, label, 0, Screen.height - hudHeight, 20);
        }
        
        label = softKeysSwapped ? leftLabel : rightLabel;
        width = 2 + Draw.textWidth(label);
        if (label != emptyChars) {
          graphics.setColor(0);
          graphics.fillRect(Screen.width - width, Screen.height - hudHeight, Screen.width, hudHeight);
          graphics.setColor(16777215);
          Draw.drawText(graphics, label, Screen.width, Screen.height - hudHeight, 24);
        }
      }
      else {
        if (((MenuScreen.mode == 2) || (GameFlow.state == 57)) && (GameFlow.state != 101)
            && (GameFlow.state != 100) && (GameFlow.state != 60)
            && (GameFlow.state != 61) && (GameFlow.state != 62)) {
          Game.footerSprite.draw(graphics, Screen.width >> 1, Screen.height, 33);
        }

        // the sprite holds the two soft key icons side by side
        int half = (softKeySprite.dims & 0xFFFF) / 2;
        int index;
        // An index of -1 hides that icon. With a 40-pixel-wide sprite, half is 20, the left icon
        // sits at x 40 and the right one at Screen.width minus 60.
        if ((index = softKeysSwapped ? rightIconIndex : leftIconIndex) != -1) {
          softKeySprite.drawRegion(graphics, half * index, 0, half, hudHeight, 0,
              softKeySprite.dims & 0xFFFF, Screen.height - hudHeight - 1, 20);
          if (Sprite.needsReset) { Effects.reset(graphics); }
        }
        if ((index = softKeysSwapped ? leftIconIndex : rightIconIndex) != -1) {
          softKeySprite.drawRegion(graphics, half * index, 0, half, hudHeight, 0,
              Screen.width - (3 * (softKeySprite.dims & 0xFFFF) >> 1), Screen.height - hudHeight - 1, 20);
          if (Sprite.needsReset) { Effects.reset(graphics); }
        }
      }
    }
  }
}
