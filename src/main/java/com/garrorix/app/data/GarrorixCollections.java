/*
 * Makes an empty ArrayList, with its element type inferred from the assignment.
 */
package com.garrorix.app.data;

import java.util.ArrayList;

public final class GarrorixCollections {
    private GarrorixCollections() {
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
