/*
 * Abstract base for call audio routing: speaker and Bluetooth state, mute, volume, route
 * application and a start/stop/initialize/release lifecycle. Callers get an instance through
 * create(), which picks a concrete subclass in this package by platform API level and builds it by
 * reflection.
 */
package com.kakao.talk.vox.manager;

import android.content.Context;
import android.os.Build;

import com.kakao.skeleton.log.Logger;

public abstract class AudioRouteManager {

    abstract boolean isSpeakerOn();

    abstract boolean isBluetoothOn();

    public abstract int getRouteMode(Context context);

    public abstract void setBluetoothOn(boolean on);

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    public abstract void initialize(Context context);
    
    public abstract void release();

    public abstract boolean isRunning();

    public abstract void setMute(boolean mute);

    public abstract void setSpeakerphone(boolean on);

    public abstract int getVolumeLevel(Context context);

    public abstract void applyRoute(Context context);

    /**
     * Below ECLAIR the Level4 class name is chosen, otherwise the Level5 one. The class is loaded
     * by this package's name plus that simple name and needs an accessible no-argument
     * constructor. Any lookup or construction failure is logged and rethrown as a
     * RuntimeException, so create never returns null.
     */
    public static final AudioRouteManager create() {
        // Pick the implementation class matching the platform API level
        String className = Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR ? "MvoipAudioManagerLevel4" : "MvoipAudioManagerLevel5";

        try {
        	Class implClass = Class.forName(AudioRouteManager.class.getPackage().getName() + "." + className);
            return (AudioRouteManager)implClass.asSubclass(AudioRouteManager.class).newInstance();
        }
        catch (ClassNotFoundException e) {
            Logger.warn(e);
            throw new RuntimeException(e);         
        }
        catch (IllegalAccessException e) {
            Logger.warn(e);
            throw new RuntimeException(e);         
        } catch (InstantiationException e) {
            Logger.warn(e);
            throw new RuntimeException(e);         
        }        
    }
}
