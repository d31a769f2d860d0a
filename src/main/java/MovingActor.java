/*
 * Drives one target on screen through a small state machine: start places it at a point, and the
 * update methods react to strikes and to time. In state 2 it plays a pooled rocket animation that
 * stays paused until the second strike, and it shakes along the strike angle for 800 ms after each
 * strike. When the animation finishes, the target becomes a mortar sprite of a random variant. A
 * strike in state 3 awards points and deactivates it.
 */
import javax.microedition.lcdui.Graphics;

public final class MovingActor
{

  
    public final int getState()
    {
        return state;
    }

   
    public final Buffer getOrigin()
    {
        return origin;
    }

    public final boolean isActive()
    {
        return active;
    }

   
    public final int getTimeLeft()
    {
        return timer;
    }

   
    public MovingActor()
    {
        origin = new Buffer();
        active = false;
        animation = null;
        flags = 0;
        variant = 0;
        delay = 0;
        offset = new Buffer();
    }

  
    /**
     * Requests 10, 12 and 13 set states 0, 2 and 3, and each clears flags; other values change
     * nothing.
     */
    private void enterState(int newState)
    {
        switch(newState)
        {
        case 10:
            state = 0;
            animation = null;
            flags = 0;
            timer = 0;
            variant = 0;
            delay = 0;
            offset.set(0, 0);
            break;

        case 12:
            state = 2;
            flags = 0;
            // timer holds half a frame dimension in fixed point and is only read back by
            // getTimeLeft.
            timer = FixedPoint.fromInt((Game.rocketFrames[0].dims >>> 16) / 2);
            int n;
            // An animation kept from earlier is reused; if the pool is full, the state still
            // advances with nothing to draw.
            if(animation == null && (n = Scene.findFreeActor()) != -1)
                animation = Scene.getActor(n);
            if(animation != null)
            {
                animation.setFrames(Game.rocketFrames, 125, false);
                animation.paused = true;
                System.out.println("animation " + animation.id + " is paused");
            }
            offset.set(0, 0);
            break;

        case 13:
            state = 3;
            flags = 0;
            timer = FixedPoint.fromInt((Game.mortarSprites[0].dims & 0xffff) / 2);
            variant = Pacer.random(0, 3);
            break;

        default:
            break;
        }
    }

    public final void copyOrigin(Buffer buffer)
    {
        if(active)
        {
            buffer.x = origin.x;
            buffer.y = origin.y;
        }
    }

    public final void start(int newState, Buffer from)
    {
        // delay and offset are cleared here because requests 12 and 13 do not reset them.
        delay = 0;
        offset.set(0, 0);
        enterState(newState);
        origin.x = from.x;
        origin.y = from.y;
        active = true;
    }

    public final void stop()
    {
        active = false;
        flags = 0;
        timer = 0;
        if(animation != null)
        {
            animation.inUse = false;
            animation = null;
        }
    }

    public final void updateLaunched(Strike strike)
    {
        if(!active)
            return;
        switch(state)
        {
        default:
            break;

        case 2:
            angle = strike.angle;
            delay = 800;
            Drawer.addStrike(strike);
            // flags counts strikes in state 2; the animation resumes from the second strike on.
            flags++;
            if(flags >= 2 && animation != null)
            {
                animation.paused = false;
                System.out.println("animation " + animation.id + " is unpaused");
            }
            break;

        case 3:
            Drawer.addStrike(strike);
            int scoreBonus = 0;
            // Variants 0, 1 and 2 award 300, 400 and 500 points; any other value awards 0.
            switch(variant)
            {
            case 0:
                scoreBonus = 300;
                break;

            case 1:
                scoreBonus = 400;
                break;

            case 2:
                scoreBonus = 500;
                break;
            }
            ScoreManager.spawnText(origin.x, origin.y, FixedPoint.fromInt(30), 6, StringTable.mortarHitLabel, 0, scoreBonus, 0);
            ScoreManager.addScore(scoreBonus);
            GameState.registerHit();
            active = false;
            if(animation != null)
            {
                animation.inUse = false;
                animation = null;
            }
            break;
        }
    }

    public final void updateFlight(Hit interval)
    {
        if(!active || state != 2)
            return;
        if(delay > 0)
        {
            // damped shake along the strike direction while the delay runs out
            int t = FixedPoint.fraction(0, FixedPoint.fromInt(800), FixedPoint.fromInt(delay));
            int frequency = FixedPoint.mul(368640, FixedPoint.fromInt(4));
            int amplitude = FixedPoint.fromInt(2);
            int wave = Trig.sin(FixedPoint.mul(t, frequency));
            int s = FixedPoint.mul(t, 512) + 512;
            int s2 = FixedPoint.mul(s, s);
            int s3 = FixedPoint.mul(s2, s);
            int distCur = FixedPoint.mul(FixedPoint.mul(FixedPoint.mul(-FixedPoint.mul(FixedPoint.fromInt(2), s3) + FixedPoint.mul(FixedPoint.fromInt(3), s2) - 512, FixedPoint.fromInt(2)), wave), amplitude);
            tmp.setAngle(angle);
            offset.x = FixedPoint.mul(tmp.x, distCur);
            offset.y = FixedPoint.mul(tmp.y, distCur);
            delay -= interval.frameMs;
        } else
        {
            // Once the delay runs out the shake offset is cleared, so draw uses the plain origin.
            offset.set(0, 0);
            return;
        }
    }

    public final void updateAnimation(Hit interval)
    {
        if(!active)
            return;
        if(state == 2 && animation != null)
            if(animation.finished)
            {
                animation.inUse = false;
                animation = null;
                enterState(13);
            } else
            {
                animation.update(interval.frameMs);
            }
    }

    public final void draw(Graphics g)
    {
        if(!active)
            return;
        switch(state)
        {
        case 2:
            int drawX = FixedPoint.toInt(origin.x + offset.x);
            int drawY = FixedPoint.toInt(origin.y + offset.y);
            if(animation != null)
                animation.draw(g, drawX, drawY);
            break;

        case 3:
            int drawX2 = FixedPoint.toInt(origin.x);
            int drawY2 = FixedPoint.toInt(origin.y);
            Game.mortarSprites[variant].draw(g, drawX2, drawY2, 3);
            break;
        }
    }

    public final void drawShadow(Graphics g)
    {
        if(!active)
            return;
        // The marker is drawn in every state at the unshaken origin.
        int drawX = FixedPoint.toInt(origin.x);
        int drawY = FixedPoint.toInt(origin.y);
        Game.markerSprites[0].draw(g, drawX, drawY, 3);
    }

    public int state;

    private Buffer origin;

    private boolean active;

    /**
     * Pooled actor owned while set; stop, updateLaunched and updateAnimation return it by clearing
     * inUse.
     */
    private Actor animation;

    /**
     * Counts strikes taken in state 2.
     */
    private int flags;

    private int variant;

    private int timer;

    private int delay;

    private Buffer offset;

    private int angle;

    private static Buffer tmp = new Buffer();

}
