/* Stand-in for HappyBubble (not served by any registry here): where a bubble may go around its view. */
package com.xujiaji.happybubble;

public enum Auto {
    /** Below the clicked view when it fits, else above it. */
    UP_AND_DOWN
}
