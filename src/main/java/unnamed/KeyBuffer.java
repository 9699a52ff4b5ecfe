package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyBuffer
{
	private byte[] keyTypes;	/*Stores key type , 0: PRESSED , 1: REPEATED*/
	private char[] keys;		/*Stores key values*/
	private int readIndex;		/*Index of the key to read*/
	private int writeIndex=0;		/*Index of the next key to write*/
	
	public int currentType;
	private char currentKey;

	public boolean hasKeys;
	
	public KeyBuffer()
	{
		keyTypes=new byte[50];
		keys=new char[50];
		readIndex=0;
		hasKeys=false;
	}//constructor
	
	public final synchronized char nextKey()
	{
		if(!hasKeys) { return '\uffff'; }
		
		currentType=keyTypes[readIndex];
		currentKey=keys[readIndex];
		
		readIndex++;
		
		if(readIndex==50) { readIndex=0; }
		
		hasKeys=readIndex!=writeIndex;
		
		return currentKey;
	}//nextKey
	
	public final synchronized void clear()
	{
		readIndex=writeIndex;
		hasKeys=false;
	}//clear
	
	private void push(byte type, char value)
	{
		keys[writeIndex]=value;
		keyTypes[writeIndex]=type;
		
		writeIndex++;
		
		if(writeIndex==50) { writeIndex=0; }
		
		hasKeys=true;
	}//push
	
	public final synchronized void pressKey(int keyCode)
	{
		int keyIndex;
		char keyValue;
		
		keyIndex=KeyBuffer.digitIndex(keyCode);
		
		if(keyIndex!=-1)
		{
			keyValue="0123456789*#".charAt(keyIndex);
		}
		else
		{
			keyValue=KeyBuffer.specialKeyChar(keyCode);
			
			if(keyValue=='\uffff') { return; }
		}
		
		push((byte)0,keyValue);
	}//pressKey
	
	public final synchronized void holdKey(int keyCode)
	{
		int keyIndex;
		char keyValue;
		
		keyIndex=KeyBuffer.digitIndex(keyCode);
		
		if(keyIndex!=-1)
		{
			keyValue="0123456789*#".charAt(keyIndex);
		}
		else
		{
			keyValue=KeyBuffer.specialKeyChar(keyCode);
			
			if(keyValue=='\uffff') { return; }
		}
		
		push((byte)1,keyValue);
	}//holdKey
	
	private static int digitIndex(int keyCode)
	{
		switch(keyCode)
		{
		case Canvas.KEY_NUM0:
			return 0;
		case Canvas.KEY_NUM1:
			return 1;
		case Canvas.KEY_NUM2:
			return 2;
		case Canvas.KEY_NUM3:
			return 3;
		case Canvas.KEY_NUM4:
			return 4;
		case Canvas.KEY_NUM5:
			return 5;
		case Canvas.KEY_NUM6:
			return 6;
		case Canvas.KEY_NUM7:
			return 7;
		case Canvas.KEY_NUM8:
			return 8;
		case Canvas.KEY_NUM9:
			return 9;
		case Canvas.KEY_STAR:
			return 10;
		case Canvas.KEY_POUND:
			return 11;
		}//switch
		
		return -1;//invalid key code
	}//digitIndex
	
	//maps device-specific key codes to control characters
	private static char specialKeyChar(int keyCode)
	{
		switch(keyCode)
		{
		case -62:
			return '\u0004';
		case -61:
			return '\u0003';
		case -60:
			return '\u0006';
		case -59:
			return '\u0005';
		case -26:
			return '\u0002';
		case -4:
			return '\u0001';
		case -1:
			return '\0';
		}//switch
		
		return '\uffff';
	}//specialKeyChar
}//KeyBuffer
