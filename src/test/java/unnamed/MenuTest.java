/*
 * Drives the menus, text screens, dialogs and pause in the emulator, and checks two GameUtil
 * helpers directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends GameHost
{
	@Test
	public void startsWithLogoThenMainMenu() throws Exception
	{
		assertEquals(0,get("screen"));
		// The logo stays until the game clock reaches 2000 ms; the menu's five items are texts 100
		// to 104.
		waitFor("screen",3);
		assertEquals("Play",((String[])object("menuItems"))[0]);
		assertEquals(5,get("itemCount"));
	}
	
	@Test
	public void menuMovesWrapsAndTakesDigits() throws Exception
	{
		waitFor("screen",3);
		long highlight=get("highlight");
		key(UP);
		// Up from item 0 wraps to (0+5-1)%5=4.
		assertEquals(4,get("selectedIndex"));
		key(DOWN,Canvas.KEY_NUM8);
		// KEY_NUM8 is the character code of '8', which tick turns into down.
		assertEquals(1,get("selectedIndex"));
		key(Canvas.KEY_NUM2,LEFT,Canvas.KEY_NUM1);//left and 1 do nothing here
		assertEquals(0,get("selectedIndex"));
		assertEquals(3,get("screen"));
		assertNotEquals(highlight,get("highlight"));
	}
	
	@Test
	public void highlightSineKeepsTheSignOfNegativeAngles()
	{
		// These are the sines of -30 and -330 degrees times 10000, signs kept.
		assertEquals(-5000,GameUtil.sinOf(-30));
		assertEquals(5000,GameUtil.sinOf(-330));
	}
	
	@Test
	public void textsKeepAnEmptyLine()
	{
		DataInputStream in=new DataInputStream(new ByteArrayInputStream("a\n\nb".getBytes()));
		// The empty line between the two newlines takes its own index, so later texts keep theirs.
		assertArrayEquals(new String[]{"a","","b"},GameUtil.readLines(in,3));
	}
	
	@Test
	public void playGoesThroughModeAndLevelIntroAndBack() throws Exception
	{
		waitFor("screen",3);
		key(FIRE);
		assertEquals(4,get("screen"));
		key(DOWN,SOFT1);
		assertEquals(10,get("screen"));
		assertEquals("Time",object("title"));
		// Back on the rules returns to the mode menu, and back there to the main menu.
		key(SOFT2,SOFT2);
		assertEquals(3,get("screen"));
		play(0);
		assertEquals(0,get("gameMode"));
		assertEquals(3,get("lives"));
	}
	
	@Test
	public void instructionsScrollWithinTheText() throws Exception
	{
		waitFor("screen",3);
		key(DOWN,DOWN,FIRE);
		assertEquals(8,get("screen"));
		long max=get("maxScroll");
		assertTrue(max>0);
		for(int i=0;i<max+2;i++) { key(DOWN); }
		assertEquals(max,get("scrollPos"));
		key(UP);
		assertEquals(max-1,get("scrollPos"));
		// Fire does not scroll, so it goes back to the menu.
		key(FIRE);
		assertEquals(3,get("screen"));
	}
	
	@Test
	public void exitAsksFirst() throws Exception
	{
		waitFor("screen",3);
		key(UP,FIRE);
		assertEquals(16,get("screen"));
		key(SOFT2);
		assertEquals(3,get("screen"));
		// Item 4 stays selected, so the first fire asks again; the dialog answers only the soft
		// keys.
		key(FIRE,FIRE);//fire is no answer
		assertEquals(16,get("screen"));
		key(SOFT1);
		assertFalse(midlet.getClass().getField("running").getBoolean(midlet));
	}
	
	@Test
	public void gameDialogLeavesOrReturns() throws Exception
	{
		play(0);
		key(SOFT2);
		assertEquals(16,get("screen"));
		key(SOFT2);
		assertEquals(6,get("screen"));
		// Yes in the game's dialog ends the game and shows the main menu again.
		key(SOFT2,SOFT1);
		assertEquals(3,get("screen"));
		assertEquals(5,get("itemCount"));
	}
	
	@Test
	public void pauseStopsTheClock() throws Exception
	{
		play(1);
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(19,get("screen"));
		long clock=get("clock"),left=get("timeLeft");
		Thread.sleep(300);
		// On screen 19 tick adds nothing to clock or timeLeft.
		assertEquals(clock,get("clock"));
		assertEquals(left,get("timeLeft"));
		key(DOWN);
		assertEquals(6,get("screen"));
		// Any key resumes, setting clock to pausedClock.
		assertTrue(get("clock")-clock<200);
	}
}
