/*
 * Mutable record of one stroke: a label, a width, a list of android.graphics.Point positions and a
 * list of boxed integer values.
 */
package drawing;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class StrokeData
{
	public String label;
	public List points = new ArrayList();
	public List values = new ArrayList();
	public float strokeWidth;
	
	public StrokeData(){}
	
	public void addPoint(int x, int y)
	{
		points.add(new Point(x,y));
	}
	
	public void addValue(int v)
	{
		values.add(Integer.valueOf(v));
	}

	public float getStrokeWidth()
	{
		return strokeWidth;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * The getters return the live lists, so changes a caller makes show up in this object.
	 */
	public List getPoints() {
		return points;
	}

	public List getValues() {
		return values;
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
