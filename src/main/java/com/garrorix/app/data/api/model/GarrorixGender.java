/*
 * The two genders a GarrorixUser can carry; Gson maps them by constant name.
 */
package com.garrorix.app.data.api.model;

public enum GarrorixGender {
    Male, Female
}
