package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font of glyphs side by side in one image, for the characters 32 to 126; any other
 * character draws as a space. The metrics are the ascent, the descent and each glyph's width.
 * Wrapped text is kept as lines of {first,end} character offsets, '\n' breaking a line.
 */
public final class BitmapFont
{
	public int ascent;
	public int descent;
	public int textWidth;	/*Width of the text last set*/
	private Image glyphs;	/*Glyph strip*/
	private int[] glyphX;	/*X of each glyph in the strip, then the strip end*/
	
	public BitmapFont(Object[] data)
	{
		byte[] metrics;
		int i;
		
		glyphs=(Image)data[0];
		metrics=(byte[])data[1];
		ascent=metrics[0];
		descent=metrics[1];
		glyphX=new int[96];
		for(i=0;i<95;i++)
		{
			glyphX[i+1]=glyphX[i]+metrics[2+i];
		}//for
	}//constructor
	
	private static int glyph(char c)
	{
		return c<32 || c>126 ? 0 : c-32;
	}//glyph
	
	private int width(char[] chars,int first,int end)
	{
		int width,i;
		
		for(width=0;first<end;first++)
		{
			i=glyph(chars[first]);
			width+=glyphX[i+1]-glyphX[i];
		}//for
		return width;
	}//width
	
	//offset of a size placed at an anchor: 0, half or all of it
	private static int shift(int size,int anchor,int centre,int end)
	{
		return (anchor&centre)!=0 ? size/2 : (anchor&end)!=0 ? size : 0;
	}//shift
	
	public final void setText(char[] chars)
	{
		textWidth=width(chars,0,chars.length);
	}//setText
	
	//draws chars first to end with the top left at x,y, each glyph clipped from the strip
	private void drawLine(Graphics g,char[] chars,int first,int end,int x,int y)
	{
		int clipX,clipY,clipWidth,clipHeight,i,width;
		
		clipX=g.getClipX();
		clipY=g.getClipY();
		clipWidth=g.getClipWidth();
		clipHeight=g.getClipHeight();
		for(;first<end;first++)
		{
			i=glyph(chars[first]);
			width=glyphX[i+1]-glyphX[i];
			g.setClip(x,y,width,ascent+descent);
			g.drawImage(glyphs,x-glyphX[i],y,Graphics.LEFT | Graphics.TOP);
			x+=width;
		}//for
		g.setClip(clipX,clipY,clipWidth,clipHeight);
	}//drawLine
	
	public final void drawText(Graphics g,char[] chars,int x,int y,int anchor)
	{
		setText(chars);
		drawLine(g,chars,0,chars.length,x-shift(textWidth,anchor,Graphics.HCENTER,Graphics.RIGHT),
				y-shift(ascent+descent,anchor,Graphics.VCENTER,Graphics.BOTTOM));
	}//drawText
	
	/**
	 * Draws the text on a box of the colour that is padWidth and padHeight larger than it.
	 */
	public final void drawHighlightedBox(Graphics g,char[] chars,int x,int y,int colour,
			int padWidth,int padHeight,int anchor)
	{
		setText(chars);
		x-=shift(textWidth,anchor,Graphics.HCENTER,Graphics.RIGHT);
		y-=shift(ascent+descent,anchor,Graphics.VCENTER,Graphics.BOTTOM);
		g.setClip(0,0,130,130);
		g.setColor(colour);
		g.fillRect(x-padWidth/2,y-padHeight/2,textWidth+padWidth,ascent+descent+padHeight);
		drawLine(g,chars,0,chars.length,x,y);
	}//drawHighlightedBox
	
	public final short[][] wrapText(char[] chars,int width)
	{
		Vector found;
		short[][] lines;
		int first,end,space,lineWidth;
		
		found=new Vector();
		first=0;
		while(first<chars.length)
		{//for each line
			end=first;
			space=-1;
			lineWidth=0;
			while(end<chars.length && chars[end]!='\n'
					&& (lineWidth+=width(chars,end,end+1))<=width)
			{//take what fits
				if(chars[end]==' ') { space=end; }
				end++;
			}//while
			//break at the last space before a word that does not fit
			if(end<chars.length && chars[end]!='\n' && chars[end]!=' ' && space>first) { end=space; }
			found.addElement(new short[]{(short)first,(short)end});
			first=end;
			if(first<chars.length && (chars[first]==' ' || chars[first]=='\n')) { first++; }
		}//while
		lines=new short[found.size()][];
		found.copyInto(lines);
		return lines;
	}//wrapText
	
	/**
	 * Draws count lines of the wrapped text from line first, each aligned within the width.
	 */
	public final void drawScrollBox(Graphics g,char[] chars,short[][] lines,int x,int y,
			int width,int anchor,int first,int count)
	{
		int i;
		
		for(i=first;i<first+count && i<lines.length;i++)
		{
			drawLine(g,chars,lines[i][0],lines[i][1],
					x+shift(width-width(chars,lines[i][0],lines[i][1]),anchor,
							Graphics.HCENTER,Graphics.RIGHT),
					y+(i-first)*(ascent+descent));
		}//for
	}//drawScrollBox
	
	/**
	 * Wraps the text to the width and aligns its lines within the box by the anchor.
	 */
	public final short[][] drawBox(Graphics g,char[] chars,int x,int y,int width,int height,
			int anchor)
	{
		short[][] lines;
		
		lines=wrapText(chars,width);
		drawScrollBox(g,chars,lines,x,
				y+shift(height-lines.length*(ascent+descent),anchor,Graphics.VCENTER,Graphics.BOTTOM),
				width,anchor,0,lines.length);
		return lines;
	}//drawBox
}//BitmapFont
