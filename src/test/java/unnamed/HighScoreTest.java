/*
 * Checks that a Time mode record shows its screen, is listed among the best scores and survives a
 * restart of the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class HighScoreTest extends GameHost
{
	//scores kept in files under a new home, so that they outlive a restart
	static final File HOME=new File("target/home"+System.currentTimeMillis());
	
	String rms()
	{
		System.setProperty("user.home",HOME.getAbsolutePath());
		return "file";
	}
	
	@Test
	public void newRecordIsShownAndKept() throws Exception
	{
		play(1);
		set("points",500);
		set("lives",1);
		set("timeLeft",0L);
		// One life and no time left make the loss final, so fire ends the game with 500 as a
		// record.
		waitFor("screen",15);
		key(FIRE);
		assertEquals(17,get("screen"));
		key(FIRE);
		assertEquals(13,get("screen"));
		key(FIRE,DOWN,FIRE);
		assertEquals(12,get("screen"));
		assertTrue((String)object("bodyText"),((String)object("bodyText")).contains("Time: 500"));
		stop();
		start();
		waitFor("screen",3);
		key(DOWN,FIRE);
		assertTrue(((String)object("bodyText")).contains("Time: 500"));
	}
}
