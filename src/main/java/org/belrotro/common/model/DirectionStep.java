/*
 * Holds one step of a route as read from JSON and is marked Serializable. SerializedName entries
 * map the start_location, polyline and bearing_after keys to their fields; the other fields use
 * their own names. Every setter returns this so a step can be built by chaining. The start point
 * is kept as a raw two-number list and is converted to and from LatLng only in its accessors.
 */
package org.belrotro.common.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class DirectionStep implements Serializable {


    @NonNull
    private String name;

    @NonNull
    private String instruction;

    @NonNull
    private Distance distance;

    @NonNull
    private Distance duration;

    @NonNull
    private Maneuver maneuver;

    // Stored as [longitude, latitude]
    @SerializedName("start_location")
    private ArrayList<Double> startLocation;


    @NonNull
    @SerializedName("polyline")
    private String encodedPolyline;

    /**
     * bearingAfter is a primitive int, so when Gson finds no bearing_after key it stays 0, which
     * cannot be told apart from a real bearing of 0.
     */
    @SerializedName("bearing_after")
    private int bearingAfter;

    private Type type;
    private Modifier modifier;
    /**
     * exit is likewise an int that stays 0 when never set.
     */
    private int exit;

    @NonNull
    public String getName() {
        return name;
    }

    public DirectionStep setName(@NonNull String name) {
        this.name = name;
        return this;
    }

    @NonNull
    public String getInstruction() {
        return instruction;
    }

    public DirectionStep setInstruction(@NonNull String instruction) {
        this.instruction = instruction;
        return this;
    }

    @NonNull
    public Distance getDistance() {
        return distance;
    }

    public DirectionStep setDistance(@NonNull Distance distance) {
        this.distance = distance;
        return this;
    }

    @NonNull
    public Distance getDuration() {
        return duration;
    }

    public DirectionStep setDuration(@NonNull Distance duration) {
        this.duration = duration;
        return this;
    }

    @NonNull
    public Maneuver getManeuver() {
        return maneuver;
    }

    public DirectionStep setManeuver(@NonNull Maneuver maneuver) {
        this.maneuver = maneuver;
        return this;
    }

    @Nullable
    public LatLng getStartLocation() {
        // Returns null when the key was absent or fewer than two values exist, so a one-element
        // list also yields null; values past index 1 are ignored.
        if (startLocation == null || startLocation.size() <= 1) {
            return null;
        }
        // Reverses the stored order: for example, [51.4, 35.7] becomes new LatLng(35.7, 51.4),
        // with latitude first.
        return new LatLng(startLocation.get(1), startLocation.get(0));
    }

    public DirectionStep setStartLocation(@NonNull LatLng startLocation) {
        // Builds a fresh mutable list in [longitude, latitude] order, so the step keeps only the
        // two numbers and not the LatLng object; getStartLocation swaps them back.
        this.startLocation = new ArrayList<>(Arrays.asList(startLocation.getLongitude(), startLocation.getLatitude()));
        return this;
    }

    public String getEncodedPolyline() {
        return encodedPolyline;
    }

    public DirectionStep setEncodedPolyline(@NonNull String encodedPolyline) {
        this.encodedPolyline = encodedPolyline;
        return this;
    }

    public int getBearingAfter() {
        return bearingAfter;
    }

    public DirectionStep setBearingAfter(int bearingAfter) {
        this.bearingAfter = bearingAfter;
        return this;
    }

    @Nullable
    public Type getType() {
        return type;
    }

    /**
     * type and modifier accept null, and their getters then return null.
     */
    public DirectionStep setType(@Nullable Type type) {
        this.type = type;
        return this;
    }

    @Nullable
    public Modifier getModifier() {
        return modifier;
    }

    public DirectionStep setModifier(@Nullable Modifier modifier) {
        this.modifier = modifier;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public DirectionStep setExit(int exit) {
        this.exit = exit;
        return this;
    }
}
