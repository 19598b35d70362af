/*
 * Holds a ball's hit box, velocity, acceleration, direction and coin count, and serves animation
 * frames chosen by an accumulated state time. The constructor packs position and size into one
 * rectangle and turns the speed into a horizontal velocity. loadAnimations must run before any
 * texture getter, because the getters read animations that stay null until then. update only
 * advances the clock that the getters sample.
 */
package com.lanretia.swiftybomb.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Ball {
	
	/**
	 * Seconds each frame stays on screen; with 14 death frames the death sequence lasts 14 × 0.08
	 * = 1.12 seconds.
	 */
	private static final float FRAME_DURATION = 0.08F;

	public enum Direction {
		NONE,UP,RIGHT,DOWN,LEFT
	}
	
	public enum State {
		STANDING, DYING,MOVING
	}
	
	public Vector2 acceleration;
	public Vector2 velocity;
	public Rectangle posbounds;
    public Direction dir, nextdir;
	public float SPEEDX, SPEEDY;
	public int coins;

	public Ball(Vector2 position, float width, float height, float speed,int coins) {

		this.acceleration = new Vector2();
		this.velocity = new Vector2();
		posbounds = new Rectangle();
		posbounds.x = position.x;
		posbounds.y = position.y;
		// The speed argument becomes the starting horizontal velocity, and vertical motion starts
		// at zero.
		velocity.x = speed;
		velocity.y = 0;
		this.coins = coins;
		acceleration.y = 0;
		posbounds.width = width;
		posbounds.height = height;
		
		
	}

	public State state = State.STANDING; //für die Animtion
	 public float stateTime = 0;
	 private Animation<TextureRegion> flying;
	 private Animation<TextureRegion> flyingtransparent;
	 private Animation<TextureRegion> Death;
	  
     public void loadAnimations(TextureAtlas atlas,int id)
     {
    	 // The array holds one slot, so the animation has a single frame named "ball-<id>-0"; for
    	 // example, id 3 gives "ball-3-0".
    	 TextureRegion[] swimtex = new TextureRegion[1];
	        for(int i = 0; i< swimtex.length;i++ )
	        {
	        	swimtex[i] = atlas.findRegion("ball-"+id+"-"+i);
	        }
	        flying = new Animation(FRAME_DURATION,swimtex);
	     
	      TextureRegion[] flyingtransparenttex = new TextureRegion[1];
			for(int i = 0; i< flyingtransparenttex.length;i++ )
	        {
	        	flyingtransparenttex[i] = atlas.findRegion("ball-"+id+"-"+i+"-transparent");
	        }
	       flyingtransparent = new Animation(FRAME_DURATION,flyingtransparenttex);
	       
	       
	       TextureRegion[] deathtex = new TextureRegion[14];
	       
	  		for(int i = 0; i< deathtex.length;i++ )
	  		{
	  		deathtex[i] = atlas.findRegion("death-"+i);
	  		}
	  		
	  		  Death = new Animation(FRAME_DURATION, deathtex);
	  		  
	  		  
	  		  
	  		
     }
     
     public void update(float delta)
     {
    	 // Accumulates seconds that all three getters use to pick a frame; this method never
    	 // resets it.
    	 stateTime += delta;
    	 
    	
     }
     
     public TextureRegion getFlyTexture()
     {
    	// Looping with one frame, so this always returns that frame.
    	return flying.getKeyFrame(stateTime,true);
     }
     
     public TextureRegion getDeathTexture()
     {
  		
    	      // Not looping, so once 1.12 seconds have passed the last death frame stays on
    	      // screen.
    	      return   Death.getKeyFrame(stateTime,false);
    	    
     }
     
     public TextureRegion getTransparentTexture()
     {
    	 return flyingtransparent.getKeyFrame(stateTime,true);
     }
     
}
