public final class StringTable {
  public static String textA;

  public static String textB;

  public static String textC;

  public static char[] charsA;

  public static String textD;

  public static String textE;

  public static String textF;

  public static String textG;

  public static String textH;

  public static String textI;

  public static String textJ;
  public static String textK;

  public static String textL;

  public static String textM;

  public static String textN;

  public static String textO;

  public static String textP;
  public static String textQ;

  public static String textR;
  public static String textS;

  public static String textT;

  public static String textU;

  public static String textV;

  public static String textW;

  public static String textX;

  public static String textY;

  public static String textZ;

  public static String textUpperA;

  public static String textUpperB;
  public static String textUpperC;

  public static String textUpperD;

  public static String textUpperE;
  public static String textUpperF;

  public static String textUpperG;

  public static String textUpperH;

  public static char[] charsB;

  public static char[] charsC;

  public static char[] charsD;

  public static char[] charsE;

  public static char[] charsF;

  public static char[] charsG;

  public static String textUpperI;

  public static char[] charsH;

  public static char[] charsI;

  public static char[] charsJ;

  public static char[] charsK;

  public static char[] charsL;

  public static char[] charsM;

  public static String textJ2;

  public static String textK2;

  public static String textL2;

  public static String textM2;

  public static String textN2;

  public static String textO2;

  public static String textP2;

  public static String textQ2;

  public static String textR2;

  public static String textS2;

  public static String textT2;
  public static String textU2;

  public static String textV2;

  public static String textW2;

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
  public static String textAs;
  public static String textAt;

  public static String textAu;
  public static String textAv;

  public static String textAw;

  public static String textAx;
  public static String textAy;
  public static String textAz;

  public static String textAA;

  public static void initBasicStrings() {
    textA = ResourceReader.getString(570360425);

    textB = ResourceReader.getString(570360401);
    textC = ResourceReader.getString(570360379);
    charsA = ResourceReader.getString(570360370).toCharArray();
  }

  public static void initStrings() {
    // the text picked here depends on the screen variant
    if (Screen.variant != 0) {
      textD =
          ResourceReader.getString(570360462);
    } else {
      textD =
          ResourceReader.getString(570360483);
    }

    textE = ResourceReader.getString(570360284);

    textF = ResourceReader.getString(570360349);

    textG = ResourceReader.getString(570360474);

    textH = ResourceReader.getString(570360341);

    textI = ResourceReader.getString(570360345);

    textJ = ResourceReader.getString(570360400);

    textK = ResourceReader.getString(570360388);

    textL = ResourceReader.getString(570360281);
    textM = ResourceReader.getString(570360282);
    textN = ResourceReader.getString(570360283);
    textO = ResourceReader.getString(570360285);
    textP = ResourceReader.getString(570360436);
    textQ = ResourceReader.getString(570360352);
    textR = ResourceReader.getString(570360448);
    textS = ResourceReader.getString(570360382);
    textT = ResourceReader.getString(570360385);
    textU = ResourceReader.getString(570360361);
    textV = ResourceReader.getString(570360472);
    textW = ResourceReader.getString(570360487);
    textX = ResourceReader.getString(570360374);

    textY = ResourceReader.getString(570360418);

    textZ = ResourceReader.getString(570360377);

    textUpperA = ResourceReader.getString(570360479);

    textUpperB = ResourceReader.getString(570360362);

    textUpperC = ResourceReader.getString(570360350);

    textUpperD = ResourceReader.getString(570360431);

    textUpperE = ResourceReader.getString(570360397);

    textUpperF = ResourceReader.getString(570360363);

    textUpperG = ResourceReader.getString(570360412);

    textUpperH = ResourceReader.getString(570360395);

    charsB = ResourceReader.getString(570360376).toCharArray();
    charsC = ResourceReader.getString(570360497).toCharArray();
    charsG = ResourceReader.getString(570360455).toCharArray();
    charsD = ResourceReader.getString(570360358).toCharArray();
    charsE = ResourceReader.getString(570360383).toCharArray();
    charsF = ResourceReader.getString(570360367).toCharArray();

    textUpperI = ResourceReader.getString(570360391);

    charsH = ResourceReader.getString(570360398).toCharArray();
    charsI = ResourceReader.getString(570360442).toCharArray();
    charsJ = ResourceReader.getString(570360387).toCharArray();
    charsK = ResourceReader.getString(570360360).toCharArray();

    charsL = ResourceReader.getString(570360410).toCharArray();
    charsM = ResourceReader.getString(570360405).toCharArray();

    textJ2 = ResourceReader.getString(570360444);
    textK2 = ResourceReader.getString(570360354);
    textL2 = ResourceReader.getString(570360427);
    textM2 = ResourceReader.getString(570360478);
    textN2 = ResourceReader.getString(570360366);
    textO2 = ResourceReader.getString(570360435);
    textP2 = ResourceReader.getString(570360404);
    textQ2 = ResourceReader.getString(570360423);
    textR2 = ResourceReader.getString(570360346);
    textS2 = ResourceReader.getString(570360460);
    textT2 = ResourceReader.getString(570360429);
    textU2 = ResourceReader.getString(570360371);
    textV2 = ResourceReader.getString(570360482);
    textW2 = ResourceReader.getString(570360396);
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
      textList[i] = ResourceReader.getString(570360287 + i);
    }

    textAs = ResourceReader.getString(570360286);
    textAt = ResourceReader.getString(570360464);
    textAu = ResourceReader.getString(570360446);
    textAv = ResourceReader.getString(570360494);
    textAw = ResourceReader.getString(570360411);

    textAx = ResourceReader.getString(570360430);

    textAy = ResourceReader.getString(570360496);

    textAz = ResourceReader.getString(570360493);
    textAA = ResourceReader.getString(570360415);
  }
  public static String[] textList = new String[31];
}
