/**
 * Holds the game's text, with each field loaded from ResourceReader.getString by numeric id.
 * initBasicStrings fills four fields and initStrings fills the rest, so a field stays null until
 * its method runs. Text kept as char[] is converted once at load, which matches the char-array
 * form that the soft-key drawing code passes to Draw.
 */
public final class StringTable {
  public static String soundPrompt;

  public static String yesText;

  public static String noText;

  /**
   * Filled by initBasicStrings as a char[]; it stays null before that.
   */
  public static char[] loadingChars;

  public static String specialCellText;

  public static String levelSelectItem;

  public static String playItem;

  public static String optionsItem;

  public static String helpItem;

  public static String aboutItem;

  public static String moreGamesItem;
  public static String exitItem;

  public static String modeOneItem;

  public static String modeTwoItem;

  public static String modeThreeItem;

  public static String modeTitle;

  public static String resumeItem;
  public static String mainMenuItem;

  public static String soundItem;
  public static String vibrationItem;

  public static String onText;

  public static String offText;

  public static String resetItem;

  public static String textW;

  public static String helpTopic1;

  public static String helpTopic2;

  public static String helpTopic3;

  public static String helpTopic4;

  public static String pauseTitle;
  public static String exitPrompt;

  public static String quitPrompt;

  public static String retryPrompt;
  public static String levelCompleteTitle;

  public static String levelFailedTitle;

  public static String worldCompleteTitle;

  /**
   * These char[] fields are filled by initStrings through toCharArray, so every run of that method
   * gives each one a new array.
   */
  public static char[] levelPrefix;

  public static char[] bonusPrefix;

  public static char[] noneText;

  public static char[] lockedStatus;

  public static char[] lockedDetail;

  public static char[] multiplierPrefix;

  public static String gameCompleteTitle;

  public static char[] mortarHitLabel;

  public static char[] charsI;

  public static char[] charsJ;

  public static char[] chainLabel;

  public static char[] charsL;

  public static char[] charsM;

  public static String scoreLabel;

  public static String bonusLabel;

  public static String countLabel;

  public static String multiplierLabel;

  public static String poppedLabel;

  public static String longestChainLabel;

  public static String targetsHitLabel;

  public static String scoreGainLabel;

  public static String scoreAwardTitle;

  public static String scoreAwardText;

  public static String slotAwardTitle;
  public static String slotAwardText;

  public static String blinkingItem;

  public static String restrictedItem;

  public static String textX2;

  public static String textY2;

  public static String textZ2;

  public static String textAa;

  public static String textAb;

  public static String textAc;

  public static String textAd;
  public static String textAe;
  public static String textAf;

  public static String textAg;

  public static String textAh;

  public static String textAi;
  public static String textAj;

  public static String textAk;
  public static String textAl;

  public static String textAm;
  public static String textAn;

  public static String textAo;
  public static String textAp;

  public static String textAq;

  public static String textAr;
  public static String scoresItem;
  public static String textAt;

  public static String textAu;
  public static String textAv;

  public static String textAw;

  public static String textAx;
  public static String textAy;
  public static String textAz;

  public static String textAA;

  /**
   * Sets only soundPrompt, yesText, noText and loadingChars. initStrings never sets these, so both
   * methods must run for every field to be filled.
   */
  public static void initBasicStrings() {
    soundPrompt = ResourceReader.getString(570360425);

    yesText = ResourceReader.getString(570360401);
    noText = ResourceReader.getString(570360379);
    loadingChars = ResourceReader.getString(570360370).toCharArray();
  }

