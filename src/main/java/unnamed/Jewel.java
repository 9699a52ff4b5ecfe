package unnamed;

public final class Jewel
{
	public byte type;		/*Jewel type, used as sprite offset*/
	public byte state;		/*State : 0 or 1, selects the animation*/
	public short pixelX;		/*X coordinate of pixels*/
	public short pixelY;		/*Y coordinate of pixels*/
	public int fallSpeed;		/*Falling speed*/
	
	public Jewel(int x , int y , int type)
	{
		setPixelX(x);
		setPixelY(y);
		setType(type);
		fallSpeed=0;			/*Zero fall speed*/
		state=0;		/*Standing by default*/
	}//constructor
	
	public final void setPixelX(int value)
	{
		this.pixelX=(short)value;
	}//setPixelX
	
	public final void setPixelY(int value)
	{
		this.pixelY=(short)value;
	}//setPixelY
	
	public final void setType(int value)
	{
		this.type=(byte)value;
	}//setType
	
	public final int getColumn()
	{
		// Board cells are 15 pixels wide starting at x=5, so pixelX 35 gives column 2.
		return (pixelX-5)/15;
	}//getColumn
	
	public final int getRow()
	{
		// Rows start at y=10, so pixelY 40 gives row 2.
		return (pixelY-10)/15;
	}//getRow
	
	public final void setState(int value)
	{
		this.state=(byte)value;
	}
	
	public final void fall()
	{
		this.pixelY+=this.fallSpeed;
	}//fall
	
}//Jewel
