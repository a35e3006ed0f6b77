/*
 * Holds a collision shape for a game object: a polygon with a rotation origin, a flag saying
 * whether contact destroys, and a bounding rectangle with a cached midpoint. The full constructor
 * sets all three. With the no-argument constructor, setPolygon and setObjRectangle must be called
 * before the getters, which otherwise dereference null.
 */
package com.sollalio.shapespin;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class SolidObject {

	private Polygon polygon;
	private boolean destructive = true;
	private Rectangle objRectangle;

	private float maxX = 720.0f, maxY = 1280.0f;
	private int polyRotationInit;
	private float midX = 0.0f, midY = 0.0f;
    private float rectX, rectY, rectWidth, rectHeight;

	SolidObject (){

	}

	SolidObject (float[] vertices, float originX, float originY, boolean destructive, float rectX, float rectY, float rectWidth, float rectHeight){

		// the main solid object platform, e.g. a polygon / quadrilateral
		setPolygon(vertices, originX, originY);
		// mark whether an object is destructive or not
		setDestructive(destructive);
        // set object rectangle
        setObjRectangle(rectX, rectY, rectWidth, rectHeight);

	}

    public void setPolygon(float[] vertices, float originX, float originY){
        // Builds a new polygon on each call, so any rotation or position applied to the previous
        // one is lost.
        polygon = new Polygon(vertices);
        polygon.setOrigin(originX, originY);
    }

    public Polygon getPolygon(){
        return polygon;
    }

    public void setDestructive(boolean value){
		destructive = value;
	}

	public boolean getDestructive(){
		return destructive;
	}

	public Rectangle getObjRectangle() {
		return objRectangle;
	}

	/**
	 * Replaces the rectangle and recomputes the midpoint from it, so midX and midY always match
	 * the last call; for x 100 and width 50, midX is 125.
	 */
	public void setObjRectangle(float x, float y, float width, float height) {
		// box rectangle around object
		objRectangle = new Rectangle();
        objRectangle.x = x;
        objRectangle.y = y;
        objRectangle.width = width;
        objRectangle.height = height;

        // also set middle of rectangle
        midX = x + width/2.0f;
        midY = y + height/2.0f;

	}

    public float getX(){
        return objRectangle.x;
    }

    public float getY(){
        return objRectangle.y;
    }

    public float getWidth(){
        return objRectangle.width;
    }

    public float getHeight(){
        return objRectangle.height;
    }

    public float getMidX(){
        return midX;
    }

    public float getMidY(){
        return midY;
    }

}
