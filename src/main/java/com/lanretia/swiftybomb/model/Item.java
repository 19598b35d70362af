/*
 * Carries a power-up's kind, its placement and three timers, each kept as a maximum and a running
 * value that starts equal to it.
 */
package com.lanretia.swiftybomb.model;

import com.badlogic.gdx.math.Rectangle;

public class Item {
	
	public Type type;
	public enum Type
	{
		NONE,TIMESTOP,FASTERBALL,SLOWERBULLETS,TRANSPARENT
	}
	
	public Item(Type typ,Rectangle rect, float maxtime,float maxactivtime, float cooldowntime)
	{
		this.type = typ;
		this.maxActivTime = maxactivtime;
		this.activtime = maxactivtime;
		this.maxTime = maxtime;
		this.time = maxtime;
		this.cooldowntime = cooldowntime;
		this.curcdtime = cooldowntime;
		this.posrect = rect;
		this.activ = false;
	}
	public boolean activ;
	public float activtime,maxActivTime;
	public float maxTime;
	public float time;
	public float cooldowntime,curcdtime;
	public Rectangle posrect;
	
	/**
	 * Refills all three running timers to their maxima and clears the active flag, leaving the
	 * item with kind NONE.
	 */
	public void Reset()
	{
	this.time = maxTime;
	this.activtime = maxActivTime;
	this.type = Type.NONE;
	this.activ = false;
	this.curcdtime = cooldowntime;
	}

}
