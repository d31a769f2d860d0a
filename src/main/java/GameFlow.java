/*
 * Runs the game's front end as a numbered state machine. It covers startup loading, the language
 * and sound prompts, the animated splash, menus, dialogs, yes/no prompts and the transitions into
 * play, and hands states numbered 100 and above to GameSettings. setState runs the leave action of
 * the current state, may rewrite the requested state, then builds the new screen and picks the
 * soft keys. update reads keys each frame, decides on at most one next state and calls setState;
 * paint draws according to the current state. A small stack of packed state-and-cursor entries
 * lets back presses and "no" answers return to the screen they came from, and every member is
 * static state shared by these methods.
 */
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Has no instances; setState, update, paint and pushState all read and write the same static
 * fields, so a value set in one (for example confirmText or the stack) is what the next call sees.
 */
public final class GameFlow {
    /**
     * Resource string ids of the help page title and body; chosen by the help menu handler in
     * update and read when state 58 is entered.
     */
    private static int helpTitleId;
    private static int helpTextId;
    /**
     * Resource string ids for the tip card of state 59; set by the mode states 43 to 45 and by the
     * level-complete handler before they request 59.
     */
    private static int tipTitleId;
    private static int tipTextId;
    /**
     * Makes the music on the first entry into state 14 start only once, so stepping through later
     * splash images does not restart it.
     */
    private static boolean introMusicStarted;
    /**
     * Set when a level result dialog is dismissed, so the next entry into state 61 drops any
     * remembered cursor and starts the level list at item 0.
     */
    private static boolean resetSelection;
    /**
     * Current state number; values below 100 are handled in this class, values of 100 or more are
     * entered, updated and painted by GameSettings.
     */
    public static int state;
    /**
     * Answer of the last yes/no prompt, true only when the chosen item text equals
     * StringTable.yesText; states 7 and 8 also read it as the sound answer.
     */
    private static boolean confirmed;
    /**
     * States entered when the prompt of state 33 gets a yes or a no; noState defaults to 1, which
     * pops the return stack, and both go back to their defaults when state 33 is left.
     */
    private static int yesState;
    private static int noState;
    /**
     * Question shown by state 33; a '|' in it splits the text into a title and a subtitle.
     */
    private static String confirmText;
    /**
     * Scratch list reused to build item arrays; it is first created on entry to state 21, and the
     * help, mode and options builders clear and refill it.
     */
    private static Vector items;
    /**
     * Return stack of ten packed entries (state in the low 16 bits, cursor above); stackSize is
     * the number of entries in use and the index of the next free slot.
     */
    private static int[] stateStack;
    private static int stackSize;
    /**
     * Item arrays for the main menu, the yes/no prompt (no at index 0, yes at index 1) and the
     * pause menu; main and pause are built in state 21, yes/no in state 5.
     */
    private static String[] mainMenuItems;
    private static String[] yesNoItems;
    private static String[] pauseMenuItems;
    /**
     * Milliseconds collected toward the next decrement of KeyState.cooldown during play; one
     * decrement per 500 ms.
     */
    private static int cooldownTimer;
    /**
     * Where paint draws the current splash frame; update resets it to logoX, logoY at the start of
     * each call and only state 9 moves it.
     */
    private static int drawX;
    private static int drawY;
    /**
     * Horizontal travel of the sliding logo, which is half of screen width plus logo width, and
     * the vertical bounce amplitude, which equals the logo's centered top edge.
     */
    private static int slideDistance;
    private static int bounceHeight;
    /**
     * Counter with two meanings: milliseconds in states 9 and 13, but the index of the frame shown
     * in state 10.
     */
    private static int splashTime;
    /**
     * Top-left corner that centers the full logo on the screen.
     */
    private static int logoX;
    private static int logoY;
    /**
     * Full logo image; set to null when state 13 ends, so paint cases 12 and 13 must not run after
     * that.
     */
    private static Sprite logo;
    /**
     * Frame that paint draws in states 9 to 11 and that state 14 shows as a full image.
     */
    private static Sprite currentFrame;
    /**
     * In state 9 holds three frames cut from the logo (widths 60, 79 and the whole image);
     * loadResources later replaces it with a one-element array that state 14 walks with
     * splashIndex before it is set to null.
     */
    private static Sprite[] splashFrames;
    /**
     * Inputs of the loading percentage in state 12; loadResources sets loadTotal to 24 and adds
     * each image it loads to loadedCount.
     */
    private static int loadedCount;
    private static int loadTotal;
    private static int splashIndex;
    /**
     * Cursor to restore on the next non-transition state entered, -1 for none; it carries a
     * selection across states 60 to 62, which do not apply it themselves.
     */
    private static int pendingSelection;

    static {
        GameFlow.introMusicStarted = false;
        GameFlow.resetSelection = false;
        // Start state; the first update call moves it to 3.
        GameFlow.state = 2;
        // A prompt that does not set noState therefore returns to the pushed screen on a no
        // answer.
        GameFlow.noState = 1;
        // Ten slots in all, so at most ten return entries can be held.
        GameFlow.stateStack = new int[10];
        GameFlow.stackSize = 0;
        GameFlow.pendingSelection = 0;
    }

