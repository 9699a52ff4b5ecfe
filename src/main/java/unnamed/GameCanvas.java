package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.raldania.angelsdemons.GameMIDlet;

/**
 * The game: its screens, keys and board. tick() is one step of the game loop. Keys are read as
 * 0 left soft (yes, choose), 1 right soft (no, back), 2 fire, 3 left, 4 right, 5 up, 6 down.
 */
public final class GameCanvas extends Canvas
{
	private static final int[] GAME_ASSETS={8,1,11,12,13,10,2};	/*Assets only the game draws*/
	private static final int SLIDE=150;	/*Time of a swap in ms*/
	private static final int VANISH=400;	/*Time of the vanish animation in ms*/
	
	private GameMIDlet midlet;
	private GameRenderer renderer;
	private KeyBuffer keyBuffer;
	private Random random;
	
	public int screen;		/*Current screen*/
	public long clock;		/*Game time in ms, standing still while paused*/
	public long pausedClock;	/*Clock when the game was paused*/
	public long moveStart;		/*Clock when the pick or the swap began*/
	public long fallStart;		/*Clock when the lines began to vanish*/
	private long lastTime;		/*System time of the last tick*/
	private long timeLeft;		/*Time left in ms (Time and Quest)*/
	
	public String[] texts;
	public String[] menuItems;
	public String[] levelFiles={"level0.png","level1.png","level2.png"};
	public String[] levelDescriptions;
	public String title;
	public String bodyText;
	public short[][] lines;		/*Wrapped text of a scroll screen*/
	public int itemCount;
	public int selectedIndex;
	public int highlight;		/*Colour of the highlight box*/
	public int scrollPos;
	public int maxScroll;
	public int leftKeyIcon;
	public int rightKeyIcon;
	public int middleKeyIcon=-1;
	private int lastScreen;		/*Screen beneath the dialog, or after the new record*/
	private int[] bestScores=new int[3];
	
	public Jewel[] board=new Jewel[56];	/*8 columns by 7 rows*/
	public Jewel dragJewel;
	public Jewel swapJewel;
	private int pick;		/*Cell the dragged jewel moves to*/
	private int target;		/*Cell the swapped jewel moves to*/
	public int cursorX;
	public int cursorY;
	public int boardState;		/*0 still, 1 picked, 2 swap, 3 swap back, 4 vanish, 5 fall*/
	public int gameMode;		/*0 Classic, 1 Time, 2 Quest*/
	public int lives;
	public int points;
	public int levelNumber;
	public int levelOffset;
	public boolean newRecord;
	private int chain;
	
	public GameCanvas(GameMIDlet midlet)
	{
		DataInputStream dataStream;
		int i;
		
		this.midlet=midlet;
		setFullScreenMode(true);
		keyBuffer=new KeyBuffer();
		random=new Random();
		renderer=new GameRenderer(this);
		texts=GameUtil.readLines(GameUtil.openResource("/texts.txt"),137);
		levelDescriptions=new String[]{texts[106],texts[107],texts[108]};
		dataStream=GameUtil.loadRecord("scores");
		try
		{//read the best scores
			for(i=0;i<3;i++) { bestScores[i]=dataStream.readInt(); }
		}//try
		catch(Exception e)
		{//none saved yet
		}//catch
		renderer.loadAsset(3);
		renderer.loadAsset(4);
		lastTime=System.currentTimeMillis();
	}//constructor
	
	protected void keyPressed(int keyCode)
	{
		keyBuffer.pressKey(keyCode);
	}//keyPressed
	
	protected void keyRepeated(int keyCode)
	{
		keyBuffer.holdKey(keyCode);
	}//keyRepeated
	
