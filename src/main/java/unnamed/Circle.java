/*
 * Geometry for a circle with an integer centre and radius, with angles in degrees. It finds points
 * at an angle and distance from the centre, moves a point outside the circle onto its edge along
 * the same direction, and places views through RelativeLayout margins so that a view's centre sits
 * on a computed point. Every coordinate is cut to an int.
 */
package unnamed;

import static java.lang.Math.PI;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;

import android.view.View;
import android.widget.RelativeLayout;

public final class Circle {

	public final int radius;

	public final int centerX;

	public final int centerY;

	public Circle(int centerX, int centerY, int radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	/**
	 * Keeps x when the point (x, padding) lies within the radius. Otherwise it returns the x of
	 * the edge point at the same angle. clampY does the same for the second coordinate, so call
	 * both with the same pair.
	 */
	public final int clampX(int x, int padding) {
		if (distanceTo(x, padding) > radius) {
			return xOnCircle(angleTo(x, padding));
		}
		return x;
	}

	public final int clampY(int x, int padding) {
		if (distanceTo(x, padding) > radius) {
			return yOnCircle(angleTo(x, padding));
		}
		return padding;
	}

	/**
	 * Angle from the positive x axis, found from atan(dx/dy). For example, dx 0 and dy 10 give 90
	 * - 0 = 90, which points straight down on screen. A negative dy uses 270 as the base, so dx 0
	 * and dy -10 give 270.
	 */
	private int angleTo(int x, int padding) {
		int dx = x - centerX;
		int dy = padding - centerY;
		return (dy < 0 ? 270 : 90) - (int) toDegrees(atan((double) dx / dy));
	}

	private int distanceTo(int x, int padding) {
		return distance(centerX, centerY, x, padding);
	}

	public final int xOnCircle(int angle) {
		return pointX(radius, angle);
	}

	public final int yOnCircle(int angle) {
		return pointY(radius, angle);
	}

	/**
	 * Converts degrees to radians. Screen y grows downward, so with centre (100,100), r 50 and
	 * angle 90, pointY gives 150 and pointX gives 100.
	 */
	public final int pointX(int r, int angle) {
		return (int) (centerX + r * cos(angle * PI / 180.0));
	}

	public final int pointY(int r, int angle) {
		return (int) (centerY + r * sin(angle * PI / 180.0));
	}

	/**
	 * Subtracts half the view's size so the view's centre lands on the point. A view that has not
	 * been measured has size 0, so its top-left corner lands there instead.
	 */
	public final void placeOnCircle(View view, int radius, int angle) {
		int x = pointX(radius, angle);
		int y = pointY(radius, angle);

		x = x - (view.getWidth() / 2);
		y = y - (view.getHeight() / 2);
		if (view.getWidth() == 0 && view.getHeight() == 0) {

		}
		moveView(view, x, y);
	}

	public static int distance(int x0, int y0, int x1, int y1) {
		return (int) sqrt(pow(x1 - x0, 2) + pow(y1 - y0, 2));
	}

	/**
	 * If the layout params are missing, creates them as wrap-content wide and match-parent tall.
	 * Setting CENTER_IN_PARENT to 0 turns centring off, so the margins count from the parent's
	 * top-left corner. The cast throws if the view already has params of another type.
	 */
	public static void moveView(View view, int x, int y) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		params.leftMargin = x;
		params.topMargin = y;
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		view.setLayoutParams(params);
		view.requestLayout();
		view.invalidate();
	}

	public final String toString() {
		return "Circle [centerX=" + centerX + ", centerY=" + centerY + ", radius=" + radius + "]";
	}
}
