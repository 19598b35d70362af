/*
 * Holds one shop entry's state: its category, image, layout rectangles, cost, purchased and active
 * flags, and an effect type. The constructor also derives the on-screen image rectangle from the
 * entry's position and the screen scale.
 */
package com.lanretia.swiftybomb;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.lanretia.swiftybomb.model.Item;

public class ShopItem {
	public enum ItemType {ball, background, effects };
public	boolean activ;
public  boolean purchased;
public	TextureRegion itemimg;
public	Rectangle rec_position;
public	Rectangle rec_imgpos;
public  Rectangle button;
public	int cost;
public	float imgvalue;
public	ItemType type;
public	Item.Type EffectType;
	

public ShopItem(boolean purc, boolean activ, ItemType type,TextureRegion itemimg, Rectangle rec_position, int cost, float imgvalue, Rectangle button, float mulScreenX, float mulScreenY, Item.Type EffectType)
	{
	this.type = type;
	this.itemimg = itemimg;
	this.rec_position = rec_position;
	// Image is drawn at twice the region size, scaled per axis, centred horizontally in
	// rec_position, with its bottom at the vertical midpoint. For example, x 100, width 200,
	// region width 32 and mulScreenX 1.5 give x 152 and width 96, centred on 200.
	this.rec_imgpos = new Rectangle(rec_position.x +  rec_position.width/2 - ((itemimg.getRegionWidth()*2)/2)*mulScreenX, rec_position.y + rec_position.height/2, 2*mulScreenX*itemimg.getRegionWidth(),2*mulScreenY*itemimg.getRegionHeight());
	this.cost = cost;
	this.imgvalue = imgvalue;
	this.button = button;
	this.purchased = purc;
	this.activ  = activ;
	this.EffectType = EffectType;
	}

}
