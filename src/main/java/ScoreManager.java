/*
 * Keeps the live score, a saved copy, the score target and millisecond timers. It draws the header
 * with either a timer or a progress bar, and it runs the pool of floating score texts and sprites.
 * addScore raises one-time award messages at 500 points and, when the target is met, moves state 5
 * to 7 and restarts stageTimer so the bar blinks. updateEffects and updateTimers both walk the
 * effect pool: effects with a negative age wait, then move until their motion is done or they pass
 * 1500 ms.
 */
import javax.microedition.lcdui.Graphics;

public final class ScoreManager
{

    public static void resetElapsed()
    {
        elapsed = 0;
    }


    public static void resetAll()
    {
        score = 0;
        currentScore = 0;
        target = 1000;
        elapsed = 0;
        cooldown = 0;
        altMode = false;
        // Starting above 2000 keeps the bar solid and stops updateTimers from advancing the timer
        // until a target is reached.
        stageTimer = 2001;
    }

    
    public static void drawProgress(Graphics g)
    {
        // Tiles start and end one tile width beyond the bar ends, so the whole strip is covered.
        for(int i = Game.barLeft - Game.headerTileWidth; i < Screen.width - Game.barRight + Game.headerTileWidth; i += Game.headerTileWidth)
            Game.headerTile.draw(g, i, 0, 20);

        // Centres one text line vertically within the upper 16 bits of the header sprite's dims.
        int y = ((Game.headerLeft.dims >>> 16) - Draw.getLineHeight()) / 2;
        Draw.setFontColor(Game.fonts[6], 15906560);
        int x = Game.barLeft + Game.barSegmentWidth;
        int textParams = 4;
        int val;
        int stop;
        int barX;
        if(GameSettings.variant == 3 || altMode)
        {
            // Alternate mode shows the elapsed time; otherwise variant 3 shows the cooldown.
            val = altMode ? elapsed : cooldown;
            int n = Streams.formatTime(textBuff, val);
            Draw.drawClipped(g, textBuff, 0, n, Screen.width - Game.barRight, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), 8);
        } else
        {
            barX = Game.barLeft;
            stop = Screen.width - Game.barRight;
            // Percent of the target reached, in integer steps: 250 of 1000 gives 25, and the bar
            // covers a quarter of the span.
            int t = (currentScore * 100) / target;
            int barEnd = barX + ((stop - barX) * t) / 100;
            x = Screen.width / 2;
            textParams = 1;
            // A started bar reaches one segment further left, and a full bar one segment further
            // right.
            if(t > 0)
                barX -= Game.barSegmentWidth;
            if(t >= 100)
                barEnd += Game.barSegmentWidth;
            // the bar blinks for the first 2000 ms after the target is reached
            if(stageTimer < 2000 && (stageTimer / 250) % 2 == 0 || stageTimer >= 2000)
                for(; barX < barEnd; barX += Game.barSegmentWidth)
                    Game.barSegment.draw(g, barX, (Game.headerLeft.dims >>> 16) / 2 - 1, 6);
        }
        Game.headerLeft.draw(g, 0, 0, 20);
        Game.headerRight.draw(g, Screen.width, 0, 24);
        // The number is drawn only for a positive score: at the screen centre in bar mode, and one
        // segment past barLeft otherwise.
        if(currentScore > 0)
        {
            val = Streams.formatNumber(scoreBuff, currentScore);
            Draw.drawClipped(g, scoreBuff, 0, val, x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), 16 | textParams);
        }
    }

    public static int getScore()
    {
        return currentScore;
    }

    public static void resetScore()
    {
        currentScore = 0;
    }

    public static void addScore(int n)
    {
        currentScore += n;
        // Each award fires once, guarded by its Progress flag, and only fills the message fields.
        if(!Progress.scoreAwardGiven && Stats.hasFlag(0) && currentScore >= 500)
        {
            Progress.scoreAwardGiven = true;
            GameSettings.messageTitle = StringTable.scoreAwardTitle;
            GameSettings.messageText = StringTable.scoreAwardText;
            GameSettings.messageExtra = Game.markerSprites[0];
        }
        if(!Progress.slotAwardGiven && MenuScreen.selectedSlot == 8 && currentScore >= 500)
        {
            Progress.slotAwardGiven = true;
            GameSettings.messageTitle = StringTable.slotAwardTitle;
            GameSettings.messageText = StringTable.slotAwardText;
            GameSettings.messageExtra = null;
        }
        // Reaching the target changes the state only from 5, to 7, and restarts the blink timer.
        if(currentScore >= target && GameState.current() == 5)
        {
            stageTimer = 0;
            GameState.change(7);
        }
    }

    public static void spawnText(int x, int y, int distance, int velocity, char label[], int mult, int bonus, int delay)
    {
        int n;
        if((n = EffectPool.findFree()) != -1)
        {
            Effect smallText = EffectPool.slots[n];
            if(label != null)
            {
                System.arraycopy(label, 0, smallText.label, 0, label.length);
                smallText.labelLength = (short) label.length;
                // A multiplier above 1 is appended, e.g. label HIT with mult 3 becomes HIT x3.
                if(mult > 1)
                {
                    n = Streams.formatNumber(multBuff, mult);
                    smallText.label[label.length] = ' ';
                    smallText.label[label.length + 1] = 'x';
                    smallText.labelLength += 2;
                    System.arraycopy(multBuff, 0, smallText.label, label.length + 2, n);
                    smallText.labelLength += n;
                }
            }
            n = Streams.formatNumber(bonusBuff, bonus);
            // The value reads as a plus sign followed by the bonus, e.g. 300 gives +300 with
            // length 4.
            smallText.valueText[0] = '+';
            System.arraycopy(bonusBuff, 0, smallText.valueText, 1, n);
            smallText.valueLength = (short) (n + 1);
            smallText.kind = 0;
            // positions are fixed point with 10 fractional bits
            n = Math.max((Draw.charsWidth(smallText.label, 0, smallText.labelLength) / 2) << 10, (Draw.charsWidth(smallText.valueText, 0, smallText.valueLength) / 2) << 10) + 1024;
            // Keeps the wider text on screen by holding half its width plus one pixel from each
            // edge, e.g. widths 40 and 30 give 21 pixels.
            x = Math.min(Math.max(x, n), (Screen.width << 10) - n);
            smallText.velocity = velocity;
            // A negative age holds the effect still for delay ms; both update methods skip it
            // until age reaches 0.
            smallText.age = -delay;
            Motion.setPosition(smallText.motion, x, y);
            Motion.launch(smallText.motion, 0x43800, distance);
        }
    }

    public static void spawnEffect(int x, int y, int distance, Sprite sprite, int delay)
    {
        int n;
        if((n = EffectPool.findFree()) != -1)
        {
            Effect effect = EffectPool.slots[n];
            effect.kind = 1;
            effect.sprite = sprite;
            n = (effect.sprite.dims & 0xffff) / 2 << 10;
            x = Math.min(Math.max(x, n), (Screen.width << 10) - n);
            effect.age = -delay;
            Motion.setPosition(effect.motion, x, y);
            Motion.launch(effect.motion, 0x43800, distance);
        }
    }

    public static void updateEffects(Hit interval)
    {
        for(int i = 0; i < EffectPool.slots.length; i++)
        {
            if(!EffectPool.slots[i].motion.active)
                continue;
            Effect effect = EffectPool.slots[i];
            effect.age += interval.frameMs;
            if(effect.age >= 0)
            {
                // Visible effects are released 1500 ms after their delay ends; younger ones move
                // by the frame time.
                if(effect.age > 1500)
                    effect.release();
                else
                    Motion.move(effect.motion, interval.frameMs);
            }
        }
    }

    public static void updateTimers(Hit interval)
    {
        if(stageTimer < 2000)
            stageTimer += interval.frameMs;
        // Elapsed time does not run in states 12 and 8.
        if(12 != GameState.current() && 8 != GameState.current())
            elapsed += interval.frameMs;
        cooldown = Math.max(cooldown - interval.frameMs, 0);
        for(int i = 0; i < EffectPool.slots.length; i++)
        {
            if(!EffectPool.slots[i].motion.active)
                continue;
            Effect effect;
            if((effect = EffectPool.slots[i]).age < 0)
                continue;
            // Motions that report done free their slot; the rest advance one step.
            if(Motion.isDone(effect.motion))
                effect.release();
            else
                Motion.step(effect.motion);
        }
    }

    public static void saveScore()
    {
        score = currentScore;
    }

    public static int getSavedScore()
    {
        return score;
    }

    public static void restoreScore()
    {
        currentScore = score;
    }

    public static void setScoreTarget(int val)
    {
        target = val;
    }

    public static int getCooldown()
    {
        return cooldown;
    }

    public static void setCooldown(int val)
    {
        cooldown = val;
    }

    public static void setAlternateMode(boolean flag)
    {
        altMode = flag;
    }

    private static int score = 0;

    private static int currentScore = 0;

    private static int target = 0;

    private static int elapsed = 0;

    private static char textBuff[] = new char[10];

    private static int cooldown = 0;

    private static boolean altMode = false;

    private static int stageTimer = 0;

    private static char scoreBuff[] = new char[6];

    private static char multBuff[] = new char[3];

    private static char bonusBuff[] = new char[12];

}
