/*
 * Evaluates a natural cubic spline through the integer (x, y) pairs in points, of which the first
 * pointCount are used. interpolate sorts those pairs by x in place, builds interval widths and
 * slopes, and solves the tridiagonal system for the second derivative at each knot by forward
 * elimination and back substitution. It then evaluates the cubic of the segment that contains x.
 */
package com.prisario.photoeditor.view.editor.curve;

/**
 * 三次样条
 */
public class CurveSpline {
    int[][] points = new int[50][2];
    int pointCount = 0;
    int spareCount = 0;

    //获取插值
    public double interpolate(int x) {
        int i, j;
        double[] a = new double[50];
        double[] b = new double[50];
        double[] d = new double[50];
        double[] w = new double[50];
        double[] v = new double[50];
        double[] u = new double[50];
        double[] m = new double[50];
        int t;
        // Bubble sort by x, swapping x and y together, so callers may fill points in any order;
        // the sorted order stays in the array afterwards.
        for (i = 0; i < pointCount - 1; i++) {
            for (j = pointCount - 2; j >= i; j--) {
                if (points[j + 1][0] < points[j][0]) {
                    t = points[j + 1][0];
                    points[j + 1][0] = points[j][0];
                    points[j][0] = t;
                    t = points[j + 1][1];
                    points[j + 1][1] = points[j][1];
                    points[j][1] = t;
                }
            }
        }
        // a holds the interval widths, b the segment slopes and d six times each change in slope;
        // w and u are the eliminated diagonal and right-hand side, and m the second derivatives.
        for (i = 0; i <= pointCount - 2; i++) {
            a[i] = points[i + 1][0] - points[i][0];
        }
        w[1] = (a[0] + a[1]) * 2;
        for (i = 2; i <= pointCount - 2; i++) {
            w[i] = (a[i - 1] + a[i]) * 2 - a[i - 1] * a[i - 1] / w[i - 1];
        }
        for (i = 1; i <= pointCount - 1; i++) {
            b[i] = (points[i][1] - points[i - 1][1]) / a[i - 1];
        }
        for (i = 1; i <= pointCount - 2; i++) {
            d[i] = (b[i + 1] - b[i]) * 6;
        }
        u[1] = d[1];
        for (i = 2; i <= pointCount - 2; i++) {
            u[i] = d[i] - u[i - 1] * a[i - 1] / w[i - 1];
        }
        m[pointCount - 2] = u[pointCount - 2] / w[pointCount - 2];
        for (i = pointCount - 3; i >= 1; i--) {
            m[i] = (u[i] - a[i] * m[i + 1]) / w[i];
        }
        // Zero second derivatives at both ends make the spline natural.
        m[0] = 0;
        m[pointCount - 1] = 0;
        // 0 and 255 map to themselves, whatever the points are.
        if (x == 255 || x == 0) return x;
        // The first point whose x exceeds x closes the segment; an x at or past the last point's x
        // falls through to 0, so with the last point at 200, x = 220 returns 0.
        for (i = 0; i <= pointCount - 2; i++) {
            if (x < points[i + 1][0]) {
                v[i] = b[i + 1] - m[i + 1] * a[i] / 6 - m[i] * a[i] / 3;
                return (points[i][1] + v[i] * (x - points[i][0]) + (x - points[i][0]) * m[i] * (x - points[i][0]) / 2 + (m[i + 1] - m[i]) * (x - points[i][0]) * (x - points[i][0]) * (x - points[i][0]) / 6 / a[i]);
            }
        }
        return 0;
    }
}
