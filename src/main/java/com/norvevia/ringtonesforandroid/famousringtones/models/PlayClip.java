/*
 * An empty type that each Clip carries; it declares no members.
 */
package com.norvevia.ringtonesforandroid.famousringtones.models;

public class PlayClip {
}
