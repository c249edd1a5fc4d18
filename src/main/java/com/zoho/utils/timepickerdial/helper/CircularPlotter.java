package com.zoho.utils.timepickerdial.helper;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.Collections;

/**
 * This is a static helper class to plot / draw given markers in a circle specified at a center
 * and particular distance
 */
public class CircularPlotter {

    /**
     * Entry i is the hour shown at the i-th 30° step clockwise from the right of centre, e.g.
     * index 9 (270°, top) is 12.
     */
    private static int[] sectorHourMap = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 2};
    private static int[] sectorMinuteMap = {15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35, 36,
            37, 38, 39, 40, 41, 42, 43, 44, 45, 46,
            47, 48, 49, 50, 51, 52, 53, 54, 55, 56,
            57, 58, 59, 0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 10, 11, 12, 13, 14};
    /**
     * Inverse of sectorHourMap: hour value to drawing angle; 0 maps to 270° (top), 3 to 0°.
     */
    private static int[] angleHourMap = {270, 300, 330, 0, 30, 60, 90, 120, 150, 180, 210, 240};
    private static int[] angleMinuteMap = {270, 276, 282, 288, 294, 300,
            306, 312, 318, 324, 330, 336,
            342, 348, 354, 0, 6, 12,
            18, 24, 30, 36, 42, 48,
            54, 60, 66, 72, 78, 84,
            90, 96, 102, 108, 114, 120,
            126, 132, 138, 144, 150, 156,
            162, 168, 174, 180, 186, 192,
            198, 204, 210, 216, 222, 228,
            234, 240, 246, 252, 258, 264};

    /**
     * Shared by every dial. It selects the hour or minute tables in getSectorValue and
     * getAngleForTime.
     */
    public static boolean isPlottingHour = true;

    /**
     * A helper static method that takes the canvas and given markers and plots them in a circle.
     *
     * @param canvas  A {@link Canvas} used to draw the points
     * @param Cx      Co-ordinate value - circle center - x axis
     * @param Cy      Co-ordinate value - circle center - y axis
     * @param radius  Radius value of the circumference of the circle to be used to plot the points on
     * @param markers Array of string to be used as marker values in the plot
     * @param paint   {@link Paint} object used to draw the string
     */
    public static void plot(Canvas canvas, float Cx, float Cy, float radius, final String[] markers, Paint paint) {
        if (canvas == null || markers == null || markers.length == 0) {
            return;
        }
        int size = markers.length;
        String[] adjustedMarkers = new String[size];
        // The rotation below writes through Arrays.asList, so a copy keeps the caller's array in
        // its order.
        System.arraycopy(markers, 0, adjustedMarkers, 0, markers.length);
        float angleInDegrees = calculateUnitAngleInDegrees(size);
        float angle = 0;

        if (sectorHourMap == null || sectorHourMap.length == 0) {
            sectorHourMap = new int[markers.length];
        }

        rotateAdjustMarkers(adjustedMarkers);

        for (int i = 0; i < size; i++) {
            // Angles run clockwise from the right of centre, because canvas y grows downward.
            float x = (float) (Cx + (radius * Math.cos(Math.toRadians(angle))));
            float y = (float) (Cy + (radius * Math.sin(Math.toRadians(angle))));
            canvas.drawText(adjustedMarkers[i], x, y, paint);
            angle += angleInDegrees;
        }
    }

    /**
     * A helper method to compute the point on the circular path with the given radius and
     * a centre co-ordinate value
     *
     * @param Cx     Co-ordinate value - circle center - x axis
     * @param Cy     Co-ordinate value - circle center - y axis
     * @param radius Radius value of the circumference of the circle to be used to plot the points on
     * @param angle  Angle in degrees determining the point on the circumference
     * @return A two-element array holding the x and y co-ordinates of the point on the circular path
     */
    public static float[] getCircumPoint(float Cx, float Cy, float radius, float angle) {

        float[] point = {0f, 0f};

        point[0] = (float) (Cx + (radius * Math.cos(Math.toRadians(angle))));
        point[1] = (float) (Cy + (radius * Math.sin(Math.toRadians(angle))));

        return point;
    }

    /**
     * Positions wrap modulo 12 or 60. A negative position gives a negative index and throws.
     */
    public static int getSectorValue(int selectorPosition) {
        if (isPlottingHour) {
            return sectorHourMap[selectorPosition % 12];
        }
        return sectorMinuteMap[selectorPosition % 60];
    }

    /**
     * Integer division: 12 markers give 30°, 60 give 6°.
     */
    private static float calculateUnitAngleInDegrees(int size) {
        return 360 / size;
    }

    public static int getAngleForTime(int value) {
        if (isPlottingHour) {
            return angleHourMap[value % 12];
        }
        return angleMinuteMap[value % 60];
    }

    /**
     * 12 markers: 12/4 = 3, even so 2, and the element at index 2 is drawn first at 0°. 60
     * markers: rotate by 14.
     */
    private static void rotateAdjustMarkers(String[] adjustedMarkers) {
        final int rotationValue = adjustedMarkers.length / 4;

        int rotate = rotationValue;

        if (adjustedMarkers.length % 2 == 0) {
            rotate = rotationValue - 1;
        }

        Collections.rotate(Arrays.asList(adjustedMarkers), -rotate);
    }

}
