package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Numbered sprites cut from one image: row n holds the frames of sprite n. The metrics are the
 * frame width and height, the frames a second of the plain drawSprite, then each sprite's
 * frame count.
 */
public final class JewelSprites
{
	private Image[][] frames;	/*Frames of each sprite*/
	private int frameRate;		/*Default frames a second*/
	
	public JewelSprites(Object[] data)
	{
		Image image;
		byte[] metrics;
		int id,frame;
		
		image=(Image)data[0];
		metrics=(byte[])data[1];
		frameRate=metrics[2];
		frames=new Image[metrics.length-3][];
		for(id=0;id<frames.length;id++)
		{//for each sprite
			frames[id]=new Image[metrics[3+id]];
			for(frame=0;frame<frames[id].length;frame++)
			{//cut each frame
				frames[id][frame]=Image.createImage(image,frame*metrics[0],id*metrics[1],
						metrics[0],metrics[1],0);
			}//for frame
		}//for sprite
	}//constructor
	
	public final void drawSprite(Graphics g,int id,long time,int x,int y,boolean loop)
	{
		drawSprite(g,id,time,x,y,frameRate,loop);
	}//drawSprite
	
	/**
	 * Draws the frame of sprite id at time ms and rate frames a second. A looping sprite repeats,
	 * also for times below 0; a sprite played once stays on its first frame before 0 and on its
	 * last one after the end.
	 */
	public final void drawSprite(Graphics g,int id,long time,int x,int y,int rate,boolean loop)
	{
		int count;
		long frame;
		
		count=frames[id].length;
		frame=time*rate/1000;
		if(loop)
		{//repeat
			frame%=count;
			if(frame<0) { frame+=count; }
		}//if
		else
		{//play once
			frame=Math.max(0,Math.min(count-1,frame));
		}//if-else
		g.drawImage(frames[id][(int)frame],x,y,Graphics.LEFT | Graphics.TOP);
	}//drawSprite
}//JewelSprites
