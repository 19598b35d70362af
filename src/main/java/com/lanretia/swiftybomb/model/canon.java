/*
 * Holds a launcher's box, whether a projectile is loaded, its kind and the matching cooldown.
 */
package com.lanretia.swiftybomb.model;

import com.badlogic.gdx.math.Rectangle;

public class canon {

	public Rectangle posrect;
	public float cooldowntime;
	
	public boolean loaded;
	public bullet.BulletType bullettype;
	
	public canon(Rectangle rect)
	{
		this.posrect = rect;
		loaded = false;
	}
	
	public void loadCanon(bullet.BulletType type)
	{
		this.loaded = true;
		this.bullettype = type;
		
		// Arrows get a half-second cooldown; every other kind gets one second.
		if(type.equals(bullet.BulletType.ARROW))
		{
			cooldowntime = .5f;
		}
		
		else cooldowntime = 1f;
	}
	
	
}
