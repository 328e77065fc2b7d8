package com.vallevel.live.model;

/** A product explained in a replay: where its explanation starts and ends in the video. */
public interface ReplayProduct {
    int index();

    String number();

    String imageUrl();

    int startTime();

    int endTime();

    boolean isTalking();
}
