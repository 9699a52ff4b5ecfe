package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * sineTable holds the sine times 10000 for each whole degree from 0 to 90; sineTable[30] is 5000.
 */
public final class GameUtil 
{	
	/*Sine table for degrees 0-90*/
	public static final int[] sineTable={0,175,349,523,698,872,1045,1219,1392,
		1564,1736,1908,2079,2250,2419,2588,2756,2924,3090,3256,3420,3584,
		3746,3907,4067,4226,4384,4540,4695,4848,5000,5150,5299,5446,5592,5736,
		5878,6018,6157,6293,6428,6561,6691,6820,6947,7071,7193,7314,7431,7547,
		7660,7771,7880,7986,8090,8192,8290,8387,8480,8572,8660,8746,8829,8910,
		8988,9063,9135,9205,9272,9336,9397,9455,9511,9563,9613,9659,9703,9744,
		9781,9816,9848,9877,9903,9925,9945,9962,9976,9986,9994,9998,10000};
	
	public static DataInputStream openResource(String resourceName)
	{
		InputStream stream;
		
		try
		{//try to open resource
			stream=resourceName.getClass().getResourceAsStream(resourceName);
			return stream==null ? null : new DataInputStream(stream);
			
		}//try
		catch(Exception e)
		{//error
			return null;
			
		}//catch
	}//openResource
	
	/**
	 * This returns the sine times 10000 for any integer degree, so 210 gives -sineTable[30] =
	 * -5000.
	 */
	public static int sinOf(int degrees)
	{
		int d;
		
		d=degrees%360;
		
		if(d<0) { d+=360; }
		
		//sin(x)=sin(x) for x=0->90
		if(d<=90)
		{
			return sineTable[d];
		}//if
		//sin(x)=sin(180-x) for x=90->180
		else if(d>90 && d<=180)
		{
			return sineTable[90-(d-90)];
		}//if
		//sin(x)=-sin(x-180) for x=180->270
		else if(d>180 && d<=270)
		{
			return -sineTable[d-180];
		}//if
		//sin(x)=-sin(360-x) for x=270->360
		else
		{
			return -sineTable[360-d];
		}//if-else
	}//sinOf
	
	/**
	 * This always returns linesCount entries, each ending at LF or CRLF. At end of file the
	 * partial line is kept, and any later entries become empty strings.
	 */
	public static final String[] readLines(DataInputStream dataStream,int linesCount)
	{
		ByteArrayOutputStream byteStream;
		String[] lines;
		int linesRead;
		byte readByte;
		
		lines=new String[linesCount];
		byteStream=new ByteArrayOutputStream();
		
		for(linesRead=0;linesRead<linesCount;linesRead++)
		{//for each line
			byteStream.reset();
			try
			{//try to read the line
				readByte=dataStream.readByte();
				while(readByte!='\n' && readByte!='\r')
				{//loop
					//0xAC marks a line break inside an entry
					if((readByte&0xFF)==0xAC) { readByte='\n'; }
					
					byteStream.write(readByte);//write readByte
					readByte=dataStream.readByte();
				}//while
				
				//finish
				lines[linesRead]=new String(byteStream.toByteArray(),
						0,byteStream.size());//cache line
				if(readByte=='\r')//CRLF line end
				{
					dataStream.readByte();//skip the '\n'
				}//if
				
			}//try
			catch(EOFException e)
			{
				lines[linesRead]=new String(byteStream.toByteArray(),
						0,byteStream.size());//store current line
			}//catch
			catch(IOException e)
			{
				//line stays null
			}//catch
		}//for each line
		
		return lines;
	}//readLines
	
	/**
	 * The store keeps only one record, since all old records are deleted before adding. Errors are
	 * printed and not thrown.
	 */
	public static void saveRecord(String name,ByteArrayOutputStream recordStream)
	{
		RecordStore store;
		RecordEnumeration enumeration;
		
		store=null;
		try
		{
			store=RecordStore.openRecordStore(name,true);//open the store, creating it if needed
			
			enumeration=store.enumerateRecords(null,null,false);
			//delete all records
			while(enumeration.hasNextElement())
			{
				store.deleteRecord(enumeration.nextRecordId());
			}//while
			//save new record
			byte[] b=recordStream.toByteArray();
			store.addRecord(b,0,b.length);
			recordStream.close();
		}//try
		catch(Exception e)
		{//error
			e.printStackTrace();
			
		}//catch
		finally
		{//close the store, also after an error
			try { store.closeRecordStore(); } catch(Exception e) {}//null when it did not open
		}//finally
		
	}//saveRecord
	
	/**
	 * This returns the first enumerated record, or null when the store is missing or empty.
	 */
	public static DataInputStream loadRecord(String name)
	{//read records from the record store
		RecordStore store;
		RecordEnumeration enumeration;
		
		store=null;
		try
		{//try to open existing store
			store=RecordStore.openRecordStore(name,false);
			
			//try to enumerate records (if any)
			enumeration=store.enumerateRecords(null,null,false);
			return new DataInputStream(new ByteArrayInputStream(enumeration.nextRecord()));
		}//try
		catch(Exception e)
		{//exception
			return null;
			
		}//catch
		finally
		{//the record is read, so the store can close
			try { store.closeRecordStore(); } catch(Exception e) {}//null when it did not open
		}//finally
	}//loadRecord
	
	/**
	 * This replaces non-overlapping matches from left to right, so ("aXbX","X","-") gives "a-b-".
	 * Empty input or an empty pattern returns the input unchanged.
	 */
	public static String replaceAll(String input,String pattern,String replacement)
	{
		//quick test
		if(input.length()==0) return input;
		
		int p=pattern.length();
		
		if(p==0) return input;
		
		StringBuffer out=new StringBuffer();
		
		String in=input;
		
		int i;
		while((i=in.indexOf(pattern))!=-1)
		{
			if(i!=0)
			{
				out.append(in.substring(0,i)+replacement);
			}
			else out.append(replacement);
			in=in.substring(i+p);
		}//while
		
		//append last part
		out.append(in);
		
		return out.toString();
	}//replaceAll
}//GameUtil
