import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootTest {
    @Test
    public void bootsThroughTheSplashToTheMainMenu() throws Exception {
        Phone.start();
        Phone.awaitState(4);
        assertEquals("English", MenuScreen.getSelectedItem());
        Phone.press(Phone.FIRE);
        Phone.awaitState(33);
        assertEquals(StringTable.soundPrompt, "Enable sound?");
        Phone.choose(StringTable.yesText);
        Phone.awaitState(22);
        assertTrue(SoundPlayer.soundEnabled);
        assertEquals(Screen.demoItem, MenuScreen.getSelectedItem());
        Phone.press(Phone.DOWN);
        assertEquals(StringTable.playItem, MenuScreen.getSelectedItem());
    }
}
