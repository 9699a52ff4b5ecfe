/*
 * Draws every screen of the game on a 130 by 130 pixel display and holds the images and bitmap
 * fonts those screens need. The canvas requests resources by numeric id through loadAsset and
 * frees them with unloadAsset; each load raises a counter that drawLoadingScreen shows as a
 * progress bar, and both methods force a repaint. The board is drawn in two layers: redrawBoard,
 * drawBoardBackground and drawJewelBuffer paint the score bar, tiles and jewels into an offscreen
 * buffer, and drawGame copies that buffer to the screen and adds moving jewels, cursor, sand panel
 * and key icons. Board geometry uses 15-pixel cells whose grid starts at (5,10), and all game
 * state is read directly from GameCanvas fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer 
{
	/*Game canvas*/
	private GameCanvas game;
	
	/*Resources*/
	private Image background=null;
	private Image menuTop=null;
	private Image logo=null;
	private Image cover=null;
	private Image icons=null;
	private Image hudIcons=null;
	private Image levelPicture=null;
	private Image alphaTile=null;
	private Image boardTile=null;
	private Image buffer=null;
	private Image sandImage=null;
	private Graphics bufferGraphics=null;
	private JewelSprites jewelSprites=null;
	public BitmapFont menuFont=null;
	public BitmapFont scoreFont=null;
	public BitmapFont textFont=null;
	
	/**
	 * Loads done since startProgress; together with loadTotal it sets the width of the loading
	 * bar.
	 */
	private int loadedCount=0;
	private int loadTotal=0;
	
	public boolean showLoadingText=false;
	public boolean showCursor;
	public boolean showPanel;
	
	public ResourceLoader loader;
	
	public GameRenderer(GameCanvas game)
	{
		this.game=game;
		this.loader=new ResourceLoader();
	}//constructor
	
	/**
	 * Call before a batch of loadAsset calls so the bar starts empty and its length matches the
	 * number of loads.
	 */
	public final void startProgress(int loadTotal)
	{
		this.loadTotal=loadTotal;
		loadedCount=0;
	}//startProgress
	
	/**
	 * An id not listed still raises loadedCount, so loadTotal must count every call made for the
	 * batch, not just the ids that load something.
	 */
	public final void loadAsset(int id)
	{
		switch(id)
		{
			case 14:
				this.menuTop=loader.loadImage("menuTop.png");
			break;
			
			case 0:
				this.background=loader.loadImage("bg0.png");
			break;
			
			case 4:
				this.logo=loader.loadImage("logo.png");
			break;
			
			case 5:
				this.cover=loader.loadImage("cover.png");
			break;
			
			case 6:
				this.icons=loader.loadImage("icons.png");
			break;
			
			case 7:
				loader.loadImage("camera.png");//loaded but not kept
			break;
			
			case 8:
				// Picks the picture by the menu index, so selectedIndex must point at the chosen
				// level before this id is loaded.
				this.levelPicture=loader.loadImage(game.levelFiles[game.selectedIndex]);
			break;
			
			case 9:
				this.hudIcons=loader.loadImage("icons2.png");
			break;
			
			case 10:
				this.alphaTile=loader.loadImage("alpha.png");
			break;
			
			case 1:
				// Offscreen board layer, the full screen size, so drawGame can copy it to (0,0) in
				// one call.
				buffer=Image.createImage(130,130);
				bufferGraphics=buffer.getGraphics();
			break;
			
			case 11:
				this.jewelSprites=new JewelSprites(
						loader.loadSpriteData("jewels.lqa"));
			break;
			
			case 12:
				this.boardTile=loader.loadImage("tile.png");
			break;
			
			case 13:
				this.sandImage=loader.loadImage("sand.png");
			break;
			
			case 2:
				scoreFont=new BitmapFont(loader.loadFontData("fontScore.ssf"));
			break;
			
			case 3:
				menuFont=new BitmapFont(loader.loadFontData("fontMenu.ssf"));
				textFont=new BitmapFont(loader.loadFontData("fontText.ssf"));
			break;
		}//switch
		loadedCount++;
		// Repainting and servicing at once lets the loading bar move after each asset instead of
		// after the whole batch.
		game.repaint();
		game.serviceRepaints();
	}//loadAsset
	
	public final void unloadAsset(int id)
	{
		switch(id)
		{
			case 14:
				this.menuTop=null;
			break;
			
			case 0:
				this.background=null;
			break;
			
			case 4:
				this.logo=null;
			break;
			
			case 5:
				this.cover=null;
			break;
			
			case 6:
				this.icons=null;
			break;
			
			case 8:
				this.levelPicture=null;
			break;
			
			case 9:
				this.hudIcons=null;
			break;
			
			case 10:
				this.alphaTile=null;
			break;
			
			case 1:
				buffer=null;
				bufferGraphics=null;
			break;
			
			case 11:
				this.jewelSprites=null;
			break;
			
			case 12:
				this.boardTile=null;
			break;
			
			case 13:
				sandImage=null;
			break;
			
			case 2:
				this.scoreFont=null;
			break;
			
			case 3:
				this.menuFont=null;
				this.textFont=null;
			break;
		}//switch
		// Dropping references alone may not free memory soon enough on small devices, so a
		// collection is requested right after.
		System.gc();//call GC
		game.repaint();
		game.serviceRepaints();
	}//unloadAsset
	
	public final void drawCover(Graphics g)
	{
		g.drawImage(cover,0,0,Graphics.LEFT | Graphics.TOP);
		if(showLoadingText) menuFont.drawText(g,game.texts[0].toCharArray(),
				65,98,Graphics.HCENTER | Graphics.TOP);
	}//drawCover
	
	/**
	 * Rebuilds the whole offscreen layer: black fill, then the score strip at the top, then the
	 * empty tiles below it; jewels are added later with drawJewelBuffer.
	 */
	public final void redrawBoard()
	{
		bufferGraphics.setColor(0x000000);
		bufferGraphics.fillRect(0,0,buffer.getWidth(),buffer.getHeight());
		
		drawScoreBar();
		drawBoardTiles(bufferGraphics);
	}//redrawBoard
	
	public final void drawBoardBackground()
	{
		drawBoardTiles(bufferGraphics);
	}//drawBoardBackground
	
	public final void drawJewelBuffer()
	{
		drawJewels(bufferGraphics);
	}//drawJewelBuffer
	
	/**
	 * When boardState is 0 no jewels are drawn here, so they appear only if drawJewelBuffer has
	 * already painted them into the buffer.
	 */
	public final void drawGame(Graphics g)
	{
		// Earlier icon or panel drawing leaves a narrow clip, so it is reset before the buffer is
		// copied.
		setFullClip(g);
		
		g.drawImage(buffer,0,0,Graphics.LEFT | Graphics.TOP);
		
		if(game.boardState!=0) drawJewels(g);
		
		if(showCursor) drawCursor(g,game.cursorX,game.cursorY);
		if(showPanel) drawSandPanel(g);
		drawKeyIcons(g);
	}//drawGame
	
	private void drawSandPanel(Graphics g)
	{
		//clear area
		setFullClip(g);
		g.setColor(0x000000);
		g.fillRect(0,116,130,226);
		g.drawImage(sandImage,2,117,Graphics.LEFT | Graphics.TOP);
		g.setColor(0xDDC500);
		g.drawRect(12,118,103,6);
		// The clip width from progressWidth(104) decides how much of the red bar shows; the bar
		// itself is always drawn full length underneath.
		g.setClip(12,118,game.progressWidth(104),7);
		g.setColor(0x9D0C15);
		g.fillRect(14,120,100,3);
		g.setColor(0xFF0000);
		g.drawLine(14,121,113,121);
	}//drawSandPanel
	
	/**
	 * Writes into the buffer, not the screen, so the new score appears only once drawGame copies
	 * the buffer.
	 */
	public final void drawScoreBar()
	{
		setFullClip(bufferGraphics);
		bufferGraphics.setColor(0x000000);
		bufferGraphics.fillRect(0,0,130,10);
		
		//draw score
		scoreFont.drawBox(bufferGraphics,game.scoreText().toCharArray(),
				5,0,130,10,Graphics.LEFT | Graphics.VCENTER);
		
		//draw lives
		if(game.gameMode>=2)
		{//print lives + level
			// From game mode 2 upward the right edge shows lives and a level text chosen by
			// levelOffset; below that only the lives count.
			scoreFont.drawText(bufferGraphics,(game.lives+" x "+game.texts[125+game.levelOffset]).toCharArray(),
					125,5,10);
		}
		else
		{//print lives
			scoreFont.drawText(bufferGraphics,String.valueOf(game.lives).toCharArray(),
					125,5,10);
		}//if-else
	}//drawScoreBar
	
	private void drawCursor(Graphics g,int col,int row)
	{
		// The cell corner is 5+15*col, 10+15*row, plus 2 to center the sprite; for column 3, row 2
		// that is (52,42).
		jewelSprites.drawSprite(g,13,game.clock,
				5+15*col+2,
				10+15*row+2,true);
	}//drawCursor
	
	private void drawJewels(Graphics g)
	{
		int row,column;
		Jewel jewel;
		int index;
		
		for(row=0;row<7;row++)
		{//for each board row
			for(column=0;column<8;column++)
			{//for each board column
				// The board is a flat array in row order, 8 per row; row 6, column 7 gives index
				// 55, the last cell.
				index=row*8+column;
				jewel=game.board[index];
				// The dragged and swapped jewels are skipped here and drawn after the loop so they
				// stay on top of their neighbours.
				if(jewel!=game.dragJewel && jewel!=game.swapJewel)
				{//normal jewel
					drawJewel(g,jewel);
				}//if
			}//for column
		}//for row
		
		//draw dragged and swapped jewels on top
		if(game.dragJewel!=null) { drawJewel(g,game.dragJewel); }
		if(game.swapJewel!=null) { drawJewel(g,game.swapJewel); }
	}//drawJewels
	
	private void drawBoardTiles(Graphics g)
	{
		int row, column;
		int x;
		int y;
			
		//row loop
		y=10;
		setFullClip(g);
		for(row=0;row<7;row++)
		{
			x=5;
			for(column=0;column<8;column++)
			{//for each column do 
				g.drawImage(boardTile,x,y,Graphics.LEFT | Graphics.TOP);
				x+=15;
			}//for column
			y+=15;
		}//for row
		
		setFullClip(g);
		g.setColor(0x2B2E68);
		g.drawLine(5,y,125,y);
	}//drawBoardTiles
	
	private void drawJewel(Graphics g, Jewel jewel)
	{
		long spriteTime;
		int x, y;
		int spriteId;
		
		//select sprite time
		spriteTime=0;
		if(jewel==game.dragJewel)
		{//dragged jewel
			//time relative to the move start
			spriteTime=game.clock-game.moveStart;
		}//if
		
		//draw the jewel
		x=jewel.pixelX+1;
		y=jewel.pixelY+1;
		spriteId=jewel.type;


		// State 0 uses sprite ids 0 upward by type and loops; state 1 uses ids from 6 upward,
		// timed from fallStart and played once. A jewel in any other state is not drawn.
		if(jewel.state==0) 
		{//looping jewel animation
			jewelSprites.drawSprite(g,0+spriteId,
					spriteTime,x+1,y+1,10,true);
		}//if
		else if(jewel.state==1) 
		{//one-shot jewel animation
			jewelSprites.drawSprite(g,6+spriteId,
					game.clock-game.fallStart,x+1,y+1,10,false);
		}//if
	}//drawJewel
	
	private void drawAlphaTiles(Graphics g)
	{
		int row, column;
		
		// Five 32-pixel tiles per side cover 160 pixels, enough to hide the whole 130-pixel screen
		// under the semi-transparent overlay.
		for(row=0;row<=4;row++)
		{//for each row
			for(column=0;column<=4;column++)
			{//for each column
				g.drawImage(alphaTile,column*32,row*32,
						Graphics.LEFT | Graphics.TOP);
			}//for column
		}//for row
	}//drawAlphaTiles
	
	private static void setFullClip(Graphics g)
	{
		g.setClip(0,0,130,130);
	}//setFullClip
	
	public final void drawLogo(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0,0,130,130);
		g.drawImage(logo,0,0,Graphics.LEFT | Graphics.TOP);
	}//drawLogo
	
	public final void drawMenuPage(Graphics g)
	{
		drawHeaderFrame(g);
		drawMenuItems(g);
	}//drawMenuPage
	
	public final void drawTextScreen(Graphics g)
	{
		String title;
		int y;
		int padding;
		
		drawHeaderFrame(g);
		
		//title
		title=game.screen==17 ?
				game.texts[113] :
				game.menuItems[game.selectedIndex];
		y=33;
		menuFont.drawHighlightedBox(g,title.toCharArray(),65,y,
				game.highlight,10,3,
				Graphics.HCENTER|Graphics.BOTTOM);
		
		//text
		padding=6;
		// Body text starts one font line plus 6 pixels below the title baseline and keeps 20
		// pixels free at the bottom for the key icons.
		y+=menuFont.ascent+menuFont.descent+padding;
		textFont.drawBox(g,game.bodyText.toCharArray(),5,y,
				120,130-y-20,
				Graphics.HCENTER|Graphics.TOP);
	}//drawTextScreen
	
	private void drawMenuItems(Graphics g)
	{
		int y,i;
		
		//center the items vertically in the frame, 2 pixels lower
		y=(97-20*game.itemCount)/2+18+2;
		for(i=0;i<game.itemCount;i++)
		{
			//draw correct icon
			g.setClip(14,y,16,16);
			// The icon image is a horizontal strip of 16-pixel frames; the 16 by 16 clip plus a
			// shift of i*16 shows only frame i.
			g.drawImage(icons,14-i*16,y,
					Graphics.LEFT | Graphics.TOP);
			//draw text
			if(game.selectedIndex==i)
			{//selected option -> highlight
				menuFont.drawHighlightedBox(g,game.menuItems[i].toCharArray(),
						35,
						y+(16-menuFont.ascent)/2,
						game.highlight,10,3,
						Graphics.LEFT | Graphics.TOP);
			}//if
			else
			{//default option
				menuFont.drawText(g,game.menuItems[i].toCharArray(),
						35,
						y+(16-menuFont.ascent)/2,
						Graphics.LEFT | Graphics.TOP);
			}//if-else
			y+=20;			
		}//for each item
	}//drawMenuItems
	
	public final void drawInfoScreen(Graphics g)
	{
		drawHeaderFrame(g);
		
		menuFont.drawText(g,game.title.toCharArray(),
				65,33,Graphics.HCENTER|Graphics.BOTTOM);
		menuFont.drawBox(g,game.texts[4+game.selectedIndex].toCharArray(),
				5,53,120,
				130,Graphics.HCENTER | Graphics.TOP);
	}//drawInfoScreen
	
	/**
	 * An icon field of -1 means that slot is empty; middle values 11 and 10 draw a pair of icons,
	 * 9 a single centered one, and other values draw nothing.
	 */
	public final void drawKeyIcons(Graphics g)
	{
		if(game.leftKeyIcon!=-1) //icon of the left soft key?
		{
			drawHudIcon(g,3,119,game.leftKeyIcon);
		}//if
		if(game.rightKeyIcon!=-1) //icon of the right soft key?
		{
			drawHudIcon(g,118,119,game.rightKeyIcon);
		}//if
		if(game.middleKeyIcon!=-1) //icons in the middle?
		{
			if(game.middleKeyIcon==11)
			{
				drawHudIcon(g,56,119,6);
				drawHudIcon(g,66,119,5);
			}//if
			else if(game.middleKeyIcon==10)
			{
				drawHudIcon(g,56,119,0);
				drawHudIcon(g,66,119,1);
			}//else if
			else if(game.middleKeyIcon==9)
			{
				drawHudIcon(g,61,119,9);
			}//else if
		}//if
	}//drawKeyIcons
	
	private void drawHudIcon(Graphics g,int x,int y,int iconIndex)
	{
		//draw the icon (has one frame)
		g.setClip(x,y,9,10);
		// Same strip technique as the menu icons, with 9 by 10 pixel frames: icon 5 is drawn with
		// the image shifted 45 pixels left.
		g.drawImage(hudIcons,x-iconIndex*9,y,
				Graphics.LEFT | Graphics.TOP);
	}//drawHudIcon
	
	private static void drawFrame(Graphics g, int x, int y, int width,int height)
	{
		g.setClip(x,y,width,height);
		//nested borders, then the filled inside
		g.setColor(0xFFFFFF);
		// Each border is one pixel further in and two pixels smaller, darkening toward the center;
		// the fill starts 4 pixels in.
		g.drawRect(x,y,width-1,height-1);
		g.setColor(0x416DBB);
		g.drawRect(x+1,y+1,width-3,height-3);
		g.setColor(0x2955A2);
		g.drawRect(x+2,y+2,width-5,height-5);
		g.setColor(0x29448A);
		g.drawRect(x+3,y+3,width-7,height-7);
		g.setColor(0x2B2E68);
		g.fillRect(x+4,y+4,width-8,height-8);
	}//drawFrame
	
	public final void drawLoadingScreen(Graphics g)
	{
		setFullClip(g);
		g.setColor(0x000000);
		g.fillRect(0,0,130,130);
		g.setColor(0xDDC500);
		g.drawRect(12,118,105,6);
		// The clip shows a share of the bar; with loadTotal 14 and 7 loads, 7*106/14 gives a width
		// of 53, half the bar.
		g.setClip(12,118,(loadedCount*106)/loadTotal,7);
		g.setColor(0x9D0C15);
		g.fillRect(14,120,102,3);
		g.setColor(0xFF0000);
		g.drawLine(14,121,115,121);
		menuFont.drawText(g,("... "+game.texts[99]+" ...").toCharArray(),
				65,118-menuFont.ascent-menuFont.descent,Graphics.HCENTER | Graphics.BOTTOM);
	}//drawLoadingScreen
	
	private void drawHeaderFrame(Graphics g)
	{
		//draw background
		setFullClip(g);
		g.drawImage(background,0,0,Graphics.LEFT | Graphics.TOP);
		
		g.setColor(0x000000);
		g.fillRect(0,0,130,18);
		//draw top
		g.drawImage(menuTop,0,0,Graphics.LEFT | Graphics.TOP);
		// Color is still black from the top bar, so this clears the bottom strip where key icons
		// go.
		g.fillRect(0,115,130,115);
		//draw frame
		g.setColor(0xFF0000);
		//lines
		g.drawLine(0,18,130,18);
		g.drawLine(0,115,130,115);
	}//drawHeaderFrame
	
	//messages
	public final void drawMessagePage(Graphics g)
	{
		int y;
		
		drawHeaderFrame(g);
		
		//title
		y=33;
		menuFont.drawText(g,game.title.toCharArray(),65,
				y,Graphics.HCENTER | Graphics.BOTTOM);
		
		//text, 71 pixels of visible height
		game.maxScroll=game.lines.length-71/
			(textFont.ascent+textFont.descent);
		textFont.drawScrollBox(g,game.texts[49+game.selectedIndex].toCharArray(),game.lines,
				5,39,
				120,Graphics.HCENTER | Graphics.TOP,
				game.scrollPos,71/
					(textFont.ascent+textFont.descent));
	}//drawMessagePage
	
	public final void drawLevelIntro(Graphics g)
	{
		drawHeaderFrame(g);
		
		g.drawImage(levelPicture,65,76,Graphics.HCENTER | Graphics.VCENTER);
		
		textFont.drawBox(g,game.levelDescriptions[game.selectedIndex].toCharArray(),
				0,23,130,50,
				Graphics.HCENTER | Graphics.TOP);
	}//drawLevelIntro
	
	public final void drawResultScreen(Graphics g)
	{
		short[][] lines;
		int levelNumber;
		
		//draw background
		drawAlphaTiles(g);
		
		//level title
		levelNumber=!game.newRecord ? game.levelNumber+1 : game.levelNumber;
		scoreFont.drawText(g,(game.texts[115]+" "+String.valueOf(levelNumber)).toCharArray(),
				65,20,Graphics.HCENTER | Graphics.TOP);
						
		//text
		lines=menuFont.drawBox(g,game.bodyText.toCharArray(),0,50,
				130,130,
				Graphics.HCENTER | Graphics.TOP);
		
		//score
		menuFont.setText(game.texts[105].toCharArray());
		scoreFont.setText(String.valueOf(game.points).toCharArray());
		menuFont.drawText(g, (game.texts[105]+" "+String.valueOf(game.points)).toCharArray(),
				65,
				80+(lines.length*(menuFont.ascent+menuFont.descent)),
				Graphics.HCENTER | Graphics.TOP);
		//key icons
		drawKeyIcons(g);
	}//drawResultScreen
	
	public final void drawOverlay(Graphics g)
	{
		//draw background
		setFullClip(g);
		drawAlphaTiles(g);
		//draw key icons
		drawKeyIcons(g);
	}//drawOverlay
	
	public final void drawInstructionsScreen(Graphics g)
	{
		drawHeaderFrame(g);
		//text
		game.maxScroll=game.lines.length-97/
			(textFont.ascent+textFont.descent);
		textFont.drawScrollBox(g,game.texts[109].toCharArray(),game.lines,
				5,40/2,
				120,Graphics.HCENTER | Graphics.TOP,
				game.scrollPos,97/
					(textFont.ascent+textFont.descent));
	}//drawInstructionsScreen
	
	public final void drawAboutScreen(Graphics g)
	{
		drawHeaderFrame(g);
		//text
		game.maxScroll=game.lines.length-97/
			(textFont.ascent+textFont.descent);
		textFont.drawScrollBox(g,game.texts[110].toCharArray(),game.lines,
				5,40/2,
				120,Graphics.HCENTER | Graphics.TOP,
				game.scrollPos,97/
					(textFont.ascent+textFont.descent));
	}//drawAboutScreen
	
	public final void drawNoticeScreen(Graphics g)
	{
		drawHeaderFrame(g);
		//text
		textFont.drawBox(g,(game.screen==13 ?
				 game.texts[111] : game.texts[112]).toCharArray(),
				 5,40/2,
				120,
				97, 
				Graphics.HCENTER | Graphics.VCENTER);
	}//drawNoticeScreen
	
	public final void drawMessageBox(Graphics g)
	{
		setFullClip(g);
		g.setColor(0x000000);
		g.fillRect(0,0,130,130);
		menuFont.drawBox(g,game.texts[135].toCharArray(),
				15,15,100,100,
				Graphics.HCENTER | Graphics.VCENTER);
		drawKeyIcons(g);
	}//drawMessageBox
	
	public final void drawDialog(Graphics g)
	{
		setFullClip(g);
		// Dialog is drawn over whatever is on screen; only the frame area is painted, and the two
		// icons sit in its lower corners.
		drawFrame(g,10,30,110,70);
		menuFont.drawBox(g,game.texts[136].toCharArray(),
				20,40,90,50,
				Graphics.HCENTER | Graphics.TOP);
		drawHudIcon(g,15,85,3);
		drawHudIcon(g,106,85,4);
	}//drawDialog
	
}//GameRenderer