  /**
   * A second call reloads every field and replaces the char[] arrays with new ones; references
   * held elsewhere keep the old arrays.
   */
  public static void initStrings() {
    // the text picked here depends on the screen variant
    if (Screen.variant != 0) {
      // Any non-zero variant takes this id; only variant 0 takes the other one.
      specialCellText =
          ResourceReader.getString(570360462);
    } else {
      specialCellText =
          ResourceReader.getString(570360483);
    }

    levelSelectItem = ResourceReader.getString(570360284);

    playItem = ResourceReader.getString(570360349);

    optionsItem = ResourceReader.getString(570360474);

    helpItem = ResourceReader.getString(570360341);

    aboutItem = ResourceReader.getString(570360345);

    moreGamesItem = ResourceReader.getString(570360400);

    exitItem = ResourceReader.getString(570360388);

    modeOneItem = ResourceReader.getString(570360281);
    modeTwoItem = ResourceReader.getString(570360282);
    modeThreeItem = ResourceReader.getString(570360283);
    modeTitle = ResourceReader.getString(570360285);
    resumeItem = ResourceReader.getString(570360436);
    mainMenuItem = ResourceReader.getString(570360352);
    soundItem = ResourceReader.getString(570360448);
    vibrationItem = ResourceReader.getString(570360382);
    onText = ResourceReader.getString(570360385);
    offText = ResourceReader.getString(570360361);
    resetItem = ResourceReader.getString(570360472);
    textW = ResourceReader.getString(570360487);
    helpTopic1 = ResourceReader.getString(570360374);

    helpTopic2 = ResourceReader.getString(570360418);

    helpTopic3 = ResourceReader.getString(570360377);

    helpTopic4 = ResourceReader.getString(570360479);

    pauseTitle = ResourceReader.getString(570360362);

    exitPrompt = ResourceReader.getString(570360350);

    quitPrompt = ResourceReader.getString(570360431);

    retryPrompt = ResourceReader.getString(570360397);

    levelCompleteTitle = ResourceReader.getString(570360363);

    levelFailedTitle = ResourceReader.getString(570360412);

    worldCompleteTitle = ResourceReader.getString(570360395);

    // getString must return non-null here, because toCharArray is called on its result straight
    // away.
    levelPrefix = ResourceReader.getString(570360376).toCharArray();
    bonusPrefix = ResourceReader.getString(570360497).toCharArray();
    multiplierPrefix = ResourceReader.getString(570360455).toCharArray();
    noneText = ResourceReader.getString(570360358).toCharArray();
    lockedStatus = ResourceReader.getString(570360383).toCharArray();
    lockedDetail = ResourceReader.getString(570360367).toCharArray();

    gameCompleteTitle = ResourceReader.getString(570360391);

    mortarHitLabel = ResourceReader.getString(570360398).toCharArray();
    charsI = ResourceReader.getString(570360442).toCharArray();
    charsJ = ResourceReader.getString(570360387).toCharArray();
    chainLabel = ResourceReader.getString(570360360).toCharArray();

    charsL = ResourceReader.getString(570360410).toCharArray();
    charsM = ResourceReader.getString(570360405).toCharArray();

    scoreLabel = ResourceReader.getString(570360444);
    bonusLabel = ResourceReader.getString(570360354);
    countLabel = ResourceReader.getString(570360427);
    multiplierLabel = ResourceReader.getString(570360478);
    poppedLabel = ResourceReader.getString(570360366);
    longestChainLabel = ResourceReader.getString(570360435);
    targetsHitLabel = ResourceReader.getString(570360404);
    scoreGainLabel = ResourceReader.getString(570360423);
    scoreAwardTitle = ResourceReader.getString(570360346);
    scoreAwardText = ResourceReader.getString(570360460);
    slotAwardTitle = ResourceReader.getString(570360429);
    slotAwardText = ResourceReader.getString(570360371);
    blinkingItem = ResourceReader.getString(570360482);
    restrictedItem = ResourceReader.getString(570360396);
    textX2 = ResourceReader.getString(570360447);
    textY2 = ResourceReader.getString(570360498);
    textZ2 = ResourceReader.getString(570360347);
    textAa = ResourceReader.getString(570360392);
    textAb = ResourceReader.getString(570360452);
    textAc = ResourceReader.getString(570360451);
    textAd = ResourceReader.getString(570360339);
    textAe = ResourceReader.getString(570360386);

    textAf = ResourceReader.getString(570360413);
    textAg = ResourceReader.getString(570360437);
    textAh = ResourceReader.getString(570360369);
    textAi = ResourceReader.getString(570360433);
    textAj = ResourceReader.getString(570360438);
    textAk = ResourceReader.getString(570360441);
    textAl = ResourceReader.getString(570360434);
    textAm = ResourceReader.getString(570360380);

    textAn = ResourceReader.getString(570360459);
    textAo = ResourceReader.getString(570360477);
    textAp = ResourceReader.getString(570360357);
    textAq = ResourceReader.getString(570360471);
    textAr = ResourceReader.getString(570360342);
    // 31 consecutive string ids
    for (int i = 0; i < 31; ++i) {
      // i runs from 0 to 30, so ids 570360287 through 570360317 go into levelNames[0] through
      // levelNames[30]. The bound must match the array length of 31, or the store throws.
      levelNames[i] = ResourceReader.getString(570360287 + i);
    }

    // This id sits just below the level-name range.
    scoresItem = ResourceReader.getString(570360286);
    textAt = ResourceReader.getString(570360464);
    textAu = ResourceReader.getString(570360446);
    textAv = ResourceReader.getString(570360494);
    textAw = ResourceReader.getString(570360411);

    textAx = ResourceReader.getString(570360430);

    textAy = ResourceReader.getString(570360496);

    textAz = ResourceReader.getString(570360493);
    textAA = ResourceReader.getString(570360415);
  }
  /**
   * Created during class initialization, before any static method runs, so its place after
   * initStrings does not matter. Its entries stay null until initStrings fills them.
   */
  public static String[] levelNames = new String[31];
}
