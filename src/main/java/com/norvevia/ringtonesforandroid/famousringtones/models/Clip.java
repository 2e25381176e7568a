/*
 * Holds one grid entry as Android resource ids: name a string, sound a raw clip, icon a drawable.
 */
package com.norvevia.ringtonesforandroid.famousringtones.models;

public class Clip {

    public int id;
    public int name;
    public int sound;
    public int icon;
    public PlayClip playClip;

    public Clip(int id, int name, int sound, int icon, PlayClip playClip) {
        this.id = id;
        this.name = name;
        this.sound = sound;
        this.icon = icon;
        this.playClip = playClip;
    }
}
