/**
 * Runs a phase machine over a 6-by-5 table. Column 0 is passed to Phase.add or Phase.release,
 * column 1 seeds timer, column 2 is passed to Moves.launch, and columns 3 and 4 are returned by
 * getDuration and getPauseTime. Phases 3 and 5 release and drop straight back to 0. Phase 4 adds
 * one entry and returns to 0 once tickPhase has counted six. Phase 1 returns to 0 after
 * updateTimer runs its 15000 down by hit.frameMs. Phase 2 blocks both advancing and ticking.
 */
public final class StageController {
  private static int timer;

  private static int phaseCounter;

  public static int phase;

  private static int[][] phaseTable;

  private static int getFirstParam() {
    return phaseTable[phase][0];
  }

  private static int getSecondParam() {
    return phaseTable[phase][1];
  }

  public static int getDuration() {
    return phaseTable[phase][3];
  }

  public static int getPauseTime() {
    return phaseTable[phase][4];
  }

  public static void setPhase(int newPhase) {
    // phase is set before the switch so the getters read the new row; case 0 changes nothing else.
    phase = newPhase;
    switch (newPhase) {
      case 1:
        Arena.reset();
        timer = getSecondParam();
        break;
      case 2:
        Phase.clear();
        timer = phaseCounter = 0;
        break;
      case 3:
        Arena.reset();
        Phase.release(getFirstParam());
        setPhase(0);
        break;
      case 4:
        Arena.reset();
        Phase.clear();
        Phase.add(getFirstParam());

        phaseCounter = 1;
        Phase.delay = getPauseTime();
        timer = getSecondParam();
        break;
      case 5:
        Arena.reset();
        Phase.release(getFirstParam());
        setPhase(0);
        break;
    }
  }

  public static void advanceIfReady() {
    Node node = Phase.head;
    if ((phase != 2)
      && (!Checks.isEmpty(node))) {
      node = node.prev;
      // Only the list's tail (head.prev) is checked, so at most one entry launches per call.
      if (node.item.timer <= 0) {
        Checks.unlink(node);
        Moves.launch(node.item,
          phaseTable[phase][2]);
        Phase.delay = getPauseTime();
      }
    }
  }

  public static void tickPhase() {
    if (phase == 2) {
      return;
    }

    if ((Scene.liveCount() > 0) || (Scene.pendingCount() == 0)) {
      Phase.add(getFirstParam());
      phaseCounter++;
    }

    // phaseCounter starts at 1 in phase 4, so five more adds bring it to 6.
    if ((phase == 4) &&
      (phaseCounter >= 6)) {
      setPhase(0);
    }
  }

  public static void updateTimer(Hit hit) {
    if (phase == 1) {
      if ((
          (timer <= 0))) {
        setPhase(0);
        return;
      }
      // timer may drop below zero, and the next call ends the phase; with 40 ms frames, 15000
      // lasts 375 calls plus one.
      timer -= hit.frameMs;
    }
  }

  static {
    (phaseTable = new int[6][5])[0][0] = -1;
    phaseTable[0][1] = -1;
    phaseTable[0][2] = FixedPoint.fromInt(150);
    phaseTable[0][3] = 125;
    phaseTable[0][4] = 200;

    phaseTable[1][0] = -1;
    phaseTable[1][1] = 15000;
    phaseTable[1][2] = FixedPoint.fromInt(170);
    phaseTable[1][3] = 125;
    phaseTable[1][4] = 200;

    phaseTable[3][0] = 0;
    phaseTable[3][1] = -1;
    phaseTable[3][2] = FixedPoint.fromInt(150);
    phaseTable[3][3] = 125;
    phaseTable[3][4] = 200;

    phaseTable[4][0] = 2;
    phaseTable[4][1] = 15000;
    phaseTable[4][2] = FixedPoint.fromInt(150);
    phaseTable[4][3] = 125;
    phaseTable[4][4] = 200;

    phaseTable[5][0] = 1;
    phaseTable[5][1] = -1;
    phaseTable[5][2] = FixedPoint.fromInt(150);
    phaseTable[5][3] = 125;
    phaseTable[5][4] = 200;

    phaseTable[2][0] = -1;
    phaseTable[2][1] = -1;
    phaseTable[2][2] = FixedPoint.fromInt(150);
    phaseTable[2][3] = 125;
    phaseTable[2][4] = 200;
  }
}
