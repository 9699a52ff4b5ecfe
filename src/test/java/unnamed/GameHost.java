package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator as the phone does, presses keys through the host and reads
 * the canvas by reflection, waiting with a deadline for what the game loop does.
 */
public abstract class GameHost
{
	static final int SOFT1=-1,SOFT2=-4,FIRE=-26,LEFT=-61,RIGHT=-62,UP=-59,DOWN=-60;
	/*Types (x+2y)%6: no line and no move*/
	static final int[] STUCK=new int[56];
	MIDlet midlet;
	Object game;
	
	static
	{
		for(int i=0;i<56;i++) { STUCK[i]=(i%8+2*(i/8))%6; }
	}
	
	@Before
	public void start() throws Exception
	{
		Headless.main(new String[]{"--rms",rms(),"com.raldania.angelsdemons.GameMIDlet"});
		midlet=MIDletBridge.getCurrentMIDlet();
		for(int i=0;i<100 && (game=Display.getDisplay(midlet).getCurrent())==null;i++) { Thread.sleep(50); }
	}
	
	String rms()
	{
		return "memory";
	}
	
	@After
	public void stop() throws Exception
	{
		midlet.getClass().getField("running").setBoolean(midlet,false);
		Thread.sleep(200);
	}
	
	Field field(String name) throws Exception
	{
		Field f=game.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
	
	long get(String name) throws Exception
	{
		return ((Number)field(name).get(game)).longValue();
	}
	
	Object object(String name) throws Exception
	{
		return field(name).get(game);
	}
	
	void set(String name,Object value) throws Exception
	{
		field(name).set(game,value);
	}
	
	/** Presses the keys, waits until the game has read them and draws its screen here. */
	void key(int... codes) throws Exception
	{
		DisplayAccess display=MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Object buffer=object("keyBuffer");
		for(int code : codes)
		{
			display.keyPressed(code);
			while(buffer.getClass().getField("hasKeys").getBoolean(buffer)) { Thread.sleep(5); }
			Thread.sleep(60);
			display.paint(Image.createImage(130,130).getGraphics());
		}
	}
	
	void waitFor(String name,long value) throws Exception
	{
		for(int i=0;i<1000 && get(name)!=value;i++) { Thread.sleep(10); }
		assertEquals(name,value,get(name));
	}
	
	/** From the main menu into a game of the mode, on its board. */
	void play(int mode) throws Exception
	{
		waitFor("screen",3);
		key(FIRE);
		for(int i=0;i<mode;i++) { key(DOWN); }
		key(FIRE,FIRE);
		waitFor("screen",5);
		key(FIRE);
		if(mode==2) { key(FIRE); }
		waitFor("screen",6);
	}
	
	Object jewel(int i) throws Exception
	{
		return ((Object[])object("board"))[i];
	}
	
	void arrange(int[] types) throws Exception
	{
		for(int i=0;i<56;i++) { jewel(i).getClass().getField("type").setByte(jewel(i),(byte)types[i]); }
	}
	
	/** A stuck board but for row 0, 5 5 3 5: swapping cells 2 and 3 makes a line. */
	void arrangeLine() throws Exception
	{
		int[] types=STUCK.clone();
		types[0]=types[1]=types[3]=5;
		types[2]=3;
		arrange(types);
	}
	
	/** Fire on cell column,row and swap it to the right. */
	void swapRight(int column,int row) throws Exception
	{
		set("cursorX",column);
		set("cursorY",row);
		key(FIRE,RIGHT);
	}
	
	/** The next new jewels are of types 0, 1, 2, then random. */
	void countNewTypes() throws Exception
	{
		set("random",new Random()
		{
			int n;
			
			public int nextInt(int bound)
			{
				return n<3 ? n++ : super.nextInt(bound);
			}
		});
	}
}
