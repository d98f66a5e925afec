// Stands in for the player library's display-delay record of one live player
package com.oblatix.player;

class DelayRecord {
    long startMs, lastMs, slightMs, middleMs, seriousMs;
    int delayTimes;
}