    /**
     * Moves to newState in three phases. First the leave action of the old state runs, then a
     * redirect step may consume or rewrite newState, and then the entry setup runs. Requests of
     * 100 or more clear the stack and go to GameSettings.enter. Others build the screen, apply any
     * cursor and set the soft-key mode. GameFlow.state is assigned only at the end, so entry cases
     * that test it still see the previous state.
     */
    public static void setState(int newState) {
        // Set false only by state 57, so that card does not force a full screen repaint.
        boolean repaintAll = true;
        // Leave actions, keyed on the state being left, run before any entry work.
        switch (GameFlow.state) {
            case 27: {
                // Leaving the options screen stores the sound choice made there.
                Screen.saveSettings();
                break;
            }
            case 33: {
                // Leaving a prompt restores the default answers, so a later prompt that sets only
                // yesState falls back to popping the stack on no.
                GameFlow.confirmText = null;
                GameFlow.yesState = 0;
                GameFlow.noState = 1;
                break;
            }
        }
        // i is the soft-key bit mask built by the entry cases and passed to
        // KeyState.setSoftKeyMode; selection is an item index to select after entry, or -1 for
        // none.
        int i = 0;
        int selection = -1;
        // Redirect step: these requests do their own work and most replace newState with the state
        // that is really entered.
        switch (newState) {
            // Request 1 means back: the top entry is popped and its state entered with its saved
            // cursor. Example: entry 65596 is 60 | 1 << 16, so state 60 is entered with selection
            // 1.
            case 1: {
                final int entry = GameFlow.stateStack[--GameFlow.stackSize];
                // The freed slot is zeroed so unused slots stay 0, as clearStack leaves them.
                GameFlow.stateStack[GameFlow.stackSize] = 0;
                newState = (entry & 0xFFFF);
                selection = entry >>> 16;
                break;
            }
            case 6: {
                // When the platform has no sound, the question is skipped and the splash starts
                // with sound off.
                if (Screen.noSound) {
                    SoundPlayer.soundEnabled = false;
                    newState = 9;
                    break;
                }
                // Otherwise the sound question goes through prompt state 33; yes leads to 7 and no
                // to 8, and both then start the splash.
                GameFlow.yesState = 7;
                GameFlow.noState = 8;
                GameFlow.confirmText = StringTable.soundPrompt;
                newState = 33;
                break;
            }
            // Every entry into 14 advances one splash image; once the list is used up the images
            // are dropped and state 21 builds the menus instead.
            case 14: {
                if (!GameFlow.introMusicStarted) {
                    GameFlow.introMusicStarted = true;
                    SoundPlayer.stopSound();
                    SoundPlayer.playSound(184549693);
                }
                if (GameFlow.splashIndex < GameFlow.splashFrames.length) {
                    GameFlow.currentFrame = GameFlow.splashFrames[GameFlow.splashIndex];
                    // In demo mode the last splash image gets a banner string; every other image
                    // has none.
                    if (Screen.demoMode != 0 && GameFlow.splashIndex == GameFlow.splashFrames.length - 1) {
                        Screen.splashBanner = ResourceReader.getString(570360344);
                    }
                    else {
                        Screen.splashBanner = null;
                    }
                    ++GameFlow.splashIndex;
                    break;
                }
                GameFlow.splashFrames = null;
                GameFlow.splashIndex = 0;
                Screen.splashBanner = null;
                GameFlow.currentFrame = null;
                newState = 21;
                break;
            }
            // Reset-progress request: the current state is pushed so a no answer (state 1) returns
            // to it, and yes leads to state 50.
            case 49: {
                pushState();
                final StringBuffer sb = new StringBuffer(50);
                // The '|' between the two strings makes state 33 show the second one as a
                // subtitle.
                sb.append(ResourceReader.getString(570360487)).append("|").append(ResourceReader.getString(570360348));
                GameFlow.yesState = 50;
                GameFlow.noState = 1;
                GameFlow.confirmText = sb.toString();
                newState = 33;
                break;
            }
            // Result dialogs keep their own state number; the entry switch has no case for 51 to
            // 55, so only the soft keys and cursor are applied.
            case 51: {
                MenuScreen.showDialog(StringTable.levelCompleteTitle, MenuScreen.buildStatsText());
                i |= 0x1;
                break;
            }
            case 52: {
                MenuScreen.showDialog(StringTable.levelFailedTitle, MenuScreen.buildLevelText());
                i |= 0x1;
                break;
            }
            case 53: {
                MenuScreen.showDialog(StringTable.levelCompleteTitle, MenuScreen.buildLevelText());
                i |= 0x1;
                break;
            }
            case 54: {
                MenuScreen.showDialog(StringTable.worldCompleteTitle, MenuScreen.buildStatsText());
                i |= 0x1;
                break;
            }
            case 55: {
                MenuScreen.showDialog(StringTable.gameCompleteTitle, MenuScreen.buildStatsText());
                i |= 0x1;
                break;
            }
            // Retry prompt: yes enters 30, which leads on to gameplay state 100; no enters 60, the
            // transition back to the main menu; state 33 later puts the cursor on index 1.
            case 56: {
                GameFlow.yesState = 30;
                GameFlow.noState = 60;
                GameFlow.confirmText = StringTable.retryPrompt;
                i |= 0x1;
                newState = 33;
                break;
            }
        }
        // Gameplay states belong to GameSettings; clearing the stack means a back press in play
        // cannot pop into an old menu.
        if (newState >= 100) {
            clearStack();
            // Assigned before GameSettings.enter so the entry code already sees the new state.
            GameFlow.state = newState;
            GameSettings.enter(newState);
        }
        else {
            switch (newState) {
                // Language picker, entered only when no language is stored; the game, fonts and
                // layout are loaded first so the language names can be drawn.
                case 4: {
                    Game.init();
                    Game.load();
                    Draw.loadFont(33555013, 50332303);
                    MenuScreen.showItems(ResourceReader.languageNames, null, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, Screen.width - 2, 0, 432);
                    i |= 0x1;
                    break;
                }
                // Splash setup. Frames are cut from the logo, and the slide and bounce are sized
                // from it. Example: screen 240x320, logo 120x60 gives slideDistance (240 + 120) >>
                // 1 = 180, bounceHeight (320 - 60) / 2 = 130, logoX 60 and logoY 130.
                case 9: {
                    Screen.saveSettings();
                    MenuScreen.active = false;
                    // sprite size packs the height in the high 16 bits and the width in the low 16 bits
                    final int logoHeight = GameFlow.logo.dims >>> 16;
                    GameFlow.splashFrames = new Sprite[3];
                    GameFlow.splashFrames[0] = new Sprite(GameFlow.logo, 0, 0, 60, logoHeight);
                    GameFlow.splashFrames[1] = new Sprite(GameFlow.logo, 0, 0, 79, logoHeight);
                    GameFlow.splashFrames[2] = GameFlow.logo;
                    GameFlow.splashTime = 0;
                    // + binds tighter than >>, so the shift halves the whole sum.
                    GameFlow.slideDistance = Screen.width + (GameFlow.logo.dims & 0xFFFF) >> 1;
                    GameFlow.bounceHeight = (Screen.height - logoHeight) / 2;
                    GameFlow.logoX = (Screen.width - (GameFlow.logo.dims & 0xFFFF)) / 2;
                    GameFlow.logoY = GameFlow.bounceHeight;
                    SoundPlayer.playSound(184549692);
                    break;
                }
                // Second splash phase: the logo rests at its centered place while update uses
                // splashTime as the frame index.
                case 10: {
                    GameFlow.splashTime = 0;
                    GameFlow.drawX = GameFlow.logoX;
                    GameFlow.drawY = GameFlow.logoY;
                    Transition.reset();
                    break;
                }
                // Shows the whole logo while an 800 ms transition runs; update then goes to 12.
                case 11: {
                    GameFlow.currentFrame = GameFlow.logo;
                    Transition.start(1, 800);
                    break;
                }
                // Loading screen: the loading text sits one line height plus 20 pixels below the
                // logo and the background loader is started; update waits here until
                // Screen.loadQueue[0] is null.
                case 12: {
                    MenuScreen.showText(String.valueOf(StringTable.loadingChars));
                    MenuScreen.layout(Screen.width / 2, GameFlow.logoY + (GameFlow.logo.dims >>> 16) + Draw.getLineHeight() + 20, GameFlow.logo.dims & 0xFFFF, 20, 16);
                    Screen.startLoader(0);
                    break;
                }
                // Closing effect: splashTime restarts at 0 and sets how thick paint draws the
                // blinds.
                case 13: {
                    GameFlow.splashTime = 0;
                    MenuScreen.active = false;
                    Transition.start(1, 1000);
                    break;
                }
                // Shows the image chosen by the redirect step; when the images ran out, newState
                // is already 21 and this case is not reached.
                case 14: {
                    if (GameFlow.currentFrame != null) {
                        MenuScreen.showImage(GameFlow.currentFrame);
                        MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    }
                    break;
                }
                // Builds the main and pause menus once, after progress is loaded. Optional entries
                // depend on demo mode, sound support and the more-games mode, so item positions
                // vary; the handlers in update therefore compare item text, not index.
                case 21: {
                    Progress.load();
                    GameFlow.items = new Vector(20);
                    if (Screen.demoMode != 0) {
                        Screen.demoItem = ResourceReader.getString(570360368);
                        GameFlow.items.addElement(Screen.demoItem);
                    }
                    GameFlow.items.addElement(StringTable.playItem);
                    GameFlow.items.addElement(StringTable.levelSelectItem);
                    if (!Screen.noSound) {
                        GameFlow.items.addElement(StringTable.optionsItem);
                    }
                    GameFlow.items.addElement(StringTable.helpItem);
                    GameFlow.items.addElement(StringTable.aboutItem);
                    // Mode "0" leaves out the more-games entry; update treats mode "2" as opening
                    // the browser directly.
                    if (!"0".equals(Screen.moreGamesMode)) {
                        GameFlow.items.addElement(StringTable.moreGamesItem);
                    }
                    GameFlow.items.addElement(StringTable.exitItem);
                    GameFlow.mainMenuItems = TextUtil.toArray(GameFlow.items);
                    // The same field now holds a new five-slot list for the pause menu; the main
                    // menu array was already copied out.
                    GameFlow.items = new Vector(5);
                    GameFlow.items.addElement(StringTable.resumeItem);
                    GameFlow.items.addElement(StringTable.helpItem);
                    if (!Screen.noSound) {
                        GameFlow.items.addElement(StringTable.optionsItem);
                    }
                    GameFlow.items.addElement(StringTable.mainMenuItem);
                    GameFlow.pauseMenuItems = TextUtil.toArray(GameFlow.items);
                    break;
                }
                // Main menu: clearing the stack makes it the root, so back here opens the exit
                // prompt instead of popping.
                case 22: {
                    MenuScreen.showItems(GameFlow.mainMenuItems, null, null);
                    MenuScreen.layout(Screen.width >> 1, Game.menuTop, 0, Screen.height - Game.headerHeight, 432);
                    i |= 0x3;
                    clearStack();
                    break;
                }
                // Notice dialog; when it follows state 31 the stack is cleared so back cannot
                // reach earlier screens.
                case 24: {
                    MenuScreen.showDialog(Notice.title, Notice.items);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, Screen.width * 3 / 4, 0, 176);
                    // Reads the state being left, because GameFlow.state is only replaced at the
                    // end of setState.
                    if (GameFlow.state == 31) {
                        clearStack();
                        i |= 0x1;
                        break;
                    }
                    break;
                }
                // Options: the items come from buildOptionsItems, which checks the stack entry
                // pushed by the select handler before this call.
                case 27: {
                    MenuScreen.showItems(buildOptionsItems(), StringTable.optionsItem, null);
                    MenuScreen.layout(Screen.width >> 1, Math.max(Game.menuTop, Screen.height >> 1), 0, Screen.height - Game.headerHeight, 432);
                    i |= 0x4;
                    break;
                }
                // Help topics, rebuilt in the shared list on each entry; each topic sets the page
                // ids for state 58.
                case 28: {
                    GameFlow.items.removeAllElements();
                    GameFlow.items.addElement(StringTable.helpTopic1);
                    GameFlow.items.addElement(StringTable.helpTopic2);
                    GameFlow.items.addElement(StringTable.helpTopic3);
                    GameFlow.items.addElement(StringTable.helpTopic4);
                    MenuScreen.showItems(TextUtil.toArray(GameFlow.items), StringTable.helpItem, null);
                    MenuScreen.layout(Screen.width >> 1, Game.menuTop, 0, Screen.height - Game.headerHeight, 432);
                    i |= 0x1;
                    break;
                }
                case 29: {
                    // About card: a fixed header line, the version, then three resource strings
                    // separated by blank lines.
                    MenuScreen.showCard("Poppin' Panda\nVersion " + Screen.version + "\nNorthwind Studio\n\n" + ResourceReader.getString(570360469) + "\n\n" + ResourceReader.getString(570360476) + "\n\n" + ResourceReader.getString(570360421), StringTable.aboutItem, false, true, null);
                    MenuScreen.layout(Screen.width >> 1, Game.menuTop + Draw.getLineHeight(), 0, Screen.height - Game.headerHeight - Draw.getLineHeight(), 304);
                    break;
                }
                // Start of play: the stack and queued keys are cleared, and on the next frame
                // update requests state 100.
                case 30: {
                    clearStack();
                    KeyState.pendingKeys = 0;
                    break;
                }
                case 32: {
                    MenuScreen.showItems(GameFlow.pauseMenuItems, StringTable.pauseTitle, null);
                    MenuScreen.layout(Screen.width >> 1, Math.max(Game.menuTop, Screen.height >> 1), 0, Screen.height - Game.headerHeight, 432);
                    i |= 0x1;
                    break;
                }
                // Yes/no prompt built from confirmText; confirmed is decided later in update from
                // the chosen item text.
                case 33: {
                    // the prompt may carry a second line after a '|'
                    String prompt = GameFlow.confirmText;
                    int bar = -1;
                    if (GameFlow.confirmText != null) {
                        bar = GameFlow.confirmText.indexOf('|');
                    }
                    String subtitle = null;
                    if (bar != -1) {
                        prompt = GameFlow.confirmText.substring(0, bar);
                        subtitle = GameFlow.confirmText.substring(bar + 1);
                    }
                    MenuScreen.showItems(GameFlow.yesNoItems, prompt, subtitle);
                    MenuScreen.layout(Screen.width >> 1, Math.max(Game.menuTop + Draw.getLineHeight(), Screen.height >> 1), 0, Screen.height - Game.headerHeight, 432);
                    // For the retry prompt the cursor starts on index 1, which is the yes item.
                    if (prompt.equals(StringTable.retryPrompt)) {
                        selection = 1;
                    }
                    i |= 0x1;
                    break;
                }
                // Demo intro card with optional level and time limits; the time limit is in
                // milliseconds and shown divided by 1000, so 180000 shows as 180.
                case 34: {
                    String s = ResourceReader.getString(570360344) + "\n";
                    if (Screen.demoLevels > 0) {
                        s = s + "\n" + TextUtil.format(ResourceReader.getString(570360343), new String[] { String.valueOf(Screen.demoLevels) });
                    }
                    if (Screen.demoTimeLimit > 0) {
                        s = s + "\n" + TextUtil.format(ResourceReader.getString(570360393), new String[] { String.valueOf(Screen.demoTimeLimit / 1000) });
                    }
                    MenuScreen.showCard(s, null, true, false, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    // The card becomes the stack root; a back press here is handled in update and
                    // leads to state 39.
                    clearStack();
                    i |= 0x18;
                    break;
                }
                // Demo end cards 35 and 36 share the same text; with demoMode 2 an extra soft-key
                // bit (0x40) is added, and select then opens the buy URL.
                case 35: {
                    String s2 = ResourceReader.getString(570360344) + "\n\n" + ResourceReader.getString(570360457) + "\n\n";
                    if (Screen.demoMode == 2) {
                        s2 += ResourceReader.getString(570360475);
                    }
                    else {
                        s2 += ResourceReader.getString(570360381);
                    }
                    MenuScreen.showCard(s2, null, true, false, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    clearStack();
                    if (Screen.demoMode == 2) {
                        i |= 0x50;
                        break;
                    }
                    i |= 0x10;
                    break;
                }
                case 36: {
                    String s3 = ResourceReader.getString(570360344) + "\n\n" + ResourceReader.getString(570360457) + "\n\n";
                    if (Screen.demoMode == 2) {
                        s3 += ResourceReader.getString(570360475);
                    }
                    else {
                        s3 += ResourceReader.getString(570360381);
                    }
                    MenuScreen.showCard(s3, null, true, false, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    clearStack();
                    if (Screen.demoMode == 2) {
                        i |= 0x60;
                        break;
                    }
                    i |= 0x20;
                    break;
                }
                case 37: {
                    // More-games card; each '|' in the resource string becomes a line break.
                    MenuScreen.showCard(TextUtil.replace(ResourceReader.getString(570360426), "|", "\n"), null, true, false, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    break;
                }
                // Both states hide the menu and clear the stack; update turns 38 into 39, and 39
                // is the yes target of the exit prompt.
                case 38:
                case 39: {
                    MenuScreen.active = false;
                    clearStack();
                    break;
                }
                // Mode menu; its entries lead to states 43 to 45 and the high-score card 47.
                case 42: {
                    GameFlow.items.removeAllElements();
                    GameFlow.items.addElement(StringTable.modeOneItem);
                    GameFlow.items.addElement(StringTable.modeTwoItem);
                    GameFlow.items.addElement(StringTable.modeThreeItem);
                    GameFlow.items.addElement(StringTable.scoresItem);
                    MenuScreen.showItems(TextUtil.toArray(GameFlow.items), StringTable.modeTitle, null);
                    MenuScreen.layout(Screen.width >> 1, Game.menuTop, 0, Screen.height - Game.headerHeight, 432);
                    i |= 0x1;
                    break;
                }
                // States 43 to 46 only store the variant; update then moves on to 61, through a
                // tip card on the first visit of each mode.
                case 43: {
                    GameSettings.variant = 0;
                    i |= 0x1;
                    break;
                }
                case 44: {
                    GameSettings.variant = 1;
                    i |= 0x1;
                    break;
                }
                case 45: {
                    GameSettings.variant = 2;
                    i |= 0x1;
                    break;
                }
                case 46: {
                    GameSettings.variant = 3;
                    i |= 0x1;
                    break;
                }
                case 47: {
                    // High-score card; MenuScreen.mode is set to 7 after showCard has run.
                    MenuScreen.showCard(MenuScreen.buildHighScores(), StringTable.scoresItem, false, true, null);
                    MenuScreen.layout(0, Game.contentTop, 0, Screen.height - Game.contentTop, 260);
                    MenuScreen.mode = 7;
                    break;
                }
                // Level select for the current variant: the title id is a base id plus the
                // variant, and the cursor starts on Progress.lastLevel for it.
                case 48: {
                    MenuScreen.showMessage(ResourceReader.getString(570360281 + GameSettings.variant));
                    MenuScreen.layout(0, Screen.height / 4, 0, 0, 416);
                    i |= 0x1;
                    selection = Progress.lastLevel(GameSettings.variant);
                    break;
                }
                case 57: {
                    // Message card from GameSettings; the text is cleared once handed over, so
                    // each message is shown once.
                    MenuScreen.showCard(GameSettings.messageText, GameSettings.messageTitle, true, false, GameSettings.messageExtra);
                    MenuScreen.layout(Screen.width / 2, Screen.height + 1, 0, 0, 408);
                    i |= 0x1;
                    repaintAll = false;
                    GameSettings.messageText = null;
                    break;
                }
                case 58: {
                    // The help page pushes the topic menu, so back returns to it with its cursor.
                    pushState();
                    MenuScreen.showCard(ResourceReader.getString(GameFlow.helpTextId), ResourceReader.getString(GameFlow.helpTitleId), false, true, null);
                    MenuScreen.layout(Screen.width >> 1, Game.menuTop + Draw.getLineHeight(), 0, Screen.height - Game.headerHeight - Draw.getLineHeight(), 304);
                    break;
                }
                case 59: {
                    // Progress is saved first, so the tipsShown flag set just before this state is
                    // kept.
                    Progress.save();
                    MenuScreen.showCard(ResourceReader.getString(GameFlow.tipTextId), ResourceReader.getString(GameFlow.tipTitleId), false, true, null);
                    // Three tips use a centered layout with three line heights above and below;
                    // with a line height of 16 the card starts at 48 and is Screen.height - 96
                    // tall.
                    if (GameFlow.tipTextId != 570360319 && GameFlow.tipTextId != 570360323 && GameFlow.tipTextId != 570360321) {
                        MenuScreen.layout(0, Game.contentTop, 0, Screen.height - Game.contentTop, 260);
                    }
                    else {
                        final int margin = Draw.getLineHeight() * 3;
                        MenuScreen.layout(0, margin, 0, Screen.height - (margin << 1), 260);
                    }
                    i |= 0x1;
                    break;
                }
                // States 60 to 62 start transitions to 22, 48 and 42; the cursor waits in
                // pendingSelection because the transition states skip cursor and soft-key setup.
                case 60: {
                    KeyState.setSoftKeyMode(0);
                    GameFlow.pendingSelection = selection;
                    GameSettings.startTransition(11, 22);
                    break;
                }
                // Entering level select always pushes 60 as the return state by setting
                // GameFlow.state to 60 for the push, so back from the level list goes to the main
                // menu through a transition.
                case 61: {
                    if (GameFlow.resetSelection) {
                        GameFlow.resetSelection = false;
                        GameFlow.pendingSelection = -1;
                        selection = -1;
                        MenuScreen.selected = 0;
                    }
                    else {
                        GameFlow.pendingSelection = selection;
                    }
                    // MenuScreen.selected is kept only when coming from state 46, so the pushed
                    // entry puts the main menu cursor back on the level-select item; otherwise it
                    // becomes 0.
                    if (GameFlow.state != 46) {
                        MenuScreen.selected = 0;
                    }
                    final int previous = GameFlow.state;
                    GameFlow.state = 60;
                    pushState();
                    GameFlow.state = previous;
                    KeyState.setSoftKeyMode(0);
                    GameSettings.startTransition(12, 48);
                    break;
                }
                case 62: {
                    KeyState.setSoftKeyMode(0);
                    GameFlow.pendingSelection = selection;
                    GameSettings.startTransition(11, 42);
                    break;
                }
                case 63: {
                    // Demo notice card; like 34 to 36 it clears the stack and becomes the root.
                    MenuScreen.showCard(ResourceReader.getString(570360344) + "\n\n" + ResourceReader.getString(570360381), null, true, false, null);
                    MenuScreen.layout(Screen.width / 2, Screen.height / 2, 0, 0, 240);
                    clearStack();
                    i |= 0x20;
                    break;
                }
            }
            // A cursor from a popped entry or from a case above is applied first;
            // pendingSelection, when set, is applied after it and so wins.
            if (selection != -1) {
                MenuScreen.setSelection(selection);
            }
            // The transition states and 100 skip this, so pendingSelection survives until the
            // transition's target is entered.
            if (newState != 60 && newState != 61 && newState != 62 && newState != 100) {
                if (GameFlow.pendingSelection != -1) {
                    MenuScreen.setSelection(GameFlow.pendingSelection);
                    GameFlow.pendingSelection = -1;
                }
                // Bit 0x2 is added whenever the stack holds an entry to return to.
                if (GameFlow.stackSize > 0) {
                    i |= 0x2;
                }
                KeyState.setSoftKeyMode(i);
            }
            MenuScreen.needsRedraw = true;
            // false only for state 57; every other entry repaints the whole screen.
            Screen.fullRepaint = repaintAll;
        }
        GameFlow.state = newState;
    }

    /**
     * Per-frame logic. Transition time advances first, then either gameplay ticking or menu key
     * handling, then the per-state ticking switch. A nonzero n is passed to setState once at the
     * end, and MenuScreen.handleKeys runs after that.
     */
    public static void update(final int elapsed) {
        if (GameSettings.transitionActive) {
            GameSettings.transitionTime += elapsed;
        }
        // Any pressed key counts as a skip in the splash states.
        final boolean skip = KeyState.pressedKeys != 0;
        final boolean backPressed = KeyState.isKeyPressed(8388608);
        final boolean selectPressed = KeyState.isKeyPressed(16777216);
        int n = 0;
        GameFlow.drawX = GameFlow.logoX;
        GameFlow.drawY = GameFlow.logoY;
        // During play the key cooldown drops by one per 500 ms outside transitions. Example: two
        // 300 ms frames give 600, which drops cooldown by one and leaves 100.
        if (GameFlow.state >= 100) {
            if (KeyState.cooldown > 0 && !GameSettings.transitionActive) {
                GameFlow.cooldownTimer += elapsed;
                if (GameFlow.cooldownTimer > 500) {
                    GameFlow.cooldownTimer -= 500;
                    --KeyState.cooldown;
                }
            }
            n = GameSettings.update(elapsed);
            // Demo play time accumulates, and past the limit state 36 replaces whatever
            // GameSettings returned.
            if (Screen.demoMode != 0) {
                Screen.demoTime += elapsed;
                if (Screen.demoTimeLimit > 0 && Screen.demoTime > Screen.demoTimeLimit) {
                    n = 36;
                }
            }
        }
        else {
            // Back pops the stack when it has entries; otherwise only some root states react. The
            // main menu pushes itself before the exit prompt so a no answer returns to it.
            if (backPressed) {
                if (GameFlow.stackSize > 0) {
                    n = 1;
                }
                else if (GameFlow.state == 22) {
                    GameFlow.confirmText = StringTable.exitPrompt;
                    GameFlow.yesState = 39;
                    n = 33;
                    pushState();
                }
                else if (GameFlow.state == 36) {
                    n = 60;
                }
                else if (GameFlow.state == 63) {
                    n = 60;
                }
                else if (GameFlow.state == 35) {
                    n = 39;
                }
                else if (GameFlow.state == 34) {
                    n = 39;
                }
            }
            // Select is handled in two switches: targets picked by the first are pushed so back
            // returns to the current screen; targets from the second are not pushed.
            if (selectPressed) {
                // Text of the item under the cursor; the handlers compare text, so item order may
                // change between builds.
                final String selectedItem = MenuScreen.getSelectedItem();
                switch (GameFlow.state) {
                    case 22: {
                        if (selectedItem.equals(StringTable.playItem)) {
                            if (Screen.demoMode != 0) {
                                n = 34;
                                Screen.demoTime = 0;
                                break;
                            }
                            n = 62;
                            break;
                        }
                        else if (selectedItem.equals(StringTable.levelSelectItem)) {
                            n = 46;
                            break;
                        }
                        else if (selectedItem.equals(ResourceReader.getString(570360422))) {
                            n = 24;
                            break;
                        }
                        else if (selectedItem.equals(StringTable.optionsItem)) {
                            n = 27;
                            break;
                        }
                        else if (selectedItem.equals(StringTable.helpItem)) {
                            n = 28;
                            break;
                        }
                        else if (selectedItem.equals(StringTable.aboutItem)) {
                            n = 29;
                            break;
                        }
                        else if (selectedItem.equals(StringTable.moreGamesItem)) {
                            // Mode "2" opens the URL and leaves n at 0, so nothing is pushed and
                            // the menu stays.
                            if (Screen.moreGamesMode.equals("2")) {
                                Browser.open(Screen.midlet, Screen.moreGamesUrl);
                                break;
                            }
                            n = 37;
                            break;
                        }
                        else {
                            // The extra demo item buys in mode 2 and shows the demo card in mode
                            // 1; any other item left over, such as the exit item, opens the exit
                            // prompt.
                            if (Screen.demoMode == 2 && selectedItem.equals(Screen.demoItem)) {
                                Browser.open(Screen.midlet, Screen.buyUrl);
                                break;
                            }
                            if (Screen.demoMode == 1 && selectedItem.equals(Screen.demoItem)) {
                                n = 63;
                                break;
                            }
                            GameFlow.confirmText = StringTable.exitPrompt;
                            GameFlow.yesState = 39;
                            n = 33;
                            break;
                        }
                    }
                    // Pause menu: any item other than help, options and main menu, which covers
                    // resume, requests 101 to go back into play.
                    case 32: {
                        if (selectedItem.equals(StringTable.helpItem)) {
                            n = 28;
                        }
                        else if (selectedItem.equals(StringTable.optionsItem)) {
                            n = 27;
                        }
                        else if (selectedItem.equals(StringTable.mainMenuItem)) {
                            GameFlow.confirmText = StringTable.quitPrompt;
                            // In demo mode leaving to the main menu passes through the demo end
                            // card 36 instead of 60.
                            if (Screen.demoMode != 0) {
                                GameFlow.yesState = 36;
                            }
                            else {
                                GameFlow.yesState = 60;
                            }
                            n = 33;
                        }
                        else {
                            n = 101;
                        }
                        // Held keys are cleared so the select press does not carry over into play
                        // or the next screen.
                        KeyState.clearHeldKeys();
                        break;
                    }
                    case 42: {
                        if (selectedItem.equals(StringTable.modeOneItem)) {
                            n = 43;
                            break;
                        }
                        if (selectedItem.equals(StringTable.modeTwoItem)) {
                            n = 44;
                            break;
                        }
                        if (selectedItem.equals(StringTable.modeThreeItem)) {
                            n = 45;
                            break;
                        }
                        if (selectedItem.equals(StringTable.scoresItem)) {
                            n = 47;
                            break;
                        }
                        break;
                    }
                    case 48: {
                        // In variant 3 a cell with status 0 cannot be started and select does
                        // nothing; otherwise 100 starts the level.
                        if (GameSettings.variant == 3 && Progress.cells[MenuScreen.selectedSlot].status == 0) {
                            break;
                        }
                        n = 100;
                        break;
                    }
                }
                // The push happens while GameFlow.state is still the current state; for the second
                // switch's states n is still 0 here, so they are not pushed.
                if (n != 0) {
                    pushState();
                }
                // Second switch, acting on the same select press; it has no case for 22, 32, 42 or
                // 48, so their n is kept.
                switch (GameFlow.state) {
                    case 4: {
                        // The picker's cursor index is used as the language index, then state 5
                        // loads the rest.
                        ResourceReader.load(ResourceReader.languageIds[MenuScreen.selected]);
                        StringTable.initBasicStrings();
                        n = 5;
                        break;
                    }
                    case 24: {
                        n = 60;
                        break;
                    }
                    case 27: {
                        // startsWith is used because the sound item carries an on/off suffix; the
                        // items are rebuilt afterwards so the suffix follows the toggle.
                        if (selectedItem.startsWith(StringTable.soundItem)) {
                            toggleOption(0);
                        }
                        else if (selectedItem.startsWith(StringTable.vibrationItem)) {
                            toggleOption(1);
                        }
                        else if (selectedItem.equals(StringTable.resetItem)) {
                            n = 49;
                        }
                        MenuScreen.setItems(buildOptionsItems());
                        break;
                    }
                    case 28: {
                        // n is set before the checks, so an item matching no topic still enters 58
                        // with the ids from the last topic.
                        n = 58;
                        if (selectedItem.equals(StringTable.helpTopic1)) {
                            GameFlow.helpTitleId = 570360374;
                            GameFlow.helpTextId = 570360449;
                            break;
                        }
                        if (selectedItem.equals(StringTable.helpTopic2)) {
                            GameFlow.helpTitleId = 570360418;
                            GameFlow.helpTextId = 570360414;
                            break;
                        }
                        if (selectedItem.equals(StringTable.helpTopic3)) {
                            GameFlow.helpTitleId = 570360377;
                            GameFlow.helpTextId = 570360489;
                            break;
                        }
                        if (selectedItem.equals(StringTable.helpTopic4)) {
                            GameFlow.helpTitleId = 570360479;
                            GameFlow.helpTextId = 570360356;
                            break;
                        }
                        break;
                    }
                    case 33: {
                        // Reads the answer by text; the no item sits at index 0.
                        GameFlow.confirmed = StringTable.yesText.equals(MenuScreen.getSelectedItem());
                        n = (GameFlow.confirmed ? GameFlow.yesState : GameFlow.noState);
                        break;
                    }
                    case 34: {
                        // The demo card starts the mode menu through 62. The hand-built entry
                        // returns to the main menu at index 1, which in demo mode is the play item
                        // after the demo item.
                        n = 62;
                        // return to the main menu (state 60) with selection 1
                        GameFlow.stateStack[GameFlow.stackSize++] = 65596;
                        break;
                    }
                    case 35:
                    case 36: {
                        if (Screen.demoMode == 2) {
                            Browser.open(Screen.midlet, Screen.buyUrl);
                            n = 60;
                            break;
                        }
                        break;
                    }
                    case 37: {
                        if (Screen.moreGamesMode.equals("2")) {
                            Browser.open(Screen.midlet, Screen.moreGamesUrl);
                            n = 60;
                            break;
                        }
                        break;
                    }
                    case 51: {
                        // Level complete: the first time slot 29, 59 or 89 is finished, its tip is
                        // shown once, then level select (61).
                        MenuScreen.active = false;
                        GameFlow.resetSelection = true;
                        if (MenuScreen.selectedSlot == 29 && !Progress.tipsShown[1]) {
                            GameFlow.tipTitleId = 570360281;
                            GameFlow.tipTextId = 570360319;
                            n = 59;
                            Progress.tipsShown[1] = true;
                            break;
                        }
                        if (MenuScreen.selectedSlot == 59 && !Progress.tipsShown[3]) {
                            GameFlow.tipTitleId = 570360282;
                            GameFlow.tipTextId = 570360321;
                            n = 59;
                            Progress.tipsShown[3] = true;
                            break;
                        }
                        if (MenuScreen.selectedSlot == 89 && !Progress.tipsShown[5]) {
                            GameFlow.tipTitleId = 570360283;
                            GameFlow.tipTextId = 570360323;
                            n = 59;
                            Progress.tipsShown[5] = true;
                            break;
                        }
                        n = 61;
                        break;
                    }
                    case 52:
                    case 53:
                    case 54:
                    case 55: {
                        // selectPressed is already true inside this block, so any of these result
                        // dialogs returns to level select on select.
                        if (selectPressed) {
                            MenuScreen.active = false;
                            GameFlow.resetSelection = true;
                            n = 61;
                            break;
                        }
                        break;
                    }
                    case 57: {
                        n = 101;
                        KeyState.clearHeldKeys();
                        break;
                    }
                    case 59: {
                        n = 61;
                        break;
                    }
                }
            }
            // Per-state ticking, run each frame whether or not a key was pressed.
            switch (GameFlow.state) {
                case 2: {
                    // State 2 only moves to 3, by direct assignment without setState; paint draws
                    // the loading screen for both.
                    GameFlow.state = 3;
                    break;
                }
                // Initializes resources, the screen size and the menu font; a stored language
                // skips the picker of state 4.
                case 3: {
                    ResourceReader.init();
                    Screen.initialize();
                    Screen.setSize(((Displayable)Screen.canvas).getWidth(), ((Displayable)Screen.canvas).getHeight());
                    Screen.prepare();
                    MenuScreen.begin(0);
                    Draw.setFontColor(Font.getFont(0, 1, 8), 15906560);
                    if (ResourceReader.language != -1) {
                        n = 5;
                        break;
                    }
                    n = 4;
                    break;
                }
                case 5: {
                    // Loads strings, the yes/no items, the logo and the key character sets, then
                    // requests 6, which leads to the sound prompt or straight to the splash.
                    ResourceReader.load(ResourceReader.readInts(621216270));
                    GameFlow.yesNoItems = new String[] { StringTable.noText, StringTable.yesText };
                    GameFlow.logo = new Sprite(ResourceText.loadImage(33555064));
                    ResourceReader.unload(33555064);
                    KeyState.selectChars = ResourceReader.getString(570360351).toCharArray();
                    KeyState.backChars = ResourceReader.getString(570360484).toCharArray();
                    KeyState.menuChars = ResourceReader.getString(570360378).toCharArray();
                    KeyState.exitChars = ResourceReader.getString(570360480).toCharArray();
                    KeyState.okChars = ResourceReader.getString(570360419).toCharArray();
                    KeyState.buyChars = ResourceReader.getString(570360454).toCharArray();
                    KeyState.playChars = ResourceReader.getString(570360420).toCharArray();
                    Game.init();
                    Game.load();
                    Draw.loadFont(33555013, 50332303);
                    n = 6;
                    break;
                }
                // Sound answer: yes turns sound on and vibration off; no turns sound off and
                // leaves vibration as it was.
                case 7:
                case 8: {
                    SoundPlayer.soundEnabled = GameFlow.confirmed;
                    if (GameFlow.confirmed) {
                        SoundPlayer.vibrationEnabled = false;
                    }
                    n = 9;
                    break;
                }
                case 9: {
                    // Elapsed time is capped at 200 ms per frame so one slow frame cannot skip
                    // most of the 1500 ms slide.
                    GameFlow.splashTime += Math.min(elapsed, 200);
                    if (skip) {
                        n = 12;
                        break;
                    }
                    if (GameFlow.splashTime > 1500) {
                        n = 10;
                        break;
                    }
                    // logo bounces every 500 ms while sliding in from the right
                    final int apexOffset = GameFlow.splashTime % 500 - 250;
                    // Example: splashTime 125 gives apexOffset -125 and drawY = bounceHeight *
                    // 15625 / 62500, a quarter of bounceHeight; at multiples of 500 drawY equals
                    // bounceHeight, and 250 past them it is 0.
                    GameFlow.drawY = GameFlow.bounceHeight * (apexOffset * apexOffset) / 62500;
                    // drawX runs from Screen.width at time 0 to Screen.width - slideDistance at
                    // 1500, which equals logoX when the width difference is even.
                    GameFlow.drawX = Screen.width - GameFlow.slideDistance + GameFlow.slideDistance * (1500 - GameFlow.splashTime) / 1500;
                    GameFlow.currentFrame = GameFlow.splashFrames[0];
                    break;
                }
                case 10: {
                    if (skip) {
                        n = 12;
                        break;
                    }
                    // Each step where Transition.advance returns true shows the next of the three
                    // frames; after the last one, state 11 follows.
                    if (Transition.advance(1, elapsed)) {
                        ++GameFlow.splashTime;
                    }
                    if (GameFlow.splashTime < GameFlow.splashFrames.length) {
                        GameFlow.currentFrame = GameFlow.splashFrames[GameFlow.splashTime];
                        break;
                    }
                    n = 11;
                    break;
                }
                case 11: {
                    if (!skip && !Transition.advance(1, elapsed)) {
                        break;
                    }
                    n = 12;
                    break;
                }
                case 12: {
                    // Loading ends when the head of the queue is empty. Example: loadTotal 24 and
                    // 1 + 12 items loaded give 100 * 13 / 25 = 52; the + 1 keeps the divisor above
                    // zero before loadResources sets loadTotal.
                    if (Screen.loadQueue[0] == null) {
                        n = 13;
                        break;
                    }
                    MenuScreen.percent = 100 * (GameFlow.loadedCount + ResourceReader.loaded) / (GameFlow.loadTotal + 1);
                    break;
                }
                case 13: {
                    // splashTime keeps growing in milliseconds to thicken the blinds; once done,
                    // the logo is released and state 14 begins.
                    if (!skip && !Transition.advance(1, elapsed)) {
                        GameFlow.splashTime += elapsed;
                        break;
                    }
                    GameFlow.logo = null;
                    n = 14;
                    break;
                }
                case 14: {
                    // When MenuScreen.mode is 8, requesting 14 again makes the redirect step show
                    // the next splash image.
                    if (MenuScreen.mode == 8) {
                        n = 14;
                        break;
                    }
                    break;
                }
                case 21: {
                    // The menus were built on entry to 21, so the next frame moves on to the main
                    // menu through transition 60.
                    n = 60;
                    break;
                }
                case 30: {
                    n = 100;
                    break;
                }
                case 31: {
                    // The notice is prepared and settings saved before the dialog of state 24
                    // shows it.
                    Notice.prepare(0, null);
                    Screen.saveSettings();
                    n = 24;
                    break;
                }
                case 38: {
                    n = 39;
                    break;
                }
                case 43: {
                    n = 61;
                    GameFlow.tipTitleId = 570360281;
                    GameFlow.tipTextId = 570360318;
                    // The first visit of each mode shows its tip; mode tips use tipsShown 0, 2 and
                    // 4, while 1, 3 and 5 belong to the level-complete tips.
                    if (!Progress.tipsShown[0]) {
                        n = 59;
                        Progress.tipsShown[0] = true;
                        break;
                    }
                    break;
                }
                case 44: {
                    n = 61;
                    GameFlow.tipTitleId = 570360282;
                    GameFlow.tipTextId = 570360320;
                    if (!Progress.tipsShown[2]) {
                        n = 59;
                        Progress.tipsShown[2] = true;
                        break;
                    }
                    break;
                }
                case 45: {
                    n = 61;
                    GameFlow.tipTitleId = 570360283;
                    GameFlow.tipTextId = 570360322;
                    if (!Progress.tipsShown[4]) {
                        n = 59;
                        Progress.tipsShown[4] = true;
                        break;
                    }
                    break;
                }
                case 46: {
                    n = 61;
                    break;
                }
                case 50: {
                    // Confirmed reset: progress is cleared and saved, then the main menu is
                    // reached through 60.
                    Progress.reset();
                    Progress.save();
                    n = 60;
                    break;
                }
                case 60:
                case 61:
                case 62: {
                    // Waits until GameSettings reports the transition finished, then enters
                    // GameSettings.transitionTarget.
                    if (!GameSettings.transitionActive) {
                        n = GameSettings.transitionTarget;
                        break;
                    }
                    break;
                }
            }
        }
        // At most one setState per frame, after all the checks above.
        if (n != 0) {
            setState(n);
        }
        MenuScreen.handleKeys(elapsed);
    }

    /**
     * Draws by state: gameplay goes to GameSettings, the splash states draw the logo, transition
     * states return early, and most other states fall through to MenuScreen.paint.
     */
    public static void paint(final Graphics graphics) {
        if (GameFlow.state >= 100) {
            GameSettings.paint(graphics);
        }
        else {
            switch (GameFlow.state) {
                case 2:
                case 3:
                case 5: {
                    Effects.drawFrame(graphics);
                    Effects.drawBackground(graphics);
                    // The loading text is drawn with the game font once it is ready; until then a
                    // plain "..." is centered.
                    if (StringTable.loadingChars != null && Draw.fontReady) {
                        Draw.setFontColor(Game.fonts[6], 15906560);
                        Draw.drawClipped(graphics, StringTable.loadingChars, 0, StringTable.loadingChars.length, (Screen.width - Draw.textWidth(StringTable.loadingChars)) / 2, Screen.height / 2, graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight(), 68);
                        break;
                    }
                    graphics.setColor(15906560);
                    graphics.drawString("...", Screen.width / 2, Screen.height / 2, 17);
                    break;
                }
                case 9:
                case 10:
                case 11: {
                    // A full repaint is requested because the frame moves between calls.
                    Screen.fullRepaint = true;
                    if (GameFlow.currentFrame != null) {
                        GameFlow.currentFrame.draw(graphics, GameFlow.drawX, GameFlow.drawY);
                        // When Sprite.clearBackground is set, the frame border is drawn after the
                        // frame.
                        if (Sprite.clearBackground) {
                            Effects.drawFrame(graphics);
                            break;
                        }
                        break;
                    }
                    break;
                }
                case 12: {
                    Screen.fullRepaint = true;
                    GameFlow.logo.draw(graphics, GameFlow.logoX, GameFlow.logoY);
                    break;
                }
                case 13: {
                    Screen.fullRepaint = true;
                    graphics.setColor(0);
                    GameFlow.logo.draw(graphics, GameFlow.logoX, GameFlow.logoY);
                    // ten horizontal blinds that thicken over time
                    final int blindHeight = ((GameFlow.logo.dims >>> 16) * GameFlow.splashTime << 2) / 1000 / 10 / 3 + 1;
                    for (int i = 0; i < 10; ++i) {
                        final int logoWidth = GameFlow.logo.dims & 0xFFFF;
                        // Each blind starts at the next tenth of the logo height and grows
                        // downward.
                        final int blindTop = GameFlow.drawY + (GameFlow.logo.dims >>> 16) * i / 10;
                        for (int j = 0; j < blindHeight; ++j) {
                            graphics.drawLine(GameFlow.drawX, blindTop + j, GameFlow.drawX + logoWidth, blindTop + j);
                        }
                    }
                    break;
                }
                case 60:
                case 61:
                case 62: {
                    if (GameSettings.transitionActive) {
                        GameSettings.paintTransition(graphics);
                    }
                    // Returning here skips MenuScreen.paint while a transition state is current.
                    return;
                }
            }
        }
        // State 5 shows only the loading screen, without the menu layer.
        if (GameFlow.state != 5) {
            MenuScreen.paint(graphics);
        }
    }

    /**
     * Pushes the current state and cursor onto the return stack. The menu states 22, 42 and 48 are
     * stored as 60, 62 and 61, so popping replays the transition into them. Example: state 27 with
     * the cursor on item 2 is stored as 27 | 2 << 16 = 131099.
     */
    public static void pushState() {
        int current = GameFlow.state;
        if (current == 22) {
            current = 60;
        }
        else {
            if (current == 42) {
                current = 62;
            }
            else if (current == 48) {
                current = 61;
            }
        }
        // stack entry packs the state in the low 16 bits and the menu selection above
        GameFlow.stateStack[GameFlow.stackSize++] = (current | MenuScreen.selected << 16);
    }

    private static void toggleOption(final int option) {
        if (option == 0) {
            // The assignment inside the test flips soundEnabled and tests its new value: a sound
            // plays when it turns on and stops when it turns off.
            if (SoundPlayer.soundEnabled = !SoundPlayer.soundEnabled) {
                SoundPlayer.playSound(184549692);
            }
            else {
                SoundPlayer.stopSound();
            }
        }
        else {
            // Any option other than 0 flips vibration.
            SoundPlayer.vibrationEnabled = !SoundPlayer.vibrationEnabled;
        }
    }

    /**
     * Rebuilds the options list in the shared items list. The sound entry shows on/off, and the
     * reset entry is added only when the screen below is the main menu, stored as 22 or, after
     * pushState's mapping, 60.
     */
    private static String[] buildOptionsItems() {
        GameFlow.items.removeAllElements();
        GameFlow.items.addElement(StringTable.soundItem + " " + (SoundPlayer.soundEnabled ? StringTable.onText : StringTable.offText));
        if (GameFlow.stackSize > 0) {
            final int returnState = GameFlow.stateStack[GameFlow.stackSize - 1] & 0xFFFF;
            if (returnState == 22 || returnState == 60) {
                GameFlow.items.addElement(StringTable.resetItem);
            }
        }
        return TextUtil.toArray(GameFlow.items);
    }

    private static void clearStack() {
        GameFlow.stackSize = 0;
        // All ten slots are zeroed, not only the used ones.
        for (int i = 0; i < GameFlow.stateStack.length; ++i) {
            GameFlow.stateStack[i] = 0;
        }
    }

    /**
     * Loads the main resource set, the header and splash images, and derives layout values.
     * Example: height 320 and header 40 give menuTop 40 + (280 >> 1) = 180 and contentTop 40 plus
     * one line height.
     */
    public static void loadResources() {
        final int[] ids = ResourceReader.readInts(621216273);
        ResourceReader.readInts(621216271);
        // Fixed total used for the loading percentage in state 12.
        GameFlow.loadTotal = 24;
        GameFlow.loadedCount = 0;
        ResourceReader.load(ids);
        ResourceReader.preload = true;
        Game.headerSprite = new Sprite(ResourceText.loadImage(33555115));
        Game.headerHeight = Game.headerSprite.dims >>> 16;
        // Replaces the three logo frames with the one image that state 14 will show.
        GameFlow.splashFrames = new Sprite[1];
        GameFlow.splashFrames[0] = new Sprite(ResourceText.loadImage(33555080));
        Game.contentTop = Game.headerHeight + Draw.getLineHeight();
        Game.menuTop = Game.headerHeight + (Screen.height - Game.headerHeight >> 1);
        GameFlow.loadedCount += GameFlow.splashFrames.length;
        ResourceReader.preload = true;
        Screen.appTitle = ResourceReader.getString(570360439);
        StringTable.initStrings();
    }
}