	public final void tick()
	{
		long now;
		char key;
		int i;
		
		now=System.currentTimeMillis();
		if(screen!=19)
		{//the clock stands still while paused
			clock+=now-lastTime;
			if(screen==6 && gameMode>0) { timeLeft-=now-lastTime; }
		}//if
		lastTime=now;
		highlight=(160+GameUtil.sinOf((int)clock/4)/200)<<16;
		key=keyBuffer.nextKey();
		//the digits 5,4,6,2,8 are fire, left, right, up, down
		i="xx54628".indexOf(key);
		if(i>1) { key=(char)i; }
		
		switch(screen)
		{
		case 0://logo, then the cover while the menu loads
			if(clock<2000) break;
			renderer.loadAsset(5);
			screen=1;
			renderer.unloadAsset(4);
			renderer.showLoadingText=true;
			renderer.loadAsset(0);
			renderer.loadAsset(14);
			renderer.loadAsset(6);
			renderer.loadAsset(9);
			showMenu(3,100,5);
			break;
			
		case 3://main menu
			if(!menuKey(key)) break;
			if(selectedIndex==0)
			{//play
				showMenu(4,1,3);
			}//if
			else if(selectedIndex==1)
			{//best scores
				bodyText="";
				for(i=0;i<3;i++) { bodyText+=texts[1+i]+": "+bestScores[i]+"\n"; }
				screen=12;
			}//else if
			else if(selectedIndex==4)
			{//exit
				lastScreen=3;
				screen=16;
			}//else if
			else
			{//instructions, about
				lines=renderer.textFont.wrapText(texts[107+selectedIndex].toCharArray(),120);
				scrollPos=0;
				screen=6+selectedIndex;
			}//if-else
			break;
			
		case 4://game modes
			if(key==1) { showMenu(3,100,5); }
			else if(menuKey(key))
			{
				gameMode=selectedIndex;
				title=menuItems[selectedIndex];
				screen=10;
			}//else if
			break;
			
		case 10://mode rules
			if(key==1) { screen=4; }
			else if(key==0 || key==2)
			{//load the game
				renderer.startProgress(GAME_ASSETS.length);
				screen=2;
				for(i=0;i<GAME_ASSETS.length;i++) { renderer.loadAsset(GAME_ASSETS[i]); }
				points=0;
				lives=3;
				levelNumber=0;
				levelOffset=0;
				newRecord=false;
				renderer.showPanel=true;
				newBoard();
				screen=5;
			}//else if
			break;
			
		case 5://level intro
			if(key!='\uffff') { startLevel(); }
			break;
			
		case 11://quest story
			scroll(key);
			if(key==0 || key==2) { screen=6; }
			break;
			
		case 8://instructions
		case 9://about
			if(!scroll(key) && key!='\uffff') { screen=3; }
			break;
			
		case 12://best scores
			if(key!='\uffff') { screen=3; }
			break;
			
		case 6://game
			if(key==1)
			{//are you sure
				lastScreen=6;
				screen=16;
			}//if
			else
			{
				play(key);
			}//if-else
			break;
			
		case 7://level won
			if(key!=0 && key!=2) break;
			levelOffset=++levelNumber;
			newBoard();
			startLevel();
			break;
			
		case 15://life lost
			if(key!=0 && key!=2) break;
			if(lives>0)
			{
				newBoard();
				screen=6;
			}//if
			else
			{
				gameOver(13);
			}//if-else
			break;
			
		case 16://are you sure
			if(key==1) { screen=lastScreen; }
			else if(key==0 && lastScreen==3) { midlet.running=false; }
			else if(key==0) { endGame(); }
			break;
			
		case 17://new record
			if(key!='\uffff') { screen=lastScreen; }
			break;
			
		case 13://game over
		case 14://all levels won
			if(key!='\uffff') { endGame(); }
			break;
			
		case 19://paused
			if(key=='\uffff') break;
			clock=pausedClock;
			screen=6;
			break;
		}//switch
		
		repaint();
		serviceRepaints();
		try
		{
			Thread.sleep(30);
		}//try
		catch(InterruptedException e)
		{
		}//catch
	}//tick
	
	protected void paint(Graphics g)
	{
		//yes below the result, message and pause screens, no below the game
		leftKeyIcon=screen==6 || screen==16 ? -1 : 3;
		rightKeyIcon=screen==6 || screen==16 ? 4 : -1;
		switch(screen==16 ? lastScreen : screen)
		{
		case 0: renderer.drawLogo(g); break;
		case 1: renderer.drawCover(g); break;
		case 2: renderer.drawLoadingScreen(g); break;
		case 3: case 4: renderer.drawMenuPage(g); break;
		case 5: renderer.drawLevelIntro(g); break;
		case 6: case 19: renderer.drawGame(g); break;
		case 7: renderer.drawResultScreen(g); break;
		case 8: renderer.drawInstructionsScreen(g); break;
		case 9: renderer.drawAboutScreen(g); break;
		case 10: renderer.drawInfoScreen(g); break;
		case 11: renderer.drawMessagePage(g); break;
		case 12: case 17: renderer.drawTextScreen(g); break;
		case 13: case 14: renderer.drawNoticeScreen(g); break;
		case 15: renderer.drawMessageBox(g); break;
		}//switch
		if(screen==16) { renderer.drawDialog(g); }
		if(screen==19) { renderer.drawOverlay(g); }
	}//paint
	
