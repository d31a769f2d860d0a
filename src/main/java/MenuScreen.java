import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
    private static int left, top;
    private static int width, height;
    private static int layoutFlags;
    public static boolean active;

    private static String[] items;
    public static int mode;
    public static int selected;

    private static int scrollOffset;
    private static int scrollRange;
    private static int visibleLines;

    public static boolean needsRedraw = true;

    private static char[] titleText;
    private static char[] subtitleText;

    private static char[][] wrappedLines;

    private static char[] countBuffer = new char[6];
    private static char[] multiplierBuffer = new char[6];

    public static int percent;
    private static StringBuffer textBuilder = new StringBuffer(1500);
    private static int level;

    private static boolean framed;
    private static boolean decorated;
    private static Sprite background;
    private static Sprite badge;

    private static char[] numberBuffer = new char[10];
    private static char[] statusBuffer = new char[25];

    private static char[] detailBuffer = new char[25];
    private static int statusLength;
    private static int detailLength;

    private static char[] levelDigits = new char[2];
    private static char[] scoreDigits = new char[7];

    private static int totalSlots, columns;

    private static int pageNumber;

    public static int selectedSlot;

    private static char[] levelText = new char[25];
    private static int levelTextLength;

    private static int blinkCounter = 0;

    private static int[] layoutResult = new int[2];
    private static int[] scores;

    public static void begin(int mode) {
        MenuScreen.mode = mode;
        active = false;
        left = 0;
        top = 0;
        width = Screen.width;
        height = Screen.height;
        layoutFlags = 0;
        background = null;
        badge = null;
        items = null;
        wrappedLines = null;
        setTitles(null, null);
    }

    public static void showItems(String[] choices, String title, String subtitle) {
        framed = false;
        decorated = false;
        begin(1);
        items = choices;
        selected = 0;
        setTitles(title, subtitle);
        prepareContent();
    }

    public static void showMessage(String text) {
        GameSettings.stateCode = 50331989;
        begin(2);
        setTitles(null, text);
        prepareContent();
    }

    private static void setTitles(String title, String subtitle) {
        titleText = null;
        subtitleText = null;
        if (title != null) {
            titleText = title.toCharArray();
        }
        if (subtitle != null) {
            subtitleText = subtitle.toCharArray();
        }
    }

    public static void showCard(String text, String title, boolean haveFrame, boolean haveDecor, Sprite image) {
        framed = haveFrame;
        decorated = haveDecor;
        begin(3);
        badge = image;
        items = new String[]{text};
        setTitles(title, null);
        prepareContent();
    }

    public static void showText(String title) {
        begin(4);
        level = 0;
        setTitles(title, null);
        prepareContent();
    }

    public static void showImage(Sprite image) {
        begin(5);
        background = image;
        level = 3000;
        prepareContent();
    }

    public static void showScores(String[] rows, int[] values) {
        begin(6);
        items = rows;
        scores = values;
        setTitles(null, null);
        prepareContent();
    }

    public static void setItems(String[] choices) {
        items = choices;
        prepareContent();
    }

    private static void prepareContent() {
        String text = null;
        switch (mode) {
            case 1: {
                // a leading vertical tab centers the line
                StringBuffer buf = new StringBuffer(500);
                for (int i = 0; i < items.length; i++) {
                    buf.append('\u000b').append(items[i]).append('\n');
                }
                text = buf.toString();
                break;
            }
            case 2: {
                StringBuffer buf = new StringBuffer(500);
                buf.append('\u000b').append("level ").append(level).append('\n')
                        .append('\u000b').append("score ").append(0);
                text = buf.toString();
                break;
            }
            case 3:
                text = items[0];
                break;
            case 4:
                resize(width, height);
                break;
            case 5:
                resize(background.dims & 0xFFFF, background.dims >>> 16);
                break;
            case 6:
                text = formatScoreTable();
                break;
            default:
                break;
        }
        if (text != null) {
            layoutText(text);
        }
        active = true;
    }

    public static void paint(Graphics g) {
        if (!active) {
            return;
        }
        if (!needsRedraw) {
            Pacer.waitFrame(85L);
            return;
        }
        int areaLeft = left;
        int areaTop = top;
        int areaWidth = width;
        int areaHeight = height;
        if (GameFlow.state == 57) {
            Scene.drawScene(g);
        }
        int titleY = areaTop;
        int subtitleY = areaTop;
        int lineStep = Draw.getLineHeight() + 2;
        int boundWidth = areaWidth;
        if (subtitleText != null) {
            subtitleY = areaTop - lineStep;
            boundWidth = Math.max(boundWidth, Draw.textWidth(subtitleText));
            areaHeight -= lineStep;
        }
        if (titleText != null) {
            titleY = subtitleY - lineStep;
            boundWidth = Math.max(boundWidth, Draw.textWidth(titleText));
            areaHeight -= lineStep;
        }
        int padWidth = boundWidth - areaWidth;
        g.setClip(areaLeft - padWidth / 2, titleY, areaWidth + padWidth, areaHeight + (areaTop - titleY));
        if (mode != 4) {
            Effects.paintEffects(g);
        }
        drawTitles(g, titleY, subtitleY);
        switch (mode) {
            default:
                break;
            case 1: {
                drawDecor(g);
                int row = selected - scrollOffset;
                int textHalf = Draw.textWidth(items[selected]) / 2;
                int arrowOffset = textHalf + (Game.arrow.dims & 0xFFFF);
                int leftArrowX = Screen.width / 2 - arrowOffset;
                int arrowY = areaTop + 2 + (Draw.getLineHeight() >> 1) + row * Draw.getLineHeight();
                Game.arrowOutline.draw(g, leftArrowX, arrowY, 3);
                Game.arrow.draw(g, leftArrowX, arrowY, 3);
                int rightArrowX = Screen.width / 2 + arrowOffset + 3;
                Game.arrowOutline.draw(g, rightArrowX, arrowY, 3);
                Game.arrow.draw(g, rightArrowX, arrowY, 3);
                // the item list itself is drawn by the text block below
            }
            case 3:
            case 6:
            case 7: {
                int innerWidth = areaWidth;
                int innerHeight = areaHeight;
                int innerLeft = areaLeft;
                int innerTop = areaTop;
                if (wrappedLines == null) {
                    break;
                }
                if (decorated) {
                    drawDecor(g);
                }
                if (framed) {
                    g.setColor(15906560);
                    g.drawRect(g.getClipX(), g.getClipY(), g.getClipWidth() - 1, g.getClipHeight() - 1);
                    g.setColor(16777215);
                }
                if (GameFlow.state == 57 && badge != null) {
                    badge.draw(g, Screen.width >> 1, g.getClipY() + Draw.getLineHeight() + 2, 17);
                    innerTop += badge.dims >>> 16;
                }
                drawTitles(g, g.getClipY(), g.getClipY() + Draw.getLineHeight() + 2);
                if (scrollRange > 1) {
                    int stepHeights = 2;
                    int trackLength = getListHeight();
                    int thumbLength = Math.max(10, trackLength / scrollRange);
                    int barX = innerLeft + innerWidth - stepHeights - 4 + 1;
                    int slack = trackLength - thumbLength;
                    int thumbY = slack * 100 * scrollOffset / (scrollRange - 1) / 100 + innerTop + stepHeights;
                    g.setColor(128, 128, 128);
                    g.fillRect(barX, g.getClipY() + Draw.getLineHeight() + 4, stepHeights + 1, trackLength);
                    g.setColor(15906560);
                    g.fillRect(barX, thumbY, stepHeights + 1, thumbLength);
                } else {
                    innerLeft += 2;
                }
                int lineY = innerTop + 2;
                for (int row = scrollOffset; row < scrollOffset + visibleLines; row++) {
                    int anchor = 20;
                    int xPos = innerLeft + 2;
                    int firstChar = 0;
                    char[] textData = wrappedLines[0];
                    char[] lineStart = wrappedLines[1];
                    char[] lineLen = wrappedLines[2];
                    // a leading control char selects centered (11) or right (12) alignment
                    switch (textData[lineStart[row]]) {
                        case 11:
                            anchor = 17;
                            xPos = innerLeft + (innerWidth / 2) - ((innerWidth % 2) << 1);
                            firstChar = 1;
                            break;
                        case 12:
                            anchor = 24;
                            xPos += MenuScreen.width - 4 - 4;
                            firstChar = 1;
                            break;
                    }
                    Draw.setFontColor(Game.fonts[6], 15906560);
                    String line = String.valueOf(textData, lineStart[row] + firstChar, lineLen[row] - firstChar);
                    if (StringTable.modeTwoItem != null && StringTable.modeThreeItem != null) {
                        if (line.startsWith(StringTable.modeTwoItem) && !Progress.isUnlocked(1)) {
                            Draw.setFontColor(Game.fonts[7], 8421504);
                        } else if (line.startsWith(StringTable.modeThreeItem) && !Progress.isUnlocked(2)) {
                            Draw.setFontColor(Game.fonts[7], 8421504);
                        }
                    }
                    if (Screen.hintMode != 0) {
                        if (StringTable.restrictedItem != null && line.startsWith(StringTable.restrictedItem)) {
                            Draw.setFontColor(Game.fonts[7], 8421504);
                        }
                    }
                    boolean skip = false;
                    if (StringTable.blinkingItem != null && line.startsWith(StringTable.blinkingItem) && blinkCounter < 7) {
                        skip = true;
                    }
                    if (!skip) {
                        Draw.drawClipped(g, textData, lineStart[row] + firstChar, lineLen[row] - firstChar, xPos, lineY, innerLeft, innerTop, innerWidth, innerHeight, anchor);
                    }
                    lineY += Draw.getLineHeight();
                }
                break;
            }
            case 2: {
                g.setClip(0, 0, Screen.width, Screen.height);
                if (Game.prevArrow != null) {
                    int page = selected / columns;
                    Game.pageTiles[page][0].draw(g, 0, 0, 20);
                    int tileX = Game.pageTiles[page][0].dims & 0xFFFF;
                    Game.pageTiles[page][1].draw(g, tileX, 0, 20);
                    int tileY = Game.pageTiles[page][0].dims >>> 16;
                    Game.pageTiles[page][2].draw(g, 0, tileY, 20);
                    tileX = Game.pageTiles[page][2].dims & 0xFFFF;
                    Game.pageTiles[page][3].draw(g, tileX, tileY, 20);
                    Game.pageFrame.draw(g, 0, 0);
                    Game.pageCorner.draw(g, Screen.width, (Game.pageTiles[0][0].dims >>> 16) + (Game.pageTiles[0][2].dims >>> 16), 40);
                    int margin = Screen.height / 50;
                    drawTitles(g, margin, margin + Draw.getLineHeight() + 2);
                    int boxHeight = Math.max(3 * Draw.getLineHeight() + (Game.cellCursor.dims >>> 16),
                            Screen.height - 2 * (Game.pageTiles[0][0].dims >>> 16) - (Game.footerSprite.dims >>> 16));
                    int boxY = Screen.height - (Game.footerSprite.dims >>> 16) - boxHeight;
                    g.setColor(47, 1, 1);
                    g.fillRect(0, boxY, Screen.width, boxHeight);
                    g.setColor(234, 152, 12);
                    g.drawRect(0, boxY, Screen.width - 1, boxHeight);
                    g.drawLine(0, boxY + boxHeight - 1, Screen.width - 1, boxY + boxHeight - 1);
                    int gap = (Screen.width - 1 - columns * (Game.cellIcons[2].dims & 0xFFFF)) / columns;
                    int cellX = Math.max(gap / 2, 2) + (Game.cellCursor.dims & 0xFFFF) / 2;
                    int cellY = boxY + 2 + (Game.cellCursor.dims >>> 16) / 2;
                    for (int col = 0; col < columns; col++) {
                        int base = 0;
                        for (int p = 0; p < GameSettings.variant; p++) {
                            if (p != 3) {
                                base += 30;
                            }
                        }
                        int status = Progress.cells[base + (pageNumber - 1) * columns + col].status;
                        Game.cellIcons[status].draw(g, cellX, cellY, 3);
                        if (col == selected % columns) {
                            Game.cellCursor.draw(g, cellX, cellY, 3);
                        }
                        cellX += (Game.cellIcons[status].dims & 0xFFFF) + gap;
                    }
                    int arrowY = Screen.height - (Game.footerSprite.dims >>> 16) - ((Game.prevArrow.dims >>> 16) >> 1);
                    if (selected > 0) {
                        Game.prevArrow.draw(g, Game.prevArrow.dims & 0xFFFF, arrowY, 33);
                    }
                    if (GameSettings.variant == 3 && selected < columns * 3 - 1) {
                        Game.nextArrow.draw(g, Screen.width - (Game.nextArrow.dims & 0xFFFF), arrowY, 33);
                    } else if (GameSettings.variant != 3 && selected < Progress.lastLevel(GameSettings.variant)) {
                        Game.nextArrow.draw(g, Screen.width - (Game.nextArrow.dims & 0xFFFF), arrowY, 33);
                    }
                    int textY = Screen.height - (Game.footerSprite.dims >>> 16) - Draw.getLineHeight();
                    if (Progress.cells[selectedSlot].status == 2) {
                        Draw.drawCenteredText(g, StringTable.specialCellText, Screen.width / 2, textY);
                    }
                    if (GameSettings.variant == 3) {
                        Draw.drawClipped(g, detailBuffer, 0, detailLength, Screen.width / 2, textY, g.getClipX(), g.getClipY(),
                                g.getClipWidth(), g.getClipHeight(), 65);
                    }
                    textY -= Draw.getLineHeight();
                    Draw.drawClipped(g, statusBuffer, 0, statusLength, Screen.width / 2, textY, g.getClipX(), g.getClipY(),
                            g.getClipWidth(), g.getClipHeight(), 65);
                    textY -= Draw.getLineHeight();
                    Draw.drawClipped(g, levelText, 0, levelTextLength, Screen.width / 2, textY, g.getClipX(), g.getClipY(),
                            g.getClipWidth(), g.getClipHeight(), 65);
                }
                return;
            }
            case 4: {
                g.setColor(15906560);
                g.drawRect(areaLeft, areaTop, areaWidth - 1, areaHeight - 1);
                g.fillRect(areaLeft + 2, areaTop + 2, (areaWidth - 4) * percent / 100, areaHeight - 4);
                needsRedraw = true;
                return;
            }
            case 5: {
                background.draw(g, areaLeft, areaTop);
                Game.headerSprite.draw(g, Screen.width >> 1, 0, 17);
                if (Sprite.overlayEnabled) {
                    Effects.paintOverlay(g);
                }
                if (Screen.splashBanner != null) {
                    int textWidth = Draw.textWidth(Screen.splashBanner);
                    int textY = Screen.height - (Draw.getLineHeight() << 1);
                    Draw.drawText(g, Screen.splashBanner, Screen.width - textWidth >> 1, textY);
                }
                break;
            }
        }
    }

    private static void drawTitles(Graphics g, int titleY, int subtitleY) {
        Draw.setFontColor(Game.fonts[6], 15906560);
        if (titleText != null) {
            Draw.drawText(g, titleText, Screen.width >> 1, titleY, 17);
        }
        if (subtitleText != null) {
            Draw.drawText(g, subtitleText, Screen.width >> 1, subtitleY, 17);
        }
    }

    private static void drawDecor(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(0, 0, Screen.width, Screen.height);
        if (Game.topBanner != null) {
            Game.topBanner.draw(g, Screen.width >> 1, 0, 17);
        }
        if (Game.headerSprite != null) {
            Game.headerSprite.draw(g, Screen.width >> 1, 0, 17);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private static int getListHeight() {
        int listHeight = height - 4;
        if (titleText != null) {
            listHeight -= Draw.getLineHeight() + 2;
        }
        if (subtitleText != null) {
            listHeight -= Draw.getLineHeight() + 2;
        }
        return listHeight;
    }

    public static void layout(int x, int y, int w, int h, int flags) {
        left = x;
        top = y;
        width = w;
        height = h;
        layoutFlags = flags;
        computeAxis(left, width, Screen.width, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 256) != 0, (layoutFlags & 64) != 0);
        left = layoutResult[0];
        width = layoutResult[1];
        computeAxis(top, height, Screen.height, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 512) != 0, (layoutFlags & 128) != 0);
        top = layoutResult[0];
        height = layoutResult[1];
        prepareContent();
    }

    private static void resize(int w, int h) {
        if (titleText != null) {
            h += Draw.getLineHeight() + 2;
        }
        if (subtitleText != null) {
            h += Draw.getLineHeight() + 2;
        }
        computeAxisSimple(left, width, w, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 64) != 0);
        left = layoutResult[0];
        width = layoutResult[1];
        computeAxisSimple(top, height, h, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 128) != 0);
        top = layoutResult[0];
        height = layoutResult[1];
        layoutFlags = 0;
    }

    private static void computeAxis(int pos, int size, int screenSize, boolean centered, boolean reverse, boolean fitFull, boolean fitAvailable) {
        int newPos = pos;
        int newSize = size;
        if (fitFull || fitAvailable) {
            if (centered) {
                newSize = screenSize;
            } else if (reverse) {
                newSize = pos;
            } else {
                newSize = screenSize - pos;
            }
        }
        if (centered) {
            newPos -= newSize / 2;
        } else if (reverse) {
            newPos -= newSize;
        }
        layoutResult[0] = newPos;
        layoutResult[1] = newSize;
    }

    private static void computeAxisSimple(int pos, int size, int screenSize, boolean centered, boolean reverse, boolean fitFull) {
        int newPos = pos;
        int newSize = size;
        if (fitFull) {
            if (centered) {
                newPos = pos + (size - screenSize) / 2;
            } else if (reverse) {
                newPos = size - screenSize;
            }
            newSize = screenSize;
        }
        layoutResult[0] = newPos;
        layoutResult[1] = newSize;
    }

    private static String formatScoreTable() {
        int spaceWidth = Draw.charWidth(' ');
        StringBuffer buf = new StringBuffer(500);
        String[] labels = new String[scores.length];
        int labelWidth = 0;
        for (int i = 0; i < scores.length; i++) {
            labels[i] = String.valueOf(i + 1);
            labelWidth = Math.max(labelWidth, Draw.textWidth(labels[i]));
        }
        int columnWidth = labelWidth + Draw.textWidth(". ");
        for (int i = 0; i < scores.length; i++) {
            String scoreStr = String.valueOf(scores[i]);
            int filler = width - 4 - 4 - 1 - columnWidth - Draw.textWidth(items[i]) - Draw.textWidth(scoreStr);
            int padPixels = labelWidth - Draw.textWidth(labels[i]);
            // '\u0002' pads by single pixels, spaces by whole space widths
            while (--padPixels >= 0) {
                buf.append('\u0002');
            }
            buf.append(labels[i]).append(". ").append(items[i]);
            int spaces = filler / spaceWidth;
            int extraPx = filler - spaces * spaceWidth;
            while (--spaces >= 0) {
                buf.append(' ');
            }
            while (--extraPx >= 0) {
                buf.append('\u0002');
            }
            buf.append(scoreStr).append('\n');
        }
        return buf.toString();
    }

    private static void layoutText(String text) {
        if (text != null) {
            wrappedLines = Draw.wrapText(text, width - 4 - 4);
            int lineCount = wrappedLines[1].length;
            visibleLines = Math.min(lineCount, getListHeight() / Draw.getLineHeight());
            scrollRange = lineCount - visibleLines + 1;
            scrollOffset = 0;
            int neededWidth = 0;
            if ((layoutFlags & 64) != 0) {
                for (int i = 0; i < wrappedLines[3].length; i++) {
                    neededWidth = Math.max(wrappedLines[3][i], neededWidth);
                }
            } else {
                neededWidth = width;
            }
            int neededHeight = visibleLines * Draw.getLineHeight();
            if (badge != null) {
                neededHeight += badge.dims >>> 16;
            }
            resize(neededWidth + 4 + 4, neededHeight + 4);
        }
    }

    public static String getSelectedItem() {
        return mode == 1 ? items[selected] : null;
    }

    public static void setSelection(int index) {
        if (mode == 1) {
            selected = (index + items.length) % items.length;
            if (selected < scrollOffset) {
                scrollOffset = selected;
            } else if (selected >= scrollOffset + visibleLines) {
                scrollOffset = selected - visibleLines + 1;
            }
        } else if (MenuScreen.mode == 2) {
            totalSlots = GameSettings.variant == 3 ? 24 : 30;
            columns = totalSlots / 3;
            int clamped = Math.max(index, 0);
            clamped = Math.min(clamped, totalSlots - 1);
            if (GameSettings.variant == 3 || Progress.cells[pageBase(clamped)].status != 0) {
                selected = clamped;
                pageNumber = selected / columns + 1;
                selectedSlot = pageBase(selected);
            }
            System.arraycopy(StringTable.levelPrefix, 0, levelText, 0, StringTable.levelPrefix.length);
            levelText[StringTable.levelPrefix.length] = ' ';
            int nLen = Streams.formatNumber(levelDigits, selected + 1);
            System.arraycopy(levelDigits, 0, levelText, StringTable.levelPrefix.length + 1, nLen);
            levelTextLength = StringTable.levelPrefix.length + 1 + nLen;
            System.arraycopy(StringTable.bonusPrefix, 0, statusBuffer, 0, StringTable.bonusPrefix.length);
            statusBuffer[StringTable.bonusPrefix.length] = ' ';
            int bonus;
            if ((bonus = Progress.cells[selectedSlot].bonus) > 0) {
                nLen = Streams.formatNumber(scoreDigits, bonus);
                System.arraycopy(scoreDigits, 0, statusBuffer, StringTable.bonusPrefix.length + 1, nLen);
                statusLength = StringTable.bonusPrefix.length + 1 + nLen;
            } else {
                System.arraycopy(StringTable.noneText, 0, statusBuffer, StringTable.bonusPrefix.length + 1, StringTable.noneText.length);
                statusLength = StringTable.bonusPrefix.length + 1 + StringTable.noneText.length;
            }
            if (GameSettings.variant == 3) {
                if (Progress.cells[selectedSlot].status == 0) {
                    System.arraycopy(StringTable.lockedStatus, 0, statusBuffer, 0, StringTable.lockedStatus.length);
                    statusLength = StringTable.lockedStatus.length;
                    System.arraycopy(StringTable.lockedDetail, 0, detailBuffer, 0, StringTable.lockedDetail.length);
                    detailLength = StringTable.lockedDetail.length;
                    KeyState.setSoftKeyMode(2);
                    return;
                }
                int multiplier = Progress.cells[selectedSlot].multiplier;
                System.arraycopy(StringTable.multiplierPrefix, 0, detailBuffer, 0, StringTable.multiplierPrefix.length);
                detailBuffer[StringTable.multiplierPrefix.length] = ' ';
                KeyState.setSoftKeyMode(3);
                if (multiplier > 0) {
                    nLen = Streams.formatNumber(countBuffer, multiplier);
                    System.arraycopy(countBuffer, 0, detailBuffer, StringTable.multiplierPrefix.length + 1, nLen);
                    detailLength = StringTable.multiplierPrefix.length + 1 + nLen;
                } else {
                    System.arraycopy(StringTable.noneText, 0, detailBuffer, StringTable.multiplierPrefix.length + 1, StringTable.noneText.length);
                    detailLength = StringTable.multiplierPrefix.length + 1 + StringTable.noneText.length;
                }
            }
        }
    }

    private static int pageBase(int localSlot) {
        int base = 0;
        for (int p = 0; p < GameSettings.variant; p++) {
            base += 30;
        }
        return base + localSlot;
    }

    private static int findSelectable(int start, int direction) {
        int i = start;
        boolean skip = true;
        while (skip) {
            i = (i + direction + items.length) % items.length;
            if (items[i] == StringTable.modeThreeItem && !Progress.isUnlocked(2)) {
                skip = true;
            } else if (items[i] == StringTable.modeTwoItem && !Progress.isUnlocked(1)) {
                skip = true;
            } else {
                skip = false;
            }
            if (i == start) {
                break;
            }
        }
        return i;
    }

    public static void handleKeys(int elapsed) {
        if (!active) {
            return;
        }
        boolean upPressed = KeyState.isKeyPressed(256);
        boolean downPressed = KeyState.isKeyPressed(128);
        boolean leftPressed = KeyState.isKeyPressed(64);
        boolean rightPressed = KeyState.isKeyPressed(32);
        switch (mode) {
            case 1: {
                if (++blinkCounter > 75) {
                    blinkCounter = 0;
                }
                int next = selected;
                if (upPressed) {
                    next--;
                    if (GameFlow.state == 42) {
                        next = MenuScreen.findSelectable(next + 1, -1);
                    }
                    if (Screen.hintMode != 0 && GameFlow.state == 22 && next >= 0 && items[next].equals(StringTable.restrictedItem)) {
                        next--;
                    }
                    MenuScreen.setSelection(next);
                } else if (downPressed) {
                    next++;
                    if (GameFlow.state == 42) {
                        next = MenuScreen.findSelectable(next - 1, 1);
                    }
                    if (Screen.hintMode != 0 && GameFlow.state == 22 && next < items.length && items[next].equals(StringTable.restrictedItem)) {
                        next++;
                    }
                    MenuScreen.setSelection(next);
                }
                break;
            }
            case 2: {
                if (leftPressed) {
                    setSelection(selected - 1);
                } else if (rightPressed) {
                    setSelection(selected + 1);
                }
                // the text also scrolls
            }
            case 3:
            case 6:
            case 7: {
                int dy = 1;
                if (MenuScreen.mode == 7) {
                    dy = 3;
                }
                if (upPressed) {
                    scrollOffset = Math.max(0, scrollOffset - dy);
                } else if (downPressed) {
                    scrollOffset = Math.min(scrollOffset + dy, scrollRange - 1);
                }
                break;
            }
            case 5: {
                if (!Transition.isFinished()) {
                    Transition.start(0, level);
                } else {
                    if (!Transition.advance(0, elapsed) && (KeyState.pressedKeys == 0)) {
                        break;
                    }
                    mode = 8;
                }
                break;
            }
        }
    }

    public static String buildHighScores() {
        textBuilder.delete(0, textBuilder.length());
        for (int i = 0; i < 30; i++) {
            if (i < Progress.savedCount) {
                textBuilder.append(StringTable.levelNames[i + 1] + "\n");
            } else {
                textBuilder.append((i + 1) + ".  " + StringTable.levelNames[0] + "\n");
            }
        }
        return textBuilder.toString();
    }

    public static String buildStatsText() {
        int countLen = Streams.formatNumber(countBuffer, Stats.count);
        int multiplierLen = Streams.formatNumber(multiplierBuffer, Progress.cells[selectedSlot].multiplier);
        int bonus = Stats.count < Stats.limit() ? 1000 : 500;

        String result = "";
        if (Progress.message != null && GameSettings.variant != 3) {
            result += Progress.message + "\n\n";
        }
        result += StringTable.scoreLabel + " " + ScoreManager.getScore() + "\n";
        if (GameSettings.variant != 3) {
            result += StringTable.bonusLabel + " " + bonus + "\n\n";
        }
        result += StringTable.countLabel + " " + String.valueOf(countBuffer, 0, countLen) + "\n";
        result += StringTable.multiplierLabel + " " + String.valueOf(multiplierBuffer, 0, multiplierLen) + "\n\n";
        result += StringTable.poppedLabel + " " + Stats.popped + "\n";
        result += StringTable.longestChainLabel + " " + Stats.longestChain + "\n";
        result += StringTable.targetsHitLabel + " " + Stats.targetsHit;
        return result;
    }

    public static String buildLevelText() {
        int delta = ScoreManager.getScore() - ScoreManager.getSavedScore();
        int countLen = Streams.formatNumber(numberBuffer, Stats.count);

        String result = "";
        if (Progress.message != null) {
            result += Progress.message + "\n\n";
        }
        result += StringTable.scoreGainLabel + " " + delta + "\n";
        result += StringTable.countLabel + " " + String.valueOf(numberBuffer, 0, countLen);
        return result;
    }

    public static void showDialog(String title, String message) {
        active = true;
        showCard(message, title, true, false, null);
        layout(Screen.width >> 1, Screen.height >> 1, 0,
                (Screen.height - Draw.getLineHeight() - (KeyState.softKeySprite.dims >>> 16)) * 9 / 10,
                256 | 16 | 32);
        KeyState.setSoftKeyMode(0);
        Screen.fullRepaint = true;
    }

}
