package com.raldania.angelsdemons;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class GameMIDlet extends MIDlet implements Runnable
{
	private GameCanvas canvas;
	public boolean running;
	private Thread gameThread;
	
	public GameMIDlet()
	{
		this.canvas=new GameCanvas(this);//create game canvas
		Display.getDisplay(this).setCurrent(canvas);//display the game
		//start game loop
		gameThread=new Thread(this);
		// The loop thread starts here rather than in startApp, which is empty, so resuming the
		// MIDlet never starts a second loop.
		gameThread.start();
	}//constructor
	
	public void startApp()//called on app start/resume
	{
		
	}//startApp
	
	public void pauseApp()//called on system pause
	{
		//only a running game (screen 6) is switched to the pause screen
		if(canvas==null) return;
		if(canvas.screen!=6) return;
		canvas.repaint();//force repaint
		canvas.serviceRepaints();
		canvas.pausedClock=canvas.clock;
		canvas.screen=19;//switch to pause screen
	}//pauseApp
	
	public void destroyApp(boolean clean)//called on app terminate
	{
		running=false;//end the game loop
	}//destroyApp
	
	public void run()//game thread
	{
		running=true;
		//game loop
		while(running)
		{
			canvas.tick();
		}//while
		// This is only reached once running is set false, and it ends the MIDlet from the game
		// thread.
		notifyDestroyed();//exit game
	}//run
	
}//GameMIDlet