	public final int progressWidth(int width)
	{
		long part;
		
		//Classic: the way from the last level's target to this one's, else the time left
		part=gameMode==0 ? (points-300*levelNumber)*width/300 : timeLeft*width/60000;
		return (int)Math.max(0,Math.min(width,part));
	}//progressWidth
	
	public final String scoreText()
	{
		return texts[105]+" "+points;
	}//scoreText
	
	private void showMenu(int menuScreen,int first,int count)
	{
		itemCount=0;
		menuItems=new String[count];
		System.arraycopy(texts,first,menuItems,0,count);
		itemCount=count;
		selectedIndex=0;
		screen=menuScreen;
	}//showMenu
	
	//moves the selection, true when it is chosen
	private boolean menuKey(char key)
	{
		if(key==5) { selectedIndex=(selectedIndex+itemCount-1)%itemCount; }
		if(key==6) { selectedIndex=(selectedIndex+1)%itemCount; }
		return key==0 || key==2;
	}//menuKey
	
	//scrolls the text, true for up and down
	private boolean scroll(char key)
	{
		if(key==5 && scrollPos>0) { scrollPos--; }
		if(key==6 && scrollPos<maxScroll) { scrollPos++; }
		return key==5 || key==6;
	}//scroll
	
	private void startLevel()
	{
		if(gameMode!=2)
		{
			screen=6;
			return;
		}//if
		//quest: the level's story first
		selectedIndex=levelOffset;
		title=texts[125+levelOffset];
		lines=renderer.textFont.wrapText(texts[49+levelOffset].toCharArray(),120);
		scrollPos=0;
		screen=11;
	}//startLevel
	
	private void endGame()
	{
		int i;
		
		showMenu(3,100,5);
		for(i=0;i<GAME_ASSETS.length;i++) { renderer.unloadAsset(GAME_ASSETS[i]); }
	}//endGame
	
	private void gameOver(int endScreen)
	{
		ByteArrayOutputStream byteStream;
		DataOutputStream dataStream;
		int i;
		
		screen=endScreen;
		if(points<=bestScores[gameMode]) return;
		newRecord=true;
		bestScores[gameMode]=points;
		byteStream=new ByteArrayOutputStream();
		dataStream=new DataOutputStream(byteStream);
		try
		{
			for(i=0;i<3;i++) { dataStream.writeInt(bestScores[i]); }
		}//try
		catch(IOException e)
		{
		}//catch
		GameUtil.saveRecord("scores",byteStream);
		bodyText=GameUtil.replaceAll(texts[116],"#",String.valueOf(points));
		lastScreen=endScreen;
		screen=17;
	}//gameOver
	
	private void loseLife()
	{
		lives--;
		screen=15;
	}//loseLife
	
	//a new board with no line of three and at least one move
	private void newBoard()
	{
		int i;
		
		do
		{
			for(i=0;i<56;i++) { board[i]=new Jewel(5+15*(i%8),10+15*(i/8),random.nextInt(6)); }
			for(i=0;i<56;i++)
			{
				while(inLine(i)) { board[i].setType(random.nextInt(6)); }
			}//for
		}//do
		while(!hasMove());
		timeLeft=60000;
		rest();
	}//newBoard
	
	//the board stands still: jewels into the buffer
	private void rest()
	{
		boardState=0;
		dragJewel=null;
		swapJewel=null;
		renderer.redrawBoard();
		renderer.drawJewelBuffer();
	}//rest
	
	//jewels of the type of cell i next to it, going by dx,dy
	private int count(int i,int dx,int dy)
	{
		int x,y,n;
		
		x=i%8+dx;
		y=i/8+dy;
		for(n=0;x>=0 && x<8 && y>=0 && y<7 && board[y*8+x].type==board[i].type;n++)
		{
			x+=dx;
			y+=dy;
		}//for
		return n;
	}//count
	
	private boolean inLine(int i)
	{
		return count(i,1,0)+count(i,-1,0)>1 || count(i,0,1)+count(i,0,-1)>1;
	}//inLine
	
	private boolean hasMove()
	{
		int i,j;
		boolean line;
		
		for(i=0;i<56;i++)
		{//for each cell and its right and lower neighbour
			for(j=i+1;j<=i+8;j+=7)
			{
				if(j>55 || (j==i+1 && i%8==7)) continue;
				swap(i,j);
				line=inLine(i) || inLine(j);
				swap(i,j);
				if(line) return true;
			}//for
		}//for
		return false;
	}//hasMove
	
