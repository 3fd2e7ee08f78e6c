/*
 * Averages compass angles as a circular mean, so values on either side of north combine correctly.
 * main prints the result for each entry in a fixed set of sample lists.
 */
package com.milevik.num.compassmap.display;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used for calculating the averaged
 * rotation degree
 */
public class MeanAngle {

    public static void main(String[] args) {
        runSample(args);
    }
    private final static List<List<Double>> samples= new ArrayList<>();
    static {
        samples.add(Arrays.asList(350.0, 10.0));
        samples.add(Arrays.asList(90.0, 180.0, 270.0, 360.0));
        samples.add(Arrays.asList(10.0, 20.0, 30.0));
        samples.add(Arrays.asList(370.0));
        samples.add(Arrays.asList(180.0));
    }

    public static void runSample(String[] args) {
        MeanAngle meanAngle = new MeanAngle();
        double result;
        for (List<Double> sample : samples){
            result = meanAngle.getMeanAngle(sample);
            System.out.printf("The mean angle of %s is:%n%12.6f%n%n", sample, result);
        }
    }

    /**
     * Turns each angle into a unit vector and returns the direction of the averaged vector in
     * degrees, between -180 and 180. Example: 350 and 10 give x≈0.985 and y≈0, so the result is
     * about 0 rather than the arithmetic mean of 180. An empty list divides 0 by 0 and returns
     * NaN.
     */
    public double getMeanAngle (List<Double> angles){
        double x = 0;
        double y = 0;
        for (double angle :
                angles) {
            x += Math.cos(Math.toRadians(angle));
            y += Math.sin(Math.toRadians(angle));
        }
        x = x/angles.size();
        y = y/angles.size();
        return Math.toDegrees(Math.atan2(y, x));
    }
}
