/*
 * Plays games in the emulator on boards with fixed jewel types, pressing keys and waiting for
 * board states, points and screens. Boards start from STUCK, so a test's first line comes from the
 * cells it changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class BoardTest extends GameHost
{
	@Test
	public void cursorStaysOnBoardAndSwapWithoutLineGoesBack() throws Exception
	{
		play(0);
		arrange(STUCK);
		key(LEFT,UP);
		// Left and up from cell 0 would leave the board, so the cursor stays at 0,0.
		assertEquals(0,get("cursorX")+get("cursorY"));
		key(FIRE,FIRE);//pick and drop
		assertEquals(0,get("boardState"));
		Object first=jewel(0),second=jewel(1);
		key(FIRE,RIGHT);
		waitFor("boardState",3);
		// On STUCK the swap of cells 0 and 1 finds no line, so the jewels slide back in state 3
		// and the board then rests.
		waitFor("boardState",0);
		assertSame(first,jewel(0));
		assertSame(second,jewel(1));
		assertEquals(0,get("points"));
	}
	
	@Test
	public void lineVanishesThenABoardWithNoMoveCostsALife() throws Exception
	{
		play(0);
		arrangeLine();
		countNewTypes();//the line's cells get the stuck board's types back
		Object moved=jewel(2),cleared=jewel(0);
		// Three jewels at chain 1 give 10*3*1=30 points; the board is then STUCK again, with no
		// move, so screen 15 follows.
		swapRight(2,0);
		waitFor("points",30);
		waitFor("screen",15);
		assertSame(moved,jewel(3));
		assertNotSame(cleared,jewel(0));
		assertEquals(2,get("lives"));
		key(FIRE);
		assertEquals(6,get("screen"));
		assertNotSame(moved,jewel(3));
	}
	
	@Test
	public void cascadeScoresTheChain() throws Exception
	{
		play(0);
		//row 1 5 5 4 5 makes a line; the 3 above it then falls onto two more in column 0
		int[] types=STUCK.clone();
		types[0]=types[16]=types[24]=3;
		types[8]=types[9]=types[11]=5;
		arrange(types);
		countNewTypes();
		swapRight(2,1);
		waitFor("points",30);
		// The first line gives 10*3*1=30; the fallen line in column 0 comes at chain 2 and adds
		// 10*3*2=60.
		waitFor("points",90);
	}
	
	@Test
	public void wonLevelGoesOn() throws Exception
	{
		play(0);
		Method progress=game.getClass().getMethod("progressWidth",int.class);
		set("points",290);
		assertEquals(290,progress.invoke(game,300));
		arrangeLine();
		countNewTypes();
		swapRight(2,0);
		waitFor("screen",7);
		key(FIRE);
		assertEquals(6,get("screen"));
		assertEquals(1,get("levelNumber"));
		// Level 1 is measured from 300: (320-300)*300/300=20.
		assertTrue((Integer)progress.invoke(game,300)<30);
	}
	
	@Test
	public void questTellsEachLevelAndEndsAfterTheFifth() throws Exception
	{
		play(2);
		assertEquals(0,get("levelOffset"));
		set("points",290);
		arrangeLine();
		swapRight(2,0);
		waitFor("screen",7);
		key(FIRE);
		assertEquals(11,get("screen"));
		assertEquals("Fields",object("title"));
		key(FIRE);
		set("points",1490);
		set("levelNumber",4);
		set("levelOffset",4);
		arrangeLine();
		swapRight(2,0);
		// 1490+30 reaches 300*5=1500 on quest level 4, so the game ends on screen 14, behind the
		// new record screen.
		waitFor("screen",17);
		key(FIRE);
		assertEquals(14,get("screen"));
		key(FIRE);
		assertEquals(3,get("screen"));
	}
	
	@Test
	public void timeRunsOutAndClearedJewelsGiveTimeBack() throws Exception
	{
		play(1);
		set("timeLeft",30000L);
		arrangeLine();
		swapRight(2,0);
		waitFor("points",30);
		// Clearing three jewels gives back 1000 ms each, 3000 here.
		assertTrue(get("timeLeft")>32000);
		waitFor("boardState",0);
		set("timeLeft",0L);
		waitFor("screen",15);
		assertEquals(2,get("lives"));
		set("lives",0);
		set("points",0);
		key(FIRE);
		// With no lives left, a score of 0 sets no record, so game over shows at once.
		assertEquals(13,get("screen"));
	}
}