	//marks the jewels in lines and scores them, returns their count
	private int findLines()
	{
		int i,n;
		
		n=0;
		for(i=0;i<56;i++)
		{
			if(inLine(i))
			{
				board[i].setState(1);
				n++;
			}//if
		}//for
		if(n>0)
		{
			dragJewel=null;
			swapJewel=null;
			points+=10*n*chain;
			timeLeft=Math.min(60000,timeLeft+1000*n);
			fallStart=clock;
			boardState=4;
			renderer.redrawBoard();
		}//if
		return n;
	}//findLines
	
	private void swap(int a,int b)
	{
		Jewel jewel;
		
		jewel=board[a];
		board[a]=board[b];
		board[b]=jewel;
	}//swap
	
	//swaps the cells pick and target; the dragged jewel then moves from target to pick
	private void swapCells()
	{
		int i;
		
		swap(pick,target);
		i=pick;
		pick=target;
		target=i;
		moveStart=clock;
	}//swapCells
	
	private void slide(Jewel jewel,int from,int to,long time)
	{
		jewel.setPixelX(5+15*(from%8)+(int)(15*(to%8-from%8)*time/SLIDE));
		jewel.setPixelY(10+15*(from/8)+(int)(15*(to/8-from/8)*time/SLIDE));
	}//slide
	
	private void play(char key)
	{
		int x,y,i,k;
		long time;
		boolean moving;
		Jewel jewel;
		
		renderer.showCursor=boardState<2;
		if(boardState<2 && timeLeft<=0)
		{//time is up
			loseLife();
			return;
		}//if
		x=cursorX+(key==4 ? 1 : key==3 ? -1 : 0);
		y=cursorY+(key==6 ? 1 : key==5 ? -1 : 0);
		if(boardState<2 && x>=0 && x<8 && y>=0 && y<7)
		{//move the cursor, or swap the picked jewel that way
			if(boardState==1 && (x!=cursorX || y!=cursorY))
			{
				target=y*8+x;
				swapJewel=board[target];
				swapCells();
				chain=1;
				boardState=2;
			}//if
			cursorX=x;
			cursorY=y;
		}//if
		if(key==2 && boardState==0)
		{//pick
			pick=cursorY*8+cursorX;
			dragJewel=board[pick];
			moveStart=clock;
			renderer.drawBoardBackground();
			boardState=1;
		}//if
		else if(key==2 && boardState==1)
		{//drop
			rest();
		}//else if
		
		time=Math.min(SLIDE,clock-moveStart);
		if(boardState==2 || boardState==3)
		{//slide
			slide(dragJewel,target,pick,time);
			slide(swapJewel,pick,target,time);
			if(time<SLIDE) return;
			if(boardState==3) { rest(); }
			else if(findLines()==0)
			{//no line: back
				swapCells();
				boardState=3;
			}//else if
		}//if
		else if(boardState==4 && clock-fallStart>=VANISH)
		{//remove the lines, the jewels above fall and new ones fall in from the top cell
			for(x=0;x<8;x++)
			{
				k=6;
				for(y=6;y>=0;y--)
				{
					if(board[y*8+x].state==0) { board[8*k--+x]=board[y*8+x]; }
				}//for
				for(y=k;y>=0;y--)
				{
					board[y*8+x]=new Jewel(5+15*x,10,random.nextInt(6));
				}//for
			}//for
			boardState=5;
		}//else if
		else if(boardState==5)
		{//fall
			moving=false;
			for(i=0;i<56;i++)
			{
				jewel=board[i];
				y=10+15*(i/8);
				if(jewel.pixelY<y)
				{
					jewel.fallSpeed++;
					jewel.fall();
					if(jewel.pixelY>=y)
					{
						jewel.setPixelY(y);
						jewel.fallSpeed=0;
					}//if
					moving=true;
				}//if
			}//for
			if(moving) return;
			chain++;
			if(findLines()>0) return;
			rest();
			if(points>=300*(levelNumber+1))
			{//level won
				if(gameMode==2 && levelNumber==4)
				{//last quest level
					levelNumber++;
					gameOver(14);
				}//if
				else
				{
					bodyText=texts[114];
					screen=7;
				}//if-else
			}//if
			else if(!hasMove())
			{
				loseLife();
			}//else if
		}//else if
	}//play
}//GameCanvas
