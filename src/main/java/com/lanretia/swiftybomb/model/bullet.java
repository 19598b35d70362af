/*
 * Pairs a projectile kind with its hit box and velocity, keeping references to the passed objects.
 */
package com.lanretia.swiftybomb.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class bullet {
	
	public BulletType type;
	
	public Rectangle posrec;
	
	public Vector2 velocity;
	
	public bullet (BulletType type, Rectangle posrec, Vector2 velocity)
	{
		this.type = type;
		this.posrec = posrec;
		this.velocity = velocity;
	}
	
	
	public enum BulletType
	{
		ARROW,BOMB,BULLET
	}
	
	
}
