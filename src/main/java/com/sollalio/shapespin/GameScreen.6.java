package com.sollalio.shapespin;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class GameScreen implements Screen {

	private float screenX=720;
	private float screenY=1280;
	
	final FwGame game;
	
	private float valokOX,valokOY,valokW,valokH;	
	private float valokCOX,valokCOY,valokCW,valokCH;			
	private OrthographicCamera camera;
	
	//Particle effects to be displayed when object explodes
	private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects;	
	private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass1;	
	private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass2;	
	private Array<ParticleEffectPool.PooledEffect> shapeExpParticlePoolEffects_pass3;	
	private ParticleEffectPool.PooledEffect tmpEffect;
	float animShowTime;	
    
    private static float sscaleX;

    private float shapeWidth,turnShapeWidth;
    private float shapeHeight,showAlpha,countDownAlpha,countDownWidth,countDownHeight;   

    private float[] widthFactors;     
    private boolean showExpScreen;
    private TextureRegion fwExplodeRegionShow; 
    
    //Game specific variables
    private boolean levelPassed;
    private boolean[] objectFlying;    
    private boolean[] circle0shapesTurn,circle1shapesTurn,circle2shapesTurn;
    private boolean[] circle0shapesStar,circle1shapesStar,circle2shapesStar;
    private int[] flyingObjectsUse,circle0shapes,circle1shapes,circle2shapes;    
    private float objectYuse[],objectXuse[],ind2X,ind2Y,ind2W,ind2H, ind2Alpha, turnaroundAngUse,objectWidthFactor2,objectWidthFactor[],initY,shapeOrigo;
    private float circle0shapesSize[],circle1shapesSize[],circle2shapesSize[];

    private Array<Float> circle0shapesXuseA,circle0shapesYuseA,circle0shapesAngUse;
    private Array<Float> circle1shapesXuseA,circle1shapesYuseA,circle1shapesAngUse;
    private Array<Float> circle2shapesXuseA,circle2shapesYuseA,circle2shapesAngUse;
    private Array<Float> circle0shapesXuse,circle0shapesYuse;
    private Array<Float> circle1shapesXuse,circle1shapesYuse;
    private Array<Float> circle2shapesXuse,circle2shapesYuse;    
    
    private Array<Integer> expShapes;  
    private Array<Float> expShapesXuse,expShapesYuse;

    private float turnaroundAlpha[];
    private float starAlpha[];
    
    //Variables for handling red hit flash on circles
    private int redCircleInd[],redInd[];
    private int redCnt[];
    
    private int newObjectInd,newObjectInd2,starFlash; 
    
    private float[] objectRotUse,valokajoColor;
  
    private int useFlyingObj;
    private boolean circleHit,circleHit2;
    private float circleX, cHitCnt;    
    
	/**
	 * Draws the whole frame in one batch pass, so the order of the draws below sets the layering:
	 * later draws appear on top. The batch colour carries over from one draw to the next, which is
	 * why it is reset to white at showAlpha after every tinted draw.
	 */
	private void drawBatch1() {

	    game.batch.setProjectionMatrix(camera.combined);	    
	    game.batch.begin();


	    //Draw background and background stars
	    game.batch.setColor(1f, 1f, 1f,AppDefinitions.bgBackAlpha);
	    // The background is drawn first: the back layer, then the tinted front layer, then the
	    // stars.
	    game.batch.draw(game.bgTextureRegionBack, game.backViewOrigX, game.backViewOrigY,game.backViewMidX, game.backViewMidY, game.backViewWidth, game.backViewHeight, 1f, 1f, game.backViewRot);		    
	    game.batch.setColor(game.bgColors[0],game.bgColors[1],game.bgColors[2], AppDefinitions.bgFrontAlpha);
	    game.batch.draw(game.bgTexture0, game.userViewOrigX, game.userViewOrigY,game.userViewWidth,  game.userViewHeight);	    
	    	    
	    for (int k=0;k<game.noBgStars;k++) {
		    game.batch.setColor(game.bgStarR, game.bgStarG, game.bgStarB,game.bgStarFactor[k]);
		    // The origin 12.5 is half of the 25-pixel star, so rotation and scaling happen around
		    // its centre. bgStarFactor sets both the alpha and the scale.
		    game.batch.draw(game.bgStarRegion.get(game.bgStarType[k]), game.bgStarX[k], game.bgStarY[k], 12.5f,12.5f, 25f, 25f, game.bgStarFactor[k], game.bgStarFactor[k], game.bgStarRot[k]);	    	
	    }
	    
	    game.batch.setColor(1, 1, 1, game.valokajo1alpha);
	    // Glow scale follows shape size. With shapeWidth 60 and sscaleX 1, this layer is scaled 1
	    // and the next one 1.5.
	    game.batch.draw(game.valokajo, AppDefinitions.valokajoX, AppDefinitions.valokajoY,valokOX, valokOY, valokW, valokH, shapeWidth/(sscaleX*60f), shapeWidth/(sscaleX*60f), game.valokajo1rot);	    	    	    
	    game.batch.setColor(1, 1, 1, game.valokajo2alpha);
	    game.batch.draw(game.valokajo, AppDefinitions.valokajoX, AppDefinitions.valokajoY,valokOX, valokOY, valokW, valokH, (shapeWidth/60f)*1.5f/sscaleX, (shapeWidth/60f)*1.5f/sscaleX, game.valokajo2rot);	    	    	    
	     
	    	    	    
	    game.batch.setColor(valokajoColor[0],valokajoColor[1],valokajoColor[2], game.valokajo3alpha);
	    // With shapeWidth 96 and sscaleX 1, the small glow is scaled about 2.
	    game.batch.draw(game.valokajo_small, AppDefinitions.valokajoSmallX, AppDefinitions.valokajoSmallY,valokCOX, valokCOY, valokCW, valokCH, 0.02083f*shapeWidth/sscaleX, shapeWidth*0.02083f/sscaleX, game.valokajo3rot);	    	    	    
	    
	    game.batch.setColor(1, 1, 1, showAlpha);	    	    
	    if (showExpScreen) { 
	    	// Centres a viewport-sized image on the 720x1280 area. For a 720x1400 viewport it is
	    	// drawn at (0, -60).
	    	game.batch.draw(fwExplodeRegionShow, (screenX-camera.viewportWidth)*0.5f, (screenY-camera.viewportHeight)*0.5f,camera.viewportWidth,camera.viewportHeight);	    	    
	    }
	    
	    if (circleHit) {
	    	game.batch.setColor(1, 0.13f, 0, showAlpha);
	    	// The 196-wide ring is shifted by half its width so it stays centred on circleX.
	    	game.batch.draw(game.circleHit1, circleX-98f, initY-12f, 196f, 196f);	    	    
	    	game.batch.setColor(1, 1, 1, showAlpha);
	    } else {
	    	// cHitCnt drives green and blue together. Lower values make the ring redder, and 1
	    	// leaves it untinted.
	    	game.batch.setColor(1, cHitCnt, cHitCnt, showAlpha);
	    	game.batch.draw(game.circleHit2, circleX-95f, initY-8.5f, 190f, 190f);	    	    	    	    
	    	game.batch.setColor(1, 1, 1, showAlpha);
	    }
	    
	    if (!game.levelPassed) {
		    // Slot 0 holds the waiting shape (newObjectInd). Slots 1 to 4 are drawn only while in
		    // flight, each with the shape stored in flyingObjectsUse.
		    if (!objectFlying[0]) 									{	
		    	game.batch.draw(game.shapesRegion.get(newObjectInd),objectXuse[0]-objectWidthFactor[0], objectYuse[0]-objectWidthFactor[0],
		    					widthFactors[newObjectInd]*30f, widthFactors[newObjectInd]*30f, shapeWidth*widthFactors[newObjectInd],shapeHeight*widthFactors[newObjectInd],1.0f, 1.0f, objectRotUse[0]);	    	
		    }
		    for (int k=1;k<5;k++) {
			    if ( objectFlying[k] ) {
			    	useFlyingObj=flyingObjectsUse[k];
			    	game.batch.draw(game.shapesRegion.get(useFlyingObj),objectXuse[k]-objectWidthFactor[k], objectYuse[k]-objectWidthFactor[k],
			    					widthFactors[useFlyingObj]*30f, widthFactors[useFlyingObj]*30f, shapeWidth*widthFactors[useFlyingObj],shapeHeight*widthFactors[useFlyingObj],1.0f, 1.0f, objectRotUse[k]);	    				    	
			    }
		    }
		    
		    // The preview shape has its own alpha, and the colour is restored right after it.
		    game.batch.setColor(1f, 1f, 1f, ind2Alpha);	    		    		    	    				    	
		    game.batch.draw(game.shapesRegion.get(newObjectInd2),ind2X-objectWidthFactor2, ind2Y-objectWidthFactor2,
		    				shapeOrigo, shapeOrigo, widthFactors[newObjectInd2]*ind2W,ind2H*widthFactors[newObjectInd2], 1f, 1f, 0f);	    	
		    game.batch.setColor(1, 1, 1, showAlpha);	    		    		    	    				    
	    }

	    for (int k=0;k<circle0shapes.length;k++) {
	    	// 999 marks an empty slot on the circle, and nothing is drawn for it.
	    	if ( (circle0shapes[k]!=999) ){
		    	for (int ii=1;ii<5;ii++) {
		    		// Slots 1 to 4 can each flag one shape on one circle for a red flash. The red
		    		// tint only shows on the plain-shape draw, because the star branch sets its
		    		// own colour.
		    		if ( (redCircleInd[ii]==0) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}
	    		// While starFlash is 1, every occupied slot is drawn as the star region 12,
	    		// whatever its own shape is.
	    		if ( (circle0shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    

			    	game.batch.draw(game.shapesRegion.get(12),circle0shapesXuse.get(k), circle0shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle0shapesAngUse.get(k)*AppDefinitions.angFactor );

			    	
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    			    							    	
	    		} else {	    		
			    	// Plain shapes use their own per-slot size and position lists. Star and
			    	// turnaround draws use the Xuse/Yuse lists and shapeWidth instead.
			    	game.batch.draw(game.shapesRegion.get(circle0shapes[k]), circle0shapesXuseA.get(k),
			    			circle0shapesYuseA.get(k), circle0shapesSize[k]/2 ,circle0shapesSize[k]/2, circle0shapesSize[k], circle0shapesSize[k], 1.0f, 1.0f, circle0shapesAngUse.get(k)*AppDefinitions.angFactor );			    	
			    }	    			    	
			    
			    // The turnaround marker stays hidden while the star countdown is running.
			    if ( (circle0shapesTurn[k]) && (game.starHitCnt==0) ) { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle0shapesXuse.get(k)-20, circle0shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	}
   	    	// Resets the colour after every slot so a red tint cannot spread to the next shape.
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    					    			    
	    }
	    	    	    	    
    	game.batch.setColor(1, 1, 1, showAlpha);	    	    

	    for (int k=0;k<circle1shapes.length;k++) {
	    	if ( (circle1shapes[k]!=999) ) {
		    	for (int ii=1;ii<5;ii++) {
		    		if ( (redCircleInd[ii]==1) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}
		    	
	    		if ( (circle1shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    
			    	game.batch.draw(game.shapesRegion.get(12),circle1shapesXuse.get(k), circle1shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle1shapesAngUse.get(k)*AppDefinitions.angFactor );
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    							    	
	    		} else {	    		
			    	game.batch.draw(game.shapesRegion.get(circle1shapes[k]), circle1shapesXuseA.get(k), circle1shapesYuseA.get(k),
			    			circle1shapesSize[k]/2 ,circle1shapesSize[k]/2, circle1shapesSize[k], circle1shapesSize[k], 1.0f, 1.0f,circle1shapesAngUse.get(k)*AppDefinitions.angFactor  );			    	
			    }
	    		
	    		if ( (circle1shapesTurn[k]) && (game.starHitCnt==0) )  { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle1shapesXuse.get(k)-20, circle1shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	}
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    	    				    
	    }
	    
	    for (int k=0;k<circle2shapes.length;k++) {
	    	if ( (circle2shapes[k]!=999) ) {
		    	for (int ii=1;ii<5;ii++) {
		    		if ( (redCircleInd[ii]==2) && (redInd[ii]==k) && (redCnt[ii]>0) ) {
		    	    	game.batch.setColor(1, 0, 0, showAlpha);	    	    
		    		}
		    	}	    		    		
		    	
	    		if ( (circle2shapesStar[k]) || (starFlash==1) ) {
			    	game.batch.setColor(starAlpha[0], starAlpha[1], starAlpha[2], showAlpha);	    	    
			    	game.batch.draw(game.shapesRegion.get(12),circle2shapesXuse.get(k), circle2shapesYuse.get(k),
			    			shapeOrigo, shapeOrigo,shapeWidth,shapeWidth, 1f, 1f, circle2shapesAngUse.get(k)*AppDefinitions.angFactor );
			    	game.batch.setColor(1, 1, 1, showAlpha);	    	    							    	
	    		} else {	    		
			    	game.batch.draw(game.shapesRegion.get(circle2shapes[k]), circle2shapesXuseA.get(k), circle2shapesYuseA.get(k),
			    			circle2shapesSize[k]/2 ,circle2shapesSize[k]/2, circle2shapesSize[k], circle2shapesSize[k], 1.0f, 1.0f,circle2shapesAngUse.get(k)*AppDefinitions.angFactor  );			    	
			    }
	    		if ( (circle2shapesTurn[k]) && (game.starHitCnt==0) )  { 
			    	game.batch.setColor(turnaroundAlpha[0],turnaroundAlpha[1],turnaroundAlpha[2],turnaroundAlpha[3]);
			    	game.batch.draw(game.skin.getRegion("turnaround"), circle2shapesXuse.get(k)-20, circle2shapesYuse.get(k)-20, turnShapeWidth/2,turnShapeWidth/2, turnShapeWidth, turnShapeWidth, 1.0f, 1.0f, turnaroundAngUse);
			    	game.batch.setColor(1, 1, 1, showAlpha);	    			    
			    }
	    	} 
   	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    	    
	    }

	    
	    // Exploded shapes are drawn at a fixed 16x16 with the current colour. expShapes,
	    // expShapesXuse and expShapesYuse must stay the same length.
	    for (int k=0;k<expShapes.size;k++)  game.batch.draw(game.shapesExpRegion.get(expShapes.get(k)), expShapesXuse.get(k), expShapesYuse.get(k), 16f,16f);
	    
	    if (game.starHitCnt>0) {
	    	game.batch.setColor(1, 1, 1, countDownAlpha);	    	    
	    	// Maps the remaining starHitCnt onto a countdown image in steps of 60. For example, 1
	    	// to 60 gives index 1, 61 to 120 gives 2, and 180 gives 3. Index 0 is never reached
	    	// while the count is positive.
	    	game.batch.draw(game.countdownRegion.get((game.starHitCnt-1)/60+1), 337f, 730f, countDownWidth, countDownHeight);
	    	game.batch.setColor(1, 1, 1, showAlpha);	    	    
	    }

		// PooledEffect.draw with a delta also advances the effect, so each effect must be drawn
		// exactly once per frame to keep its speed. The later passes are drawn over the earlier
		// ones.
		for (int k = shapeExpParticlePoolEffects.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass1.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass1.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass2.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass2.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}

		for (int k = shapeExpParticlePoolEffects_pass3.size - 1; k >= 0; --k) {
			tmpEffect = shapeExpParticlePoolEffects_pass3.get(k);
			tmpEffect.draw(game.batch, animShowTime);
		}
	    	    
	    game.batch.end();  			
  
	}	
		
}
