/*
 * Channel flag codes distinguishing new (1) from hot (2) channels.
 */
package com.syrario.enumeration;

/**
 * 频道标识
 */
public interface ChannelFlag {
    byte NEW = 1;
    byte HOT = 2;
}
