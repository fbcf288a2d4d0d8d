package org.belrotro.common.model;

import java.io.Serializable;

/** A part of a DirectionStep; the step only holds it. */
public class Maneuver implements Serializable {
}
