package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads resources from the MIDlet class path. A font or sprite data file holds the name of its
 * image, then a length byte and that many bytes of metrics; both come back as {image,metrics}.
 */
public final class ResourceLoader
{
	public final Image loadImage(String name)
	{
		try
		{
			return Image.createImage(GameUtil.openResource("/"+name));
		}//try
		catch(IOException e)
		{//missing or broken image
			return null;
		}//catch
	}//loadImage
	
	public final Object[] loadFontData(String name)
	{
		return loadData(name);
	}//loadFontData
	
	public final Object[] loadSpriteData(String name)
	{
		return loadData(name);
	}//loadSpriteData
	
	private Object[] loadData(String name)
	{
		DataInputStream dataStream;
		Image image;
		byte[] metrics;
		
		dataStream=GameUtil.openResource("/"+name);
		try
		{
			image=loadImage(dataStream.readUTF());
			metrics=new byte[dataStream.readUnsignedByte()];
			dataStream.readFully(metrics);
			dataStream.close();
			return new Object[]{image,metrics};
		}//try
		catch(Exception e)
		{//missing or broken data
			return null;
		}//catch
	}//loadData
}//ResourceLoader
