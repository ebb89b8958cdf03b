package com.solbelor.glengine3d.util;

import android.util.FloatMath;

import com.solbelor.glengine3d.graphics.mesh.Mesh;
import com.solbelor.glengine3d.math.geometry.Line;
import com.solbelor.glengine3d.math.geometry.Point;

import java.util.ArrayList;

public class LineUtils
{
	private static ArrayList<Short> indices;
	private static Mesh scratch;
	private static ArrayList<Point> pointList;
	private static Line vector;
	private static Point point;
	private static Line vector2;

	static
	{
		scratch = new Mesh();
		pointList = new ArrayList<Point>();
	}

	static
	{
		vector = new Line();
		point = new Point();
		vector2 = new Line();

		indices = new ArrayList<Short>();
	}

	/**
	 * Line a, b, c act as coefficients of a*x + b*y + c = 0; returns true only when the two
	 * segments cross.
	 */
	public static boolean intersect(Line line1, Line line2, Point intersection)
	{
		float line1a = line1.a;
		float line2a = line2.a;
		float line1b = line1.b;
		float line2b = line2.b;
		float line1c = line1.c;
		float line2c = line2.c;
		// Relative near-parallel test: rejects when the determinant is at most 0.1% of |a2*b2|. For
		// 1,1 against 1,1.0005 the determinant is 0.0005, below 0.001, so false. If a2 or b2 is
		// zero, only exact parallels are rejected.
		if (Math.abs(line1a * line2b - line2a * line1b) <= Math.abs(line2a * line2b) * 0.001f)
			return false;

		float x = (line1b * line2c - line1c * line2b) / (line1a * line2b - line2a * line1b);

		float y = (line1a * line2c - line2a * line1c) / (line1b * line2a - line2b * line1a);

		// Intersection between segments is the intersection between lines
		// So check that each segment's endpoints lie on opposite sides of the other line

		float line1a_x = line1.getStart().x;
		float line1a_y = line1.getStart().y;
		float line1b_x = line1.getEnd().x;
		float line1b_y = line1.getEnd().y;
		float line2a_x = line2.getStart().x;
		float line2a_y = line2.getStart().y;
		float line2b_x = line2.getEnd().x;
		float line2b_y = line2.getEnd().y;

		// Written before the segment test, so it holds the line crossing point even when the
		// segments miss and false is returned. Null skips this.
		if (intersection != null)
		{
			intersection.x = x;
			intersection.y = y;
		}

		// Signed distance of each line2 endpoint from line1; the sign is what matters, so the
		// normalising division changes nothing except scale against the 0.001 tolerance.
		int sign1 = sign((line1a * line2a_x + line1b * line2a_y + line1c)
				/ FloatMath.sqrt(line1a * line1a + line1b * line1b));
		int sign2 = sign((line1a * line2b_x + line1b * line2b_y + line1c)
				/ FloatMath.sqrt(line1a * line1a + line1b * line1b));

		int sign3 = sign((line2a * line1a_x + line2b * line1a_y + line2c)
				/ FloatMath.sqrt(line2a * line2a + line2b * line2b));
		int sign4 = sign((line2a * line1b_x + line2b * line1b_y + line2c)
				/ FloatMath.sqrt(line2a * line2a + line2b * line2b));

		// A product of zero or less means the endpoints straddle or touch the other line, so
		// touching segments count as intersecting.
		return (sign1 * sign2 <= 0 && sign3 * sign4 <= 0);
	}

	/**
	 * Values within 0.001 of zero count as zero.
	 */
	public static int sign(float p)
	{
		if (Math.abs(p) < 0.001f)
			return 0;
		return p > 0 ? 1 : -1;
	}
}
